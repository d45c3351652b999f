/*
 * Binds a summary row's top and condition links to a RouteSearchResultSummaryLinkViewHolder. Two
 * ObservableInt values from the holder set the visibility of the top and condition layouts, each
 * with its own dirty bit. Clicks on those layouts reach perform, which calls onClickDirectTop or
 * onClickDirectCondition on the holder. On a full invalidation it also attaches the listeners and
 * turns on the app link layout's bottom divider through setBottomDivider.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;

import com.sysazo.local.bus.callbacks.IndexedClickListener;

public class RouteSearchResultSummaryLinkBinding extends RouteSearchResultSummaryLinkBaseBinding implements IndexedClickListener.ClickAction {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no id map, mapBindings has to locate all four views through their tags.
        sViewsWithIds = null;
    }

    /**
     * Bit 1 means the top link visibility changed (slot 0), 2 means the result link visibility
     * changed (slot 1), 4 means a new holder and 8 means a full invalidation.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    private final View.OnClickListener conditionListener;
    private final View.OnClickListener topListener;

    public RouteSearchResultSummaryLinkBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RouteSearchResultSummaryLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two local fields are the two visibility slots. bindings[3] is the app link layout,
        // bindings[2] the condition row and bindings[1] the top row.
        super(bindingComponent, root, 2,
                (com.sysazo.local.bus.ui.widget.route.result.RouteResultAppLinkLayout) bindings[3],
                (android.widget.LinearLayout) bindings[2],
                (android.widget.LinearLayout) bindings[1]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.appLinkLayout.setTag(null);
        this.conditionLayout.setTag(null);
        this.topLayout.setTag(null);
        setRootTag(root);
        // Condition clicks carry id 2 and top clicks carry id 1, which match the cases in perform.
        conditionListener = new IndexedClickListener(this, 2);
        topListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone re-applies the listeners and the divider, and because 8 is in masks 13
            // and 14 it refreshes both visibilities too.
            mDirtyFlags = 8;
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
    public void setHolder(@Nullable com.sysazo.local.bus.ui.fragment.route.result.summary.RouteSearchResultSummaryLinkViewHolder Holder) {
        this.holder = Holder;
        synchronized (this) {
            // Bit 4 lies in masks 13 and 14, so a new holder re-reads both visibilities but leaves
            // the listeners and the divider alone.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDirectTopLinkVisibility((ObservableInt) object, fieldId);
            case 1:
                return onChangeDirectResultLinkVisibility((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDirectTopLinkVisibility(ObservableInt DirectTopLinkVisibility, int fieldId) {
        // Only fieldId 0, sent when the ObservableInt's value is set, counts as a change; any
        // other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDirectResultLinkVisibility(ObservableInt DirectResultLinkVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void perform(int id, @NonNull View view) {
        // A click while the holder is null is ignored.
        switch (id) {
            case 1: {
                com.sysazo.local.bus.ui.fragment.route.result.summary.RouteSearchResultSummaryLinkViewHolder holder = this.holder;
                boolean holderNotNull = holder != null;
                if (holderNotNull) {
                    holder.onClickDirectTop();
                }
                break;
            }
            case 2: {
                com.sysazo.local.bus.ui.fragment.route.result.summary.RouteSearchResultSummaryLinkViewHolder holder = this.holder;
                boolean holderNotNull = holder != null;
                if (holderNotNull) {
                    holder.onClickDirectCondition();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int directTopLinkVisibilityDirectResultLinkVisibilityTopLayout = 0;
        int directResultLinkVisibilityToIntTopLayout = 0;
        com.sysazo.local.bus.ui.fragment.route.result.summary.RouteSearchResultSummaryLinkViewHolder holder = this.holder;

        if ((dirtyFlags & 15) != 0) {

            // Mask 13 is 8 + 4 + 1. Example: the holder sets its result visibility, so dirtyFlags
            // is 2; 2 & 13 is 0 and 2 & 14 is 2, so only conditionLayout's visibility is updated.
            if ((dirtyFlags & 13) != 0) {
                androidx.databinding.ObservableInt directTopLinkVisibility = null;
                if (holder != null) {
                    directTopLinkVisibility = holder.getDirectTimetableTopLinkVisibility();
                }
                // When the holder is null, null is passed here, which drops the old registration
                // so a previous holder's value no longer triggers rebinds.
                updateRegistration(0, directTopLinkVisibility);


                if (directTopLinkVisibility != null) {
                    // This value goes straight to topLayout's setVisibility; with a missing holder
                    // or field it stays 0, which is View.VISIBLE.
                    directTopLinkVisibilityDirectResultLinkVisibilityTopLayout = directTopLinkVisibility.get();
                }
            }
            if ((dirtyFlags & 14) != 0) {
                ObservableInt DirectResultLinkVisibility = null;
                if (holder != null) {
                    // read holder.directTimetableResultLinkVisibility
                    DirectResultLinkVisibility = holder.getDirectTimetableResultLinkVisibility();
                }
                updateRegistration(1, DirectResultLinkVisibility);
                // read holder.directTimetableResultLinkVisibility.get()
                if (DirectResultLinkVisibility != null) {
                    // This value drives conditionLayout's visibility below; with no holder it
                    // stays 0, which is View.VISIBLE.
                    directResultLinkVisibilityToIntTopLayout = DirectResultLinkVisibility.get();
                }
            }
        }
        if ((dirtyFlags & 8) != 0) {

            // This runs only on a full invalidation, so the divider is turned on once and is not
            // re-applied when the holder or a visibility changes.
            com.sysazo.local.bus.ui.widget.route.result.RouteResultAppLinkLayoutKt.setBottomDivider(appLinkLayout, true);
            conditionLayout.setOnClickListener(conditionListener);
            topLayout.setOnClickListener(topListener);
        }
        if ((dirtyFlags & 14) != 0) {

            conditionLayout.setVisibility(directResultLinkVisibilityToIntTopLayout);
        }
        if ((dirtyFlags & 13) != 0) {

            topLayout.setVisibility(directTopLinkVisibilityDirectResultLinkVisibilityTopLayout);
        }
    }

}
