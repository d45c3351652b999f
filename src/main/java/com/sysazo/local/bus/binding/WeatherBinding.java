/*
 * Declares the binding type for fragment_weather with a nullable, protected WeatherViewModel field
 * and an abstract setter for it. It creates instances only by inflating that layout. The short
 * inflate overload passes DataBindingUtil's default component to the longer one, which inflates
 * through the library and casts the result.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.weather.WeatherViewModel;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.weather.DailyWeatherLayout;
import com.sysazo.local.bus.ui.widget.weather.WeeklyWeatherLayout;

public abstract class WeatherBinding extends ViewDataBinding {

    /**
     * Kept protected and nullable so the concrete binding can read it when binding and handle the
     * case where no model has been set.
     */
    @Nullable
    protected WeatherViewModel mViewModel;

    protected WeatherBinding(Object localFieldsComponent, View localFieldsRoot, int localFieldCount,
            LoadingLayout loadingLayout,
            TextView titleText,
            DailyWeatherLayout todayWeatherLayout,
            WeeklyWeatherLayout weeklyWeatherLayout) {
        // The base constructor records the component, root and observable field count for the
        // subclass.
        super(localFieldsComponent, localFieldsRoot, localFieldCount);
    }

    /**
     * Implemented by the concrete binding, which receives the model or null.
     */
    public abstract void setViewModel(@Nullable WeatherViewModel viewModel);

    @NonNull
    public static WeatherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, viewParent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WeatherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent, @Nullable Object component) {
        // Inflates through the library and casts the result to WeatherBinding.
        return (WeatherBinding) inflateInternal(inflater, R.layout.fragment_weather, viewParent, attachToParent, component);
    }
}
