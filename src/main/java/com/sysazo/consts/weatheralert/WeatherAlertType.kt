/*
 * Lists weather alert levels, each tied to a caution drawable: EmergencyWarning and Warning share
 * the red icon, while Advisory and Unknown share the yellow one.
 */
package com.sysazo.consts.weatheralert

import androidx.annotation.DrawableRes

import com.sysazo.local.bus.au.gl.R

enum class WeatherAlertType(@DrawableRes val iconRes: Int) {
    /**
     * 緊急
     */
    EmergencyWarning(R.drawable.vector_caution_red_24dp),

    /**
     * 警報
     */
    Warning(R.drawable.vector_caution_red_24dp),

    /**
     * 注意報
     */
    Advisory(R.drawable.vector_caution_yellow_24dp),

    /**
     * その他
     */
    Unknown(R.drawable.vector_caution_yellow_24dp)
}
