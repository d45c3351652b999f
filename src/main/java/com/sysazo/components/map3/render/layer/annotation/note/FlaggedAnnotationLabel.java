/*
 * A label whose content is an IconAnnotation. It counts as flagged while that content is selected,
 * which moves it ahead in drawOrder, and it reports taps to the click listener.
 */
package com.sysazo.components.map3.render.layer.annotation.note;

import android.content.Context;

import com.sysazo.components.map3.annotation.model.AnnotationProvider;
import com.sysazo.components.map3.annotation.model.IconAnnotation;
import com.sysazo.components.map3.type.MapAnnotation;

public class FlaggedAnnotationLabel extends BaseAnnotationLabel {

    public FlaggedAnnotationLabel(Context context, MapAnnotation annotation, String id, AnnotationProvider data) {
        super(context, annotation, id, data);
    }

    @Override
    public IconAnnotation getContent() {
        return (IconAnnotation) content;
    }

    @Override
    boolean isFlagged() {
        // Selection can change between frames, so drawOrder reads it again on every sort.
        return ((IconAnnotation) content).isSelected();
    }

    @Override
    void onClick() {
        // Without a listener the tap is ignored.
        if (clickListener != null) {
            clickListener.onAnnotationClick(annotation, content.getAnnotationData());
        }
    }

}
