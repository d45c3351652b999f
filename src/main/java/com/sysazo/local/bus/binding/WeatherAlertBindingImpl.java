/*
 * Concrete binding for fragment_weather_alert. It collects the root LinearLayout, the recycler and
 * the loading layout through an id map and passes the two child views to the base class. No
 * observables are registered. A single dirty value is set by invalidateAll and cleared by
 * executeBindings, so hasPendingBindings is true only between those calls.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.weatheralert.WeatherAlertViewModel;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public class WeatherAlertBindingImpl extends WeatherAlertBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the recycler to slot 1 and the loading layout to slot 2. Slot 0 is the root, so
     * mapBindings needs 3 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.weather_alert_recycler, 1);
        sViewsWithIds.put(R.id.loading_layout, 2);
    }

    private final LinearLayout mRoot;
    /**
     * Starts with every bit set until the constructor's call to invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public WeatherAlertBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WeatherAlertBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field count 0. The slots are swapped to match the base parameter order: loading layout
        // 2, then recycler 1.
        super(bindingComponent, root, 0
                , (LoadingLayout) bindings[2]
                , (RecyclerView) bindings[1]
        );
        // The root stays private here because the base class keeps no root field.
        mRoot = (LinearLayout) bindings[0];
        mRoot.setTag(null);
        // Ties this binding to the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks the binding pending. executeBindings resets it to zero.
            mDirtyFlags = 0x2L;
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
        // Returns false because no observable is ever registered.
        return false;
    }

    @Override
    public void setViewModel(WeatherAlertViewModel viewModel) {
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags, because no expressions are evaluated for this layout.
            mDirtyFlags = 0;
        }
    }

}
