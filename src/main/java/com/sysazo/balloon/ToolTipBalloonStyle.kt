package com.sysazo.balloon

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Supplies the text, position and arrow drawable that ToolTipBalloonBuilder.show applies.
 */
interface ToolTipBalloonStyle {
    @get:StringRes
    val textResId: Int
    /**
     * 吹き出しの表示位置
     */
    val gravity: Int

    /**
     * 吹き出しのアローのDrawable
     */
    @get:DrawableRes
    val arrowDrawable: Int
}
