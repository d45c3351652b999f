/*
 * Lets ButterKnife bind a DirectTimetableGoalBusStopSearchFragment by passing the target, finder
 * and source on to a new binding object.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.goal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DirectTimetableGoalBusStopSearchFragment_ViewBinder implements ViewBinder<DirectTimetableGoalBusStopSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, DirectTimetableGoalBusStopSearchFragment target, Object source) {
    // Each call makes its own binding, and unbinding goes through the Unbinder that is returned
    // here.
    return new DirectTimetableGoalBusStopSearchFragment_ViewBinding<>(target, finder, source);
  }
}
