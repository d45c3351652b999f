/*
 * Upgrades notification settings once per stored migration version. isMigrationNeeded reads
 * MigrationPreferences straight from a Context. startMigration applies the steps for the recorded
 * version through NotificationSettingUseCase and then records 86, so a later check finds nothing
 * left to do.
 */
package com.sysazo.usecase

import android.content.Context
import com.sysazo.infra.MigrationPreferences
import io.reactivex.Completable

class SettingMigrationUseCase(
        private val repository: MigrationPreferences,
        private val settingNotificationUseCase: NotificationSettingUseCase
) {

    companion object {
        /**
         * Builds its own MigrationPreferences, so it works without an instance; true for any
         * recorded version below 86.
         */
        fun isMigrationNeeded(context: Context): Boolean {
            val migrationPreferences = MigrationPreferences(context)
            return migrationPreferences.getLastMigratedVersionCode() < 86
        }
    }

    fun startMigration(): Completable {
        // The body runs synchronously on whichever thread subscribes.
        return Completable.create {
            val migratedVersionCode = repository.getLastMigratedVersionCode()
            // -1 means no migration has been recorded yet
            if (migratedVersionCode == -1) {
                settingNotificationUseCase.scheduleResidentAuthUpdate()
            }
            // This also covers -1, so a fresh install gets the resident auth update as well as
            // these three enable calls.
            if (migratedVersionCode <= 77) {
                settingNotificationUseCase.setBusCompanyPushEnabled(true)
                settingNotificationUseCase.setWeatherPushEnabled(true)
                settingNotificationUseCase.setWeatherAlertPushEnabled(true)

                if (settingNotificationUseCase.isResidentPushEnabled()) {
                    settingNotificationUseCase.rescheduleCyclePushAlarms()
                    settingNotificationUseCase.scheduleRevisionPush()
                }
            }

            // Written whichever branches ran, so running it twice repeats nothing.
            repository.setLastMigratedVersionCode(86)
            it.onComplete()
        }
    }
}
