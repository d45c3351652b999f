/*
 * Concrete binding for bus_stop_rail_road_item with no bound variables. It collects the root and
 * the three views that have ids into an array and passes them to the base constructor. It keeps
 * one dirty bit, so each rebind only clears that bit.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public class BusStopRailRoadItemBindingImpl extends BusStopRailRoadItemBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * the three ids take slots 1 to 3, and the array needs 4 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.check_box, 1);
        sViewsWithIds.put(R.id.bus_info, 2);
        sViewsWithIds.put(R.id.destination_name, 3);
    }

    /**
     * Starts with every bit set until the constructor calls invalidateAll, which narrows it to the
     * single used bit.
     */
    private long mDirtyFlags = -1L;

    public BusStopRailRoadItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BusStopRailRoadItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The field count is zero because no observables are tracked. The slots are reordered to
        // match the base parameter order: bus info is slot 2, the check box slot 1, the
        // destination name slot 3 and the root slot 0.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (CheckBox) bindings[1]
                , (TextView) bindings[3]
                , (ConstraintLayout) bindings[0]
        );
        this.rootLayout.setTag(null);
        // Ties this binding to the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag. invalidateAll sets it and executeBindings clears it, so
            // hasPendingBindings returns true only between those two calls.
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
        // Returns false because no observable is ever registered, so no field change can mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
