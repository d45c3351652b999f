/*
 * Serializable paging counters held as plain public ints.
 */
package com.sysazo.net.entity;

import java.io.Serializable;

public class Count implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 最大数.
     */
    public int total;

    public int limit;

    public int offset;
}
