/*
 * Lets ButterKnife bind a DirectTimetableDailyResultFragment by passing the target, finder and
 * source on to a new binding object.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.result;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DirectTimetableDailyResultFragment_ViewBinder implements ViewBinder<DirectTimetableDailyResultFragment> {
  @Override
  public Unbinder bind(Finder finder, DirectTimetableDailyResultFragment target, Object source) {
    // Each call makes its own binding, and unbinding goes through the Unbinder returned here.
    return new DirectTimetableDailyResultFragment_ViewBinding<>(target, finder, source);
  }
}
