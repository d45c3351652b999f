/*
 * Binder that the ButterKnife library uses for BusPhotoDialogFragment; each bind call returns a
 * new BusPhotoDialogFragment_ViewBinding, which does the lookups and later serves as the Unbinder.
 */
package com.sysazo.local.bus.ui.dialog.busphoto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusPhotoDialogFragment_ViewBinder implements ViewBinder<BusPhotoDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, BusPhotoDialogFragment target, Object source) {
    return new BusPhotoDialogFragment_ViewBinding<>(target, finder, source);
  }
}
