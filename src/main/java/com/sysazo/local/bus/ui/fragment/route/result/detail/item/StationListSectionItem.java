/*
 * A section item for one stop inside a route section, with a type code and a flag marking the last
 * stop. The movement method is read from the section data once, at construction.
 * getRouteSectionData returns null even though the section is held; getSectionData is the accessor
 * that returns it.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail.item;

import com.sysazo.consts.route.RouteSectionMethod;
import com.sysazo.net.entity.route.RouteSectionData;
import com.sysazo.net.entity.route.StopNode;

public class StationListSectionItem implements ISectionItem {
    
    private final int mType;
    /**
     * Set by the caller; this class does not work out whether the stop is the last one.
     */
    private final boolean isLast;
    private final RouteSectionData mSectionData;
    private final RouteSectionMethod mMethod;
    private final StopNode mStation;
    
    public StationListSectionItem(int type, RouteSectionData sectionData, StopNode station, boolean isLast) {
        mSectionData = sectionData;
        mType = type;
        // sectionData must be non-null because its method is read here at once; a later change to
        // the section's current method is not reflected in mMethod.
        mMethod = sectionData.getCurrentMethod();
        mStation = station;
        this.isLast = isLast;
    }
    
    public RouteSectionMethod getMethod() {
        return mMethod;
    }
    
    public RouteSectionData getSectionData() {
        return mSectionData;
    }
    
    public StopNode getStation() {
        return mStation;
    }
    
    @Override
    public int getType() {
        return mType;
    }
    
    public boolean isLast() {
        return isLast;
    }
    
    @Override
    public RouteSectionData getRouteSectionData() {
        return null;
    }
}
