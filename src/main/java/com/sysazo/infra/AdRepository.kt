/*
 * Hands ad banner and opening panel requests straight to the injected ad API, returning its Single
 * results unchanged.
 */
package com.sysazo.infra

import com.sysazo.net.api.ApplicationAdApi
import com.sysazo.net.entity.ad.SysazoAdDataList
import com.sysazo.net.entity.passstorage.OpeningPanelDataList
import io.reactivex.Single

class AdRepository(private val service: ApplicationAdApi) {

    fun getAdList(): Single<SysazoAdDataList> = service.getBanners()

    fun getOpeningPanelList(): Single<OpeningPanelDataList> = service.getOpeningPanels()
}
