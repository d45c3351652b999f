/*
 * Wires the views of a FreewordSearchTopFragment layout into the fragment's fields and clears them
 * again. The constructor does every lookup at once, and unbind must run exactly once, later, to
 * drop the references.
 */
package com.sysazo.local.bus.ui.fragment.freeword.top;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.BottomTabLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.autocomplete.AutoCompleteView;

public class FreewordSearchTopFragment_ViewBinding<T extends FreewordSearchTopFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required, so a missing id or a view of the wrong class makes construction
     * fail instead of leaving a null field. The quoted string only names the field in that failure
     * message.
     */
    public FreewordSearchTopFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.freeword_search_top_contents, "field 'mRecyclerView'", RecyclerView.class);
        target.mAutoCompleteView = finder.findRequiredViewAsType(source, R.id.auto_complete_view, "field 'mAutoCompleteView'", AutoCompleteView.class);
        // The tab area is looked up without a type, so its field keeps a plain View.
        target.mBottomTabLayoutArea = finder.findRequiredView(source, R.id.bottom_tab_layout_area, "field 'mBottomTabLayoutArea'");
        target.mBottomTabLayout = finder.findRequiredViewAsType(source, R.id.bottom_tab_layout, "field 'mBottomTabLayout'", BottomTabLayout.class);
        target.mMessageView = finder.findRequiredViewAsType(source, R.id.top_message, "field 'mMessageView'", TopMessageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Setting target to null at the end of unbind is what makes a second unbind call reach
        // this check and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mAutoCompleteView = null;
        target.mBottomTabLayoutArea = null;
        target.mBottomTabLayout = null;
        target.mMessageView = null;

        this.target = null;
    }
}
