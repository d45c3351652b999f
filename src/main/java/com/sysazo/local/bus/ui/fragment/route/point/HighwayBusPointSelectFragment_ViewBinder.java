/*
 * Each bind call builds a new binding that fills the fragment's views from source; the returned
 * Unbinder releases those views.
 */
package com.sysazo.local.bus.ui.fragment.route.point;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HighwayBusPointSelectFragment_ViewBinder implements ViewBinder<HighwayBusPointSelectFragment> {
  @Override public Unbinder bind(Finder finder, HighwayBusPointSelectFragment target, Object source) {
    return new HighwayBusPointSelectFragment_ViewBinding<>(target, finder, source);
  }
}
