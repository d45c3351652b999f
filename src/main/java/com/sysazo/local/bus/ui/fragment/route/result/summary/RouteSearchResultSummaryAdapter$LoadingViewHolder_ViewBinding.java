/*
 * Binds a loading row holder to its view. The constructor finds the required loading layout by id
 * in the source and stores it in the holder. unbind clears that field and drops the stored target.
 */
package com.sysazo.local.bus.ui.fragment.route.result.summary;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public class RouteSearchResultSummaryAdapter$LoadingViewHolder_ViewBinding<T extends RouteSearchResultSummaryAdapter.LoadingViewHolder> implements Unbinder {
    protected T target;

    public RouteSearchResultSummaryAdapter$LoadingViewHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.loadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadingLayout = null;

        this.target = null;
    }
}
