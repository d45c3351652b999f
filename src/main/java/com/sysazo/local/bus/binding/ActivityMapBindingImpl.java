/*
 * Builds the map activity binding by walking the inflated view tree once and putting each view
 * with a listed id into a fixed slot, then hands those slots to the base constructor. The layout
 * binds no observable data, so the dirty flag only records whether a rebind has been requested.
 * The constructor calls invalidateAll, which sets the flag and schedules executeBindings, and
 * executeBindings clears it. hasPendingBindings reports true between those two calls.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public class ActivityMapBindingImpl extends ActivityMapBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so ids use
     * 1 to 15 and the array passed to mapBindings has 16 entries.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so the binding counts as pending even before invalidateAll runs; any nonzero
     * value means a rebind is due.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fam_anchored_view, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.nested_scrollview, 4);
        sViewsWithIds.put(R.id.body, 5);
        sViewsWithIds.put(R.id.body_cover, 6);
        sViewsWithIds.put(R.id.fab, 7);
        sViewsWithIds.put(R.id.fam_background, 8);
        sViewsWithIds.put(R.id.fam_area, 9);
        sViewsWithIds.put(R.id.status_bar_area, 10);
        sViewsWithIds.put(R.id.map_toolbar, 11);
        sViewsWithIds.put(R.id.toolbar_layout, 12);
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.fade_toolbar, 14);
        sViewsWithIds.put(R.id.error_message_view, 15);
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

    public ActivityMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 16 must stay one more than the highest slot in sViewsWithIds, or a listed view would
        // fall outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ActivityMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here must follow the parameter order of the base constructor. For example,
        // slot 0, the root, becomes coordinatorLayout, and slot 8 becomes famBackground.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[2]
                , (com.sysazo.local.bus.ui.widget.TopMessageView) bindings[15]
                , (android.widget.ImageButton) bindings[7]
                , (android.widget.FrameLayout) bindings[14]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[9]
                , (android.view.View) bindings[8]
                , (android.widget.FrameLayout) bindings[3]
                , (com.sysazo.local.bus.ui.widget.CustomToolbar) bindings[11]
                , (com.sysazo.local.bus.ui.widget.nestedscroll.CustomNestedScrollView) bindings[4]
                , (android.widget.FrameLayout) bindings[10]
                , (androidx.appcompat.widget.Toolbar) bindings[13]
                , (android.widget.LinearLayout) bindings[12]
        );
        // Clears the root's layout tag once mapBindings has used it.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
