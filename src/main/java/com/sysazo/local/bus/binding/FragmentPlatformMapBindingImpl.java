/*
 * Keeps the platform map screen's texts and visibilities in step with a PlatformMapViewModel. The
 * constructor maps six views, creates one IndexedClickListener and calls invalidateAll.
 * setViewModel and five observed LiveData values set bits in dirtyFlags, and executeBindings
 * snapshots the bits so it re-reads only the affected values and updates only the matching views.
 * The top message action is attached on a full rebind and calls load on whichever model is current
 * when it is clicked.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.fragment.platformmap.PlatformMapViewModel;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public class FragmentPlatformMapBindingImpl extends FragmentPlatformMapBinding implements IndexedClickListener.ClickAction {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No id lookups are needed, because mapBindings fills all six slots without this table.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // listeners
    private final View.OnClickListener mCallback2;

    private final ConstraintLayout rootLayout;
    private final FrameLayout coverLayout;
    private final TextView departureNameText;
    private final TextView directionNameText;
    private final TopMessageView topMessageView;


    /**
     * 0x1 departure name, 0x2 direction name, 0x4 top message visibility, 0x8 progress bar
     * visibility, 0x10 info text visibility, 0x20 view model, 0x40 full rebind. The initial -1
     * becomes 0x40 through invalidateAll.
     */
    private long dirtyFlags = -1;

    public FragmentPlatformMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }

    private FragmentPlatformMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields give LiveData slots 0 to 4, in the order handled by onFieldChange.
        // containerLayout, in slot 2, is the only view held by the superclass.
        super(bindingComponent, root, 5, (LinearLayout) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverLayout = (FrameLayout) bindings[1];
        this.coverLayout.setTag(null);
        this.departureNameText = (TextView) bindings[3];
        this.departureNameText.setTag(null);
        this.directionNameText = (TextView) bindings[4];
        this.directionNameText.setTag(null);
        this.topMessageView = (TopMessageView) bindings[5];
        this.topMessageView.setTag(null);
        this.containerLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new IndexedClickListener(this, 1);
        // Comes after mCallback2 is created, because the first full pass hands it to
        // TopMessageView.setAction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone triggers every branch in executeBindings, since each mask includes it.
            dirtyFlags = 0x40;
        }
        requestRebind();
    }


    /**
     * Slot 0, the departure platform name. fieldId 0 covers a change of the whole value, so it
     * sets 0x1 and returns true, which requests a rebind.
     */
    private boolean onDepartureNameChanged(LiveData<String> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDirectionNameChanged(LiveData<String> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slots 2 to 4 follow the same pattern with bits 0x4, 0x8 and 0x10; each bit selects one
     * branch in executeBindings.
     */
    private boolean onTopMessageVisibilityChanged(LiveData<Integer> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onProgressBarVisibilityChanged(LiveData<Integer> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onInfoTextVisibilityChanged(LiveData<Integer> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot passed to updateLiveDataRegistration. The casts follow
        // from which LiveData was registered in each slot.
        switch (localFieldId) {
            case 0 :
                return onDepartureNameChanged((LiveData<String>) object, fieldId);
            case 1 :
                return onDirectionNameChanged((LiveData<String>) object, fieldId);
            case 2 :
                return onTopMessageVisibilityChanged((LiveData<Integer>) object, fieldId);
            case 3 :
                return onProgressBarVisibilityChanged((LiveData<Integer>) object, fieldId);
            case 4 :
                return onInfoTextVisibilityChanged((LiveData<Integer>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(PlatformMapViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x20 is part of every value mask but is not 0x40. So all five LiveData values are
            // re-read and re-registered, while the top message action is left as it was.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void perform(int callbackId, View view) {
        // Ignores callbackId and view because this binding has only one listener. Without a model
        // the click does nothing; otherwise it calls load.
        PlatformMapViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.load();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the shared flags under the lock, so changes made during this pass
        // schedule another one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PlatformMapViewModel viewModel = mViewModel;
        int containerLayoutViewModelGetInfoTextVisibilityValueVISIBLE = 0;
        java.lang.String viewModelGetDirectionNameViewModelGetDirectionName = null;
        int topMessageViewViewModelGetTopMassageVisibilityValueVISIBLE = 0;
        java.lang.String viewModelGetDeparturePlatformNameViewModelGetDeparturePlatformName = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelGetInfoTextVisibility = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelGetDepartureName = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelGetDirectionNameViewModelGetDirectionName2 = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelGetProgressBarVisibility = null;
        int coverLayoutViewModelGetProgressBarVisibilityValueVISIBLE = 0;
        java.lang.Integer viewModelGetInfoTextVisibilityValue = null;
        java.lang.Integer viewModelGetProgressBarVisibilityValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelGetTopMassageVisibility = null;
        java.lang.Integer viewModelGetTopMassageVisibilityValue = null;

        // 0x7f covers all seven bits, so this block runs whenever anything is pending.
        if ((dirtyFlags & 0x7fL) != 0) {

            // Example: a new departure name sets 0x1, which passes 0x61 and fails 0x62, 0x64, 0x68
            // and 0x70, so only the departure text is refreshed.
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.departurePlatformName
                    viewModelGetDepartureName = viewModel.getDeparturePlatformName();
                }
                // Registering on each pass follows a replaced LiveData and drops the observer when
                // there is no model.
                updateLiveDataRegistration(0, viewModelGetDepartureName);

                if (viewModelGetDepartureName != null) {
                    // read viewModel.departurePlatformName.getValue()
                    viewModelGetDeparturePlatformNameViewModelGetDeparturePlatformName = viewModelGetDepartureName.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.directionName
                    viewModelGetDirectionNameViewModelGetDirectionName2 = viewModel.getDirectionName();
                }
                updateLiveDataRegistration(1, viewModelGetDirectionNameViewModelGetDirectionName2);

                if (viewModelGetDirectionNameViewModelGetDirectionName2 != null) {
                    // read viewModel.directionName.getValue()
                    viewModelGetDirectionNameViewModelGetDirectionName = viewModelGetDirectionNameViewModelGetDirectionName2.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.topMassageVisibility
                    viewModelGetTopMassageVisibility = viewModel.getTopMassageVisibility();
                }
                updateLiveDataRegistration(2, viewModelGetTopMassageVisibility);

                if (viewModelGetTopMassageVisibility != null) {
                    // read viewModel.topMassageVisibility.getValue()
                    viewModelGetTopMassageVisibilityValue = viewModelGetTopMassageVisibility.getValue();
                }
                // safeUnbox turns a null Integer into 0, which equals View.VISIBLE, so a missing
                // model or an unset value shows the top message.
                topMessageViewViewModelGetTopMassageVisibilityValueVISIBLE = ViewDataBinding.safeUnbox(viewModelGetTopMassageVisibilityValue);
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progressBarVisibility
                    viewModelGetProgressBarVisibility = viewModel.getProgressBarVisibility();
                }
                updateLiveDataRegistration(3, viewModelGetProgressBarVisibility);

                if (viewModelGetProgressBarVisibility != null) {
                    // read viewModel.progressBarVisibility.getValue()
                    viewModelGetProgressBarVisibilityValue = viewModelGetProgressBarVisibility.getValue();
                }
                // The progress bar visibility value drives coverLayout. As above, null becomes 0,
                // which means visible.
                coverLayoutViewModelGetProgressBarVisibilityValueVISIBLE = ViewDataBinding.safeUnbox(viewModelGetProgressBarVisibilityValue);
            }
            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.infoTextVisibility
                    viewModelGetInfoTextVisibility = viewModel.getInfoTextVisibility();
                }
                updateLiveDataRegistration(4, viewModelGetInfoTextVisibility);

                if (viewModelGetInfoTextVisibility != null) {
                    // read viewModel.infoTextVisibility.getValue()
                    viewModelGetInfoTextVisibilityValue = viewModelGetInfoTextVisibility.getValue();
                }
                // The info text visibility value drives containerLayout.
                containerLayoutViewModelGetInfoTextVisibilityValueVISIBLE = ViewDataBinding.safeUnbox(viewModelGetInfoTextVisibilityValue);
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.coverLayout.setVisibility(coverLayoutViewModelGetProgressBarVisibilityValueVISIBLE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.departureNameText, viewModelGetDeparturePlatformNameViewModelGetDeparturePlatformName);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.directionNameText, viewModelGetDirectionNameViewModelGetDirectionName);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.topMessageView.setVisibility(topMessageViewViewModelGetTopMassageVisibilityValueVISIBLE);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Attached only on a full rebind. Because perform reads mViewModel at click time, a
            // later setViewModel needs no re-attachment.
            TopMessageView.setAction(this.topMessageView, mCallback2);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.containerLayout.setVisibility(containerLayoutViewModelGetInfoTextVisibilityValueVISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any flag change until executeBindings clears the bits.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
}
