package com.sysazo.infra

import com.sysazo.net.api.AddressApi
import com.sysazo.net.entity.AddressDetail
import com.sysazo.net.entity.CoordinateData
import io.reactivex.Observable

/**
 * Looks up address details for a coordinate by passing its lat and lon to the address API.
 */
class AddressRepository(private val service: AddressApi) {

    fun getAddressDetail(coord: CoordinateData): Observable<AddressDetail> {
        return service.getAddress(coord.lat, coord.lon)
    }
}
