/*
 * Runs a settings migration while this screen is in the foreground, then opens
 * MainTaskRootActivity and closes itself once the migration emits. Each onResume builds
 * MigrationPreferences, LocalPushManager and NotificationSettingUseCase, hands them to a new
 * SettingMigrationUseCase and subscribes to startMigration. onPause releases that subscription, so
 * a migration that has not emitted before pausing is started again on the next resume.
 */
package com.sysazo.local.bus.ui.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.sysazo.infra.LocalPushManager
import com.sysazo.infra.MigrationPreferences
import com.sysazo.usecase.NotificationSettingUseCase
import com.sysazo.usecase.SettingMigrationUseCase
import com.sysazo.util.binding.disposeIfNeeded
import io.reactivex.disposables.Disposable

class MigrationActivity : AppCompatActivity() {
    /**
     * Holds the live subscription so that onPause and startNextActivity can release it; it is null
     * when none is held.
     */
    private var disposable: Disposable? = null

    override fun onPause() {
        super.onPause()
        disposable.disposeIfNeeded()
        disposable = null
    }

    override fun onResume() {
        super.onResume()

        val migrationPreferences = MigrationPreferences(this.baseContext)
        val localPushManager = LocalPushManager(this.baseContext)
        val notificationSettingUseCase = NotificationSettingUseCase(localPushManager)

        disposable = SettingMigrationUseCase(migrationPreferences, notificationSettingUseCase)
            .startMigration()
            .subscribe {
                startNextActivity()
            }
    }

    private fun startNextActivity() {
        disposable.disposeIfNeeded()
        disposable = null

        val intent = Intent(this, MainTaskRootActivity::class.java)
        startActivity(intent)
        finish()
    }

    companion object {
        @JvmStatic
        fun isNeedMigration(context: Context): Boolean {
            return SettingMigrationUseCase.isMigrationNeeded(context)
        }
    }
}
