/*
 * Binds the term list layout to TermListViewModel: two LiveData values, an error flag and a
 * loading state, drive the top message and the loading layout. Dirty bits are 0x1 for the error
 * flag, 0x2 for the loading state, 0x4 for the view model and 0x8 for full invalidation.
 * executeBindings clears them under the lock and recomputes only what the matching masks select.
 * The single retry listener sends every click through perform to the view model's retry.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.fragment.checkin.history.term.TermListViewModel;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.util.binding.RecyclerViewExtensionsKt;

public class TermListBindingImpl extends TermListBinding implements IndexedClickListener.ClickAction {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar is found by id, in slot 4, and that view is the one passed up and
        // stored as termDivider.
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    private final ConstraintLayout rootLayout;
    private final LoadingLayout loadingLayout;
    private final View.OnClickListener retryListener;

    public TermListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the size of the bindings array, slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TermListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed fields: slot 0 is the error LiveData and slot 1 is the loading-state
        // LiveData.
        super(bindingComponent, root, 2
            , (TopMessageView) bindings[3]
            , (RecyclerView) bindings[1]
            , (View) bindings[4]
            );
        this.topMessage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingLayout = (LoadingLayout) bindings[2];
        this.loadingLayout.setTag(null);
        this.termList.setTag(null);
        setRootTag(root);
        // Source id 1 is the only one, and perform does not switch on it.
        retryListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls in both masks 0xd and 0xe, so a full invalidation refreshes both
                // values and also runs the 0x8 one-time setup.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(TermListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 also falls in 0xd and 0xe, so a new view model re-reads and re-registers both
            // LiveData values without redoing the setup.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * The return value tells the base class whether to rebind, and only slots 0 and 1 with fieldId
     * 0 return true.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHasError((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeLoadingStatus((LiveData<LoadingLayout.State>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHasError(LiveData<Boolean> HasError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingStatus(LiveData<LoadingLayout.State> LoadingStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hasErrorFlag = false;
        TermListViewModel viewModel = mViewModel;
        LiveData<Boolean> hasError = null;
        LiveData<LoadingLayout.State> loadingStatus = null;
        Boolean hasErrorValue = null;
        LoadingLayout.State loadingStatusValue = null;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    hasError = viewModel.getHasError();
                }
                // Passing null drops the observer in slot 0, so a replaced view model's LiveData
                // stops triggering rebinds; LiveData changes arrive only while a lifecycle owner
                // is set on the binding.
                updateLiveDataRegistration(0, hasError);

                if (hasError != null) {
                    hasErrorValue = hasError.getValue();
                }

                // safeUnbox turns a null value (no view model, no LiveData, or nothing posted yet)
                // into false, which keeps the message hidden. For example, posting true sets 0x1,
                // which matches 0xd, so showFromBottom receives true.
                hasErrorFlag = safeUnbox(hasErrorValue);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    loadingStatus = viewModel.getLoadingStatus();
                }
                updateLiveDataRegistration(1, loadingStatus);

                if (loadingStatus != null) {
                    loadingStatusValue = loadingStatus.getValue();
                }
            }
        }
        // One-time setup: the retry listener becomes the top message's action and the list gets
        // its default divider.
        if ((dirtyFlags & 0x8L) != 0) {
            TopMessageView.setAction(this.topMessage, retryListener);
            RecyclerViewExtensionsKt.setDefaultDivider(this.termList, true);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TopMessageView.showFromBottom(this.topMessage, hasErrorFlag);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A null state is passed on when there is no view model or no value has been posted.
            LoadingLayout.changeStatus(this.loadingLayout, loadingStatusValue);
        }
    }
    @Override
    public final void perform(int sourceId, View view) {
        // Reads the view model at click time, so a click that arrives before setViewModel does
        // nothing.
        TermListViewModel viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            viewModel.retry();
        }
    }
    // bits of the bindings still to run; all set until the first bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
