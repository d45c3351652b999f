/*
 * Holds typed references to views of the map activity layout so callers reach them without
 * lookups. The constructor receives every mapped view but keeps only the coordinator layout and
 * the fam background as fields. The other views are accepted and dropped. A concrete subclass maps
 * the views from the inflated tree and passes them in.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.widget.CustomToolbar;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.nestedscroll.CustomNestedScrollView;

public abstract class ActivityMapBinding extends ViewDataBinding {

    /**
     * Root of the layout; the implementing subclass fills it from slot 0 of the mapped views.
     */
    public final CoordinatorLayout coordinatorLayout;
    public final View famBackground;

    protected ActivityMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 FrameLayout body,
                                 FrameLayout bodyCover, RelativeLayout container,
                                 TopMessageView errorMessageView, ImageButton fab,
                                 FrameLayout fadeToolbar, CoordinatorLayout coordinatorLayout,
                                 FrameLayout famAnchoredView,
                                 FrameLayout famArea,
                                 View famBackground,
                                 FrameLayout header, CustomToolbar mapToolbar,
                                 CustomNestedScrollView nestedScrollView,
                                 FrameLayout statusBarArea,
                                 Toolbar toolbar,
                                 LinearLayout toolbarLayout) {
        // Gives ViewDataBinding the binding component, the root view and the count of observed
        // local fields before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.famBackground = famBackground;
    }

}
