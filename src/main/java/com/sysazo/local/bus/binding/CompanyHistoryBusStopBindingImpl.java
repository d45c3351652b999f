/*
 * Pushes four LiveData values from the view model into the bus-stop history views. The check-in
 * count string goes to checkInCountText, the rate string to checkInRateText, the total string to
 * totalBusStopText, and the rate Integer to the progress bar. Each source has its own bit in
 * mDirtyFlags, set by its LiveData change callback, by setViewModel or by invalidateAll.
 * executeBindings snapshots and clears the bits under the lock, then re-reads and re-registers
 * only the dirty sources and updates only the views that depend on them. Observer registration
 * uses local field ids 0 to 3, matching the four fields passed to the superclass.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.CompanyHistoryBusStopListViewModel;

public class CompanyHistoryBusStopBindingImpl extends CompanyHistoryBusStopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id go to slots 6 to 10 of an 11-slot binding array; slots 0 to 5 hold the
        // other views the constructor reads by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check_in_divider, 6);
        sViewsWithIds.put(R.id.bus_stop, 7);
        sViewsWithIds.put(R.id.percent, 8);
        sViewsWithIds.put(R.id.tab_layout, 9);
        sViewsWithIds.put(R.id.view_pager, 10);
    }

    // views
    @NonNull
    private final AppBarLayout appBar;
    @NonNull
    private final ProgressBar checkInProgressBar;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bits are 0x1 rate Integer, 0x2 total count, 0x4 rate string, 0x8 check-in count, 0x10 view
     * model replaced and 0x20 full invalidate. The initial -1 is overwritten by invalidateAll in
     * the constructor, leaving only 0x20 pending.
     */
    private long mDirtyFlags = -1;

    public CompanyHistoryBusStopBindingImpl(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the 11 views, which the private constructor
        // then hands out by index.
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CompanyHistoryBusStopBindingImpl(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // Slot order must match the superclass parameters: bindings[2] becomes checkInCountText,
        // [5] checkInRateText, [3] totalBusStopText, [9] the tab layout and [10] the view pager.
        // The 4 is the number of observed LiveData fields.
        super(_bindingComponent, root, 4, (TextView) bindings[7], (TextView) bindings[2], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[8], (TabLayout) bindings[9], (TextView) bindings[3], (ViewPager2) bindings[10]

        );
        // The tags on these views are reset to null once the views are held in fields.
        this.checkInCountText.setTag(null);
        this.checkInRateText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.appBar = (AppBarLayout) bindings[1];
        this.appBar.setTag(null);
        this.checkInProgressBar = (ProgressBar) bindings[4];
        this.checkInProgressBar.setTag(null);
        this.totalBusStopText.setTag(null);
        setRootTag(root);
        // Schedules the first bind; until it runs the views show none of the view model's data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 0x20 is contained in every branch mask in
            // executeBindings, so the next pass refreshes all views.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, counts as pending until executeBindings
            // clears the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CompanyHistoryBusStopListViewModel viewModel) {
        // 0x10 is in all four read masks, so a new view model makes every LiveData be re-read and
        // re-registered.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies the binding's property listeners with id 13, then requests a rebind that runs
        // executeBindings later.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object viewModel, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration: 0 is the rate Integer, 1 the
        // total count, 2 the rate string and 3 the check-in count. Returning true tells the
        // library a rebind is needed; any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCheckInRate((LiveData<Integer>) viewModel, fieldId);
            case 1:
                return onChangeViewModelTotalBusStopCount((LiveData<String>) viewModel, fieldId);
            case 2:
                return onChangeViewModelCheckInRateString((LiveData<String>) viewModel, fieldId);
            case 3:
                return onChangeViewModelCheckInCount((LiveData<String>) viewModel, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 marks the source dirty; the three handlers below follow the same pattern,
     * each setting its own bit.
     */
    private boolean onChangeViewModelCheckInRate(LiveData<Integer> ViewModelCheckInRate, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelTotalBusStopCount(LiveData<String> ViewModelTotalBusStopCount, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelCheckInRateString(LiveData<String> ViewModelCheckInRateString, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelCheckInCount(LiveData<String> ViewModelCheckInCount, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and then zeroing under the lock means a change arriving mid-bind sets a fresh
        // bit and is picked up by a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<Integer> viewModelCheckInRate = null;
        java.lang.Integer viewModelCheckInRateValue = null;
        androidx.lifecycle.LiveData<String> viewModelCheckInRateString0 = null;
        java.lang.String viewModelCheckInRateStringString = null;
        int bindingCheckInRate = 0;
        androidx.lifecycle.LiveData<String> viewModelTotalBusStopCount = null;
        java.lang.String viewModelTotalBusStopCountString = null;
        CompanyHistoryBusStopListViewModel viewModel = this.viewModel;
        java.lang.String viewModelCheckInCountString = null;
        androidx.lifecycle.LiveData<String> viewModelCheckInCount = null;

        // Mask 0x3f covers every bit; each nested mask is one source bit plus 0x10 and 0x20. For
        // example, a change to checkInCount sets 0x8, so only the 0x38 branches run and only
        // checkInCountText is rewritten.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    viewModelCheckInRate = viewModel.getCheckInRateInt();
                }
                // Registration runs even when the view model or its LiveData is null, so the
                // previously observed source under id 0 is dropped.
                updateLiveDataRegistration(0, viewModelCheckInRate);

                if (viewModelCheckInRate != null) {
                    viewModelCheckInRateValue = viewModelCheckInRate.getValue();
                }

                // safeUnbox turns a null Integer into 0, so a missing view model or an unset value
                // leaves the progress bar at 0.
                bindingCheckInRate = ViewDataBinding.safeUnbox(viewModelCheckInRateValue);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.totalBusStopCount
                    viewModelTotalBusStopCount = viewModel.getTotalBusStopCount();
                }
                updateLiveDataRegistration(1, viewModelTotalBusStopCount);

                if (viewModelTotalBusStopCount != null) {
                    // read viewModel.totalBusStopCount.getValue()
                    viewModelTotalBusStopCountString = viewModelTotalBusStopCount.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.checkInRateString
                    viewModelCheckInRateString0 = viewModel.getCheckInRateString();
                }
                updateLiveDataRegistration(2, viewModelCheckInRateString0);

                if (viewModelCheckInRateString0 != null) {
                    // read viewModel.checkInRateString.getValue()
                    viewModelCheckInRateStringString = viewModelCheckInRateString0.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.checkInCount
                    viewModelCheckInCount = viewModel.getCheckInCount();
                }
                updateLiveDataRegistration(3, viewModelCheckInCount);

                if (viewModelCheckInCount != null) {
                    // read viewModel.checkInCount.getValue()
                    viewModelCheckInCountString = viewModelCheckInCount.getValue();
                }
            }
        }
        // View writes come after all reads, and each write uses the same mask as its read, so a
        // view is only written with a value read in this pass.
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.checkInCountText, viewModelCheckInCountString);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.checkInRateText, viewModelCheckInRateStringString);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.checkInProgressBar.setProgress(bindingCheckInRate);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.totalBusStopText, viewModelTotalBusStopCountString);
        }
    }
}
