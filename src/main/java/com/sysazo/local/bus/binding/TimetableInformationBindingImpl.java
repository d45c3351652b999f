/*
 * Binds two buttons to a TimetableInformationLayout. The primary button shows the layout's caution
 * text and visibility, the secondary button its ordinary text and visibility, and clicks on either
 * reach the layout through perform. setLayout and the four observable-change callbacks only set
 * bits in mDirtyFlags. executeBindings then reads the layout's observables, re-registers them
 * under local ids 0 to 3, and applies only the parts whose bits are set. Click listeners are
 * attached on each full invalidation.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.fragment.timetable.TimetableInformationLayout;

public class TimetableInformationBindingImpl extends TimetableInformationBinding implements IndexedClickListener.ClickAction {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout mboundView0;

    /**
     * Created once in the constructor with ids 1 and 2; IndexedClickListener passes its id back to
     * perform.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * Bit layout: 0x1 ordinary text, 0x2 caution visibility, 0x4 caution text, 0x8 ordinary
     * visibility, 0x10 new layout, 0x20 full invalidation.
     */
    private long mDirtyFlags = -1;

    public TimetableInformationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TimetableInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 reserves the observable slots 0 to 3 that executeBindings fills
        // through updateRegistration.
        super(bindingComponent, root, 4
                , (com.google.android.material.button.MaterialButton) bindings[1]
                , (com.google.android.material.button.MaterialButton) bindings[2]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        setRootTag(root);
        // The listeners must exist before invalidateAll schedules the first bind, because that
        // full pass is the one that attaches them.
        mCallback1 = new IndexedClickListener(this, 1);
        mCallback2 = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone is enough: every mask in executeBindings includes it, so all four values
            // are re-read and the listeners re-attached.
            mDirtyFlags = 0x20L;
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
    public void setLayout(TimetableInformationLayout Layout) {
        this.timetableLayout = Layout;
        synchronized (this) {
            // Bit 0x10 is also in every data mask, so a new layout re-reads all four observables
            // and moves their registrations over to the new ones.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots match the updateRegistration ids in executeBindings: 0 ordinary text, 1
        // caution visibility, 2 caution text, 3 ordinary visibility. Returning true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeOrdinaryText((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeCautionVisibility((ObservableInt) object, fieldId);
            case 2:
                return onChangeCautionText((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeOrdinaryVisibility((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeOrdinaryText(ObservableField<String> LayoutOrdinaryText, int fieldId) {
        // Field id 0 is what a whole-value change such as ObservableField.set reports; any other
        // id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCautionVisibility(ObservableInt LayoutCautionVisibility, int fieldId) {
        // Same rule as for slot 0: only a whole-value change sets bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCautionText(ObservableField<String> LayoutCautionText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeOrdinaryVisibility(ObservableInt LayoutOrdinaryVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void perform(int id, View view) {
        // Id 1 comes from the primary button and id 2 from the secondary button. Either one calls
        // onClickInfoLayout on the current layout, and a click while no layout is set does
        // nothing.
        boolean LayoutNotNull = false;
        if (id == 1) {
            TimetableInformationLayout Layout = this.timetableLayout;


            LayoutNotNull = (Layout != null);
            if (LayoutNotNull) {



                Layout.onClickInfoLayout();
            }
        } else if (id == 2) {
            TimetableInformationLayout Layout = this.timetableLayout;


            LayoutNotNull = (Layout != null);
            if (LayoutNotNull) {



                Layout.onClickInfoLayout();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so callbacks that fire during this pass
        // set bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used for a null layout: text null and visibility 0, which is View.VISIBLE, so
        // both buttons stay shown with no text.
        int layoutCautionVisibilityGet = 0;
        boolean layoutNotNull = false;
        ObservableField<String> layoutOrdinaryText = null;
        String layoutOrdinaryTextGet = null;
        String layoutCautionTextGet = null;
        ObservableInt layoutOrdinaryVisibility = null;
        TimetableInformationLayout Layout = this.timetableLayout;
        ObservableField<String> layoutCautionText = null;
        int layoutOrdinaryVisibilityGet = 0;
        ObservableInt layoutCautionVisibility = null;

        // 0x3f checks whether any bit is set; each inner block then checks its own bit together
        // with the layout bit and the full bit.
        if ((dirtyFlags & 0x3fL) != 0) {
            layoutNotNull = (Layout != null);


            if ((dirtyFlags & 0x31L) != 0) {
                layoutOrdinaryText = layoutNotNull


                        ? Layout.getOrdinaryText() : null;
                // Registering under slot 0 replaces any earlier observable there, and registering
                // null removes it, so after a layout swap the old field is no longer listened to.
                updateRegistration(0, layoutOrdinaryText);


                if (layoutOrdinaryText != null) {
                    layoutOrdinaryTextGet = layoutOrdinaryText.get();
                }
            }
            // Example: if only the caution visibility changed, the flags are 0x2. This block runs,
            // while the ordinary-text (0x31), caution-text (0x34) and ordinary-visibility (0x38)
            // blocks are skipped.
            if ((dirtyFlags & 0x32L) != 0) {
                layoutCautionVisibility = layoutNotNull


                        ? Layout.getCautionVisibility() : null;
                updateRegistration(1, layoutCautionVisibility);


                if (layoutCautionVisibility != null) {
                    layoutCautionVisibilityGet = layoutCautionVisibility.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                layoutCautionText = layoutNotNull


                        ? Layout.getCautionText() : null;
                updateRegistration(2, layoutCautionText);


                if (layoutCautionText != null) {
                    layoutCautionTextGet = layoutCautionText.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                layoutOrdinaryVisibility = layoutNotNull


                        ? Layout.getOrdinaryVisibility() : null;
                updateRegistration(3, layoutOrdinaryVisibility);


                if (layoutOrdinaryVisibility != null) {
                    layoutOrdinaryVisibilityGet = layoutOrdinaryVisibility.get();
                }
            }
        }
        // click listeners are attached only on a full rebind
        if ((dirtyFlags & 0x20L) != 0) {
            this.primaryButton.setOnClickListener(mCallback1);
            this.secondaryButton.setOnClickListener(mCallback2);
        }
        // The setters below use the same masks as the reads above, so a value is applied only when
        // it was freshly read in this pass.
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.primaryButton, layoutCautionTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.primaryButton.setVisibility(layoutCautionVisibilityGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.secondaryButton, layoutOrdinaryTextGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.secondaryButton.setVisibility(layoutOrdinaryVisibilityGet);
        }
    }
}
