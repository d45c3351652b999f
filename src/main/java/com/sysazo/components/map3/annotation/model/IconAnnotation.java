/*
 * Describes an icon annotation: its parsed data, a bitmap whose pixel size becomes the icon's
 * width and height, a screen position, a priority, and visible and selected flags. Instances come
 * only from Builder because the constructor is private. A BitmapTexture2 can be attached later
 * through setRenderInfo, and recycle releases the bitmap once it is no longer needed.
 */
package com.sysazo.components.map3.annotation.model;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public class IconAnnotation implements AnnotationProvider {
    private final boolean selected;
    private final int width;
    private final int height;
    private final int priority;
    private final PointF position;
    private final INTMapAnnotationData annotationData;
    private final boolean visible;
    /**
     * Not final because recycle sets it to null.
     */
    private Bitmap bitmap;
    private BitmapTexture2 renderInfo;

    @Override
    public INTMapAnnotationData getAnnotationData() {
        return annotationData;
    }

    /**
     * Recycles at most once and drops the reference, so getBitmap returns null afterwards while
     * width and height keep their captured values.
     */
    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public PointF getPosition() {
        return position;
    }

    public int getPriority() {
        return priority;
    }

    public BitmapTexture2 getRenderInfo() {
        return renderInfo;
    }

    public int getWidth() {
        return width;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setRenderInfo(BitmapTexture2 renderInfo) {
        this.renderInfo = renderInfo;
    }

    /**
     * The builder's bitmap must be non-null because its dimensions are read here; for example, a
     * 48×32 bitmap gives width 48 and height 32.
     */
    private IconAnnotation(Builder builder) {
        this.renderInfo = builder.renderInfo;
        this.bitmap = builder.bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.position = builder.position;
        this.priority = builder.priority;
        this.visible = builder.visible;
        this.selected = builder.selected;
        this.annotationData = builder.annotationData;
    }

    /**
     * Unset fields keep their defaults: priority 0, visible and selected false, and position, data
     * and renderInfo null.
     */
    public static class Builder {
        private int priority;
        private PointF position;
        private boolean visible;
        private INTMapAnnotationData annotationData;
        private BitmapTexture2 renderInfo;
        private Bitmap bitmap;
        private boolean selected;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public IconAnnotation build() {
            return new IconAnnotation(this);
        }
        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }
        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }
        public Builder setPosition(PointF position) {
            this.position = position;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setAnnotationData(INTMapAnnotationData annotationData) {
            this.annotationData = annotationData;
            return this;
        }
    }
}
