/*
 * Creates a new RouteSearchWidgetPointLayout_ViewBinding on each bind call; the layout's views
 * come from source through the finder.
 */
package com.sysazo.local.bus.ui.fragment.route;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteSearchWidgetPointLayout_ViewBinder implements ViewBinder<RouteSearchWidgetPointLayout> {
  @Override public Unbinder bind(Finder finder, RouteSearchWidgetPointLayout target, Object source) {
    return new RouteSearchWidgetPointLayout_ViewBinding<>(target, finder, source);
  }
}
