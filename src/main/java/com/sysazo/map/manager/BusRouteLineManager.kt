/*
 * Keeps one line style per bus course for the map's bus-route layer and decides which of those
 * lines are drawn. A shared condition limits the layer to five course types and zoom 12 to 20.
 * getOrCreateLineInfo creates line infos on demand and caches them. The three setters change the
 * view flag, the preference flag or the rail-road list, then restyle every cached line. With a
 * non-empty rail-road list only its courses are shown, with the wider focus stroke; with an empty
 * list the preference and view flags decide.
 */
package com.sysazo.map.manager

import com.sysazo.components.map3.config.NTMapDataType.NTMapBusRouteCourseType
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteCondition
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteLineInfo
import com.sysazo.components.map3.type.NTZoomRange
import com.sysazo.components.map3.type.stroke.ColorStrokeStyle
import com.sysazo.components.map3.type.stroke.SimpleStrokeColorStyle
import com.sysazo.components.map3.util.NTLruCache
import com.sysazo.map.MapContext
import com.sysazo.map.settings.MapSettingsPreferences
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.util.binding.isSameContent

import java.util.Collections

internal class BusRouteLineManager(mapContext: MapContext) {

    val condition: NTBusRouteCondition

    private val mapContext = mapContext

    /**
     * LRU cache from course id to line info, capped at 6400 entries; every access in this class
     * takes a lock on this object.
     */
    private val lineInfoMap = NTLruCache<String, NTBusRouteLineInfo>(6400)

    private var visible = true

    /**
     * Starts from the stored preference and changes only through setSettingVisible;
     * refreshLineVisibility reads this field, while getOrCreateLineInfo reads the preference
     * directly.
     */
    private var settingVisible = MapSettingsPreferences.getInstance(mapContext).isBusRouteEnabled

    private var railRoadList: List<RailRoadData> = emptyList()

    init {
        val courseTypes = setOf(
            NTMapBusRouteCourseType.LOCAL_BUS,      // 一般路線バス
            NTMapBusRouteCourseType.SHUTTLE_BUS,    // シャトルバス
            NTMapBusRouteCourseType.OTHER_BUS,      // その他のバス
            NTMapBusRouteCourseType.SPECIAL_BUS,    // 特別バス
            NTMapBusRouteCourseType.CONTACT_BUS     // 連絡バス
        )
        condition = NTBusRouteCondition(courseTypes)
        // Bus routes are drawn only from zoom 12 through 20.
        condition.zoomRange = NTZoomRange(12, 20)
        condition.isVisible = MapSettingsPreferences.getInstance(mapContext).isBusRouteEnabled
    }

    fun getOrCreateLineInfo(courseId: String): NTBusRouteLineInfo {
        // The lookup and the insert each take the lock separately, so the new line info is built
        // without holding it.
        val lineInfo: NTBusRouteLineInfo? = synchronized(lineInfoMap) { lineInfoMap.get(courseId) }
        if (lineInfo != null) {
            return lineInfo
        }
        val newLineInfo = NTBusRouteLineInfo(createStrokeStyle(courseId))
        newLineInfo.priority = 20
        // The checks run in order: a hidden layer wins, then membership in a non-empty rail-road
        // list, and only with no list the stored preference.
        newLineInfo.isVisible = when {
            !condition.isVisible -> false
            railRoadList.isNotEmpty() -> containsCourse(courseId)
            else -> MapSettingsPreferences.getInstance(mapContext).isBusRouteEnabled
        }
        synchronized(lineInfoMap) {
            lineInfoMap.put(courseId, newLineInfo)
        }
        return newLineInfo
    }

    private fun createStrokeStyle(courseId: String): SimpleStrokeColorStyle {
        // Width scales with screen density, e.g. 2 × 3.0 = 6 px; the focus style doubles the
        // factor to 4, giving 12 px.
        val strokeWidth = mapContext.resources.displayMetrics.density * 2f
        val color = getColorForCourse(courseId)
        return SimpleStrokeColorStyle(strokeWidth, color)
    }

    private fun createFocusStrokeStyle(courseId: String): ColorStrokeStyle {
        val strokeWidth = mapContext.resources.displayMetrics.density * 4f
        val color = getColorForCourse(courseId)
        return ColorStrokeStyle(strokeWidth, color, false)
    }

    private fun getColorForCourse(courseId: String): Int {
        val stringBuilder = StringBuilder()
        for (char in courseId) {
            if (char.isDigit()) {
                stringBuilder.append(char)
            }
        }
        // Keeps the digits of the id, takes at most the last three and maps them to one of eight
        // colours. For example, "B12345" gives "345", and 345 % 8 = 1, which is purple. An id
        // without digits falls back to 0, pink. Using at most three digits keeps toInt within
        // range.
        val digit = (stringBuilder.toString().takeIf { it.isNotEmpty() }?.takeLast(3)?.toInt() ?: 0) % 8
        return when (digit) {
            0 -> 0xE91E63     // ピンク
            1 -> 0x9C27B0     // 紫
            2 -> 0x3F51B5     // 青
            3 -> 0x00BCD4     // 水色
            4 -> 0x009688     // 緑
            5 -> 0x8BC34A     // 黄緑
            6 -> 0xFF9800     // オレンジ
            else -> 0x795548  // 茶色
        }
    }

    /**
     * Linear scan over every course of every rail-road entry; entries whose course list is null
     * are skipped.
     */
    private fun containsCourse(courseId: String): Boolean {
        for (railRoadData in railRoadList) {
            railRoadData.courses?.forEach {
                if (it.id == courseId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The flag is stored even when unchanged so refreshLineVisibility sees it. Hiding only updates
     * the condition, because refreshLineVisibility returns early while the layer is hidden, so
     * cached lines keep their own flags.
     */
    fun setVisible(visible: Boolean) {
        this.visible = visible
        if (condition.isVisible == visible) {
            return
        }
        condition.isVisible = visible
        refreshLineVisibility()
    }

    fun setSettingVisible(settingVisible: Boolean) {
        this.settingVisible = settingVisible
        refreshLineVisibility()
    }

    fun setRailRoadList(railRoadList: List<RailRoadData>?) {
        // Content judged the same skips the restyle; null is stored as an empty list, which
        // switches back to preference-driven visibility.
        if (this.railRoadList.isSameContent(railRoadList)) {
            return
        }
        this.railRoadList = railRoadList ?: emptyList()
        refreshLineVisibility()
    }

    /**
     * 設定とバスルートがマップ上で表示されるかの条件が合えばバスルートを表示する。
     */
    private fun refreshLineVisibility() {
        // While the layer is hidden nothing is touched; the next refresh after it is shown again
        // applies the current state.
        if (!condition.isVisible) {
            return
        }
        synchronized(lineInfoMap) {
            val lineInfoMap = Collections.synchronizedMap(lineInfoMap)
            // Iterates over a copy of the entries while holding the lock, so the lines are
            // rewritten without reading the cache during the loop.
            for ((courseId, lineInfo) in lineInfoMap.toMap()) {
                if (railRoadList.isEmpty()) {
                    if (settingVisible && visible) {
                        lineInfo.isVisible = true
                        lineInfo.strokeColorStyle = createStrokeStyle(courseId)
                    } else {
                        lineInfo.isVisible = false
                    }
                } else {
                    // With a list, lines outside it are hidden and lines in it get the focus
                    // stroke; a line returns to the normal stroke only through the empty-list
                    // branch.
                    lineInfo.isVisible = containsCourse(courseId)
                    if (lineInfo.isVisible) {
                        lineInfo.strokeColorStyle = createFocusStrokeStyle(courseId)
                    }
                }
            }
        }
    }
}
