/*
 * Binds the last row of a route detail list: a footer whose image, share, taxi, total-navi and NFC
 * views pass taps to one OnItemClickListener, plus an app-link strip that set fills in. The
 * constructor wires every view once. The listener field is read when a tap happens, so
 * setItemClickListener can be called before or after binding. The taxi and total-navi views are
 * hidden outside the official flavor. The NFC view and its divider are shown only when
 * SmartpassLinks returns an NFC adapter for the item's context.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.analytics.EventSet;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.route.result.RouteResultAppLinkLayout;
import com.sysazo.net.entity.route.RouteMailData;
import com.sysazo.net.entity.route.RouteResultDetailData;
import com.sysazo.util.FlavorType;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    private OnItemClickListener mListener;
    private RouteMailData mMailData;
    private RouteResultAppLinkLayout mAppLinkLayout;

    /**
     * parentHeight is the height the footer should fill at least; it is applied by the layout step
     * at the end of the constructor.
     */
    public FooterViewHolder(View itemView, int parentHeight) {
        super(itemView);

        mAppLinkLayout = itemView.findViewById(R.id.route_result_footer_app_link);
        mAppLinkLayout.setTopDividerVisibility(true);

        itemView.findViewById(R.id.route_result_footer_image).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickImage();
            }
        });

        itemView.findViewById(R.id.route_result_footer_share).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickShare();
            }
        });

        View taxiView = itemView.findViewById(R.id.route_result_footer_taxi);
        // Outside the official flavor the taxi view gets no click listener and is set to GONE, so
        // it takes no space in the layout.
        if (FlavorType.isOfficial()) {
            taxiView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickTaxi();
                }
            });
        } else {
            taxiView.setVisibility(View.GONE);
        }

        View nfcView = itemView.findViewById(R.id.search_result_link_nfc);
        // The NFC view and its divider are always switched together, so the divider never shows
        // without the view it separates.
        if (SmartpassLinks.INSTANCE.getNfcAdapter(itemView.getContext()) != null) {
            nfcView.setOnClickListener(v -> mListener.onClickNfc());
            nfcView.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.search_result_link_nfc_divider).setVisibility(View.VISIBLE);
        } else {
            nfcView.setVisibility(View.GONE);
            itemView.findViewById(R.id.search_result_link_nfc_divider).setVisibility(View.GONE);
        }

        View totalNaviView = itemView.findViewById(R.id.search_result_link_totalnavi);
        if (FlavorType.isOfficial()) {
            totalNaviView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickTotalNavi();
                }
            });
        } else {
            totalNaviView.setVisibility(View.GONE);
        }

        // The footer height becomes max(minimum height, parentHeight). For example, a minimum of
        // 120 with parentHeight 900 gives a height of 900, and parentHeight 0 keeps 120. The cast
        // needs the item view to already carry RecyclerView.LayoutParams, as it does when it was
        // inflated against the RecyclerView.
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.height = Math.max(itemView.getMinimumHeight(), parentHeight);
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Stores the mail data and passes the route data to the app-link layout along with the
     * detail-screen link event set.
     */
    public void set(final RouteResultDetailData data, final RouteMailData mailData) {
        mMailData = mailData;
        mAppLinkLayout.set(data, new EventSet.RouteResultAppLink.RouteResultDetailLink());
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClickTaxi();
        void onClickTotalNavi();
        void onClickShare();
        void onClickImage();
        void onClickNfc();
    }
}
