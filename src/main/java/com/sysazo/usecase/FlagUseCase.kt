package com.sysazo.usecase

import android.content.Context
import com.sysazo.infra.DrawerInfoPreferences

class FlagUseCase(private val repository: DrawerInfoPreferences) {

    // Always reported as disabled.
    fun isEnabled(context: Context): Boolean {
        return false
    }

    /**
     * isEnabled never reads what this stores.
     */
    fun setFlag(setFlag: Boolean) {
        repository.setDeleteNotificationSettingAppealBanner(setFlag)
    }
}
