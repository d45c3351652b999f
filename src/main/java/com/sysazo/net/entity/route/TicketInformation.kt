package com.sysazo.net.entity.route

import java.io.Serializable

/**
 * 乗車券情報
 */
data class TicketInformation(val buttonText: String, val url: String) : Serializable
