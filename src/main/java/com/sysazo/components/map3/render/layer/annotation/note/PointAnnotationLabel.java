/*
 * A label whose content is a LabelAnnotation, placed by drawIconLabel from a cell of the layer's
 * source bitmap. It is never flagged, and it reports taps to the click listener.
 */
package com.sysazo.components.map3.render.layer.annotation.note;

import android.content.Context;

import com.sysazo.components.map3.annotation.model.AnnotationProvider;
import com.sysazo.components.map3.annotation.model.LabelAnnotation;
import com.sysazo.components.map3.type.MapAnnotation;

public class PointAnnotationLabel extends BaseAnnotationLabel {

    public PointAnnotationLabel(Context context, MapAnnotation annotation, String id, AnnotationProvider data) {
        super(context, annotation, id, data);
    }

    @Override
    public LabelAnnotation getContent() {
        // The cast assumes the provider passed to the constructor is a LabelAnnotation; any other
        // type throws ClassCastException here.
        return (LabelAnnotation) content;
    }

    @Override
    void onClick() {
        // Without a listener the tap is ignored.
        if (clickListener != null) {
            clickListener.onAnnotationClick(annotation, content.getAnnotationData());
        }
    }
}
