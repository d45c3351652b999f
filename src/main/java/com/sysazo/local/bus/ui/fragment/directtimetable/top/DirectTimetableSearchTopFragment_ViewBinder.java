/*
 * Lets ButterKnife bind a DirectTimetableSearchTopFragment by passing the target, finder and
 * source on to a new binding object.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.top;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DirectTimetableSearchTopFragment_ViewBinder implements ViewBinder<DirectTimetableSearchTopFragment> {
  @Override
  public Unbinder bind(Finder finder, DirectTimetableSearchTopFragment target, Object source) {
    // Each call makes its own binding, and unbinding goes through the returned Unbinder.
    return new DirectTimetableSearchTopFragment_ViewBinding<>(target, finder, source);
  }
}
