/*
 * Gives ButterKnife a factory for TimetableTopFragment: bind wraps target, finder and source in a
 * TimetableTopFragment_ViewBinding that performs every view lookup.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimetableTopFragment_ViewBinder implements ViewBinder<TimetableTopFragment> {
  @Override public Unbinder bind(Finder finder, TimetableTopFragment target, Object source) {
    return new TimetableTopFragment_ViewBinding<>(target, finder, source);
  }
}
