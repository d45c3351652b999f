/*
 * Connects the spot history delete fragment to its layout by looking up each view, assigning it to
 * the fragment's fields, and sending clicks on the select-all header and the delete button to
 * onClickSelectAll and onClickDelete. The constructor binds everything, and unbind clears the
 * fields and both listeners and releases the target.
 */
package com.sysazo.local.bus.ui.fragment.setting.history;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;
import com.sysazo.local.bus.ui.widget.CustomTextSwitcher;
import com.sysazo.local.bus.ui.widget.LoadingLayout;

public class SettingSpotHistoryDeleteFragment_ViewBinding<T extends SettingSpotHistoryDeleteFragment> implements Unbinder {
    protected T target;

    /**
     * Stored so unbind can detach its click listener; the next field serves the delete button.
     */
    private View view2131297499;

    private View view2131296612;

    public SettingSpotHistoryDeleteFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Fails if the layout lacks this id; the string describes the field and method in the
        // error.
        view = finder.findRequiredView(source, R.id.select_all, "field 'mHeaderView' and method 'onClickSelectAll'");
        target.mHeaderView = view;
        view2131297499 = view;
        // The debouncing listener prevents a quick double tap from calling the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectAll();
            }
        });
        target.mCheckBox = finder.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
        target.mHeaderText = finder.findRequiredViewAsType(source, R.id.spot_history_list_header, "field 'mHeaderText'", CustomTextSwitcher.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.spot_history_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        view = finder.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onClickDelete'");
        // The view found above is cast into the field and also receives the listener.
        target.mDeleteButton = finder.castView(view, R.id.delete_button, "field 'mDeleteButton'", BottomButtonLayout.class);
        view2131296612 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDelete();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the first call nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderView = null;
        target.mCheckBox = null;
        target.mHeaderText = null;
        target.mRecyclerView = null;
        target.mLoadingLayout = null;
        target.mDeleteButton = null;

        // Removing the listeners drops the views' references back to the fragment.
        view2131297499.setOnClickListener(null);
        view2131297499 = null;
        view2131296612.setOnClickListener(null);
        view2131296612 = null;

        this.target = null;
    }
}
