package com.sysazo.infra

import com.sysazo.net.api.AdApi
import com.sysazo.net.entity.ad.SysazoAdDataList
import com.sysazo.net.entity.passstorage.OpeningPanelDataList
import io.reactivex.w

/**
 * Each getter reads a property of service on every call; nothing is cached.
 */
class AdRepository(private val service: AdApi) {

    fun getAdList(): w<SysazoAdDataList> = service.banners

    fun getOpeningPanelList(): w<OpeningPanelDataList> = service.openingPanels
}
