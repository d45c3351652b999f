/*
 * Wraps the typhoon list response: Gson fills typhoonList from the items key alongside the serial
 * string, and the whole tree is Serializable.
 */
package com.sysazo.net.entity.typhoon

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TyphoonList(
    /** ID. */
    val serial: String?,

    /** 台風情報のリスト. */
    @SerializedName("items")
    val typhoonList: List<Typhoon>
    ) : Serializable {

    companion object {

        /** シリアルバージョンID. */
        private const val serialVersionUID = 1L
    }
}
