/*
 * One name and value row of typhoon details, where either part may be null.
 */
package com.sysazo.net.entity.typhoon

import java.io.Serializable

/**
 * 台風の詳細情報の一項目
 */
data class TyphoonDetail(
    val name: String?,
    val value: String?
) : Serializable {

    companion object {

        private const val serialVersionUID = 1L
    }
}
