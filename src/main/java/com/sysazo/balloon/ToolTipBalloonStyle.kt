package com.sysazo.balloon

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Supplies the text, position and arrow direction that ToolTipBalloonBuilder.show applies.
 */
interface ToolTipBalloonStyle {
    @get:StringRes
    val textResId: Int
    /**
     * 吹き出しの表示位置
     */
    val gravity: Int

    /**
     * 吹き出しのアローの向き
     */
    @get:DrawableRes
    val arrowDirection: Int
}
