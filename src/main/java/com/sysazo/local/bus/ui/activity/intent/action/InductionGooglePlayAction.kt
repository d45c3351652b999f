/*
 * Handles the "induction_google_play" intent path by calling the MapActivity's
 * productActionHandler.showInductionGooglePlay, and always reports the intent as handled.
 */
package com.sysazo.local.bus.ui.activity.intent.action

import android.content.Intent

import com.sysazo.local.bus.ui.activity.MapActivity

class InductionGooglePlayAction constructor(
        intent: Intent, private val mapActivity: MapActivity
) : AbstractIntentAction(intent, mapActivity) {

    companion object {
        private const val ACTION_PATH = "induction_google_play"

        @JvmStatic
        fun isAcceptable(path: String): Boolean {
            return path == ACTION_PATH
        }
    }

    override fun execute(): Boolean {
        mapActivity.productActionHandler.showInductionGooglePlay()
        return true
    }
}
