/*
 * Wraps a possibly null list of bus company notice items and finds the notice for a given
 * CompanyData by matching company id, so fresh and stored notices can be compared.
 */
package com.sysazo.daily.company

import com.sysazo.net.entity.railroad.CompanyData

import java.io.Serializable

class BusCompanyInformationData(val items : List<BusCompanyInformationItem>?) : Serializable {

    /**
     * Scans in list order and returns the first item whose company id matches. Returns null when
     * items is null or no item matches.
     */
    operator fun get(targetCompanyData: CompanyData): BusCompanyInformationItem? {
        val items = items ?: return null
        var result: BusCompanyInformationItem? = null
        for (item in items) {
            if (item.company.id == targetCompanyData.id) {
                result = item
                break
            }
        }
        return result
    }

    companion object {
        private val serialVersionUID = 1L
    }
}
