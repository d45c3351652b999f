/*
 * Binds the check-in login dialog layout, which has no data variables. mapBindings fills five
 * slots: the root ConstraintLayout in slot 0, and the image, message and two buttons in slots 1 to
 * 4. The base constructor receives those views in its own parameter order. The dirty flag only
 * tracks whether invalidateAll has run since the last executeBindings.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public class CheckInLoginDialogBindingImpl extends CheckInLoginDialogBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root view from slot 0, kept here so its tag can be cleared, since the base class has no
     * field for it.
     */
    private final ConstraintLayout mboundView0;
    /**
     * Stays -1 until the constructor's invalidateAll replaces it with 1; executeBindings resets it
     * to 0.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check_in_login_image, 1);
        sViewsWithIds.put(R.id.check_in_login_message, 2);
        sViewsWithIds.put(R.id.check_in_login, 3);
        sViewsWithIds.put(R.id.check_in_login_create, 4);
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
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

    public CheckInLoginDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CheckInLoginDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes loginButton and slot 4 becomes createButton, matching check_in_login and
        // check_in_login_create in sViewsWithIds.
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (com.google.android.material.button.MaterialButton) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


}
