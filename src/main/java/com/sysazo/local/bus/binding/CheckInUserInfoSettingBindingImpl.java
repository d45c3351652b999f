/*
 * Keeps an EditText two-way in sync with the view model's InputText ObservableField and sends
 * save-button clicks to the view model's onClickRegister. Each change only records a bit in
 * dirtyFlags: 0x1 when InputText changes, 0x2 when the view model is replaced, and 0x4 for a full
 * invalidation. executeBindings later reads and clears those bits under a lock and then applies
 * them. When the user types, the text watcher writes into InputText. That field's change notice
 * sets 0x1 and schedules a rebind, which hands the same text back to the EditText.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.fragment.checkin.menu.CheckInUserInfoSettingViewModel;

/**
 * Implements ClickAction itself, so the save button's IndexedClickListener can report its click to
 * perform.
 */
public class CheckInUserInfoSettingBindingImpl extends CheckInUserInfoSettingBinding implements IndexedClickListener.ClickAction {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // listeners
    private final View.OnClickListener registerClickListener;
    // Inverse Binding Event Handlers

    private InverseBindingListener inputTextWatcher = new InverseBindingListener() {
        // Runs after each edit, through the watcher that executeBindings installs. It copies the
        // EditText's current text into InputText. When the view model or its InputText field is
        // null, the edit is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.InputText.get()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(CheckInUserInfoSettingBindingImpl.this.inputText);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            CheckInUserInfoSettingViewModel viewModel = CheckInUserInfoSettingBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.InputText != null
                boolean viewModelInputTextJavaLangObjectNull = false;
                // viewModel.InputText
                ObservableField<java.lang.String> viewModelInputText = viewModel.getInputText();

                viewModelInputTextJavaLangObjectNull = (viewModelInputText) != (null);
                if (viewModelInputTextJavaLangObjectNull) {

                    // Setting the field notifies this binding through onFieldChange case 0, which
                    // sets bit 0x1. The next pass passes the same string to setText, and that
                    // adapter compares it with the view's current text first.
                    viewModelInputText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long dirtyFlags = -1;

    static {
        sIncludes = null;
        // Views that have an id but no binding expression take fixed slots after the bound views:
        // the toolbar in 3, the name label in 4 and the edit layout in 5. The super call reads
        // these slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.player_setting_name, 4);
        sViewsWithIds.put(R.id.player_setting_edit, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.EditText inputText;

    public CheckInUserInfoSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the slot array that mapBindings fills. Slots 0 to 2 are the root
        // layout, the EditText and the save button, and slots 3 to 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CheckInUserInfoSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable slots this binding can register, which matches the single
        // local field id 0 handled in onFieldChange.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.inputText = (android.widget.EditText) bindings[1];
        this.inputText.setTag(null);
        this.saveButton.setTag(null);
        setRootTag(root);
        // listeners
        registerClickListener = new IndexedClickListener(this, 1);
        // Without this call the flags would stay at their initial -1 until the first pass. The
        // call replaces them with 0x4, so the first pass installs the watcher and the click
        // listener as well as the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of OR-ing. Bit 0x4 lies inside both masks that
                // executeBindings tests (0x7 and 0x4), so one full pass reruns everything.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 before the constructor
            // finishes.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration; 0 is InputText.
        // Returning true asks for a rebind, and any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeInputText((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInputText(ObservableField<java.lang.String> ViewModelInputText, int fieldId) {
        // fieldId 0 is the whole-object change notice. Other property ids leave the flags
        // unchanged and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CheckInUserInfoSettingViewModel ViewModel) {
        // The new view model is stored before bit 0x2 is set, so the pass that follows reads it,
        // re-reads InputText and moves the registration to the new field.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Only one listener exists (index 1), so id is not checked. A click that arrives while no view
     * model is set does nothing.
     */
    @Override
    public final void perform(int id, View view) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        CheckInUserInfoSettingViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickRegister();
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel.InputText
        ObservableField<java.lang.String> viewModelInputText = null;
        // viewModel
        CheckInUserInfoSettingViewModel viewModel = this.viewModel;
        // viewModel.InputText.get()
        java.lang.String viewModelInputTextGet = null;

        // Any of the three bits means the text may be stale. With no view model,
        // viewModelInputText stays null and the text stays null.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((viewModel) != (null)) {
                viewModelInputText = viewModel.getInputText();
            }

            // Registers the current field as local field 0 so its changes reach onFieldChange.
            // Passing null drops whatever was registered before.
            updateRegistration(0, viewModelInputText);


            if (viewModelInputText != null) {
                // read viewModel.InputText.get()
                viewModelInputTextGet = viewModelInputText.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // This uses the same 0x7 mask, so replacing the view model with null pushes null text
            // into the EditText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputText, viewModelInputTextGet);
        }
        // Only a full invalidation (0x4) installs the watcher and the click listener. Both read
        // this.viewModel at event time, so setViewModel does not need to reinstall them.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputTextWatcher);
            this.saveButton.setOnClickListener(registerClickListener);
        }
    }
}
