/*
 * Pairs a map spot with the style chosen for it and a map of bitmaps keyed by label type, all
 * fixed at construction. The bitmap map is stored as given rather than copied, so later changes
 * the caller makes to it show through getViewBitmapMap. The spot and style are shared references
 * as well.
 */
package com.sysazo.components.map3.render.manager.mapspot.type;

import android.graphics.Bitmap;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.Map;

/**
 * A map spot with the style it is lettered in, and the bitmaps of its view labels.
 */
public class NTMapSpotLetteringObject {

    private final NTMapSpotData mapSpot;
    private final NTMapSpotLetteringStyleInfo styleInfo;
    private final Map<NTMapDataType.NTMapSpotLetteringLabelType, Bitmap> viewBitmapMap;

    public NTMapSpotLetteringObject(NTMapSpotData mapSpot, NTMapSpotLetteringStyleInfo styleInfo,
                                    Map<NTMapDataType.NTMapSpotLetteringLabelType, Bitmap> viewBitmapMap) {
        this.mapSpot = mapSpot;
        this.styleInfo = styleInfo;
        this.viewBitmapMap = viewBitmapMap;
    }

    public NTMapSpotData getMapSpot() {
        return mapSpot;
    }

    public NTMapSpotLetteringStyleInfo getStyleInfo() {
        return styleInfo;
    }

    public Map<NTMapDataType.NTMapSpotLetteringLabelType, Bitmap> getViewBitmapMap() {
        return viewBitmapMap;
    }
}
