/*
 * Enum pairing each balloon kind with its text, gravity and arrow direction; it currently defines
 * one constant.
 */
package com.sysazo.balloon

import android.view.Gravity
import androidx.annotation.StringRes
import com.sysazo.local.bus.au.gl.R

/**
 * バルーンの種類と吹き出しの表示情報を保持する enum
 *
 */
enum class BalloonShape constructor(
        @StringRes
        val textResId: Int,
        val balloonGravity: Int,
        val arrowDirection: Int
) {
    /**
     * Shown below its anchor.
     */
    MY_TIMETABLE_REGISTER(R.string.balloon_my_timetable_register,
            Gravity.BOTTOM,
            1)
}
