/*
 * Map marker for a nearby bus stop, placed at the stop's coordinate and drawn with one of three
 * pin images chosen by its index. The factory first turns a SpotData into BusStopData. It returns
 * null when the spot has no coordinate, so callers must skip null results.
 */
package com.sysazo.map.marker.overlay

import com.sysazo.components.map3.config.NTMapDataType
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.map.MapContext
import com.sysazo.map.marker.MapMarkerType
import com.sysazo.net.entity.spot.SpotData
import com.sysazo.util.toGeoLocation

class AroundBusStopMarker(
    mapContext: MapContext,
    busStop: BusStopData,
    index: Int
) : TypedMarker(mapContext, MapMarkerType.AROUND_BUS_STOP, busStop.coord.toGeoLocation()) {

    companion object Factory {

        fun create(
            mapContext: MapContext,
            spot: SpotData,
            index: Int
        ): AroundBusStopMarker? {

            val coordinate = spot.coordinate ?: return null

            val busStop = BusStopData(
                spot.id,
                spot.name,
                coordinate
            )

            return AroundBusStopMarker(mapContext, busStop, index)
        }
    }



    init {
        // Index 0 and index 1 get their own pins; 2, any larger index and any negative index all
        // share the third pin.
        setTextureIds(when (index) {
            0 -> R.drawable.marker_around_pin_1
            1 -> R.drawable.marker_around_pin_2
            else -> R.drawable.marker_around_pin_3
        }, -1, -1, -1)
        setGravity(NTMapDataType.NTGravity.BOTTOM)
    }
}
