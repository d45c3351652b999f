/*
 * Wraps a native multi-segment. Locations are appended to it, render draws it with the given
 * camera and painter unless the floor is indoor, and release destroys it.
 */
package com.sysazo.components.map3.route.stroke;

import android.content.Context;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * ストローク線分を表す。
 */
public class StrokeSegment {

    private NTNvMultiSegment segment;

    public StrokeSegment(Context context) {
        segment = new NTNvMultiSegment();
    }

    /**
     * 緯度経度情報を追加する。
     *
     * @param locations 緯度経度情報
     */
    public void addLocations(List<NTGeoLocation> locations) {
        segment.addLocationList(locations);
    }

    /**
     * 解放する。
     */
    public synchronized void release() {
        // Synchronized with render on this object, so destroy never runs while a render call is in
        // progress.
        segment.destroy();
    }

    /**
     * 描画する。屋内表示中は描画しない。
     *
     * @param gl GLインスタンス
     * @param camera カメラ
     * @param floorData フロア情報
     * @param painter ペインタ
     */
    public synchronized void render(GL11 gl, NTNvCamera camera, NTFloorData floorData, INTNvGLStrokePainter painter) {
        // floorData must be non-null; an indoor floor or a null painter draws nothing.
        if (floorData.isIndoor()) {
            return;
        }

        if (painter == null) {
            return;
        }

        segment.render(camera, painter);
    }
}
