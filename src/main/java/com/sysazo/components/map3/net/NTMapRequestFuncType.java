package com.sysazo.components.map3.net;

/**
 * What a request queue fetches: the main data of the shown area, or the data beside it (meta
 * data, other layers).
 */
public enum NTMapRequestFuncType {
    MAIN,
    SUB
}
