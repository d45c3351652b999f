/*
 * Per-departure bus attributes: midnight, last-bus and starting-node flags, plus raw payment and
 * entrance keys that are converted to PaymentType and EntranceType on each read.
 */
package com.sysazo.net.entity.timetable;

import java.io.Serializable;

public class BusProperty implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean midnightBus;
    /**
     * Boxed, unlike the other flags; isLastBus reads a null value as false.
     */
    private Boolean lastBus;
    private String payment;
    private String entrance;
    private boolean startingNode;

    public BusProperty(boolean midnightBus, boolean lastBus, String payment, String entrance, boolean startingNode) {
        this.midnightBus = midnightBus;
        this.lastBus = lastBus;
        this.payment = payment;
        this.entrance = entrance;
        this.startingNode = startingNode;
    }

    /**
     * A missing or unknown key becomes EntranceType.NONE.
     */
    public EntranceType getEntrance() {
        return EntranceType.getEnum(entrance);
    }

    public PaymentType getPayment() {
        return PaymentType.getEnum(payment);
    }

    public boolean isLastBus() {
        return lastBus == null ? false : lastBus;
    }

    public boolean isMidnightBus() {
        return midnightBus;
    }

    public boolean isStartingNode() {
        return startingNode;
    }
}
