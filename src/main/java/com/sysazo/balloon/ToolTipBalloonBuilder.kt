/*
 * Wraps SimpleTooltip to show a styled balloon on an anchor view. setFocusable and setOverlay must
 * be called before show, because show copies them into the builder. show then builds the tooltip,
 * and showOnce displays it and records a preference flag.
 */
package com.sysazo.balloon

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.PrefsUtils
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

/**
 * ツールチップスタイルのバルーンを作る
 *
 * @param context コンテキスト
 * @param balloonStyle バルーンのスタイル
 */
class ToolTipBalloonBuilder(private val context: Context, private val balloonStyle: ToolTipBalloonStyle) {
    // ツールチップ
    private var tooltip: SimpleTooltip? = null
    private val builder = SimpleTooltip.Builder(context)
    private val layoutResId = R.layout.tooltip_base_layout
    private val textId = R.id.tooltip_main_text
    private val balloonId = R.id.simple_tooltip_balloon

    /**
     * 吹き出しが出現可能状態にするか
     */
    private var focusable: Boolean = true

    /**
     * マスク処理を実施するか
     */
    private var overlay: Boolean = true

    /**
     * 指定したViewにバルーンを表示する。
     *
     * @param targetView バルーンを出現させたいアンカー
     */
    fun show(targetView: View): ToolTipBalloonBuilder {
        // The same SimpleTooltip.Builder is reused, so a second show call reapplies every option
        // and replaces the anchor.
        builder.run {
            contentView(layoutResId, textId)
            text(balloonStyle.textResId)
            anchorView(targetView)
            gravity(balloonStyle.gravity)
            arrowDirection(balloonStyle.arrowDirection)
            arrowColor(ContextCompat.getColor(targetView.context, R.color.colorAccent))
            // Outside touches do not close the balloon; it is closed by clicking it or calling
            // dismiss.
            dismissOnOutsideTouch(false)
            modal(overlay)
            focusable(focusable)
        }
        // Any tooltip built earlier is overwritten here without being dismissed.
        tooltip = builder.build()
        return this
    }

    fun dismiss() {
        tooltip?.let {
            it.dismiss()
            // Clearing the field makes repeated dismiss calls do nothing.
            tooltip = null
        }
    }

    /**
     * Does nothing unless show was called first, since tooltip is still null.
     */
    fun showOnce() {
        tooltip?.run {
            // Inside run the receiver is the SimpleTooltip, so this calls its own dismiss and the
            // builder's tooltip field stays set.
            findViewById(balloonId)?.setOnClickListener { dismiss() }
            show()
            PrefsUtils.putBooleanPreference(context,
                    "pref_name_tooltip_balloon",
                    "pref_key_tooltip_balloon",
                    true)
        }
    }

    fun setFocusable(focusable: Boolean): ToolTipBalloonBuilder {
        this.focusable = focusable
        return this
    }

    fun setOverlay(overlay: Boolean): ToolTipBalloonBuilder {
        this.overlay = overlay
        return this
    }
}
