/*
 * Controls the congestion overlay and its legend. One condition is handed to the map in onCreate;
 * it holds range 1, a timestamp taken when the manager is built, and the congestion colour map.
 * Later calls toggle the condition's visibility, while the legend is switched separately through
 * the parts manager. Both show paths respect the congestion preference.
 */
package com.sysazo.map.manager

import com.sysazo.components.map3.render.manager.crowdinfo.NTCrowdInfoCondition
import com.sysazo.map.MapContext
import com.sysazo.map.settings.MapSettingsPreferences
import com.sysazo.map.state.CongestionLevel
import java.util.Date

class CrowdInfoManager internal constructor(mapContext: MapContext) : MapContextManager(mapContext) {

    private val mapManager: MapViewManager = mapContext.mapManager
    private val mapPartsManager: MapPartsManager = mapContext.mapPartsManager
    private val crowdInfoCondition: NTCrowdInfoCondition = NTCrowdInfoCondition().apply {
        range = 1
        timeStamp = Date()
        colorMap = CongestionLevel.getCongestionInfoColorMap()
    }

    override fun onCreate() {
        mapManager.setCrowdInfo(crowdInfoCondition)
    }

    fun showCrowdInfo() {
        // Shows the overlay only when the congestion preference is on; the legend is left to
        // setCrowdInfoVisible.
        val settings = MapSettingsPreferences.getInstance(mapContext ?: return)
        if (!settings.isCongestionEnabled) {
            return
        }
        crowdInfoCondition.setIsVisible(true)
    }

    fun setCrowdInfoVisible(visible: Boolean) {
        val settings = MapSettingsPreferences.getInstance(mapContext)
        val congestionVisible = visible && settings.isCongestionEnabled
        mapPartsManager.setCongestionDescriptionVisible(congestionVisible)
    }

    /**
     * Hides overlay and legend together, regardless of the preference.
     */
    fun hideCrowdInfo() {
        crowdInfoCondition.setIsVisible(false)
        mapPartsManager.setCongestionDescriptionVisible(false)
    }
}
