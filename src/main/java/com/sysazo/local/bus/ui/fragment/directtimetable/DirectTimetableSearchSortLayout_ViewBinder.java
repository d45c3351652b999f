package com.sysazo.local.bus.ui.fragment.directtimetable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife a binding that fills the view's view fields from the given source.
 */
public final class DirectTimetableSearchSortLayout_ViewBinder implements ViewBinder<DirectTimetableSearchSortLayout> {
  @Override
  public Unbinder bind(Finder finder, DirectTimetableSearchSortLayout target, Object source) {
    return new DirectTimetableSearchSortLayout_ViewBinding<>(target, finder, source);
  }
}
