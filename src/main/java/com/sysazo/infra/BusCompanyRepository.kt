/*
 * Fetches transport information for bus companies, sending their IDs as one comma-joined string,
 * e.g. [a, b] becomes "a,b".
 */
package com.sysazo.infra

import com.sysazo.net.api.InformationService

class BusCompanyRepository(private val service: InformationService) {

    fun getBusCompanyInformation(companyIdList: List<String>) = service.getTransportInfo(companyIdList.joinToString(","))
}
