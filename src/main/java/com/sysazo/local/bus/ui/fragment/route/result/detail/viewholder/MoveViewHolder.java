/*
 * Shows one movement section of a route result as a list row, either as a walk leg or as a
 * transport leg, and passes taps on to a listener. The constructor looks up every view and
 * attaches the stop-count and reserve handlers once. Those handlers read mSectionItem when the tap
 * happens, so set must bind an item before any tap, and taps reach no one until
 * setItemClickListener is called. set shows the walk block for WALK sections. For other sections
 * it fills in the line colours, line name, destination, stop count, bus photo, notice buttons,
 * digital ticket, fare and payment/entrance text.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.sysazo.consts.route.RouteSectionMethod;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.route.result.RouteResultUtils;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.ISectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.MoveSectionItem;
import com.sysazo.local.bus.ui.fragment.util.DisplayUtils;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.route.RouteFareData;
import com.sysazo.net.entity.route.RouteMoveData;
import com.sysazo.net.entity.route.RouteSectionData;
import com.sysazo.net.entity.route.RouteTransportData;
import com.sysazo.net.entity.route.StopNode;
import com.sysazo.net.entity.route.TicketInformation;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.net.entity.timetable.BusProperty;
import com.sysazo.net.entity.timetable.EntranceType;
import com.sysazo.net.entity.timetable.PaymentType;
import com.sysazo.util.DateUtils;

import java.util.List;

/**
 * 移動の情報を表示するViewHolder.
 */
public class MoveViewHolder extends RecyclerView.ViewHolder {

    /**
     * Callbacks for taps in this row. The host supplies them through setItemClickListener, and the
     * handlers below call a subset of them.
     */
    public interface OnItemClickListener {
        void onClickStopCount(@NonNull RouteSectionData sectionData, @NonNull List<StopNode> stopNodes);

        void onClickBusStopList(@NonNull RouteSectionData sectionData, @NonNull RailRoadData railRoadData, @NonNull String operationId, @NonNull String lineName);

        void onClickMap(int mapIdx, boolean addDepartureTime);

        void onClickHighwayBusReserve(@NonNull String url);

        void onClickBusPhoto(@NonNull RouteSectionData sectionData);

        void onClickBusInformation(@NonNull String url);

        void onClickDigitalTicket(@NonNull String digitalTicketUrl);
    }

    private final TextView mTime;
    private final View mLineUpper;
    private final View mLineMiddle;
    private final View mLineBottom;
    private final View mWalkLayout;
    private final TextView mWalk;
    private final TextView mLineName;
    private final TextView mDestinationName;
    private final View mStopCountLayout;
    private final TextView mStopCountText;
    private final TextView mHasLocationText;
    private final View mReserveButton;
    private final ImageView mMoveImage;
    private final View mTransportInformationArea;
    private final TextView mFare;
    private final TextView mPaymentAndEntrance;
    private final MaterialButton mCautionInformation;
    private final MaterialButton mOrdinaryInformation;
    private final MaterialButton mDigitalTicket;
    private final View mBusPhoto;

    /**
     * Stays null until setItemClickListener runs. The click handlers check it before calling,
     * except for openDigitalTicket.
     */
    private OnItemClickListener mListener;
    /**
     * The item from the latest set call. The handlers read it at tap time, so a reused holder
     * reports the row it currently shows, not the row it was built for.
     */
    private MoveSectionItem mSectionItem;

    public MoveViewHolder(@NonNull View itemView) {
        super(itemView);
        mTime = itemView.findViewById(R.id.route_result_move_time);
        mLineUpper = itemView.findViewById(R.id.route_result_move_upper_line);
        mLineMiddle = itemView.findViewById(R.id.route_result_move_middle_line);
        mLineBottom = itemView.findViewById(R.id.route_result_move_bottom_line);

        mWalkLayout = itemView.findViewById(R.id.route_result_move_walk_layout);
        mWalk = itemView.findViewById(R.id.route_result_move_walk);

        // 路線
        mLineName = itemView.findViewById(R.id.route_result_move_line_name);
        mBusPhoto = itemView.findViewById(R.id.route_result_move_bus_photo);
        // Hidden from the start. set shows it only for a transport that has at least one bus
        // photo.
        mBusPhoto.setVisibility(View.GONE);
        mDestinationName = itemView.findViewById(R.id.route_result_move_destination_name);
        mStopCountLayout = itemView.findViewById(R.id.route_result_move_stop_count);
        // Everything is read at tap time from the bound section. The first entry of the
        // transport's links is used as the railroad data, so links must be non-empty whenever this
        // layout can be tapped.
        mStopCountLayout.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickBusStopList(mSectionItem.getRouteSectionData(), mSectionItem.getRouteSectionData().getMove().getTransport().getLinks().get(0), mSectionItem.getRouteSectionData().getMove().getTransport().getOperationId(), mSectionItem.getRouteSectionData().getMove().getTransport().getLineName());
            }
        });
        mStopCountText = itemView.findViewById(R.id.route_result_move_stop_count_text);
        mHasLocationText = itemView.findViewById(R.id.route_result_move_bus_stop_list_has_location);

        // 交通機関インファメーション
        mTransportInformationArea = itemView.findViewById(R.id.transport_information_area);
        mPaymentAndEntrance = itemView.findViewById(R.id.route_result_payment_and_entrance);
        mFare = itemView.findViewById(R.id.route_result_fare);
        mReserveButton = itemView.findViewById(R.id.route_result_highway_bus_reserve);
        // The URL is read at tap time. set shows this button only when the section's reserve URL
        // is non-empty.
        mReserveButton.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickHighwayBusReserve(mSectionItem.getRouteSectionData().getReserveUrl());
            }
        });

        mMoveImage = itemView.findViewById(R.id.route_result_move_image);
        mCautionInformation = itemView.findViewById(R.id.route_result_move_caution_information);
        mOrdinaryInformation = itemView.findViewById(R.id.route_result_move_ordinary_information);
        mDigitalTicket = itemView.findViewById(R.id.route_result_move_digital_ticket);
    }

    /**
     * Passes only the ticket's URL to the listener. This is reached from the digital ticket
     * button's handler set up in set.
     */
    private void openDigitalTicket(@NonNull TicketInformation ticketInformation, @NonNull View view) {
        mListener.onClickDigitalTicket(ticketInformation.getUrl());
    }

    @NonNull
    private String getInformationUrl(@NonNull Context context) {
        if (mSectionItem.getRouteSectionData().getMove() == null) {
            return "";
        }
        return NetworkConfig.buildInformationUrl(context, mSectionItem.getRouteSectionData().getMove().getTransport().getLinks());
    }

    /**
     * An empty string hides the label and clears it too, so a reused row keeps no text from its
     * earlier binding.
     */
    private void setPaymentAndEntranceData(@NonNull String data) {
        if (TextUtils.isEmpty(data)) {
            mPaymentAndEntrance.setText("");
            mPaymentAndEntrance.setVisibility(View.GONE);
        } else {
            mPaymentAndEntrance.setText(data);
            mPaymentAndEntrance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any item that is not a MoveSectionItem is ignored, and the views keep whatever they last
     * showed.
     */
    public void set(@NonNull Context context, @NonNull ISectionItem item, int section_pos) {
        if (!(item instanceof MoveSectionItem)) return;
        mSectionItem = (MoveSectionItem) item;

        // The arrival time is shown for both walk and transport legs.
        String arrivalTime = DateUtils.toTimeStringFromIso8601(mSectionItem.getRouteSectionData().getArrivalTime());
        mTime.setText(arrivalTime);
        RouteSectionMethod method = mSectionItem.getRouteSectionData().getCurrentMethod();
        if (method == RouteSectionMethod.WALK) {
            // 徒歩の場合
            mWalkLayout.setVisibility(View.VISIBLE);
            // For a positive walk time, the time and distance go into one sentence. For a time of
            // 0 or less the text is made INVISIBLE, so it keeps its space in the layout.
            int walkTime = mSectionItem.getRouteSectionData().getMove().getTime();
            if (walkTime > 0) {
                String timeStr = context.getString(R.string.route_search_summary_total_time, walkTime);
                String distanceStr = DisplayUtils.createDistanceString(context, mSectionItem.getRouteSectionData().getMove().getDistance());
                mWalk.setText(context.getString(R.string.route_search_result_move_walk, timeStr, distanceStr));
                mWalk.setVisibility(View.VISIBLE);
            } else {
                mWalk.setVisibility(View.INVISIBLE);
            }
            mTime.setVisibility(View.VISIBLE);
            // Walk legs show none of the transport details, such as fare, notices or stop count.
            mTransportInformationArea.setVisibility(View.GONE);
        } else {
            // 移動の場合
            mWalkLayout.setVisibility(View.GONE);
            mTime.setVisibility(View.VISIBLE);
            // All three line segments use the colour of the section's method.
            mLineUpper.setBackgroundColor(RouteResultUtils.getMethodColor(context, method));
            mLineMiddle.setBackgroundColor(RouteResultUtils.getMethodColor(context, method));
            mLineBottom.setBackgroundColor(RouteResultUtils.getMethodColor(context, method));

            mTransportInformationArea.setVisibility(View.VISIBLE);
            // 路線のセット
            RouteTransportData transport = mSectionItem.getRouteSectionData().getMove().getTransport();
            mLineName.setText(transport.getLineName());
            // 行先のセット
            String destination = transport.getDisplayDestinationName(context.getResources());
            if (!TextUtils.isEmpty(destination)) {
                mDestinationName.setText(destination);
                mDestinationName.setVisibility(View.VISIBLE);
            } else {
                mDestinationName.setVisibility(View.GONE);
            }
            // バス停の個数
            List<StopNode> nodeList = transport.getStopNodes();
            // Only a null stop list hides the count. An empty list still shows it.
            mStopCountLayout.setVisibility((nodeList == null) ? View.GONE : View.VISIBLE);
            // バス写真があれば
            List<BusPhotosInfo> busPhotoInfoList = mSectionItem.getRouteSectionData().getMove().getTransport().getBusPhotosInfoList();
            if (busPhotoInfoList != null && busPhotoInfoList.size() > 0) {
                // The handler is attached again on each bind and reads mSectionItem at tap time.
                mBusPhoto.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onClickBusPhoto(mSectionItem.getRouteSectionData());
                    }
                });
                mBusPhoto.setVisibility(View.VISIBLE);
            } else {
                mBusPhoto.setVisibility(View.GONE);
            }

            // 画像
            if (method != null) {
                // The icon comes from the method's icon type. A null method hides the icon but
                // keeps its space.
                mMoveImage.setImageDrawable(ContextCompat.getDrawable(context, method.getIconType().getResId()));
                mMoveImage.setVisibility(View.VISIBLE);
            } else {
                mMoveImage.setVisibility(View.INVISIBLE);
            }
            RouteMoveData move = mSectionItem.getRouteSectionData().getMove();
            if (move != null) {
                // 注意事項のお知らせ
                String cautionMessageTitle = move.getTransport().getSpecialMessageTitle();
                // A null or empty title hides that button. A non-empty one shows the title as the
                // button's text.
                if (cautionMessageTitle != null && !cautionMessageTitle.isEmpty()) {
                    mCautionInformation.setVisibility(View.VISIBLE);
                    mCautionInformation.setText(cautionMessageTitle);
                    // The URL is built only at tap time, from the section bound at that moment.
                    mCautionInformation.setOnClickListener(view -> {
                        if (mListener != null) {
                            mListener.onClickBusInformation(getInformationUrl(context));
                        }
                    });
                } else {
                    mCautionInformation.setVisibility(View.GONE);
                }
                // 通常のお知らせ
                String ordinaryMessageTitle = move.getTransport().getOrdinaryMessageTitle();
                if (ordinaryMessageTitle != null && !ordinaryMessageTitle.isEmpty()) {
                    mOrdinaryInformation.setVisibility(View.VISIBLE);
                    mOrdinaryInformation.setText(ordinaryMessageTitle);
                    mOrdinaryInformation.setOnClickListener(view -> {
                        if (mListener != null) {
                            mListener.onClickBusInformation(getInformationUrl(context));
                        }
                    });
                } else {
                    mOrdinaryInformation.setVisibility(View.GONE);
                }
                // デジタル乗車券
                TicketInformation ticketInformation = move.getTransport().getTicketInformation();
                if (ticketInformation != null) {
                    mDigitalTicket.setText(ticketInformation.getButtonText());
                    mDigitalTicket.setVisibility(View.VISIBLE);
                    // The lambda captures this bind's ticketInformation, so each rebind attaches a
                    // fresh handler.
                    mDigitalTicket.setOnClickListener(view -> openDigitalTicket(ticketInformation, view));
                } else {
                    mDigitalTicket.setVisibility(View.GONE);
                }
            } else {
                mDigitalTicket.setVisibility(View.GONE);
            }

            // バス停数
            if (nodeList != null) {
                // Reset first so a reused row doesn't keep the badge. It is shown again below only
                // if a link reports a bus location.
                mHasLocationText.setVisibility(View.GONE);
                if (method != null && method.isBus()) {
                    int time = mSectionItem.getRouteSectionData().getMove().getTime();
                    if (time > 0) {
                        String timeStr = context.getString(R.string.route_search_summary_total_time, time);
                        // The count shown is nodeList.size() + 1, so 4 stop nodes display as 5.
                        // With a positive time the minutes are added; otherwise the no-time string
                        // is used.
                        mStopCountText.setText(context.getString(R.string.route_search_result_move_bus_stop_count, nodeList.size() + 1, timeStr));
                    } else {
                        mStopCountText.setText(context.getString(R.string.route_search_result_move_bus_stop_count_no_time, nodeList.size() + 1));
                    }
                    List<RailRoadData> links = mSectionItem.getRouteSectionData().getMove().getTransport().getLinks();
                    if (links != null) {
                        // Stops at the first link that has bus location, because one match is
                        // enough to show the badge.
                        for (RailRoadData link : links) {
                            if (link.hasBusLocation()) {
                                mHasLocationText.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                } else {
                    // Non-bus legs use the station wording. The no-time text is used when the time
                    // is 0 or less, or when DisplayUtils returns null.
                    String timeStr = DisplayUtils.createTimeString(context, mSectionItem.getRouteSectionData().getMove().getTime());
                    if (mSectionItem.getRouteSectionData().getMove().getTime() > 0 && timeStr != null) {
                        mStopCountText.setText(context.getString(R.string.route_search_result_move_station_stop_count, nodeList.size() + 1, timeStr));
                    } else {
                        mStopCountText.setText(context.getString(R.string.route_search_result_move_station_stop_count_no_time, nodeList.size() + 1));
                    }
                }
            }

            // 支払い方法・乗降方法の文言を表示する.
            String paymentAndEntrance = "";
            // If both entrance and payment are set and not NONE, they go into one string with
            // payment first and entrance second. If only one is usable, its text is used alone.
            // Otherwise the text stays empty and is hidden.
            BusProperty busProperty = transport.getProperty();
            if (busProperty != null) {
                if (busProperty.getEntrance() != null && busProperty.getEntrance() != EntranceType.NONE
                        && busProperty.getPayment() != null && busProperty.getPayment() != PaymentType.NONE) {
                    paymentAndEntrance = context.getString(R.string.route_search_result_move_entrance_and_payment, context.getString(busProperty.getPayment().getStringResId()), context.getString(busProperty.getEntrance().getStringResId()));
                } else if (busProperty.getEntrance() != null && busProperty.getEntrance() != EntranceType.NONE) {
                    paymentAndEntrance = context.getString(busProperty.getEntrance().getStringResId());
                } else if (busProperty.getPayment() != null && busProperty.getPayment() != PaymentType.NONE) {
                    paymentAndEntrance = context.getString(busProperty.getPayment().getStringResId());
                }
            }

            // 運賃の文言表示
            if (transport.hasUndefinedFare()) {
                mFare.setText("");
                // 運賃未定の場合は支払い方法・乗降方法も表示しない
                paymentAndEntrance = "";
            } else {
                if (transport.getFare() != null) {
                    RouteFareData fareData = transport.getFare();
                    // An IC fare of 0 or less shows cash only: cash 220 with ic 0 uses the no-IC
                    // string with 220. Cash 220 with ic 216 shows both amounts.
                    if (fareData.getIc() <= 0) {
                        mFare.setText(context.getString(R.string.route_search_result_move_bus_fare_no_ic, fareData.getCash()));
                    } else {
                        mFare.setText(context.getString(R.string.route_search_result_move_bus_fare,
                                fareData.getCash(), fareData.getIc()));
                    }
                } else {
                    // When no fare data is present, a fixed message is shown instead of amounts.
                    mFare.setText(R.string.route_search_result_move_bus_no_fare);
                }
            }
            // Runs after the fare logic so that the undefined-fare case can blank this text.
            setPaymentAndEntranceData(paymentAndEntrance);

            // 高速バス予約リンク表示
            mReserveButton.setVisibility(!TextUtils.isEmpty(mSectionItem.getRouteSectionData().getReserveUrl()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This must be called for any tap in the row to reach the host.
     */
    public void setItemClickListener(@NonNull OnItemClickListener listener) {
        mListener = listener;
    }
}
