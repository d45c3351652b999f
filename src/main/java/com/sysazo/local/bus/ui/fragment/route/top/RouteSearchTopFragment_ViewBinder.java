/*
 * Butter Knife's ViewBinder for RouteSearchTopFragment: bind creates a
 * RouteSearchTopFragment_ViewBinding for the target, finder and source, and returns it as the
 * Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.route.top;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteSearchTopFragment_ViewBinder implements ViewBinder<RouteSearchTopFragment> {
  @Override public Unbinder bind(Finder finder, RouteSearchTopFragment target, Object source) {
    return new RouteSearchTopFragment_ViewBinding<>(target, finder, source);
  }
}
