/*
 * Maps each page to a string resource holding its path. getUrl resolves that resource through the
 * Context and appends it directly to BaseUrl.getSmartStorageBaseUrl, adding no separator or
 * encoding.
 */
package com.sysazo.contents.url

import android.content.Context

import androidx.annotation.StringRes

import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.BaseUrl

enum class SmartStorageUrl(@StringRes private val path: Int) {
    /**
     * お知らせ
     */
    NEWS(R.string.news_path),
    /**
     * サービスについて・ヘルプ・FAQ
     */
    HELP_ABOUT_USE_SERVICE_SUGOTOKU(R.string.faq_sugotoku),

    /**
     * 個人情報の取り扱い
     */
    HELP_PRIVACY_SUGOTOKU(R.string.privacy_sugotoku),

    /**
     * 特定商取引法
     */
    SPECIFIED_COMMERCIAL_TRANSACTION(R.string.tokuteishou),

    HIGHWAY_CAUTION(R.string.highway_caution),
    ;

    open fun getUrl(context: Context): String {
        return BaseUrl.getSmartStorageBaseUrl(context) + context.getString(path)
    }

}
