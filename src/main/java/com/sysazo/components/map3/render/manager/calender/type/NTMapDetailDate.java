package com.sysazo.components.map3.render.manager.calender.type;

import java.util.Date;

/**
 * A date with what the regulation data needs to know about it (the day kind).
 */
public class NTMapDetailDate {

    private final Date date;

    public NTMapDetailDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
