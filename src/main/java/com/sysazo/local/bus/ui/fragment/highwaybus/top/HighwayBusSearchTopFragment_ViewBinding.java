/*
 * Binds the four views of HighwayBusSearchTopFragment into its fields by id, and each view is
 * required and checked for its type when it is looked up. unbind sets those fields and the target
 * to null, and a second unbind throws IllegalStateException.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.top;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.route.RouteSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;

/**
 * {@link HighwayBusSearchTopFragment}のViewBinding.
 */
public class HighwayBusSearchTopFragment_ViewBinding<T extends HighwayBusSearchTopFragment> implements Unbinder {

    protected T target;

    public HighwayBusSearchTopFragment_ViewBinding(final T target, final Finder finder, final Object source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so each
        // field is set once this constructor returns.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.contents, "field 'mRecyclerView'", RecyclerView.class);
        target.mAdBannerLayout = finder.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'mAdBannerLayout'", AdBannerLayout.class);
        target.mPointLayout = finder.findRequiredViewAsType(source, R.id.route_search_widget_point_container,
                "field 'mPointLayout'", RouteSearchWidgetPointLayout.class);
        target.mCondition = finder.findRequiredViewAsType(source, R.id.search_condition, "field 'mCondition'", HighwayBusSearchConditionLayout.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerView = null;
        target.mAdBannerLayout = null;
        target.mPointLayout = null;
        target.mCondition = null;

        // A null target marks these bindings as cleared for any later unbind call.
        target = null;
    }
}
