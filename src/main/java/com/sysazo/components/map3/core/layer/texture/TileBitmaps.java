/*
 * Builds bitmaps for tiles and labels. It can decode a resource and scale it to a square, fall
 * back to a dashed grid pattern, or render text with an optional stroke into an even-sized bitmap.
 * It also keeps a process-wide cache of blank ARGB_8888 bitmaps, keyed first by width and then by
 * height, each rounded up to a power of two. The static helpers need no instance; the cache is
 * reached through the single instance from getInstance, and its methods are synchronized on that
 * instance.
 */
package com.sysazo.components.map3.core.layer.texture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.SparseArray;

/**
 * タイル用のビットマップを管理します.
 */
public class TileBitmaps {

    /**
     * ビットマップのフォーマットです.
     */
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * ビットマップキャッシュ.
     */
    private static final SparseArray<SparseArray<Bitmap>> bitmapCache;

    /**
     * インスタンス.
     */
    private static final TileBitmaps INSTANCE;

    static {
        // The cache is created before the instance that uses it.
        bitmapCache = new SparseArray<SparseArray<Bitmap>>();
        INSTANCE = new TileBitmaps();
    }

    private TileBitmaps() {
    }

    /**
     * 偶数に補正します.
     *
     * @param value 値
     * @return 補正値
     */
    public static int toEven(int value) {
        // Odd values move up by one, for example 33 becomes 34; a negative odd value also moves
        // up, so -3 becomes -2.
        if (value % 2 != 0) {
            value += 1;
        }
        return value;
    }

    public static Bitmap loadBitmap(Context context, int size, int resourceId) {
        Resources resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);
        // When the resource cannot be decoded, a grid bitmap of the requested size is used.
        // Otherwise any mismatch is scaled without filtering to size by size, so a 64x32 image
        // with size 128 becomes 128x128 and its aspect ratio is not kept.
        if (bitmap == null) {
            bitmap = createDefaultBitmap(size);
        } else {
            if (size != bitmap.getWidth() || size != bitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
            }
        }
        return bitmap;
    }

    public static Bitmap createDefaultBitmap(int size) {
        return createGridBitmap(size, 16);
    }

    public static Bitmap createGridBitmap(int size, int divisions) {

        // 背景カラー
        int bgColor = 0xffded7d6;
        int gridColor = 0xffc6bebd;

        Bitmap bitmap = Bitmap.createBitmap(size, size, DEFAULT_CONFIG);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);

        Paint paint = new Paint();
        paint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(gridColor);

        // 描画
        float cellSize = size / divisions;
        // cellSize comes from integer division, so size 100 with 16 divisions gives cells of 6.
        // The one-pixel offset makes each line run from -1 to size+1, so every stroke crosses the
        // whole bitmap.
        int offset = 1;
        float wMax = size + offset;
        float hMax = size + offset;

        // X座標 , Y座標
        float wStart = -offset;
        float hStart = -offset;
        float wEnd = wMax;
        float hEnd = hMax;

        // Each pass draws both edges of one cell in each direction. With size 64 and 16 divisions,
        // pass 0 draws lines at 0 and 3, pass 1 at 4 and 7, and so on up to 60 and 63.
        for (int i = 0; i < divisions; i++) {
            float w = i * cellSize;
            float h = i * cellSize - offset;
            // 四角のライン : 始点X, Y , 終点X, Y
            canvas.drawLine(wStart, w, wEnd, w, paint);
            canvas.drawLine(wStart, h + cellSize, wEnd, h + cellSize, paint);
            canvas.drawLine(w, hStart, w, hEnd, paint);
            canvas.drawLine(h + cellSize, hStart, h + cellSize, hEnd, paint);
        }
        return bitmap;
    }

    /**
     * テキストのビットマップを作成します.
     *
     * @param text        テキスト
     * @param textPaint   テキストPaint
     * @param strokePaint ストロークPaint
     * @return テキストのビットマップ
     */
    public static Bitmap createTextBitmap(String text, Paint textPaint, Paint strokePaint) {
        Paint.FontMetrics fontMetrics;
        float descent;
        int width, height;
        int offset = 0;
        // With a stroke, the stroke paint's metrics are used and the stroke width pads each side.
        // For example, width 3 and a measured text of 40 give a width of 46 and a height of
        // ceil(bottom - top) + 6. The baseline sits at the ascent's magnitude plus that padding.
        if (strokePaint != null) {
            fontMetrics = strokePaint.getFontMetrics();
            descent = Math.abs(fontMetrics.ascent);
            offset = (int) strokePaint.getStrokeWidth();
            width = (int) strokePaint.measureText(text) + ((int) strokePaint.getStrokeWidth()) * 2;
            height = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top)
                    + ((int) strokePaint.getStrokeWidth()) * 2;
        } else {
            fontMetrics = textPaint.getFontMetrics();
            descent = Math.abs(fontMetrics.ascent);
            width = (int) textPaint.measureText(text);
            height = ((int) Math.ceil(fontMetrics.bottom - fontMetrics.top));
        }

        // Width and height are made even, so 33x17 becomes 34x18. Empty text, 0 wide, gets a
        // width of 2.
        int adjWidth = toEven(Math.max(width, 1));
        int adjHeight = toEven(height);
        Bitmap bitmap = Bitmap.createBitmap(adjWidth, adjHeight, DEFAULT_CONFIG);
        Canvas canvas = new Canvas(bitmap);
        // The stroke is drawn first so the fill text lands on top of it.
        if (strokePaint != null) {
            canvas.drawText(text, offset, descent + offset, strokePaint);
        }
        canvas.drawText(text, offset, descent + offset, textPaint);
        return bitmap;
    }

    public static TileBitmaps getInstance() {
        return INSTANCE;
    }

    /**
     * ビットマップキャッシュをクリアします.
     */
    public synchronized void clearCache() {
        // Entries are only dropped from the map, not recycled, so bitmaps already handed out stay
        // usable by their holders.
        if (bitmapCache.size() == 0) {
            return;
        }
        bitmapCache.clear();
    }

    /**
     * ビットマップを取得します.
     * <p>2のべき乗サイズでのビットマップをキャッシュするため、<br>サイズには２のべき乗の倍数を指定することが推奨されています.</p>
     *
     * @param width  ビットマップの幅
     * @param height ビットマップの高さ
     * @return ビットマップ
     */
    public synchronized Bitmap getCachedBitmap(int width, int height) {
        // Both sides are rounded up, so 100x30 maps to a 128x32 bitmap. Later requests that round
        // to the same pair get the same Bitmap object back, with whatever it already holds.
        int w = nextPowerOfTwo(width);
        int h = nextPowerOfTwo(height);
        SparseArray<Bitmap> bitmaps = bitmapCache.get(w);
        if (bitmaps != null) {
            Bitmap bitmap = bitmaps.get(h);
            if (bitmap != null) {
                return bitmap;
            }
        } else {
            bitmaps = new SparseArray<Bitmap>();
            bitmapCache.put(w, bitmaps);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, DEFAULT_CONFIG);
        bitmaps.put(h, bitmap);
        return bitmap;
    }

    public static int nextPowerOfTwo(int val) {
        // The result is never below 2: 0 and 1 give 2, 3 gives 4, and 64 stays 64.
        int ret = 2;
        while (ret < val) {
            ret <<= 1;
        }
        return ret;
    }

}
