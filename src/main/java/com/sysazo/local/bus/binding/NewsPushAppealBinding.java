/*
 * Locates the views of a news push appeal dialog and exposes them through the base class without
 * binding any data. There are no observable fields or variables, so only invalidateAll sets the
 * single dirty bit. executeBindings just clears that bit, and hasPendingBindings turns false after
 * the first pass.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sysazo.local.bus.au.gl.R;

public class NewsPushAppealBinding extends NewsPushAppealBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.news_push_appeal_image, 1);
        sViewsWithIds.put(R.id.news_push_appeal_dialog_close_text, 2);
        // The three child views get array indices 1 to 3 by id; index 0 is the ConstraintLayout
        // root.
        sViewsWithIds.put(R.id.news_push_appeal_dialog_action_btn, 3);
    }

    private long mDirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public NewsPushAppealBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private NewsPushAppealBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is registered, which is why
        // onFieldChange handles no ids.
        super(bindingComponent, root, 0,
                (androidx.appcompat.widget.AppCompatButton) bindings[3],
                (android.widget.TextView) bindings[2],
                (android.widget.ImageView) bindings[1]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the bit is all this pass does; the views keep whatever the layout and
            // callers set on them.
            mDirtyFlags = 0;
        }
    }

}
