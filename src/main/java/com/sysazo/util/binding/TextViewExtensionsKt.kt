/*
 * TextView binding helpers for truncating marker labels, rendering HTML strings, routing anchor
 * taps to a LinkClickListener and underlining text. Each one rewrites the view's current text, so
 * the order of calls relative to other text setters matters.
 */
@file:JvmName("TextViewExtensionsKt")

package com.sysazo.util.binding

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.annotation.StringRes
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.SdkVersion

/**
 * マーカーアイテム設定時のエリプシスライズ関数
 */
fun TextView.markerEllipsize() {
    // Texts of 13 or more characters keep their first 13 and go through the common_ellipse format;
    // a 20-character label keeps characters 0 to 12.
    if (text.length >= 13) {
        text = context.getString(R.string.common_ellipse, text.subSequence(0, 13).toString())
    }
}

/**
 * 文字列設定
 *
 * @param strRes 文字列Res
 */
fun TextView.setHtmlText(@StringRes strRes: Int?) {
    // A null resource id leaves the current text untouched.
    if (strRes != null) {
        text =
            if (SdkVersion.atLeastApi24) {
                Html.fromHtml(resources.getString(strRes), Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(resources.getString(strRes))
            }
    }
}

/**
 * 文字列設定
 *
 * @param htmlText 文字列
 */
fun TextView.setHtmlText(htmlText: String) {
    text =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(htmlText)
        }
}

/**
 * アンカータグを含む html リンクのクリックリスナをセット
 *
 * @param listener リンククリック時の処理コールバック
 */
fun TextView.setOnHtmlAnchorLinkClickListener(listener: LinkClickListener) {
    movementMethod = HtmlAnchorMovementMethod(listener)
}

fun TextView.setUnderLine(isUnderLine: Boolean) {
    if (!isUnderLine || text.isEmpty()) {
        return
    }
    // Underlines the whole text as it is now; text set afterwards replaces it without the
    // underline.
    val spanString = SpannableString(text)
    spanString.setSpan(UnderlineSpan(), 0, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = spanString
}
