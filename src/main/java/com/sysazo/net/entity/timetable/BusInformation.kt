/*
 * Serializable bus information record in which every field is nullable, including the CompanyData;
 * acquiredDate stays an unparsed string.
 */
package com.sysazo.net.entity.timetable

import com.sysazo.net.entity.railroad.CompanyData
import java.io.Serializable

data class BusInformation(
    val provider: String?,
    val company: CompanyData?,
    val type: String?,
    val body: String?,
    val acquiredDate: String?
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
