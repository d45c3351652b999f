/*
 * Date helpers that compare and format through DateUtils; isSameDay treats two dates as equal when
 * their DateFormat.DATE strings match, and a null argument yields false.
 */
@file:JvmName("DateExtensionsKt")

package com.sysazo.util.binding

import com.sysazo.util.DateUtils
import com.sysazo.util.DateUtils.DateFormat
import java.util.Date

/**
 * 日付が同じか否かのチェック
 *
 * @param date 比較対象の日付
 */
fun Date.isSameDay(date: Date?): Boolean {
    val df = DateFormat.DATE
    return if (date != null) formatDate(date, df) == formatDate(this, df) else false
}

/**
 * 日付文字列のフォーマット
 *
 * @param date フォーマットする日付
 * @param format 日付フォーマット
 */
fun formatDate(date: Date?, format: DateFormat): String? {
    if (date != null) {
        return DateUtils.formatDate(date, format)
    }
    return null
}
