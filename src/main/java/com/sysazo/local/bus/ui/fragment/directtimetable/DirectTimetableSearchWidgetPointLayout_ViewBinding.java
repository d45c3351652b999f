/*
 * Binds a DirectTimetableSearchWidgetPointLayout to its layout. It fills the two text switchers,
 * the goal layout and the menu fields with required views, then attaches debouncing click
 * listeners to the arrival layout, the menu and the departure layout that call onClickGoal,
 * onClickMenu and onClickStart. The clicked views are also kept in this object's own fields, so
 * unbind can detach them after it clears the target's fields.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.CustomTextSwitcher;

public class DirectTimetableSearchWidgetPointLayout_ViewBinding < T extends DirectTimetableSearchWidgetPointLayout > implements Unbinder {

    protected T target;

    /**
     * startLayoutView exists only here because the departure layout has no field in the target; it
     * is bound just for its click.
     */
    private View startLayoutView;
    private View goalLayoutView;
    private View menuView;

    public DirectTimetableSearchWidgetPointLayout_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Each lookup fails if the id is missing or the view is not a CustomTextSwitcher.
        target.mStartText = finder.findRequiredViewAsType(source, R.id.toolbar_departure, "field 'mStartText'", CustomTextSwitcher.class);
        target.mGoalText = finder.findRequiredViewAsType(source, R.id.toolbar_arrival, "field 'mGoalText'", CustomTextSwitcher.class);
        // The arrival layout is both stored in mGoalLayout (init dims it) and made clickable.
        view = finder.findRequiredView(source, R.id.toolbar_arrival_layout, "field 'mGoalLayout' and method 'onClickGoal'");
        target.mGoalLayout = view;
        goalLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View view) {
                                        target.onClickGoal();
                                    }
                                });
        // castView checks that the menu is an ImageButton; its click passes the view to
        // onClickMenu.
        view = finder.findRequiredView(source, R.id.menu, "field 'mMenu' and method 'onClickMenu'");
        target.mMenu = finder.castView(view, R.id.menu, "field 'mMenu'", ImageButton.class);
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View view) {
                                        target.onClickMenu(view);
                                    }
                                });
        // The description mentions only the method, since the departure layout is not stored in
        // the target.
        view = finder.findRequiredView(source, R.id.toolbar_departure_layout, "method 'onClickStart'");
        startLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View view) {
                                        target.onClickStart();
                                    }
                                });
    }

    /**
     * Nulls all four target fields, detaches the three listeners and drops the target; a second
     * call finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mStartText = null;
        target.mGoalText = null;
        target.mGoalLayout = null;
        target.mMenu = null;

        goalLayoutView.setOnClickListener(null);
        goalLayoutView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        startLayoutView.setOnClickListener(null);
        startLayoutView = null;

        this.target = null;
    }

}
