/*
 * Carries the check-in ad link, ad image link and event link.
 */
package com.sysazo.net.entity

import java.io.Serializable

data class CheckInData(
    val adUrl: String,
    val adImageUrl: String,
    val eventUrl: String
) : Serializable
