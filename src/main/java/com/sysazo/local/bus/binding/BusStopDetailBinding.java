/*
 * Keeps a LoadingLayout showing the loading status that a BusStopDetailViewModel exposes as an
 * ObservableField. setViewModel, or a change to that field, sets a bit in mDirtyFlags and requests
 * a rebind. executeBindings then takes and clears the bits, re-reads the field, registers it in
 * observable slot 0 and passes its value to LoadingLayout.changeStatus. The recycler view is only
 * handed to the base class and gets no bound values.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public class BusStopDetailBinding extends BusStopDetailBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler view gets array index 2 by id; index 0 is the scroll view root and index 1
        // is the loading layout.
        sViewsWithIds.put(R.id.rail_road_list, 2);
    }

    /**
     * Bit 1 means the status field changed, 2 means a new view model and 4 means a full
     * invalidation. The starting -1 is replaced by 4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final androidx.core.widget.NestedScrollView scrollView;

    public BusStopDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BusStopDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (com.sysazo.local.bus.ui.widget.LoadingLayout) bindings[1],
                (androidx.recyclerview.widget.RecyclerView) bindings[2]);
        this.loadingLayout.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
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
    public void setViewModel(@Nullable com.sysazo.local.bus.ui.fragment.detail.BusStopDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLoadingStatus((ObservableField<com.sysazo.local.bus.ui.widget.LoadingLayout.State>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLoadingStatus(ObservableField<com.sysazo.local.bus.ui.widget.LoadingLayout.State> LoadingStatus, int fieldId) {
        // Only fieldId 0, which an ObservableField sends when its value is set, marks the status
        // dirty. Other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset happen in one locked step, so a status change that arrives while
            // views update sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<com.sysazo.local.bus.ui.widget.LoadingLayout.State> loadingStatus = null;
        com.sysazo.local.bus.ui.widget.LoadingLayout.State loadingLoadingStatus = null;
        com.sysazo.local.bus.ui.fragment.detail.BusStopDetailViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 7) != 0) {

            if ((dirtyFlags & 7) != 0) {
                if (viewModel != null) {
                    loadingStatus = viewModel.getLoadingStatus();
                }
                // When there is no view model, null is passed here, which drops the registration
                // on an earlier field so its changes stop triggering rebinds.
                updateRegistration(0, loadingStatus);


                if (loadingStatus != null) {
                    loadingLoadingStatus = loadingStatus.get();
                }
            }
        }
        if ((dirtyFlags & 7) != 0) {

            // The status is null when the view model or its field is missing.
            LoadingLayout.changeStatus(this.loadingLayout, loadingLoadingStatus);
        }
    }

}
