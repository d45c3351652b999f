/*
 * Requests the smartpass browser auth URL through its service; create builds that service from a
 * Context, so callers need no service instance.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.net.api.SmartpassBrowserAuthService

class SmartpassBrowserAuthRepository(private val service: SmartpassBrowserAuthService) {

    fun getSmartpassBrowserAuth() = service.getAuthUrl()

    companion object {

        fun create(context: Context) = SmartpassBrowserAuthRepository(SmartpassBrowserAuthService.create(context))
    }
}
