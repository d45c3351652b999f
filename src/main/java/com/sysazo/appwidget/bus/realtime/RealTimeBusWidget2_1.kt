package com.sysazo.appwidget.bus.realtime

/**
 * The 2x1 real-time bus widget's provider. RealTimeBusWidgetBase looks up the layout type from
 * this class name (WidgetMyTimetableData.WidgetLayoutType.getLayoutType).
 */
class RealTimeBusWidget2_1 : RealTimeBusWidgetBase()
