/*
 * Lists the user's saved timetables so that one can be chosen for a home-screen widget, then asks
 * for a light or dark color and passes both to the host activity's handler. Timetables are read
 * through a timetable handler that is opened lazily and closed when the view is destroyed. For
 * widget providers whose layout type is bus-location only, the list is filtered to timetables that
 * have bus location. Tapping a row goes from the view holder's click listener to
 * onTimetableUpdated, which opens the color dialog. When there is nothing to list, dialogs offer a
 * spot search or editing, or cancel the setting through the activity handler.
 */
package com.sysazo.appwidget.bus.mytimetable.timetable.ui

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetActivity
import com.sysazo.consts.ResultReturnType
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.contents.internaldata.spot.SpotSearchOptions
import com.sysazo.database.realm.timetable.RMMyTimetableHandler
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.intent.action.FunctionAction
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.util.PremiumStatus

/**
 * The fragment is its own TimetableUpdateListener: it passes itself to the adapter, which hands it
 * to every view holder it creates.
 */
class WidgetTimetableSelectFragment : BaseFragment(), TimetableUpdateListener {

    companion object {
        fun newInstance() = WidgetTimetableSelectFragment()
    }

    /**
     * Set in onCreate; every dialog and handler call below relies on it.
     */
    private lateinit var widgetActivity: MyTimetableWidgetActivity
    private lateinit var editAdapter: TimetableAdapter
    /**
     * Opened on the first load and closed and cleared in onDestroyView, so a recreated view opens
     * a new one.
     */
    private var timetableHandler: RMMyTimetableHandler? = null

    private class TimetableViewHolder(baseView: View,
                                      listener: TimetableUpdateListener)
        : RecyclerView.ViewHolder(baseView) {

        /**
         * Cached so that bind can inflate one info row per rail road without looking up an
         * inflater again.
         */
        private val inflater = LayoutInflater.from(baseView.context)
        /**
         * Written only by bind, so a click reports whatever the holder last showed, which may be
         * null.
         */
        var timetable: MyTimetableData? = null
            private set

        init {
            baseView.setOnClickListener {
                listener.onTimetableUpdated(timetable)
            }
        }

        /**
         * Prefers companyName plus the bracketed short name. Otherwise it joins the non-empty
         * company names with "/" and adds the brackets; for example, names "A", "" and "B" give
         * "A/B" plus the brackets. If there are no companies, or none has a name, it returns the
         * bare shortName.
         */
        private fun buildRailRoadName(context: Context, data: RailRoadData): String {
            val brackets = context.getString(R.string.common_brackets, data.shortName)
            // The literal text "null" is treated the same as an empty company name.
            if (data.companyName.isNotEmpty() && data.companyName != "null") {
                return data.companyName + brackets
            } else {
                val companies = data.companies
                if (companies != null) {
                    val nameList = companies
                            .filter { company -> company.name.isNotEmpty() }
                            .map { company -> company.name }
                    return if (nameList.isNotEmpty()) {
                        "${TextUtils.join("/", nameList)}$brackets"
                    } else {
                        data.shortName
                    }
                }
            }
            return data.shortName
        }

        fun bind(newTimetable: MyTimetableData?) {
            timetable = newTimetable
            itemView.findViewById<TextView>(R.id.bus_stop_name).text = timetable?.busStopData?.name

            val layout = itemView.findViewById<LinearLayout>(R.id.bus_stop_info_layout)
            // Holders are recycled, so rows from the previous binding must be cleared or they
            // would pile up under the new stop.
            layout.removeAllViews()
            if (timetable != null) {
                val railRoadList = timetable!!.railRoadList
                if (railRoadList != null) {
                    railRoadList.forEach { railRoad ->
                        val rowView = inflater.inflate(R.layout.row_my_timetable_edit_bus_info, layout, false)
                        run {
                            val infoText = rowView.findViewById<TextView>(R.id.my_timetable_edit_bus_info)
                            infoText.text = buildRailRoadName(layout.context, railRoad)
                        }
                        layout.addView(rowView)
                    }
                }
            }
        }
    }

    private class TimetableAdapter(private val listener: TimetableUpdateListener)
        : RecyclerView.Adapter<TimetableViewHolder>() {

        /**
         * Always replaced as a whole list and never edited in place, which is why setTimetables
         * redraws every row.
         */
        private var timetables: List<MyTimetableData> = emptyList()

        override fun onBindViewHolder(viewHolder: TimetableViewHolder, position: Int) {
            viewHolder.bind(timetables[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimetableViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_wgt_my_timetable_select, parent, false)
            return TimetableViewHolder(view, listener)
        }

        override fun getItemCount(): Int = timetables.size

        fun setTimetables(list: List<MyTimetableData>) {
            timetables = list
            notifyDataSetChanged()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MyTimetableWidgetActivity; the cast throws for any other activity.
        widgetActivity = activity as MyTimetableWidgetActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_widget_select, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        timetableHandler?.close()
        timetableHandler = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        editAdapter = TimetableAdapter(this)
        // The adapter is attached before loadTimetables runs, so setTimetables always has a
        // target.
        view.findViewById<RecyclerView>(R.id.my_timetable).adapter = editAdapter

        setToolbar(view).setTitle(R.string.my_timetable)

        loadTimetables()
    }

    override fun getPageName(): String = "ウィジェット選択画面"

    private fun loadTimetables() {
        if (timetableHandler == null) {
            timetableHandler = RMMyTimetableHandler()
        }
        val timetables = timetableHandler?.allAsNotRealm
        // With no saved timetables the adapter stays empty and only the no-data dialog is shown.
        if (timetables == null || timetables.isEmpty()) {
            showNoDataDialog()
            return
        }

        // ウィジェットの種類によって一覧を編集
        val manager = AppWidgetManager.getInstance(context)
        // If the widget id has no provider info, the filtering step is skipped and the full list
        // is shown.
        val widgetInfo = manager.getAppWidgetInfo(widgetActivity.getAppWidgetId())
        if (widgetInfo != null) {
            val layoutType = WidgetMyTimetableData.WidgetLayoutType
                    .getLayoutType(widgetInfo.provider.className)
            // Only timetables with bus location can serve this layout type, so the rest are
            // dropped.
            if (layoutType.isBusLocationOnly) {
                val list = mutableListOf<MyTimetableData>()
                timetables.forEach { timetable ->
                    if (timetable.hasBusLocation()) {
                        list.add(timetable)
                    }
                }
                if (list.isEmpty()) {
                    // Passes the unfiltered count, because the dialog compares how many timetables
                    // are saved against the save limit.
                    showNoBusLocationDialog(timetables.size)
                } else {
                    editAdapter.setTimetables(list)
                }
                return
            }
        }

        // Reached when the widget info is missing or the layout accepts any timetable.
        editAdapter.setTimetables(timetables)
    }

    private fun startSearch() {
        val options = SpotSearchOptions()
        options.resultReturnSearchData.type = ResultReturnType.WIDGET
        options.isShowMyRegisterButton = false
        // Non-compact layouts limit the search to spots with a bus-location link.
        options.isEnableOnlyBusLocationLink = widgetActivity.isNonCompactLayout
        widgetActivity.handler.showSpotSearch(options)
    }

    private fun showNoDataDialog() {
        MaterialDialog.Builder(widgetActivity)
                .title(R.string.wgt_no_my_data_title)
                .content(R.string.wgt_no_my_data_message)
                .cancelable(false)
                .positiveText(R.string.common_text_set)
                .onPositive { _, _ ->
                    startSearch()
                }
                .negativeText(R.string.common_text_cancel)
                .onNegative { _, _ ->
                    widgetActivity.handler.cancelSetting()
                }
                .build()
                .show()
    }

    private fun showNoBusLocationDialog(timetableCount: Int) {
        // The save limit is 20 for premium users and 5 for everyone else.
        val limitMaxSize = if (PremiumStatus.isPremium(context)) {
            20
        } else {
            5
        }
        val builder = MaterialDialog.Builder(widgetActivity).apply {
            title(R.string.wgt_no_bus_location_title)
            cancelable(false)

            // Below the limit the user can add a timetable with bus location through search. For
            // example, a non-premium user with 5 saved timetables fails 5 < 5 and is sent to
            // editing instead.
            if (timetableCount < limitMaxSize) {
                positiveText(R.string.common_text_set)
                content(R.string.wgt_no_bus_location_message)
                onPositive { _, _ ->
                    startSearch()
                }

            } else {
                content(R.string.wgt_no_bus_location_max_count_message)
                positiveText(R.string.common_text_edit)
                onPositive{ _, _ ->
                    if (mapActivity != null) {
                        widgetActivity.startActivity(FunctionAction.createMyTimetableEditIntent(widgetActivity))
                    }
                }
            }

            // On both paths, cancel ends the widget setting through the activity handler.
            negativeText(R.string.common_text_cancel)
            onNegative { _, _ -> widgetActivity.handler.cancelSetting() }
        }
        builder.build().show()
    }

    override fun onTimetableUpdated(timetable: MyTimetableData?) {
        if (timetable != null) {
            // 色選択ダイアログを表示
            val items = resources.getStringArray(R.array.wgt_select_color)
            MaterialDialog.Builder(widgetActivity)
                    .title(R.string.wgt_select_color_title)
                    .items(*items)
                    .itemsCallbackSingleChoice(-1) { _, _, which, _ ->
                        if (which in 0..(items.size - 1)) {
                            val selectItem = items[which]
                            // The choice is matched by its label text, so items other than the
                            // light and dark labels apply nothing.
                            if (TextUtils.equals(selectItem, getString(R.string.wgt_select_color_light))) {
                                widgetActivity.handler.applyWidgetSetting(WidgetMyTimetableData.WidgetLayoutColor.Light, timetable)

                            } else if (TextUtils.equals(selectItem, getString(R.string.wgt_select_color_dark))) {
                                widgetActivity.handler.applyWidgetSetting(WidgetMyTimetableData.WidgetLayoutColor.Dark, timetable)
                            }
                        }
                        // The callback returns true for every choice, including unmatched ones.
                        true
                    }
                    .negativeText(R.string.common_text_cancel)
                    .build()
                    .show()
        }
    }

}
