/*
 * Builds a TimetableSingleFragment_ViewBinding for the given target, so its three view fields get
 * bound, and returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimetableSingleFragment_ViewBinder implements ViewBinder<TimetableSingleFragment> {
  @Override
  public Unbinder bind(Finder finder, TimetableSingleFragment target, Object source) {
    return new TimetableSingleFragment_ViewBinding<>(target, finder, source);
  }
}
