/*
 * Draws the user's position marker and an accuracy circle on the map, and saves each accepted fix.
 * onCreate must run before setLocationState, setUserLocationVisible or onLocationChanged, because
 * the marker and circle are lateinit and are created there. onLocationChanged updates the icon
 * state on every call, then limits position updates to one per second. It builds a GeoConstants
 * from the location, the accuracy and an optional heading, pushes it to the map view, chooses
 * between showing the circle or the marker, and saves the coordinate through RMLocationHandler.
 */
package com.sysazo.map.manager

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.components.map3.config.NTMapDataType
import com.sysazo.components.map3.render.layer.figure.NTCircleFigure
import com.sysazo.components.map3.render.layer.marker.MarkerListener
import com.sysazo.components.map3.type.GeoConstants
import com.sysazo.components.map3.type.LocationCircleStyle
import com.sysazo.database.realm.RMLocationHandler
import com.sysazo.local.bus.au.gl.R
import com.sysazo.map.MapContext
import com.sysazo.map.marker.MapMarkerType
import com.sysazo.map.settings.MapSetting
import com.sysazo.util.toCoordinateData
import kotlin.math.abs

class MyLocationManager(mapContext: MapContext) : MapContextManager(mapContext) {

    lateinit var lastLocationData: GeoConstants

    private var locationState: MyLocationState = MyLocationState.GPS_INIT

    /**
     * The texture is set only when the state changes. Since the state starts at GPS_INIT, the
     * first call always sets it once, even though GPS_INIT and GPS_FAIL share an icon.
     */
    fun setLocationState(isSuccess: Boolean) {
        val state = if (isSuccess) {
            MyLocationState.GPS_SUCCESS
        } else {
            MyLocationState.GPS_FAIL
        }

        if (locationState != state) {
            locationState = state
            userLocation.setNormalTextureId(iconFor(state))
        }
    }

    private lateinit var circleFigure: NTCircleFigure
    private val overlayLayer: MapViewManager = mapContext.mapManager
    private val mapPartsManager: MapPartsManager = mapContext.mapPartsManager
    private lateinit var userLocation: MarkerListener

    //呼出頻度制御に使用
    private var lastUpdateTime: Long = 0

    //精度円表示設定
    private var circleVisible =false

    init {
        LocationCircleStyle.builder().apply {
            setCenterColor(ContextCompat.getColor(mapContext, R.color.map_accuracy_circle_center_color))
            setFillColor(ContextCompat.getColor(mapContext, R.color.map_accuracy_circle_around_color))
            setStrokeColor(ContextCompat.getColor(mapContext, R.color.map_accuracy_circle_edge_color))
        }.build()
    }

    override fun onCreate() {
        // This default value gives the circle its first center and supplies the heading that the
        // first onLocationChanged uses for isArrow.
        lastLocationData = GeoConstants.builder().build()

        //自車位置アイコン
        userLocation = MarkerListener(mapContext).apply {
            setGravity(NTMapDataType.NTGravity.CENTER)
            setClickable(false)
            setNormalTextureId(iconFor(locationState))
            setPriority(MapMarkerType.MY_LOCATION.priority)
            setPerspective(isTilted())
            setEnabled(true)
        }.also { marker ->
            overlayLayer.setMarkerListener(marker)
        }

        //精度円
        circleFigure = NTCircleFigure(mapContext).apply {
            setCenter(lastLocationData.location)
            // The radius stays fixed at 300 and is not updated from the accuracy in
            // onLocationChanged.
            setRadius(300f)
            setColor(mapContext?.getColor(R.color.btn_green_pressed) ?: Color.WHITE)
            // The circle stays hidden until onLocationChanged decides whether to show it.
            setVisible(false)
        }.also { circle ->
            overlayLayer.addFigure(circle)
        }
    }

    fun setUserLocationVisible(visible: Boolean) {
        userLocation.setVisible(visible)
    }

    /**
     * 精度円描画するかどうか
     *
     * @param _Visible 精度円描画設定
     */
    fun setCircleVisible( _Visible: Boolean ) {
        //精度円表示設定
        circleVisible = _Visible
    }

    @Synchronized
    fun onLocationChanged(currentLocation: NTGeoLocation?, locatedTime: Long, yaw: Float, isSuccess: Boolean, accuracy: Float) {
        // The state updates before the null check and the rate limit, so the icon reflects every
        // report, including failures that carry no location.
        setLocationState(isSuccess)

        currentLocation ?: return

        //呼出頻度制御
        if (abs(System.currentTimeMillis() - lastUpdateTime) < 1000) {
            return
        }
        lastUpdateTime = System.currentTimeMillis()

        // isArrow uses the heading of the previous accepted fix, not the new yaw. A previous
        // heading of -12 gives an arrow, while 9.5 does not.
        val isArrow = abs(lastLocationData.heading) >= 10f
        GeoConstants.builder().apply {
            setLocation(currentLocation)
            // The accuracy value is stored in the zoom field of GeoConstants.
            setZoom(accuracy)
            // -2.1474836E9f marks a missing value
            if (yaw != -2.1474836E9f) setHeading(yaw)
        }.build().let { loc ->
            overlayLayer.updateUserLocation(loc, isArrow)
            circleFigure.setCenter(currentLocation)
            // The circle shows only when setCircleVisible and the check-in setting both allow it.
            // The marker's enabled flag always gets the opposite value.
            val isCircleVisible = circleVisible && MapSetting.getInstance(mapContext).isCheckInEnabled()
            circleFigure.setVisible(isCircleVisible)
            userLocation.setEnabled(!isCircleVisible)

            mapPartsManager.refreshScrollStatus()
            // This is stored after the map update, so the next call's isArrow sees this fix's
            // heading.
            lastLocationData = loc

            val location = loc.location
            // Saving happens only after the rate limit, so at most one coordinate is written per
            // second.
            RMLocationHandler.save(location.toCoordinateData(), locatedTime)
        }
    }

    private enum class MyLocationState {
        GPS_INIT,
        GPS_SUCCESS,
        GPS_FAIL
    }

    companion object {
        /**
         * GPS_INIT uses the same icon as GPS_FAIL, so only a successful fix shows the success
         * icon.
         */
        private fun iconFor(state: MyLocationState) = when (state) {
            MyLocationState.GPS_INIT -> R.drawable.map_location_fail
            MyLocationState.GPS_SUCCESS -> R.drawable.map_location_success
            MyLocationState.GPS_FAIL -> R.drawable.map_location_fail
        }
    }
}
