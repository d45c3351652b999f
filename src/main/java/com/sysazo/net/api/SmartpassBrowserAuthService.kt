/*
 * Retrofit interface that fetches the smart pass browser auth URL data as a single emission. The
 * companion builds the service through RetrofitFactory from the base URL NetworkConfig gives for
 * the context.
 */
package com.sysazo.net.api

import android.content.Context
import com.sysazo.net.NetworkConfig
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.auth.SmartpassBrowserAuthData
import io.reactivex.Single
import retrofit2.http.GET

interface SmartpassBrowserAuthService {

    @GET("smartpass/auth-url")
    fun getAuthUrl(): Single<SmartpassBrowserAuthData>

    companion object {

        fun create(context: Context): SmartpassBrowserAuthService =
            RetrofitFactory.createService(
                context,
                NetworkConfig.getBaseUrl(context),
                SmartpassBrowserAuthService::class.java
            )
    }
}
