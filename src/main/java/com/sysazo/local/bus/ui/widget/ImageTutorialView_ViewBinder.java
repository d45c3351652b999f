/*
 * Creates the ButterKnife binding that connects an ImageTutorialView's fields and OK click to
 * views found in the given source.
 */
package com.sysazo.local.bus.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageTutorialView_ViewBinder implements ViewBinder<ImageTutorialView> {
  @Override public Unbinder bind(Finder finder, ImageTutorialView target, Object source) {
    return new ImageTutorialView_ViewBinding<>(target, finder, source);
  }
}
