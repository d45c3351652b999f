/*
 * Shows the saved timetables in a list whose order and contents the user edits, and writes the
 * result back through RMMyTimetableHandler. onResume opens a new handler and loads the entries
 * from getAllAsNotRealm into MyTimetableEditAdapter. The adapter reports row taps and removals
 * back through onClickEdit and onRemove. Both onPause and onBackPressed pass the adapter's current
 * list to updateIndexAndRemove and notify the widget and the wearable. When the write reports
 * success, they reschedule all bus location alarms. The handler is opened in onResume and closed
 * in onPause, so it is only valid between those two calls.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler;
import com.sysazo.local.bus.ui.fragment.util.ItemTouchHelperUtils;
import com.sysazo.localpush.notification.BusLocationNotifier;

public class MyTimetableListEditFragment extends BaseFragment
        implements MyTimetableEditAdapter.MyTimetableEditAdapterListener, OnBackPressedHandler {

    /**
     * Assigned by the view binding when ButterKnife.bind runs in onCreateView, and cleared when
     * that binding is unbound.
     */
    @BindView(R.id.my_timetable)
    RecyclerView mList;
    @BindView(R.id.progress_bar)
    View mProgressBar;

    /**
     * Created in onResume and closed in onPause; onPause and onBackPressed rely on onResume having
     * opened it first.
     */
    private RMMyTimetableHandler mHandler;
    private MyTimetableEditAdapter mAdapter;

    /**
     * Latest undo bar, kept so that a new removal or onDestroy can dismiss it.
     */
    private Snackbar mSnackbar;

    /**
     * True while a back-press save is running, so that repeated back presses are swallowed instead
     * of starting a second write.
     */
    private boolean mIsSaving;

    public static MyTimetableListEditFragment newInstance() {
        return new MyTimetableListEditFragment();
    }

    @Override
    protected String getPageName() {
        return "My時刻表編集画面";
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_my_timetable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_timetable_edit, container, false);
        // Binds mList and mProgressBar; the returned Unbinder is kept in the inherited mUnbinder
        // field.
        mUnbinder = ButterKnife.bind(this, view);

        setToolbar(view).setTitle(R.string.my_timetable_edit);

        // The fragment itself is the adapter listener, so row edits and removals arrive at
        // onClickEdit and onRemove.
        mAdapter = new MyTimetableEditAdapter(getContext(), this);
        mList.setAdapter(mAdapter);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Hooks touch gestures on the list to the adapter; the adapter's resulting list is what
        // gets saved later.
        ItemTouchHelperUtils.attachItemTouchHelper(mList, true, true, mAdapter);

        // Stays hidden until onBackPressed starts a save.
        mProgressBar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a pending undo bar so that it does not outlive the fragment.
        if (mSnackbar != null && mSnackbar.isShown())
            mSnackbar.dismiss();
    }

    @Override
    public void onPause() {
        // Realmを更新
        RMMyTimetableHandler.RMTransactionListener listener = new RMMyTimetableHandler.RMTransactionListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                if (isSuccess) {
                    Context context = getContext();
                    if (context == null) return;
                    BusLocationNotifier.INSTANCE.scheduleAllAlarms(context);
                }
            }
        };
        // Runs on every pause, so edits are written even when the user leaves without pressing
        // back.
        mHandler.updateIndexAndRemove(mAdapter.getTimetables(), listener);

        // Widgetに変更を通知
        notifyEventToWidget(null,
                "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_CHECK_DATA");
        // ウェアラブルに変更を通知
        notifyEventToWear("/sysazo/bus//my_timetable_update");
        // Closed here; the next onResume creates a new handler and reloads the list from it.
        mHandler.close();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes any handler still held before replacing it, so the fragment holds at most one.
        if (mHandler != null) {
            mHandler.close();
        }
        mHandler = new RMMyTimetableHandler();
        // Reloading on every resume replaces whatever list the adapter held before the pause.
        mAdapter.setTimetables(mHandler.getAllAsNotRealm());
    }

    @Override
    public boolean onBackPressed() {
        // A back press during a save is consumed by returning true and does nothing else.
        if (mIsSaving) {
            return true;
        }
        mIsSaving = true;
        // Widgetに変更を通知
        notifyEventToWidget(null,
                "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_CHECK_DATA");
        // ウェアラブルに変更を通知
        notifyEventToWear("/sysazo/bus//my_timetable_update");
        mProgressBar.setVisibility(View.VISIBLE);
        // Navigation back happens in the callback, after the write finishes, whether it succeeded
        // or not; alarms are rescheduled only on success.
        mHandler.updateIndexAndRemove(mAdapter.getTimetables(), new RMMyTimetableHandler.RMTransactionListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                mIsSaving = false;
                // If the fragment has no map activity by then, the save still completes but no
                // navigation happens.
                IMapActivity mapActivity = getMapActivity();
                if (mapActivity != null) {
                    mapActivity.backPage();
                }
                if (isSuccess) {
                    Context context = getContext();
                    if (context == null) return;
                    BusLocationNotifier.INSTANCE.scheduleAllAlarms(context);
                }
            }
        });
        // Always returns true: this fragment takes over back handling and performs the navigation
        // itself once saving ends.
        return true;
    }

    @Override
    public void onClickEdit(MyTimetableData timetableData) {
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }
        // Opens the rail road selection for the tapped entry through the activity's option
        // handler; the earlier check makes this a no-op without a map activity.
        mapActivity.getOptionActionHandler().showSelectRailRoadList(timetableData);
    }

    @Override
    public void onRemove(MyTimetableData timetable) {
        // Without a view the removal stands, and no undo bar is offered.
        View view = getView();
        if (view == null) {
            return;
        }
        // Only one undo bar at a time: showing a new one ends the undo chance for the previous
        // removal.
        if (mSnackbar != null && mSnackbar.isShown())
            mSnackbar.dismiss();
        mSnackbar = Snackbar.make(view, R.string.common_deleted, Snackbar.LENGTH_LONG);
        mSnackbar.setAction(R.string.common_undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment writes to the store only on pause or back, so undo only has to put
                // the entry back into the adapter.
                mAdapter.insert(timetable);
                mSnackbar.dismiss();
            }
        });
        mSnackbar.show();
    }
}
