/*
 * Concrete binding for the area list layout. It maps the root ConstraintLayout and the
 * RecyclerView from a two-slot array, and on a full bind turns on the list's default divider.
 * There are no data variables or observables, so invalidateAll is the only trigger that gives
 * executeBindings work to do.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.util.binding.RecyclerViewExtensionsKt;

public class FragmentAreaListBindingImpl extends FragmentAreaListBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Both views are found through binding tags, since no id-only views are listed.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1;

    public FragmentAreaListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentAreaListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        // The tag used for mapping is cleared, as it is for the root below.
        this.areaList.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag; it stands for a full rebind.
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only a full invalidation re-applies the divider; a pass without that bit does nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            RecyclerViewExtensionsKt.setDefaultDivider(this.areaList, true);
        }
    }

}
