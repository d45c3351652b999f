package com.sysazo.components.map3.core.layer.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Renderer stand-in helper: the pixel size a texture made from a bitmap or an image resource has.
 * Nothing is uploaded; the size is all the map needs (to lay out and hit-test what would be
 * drawn).
 */
final class TextureSize {

    /** Size of an image resource that has no size of its own (a shape): 48 dp. */
    private static final float DEFAULT_SIZE_DP = 48f;

    final int width;
    final int height;

    private TextureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    static TextureSize of(Bitmap bitmap) {
        if (bitmap == null) {
            return new TextureSize(0, 0);
        }
        return new TextureSize(bitmap.getWidth(), bitmap.getHeight());
    }

    static TextureSize of(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            return new TextureSize(options.outWidth, options.outHeight);
        }
        int fallback = Math.round(DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        return new TextureSize(width, height);
    }
}
