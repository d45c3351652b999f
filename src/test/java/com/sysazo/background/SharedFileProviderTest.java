/*
 * Shares a small bitmap through ShareIntentUtils from a bare activity, then unwraps the chooser to
 * find the image URI. It queries that URI to confirm the manifest's file provider serves a named,
 * non-empty PNG.
 */
package com.sysazo.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.sysazo.util.ShareIntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P4: an image shared from the app goes out through the FileProvider the manifest declares, readable by the receiving app. */
@RunWith(RobolectricTestRunner.class)
public class SharedFileProviderTest {

    @Test
    public void sharedImageIsServedByTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 4 by 3 ARGB bitmap keeps the written file small but still gives it a positive size.
        ShareIntentUtils.INSTANCE.shareTextWithImage(activity, "check-in", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is the chooser; the actual share intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.sysazo.local.bus.au.gl.fileprovider", image.getAuthority());
        // A null projection asks for the provider's default columns, which include the display
        // name and size that a receiving app reads.
        try (Cursor file = activity.getContentResolver().query(image, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)).endsWith(".png"));
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }
}
