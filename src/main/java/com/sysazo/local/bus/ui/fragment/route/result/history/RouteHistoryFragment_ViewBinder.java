/*
 * Creates RouteHistoryFragment's view binding for a target and view source, returning it as the
 * Unbinder that later clears the bound fields.
 */
package com.sysazo.local.bus.ui.fragment.route.result.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteHistoryFragment_ViewBinder implements ViewBinder<RouteHistoryFragment> {
  @Override public Unbinder bind(Finder finder, RouteHistoryFragment target, Object source) {
    return new RouteHistoryFragment_ViewBinding<>(target, finder, source);
  }
}
