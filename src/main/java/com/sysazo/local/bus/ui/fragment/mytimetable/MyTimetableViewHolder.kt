/*
 * Renders one saved-timetable row in a RecyclerView: the stop name, up to two upcoming departures
 * or a status message, a bus location status area, a diagram revision button and a link-status
 * warning. onBindViewHolder stores the item and hides most of the togglable views. It then runs
 * setupTimetable, setupBusLocationLayout, setupDiagramRevisionLayout and setupButtonSpaceLayout in
 * that order, and the last step reads the visibilities the earlier steps left behind. Click
 * listeners are attached once in init and read the data field at click time, so each tap acts on
 * whatever item was bound last. Every user action is forwarded to MyTimetableViewHolderListener.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sysazo.contents.internaldata.approaching.ApproachingStatus
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.contents.internaldata.mytimetable.MyTimetableDataState
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.timetable.BusInformation
import com.sysazo.net.entity.timetable.DiagramData
import com.sysazo.net.entity.timetable.LinkIdStatusData

class MyTimetableViewHolder(itemView: View,
                            private val listener: MyTimetableViewHolderListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by onBindViewHolder with a non-null item. Every click listener reads it, so a tap
     * before the first such bind throws UninitializedPropertyAccessException.
     */
    private lateinit var data: MyTimetableData
    private val messageLayout = itemView.findViewById<View>(R.id.bus_message_layout) as TextView
    /**
     * These are the outer containers of the two departure rows. setDataInfo wraps the same views
     * in local TimetableInfo objects with the same names, which is why it writes visibility
     * through this.
     */
    private val infoFirst: View = itemView.findViewById(R.id.first_bus_info)
    private val infoSecond: View = itemView.findViewById(R.id.second_bus_info)
    private val busStopName = itemView.findViewById<View>(R.id.bus_stop_name) as TextView
    private val busLocationNotificationButton = itemView.findViewById<View>(R.id.bus_location_notification_bell) as ImageView
    private val infoButtonArea: View = itemView.findViewById(R.id.info_button_area)
    private val busLocationButton: View = itemView.findViewById(R.id.bus_location_button)
    private val busLocationText = itemView.findViewById<View>(R.id.bus_location_text) as TextView
    private val busLocationMinutes = itemView.findViewById<View>(R.id.bus_location_minutes) as TextView
    private val diagramRevisionButton = itemView.findViewById<View>(R.id.diagram_revision_button) as Button
    private val space: View = itemView.findViewById(R.id.button_space)
    private val progressBar: View = itemView.findViewById(R.id.progress_bar)
    private val buttonProgressBar: View = itemView.findViewById(R.id.button_progress_bar)
    private val linkErrorHasLayout: View = itemView.findViewById(R.id.bus_has_link_error_layout)
    private val context = itemView.context

    init {
        // 自身
        itemView.findViewById<View>(R.id.frame).setOnClickListener {
            // When every link status is NOT_EXISTS there is no timetable to open, so a row tap
            // goes to link editing instead.
            if (LinkIdStatusData.isAllSameLinkStatus(data.linkIdStatuses, LinkIdStatusData.LinkIdStatus.NOT_EXISTS)) {
                listener.onClickLinkEditButton(data)
                return@setOnClickListener
            }
            listener.onClickMyTimetable(data)
        }

        // ベルボタン
        busLocationNotificationButton.setOnClickListener {
            listener.onClickBusLocationNotification(data)
        }

        // メニューボタン
        itemView.findViewById<View>(R.id.menu).setOnClickListener { view -> listener.onClickMenu(view, data) }

        // バス位置ボタン
        busLocationButton.setOnClickListener {
            // Taps are ignored while all links are under maintenance, which matches the
            // maintenance-only text that setupBusLocationLayout shows in that case.
            if (!LinkIdStatusData.isAllSameLinkStatus(data.linkIdStatuses, LinkIdStatusData.LinkIdStatus.BUS_LOCATION_UNDER_MAINTENANCE)) {
                listener.onClickBusLocation(data)
            }
        }

        // ダイヤ改正ボタン
        diagramRevisionButton.setOnClickListener {
            // The URL is resolved when the tap happens, from the currently bound item, rather than
            // being cached at bind time.
            val diagramRevisionUrl = data.getRevisionDetailUrl(context)
            listener.onClickDiagramRevision(diagramRevisionUrl)
        }

        // リンクID全未設定
        itemView.findViewById<View>(R.id.bus_link_setting_button).setOnClickListener {
            listener.onClickLinkEditButton(data)
        }
    }

    private fun getColor(@ColorRes colorResId: Int): Int = ContextCompat.getColor(context, colorResId)

    private fun getDimension(@DimenRes dimenResId: Int): Float = itemView.resources.getDimension(dimenResId)

    /**
     * Resolves the string resource and delegates to the String overload further down, so both
     * paths apply text and size the same way.
     */
    private fun setBusLocationButtonText(@StringRes resId: Int, @DimenRes dimenResId: Int) {
        val text = context.getString(resId)
        setBusLocationButtonText(text, dimenResId)
    }

    /**
     * Called only for SEARCH_SUCCESS. When diagram is null it returns without changes, so both
     * departure rows stay GONE from the reset in onBindViewHolder.
     */
    private fun setDataInfo() {
        if (data.diagram == null) {
            return
        }

        // Building a TimetableInfo clears the row's time, route text and markers and applies its
        // color. The first row uses the main dark color and the second uses the sub color.
        val infoFirst = TimetableInfo(itemView.findViewById(R.id.first_bus_info), R.color.text_color_dark)
        val infoSecond = TimetableInfo(itemView.findViewById(R.id.second_bus_info), R.color.text_color_dark_sub)

        val diagram = data.getLatestDiagram(2)

        // The number of entries picks the layout. Zero entries shows the last-bus-passed message,
        // one entry fills only the first row, and any larger count fills both rows from the first
        // two entries.
        when (diagram.size) {
            1 -> {
                infoFirst.nextTime.text = diagram[0].time
                setInfoName(diagram[0], infoFirst)
                setProperty(diagram[0], infoFirst.startingBusStop, infoFirst.nextProperty, infoFirst.space)

                this.infoFirst.visibility = View.VISIBLE
                this.infoSecond.visibility = View.GONE
            }
            0 -> {
                // 終バス通過時
                showMessageLayout(R.string.timetable_last_bus_passed, R.drawable.contents_ic_my_timetable_ended_bus)

                this.infoFirst.visibility = View.GONE
                this.infoSecond.visibility = View.GONE
            }
            else -> {
                infoFirst.nextTime.text = diagram[0].time
                infoSecond.nextTime.text = diagram[1].time

                setInfoName(diagram[0], infoFirst)
                setInfoName(diagram[1], infoSecond)

                setProperty(diagram[0], infoFirst.startingBusStop, infoFirst.nextProperty, infoFirst.space)
                setProperty(diagram[1], infoSecond.startingBusStop, infoSecond.nextProperty, infoSecond.space)

                this.infoFirst.visibility = View.VISIBLE
                this.infoSecond.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the route label. For example, a line "12" with destination "Central" becomes
     * "12｜Central", joined with a full-width bar. An empty line name yields just the destination.
     */
    private fun setInfoName(diagramData: DiagramData, info: TimetableInfo) {
        val line = diagramData.lineName

        val destination = diagramData.getDisplayDestinationName(itemView.resources)

        if (line.isEmpty()) {
            // 系統が空の場合は行き先のみ
            info.routeDirection.text = destination
        } else {
            // 系統と行き先を連結
            info.routeDirection.text = TextUtils.join("｜", arrayOf(line, destination))
        }
    }

    /**
     * Shows the starting-stop marker from isStartingNode. The property label is chosen in priority
     * order: last and midnight together, then last, then midnight, otherwise hidden. Only the two
     * last-bus variants set the text color to green.
     */
    private fun setProperty(diagramData: DiagramData, startBusStop: View, property: TextView, space: View) {
        val busProperty = diagramData.property
        startBusStop.visibility = if (busProperty.isStartingNode) View.VISIBLE else View.GONE

        if (busProperty.isLastBus && busProperty.isMidnightBus) {
            property.visibility = View.VISIBLE
            property.setText(R.string.timetable_last_midnight)
            property.setTextColor(getColor(R.color.text_color_green))
        } else if (busProperty.isLastBus) {
            property.visibility = View.VISIBLE
            property.setText(R.string.timetable_last)
            property.setTextColor(getColor(R.color.text_color_green))
        } else if (busProperty.isMidnightBus) {
            property.visibility = View.VISIBLE
            property.setText(R.string.timetable_midnight)
        } else {
            property.visibility = View.GONE
        }

        // 始発、属性のどちらも非表示ならスペースを消す
        if (startBusStop.visibility == View.GONE && property.visibility == View.GONE) {
            space.visibility = View.GONE
        } else {
            space.visibility = View.VISIBLE
        }
    }

    /**
     * Items without bus location leave the whole button area GONE, as reset in onBindViewHolder.
     */
    private fun setupBusLocationLayout(data: MyTimetableData) {
        if (!data.hasBusLocation()) {
            return
        }

        // バス位置に必要なViewの表示
        infoButtonArea.visibility = View.VISIBLE

        // While loading, only the small spinner is shown; the button, text and bell stay hidden
        // and the minutes are skipped.
        if (data.approachingBeforeStatus == ApproachingStatus.LOADING) {
            // ローディング時はProgressBarのみ
            buttonProgressBar.visibility = View.VISIBLE
            return
        }

        buttonProgressBar.visibility = View.GONE
        busLocationButton.visibility = View.VISIBLE
        busLocationText.visibility = View.VISIBLE
        busLocationNotificationButton.visibility = View.VISIBLE

        // 通知ON, OFFで変更
        if (data.busLocationNotifications.isEmpty()) {
            busLocationNotificationButton.setImageResource(R.drawable.vector_ic_alarm_off_24dp)
        } else {
            busLocationNotificationButton.setImageResource(R.drawable.vector_ic_alarm_24dp)
        }

        // This check runs before the status switch, so maintenance on all links overrides any
        // approaching status or remaining minutes.
        if (LinkIdStatusData.isAllSameLinkStatus(data.linkIdStatuses, LinkIdStatusData.LinkIdStatus.BUS_LOCATION_UNDER_MAINTENANCE)) {
            // メンテナンス時はメンテナンス文言のみ表示
            setBusLocationButtonText(R.string.bus_location_maintenance, R.dimen.my_timetable_location_text_size)
            return
        }

        when (data.approachingBeforeStatus) {
            ApproachingStatus.APPROACHING -> {
                // approachingBeforeIndex fills the format argument of the ahead message, so an
                // index of 3 is inserted into the text as 3.
                val busLocationText = context.getString(R.string.bus_location_ahead_message, data.approachingBeforeIndex)
                setBusLocationButtonText(busLocationText, R.dimen.my_timetable_location_text_size)
            }
            ApproachingStatus.NINE_AHEAD -> {
                setBusLocationButtonText(R.string.bus_location_nine_ahead_message_short, R.dimen.my_timetable_location_text_size)
            }
            ApproachingStatus.SEARCH_ERROR -> {
                // The search error text uses the smaller xxsmall size, while every other status
                // uses the regular location text size.
                setBusLocationButtonText(R.string.common_search_error, R.dimen.text_size_xxsmall)
            }
            ApproachingStatus.MAINTENANCE -> {
                setBusLocationButtonText(R.string.bus_location_maintenance, R.dimen.my_timetable_location_text_size)
            }
            ApproachingStatus.NONE -> {
                setBusLocationButtonText(R.string.bus_location_none_short, R.dimen.my_timetable_location_text_size)
            }
            // A null status shows the same text as NONE. Any value not listed leaves the text
            // unchanged; LOADING cannot reach this point because it returned earlier.
            null -> {
                setBusLocationButtonText(R.string.bus_location_none_short, R.dimen.my_timetable_location_text_size)
            }
            else -> {
                // Do Nothing.
            }
        }

        val minutes = data.remainingMinutes
        // Minutes appear only when positive. Zero or negative values keep the view GONE from the
        // bind reset.
        if (minutes > 0) {
            busLocationMinutes.text = context.getString(R.string.bus_location_remaining_minutes, minutes)
            busLocationMinutes.visibility = View.VISIBLE
        }
    }

    private fun setupButtonSpaceLayout() {
        // The spacer shows only when exactly one of the two buttons is visible. For example, a
        // visible location button with a GONE revision button shows it, while both visible or both
        // GONE hides it. This must run after the two setup steps that set those visibilities.
        space.visibility = if (busLocationButton.visibility != diagramRevisionButton.visibility) View.VISIBLE else View.GONE
    }

    /**
     * ダイヤ改正ボタンの表示を設定する.
     *
     * @param data データ
     */
    private fun setupDiagramRevisionLayout(data: MyTimetableData) {
        // The text is cleared first so a reused row never keeps the previous item's label while
        // the button is hidden.
        diagramRevisionButton.text = ""
        val diagramRevisions = data.diagramRevisions
        if (diagramRevisions.isEmpty()) {
            diagramRevisionButton.visibility = View.GONE
            return
        }

        // Only the first revision is considered. Its message decides whether the button is shown,
        // but the button displays getRevisionDisplayMessage instead.
        val message = diagramRevisions[0].getMessage(context)

        if (message.isEmpty()) {
            diagramRevisionButton.visibility = View.GONE
        } else {
            // The shared button area is made visible here too, so a revision alone shows the area
            // even when the item has no bus location.
            infoButtonArea.visibility = View.VISIBLE
            diagramRevisionButton.visibility = View.VISIBLE
            diagramRevisionButton.text = diagramRevisions[0].getRevisionDisplayMessage(context)
        }
    }

    private fun setupTimetable(data: MyTimetableData) {
        // The LOADING state shows the row spinner and returns early, so the spinner-hiding line
        // and the link-warning checks run only for the other states.
        when (data.timetableDataState) {
            MyTimetableDataState.LOADING -> {
                progressBar.visibility = View.VISIBLE
                return
            }
            MyTimetableDataState.SEARCH_SUCCESS -> setDataInfo()
            MyTimetableDataState.OUT_OF_SEARVICE -> showMessageLayout(R.string.timetable_out_of_service_today, R.drawable.contents_ic_my_timetable_no_bus)
            MyTimetableDataState.NOT_EXISTS -> showMessageLayout(R.string.my_timetable_all_link_error, R.drawable.contents_ic_my_timetable_ended_bus_all_link_error)
            MyTimetableDataState.SEARCH_ERROR -> showMessageLayout(R.string.common_connection_error_full_text, R.drawable.contents_ic_my_timetable_search_error)
            else -> {
            }
        }

        progressBar.visibility = View.GONE

        // If every link status is NOT_EXISTS, the full missing-link text is shown. If only some
        // are NOT_EXISTS, the partial message is shown. Otherwise the warning stays hidden.
        if (LinkIdStatusData.isAllSameLinkStatus(data.linkIdStatuses, LinkIdStatusData.LinkIdStatus.NOT_EXISTS)) {
            // リンクID全未設定
            val linkSettingText = itemView.findViewById<View>(R.id.bus_link_setting_text) as TextView
            linkSettingText.setText(R.string.my_timetable_all_link_error)
            linkErrorHasLayout.visibility = View.VISIBLE
        } else if (LinkIdStatusData.hasLinkStatus(data.linkIdStatuses, LinkIdStatusData.LinkIdStatus.NOT_EXISTS)) {
            // リンクID一部未設定
            val linkSettingText = itemView.findViewById<View>(R.id.bus_link_setting_text) as TextView
            linkSettingText.setText(R.string.my_timetable_has_link_error_message)
            linkErrorHasLayout.visibility = View.VISIBLE
        } else {
            linkErrorHasLayout.visibility = View.GONE
        }
    }

    /**
     * Places the icon at the left of the message text, sized to its intrinsic bounds, with no
     * other drawables.
     */
    private fun showMessageLayout(@StringRes resId: Int, @DrawableRes iconResId: Int) {
        messageLayout.setText(resId)
        messageLayout.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
        messageLayout.visibility = View.VISIBLE
    }

    fun onBindViewHolder(data: MyTimetableData?) {
        // A null item is ignored, so the row keeps whatever it showed for the previous item.
        data ?: return
        this.data = data

        // The reset hides every view that a later step may show conditionally. This prevents a
        // recycled row from carrying state over from another item.
        messageLayout.visibility = View.GONE

        // ポール名
        val busStopData = data.busStopData
        busStopName.text = busStopData.name

        infoFirst.visibility = View.GONE
        infoSecond.visibility = View.GONE
        infoButtonArea.visibility = View.GONE
        buttonProgressBar.visibility = View.GONE
        busLocationNotificationButton.visibility = View.GONE
        busLocationButton.visibility = View.GONE
        busLocationText.visibility = View.GONE
        busLocationMinutes.visibility = View.GONE
        linkErrorHasLayout.visibility = View.GONE

        setupTimetable(data)

        setupBusLocationLayout(data)

        setupDiagramRevisionLayout(data)

        setupButtonSpaceLayout()
    }

    private fun setBusLocationButtonText(text: String, @DimenRes dimenResId: Int) {
        busLocationText.text = text
        // getDimension already returns pixels scaled for the device, so the size is applied as px
        // to avoid scaling it a second time.
        busLocationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(dimenResId))
    }

    /**
     * The host implements this to receive the row's user actions together with the bound item or
     * the resolved URL.
     */
    interface MyTimetableViewHolderListener {

        fun onClickBusInformation(info: BusInformation)

        /**
         * 位置情報ボタンのクリック
         *
         * @param data マイ時刻表
         */
        fun onClickBusLocation(data: MyTimetableData)

        fun onClickDiagramRevision(url: String)

        fun onClickMenu(view: View, data: MyTimetableData)

        fun onClickMyTimetable(data: MyTimetableData)

        fun onClickBusLocationNotification(data: MyTimetableData)

        fun onClickLinkEditButton(data: MyTimetableData)
    }

    /**
     * Declared inner so its init can call the outer getColor with the holder's context.
     */
    inner class TimetableInfo(view: View, @ColorRes colorResId: Int) {
        var nextTime: TextView = view.findViewById<View>(R.id.next_time) as TextView
        var routeDirection: TextView = view.findViewById<View>(R.id.route_and_direction) as TextView
        var startingBusStop: View = view.findViewById(R.id.starting_bus_stop)
        var nextProperty: TextView = view.findViewById<View>(R.id.property) as TextView
        var space: View = view.findViewById(R.id.active_space)

        /**
         * Clears leftover content in the reused views before setDataInfo fills them, and colors
         * both the time and route text with the row's color.
         */
        init {
            nextTime.text = ""
            routeDirection.text = ""
            startingBusStop.visibility = View.GONE
            nextProperty.visibility = View.GONE
            routeDirection.setTextColor(getColor(colorResId))
            nextTime.setTextColor(getColor(colorResId))
        }
    }
}
