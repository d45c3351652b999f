/*
 * Wraps the platform Point so that equality compares coordinates, and only against other NTPoint
 * instances.
 */
package com.sysazo.components.common.graphics;

import android.graphics.Point;

/**
 * NTPointとしてラッピングしたPointクラス.
 *
 */
public class NTPoint extends Point {

    /**
     * コンストラクタ
     */
    public NTPoint() {
    }

    /**
     * コンストラクタ.
     *
     * @param x ｘ座標
     * @param y y座標
     */
    public NTPoint(int x, int y) {
        super(x, y);
    }

    @Override
    public boolean equals(Object object) {
        // A plain Point with equal coordinates still returns false, since only NTPoint passes this
        // check.
        if (object instanceof NTPoint) {
            Point point = (NTPoint) object;
            if (this.x == point.x && this.y == point.y) {
                return true;
            }
        }
        return false;
    }

}
