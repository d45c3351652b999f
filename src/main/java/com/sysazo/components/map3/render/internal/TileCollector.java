package com.sysazo.components.map3.render.internal;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.render.ndk.NTNvDatumUtil;
import com.sysazo.components.map3.type.TileKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The map tiles the camera shows, at the camera's whole zoom level, for the tile drawing.
 */
public class TileCollector {

    /** At most this many tiles are listed, so a very wide view stays cheap. */
    private static final int MAX_TILES = 256;

    private final List<TileKey> tiles = new ArrayList<>();

    public synchronized void update(MapCamera camera) {
        tiles.clear();
        if (camera.getClientWidth() <= 0 || camera.getClientHeight() <= 0) {
            return;
        }
        int zoom = Math.max(0, (int) camera.getTileZoomLevel());
        NTGeoLocation[] bounds = camera.getBoundingRect();
        TileKey southWest = new TileKey(NTNvDatumUtil.toWgs84(bounds[0]), zoom);
        TileKey northEast = new TileKey(NTNvDatumUtil.toWgs84(bounds[1]), zoom);
        for (int y = northEast.getY(); y <= southWest.getY() && tiles.size() < MAX_TILES; y++) {
            for (int x = southWest.getX(); x <= northEast.getX() && tiles.size() < MAX_TILES; x++) {
                tiles.add(new TileKey(x, y, zoom));
            }
        }
    }

    public synchronized List<TileKey> getTileList() {
        return new ArrayList<>(tiles);
    }
}
