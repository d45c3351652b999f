package com.sysazo.local.bus.ui.fragment.route.result.detail.item;

import com.sysazo.net.entity.route.RouteInformation;
import com.sysazo.net.entity.route.RouteSectionData;

import java.util.List;

/**
 * A section row that carries a list of route information entries instead of a route section.
 */
public class InformationSectionItem implements ISectionItem {

    private final int mType;
    private final List<RouteInformation> mInformationList;

    public InformationSectionItem(int type, List<RouteInformation> informationList) {
        mType = type;
        mInformationList = informationList;
    }

    public List<RouteInformation> getInformationList() {
        return mInformationList;
    }

    @Override
    public int getType() {
        return mType;
    }

    /**
     * Always null for this type. The content comes from getInformationList.
     */
    @Override
    public RouteSectionData getRouteSectionData() {
        return null;
    }
}
