/*
 * A two-field bar for choosing a route's start and goal spots, used for either ordinary routes or
 * highway bus routes depending on a layout attribute. Each chosen spot is held in a field and also
 * written to a RoutePointParameter from the activity's MapActivityDataManager; the two modes use
 * separate parameters. init restores the names from that parameter, and the set methods update the
 * field, the text, the stored parameter and the cancel button together. The click handlers open
 * point search screens, clear a point, or swap the two points. checkRoutePointParameter requires
 * both points and, outside highway mode, requires that they differ.
 */
package com.sysazo.local.bus.ui.fragment.route;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.contents.internaldata.route.RoutePointParameter;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.Styleables;
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.widget.CustomTextSwitcher;
import com.sysazo.net.entity.spot.SpotData;

/**
 * 経路検索のポイント設定を行うレイアウト.
 */
public class RouteSearchWidgetPointLayout extends LinearLayout {

    private BaseFragment mFragment;

    @BindView(R.id.toolbar_departure)
    CustomTextSwitcher mStartText;
    @BindView(R.id.toolbar_departure_cancel)
    View mStartCancel;

    @BindView(R.id.toolbar_arrival)
    CustomTextSwitcher mGoalText;
    @BindView(R.id.toolbar_arrival_cancel)
    View mGoalCancel;

    /**
     * Receives point updates after a swap and close events after a cancel; may be null, and every
     * call is guarded.
     */
    private RouteSearchWidgetPointLayoutListener mListener;

    /**
     * Mirrors the stored points; setStartSpot and setGoalSpot keep the field and the parameter in
     * step.
     */
    private SpotData mStartSpot;
    private SpotData mGoalSpot;
    private MapActivityDataManager mDataManager;
    /**
     * Fixed in the constructor; it selects the hints, the parameter, the search screen, the
     * analytics call and the validation rule.
     */
    private boolean isHighwayBus;

    /**
     * レイアウトクリック時のコールバック定義.
     */
    public interface RouteSearchWidgetPointLayoutListener {
        /**
         * RoutePointの値が更新された時に呼び出される.
         */
        void onUpdateRoutePoint();

        /**
         * close押下時のイベントを通知する.
         */
        void onClickClose(RoutePointType pointType);
    }

    public RouteSearchWidgetPointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Index 0 of the styleable array is read as the highway flag; it defaults to false
            // when no attributes are given.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.RouteSearchWidgetPointLayout);
            isHighwayBus = typedArray.getBoolean(0, false);
            typedArray.recycle();
        } else {
            isHighwayBus = false;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.route_search_widget_point_layout, this);
        // Binding happens in the constructor, so the text views and click handlers are ready
        // before init.
        ButterKnife.bind(this, view);
        final int hint = isHighwayBus ? R.string.highway_bus_hint : R.string.freeword_search_hint;
        mStartText.setHint(hint);
        mGoalText.setHint(hint);
    }

    /**
     * 初期化を行う.
     */
    public void init(BaseFragment fragment, RouteSearchWidgetPointLayoutListener listener) {
        mFragment = fragment;
        if (mFragment.getMapActivity() != null) {
            mDataManager = mFragment.getMapActivity().getDataManager();
        }
        // Requires mDataManager, so init needs a fragment attached to a map activity.
        RoutePointParameter parameter = getRoutePointParameter();

        mStartSpot = parameter.getRoutePoint(RoutePointType.START);
        mGoalSpot = parameter.getRoutePoint(RoutePointType.GOAL);

        String startName = "";
        String goalName = "";
        if (mStartSpot != null) {
            startName = mStartSpot.getName();
        }
        // The point registered last is shown with setText, and the other one with setInitialText.
        if (parameter.isLastRegisteredType(RoutePointType.START)) {
            mStartText.setText(startName);
        } else {
            mStartText.setInitialText(startName);
        }
        // The cancel button shows only when the field has text, so a null spot or an empty name
        // hides it.
        mStartCancel.setVisibility(TextUtils.isEmpty(mStartText.getText()) ? GONE : VISIBLE);

        if (mGoalSpot != null) {
            goalName = mGoalSpot.getName();
        }
        if (parameter.isLastRegisteredType(RoutePointType.GOAL)) {
            mGoalText.setText(goalName);
        } else {
            mGoalText.setInitialText(goalName);
        }
        mGoalCancel.setVisibility(TextUtils.isEmpty(mGoalText.getText()) ? GONE : VISIBLE);
        mListener = listener;
    }

    /**
     * 最後に登録された地点種別をクリアする.
     */
    public void clearLastRegisteredType() {
        getRoutePointParameter().clearLastRegisteredType();
    }

    /**
     * 出発地・目的地をクリアする.
     */
    public void clearSpots() {
        // Each set method also writes null into the parameter; the last-registered marker is then
        // cleared as well.
        setStartSpot(null);
        setGoalSpot(null);
        getRoutePointParameter().clearLastRegisteredType();
    }

    /**
     * 出発地を設定する.
     *
     * @param startSpot 出発地
     */
    public void setStartSpot(SpotData startSpot) {
        mStartSpot = startSpot;
        if (mStartSpot != null) {
            mStartText.setText(mStartSpot.getName());
        } else {
            mStartText.setText("");
        }

        // The point is written through even when null, so clearing the field also clears the
        // stored point.
        getRoutePointParameter().setRoutePoint(RoutePointType.START, mStartSpot);

        mStartCancel.setVisibility(TextUtils.isEmpty(mStartText.getText()) ? GONE : VISIBLE);
    }

    /**
     * 目的地を設定する.
     *
     * @param goalSpot 目的地
     */
    public void setGoalSpot(SpotData goalSpot) {
        mGoalSpot = goalSpot;
        if (mGoalSpot != null) {
            mGoalText.setText(mGoalSpot.getName());
        } else {
            mGoalText.setText("");
        }

        getRoutePointParameter().setRoutePoint(RoutePointType.GOAL, mGoalSpot);

        mGoalCancel.setVisibility(TextUtils.isEmpty(mGoalText.getText()) ? GONE : VISIBLE);
    }

    /**
     * @return {@link #mStartSpot}
     */
    public SpotData getStartSpot() {
        return mStartSpot;
    }

    /**
     * @return {@link #mGoalSpot}
     */
    public SpotData getGoalSpot() {
        return mGoalSpot;
    }

    /**
     * RoutePointの入力チェックを行う.
     *
     * @return true=入力エラーなし
     */
    public boolean checkRoutePointParameter() {
        // A missing point fails silently; only identical points show a toast.
        if (mStartSpot == null ||
                mGoalSpot == null) {
            return false;
        }
        // Highway mode accepts identical start and goal points.
        if (isHighwayBus) {
            return true;
        }
        // "Same point" means whatever SpotData.equals compares.
        boolean result = !mStartSpot.equals(mGoalSpot);
        if (!result) {
            showRoutePointError();
        }
        return result;
    }

    private RoutePointParameter getRoutePointParameter() {
        // Chooses between the highway and ordinary parameter, so the two modes keep independent
        // points.
        return (isHighwayBus ? mDataManager.getHighwayRoutePointParameter() : mDataManager.getRoutePointParameter());
    }

    @OnClick(R.id.toolbar_departure_cancel)
    void onClickStartCancel() {
        // Clears the point first, then tells the listener which side was closed.
        setStartSpot(null);
        if (mListener != null) {
            mListener.onClickClose(RoutePointType.START);
        }
    }

    @OnClick(R.id.toolbar_arrival_cancel)
    void onClickGoalCancel() {
        setGoalSpot(null);
        if (mListener != null) {
            mListener.onClickClose(RoutePointType.GOAL);
        }
    }

    @OnClick(R.id.btn_exchange)
    void onClickChangeButton(ImageButton view) {
        // Only returns when both points are empty. With one point empty, the swap still moves the
        // spot to the other side.
        if ((mStartSpot == null) &&
                (mGoalSpot == null)) {
            return;
        }

        if (!isHighwayBus) {
            // Analytics are logged only in ordinary route mode.
            AnalyticsLogger.logEvent(new EventSet.RouteResultSummarySgSwap());
        }
        SpotData tempSpot = mStartSpot;
        mStartSpot = mGoalSpot;
        mGoalSpot = tempSpot;
        // The setters write both swapped points to the parameter and refresh texts and cancel
        // buttons. For example, start A and goal null become start null and goal A: the start
        // cancel is hidden and the goal cancel is shown.
        setStartSpot(mStartSpot);
        setGoalSpot(mGoalSpot);

        if (mListener != null) {
            mListener.onUpdateRoutePoint();
        }
        // A half turn around the button's own centre.
        RotateAnimation rotate = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(getContext().getResources().getInteger(R.integer.animation_duration));
        view.startAnimation(rotate);
    }

    @OnClick(R.id.toolbar_departure)
    void onClickStart() {
        showPointSearch(RoutePointType.START);
    }

    @OnClick(R.id.toolbar_arrival)
    void onClickGoal() {
        showPointSearch(RoutePointType.GOAL);
    }

    /**
     * 経路検索の検索点を選択する画面を起動する.
     *
     * @param routePointType 設定したい点
     */
    private void showPointSearch(RoutePointType routePointType) {
        SpotSearchOptions options = new SpotSearchOptions();
        options.routePointSearchType = routePointType;
        // Without a map activity, nothing opens and the options object is discarded.
        if (mFragment.getMapActivity() == null) {
            return;
        }
        // Opens the same kind of search screen as the mode that getRoutePointParameter uses.
        if (isHighwayBus) {
            mFragment.getMapActivity().getRouteActionHandler().showHighwayBusPointSearch(options);
        } else {
            mFragment.getMapActivity().getRouteActionHandler().showRoutePointSearch(options);
        }
    }

    /**
     * 同じ場所を出発地と目的地に設定された場合のエラーを表示する.
     */
    private void showRoutePointError() {
        Toast.makeText(getContext(), R.string.route_search_same_point_start_and_goal, Toast.LENGTH_SHORT).show();
    }
}
