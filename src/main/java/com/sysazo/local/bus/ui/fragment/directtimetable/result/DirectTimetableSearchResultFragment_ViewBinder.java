/*
 * Lets ButterKnife bind a DirectTimetableSearchResultFragment by passing the target, finder and
 * source on to a new binding object.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.result;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DirectTimetableSearchResultFragment_ViewBinder implements ViewBinder<DirectTimetableSearchResultFragment> {
  @Override
  public Unbinder bind(Finder finder, DirectTimetableSearchResultFragment target, Object source) {
    // Each call makes its own binding, and unbinding goes through the Unbinder returned here.
    return new DirectTimetableSearchResultFragment_ViewBinding<>(target, finder, source);
  }
}
