/*
 * Fills BaseActivity's drawer field from the source when the binding is constructed, and empties
 * it again in unbind. The stored target also records whether unbind has already run.
 */
package com.sysazo.local.bus.ui.activity;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

/**
 * Binds BaseActivity's drawer layout (R.id.layout_drawer of activity_base).
 */
public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
    protected T target;

    public BaseActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails unless the id exists and is a DrawerLayout, so binding
        // cannot leave the field silently null.
        target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.layout_drawer, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDrawerLayout = null;

        this.target = null;
    }
}
