/*
 * Concrete binding that keeps the loading layout's state in step with the view model's loading
 * status ObservableField. A new view model or a change of that field sets a dirty bit and requests
 * a rebind. executeBindings then re-registers the current field and passes its value to
 * LoadingLayout.changeStatus.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.detail.BusStopRailRoadViewModel;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public class RailRoadListBindingImpl extends RailRoadListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final AppBarLayout appBarLayout;

    private final LinearLayout listContainer;
    // Bit 0: loading status changed, bit 1: view model changed, bit 2: full rebind
    private long dirtyFlags = -1;

    private final FrameLayout rootLayout;

    /**
     * Local field 0 is the loading status field registered in executeBindings; other ids are
     * ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeLoadingStatus((ObservableField) object, fieldId);
    }

    static {
        // The list, register button and error message view are found by id into slots 4 to 6;
        // slots 0 to 3 are the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.rail_road_list, 4);
        sViewsWithIds.put(R.id.register_button, 5);
        sViewsWithIds.put(R.id.error_message_view, 6);
    }

    public RailRoadListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RailRoadListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count for the loading status observable; the casts must match
        // the slots, e.g. slot 3 is the loading layout and slot 6 the error message view.
        super(bindingComponent, root, 1, (TopMessageView) bindings[6], (LoadingLayout) bindings[3], (RecyclerView) bindings[4], (BottomButtonLayout) bindings[5]);
        this.loadingLayout.setTag(null);
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.rootLayout = frameLayout;
        frameLayout.setTag(null);
        AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
        this.appBarLayout = appBarLayout;
        appBarLayout.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[2];
        this.listContainer = linearLayout;
        linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    private boolean onChangeLoadingStatus(ObservableField<LoadingLayout.State> observableField, int fieldId) {
        // Only fieldId 0 sets bit 0; returning true asks the framework to rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setViewModel(BusStopRailRoadViewModel viewModel) {
        // The field is assigned before bit 1 is set, so the requested rebind reads the new view
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Every flag, bits 0 to 2, leads to the same work, so any change re-reads the status; with a
     * null view model or field, changeStatus receives null.
     */
    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BusStopRailRoadViewModel busStopRailRoadViewModel = this.viewModel;
        LoadingLayout.State state = null;
        if ((j & 7) != 0) {
            ObservableField<LoadingLayout.State> loadingStatus = busStopRailRoadViewModel != null ? busStopRailRoadViewModel.getLoadingStatus() : null;
            // Moves local field 0 onto the current view model's status field, so a replaced view
            // model's old field stops triggering rebinds.
            updateRegistration(0, loadingStatus);
            if (loadingStatus != null) {
                state = loadingStatus.get();
            }
        }
        if ((j & 7) != 0) {
            LoadingLayout.changeStatus(this.loadingLayout, state);
        }
    }
}
