package com.sysazo.components.map3.render.handler;

import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;

import java.util.Date;

/**
 * The calendar the time-dependent map data (regulations by hour and day) is read by.
 */
public class CalendarHandler {

    public NTMapDetailDate getDetailDate(Date date) {
        return new NTMapDetailDate(date);
    }
}
