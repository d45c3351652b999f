/*
 * Holds the segment list of one opened road. destroy releases each segment's resources and drops
 * the list, so the getter returns null until a new list is set.
 */
package com.sysazo.components.map3.render.manager.openedroad.type;

import com.sysazo.components.map3.f.m.openedroad.OpenedRoadSegment;

import java.util.List;

/**
 * 開通道路のアイテム
 */
public class NTOpenedRoadItem {

    private List<OpenedRoadSegment> mOpenedRoadMultiSegmentList;

    public NTOpenedRoadItem() {

    }

    public synchronized void destroy() {
        if (mOpenedRoadMultiSegmentList != null) {
            for (OpenedRoadSegment openedRoadSegment : mOpenedRoadMultiSegmentList) {
                openedRoadSegment.releaseResources();
            }
            // Once the list is null, a second destroy does nothing.
            mOpenedRoadMultiSegmentList = null;
        }
    }

    public List<OpenedRoadSegment> getOpenedRoadMultiSegmentList() {
        return mOpenedRoadMultiSegmentList;
    }

    public void setOpenedRoadMultiSegmentList(List<OpenedRoadSegment> openedRoadMultiSegmentList) {
        mOpenedRoadMultiSegmentList = openedRoadMultiSegmentList;
    }

}
