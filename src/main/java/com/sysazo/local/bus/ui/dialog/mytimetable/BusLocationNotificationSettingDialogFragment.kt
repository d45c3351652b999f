/*
 * Shows a dialog where the user switches a bus-location notification on or off for one saved
 * timetable entry, sets its time and chooses weekday or every-day delivery. newInstance puts the
 * entry id and its first saved notification into the arguments, and lazy properties read them
 * back. When no notification is saved, the defaults are 07:00 and WEEKDAY. onSetView inflates and
 * binds the views, onShow fills them and attaches the listeners, and the positive button saves the
 * choice through RMMyTimetableHandler. onSetView and onShow return early without an id, because
 * onCreate has already dismissed the dialog in that case.
 */
package com.sysazo.local.bus.ui.dialog.mytimetable

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.consts.notification.buslocation.NotificationDateType
import com.sysazo.contents.internaldata.mytimetable.BusLocationNotificationData
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.database.realm.timetable.RMMyTimetableHandler
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment
import com.sysazo.local.bus.ui.dialog.DialogFragmentBuilder
import com.sysazo.local.bus.ui.widget.ScrollableTimePicker
import java.util.Calendar
import java.util.Date

class BusLocationNotificationSettingDialogFragment : BaseDialogFragment() {

    private val handler = RMMyTimetableHandler()

    /**
     * Bundle.getLong returns 0 for a missing key, so this is null only when the arguments bundle
     * itself is null.
     */
    private val targetId by lazy {
        arguments?.getLong(BUNDLE_KEY_MY_TIMETABLE_TARGET_ID)
    }

    /**
     * 現在の設定値を取得します
     */
    private val busLocationNotification by lazy {
        arguments?.getSerializable(BUNDLE_KEY_BUS_LOCATION_NOTIFICATION) as BusLocationNotificationData?
    }

    /**
     * Decides the switch's starting state: a notification is treated as on exactly when one was
     * passed in.
     */
    private val isOnSetting by lazy {
        busLocationNotification != null
    }
    /**
     * Only the hour and minute of this value are read later, in setValueToViewItems.
     */
    private val notificationTime: Date by lazy {
        busLocationNotification?.notificationTime ?: createCalender(7, 0).time
    }

    private val notificationDate by lazy {
        busLocationNotification?.notificationDate ?: NotificationDateType.WEEKDAY
    }

    /**
     * Starts from the current moment and replaces only the hour and minute, so the date, seconds
     * and milliseconds come from now; for example, (7, 0) called at 14:32:15 gives 07:00:15 today.
     */
    private fun createCalender(hour: Int, minute: Int): Calendar {
        return Calendar.getInstance().also {
            it[Calendar.HOUR_OF_DAY] = hour
            it[Calendar.MINUTE] = minute
        }
    }

    private lateinit var switchCompat: SwitchCompat
    private lateinit var picker: ScrollableTimePicker
    private lateinit var radio: RadioGroup

    /**
     *  設定を登録します
     */
    private fun registerSettings() {

        targetId ?: return
        // When the switch is off, the handler receives this list empty.
        val notifications = mutableListOf<BusLocationNotificationData>()

        if (switchCompat.isChecked) {
            // Any checked radio id other than the weekday button maps to EVERYDAY, including -1
            // when no button is checked.
            val notification = BusLocationNotificationData("0",
                    createCalender(picker.settingHour, picker.settingMinute).time,
                    when (radio.checkedRadioButtonId) {
                        R.id.notification_date_weekday -> NotificationDateType.WEEKDAY
                        else -> NotificationDateType.EVERYDAY
                    })
            notifications.add(notification)
        }


        // The dialog closes in the callback whether isSuccess is true or false.
        handler.updateBusLocationNotification(targetId ?: throw NullPointerException(), notifications, object : RMMyTimetableHandler.RMTransactionListener {
            override fun onComplete(isSuccess: Boolean) {
                dismiss()
            }
        })

    }

    /**
     *  TimePickerに値をセットします
     */
    private fun setValueToViewItems() {
        Calendar.getInstance().apply {
            time = notificationTime
        }.let {
            picker.set(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE])
            // This mirrors registerSettings: every date type except EVERYDAY selects the weekday
            // button.
            radio.check(when (notificationDate) {
                NotificationDateType.EVERYDAY -> R.id.notification_date_everyday
                else -> R.id.notification_date_weekday
            })
            switchCompat.isChecked = isOnSetting
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This only happens when newInstance could not write into a null arguments bundle.
        if (targetId == null) {
            Toast.makeText(context, R.string.common_connection_error_data, Toast.LENGTH_SHORT).show()
            dismiss()
            // The fragment is also removed through its own transaction, not only dismissed.
            fragmentManager?.beginTransaction()?.let {
                it.remove(this)
                it.commit()
            }
        }
    }

    override fun onSetView(builder: AlertDialog.Builder?) {
        super.onSetView(builder)

        targetId ?: return

        LayoutInflater.from(context).inflate(R.layout.dialog_fragment_bus_location_notification_setting, null, false).also { view ->
            switchCompat = view.findViewById(R.id.notification_setting_switch)
            picker = view.findViewById(R.id.notification_time_picker)
            // Time is entered in 24-hour form, which matches the HOUR_OF_DAY field used when
            // saving.
            picker.setIs24HourView(true)
            radio = view.findViewById(R.id.notification_date_group)
        }.let {
            builder?.setView(it)
        }
    }

    override fun onShow(dialog: DialogInterface?) {
        super.onShow(dialog)

        targetId ?: return

        // This must run before the listeners below are attached; otherwise filling the picker and
        // radio group would switch the notification on even when none is saved.
        setValueToViewItems()

        val alertDialog = dialog as AlertDialog

        // Changing the time or the day choice switches the notification on, so editing counts as
        // enabling.
        picker.setOnTimeChangedListener { _, _, _ -> if (!switchCompat.isChecked) switchCompat.isChecked = true }
        radio.setOnCheckedChangeListener { _, _ -> if (!switchCompat.isChecked) switchCompat.isChecked = true }
        // The listener returns true, so it consumes every touch and the switch's own handling
        // never runs; the switch toggles once when the finger lifts.
        switchCompat.setOnTouchListener { _, event -> if (event.action == MotionEvent.ACTION_UP) switchCompat.toggle(); true }

        // Setting the listener directly on the button replaces AlertDialog's automatic dismiss, so
        // the dialog stays open until the save callback closes it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            AnalyticsLogger.logEvent(EventSet.LocationNotificationRegister())
            registerSettings()
        }

    }

    override fun getDialogFragmentTag(): String {
        return TAG
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val TAG = "BusLocationNotificationSettingDialogFragment"

        private const val BUNDLE_KEY_MY_TIMETABLE_TARGET_ID = "bundle_key_my_timetable_target_id"
        private const val BUNDLE_KEY_BUS_LOCATION_NOTIFICATION = "bundle_key_bus_location_notification"

        const val REQUEST_CODE_BUS_LOCATION_NOTIFICATION = 300

        @JvmStatic
        fun newInstance(myTimeTable: MyTimetableData): BusLocationNotificationSettingDialogFragment {
            val dialog = object : DialogFragmentBuilder() {
                override fun createDialog(): BaseDialogFragment = BusLocationNotificationSettingDialogFragment()
            }
            // If create() leaves the arguments null, neither value is stored, and onCreate then
            // closes the dialog.
            return (dialog.setPositiveResId(R.string.common_text_seting).create() as BusLocationNotificationSettingDialogFragment).apply {

                arguments?.let {
                    it.putLong(BUNDLE_KEY_MY_TIMETABLE_TARGET_ID, myTimeTable.id)
                }

                // Only the first saved notification is passed to the dialog; later entries in the
                // list are not shown.
                if (myTimeTable.busLocationNotifications.isNotEmpty()) {
                    arguments?.putSerializable(BUNDLE_KEY_BUS_LOCATION_NOTIFICATION, myTimeTable.busLocationNotifications[0])
                }
            }
        }
    }
}
