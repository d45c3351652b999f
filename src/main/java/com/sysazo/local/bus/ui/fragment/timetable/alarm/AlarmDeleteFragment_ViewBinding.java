/*
 * Binds the views of AlarmDeleteFragment by id into its fields. Clicks on select_all and
 * delete_button go to onClickSelectAll and onClickDelete through debouncing listeners. unbind
 * reverses all of this and drops the target, so it can only succeed once.
 */
package com.sysazo.local.bus.ui.fragment.timetable.alarm;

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

public class AlarmDeleteFragment_ViewBinding<T extends AlarmDeleteFragment> implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    protected T target;

    /**
     * The select_all view, kept so unbind can remove its click listener.
     */
    private View view2131297499;

    /**
     * The delete_button view, kept for the same listener removal in unbind.
     */
    private View view2131296612;

    public AlarmDeleteFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The description names the field and the method, for the error when the required view is
        // missing.
        view = finder.findRequiredView(source, R.id.select_all, "field 'mHeaderView' and method 'onClickSelectAll'");
        target.mHeaderView = view;
        view2131297499 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
        // onClickSelectAll once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectAll();
            }
        });
        target.mCheckBox = finder.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'",
                CheckBox.class);
        target.mHeaderText = finder.findRequiredViewAsType(source, R.id.alarm_list_header, "field 'mHeaderText'",
                CustomTextSwitcher.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.alarm_list_recycler_view, "field 'mRecyclerView'",
                RecyclerView.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'",
                LoadingLayout.class);
        // Looked up as a plain View so the listener can be attached, then cast for the typed
        // field.
        view = finder.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onClickDelete'");
        target.mDeleteButton = finder.castView(view, R.id.delete_button, "field 'mDeleteButton'",
                BottomButtonLayout.class);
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
        // A second unbind call fails here, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderView = null;
        target.mCheckBox = null;
        target.mHeaderText = null;
        target.mRecyclerView = null;
        target.mLoadingLayout = null;
        target.mDeleteButton = null;

        // Listeners are removed so the views no longer hold references back to the fragment.
        view2131297499.setOnClickListener(null);
        view2131297499 = null;
        view2131296612.setOnClickListener(null);
        view2131296612 = null;

        this.target = null;
    }
}
