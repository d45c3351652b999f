/*
 * Factory that creates the BusPhotoIndicateFragment_ViewBinding for a target and source; the
 * returned Unbinder later clears those bindings.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusPhotoIndicateFragment_ViewBinder implements ViewBinder<BusPhotoIndicateFragment> {
    @Override
    public Unbinder bind(Finder finder, BusPhotoIndicateFragment target, Object source) {
        return new BusPhotoIndicateFragment_ViewBinding<>(target, finder, source);
    }
}
