/*
 * Serializable revision entry whose company id, status and revision date are joined into a serial,
 * which RevisionPushManager compares with the stored one to decide whether the entry was already
 * notified.
 */
package com.sysazo.daily.revision

import com.sysazo.net.entity.railroad.CompanyData
import java.io.Serializable

class RevisionPushItem(
        private val status: String,
        private val company: CompanyData,
        private val diagramRevisionDate: String,
        private val diagramRevisionDataUpdateDate: String?
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }

    val companyName: String
        get() = company.name

    val companyId: String
        get() = company.id

    val serial: String
        get() = "${company.id}_${status}_${diagramRevisionDate}"

    val isDelay: Boolean
        get() = (status == RevisionStatus.DELAY.param)
}
