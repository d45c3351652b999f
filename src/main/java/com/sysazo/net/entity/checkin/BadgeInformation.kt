/*
 * Immutable, serializable value holding a badge's icon, title and message text.
 */
package com.sysazo.net.entity.checkin

import java.io.Serializable

data class BadgeInformation(val icon: String, val title: String, val message: String) : Serializable
