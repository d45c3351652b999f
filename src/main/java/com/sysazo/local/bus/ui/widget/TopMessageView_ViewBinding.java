/*
 * Looks up the toolbar, message and action views of a TopMessageView by id and stores them in its
 * fields, and unbind clears those fields again. A missing view makes the required lookup fail,
 * naming the quoted field.
 */
package com.sysazo.local.bus.ui.widget;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class TopMessageView_ViewBinding<T extends TopMessageView> implements Unbinder {

    protected T target;

    public TopMessageView_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_top_message, "field 'mToolbar'", Toolbar.class);
        target.mMessageView = finder.findRequiredViewAsType(source, R.id.top_message_view_message, "field 'mMessageView'", TextView.class);
        target.mActionView = finder.findRequiredViewAsType(source, R.id.top_message_view_action, "field 'mActionView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice fails, since the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mToolbar = null;
        target.mMessageView = null;
        target.mActionView = null;

        this.target = null;
    }

}
