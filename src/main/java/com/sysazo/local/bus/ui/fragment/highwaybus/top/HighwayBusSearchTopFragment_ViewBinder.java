/*
 * ButterKnife calls bind for a HighwayBusSearchTopFragment and gets back, as the Unbinder, a new
 * binding made from target, finder and source.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.top;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HighwayBusSearchTopFragment_ViewBinder implements ViewBinder<HighwayBusSearchTopFragment> {
  @Override public Unbinder bind(Finder finder, HighwayBusSearchTopFragment target, Object source) {
    return new HighwayBusSearchTopFragment_ViewBinding<>(target, finder, source);
  }
}
