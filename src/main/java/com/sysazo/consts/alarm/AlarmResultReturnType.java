package com.sysazo.consts.alarm;

/**
 * The screen that the alarm register and list screens return to. Passed in bundles as a
 * Serializable.
 */
public enum AlarmResultReturnType {
    MAP,
    TIMETABLE_TOP,
    TIMETABLE_SINGLE,
    ALARM_SETTING,
    My_TOP
}
