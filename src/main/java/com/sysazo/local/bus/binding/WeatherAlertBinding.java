/*
 * Holds a loading layout and a recycler view for fragment_weather_alert and declares an abstract
 * setter for a WeatherAlertViewModel. It creates instances only by inflating that layout. The
 * short inflate overload passes DataBindingUtil's default component to the longer one, which
 * inflates through the library and casts the result.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.weatheralert.WeatherAlertViewModel;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public abstract class WeatherAlertBinding extends ViewDataBinding {

    /**
     * The loading overlay shown with the alert list.
     */
    @NonNull
    public final LoadingLayout loadingLayout;

    /**
     * The list of weather alerts. Its adapter is attached outside this binding.
     */
    @NonNull
    public final RecyclerView weatherAlertRecycler;

    /**
     * Stores the two views after the base constructor records the component, root and observable
     * count.
     */
    protected WeatherAlertBinding(Object localFieldsComponent, View localFieldsRoot, int localFieldCount,
            LoadingLayout loadingLayout,
            RecyclerView weatherAlertRecycler) {
        super(localFieldsComponent, localFieldsRoot, localFieldCount);
        this.loadingLayout = loadingLayout;
        this.weatherAlertRecycler = weatherAlertRecycler;
    }

    /**
     * Implemented by the concrete binding. Null is allowed.
     */
    public abstract void setViewModel(@Nullable WeatherAlertViewModel viewModel);

    @NonNull
    public static WeatherAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent) {
        return inflate(inflater, viewParent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WeatherAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent, @Nullable Object component) {
        // The cast depends on the library creating this layout's own binding class.
        return (WeatherAlertBinding) inflateInternal(inflater, R.layout.fragment_weather_alert, viewParent, attachToParent, component);
    }
}
