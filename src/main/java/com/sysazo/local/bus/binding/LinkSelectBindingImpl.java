/*
 * Keeps a register button and a loading layout in step with a LinkSelectViewModel, and forwards
 * register clicks to it. Changes arrive through setViewModel or through the observables returned
 * by isEnableButton() and getLoadingStatus(). Each change sets a bit in dirtyFlags and requests a
 * rebind. executeBindings then reads only the values those bits cover and pushes them to the
 * views. The click listener is attached once, on the full invalidation that the constructor
 * triggers.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.mytimetable.register.LinkSelectViewModel;

public class LinkSelectBindingImpl extends LinkSelectBinding implements com.sysazo.local.bus.callbacks.IndexedClickListener.ClickAction {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final com.sysazo.local.bus.ui.widget.LoadingLayout loadingLayout;
    // listeners
    private final android.view.View.OnClickListener registerClickListener;

    public LinkSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array: slots 0 to 2 are views tagged in the layout, and slot
        // 3 is the RecyclerView found through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LinkSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots, used by updateRegistration as slot 0 for
        // enableButton and slot 1 for loadingStatus.
        super(bindingComponent, root, 2
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (com.google.android.material.button.MaterialButton) bindings[1]
        );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.loadingLayout = (com.sysazo.local.bus.ui.widget.LoadingLayout) bindings[2];
        this.loadingLayout.setTag(null);
        this.registerButton.setTag(null);
        setRootTag(root);
        // listeners
        this.registerClickListener = new com.sysazo.local.bus.callbacks.IndexedClickListener(this, 1);
        // Sets the full-invalidation bit so the first executeBindings reads every value and
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough here, because 0x8 alone matches every mask in
            // executeBindings (0xf, 0xd, 0xe and 0x8), so all values are re-read.
            dirtyFlags = 0x8L;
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
        // The data binding library calls this when a registered observable changes, and
        // localFieldId is the slot given to updateRegistration. Returning true makes the library
        // schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeEnableButton((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeLoadingStatus((androidx.databinding.ObservableField<com.sysazo.local.bus.ui.widget.LoadingLayout.State>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEnableButton(androidx.databinding.ObservableBoolean ObjectmViewModelEnableButton,
                                         int fieldId) {
        // fieldId 0 is the whole-value change that ObservableBoolean.set reports; other ids are
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoadingStatus(androidx.databinding.ObservableField<com.sysazo.local.bus.ui.widget.LoadingLayout.State> ObjectmViewModelLoadingStatus,
                                          int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LinkSelectViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 is in both the 0xd and 0xe masks. A new view model therefore makes
            // executeBindings re-read and re-register both observables, which drops the listeners
            // on the old ones.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Reached from the IndexedClickListener built in the constructor. The id is not checked
     * because only one click listener is created here.
     */
    @Override
    public final void perform(int id, android.view.View view) {
        // localize variables for thread safety
        // viewModel
        LinkSelectViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClickRegister();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets the field again and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        LinkSelectViewModel viewModel = this.viewModel;
        // viewModel.enableButton
        androidx.databinding.ObservableBoolean viewModelEnableButton = null;
        // viewModel.enableButton.get()
        boolean viewModelEnableButtonGet = false;
        // viewModel.loadingStatus
        androidx.databinding.ObservableField<com.sysazo.local.bus.ui.widget.LoadingLayout.State> viewModelLoadingStatus = null;
        // viewModel.loadingStatus.get()
        com.sysazo.local.bus.ui.widget.LoadingLayout.State viewModelLoadingStatusGet = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8 | 0x4 | 0x1, so enableButton is re-read on full invalidation, on a new
            // view model or on a change of that observable.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.enableButton
                    viewModelEnableButton = viewModel.isEnableButton();
                }
                // Moves slot 0 to the current observable, replacing any earlier one; with a null
                // view model it registers null, so nothing is watched.
                updateRegistration(0, viewModelEnableButton);


                if (viewModelEnableButton != null) {
                    // read viewModel.enableButton.get()
                    viewModelEnableButtonGet = viewModelEnableButton.get();
                }
            }
            // 0xe is 0x8 | 0x4 | 0x2, the same rule applied to loadingStatus.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.loadingStatus
                    viewModelLoadingStatus = viewModel.getLoadingStatus();
                }
                updateRegistration(1, viewModelLoadingStatus);


                if (viewModelLoadingStatus != null) {
                    // read viewModel.loadingStatus.get()
                    viewModelLoadingStatusGet = viewModelLoadingStatus.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // With no view model or no state, the layout receives null.
            com.sysazo.local.bus.ui.widget.LoadingLayout.changeStatus(this.loadingLayout, viewModelLoadingStatusGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Defaults to disabled when the view model or its observable is null.
            this.registerButton.setEnabled(viewModelEnableButtonGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on full invalidation; the listener object never changes, so later passes
            // skip it.
            this.registerButton.setOnClickListener(registerClickListener);
        }
    }

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): viewModel.enableButton
        flag 1 (0x2L): viewModel.loadingStatus
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
