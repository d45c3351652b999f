package com.sysazo.infra

import com.sysazo.net.api.ApplicationAdApi
import com.sysazo.net.entity.ad.SysazoAdDataList
import com.sysazo.net.entity.passstorage.OpeningPanelDataList
import io.reactivex.w

/**
 * Each getter reads a property of service on every call; nothing is cached.
 */
class AdRepository(private val service: ApplicationAdApi) {

    fun getAdList(): w<SysazoAdDataList> = service.getBanners()

    fun getOpeningPanelList(): w<OpeningPanelDataList> = service.getOpeningPanels()
}
