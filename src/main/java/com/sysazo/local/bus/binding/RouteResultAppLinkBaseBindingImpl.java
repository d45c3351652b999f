/*
 * Binds a row of two app link texts and two dividers to a RouteResultAppLinkLayout, which supplies
 * four ObservableInt visibilities and two click handlers. Each observable has its own dirty bit,
 * so a change to one re-reads and re-applies only that visibility, while setViewModel or
 * invalidateAll refreshes all four. Clicks on the title and detail texts go to listeners created
 * with ids 1 and 2, the ids perform switches on to call the alkoo or cycle link handler.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;

public class RouteResultAppLinkBaseBindingImpl extends RouteResultAppLinkBaseBinding implements IndexedClickListener.ClickAction {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.route_result_app_link_top_divider, 3);
        // The dividers get array indices 3 and 4 by id; indices 0 to 2 are the root and the two
        // texts.
        sViewsWithIds.put(R.id.route_result_app_link_bottom_divider, 4);
    }

    /**
     * Bits 1, 2, 4 and 8 flag a change in the alkoo, top divider, cycle and bottom divider
     * visibilities in slots 0 to 3. Bit 16 flags a new view model and bit 32 a full invalidation.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    private final View.OnClickListener alkooLinkListener;
    private final View.OnClickListener cycleLinkListener;

    public RouteResultAppLinkBaseBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RouteResultAppLinkBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four local fields match the four visibility slots registered in executeBindings.
        super(bindingComponent, root, 4,
                (TextView) bindings[1],
                (View) bindings[4],
                (TextView) bindings[2],
                (View) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        alkooLinkListener = new IndexedClickListener(this, 1);
        cycleLinkListener = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 32 attaches the click listeners, so they are set once after construction
            // and not on each view model change.
            mDirtyFlags = 32;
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
    public void setViewModel(@Nullable com.sysazo.local.bus.ui.widget.route.result.RouteResultAppLinkLayout ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 16 is part of every per-view mask (49, 50, 52 and 56), so a new view model
            // refreshes all four visibilities but leaves the listeners alone.
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 alkoo, 1 top divider, 2 cycle, 3
        // bottom divider. Any other slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeAlkooLinkVisibility((ObservableInt) object, fieldId);
            case 1:
                return onChangeTopDividerVisibility((ObservableInt) object, fieldId);
            case 2:
                return onChangeCycleLinkVisibility((ObservableInt) object, fieldId);
            case 3:
                return onChangeBottomDividerVisibility((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAlkooLinkVisibility(ObservableInt AlkooLinkVisibility, int fieldId) {
        // Only fieldId 0, which ObservableInt sends when its value is set, marks the slot dirty;
        // the three handlers below follow the same rule with their own bits.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTopDividerVisibility(ObservableInt TopDividerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCycleLinkVisibility(ObservableInt CycleLinkVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBottomDividerVisibility(ObservableInt BottomDividerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void perform(int id, @NonNull View view) {
        // The ids are the ones given to the two listeners in the constructor; a click before
        // setViewModel does nothing.
        switch (id) {
            case 1: {
                com.sysazo.local.bus.ui.widget.route.result.RouteResultAppLinkLayout viewModel = this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.onClickAlkooLink();
                }
                break;
            }
            case 2: {
                com.sysazo.local.bus.ui.widget.route.result.RouteResultAppLinkLayout viewModel = this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.onClickCycleLink();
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
        int alkooLinkVisibilityView = 0;
        int topDividerVisibilityTopDivider = 0;
        int cycleLinkVisibilityView = 0;
        int bottomDividerVisibilityView = 0;
        com.sysazo.local.bus.ui.widget.route.result.RouteResultAppLinkLayout viewModel = this.viewModel;

        // Mask 63 covers every bit; each inner mask is 48 plus the bit of one observable, for
        // example 49 = 32 + 16 + 1.
        if ((dirtyFlags & 63) != 0) {

            // Example: only the cycle visibility changes, so dirtyFlags is 4. Since 4 & 49, 4 & 50
            // and 4 & 56 are all 0, only the 52 block reads and applies a value.
            if ((dirtyFlags & 49) != 0) {
                androidx.databinding.ObservableInt alkooLinkVisibility = null;
                if (viewModel != null) {
                    alkooLinkVisibility = viewModel.getAlkooLinkVisibility();
                }
                // When there is no view model, null is passed here, which drops the earlier
                // registration so a detached view model's changes stop reaching onFieldChange.
                updateRegistration(0, alkooLinkVisibility);


                if (alkooLinkVisibility != null) {
                    // The int goes straight to setVisibility, so it must hold a View visibility
                    // constant; with no view model or field it stays 0, which is View.VISIBLE.
                    alkooLinkVisibilityView = alkooLinkVisibility.get();
                }
            }
            if ((dirtyFlags & 50) != 0) {
                ObservableInt TopDividerVisibility = null;
                if (viewModel != null) {
                    // read viewModel.topDividerVisibility
                    TopDividerVisibility = viewModel.getTopDividerVisibility();
                }
                updateRegistration(1, TopDividerVisibility);
                // read viewModel.topDividerVisibility.get()
                if (TopDividerVisibility != null) {
                    topDividerVisibilityTopDivider = TopDividerVisibility.get();
                }
            }
            if ((dirtyFlags & 52) != 0) {
                ObservableInt CycleLinkVisibility = null;
                if (viewModel != null) {
                    // read viewModel.cycleLinkVisibility
                    CycleLinkVisibility = viewModel.getCycleLinkVisibility();
                }
                updateRegistration(2, CycleLinkVisibility);
                // read viewModel.cycleLinkVisibility.get()
                if (CycleLinkVisibility != null) {
                    cycleLinkVisibilityView = CycleLinkVisibility.get();
                }
            }
            if ((dirtyFlags & 56) != 0) {
                ObservableInt BottomDividerVisibility = null;
                if (viewModel != null) {
                    BottomDividerVisibility = viewModel.getBottomDividerVisibility();
                }
                updateRegistration(3, BottomDividerVisibility);

                if (BottomDividerVisibility != null) {
                    bottomDividerVisibilityView = BottomDividerVisibility.get();
                }
            }
        }
        if ((dirtyFlags & 32) != 0) {

            titleText.setOnClickListener(alkooLinkListener);
            detailText.setOnClickListener(cycleLinkListener);
        }
        // Each setVisibility runs under the same mask as the read that produced its value, so
        // views whose observable did not change are not touched.
        if ((dirtyFlags & 49) != 0) {

            titleText.setVisibility(alkooLinkVisibilityView);
        }
        if ((dirtyFlags & 56) != 0) {

            dividerTop.setVisibility(bottomDividerVisibilityView);
        }
        if ((dirtyFlags & 52) != 0) {

            detailText.setVisibility(cycleLinkVisibilityView);
        }
        if ((dirtyFlags & 50) != 0) {

            dividerBottom.setVisibility(topDividerVisibilityTopDivider);
        }
    }

}
