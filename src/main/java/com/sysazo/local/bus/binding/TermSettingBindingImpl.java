/*
 * Keeps two date texts in step with the view model's start and end date LiveData, and forwards
 * clicks on the date row and the decision button to the view model. Bits in mDirtyFlags record
 * what changed: 0x1 end date, 0x2 start date, 0x4 new view model and 0x8 full invalidate.
 * executeBindings snapshots the bits, re-reads and re-registers only the affected LiveData,
 * formats each Date with DateUtils in the slash-split format, and writes the text. Click listeners
 * are attached only on a full invalidate.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.fragment.checkin.history.term.TermSettingViewModel;
import com.sysazo.util.DateUtils;

import java.util.Date;

public class TermSettingBindingImpl extends TermSettingBinding implements IndexedClickListener.ClickAction {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 5 to 7 of an 8-slot array; slot 0 is the root, and slots 1 to 4 are the
        // date row, start text, end text and button.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.term_setting_term, 6);
        sViewsWithIds.put(R.id.term_setting_caution, 7);
    }

    /**
     * Target id 1, which perform routes to onClickDate.
     */
    @Nullable
    private final View.OnClickListener dateClickListener;
    /**
     * Target id 2, which perform routes to onClickDecision.
     */
    @Nullable
    private final View.OnClickListener decisionClickListener;
    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1;

    public TermSettingBindingImpl(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private TermSettingBindingImpl(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // Two observed fields: id 0 is the end date and id 1 the start date.
        super(_bindingComponent, root, 2, (MaterialButton) bindings[4], (TextView) bindings[7], (LinearLayout) bindings[1], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[6], (View) bindings[5]

        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.decisionButton.setTag(null);
        this.dateLayout.setTag(null);
        this.endDateText.setTag(null);
        this.startDateText.setTag(null);
        setRootTag(root);
        dateClickListener = new IndexedClickListener(this, 1);
        decisionClickListener = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone is enough because 0xd, 0xe and 0xf all contain it, and it is the only bit
            // that attaches the click listeners.
            mDirtyFlags = 0x8L;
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
    public void setViewModel(@Nullable TermSettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is in both date masks, so a new view model re-registers and re-formats both
            // dates but leaves the listeners untouched.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object viewModel, int fieldId) {
        // The ids match the updateLiveDataRegistration calls in executeBindings; true requests a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelEndDate((LiveData<Date>) viewModel, fieldId);
            case 1:
                return onChangeViewModelStartDate((LiveData<Date>) viewModel, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelEndDate(LiveData<Date> ViewModelEndDate, int fieldId) {
        // Only fieldId 0 counts as a value change; any other id returns false without marking
        // anything.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelStartDate(LiveData<Date> ViewModelStartDate, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void perform(int targetId, @Nullable View view) {
        // The view model is read at click time, so clicks reach whichever view model is current;
        // targetIds other than 1 and 2 are ignored.
        TermSettingViewModel viewModel = null;
        boolean viewModelJavaLangObjectNull = false;

        switch (targetId) {
            case 1: {
                viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickDate();
                }
                break;
            }
            case 2: {
                viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickDecision();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a date change during binding set its bit again for a
            // later pass.
            mDirtyFlags = 0;
        }
        java.util.Date viewModelEndDate = null;
        java.lang.String viewModelEndDateFormatViewModelEndDateFormatDateFormatDATESPLITSLASH = null;
        java.util.Date viewModelStartDate = null;
        java.lang.String viewModelStartDateFormatViewModelStartDateFormatDateFormatDATESPLITSLASH = null;
        androidx.lifecycle.LiveData<Date> viewModelEndDate0 = null;
        androidx.lifecycle.LiveData<Date> viewModelStartDate0 = null;
        TermSettingViewModel viewModel = this.viewModel;

        // For example, a start date change sets 0x2: 0x2 & 0xd is 0 and 0x2 & 0xe is 0x2, so only
        // the start date is re-read and only startDateText is rewritten.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.endDate
                    viewModelEndDate0 = viewModel.getEndDate();
                }
                // Passing null when the view model or its LiveData is absent drops the previous
                // observer for id 0.
                updateLiveDataRegistration(0, viewModelEndDate0);

                if (viewModelEndDate0 != null) {
                    // read viewModel.endDate.getValue()
                    viewModelEndDate = viewModelEndDate0.getValue();
                }

                // Formatting runs even when the date is null; the text is then whatever DateUtils
                // returns for null.
                viewModelEndDateFormatViewModelEndDateFormatDateFormatDATESPLITSLASH = DateUtils.formatDate(viewModelEndDate, DateUtils.DateFormat.DATE_SPLIT_SLASH);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.startDate
                    viewModelStartDate0 = viewModel.getStartDate();
                }
                updateLiveDataRegistration(1, viewModelStartDate0);

                if (viewModelStartDate0 != null) {
                    // read viewModel.startDate.getValue()
                    viewModelStartDate = viewModelStartDate0.getValue();
                }

                viewModelStartDateFormatViewModelStartDateFormatDateFormatDATESPLITSLASH = DateUtils.formatDate(viewModelStartDate, DateUtils.DateFormat.DATE_SPLIT_SLASH);
            }
        }
        // Listeners are set only on a full invalidate; setViewModel alone does not reattach them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.decisionButton.setOnClickListener(decisionClickListener);
            this.dateLayout.setOnClickListener(dateClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.endDateText, viewModelEndDateFormatViewModelEndDateFormatDateFormatDATESPLITSLASH);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.startDateText, viewModelStartDateFormatViewModelStartDateFormatDateFormatDATESPLITSLASH);
        }
    }
}
