package com.sysazo.util;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The app's one Picasso, built on the application context the first time it is asked for
 * (Picasso.get() would need Picasso's own provider in the manifest).
 */
public final class ImageLoader {

    private static Picasso sPicasso;

    private ImageLoader() {
    }

    public static synchronized Picasso getPicasso(Context context) {
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return sPicasso;
    }

    public static Picasso with(Context context) {
        return getPicasso(context);
    }
}
