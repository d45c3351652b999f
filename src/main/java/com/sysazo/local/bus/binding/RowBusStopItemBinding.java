/*
 * Gives typed access to the bus stop name text view of the row_bus_stop_item layout. The inflate
 * overloads inflate that layout through ViewDataBinding and cast the result to this type; the
 * three-argument form passes DataBindingUtil's default component.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public abstract class RowBusStopItemBinding extends ViewDataBinding {

    public final AppCompatTextView busStopName;

    protected RowBusStopItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatTextView busStopName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.busStopName = busStopName;
    }


    public static RowBusStopItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowBusStopItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters, as it does in
        // LayoutInflater, and the new view is not added to it.
        return (RowBusStopItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_bus_stop_item, root, attachToRoot, bindingComponent);
    }

}
