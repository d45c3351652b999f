package com.sysazo.components.map3.config;

/**
 * Enumerations the map engine keeps to itself.
 */
public final class NTInternalMapDataType {

    private NTInternalMapDataType() {
    }

    /** What a changed condition asks of a layer; a higher priority wins. */
    public enum NTMapConditionState {
        NONE(0),
        UPDATE(1),
        REFRESH(2);

        public final int priority;

        NTMapConditionState(int priority) {
            this.priority = priority;
        }
    }
}
