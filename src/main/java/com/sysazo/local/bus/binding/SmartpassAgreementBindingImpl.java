/*
 * Binds the agreement layout to its view model. A state object read from the view model supplies
 * string ids, an image resource id and a flag for whether the terms text is shown. The view model
 * receives agree-button clicks and clicks on links in the HTML terms text. Two bits drive
 * executeBindings: 0x1 for a new view model and 0x2 for a full invalidate, and the one-time
 * listener and HTML setup runs only on 0x2. No LiveData is observed, so state changes reach the
 * views only through setViewModel or invalidateAll.
 */
package com.sysazo.local.bus.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.callbacks.IndexedStringCallback;
import com.sysazo.local.bus.ui.activity.SmartpassAgreementViewModel;
import com.sysazo.usecase.SmartpassAgreementUseCase;
import com.sysazo.util.binding.LinkClickListener;
import com.sysazo.util.binding.TextViewExtensionsKt;
import com.sysazo.util.binding.ViewExtensionsKt;

public class SmartpassAgreementBindingImpl extends SmartpassAgreementBinding implements IndexedClickListener.ClickAction, IndexedStringCallback.StringConsumer {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Three views found by id fill slots 6 to 8 of a 9-slot binding array.
        sViewsWithIds.put(R.id.layout, 6);
        sViewsWithIds.put(R.id.title_guideline, 7);
        sViewsWithIds.put(R.id.page_list_container, 8);
    }

    /**
     * Created once in the constructor and reused on every bind; clicks come back to perform.
     */
    @Nullable
    private final View.OnClickListener nextClickListener;
    /**
     * Sends link clicks from the HTML text back to accept, with id 1.
     */
    @Nullable
    private final LinkClickListener linkClickListener;
    @NonNull
    private final FrameLayout myRootLayout;
    @NonNull
    private final ImageView myBandingIconView;

    /**
     * Bits are 0x1 view model replaced and 0x2 full invalidate; the constructor replaces the
     * initial -1 with 0x2.
     */
    private long mDirtyFlags = -1;

    public SmartpassAgreementBindingImpl(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SmartpassAgreementBindingImpl(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, because the state is read directly from the view model rather than
        // through LiveData.
        super(_bindingComponent, root, 0, (Button) bindings[5], (ConstraintLayout) bindings[6], (TextView) bindings[4], (TextView) bindings[3], (FrameLayout) bindings[8], (TextView) bindings[2], (Guideline) bindings[7]

        );
        this.agreeButton.setTag(null);
        this.titleText.setTag(null);
        this.myRootLayout = (FrameLayout) bindings[0];
        this.myRootLayout.setTag(null);
        this.myBandingIconView = (ImageView) bindings[1];
        this.myBandingIconView.setTag(null);
        this.bodyText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // The listeners must exist before invalidateAll, since the first bind attaches them; 2 and
        // 1 come back as targetId.
        nextClickListener = new IndexedClickListener(this, 2);
        linkClickListener = new IndexedStringCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 reaches both the one-time setup branch and the 0x3 state branch.
            mDirtyFlags = 0x2L;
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
    public void setViewModel(@Nullable SmartpassAgreementViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x1 only re-reads the state; the click listener and HTML text set on the first bind
            // stay in place.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object viewModel, int fieldId) {
        // Always false, matching the zero observed fields passed to the superclass.
        return false;
    }

    @Override
    public final void accept(int targetId, @Nullable String value) {
        SmartpassAgreementViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel != null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onClickLinkText(value);
        }
    }

    @Override
    public final void perform(int targetId, @Nullable View view) {
        SmartpassAgreementViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel != null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onClickNext();
        }
    }

    @Override
    protected void executeBindings() {

        // Snapshot and reset under the lock, so a setViewModel call during binding leaves its bit
        // set for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // These zero and false defaults are what reach the views when either the view model or its
        // state is null.
        int titleTextId = 0;
        boolean showTerms = false;
        int messageTextId = 0;
        int agreeButtonTextId = 0;
        int imageResId = 0;
        Drawable viewModelImageView = null;
        SmartpassAgreementViewModel viewModel = mViewModel;
        SmartpassAgreementUseCase.SmartpassAgreementState bindingState = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                // The state is read on each pass rather than observed, so whatever state the view
                // model holds at bind time is used.
                bindingState = viewModel.getState();
            }

            if (bindingState != null) {
                titleTextId = bindingState.getTitleTextId();
                showTerms = bindingState.isShowTerms();
                imageResId = bindingState.getImageResId();
                agreeButtonTextId = bindingState.getAgreeButtonTextId();
                messageTextId = bindingState.getMessageTextId();
            }
            // resolved even without a state, as resource id 0
            viewModelImageView = getRoot().getContext().getDrawable(imageResId);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.agreeButton.setOnClickListener(nextClickListener);

            // The string resource is loaded through titleText's resources and rendered as HTML,
            // and its anchors are wired to linkClickListener on the same view.
            String textViewHtmlTextBindTstringTstringStringAppStringTermsPrivacyLinkStringLabel = this.titleText.getResources().getString(R.string.terms_privacy_link);

            TextViewExtensionsKt.setHtmlText(this.titleText, textViewHtmlTextBindTstringTstringStringAppStringTermsPrivacyLinkStringLabel);
            TextViewExtensionsKt.setOnHtmlAnchorLinkClickListener(this.titleText, linkClickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // These writes run on 0x1 or 0x2: bodyText gets the message id, footerText the title
            // id, and titleText's visibility follows showTerms.
            this.agreeButton.setText(agreeButtonTextId);
            ViewExtensionsKt.setVisible(this.titleText, showTerms);
            ImageViewBindingAdapter.setImageDrawable(this.myBandingIconView, viewModelImageView);
            this.bodyText.setText(messageTextId);
            this.footerText.setText(titleTextId);
        }
    }
}
