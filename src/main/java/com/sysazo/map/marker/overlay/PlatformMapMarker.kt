/*
 * Map marker for a platform location whose callout shows either the short name as text or, when
 * the name is null or empty, an icon. Both are styled by the selected flag. The factory copies a
 * PlatformLocationData record's fields into the constructor. When a listener is given, each show
 * reported by the marker's visibility listener passes the record's link ids to it. The callout is
 * hidden at the end of setup.
 */
package com.sysazo.map.marker.overlay

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.sysazo.components.map3.render.layer.marker.DraggableMarker
import com.sysazo.local.bus.au.gl.R
import com.sysazo.map.MapContext
import com.sysazo.map.marker.MapMarkerType
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.platformmap.PlatformLocationData
import com.sysazo.util.binding.markerEllipsize
import com.sysazo.util.toGeoLocation

class PlatformMapMarker(
    mapContext: MapContext,
    shortName: String?,
    coord: CoordinateData,
    links: Array<String>,
    isSelected: Boolean,
    onClickListener: OnClickListener?
) : TypedMarker(mapContext, MapMarkerType.PLATFORM_MAP_BUS_STOP, coord.toGeoLocation()) {

    companion object Factory {

        fun create(
            mapContext: MapContext,
            record: PlatformLocationData,
            isSelected: Boolean,
            listener: OnClickListener?
        ): PlatformMapMarker {

            return PlatformMapMarker(
                mapContext,
                record.shortName,
                record.coord,
                record.linkIds,
                isSelected,
                listener
            )
        }
    }



    /**
     * Declared above init so it is already set when the resource getters below are called from
     * inside init; moved below init, they would read false.
     */
    private val markerSelected: Boolean = isSelected

    init {
        setClickable(isSelected)

        val view = LayoutInflater.from(mapContext).inflate(R.layout.marker_platform_map, null)
        // Puts the inflated view in the selected state when the flag is set.
        view.isSelected = isSelected

        val textView = view.findViewById<TextView>(R.id.marker_platform_map_text)
        val iconView = view.findViewById<View>(R.id.marker_platform_map_icon)

        // A null or empty name hides the text and shows the icon, the selected or normal drawable.
        // Otherwise the icon is hidden and the text uses the primary colour when selected and
        // green when not.
        if (shortName.isNullOrEmpty()) {
            textView.visibility = View.GONE
            iconView.setBackgroundResource(getIconResource())
        } else {
            iconView.visibility = View.GONE
            textView.setTextColor(ContextCompat.getColor(context, getTextColorResource()))
            textView.text = shortName
            textView.markerEllipsize()
        }

        setCalloutView(view)
        setCalloutTintColor(mapContext.getColor(R.color.platform_map_pressed))

        onClickListener?.also {
            // The listener is captured as it; onHide is empty, so only shows are reported.
            setVisibilityListener(object : DraggableMarker.VisibilityListener {

                override fun onShow(marker: DraggableMarker) {
                    it.onClickPlatformMapMarker(links)
                }

                override fun onHide(marker: DraggableMarker) {

                }
            })
        }

        // Runs last, after the callout view and tint are set, so the marker starts with its
        // callout hidden.
        hideCallout()
    }

    @DrawableRes
    private fun getIconResource(): Int = when (markerSelected) {
        true -> R.drawable.ic_map_platform_selected
        false -> R.drawable.ic_map_platform_normal
    }

    @ColorRes
    private fun getTextColorResource(): Int = when (markerSelected) {
        true -> R.color.text_color_primary
        false -> R.color.text_color_green
    }

    interface OnClickListener {
        fun onClickPlatformMapMarker(links: Array<String>)
    }
}
