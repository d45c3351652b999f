/*
 * Concrete binding for the terms agreement layout that wires four click targets to the view model
 * and underlines the two link texts. The constructor maps the layout into an eleven-slot view
 * array, stores the views, creates one IndexedClickListener per button with ids 1 to 4, and calls
 * invalidateAll. The rebind that follows runs executeBindings, which attaches those listeners. A
 * later click comes back through perform, which switches on the id to pick the view model method.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.callbacks.IndexedClickListener;
import com.sysazo.local.bus.ui.activity.terms.AgreementForTermsViewModel;
import com.sysazo.util.binding.TextViewExtensionsKt;

public class AgreementForTermsBindingImpl extends AgreementForTermsBinding implements IndexedClickListener.ClickAction {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to binding-array slots 5 to 10; the static block fills it before any
     * instance is built.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Each listener carries a fixed id that perform uses to tell the buttons apart; all four are
     * created in the constructor before invalidateAll.
     */
    private final View.OnClickListener agreeListener;
    private final View.OnClickListener disagreeListener;

    private final View.OnClickListener privacyListener;

    private final View.OnClickListener termListener;
    // Bit 1 (value 2) requests a full rebind
    private long dirtyFlags = -1;

    /**
     * No observable fields are registered, so no field change ever needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Ids match the constructor: 1 term, 2 privacy, 3 agree, 4 disagree. A click with no view
     * model set does nothing, as does any other id.
     */
    @Override
    public final void perform(int id, View view) {
        switch (id) {
            case 1:
                AgreementForTermsViewModel agreementForTermsViewModel = this.viewModel;
                if (agreementForTermsViewModel != null) {
                    agreementForTermsViewModel.onClickTerm();
                    return;
                }
                return;
            case 2:
                AgreementForTermsViewModel agreementForTermsViewModel2 = this.viewModel;
                if (agreementForTermsViewModel2 != null) {
                    agreementForTermsViewModel2.onClickPrivacy();
                    return;
                }
                return;
            case 3:
                AgreementForTermsViewModel agreementForTermsViewModel3 = this.viewModel;
                if (agreementForTermsViewModel3 != null) {
                    agreementForTermsViewModel3.onClickAgree();
                    return;
                }
                return;
            case 4:
                AgreementForTermsViewModel agreementForTermsViewModel4 = this.viewModel;
                if (agreementForTermsViewModel4 != null) {
                    agreementForTermsViewModel4.onClickDisagree();
                    return;
                }
                return;
            default:
        }
    }

    static {
        sViewsWithIds.put(R.id.agreement_for_terms_title_guideline, 5);
        sViewsWithIds.put(R.id.agreement_for_terms_title, 6);
        sViewsWithIds.put(R.id.agreement_for_terms_title_sub, 7);
        sViewsWithIds.put(R.id.agreement_for_terms_annotation_guideline, 8);
        sViewsWithIds.put(R.id.agreement_for_terms_annotation, 9);
        sViewsWithIds.put(R.id.agreement_contents_frame, 10);
    }

    public AgreementForTermsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots cover index 0, the root layout, through index 10, the contents frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AgreementForTermsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the slot mapBindings filled: for example slot 3 is the agree Button
        // and slot 4 the disagree TextView, so a layout change that moves a view means changing
        // these indexes.
        super(bindingComponent, root, 0, (FrameLayout) bindings[10], (Button) bindings[3], (TextView) bindings[9], (Guideline) bindings[8], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[6], (Guideline) bindings[5], (TextView) bindings[7], (ConstraintLayout) bindings[0]);
        this.agreeButton.setTag(null);
        this.disagreeButton.setTag(null);
        this.privacyButton.setTag(null);
        this.termButton.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.agreeListener = new IndexedClickListener(this, 3);
        this.disagreeListener = new IndexedClickListener(this, 4);
        this.termListener = new IndexedClickListener(this, 1);
        this.privacyListener = new IndexedClickListener(this, 2);
        // Runs last so the listeners already exist when the requested rebind attaches them.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flag, so any pending state collapses into one full rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Flags are copied and cleared under the lock so a change during binding sets fresh bits for
     * the next pass. Only the full-rebind bit acts here: with flags 2, 2 & 2 is non-zero and the
     * listeners and underlines are applied; with 0 nothing happens.
     */
    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((j & 2) != 0) {
            this.agreeButton.setOnClickListener(this.agreeListener);
            this.disagreeButton.setOnClickListener(this.disagreeListener);
            this.privacyButton.setOnClickListener(this.privacyListener);
            TextViewExtensionsKt.setUnderLine(this.privacyButton, true);
            this.termButton.setOnClickListener(this.termListener);
            TextViewExtensionsKt.setUnderLine(this.termButton, true);
        }
    }
}
