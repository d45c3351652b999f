/*
 * Binds a check-in record and a title string to three text views of a row layout using dirty bits.
 * Each setter stores its value, sets its own bit and requests a rebind. executeBindings later
 * takes and clears the bits under the instance lock to pick which views to refresh. Bit 0x1 marks
 * the record, 0x2 the title and 0x4 a full refresh.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.checkin.CheckInInformation;

public class CheckInInfoBinding extends RowCheckInHistoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the two image views in slots 4 and 5 of the six-slot array returned by mapBindings; the
     * casts in the private constructor read slot 0 as the root and slots 1 to 3 as text views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bus_icon, 4);
        sViewsWithIds.put(R.id.arrow, 5);
    }
    private final ConstraintLayout mRoot;
    private long mDirtyFlags = -1L;

    public CheckInInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CheckInInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.addressNameView.setTag(null);
        this.nodeNameView.setTag(null);
        this.titleView.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 instead of ORing it in is enough, because 0x4 overlaps both masks
                // tested in executeBindings (0x5 and 0x6), so the next pass rewrites all three
                // views.
                mDirtyFlags = 0x4L;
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
    public void setCheckInInformation(CheckInInformation CheckInInformation) {
        this.checkInInformation = CheckInInformation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so edits made inside a CheckInInformation after it is
        // set cause no rebind until a setter is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags in one locked step means a setter that runs during
            // this pass sets a fresh bit and gets a later pass of its own.
            mDirtyFlags = 0;
        }
        CheckInInformation checkInInformation = this.checkInInformation;
        String title = this.title;
        String checkInInformationNodeName = null;
        String checkInInformationAddressName = null;

        // Example: after setTitle alone the flags are 0x2; 0x2 & 0x5 is 0, so both name views keep
        // their text, while 0x2 & 0x6 is not 0 and the title is rewritten. A null record passes
        // null to both name views.
        if ((dirtyFlags & 0x5L) != 0) {
                if (checkInInformation != null) {
                    // read checkInInformation.addressName
                    checkInInformationAddressName = checkInInformation.getAddressName();
                    // read checkInInformation.nodeName
                    checkInInformationNodeName = checkInInformation.getNodeName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.addressNameView, checkInInformationAddressName);
            TextViewBindingAdapter.setText(this.nodeNameView, checkInInformationNodeName);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
}
