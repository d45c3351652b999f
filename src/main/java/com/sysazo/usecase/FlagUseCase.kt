package com.sysazo.usecase

import android.content.Context
import com.sysazo.infra.DrawerInfoPreferences

class FlagUseCase(private val repository: DrawerInfoPreferences) {

    // The drawer's notification appeal banner is shown until one of its buttons sets the flag.
    fun isAppealBannerVisible(context: Context): Boolean {
        return !repository.isDeleteNotificationSettingAppealBanner()
    }

    fun setAppealBannerDeleted(isDeleted: Boolean) {
        repository.setDeleteNotificationSettingAppealBanner(isDeleted)
    }
}
