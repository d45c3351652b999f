/*
 * Backs the map layer dialog: one map type chosen among normal, satellite and check-in, plus
 * separate toggles for bus routes, the congestion heat map and the rain radar. Initial values come
 * from MapSetting. Each action writes MapSetting, updates the map through MapHelper when there is
 * one, and logs analytics events. The toggle methods take the observable's current value as the
 * new state, so the binding must update it before calling them. The heat map and rain radar are
 * not left on together in the view.
 */
package com.sysazo.map.dialog.fragment

import androidx.annotation.IdRes
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.local.bus.au.gl.R
import com.sysazo.map.helper.MapHelper
import com.sysazo.map.settings.MapSetting

@Suppress("UNCHECKED_CAST")
class SelectMapLayerDialogViewModel(
    private val mapSetting: MapSetting,
    private val mapHelper: MapHelper?
) : ViewModel() {

    /**
     * Radio button id of the selected type; it is set once in init, and selectMapType does not
     * change it.
     */
    private val mapTypeResId: ObservableInt
    private val busRouteEnabled = ObservableBoolean(mapSetting.isBusRouteEnabled)
    private val heatMapEnabled = ObservableBoolean(mapSetting.isCongestionEnabled)
    private val rainLayerEnabled = ObservableBoolean(mapSetting.isRainfallEnabled)

    init {
        // Satellite wins when both flags are saved as on; for example, satellite true and check-in
        // true gives SATELLITE.
        val mapType = if (mapSetting.isSatelliteEnabled) {
            MapType.SATELLITE
        } else if (mapSetting.isCheckInEnabled) {
            MapType.CHECK_IN
        } else {
            MapType.NORMAL
        }
        mapTypeResId = ObservableInt(mapType.resId)
    }

    fun getMapTypeResId(): ObservableInt = mapTypeResId

    fun getBusRouteEnabled(): ObservableBoolean = busRouteEnabled

    fun getHeatMapEnabled(): ObservableBoolean = heatMapEnabled

    fun getRainLayerEnabled(): ObservableBoolean = rainLayerEnabled

    /**
     * Each branch sets both the satellite and the check-in flag, so after any selection at most
     * one of them is on. An id matching no entry is handled as NORMAL.
     */
    fun selectMapType(resId: Int) {
        when (MapType.findByResId(resId)) {
            MapType.NORMAL -> {
                AnalyticsLogger.logParamEvent(AnalyticsEvent.AerialPhotoOffEvent())
                AnalyticsLogger.logParamEvent(AnalyticsEvent.BusStopCheckinOffEvent())
                mapHelper?.setSatelliteMode(false)
                mapHelper?.setCheckinMode(false)
                mapSetting.isSatelliteEnabled = false
                mapSetting.isCheckInEnabled = false
            }
            MapType.CHECK_IN -> {
                AnalyticsLogger.logEvent(EventSet.DrawerMapMode("バス停チェックイン"))
                AnalyticsLogger.logParamEvent(AnalyticsEvent.AerialPhotoOffEvent())
                AnalyticsLogger.logParamEvent(AnalyticsEvent.BusStopCheckinOnEvent())
                mapHelper?.setSatelliteMode(false)
                mapHelper?.setCheckinMode(true)
                mapSetting.isSatelliteEnabled = false
                mapSetting.isCheckInEnabled = true
            }
            MapType.SATELLITE -> {
                AnalyticsLogger.logEvent(EventSet.DrawerMapMode("航空・衛星写真"))
                AnalyticsLogger.logParamEvent(AnalyticsEvent.AerialPhotoOnEvent())
                AnalyticsLogger.logParamEvent(AnalyticsEvent.BusStopCheckinOffEvent())
                mapHelper?.setSatelliteMode(true)
                mapHelper?.setCheckinMode(false)
                mapSetting.isSatelliteEnabled = true
                mapSetting.isCheckInEnabled = false
            }
        }
    }

    fun toggleHeatMap() {
        val enabled = heatMapEnabled.get()

        // 降雨・降雪レーダーとは同時に有効にしない
        if (enabled && rainLayerEnabled.get()) {
            rainLayerEnabled.set(false)
        }

        // Saved even when the value is unchanged, since the toggle state is taken as given.
        mapSetting.isCongestionEnabled = enabled
        mapHelper?.setCongestionVisible(enabled)

        // Analyticsイベント
        if (enabled) {
            AnalyticsLogger.logEvent(EventSet.DrawerMapMode("混雑ヒートマップ"))
            AnalyticsLogger.logParamEvent(AnalyticsEvent.CongestionHeatmapOnEvent())
        } else {
            AnalyticsLogger.logParamEvent(AnalyticsEvent.CongestionHeatmapOffEvent())
        }
    }

    fun toggleBusRoute() {
        // Bus routes have no exclusivity rule and can be on with any other layer.
        val enabled = busRouteEnabled.get()
        mapSetting.isBusRouteEnabled = enabled
        mapHelper?.setBusRouteEnabled(enabled)

        // Analyticsイベント
        if (enabled) {
            AnalyticsLogger.logParamEvent(AnalyticsEvent.BusRouteMapOnEvent())
            AnalyticsLogger.logEvent(EventSet.DrawerMapMode("バス路線図"))
        } else {
            AnalyticsLogger.logParamEvent(AnalyticsEvent.BusRouteMapOffEvent())
        }
    }

    fun toggleRainLayer() {
        val enabled = rainLayerEnabled.get()

        // ヒートマップとは同時に有効にしない
        if (enabled && heatMapEnabled.get()) {
            heatMapEnabled.set(false)
        }

        mapSetting.isRainfallEnabled = enabled
        mapHelper?.setRainfallVisible(enabled)

        // Analyticsイベント
        if (enabled) {
            AnalyticsLogger.logEvent(EventSet.DrawerMapMode("降雨・降雪レーダー"))
            AnalyticsLogger.logParamEvent(AnalyticsEvent.RainRadarOnEvent())
        } else {
            AnalyticsLogger.logParamEvent(AnalyticsEvent.RainRadarOffEvent())
        }
    }

    /**
     * 地図のタイプ
     *
     * @param resId 選択時のラジオボタンリソースID
     */
    enum class MapType(@IdRes val resId: Int) {
        NORMAL(R.id.map_layer_dialog_normal_map),
        SATELLITE(R.id.map_layer_dialog_map_satellite),
        CHECK_IN(R.id.map_layer_dialog_checkin);

        companion object {
            /**
             * Falls back to NORMAL for an id that matches no entry, so any unknown selection
             * clears both satellite and check-in.
             */
            fun findByResId(@IdRes resId: Int): MapType = values().firstOrNull { it.resId == resId } ?: NORMAL
        }
    }

    /**
     * ViewModelのファクトリ
     *
     * @param mapSetting 地図設定
     * @param mapHelper マップヘルパー
     */
    class ViewModelFactory(
        private val mapSetting: MapSetting,
        private val mapHelper: MapHelper?
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Returns the ViewModel cast to the requested class; the class-level suppression covers
         * this unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SelectMapLayerDialogViewModel(mapSetting, mapHelper) as T
        }
    }
}
