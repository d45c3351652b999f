/*
 * Draws bus stops on the map as icon letterings and switches them between a normal style set and a
 * check-in style set. Each mode builds a fresh SpotStyleMapper that maps spot tags to icon styles.
 * It wraps that mapper in a lettering condition with a zoom range and hands it to the map manager.
 * onCreate must run before getIconResource, getTapOffset or setConditionVisible, because those
 * read lateinit fields that onCreate first assigns. Both fields are replaced on every mode switch,
 * so later lookups follow whichever mode was set last.
 */
package com.sysazo.map.manager

import com.sysazo.components.map3.config.NTMapDataType
import com.sysazo.components.map3.render.manager.mapspot.INTMapSpotLetteringStyleMapper
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringSimpleStyleMapper
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData
import com.sysazo.components.map3.type.NTZoomRange
import com.sysazo.local.bus.au.gl.R
import com.sysazo.map.MapContext
import java.util.HashSet
import java.util.LinkedHashMap

/**
 * バス停のspot letteringのマーカーを表示するマネージャ.
 */
class BusSpotLetteringManager(mapContext: MapContext) :
    MapContextManager(mapContext) {

    /**
     * Each range is paired with a matching setMaxZoomLevel call: wide (15 to 20) with 20, narrow
     * (15 to 16) with 16.
     */
    companion object {
        // 通常時用のレタリング表示ズームレンジ
        private val wideZoomRange = NTZoomRange(15f, 20f)

        // 乗車用のレタリング表示ズームレンジ
        private val narrowZoomRange = NTZoomRange(15f, 16f)
    }

    private val spotLayer = mapContext.mapManager

    private val partsManager = mapContext.mapPartsManager

    /**
     * 表示条件.
     */
    private lateinit var mapSpotLetteringCondition: NTMapSpotLetteringCondition

    /**
     * スポット用のスタイル
     */
    private lateinit var mapSpotStyleMapper: SpotStyleMapper

    /**
     * 乗車時用に取得するスポットの属性.
     */
    private val attributes = mapOf(
        "mode" to "checkin"
    )

    /**
     * 表示するスポット用のスタイル(乗車時).
     */
    private fun createCheckinStyleMapper() = SpotStyleMapper().apply {
        // Most check-in icons are anchored at the bottom; the three bus category tags further down
        // use center instead.
        val bottom = NTMapDataType.NTGravity.BOTTOM

        // Order matters: getStyle scans mappings in insertion order and takes the first tag
        // present on a spot, so a spot carrying several of these tags gets the earliest one listed
        // here.
        putMapping(
            "tokyubus_sakura_CHECKED",
            createIconStyle(R.drawable.marker_checkin_tokyu_sakura, bottom)
        )
        putMapping(
            "tokyubus_strawberry_CHECKED",
            createIconStyle(R.drawable.marker_checkin_tokyu_strawberry, bottom)
        )
        putMapping(
            "tokyubus_driver_CHECKED",
            createIconStyle(R.drawable.marker_checkin_tokyu_driver, bottom)
        )
        putMapping(
            "tokyubus_helmet_CHECKED",
            createIconStyle(R.drawable.marker_checkin_tokyu_helmet, bottom)
        )
        putMapping(
            "tokyubus_CHECKED",
            createIconStyle(R.drawable.marker_checkin_tokyu_checked, bottom)
        )
        putMapping(
            "tokyubus_UNCHECKED",
            createIconStyle(R.drawable.marker_checkin_tokyu_unchecked, bottom)
        )
        // 通常バスの場合
        putMapping(
            "normal_CHECKED",
            createIconStyle(R.drawable.marker_checkin_normal_checked, bottom)
        )
        putMapping(
            "normal_UNCHECKED",
            createIconStyle(R.drawable.marker_checkin_normal_unchecked, bottom)
        )

        // These category tags are inserted after every checked and unchecked tag, so they apply
        // only when a spot has none of those tags.
        putMapping("local_bus", createIconStyle(R.drawable.marker_checkin_normal_unchecked, NTMapDataType.NTGravity.CENTER))
        putMapping("highway_bus", createIconStyle(R.drawable.marker_checkin_normal_unchecked, NTMapDataType.NTGravity.CENTER))
        putMapping("shuttle_bus", createIconStyle(R.drawable.marker_checkin_normal_unchecked, NTMapDataType.NTGravity.CENTER))

        // Spots matching no tag fall back to the unchecked normal icon, anchored at the bottom.
        setDefaultMapping(createIconStyle(R.drawable.marker_checkin_normal_unchecked, bottom))

        // Falls back to 0 when the context or its resources are null; getTapOffset returns this
        // value while check-in mode is active.
        val tapOffset = mapContext?.resources?.getDimensionPixelOffset(R.dimen.check_in_icon_tap_offset) ?: 0
        this.tapOffset = tapOffset
    }

    /**
     * 表示するスポット用のスタイル(通常時).
     */
    private fun createBusStopStyleMapper() = SpotStyleMapper().apply {
        // In normal mode the three categories and the default all use the same centered icon; the
        // tags are still listed because tagSet, built from them, is passed into the condition.
        listOf(
            "local_bus",
            "highway_bus",
            "shuttle_bus"
        ).forEach {
            putMapping(it, createIconStyle(R.drawable.marker_busstop, NTMapDataType.NTGravity.CENTER))
        }
        setDefaultMapping(createIconStyle(R.drawable.marker_busstop, NTMapDataType.NTGravity.CENTER))
    }

    /**
     * The margin scales with screen density, for example 12 * 2.0 = 24 pixels, or 12 when density
     * is unavailable. The style's zoom range is 15 to 20 and its priority is 0 in both modes.
     */
    private fun createIconStyle(iconResource: Int, gravity: NTMapDataType.NTGravity): NTMapSpotLetteringStyleInfo {
        val density = mapContext?.resources?.displayMetrics?.density ?: 1.0f
        val bboxMargin = 12 * density
        return NTMapSpotLetteringStyleInfo.builder()
            .labelStyle(NTMapSpotLetteringLabelStyle.icon(iconResource, gravity))
            .bboxMargin(bboxMargin)
            .zoomRange(NTZoomRange(15f, wideZoomRange.maxZoomLevel))
            .priority(0)
            .build()
    }

    /**
     * Sets up normal mode like disableCheckinMode, but without clearing a previous condition or
     * changing parts visibility.
     */
    override fun onCreate() {
        // 非乗車時用
        mapSpotStyleMapper = createBusStopStyleMapper()
        // tagSet is read from the mapper assigned on the previous line, so the mappings must
        // already be in place.
        mapSpotLetteringCondition = NTMapSpotLetteringCondition(
            mapSpotStyleMapper.tagSet,
            "bus",
            mapSpotStyleMapper,
            NTMapDataType.NTCoordUnit.MILLI_SEC
        ).apply {
            // 間引きをせずに表示する.
            cullingType = NTMapDataType.NTMapSpotLetteringCullingType.NONE
            zoomRange = wideZoomRange
        }
        spotLayer.setMaxZoomLevel(20)
        spotLayer.setMapSpotLettering(mapSpotLetteringCondition)
    }

    /**
     * Resolves the style through the current mode's mapper and reads the DEFAULT label's icon;
     * returns -1 if any step yields null.
     */
    fun getIconResource(mapSpotData: NTMapSpotData): Int {
        return mapSpotStyleMapper.getStyle(mapSpotData)?.getLabelStyle(NTMapDataType.NTMapSpotLetteringLabelType.DEFAULT)?.iconResource ?: -1
    }

    /**
     * タップ判定位置のオフセットを返す.
     */
    fun getTapOffset(): Int = mapSpotStyleMapper.tapOffset

    /**
     * バス停のレタリング(マーカー)の表示を一時的に停止する.
     */
    fun suspend() {
        // This clears all, while the mode switches only clear the map spot condition before
        // setting a new condition.
        spotLayer.clearAll()
    }

    /**
     * バス停のレタリング(マーカー)の表示を乗車状態に合わせる.
     */
    fun enableCheckinMode() {
        // Removes the previous mode's condition before the new one is registered.
        spotLayer.clearMapSpotCondition()
        mapSpotStyleMapper = createCheckinStyleMapper()
        // Unlike normal mode, this condition also receives the mode-to-checkin attributes map.
        mapSpotLetteringCondition = NTMapSpotLetteringCondition(
            mapSpotStyleMapper.tagSet,
            "bus",
            mapSpotStyleMapper,
            NTMapDataType.NTCoordUnit.MILLI_SEC,
            attributes
        ).apply {
            // 間引きをせずに表示する.
            cullingType = NTMapDataType.NTMapSpotLetteringCullingType.NONE
            zoomRange = narrowZoomRange
        }
        spotLayer.setMaxZoomLevel(16)
        spotLayer.setMapSpotLettering(mapSpotLetteringCondition)
        // Check-in parts are shown only in this mode and hidden again by disableCheckinMode.
        partsManager.setCheckInPartsVisibility(true)
    }

    /**
     * バス停のレタリング(マーカー)の表示を未乗車状態に合わせる.
     */
    fun disableCheckinMode() {
        // Same setup as onCreate, plus clearing the old condition and hiding the check-in parts.
        spotLayer.clearMapSpotCondition()
        mapSpotStyleMapper = createBusStopStyleMapper()
        mapSpotLetteringCondition = NTMapSpotLetteringCondition(
            mapSpotStyleMapper.tagSet,
            "bus",
            mapSpotStyleMapper,
            NTMapDataType.NTCoordUnit.MILLI_SEC
        ).apply {
            // 間引きをせずに表示する.
            cullingType = NTMapDataType.NTMapSpotLetteringCullingType.NONE
            zoomRange = wideZoomRange
        }
        spotLayer.setMaxZoomLevel(20)
        spotLayer.setMapSpotLettering(mapSpotLetteringCondition)
        partsManager.setCheckInPartsVisibility(false)
    }

    /**
     * 地図上のバス停のマーカーの表示/非表示を切り替える.
     */
    fun setConditionVisible(visible: Boolean) {
        // Only changes the current condition object; a mode switch replaces it, so a value set
        // here is not carried over.
        mapSpotLetteringCondition.isVisible = visible
    }

    /**
     * バス停のマーカーアイコン一覧
     */
    private class SpotStyleMapper : NTMapSpotLetteringSimpleStyleMapper() {

        /**
         * LinkedHashMap keeps insertion order, which getStyle relies on; putting an existing tag
         * again replaces its style but keeps its original position.
         */
        private val mappings = LinkedHashMap<String, INTMapSpotLetteringStyleMapper>()

        /**
         * Stays null until setDefaultMapping is called; until then, spots with no matching tag get
         * no style.
         */
        private var defaultMapper: INTMapSpotLetteringStyleMapper? = null

        /**
         * レタリングをタップした時に実際にタップ判定をとる位置のオフセット.
         */
        var tapOffset = 0

        /**
         * スタイルを取得します。
         * @param mapSpotData POIデータ。
         */
        override fun getStyle(mapSpotData: NTMapSpotData): NTMapSpotLetteringStyleInfo? {
            // Picks the first entry whose key is among the spot's tags. If no tag matches, or the
            // matched style is null, the elvis operator falls through to the default mapper.
            // Example: in check-in mode, tags {normal_CHECKED, local_bus} yield the
            // bottom-anchored checked icon, because normal_CHECKED was inserted first.
            return mappings.entries
                .find { entry ->
                    val tags = mapSpotData.tags
                    entry.key in tags
                }
                ?.value?.getStyle(mapSpotData) ?: defaultMapper?.getStyle(mapSpotData)
        }

        /**
         * マッピングされたタグ一覧を返します。
         */
        override fun getTagSet(): MutableSet<String> {
            // Collects every mapping key, plus the tags of any nested simple mapper; the default
            // mapping adds no tags.
            val tagSet = HashSet<String>()
            mappings.forEach { entry ->
                with(entry.value) {
                    if (this is NTMapSpotLetteringSimpleStyleMapper) {
                        tagSet.addAll(this.tagSet)
                    }
                }
                tagSet.add(entry.key)
            }
            return tagSet
        }

        /**
         * マッピングを設定します。
         * @param tag タグ値をキーに設定します。
         * @param info 対応するタグ値が含まれたPOIに適用するレタリングのスタイル。
         */
        override fun putMapping(tag: String, info: NTMapSpotLetteringStyleInfo?) {
            // Each tag gets a mapper that returns this same style for every spot, whatever its
            // data.
            mappings[tag] = FixedStyleMapper(info)
        }

        /**
         * デフォルトのマッピングを設定します。
         * @param info どのタグ値にも一致しないPOIに適用するレタリングのスタイル。
         */
        override fun setDefaultMapping(info: NTMapSpotLetteringStyleInfo?) {
            defaultMapper = DefaultStyleMapper(info)
        }

        /**
         * Both nested mappers ignore the spot and return the stored style, which may be null.
         */
        private class FixedStyleMapper(private val info: NTMapSpotLetteringStyleInfo?) : INTMapSpotLetteringStyleMapper {
            override fun getStyle(mapSpotData: NTMapSpotData): NTMapSpotLetteringStyleInfo? {
                return info
            }
        }

        private class DefaultStyleMapper(private val info: NTMapSpotLetteringStyleInfo?) : INTMapSpotLetteringStyleMapper {
            override fun getStyle(mapSpotData: NTMapSpotData): NTMapSpotLetteringStyleInfo? {
                return info
            }
        }
    }
}
