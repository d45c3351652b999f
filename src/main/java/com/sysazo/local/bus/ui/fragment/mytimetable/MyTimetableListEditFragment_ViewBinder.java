/*
 * Lets ButterKnife bind a MyTimetableListEditFragment by passing the target, finder and source on
 * to a new binding object.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyTimetableListEditFragment_ViewBinder implements ViewBinder<MyTimetableListEditFragment> {
  @Override
  public Unbinder bind(Finder finder, MyTimetableListEditFragment target, Object source) {
    // Each call makes its own binding, undone through the returned Unbinder.
    return new MyTimetableListEditFragment_ViewBinding<>(target, finder, source);
  }
}
