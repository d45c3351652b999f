/*
 * A banner view for the timetable screen that binds itself into its layout, which it inflates with
 * data binding. It exposes observable text and visibility for a caution message and an ordinary
 * message. setData builds a rail road URL and picks at most one message to show. A click on the
 * banner passes that URL to the listener given to init. init must be called before a click can
 * arrive with a stored URL, since the listener is lateinit.
 */
package com.sysazo.local.bus.ui.fragment.timetable

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.TimetableInformationBinding
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.entity.timetable.WeeklyTimetableData

class TimetableInformationLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * These observables are read by the bound layout, so setting them updates the views without
     * further calls.
     */
    val cautionVisibility = ObservableInt(View.GONE)
    val cautionText = ObservableField("")
    val ordinaryVisibility = ObservableInt(View.GONE)
    val ordinaryText = ObservableField("")

    private lateinit var listener: TimetableInformationListener
    private var url: String? = null

    init {
        // The cast assumes this layout generates TimetableInformationBinding.
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.widget_timetable_information_layout, this, true)
                .run { this as TimetableInformationBinding }
                .run {
                    setLayout(this@TimetableInformationLayout)
                }
    }

    fun init(listener: TimetableInformationListener) {
        this.listener = listener
    }

    /**
     * Does nothing until setData has stored a non-null URL.
     */
    fun onClickInfoLayout() {
        url?.let {
            listener.showInformation(it)
        }
    }

    fun setData(timetable: WeeklyTimetableData, railRoadList: List<RailRoadData>) {
        url = NetworkConfig.buildRailRoadUrl(context, railRoadList)
        // The special message takes precedence over the ordinary one, and both need a non-empty
        // URL. With special "A", ordinary "B" and a non-empty URL, only the caution text is set.
        // With an empty URL, the whole view is GONE whatever the titles are.
        if (timetable.specialMessageTitle?.isNotEmpty() == true && url?.isNotEmpty() == true) {
            cautionText.set(timetable.specialMessageTitle)
            cautionVisibility.set(View.VISIBLE)
            visibility = View.VISIBLE
        } else if (timetable.ordinaryMessageTitle?.isNotEmpty() == true && url?.isNotEmpty() == true) {
            ordinaryText.set(timetable.ordinaryMessageTitle)
            ordinaryVisibility.set(View.VISIBLE)
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    interface TimetableInformationListener {
        fun showInformation(url: String)
    }
}
