/*
 * Same as the delete screen's binder, for the alarm list fragment: bind builds its binding and
 * returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.timetable.alarm;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlarmListFragment_ViewBinder implements ViewBinder<AlarmListFragment> {
  @Override
  public Unbinder bind(Finder finder, AlarmListFragment target, Object source) {
    return new AlarmListFragment_ViewBinding<>(target, finder, source);
  }
}
