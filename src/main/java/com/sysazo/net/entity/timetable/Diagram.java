package com.sysazo.net.entity.timetable;

import java.util.Calendar;

/**
 * 時刻表の一便.
 */
public interface Diagram {

    /** 発車時刻(HH:mm) */
    String getTime();

    /** 運行日(時刻を0にしたもの) */
    Calendar getOnlyDate();
}
