package com.sysazo.local.bus.ui.fragment.route.result.detail.item;

import com.sysazo.net.entity.route.RouteSectionData;
import com.sysazo.net.entity.route.StopNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A row for a move section. It holds the stops passed on the way while they are folded; when they
 * are shown as child rows the list is cleared, and folding gives it back.
 */
public class MoveSectionItem extends SectionItem {

    private List<StopNode> mStationList;

    public MoveSectionItem(int type, RouteSectionData sectionData, List<StopNode> stationList) {
        super(type, sectionData);
        mStationList = stationList;
    }

    public List<StopNode> getStationList() {
        return mStationList;
    }

    public void setStationList(List<StopNode> stationList) {
        mStationList = stationList;
    }

    public void cleaStationList() {
        mStationList = new ArrayList<>();
    }
}
