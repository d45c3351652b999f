/*
 * Wraps the views of row_rail_road_item: bus-stop, direction and timetable texts, a check box and
 * a divider view. Instances come only from binding a view that is already inflated; no inflate
 * factory is declared. The one-argument bind passes DataBindingUtil's default component to the
 * two-argument one.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public abstract class RailRoadItemBinding extends ViewDataBinding {


    @NonNull
    public final TextView busStopText;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView directionText;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView timetableText;

    /**
     * The parameters use the layout's rail-road names and are stored under shorter field names.
     * For example, railRoadCheck goes to checkBox and railRoadDivider goes to dividerView.
     */
    protected RailRoadItemBinding(Object localFieldsComponent, View localFieldsRoot, int localFieldCount,
            TextView railRoadBusStop,
            CheckBox railRoadCheck,
            TextView railRoadDirection,
            View railRoadDivider,
            TextView railRoadTimetable) {
        super(localFieldsComponent, localFieldsRoot, localFieldCount);
        this.busStopText = railRoadBusStop;
        this.checkBox = railRoadCheck;
        this.directionText = railRoadDirection;
        this.dividerView = railRoadDivider;
        this.timetableText = railRoadTimetable;
    }


    @NonNull
    public static RailRoadItemBinding bind(@NonNull View view) {
        // Intended for a row view that was inflated elsewhere, such as by a list adapter.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static RailRoadItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the library build the matching binding for the view, and the result
        // is cast to this type.
        return (RailRoadItemBinding) ViewDataBinding.bind(component, view, R.layout.row_rail_road_item);
    }
}
