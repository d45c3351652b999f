/*
 * Feeds a RecyclerView with route search summaries. Before results arrive it shows one status row
 * for loading, an error or no result. After that it shows one row per route, a same-direction link
 * row, an optional extra route with its own header, a transfer link and a footer spacer.
 * addDataList and changeState set mLoadingState and redraw the whole list. getItemCount,
 * getItemViewType, getResult and ViewHolder.set all work out row positions from the same list
 * size, link count and extra-route presence, so they must stay consistent. Row holders read the
 * adapter's fields directly and report clicks through the one listener given to setListener, which
 * may be null.
 */
package com.sysazo.local.bus.ui.fragment.route.result.summary;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.consts.route.RouteSectionMethod;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.route.result.RouteResultUtils;
import com.sysazo.local.bus.ui.fragment.route.result.TransportationIcon;
import com.sysazo.local.bus.ui.fragment.util.DisplayUtils;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.net.entity.route.RouteDirectionSearchCondition;
import com.sysazo.net.entity.route.RouteResultDetailData;
import com.sysazo.net.entity.route.RouteSectionData;
import com.sysazo.net.entity.route.RouteSummaryData;
import com.sysazo.net.entity.route.RouteTransportData;
import com.sysazo.util.DateUtils;
import com.sysazo.util.FileUtils;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

class RouteSearchResultSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids only need to be distinct.
     */
    private static final int VIEW_TYPE_RESULT = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    private static final int VIEW_TYPE_LINK = 3;
    private static final int VIEW_TYPE_FOOTER = 4;
    private static final int VIEW_TYPE_TRANSFER_LINK = 5;

    /**
     * Each extra row kind takes exactly one position, and getItemCount adds these counts to the
     * number of routes.
     */
    private static final int LINK_ITEM_COUNT = 1;
    private static final int TRANSFER_LINK_ITEM_COUNT = 1;
    private static final int PLUS_ONE_ROUTE_ITEM_COUNT = 1;
    private static final int FOOTER_ITEM_COUNT = 1;

    /**
     * Normal route results, replaced as a whole by addDataList; the list size is also the position
     * of the link row.
     */
    private List<RouteResultDetailData> mDetailDataList = new ArrayList<>();

    /**
     * Optional extra route shown after the link row; when it is non-null it also adds the transfer
     * link row.
     */
    private RouteResultDetailData mPlusOneRoute;
    /**
     * Handed to the link row and to onClickDirectCondition; it is stored even when there are no
     * results.
     */
    private RouteDirectionSearchCondition mRouteDirectionSearchCondition;

    /**
     * Starts as LOADING, so a new adapter shows one loading row before any data is added.
     */
    private RouteSearchResultState mLoadingState = RouteSearchResultState.LOADING;

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;

    // 一覧に描画する線名の最大文字数
    private static final int LINE_NAME_MAX_LENGTH = 4;

    /**
     * Callbacks for the clickable row kinds; every call site in this adapter checks that a
     * listener is set first.
     */
    interface OnItemClickListener {
        void onClickTransferLink();

        void onClickDirectTop();

        void onClickDirectCondition(RouteDirectionSearchCondition condition);

        /**
         * dataIndex counts the extra route right after the normal routes; listIndex is the adapter
         * position; view is the row root, which carries the transition name.
         */
        void onClick(RouteResultDetailData detailData, int dataIndex, int listIndex, View view);
    }

    /**
     * Adapter-level state; every state except SEARCH_COMPLETE and GONE shows just the single
     * status row, whose look LoadingViewHolder.setState picks.
     */
    enum RouteSearchResultState {
        /**
         * 読み込み中.
         */
        LOADING,
        /**
         * 検索完了.
         */
        SEARCH_COMPLETE,
        /**
         * コンテンツエラー.
         */
        CONTENTS_ERROR,
        /**
         * コネクションエラー.
         */
        CONNECTION_ERROR,
        /**
         * 結果のない状態.
         */
        NO_RESULT,
        /**
         * 非表示.
         */
        GONE;
    }

    RouteSearchResultSummaryAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 同方向条件のアイテム数を取得.
     *
     * @return 同方向条件のアイテム数
     */
    private int getDirectionConditionItemCount() {
        // The link row exists only when at least one normal route exists, so an extra route on its
        // own gives 0 here.
        if (mDetailDataList.size() > 0) {
            return LINK_ITEM_COUNT;
        }
        return 0;
    }

    /**
     * ルート結果情報の取得.
     *
     * @param position 一覧の位置
     * @return ルート結果情報
     */
    private RouteResultDetailData getResult(int position) {
        // Positions below the list size are normal routes, and the position right after the link
        // row is the extra route; any other position, such as the link, transfer link or footer
        // row, yields null.
        if (position < mDetailDataList.size()) {
            return mDetailDataList.get(position);
        } else if (position == mDetailDataList.size() + getDirectionConditionItemCount()) {
            // +1の結果を表示
            return mPlusOneRoute;
        }

        return null;
    }

    /**
     * 結果情報の追加.
     *
     * @param dataList                    リスト情報
     * @param plusOneRoute                +1情報
     * @param routeDirectionSearchCondition 同方向探索リスト情報
     */
    void addDataList(List<RouteResultDetailData> dataList, RouteResultDetailData plusOneRoute,
                     RouteDirectionSearchCondition routeDirectionSearchCondition) {
        mDetailDataList.clear();
        mPlusOneRoute = plusOneRoute;
        mRouteDirectionSearchCondition = routeDirectionSearchCondition;
        // The search counts as complete when there is a normal route or an extra route; with
        // neither, the state becomes NO_RESULT and the route list stays empty.
        if ((dataList != null && dataList.size() >= 1) || plusOneRoute != null) {
            mLoadingState = RouteSearchResultState.SEARCH_COMPLETE;
            if (dataList != null) {
                mDetailDataList.addAll(dataList);
            }
            // The loading row and any earlier rows are replaced, so the whole list is refreshed.
            notifyDataSetChanged();
        } else {
            // changeState also redraws the list, so the status row shows the no-result look.
            changeState(RouteSearchResultState.NO_RESULT);
        }
    }

    /**
     * Any state change redraws everything, because the row count and every view type depend on the
     * state.
     */
    public void changeState(RouteSearchResultState state) {
        mLoadingState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        switch (mLoadingState) {
            case SEARCH_COMPLETE:
                // Example: 3 routes plus an extra route give 3 + 1 link + 1 footer + 2 = 7 rows,
                // and 3 routes alone give 5.
                int count = mDetailDataList.size() + getDirectionConditionItemCount() +
                        FOOTER_ITEM_COUNT;
                if (mPlusOneRoute != null) {
                    // +1の結果分も考慮.
                    count += PLUS_ONE_ROUTE_ITEM_COUNT + TRANSFER_LINK_ITEM_COUNT;
                }
                return count;
            case GONE:
                return 0;
            case LOADING: // fall through
            default:
                // Loading, error and no-result states show a single status row.
                return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (mLoadingState) {
            case SEARCH_COMPLETE:
                // Position 0 skips the link test. With no normal routes the list size is 0, and
                // the extra route placed first must not be taken for the link row.
                if (position == 0) {
                    // 先頭はすべてリザルト表示
                } else if (position == mDetailDataList.size()) {
                    // ルート結果リストの最後は同方向のリンク
                    return VIEW_TYPE_LINK;
                }
                // Example with 3 routes and an extra route (7 rows): positions 0–2 are results, 3
                // the link, 4 the extra route, 5 the transfer link and 6 the footer.
                if (position == getItemCount() - 1) {
                    // フッタースペース
                    return VIEW_TYPE_FOOTER;
                }
                // Without an extra route, count - 2 equals the list size, which the link test has
                // already returned, so this matches only when an extra route exists.
                if (position == getItemCount() - 2) {
                    // 乗換案内へのリンク
                    return VIEW_TYPE_TRANSFER_LINK;
                }
                return VIEW_TYPE_RESULT;
            default:
                // Every state other than SEARCH_COMPLETE uses the status row type.
                return VIEW_TYPE_LOADING;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and transfer link rows get no data for their position, so they fall to the
        // default branch.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_RESULT:
                // getResult supplies the normal route or the extra route for this position.
                ViewHolder.class.cast(holder).set(getResult(position), position);
                break;
            case VIEW_TYPE_LOADING:
                LoadingViewHolder.class.cast(holder).setState(mLoadingState);
                break;
            case VIEW_TYPE_LINK:
                RouteSearchResultSummaryLinkViewHolder.class.cast(holder).set(mDetailDataList,
                        mRouteDirectionSearchCondition);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_RESULT:
                // Inflated against the parent but not attached, so the row gets its layout params
                // from the RecyclerView.
                View resultLayout = mLayoutInflater.inflate(R.layout.route_search_result_summary_list_item, parent, false);
                return new ViewHolder(resultLayout);
            case VIEW_TYPE_LOADING:
                View loadingLayout = mLayoutInflater.inflate(R.layout.route_search_result_loading_item, parent, false);
                return new LoadingViewHolder(loadingLayout);
            case VIEW_TYPE_LINK:
                return RouteSearchResultSummaryLinkViewHolder.create(parent,
                        new RouteSearchResultSummaryLinkViewHolder.RouteSearchResultSummaryLinkListener() {
                            @Override
                            public void onClickDirectCondition(RouteDirectionSearchCondition condition) {
                                if (mListener != null) {
                                    // Forwards the adapter's stored condition rather than the
                                    // argument it receives.
                                    mListener.onClickDirectCondition(mRouteDirectionSearchCondition);
                                }
                            }

                            @Override
                            public void onClickDirectTop() {
                                if (mListener != null) {
                                    mListener.onClickDirectTop();
                                }
                            }
                        });
            case VIEW_TYPE_FOOTER:
                // The footer is a blank full-width frame whose height comes from the
                // ad_banner_layout_height dimension, which keeps that much empty space at the end
                // of the list.
                Context context = parent.getContext();
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) parent.getResources().getDimension(R.dimen.ad_banner_layout_height)));
                return new RecyclerView.ViewHolder(frameLayout) {
                };
            case VIEW_TYPE_TRANSFER_LINK:
                View transferLink = mLayoutInflater.inflate(R.layout.row_word_search_transfer_link, parent, false);
                // The cast holds because inflating against the RecyclerView gives RecyclerView
                // layout params, which are margin params; the top margin of 8 is in raw pixels.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) transferLink.getLayoutParams();
                params.setMargins(params.leftMargin, 8, params.rightMargin, params.bottomMargin);
                transferLink.setLayoutParams(params);
                return new TransferLinkViewHolder(transferLink);
            default:
                break;
        }
        // Unknown view types get a holder with a blank view, so this method never returns null.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * ルート結果ViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * ルート結果画面リストのデータindex
         */
        private int mDataIndex;
        /**
         * ルート結果画面リストのindex
         */
        private int mListIndex;
        private final View mHeader;
        private final TextView mStartTime;
        private final TextView mGoalTime;
        private final TextView mTotalTime;
        private final TextView mWalkTime;
        private final TextView mTransitCount;
        private final TextView mFare;
        private final LinearLayout methodArea;
        /**
         * Route shown by this row, kept for the click callback; it is null when the position has
         * no route.
         */
        private RouteResultDetailData mDetailData;
        private final View mRoot;

        public ViewHolder(View view) {
            super(view);
            // The whole row is clickable, and its clicks go to onClick below.
            view.setOnClickListener(this);
            mRoot = view;
            mHeader = view.findViewById(R.id.plus_one_route_header);
            mStartTime = view.findViewById(R.id.route_result_summary_time_start);
            mGoalTime = view.findViewById(R.id.route_result_summary_time_goal);
            mTotalTime = view.findViewById(R.id.route_result_summary_total_time);
            mWalkTime = view.findViewById(R.id.route_result_summary_walk_time);
            mTransitCount = view.findViewById(R.id.route_result_summary_transit_count);
            mFare = view.findViewById(R.id.route_result_summary_transit_fare);
            methodArea = view.findViewById(R.id.route_result_summary_method_area);
        }

        /**
         * 移動手段の画像追加.
         *
         * @param context 表示するContext
         * @param icon 移動手段
         */
        private void addImage(Context context, TransportationIcon icon) {
            // Each icon is appended after the views already in the method area, so the order of
            // calls sets the left-to-right sequence.
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(icon.getResId());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            methodArea.addView(imageView);
        }

        /**
         * 矢印のテキストを追加.
         *
         * @param context 表示するContext
         * @param builder 矢印テキストのビルダー
         * @param isEnd 最後の文字かどうか
         */
        private void addText(Context context, StringBuilder builder, boolean isEnd) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setTextColor(FileUtils.getAppColor(context, R.color.text_color_dark));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The separator goes on the same label, so every step except the final ones reads as
            // its text followed by " > ".
            if (!isEnd) {
                builder.append(" > ");
            }
            textView.setText(builder.toString());
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            methodArea.addView(textView);
        }

        /**
         * 交通機関のレイアウト生成.
         *
         * @param context 表示するcontext
         * @param data 交通機関データ
         * @param icon 交通機関のアイコン
         * @param isEnd 最後かどうか
         */
        private void createTransportLayout(Context context, RouteTransportData data,
                                           TransportationIcon icon, boolean isEnd) {
            addImage(context, icon);

            StringBuilder builder = new StringBuilder();
            String lineName = data.getShortLineName();
            // Names longer than 4 characters are cut to their first 4 and passed through the
            // common_ellipse format string; for example, a 6-character name keeps 4.
            if (LINE_NAME_MAX_LENGTH < lineName.length()) {
                builder.append(context.getString(R.string.common_ellipse, lineName.substring(0, LINE_NAME_MAX_LENGTH)));
            } else {
                builder.append(lineName);
            }
            addText(context, builder, isEnd);
        }

        View getSharedElementTargetView() {
            return mRoot;
        }

        @Override
        public void onClick(View view) {
            if (mListener == null) {
                return;
            }
            // Sends the data and indices from the last set call; the data may be null.
            mListener.onClick(mDetailData, mDataIndex, mListIndex, mRoot);
        }

        /**
         * ルート結果データの設定.
         *
         * @param detailData ルート結果データ
         * @param listIndex 一覧のindex
         */
        void set(RouteResultDetailData detailData, int listIndex) {
            Context context = itemView.getContext();
            mListIndex = listIndex;
            // A position at or past the list size can only be the extra route, and subtracting the
            // link row gives its data index. For example, with 3 routes the extra route sits at
            // list index 4 and gets data index 3; with no routes it is 0 and 0.
            if (mDetailDataList.size() <= listIndex) {
                // +1ルートの場合
                mDataIndex = listIndex - getDirectionConditionItemCount();
            } else {
                mDataIndex = listIndex;
            }

            // The transition name includes the list index, so each row's name is distinct within
            // the list.
            ViewCompat.setTransitionName(mRoot, context.getString(R.string.transition_route_result_detail, mListIndex));
            // The extra-route header shows only on the row right after the link row.
            mHeader.setVisibility(
                    mListIndex == mDetailDataList.size() + getDirectionConditionItemCount() ?
                            View.VISIBLE : View.GONE);

            mDetailData = detailData;
            // Views from a recycled row are removed before the null check, so a row without a
            // route keeps no old method icons.
            methodArea.removeAllViews();
            if (detailData == null) {
                return;
            }

            RouteSummaryData summaryData = detailData.getSummary();

            String startTime = DateUtils.toTimeStringFromIso8601(summaryData.getDepartureTime());
            String goalTime = DateUtils.toTimeStringFromIso8601(summaryData.getArrivalTime());

            mStartTime.setText(startTime);
            mGoalTime.setText(goalTime);
            mTotalTime.setText(DisplayUtils.createTimeString(context, summaryData.getTime()));
            mTransitCount.setText(
                    context.getString(R.string.route_search_summary_transit_count,
                            summaryData.getTransitCount()));

            String fareText = RouteResultUtils.getDisplayFare(context, summaryData);
            mFare.setText(fareText);

            List<RouteSectionData> sections = detailData.getSections();
            int sectionCount = sections.size();
            int walkTotalTime = 0;
            for (int i = 0; i < sectionCount; i++) {
                final RouteSectionData data = sections.get(i);
                final RouteSectionMethod method = data.getCurrentMethod();
                // Sections with no method or no move data add nothing to the row and are not
                // counted as walking.
                if (method == null || data.getMove() == null) {
                    continue;
                }

                // The last two sections get no " > " separator; for example, with 4 sections,
                // indices 2 and 3 end without one.
                final boolean isLastTwoItem = i >= sectionCount - 2;
                switch (method) {
                    // All bus kinds share the bus icon.
                    case BUS:
                    case LOCAL_BUS:
                    case SHUTTLE_BUS:
                    case HIGHWAY_BUS:
                        createTransportLayout(context, data.getMove().getTransport(),
                                TransportationIcon.BUS, isLastTwoItem);
                        break;

                    case WALK:
                        int time = data.getMove().getTime();
                        String dispTime = context.getString(R.string.route_search_summary_total_time, time);

                        if (time > 0) {
                            addImage(context, TransportationIcon.WALK);
                            // Only walks that showed an icon add to the total; for example, walks
                            // of 5, 0 and 3 give 8.
                            walkTotalTime += time;
                            addText(context, new StringBuilder().append(dispTime), isLastTwoItem);
                        } else {
                            // 1分未満の場合
                            // 不要なので追加しない
                        }
                        break;

                    case TRAIN:
                        createTransportLayout(context, data.getMove().getTransport(),
                                TransportationIcon.TRAIN, isLastTwoItem);
                        break;

                    case FERRY:
                        createTransportLayout(context, data.getMove().getTransport(),
                                TransportationIcon.FERRY, isLastTwoItem);
                        break;

                    case AIRPLANE:
                        createTransportLayout(context, data.getMove().getTransport(),
                                TransportationIcon.AIRPLANE, isLastTwoItem);
                        break;

                    default:
                        break;
                }
            }

            // The total is formatted with the same time string as a single walk, then wrapped in
            // the walk-total label.
            if (walkTotalTime > 0) {
                String walkRowTime =
                        context.getString(R.string.route_search_summary_total_time, walkTotalTime);
                mWalkTime.setText(
                        context.getString(
                                R.string.route_search_summary_walk_total_time, walkRowTime));
                mWalkTime.setVisibility(View.VISIBLE);
            } else {
                // 不要なので非表示
                mWalkTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 同方向リンク条件ViewHolder.
     */
    public class DirectConditionViewHolder extends RecyclerView.ViewHolder {

        DirectConditionViewHolder(View view) {
            super(view);
            // Clicking this row reports the adapter's stored search condition, not data of its
            // own.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClickDirectCondition(mRouteDirectionSearchCondition);
                    }
                }
            });
        }
    }

    /**
     * 同方向リンクforTopViewHolder.
     */
    public class DirectTopViewHolder extends RecyclerView.ViewHolder {
        DirectTopViewHolder(View view) {
            super(view);
            // Clicking this row reports onClickDirectTop.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClickDirectTop();
                    }
                }
            });
        }
    }

    /**
     * 読み込み中ViewHolder.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.loading_layout)
        LoadingLayout loadingLayout;

        LoadingViewHolder(View view) {
            super(view);
            // Binding has to come first, because loadingLayout is set only by this call.
            ButterKnife.bind(this, view);
            // The contents-error message is fixed to the same-start-and-goal text once, when the
            // holder is created.
            loadingLayout.setContentsErrorText(
                    view.getResources().getString(R.string.route_search_same_point_start_and_goal), "");
        }

        /**
         * SEARCH_COMPLETE hides the layout; CONNECTION_ERROR and any state not listed, such as
         * GONE, show the connection error.
         */
        void setState(RouteSearchResultState state) {
            LoadingLayout.State loadingState;
            switch (state) {
                case SEARCH_COMPLETE:
                    loadingState = LoadingLayout.State.GONE;
                    break;
                case LOADING:
                    loadingState = LoadingLayout.State.LOADING;
                    break;
                case NO_RESULT:
                    loadingState = LoadingLayout.State.NO_RESULT;
                    break;
                case CONTENTS_ERROR:
                    loadingState = LoadingLayout.State.CONTENTS_ERROR;
                    break;
                case CONNECTION_ERROR:
                default:
                    loadingState = LoadingLayout.State.CONNECTION_ERROR;
                    break;
            }
            loadingLayout.changeState(loadingState);
        }
    }

    /**
     * 乗換案内へのリンクViewHolder.
     */
    public class TransferLinkViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TransferLinkViewHolder(View view) {
            super(view);
            // 外部ブラウザでのリンク表示が許可されている場合のみ表示する
            view.setVisibility(SmartpassLinks.INSTANCE.isExternalBrowserAllowed() ? View.VISIBLE : View.GONE);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The click reaches the listener only if one is set.
            if (mListener != null) {
                mListener.onClickTransferLink();
            }
        }
    }
}
