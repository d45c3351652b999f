/*
 * Base binding for the timetable bottom bar: it exposes the add button and the recommendation text
 * to callers and holds the MyTimetableBottomLayout that setLayout stores.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableBottomLayout;
import com.sysazo.local.bus.ui.widget.CustomFloatingActionButton;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;

public abstract class MyTimetableBaseBinding extends ViewDataBinding {

    public final CustomFloatingActionButton addButton;
    public final TextView recommendText;
    /**
     * The subclass reads this in executeBindings and at click time; it stays null until setLayout
     * is called.
     */
    protected MyTimetableBottomLayout layout;

    protected MyTimetableBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AdBannerLayout adBannerLayout,
            CustomFloatingActionButton addButton,
            TextView recommendText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.recommendText = recommendText;
    }

    public abstract void setLayout(@Nullable MyTimetableBottomLayout layout);
}
