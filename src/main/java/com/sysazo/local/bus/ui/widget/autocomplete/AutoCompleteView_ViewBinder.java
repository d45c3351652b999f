package com.sysazo.local.bus.ui.widget.autocomplete;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife a binding that fills the view's view fields from the given source.
 */
public final class AutoCompleteView_ViewBinder implements ViewBinder<AutoCompleteView> {
  @Override
  public Unbinder bind(Finder finder, AutoCompleteView target, Object source) {
    return new AutoCompleteView_ViewBinding<>(target, finder, source);
  }
}
