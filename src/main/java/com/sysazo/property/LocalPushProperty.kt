/*
 * Lists local push repeat types, each holding an interval in milliseconds taken from AlarmManager
 * constants.
 */
package com.sysazo.property

import android.app.AlarmManager

class LocalPushProperty {

    enum class LocalPushRepeatType(var interval : Long) {
        PRODUCTION(0),
        PRODUCTION_DAILY(AlarmManager.INTERVAL_DAY),
        PRODUCTION_TEST(0),
        PRODUCTION_DAILY_TEST(AlarmManager.INTERVAL_DAY),
        ONE_DAY(AlarmManager.INTERVAL_DAY),
        FIFTEEN_MINUTE(AlarmManager.INTERVAL_FIFTEEN_MINUTES),
        /**
         * 900000 ms divided by 15 gives 60000 ms, which is one minute.
         */
        ONE_MINUTE(AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15)
    }
}
