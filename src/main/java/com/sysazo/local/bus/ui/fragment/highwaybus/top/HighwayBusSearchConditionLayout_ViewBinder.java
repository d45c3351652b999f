/*
 * ButterKnife calls bind for a HighwayBusSearchConditionLayout and gets back, as the Unbinder that
 * releases the views, a new binding built from target, finder and source.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.top;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HighwayBusSearchConditionLayout_ViewBinder implements ViewBinder<HighwayBusSearchConditionLayout> {
  @Override public Unbinder bind(Finder finder, HighwayBusSearchConditionLayout target, Object source) {
    return new HighwayBusSearchConditionLayout_ViewBinding<>(target, finder, source);
  }
}
