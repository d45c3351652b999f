/*
 * Serializable wrapper of a list of HighwayBusRouteResultData; the list is only read here and is
 * null until filled.
 */
package com.sysazo.net.entity.highway;

import java.io.Serializable;
import java.util.List;

/**
 * 高速バスの便一覧.
 */
public class HighwayBusRouteResultListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HighwayBusRouteResultData> items;

    public List<HighwayBusRouteResultData> getItems() {
        return items;
    }
}
