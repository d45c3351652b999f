/*
 * Shows the check-in dialog for one bus stop, which newInstance stores in the arguments. The
 * fragment builds a BusStopCheckInViewModel with node and mesh loaders and registers itself as the
 * model's listener. The model then calls back into it. onCheckInStarted checks premium status,
 * mock location and distance before it asks the model to check in. The other callbacks dismiss the
 * dialog, clear map pins, request a review, show badges and show toast messages.
 */
package com.sysazo.map.dialog.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.CheckInDialogBinding
import com.sysazo.map.helper.MapHelper
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.checkin.BadgeInformation
import com.sysazo.net.loader.CheckInNodeLoader
import com.sysazo.net.loader.CheckInNodeMeshLoader
import com.sysazo.usecase.CheckInHelper
import com.sysazo.util.LocationUtils
import com.sysazo.util.NotificationHelper
import com.sysazo.util.PremiumStatus

/**
 * チェックインダイアログ.
 */
class CheckInDialogFragment : BaseMapDialogFragment(), BusStopCheckInViewModel.CheckInListener {

    /**
     * The cast throws if the arguments are missing, so the fragment must be created through
     * newInstance.
     */
    private val busStopData: BusStopData by lazy {
        arguments?.getSerializable(KEY_CHECK_IN_NODE) as BusStopData
    }

    /**
     * The factory runs only when no view model exists yet for this fragment. Both loaders use the
     * same contents URL, and this fragment is the first listener.
     */
    private val viewModel: BusStopCheckInViewModel by viewModels {
        val context = requireContext()
        val nodeLoader = CheckInNodeLoader(context, NetworkConfig.getContentsUrl(requireContext()))
        val meshLoader = CheckInNodeMeshLoader(requireContext(), NetworkConfig.getContentsUrl(requireContext()))
        BusStopCheckInViewModel.ViewModelFactory(nodeLoader, meshLoader, busStopData, this)
    }

    // ViewModelを注入してCheckInDialogを作成する
    private fun createView(): View {
        // Called from onCreateDialog, before the fragment has a view, so the parent is null and
        // the binding is not attached to it.
        return CheckInDialogBinding.inflate(
                LayoutInflater.from(context),
                view as? ViewGroup,
                false
        ).apply { setModel(viewModel) }
                .apply { lifecycleOwner = this@CheckInDialogFragment }
                .root
    }

    // ダイアログを削除する
    override fun onCheckInFinished() {
        // Also reached when the premium check fails.
        dismiss()
    }

    override fun onCheckInStarted() {
        // A missing MapHelper or context shows the common error image with no message instead of
        // throwing.
        val mapHelper = MapHelper.fromActivity(activity) ?: run {
            viewModel.showError(null, R.drawable.check_in_error_common)
            return
        }

        val context = context ?: run {
            viewModel.showError(null, R.drawable.check_in_error_common)
            return
        }

        // プレミアム担っているか確認
        if (!PremiumStatus.refreshPremium(context)) {
            // 無い場合はダイアログを非表示にする
            MapHelper.fromActivity(activity)?.clearBusStopSelection()
            // The selection is cleared before the dialog is dismissed, and no error is shown in
            // this case.
            onCheckInFinished()
            return
        }

        // 疑似位置情報の場合はエラーを表示する
        if (!LocationUtils.isMockLocationDisabled(context)) {
            // The error is shown only when mock locations are on and a location is available.
            // Otherwise the distance check still runs.
            if (mapHelper.isLocationAvailable) {
                // Returning here skips the distance check entirely.
                viewModel.showError(
                        context.getString(R.string.check_in_mock_location_error),
                        R.drawable.check_in_error_common
                )
                return
            }
        }

        // The distance is checked with 300f as the limit in LocationUtils' units. A stop 250 away
        // goes on to checkIn, and one 400 away gets the out-of-range error.
        val geoLocation = mapHelper.lastLocation
        val nodeGeoLocation = LocationUtils.toGeoLocation(busStopData.coord)
        if (LocationUtils.isWithinDistance(geoLocation, nodeGeoLocation, 300f)) {
            // The result comes back through the listener callbacks below.
            viewModel.checkIn()
        } else {
            viewModel.showError(
                    context.getString(R.string.check_in_location_error),
                    R.drawable.check_in_error_out_of_range
            )
        }
    }

    /**
     * Runs after a successful check-in and removes the spots drawn on the map.
     */
    override fun onCheckInSucceeded() {
        // ピンを削除
        MapHelper.fromActivity(activity)?.clearMapSpots()
    }

    override fun onCheckInUpdated() {
        // レビュー依頼
        context?.run {
            // The count is incremented before isFifthCheckIn is checked, so the check includes this
            // update.
            CheckInHelper.incrementCheckInCount(this)
            // CheckInHelper decides, after the increment, whether this update triggers the review
            // request.
            if (CheckInHelper.isFifthCheckIn(this)) {
                activity?.run { SmartpassLinks.requestAppReview(this) }
            }
        }
    }

    /**
     * Shows one notification per badge, in list order. An empty list shows nothing, and nothing is
     * shown once the fragment is detached.
     */
    override fun onBadgesReceived(badgeInformation: List<BadgeInformation>) {
        context?.run {
            for (badge in badgeInformation) {
                NotificationHelper.showBadge(this, badge)
            }
        }
    }

    /**
     * messageId is a string resource id, so Toast looks up the text.
     */
    override fun onCheckInMessage(messageId: Int) {
        context?.run {
            Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs on every dialog creation, including after a rotation that kept the same model.
        viewModel.loadNode()
        // A model kept over a rotation was built with the old dialog; this one becomes its listener.
        viewModel.listener = this
        // Logs a screen event each time the dialog is built.
        AnalyticsLogger.logParamEvent(AnalyticsEvent.CheckinDialogScreen())
        return AlertDialog.Builder(requireContext())
                .setView(createView())
                .create()
    }

    companion object {
        private const val KEY_CHECK_IN_NODE = "key_check_in_node"

        /**
         * The bus stop is stored as a Serializable, and busStopData reads it back with
         * getSerializable under the same key.
         */
        fun newInstance(busStopData: BusStopData): CheckInDialogFragment = CheckInDialogFragment().apply {
            arguments = bundleOf(KEY_CHECK_IN_NODE to busStopData)
        }
    }
}
