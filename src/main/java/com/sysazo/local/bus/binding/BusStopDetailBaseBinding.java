/*
 * Declares the shared binding type for one inflated layout. It exposes the layout's LoadingLayout
 * publicly and keeps a protected viewModel field for the model given to the abstract setViewModel.
 * Callers get an instance through the static inflate methods, and the three-argument form is the
 * usual entry point.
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
import com.sysazo.local.bus.ui.fragment.detail.BusStopDetailViewModel;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public abstract class BusStopDetailBaseBinding extends ViewDataBinding {
    public final LoadingLayout loadingLayout;

    protected BusStopDetailViewModel viewModel;

    protected BusStopDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       LoadingLayout loadingLayout, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingLayout = loadingLayout;
    }

    public abstract void setViewModel(@Nullable BusStopDetailViewModel viewModel);

    @NonNull
    public static BusStopDetailBaseBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BusStopDetailBaseBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.sheet_body_rail_road and returns the binding generated
        // for that layout, cast to this type.
        return ViewDataBinding.<BusStopDetailBaseBinding>inflateInternal(inflater, R.layout.sheet_body_rail_road, root, attachToRoot, component);
    }
}
