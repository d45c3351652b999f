/*
 * Binds a check-in history row to four values: a term title, a term description, a term-agreed
 * flag and a CheckInInformation. Each setter stores its value, sets one dirtyFlags bit and
 * schedules a rebind. executeBindings then snapshots the bits and writes the address and node
 * names, the title, the description and a visibility flag into the superclass's text views. No
 * LiveData is observed, so changes reach the views only through the setters.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.checkin.CheckInInformation;
import com.sysazo.util.binding.ViewExtensionsKt;

public class RowCheckInHistoryBindingImpl extends RowCheckInHistoryTermItemBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps six ids to slots 5 to 10. Slots 1 to 4 hold the four text views, which the constructor
     * clears of their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.check_in_cell, 5);
        sViewsWithIds.put(R.id.check_in_history_icon, 6);
        sViewsWithIds.put(R.id.arrow, 7);
        sViewsWithIds.put(R.id.guideline_end, 8);
        sViewsWithIds.put(R.id.guideline_top, 9);
        sViewsWithIds.put(R.id.guideline_bottom, 10);
    }

    private final LinearLayout rootLayout3;


    /**
     * 0x1 description, 0x2 agreed flag, 0x4 check-in information, 0x8 title, 0x10 full rebind. The
     * starting -1 becomes 0x10 through invalidateAll.
     */
    private long dirtyFlags = -1;

    public RowCheckInHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, sViewsWithIds));
    }

    private RowCheckInHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in superclass parameter order, which is why the guidelines are passed as 10, 8
        // and 9 rather than in slot order.
        super(bindingComponent, root, 0, (ImageView) bindings[7], (ConstraintLayout) bindings[5], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[1], (ImageView) bindings[6], (TextView) bindings[3], (Guideline) bindings[10], (Guideline) bindings[8], (Guideline) bindings[9]);
        this.dateText.setTag(null);
        this.timeText.setTag(null);
        this.statusText.setTag(null);
        this.countText.setTag(null);
        this.rootLayout3 = (LinearLayout) bindings[0];
        this.rootLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setTermTitle(String TermTitle) {
        this.termTitle = TermTitle;
        synchronized (this) {
            dirtyFlags |= 0x8;
        }
        // Each setter notifies its own property id (1, 2, 3 or 12) before scheduling the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setCheckInInformation(CheckInInformation checkInInformation) {
        this.checkInInformation = checkInInformation;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setTermDescription(String TermDescription) {
        this.termDescription = TermDescription;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setTermAgreed(Boolean TermAgreed) {
        this.termAgreed = TermAgreed;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String termDescription = this.termDescription;
        Boolean termAgreed = this.termAgreed;
        CheckInInformation checkInInformation = this.checkInInformation;
        java.lang.String termTitle = this.termTitle;
        String checkInInformationAddressName = null;
        String checkInInformationNodeName = null;
        java.lang.String termAgreedTermTitle = null;
        boolean termAgreedBoolean = false;

        // Each mask pairs one setter bit with 0x10. For example, setTermAgreed sets 0x2, which
        // passes only 0x12, so only statusText's visibility is updated.
        if ((dirtyFlags & 0x12L) != 0) {

            // read termAgreed, null counts as false
            termAgreedBoolean = ViewDataBinding.safeUnbox(termAgreed);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // With a null CheckInInformation both names stay null, and setText later gives the two
            // views null text.
            if (checkInInformation != null) {
                // read checkInInformation.addressName
                checkInInformationAddressName = checkInInformation.getAddressName();
                // read checkInInformation.nodeName
                checkInInformationNodeName = checkInInformation.getNodeName();
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // read termTitle
            termAgreedTermTitle = termTitle;
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // dateText receives the address name and timeText receives the node name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, checkInInformationAddressName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, checkInInformationNodeName);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // statusText takes its text from the title (0x8) and its visibility from the agreed
            // flag (0x2), so the two setters update it independently.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, termAgreedTermTitle);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            ViewExtensionsKt.setVisible(this.statusText, termAgreedBoolean);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // countText shows the term description unchanged, including null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, termDescription);
        }
    }
}
