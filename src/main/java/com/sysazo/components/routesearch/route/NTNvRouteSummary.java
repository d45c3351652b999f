/*
 * Wraps a route summary held in native memory through a long handle. It returns departure time,
 * distance and transit time by calling native methods with that handle on every request. The
 * departure time arrives in seconds and is converted to a Date, and -1 means there is no departure
 * time.
 */
package com.sysazo.components.routesearch.route;

import java.util.Date;

/**
 * 経路サマリーを格納するクラスです。
 */
public class NTNvRouteSummary {

    /**
     * 経路がコスト減少経路を通るかを表す列挙型です。
     */
    public enum PassingCostDecreasingRoute {
        INVALID(0), NOT_PASSING(1), PASSING(2);

        private final int mValue;

        PassingCostDecreasingRoute(int value) {
            mValue = value;
        }

        /**
         * Codes 0, 1 and 2 give INVALID, NOT_PASSING and PASSING; any other code also gives
         * INVALID.
         */
        static PassingCostDecreasingRoute valueOf(int value) {
            for (PassingCostDecreasingRoute level : PassingCostDecreasingRoute.values()) {
                if (level.mValue == value) {
                    return level;
                }
            }
            return INVALID;
        }
    }

    /** ネイティブ側のローカルアドレスを保持しておく */
    private final long nativeHandle;

    /**
     * Package-private, so summaries are created only by code in this package, which supplies the
     * native handle.
     */
    NTNvRouteSummary(long handle) {
        super();
        nativeHandle = handle;
    }

    /**
     * 出発時刻を取得します。
     *
     * @return 出発時刻
     */
    public Date getDepartureDate() {
        long startTime = ndkNvRouteSummaryGetDepartureTime(nativeHandle);
        // The native value is in seconds and Date takes milliseconds, so 3600 becomes 3,600,000
        // ms; -1 maps to null rather than to a Date one second before the epoch.
        return startTime == -1 ? null : new Date(startTime * 1000L);
    }

    /**
     * 経路の距離を取得します。
     *
     * @return 距離
     */
    public int getDistance() {
        // Read from native code on each call; nothing is cached.
        return ndkNvRouteSummaryGetDistance(nativeHandle);
    }

    /**
     * 移動時間を取得します。
     *
     * @return 移動時間
     */
    public int getTransitTime() {
        return ndkNvRouteSummaryGetTransitTime(nativeHandle);
    }

    private native long ndkNvRouteSummaryGetDepartureTime(long handle);

    private native int ndkNvRouteSummaryGetDistance(long handle);

    private native int ndkNvRouteSummaryGetTransitTime(long handle);

    private native int ndkNvRouteSummaryGetRoadCategoryDistance(long handle, int category);

    private native int ndkNvRouteSummaryGetTollRoadDistance(long handle);

    private native long ndkNvRouteSummaryGetArrivalTime(long handle);

    private native boolean ndkNvRouteSummaryIsPassesRestrictions(long handle);

    private native int ndkNvRouteSummaryGetPassingCostDecreasingRoute(long handle);
}
