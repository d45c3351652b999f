/*
 * Binds a SmartpassBrowserAuthViewModel to its screen. The view model's request state decides
 * which views are visible, and a tap on the button layout asks the view model to search again. The
 * state is an ObservableField registered in slot 0. A change to it, a new view model or a full
 * invalidate each set a dirty bit and request a rebind. executeBindings then compares the state
 * with ERROR, WAITING and LOADING and shows or hides four views. The click listener is attached
 * only on a full invalidate, and perform reads whichever view model is current at tap time.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.activity.SmartpassBrowserAuthViewModel;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;
import com.sysazo.util.binding.ViewExtensionsKt;

public class SmartpassBrowserAuthBindingImpl extends SmartpassBrowserAuthBinding implements IndexedClickListener.ClickAction {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the error-title view is found by id, in slot 5. Slots 1 to 4 and the root in slot 0
     * come from binding tags, so mapBindings needs 6 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.widget_loading_layout_contents_error_title, 5);
    }

    private final ConstraintLayout mRoot;
    /**
     * Built with id 1. perform ignores the index because there is only one click target.
     */
    private final View.OnClickListener mCallback;
    private long mDirtyFlags = -1L;

    public SmartpassBrowserAuthBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SmartpassBrowserAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field count 1, for the state observable. The views go to the base class as content
        // layout 3, progress bar 1, button layout 2 slot 4, message text 2 and error title 5.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[3]
                , (ProgressBar) bindings[1]
                , (BottomButtonLayout) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
        );
        // Clears the inflation tags on the views that were found by tag.
        this.contentLayout.setTag(null);
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        this.progressBar.setTag(null);
        this.buttonLayout.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits: 0x1 state changed, 0x2 view model set, 0x4 full invalidate. Only 0x4 causes
            // the button listener to be attached.
            mDirtyFlags = 0x4L;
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
        // Only slot 0 is registered, so any other slot returns false and does not cause a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelState((ObservableField<SmartpassBrowserAuthViewModel.RequestState>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelState(ObservableField<SmartpassBrowserAuthViewModel.RequestState> ViewModelState, int fieldId) {
        // fieldId 0 means the ObservableField as a whole changed, which is the only case that
        // marks 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SmartpassBrowserAuthViewModel viewModel) {
        // The model is stored before bit 0x2 is set, so the next pass reads it.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a change during this pass schedules
        // another one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SmartpassBrowserAuthViewModel viewModel = mViewModel;
        boolean viewModelStateErrorViewModelState = false;
        boolean viewModelStateWaitingViewModelState = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelStateGetViewModelStateLoading = false;
        ObservableField<SmartpassBrowserAuthViewModel.RequestState> viewModelState = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelState = false;
        boolean notLoading = false;
        SmartpassBrowserAuthViewModel.RequestState viewModelState1 = null;

        // Any of the three bits means state could differ, so all four visibilities are recomputed
        // together.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.state
                viewModelState = viewModel.getState();
            }
            // Registers the current state field, or none when the model is null. This stops a
            // replaced model from triggering rebinds.
            updateRegistration(0, viewModelState);
            if (viewModelState != null) {
                // read viewModel.state.get()
                viewModelState1 = viewModelState.get();
            }
            // With a null model or state, the three comparisons stay false and notLoading becomes
            // true. Only the button layout is then shown.
            if (viewModelState1 != null) {
                // read viewModel.state.get() == ViewModelState.ERROR
                viewModelStateErrorViewModelState = viewModelState1.equals(SmartpassBrowserAuthViewModel.RequestState.ERROR);
                // read viewModel.state.get() == ViewModelState.WAITING
                viewModelStateWaitingViewModelState = viewModelState1.equals(SmartpassBrowserAuthViewModel.RequestState.WAITING);
                // read viewModel.state.get() == ViewModelState.LOADING
                androidxDatabindingViewDataBindingSafeUnboxViewModelStateGetViewModelStateLoading = viewModelState1.equals(SmartpassBrowserAuthViewModel.RequestState.LOADING);
            }
            // Copies the ERROR result into the value used for contentLayout.
            androidxDatabindingViewDataBindingSafeUnboxViewModelState = viewModelStateErrorViewModelState;
            // read !safeUnbox(viewModel.state.get() == ViewModelState.LOADING)
            notLoading = !androidxDatabindingViewDataBindingSafeUnboxViewModelStateGetViewModelStateLoading;
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // For example, with LOADING only the progress bar is visible. With ERROR the content
            // layout and the button layout are visible. With WAITING the message text and the
            // button layout are visible.
            ViewExtensionsKt.setVisible(this.contentLayout, androidxDatabindingViewDataBindingSafeUnboxViewModelState);
            ViewExtensionsKt.setVisible(this.progressBar, androidxDatabindingViewDataBindingSafeUnboxViewModelStateGetViewModelStateLoading);
            ViewExtensionsKt.setVisible(this.buttonLayout, notLoading);
            ViewExtensionsKt.setVisible(this.messageText, viewModelStateWaitingViewModelState);
        }
        // Runs only when invalidateAll has set 0x4, so the listener is attached once per full
        // invalidation and not on state changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.buttonLayout.setOnClickListener(mCallback);
        }
    }

    @Override
    public final void perform(int index, View view) {
        // Reads the model at tap time. A null model makes the tap do nothing.
        SmartpassBrowserAuthViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModel = viewModel != null;
        if (androidxDatabindingViewDataBindingSafeUnboxViewModel) {
            viewModel.retrySearch();
        }
    }
}
