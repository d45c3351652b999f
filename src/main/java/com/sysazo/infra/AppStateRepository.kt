/*
 * Wraps startup checks and writes on the held Context: terms update and agreement, first boot, and
 * whether smartpass browser auth is needed.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.local.bus.ui.activity.SmartpassBrowserAuthActivity
import com.sysazo.util.AppUtils

class AppStateRepository(private val context: Context) {

    /**
     * Each property has a custom getter, so every read queries storage again instead of caching a
     * value.
     */
    val isTermsUpdateRequired get() = SmartpassLinks.isTermsUpdateRequired(context)

    val isTermsAgreed get() = AppUtils.isTermsAgreed(context)

    /**
     * First boot means a stored boot count of exactly zero; any other count reads as false.
     */
    val isFirstBoot get() = AppUtils.getBootCount(context) == 0

    val isSmartpassAuthRequired get() = SmartpassBrowserAuthActivity.isNeedAuth(context)

    fun saveTermsVersion() = SmartpassLinks.saveTermsVersion(context)

    fun setTermsAgreed(value: Boolean) = AppUtils.setTermsAgreed(context, value)
}
