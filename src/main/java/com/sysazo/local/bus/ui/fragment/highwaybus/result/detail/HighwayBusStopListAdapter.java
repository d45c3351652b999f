/*
 * Shows the stop rows from the stop list's non-pass-through items, with one footer row always
 * appended after them. The row count and type are recomputed from that list on each query, so the
 * footer's position is always the stop count. Focus is a single position kept in mFocus. setFocus
 * redraws the old and the new row, and binding colours only the row that equals it. getStartIndex
 * and getY let the owner turn the boarding stop into a scroll offset, on the assumption that every
 * stop row has the standard row height.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.result.detail;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.busstop.BusStopListData;
import com.sysazo.net.entity.highway.HighwayBusRouteResultData;
import com.sysazo.net.entity.railroad.CompanyData;

import java.util.List;

/**
 * The stops of one highway bus service (those it does not pass through), then a footer with the
 * companies, reservation, saving the list as an image, sharing, the notes on highway buses and a
 * spacer that keeps the last row above the sheet's bottom. The boarding and alighting stops are marked; one stop can hold the focus.
 */
public class HighwayBusStopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnBusStopListClickListener {
        void onClick(BusStopListData.BusStopListNode busNode, int position);

        void onClickCaptureButton();

        void onClickShareButton();

        void onClickReserve();

        void onClickAboutHighwayBus();
    }

    private static final int VIEW_TYPE_STOP = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Gives the boarding and alighting stop ids for the marks, and the companies for the footer.
     */
    private final HighwayBusRouteResultData mRouteResult;
    private final BusStopListData mStopList;
    /**
     * Can be any value. A negative height is treated as 0 when the footer is bound.
     */
    private final int mFooterSpacerHeight;
    private final OnBusStopListClickListener mListener;
    /**
     * -1 means no row is focused, so every stop row gets the normal background.
     */
    private int mFocus = -1;

    public HighwayBusStopListAdapter(Context context, HighwayBusRouteResultData routeResult,
            BusStopListData stopList, int footerSpacerHeight, OnBusStopListClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mRouteResult = routeResult;
        mStopList = stopList;
        mFooterSpacerHeight = footerSpacerHeight;
        mListener = listener;
    }

    /**
     * Read again on each call instead of being cached, so positions always follow the current
     * content of the stop list.
     */
    private List<BusStopListData.BusStopListNode> getStops() {
        return mStopList.getItemsWithoutPass();
    }

    /**
     * Position of the boarding stop, or 0 when it is not in the list.
     */
    public int getStartIndex() {
        // Worked example: if the boarding stop is third in the list, the result is 2. If its id is
        // missing, indexOf gives -1, which becomes 0, the first row.
        return Math.max(0, indexOf(mRouteResult.getStart().getId()));
    }

    /**
     * Matches by id and returns the first match, or -1 when none match or the list is empty.
     */
    private int indexOf(String id) {
        final List<BusStopListData.BusStopListNode> stops = getStops();
        for (int i = 0; i < stops.size(); i++) {
            if (TextUtils.equals(stops.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    public int getFocus() {
        return mFocus;
    }

    /**
     * Worked example: with the focus at 2, setFocus(5) redraws row 2 without the highlight and row
     * 5 with it. Only a previous focus of 0 or more is redrawn.
     */
    public void setFocus(int position) {
        final int old = mFocus;
        mFocus = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    /**
     * Distance from the list top to the row at the position (rows have the list row height).
     */
    public int getY(int position, Resources resources) {
        // Worked example: with a row height of 48 px, position 3 gives 144. The footer never lies
        // above a stop, so the result holds for stop positions.
        return position * resources.getDimensionPixelSize(R.dimen.bus_stop_list_row_height);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so a service with no listed stops still shows the footer
        // alone.
        return getStops().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The first position after the last stop, equal to the stop count, is the footer.
        return position < getStops().size() ? VIEW_TYPE_STOP : VIEW_TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layout = viewType == VIEW_TYPE_STOP ? R.layout.row_highway_bus_stop : R.layout.row_highway_bus_stop_footer;
        return new RecyclerView.ViewHolder(mInflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final View view = holder.itemView;
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            bindFooter(view);
            return;
        }
        final BusStopListData.BusStopListNode node = getStops().get(position);
        // Uses the departure time, or the arrival time when the departure time is null or empty,
        // as at the final stop.
        final String time = TextUtils.isEmpty(node.getDepartureTime()) ? node.getArrivalTime() : node.getDepartureTime();
        ((TextView) view.findViewById(R.id.highway_bus_stop_time)).setText(time);
        ((TextView) view.findViewById(R.id.highway_bus_stop_name)).setText(node.getName());
        final TextView mark = view.findViewById(R.id.highway_bus_stop_mark);
        // The boarding stop is checked first, so a stop whose id equals both ends gets the
        // departure mark. Other stops get their text cleared, because rows are recycled.
        if (TextUtils.equals(node.getId(), mRouteResult.getStart().getId())) {
            mark.setText(R.string.highway_departure_bus_terminal);
        } else if (TextUtils.equals(node.getId(), mRouteResult.getGoal().getId())) {
            mark.setText(R.string.highway_destination_bus_terminal);
        } else {
            mark.setText(null);
        }
        // The focus is compared with the bound position, so after setFocus only the notified rows
        // change colour.
        view.setBackgroundColor(ContextCompat.getColor(mContext,
                position == mFocus ? R.color.list_induction_layout_bg : R.color.app_bg));
        // The position is read when the tap happens, so it follows moves since binding.
        // RecyclerView gives NO_POSITION (-1) if the row is no longer laid out.
        view.setOnClickListener(v -> mListener.onClick(node, holder.getAdapterPosition()));
    }

    private void bindFooter(View view) {
        // Worked example: the companies A and B give "A / B". A single company gives just its
        // name, and none gives an empty text.
        final StringBuilder companies = new StringBuilder();
        for (CompanyData company : mRouteResult.getLink().getCompanies()) {
            if (companies.length() > 0) {
                companies.append(" / ");
            }
            companies.append(company.getName());
        }
        ((TextView) view.findViewById(R.id.highway_bus_stop_company)).setText(companies);
        final View reserve = view.findViewById(R.id.highway_bus_stop_reserve);
        // Shown only when the stop list has a reservation URL. The click handler is set either
        // way.
        reserve.setVisibility(mStopList.getHighwayBusReserveUrl() != null ? View.VISIBLE : View.GONE);
        reserve.setOnClickListener(v -> mListener.onClickReserve());
        view.findViewById(R.id.highway_bus_stop_save_image).setOnClickListener(v -> mListener.onClickCaptureButton());
        view.findViewById(R.id.highway_bus_stop_share).setOnClickListener(v -> mListener.onClickShareButton());
        view.findViewById(R.id.highway_bus_stop_about).setOnClickListener(v -> mListener.onClickAboutHighwayBus());
        final View space = view.findViewById(R.id.highway_bus_stop_footer_space);
        // The height is changed on the existing layout params, so requestLayout is needed for the
        // new height to be measured.
        space.getLayoutParams().height = Math.max(0, mFooterSpacerHeight);
        space.requestLayout();
    }
}
