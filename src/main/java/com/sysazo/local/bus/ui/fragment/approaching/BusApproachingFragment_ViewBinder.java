/*
 * Lets ButterKnife bind a BusApproachingFragment by passing the target, finder and source on to a
 * new binding object.
 */
package com.sysazo.local.bus.ui.fragment.approaching;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusApproachingFragment_ViewBinder implements ViewBinder<BusApproachingFragment> {
  @Override
  public Unbinder bind(Finder finder, BusApproachingFragment target, Object source) {
    // Each call makes its own binding, which is later undone through the returned Unbinder.
    return new BusApproachingFragment_ViewBinding<>(target, finder, source);
  }
}
