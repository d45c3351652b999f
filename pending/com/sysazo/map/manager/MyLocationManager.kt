package com.sysazo.map.manager

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.components.map3.config.NTMapDataType
import com.sysazo.components.map3.render.layer.figure.b
import com.sysazo.components.map3.render.layer.marker.g_2
import com.sysazo.components.map3.type.n
import com.sysazo.database.realm.RMLocationHandler
import com.sysazo.local.bus.au.gl.R
import com.sysazo.map.MapContext
import com.sysazo.map.marker.MapMarkerType
import com.sysazo.map.settings.MapSetting
import com.sysazo.util.toCoordinateData
import kotlin.math.abs

/**
 * Draws the user-location marker and accuracy circle, and stores each accepted fix through
 * RMLocationHandler.
 */
class MyLocationManager(mapContext: MapContext) : MapContextManager(mapContext) {

    lateinit var lastLocationData: n

    private var locationState: MyLocationState = MyLocationState.GPS_INIT

    /**
     * Requires onCreate to have run first, because userLocation is lateinit and reading it earlier
     * throws.
     */
    fun setLocationState(isSuccess: Boolean) {
        val state = if (isSuccess) {
            MyLocationState.GPS_SUCCESS
        } else {
            MyLocationState.GPS_FAIL
        }

        // The icon is replaced only on a real state change, so repeated results of the same kind
        // leave it alone.
        if (locationState != state) {
            locationState = state
            userLocation.t0(iconFor(state))
        }
    }

    private lateinit var circleFigure: b
    private val overlayLayer: MapViewManager = mapContext.mapManager
    private val mapPartsManager: MapPartsManager = mapContext.mapPartsManager
    private lateinit var userLocation: g_2

    //呼出頻度制御に使用
    private var lastUpdateTime: Long = 0

    //精度円表示設定
    private var circleVisible =false

    init {
        com.sysazo.components.map3.type.a.d().apply {
            c(ContextCompat.getColor(mapContext, R.color.map_accuracy_circle_center_color))
            a(ContextCompat.getColor(mapContext, R.color.map_accuracy_circle_around_color))
            d(ContextCompat.getColor(mapContext, R.color.map_accuracy_circle_edge_color))
        }.b()
    }

    override fun onCreate() {
        lastLocationData = n.a().b()

        //自車位置アイコン
        userLocation = g_2(mapContext).apply {
            r0(NTMapDataType.NTGravity.CENTER)
            C0(false)
            t0(iconFor(locationState))
            z0(MapMarkerType.MY_LOCATION.priority)
            R0(O0())
            S0(true)
        }.also { marker ->
            overlayLayer.setMarkerLayer(marker)
        }

        //精度円
        circleFigure = b(mapContext).apply {
            c(lastLocationData.d())
            e(300f)
            a(mapContext?.getColor(R.color.btn_green_pressed) ?: Color.WHITE)
            setVisible(false)
        }.also { circle ->
            overlayLayer.addFigure(circle)
        }
    }

    fun setUserLocationVisible(visible: Boolean) {
        userLocation.E0(visible)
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
        // The state is set before the null check, so a failed fix with no location still switches
        // the icon.
        setLocationState(isSuccess)

        currentLocation ?: return

        //呼出頻度制御
        if (abs(System.currentTimeMillis() - lastUpdateTime) < 1000) {
            return
        }
        lastUpdateTime = System.currentTimeMillis()

        // isArrow is read from the previous fix, since lastLocationData is replaced only further
        // down.
        val isArrow = abs(lastLocationData.c()) >= 10f
        n.a().apply {
            d(currentLocation)
            c(accuracy)
            // -2.1474836E9f marks a missing value
            if (yaw != -2.1474836E9f) a(yaw)
        }.b().let { loc ->
            overlayLayer.setRouteVisible(loc, isArrow)
            circleFigure.c(currentLocation)
            // The circle shows only when setCircleVisible and the check-in setting both allow it.
            // The marker's S0 flag always gets the opposite value.
            val isCircleVisible = circleVisible && MapSetting.getInstance(mapContext).isCheckInEnabled()
            circleFigure.setVisible(isCircleVisible)
            userLocation.S0(!isCircleVisible)

            mapPartsManager.onUserLocationUpdated()
            lastLocationData = loc

            val location = loc.d()
            // Only fixes that pass the null check and the rate limit are saved, stamped with
            // locatedTime rather than the wall clock.
            RMLocationHandler.save(location.toCoordinateData(), locatedTime)
        }
    }

    private enum class MyLocationState {
        GPS_INIT,
        GPS_SUCCESS,
        GPS_FAIL
    }

    companion object {
        private fun iconFor(state: MyLocationState) = when (state) {
            // GPS_INIT shares the fail icon, so nothing looks located until a successful fix
            // arrives.
            MyLocationState.GPS_INIT -> R.drawable.map_location_fail
            MyLocationState.GPS_SUCCESS -> R.drawable.map_location_success
            MyLocationState.GPS_FAIL -> R.drawable.map_location_fail
        }
    }
}
