/*
 * Abstract binding for row_rail_road_footer with no variables and no view fields. Its inflate
 * attaches a binding to an already-inflated view rather than inflating one, by calling
 * ViewDataBinding.bind with that layout id.
 */
package com.sysazo.local.bus.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public abstract class RowRailRoadFooterBinding extends ViewDataBinding {

    protected RowRailRoadFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );

    }

    public static RowRailRoadFooterBinding inflate(@NonNull View root) {
        return inflateWithComponent(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowRailRoadFooterBinding inflateWithComponent(@NonNull View root,
                                                                @Nullable Object _bindingComponent) {
        // The cast holds only when the library maps row_rail_road_footer to this class.
        return (RowRailRoadFooterBinding) ViewDataBinding.bind(_bindingComponent, root, R.layout.row_rail_road_footer);
    }
}
