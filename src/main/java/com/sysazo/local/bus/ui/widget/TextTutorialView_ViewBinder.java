/*
 * Lets ButterKnife bind TextTutorialView: bind returns a new TextTutorialView_ViewBinding for the
 * target, finder and source.
 */
package com.sysazo.local.bus.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TextTutorialView_ViewBinder implements ViewBinder<TextTutorialView> {
  @Override public Unbinder bind(Finder finder, TextTutorialView target, Object source) {
    return new TextTutorialView_ViewBinding<>(target, finder, source);
  }
}
