package com.sysazo.net.entity

import java.io.Serializable

/**
 * 初期化JSON
 * - checkinInformation	チェックインUrlやイメージなど
 */
data class InitializeResponse (
    val checkinInformation: CheckInData
) : Serializable
