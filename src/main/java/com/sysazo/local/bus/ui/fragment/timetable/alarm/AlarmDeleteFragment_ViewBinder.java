/*
 * Lets ButterKnife bind an alarm delete fragment's views, looking each one up through the given
 * finder and source.
 */
package com.sysazo.local.bus.ui.fragment.timetable.alarm;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlarmDeleteFragment_ViewBinder implements ViewBinder<AlarmDeleteFragment> {
  @Override
  public Unbinder bind(Finder finder, AlarmDeleteFragment target, Object source) {
    // The binding it returns is the Unbinder that releases those view references later.
    return new AlarmDeleteFragment_ViewBinding<>(target, finder, source);
  }
}
