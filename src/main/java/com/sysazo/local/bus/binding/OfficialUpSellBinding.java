/*
 * Binds the official up-sell layout, which has no values to bind. The constructor maps the root,
 * the web view layout and the close button, and hands the last two to WebViewBinding.
 * hasPendingBindings reports true until executeBindings runs, and that method only clears the
 * flags.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.webview.WebViewLayout;

public class OfficialUpSellBinding extends WebViewBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Both views are found by id: the web view layout in slot 1 and the close button in slot
        // 2; slot 0 is the root.
        sViewsWithIds.put(R.id.official_up_sell_webview_layout, 1);
        sViewsWithIds.put(R.id.official_up_sell_close, 2);
    }
    private final ConstraintLayout rootLayout;

    public OfficialUpSellBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the size of the bindings array, slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private OfficialUpSellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (WebViewLayout) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, because any non-zero value only marks that a pass is
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bits of the bindings still to run; all set until the first bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
