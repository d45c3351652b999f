/*
 * One company's notice with its region, prefecture and transport type. isUpdate counts an item as
 * changed only when the special message title or body differs, so changes to the other fields
 * never trigger a notification.
 */
package com.sysazo.daily.company

import com.sysazo.net.entity.railroad.CompanyData

import java.io.Serializable

class BusCompanyInformationItem(
        val region: Region,
        val prefecture: Prefecture,
        val company: CompanyData,
        val transportType: String,
        val specialMessageTitle: String,
        val specialMessage: String) : Serializable {

    fun isUpdate(targetItem: BusCompanyInformationItem): Boolean = this.specialMessageTitle != targetItem.specialMessageTitle || this.specialMessage != targetItem.specialMessage

    companion object {
        private val serialVersionUID = 1L
    }
}
