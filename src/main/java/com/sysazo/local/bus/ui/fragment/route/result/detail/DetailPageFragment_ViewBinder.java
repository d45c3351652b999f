/*
 * Returns a new DetailPageFragment_ViewBinding on each call, which fills the target's views from
 * source through the given finder.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailPageFragment_ViewBinder implements ViewBinder<DetailPageFragment> {
  @Override public Unbinder bind(Finder finder, DetailPageFragment target, Object source) {
    return new DetailPageFragment_ViewBinding<>(target, finder, source);
  }
}
