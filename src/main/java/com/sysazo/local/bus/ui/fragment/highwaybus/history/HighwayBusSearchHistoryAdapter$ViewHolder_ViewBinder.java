/*
 * ButterKnife entry point for the history row holder: bind hands the target, finder and source
 * view to a new holder binding, whose unbind later releases the row's two text views.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HighwayBusSearchHistoryAdapter$ViewHolder_ViewBinder
        implements ViewBinder<HighwayBusSearchHistoryAdapter.ViewHolder> {
    @Override
    public Unbinder bind(Finder finder, HighwayBusSearchHistoryAdapter.ViewHolder target, Object source) {
        return new HighwayBusSearchHistoryAdapter$ViewHolder_ViewBinding<>(target, finder, source);
    }
}
