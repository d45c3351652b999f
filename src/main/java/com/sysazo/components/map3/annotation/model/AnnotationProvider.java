/*
 * Gives every annotation model one way to return its parsed data.
 */
package com.sysazo.components.map3.annotation.model;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public interface AnnotationProvider {
    INTMapAnnotationData getAnnotationData();
}
