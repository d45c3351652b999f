/*
 * Fills the tutorial dialog from its view model's observable tutorial page and sends button clicks
 * back to the model. Three dirty bits drive executeBindings: 1 when the observed page field
 * changes, 2 when a new view model is set, and 4 from invalidateAll. Any of these bits re-reads
 * the page and refreshes the text, image and skip visibility, but only bit 4 attaches the click
 * listeners. Each listener is an IndexedClickListener that calls perform with an id, 1 for skip
 * and 2 for next.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.map.dialog.fragment.CheckInTutorialDialogViewModel;
import com.sysazo.map.dialog.fragment.CheckInTutorialDialogViewModel.TutorialInfo;
import com.sysazo.util.binding.ViewExtensionsKt;

public class CheckInTutorialDialogBindingImpl extends CheckInTutorialDialogBinding implements IndexedClickListener.ClickAction {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created once in the constructor and attached in executeBindings; the id given to each
     * IndexedClickListener selects its branch in perform.
     */
    private final View.OnClickListener onNextClickListener;
    private final View.OnClickListener onSkipClickListener;
    private final ConstraintLayout mboundView0;
    private long dirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the space view is found by id. The other views reach slots 1 to 5 through their
        // binding tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.check_in_tutorial_space, 6);
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits are replaced; bit 4 alone still meets the
            // mask of 7, so a full rebind follows.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flag = 0;
        androidx.databinding.ObservableField<TutorialInfo> viewModelTutorialInfo = null;
        TutorialInfo viewModelTutorialInfoGet = null;
        int viewModelTutorialInfoNextButton = 0;
        boolean viewModelTutorialInfoIsNotFIRST = false;
        int viewModelTutorialInfoImage = 0;
        int viewModelTutorialInfoGetMessage = 0;
        int viewModelTutorialInfoGetTitle = 0;
        TutorialInfo viewModelTutorialInfoFIRST = null;

        synchronized (this) {
            // Copies and clears the flags under the lock, so a change that arrives during binding
            // sets fresh bits for the next pass.
            flag = dirtyFlags;
            dirtyFlags = 0;
        }
        CheckInTutorialDialogViewModel viewModel = mViewModel;


        // 7 covers bits 1, 2 and 4, so a page change, a new model or a full invalidate each
        // re-read the page.
        if ((flag & ((long) 7)) != 0) {


            if (viewModel != null) {
                // read viewModel.tutorialInfo
                viewModelTutorialInfo = viewModel.getTutorialInfo();
            }
            // Points local field 0 at this ObservableField and drops any field observed before. A
            // null model leaves nothing registered.
            updateRegistration(0, viewModelTutorialInfo);


            if (viewModelTutorialInfo != null) {
                // read viewModel.tutorialInfo.get()
                viewModelTutorialInfoGet = viewModelTutorialInfo.get();
            }


            // If any link from model to page is null, the four resource ids stay 0.
            if (viewModelTutorialInfoGet != null) {
                // read viewModel.tutorialInfo.get().message
                viewModelTutorialInfoGetMessage = viewModelTutorialInfoGet.getMessage();
                // read viewModel.tutorialInfo.get().image
                viewModelTutorialInfoImage = viewModelTutorialInfoGet.getImage();
                // read viewModel.tutorialInfo.get().title
                viewModelTutorialInfoGetTitle = viewModelTutorialInfoGet.getTitle();
                // read viewModel.tutorialInfo.get().nextButton
                viewModelTutorialInfoNextButton = viewModelTutorialInfoGet.getNextButton();
            }


            // read viewModel.tutorialInfo.get() != TutorialInfo.FIRST
            viewModelTutorialInfoFIRST = (com.sysazo.map.dialog.fragment.CheckInTutorialDialogViewModel.TutorialInfo.FIRST);
            // Compares against the enum constant by reference, so a null page is not FIRST and
            // counts as a later page.
            viewModelTutorialInfoIsNotFIRST = (viewModelTutorialInfoGet) != (viewModelTutorialInfoFIRST);

        }
        // The listeners depend on nothing observable, so they are attached only on a full
        // invalidate, which the constructor triggers once.
        if ((flag & (long) 4) != 0) {
            this.skipButton.setOnClickListener(onSkipClickListener);
            this.nextButton.setOnClickListener(onNextClickListener);
        }
        if ((flag & ((long) 7)) != 0) {
            // the skip button is shown on every page but the first
            ViewExtensionsKt.setVisible(this.skipButton, viewModelTutorialInfoIsNotFIRST);
            this.image.setImageResource(viewModelTutorialInfoImage);
            this.message.setText(viewModelTutorialInfoGetMessage);
            this.nextButton.setText(viewModelTutorialInfoNextButton);
            this.title.setText(viewModelTutorialInfoGetTitle);
        }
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

    public CheckInTutorialDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CheckInTutorialDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because one observable, the page field, is tracked.
        // Slots follow the base constructor's order; for example, slot 4 goes to skipButton and
        // slot 5 to nextButton.
        super(bindingComponent, root, 1
                , (com.google.android.material.button.MaterialButton) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (com.google.android.material.button.MaterialButton) bindings[5]
                , (android.widget.Space) bindings[6]
                , (android.widget.TextView) bindings[1]
        );
        this.skipButton.setTag(null);
        this.image.setTag(null);
        this.message.setTag(null);
        this.nextButton.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        this.onNextClickListener = new IndexedClickListener(this, 2);
        this.onSkipClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, the page field registered in executeBindings; any other id
        // reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTutorialInfoGet((androidx.databinding.ObservableField<TutorialInfo>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTutorialInfoGet(androidx.databinding.ObservableField<TutorialInfo> ViewModelTutorialInfoGet, int fieldId) {
        // ObservableField.set notifies with field id 0, meaning the whole value changed. Returning
        // true makes the base class schedule the rebind that bit 1 asks for.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CheckInTutorialDialogViewModel viewModel) {
        // Bit 2 makes the next executeBindings re-read the page from this model and move the
        // registration onto its field.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void perform(int callbackId, View view) {
        switch (callbackId) {
            // Id 1 comes from the skip button's listener and calls showPrevious on the model.
            case 1: {
                CheckInTutorialDialogViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showPrevious();
                }
                break;
            }
            // Id 2 comes from the next button's listener and calls onClickNext on the model.
            case 2: {
                CheckInTutorialDialogViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickNext();
                }
                break;
            }
        }
    }
}
