/*
 * Base binding for a route result summary row. It exposes the app link layout, the condition row
 * and the top row as final view fields and holds the RouteSearchResultSummaryLinkViewHolder that
 * supplies their data; the subclass stores the holder in setHolder and reads it when binding and
 * on clicks.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.fragment.route.result.summary.RouteSearchResultSummaryLinkViewHolder;
import com.sysazo.local.bus.ui.widget.route.result.RouteResultAppLinkLayout;

public abstract class RouteSearchResultSummaryLinkBaseBinding extends ViewDataBinding {

    public final RouteResultAppLinkLayout appLinkLayout;
    public final LinearLayout conditionLayout;
    public final LinearLayout topLayout;
    /**
     * Null until setHolder is called; while it is null, clicks are ignored and bound visibilities
     * fall back to 0.
     */
    protected RouteSearchResultSummaryLinkViewHolder holder;

    protected RouteSearchResultSummaryLinkBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RouteResultAppLinkLayout appLinkLayout,
            LinearLayout conditionLayout,
            LinearLayout topLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appLinkLayout = appLinkLayout;
        this.conditionLayout = conditionLayout;
        this.topLayout = topLayout;
    }

    public abstract void setHolder(@Nullable com.sysazo.local.bus.ui.fragment.route.result.summary.RouteSearchResultSummaryLinkViewHolder holder);
}
