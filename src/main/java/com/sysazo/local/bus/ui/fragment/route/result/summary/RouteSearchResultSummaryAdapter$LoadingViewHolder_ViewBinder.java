/*
 * Gives ButterKnife a binder for the loading row holder. Each bind call creates a new binding
 * object, which looks up the holder's views through the finder and can later clear them.
 */
package com.sysazo.local.bus.ui.fragment.route.result.summary;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteSearchResultSummaryAdapter$LoadingViewHolder_ViewBinder
        implements ViewBinder<RouteSearchResultSummaryAdapter.LoadingViewHolder> {
    @Override
    public Unbinder bind(Finder finder, RouteSearchResultSummaryAdapter.LoadingViewHolder target,
                         Object source) {
        return new RouteSearchResultSummaryAdapter$LoadingViewHolder_ViewBinding<>(target, finder, source);
    }
}
