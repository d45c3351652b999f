/*
 * Connects a BusStopRailRoadListFragment to its layout. The constructor looks up views by id,
 * stores them in the fragment's fields and attaches three of them to the fragment's click
 * handlers. The binding keeps its own references to those three clickable views so that unbind can
 * detach their listeners later. unbind clears every field the constructor set and may run only
 * once per binding, because a second call throws.
 */
package com.sysazo.local.bus.ui.fragment.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public final class BusStopRailRoadListFragment_ViewBinding implements Unbinder {
    private BusStopRailRoadListFragment target;

    private View registerButtonView;

    private View stopNameFilterView;

    private View refineView;

    /**
     * The target is stored first because unbind relies on it being non-null to tell whether the
     * binding is still live.
     */
    public BusStopRailRoadListFragment_ViewBinding(final BusStopRailRoadListFragment target, Finder finder, Object source) {
        this.target = target;

        View view;
        // railRoadCount, errorView and recyclerView are looked up as optional, so the fragment
        // must allow them to be null when the layout lacks those ids. The other three views are
        // required, and the description string names them in the failure if they are missing.
        target.railRoadCount = finder.findOptionalViewAsType(source, R.id.rail_road_count, "field 'railRoadCount'", TextView.class);
        // One lookup serves two bindings: the view is cast into the registerButton field and also
        // receives the click listener.
        view = finder.findRequiredView(source, R.id.register_button, "method 'onClickRegister'");
        target.registerButton = finder.castView(view, R.id.register_button, "field 'registerButton'", BottomButtonLayout.class);
        registerButtonView = view;
        // The debouncing listener suppresses rapid repeat taps before it forwards the click to
        // onClickRegister.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRegister();
            }
        });
        // stopNameFilter and refine are plain View fields, so these views are stored without a
        // cast.
        view = finder.findRequiredView(source, R.id.rail_road_select_stop_name, "method 'onClickFilterStopName'");
        target.stopNameFilter = view;
        stopNameFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFilterStopName();
            }
        });
        view = finder.findRequiredView(source, R.id.rail_road_filter, "method 'onClickRefine'");
        target.refine = view;
        refineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRefine();
            }
        });
        target.errorView = finder.findOptionalViewAsType(source, R.id.error_message_view, "field 'errorView'", TopMessageView.class);
        target.recyclerView = finder.findOptionalViewAsType(source, R.id.rail_road_list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BusStopRailRoadListFragment target = this.target;
        // A null target means unbind has already run, and that is the only case in which it
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields means the fragment holds no views after unbinding.
        target.railRoadCount = null;
        target.registerButton = null;
        target.stopNameFilter = null;
        target.refine = null;
        target.errorView = null;
        target.recyclerView = null;

        // Listeners are removed through the saved views, because the fragment's own fields were
        // nulled just above.
        registerButtonView.setOnClickListener(null);
        registerButtonView = null;
        stopNameFilterView.setOnClickListener(null);
        stopNameFilterView = null;
        refineView.setOnClickListener(null);
        refineView = null;
    }
}
