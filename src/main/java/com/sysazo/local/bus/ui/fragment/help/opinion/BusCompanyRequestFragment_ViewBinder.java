/*
 * Factory that creates a BusCompanyRequestFragment_ViewBinding for a target and source; the
 * returned Unbinder later releases those bindings.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusCompanyRequestFragment_ViewBinder implements ViewBinder<BusCompanyRequestFragment> {
    @Override
    public Unbinder bind(Finder finder, BusCompanyRequestFragment target, Object source) {
        return new BusCompanyRequestFragment_ViewBinding<>(target, finder, source);
    }
}
