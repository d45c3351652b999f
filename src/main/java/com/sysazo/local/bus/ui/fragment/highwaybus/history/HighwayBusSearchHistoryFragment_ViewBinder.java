/*
 * ButterKnife uses bind for a HighwayBusSearchHistoryFragment. It creates the binding from target,
 * finder and source and returns it as the Unbinder to release later.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HighwayBusSearchHistoryFragment_ViewBinder implements ViewBinder<HighwayBusSearchHistoryFragment> {
  @Override public Unbinder bind(Finder finder, HighwayBusSearchHistoryFragment target, Object source) {
    return new HighwayBusSearchHistoryFragment_ViewBinding<>(target, finder, source);
  }
}
