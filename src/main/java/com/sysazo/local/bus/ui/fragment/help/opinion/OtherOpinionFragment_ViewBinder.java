/*
 * Connects ButterKnife to OtherOpinionFragment: bind creates a view binding that fills the
 * fragment's view fields from source and returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OtherOpinionFragment_ViewBinder implements ViewBinder<OtherOpinionFragment> {
  @Override public Unbinder bind(Finder finder, OtherOpinionFragment target, Object source) {
    return new OtherOpinionFragment_ViewBinding<>(target, finder, source);
  }
}
