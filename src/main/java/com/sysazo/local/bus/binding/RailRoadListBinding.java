/*
 * Abstract binding for the rail road list fragment; it exposes only the loading layout, keeps the
 * BusStopRailRoadViewModel a subclass binds, and its inflate methods build it from
 * fragment_rail_road_list.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.detail.BusStopRailRoadViewModel;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public abstract class RailRoadListBinding extends ViewDataBinding {

    public final LoadingLayout loadingLayout;

    protected BusStopRailRoadViewModel viewModel;

    /**
     * The error message view, list and register button are accepted but not stored, so this type
     * gives no access to them.
     */
    protected RailRoadListBinding(Object _bindingComponent, View _root, int _localFieldCount, TopMessageView errorMessageView, LoadingLayout loadingLayout, RecyclerView railRoadList, BottomButtonLayout registerButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingLayout = loadingLayout;
    }

    public static RailRoadListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The inflated view joins root only when attachToRoot is true, and the cast holds only if the
     * layout's binding is this type.
     */
    @Deprecated
    public static RailRoadListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (RailRoadListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_rail_road_list, root, attachToRoot, component);
    }

    public abstract void setViewModel(BusStopRailRoadViewModel viewModel);
}
