/*
 * Location datum codes: TOKYO maps to 0 and WGS84 to 1, returned by getMode.
 */
package com.sysazo.components.map3.render.layer.route;

public enum NTLinkGeoJsonRoute$LocationDatum {
    TOKYO(0),
    WGS84(1);

    int mode = 0;

    private NTLinkGeoJsonRoute$LocationDatum(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

}
