/*
 * Binds a CompanyHistoryBusStopListContentViewModel to the bus-stop list layout. Setting the model
 * or changing one of its two observables marks bits in mDirtyFlags and asks for a rebind.
 * executeBindings then reads the model, refreshes only the views whose bits are set, and
 * re-registers the observables it read. Clicks on the message view's action go through
 * IndexedClickListener to perform, which asks the current model to retry. The flags are changed
 * inside synchronized blocks because observable callbacks and setters can come from other threads.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.pager.CompanyHistoryBusStopListContentViewModel;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.util.binding.RecyclerViewExtensionsKt;

public class CompanyHistoryBusStopListContentBindingImpl extends CompanyHistoryBusStopListContentBinding implements IndexedClickListener.ClickAction {

    /**
     * No included layouts and no id map, so mapBindings fills all four slots from the views'
     * binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout mRoot;
    /**
     * Built with id 1. Clicks arrive at perform with that index, and perform ignores the index.
     */
    private final View.OnClickListener mCallback;
    /**
     * Starts at all bits set. The constructor replaces this with the full-invalidate bit.
     */
    private long mDirtyFlags = -1;

    public CompanyHistoryBusStopListContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CompanyHistoryBusStopListContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field count 2: slot 0 watches hasError, an ObservableBoolean, and slot 1 watches
        // loadingStatus, a LiveData. These match the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (TopMessageView) bindings[3]
                , (RecyclerView) bindings[1]
                , (LoadingLayout) bindings[2]
        );
        // Clears the binding tags left by inflation now that the views are held in fields.
        this.messageView.setTag(null);
        this.recyclerView.setTag(null);
        this.loadingLayout.setTag(null);
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            // Bits: 0x1 hasError changed, 0x2 loadingStatus changed, 0x4 view model set, 0x8 full
            // invalidate. Only invalidateAll sets 0x8, which controls the one-time listener and
            // divider setup.
            mDirtyFlags = 8L;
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
        // Dispatches by the registration slot used in executeBindings. Any other slot is not
        // handled and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelHasError((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelLoadingStatus((LiveData<LoadingLayout.State>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelHasError(ObservableBoolean ViewModelHasError, int fieldId) {
        // fieldId 0 signals a change of the observable as a whole. Only that case marks bit 0x1
        // and returns true, which asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoadingStatus(LiveData<LoadingLayout.State> ViewModelLoadingStatus, int fieldId) {
        // Same rule as for hasError, marking bit 0x2 for the loading status.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CompanyHistoryBusStopListContentViewModel viewModel) {
        // The field is written before the flag is set, so a later executeBindings always sees the
        // new model. Bit 0x4 makes both model-dependent branches run.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and clears them in one synchronized step. Changes that arrive during
        // binding set new bits and lead to another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CompanyHistoryBusStopListContentViewModel viewModel = mViewModel;
        boolean viewModelHasErrorGet = false;
        androidx.lifecycle.LiveData<LoadingLayout.State> viewModelLoadingStatus = null;
        LoadingLayout.State viewModelLoadingStatusGetStatusUnboxedLoadingLayoutState = null;
        ObservableBoolean viewModelHasError = null;

        // 0xf covers all four bits. When none is set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8. For example, a hasError change sets only 0x1, so this
            // branch runs and the loading branch, 0xe, is skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasError
                    viewModelHasError = viewModel.getHasError();
                }
                // Points slot 0 at the current observable, or at none when the model or its
                // hasError is null. A replaced model therefore stops triggering rebinds.
                updateRegistration(0, viewModelHasError);

                // With no observable, viewModelHasErrorGet stays false, so the message is passed
                // false.
                if (viewModelHasError != null) {
                    // read viewModel.hasError.get()
                    viewModelHasErrorGet = viewModelHasError.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.loadingStatus
                    viewModelLoadingStatus = viewModel.getLoadingStatus();
                }
                // Registration slot 1 watches the LiveData the same way slot 0 watches hasError.
                updateLiveDataRegistration(1, viewModelLoadingStatus);

                // When the model or its LiveData is null, the state stays null and is passed as
                // null to changeStatus.
                if (viewModelLoadingStatus != null) {
                    // read viewModel.loadingStatus.getValue()
                    viewModelLoadingStatusGetStatusUnboxedLoadingLayoutState = viewModelLoadingStatus.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on a full invalidation, so the action listener and the divider are set
            // once per invalidate and not on every model change.
            TopMessageView.setAction(this.messageView, mCallback);

            RecyclerViewExtensionsKt.setDefaultDivider(this.recyclerView, true);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Guarded by the same 0xd mask that read hasError, so the value passed here is always
            // current.
            TopMessageView.showFromBottom(this.messageView, viewModelHasErrorGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Guarded by 0xe, which matches the branch that read the loading state.
            LoadingLayout.changeStatus(this.loadingLayout, viewModelLoadingStatusGetStatusUnboxedLoadingLayoutState);
        }
    }

    @Override
    public final void perform(int index, View view) {
        // Reads the current model when the click happens. If it is null, the click does nothing.
        CompanyHistoryBusStopListContentViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModel = viewModel != null;
        if (androidxDatabindingViewDataBindingSafeUnboxViewModel) {
            viewModel.retry();
        }
    }
}
