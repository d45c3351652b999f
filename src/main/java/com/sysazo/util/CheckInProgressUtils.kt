/*
 * Maps a running check-in count onto cycles of ten. cycleOf gives the 1-based cycle number,
 * CheckInCycle.find picks that cycle's drawables, and the two checks compare the position within
 * the current ten against a period size; a count of zero means nothing has started.
 */
package com.sysazo.util

import androidx.annotation.DrawableRes
import com.sysazo.local.bus.au.gl.R

object CheckInProgressUtils {

    @JvmStatic
    fun isPeriodReached(checkInTime: Int, periodSize: Int): Boolean {
        if (checkInTime == 0) return false
        // Position within the current ten, 0 on multiples of ten. Example: 13 with periodSize 2
        // gives 3 > 2, true; 20 gives 0, false.
        val cycleIndex = checkInTime % 10
        return cycleIndex > periodSize
    }

    @JvmStatic
    fun isCycleEnd(checkInTime: Int, periodSize: Int): Boolean {
        if (checkInTime == 0) return false

        val cycleIndex = checkInTime % 10
        // True on multiples of ten or once the position reaches periodSize. Example: periodSize 3,
        // count 12 gives 2, false; count 13 gives 3, true.
        return when {
            cycleIndex == 0 -> true
            cycleIndex > periodSize - 1 -> true
            else -> false
        }
    }

    fun cycleOf(checkInTime: Int): Int {
        // Counts 1 to 10 give 1, 11 to 20 give 2; zero and negative counts are clamped and give 1.
        return (checkInTime - 1).coerceAtLeast(0) / 10 + 1
    }

    enum class CheckInCycle(
        @DrawableRes val cycleDrawableRes: Int,
        @DrawableRes val drawableRes: Int,
        val period: Int
    ) {
        FIRST(R.drawable.check_in_circle1, R.drawable.check_in_selector1, 1),
        SECOND(R.drawable.check_in_circle2, R.drawable.check_in_selector2, 2),
        THIRD(R.drawable.check_in_circle3, R.drawable.check_in_selector3, 3),
        FORTH(R.drawable.check_in_circle4, R.drawable.check_in_selector4, 4),
        FIFTH(R.drawable.check_in_circle5, R.drawable.check_in_selector5, 5),
        SIXTH(R.drawable.check_in_circle6, R.drawable.check_in_selector6, 6),
        SEVENTH(R.drawable.check_in_circle7, R.drawable.check_in_selector7, 7),
        EIGHTH(R.drawable.check_in_circle8, R.drawable.check_in_selector8, 8),
        NINTH(R.drawable.check_in_circle9, R.drawable.check_in_selector9, 9),
        TENTH(R.drawable.check_in_circle10, R.drawable.check_in_selector10, 10);

        companion object {
            @JvmStatic
            fun find(checkInTime: Int): CheckInCycle {
                val cycle = cycleOf(checkInTime)

                // Counts past 90 all map to TENTH; cycles 1 to 9 match by period, so FIRST is the
                // fallback for anything else.
                if (cycle >= 10) return TENTH
                return values().firstOrNull { it.period == cycle } ?: FIRST
            }
        }
    }
}
