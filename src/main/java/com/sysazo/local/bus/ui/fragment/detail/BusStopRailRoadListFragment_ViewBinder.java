/*
 * Creates the view binding for a BusStopRailRoadListFragment: bind hands the target, finder and
 * source to a new BusStopRailRoadListFragment_ViewBinding and returns it as the Unbinder.
 */
package com.sysazo.local.bus.ui.fragment.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusStopRailRoadListFragment_ViewBinder implements ViewBinder<BusStopRailRoadListFragment> {
    @Override
    public Unbinder bind(Finder finder, BusStopRailRoadListFragment target, Object source) {
        return new BusStopRailRoadListFragment_ViewBinding(target, finder, source);
    }
}
