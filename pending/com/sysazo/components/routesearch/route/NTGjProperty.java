/*
 * Wraps an integer route attribute, read back through getAttribute, in a package-private class
 * that implements java.lang.reflect.Type.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.routesearch.search.NTPublicTransSection;

import java.lang.reflect.Type;

class NTGjProperty implements Type {
    /**
     * The train default is always overwritten, because the only constructor assigns route.
     */
    private int route = NTPublicTransSection.PublicTransType.PUBLIC_TRANS_TRAIN.getValue();

    NTGjProperty(int route) {
        this.route = route;
    }

    int getAttribute() {
        return route;
    }
}
