/*
 * Binds one single-choice row, where the only bound value is the checked flag, which is passed to
 * setVisible for the icon image. The radio button and the text are reached by id and are not
 * written by this binding.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public class RadioItemBinding extends SingleChoiceRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are four slots: root at 0, the icon at 1 found by tag, and the radio and text at 2
        // and 3 found by id.
        sViewsWithIds = new SparseIntArray();
        int i = R.id.radio;
        sViewsWithIds.put(i, 2);
        sViewsWithIds.put(R.id.text, 3);
    }

    /**
     * 0x1 means checked changed and 0x2 means full refresh; the initial -1 is narrowed by the
     * constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public RadioItemBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RadioItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observer slots are used: checked is a plain field set through setChecked, so
        // onFieldChange has nothing to match and always returns false.
        super(bindingComponent, root, 0
                , (android.widget.RadioButton) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setChecked(boolean Checked) {
        // Stores the value and marks 0x1; the icon changes on the scheduled pass, not immediately.
        this.checked = Checked;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean checked = this.checked;

        // Mask 0x3 makes a full refresh apply the flag too, so the icon reflects checked from the
        // first pass, even when setChecked was never called.
        if ((dirtyFlags & 0x3L) != 0) {

            com.sysazo.util.binding.ViewExtensionsKt.setVisible(this.iconImage, checked);
        }
    }

}
