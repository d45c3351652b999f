package com.sysazo.appwidget.bus.timetable.ui.widget

/**
 * The 4x2 My Timetable widget's provider. TimetableWidget looks up the layout type from this
 * class name (WidgetMyTimetableData.WidgetLayoutType.getLayoutType).
 */
class TimetableWidget_4_2 : TimetableWidget()
