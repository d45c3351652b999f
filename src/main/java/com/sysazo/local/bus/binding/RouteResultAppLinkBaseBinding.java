/*
 * Declares a binding contract holding a title and a detail TextView between two divider views,
 * with a RouteResultAppLinkLayout kept as its view model.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.widget.route.result.RouteResultAppLinkLayout;

public abstract class RouteResultAppLinkBaseBinding extends ViewDataBinding {
    protected RouteResultAppLinkLayout viewModel;
    public final TextView titleText;
    public final View dividerTop;
    public final TextView detailText;
    public final View dividerBottom;

    protected RouteResultAppLinkBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                               TextView titleText, View dividerTop, TextView detailText, View dividerBottom) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.dividerTop = dividerTop;
        this.detailText = detailText;
        this.dividerBottom = dividerBottom;
    }

    /**
     * Takes a RouteResultAppLinkLayout, the same type as the viewModel field; null is accepted.
     */
    public abstract void setViewModel(@Nullable RouteResultAppLinkLayout viewModel);
}
