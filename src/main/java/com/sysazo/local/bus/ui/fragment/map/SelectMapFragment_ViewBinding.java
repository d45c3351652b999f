/*
 * Fills the four @BindView fields of SelectMapFragment from the inflated view when constructed and
 * nulls them on unbind; the fragment keeps this object as mUnbinder.
 */
package com.sysazo.local.bus.ui.fragment.map;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public class SelectMapFragment_ViewBinding<T extends SelectMapFragment> implements Unbinder {

    protected T target;

    public SelectMapFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Required lookups fail instead of leaving null when the id is missing; the string names
        // the field in that error.
        target.mSpotLayout = finder.findRequiredView(source, R.id.select_map_layout, "field 'mSpotLayout'");
        target.mTextView = finder.findRequiredViewAsType(source, R.id.select_map_address, "field 'mTextView'", TextView.class);
        target.mActionView = finder.findRequiredViewAsType(source, R.id.select_map_action_text, "field 'mActionView'", TextView.class);
        target.mErrorView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorView'", TopMessageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mSpotLayout = null;
        target.mTextView = null;
        target.mActionView = null;
        target.mErrorView = null;
        this.target = null;
    }

}
