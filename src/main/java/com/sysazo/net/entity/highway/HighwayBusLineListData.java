/*
 * Serializable wrapper of a list of HighwayBusLineData; the list is only read here, so it is null
 * until filled.
 */
package com.sysazo.net.entity.highway;

import java.io.Serializable;
import java.util.List;

/**
 * 高速バスの主要路線一覧.
 */
public class HighwayBusLineListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HighwayBusLineData> items;

    public List<HighwayBusLineData> getItems() {
        return items;
    }
}
