/*
 * Binds a load-state row in which two Boolean inputs, error and loading, show or hide the retry
 * layout and the progress bar. setError owns dirty bit 0x1, setLoading owns 0x2 and invalidateAll
 * owns 0x4. Each setter marks its bit and schedules executeBindings, which clears the flags under
 * the lock and updates only the views whose masks match. Nothing is observed, so onFieldChange
 * never asks for a rebind.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.util.binding.ViewExtensionsKt;

public class LoadingStateRetryBinding extends RowLoadStateBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the retry text is found by id, in slot 3; slots 0 to 2 hold the root, retry layout
        // and progress bar read by the constructor.
        sViewsWithIds.put(R.id.retry_text, 3);
    }
    private final LinearLayout rootLayout;
    private final ConstraintLayout retryLayout;
    private final ProgressBar progressBar;

    public LoadingStateRetryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LoadingStateRetryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields; the retry text view is handed to RowLoadStateBinding, and the other
        // views stay private here.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.retryLayout = (ConstraintLayout) bindings[1];
        this.retryLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone matches both masks 0x5 and 0x6, so a full invalidation refreshes both
                // views.
                mDirtyFlags = 0x4L;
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
    public void setLoading(Boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setError(Boolean Error) {
        this.error = Error;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loadingError = false;
        boolean loadingLoading = false;
        Boolean error = this.error;
        Boolean loading = this.loading;

        // A null error leaves loadingError false, which hides the retry layout. For example,
        // setError(true) alone sets 0x1, which matches 0x5 but not 0x6, so only the retry layout
        // changes.
        if ((dirtyFlags & 0x5L) != 0) {
                if (error != null) {
                    loadingError = safeUnbox(error);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                if (loading != null) {
                    // A null loading value leaves loadingLoading false, which hides the progress
                    // bar.
                    loadingLoading = safeUnbox(loading);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewExtensionsKt.setVisible(this.retryLayout, loadingError);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewExtensionsKt.setVisible(this.progressBar, loadingLoading);
        }
    }
    // bits of the bindings still to run; all set until the first bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
