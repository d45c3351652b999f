/*
 * Builds Android intents for sharing text and inserting calendar events, and opens share choosers.
 * An image is first written as a PNG to the external cache and exposed through FileProvider. The
 * intent builders add an extra only when its value is non-null and non-empty.
 */
package com.sysazo.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.CalendarContract
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ShareIntentUtils {
    @JvmStatic
    fun createPlainShareIntent(subject: String?, body: String?): Intent {
        val intent = Intent(android.content.Intent.ACTION_SEND)
        intent.setType("plain/text")
        if (!body.isNullOrEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, body)
        }
        if (!subject.isNullOrEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        return intent
    }

    @JvmStatic
    fun createCalendarEventIntent(
        title: String?,
        description: String?,
        begin: Date?,
        end: Date?,
    ): Intent {
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
        if (!title.isNullOrEmpty()) {
            intent.putExtra(CalendarContract.Events.TITLE, title)
        }
        if (!description.isNullOrEmpty()) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description)
        }
        // A missing begin or end becomes 0L, the epoch, rather than being left out.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin?.time ?: 0L)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end?.time ?: 0L)
        intent.putExtra(
            CalendarContract.Events.ACCESS_LEVEL,
            CalendarContract.Events.ACCESS_DEFAULT
        )
        // Marks the inserted event as free time so it does not block the calendar.
        intent.putExtra(
            CalendarContract.Events.AVAILABILITY,
            CalendarContract.Events.AVAILABILITY_FREE
        )
        return intent
    }

    @JvmStatic
    fun createTextShareIntent(subject: String?, body: String?): Intent {
        // Matches createPlainShareIntent apart from the MIME type set below.
        val intent = Intent(android.content.Intent.ACTION_SEND)
        intent.setType("text/plain")
        if (!body.isNullOrEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, body)
        }
        if (!subject.isNullOrEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        return intent
    }

    /**
     * Writes the bitmap to a timestamp-prefixed temp file and returns a content URI for it. Any
     * exception, including an authority no FileProvider is declared for, yields null.
     */
    private fun saveBitmapToUri(
        context: Context,
        image: Bitmap
    ): Uri? {
        return runCatching {
            val sdFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN)
            val now = sdFormat.format(Date())
            val file = File.createTempFile(now, ".png", context.externalCacheDir)
            FileOutputStream(file).use {
                // PNG is lossless, so the quality value of 100 does not change the output.
                image.compress(Bitmap.CompressFormat.PNG, 100, it)
            }

            // Must match the authority of a FileProvider registered for this package.
            val authority = context.packageName + ".fileprovider"
            FileProvider.getUriForFile(context, authority, file)
        }.getOrNull()
    }

    @Suppress("DEPRECATION")
    private fun shareText(
        activity: Activity,
        text: String
    ) {
        ShareCompat.IntentBuilder.from(activity)
            .setType("text/plain")
            .setText(text)
            .startChooser()
    }

    fun shareTextWithImage(
        activity: Activity,
        text: String,
        image: Bitmap?
    ) {
        if (image == null) {
            shareText(activity, text)
            return
        }

        val uriImage = saveBitmapToUri(activity, image)
        ShareCompat.IntentBuilder.from(activity)
            .setType("image/*")
            .setStream(uriImage)
            .setText(text)
            .startChooser()
    }
}
