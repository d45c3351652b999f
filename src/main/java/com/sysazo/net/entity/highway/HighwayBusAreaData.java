/*
 * One area of the major highway bus lines, a name and its lines; both are only read here and stay
 * null until filled.
 */
package com.sysazo.net.entity.highway;

import java.io.Serializable;
import java.util.List;

/**
 * エリアとその高速バス主要路線.
 */
public class HighwayBusAreaData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private List<HighwayBusLineData> items;

    public String getName() {
        return name;
    }

    public List<HighwayBusLineData> getItems() {
        return items;
    }
}
