/*
 * Concrete binding for a layout whose only bound view is its root. It observes nothing and writes
 * nothing, so executeBindings just clears the pending flag that invalidateAll set. mapBindings is
 * asked for a single slot, which holds the root.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RowRailRoadFooterBindingImpl extends RowRailRoadFooterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final View myRootView;

    private long mDirtyFlags = -1;

    public RowRailRoadFooterBindingImpl(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RowRailRoadFooterBindingImpl(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; onFieldChange accordingly reports no change for any id.
        super(_bindingComponent, root, 0
        );
        this.myRootView = (View) bindings[0];
        this.myRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; it keeps hasPendingBindings true until the next
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
