/*
 * Lets ButterKnife bind a DirectTimetableFragment by passing the target, finder and source on to a
 * new binding object.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.result;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DirectTimetableFragment_ViewBinder implements ViewBinder<DirectTimetableFragment> {
  @Override
  public Unbinder bind(Finder finder, DirectTimetableFragment target, Object source) {
    // Each call makes its own binding, undone through the returned Unbinder.
    return new DirectTimetableFragment_ViewBinding<>(target, finder, source);
  }
}
