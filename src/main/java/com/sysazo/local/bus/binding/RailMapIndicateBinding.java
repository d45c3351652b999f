/*
 * Declares the binding contract for a layout with an image, a label, a spinner, a comment field
 * and an anchor view. It has two bindable inputs, a RailMapIndicateViewModel and an Integer, each
 * set through an abstract setter.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.dialog.opinion.RailMapIndicateViewModel;

public abstract class RailMapIndicateBinding extends ViewDataBinding {
    protected RailMapIndicateViewModel viewModel;
    public final ImageView captureImage;
    public final TextView labelText;
    public final Spinner spinner;
    public final EditText commentEdit;
    public final View anchorView;

    /**
     * Nullable; the implementation passes it to setHtmlText for labelText.
     */
    protected Integer integerValue;

    protected RailMapIndicateBinding(Object bindingComponent, View root, int localFieldCount,
                                        ImageView captureImage, TextView labelText, Spinner spinner,
                                        EditText commentEdit, View anchorView) {
        super(bindingComponent, root, localFieldCount);
        this.captureImage = captureImage;
        this.labelText = labelText;
        this.spinner = spinner;
        this.commentEdit = commentEdit;
        this.anchorView = anchorView;
    }

    public abstract void setIntegerValue(@Nullable Integer integerValue);

    /**
     * Null is accepted; spinner selections and comment edits are then not passed on.
     */
    public abstract void setViewModel(@Nullable RailMapIndicateViewModel viewModel);
}
