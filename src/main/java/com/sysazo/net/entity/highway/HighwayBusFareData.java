/*
 * Serializable holder of one highway bus fare, its maximum, which the constructor sets and getMax
 * reads.
 */
package com.sysazo.net.entity.highway;

import java.io.Serializable;

/**
 * 高速バスの運賃.
 */
public class HighwayBusFareData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 最大運賃 */
    private int max;

    public HighwayBusFareData(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }
}
