/*
 * Binds a layout with a linear root and two views found by id, weather_view and opinion_view,
 * which are handed to the PlatformOpinionBinding superclass. It has no variables and observes
 * nothing, so a bind only clears the pending flag.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public class WeatherOpinionBinding extends PlatformOpinionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.weather_view, 1);
        // These fill slots 1 and 2 of a 3-slot array; slot 0 is the root.
        sViewsWithIds.put(R.id.opinion_view, 2);
    }

    // views
    @NonNull
    private final LinearLayout myRootLayout;

    private long mDirtyFlags = -1;

    public WeatherOpinionBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WeatherOpinionBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // Order matters here: bindings[2], opinion_view, is passed before bindings[1],
        // weather_view, and 0 means no observed fields.
        super(_bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1]

        );
        this.myRootLayout = (LinearLayout) bindings[0];
        this.myRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; it marks the whole binding as pending until executeBindings
            // clears it.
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
        // With no observed fields, every id reports no change.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
