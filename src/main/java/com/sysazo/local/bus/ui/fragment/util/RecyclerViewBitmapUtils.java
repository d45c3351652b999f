/*
 * Renders the rows of a RecyclerView's adapter into a single tall bitmap. Each row is built
 * off-screen with a fresh ViewHolder, bound, measured to the list's width and captured from its
 * drawing cache. The captures are then drawn top to bottom on a white ARGB_8888 bitmap. A missing
 * adapter gives null. If creating the result bitmap fails, a toast is shown and null is returned.
 */
package com.sysazo.local.bus.ui.fragment.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;

/**
 * RecyclerViewをBitmapに変換するユーティリティクラス.
 */
public class RecyclerViewBitmapUtils {

    /**
     * {@link RecyclerView}からBitmapを取得する.
     *
     * @param recyclerView 対象のRecyclerView
     * @return 生成されたBitmap
     */
    public static Bitmap getRecyclerViewBitmap(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return null;
        }
        // Renders every item the adapter currently reports.
        return getRecyclerViewBitmap(recyclerView, adapter.getItemCount());
    }

    /**
     * {@link RecyclerView}からBitmapを取得する.
     *
     * @param recyclerView 対象のRecyclerView
     * @param countLimit   表示数上限
     * @return 生成されたBitmap
     */
    public static Bitmap getRecyclerViewBitmap(RecyclerView recyclerView, int countLimit) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return null;
        }
        Paint paint = new Paint();
        Bitmap resultBitmap = null;
        // maxMemory() is in bytes, so a 256 MB heap gives 262144 here and a cacheSize of 32768.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        LruCache<String, Bitmap> rowBitmapCache = new LruCache<>(cacheSize);
        int height = 0;
        for (int i = 0; i < countLimit; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // EXACTLY pins each row's width to the list's width. UNSPECIFIED lets each row take
            // its natural height, and those heights are summed into height.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();
            Bitmap drawingCache = holder.itemView.getDrawingCache();
            if (drawingCache != null) {
                rowBitmapCache.put(String.valueOf(i), drawingCache);
            }
            // The height is added even when the drawing cache was null, so such a row leaves a
            // white band of its own height.
            height += holder.itemView.getMeasuredHeight();
        }
        try {
            resultBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bitmapHolder = new Canvas(resultBitmap);
            bitmapHolder.drawColor(Color.WHITE);
            int top = 0;
            // Rows are drawn in index order, and top advances by each drawn bitmap's own height.
            for (int i = 0; i < countLimit; i++) {
                Bitmap drawBitmap = rowBitmapCache.get(String.valueOf(i));
                if (drawBitmap == null) {
                    continue;
                }
                bitmapHolder.drawBitmap(drawBitmap, 0f, top, paint);
                top += drawBitmap.getHeight();
                // Each row bitmap is freed as soon as it has been copied onto the result.
                drawBitmap.recycle();
            }
        } catch (OutOfMemoryError e) {
            final Context context = recyclerView.getContext();
            // The toast is posted to the main looper so it can be shown whichever thread ran the
            // render.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.timetable_save_image_failure), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return resultBitmap;
    }
}
