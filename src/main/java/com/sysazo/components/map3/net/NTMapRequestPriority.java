package com.sysazo.components.map3.net;

/**
 * How urgent a map data request is, from the lowest to the highest. A forced request is sent at
 * once, ahead of the waiting ones.
 */
public enum NTMapRequestPriority {
    LOW,
    NORMAL,
    HIGH,
    FORCE;

    /** Positive when this priority is higher than the other, 0 when equal, negative when lower. */
    public int comparePriorityTo(NTMapRequestPriority other) {
        return Integer.compare(ordinal(), other.ordinal());
    }
}
