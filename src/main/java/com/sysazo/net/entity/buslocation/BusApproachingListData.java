/*
 * Serializable answer about approaching buses: the bus items, a status for each link and the free
 * trial ids. Nothing here assigns these fields, so each stays null until it is filled from
 * outside.
 */
package com.sysazo.net.entity.buslocation;

import com.sysazo.net.entity.timetable.LinkIdStatusData;

import java.io.Serializable;
import java.util.List;

/**
 * バスの接近情報一覧.
 */
public class BusApproachingListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BusApproachingSingleData> items;

    private List<LinkIdStatusData> linkIdStatuses;

    private List<String> busLocationFreeTrialIds;

    /**
     * Returns the items field under another name.
     */
    public List<BusApproachingSingleData> getDataList() {
        return items;
    }

    public List<LinkIdStatusData> getLinkIdStatuses() {
        return linkIdStatuses;
    }

    public List<String> getBusLocationFreeTrialIds() {
        return busLocationFreeTrialIds;
    }
}
