package com.sysazo.infra

import android.content.Context
import com.sysazo.net.api.SmartpassAuthApi

class SmartpassBrowserAuthRepository(private val service: SmartpassAuthApi) {

    fun getSmartpassBrowserAuth() = service.authUrl

    /**
     * create wires the repository to a service built from the context.
     */
    companion object {

        fun create(context: Context) = SmartpassBrowserAuthRepository(SmartpassAuthApi.create(context))
    }
}
