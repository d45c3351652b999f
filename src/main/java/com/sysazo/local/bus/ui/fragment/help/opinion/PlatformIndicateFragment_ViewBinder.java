/*
 * ButterKnife uses bind for a PlatformIndicateFragment. It creates the binding from target, finder
 * and source and returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlatformIndicateFragment_ViewBinder implements ViewBinder<PlatformIndicateFragment> {
  @Override public Unbinder bind(Finder finder, PlatformIndicateFragment target, Object source) {
    return new PlatformIndicateFragment_ViewBinding<>(target, finder, source);
  }
}
