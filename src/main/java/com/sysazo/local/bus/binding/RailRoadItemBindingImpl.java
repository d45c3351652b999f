/*
 * Concrete binding for row_rail_road_item with no bound variables. It collects the root and five
 * id-bearing views into an array and passes five of them to the base class. It keeps a single
 * dirty bit that invalidateAll sets and executeBindings clears.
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

public class RailRoadItemBindingImpl extends RailRoadItemBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to an array slot. Slot 0 is the root, so the five ids take slots 1 to 5
     * and mapBindings needs 6 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rail_road_divider, 1);
        sViewsWithIds.put(R.id.rail_road_check, 2);
        sViewsWithIds.put(R.id.rail_road_direction, 3);
        sViewsWithIds.put(R.id.rail_road_timetable, 4);
        sViewsWithIds.put(R.id.rail_road_bus_stop, 5);
    }

    private final ConstraintLayout mRoot;
    private long mDirtyFlags = -1L;

    public RailRoadItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Builds the array of views from the root and the id map before the private constructor
        // splits it up.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RailRoadItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to match the base constructor: bus stop 5, check 2, direction 3,
        // divider 1, timetable 4. The field count is zero because nothing is observed.
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (CheckBox) bindings[2]
                , (TextView) bindings[3]
                , (View) bindings[1]
                , (TextView) bindings[4]
        );
        // The root stays private to this class because the base class declares no root field.
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        // Ties this binding to the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only flag bit. It keeps hasPendingBindings true until the next executeBindings.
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
        // Returns false because no observable is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag, since the layout has no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }

}
