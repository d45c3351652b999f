/*
 * Declares an interface with no methods, implemented by MapStateManager.
 */
package com.sysazo.map.state;

public interface MapState {
}
