/*
 * Gives ButterKnife a binding object that fills a TimetableFragment's view fields from the given
 * source.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimetableFragment_ViewBinder implements ViewBinder<TimetableFragment> {
  @Override
  public Unbinder bind(Finder finder, TimetableFragment target, Object source) {
    return new TimetableFragment_ViewBinding<>(target, finder, source);
  }
}
