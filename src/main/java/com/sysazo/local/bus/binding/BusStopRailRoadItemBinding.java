/*
 * Wraps the views of the bus_stop_rail_road_item layout: a bus-info text, a check box, a
 * destination-name text and the root ConstraintLayout. Instances come from inflating that layout
 * or from binding a view that is already inflated. The short inflate and bind overloads pass
 * DataBindingUtil's default component to the longer ones. The longer ones cast the ViewDataBinding
 * that the library returns for this layout id to this type.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public abstract class BusStopRailRoadItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView busInfoText;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView destinationNameText;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Hands the component, root view and observable field count to ViewDataBinding, then stores
     * each view as given. The parameter names differ from the field names: busInfo goes to
     * busInfoText and destinationName goes to destinationNameText.
     */
    protected BusStopRailRoadItemBinding(Object localFieldsComponent, View localFieldsRoot, int localFieldCount,
            TextView busInfo,
            CheckBox checkBox,
            TextView destinationName,
            ConstraintLayout rootLayout) {
        super(localFieldsComponent, localFieldsRoot, localFieldCount);
        this.busInfoText = busInfo;
        this.checkBox = checkBox;
        this.destinationNameText = destinationName;
        this.rootLayout = rootLayout;
    }

    /**
     * The usual entry point; it uses whatever default component DataBindingUtil holds at the time
     * of the call.
     */
    @NonNull
    public static BusStopRailRoadItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent) {
        return inflate(inflater, viewParent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BusStopRailRoadItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent, @Nullable Object component) {
        // When viewParent is null the layout is inflated with no parent, and attachToParent has no
        // effect. When attachToParent is true with a parent, the new root is added to that parent.
        return (BusStopRailRoadItemBinding) inflateInternal(inflater, R.layout.bus_stop_rail_road_item, viewParent, attachToParent, component);
    }

    @NonNull
    public static BusStopRailRoadItemBinding bind(@NonNull View view) {
        // Binds views that already exist instead of inflating a new hierarchy, for example a row
        // view that was created elsewhere.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static BusStopRailRoadItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding class to build for the view, and the
        // result is cast to this type.
        return (BusStopRailRoadItemBinding) ViewDataBinding.bind(component, view, R.layout.bus_stop_rail_road_item);
    }
}
