/*
 * Saves the device's advertising ID as the analytics ID in the "app_info" preferences and reads it
 * back from the same key. Until saveAdvertisingId's background thread has stored a value,
 * getAnalysisId returns the empty default.
 */
package com.sysazo.util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

object AnalysisIdHelper {

    /**
     * アナリティクス用端末IDを取得します [.saveAdvertisingId]で保存されたIDが既に有る場合は、そのIDを返し、無ければ空文字を返します
     * @param context 実行中のコンテキスト
     * @return 保存されているアナリティクス用端末IDを示す文字列
     */
    @JvmStatic
    fun getAnalysisId(context: Context): String {
        return PrefsUtils.getStringPreference(context, "app_info", "pref_key_pass_analysis_id", "")
    }

    /**
     * 広告IDを別スレッドで取得し、アナリティクス用端末IDとして保存します
     * @param context 実行中のコンテキスト
     */
    @JvmStatic
    fun saveAdvertisingId(context: Context) {
        // getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs on a
        // new thread. Any failure leaves the stored value unchanged.
        val r = Runnable {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val adId = adInfo.id
                PrefsUtils.putStringPreference(context, "app_info", "pref_key_pass_analysis_id", adId)
            } catch (e: Exception) {
                // 取得できない場合は保存しない
            }
        }
        val thread = Thread(r)
        thread.start()
    }
}
