/*
 * A compound view that displays and edits two route search conditions: the time basis with its
 * date, and the route priority. init reads the time and basis from the activity's
 * MapActivityDataManager, reads the highway flag and priority from RoutePreferences, and then
 * renders both labels. Tapping the basis label opens a DateTimePickerDialogFragment through the
 * owning fragment; setRouteSearchTime stores a chosen time in both places and refreshes the label.
 * Tapping the option label opens a single-choice priority dialog that reports the choice through
 * RouteSearchConditionDialogCallback, and setOption then saves it and refreshes the label. init
 * must run before either tap, because both taps use mFragment.
 */
package com.sysazo.local.bus.ui.fragment.route;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.consts.route.RoutePriority;
import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager;
import com.sysazo.local.bus.ui.dialog.general.DateTimePickerDialogFragment;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.preferences.RoutePreferences;
import com.sysazo.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 経路の検索条件を設定する機能を持ったビュー.
 */
public class RouteSearchCondition extends LinearLayout {

    /**
     * Identifier passed to showDialogFragment for the date-time picker.
     */
    public static final int DIALOG_CONDITION_BASIS = 1;

    private BaseFragment mFragment;

    private TextView mBasisText;
    private RouteTimeBasis mRouteSearchBasis;
    /**
     * May be null; setBasisText then shows today's date for FIRST and LAST, and the current-time
     * label for START and GOAL.
     */
    private Date mRouteSearchTime;
    private boolean mIsUseHighway;

    /**
     * Only assigned in init when the fragment has a map activity.
     */
    private MapActivityDataManager mDataManager;

    /**
     * Non-null only while the priority dialog is open; showOptionDialog checks it to avoid opening
     * a second one, and the dismiss listener resets it.
     */
    private MaterialDialog mOptionDialog = null;
    private RouteSearchConditionDialogCallback mCallback = null;
    private TextView mOptionText;

    /**
     * ダイアログのコールバック定義.
     */
    public interface RouteSearchConditionDialogCallback {
        void onSelectOptionPriority(RoutePriority priority);
    }

    public RouteSearchCondition(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.route_search_widget_search_condition, this);

        mBasisText = view.findViewById(R.id.basis_text);
        mBasisText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the current basis, time and highway flag.
                DateTimePickerDialogFragment fragment =
                        DateTimePickerDialogFragment.newInstance(mRouteSearchBasis,
                                mRouteSearchTime, mIsUseHighway);
                // 今日の00:00:00を最大の過去の時間に設定する
                Calendar calendar = Calendar.getInstance();
                // Sets the earliest selectable moment to midnight of today. For example, opened at
                // 15:42, the earliest allowed time is 00:00:00 of the same day, so earlier hours
                // of today can still be chosen.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                fragment.setMaxPastDate(calendar.getTime());
                // 2ヶ月後を最大の未来の時間に設定する
                calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, 2);
                fragment.setMaxFutureDate(calendar.getTime());
                mFragment.showDialogFragment(fragment, DIALOG_CONDITION_BASIS);
            }
        });

        mOptionText = view.findViewById(R.id.option_text);
        mOptionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionDialog();
            }
        });
    }

    /**
     * 初期化を行う.
     */
    public void init(BaseFragment fragment) {
        mFragment = fragment;
        if (mFragment.getMapActivity() != null) {
            mDataManager = mFragment.getMapActivity().getDataManager();
        }
        // Time and basis come from the data manager shared through the map activity, while the
        // highway flag comes from RoutePreferences.
        mRouteSearchTime = mDataManager.getRouteSearchTime();
        mRouteSearchBasis = mDataManager.getRouteSearchTimeBasis();
        mIsUseHighway = RoutePreferences.getInstance(getContext()).isHighwayUsed();
        setBasisText();
        setOptionText();
    }

    /**
     * ダイアログなどを閉じる.
     */
    public void onFragmentPause() {
        // Dismissing fires the dismiss listener, which clears mOptionDialog so that the dialog can
        // be opened again later.
        if (mOptionDialog != null) {
            mOptionDialog.dismiss();
        }
    }

    /**
     * ダイアログのコールバックを設定する.
     *
     * @param callback コールバック
     */
    public void setCallback(RouteSearchConditionDialogCallback callback) {
        mCallback = callback;
    }

    /**
     * ダイアログの設定内容を反映する.
     *
     * @param priority 経路の優先条件
     */
    public void setOption(RoutePriority priority) {
        // オプションの設定.
        RoutePreferences.getInstance(getContext()).setRoutePriority(priority);
        setOptionText();
    }

    /**
     * 経路検索の時間を設定する.
     */
    public void setRouteSearchTime(Date dateTime, RouteTimeBasis searchTimeBasis, boolean isUseHighway) {
        // A null time or basis leaves every field, preference and label unchanged.
        if (dateTime == null || searchTimeBasis == null) {
            return;
        }
        // Stores a copy, so later changes to the caller's Date do not change this field; the data
        // manager receives the caller's instance.
        mRouteSearchTime = new Date(dateTime.getTime());
        mRouteSearchBasis = searchTimeBasis;
        mIsUseHighway = isUseHighway;
        // The highway flag goes to preferences, while time and basis go to the data manager.
        RoutePreferences.getInstance(getContext()).setHighwayUsed(isUseHighway);

        mDataManager.setRouteSearchTime(dateTime, searchTimeBasis);
        setBasisText();
    }

    /**
     * 出発・到着を表すテキストに経路検索の時間に応じた値を設定.
     */
    private void setBasisText() {
        StringBuilder basisTextStringBuilder = new StringBuilder();
        // FIRST and LAST show only the date, while START and GOAL show date and time. For example,
        // START with a null time yields the current-time text, then " - ", then the start label.
        switch (mRouteSearchBasis) {
            case FIRST:
                Date firstDate = mRouteSearchTime;
                if (firstDate == null) {
                    firstDate = new Date();
                }
                basisTextStringBuilder.append(DateUtils.formatDate(firstDate, DateUtils.DateFormat.DATE_SPLIT_SLASH));
                basisTextStringBuilder.append(" - ");
                basisTextStringBuilder.append(getResources().getString(R.string.route_search_condition_basis_first));
                break;
            case LAST:
                Date lastDate = mRouteSearchTime;
                if (lastDate == null) {
                    lastDate = new Date();
                }
                basisTextStringBuilder.append(DateUtils.formatDate(lastDate, DateUtils.DateFormat.DATE_SPLIT_SLASH));
                basisTextStringBuilder.append(" - ");
                basisTextStringBuilder.append(getResources().getString(R.string.route_search_condition_basis_last));
                break;
            case START:
                if (mRouteSearchTime == null) {
                    basisTextStringBuilder.append(getResources().getString(R.string.route_search_condition_current_time));
                } else {
                    basisTextStringBuilder.append(DateUtils.formatDate(mRouteSearchTime, DateUtils.DateFormat.DATETIME_FOR_ROUTE_RESULT));
                }
                basisTextStringBuilder.append(" - ");
                basisTextStringBuilder.append(getResources().getString(R.string.route_search_condition_basis_start));
                break;
            case GOAL:
                if (mRouteSearchTime == null) {
                    basisTextStringBuilder.append(getResources().getString(R.string.route_search_condition_current_time));
                } else {
                    basisTextStringBuilder.append(DateUtils.formatDate(mRouteSearchTime, DateUtils.DateFormat.DATETIME_FOR_ROUTE_RESULT));
                }
                basisTextStringBuilder.append(" - ");
                basisTextStringBuilder.append(getResources().getString(R.string.route_search_condition_basis_goal));
                break;
            // Any other basis leaves the label empty.
            default:
                break;
        }
        mBasisText.setText(basisTextStringBuilder.toString());
    }

    /**
     * オプションに設定されている内容の表示を更新する.
     */
    private void setOptionText() {
        RoutePriority priority = RoutePreferences.getInstance(getContext()).getRoutePriority();
        mOptionText.setText(getResources().getText(priority.getDisplayNameResId()));
    }

    private void showOptionDialog() {
        // Ignores taps while a dialog is already showing.
        if (mOptionDialog != null) {
            return;
        }

        // プリファレンスから復元.
        RoutePriority priority = RoutePreferences.getInstance(getContext()).getRoutePriority();
        // Builds display names in enum order and remembers the index of the stored priority as the
        // preselected item. For example, if the stored priority is the third constant, selectPos
        // becomes 2.
        RoutePriority[] allPriority = RoutePriority.values();
        List<String> routePrimaryList = new ArrayList<>();
        int selectPos = 0;
        int counterPos = 0;
        for (RoutePriority item : allPriority) {
            routePrimaryList.add(getResources().getString(item.getDisplayNameResId()));
            if (priority == item) {
                selectPos = counterPos;
            }
            counterPos++;
        }
        mOptionDialog = new MaterialDialog.Builder(mFragment.getActivity())
                .title(R.string.route_search_condition_priority)
                .items(routePrimaryList)
                .itemsCallbackSingleChoice(selectPos, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog,
                                               View itemView,
                                               int which,
                                               CharSequence text) {
                        // An index outside the list is accepted without calling back.
                        if (which < 0 ||
                                which >= routePrimaryList.size()) {
                            return true;
                        }
                        // Maps the choice back by its display name, not by index. Only the
                        // callback is told here; the priority is saved when setOption is called.
                        RoutePriority priority = RoutePriority.getConditionFromDisplayName(getContext(), routePrimaryList.get(which));
                        if (mCallback != null) {
                            mCallback.onSelectOptionPriority(priority);
                        }
                        return true;
                    }
                })
                .positiveText(R.string.common_text_close)
                .onPositive((dialog, which) -> dialog.dismiss())
                .dismissListener(dialogInterface -> onOptionDialogDismissed(dialogInterface))
                .build();
        mOptionDialog.show();
    }

    private void onOptionDialogDismissed(DialogInterface dialogInterface) {
        // Clearing the field is what lets showOptionDialog build a new dialog next time.
        mOptionDialog = null;
    }
}
