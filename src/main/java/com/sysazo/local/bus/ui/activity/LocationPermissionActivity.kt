/*
 * Walks the user through location access after they tap next. It requests fine and coarse
 * location, plus background location when SmartpassLinks.isFeatureEnabled() holds and
 * SdkVersion.atLeastApi30 is false. It then checks the high-accuracy location settings, may show
 * the system resolution dialog, and opens MainTaskRootActivity. Permission results come back
 * through the dispatcher's extension onRequestPermissionsResult, which calls the init and denied
 * methods. Progress is kept in requestState, and startNextActivity acts only while isResumed is
 * true, so a state reached while paused is acted on in onResume. Denial and completion both end in
 * MainTaskRootActivity.
 */
package com.sysazo.local.bus.ui.activity

import android.Manifest
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.AppUtils
import com.sysazo.util.LocationUtils
import com.sysazo.util.SdkVersion
import permissions.dispatcher.PermissionUtils

class LocationPermissionActivity : AppCompatActivity() {
    /**
     * True only between onResume and onPause. startNextActivity reads it so the next screen is
     * never started from a paused activity.
     */
    private var isResumed: Boolean = false
    private var requestState: RequestState = RequestState.PERMISSION

    /**
     * PERMISSION and SETTING make onResume wait, for the tap on next or for the resolution
     * dialog's result. PERMISSION_DENY and COMPLETED make onResume leave for MainTaskRootActivity.
     */
    private enum class RequestState {
        PERMISSION,
        PERMISSION_DENY,
        SETTING,
        COMPLETED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_permission)
        AnalyticsLogger.logEvent(EventSet.PermissionsDisplay())
        AppUtils.clearRequireLocationPermission(this)
        findViewById<View>(R.id.next).setOnClickListener {
            AnalyticsLogger.logEvent(EventSet.PermissionsNext())
            AnalyticsLogger.logEvent(EventSet.LocationPermissionDisplay())
            // On API 30 and above, or with the feature off, only fine and coarse location are
            // requested.
            if (SmartpassLinks.isFeatureEnabled() && !SdkVersion.atLeastApi30) {
                initBackgroundLocationSettingsWithPermissionCheck()
            } else {
                initLocationSettingsWithPermissionCheck()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resolves to the two-argument extension in
        // LocationPermissionActivityPermissionsDispatcher, which picks the handler by request
        // code.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Runs the same steps as initLocationSettings, and is reached once all three permissions,
     * background included, are granted.
     */
    fun initBackgroundLocationSettings() {
        AnalyticsLogger.logEvent(EventSet.LocationPermissionAgree())
        AnalyticsLogger.logEvent(EventSet.LocationPermitAllow())
        showLocationSettingDialog()
    }

    fun initLocationSettings() {
        AnalyticsLogger.logEvent(EventSet.LocationPermissionAgree())
        AnalyticsLogger.logEvent(EventSet.LocationPermitAllow())
        showLocationSettingDialog()
    }

    fun deniedPermissionForLocation() {
        AnalyticsLogger.logEvent(EventSet.LocationPermissionDisagree())
        // Only records the state; onResume then sees PERMISSION_DENY and moves on.
        requestState = RequestState.PERMISSION_DENY
        AnalyticsLogger.logEvent(EventSet.LocationPermitDeny())
    }

    fun deniedBackgroundLocationPermissionForLocation() {
        // If hasSelfPermissions holds for fine and coarse location, a background refusal is handled like
        // agreement and the settings check continues.
        if (PermissionUtils.hasSelfPermissions(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            AnalyticsLogger.logEvent(EventSet.LocationPermissionAgree())
            AnalyticsLogger.logEvent(EventSet.LocationPermitAllow())
            showLocationSettingDialog()
        } else {
            // Foreground location is missing too, so this is handled as a full denial.
            AnalyticsLogger.logEvent(EventSet.LocationPermissionDisagree())
            requestState = RequestState.PERMISSION_DENY
        }
    }

    private fun showLocationSettingDialog() {
        if (LocationUtils.isLocationModeOn(this)) {
            // 位置情報の設定が既にオンになっていれば終了
            requestState = RequestState.COMPLETED
            // If the activity is paused, this returns without acting, and onResume finishes the
            // move from the COMPLETED state.
            startNextActivity()
            return
        }
        // High accuracy is the mode the settings check asks the device to satisfy.
        val request: LocationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        val locationSettingsRequest = LocationSettingsRequest.Builder().addLocationRequest(request).build()
        // The result arrives asynchronously; COMPLETED set in this listener moves on at once while
        // resumed, and otherwise at the next onResume or back press.
        LocationServices.getSettingsClient(this)
            .checkLocationSettings(locationSettingsRequest)
            .addOnCompleteListener { task ->
                try {
                    task.getResult(ApiException::class.java)
                    requestState = RequestState.COMPLETED
                } catch (e: ApiException) {
                    if (e.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // SETTING is set before the dialog starts so onResume keeps waiting.
                            // onActivityResult with LOCATION_SETTINGS_DIALOG_REQUEST_CODE then
                            // sets COMPLETED, and the next onResume leaves.
                            requestState = RequestState.SETTING
                            val resolvable = e as ResolvableApiException
                            resolvable.startResolutionForResult(
                                this,
                                LOCATION_SETTINGS_DIALOG_REQUEST_CODE
                            )
                        } catch (ignore: IntentSender.SendIntentException) {
                            // If the dialog cannot be started or the exception is not resolvable,
                            // the flow moves on without it.
                            requestState = RequestState.COMPLETED
                        } catch (ignore: ClassCastException) {
                            requestState = RequestState.COMPLETED
                        }
                    } else {
                        // Any other status code, such as SETTINGS_CHANGE_UNAVAILABLE, also skips
                        // the dialog.
                        requestState = RequestState.COMPLETED
                    }
                }
                // Only COMPLETED navigates here; SETTING waits for the dialog's result.
                if (requestState == RequestState.COMPLETED) {
                    startNextActivity()
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Other request codes leave requestState unchanged.
            LOCATION_SETTINGS_DIALOG_REQUEST_CODE -> {
                // 設定画面の結果に依存しない
                requestState = RequestState.COMPLETED
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        when (requestState) {
            RequestState.COMPLETED -> {
                startNextActivity()
            }
            RequestState.PERMISSION -> {
            }
            RequestState.PERMISSION_DENY -> {
                startNextActivity()
            }
            RequestState.SETTING -> {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    private fun startNextActivity() {
        if (!isResumed) {
            return
        }

        startActivity(Intent(this, MainTaskRootActivity::class.java))
        // Zero animation resources turn off the transition animation.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onBackPressed() {
        // Back does not call super. It leaves for MainTaskRootActivity in any state, skipping any
        // pending permission or settings step, and does nothing while paused.
        startNextActivity()
    }

    companion object {
        /**
         * Passed to startResolutionForResult and matched in onActivityResult.
         */
        private const val LOCATION_SETTINGS_DIALOG_REQUEST_CODE = 200
    }
}
