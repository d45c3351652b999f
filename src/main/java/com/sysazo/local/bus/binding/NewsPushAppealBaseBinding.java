/*
 * Exposes three dialog views as final fields: button is the action button, textView is the close
 * text and imageView is the image, as the subclass maps them by id.
 */
package com.sysazo.local.bus.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class NewsPushAppealBaseBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatButton button;

    public final android.widget.TextView textView;

    public final android.widget.ImageView imageView;

    protected NewsPushAppealBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.appcompat.widget.AppCompatButton button, android.widget.TextView textView, android.widget.ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.textView = textView;
        this.imageView = imageView;
    }

}
