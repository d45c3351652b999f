/*
 * Connects SpotHistoryFragment to ButterKnife's binding by creating a
 * SpotHistoryFragment_ViewBinding for the given target and view source.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SpotHistoryFragment_ViewBinder implements ViewBinder<SpotHistoryFragment> {
    @Override
    public Unbinder bind(Finder finder, SpotHistoryFragment target, Object source) {
        return new SpotHistoryFragment_ViewBinding<>(target, finder, source);
    }
}
