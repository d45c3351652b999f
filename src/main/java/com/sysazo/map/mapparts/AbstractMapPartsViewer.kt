/*
 * Keeps one swappable map-parts layout inside a frame and lets subclasses decide how to switch it.
 * refreshMapPartsType re-applies the current type through switchMapPartsType with force set to
 * false.
 */
package com.sysazo.map.mapparts

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.sysazo.map.MapContext
import com.sysazo.map.manager.MapPartsManager
import com.sysazo.map.mapparts.layout.map.parts.AbstractMapPartsLayout

abstract class AbstractMapPartsViewer(protected val mapContext: MapContext) : FrameLayout(mapContext) {
    protected val inflater: LayoutInflater = LayoutInflater.from(mapContext)

    /**
     * Starts as the inflated NONE layout. Subclasses replace it when they switch types.
     */
    protected var mapPartsLayout: AbstractMapPartsLayout? =
        inflater.inflate(MapPartsManager.MapPartsType.NONE.layoutId, null) as AbstractMapPartsLayout

    abstract fun switchMapPartsType(mapPartsType: MapPartsManager.MapPartsType, force: Boolean)

    private fun applyMapPartsType(type: MapPartsManager.MapPartsType) {
        switchMapPartsType(type, false)
    }

    fun refreshMapPartsType() {
        val type = mapPartsType
        applyMapPartsType(type)
    }

    /**
     * Falls back to NONE only while mapPartsLayout is null.
     */
    val mapPartsType: MapPartsManager.MapPartsType
        get() = mapPartsLayout?.mapPartsType ?: MapPartsManager.MapPartsType.NONE

    abstract val defaultMapPartsType: MapPartsManager.MapPartsType
}
