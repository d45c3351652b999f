/*
 * Names the screens or features a result can be returned to. The constants carry no data of their
 * own.
 */
package com.sysazo.consts;

public enum ResultReturnType {

    MAP,
    SPOT_SEARCH,
    MY_HOME_SETTING,
    MY_OFFICE_SETTING,
    MY_SPOT_SETTING,
    AROUND_SEARCH_MAP,
    QUICK_GO,
    ROUTE_TOP,
    ROUTE_HISTORY,
    MY_TIMETABLE,
    ALARM,
    DIRECT_TIMETABLE_SEARCH,
    TIMETABLE_SEARCH,
    WIDGET;

}
