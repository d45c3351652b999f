/*
 * A section item that carries a list of bus information entries under a type code given by the
 * caller. No route section stands behind it, so getRouteSectionData always returns null and
 * callers read getInformationList instead.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail.item;

import com.sysazo.net.entity.timetable.BusInformation;
import com.sysazo.net.entity.route.RouteSectionData;

import java.util.List;

public class InformationSectionItem implements ISectionItem {

    private final int mType;
    private final List<BusInformation> mInformationList;

    public InformationSectionItem(int type, List<BusInformation> informationList) {
        mType = type;
        // The list is kept as given, not copied, so later changes by the caller show through this
        // item.
        mInformationList = informationList;
    }

    public List<BusInformation> getInformationList() {
        return mInformationList;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public RouteSectionData getRouteSectionData() {
        return null;
    }
}
