/*
 * Wraps the Firebase Remote Config singleton: getLong and getString read the activated values, and
 * fetchRemoteConfig fetches and activates new ones, then passes them to dispatchConfig to be
 * saved. The isFetched flag is shared by all calls, so after one successful fetch, later
 * subscriptions complete at once without fetching.
 */
package com.sysazo.util

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.sysazo.contents.remoteconfig.banner.DrawerBannerData
import com.sysazo.contents.remoteconfig.firstwebview.FirstWebViewData
import com.sysazo.contents.remoteconfig.news.NewsData
import com.sysazo.contents.remoteconfig.trial.TrialInfo
import com.sysazo.local.bus.au.gl.R
import com.sysazo.property.AppConstants
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe

object RemoteConfigManager {

    /**
     * Serves as both the client's minimum fetch interval and the cache expiry given to fetch.
     */
    private val minimumFetchInterval: Long = AppConstants.sessionTimeoutSeconds
    /**
     * Becomes true only on a successful fetch, so after a failure the next subscription tries
     * again.
     */
    private var isFetched: Boolean = false

    @JvmStatic
    fun getLong(key: String): Long {
        return FirebaseRemoteConfig.getInstance().getLong(key)
    }

    @JvmStatic
    fun getString(key: String): String {
        return FirebaseRemoteConfig.getInstance().getString(key)
    }

    @JvmStatic
    fun fetchRemoteConfig(context: Context): Completable {
        // Nothing runs until subscription, and the Completable completes even when the fetch
        // fails, so subscribers never receive an error.
        return Completable.create(CompletableOnSubscribe { emitter ->
            // Only fetch once per process
            if (isFetched) {
                emitter.onComplete()
                return@CompletableOnSubscribe
            }
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(
                minimumFetchInterval,
            ).build()

            remoteConfig.setConfigSettingsAsync(
                configSettings,
            )
            remoteConfig.setDefaultsAsync(
                R.xml.remote_config_default,
            )
            remoteConfig.fetch(
                minimumFetchInterval,
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    isFetched = true
                    // This listener runs whether or not activation succeeds, so the saved data
                    // reflects whatever values the client holds at that point.
                    remoteConfig.activate().addOnCompleteListener {
                        dispatchConfig(
                            context,
                            remoteConfig,
                        )
                        emitter.onComplete()
                    }
                } else {
                    emitter.onComplete()
                }
            }
        })
    }

    /**
     * Builds one data object per feature from the config and saves each in turn.
     */
    private fun dispatchConfig(
        context: Context,
        config: FirebaseRemoteConfig,
    ) {
        AppUtils.saveNewsData(
            context,
            NewsData(config),
        )
        FirstWebViewUtils.saveFirstWebViewData(
            context,
            FirstWebViewData(context, config),
        )
        DrawerBannerUtils.saveDrawerBanner(
            context,
            DrawerBannerData(context, config),
        )
        AppUtils.saveTrialInfo(
            context,
            TrialInfo(config),
        )
    }
}
