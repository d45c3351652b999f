package com.sysazo.components.map3.render.ndk.tile;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.type.TileKey;

/**
 * Tile geometry for the tile drawing: the corners of a tile and the zoom a tile is drawn at.
 */
public final class NTNvTile {

    private NTNvTile() {
    }

    /**
     * A corner of the tile: (0, 0) is its north-west corner, (1, 1) its south-east one.
     */
    public static NTGeoLocation getLocation(TileKey tile, int dx, int dy) {
        double n = 1 << tile.getZoom();
        double worldX = (tile.getX() + dx) / n * NTNvCamera.TILE_SIZE;
        double worldY = (tile.getY() + dy) / n * NTNvCamera.TILE_SIZE;
        return new NTGeoLocation(NTNvCamera.latitudeOf(worldY), NTNvCamera.longitudeOf(worldX));
    }

    /** The tile zoom at which a model made for originZoom is drawn, enlarged by emphasize. */
    public static float calcZoom(int originZoom, float emphasize, int tileSize) {
        return originZoom + (float) (Math.log(emphasize) / Math.log(2));
    }
}
