package com.sysazo.local.bus.ui.fragment.route.result.detail.item;

import com.sysazo.net.entity.route.RouteSectionData;

/**
 * One row of the route detail list: its view type and, where it has one, the route section it
 * shows.
 */
public interface ISectionItem {

    int getType();

    RouteSectionData getRouteSectionData();
}
