/*
 * Concrete binding that fills the check-in spot map texts from the view model, drives an included
 * progress bar widget with the check-in count, and routes the share button to the view model. Data
 * enters through setViewModel and through the company names ObservableField, each setting its own
 * dirty bit and requesting a rebind. executeBindings then reads the view model and writes only the
 * views whose bits are set. The included progress bar binding is invalidated, checked for pending
 * work and given the lifecycle owner alongside this one, and its bindings run at the end of each
 * pass.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.fragment.checkin.map.CheckInSpotMapViewModel;
import com.sysazo.net.entity.checkin.CheckInInformation;
import com.sysazo.util.TextResolver;

public class CheckInSpotMapBindingImpl extends CheckInSpotMapBinding implements IndexedClickListener.ClickAction {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout checkInLayout;

    private final TextView checkCycleText;

    private final FrameLayout progressBarContainer;

    /**
     * Child binding for the included progress bar; this binding forwards invalidation, lifecycle
     * and execution to it.
     */
    private final WidgetCheckInProgressBarBinding progressBar;

    private final View.OnClickListener shareListener;

    private final ConstraintLayout titleLayout;
    // Bit 0: company names changed, bit 1: view model changed, bit 2: full rebind
    private long dirtyFlags = -1;

    /**
     * Local field 0 is the company names ObservableField registered in executeBindings; any other
     * id is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeCompanyNames((ObservableField) object, fieldId);
    }

    /**
     * Only one listener, id 1, is created, so the id is not checked; with no view model set the
     * share click is dropped.
     */
    @Override
    public final void perform(int id, View view) {
        CheckInSpotMapViewModel checkInSpotMapViewModel = this.viewModel;
        if (checkInSpotMapViewModel != null) {
            checkInSpotMapViewModel.onClickShare();
        }
    }

    static {
        // Sixteen slots: the views whose tags the constructor clears take 0 to 11, the included
        // widget's binding takes 12, and the title texts found by id take 13 to 15.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(16);
        sIncludes = includedLayouts;
        // The view in slot 7 contains an include of widget_check_in_progress_bar, whose binding is
        // placed in slot 12.
        includedLayouts.setIncludes(7, new String[]{"widget_check_in_progress_bar"}, new int[]{12}, new int[]{R.layout.widget_check_in_progress_bar});
        sViewsWithIds.put(R.id.check_in_title, 13);
        sViewsWithIds.put(R.id.first_title, 14);
        sViewsWithIds.put(R.id.last_title, 15);
    }

    public CheckInSpotMapBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private CheckInSpotMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, the single company names observable; the casts must
        // match the slots mapBindings filled, e.g. slot 2 is the node name and slot 3 its ruby.
        super(bindingComponent, root, 1, (TextView) bindings[6], (TextView) bindings[5], (ImageView) bindings[4], (TextView) bindings[13], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[14], (TextView) bindings[11], (TextView) bindings[15], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
        this.addressText.setTag(null);
        this.companyNamesText.setTag(null);
        this.shareButton.setTag(null);
        this.countText.setTag(null);
        this.firstDateText.setTag(null);
        this.lastDateText.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.checkInLayout = constraintLayout;
        constraintLayout.setTag(null);
        FrameLayout frameLayout = (FrameLayout) bindings[1];
        this.progressBarContainer = frameLayout;
        frameLayout.setTag(null);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[7];
        this.titleLayout = constraintLayout2;
        constraintLayout2.setTag(null);
        WidgetCheckInProgressBarBinding widgetCheckInProgressBarBinding = (WidgetCheckInProgressBarBinding) bindings[12];
        this.progressBar = widgetCheckInProgressBarBinding;
        setContainedBinding(widgetCheckInProgressBarBinding);
        TextView textView = (TextView) bindings[8];
        this.checkCycleText = textView;
        textView.setTag(null);
        this.nodeNameText.setTag(null);
        this.nodeNameRubyText.setTag(null);
        setRootTag(root);
        this.shareListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with the full-rebind bit, then invalidates the child too so both
            // rebind together.
            this.dirtyFlags = 4;
        }
        this.progressBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock: a clean parent still reports pending work while the progress
        // bar child has some.
        if (this.progressBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.progressBar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only fieldId 0 marks bit 0; returning true asks the framework to rebind.
     */
    private boolean onChangeCompanyNames(ObservableField<String> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setViewModel(CheckInSpotMapViewModel viewModel) {
        // The view model is replaced before bit 1 is set, so the rebind reads the new one; passing
        // null writes null to every bound text on the next pass.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Flags are copied and cleared under the lock; mask 7 means any change, 6 a view model or full
     * rebind, and 4 a full rebind only.
     */
    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CheckInSpotMapViewModel checkInSpotMapViewModel = this.viewModel;
        int historyCount = 0;
        String count;
        String lastDate;
        String firstDate;
        String companyNamesValue;
        CharSequence checkCycleLabel;
        String addressName;
        String nodeName;
        String nodeNameRuby;
        if ((7 & flags) != 0) {
            // View model values are read only when bit 1 or 2 is set; a company-names-only change
            // (flags 1) leaves them null and skips writing them below.
            if ((flags & 6) != 0) {
                TextResolver checkCycle;
                CheckInInformation history;
                if (checkInSpotMapViewModel != null) {
                    count = checkInSpotMapViewModel.getCount();
                    checkCycle = checkInSpotMapViewModel.getCheckCycle();
                    history = checkInSpotMapViewModel.getHistory();
                    lastDate = checkInSpotMapViewModel.getLastDate();
                    firstDate = checkInSpotMapViewModel.getFirstDate();
                } else {
                    count = null;
                    checkCycle = null;
                    history = null;
                    lastDate = null;
                    firstDate = null;
                }
                // The TextResolver turns the cycle into text with the root view's context; a null
                // resolver leaves the label null.
                if (checkCycle != null) {
                    checkCycleLabel = checkCycle.resolve(getRoot().getContext());
                } else {
                    checkCycleLabel = null;
                }
                if (history != null) {
                    addressName = history.getAddressName();
                    nodeName = history.getNodeName();
                    nodeNameRuby = history.getNodeNameRuby();
                    historyCount = history.getCount();
                } else {
                    historyCount = 0;
                    addressName = null;
                    nodeName = null;
                    nodeNameRuby = null;
                }
            } else {
                historyCount = 0;
                checkCycleLabel = null;
                count = null;
                addressName = null;
                lastDate = null;
                firstDate = null;
                nodeName = null;
                nodeNameRuby = null;
            }
            // updateRegistration moves local field 0 onto the current company names field, so a
            // replaced view model's field is no longer observed; null stops observing.
            ObservableField<String> companyNames = checkInSpotMapViewModel != null ? checkInSpotMapViewModel.getCompanyNames() : null;
            updateRegistration(0, companyNames);
            if (companyNames != null) {
                companyNamesValue = companyNames.get();
            } else {
                companyNamesValue = null;
            }
        } else {
            checkCycleLabel = null;
            addressName = null;
            count = null;
            nodeName = null;
            nodeNameRuby = null;
            lastDate = null;
            firstDate = null;
            companyNamesValue = null;
        }
        if ((flags & 6) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, addressName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, count);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstDateText, firstDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastDateText, lastDate);
            // The included widget's setter takes the history count, e.g. 3 check-ins pass 3; with
            // no view model or no history it receives 0.
            this.progressBar.setCheckInProgress(historyCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkCycleText, checkCycleLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nodeNameText, nodeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nodeNameRubyText, nodeNameRuby);
        }
        // Company names are written on any flag, since bit 0 alone can change them.
        if ((flags & 7) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.companyNamesText, companyNamesValue);
        }
        // The share listener is attached only on a full rebind; it does not depend on the view
        // model.
        if ((4 & flags) != 0) {
            this.shareButton.setOnClickListener(this.shareListener);
        }
        // Runs the child's pending bindings on every pass, so a progress value set above is
        // applied within this pass.
        ViewDataBinding.executeBindingsOn(this.progressBar);
    }
}
