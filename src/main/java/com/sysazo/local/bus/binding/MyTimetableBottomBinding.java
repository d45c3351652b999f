/*
 * Binds the timetable bottom bar to a MyTimetableBottomLayout: the layout's ObservableBoolean
 * shows or hides the recommendation text, and clicks on the add button are passed on to the
 * layout. setLayout and changes to the boolean set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits, registers the boolean in slot 0 and applies the
 * visibility; the click listener is attached only on a full invalidation.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;

public class MyTimetableBottomBinding extends MyTimetableBaseBinding implements IndexedClickListener.ClickAction {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ad banner gets array index 3 by id; indices 0 to 2 are the root, the add button and
        // the text.
        sViewsWithIds.put(R.id.ad_banner_layout, 3);
    }

    /**
     * Bit 1 means the boolean changed, 2 means a new layout and 4 means a full invalidation, which
     * is the only bit that attaches the click listener.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout recommendTextRoot;

    private final View.OnClickListener addButtonListener;

    public MyTimetableBottomBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MyTimetableBottomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (com.sysazo.local.bus.ui.widget.ad.AdBannerLayout) bindings[3],
                (com.sysazo.local.bus.ui.widget.CustomFloatingActionButton) bindings[1],
                (android.widget.TextView) bindings[2]);
        this.addButton.setTag(null);
        this.recommendTextRoot = (RelativeLayout) bindings[0];
        this.recommendTextRoot.setTag(null);
        this.recommendText.setTag(null);
        setRootTag(root);
        // Id 1 is the only id this binding creates; perform does not check it and always calls the
        // layout.
        addButtonListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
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
    public void setLayout(@Nullable com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableBottomLayout Layout) {
        this.layout = Layout;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShowRecommendText((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShowRecommendText(ObservableBoolean ShowRecommendText, int fieldId) {
        // Only fieldId 0, sent when the ObservableBoolean's value is set, counts as a change;
        // other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void perform(int id, @NonNull View view) {
        com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableBottomLayout layout = this.layout;
        // Clicks that come before setLayout, or after setLayout(null), are dropped.
        boolean layoutNotNull = layout != null;
        if (layoutNotNull) {
            layout.onClickAddButton();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean showRecommendText = null;
        boolean showRecommendTextGet = false;
        int recommendTextRecommendText = 0;
        com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableBottomLayout layout = this.layout;

        if ((dirtyFlags & 7) != 0) {

            if (layout != null) {
                showRecommendText = layout.isShowRecommendText();
            }
            // Slot 0 follows the current layout's boolean; passing null when there is no layout
            // drops the registration on a previous one.
            updateRegistration(0, showRecommendText);


            if (showRecommendText != null) {
                showRecommendTextGet = showRecommendText.get();
            }

            if ((dirtyFlags & 7) != 0) {
                if (showRecommendTextGet) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }

            // A missing layout or boolean leaves showRecommendTextGet false, so the text is GONE;
            // for example, setLayout(null) hides it on the next pass.
            recommendTextRecommendText = showRecommendTextGet ? View.VISIBLE : View.GONE;
        }
        // Only invalidateAll sets bit 4, so the listener is attached on the first pass and not
        // again when the layout changes; perform reads this.layout at click time, so a new layout
        // still gets the clicks.
        if ((dirtyFlags & 4) != 0) {

            this.addButton.setOnClickListener(addButtonListener);
        }
        if ((dirtyFlags & 7) != 0) {

            this.recommendText.setVisibility(recommendTextRecommendText);
        }
    }

}
