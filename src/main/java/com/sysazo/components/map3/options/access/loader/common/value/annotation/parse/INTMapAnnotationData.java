package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

/**
 * One map annotation (a place name or icon) as the annotation data gives it.
 */
public interface INTMapAnnotationData {

    String getType();

    /** Latitude in milliseconds of arc. */
    int getLat();

    /** Longitude in milliseconds of arc. */
    int getLon();

    /** Angle of the text in degrees. */
    int getAngle();

    String getAppearance();

    String getNodeId();

    int getPriority();

    boolean isTown();

    int getNtjCode();
}
