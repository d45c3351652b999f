/*
 * Hosts the notification settings screen. onCreate obtains the view model and registers the
 * fragment as its navigator, and onCreateView binds the view model to the layout. The view model
 * calls back through the navigator for work that needs a Context: opening one of two time-picker
 * dialogs, or showing or cancelling the resident notification. A dialog reports the user's choice
 * through its onResult lambda only when the positive button is pressed. Both dialogs share the
 * single dialog field, which is cleared when a dialog is dismissed and by onPause, which also
 * dismisses any open dialog.
 */
package com.sysazo.local.bus.ui.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.sysazo.infra.LocalPushManager
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.SettingNotificationBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.fragment.util.ViewModelProvidersUtils
import com.sysazo.local.bus.ui.widget.ScrollableTimePicker
import com.sysazo.localpush.notification.ResidentNotification
import com.sysazo.usecase.NotificationSettingUseCase

class SettingNotificationFragment : BaseFragment(), SettingNotificationNavigator {

    private lateinit var viewModel: SettingNotificationViewModel

    /**
     * Holds whichever dialog is currently open. Both show methods overwrite it, and the dismiss
     * listeners and onPause set it back to null.
     */
    private var dialog: MaterialDialog? = null

    override fun getPageName(): String = "通知設定画面"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory lambda runs only when no view model exists yet for this fragment. A view
        // model kept from before a rotation gets this fragment as its navigator below.
        viewModel = ViewModelProvidersUtils.create(this, SettingNotificationViewModel::class.java) {
            val context = requireContext()
            val localPushManager = LocalPushManager(context)
            SettingNotificationViewModel(NotificationSettingUseCase(localPushManager), this)
        }
        viewModel.navigator = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: SettingNotificationBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_setting_notification,
                container,
                false)
        // This is safe because the lateinit viewModel was assigned in onCreate, which always runs
        // before onCreateView.
        binding.setViewModel(viewModel)
        val view: View = binding.root
        setToolbar(view).setTitle(getString(R.string.setting_item_setting_notification))
        return view
    }

    override fun onPause() {
        super.onPause()
        // Closing a dialog this way never calls onResult, since onResult runs only from the
        // positive button.
        dialog?.dismiss()
        dialog = null
    }

    override fun showSettingWeatherNotificationTimeDialog(isChecked: Boolean,
                                                          hour: Int,
                                                          minute: Int,
                                                          onResult: (isChecked: Boolean, hourOfDay: Int, minute: Int) -> Unit) {
        // When the fragment is not attached to a context, no dialog appears and onResult is never
        // called.
        context?.run {
            val view = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_setting_weather_notification_time_picker, this@SettingNotificationFragment.view as ViewGroup?, false)
            val timePicker = view.findViewById<ScrollableTimePicker>(R.id.setting_weather_notification_time_picker).apply {
                isSaveEnabled = true
                setIs24HourView(true)
                set(hour, minute)
            }
            val switch = view.findViewById<SwitchCompat>(R.id.setting_weather_notification_switch).apply {
                this.isChecked = isChecked
            }
            // The filter is visible exactly when the switch is off. The row click listener below
            // keeps this pairing.
            val filter = view.findViewById<View>(R.id.setting_weather_notification_time_picker_filter).apply {
                visibility = if (isChecked) View.GONE else View.VISIBLE
            }
            view.findViewById<View>(R.id.setting_weather_notification_setting_layout).setOnClickListener {
                // Tapping the whole row toggles the switch. For example, if the switch is on, isOn
                // becomes false, the switch turns off and the filter becomes VISIBLE.
                val isOn = !switch.isChecked
                switch.isChecked = isOn
                filter.visibility = if (isOn) View.GONE else View.VISIBLE
            }
            // onPositive reads the switch and the picker at the moment of confirmation, not the
            // hour and minute passed in. The weather time dialog therefore reports any edits the
            // user made.
            dialog = MaterialDialog.Builder(this)
                    .title(R.string.setting_notification_weather_title)
                    .customView(view, false)
                    .positiveText(R.string.common_text_seting)
                    .onPositive { _, _ ->
                        onResult(switch.isChecked, timePicker.settingHour, timePicker.settingMinute)
                    }
                    .dismissListener {
                        // Clears the field however the dialog closes, including the dismiss called
                        // from onPause.
                        dialog = null
                    }
                    .show()
        }
    }

    /**
     * This variant has no switch, so onResult always receives true for isChecked.
     */
    override fun showDefaultSettingWeatherNotificationTimeDialog(hour: Int,
                                                                 minute: Int,
                                                                 onResult: (isChecked: Boolean, hourOfDay: Int, minute: Int) -> Unit) {
        context?.run {
            val view = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_time_picker, this@SettingNotificationFragment.view as ViewGroup?, false)
            val timePicker = view.findViewById<ScrollableTimePicker>(R.id.time_picker).apply {
                isSaveEnabled = true
                setIs24HourView(true)
                set(hour, minute)
            }
            dialog = MaterialDialog.Builder(this)
                    .title(R.string.setting_item_everyday_notification_time)
                    .customView(view, false)
                    .positiveText(R.string.common_text_seting)
                    .onPositive { _, _ ->
                        onResult(true, timePicker.settingHour, timePicker.settingMinute)
                    }
                    .dismissListener {
                        dialog = null
                    }
                    .show()
        }
    }

    override fun showResidentNotification() {
        context?.run {
            ResidentNotification.showNotification(this, "setting_notification")
        }
    }

    override fun hideResidentNotification() {
        context?.run {
            // Cancels the resident notification using only the context, so it runs even when no
            // notification is showing.
            ResidentNotification.cancelNotification(this)
        }
    }

    companion object {

        fun newInstance(): SettingNotificationFragment {
            return SettingNotificationFragment()
        }
    }
}
