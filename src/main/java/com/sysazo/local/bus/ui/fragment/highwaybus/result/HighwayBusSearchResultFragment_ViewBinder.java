/*
 * For a HighwayBusSearchResultFragment, bind creates the binding from target, finder and source
 * and hands it to ButterKnife as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.result;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HighwayBusSearchResultFragment_ViewBinder implements ViewBinder<HighwayBusSearchResultFragment> {
  @Override public Unbinder bind(Finder finder, HighwayBusSearchResultFragment target, Object source) {
    return new HighwayBusSearchResultFragment_ViewBinding<>(target, finder, source);
  }
}
