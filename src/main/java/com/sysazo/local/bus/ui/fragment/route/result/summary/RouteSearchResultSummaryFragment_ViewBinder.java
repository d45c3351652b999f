/*
 * Binds views for RouteSearchResultSummaryFragment by returning a new
 * RouteSearchResultSummaryFragment_ViewBinding made from the target fragment, the finder and the
 * source.
 */
package com.sysazo.local.bus.ui.fragment.route.result.summary;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteSearchResultSummaryFragment_ViewBinder implements ViewBinder<RouteSearchResultSummaryFragment> {
  @Override
  public Unbinder bind(Finder finder, RouteSearchResultSummaryFragment target, Object source) {
    return new RouteSearchResultSummaryFragment_ViewBinding<>(target, finder, source);
  }
}
