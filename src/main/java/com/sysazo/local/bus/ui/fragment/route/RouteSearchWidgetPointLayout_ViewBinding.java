/*
 * Wires the route search widget's start and goal views to RouteSearchWidgetPointLayout through
 * ButterKnife. The constructor looks up each view by id in source, stores the text switchers and
 * cancel views in the target's fields, and installs click listeners that forward to the target's
 * handlers. The five clickable views are also kept here so unbind can detach their listeners.
 * Construction has to come first, and unbind may run only once: afterwards target is null and the
 * target's view fields are cleared.
 */
package com.sysazo.local.bus.ui.fragment.route;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.CustomTextSwitcher;

public class RouteSearchWidgetPointLayout_ViewBinding<T extends RouteSearchWidgetPointLayout> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and made to throw.
     */
    protected T target;

    /**
     * Each clickable view is held only so unbind can remove its listener; the two layout views and
     * the change button are not stored on the target at all.
     */
    private View startCancelView;
    private View goalCancelView;
    private View startLayoutView;
    private View goalLayoutView;
    private View changeButtonView;

    public RouteSearchWidgetPointLayout_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mStartText = finder.findRequiredViewAsType(source, R.id.toolbar_departure, "field 'mStartText'", CustomTextSwitcher.class);
        // The description string names the field and method bound to this id, for the error
        // findRequiredView raises when the view is absent from source.
        view = finder.findRequiredView(source, R.id.toolbar_departure_cancel, "field 'mStartCancel' and method 'onClickStartCancel'");
        target.mStartCancel = view;
        startCancelView = view;
        // Clicks go through ButterKnife's debouncing listener, which calls doClick; the final
        // target parameter is what the anonymous class captures.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartCancel();
            }
        });
        target.mGoalText = finder.findRequiredViewAsType(source, R.id.toolbar_arrival, "field 'mGoalText'", CustomTextSwitcher.class);
        view = finder.findRequiredView(source, R.id.toolbar_arrival_cancel, "field 'mGoalCancel' and method 'onClickGoalCancel'");
        target.mGoalCancel = view;
        goalCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoalCancel();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_departure_layout, "method 'onClickStart'");
        startLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStart();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_arrival_layout, "method 'onClickGoal'");
        goalLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoal();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_route_point_change, "method 'onClickChangeButton'");
        changeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to ImageButton, using the method names and
                // parameter positions to describe a failed cast.
                target.onClickChangeButton((ImageButton) finder.castParam(p0, "doClick", 0, "onClickChangeButton", 0));
            }
        });
    }

    @Override
    public void unbind() {
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mStartText = null;
        target.mStartCancel = null;
        target.mGoalText = null;
        target.mGoalCancel = null;

        // Listeners are removed so these views no longer call into a target whose fields have just
        // been nulled.
        startCancelView.setOnClickListener(null);
        startCancelView = null;
        goalCancelView.setOnClickListener(null);
        goalCancelView = null;
        startLayoutView.setOnClickListener(null);
        startLayoutView = null;
        goalLayoutView.setOnClickListener(null);
        goalLayoutView = null;
        changeButtonView.setOnClickListener(null);
        changeButtonView = null;

        this.target = null;
    }
}
