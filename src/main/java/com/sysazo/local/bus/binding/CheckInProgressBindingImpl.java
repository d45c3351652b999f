/*
 * Drives a check-in progress bar from one Integer count. setCheckInProgress stores the count, sets
 * a dirty bit and schedules a rebind; executeBindings later works out each view's background
 * resource and enabled state with CheckInProgressUtils. Nine progress views are enabled when their
 * period threshold is reached, and ten cycle views when their cycle-end threshold is reached. The
 * progress views share the drawable of the CheckInCycle found for the count, and the cycle views
 * share its cycle drawable. The count field and the dirty-flag long are the state the setter,
 * invalidateAll and executeBindings share; the flags are guarded by synchronizing on this.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.util.CheckInProgressUtils;
import com.sysazo.util.binding.ViewExtensionsKt;

public class CheckInProgressBindingImpl extends WidgetCheckInProgressBarBinding {

    /**
     * With no included layouts and no id-only views, every view that mapBindings returns has to be
     * found through a binding tag in the layout.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The root LinearLayout sits at index 0 of the mapped array; the nine fields below are the
     * progress views at the even indices 2 to 18.
     */
    private final LinearLayout mboundView0;

    private final View mboundView10;
    private final View mboundView12;
    private final View mboundView14;
    private final View mboundView16;
    private final View mboundView18;
    private final View mboundView2;
    private final View mboundView4;
    private final View mboundView6;
    private final View mboundView8;
    /**
     * Starts with all bits set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x2. Bit 0x1 marks a new check-in count and bit 0x2 a full
     * invalidation.
     */
    private long mDirtyFlags = -1;

    public CheckInProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills an array of 20 slots, indices 0 to 19, which
        // the private constructor then casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private CheckInProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The odd indices go to the superclass constructor; the cycleView fields used below are
        // inherited rather than declared here.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.view.View) bindings[19]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[5]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[11]
                , (android.view.View) bindings[13]
                , (android.view.View) bindings[15]
                , (android.view.View) bindings[17]
        );
        // Each mapped view has the tag that mapBindings used to find it cleared; the root instead
        // gets its own tag through setRootTag below.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.view.View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.view.View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.view.View) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.view.View) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.cycleView1.setTag(null);
        this.cycleView2.setTag(null);
        this.cycleView3.setTag(null);
        this.cycleView4.setTag(null);
        this.cycleView5.setTag(null);
        this.cycleView6.setTag(null);
        this.cycleView7.setTag(null);
        this.cycleView8.setTag(null);
        this.cycleView9.setTag(null);
        this.cycleView10.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view.
        // invalidateAll then schedules the first full bind, so every field must already be
        // assigned at this point.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them. 0x2 alone is enough, because
            // executeBindings tests the mask 0x3, which covers both a full invalidation and a
            // count change.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings copies the flags and clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCheckInProgress(Integer checkInProgress) {
        this.mcheckInProgress = checkInProgress;
        synchronized (this) {
            // Bit 0x1 marks the count as changed. notifyPropertyChanged then reports field id 4 to
            // observers of this binding before a rebind is requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered (the local field count is 0), so a field change never
        // needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so a setter that races with this method
        // sets bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer checkInProgress = mcheckInProgress;
        // These defaults stay in place when no cycle is found: resource id 0 for both backgrounds,
        // and every view disabled unless its threshold check below sets it.
        int cycleBackgroundRes1 = 0;
        boolean progressViewIsChecked1 = false;
        boolean checkInProgressViewIsChecked1 = false;
        boolean checkInProgressViewIsChecked8 = false;
        boolean cycleViewIsChecked6 = false;
        boolean cycleViewIsChecked4 = false;
        boolean cycleViewIsChecked8 = false;
        boolean progressViewIsChecked4 = false;
        boolean cycleViewIsChecked5 = false;
        boolean cycleViewIsChecked9 = false;
        int checkInProgressBackgroundRes = 0;
        boolean progressViewIsChecked3 = false;
        boolean progressViewIsChecked2 = false;
        boolean cycleViewIsChecked1 = false;
        boolean cycleViewIsChecked3 = false;
        boolean cycleViewIsChecked10 = false;
        boolean cycleViewIsChecked2 = false;
        boolean cycleViewIsChecked7 = false;
        boolean checkInProgressViewIsChecked11 = false;
        boolean checkInProgressViewIsChecked12 = false;
        boolean checkInProgressViewIsChecked13 = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns a null count into 0, so the thresholds below are then tested against
            // 0.
            int progressCount = ViewDataBinding.safeUnbox(checkInProgress);

            // isPeriodReached is asked for thresholds 1 to 9 and isCycleEnd for thresholds 1 to
            // 10. Each result drives the enabled state of exactly one view below.
            progressViewIsChecked4 = CheckInProgressUtils.isPeriodReached(progressCount, 8);
            cycleViewIsChecked6 = CheckInProgressUtils.isCycleEnd(progressCount, 5);
            // find may return null, which is checked below before the cycle's drawables are read.
            CheckInProgressUtils.CheckInCycle cycle = CheckInProgressUtils.CheckInCycle.find(progressCount);
            checkInProgressViewIsChecked11 = CheckInProgressUtils.isPeriodReached(progressCount, 9);
            cycleViewIsChecked5 = CheckInProgressUtils.isCycleEnd(progressCount, 4);
            progressViewIsChecked2 = CheckInProgressUtils.isPeriodReached(progressCount, 6);
            cycleViewIsChecked8 = CheckInProgressUtils.isCycleEnd(progressCount, 7);
            cycleViewIsChecked4 = CheckInProgressUtils.isCycleEnd(progressCount, 6);
            progressViewIsChecked1 = CheckInProgressUtils.isPeriodReached(progressCount, 7);
            checkInProgressViewIsChecked13 = CheckInProgressUtils.isPeriodReached(progressCount, 4);
            cycleViewIsChecked7 = CheckInProgressUtils.isCycleEnd(progressCount, 9);
            cycleViewIsChecked10 = CheckInProgressUtils.isCycleEnd(progressCount, 8);
            checkInProgressViewIsChecked8 = CheckInProgressUtils.isPeriodReached(progressCount, 5);
            checkInProgressViewIsChecked1 = CheckInProgressUtils.isPeriodReached(progressCount, 1);
            cycleViewIsChecked3 = CheckInProgressUtils.isCycleEnd(progressCount, 10);
            progressViewIsChecked3 = CheckInProgressUtils.isPeriodReached(progressCount, 2);
            cycleViewIsChecked2 = CheckInProgressUtils.isCycleEnd(progressCount, 3);
            cycleViewIsChecked1 = CheckInProgressUtils.isCycleEnd(progressCount, 1);
            cycleViewIsChecked9 = CheckInProgressUtils.isCycleEnd(progressCount, 2);
            checkInProgressViewIsChecked12 = CheckInProgressUtils.isPeriodReached(progressCount, 3);

            // With no cycle, both background ids stay 0 and are still applied to every view.
            if (cycle != null) {
                checkInProgressBackgroundRes = cycle.getDrawableRes();
                cycleBackgroundRes1 = cycle.getCycleDrawableRes();
            }
        }

        // Uses the same mask as the computation above, so values are applied exactly when they
        // were recomputed. mboundView2 takes period threshold 1, mboundView4 threshold 2, and so
        // on up to mboundView18 with threshold 9.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewExtensionsKt.setBackground(this.mboundView10, checkInProgressBackgroundRes);
            ViewExtensionsKt.setViewEnabled(this.mboundView10, checkInProgressViewIsChecked8);
            ViewExtensionsKt.setBackground(this.mboundView12, checkInProgressBackgroundRes);
            ViewExtensionsKt.setViewEnabled(this.mboundView12, progressViewIsChecked2);
            ViewExtensionsKt.setBackground(this.mboundView14, checkInProgressBackgroundRes);
            ViewExtensionsKt.setViewEnabled(this.mboundView14, progressViewIsChecked1);
            ViewExtensionsKt.setBackground(this.mboundView16, checkInProgressBackgroundRes);
            ViewExtensionsKt.setViewEnabled(this.mboundView16, progressViewIsChecked4);
            ViewExtensionsKt.setBackground(this.mboundView18, checkInProgressBackgroundRes);
            ViewExtensionsKt.setViewEnabled(this.mboundView18, checkInProgressViewIsChecked11);
            ViewExtensionsKt.setBackground(this.mboundView2, checkInProgressBackgroundRes);
            ViewExtensionsKt.setViewEnabled(this.mboundView2, checkInProgressViewIsChecked1);
            ViewExtensionsKt.setBackground(this.mboundView4, checkInProgressBackgroundRes);
            ViewExtensionsKt.setViewEnabled(this.mboundView4, progressViewIsChecked3);
            ViewExtensionsKt.setBackground(this.mboundView6, checkInProgressBackgroundRes);
            ViewExtensionsKt.setViewEnabled(this.mboundView6, checkInProgressViewIsChecked12);
            ViewExtensionsKt.setBackground(this.mboundView8, checkInProgressBackgroundRes);
            ViewExtensionsKt.setViewEnabled(this.mboundView8, checkInProgressViewIsChecked13);
            // All ten cycle views share the cycle drawable. cycleView1 uses cycle-end threshold 1,
            // cycleView2 threshold 10, and cycleView3 to cycleView10 thresholds 2 to 9.
            ViewExtensionsKt.setBackground(this.cycleView1, cycleBackgroundRes1);
            ViewExtensionsKt.setViewEnabled(this.cycleView1, cycleViewIsChecked1);
            ViewExtensionsKt.setBackground(this.cycleView2, cycleBackgroundRes1);
            ViewExtensionsKt.setViewEnabled(this.cycleView2, cycleViewIsChecked3);
            ViewExtensionsKt.setBackground(this.cycleView3, cycleBackgroundRes1);
            ViewExtensionsKt.setViewEnabled(this.cycleView3, cycleViewIsChecked9);
            ViewExtensionsKt.setBackground(this.cycleView4, cycleBackgroundRes1);
            ViewExtensionsKt.setViewEnabled(this.cycleView4, cycleViewIsChecked2);
            ViewExtensionsKt.setBackground(this.cycleView5, cycleBackgroundRes1);
            ViewExtensionsKt.setViewEnabled(this.cycleView5, cycleViewIsChecked5);
            ViewExtensionsKt.setBackground(this.cycleView6, cycleBackgroundRes1);
            ViewExtensionsKt.setViewEnabled(this.cycleView6, cycleViewIsChecked6);
            ViewExtensionsKt.setBackground(this.cycleView7, cycleBackgroundRes1);
            ViewExtensionsKt.setViewEnabled(this.cycleView7, cycleViewIsChecked4);
            ViewExtensionsKt.setBackground(this.cycleView8, cycleBackgroundRes1);
            ViewExtensionsKt.setViewEnabled(this.cycleView8, cycleViewIsChecked8);
            ViewExtensionsKt.setBackground(this.cycleView9, cycleBackgroundRes1);
            ViewExtensionsKt.setViewEnabled(this.cycleView9, cycleViewIsChecked10);
            ViewExtensionsKt.setBackground(this.cycleView10, cycleBackgroundRes1);
            ViewExtensionsKt.setViewEnabled(this.cycleView10, cycleViewIsChecked7);
        }
    }

}
