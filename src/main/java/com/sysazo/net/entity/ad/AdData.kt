/*
 * Pairs an optional raw Gson JsonObject with an optional type string, kept serializable.
 */
package com.sysazo.net.entity.ad

import com.google.gson.JsonObject

import java.io.Serializable

data class AdData(
        val adv: JsonObject?,

        /** タイプ */
        val type: String?
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
