package com.sysazo.local.bus.ui.fragment.route.result.detail.item;

import com.sysazo.net.entity.route.RouteSectionData;

/**
 * A row for a start, node, goal or through section, or a row with no section (the highway caution).
 */
public class SectionItem implements ISectionItem {

    private final int mType;
    private final RouteSectionData mSectionData;

    public SectionItem(int type, RouteSectionData sectionData) {
        mType = type;
        mSectionData = sectionData;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public RouteSectionData getRouteSectionData() {
        return mSectionData;
    }
}
