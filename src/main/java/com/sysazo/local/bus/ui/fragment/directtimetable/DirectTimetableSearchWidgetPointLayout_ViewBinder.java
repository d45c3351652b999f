package com.sysazo.local.bus.ui.fragment.directtimetable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife a binding that fills the view's view fields from the given source.
 */
public final class DirectTimetableSearchWidgetPointLayout_ViewBinder implements ViewBinder<DirectTimetableSearchWidgetPointLayout> {
  @Override
  public Unbinder bind(Finder finder, DirectTimetableSearchWidgetPointLayout target, Object source) {
    return new DirectTimetableSearchWidgetPointLayout_ViewBinding<>(target, finder, source);
  }
}
