/*
 * Binds a map layer dialog to a SelectMapLayerDialogViewModel in both directions. Three check
 * boxes and a radio group show the state of four observables on the view model. When the user
 * changes a control, an inverse binding listener writes the new value back into the matching
 * observable, and clicks on the check boxes also reach perform, which calls a toggle method.
 * Observable changes and setViewModel set bits in dirtyFlags, and executeBindings refreshes only
 * the controls those bits cover; listeners are attached once, on the full invalidation the
 * constructor requests.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public class MapLayerDialogBindingImpl extends SelectMapLayerDialogBinding implements com.sysazo.local.bus.callbacks.IndexedClickListener.ClickAction {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These ids fill slots 5 to 13 of the bindings array built in the constructor.
        sViewsWithIds.put(R.id.map_layer_dialog_map, 5);
        sViewsWithIds.put(R.id.map_layer_dialog_normal_map, 6);
        sViewsWithIds.put(R.id.map_layer_dialog_map_satellite, 7);
        sViewsWithIds.put(R.id.map_layer_dialog_checkin, 8);
        sViewsWithIds.put(R.id.map_layer_dialog_divider_top, 9);
        sViewsWithIds.put(R.id.map_layer_dialog_divider_bottom, 10);
        sViewsWithIds.put(R.id.map_layer_dialog_map_info, 11);
        sViewsWithIds.put(R.id.map_layer_dialog_map_info_group, 12);
        sViewsWithIds.put(R.id.map_layer_dialog_satellite_caution, 13);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    // listeners
    private final android.view.View.OnClickListener checkinClickListener;
    private final android.view.View.OnClickListener normalMapClickListener;
    private final android.view.View.OnClickListener mapClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mapCheckedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the user changes mapCheckBox and copies its checked state into
            // getBusRouteEnabled(); the change is dropped when the view model or observable is
            // null. The resulting observable change marks bit 0x2, and the next pass calls
            // setChecked with the value the box already shows. The adapter skips that call, so the
            // update does not loop.
            boolean viewModelMapCheckedJavaLangBooleanFalse = mapCheckBox.isChecked();
            // localize variables for thread safety
            // viewModel.mapChecked != null
            boolean viewModelMapCheckedJavaLangObjectNull = false;
            // viewModel
            com.sysazo.map.dialog.fragment.SelectMapLayerDialogViewModel viewModel = mMapLayerDialogViewModel;
            // viewModel.mapChecked
            androidx.databinding.ObservableBoolean viewModelMapChecked = null;

            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMapChecked = viewModel.getBusRouteEnabled();

                // viewModel.mapChecked != null
                viewModelMapCheckedJavaLangObjectNull = (viewModelMapChecked) != (null);
                if (viewModelMapCheckedJavaLangObjectNull) {
                    viewModelMapChecked.set(((boolean) (viewModelMapCheckedJavaLangBooleanFalse)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener normalMapCheckedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The same write-back for normalMapCheckBox into getHeatMapEnabled(); the resulting
            // change also recolours the box's text in executeBindings.
            boolean viewModelNormalMapCheckedJavaLangBooleanFalse = normalMapCheckBox.isChecked();
            // localize variables for thread safety
            // viewModel
            com.sysazo.map.dialog.fragment.SelectMapLayerDialogViewModel viewModel = mMapLayerDialogViewModel;
            // viewModel.normalMapChecked
            androidx.databinding.ObservableBoolean viewModelNormalMapChecked = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.normalMapChecked != null
            boolean viewModelNormalMapCheckedJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelNormalMapChecked = viewModel.getHeatMapEnabled();

                viewModelNormalMapCheckedJavaLangObjectNull = (viewModelNormalMapChecked) != (null);
                if (viewModelNormalMapCheckedJavaLangObjectNull) {
                    viewModelNormalMapChecked.set(((boolean) (viewModelNormalMapCheckedJavaLangBooleanFalse)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener radioGroupCheckedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // getCheckedRadioButtonId returns a view id, or -1 when nothing is checked.
            // getMapTypeResId() therefore holds RadioButton view ids, the same kind of value
            // setCheckedButton later receives.
            int viewModelRadioSelection = mapRadioGroup.getCheckedRadioButtonId();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.radioSelection != null
            boolean viewModelRadioSelectionJavaLangObjectNull = false;
            // viewModel
            com.sysazo.map.dialog.fragment.SelectMapLayerDialogViewModel viewModel = mMapLayerDialogViewModel;
            // viewModel.radioSelection
            androidx.databinding.ObservableInt viewModelRadioSelection1 = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelRadioSelection1 = viewModel.getMapTypeResId();

                viewModelRadioSelectionJavaLangObjectNull = (viewModelRadioSelection1) != (null);
                if (viewModelRadioSelectionJavaLangObjectNull) {
                    viewModelRadioSelection1.set(((int) (viewModelRadioSelection)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener checkinCheckedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The same write-back for checkinCheckBox into getRainLayerEnabled().
            boolean viewModelCheckinCheckedJavaLangBooleanFalse = checkinCheckBox.isChecked();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.sysazo.map.dialog.fragment.SelectMapLayerDialogViewModel viewModel = mMapLayerDialogViewModel;
            // viewModel.checkinChecked != null
            boolean viewModelCheckinCheckedJavaLangObjectNull = false;
            // viewModel.checkinChecked
            androidx.databinding.ObservableBoolean viewModelCheckinChecked = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelCheckinChecked = viewModel.getRainLayerEnabled();

                viewModelCheckinCheckedJavaLangObjectNull = (viewModelCheckinChecked) != (null);
                if (viewModelCheckinCheckedJavaLangObjectNull) {
                    viewModelCheckinChecked.set(((boolean) (viewModelCheckinCheckedJavaLangBooleanFalse)));
                }
            }
        }
    };

    public MapLayerDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: 0 to 4 come from views tagged in the layout, and 5 to 13 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private MapLayerDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves observable slots 0 to 3 for the radio selection and the three check
        // states, matching the ids handled in onFieldChange.
        super(bindingComponent, root, 4
                , (android.widget.CheckBox) bindings[2]
                , (android.widget.RadioButton) bindings[8]
                , (android.widget.CheckBox) bindings[4]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.RadioGroup) bindings[1]
                , (android.widget.RadioButton) bindings[7]
                , (android.widget.RadioButton) bindings[6]
                , (android.widget.CheckBox) bindings[3]
                , (android.widget.TextView) bindings[13]
        );
        // Clears the tags that mapBindings used to find these views.
        this.mapCheckBox.setTag(null);
        this.normalMapCheckBox.setTag(null);
        this.mapRadioGroup.setTag(null);
        this.checkinCheckBox.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        // listeners
        this.checkinClickListener = new com.sysazo.local.bus.callbacks.IndexedClickListener(this, 3);
        // perform switches on ids 1 to 3, the same indexes given to these three listeners.
        this.normalMapClickListener = new com.sysazo.local.bus.callbacks.IndexedClickListener(this, 2);
        this.mapClickListener = new com.sysazo.local.bus.callbacks.IndexedClickListener(this, 1);
        // Bit 0x20 makes the first executeBindings read every value and attach all listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone matches every mask in executeBindings (0x3f, 0x31, 0x32, 0x34, 0x38, 0x30
            // and 0x20), so a full invalidation needs no other bits.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot maps to one bit: slot 0 to 0x1, slot 1 to 0x2, slot 2 to 0x4 and slot 3 to
        // 0x8. Returning true asks the library for a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeRadioSelection((androidx.databinding.ObservableInt) object, fieldId);
            case 1:
                return onChangeMapChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeNormalMapChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeCheckinChecked((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeRadioSelection(androidx.databinding.ObservableInt ObjectmViewModelRadioSelection,
                                           int fieldId) {
        // fieldId 0 is the whole-value change that set() on these observables reports; other ids
        // are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMapChecked(androidx.databinding.ObservableBoolean ObjectmViewModelMapChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNormalMapChecked(androidx.databinding.ObservableBoolean ObjectmViewModelNormalMapChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCheckinChecked(androidx.databinding.ObservableBoolean ObjectmViewModelCheckinChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.sysazo.map.dialog.fragment.SelectMapLayerDialogViewModel ViewModel) {
        this.mMapLayerDialogViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x10 is in every read mask, so a new view model re-reads and re-registers all
            // four observables and re-runs bindMapTypeListener.
            dirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged tells observers of this binding that the view model property
        // changed, and requestRebind schedules executeBindings.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void perform(int id, android.view.View view) {
        // Id 1 comes from mapCheckBox and calls toggleBusRoute. Id 3 comes from normalMapCheckBox
        // and calls toggleHeatMap, and id 2 comes from checkinCheckBox and calls toggleRainLayer.
        // Each click is ignored when there is no view model.
        switch (id) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.sysazo.map.dialog.fragment.SelectMapLayerDialogViewModel viewModel = mMapLayerDialogViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleBusRoute();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.sysazo.map.dialog.fragment.SelectMapLayerDialogViewModel viewModel = mMapLayerDialogViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleRainLayer();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.sysazo.map.dialog.fragment.SelectMapLayerDialogViewModel viewModel = mMapLayerDialogViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.toggleHeatMap();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock lets a change that arrives during this
        // pass trigger another pass rather than be lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.checkinChecked.get()
        boolean viewModelCheckinCheckedJavaLangBooleanFalse = false;
        // viewModel.radioSelection.get()
        int viewModelRadioSelection = 0;
        // viewModel.radioSelection
        androidx.databinding.ObservableInt viewModelRadioSelection1 = null;
        // viewModel
        com.sysazo.map.dialog.fragment.SelectMapLayerDialogViewModel viewModel = mMapLayerDialogViewModel;
        // Both colour locals stay 0 unless their 0x34 or 0x38 block runs. setTextColor is guarded
        // by the same masks, so 0 is never written as a colour.
        int viewModelCheckinCheckedViewAndroidxDatabindingViewDataBindingGetColorFromResourceCheckinCheckBoxColorColorAccentViewAndroidxDatabindingViewDataBindingGetColorFromResourceCheckinCheckBoxColorTextColorDarkSub = 0;
        // viewModel.normalMapChecked.get()
        boolean viewModelNormalMapCheckedJavaLangBooleanFalse = false;
        // viewModel.mapChecked.get()
        boolean viewModelMapCheckedJavaLangBooleanFalse = false;
        // viewModel.normalMapChecked
        androidx.databinding.ObservableBoolean viewModelNormalMapChecked = null;
        // viewModel.checkinChecked
        androidx.databinding.ObservableBoolean viewModelCheckinChecked = null;
        int viewModelNormalMapCheckedViewAndroidxDatabindingViewDataBindingGetColorFromResourceNormalMapCheckBoxColorColorAccentViewAndroidxDatabindingViewDataBindingGetColorFromResourceNormalMapCheckBoxColorTextColorDarkSub = 0;
        // viewModel.mapChecked
        androidx.databinding.ObservableBoolean viewModelMapChecked = null;

        // 0x3f covers all six flag bits. Every write below is guarded by the same mask as its
        // read, so a default of 0, false or null is never pushed for a value that was not read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Worked example: with only bit 0x1 set after getMapTypeResId() changed, 0x1 & 0x31 is
            // non-zero while 0x1 & 0x32, 0x34 and 0x38 are zero. Only this block and the
            // setCheckedButton write run.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.radioSelection
                    viewModelRadioSelection1 = viewModel.getMapTypeResId();
                }
                // Moves slot 0 to the current observable and drops the listener on any earlier
                // one; a null view model registers nothing.
                updateRegistration(0, viewModelRadioSelection1);


                // The selection stays 0 when the view model or its observable is null.
                if (viewModelRadioSelection1 != null) {
                    // read viewModel.radioSelection.get()
                    viewModelRadioSelection = viewModelRadioSelection1.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.mapChecked
                    viewModelMapChecked = viewModel.getBusRouteEnabled();
                }
                // Slot 1 holds the bus route flag; when it is missing, the box is bound as
                // unchecked.
                updateRegistration(1, viewModelMapChecked);


                if (viewModelMapChecked != null) {
                    // read viewModel.mapChecked.get()
                    viewModelMapCheckedJavaLangBooleanFalse = viewModelMapChecked.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.normalMapChecked
                    viewModelNormalMapChecked = viewModel.getHeatMapEnabled();
                }
                // Slot 2 holds the heat map flag, which drives both the checked state and the text
                // colour of normalMapCheckBox.
                updateRegistration(2, viewModelNormalMapChecked);


                if (viewModelNormalMapChecked != null) {
                    // read viewModel.normalMapChecked.get()
                    viewModelNormalMapCheckedJavaLangBooleanFalse = viewModelNormalMapChecked.get();
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModelNormalMapCheckedJavaLangBooleanFalse) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }


                // checked: accent color, otherwise the sub text color
                viewModelNormalMapCheckedViewAndroidxDatabindingViewDataBindingGetColorFromResourceNormalMapCheckBoxColorColorAccentViewAndroidxDatabindingViewDataBindingGetColorFromResourceNormalMapCheckBoxColorTextColorDarkSub = ((viewModelNormalMapCheckedJavaLangBooleanFalse) ? (getColorFromResource(normalMapCheckBox, R.color.colorAccent)) : (getColorFromResource(normalMapCheckBox, R.color.text_color_dark_sub)));
            }
            // The same pattern for the rain layer flag in slot 3, which drives checkinCheckBox.
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.checkinChecked
                    viewModelCheckinChecked = viewModel.getRainLayerEnabled();
                }
                updateRegistration(3, viewModelCheckinChecked);


                if (viewModelCheckinChecked != null) {
                    // read viewModel.checkinChecked.get()
                    viewModelCheckinCheckedJavaLangBooleanFalse = viewModelCheckinChecked.get();
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    if (viewModelCheckinCheckedJavaLangBooleanFalse) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }


                // checked: accent color, otherwise the sub text color
                viewModelCheckinCheckedViewAndroidxDatabindingViewDataBindingGetColorFromResourceCheckinCheckBoxColorColorAccentViewAndroidxDatabindingViewDataBindingGetColorFromResourceCheckinCheckBoxColorTextColorDarkSub = ((viewModelCheckinCheckedJavaLangBooleanFalse) ? (getColorFromResource(checkinCheckBox, R.color.colorAccent)) : (getColorFromResource(checkinCheckBox, R.color.text_color_dark_sub)));
            }
        }
        // CompoundButtonBindingAdapter.setChecked changes the box only when its state differs,
        // which keeps the inverse listener from writing the same value back.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mapCheckBox, viewModelMapCheckedJavaLangBooleanFalse);
        }
        // Runs only on full invalidation, since the listener objects are fields that never change.
        // setListeners installs one checked-change listener per box that calls the given inverse
        // listener and passes nothing else.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mapCheckBox.setOnClickListener(mapClickListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mapCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, mapCheckedListener);
            // normalMapCheckBox gets the id-3 listener, so its click ends in toggleHeatMap.
            // checkinCheckBox gets the id-2 listener, so its click ends in toggleRainLayer.
            this.normalMapCheckBox.setOnClickListener(checkinClickListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.normalMapCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, normalMapCheckedListener);
            // The radio group reports changes only through radioGroupCheckedListener.
            androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.mapRadioGroup, null, radioGroupCheckedListener);
            this.checkinCheckBox.setOnClickListener(normalMapClickListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkinCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, checkinCheckedListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.normalMapCheckBox, viewModelNormalMapCheckedJavaLangBooleanFalse);
            // The colour computed above comes from the same flag, so the text colour and the check
            // mark change together.
            this.normalMapCheckBox.setTextColor(viewModelNormalMapCheckedViewAndroidxDatabindingViewDataBindingGetColorFromResourceNormalMapCheckBoxColorColorAccentViewAndroidxDatabindingViewDataBindingGetColorFromResourceNormalMapCheckBoxColorTextColorDarkSub);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // RadioGroupBindingAdapter.setCheckedButton calls check only when the id differs from
            // the current one, so a value the group already shows does not fire its listener
            // again.
            androidx.databinding.adapters.RadioGroupBindingAdapter.setCheckedButton(this.mapRadioGroup, viewModelRadioSelection);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Uses bits 0x20 and 0x10 only, so the listener is rebound on full invalidation or
            // when the view model object changes, not on selection changes.
            com.sysazo.map.dialog.fragment.MapTypeBindingKt.bindMapTypeListener(this.mapRadioGroup, viewModel);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The same pair of writes for checkinCheckBox and the rain layer flag.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkinCheckBox, viewModelCheckinCheckedJavaLangBooleanFalse);
            this.checkinCheckBox.setTextColor(viewModelCheckinCheckedViewAndroidxDatabindingViewDataBindingGetColorFromResourceCheckinCheckBoxColorColorAccentViewAndroidxDatabindingViewDataBindingGetColorFromResourceCheckinCheckBoxColorTextColorDarkSub);
        }
    }

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): viewModel.radioSelection
        flag 1 (0x2L): viewModel.mapChecked
        flag 2 (0x4L): viewModel.normalMapChecked
        flag 3 (0x8L): viewModel.checkinChecked
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
