/*
 * Models one ad item mapped from snake_case JSON keys and decides how and whether it is shown. The
 * rendering type comes from which content field is filled. Button colors are parsed from color
 * strings and fall back to color resources. The display window, republish date and app version
 * range are checked against the current clock and a fixed version number. Each helper reads only
 * the item's own fields, so the calls can be made in any order.
 */
package com.sysazo.net.entity.ad

import android.content.Context
import android.graphics.Color

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.google.gson.annotations.SerializedName
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.DateUtils

import java.io.Serializable
import java.util.Calendar
import java.util.Date

/**
 * Navitime広告を表すデータクラス
 *
 * @param serial         広告を識別する文字列
 * @param imageUrl       バナー画像Url
 * @param htmlText        HTML本文
 * @param title        広告のタイトル
 * @param text          広告の本文
 * @param iconResUrl    広告のアイコン画像
 * @param buttonImage          ボタンに設定されている画像
 * @param buttonText          アクションボタンの表示テキスト
 * @param buttonTextColor アクションボタンの表示Text色
 * @param buttonColor    アクションボタンの表示色
 * @param scheme        アクションボタンのスキーマ設定
 * @param actionName      アクションボタンのアクション設定
 * @param startTime    データ開始日時  (未入力の場合配信開始)
 * @param endTime      データ終了日時  (未入力の場合配信継続)
 * @param priority      表示優先順位の数値     (未入力の場合 0)
 * @param weight        配信の重み        (未入力の場合 1)
 * @param republish     再表示までの日数 (未入力の場合、再表示なし)
 * @param maxVersion   配信対象のアプリバージョン(max) (未入力の場合、上限なし)
 * @param minVersion   配信対象のアプリバージョン(min) (未入力の場合、下限なし)
 */
data class SysazoAdData(
    @SerializedName("serial")
    val serial: String,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("html_text")
    val htmlText: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("icon")
    val iconResUrl: String?,
    @SerializedName("button_image")
    val buttonImage: String?,
    @SerializedName("button_text")
    val buttonText: String?,
    @SerializedName("button_text_color")
    val buttonTextColor: String?,
    @SerializedName("button_color")
    private val buttonColor: String?,
    @SerializedName("scheme")
    val scheme: String,
    @SerializedName("action_name")
    val actionName: String?,
    @SerializedName("start_time")
    private val startTime: String?,
    @SerializedName("end_time")
    private val endTime: String?,
    @SerializedName("priority")
    val priority: Int? = 0,
    @SerializedName("weight")
    val weight: Int? = 1,
    @SerializedName("republish")
    private val republish: Int? = -1,
    @SerializedName("max_version")
    private val maxVersion: Int?,
    @SerializedName("min_version")
    private val minVersion: Int?
) : Serializable {

    /**
     * Kinds of rendering that getSysazoAdType picks from whichever content field is filled.
     */
    enum class SysazoAdType {
        IMAGE,
        HTML,
        TEXT
    }

    /**
     * 広告のボタンのカラー取得
     */
    fun getButtonColor(context: Context): Int {
        // Returns the parsed buttonColor string, or the default resource color when the string is
        // empty or cannot be parsed.
        return getColor(context, buttonColor, R.color.sysazo_ad_default_button_color)
    }

    /**
     * 広告のボタンのテキストカラー取得
     */
    fun getButtonTextColor(context: Context): Int {
        // Uses the same fallback rule as the button color, with its own default resource.
        return getColor(context, buttonTextColor, R.color.sysazo_ad_default_button_text)
    }

    /**
     * 広告のタイプを取得
     */
    fun getSysazoAdType(): SysazoAdType = when {
        // The image URL wins over HTML text. With both set, the result is IMAGE. With neither set,
        // the result is TEXT, even when the title is also empty.
        !imageUrl.isNullOrEmpty() -> SysazoAdType.IMAGE
        !htmlText.isNullOrEmpty() -> SysazoAdType.HTML
        else -> SysazoAdType.TEXT
    }

    /**
     * 広告の再表示日を取得
     */
    fun getRepublishDate(): Date {
        // Truncates the current time to local midnight, so the date counts whole days from today.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        // A missing republish value or -1 means the ad is never shown again, approximated as
        // midnight 100 years ahead.
        if (republish == null || republish == -1) {
            cal.add(Calendar.YEAR, 100)
            return Date(cal.timeInMillis)
        }

        // For example, republish 3 gives midnight three days after today, and 0 gives midnight
        // today, which has already passed.
        cal.add(Calendar.DAY_OF_MONTH, republish)
        return Date(cal.timeInMillis)
    }

    /**
     * 現在の時刻が有効期間内か判定
     */
    fun isDisplayTime(): Boolean {
        // The ad is shown only when its start is strictly before now and its end is not yet before
        // now.
        return isStarted() && !isEnded()
    }

    /**
     * 画像Url、HTML本文、タイトル のどれかもないものは表示しない
     */
    fun isInvalidData(): Boolean {
        // True only when the image URL, HTML text and title are all null or empty. Text and button
        // fields are not considered.
        return imageUrl.isNullOrEmpty() && htmlText.isNullOrEmpty() && title.isNullOrEmpty()
    }

    /**
     * アプリバージョンのバージョンが有効か判定
     */
    fun isTargetVersion(): Boolean {
        // Both range bounds are compared against this fixed value, and each bound is inclusive.
        val version = 86
        if (maxVersion != null) {
            // For example, maxVersion 80 is below 86, so the ad is rejected, while maxVersion 86
            // passes.
            if (maxVersion < version) {
                return false
            }
        }

        if (minVersion != null) {
            // For example, minVersion 90 is above 86, so the ad is rejected.
            if (version < minVersion) {
                return false
            }
        }

        return true
    }

    private fun getColor(context: Context, colorString: String?, @ColorRes defaultColorRes: Int): Int {
        // The fallback is resolved first, so a parse failure still returns a usable color.
        var color = ContextCompat.getColor(context, defaultColorRes)
        if (!colorString.isNullOrEmpty()) {
            try {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for anything else.
                color = Color.parseColor(colorString)
            } catch (e: IllegalArgumentException) {
                // レスポンス側の設定値がおかしい場合（パース失敗時）
            }
        }
        return color
    }

    private fun isEnded(): Boolean {
        // With no end time, the ad never expires.
        if (endTime.isNullOrEmpty()) {
            return false
        }
        // The time is parsed at minute precision, and the ad counts as ended only once that
        // instant is strictly in the past.
        val end = DateUtils.parseDate(endTime, DateUtils.DateFormat.DATETIME_UNIT_MINUTE)
        return end.before(Date())
    }

    private fun isStarted(): Boolean {
        // With no start time, the ad counts as already started.
        if (startTime.isNullOrEmpty()) {
            return true
        }
        val start = DateUtils.parseDate(startTime, DateUtils.DateFormat.DATETIME_UNIT_MINUTE)
        return start.before(Date())
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
