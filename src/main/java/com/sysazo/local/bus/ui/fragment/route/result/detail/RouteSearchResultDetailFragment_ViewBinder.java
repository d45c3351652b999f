/*
 * Each bind call builds a new binding that fills the result detail fragment's views from source;
 * the returned Unbinder clears them.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteSearchResultDetailFragment_ViewBinder implements ViewBinder<RouteSearchResultDetailFragment> {
  @Override public Unbinder bind(Finder finder, RouteSearchResultDetailFragment target, Object source) {
    return new RouteSearchResultDetailFragment_ViewBinding<>(target, finder, source);
  }
}
