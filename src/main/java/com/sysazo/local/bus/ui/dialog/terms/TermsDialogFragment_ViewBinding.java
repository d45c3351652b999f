/*
 * Binds TermsDialogFragment's views for ButterKnife. The constructor looks up the web view and
 * agree button in the inflated view and stores them in the fragment's fields. It routes clicks on
 * the button through a debouncing listener to onClickAgree, and unbind undoes all of this once.
 */
package com.sysazo.local.bus.ui.dialog.terms;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.webview.WebViewLayout;

public class TermsDialogFragment_ViewBinding<T extends TermsDialogFragment> implements Unbinder {
    protected T target;

    private View agreeButtonView;

    public TermsDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mWebViewLayout = finder.findRequiredViewAsType(source, R.id.agreement_for_terms_web_view, "field 'mWebViewLayout'", WebViewLayout.class);
        // The button view is kept separately so unbind can detach its click listener after the
        // target's field is cleared.
        view = finder.findRequiredView(source, R.id.agreement_for_terms_agree, "field 'mAgreeButton' and method 'onClickAgree'");
        target.mAgreeButton = finder.castView(view, R.id.agreement_for_terms_agree, "field 'mAgreeButton'", Button.class);
        agreeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClickAgree();
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind throws, since target is set to null at the end of the first.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mWebViewLayout = null;
            t.mAgreeButton = null;

            agreeButtonView.setOnClickListener(null);
            agreeButtonView = null;

            this.target = null;
        }
    }
}
