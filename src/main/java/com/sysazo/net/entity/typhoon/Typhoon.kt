/*
 * Holds one typhoon report read by Gson, with the details key mapped to detailList. Its private
 * fields feed two derived values: displayName combines the class and number, and getTime reformats
 * the stored time through DateUtils.
 */
package com.sysazo.net.entity.typhoon

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.sysazo.util.DateUtils
import java.io.Serializable

/**
 * 台風情報.
 */
data class Typhoon(
    /** 台風種類. */
    private val typhoonClass: String,
    /** 台風発生日時. */
    private val time: String?,
    /** 台風付近のコメント. */
    val comment: String?,
    /** 台風ナンバー. */
    private val number: Int?,
    /** 台風詳細情報リスト. */
    @SerializedName("details")
    val detailList: List<TyphoonDetail>) : Serializable {

    /**
     * 台風の名前の取得
     */
    val displayName: String?
        get() {
            return if (TextUtils.isEmpty(typhoonClass)) {
                null
            } else if (typhoonClass == "台風" && number != null) {
                // Only the class 台風 with a known number gets the numbered form, e.g. 台風 and 5 give
                // 台風第5号; any other class comes back unchanged.
                typhoonClass + "第" + number + "号"
            } else {
                typhoonClass
            }
        }

    /**
     * 台風発生日時を取得する.
     *
     * @return 台風発生日時
     */
    fun getTime(): String? {
        // A null or empty time returns null, so DateUtils is never called with it.
        return if (TextUtils.isEmpty(time)) {
            null
        } else {
            DateUtils.convertDateFormat(time, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN, DateUtils.DateFormat.DATETIME_JAPAN_NOTATION)
        }
    }

    companion object {

        /** シリアルバージョンID. */
        private const val serialVersionUID = 1L
    }
}
