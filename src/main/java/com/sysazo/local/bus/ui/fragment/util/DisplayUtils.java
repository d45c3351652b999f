/*
 * Formats distances in meters and durations in minutes into localized display strings.
 */
package com.sysazo.local.bus.ui.fragment.util;

import android.content.Context;

import com.sysazo.local.bus.au.gl.R;

/**
 * 表示に関するユーティリティ
 */
public class DisplayUtils {

    /**
     * 距離を表す文字列を取得します。
     *
     * @param context  コンテキスト
     * @param distance 距離(m)
     */
    public static String createDistanceString(Context context, int distance) {
        // Below 1000 m the string is in plain meters. Up to 99999 m it is in kilometers as a
        // float, so 1500 gives 1.5. From 100000 m it is whole kilometers by integer division, so
        // 123456 gives 123.
        if (distance < 1000) {
            return context.getString(R.string.common_distance_meter, distance);
        } else if (distance < 100000) {
            return context.getString(R.string.common_distance_kilo_meter_decimal, (float) distance / 1000);
        } else {
            return context.getString(R.string.common_distance_kilo_meter, distance / 1000);
        }
    }

    /**
     * 時間を表す文字列を取得します。
     *
     * @param context コンテキスト
     * @param time    時間(分)
     */
    public static String createTimeString(Context context, int time) {
        // 135 minutes gives hour 2 and minute 15. A negative time gives a negative remainder, so
        // -5 gives hour 0 and minute -5, and the method returns null.
        int hour = time / 60;
        int minute = time % 60;

        String timeText;
        // 1時間以上
        if (hour > 0) {
            timeText = context.getString(R.string.route_search_summary_total_time_over_hour, hour, minute);
        } else if (minute >= 0) {
            // 0〜59分
            timeText = context.getString(R.string.route_search_summary_total_time, minute);
        } else {
            timeText = null;
        }
        return timeText;
    }
}
