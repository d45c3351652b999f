/*
 * Feeds a RecyclerView with the rows of a route result's detail page: the section items given to
 * addItems, followed by one footer row that is not stored in the list. Each item's type selects a
 * layout and view holder in onCreateViewHolder. Clicks in those holders come back to this adapter,
 * which finds neighbouring items by position and passes the resulting stops, dates and URLs to the
 * OnItemClickListener set with setListener. Tapping a move section's stop count expands or
 * collapses its stops by inserting or removing child items right after that move item. While the
 * stops are shown they live in the child items; while hidden they live in the move item.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.route.RouteSectionMethod;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.ISectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.MoveSectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.SectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.StationListSectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder.FooterViewHolder;
import com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder.GoalViewHolder;
import com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder.HighwayCautionViewHolder;
import com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder.InformationViewHolder;
import com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder.MoveChildViewHolder;
import com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder.MoveViewHolder;
import com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder.NodeViewHolder;
import com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder.StartViewHolder;
import com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder.ThroughViewHolder;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.route.RouteMailData;
import com.sysazo.net.entity.route.RouteNodeInfoData;
import com.sysazo.net.entity.route.RouteResultDetailData;
import com.sysazo.net.entity.route.RouteSectionData;
import com.sysazo.net.entity.route.RouteTransportData;
import com.sysazo.net.entity.route.StopNode;
import com.sysazo.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter positions 0 to size-1 map to mSectionItemList entries, and position size is the footer.
 */
class DetailPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Has two roles: the number of extra rows added after the list (the footer), and the offset
     * from a move item to the item just above or below it.
     */
    private static final int ITEM_EXTEND_COUNT = 1;

    /**
     * Callbacks to the hosting screen. Each click handler in this adapter ends by calling one of
     * these, and showStops asks isEnableExpandableBusStops before every expansion.
     */
    interface OnItemClickListener {
        /**
         * Returning false makes showStops do nothing, so a stop count tap can still collapse a
         * section but can never expand one.
         */
        boolean isEnableExpandableBusStops();

        void onClickImage();

        void onClickNfc();

        void onClickShare();

        void onClickTaxi();

        void onClickTotalNavi();

        /**
         * Receives the tapped stop, the stop from the node item two rows below, the move section's
         * link list, and either the tapped date or the section's own departure time.
         */
        void onClickTimetable(BusStopData from, BusStopData to, List<RailRoadData> roadDataList, Date selectDate);

        /**
         * from is the item just above the move item, and to is the first SectionItem found from
         * the move item downward, or null. The two dates come from the section's departure and
         * arrival times.
         */
        void onClickBusStopList(BusStopData from, BusStopData to, RailRoadData roadData, String operationId, String lineName,
                                Date departureDate, Date destinationDate, boolean isBus);

        void onHighwayBusReserve(String url);

        void onClickMap(int moveIndex, boolean isFreewayDown);

        void onClickSpot(CoordinateData coordinateData);

        void onClickBusPhoto(BusStopData stopData, RouteTransportData transportData);

        void onClickBusInformation(String url);

        void showDigitalTicket(String digitalTicketUrl);

        void showWebView(String url);
    }

    /**
     * Values returned by ISectionItem.getType and used as RecyclerView view types.
     * onCreateViewHolder switches on them, and any other value gets an empty placeholder row.
     */
    static final int ITEM_START = 1;
    static final int ITEM_MOVE = 2;
    /**
     * Child rows are created only inside this adapter, by showStops.
     */
    private static final int ITEM_MOVE_CHILD = 3;
    static final int ITEM_NODE = 4;
    static final int ITEM_GOAL = 5;
    private static final int ITEM_INFORMATION = 6;
    static final int ITEM_HIGHWAY_CAUTION = 7;
    /**
     * Never stored in the list; getItemViewType returns it only for the last adapter position.
     */
    private static final int ITEM_FOOTER = 8;
    static final int ITEM_THROUGH = 9;
    static final int ITEM_START_WITH_GATEWAY = 10;
    static final int ITEM_NODE_WITH_GATEWAY_START = 11;
    static final int ITEM_NODE_WITH_GATEWAY_END = 12;


    /**
     * Passed to GoalViewHolder and FooterViewHolder on bind.
     */
    private RouteResultDetailData mDetailData;
    /**
     * Stays null until addItems is called; only the footer reads it.
     */
    private RouteMailData mMailData;

    private final LayoutInflater mInflater;

    /**
     * Holds the same list object passed to addItems. showStops and hideStops insert and remove
     * child rows in it directly, so the caller's list changes too.
     */
    private List<ISectionItem> mSectionItemList = new ArrayList<>();
    private OnItemClickListener mListener;

    /**
     * Handed to each FooterViewHolder when it is created.
     */
    private int mFooterHeight;

    /**
     * The item list starts empty, so getItemCount returns 0 until addItems supplies items.
     */
    DetailPageAdapter(Context context, RouteResultDetailData detailData, int footerHeight) {
        mInflater = LayoutInflater.from(context);
        mDetailData = detailData;
        mFooterHeight = footerHeight;
    }

    /**
     * Replaces the mail data and the whole item list but does not notify the RecyclerView itself.
     */
    void addItems(RouteMailData mailData, List<ISectionItem> sectionItemList) {
        mMailData = mailData;
        mSectionItemList = sectionItemList;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so the footer appears only when there is at least one
        // item. Otherwise the count is the list size plus one; for example, 6 items give 7 rows.
        if (mSectionItemList.size() <= 0) {
            return 0;
        }
        return mSectionItemList.size() + ITEM_EXTEND_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position lies past the end of mSectionItemList, so it has to be handled here
        // before the list lookup.
        if (position == getItemCount() - 1) {
            return ITEM_FOOTER;
        }
        return mSectionItemList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class, so the gateway layouts reuse the Start and Node branches.
        // The placeholder holder from onCreateViewHolder matches no branch and stays unbound.
        final Context context = holder.itemView.getContext();

        if (holder instanceof StartViewHolder) {
            StartViewHolder.class.cast(holder).set(context, mSectionItemList.get(position));
        } else if (holder instanceof MoveViewHolder) {
            // The move holder also gets a section number from getSectionIndex, which rescans the
            // list from the top on every bind.
            MoveViewHolder.class.cast(holder).set(context, mSectionItemList.get(position), getSectionIndex(position));
        } else if (holder instanceof MoveChildViewHolder) {
            MoveChildViewHolder.class.cast(holder).set(context, mSectionItemList.get(position));
        } else if (holder instanceof NodeViewHolder) {
            NodeViewHolder.class.cast(holder).set(context, mSectionItemList.get(position));
        } else if (holder instanceof GoalViewHolder) {
            GoalViewHolder.class.cast(holder).set(context, mSectionItemList.get(position), mDetailData);
        } else if (holder instanceof HighwayCautionViewHolder) {
            HighwayCautionViewHolder.class.cast(holder).set(mSectionItemList.get(position));
        } else if (holder instanceof InformationViewHolder) {
            InformationViewHolder.class.cast(holder).set(context, mSectionItemList.get(position));
        } else if (holder instanceof FooterViewHolder) {
            // The footer position has no list entry, so it is bound from the adapter's own data
            // instead of mSectionItemList.
            FooterViewHolder.class.cast(holder).set(mDetailData, mMailData);
        } else if (holder instanceof ThroughViewHolder) {
            ThroughViewHolder.class.cast(holder).set(mSectionItemList.get(position).getRouteSectionData());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_START: {
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_start, parent, false);
                StartViewHolder startViewHolder = new StartViewHolder(itemView);
                startViewHolder.setItemClickListener(new StartViewHolder.OnItemClickListener() {
                    @Override
                    public void onClickSpot(CoordinateData coordinateData) {
                        mListener.onClickSpot(coordinateData);
                    }

                    @Override
                    public void onClickTimetable(BusStopData from, Date selectDate) {
                        // A start row passes position 0, so onClickTimetable reads the move item
                        // at index 1 and the destination node at index 2. This assumes the start
                        // item is the first entry in the list.
                        DetailPageAdapter.this.onClickTimetable(from, 0, selectDate);
                    }
                });
                return startViewHolder;
            }
            case ITEM_MOVE: {
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_move, parent, false);
                MoveViewHolder moveViewHolder = new MoveViewHolder(itemView);
                moveViewHolder.setItemClickListener(new MoveViewHolder.OnItemClickListener() {
                    @Override
                    public void onClickStopCount(RouteSectionData sectionData, List<StopNode> stationList) {
                        // Toggles the section. If the row after the move item is already a child
                        // row, the stops are folded back; otherwise the given stations are
                        // inserted as child rows.
                        if (isExpanded(sectionData)) {
                            hideStops(sectionData);
                        } else {
                            showStops(sectionData, stationList);
                        }
                    }

                    @Override
                    public void onClickBusPhoto(RouteSectionData sectionData) {
                        // Finds the move item again by its departure and arrival times, because
                        // its position may have shifted since the holder was bound.
                        int position = getMoveSectionPos(sectionData);
                        if (position < 0 || mSectionItemList.size() < position) {
                            return;
                        }
                        BusStopData stopData = null;
                        // Walks upward from the move item to the nearest SectionItem that has node
                        // info, which gives the stop the ride departs from. If no such item exists
                        // down to index 0, the tap is ignored.
                        while (position >= 0 && stopData == null) {
                            ISectionItem sectionData2 = mSectionItemList.get(position);
                            if (sectionData2 instanceof SectionItem &&
                                    sectionData2.getRouteSectionData() != null &&
                                    sectionData2.getRouteSectionData().getNodeInfo() != null) {
                                RouteNodeInfoData infoData = sectionData2.getRouteSectionData().getNodeInfo();
                                stopData = new BusStopData(infoData.getNodeId(), infoData.getName(), infoData.getCoord());
                            } else {
                                position--;
                            }
                        }
                        if (stopData == null) {
                            return;
                        }
                        // The stop found above and the tapped section's transport are passed to
                        // the host.
                        mListener.onClickBusPhoto(stopData, sectionData.getMove().getTransport());
                    }

                    @Override
                    public void onClickBusInformation(String url) {
                        mListener.onClickBusInformation(url);
                    }

                    @Override
                    public void onClickBusStopList(RouteSectionData sectionData, RailRoadData railRoadData, String operationId, String lineName) {
                        int position = getMoveSectionPos(sectionData);
                        if (position == -1) {
                            return;
                        }
                        BusStopData from = null;
                        // 開始地点の取得
                        RouteNodeInfoData fromInfoData = ((SectionItem) mSectionItemList.get(position - ITEM_EXTEND_COUNT)).getRouteSectionData().getNodeInfo();
                        from = new BusStopData(fromInfoData.getNodeId(), fromInfoData.getName(), fromInfoData.getCoord());
                        // 終わり地点の計算
                        int goal_position = position;
                        // Scans from the move item itself downward and stops at the first
                        // SectionItem; rows that are not SectionItem are skipped.
                        for (int index = position; index < mSectionItemList.size(); index++) {
                            if (mSectionItemList.get(index) instanceof SectionItem) {
                                goal_position = index;
                                break;
                            }
                        }
                        // 終わり地点の取得
                        BusStopData to = null;
                        // If the first SectionItem found is at the move position itself, or none
                        // is found, to stays null and the host receives a null destination.
                        if (goal_position != position) {
                            RouteNodeInfoData toInfoData = ((SectionItem) mSectionItemList.get(goal_position)).getRouteSectionData().getNodeInfo();
                            to = new BusStopData(toInfoData.getNodeId(), toInfoData.getName(), toInfoData.getCoord());
                        }
                        // Turns the section's departure and arrival strings into Date values by
                        // formatting them and parsing them back through DateUtils' compact
                        // date-time form.
                        Date selectDate = DateUtils.parseCompactDateTime(DateUtils.toCompactDateTime(sectionData.getDepartureTime()));
                        Date destinationDate = DateUtils.parseCompactDateTime(DateUtils.toCompactDateTime(sectionData.getArrivalTime()));
                        // A section with no current method is treated as not a bus.
                        boolean isBus = sectionData.getCurrentMethod() != null && sectionData.getCurrentMethod().isBus();

                        mListener.onClickBusStopList(from, to, railRoadData, operationId, lineName, selectDate, destinationDate, isBus);
                    }

                    @Override
                    public void onClickHighwayBusReserve(String url) {
                        mListener.onHighwayBusReserve(url);
                    }

                    @Override
                    public void onClickMap(int position, boolean isFreewayDown) {
                        mListener.onClickMap(position, isFreewayDown);
                    }

                    @Override
                    public void onClickDigitalTicket(String digitalTicketUrl) {
                        mListener.showDigitalTicket(digitalTicketUrl);
                    }
                });
                return moveViewHolder;
            }
            case ITEM_MOVE_CHILD: {
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_move_child, parent, false);
                // Child rows are built as an anonymous subclass. Clicking any child collapses the
                // whole stop list of the section that child belongs to.
                return new MoveChildViewHolder(itemView) {
                    @Override
                    protected void onClick(StationListSectionItem item) {
                        hideStops(item.getSectionData());
                    }
                };
            }
            case ITEM_NODE: {
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_node, parent, false);
                NodeViewHolder nodeViewHolder = new NodeViewHolder(itemView);
                nodeViewHolder.setItemClickListener(new NodeViewHolder.OnItemClickListener() {
                    @Override
                    public void onClickSpot(CoordinateData coordinateData) {
                        mListener.onClickSpot(coordinateData);
                    }

                    @Override
                    public void onClickTimetable(RouteSectionData sectionData, BusStopData from, Date selectDate) {
                        // Finds the node again by next method, departure time and node id, so the
                        // position passed on is the node's current index even after child rows
                        // have shifted the list.
                        int position = getNodeSectionPos(sectionData);
                        if (position == -1) {
                            return;
                        }
                        DetailPageAdapter.this.onClickTimetable(from, position, selectDate);
                    }
                });
                return nodeViewHolder;
            }
            case ITEM_GOAL: {
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_goal, parent, false);
                GoalViewHolder goalViewHolder = new GoalViewHolder(itemView);
                goalViewHolder.setItemClickListener(new GoalViewHolder.OnItemClickListener() {
                    @Override
                    public void onClickSpot(CoordinateData coordinateData) {
                        mListener.onClickSpot(coordinateData);
                    }
                });
                return goalViewHolder;
            }
            case ITEM_INFORMATION: {
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_information, parent, false);
                return new InformationViewHolder(itemView);
            }
            case ITEM_HIGHWAY_CAUTION: {
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_highway_caution, parent, false);
                HighwayCautionViewHolder highwayCautionViewHolder = new HighwayCautionViewHolder(itemView);
                highwayCautionViewHolder.setOnItemClickListener(new HighwayCautionViewHolder.OnItemClickListener() {
                    @Override
                    public void showWebView(String url) {
                        mListener.showWebView(url);
                    }
                });
                return highwayCautionViewHolder;
            }
            case ITEM_FOOTER: {
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_footer, parent, false);
                // The footer holder receives the height given to the constructor.
                FooterViewHolder footerViewHolder = new FooterViewHolder(itemView, mFooterHeight);
                footerViewHolder.setItemClickListener(new FooterViewHolder.OnItemClickListener() {
                    @Override
                    public void onClickImage() {
                        mListener.onClickImage();
                    }

                    @Override
                    public void onClickShare() {
                        mListener.onClickShare();
                    }

                    @Override
                    public void onClickNfc() {
                        mListener.onClickNfc();
                    }

                    @Override
                    public void onClickTotalNavi() {
                        mListener.onClickTotalNavi();
                    }

                    @Override
                    public void onClickTaxi() {
                        mListener.onClickTaxi();
                    }
                });
                return footerViewHolder;
            }
            case ITEM_THROUGH: {
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_through, parent, false);
                return new ThroughViewHolder(itemView);
            }
            case ITEM_START_WITH_GATEWAY: {
                // Uses the same holder and wiring as ITEM_START with a different layout. The
                // timetable again assumes the start item is at index 0.
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_start_with_gateway, parent, false);
                StartViewHolder startViewHolder = new StartViewHolder(itemView);
                startViewHolder.setItemClickListener(new StartViewHolder.OnItemClickListener() {
                    @Override
                    public void onClickSpot(CoordinateData coordinateData) {
                        mListener.onClickSpot(coordinateData);
                    }

                    @Override
                    public void onClickTimetable(BusStopData from, Date selectDate) {
                        DetailPageAdapter.this.onClickTimetable(from, 0, selectDate);
                    }
                });
                return startViewHolder;
            }
            case ITEM_NODE_WITH_GATEWAY_START: {
                // Uses the same wiring as ITEM_NODE with the gateway-start layout.
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_node_with_gateway_start, parent, false);
                NodeViewHolder nodeViewHolder = new NodeViewHolder(itemView);
                nodeViewHolder.setItemClickListener(new NodeViewHolder.OnItemClickListener() {
                    @Override
                    public void onClickSpot(CoordinateData coordinateData) {
                        mListener.onClickSpot(coordinateData);
                    }

                    @Override
                    public void onClickTimetable(RouteSectionData sectionData, BusStopData from, Date selectDate) {
                        int position = getNodeSectionPos(sectionData);
                        if (position == -1) {
                            return;
                        }
                        DetailPageAdapter.this.onClickTimetable(from, position, selectDate);
                    }
                });
                return nodeViewHolder;
            }
            case ITEM_NODE_WITH_GATEWAY_END: {
                // Uses the same wiring as ITEM_NODE with the gateway-end layout.
                View itemView = mInflater.inflate(R.layout.route_search_result_detail_node_with_gateway_end, parent, false);
                NodeViewHolder nodeViewHolder = new NodeViewHolder(itemView);
                nodeViewHolder.setItemClickListener(new NodeViewHolder.OnItemClickListener() {
                    @Override
                    public void onClickSpot(CoordinateData coordinateData) {
                        mListener.onClickSpot(coordinateData);
                    }

                    @Override
                    public void onClickTimetable(RouteSectionData sectionData, BusStopData from, Date selectDate) {
                        int position = getNodeSectionPos(sectionData);
                        if (position == -1) {
                            return;
                        }
                        DetailPageAdapter.this.onClickTimetable(from, position, selectDate);
                    }
                });
                return nodeViewHolder;
            }
            default:
                break;
        }
        // Unknown view types get a blank View so the RecyclerView still receives a holder;
        // onBindViewHolder leaves it untouched.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    /**
     * Must be called before any click or stop count tap arrives, because the handlers above call
     * mListener without a null check.
     */
    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 指定したアイテムのインデックスを取得します。
     *
     * @param sectionData 対象の情報
     * @return アイテムのインデックス
     */
    private int getNodeSectionPos(RouteSectionData sectionData) {
        int count = mSectionItemList.size();
        for (int index = 0; index < count; index++) {
            ISectionItem item = mSectionItemList.get(index);
            // Only SectionItem rows of the three node types are compared; start, move, child and
            // all other rows are skipped.
            if (!(item instanceof SectionItem) || (
                    item.getType() != ITEM_NODE
                            && item.getType() != ITEM_NODE_WITH_GATEWAY_END
                            && item.getType() != ITEM_NODE_WITH_GATEWAY_START)) {
                continue;
            }
            String itemDepartureTime = item.getRouteSectionData().getDepartureTime();
            RouteSectionMethod itemNextMethod = item.getRouteSectionData().getNextMethod();
            // getNodeInfo is dereferenced directly, so every node item and the given section are
            // expected to carry node info.
            String itemNodeId = item.getRouteSectionData().getNodeInfo().getNodeId();
            String departureTime = sectionData.getDepartureTime();
            RouteSectionMethod nextMethod = sectionData.getNextMethod();
            String nodeId = sectionData.getNodeInfo().getNodeId();
            // A match needs both next methods to be non-null and equal, plus equal departure times
            // and node ids; TextUtils.equals treats two null strings as equal. The first match
            // wins, so of two identical nodes the upper one is returned.
            if (itemNextMethod == null || nextMethod == null || !itemNextMethod.equals(nextMethod) || !TextUtils.equals(itemDepartureTime, departureTime)
                    || !TextUtils.equals(itemNodeId, nodeId)) {
                continue;
            }
            return index;
        }
        return -1;
    }

    /**
     * 指定したアイテムが展開済みかどうかを取得します。
     *
     * @param sectionData 対象の情報
     * @return 展開済みの場合はtrue、未展開の場合はfalse
     */
    private boolean isExpanded(RouteSectionData sectionData) {
        int position = getMoveSectionPos(sectionData);
        if (position == -1) {
            return false;
        }
        // The section counts as expanded when the row right after the move item is a child row.
        // This reads position + 1, so the move item must not be the last list entry.
        ISectionItem item = mSectionItemList.get(position + ITEM_EXTEND_COUNT);
        return item.getType() == ITEM_MOVE_CHILD;
    }

    /**
     * 指定した区間に一致する移動アイテムのインデックスを取得します。
     *
     * @param sectionData 検索対象の情報
     * @return インデックスの値。対象が存在しない場合は-1
     */
    private int getMoveSectionPos(RouteSectionData sectionData) {
        return getMoveSectionPos(sectionData, -1);
    }

    /**
     * 指定した区間に一致する移動アイテムのインデックスを取得します。
     *
     * @param sectionData 検索対象の情報
     * @param startIndex  開始インデックス（このインデックスの次から検索）
     * @return インデックスの値。対象が存在しない場合は-1
     */
    private int getMoveSectionPos(RouteSectionData sectionData, int startIndex) {
        int count = mSectionItemList.size();
        // Increments first, so the search begins after startIndex; the default of -1 starts the
        // search at index 0.
        startIndex++;
        while (startIndex < count) {
            ISectionItem data = mSectionItemList.get(startIndex);
            // Only MoveSectionItem rows are compared, by their departure and arrival time strings,
            // and the first match is returned. Null times on both sides count as equal.
            if (data instanceof MoveSectionItem) {
                String startDepartureTime = data.getRouteSectionData().getDepartureTime();
                String startArrivalTime = data.getRouteSectionData().getArrivalTime();
                String targetDepartureTime = sectionData.getDepartureTime();
                String targetArrivalTime = sectionData.getArrivalTime();
                if (TextUtils.equals(startDepartureTime, targetDepartureTime) && TextUtils.equals(startArrivalTime, targetArrivalTime)) {
                    return startIndex;
                }
            }
            startIndex++;
        }
        return -1;
    }

    /**
     * 指定位置までに含まれる移動区間の番号を取得します。
     * 直通の直後の移動は同じ区間として数えます。
     *
     * @param position adapterのposition値
     * @return 移動区間の番号（0以上）
     */
    private int getSectionIndex(int position) {
        // Starts at -1 so that the first move counted becomes section 0.
        int sectionIndex = -1;
        int prevItemViewType = Integer.MIN_VALUE;
        for (int index = 0; index <= position; index++) {
            ISectionItem item = mSectionItemList.get(index);
            if (item.getType() == ITEM_MOVE) {
                // A move directly after a through row continues the same section. For example,
                // with types START, MOVE, NODE, MOVE, THROUGH, MOVE and position 5, the moves at 1
                // and 3 give 0 and 1. The move at 5 follows THROUGH, so the result stays 1.
                if (prevItemViewType != ITEM_THROUGH) {
                    sectionIndex++;
                }
            }
            // Child rows and all other types still update prevItemViewType, so only a THROUGH row
            // directly before a move merges the two sections.
            prevItemViewType = item.getType();
        }
        // Returns 0 instead of -1 when no move lies at or before position.
        return Math.max(0, sectionIndex);
    }

    /**
     * 子アイテムを展開します。
     *
     * @param sectionData 対象の情報
     * @param stationList 駅のリスト
     */
    private void showStops(RouteSectionData sectionData, List<StopNode> stationList) {
        int position = getMoveSectionPos(sectionData);
        if (position == -1) {
            return;
        }
        // An empty station list, or a veto from the host, leaves the list and the move item
        // untouched.
        if (stationList.size() <= 0) {
            return;
        }
        if (!mListener.isEnableExpandableBusStops()) {
            return;
        }

        // insertPosition is advanced before each insert, so stops land at position+1, position+2
        // and so on, in their original order. The last stop is flagged as the final child.
        int insertPosition = position;
        // バス停一覧の表示
        for (int i = 0; i < stationList.size(); i++) {
            StopNode node = stationList.get(i);
            StationListSectionItem item = new StationListSectionItem(ITEM_MOVE_CHILD, sectionData, node, i == stationList.size() - 1);
            mSectionItemList.add(++insertPosition, item);
        }
        // The move item's own station list is cleared while the children hold the stops; hideStops
        // gives them back.
        MoveSectionItem item = (MoveSectionItem) mSectionItemList.get(position);
        item.clearStationList();
        notifyItemChanged(position);
        // insertPosition - position equals the number of stops. For example, with the move item at
        // 3 and 4 stops, rows 4 to 7 are inserted and the notified range is (4, 4).
        notifyItemRangeInserted(position + 1, insertPosition - position);
    }

    /**
     * 子アイテムを非展開します。
     *
     * @param sectionData 対象の情報
     */
    private void hideStops(RouteSectionData sectionData) {
        int position = getMoveSectionPos(sectionData);
        if (position == -1) {
            return;
        }

        int delete = 0;
        List<StopNode> stationList = new ArrayList<>();
        // 削除すると後続が詰まるため、常に移動アイテムの直後を見る
        for (int i = position + 1; mSectionItemList.get(i).getType() == ITEM_MOVE_CHILD; ) {
            StationListSectionItem item = (StationListSectionItem) mSectionItemList.get(i);
            // Stops are collected in list order, so the move item gets back the same order that
            // showStops inserted.
            stationList.add(item.getStation());
            mSectionItemList.remove(i);
            delete++;
        }

        if (delete == 0) {
            // 削除対象なし
            return;
        }
        // 移動時のバス停一覧
        MoveSectionItem item = (MoveSectionItem) mSectionItemList.get(position);
        // Returns the stops to the move item so that the next tap can expand them again.
        item.setStationList(stationList);
        notifyItemChanged(position);
        // The removed rows start right after the move item.
        notifyItemRangeRemoved(position + ITEM_EXTEND_COUNT, delete);
    }

    /**
     * タイムテーブルをクリックした場合のイベント。
     *
     * @param from        出発バス停
     * @param position    クリックしたアイテムの位置
     * @param selectDate  選択日
     */
    private void onClickTimetable(BusStopData from, int position, Date selectDate) {
        // position is the row of the tapped start or node item, and the row below it must be a
        // MoveSectionItem or the cast fails.
        MoveSectionItem item = (MoveSectionItem) mSectionItemList.get(position + ITEM_EXTEND_COUNT);
        Date startDate = DateUtils
                .parseCompactDateTime(DateUtils.toCompactDateTime(item.getRouteSectionData().getDepartureTime()));
        if (startDate != null && !selectDate.equals(startDate)) {
            // 区間の出発時刻が取得でき、選択中の時刻と異なる場合はそちらを使う。
            selectDate = startDate;
        }

        List<RailRoadData> roadDataList = item.getRouteSectionData().getMove().getTransport().getLinks();
        // Without links there is nothing to look up, so the tap is dropped.
        if (roadDataList == null) {
            return;
        }

        // The destination is the row two below the tapped one, just past the move item. If that
        // row is missing or is not a SectionItem, the host is not called.
        if (position + 2 < mSectionItemList.size() && mSectionItemList.get(position + 2) instanceof SectionItem) {
            RouteNodeInfoData nodeInfoData = ((SectionItem) mSectionItemList.get(position + 2)).getRouteSectionData().getNodeInfo();
            final BusStopData to = new BusStopData(nodeInfoData.getNodeId(), nodeInfoData.getName(), nodeInfoData.getCoord());
            mListener.onClickTimetable(from, to, roadDataList, selectDate);
        }
    }
}
