/*
 * Reads and writes check-in state kept in CheckInPreferences: the tutorial flag, the event and ad
 * URLs saved from a CheckInData, and a running check-in count.
 */
package com.sysazo.usecase

import android.content.Context
import com.sysazo.infra.CheckInPreferences
import com.sysazo.net.entity.CheckInData

object CheckInHelper {

    fun isShownTutorial(context: Context): Boolean {
        return CheckInPreferences.isShownTutorial(context)
    }

    fun setShownTutorial(context: Context, isShownTutorial: Boolean) {
        CheckInPreferences.setShownTutorial(context, isShownTutorial)
    }

    fun getEventUrl(context: Context): String? {
        return CheckInPreferences.getEventUrl(context)
    }

    /**
     * Null, empty and whitespace-only values all count as no saved event URL.
     */
    fun hasEventUrl(context: Context): Boolean {
        val eventUrl = getEventUrl(context)
        return !eventUrl.isNullOrBlank()
    }

    fun getAdImageUrl(context: Context): String? {
        return CheckInPreferences.getAdImageUrl(context)
    }

    fun getAdUrl(context: Context): String? {
        return CheckInPreferences.getAdUrl(context)
    }

    fun getCheckInCount(context: Context): Int {
        return CheckInPreferences.getCheckInCount(context)
    }

    fun isFifthCheckIn(context: Context): Boolean {
        // This is true only when the stored count is exactly 5. After incrementCheckInCount moves
        // 4 to 5 it holds, and the next increment to 6 makes it false again.
        return (getCheckInCount(context) == 5)
    }

    fun incrementCheckInCount(context: Context) {
        // Reads the current stored count and writes it back plus one; for example, 4 becomes 5.
        CheckInPreferences.setCheckInCount(context, getCheckInCount(context) + 1)
    }

    fun saveCheckInData(context: Context, checkInData: CheckInData?) {
        // A null CheckInData leaves the stored URLs untouched. Otherwise all three URLs are
        // overwritten from it together.
        if (checkInData != null) {
            CheckInPreferences.let {
                it.setEventUrl(context, checkInData.eventUrl)
                it.setAdUrl(context, checkInData.adUrl)
                it.setAdImageUrl(context, checkInData.adImageUrl)
            }
        }
    }
}
