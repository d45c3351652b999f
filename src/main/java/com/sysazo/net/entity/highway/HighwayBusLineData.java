/*
 * One major highway bus line, given as two AddressData ends, start and goal. Nothing here assigns
 * them, so both stay null until filled.
 */
package com.sysazo.net.entity.highway;

import com.sysazo.net.entity.AddressData;

import java.io.Serializable;

/**
 * 高速バスの主要路線(出発地と到着地).
 */
public class HighwayBusLineData implements Serializable {

    private static final long serialVersionUID = 1L;

    private AddressData start;

    private AddressData goal;

    public AddressData getStart() {
        return start;
    }

    public AddressData getGoal() {
        return goal;
    }
}
