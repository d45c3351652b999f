/*
 * Exposes the toolbar view of the fragment_history_company_top layout; the fragment container view
 * passed to the constructor is not stored. The three-argument inflate passes the default binding
 * component to the four-argument form. That form inflates the layout and returns its binding.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.sysazo.local.bus.au.gl.R;

public abstract class HistoryCompanyTopBinding extends ViewDataBinding {

    /**
     * Typed as a plain View, so callers must cast it to use toolbar-specific methods.
     */
    public final View toolbar;

    protected HistoryCompanyTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       FragmentContainerView listFragment, View toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }

    public static HistoryCompanyTopBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                   boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HistoryCompanyTopBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                   boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_history_company_top, root, attachToRoot, component);
    }

}
