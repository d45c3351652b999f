/*
 * Location unit codes: MILLI_SECOND maps to 0 and DEGREE to 1, returned by getMode.
 */
package com.sysazo.components.map3.render.layer.route;

public enum NTGeoJsonRoute$LocationUnit {
    MILLI_SECOND(0), DEGREE(1);

    int mode = 0;

    private NTGeoJsonRoute$LocationUnit(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

}
