/*
 * Declares the view-model slot and the container layout reference for the platform map screen.
 * setViewModel is left to FragmentPlatformMapBindingImpl, which stores the model and schedules the
 * rebind.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.fragment.platformmap.PlatformMapViewModel;

public abstract class FragmentPlatformMapBinding extends ViewDataBinding {

    protected PlatformMapViewModel mViewModel;


    /**
     * The subclass sets its visibility from the model's info text visibility.
     */
    public final LinearLayout containerLayout;

    protected FragmentPlatformMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         LinearLayout containerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
    }

    public abstract void setViewModel(PlatformMapViewModel viewModel);

}
