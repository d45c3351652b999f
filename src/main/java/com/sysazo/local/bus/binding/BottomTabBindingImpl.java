/*
 * Binds the bottom tab layout to its views without observing any data. The constructor maps the
 * root hierarchy into a six-slot array through sViewsWithIds, passes slots 1 to 5 to the
 * superclass, keeps slot 0 as the root RelativeLayout and then calls invalidateAll. No expressions
 * are bound, so dirtyFlags only records whether a binding pass is pending: invalidateAll sets it
 * and executeBindings clears it.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableBottomLayout;
import com.sysazo.local.bus.ui.widget.BottomTabLayout;

public class BottomTabBindingImpl extends MyTimetableBottomBinding2 {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array returned by mapBindings. Slot 0 is taken by the
     * root, so the ids start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bottom_tab_layout, 1);
        sViewsWithIds.put(R.id.bottom_tab_divider, 2);
        sViewsWithIds.put(R.id.my_timetable_bottom_layout, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
        sViewsWithIds.put(R.id.fragment_cover_layout, 5);
    }

    private final RelativeLayout rootLayout;


    /**
     * Starts with every bit set. The constructor overwrites it through invalidateAll, so it reads
     * 1 once construction ends.
     */
    private long dirtyFlags = -1;

    public BottomTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }

    private BottomTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count. No observables are registered, which is why
        // onFieldChange can always return false.
        super(bindingComponent, root, 0, (View) bindings[2], (BottomTabLayout) bindings[1], (FrameLayout) bindings[5], (MyTimetableBottomLayout) bindings[3], (ProgressBar) bindings[4]);
        this.rootLayout = (RelativeLayout) bindings[0];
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
