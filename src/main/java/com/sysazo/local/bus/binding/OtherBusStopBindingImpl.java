/*
 * Binds a layout holding a RecyclerView and two MaterialButton views, passing them to
 * ButtonListBinding without observing any data. The constructor maps four slots by id, keeps slot
 * 0 as the root LinearLayout and calls invalidateAll. executeBindings has nothing to update and
 * only clears the pending flag.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.sysazo.local.bus.au.gl.R;

public class OtherBusStopBindingImpl extends ButtonListBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.register_later, 2);
        sViewsWithIds.put(R.id.other_bus_stop, 3);
    }

    private final LinearLayout rootLayout;


    /**
     * Only whether a bind is pending matters here: 1 after invalidateAll and 0 after
     * executeBindings.
     */
    private long dirtyFlags = -1;

    public OtherBusStopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }

    private OtherBusStopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in superclass order: other_bus_stop from slot 3 first, then the RecyclerView from
        // slot 1 and register_later from slot 2.
        super(bindingComponent, root, 0, (MaterialButton) bindings[3], (RecyclerView) bindings[1], (MaterialButton) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
