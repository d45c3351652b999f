/*
 * Connects a RailMapIndicateViewModel and an Integer to a dialog layout in both directions. The
 * view model's comment LiveData and capture ObservableField feed the EditText and ImageView, and
 * the Integer feeds labelText through setHtmlText. User edits flow back through
 * commentChangedListener into the comment LiveData, and spinner selections reach select, which
 * calls onItemSelected. Setters and observable changes set bits in dirtyFlags, and executeBindings
 * refreshes only the views whose masks match.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.opinion.RailMapIndicateViewModel;

public class RailMapIndicateBindingImpl extends RailMapIndicateBinding implements com.sysazo.local.bus.callbacks.IndexedItemSelectedListener.ItemSelectAction {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The toolbar id fills slot 5, which is passed to the base as anchorView.
        sViewsWithIds.put(R.id.toolbar, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private final androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected spinnerItemSelectedListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener commentChangedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.comment.value
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(commentEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            RailMapIndicateViewModel viewModel = RailMapIndicateBindingImpl.this.viewModel;
            // viewModel.comment != null
            boolean viewModelCommentJavaLangObjectNull = false;
            // viewModel.comment
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelComment = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Edits are dropped when there is no view model or no comment LiveData.
            if (viewModelJavaLangObjectNull) {


                viewModelComment = viewModel.getComment();

                viewModelCommentJavaLangObjectNull = (viewModelComment) != (null);
                if (viewModelCommentJavaLangObjectNull) {


                    // setValue must run on the main thread, which holds because the text watcher
                    // fires on the UI thread. The LiveData change then marks bit 0x1, and the next
                    // pass calls TextViewBindingAdapter.setText. That call skips text equal to
                    // what is shown, so the cursor is not reset and no loop forms.
                    viewModelComment.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };

    public RailMapIndicateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: 0 to 4 come from tagged views, and 5 comes from the toolbar id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RailMapIndicateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 for the comment LiveData and 1 for the capture field.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.Spinner) bindings[1]
                , (android.widget.EditText) bindings[3]
                , (android.view.View) bindings[5]
        );
        this.captureImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText.setTag(null);
        this.spinner.setTag(null);
        this.commentEdit.setTag(null);
        setRootTag(root);
        // listeners
        this.spinnerItemSelectedListener = new com.sysazo.local.bus.callbacks.IndexedItemSelectedListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 matches every mask in executeBindings (0x1b, 0x19, 0x1a, 0x14 and 0x10), so the
            // first pass reads every value and attaches both listeners.
            dirtyFlags = 0x10L;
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
        // Slot 0 maps to bit 0x1 and slot 1 to bit 0x2; returning true asks the library for a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeComment((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeCapture((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeComment(androidx.lifecycle.MutableLiveData<java.lang.String> ObjectmViewModelComment, int fieldId) {
        // fieldId 0 is the whole-value change reported for LiveData updates and
        // ObservableField.set; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCapture(androidx.databinding.ObservableField<android.graphics.Bitmap> ObjectmViewModelCapture, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setIntegerValue(@Nullable Integer IntegerValue) {
        this.integerValue = IntegerValue;
        synchronized (this) {
            // Bit 0x4 appears only in mask 0x14, so a new Integer rewrites labelText alone.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable RailMapIndicateViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x8 is in 0x19 and 0x1a, so a new view model re-reads and re-registers both
            // comment and capture; the 0x14 label write is unaffected.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Called through the IndexedItemSelectedListener built in the constructor. The id is not
     * checked, and the selected position i is passed on with the adapter view.
     */
    @Override
    public final void select(int id, android.widget.AdapterView adapterView, android.view.View view, int i, long l) {
        // localize variables for thread safety
        // viewModel
        RailMapIndicateViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onItemSelected(adapterView, i);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock lets a change that arrives mid-pass
        // trigger another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer integerValue = this.integerValue;
        // localize variables for thread safety
        // viewModel.capture
        androidx.databinding.ObservableField<android.graphics.Bitmap> viewModelCapture = null;
        // viewModel.comment
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelComment = null;
        // viewModel.comment.value
        java.lang.String viewModelCommentValue = null;
        // viewModel
        RailMapIndicateViewModel viewModel = this.viewModel;
        // viewModel.capture.get()
        android.graphics.Bitmap viewModelCaptureGet = null;

        // 0x1b is the union of the two read masks below, 0x19 and 0x1a. Bit 0x4 is left out
        // because integerValue needs no observable read.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.comment
                    viewModelComment = viewModel.getComment();
                }
                // LiveData slots are observed only while the binding has a lifecycle owner.
                // Without one, the value is still read here, but later changes do not mark bit
                // 0x1.
                updateLiveDataRegistration(0, viewModelComment);


                // The comment text stays null when the view model or LiveData is missing, or when
                // the LiveData has no value yet.
                if (viewModelComment != null) {
                    // read viewModel.comment.value
                    viewModelCommentValue = viewModelComment.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.capture
                    viewModelCapture = viewModel.getCapture();
                }
                updateRegistration(1, viewModelCapture);


                if (viewModelCapture != null) {
                    // read viewModel.capture.get()
                    viewModelCaptureGet = viewModelCapture.get();
                }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Receives null when there is no view model, no field or no bitmap.
            com.sysazo.util.binding.ImageViewExtensionsKt.bindBitmap(this.captureImage, viewModelCaptureGet);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // Worked example: after setIntegerValue only bit 0x4 is set, so 0x4 & 0x14 is non-zero
            // and every other mask misses, and only this call runs.
            com.sysazo.util.binding.TextViewExtensionsKt.setHtmlText(this.labelText, integerValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only on full invalidation; the spinner reports selections to
            // spinnerItemSelectedListener, with no nothing-selected handler and no inverse
            // listener.
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinner, spinnerItemSelectedListener, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected) null, (androidx.databinding.InverseBindingListener) null);
            // The watcher calls commentChangedListener after each text change, which writes the
            // text back into the comment LiveData.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.commentEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, commentChangedListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Guarded by 0x19 like its read, so null is never pushed for a comment that was not
            // read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentEdit, viewModelCommentValue);
        }
    }

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): viewModel.comment
        flag 1 (0x2L): viewModel.capture
        flag 2 (0x4L): integerValue
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
