/*
 * Wires the fragment's recycler view and autocomplete view by resource id when constructed,
 * failing through the finder if either view is missing, and nulls both fields on unbind. A second
 * unbind throws IllegalStateException because the target reference is cleared after the first.
 */
package com.sysazo.local.bus.ui.fragment.setting.userinfo;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.autocomplete.AutoCompleteView;

public class SettingUserInfoSearchFragment_ViewBinding<T extends SettingUserInfoSearchFragment> implements Unbinder {

    protected T target;

    public SettingUserInfoSearchFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The quoted field name is used only in the error message when the view is absent.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.setting_user_info_search_contents, "field 'mRecyclerView'", RecyclerView.class);
        target.mAutoCompleteView = finder.findRequiredViewAsType(source, R.id.auto_complete_view, "field 'mAutoCompleteView'", AutoCompleteView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRecyclerView = null;
        target.mAutoCompleteView = null;

        this.target = null;
    }
}
