/*
 * Major highway bus lines grouped by area, as a list of HighwayBusAreaData that each hold their
 * own lines.
 */
package com.sysazo.net.entity.highway;

import java.io.Serializable;
import java.util.List;

/**
 * エリアごとの高速バス主要路線一覧.
 */
public class HighwayBusMajorList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HighwayBusAreaData> items;

    public List<HighwayBusAreaData> getItems() {
        return items;
    }
}
