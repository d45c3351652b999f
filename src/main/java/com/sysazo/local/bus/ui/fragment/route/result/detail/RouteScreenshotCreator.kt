/*
 * Renders a route search result as one JPEG and saves it to the device's pictures, and supplies
 * the permission-dialog hooks used around that save. saveScreenShot builds a header view from
 * either a regular route result or a highway bus result. It measures the header and a fixed footer
 * to the list's width and stacks header, list image and footer onto one bitmap. It then writes the
 * bitmap through MediaStore on API 29+, or as a file under external storage on older versions. The
 * permission hooks turn the PermissionsDispatcher callbacks into toasts and dialogs of
 * PermissionUiUtils.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.route.result.RouteResultUtils
import com.sysazo.local.bus.ui.fragment.util.DisplayUtils
import com.sysazo.local.bus.ui.fragment.util.RecyclerViewBitmapUtils
import com.sysazo.net.entity.highway.HighwayBusRouteResultData
import com.sysazo.net.entity.route.RouteResultDetailData
import com.sysazo.util.DateUtils
import com.sysazo.util.PermissionUiUtils
import com.sysazo.util.SdkVersion

import io.reactivex.Completable

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import permissions.dispatcher.PermissionRequest

internal object RouteScreenshotCreator {

    /**
     * Fills the shared header layout from a regular route result. Sections must hold at least one
     * entry whose nodeInfo is non-null at both ends; a single section shows the same name as start
     * and goal.
     */
    private fun createHeader(context: Context, data: RouteResultDetailData): View {
        val summary = data.summary

        val view = LayoutInflater.from(context).inflate(R.layout.route_search_screenshot_header, null)
        val startToGoal = view.findViewById<TextView>(R.id.route_screenshot_header_sg)
        val timeToTime = view.findViewById<TextView>(R.id.route_screenshot_header_time)
        val totalTime = view.findViewById<TextView>(R.id.route_screenshot_header_total_time)
        val walkTotalTime = view.findViewById<TextView>(R.id.route_screenshot_header_walk_time)
        val transitCount = view.findViewById<TextView>(R.id.route_screenshot_header_transit_count)
        val transitFare = view.findViewById<TextView>(R.id.route_screenshot_header_transit_fare)
        val size = data.sections.size

        startToGoal.text = context.getString(
            R.string.route_screenshot_start_to_goal,
            data.sections[0].nodeInfo!!.name,
            data.sections[size - 1].nodeInfo!!.name
        )
        val departureTime = DateUtils.toTimeStringFromIso8601(summary.departureTime)
        val arrivalTime = DateUtils.toTimeStringFromIso8601(summary.arrivalTime)
        timeToTime.text = context.getString(R.string.route_search_summary_time_to_time, departureTime, arrivalTime)

        // A null time string leaves totalTime with its inflated text and hides the
        // departure–arrival row instead.
        DisplayUtils.createTimeString(context, summary.time)
            ?.let { totalTime.text = it }
            ?: run {
                timeToTime.visibility = View.INVISIBLE
            }

        // INVISIBLE keeps the row's space, so the header height does not depend on whether walking
        // is part of the route.
        if (summary.walkTime > 0) {
            val walkTotalTimeText = context.getString(R.string.route_search_summary_total_time, summary.walkTime)
            walkTotalTime.text =
                context.getString(R.string.route_search_summary_walk_total_time, walkTotalTimeText)
        } else {
            walkTotalTime.visibility = View.INVISIBLE
        }
        transitCount.text = context.getString(R.string.route_search_summary_transit_count, summary.transitCount)

        transitFare.text = RouteResultUtils.getDisplayFare(context, summary)
        return view
    }

    @JvmStatic
    fun onPermissionDenied(context: Context) {
        PermissionUiUtils.showDeniedToast(context, PermissionUiUtils.PermissionType.READ_PHOTO)
    }

    @JvmStatic
    fun onPermissionNeedRationale(request: PermissionRequest, context: Context) {
        PermissionUiUtils.showRationaleDialog(
            context,
            PermissionUiUtils.PermissionType.READ_PHOTO,
            object : PermissionUiUtils.PermissionCallback {
                override fun onClickOk() {
                    request.proceed()
                }

                override fun onClickCancel() {
                    request.cancel()
                }
            }
        )
    }

    @JvmStatic
    fun onPermissionNeverAskAgain(context: Context) {
        PermissionUiUtils.showSettingsDialog(context, PermissionUiUtils.PermissionType.READ_PHOTO)
    }

    @JvmStatic
    fun saveScreenShot(
        context: Context,
        recyclerView: RecyclerView,
        detailData: RouteResultDetailData?,
        highwayData: HighwayBusRouteResultData?
    ): Completable {
        // Nothing runs until the Completable is subscribed; the bitmap work and disk I/O happen on
        // the subscriber's scheduler.
        return Completable.create {
            // The name has one-second resolution, so two saves within the same second get the same
            // name.
            val fileName = DateUtils.formatNow(DateUtils.DateFormat.DATETIME_UNIT_SECOND) + ".jpg"
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")

            try {
                // The highway header is used only when detailData is null, because the detail
                // branch always yields a non-null view.
                val headerView = detailData?.let {
                    createHeader(context, it)
                } ?: createHeader(context, highwayData)
                // An inflated view that is not attached has no size until it is measured and laid
                // out here, and draw() would render nothing without these steps.
                headerView.measure(
                    View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)

                val footerView = LayoutInflater.from(context)
                    .inflate(R.layout.route_search_screenshot_footer, null)
                footerView.measure(
                    View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                footerView.layout(0, 0, footerView.measuredWidth, footerView.measuredHeight)

                // Saving needs an attached adapter; without one the block leaves before any bitmap
                // is built.
                val adapter = recyclerView.adapter ?: return@create
                // Passes the last adapter position, for example 7 for eight items.
                val listBitmap = RecyclerViewBitmapUtils.getRecyclerViewBitmap(recyclerView, adapter.itemCount - 1)

                // The canvas height is the sum of the three parts. With a 200 px header, an 1800
                // px list and a 120 px footer it is 2120 px. At ARGB_8888 (4 bytes per pixel) and
                // a width of 1080 px, that is about 9.2 MB.
                val bitmap = Bitmap.createBitmap(
                    listBitmap.width,
                    headerView.measuredHeight + listBitmap.height + footerView.measuredHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                val paint = Paint()
                // The header is drawn at the canvas origin, so it occupies rows 0 to its measured
                // height, and the list is placed directly below it.
                headerView.draw(canvas)
                canvas.drawBitmap(
                    listBitmap,
                    0f,
                    headerView.measuredHeight.toFloat(),
                    paint
                )
                // The footer is rendered into its own bitmap because draw() paints at the canvas
                // origin. The result is then placed at header plus list height, 2000 px in the
                // example above.
                val footerBitmap = Bitmap.createBitmap(
                    footerView.measuredWidth,
                    footerView.measuredHeight,
                    Bitmap.Config.ARGB_8888
                )
                val footerCanvas = Canvas(footerBitmap)
                footerView.draw(footerCanvas)
                canvas.drawBitmap(
                    footerBitmap,
                    0f,
                    headerView.measuredHeight.toFloat() + listBitmap.height,
                    paint
                )

                if (SdkVersion.atLeastApi29) {
                    // Api level 29 以上の場合は MediaStore 経由で Pictures 配下に保存する
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name))
                    // While IS_PENDING is set, other apps do not see the entry, so a half-written
                    // JPEG is not exposed.
                    values.put(MediaStore.MediaColumns.IS_PENDING, true)

                    val resolver = context.contentResolver
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        ?: throw IOException("Failed to create new MediaStore record")

                    resolver.openOutputStream(uri).use {
                        // Quality 50 trades image detail for a smaller file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, it)
                    }

                    // Clearing IS_PENDING and updating the record publishes the finished image.
                    values.put(MediaStore.MediaColumns.IS_PENDING, false)
                    resolver.update(uri, values, null, null)
                } else {
                    // The folder sits at the external storage root, named after the app, rather
                    // than under the Pictures directory.
                    val directory = File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name))
                    if (!directory.exists() && !directory.mkdirs()) {
                        // This path reports the error and returns before the bitmaps are recycled.
                        it.onError(IOException("Failed to create directory"))
                        return@create
                    }
                    val file = File(directory, fileName)
                    FileOutputStream(file).use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, it)
                    }
                    // DATA carries the absolute path so that MediaStore registers the file just
                    // written.
                    values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                    context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                }

                // Both bitmaps are recycled only after the JPEG is written, because compress reads
                // from the combined bitmap.
                bitmap.recycle()
                footerBitmap.recycle()
                it.onComplete()
            } catch (e: Exception) {
                // Every exception raised in the block reaches the subscriber as a new Throwable
                // with no message or cause.
                it.onError(Throwable())
            }
        }
    }

    /**
     * Fills the same header layout from a highway bus result, and accepts null data. Walking time
     * and transfer count are always hidden for this kind of result.
     */
    private fun createHeader(
        context: Context,
        data: HighwayBusRouteResultData?
    ): View {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.route_search_screenshot_header, null)
        val startToGoal = view.findViewById<TextView>(R.id.route_screenshot_header_sg)
        val timeToTime = view.findViewById<TextView>(R.id.route_screenshot_header_time)
        val totalTime = view.findViewById<TextView>(R.id.route_screenshot_header_total_time)
        val walkTotalTime = view.findViewById<TextView>(R.id.route_screenshot_header_walk_time)
        val transitCount = view.findViewById<TextView>(R.id.route_screenshot_header_transit_count)
        val transitFare = view.findViewById<TextView>(R.id.route_screenshot_header_transit_fare)

        startToGoal.text = context.getString(
            R.string.route_screenshot_start_to_goal,
            data?.start?.name,
            data?.goal?.name
        )

        timeToTime.text = context.getString(
            R.string.route_search_summary_time_to_time,
            data?.startTime, data?.goalTime
        )

        // When data is null, -1 minutes is passed to the time formatter. A null result hides the
        // time-range row, as in the regular header.
        DisplayUtils.createTimeString(context, data?.necessaryMinute ?: -1)
            ?.let { totalTime.text = it }
            ?: run {
                timeToTime.visibility = View.INVISIBLE
            }

        walkTotalTime.visibility = View.INVISIBLE
        transitCount.visibility = View.INVISIBLE

        // Shows the maximum fare with the non-IC fare string. When no fare is present, the text is
        // set to empty so the layout's default text does not appear.
        data?.fare?.let {
            transitFare.text = context.getString(R.string.route_search_summary_fare_no_ic, it.max)
        } ?: run {
            transitFare.text = ""
        }

        return view
    }
}
