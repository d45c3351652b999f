/*
 * Owns the MapPartsViewer that draws controls over the map and forwards display changes to it.
 * onCreate builds the viewer, adds it to the activity's base_parts_layout, initialises its
 * managers and applies the DEFAULT parts type; every method except refreshLayout uses the viewer
 * directly, so they must run after onCreate. The last parts type chosen is remembered so
 * refreshMapParts can apply it again.
 */
package com.sysazo.map.manager;

import android.content.res.Configuration;
import android.view.ViewGroup;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.MapContext;
import com.sysazo.map.mapparts.MapPartsViewer;

import java.util.Set;

/**
 * マップ上のパーツ管理クラス。
 */
public class MapPartsManager extends MapContextManager {

    /**
     * Each parts type names the layout resource used for it; onCreate picks a constant by name, so
     * every show mode needs a parts type with the same name.
     */
    public enum MapPartsType {

        NONE(R.layout.map_layout_none),
        DEFAULT(R.layout.map_layout_default);

        public final int layoutId;

        MapPartsType(int layoutId) {
            this.layoutId = layoutId;
        }

    }

    /**
     * Only DEFAULT exists, and it maps by name onto MapPartsType.DEFAULT.
     */
    public enum MapPartsShowMode {
        DEFAULT,
    }

    /**
     * マップパーツの表示状態。
     */
    private MapPartsType mapPartsType;

    /**
     * マップの各パーツの表示クラス。
     */
    private MapPartsViewer mapPartsViewer = null;

    public MapPartsManager(MapContext context) {
        super(context);
    }

    @Override
    public void onCreate() {
        MapPartsShowMode showMode = MapPartsShowMode.DEFAULT;
        // The viewer is attached to base_parts_layout before initManagers and the first switch, so
        // both run on a view that is already in the hierarchy.
        mapPartsViewer = new MapPartsViewer(getMapContext());
        // The cast assumes base_parts_layout is a ViewGroup in the activity's current layout.
        ViewGroup baseLayout = (ViewGroup) getMapContext().getActivity().findViewById(R.id.base_parts_layout);
        baseLayout.addView(mapPartsViewer);
        mapPartsViewer.initManagers();
        // valueOf("DEFAULT") gives MapPartsType.DEFAULT; a show mode without a parts type of the
        // same name would throw IllegalArgumentException.
        switchMapPartsType(MapPartsType.valueOf(showMode.name()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change makes the viewer apply its current parts type again, without
        // going through switchMapPartsType.
        mapPartsViewer.refreshMapPartsType();
    }

    /**
     * マップのパーツの表示クラス切替。
     *
     * @param mapPartsType マップパーツの表示状態。
     */
    public void switchMapPartsType(MapPartsType mapPartsType) {
        switchMapPartsType(mapPartsType, false);
    }

    /**
     * マップのパーツの表示クラス切替。(任意ですくロール状態の切替が可能)
     *
     * @param mapPartsType マップパーツの表示状態。
     * @param force        スクロール状態の上書きフラグ。
     */
    public void switchMapPartsType(MapPartsType mapPartsType, boolean force) {
        // Remembered for refreshMapParts, which passes it back in here.
        this.mapPartsType = mapPartsType;
        mapPartsViewer.switchMapPartsType(mapPartsType, force);
    }

    /**
     * コピーライトを取得する。
     *
     * @return コピーライトのセット
     */
    public Set<String> getCopyright() {
        return mapPartsViewer.getCopyright();
    }

    public void updateBottomMargin(float metrics) {
        mapPartsViewer.updateBottomMargin(metrics);
    }

    public void updateCurrentButtonMargin(float metrics) {
        mapPartsViewer.updateCurrentButtonMargin(metrics);
    }

    void refreshScrollStatus() {
        mapPartsViewer.updateScrollStatus();
    }

    /**
     * マップのパーツの再表示処理。
     */
    public void refreshMapParts() {
        refreshMapParts(false);
    }

    public void refreshMapParts(boolean force) {
        // force is passed on unchanged. Before any switch, mapPartsType is still
        // null and that null is what gets passed.
        switchMapPartsType(mapPartsType, force);
    }

    public void setCheckInPartsVisibility(boolean isVisible) {
        mapPartsViewer.setCheckInPartsVisibility(isVisible);
    }

    public void setCongestionDescriptionVisible(boolean isVisible) {
        mapPartsViewer.setCongestionDescriptionVisible(isVisible);
    }

    /**
     * コピーライトをセットする。
     *
     * @param set コピーライトのセット
     */
    public void setCopyright(Set<String> set) {
        mapPartsViewer.setCopyright(set);
    }

    public void setCopyrightVisible(boolean isVisible) {
        mapPartsViewer.setCopyrightVisible(isVisible);
    }

    /**
     * 「現在地に戻る」ボタンを表示するかセットする。
     *
     * @param isEnabled true：表示、false：非表示。
     */
    public void setCurrentVisible(boolean isEnabled) {
        mapPartsViewer.setCurrentVisible(isEnabled);
    }

    public void setMapPartsVisibility(boolean isVisible) {
        mapPartsViewer.setMapPartsVisibility(isVisible);
    }

    /**
     * スクロール状態をセットする。
     *
     * @param scrolled true：スクロール有り、false：スクロールなし。
     */
    public void setScrollStatus(boolean scrolled) {
        mapPartsViewer.setScrollStatus(scrolled);
    }

    public void setWeatherVisible(boolean isVisible) {
        mapPartsViewer.setWeatherVisible(isVisible);
    }

    /**
     * 表示クラスが生成済みの場合、レイアウトを更新する。
     */
    public void refreshLayout() {
        // The null check lets this be called before onCreate, in which case it does nothing.
        if (mapPartsViewer != null) {
            mapPartsViewer.updateMapParts();
        }
    }
}
