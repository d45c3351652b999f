/*
 * For a HighwayBusMajorListFragment, bind creates the binding from target, finder and source and
 * hands it to ButterKnife as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.major;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HighwayBusMajorListFragment_ViewBinder implements ViewBinder<HighwayBusMajorListFragment> {
  @Override public Unbinder bind(Finder finder, HighwayBusMajorListFragment target, Object source) {
    return new HighwayBusMajorListFragment_ViewBinding<>(target, finder, source);
  }
}
