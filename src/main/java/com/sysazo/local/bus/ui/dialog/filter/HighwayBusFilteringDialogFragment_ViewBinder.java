/*
 * Butter Knife entry point for HighwayBusFilteringDialogFragment: bind returns a
 * HighwayBusFilteringDialogFragment_ViewBinding that fills the fragment's views from the given
 * source.
 */
package com.sysazo.local.bus.ui.dialog.filter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HighwayBusFilteringDialogFragment_ViewBinder
    implements ViewBinder<HighwayBusFilteringDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, HighwayBusFilteringDialogFragment target, Object source) {
    return new HighwayBusFilteringDialogFragment_ViewBinding<>(target, finder, source);
  }
}
