/*
 * Holds a single immutable blocking-point id. Being Serializable, it can be written out with
 * standard Java serialization.
 */
package com.sysazo.components.routesearch.route;

import java.io.Serializable;

/**
 * 阻止点データ
 */
public class NTIntersectionPointData implements Serializable {

    private final int mId;

    public NTIntersectionPointData(int id) {
        this.mId = id;
    }

    public NTIntersectionPointData(NTIntersectionPointData data) {
        // Copies only the id. data must not be null, because its field is read directly.
        this.mId = data.mId;
    }

    /**
     * 阻止点IDを取得
     *
     * @return 阻止点ID
     */
    public int getIntersectionId() {
        return mId;
    }
}
