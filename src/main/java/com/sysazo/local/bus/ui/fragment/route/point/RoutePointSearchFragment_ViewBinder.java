/*
 * Creates a new binding for the point search fragment on each bind call, filling its views from
 * the given source.
 */
package com.sysazo.local.bus.ui.fragment.route.point;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RoutePointSearchFragment_ViewBinder implements ViewBinder<RoutePointSearchFragment> {
  @Override public Unbinder bind(Finder finder, RoutePointSearchFragment target, Object source) {
    return new RoutePointSearchFragment_ViewBinding<>(target, finder, source);
  }
}
