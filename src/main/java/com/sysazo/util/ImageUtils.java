/*
 * Reads a photo chosen for the feedback form from a Uri. decodeSampledBitmap decodes it,
 * downscaled on request, and getFilePathFromUri finds its file path. Both return null for null
 * input and for each failure they catch, instead of throwing.
 */
package com.sysazo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * 画像ファイルの読み込み（ご意見フォームに添付する写真）.
 */
public class ImageUtils {

    /** 縮小時の長辺の上限(px) */
    private static final int MAX_SIZE = 1280;

    /**
     * Uriの画像を読み込む.
     *
     * @param sampled trueのとき長辺がMAX_SIZE以下になるよう間引いて読み込む
     * @return 読み込めないときはnull
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, boolean sampled) {
        if (context == null || uri == null) {
            return null;
        }
        final ContentResolver resolver = context.getContentResolver();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampled) {
            // The first pass reads only the size into outWidth and outHeight and allocates no
            // pixels. That pass uses up the stream, so the stream is opened again for the real
            // decode.
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException | SecurityException e) {
                return null;
            }
            int sampleSize = 1;
            // Doubles the factor until the long side fits. For example, 4000x3000 tries 4000/1 and
            // 4000/2, then stops at 4000/4 = 1000, so the factor is 4 and the result is about
            // 1000x750. A failed size read keeps the factor at 1.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Uriが指すファイルのパスを返す（file: はそのパス、content: はメディアストアの保存先）.
     *
     * @return 分からないときはnull
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        final String[] projection = {MediaStore.MediaColumns.DATA};
        // Reads the media store's DATA column. A provider without that column makes the query or
        // getColumnIndexOrThrow throw IllegalArgumentException, which ends in null, as does an
        // empty cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (IllegalArgumentException | SecurityException e) {
            return null;
        }
        return null;
    }
}
