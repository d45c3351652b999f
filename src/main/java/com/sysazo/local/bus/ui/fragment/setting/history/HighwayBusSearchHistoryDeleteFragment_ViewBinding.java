/*
 * Connects the delete-history fragment to its layout by looking up each view by id, assigning it
 * to the matching fragment field, and routing clicks on select_all and delete_button to
 * onClickSelectAll and onClickDelete. It keeps those two clickable views so unbind can detach
 * their listeners and null every field.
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

public class HighwayBusSearchHistoryDeleteFragment_ViewBinding<T extends HighwayBusSearchHistoryDeleteFragment>
        implements Unbinder {

    protected T target;

    private View selectAllView;

    private View deleteButtonView;

    public HighwayBusSearchHistoryDeleteFragment_ViewBinding(final T target, Finder finder, Object sourceView) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout.
        view = finder.findRequiredView(sourceView, R.id.select_all, "field 'mHeaderView' and method 'onClickSelectAll'");
        target.mHeaderView = view;
        selectAllView = view;
        // DebouncingOnClickListener drops quick repeat clicks, so a double tap calls
        // onClickSelectAll only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSelectAll();
            }
        });
        target.mAllSelectCheckBox = finder.findRequiredViewAsType(sourceView, R.id.check_box, "field 'mAllSelectCheckBox'", CheckBox.class);
        target.mHeaderText = finder.findRequiredViewAsType(sourceView, R.id.route_history_list_header, "field 'mHeaderText'", CustomTextSwitcher.class);
        target.mRecyclerView = finder.findRequiredViewAsType(sourceView, R.id.route_history_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(sourceView, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        view = finder.findRequiredView(sourceView, R.id.delete_button, "field 'mDeleteButton' and method 'onClickDelete'");
        // castView checks that the view found under delete_button really is a BottomButtonLayout
        // before storing it.
        target.mDeleteButton = finder.castView(view, R.id.delete_button, "field 'mDeleteButton'", BottomButtonLayout.class);
        deleteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDelete();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mHeaderView = null;
        target.mAllSelectCheckBox = null;
        target.mHeaderText = null;
        target.mRecyclerView = null;
        target.mLoadingLayout = null;
        target.mDeleteButton = null;
        // Removing the listeners drops their references to the fragment, which the anonymous
        // classes hold through target.
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
        this.target = null;
    }
}
