/*
 * Serializable wrapper holding the optional list of revision items fetched for notification.
 */
package com.sysazo.daily.revision

import java.io.Serializable

class RevisionPushData(
        val items: List<RevisionPushItem>?
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
