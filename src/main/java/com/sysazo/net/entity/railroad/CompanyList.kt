package com.sysazo.net.entity.railroad

import java.io.Serializable

/**
 * 鉄道社情報
 */
data class CompanyList(
    val items: List<CompanyData>
) : Serializable
