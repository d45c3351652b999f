/*
 * Binds a bus-stop check-in dialog layout to a BusStopCheckInViewModel. Each observable or
 * LiveData property of the model is registered in a numbered listener slot, and a change reported
 * in slot n sets bit 1<<n in dirtyFlags. requestRebind then leads to executeBindings, which
 * re-reads only the properties whose own bit, the model bit 0x800 or the full-refresh bit 0x1000
 * is set, and writes them to the views. The check-in count goes into an included progress-bar
 * binding, whose pending work runs at the end of each pass and which shares this binding's
 * lifecycle owner. Every method that touches dirtyFlags does so inside synchronized(this), so bits
 * set from different threads are merged rather than overwritten.
 */
package com.sysazo.local.bus.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.map.dialog.fragment.BusStopCheckInViewModel;
import com.sysazo.util.TextResolver;
import com.sysazo.util.binding.ViewExtensionsKt;

/**
 * Implements ClickAction so the listener built in the constructor can route check-in button clicks
 * back to perform on this binding.
 */
public class CheckInDialogBindingImpl extends CheckInDialogBinding implements IndexedClickListener.ClickAction {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Built once in the constructor and attached to the check-in button only on a full refresh
     * (bit 0x1000), never on a plain model change.
     */
    private final android.view.View.OnClickListener clickListener;

    static {
        // There are eighteen view slots: 0 is the root and the tagged views fill the numbered
        // slots. The layout in slot 4 includes widget_check_in_progress_bar, whose binding is
        // stored in slot 15.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(4, new String[]{"widget_check_in_progress_bar"}, new int[]{15}, new int[]{R.layout.widget_check_in_progress_bar});
        // These two views are reached only by id and are never written by this binding, so they
        // take the last slots, 16 and 17, and reach the base class as plain TextViews.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check_in_dialog_record, 16);
        sViewsWithIds.put(R.id.check_ind_dialog_count_unit, 17);
    }

    /**
     * Bit map: 0x1 loading status, 0x2 check-in count observable, 0x4 check cycle, 0x8 map-spot
     * icon, 0x10 error flag, 0x20 first check-in date, 0x40 last check-in date, 0x80 address name,
     * 0x100 error image, 0x200 check-in count text, 0x400 error message, 0x800 model replaced,
     * 0x1000 full refresh. It starts at -1 (all bits) until the constructor's invalidateAll
     * narrows it to 0x1000.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    private final MaterialButton checkInButton;
    /**
     * Child binding for the included progress bar. It keeps its own dirty state, so invalidation,
     * pending-work checks and the lifecycle owner are forwarded to it explicitly.
     */
    private final WidgetCheckInProgressBarBinding progressBarBinding;
    private final TextView checkCycleText;

    public CheckInDialogBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings walks the view tree once and returns the 18-slot array that the private
        // constructor casts from, so the slot numbers here must match the ones in the static
        // block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private CheckInDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of observer slots and matches ids 0-10 used by onFieldChange and
        // the registration calls in executeBindings. The position of each array element in the
        // argument list decides which base-class view field it fills.
        super(bindingComponent, root, 11
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (androidx.constraintlayout.widget.Group) bindings[13]
                , (androidx.constraintlayout.widget.Group) bindings[14]
                , (com.sysazo.local.bus.ui.widget.LoadingLayout) bindings[12]
        );
        // The views were located through their binding tags during mapping; the tags are cleared
        // so they do not stay on the views afterwards.
        this.messageText.setTag(null);
        this.countText.setTag(null);
        this.imageView.setTag(null);
        this.descriptionText.setTag(null);
        this.subtitleText.setTag(null);
        this.progressLayout.setTag(null);
        this.titleText.setTag(null);
        this.busStopNameText.setTag(null);
        this.iconImage.setTag(null);
        this.viewGroup1.setTag(null);
        this.viewGroup2.setTag(null);
        this.loadingLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkInButton = (com.google.android.material.button.MaterialButton) bindings[11];
        this.checkInButton.setTag(null);
        this.progressBarBinding = (WidgetCheckInProgressBarBinding) bindings[15];
        // Registering the included binding as contained links it to this binding, so a rebind the
        // child requests is routed through this one.
        setContainedBinding(this.progressBarBinding);
        this.checkCycleText = (android.widget.TextView) bindings[5];
        this.checkCycleText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new IndexedClickListener(this, 1);
        // Schedules the first pass, which applies every property and attaches the click listener
        // because 0x1000 is in every apply mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment rather than an OR. That is enough because 0x1000 appears in
            // every read and apply mask, which makes any older bits redundant.
            dirtyFlags = 0x1000L;
        }
        // The child is invalidated too, because its views are not covered by this binding's flags.
        progressBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending if any local bit is still set or the included progress-bar binding
        // still has work of its own.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (progressBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration or
        // updateLiveDataRegistration in executeBindings. The casts rely on each slot always
        // holding the same observable type.
        switch (localFieldId) {
            case 0:
                return onChangeLoadingStatus((androidx.databinding.ObservableField<com.sysazo.local.bus.ui.widget.LoadingLayout.State>) object, fieldId);
            case 1:
                return onChangeProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 2:
                return onChangeDate((androidx.lifecycle.LiveData<com.sysazo.util.TextResolver>) object, fieldId);
            case 3:
                return onChangeIcon((androidx.databinding.ObservableInt) object, fieldId);
            case 4:
                return onChangeHasError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5:
                return onChangeTitle((androidx.lifecycle.LiveData<com.sysazo.util.TextResolver>) object, fieldId);
            case 6:
                return onChangeSubtitle((androidx.lifecycle.LiveData<com.sysazo.util.TextResolver>) object, fieldId);
            case 7:
                return onChangeMessage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8:
                return onChangeImage((androidx.databinding.ObservableInt) object, fieldId);
            case 9:
                return onChangeCount((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10:
                return onChangeDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMessage(androidx.lifecycle.LiveData<java.lang.String> LiveData, int fieldId) {
        // Only a whole-object change (field id 0) marks the address-name bit 0x80. Any other id
        // returns false, which tells the caller that no rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDate(androidx.lifecycle.LiveData<com.sysazo.util.TextResolver> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCount(androidx.lifecycle.LiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * The count observable maps to bit 0x2; a change here only re-sends the integer to the
     * progress-bar child and touches no other view.
     */
    private boolean onChangeProgress(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImage(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * The error message maps to bit 0x400, which re-runs only the descriptionText read and write.
     */
    private boolean onChangeDescription(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(androidx.lifecycle.LiveData<com.sysazo.util.TextResolver> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * The error flag maps to bit 0x10. That one bit drives three writes together: both group
     * visibilities and the button label.
     */
    private boolean onChangeHasError(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIcon(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(androidx.lifecycle.LiveData<com.sysazo.util.TextResolver> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Here the loading state is an ObservableField, so executeBindings reads it with get(); it is
     * not LiveData and works without a lifecycle owner.
     */
    private boolean onChangeLoadingStatus(androidx.databinding.ObservableField<com.sysazo.local.bus.ui.widget.LoadingLayout.State> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded so the included binding's own LiveData registrations, if any, follow the same
        // lifecycle as this binding's.
        super.setLifecycleOwner(lifecycleOwner);
        progressBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setModel(@Nullable com.sysazo.map.dialog.fragment.BusStopCheckInViewModel Model) {
        // Bit 0x800 is in every read mask, so a new model, or null, makes the next pass re-read
        // and re-register every property and drop listeners on the old model's fields.
        this.mModel = Model;
        synchronized (this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void perform(int id, View view) {
        // The id (1, given when the listener was built) is ignored because the button is the only
        // click target. The model is read at click time, so a model set after the listener was
        // attached is still the one called. With no model, the click does nothing.
        final com.sysazo.map.dialog.fragment.BusStopCheckInViewModel model = mModel;
        if (model != null) {
            model.beginCheckIn();
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. Changes that arrive while views are
        // being written set fresh bits and are handled by the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each read below falls back to these defaults (null, 0, false) when the model or a
        // property is null, and the defaults are still written to the views in the apply phase.
        BusStopCheckInViewModel model = mModel;
        LoadingLayout.State loadingStatusGetValue = null;
        int progressGet = 0;
        String busStopName = null;
        CharSequence checkCycleResolved = null;
        int iconGet = 0;
        boolean hasErrorGet = false;
        boolean hasErrorGetNot = false;
        String buttonText = null;
        CharSequence titleResolved = null;
        CharSequence subtitleResolved = null;
        String messageGetValue = null;
        boolean messageNotEmpty = false;
        int imageGet = 0;
        String countGetValue = null;
        String descriptionGet = null;

        // 0x1fff covers all thirteen bits. This read phase finishes before any view is touched.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Each read block tests its own bit plus 0x1800 (model replaced or full refresh).
            // Example: a loading-status change sets only 0x1, so 0x1 & 0x1801 is nonzero here,
            // while every other block's mask misses it.
            if ((dirtyFlags & 0x1801L) != 0) {
                ObservableField<LoadingLayout.State> loadingStatus = null;
                if (model != null) {
                    // read model.loadingStatus
                    loadingStatus = model.getLoadingStatus();
                }
                // Points slot 0 at the current observable, dropping the listener on any previous
                // model's field; a null argument simply leaves the slot empty.
                updateRegistration(0, loadingStatus);


                if (loadingStatus != null) {
                    // read model.loadingStatus.get()
                    loadingStatusGetValue = loadingStatus.get();
                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                ObservableInt progress = null;
                if (model != null) {
                    // read model.checkInCountObservable
                    progress = model.getCheckInCountObservable();
                }
                updateRegistration(1, progress);


                if (progress != null) {
                    // read model.checkInCountObservable.get()
                    progressGet = progress.get();
                }
            }
            // The bus stop data is read but never registered, so the name updates only on a model
            // swap or full refresh (0x1800). A later change inside the same model is not seen.
            if ((dirtyFlags & 0x1800L) != 0) {
                BusStopData busStopData = null;
                if (model != null) {
                    // read model.busStopData
                    busStopData = model.getBusStopData();
                }


                if (busStopData != null) {
                    // read model.busStopData.getName()
                    busStopName = busStopData.getName();
                }
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                LiveData<TextResolver> checkCycle = null;
                if (model != null) {
                    // read model.checkCycle
                    checkCycle = model.getCheckCycle();
                }
                // LiveData slots are observed through the owner given to setLifecycleOwner.
                // Without one, the current value is still read here, but later changes do not
                // trigger a rebind.
                updateLiveDataRegistration(2, checkCycle);


                TextResolver checkCycleGetValue = null;
                if (checkCycle != null) {
                    // read model.checkCycle.getValue()
                    checkCycleGetValue = checkCycle.getValue();
                }


                // TextResolver needs a Context to produce text, which is taken from the root view.
                // A null LiveData value leaves the resolved text null.
                if (checkCycleGetValue != null) {
                    checkCycleResolved = checkCycleGetValue.resolve(getRoot().getContext());
                }
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                ObservableInt icon = null;
                if (model != null) {
                    // read model.iconRes
                    icon = model.getMapSpotIconRes();
                }
                updateRegistration(3, icon);


                if (icon != null) {
                    iconGet = icon.get();
                }
            }
            long hasErrorDirtyFlags = dirtyFlags & 0x1810L;
            if (hasErrorDirtyFlags != 0) {
                ObservableBoolean hasError = null;
                if (model != null) {
                    // read model.hasError
                    hasError = model.getHasError();
                }
                updateRegistration(4, hasError);


                if (hasError != null) {
                    // read model.hasError.get()
                    hasErrorGet = hasError.get();
                }
                if (hasErrorDirtyFlags != 0) {
                    dirtyFlags |= hasErrorGet ? 16384L : 8192L;
                }
                // hasErrorGet and its negation go to the two groups, so exactly one receives true.
                // Example: true selects check_in_again, gives viewGroup1 true and viewGroup2
                // false; false selects check_in and the reverse.
                hasErrorGetNot = !hasErrorGet;
                buttonText = checkInButton.getResources()
                        .getString(hasErrorGet ? R.string.check_in_again : R.string.check_in);
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                LiveData<TextResolver> title = null;
                if (model != null) {
                    // read model.title
                    title = model.getFirstCheckInDate();
                }
                updateLiveDataRegistration(5, title);


                TextResolver titleGetValue = null;
                if (title != null) {
                    titleGetValue = title.getValue();
                }


                if (titleGetValue != null) {
                    titleResolved = titleGetValue.resolve(getRoot().getContext());
                }
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                LiveData<TextResolver> subtitle = null;
                if (model != null) {
                    // read model.subtitle
                    subtitle = model.getLastCheckInDate();
                }
                updateLiveDataRegistration(6, subtitle);


                TextResolver subtitleGetValue = null;
                if (subtitle != null) {
                    subtitleGetValue = subtitle.getValue();
                }


                if (subtitleGetValue != null) {
                    subtitleResolved = subtitleGetValue.resolve(getRoot().getContext());
                }
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                LiveData<String> message = null;
                if (model != null) {
                    // read model.message
                    message = model.getAddressName();
                }
                updateLiveDataRegistration(7, message);


                if (message != null) {
                    messageGetValue = message.getValue();
                }
                // TextUtils.isEmpty treats null and an empty string alike, so a missing address
                // and an empty one both give false.
                messageNotEmpty = !TextUtils.isEmpty(messageGetValue);
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                ObservableInt image = null;
                if (model != null) {
                    // read model.imageRes
                    image = model.getErrorImageRes();
                }
                updateRegistration(8, image);


                if (image != null) {
                    imageGet = image.get();
                }
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                LiveData<String> count = null;
                if (model != null) {
                    // read model.checkInCount
                    count = model.getCheckInCount();
                }
                updateLiveDataRegistration(9, count);


                if (count != null) {
                    countGetValue = count.getValue();
                }
            }
            if ((dirtyFlags & 0x1c00L) != 0) {
                ObservableField<String> description = null;
                if (model != null) {
                    // read model.description
                    description = model.getErrorMessage();
                }
                updateRegistration(10, description);


                if (description != null) {
                    descriptionGet = description.get();
                }
            }
        }
        // Apply phase: each view is written only when its block's bits were set, using the values
        // gathered above.
        if ((dirtyFlags & 0x1880L) != 0) {

            TextViewBindingAdapter.setText(this.messageText, messageGetValue);
            ViewExtensionsKt.setInvisible(this.messageText, messageNotEmpty);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            TextViewBindingAdapter.setText(this.countText, countGetValue);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            this.imageView.setImageResource(imageGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            TextViewBindingAdapter.setText(this.descriptionText, descriptionGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, subtitleResolved);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, titleResolved);
        }
        if ((dirtyFlags & 0x1800L) != 0) {

            TextViewBindingAdapter.setText(this.busStopNameText, busStopName);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            this.iconImage.setImageResource(iconGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            ViewExtensionsKt.setVisible(this.viewGroup1, hasErrorGet);
            ViewExtensionsKt.setVisible(this.viewGroup2, hasErrorGetNot);
            TextViewBindingAdapter.setText(this.checkInButton, buttonText);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            // changeStatus is a static helper that takes the layout and a state that may be null
            // when no model is set.
            LoadingLayout.changeStatus(this.loadingLayout, loadingStatusGetValue);
        }
        if ((dirtyFlags & 0x1000L) != 0) {

            // The listener is attached only on a full refresh. A model change needs no re-attach
            // because perform reads mModel at click time.
            this.checkInButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            // Only the value is handed to the child here; its views are updated by
            // executeBindingsOn below.
            this.progressBarBinding.setCheckInProgress(progressGet);
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            TextViewBindingAdapter.setText(this.checkCycleText, checkCycleResolved);
        }
        // Runs the child's pending bindings at the end of every pass, so the progress value set
        // above reaches its views in the same pass.
        executeBindingsOn(this.progressBarBinding);
    }
}
