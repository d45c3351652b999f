/*
 * Binds a company check-in history list screen to a CompanyHistoryListViewModel. It tracks three
 * observables in slots 0-2, with dirty bits 0x1 for the has-data flag, 0x2 for the error flag and
 * 0x4 for the loading-state LiveData. Bit 0x8 marks a new view model and 0x10 a full refresh.
 * executeBindings re-reads only the properties whose bits are set and pushes them to the message
 * text, the top message view and the loading layout. The top message view's action is wired once,
 * to a listener that calls load() on whichever view model is current when it fires.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;

public class CompanyHistoryListBindingImpl extends CompanyHistoryListBinding implements IndexedClickListener.ClickAction {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private final android.view.View.OnClickListener clickListener;

    static {
        // There are six slots: 0 is the root, 1-4 are tagged views, and the toolbar is reached by
        // id in slot 5.
        sViewsWithIds = new SparseIntArray();
        int i = R.id.toolbar;
        sViewsWithIds.put(i, 5);
    }

    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public CompanyHistoryListBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CompanyHistoryListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observer slots, matching ids 0-2 handled in onFieldChange.
        super(bindingComponent, root, 3
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (com.sysazo.local.bus.ui.widget.TopMessageView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (com.sysazo.local.bus.ui.widget.LoadingLayout) bindings[3]
                , (android.view.View) bindings[5]
        );
        this.recyclerView.setTag(null);
        this.messageView.setTag(null);
        this.messageText.setTag(null);
        this.loadingLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone reaches every apply block, including the one-time divider and action
            // setup that no other bit triggers.
            dirtyFlags = 0x10L;
        }
        requestRebind();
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHasData((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeHasError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeLoadingStatus((androidx.lifecycle.LiveData<com.sysazo.local.bus.ui.widget.LoadingLayout.State>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHasData(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHasError(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * The loading state is LiveData here, registered with updateLiveDataRegistration, so its later
     * changes are only seen while a lifecycle owner is set.
     */
    private boolean onChangeLoadingStatus(androidx.lifecycle.LiveData<com.sysazo.local.bus.ui.widget.LoadingLayout.State> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.sysazo.local.bus.ui.fragment.checkin.history.company.list.CompanyHistoryListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x8 is in masks 0x19, 0x1a and 0x1c, so all three properties are re-read and
            // re-registered. It is not in 0x10, so the divider and action setup are not repeated.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void perform(int id, View view) {
        // The id is ignored, and the view model is read at tap time. With no view model, the tap
        // does nothing.
        final com.sysazo.local.bus.ui.fragment.checkin.history.company.list.CompanyHistoryListViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.load();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These start as null or false, so with no view model the views receive false flags and a
        // null loading state.
        androidx.databinding.ObservableBoolean hasData = null;
        boolean hasDataGet = false;
        androidx.databinding.ObservableBoolean hasError = null;
        boolean hasErrorGet = false;
        androidx.lifecycle.LiveData<com.sysazo.local.bus.ui.widget.LoadingLayout.State> loadingStatus = null;
        com.sysazo.local.bus.ui.widget.LoadingLayout.State loadingStatusGetValue = null;
        com.sysazo.local.bus.ui.fragment.checkin.history.company.list.CompanyHistoryListViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a hasData change sets 0x1. 0x1 & 0x19 is nonzero, while 0x1a and 0x1c miss
            // it, so only messageText is updated on that pass.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasData
                    hasData = viewModel.getHasData();
                }
                updateRegistration(0, hasData);


                if (hasData != null) {
                    // read viewModel.hasData.get()
                    hasDataGet = hasData.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasError
                    hasError = viewModel.getHasError();
                }
                updateRegistration(1, hasError);


                if (hasError != null) {
                    // read viewModel.hasError.get()
                    hasErrorGet = hasError.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.loadingStatus
                    loadingStatus = viewModel.getLoadingStatus();
                }
                updateLiveDataRegistration(2, loadingStatus);


                if (loadingStatus != null) {
                    // read viewModel.loadingStatus.getValue()
                    loadingStatusGetValue = loadingStatus.getValue();
                }
            }
        }
        // Runs only on a full refresh, because the divider and the action listener do not depend
        // on any model state.
        if ((dirtyFlags & 0x10L) != 0) {

            com.sysazo.util.binding.RecyclerViewExtensionsKt.setDefaultDivider(this.recyclerView, true);
            com.sysazo.local.bus.ui.widget.TopMessageView.setAction(this.messageView, this.clickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.sysazo.local.bus.ui.widget.TopMessageView.showFromBottom(this.messageView, hasErrorGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.sysazo.util.binding.ViewExtensionsKt.setInvisible(this.messageText, hasDataGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            com.sysazo.local.bus.ui.widget.LoadingLayout.changeStatus(this.loadingLayout, loadingStatusGetValue);
        }
    }
}
