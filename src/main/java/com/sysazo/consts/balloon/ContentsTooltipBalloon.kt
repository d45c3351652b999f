/*
 * Adapts a BalloonShape to ToolTipBalloonStyle by passing through the shape's arrow direction,
 * gravity and text resource.
 */
package com.sysazo.consts.balloon

import com.sysazo.balloon.BalloonShape
import com.sysazo.balloon.ToolTipBalloonStyle

/**
 * コンテンツのツールチップのスタイル.
 */
class ContentsTooltipBalloon(private val shape: BalloonShape) : ToolTipBalloonStyle {

    override val arrowDirection: Int
        get() = shape.arrowDirection
    override val gravity: Int
        get() = shape.balloonGravity

    override val textResId: Int
        get() = shape.textResId

    /**
     * Not part of ToolTipBalloonStyle; returns the wrapped shape's name.
     */
    val typeName: String
        get() = this.shape.name

}
