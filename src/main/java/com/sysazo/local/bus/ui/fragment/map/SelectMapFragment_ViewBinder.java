/*
 * Hands ButterKnife a SelectMapFragment_ViewBinding for the given fragment, which does the actual
 * view lookups.
 */
package com.sysazo.local.bus.ui.fragment.map;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectMapFragment_ViewBinder implements ViewBinder<SelectMapFragment> {

    @Override
    public Unbinder bind(Finder finder, SelectMapFragment target, Object source) {
        return new SelectMapFragment_ViewBinding<>(target, finder, source);
    }

}
