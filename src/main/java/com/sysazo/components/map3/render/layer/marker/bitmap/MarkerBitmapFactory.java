package com.sysazo.components.map3.render.layer.marker.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Plain placeholder images for markers and labels that have no image of their own: one solid
 * shape each, sized by the screen density.
 */
public final class MarkerBitmapFactory {

    private MarkerBitmapFactory() {
    }

    private static Bitmap circle(float density, float sizeDp, int color) {
        int size = Math.max(1, Math.round(sizeDp * density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }

    /** A red dot for a marker. */
    public static Bitmap createDefaultBitmap(float density) {
        return circle(density, 24, Color.RED);
    }

    /** A yellow plate for a traffic regulation label. */
    public static Bitmap createLabelBitmap(float density) {
        int width = Math.max(1, Math.round(32 * density));
        int height = Math.max(1, Math.round(20 * density));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        return bitmap;
    }

    /** An orange dot for a traffic spot. */
    public static Bitmap createTrafficSpotBitmap(float density) {
        return circle(density, 20, 0xFFFF8800);
    }

    /** The bitmap with every visible pixel painted in the tint colour. */
    public static Bitmap createTintedBitmap(Bitmap source, int tintColor) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP));
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        return bitmap;
    }
}
