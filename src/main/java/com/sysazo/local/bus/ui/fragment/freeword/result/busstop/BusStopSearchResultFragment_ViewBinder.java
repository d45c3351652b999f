/*
 * Links the fragment to ButterKnife by returning a BusStopSearchResultFragment_ViewBinding that
 * wires the target's views from the given source.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result.busstop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusStopSearchResultFragment_ViewBinder implements ViewBinder<BusStopSearchResultFragment> {
  @Override
  public Unbinder bind(Finder finder, BusStopSearchResultFragment target, Object source) {
    return new BusStopSearchResultFragment_ViewBinding<>(target, finder, source);
  }
}
