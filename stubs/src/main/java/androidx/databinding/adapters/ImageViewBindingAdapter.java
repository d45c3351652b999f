// Stand-in for AndroidX data binding adapters (androidx.databinding.adapters.ImageViewBindingAdapter): the drawable of a bound ImageView, written from the project's callers.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
