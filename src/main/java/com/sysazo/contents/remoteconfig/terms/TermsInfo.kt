/*
 * Wraps the terms serial number together with key and default-suffix constants. toString renders
 * JSON via Gson, which skips static fields, so a serialNumber of 5 prints {"serialNumber":5}.
 */
package com.sysazo.contents.remoteconfig.terms

import com.google.gson.Gson

import java.io.Serializable

class TermsInfo(
    val serialNumber: Long,
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
        const val DEFAULT_SUFFIX_SERIAL_NUMBER = "00"
        /**
         * key
         */
        internal const val KEY_TERMS_SERIAL_NUMBER = "Terms_Serial_Number"
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
