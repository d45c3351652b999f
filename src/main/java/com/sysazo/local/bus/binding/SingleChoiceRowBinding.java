/*
 * Holds a radio button, an icon image and a text for row_single_choice, plus a checked flag. It
 * creates instances only by inflating that layout. The concrete subclass implements setChecked and
 * reflects the flag in the views.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public abstract class SingleChoiceRowBinding extends ViewDataBinding {

    /**
     * Written through setChecked and read by the concrete binding. It defaults to false.
     */
    protected boolean checked;

    @NonNull
    public final RadioButton radio;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView text;

    /**
     * Stores the three views as given, after the base constructor records the component, root and
     * observable count.
     */
    protected SingleChoiceRowBinding(Object localFieldsComponent, View localFieldsRoot, int localFieldCount,
            RadioButton radio,
            ImageView iconImage,
            TextView text) {
        super(localFieldsComponent, localFieldsRoot, localFieldCount);
        this.radio = radio;
        this.iconImage = iconImage;
        this.text = text;
    }

    /**
     * The only variable setter. Its effect on the radio button is left to the subclass.
     */
    public abstract void setChecked(boolean checked);

    @NonNull
    public static SingleChoiceRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, viewParent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SingleChoiceRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent, @Nullable Object component) {
        // Inflates the layout through the library and casts the result to this type.
        return (SingleChoiceRowBinding) inflateInternal(inflater, R.layout.row_single_choice, viewParent, attachToParent, component);
    }
}
