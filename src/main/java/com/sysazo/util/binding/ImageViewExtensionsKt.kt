/*
 * ImageView binding helpers; bindBitmap ignores null so the current image stays, and loadImage
 * loads through the app's Picasso instance, showing the same drawable while loading and on
 * failure.
 */
@file:JvmName("ImageViewExtensionsKt")

package com.sysazo.util.binding

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.sysazo.util.ImageLoader

/**
 * Bitmapセッタ
 */
fun ImageView.bindBitmap(bitmap: Bitmap?) {
    if (bitmap != null) {
        setImageBitmap(bitmap)
    }
}

/**
 * 画像読み込み
 *
 * @param url 画像URL
 * @param default プレースホルダ
 */
fun ImageView.loadImage(url: String?, default: Drawable) {
    val request = ImageLoader.getPicasso(context).load(url)
    request.error(default)
    request.placeholder(default)
    request.into(this)
}
