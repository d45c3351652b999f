/*
 * Base for the two label kinds this layer places. It holds the map annotation and its data
 * provider, and it reads priority and angle from the annotation data that drawOrder sorts on.
 * Subclasses narrow getContent to their own content type, override isFlagged, and forward taps to
 * the click listener.
 */
package com.sysazo.components.map3.render.layer.annotation.note;

import android.content.Context;

import com.sysazo.components.map3.annotation.model.AnnotationProvider;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;
import com.sysazo.components.map3.type.MapAnnotation;

public abstract class BaseAnnotationLabel extends NTAbstractAnnotationLabel {

    /**
     * Passed back unchanged to OnAnnotationClickListener when the label is tapped.
     */
    protected final MapAnnotation annotation;
    protected final AnnotationProvider content;

    /**
     * タップリスナ
     */
    protected OnAnnotationClickListener clickListener;

    public BaseAnnotationLabel(Context context, MapAnnotation annotation, String id, AnnotationProvider data) {
        super(context);
        this.annotation = annotation;
        this.content = data;
    }

    /**
     * Reads the annotation data's priority, which is not the content priority that
     * drawAlignedLabel uses for alignment.
     */
    final int getPriority() {
        return content.getAnnotationData().getPriority();
    }

    int getAngle() {
        return content.getAnnotationData().getAngle();
    }

    public AnnotationProvider getContent() {
        return content;
    }

    /**
     * Unselected by default; only FlaggedAnnotationLabel overrides this.
     */
    boolean isFlagged() {
        return false;
    }

    /**
     * タップされた際に呼ばれるオブジェクト
     */
    public interface OnAnnotationClickListener {
        public void onAnnotationClick(MapAnnotation annotation, INTMapAnnotationData data);
    }

    public void setClickListener(OnAnnotationClickListener listener) {
        // The base constructor disables the view, so a label takes part in touch handling only
        // once a listener has been set here.
        setEnabled(true);
        clickListener = listener;
    }
}
