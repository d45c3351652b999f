/*
 * Extends the base dialog binding by looking up the recycler view by id and storing it in the
 * fragment. Unbinding clears that field after the base unbind has run.
 */
package com.sysazo.local.bus.ui.dialog.filter;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.FullScreenBaseDialogFragment_ViewBinding;

public class BusStopFilteringDialogFragment_ViewBinding<T extends BusStopFilteringDialogFragment> extends FullScreenBaseDialogFragment_ViewBinding<T> {

    public BusStopFilteringDialogFragment_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        // A required lookup, so a layout without recycler_view fails here rather than leaving the
        // field null.
        target.mRecyclerView = finder.findRequiredViewAsType(
                source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is captured before the base unbind, so the field can still be cleared
        // afterward.
        T target = this.target;

        super.unbind();

        target.mRecyclerView = null;

    }
}
