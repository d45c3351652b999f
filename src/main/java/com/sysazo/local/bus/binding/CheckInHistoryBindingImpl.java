/*
 * Binds the check-in history layout to CheckInHistoryViewModel. Five observables from the view
 * model (login flag, error flag, loading state, bus-stop text and count text) each own one bit in
 * mDirtyFlags (0x1 to 0x10), setViewModel owns 0x20 and invalidateAll owns 0x40. A change sets its
 * bit through onFieldChange and schedules executeBindings, which takes and clears the flags under
 * the lock, re-reads only the affected values and pushes them into the views. Click listeners are
 * created once with an index, and perform routes each index to a view model action.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.fragment.checkin.history.CheckInHistoryViewModel;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.util.PremiumStatus;
import com.sysazo.util.binding.RecyclerViewExtensionsKt;
import com.sysazo.util.binding.ViewExtensionsKt;

public class CheckInHistoryBindingImpl extends CheckInHistoryBinding implements IndexedClickListener.ClickAction {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id alone take slots 13 to 19 of the bindings array, after the slots of
        // the views with bindings; the constructor reads them by those slots, such as bindings[16]
        // for the divider.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.history_area, 14);
        sViewsWithIds.put(R.id.total_check_in, 15);
        sViewsWithIds.put(R.id.contents_divider, 16);
        sViewsWithIds.put(R.id.total_bus_stop, 17);
        sViewsWithIds.put(R.id.latest_check_in, 18);
        sViewsWithIds.put(R.id.menu_button, 19);
    }
    private final ConstraintLayout rootLayout;
    private final MaterialButton loginButton;
    private final MaterialButton accountRegisterButton;
    private final TextView termFilterButton;
    private final TextView companyFilterButton;
    private final View.OnClickListener companyFilterListener;
    private final View.OnClickListener loginListener;
    private final View.OnClickListener accountRegisterListener;
    private final View.OnClickListener retryListener;
    private final View.OnClickListener termFilterListener;

    public CheckInHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 20 is the size of the bindings array, slots 0 to 19, as the private constructor reads
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private CheckInHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed local fields, matching localFieldId 0 to 4 in onFieldChange
        // and the registration slots in executeBindings.
        super(bindingComponent, root, 5
            , (AdBannerLayout) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (View) bindings[16]
            , (TopMessageView) bindings[7]
            , (Group) bindings[12]
            , (ConstraintLayout) bindings[14]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[18]
            , (LoadingLayout) bindings[4]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[19]
            , (View) bindings[13]
            , (TextView) bindings[17]
            , (TextView) bindings[15]
            );
        // The data binding library uses these view tags to locate bound views during mapping; once
        // the views are held as fields, the tags are cleared.
        this.adBanner.setTag(null);
        this.checkInBusStopText.setTag(null);
        this.checkInCountText.setTag(null);
        this.topMessage.setTag(null);
        this.loggedInGroup.setTag(null);
        this.historyList.setTag(null);
        this.loadingLayout.setTag(null);
        this.loginLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loginButton = (MaterialButton) bindings[10];
        this.loginButton.setTag(null);
        this.accountRegisterButton = (MaterialButton) bindings[11];
        this.accountRegisterButton.setTag(null);
        this.termFilterButton = (TextView) bindings[5];
        this.termFilterButton.setTag(null);
        this.companyFilterButton = (TextView) bindings[6];
        this.companyFilterButton.setTag(null);
        // Stores this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // Each listener carries the source id that perform switches on: 1 term filter, 2 company
        // filter, 3 retry, 4 login, 5 account register. They are created before invalidateAll
        // because the first bind attaches them to the views.
        companyFilterListener = new IndexedClickListener(this, 2);
        loginListener = new IndexedClickListener(this, 4);
        accountRegisterListener = new IndexedClickListener(this, 5);
        retryListener = new IndexedClickListener(this, 3);
        termFilterListener = new IndexedClickListener(this, 1);
        // Runs last so that the first rebind sees every field and listener assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x40 is set, yet every value mask in executeBindings (0x61, 0x62, 0x64,
                // 0x68, 0x70) contains it, so a full invalidation re-reads all values and also
                // runs the one-time setup.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit, including the initial all-ones value, means a pass is still
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(CheckInHistoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is part of each value mask, so a new view model re-reads and re-registers all
            // five observables but skips the 0x40 one-time setup.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings; returning true
        // tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeShowLogin((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeHasError((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeLoadingStatus((LiveData<LoadingLayout.State>) object, fieldId);
            case 3 :
                return onChangeCheckInBusStop((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeCheckInCount((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowLogin(ObservableBoolean ShowLogin, int fieldId) {
        // fieldId 0 is the id for a change to the whole observable; any other property id is
        // ignored and returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHasError(ObservableBoolean HasError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingStatus(LiveData<LoadingLayout.State> LoadingStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckInBusStop(ObservableField<String> CheckInBusStop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckInCount(ObservableField<String> CheckInCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loggedInGroupVisible = false;
        String checkInBusStopText = null;
        String checkInCountText = null;
        boolean HasError = false;
        boolean showLoginValue = false;
        CheckInHistoryViewModel viewModel = mViewModel;
        LiveData<LoadingLayout.State> loadingStatus = null;
        ObservableField<String> checkInBusStop = null;
        ObservableBoolean loginGroupBoolean = null;
        LoadingLayout.State loadingStatusValue = null;
        ObservableBoolean hasError = null;
        ObservableField<String> checkInCount = null;

        if ((dirtyFlags & 0x40L) != 0) {
            // premium state bits; they are not read below
            if (PremiumStatus.isPremium(getRoot().getContext())) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        // 0x7f is the union of bits 0x1 to 0x40, so the value reads below are skipped only when
        // none of those bits is set.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    loginGroupBoolean = viewModel.getShowLogin();
                }
                // Registration runs even when the observable is null; passing null drops the
                // listener held in slot 0, so the flag of a replaced view model no longer triggers
                // rebinds.
                updateRegistration(0, loginGroupBoolean);

                if (loginGroupBoolean != null) {
                    showLoginValue = loginGroupBoolean.get();
                }

                // With no view model the flag reads false, so the logged-in group is shown and the
                // login layout hidden; with showLogin true, loggedInGroup is hidden and
                // loginLayout is shown.
                loggedInGroupVisible = !showLoginValue;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    hasError = viewModel.getHasError();
                }
                updateRegistration(1, hasError);

                if (hasError != null) {
                    HasError = hasError.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    loadingStatus = viewModel.getLoadingStatus();
                }
                // LiveData uses its own registration call, and its changes reach onFieldChange
                // only once a lifecycle owner has been set on the binding; getValue may be null
                // before the first value is posted.
                updateLiveDataRegistration(2, loadingStatus);

                if (loadingStatus != null) {
                    loadingStatusValue = loadingStatus.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    checkInBusStop = viewModel.getCheckInBusStop();
                }
                updateRegistration(3, checkInBusStop);

                if (checkInBusStop != null) {
                    checkInBusStopText = checkInBusStop.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    checkInCount = viewModel.getCheckInCount();
                }
                updateRegistration(4, checkInCount);

                if (checkInCount != null) {
                    checkInCountText = checkInCount.get();
                }
            }
        }
        // One-time setup, run only when 0x40 was set. The ad banner's minimum height depends on
        // the premium check: premium uses check_in_ad_min_height and free uses
        // check_in_ad_min_height_free. The retry action, list divider and button listeners are
        // attached here.
        if ((dirtyFlags & 0x40L) != 0) {
            boolean isPremium = PremiumStatus.isPremium(getRoot().getContext());
            ViewExtensionsKt.setMinHeight(this.adBanner, this.adBanner.getResources()
                    .getDimension(isPremium ? R.dimen.check_in_ad_min_height
                    : R.dimen.check_in_ad_min_height_free));
            TopMessageView.setAction(this.topMessage, retryListener);
            RecyclerViewExtensionsKt.setDefaultDivider(this.historyList, true);
            this.loginButton.setOnClickListener(loginListener);
            this.accountRegisterButton.setOnClickListener(accountRegisterListener);
            this.termFilterButton.setOnClickListener(termFilterListener);
            this.companyFilterButton.setOnClickListener(companyFilterListener);
        }
        // Each view update runs only for its own bit or for 0x20 or 0x40; for example, a count
        // change sets 0x10, matches 0x70 but none of the other masks, and touches only
        // checkInCountText.
        if ((dirtyFlags & 0x68L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkInBusStopText, checkInBusStopText);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkInCountText, checkInCountText);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TopMessageView.showFromBottom(this.topMessage, HasError);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            ViewExtensionsKt.setVisible(this.loggedInGroup, loggedInGroupVisible);
            ViewExtensionsKt.setVisible(this.loginLayout, showLoginValue);
        }
        // A null state is passed on when there is no view model, no LiveData or no value yet.
        if ((dirtyFlags & 0x64L) != 0) {
            LoadingLayout.changeStatus(this.loadingLayout, loadingStatusValue);
        }
    }
    @Override
    public final void perform(int sourceId, View view) {
        switch (sourceId) {
        case 1: {
        CheckInHistoryViewModel viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            viewModel.onClickFilterWithTermMenu();
        }
        break;
            }
        case 2: {
        CheckInHistoryViewModel viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            viewModel.onClickFilterWithCompanyButton();
        }
        break;
            }
        case 3: {
        CheckInHistoryViewModel viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            viewModel.retry();
        }
        break;
            }
        case 4: {
        CheckInHistoryViewModel viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            viewModel.onClickLogin();
        }
        break;
            }
        case 5: {
        CheckInHistoryViewModel viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            viewModel.onClickAccountRegister();
        }
        break;
        }
        }
    }
    // bits of the bindings still to run; all set until the first bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
