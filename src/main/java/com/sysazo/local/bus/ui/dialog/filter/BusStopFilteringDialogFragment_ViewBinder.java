/*
 * Gives ButterKnife a new binding object that fills the fragment's bound views from the given
 * source.
 */
package com.sysazo.local.bus.ui.dialog.filter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusStopFilteringDialogFragment_ViewBinder implements ViewBinder<BusStopFilteringDialogFragment> {
    @Override
    public Unbinder bind(Finder finder, BusStopFilteringDialogFragment target, Object source) {
        return new BusStopFilteringDialogFragment_ViewBinding<>(target, finder, source);
    }
}
