/*
 * Butter Knife's ViewBinder for HighwayBusSearchHistoryDeleteFragment: bind creates a
 * HighwayBusSearchHistoryDeleteFragment_ViewBinding from the target, finder and source, and
 * returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.setting.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HighwayBusSearchHistoryDeleteFragment_ViewBinder implements ViewBinder<HighwayBusSearchHistoryDeleteFragment> {
  @Override public Unbinder bind(Finder finder, HighwayBusSearchHistoryDeleteFragment target, Object source) {
    return new HighwayBusSearchHistoryDeleteFragment_ViewBinding<>(target, finder, source);
  }
}
