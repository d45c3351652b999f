/*
 * Fills the TextTutorialView fields by id and wires the OK button to onClickOk, and unbind undoes
 * all of it. Each required lookup fails on a missing view, naming the quoted field or method.
 */
package com.sysazo.local.bus.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class TextTutorialView_ViewBinding<T extends TextTutorialView> implements Unbinder {

    protected T target;

    private View okView;

    public TextTutorialView_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mMessage = finder.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        okView = finder.findRequiredView(source, R.id.ok, "method 'onClickOk'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not call
        // onClickOk twice.
        okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickOk();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind is a misuse and fails instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTitle = null;
        target.mMessage = null;

        okView.setOnClickListener(null);
        okView = null;

        this.target = null;
    }

}
