/*
 * Connects the check-in menu views to a CheckInMenuViewModel. The constructor maps nine view
 * slots, creates five IndexedClickListener instances whose indices route clicks back into perform,
 * and calls invalidateAll. setViewModel and two observed LiveData values, the icon path and the
 * nickname, set bits in dirtyFlags and request a rebind; executeBindings later snapshots those
 * bits to decide which views to refresh. Click listeners and the premium-dependent label are
 * applied only on a full rebind, while the icon and the nickname update on their own when their
 * LiveData changes.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.fragment.checkin.menu.CheckInMenuViewModel;
import com.sysazo.util.PremiumStatus;
import com.sysazo.util.binding.ImageViewExtensionsKt;

public class FragmentCheckInMenuBindingImpl extends FragmentCheckInMenuBinding implements IndexedClickListener.ClickAction {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the toolbar is listed by id; mapBindings fills slots 1 to 7 without an entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 8);
    }

    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Each callback holds an IndexedClickListener built in the constructor. The index passed
     * there, not the field name, selects the case in perform; for example mCallback4 carries 4,
     * which calls onClickOpinion.
     */
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback3;


    /**
     * Bit 0x1 marks the icon path, 0x2 the nickname, 0x4 the view model and 0x8 a full rebind. The
     * initial -1 becomes 0x8 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public FragmentCheckInMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, sViewsWithIds));
    }

    private FragmentCheckInMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives two LiveData registration slots: 0 for the icon path and
        // 1 for the nickname, matching onFieldChange. Slots are passed in the superclass parameter
        // order, so index 3 becomes editUserInfoText and index 1 becomes userIconImage.
        super(bindingComponent, root, 2, (TextView) bindings[3], (TextView) bindings[5], (ImageView) bindings[1], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[7], (View) bindings[8]);
        // Clears the tags that mapBindings used to locate these views.
        this.editUserInfoText.setTag(null);
        this.faqText.setTag(null);
        this.userIconImage.setTag(null);
        this.opinionText.setTag(null);
        this.howToPlayText.setTag(null);
        this.nicknameText.setTag(null);
        this.questionnaireText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new IndexedClickListener(this, 4);
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback1 = new IndexedClickListener(this, 1);
        mCallback5 = new IndexedClickListener(this, 5);
        mCallback3 = new IndexedClickListener(this, 3);
        // Must come after the listeners exist, because the first full binding pass attaches them
        // to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the value rather than OR-ing it in. 0x8 alone is enough because every mask
            // tested in executeBindings includes it.
            dirtyFlags = 0x8;
        }
        requestRebind();
    }


    /**
     * Reached through onFieldChange when the LiveData in slot 0 changes. fieldId 0 covers a change
     * of the whole value, so it sets 0x1 and returns true, which makes the binding request a
     * rebind.
     */
    private boolean onIconPathChanged(LiveData<String> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern for slot 1, the nickname. Setting 0x2 re-runs only the branches masked with
     * 0xe.
     */
    private boolean onNickNameChanged(LiveData<String> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings.
        // Any other slot returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onIconPathChanged((LiveData<String>) object, fieldId);
            case 1 :
                return onNickNameChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(CheckInMenuViewModel ViewModel) {
        // The field is assigned before the flag is set, so the pass that sees 0x4 also reads the
        // new model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        // Notifies property listeners of this binding with the id 13 before the rebind is
        // scheduled.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void perform(int callbackId, View view) {
        switch (callbackId) {
            case 1: {
                CheckInMenuViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickEditUserInfo();
                }
                break;
            }
            case 2: {
                CheckInMenuViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickHowToPlay();
                }
                break;
            }
            case 3: {
                CheckInMenuViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickFaq();
                }
                break;
            }
            case 4: {
                CheckInMenuViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickOpinion();
                }
                break;
            }
            case 5: {
                CheckInMenuViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClickQuestionnaire();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the shared flags under the lock. A change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelGetIconPathEXPremiumViewModelGetIconPathEXPremiumViewModelGetIconPath = null;
        java.lang.String viewModelGetNickNameEXPremiumViewModelGetNickNameEXPremiumViewModelGetNickName = null;
        CheckInMenuViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelGetIconPathEXPremium = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelGetNickNameEXPremium = null;
        boolean premium = false;
        java.lang.String editUserInfoTextViewGetResourcesGetStringId2131558633EditUserInfoTextViewGetResourcesGetStringId2131558632 = null;

        // Runs only on a full rebind. It reads the premium status and records it in the local copy
        // as 0x20 when premium and 0x10 otherwise.
        if ((dirtyFlags & 0x8L) != 0) {

            premium = PremiumStatus.refreshPremium(getRoot().getContext());
            if (premium) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
        }
        // 0xd combines icon (0x1), view model (0x4) and full rebind (0x8). For example, a nickname
        // change alone gives 0x2: it fails 0xd and passes 0xe, so only the nickname is re-read.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.iconPath
                    viewModelGetIconPathEXPremium = viewModel.getIconPath();
                }
                // Registering on every pass moves the observer when the model returns a different
                // LiveData. With no model the registration receives null, which drops the previous
                // observation.
                updateLiveDataRegistration(0, viewModelGetIconPathEXPremium);

                // If the LiveData or its value is null, the path stays null and is passed to
                // loadImage together with the vector_user_icon_56dp drawable.
                if (viewModelGetIconPathEXPremium != null) {
                    // read viewModel.iconPath.getValue()
                    viewModelGetIconPathEXPremiumViewModelGetIconPathEXPremiumViewModelGetIconPath = viewModelGetIconPathEXPremium.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.nickName
                    viewModelGetNickNameEXPremium = viewModel.getNickName();
                }
                updateLiveDataRegistration(1, viewModelGetNickNameEXPremium);

                if (viewModelGetNickNameEXPremium != null) {
                    // read viewModel.nickName.getValue()
                    viewModelGetNickNameEXPremiumViewModelGetNickNameEXPremiumViewModelGetNickName = viewModelGetNickNameEXPremium.getValue();
                }
            }
        }
        // Click listeners and the edit label are set only on a full rebind, because they do not
        // depend on either observed LiveData.
        if ((dirtyFlags & 0x8L) != 0) {

            this.editUserInfoText.setOnClickListener(mCallback1);
            // Shows check_in_menu_edit when refreshPremium returns true and check_in_login
            // otherwise. setViewModel sets only 0x4, so it does not re-evaluate this label.
            editUserInfoTextViewGetResourcesGetStringId2131558633EditUserInfoTextViewGetResourcesGetStringId2131558632 =
                    PremiumStatus.refreshPremium(getRoot().getContext())
                            ? (editUserInfoText.getResources().getString(R.string.check_in_menu_edit))
                            : (editUserInfoText.getResources().getString(R.string.check_in_login));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editUserInfoText, editUserInfoTextViewGetResourcesGetStringId2131558633EditUserInfoTextViewGetResourcesGetStringId2131558632);
            this.faqText.setOnClickListener(mCallback3);
            this.opinionText.setOnClickListener(mCallback4);
            this.howToPlayText.setOnClickListener(mCallback2);
            this.questionnaireText.setOnClickListener(mCallback5);
        }
        // Runs for 0x1, 0x4 or 0x8, so a new model or a changed icon path reloads the image.
        if ((dirtyFlags & 0xdL) != 0) {

            ImageViewExtensionsKt.loadImage(this.userIconImage, viewModelGetIconPathEXPremiumViewModelGetIconPathEXPremiumViewModelGetIconPath, AppCompatResources.getDrawable(userIconImage.getContext(), R.drawable.vector_user_icon_56dp));
        }
        // Runs for 0x2, 0x4 or 0x8. A null nickname is passed to setText as it is.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, viewModelGetNickNameEXPremiumViewModelGetNickNameEXPremiumViewModelGetNickName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
}
