package com.sysazo.local.bus.ui.fragment.route.result.detail.item;

import com.sysazo.net.entity.route.RouteSectionData;
import com.sysazo.net.entity.route.StopNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A row for a move section. It is no SectionItem: the adapter looks for SectionItems to find the
 * nodes around a move. It holds the stops passed on the way while they are folded; when they are
 * shown as child rows the list is cleared, and folding gives it back.
 */
public class MoveSectionItem implements ISectionItem {

    private final int mType;
    private final RouteSectionData mSectionData;
    private List<StopNode> mStationList;

    public MoveSectionItem(int type, RouteSectionData sectionData, List<StopNode> stationList) {
        mType = type;
        mSectionData = sectionData;
        mStationList = stationList;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public RouteSectionData getRouteSectionData() {
        return mSectionData;
    }

    public List<StopNode> getStationList() {
        return mStationList;
    }

    public void setStationList(List<StopNode> stationList) {
        mStationList = stationList;
    }

    public void clearStationList() {
        mStationList = new ArrayList<>();
    }
}
