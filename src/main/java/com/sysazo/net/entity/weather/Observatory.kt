/*
 * Names a weather observatory and its coordinates; because it is Serializable, CoordinateData must
 * be serializable too for serialization to succeed.
 */
package com.sysazo.net.entity.weather

import com.sysazo.net.entity.CoordinateData
import java.io.Serializable

/**
 * 天気の測候所情報.
 */
data class Observatory(
    /** 測候所の名前. */
    val name: String,
    /** 測候所の座標. */
    val coord: CoordinateData) : Serializable {

    companion object {

        /** シリアルバージョンID. */
        private const val serialVersionUID = 1L
    }

}
