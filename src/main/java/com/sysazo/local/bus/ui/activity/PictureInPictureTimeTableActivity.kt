/*
 * Shows a bus stop's timetable in a picture-in-picture window and, while the activity lives, moves
 * the listed departures forward once a minute. onCreate reads the timetable and stop name from the
 * intent built by intent(). If the timetable has no diagram date it shows no-data views. Otherwise
 * it fills two lists from the diagrams, starting at the latest index the timetable reports for the
 * current time. A ListView of up to five rows serves the small window, and a RecyclerView under a
 * toolbar serves full screen; which set is visible is chosen from the mode at creation. A Handler
 * repeats the refresh until onDestroy clears it, and Back outside picture-in-picture shrinks the
 * screen.
 */
package com.sysazo.local.bus.ui.activity

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.pictureInPicture.PictureInPictureTimeTableAdapter
import com.sysazo.net.entity.timetable.DiagramData
import com.sysazo.net.entity.timetable.TimetableData
import com.sysazo.util.DateUtils
import java.util.Calendar

class PictureInPictureTimeTableActivity : AppCompatActivity() {

    /**
     * Created along with the activity, so its posts run on that thread's looper, the main one;
     * onDestroy removes every pending post, which ends the refresh loop.
     */
    private val handler: Handler = Handler()

    companion object {
        private const val TIME_TABLE_DATA_EXTRA = "store_data_extra"
        private const val BUS_STOP_NAME_EXTRA = "bus_stop_name_extra"
        private const val LIST_KEY_TIME = "list_key_time"
        private const val LIST_KEY_DESTINATION = "list_key_destination"
        // Refresh delay in milliseconds, that is one minute.
        private const val UPDATE_INTERVAL = 60000L

        @JvmStatic
        fun intent(context: Context, timetableData: TimetableData, busStopName: String): Intent {
            return Intent(context, PictureInPictureTimeTableActivity::class.java).apply {
                putExtra(TIME_TABLE_DATA_EXTRA, timetableData)
                putExtra(BUS_STOP_NAME_EXTRA, busStopName)
                action = Intent.ACTION_VIEW
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_in_picture_timetable)
        setStatusBarColorToTransParent()

        // A missing extra returns early and leaves the inflated layout as it is, with no title, no
        // list contents and no refresh scheduled.
        val timetableData = intent.getSerializableExtra(TIME_TABLE_DATA_EXTRA) as? TimetableData
                ?: return
        val busStopName = intent.getStringExtra(BUS_STOP_NAME_EXTRA) ?: return
        val diagramDate = timetableData.getDiagramDate(DateUtils.DateFormat.DATETIME_SPLIT_SLASH)

        // A null date takes the no-data path: both lists are hidden, the title gets an empty date,
        // and no refresh is scheduled.
        if (diagramDate == null) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            val toolbarTitle = getToolbarTitle(busStopName, "")
            toolbar.title = toolbarTitle

            // The first value of the pair goes to views for the small window and the second to
            // full-screen views; here the small message takes the first, and the toolbar and
            // full-screen panel take the second.
            val (listViewVisibility, noDataVisibility) = getIsInPictureInPictureVisibility(isInPictureInPictureMode)
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            findViewById<ListView>(R.id.list_view).visibility = View.GONE
            findViewById<Toolbar>(R.id.toolbar).visibility = noDataVisibility
            findViewById<TextView>(R.id.small_window_no_data_message).apply {
                visibility = listViewVisibility
                text = getString(R.string.timetable_no_data)
            }
            findViewById<View>(R.id.full_screen_no_data).visibility = noDataVisibility
            findViewById<ImageView>(R.id.widget_no_data_layout_image).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.contents_timetable_no_bus))
            findViewById<TextView>(R.id.widget_no_data_layout_main_message).text = getString(R.string.timetable_no_data)
            findViewById<TextView>(R.id.widget_no_data_layout_sub_message).text = getString(R.string.timetable_no_data_sub)
            startPictureInPictureMode()
            return
        }
        val mDiagramList = timetableData.diagrams
        // The index must be updated before it is read; otherwise the lists would start at whatever
        // index the timetable already held.
        timetableData.updateLatestDiagramIndex(Calendar.getInstance())
        val latestDiagramIndex = timetableData.latestDiagramIndex

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getToolbarTitle(busStopName, diagramDate)

        setItemsListView(mDiagramList, latestDiagramIndex)
        setItemsRecyclerView(mDiagramList, latestDiagramIndex)

        // Visibility is set only here, from the mode at the time of creation.
        val (listViewVisibility, noDataVisibility) = getIsInPictureInPictureVisibility(isInPictureInPictureMode)
        findViewById<RecyclerView>(R.id.recycler_view).visibility = noDataVisibility
        findViewById<Toolbar>(R.id.toolbar).visibility = noDataVisibility
        findViewById<ListView>(R.id.list_view).visibility = listViewVisibility
        findViewById<TextView>(R.id.small_window_no_data_message).visibility = View.GONE
        findViewById<View>(R.id.full_screen_no_data).visibility = View.GONE

        // Each run reads the clock again so the lists move past departures that have gone, then
        // posts itself again; the loop lasts until the handler is cleared.
        val updateRunnable = object : Runnable {
            override fun run() {
                timetableData.updateLatestDiagramIndex(Calendar.getInstance())
                val latestIndex = timetableData.latestDiagramIndex

                setItemsListView(mDiagramList, latestIndex)
                setItemsRecyclerView(mDiagramList, latestIndex)

                handler.postDelayed(this, UPDATE_INTERVAL)
            }
        }

        handler.postDelayed(updateRunnable, UPDATE_INTERVAL)
        startPictureInPictureMode()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * In picture-in-picture every key gets the default handling; outside it, Back is consumed and
     * shrinks the activity into picture-in-picture instead of finishing it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when {
            isInPictureInPictureMode -> super.onKeyDown(keyCode, event)
            keyCode == KeyEvent.KEYCODE_BACK -> {
                startPictureInPictureMode()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Builds a new adapter on each call with at most five rows from currentIndex on. With 12
     * diagrams and index 9 it shows rows 9 to 11, and an index past the end gives an empty list.
     */
    private fun setItemsListView(mDiagramList: List<DiagramData>, currentIndex: Int) {
        val adapter = SimpleAdapter(
                this,
                mDiagramList.drop(currentIndex).take(5).map {
                    mapOf<String, String>(
                            LIST_KEY_TIME to it.time,
                            LIST_KEY_DESTINATION to it.destinationName
                    )
                },
                R.layout.row_picture_in_picture_diagram,
                arrayOf(LIST_KEY_TIME, LIST_KEY_DESTINATION),
                intArrayOf(R.id.picture_in_picture_time, R.id.picture_in_picture_destination_name))
        findViewById<ListView>(R.id.list_view).run {
            this.adapter = adapter
        }
    }

    /**
     * Replaces the adapter and layout manager on each call, then scrolls so the row at
     * getAbsoluteIndex(currentIndex) sits at the top with zero offset.
     */
    private fun setItemsRecyclerView(mDiagramList: List<DiagramData>, currentIndex: Int) {
        val adapter = PictureInPictureTimeTableAdapter(this, mDiagramList)
        findViewById<RecyclerView>(R.id.recycler_view).run {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(this@PictureInPictureTimeTableActivity)
            (layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(adapter.getAbsoluteIndex(currentIndex), 0)
        }
    }

    private fun setStatusBarColorToTransParent() {
        window.apply {
            // This flag is needed for statusBarColor to take effect; the bar gets
            // colorPrimaryDark.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(context, R.color.colorPrimaryDark)
        }
    }

    private fun getToolbarTitle(busStopName: String, diagramDate: String): String {
        // The argument is the stop name, a space, the date and a trailing space. With the empty
        // date of the no-data path, a stop named Central becomes "Central  " with two spaces.
        return getString(R.string.route_search_result_node_timetable_title, "${busStopName} ${diagramDate} ")
    }

    /**
     * Returns (VISIBLE, GONE) in picture-in-picture and (GONE, VISIBLE) otherwise.
     */
    private fun getIsInPictureInPictureVisibility(isInPictureInPictureMode: Boolean): Pair<Int, Int> =
            if (isInPictureInPictureMode) Pair(View.VISIBLE, View.GONE) else Pair(View.GONE, View.VISIBLE)

    private fun startPictureInPictureMode() {
        // Default parameters, with no aspect ratio or actions set.
        val pipParams = PictureInPictureParams.Builder().build()
        enterPictureInPictureMode(pipParams)
    }
}
