package com.sysazo.local.bus.ui.fragment.setting.userinfo;

import android.content.Context;

import com.sysazo.local.bus.ui.fragment.route.point.RoutePointAdapter;
import com.sysazo.local.bus.ui.widget.recyclerview.viewholder.SpotPointCellType;
import com.sysazo.net.entity.spot.SpotData;

/**
 * What a home or office place can be picked from: the current location or a point on the map,
 * the stops around the current location and the places searched before. Each list shows a few
 * rows and a "more" row, as the route point list does.
 */
public class SettingUserInfoSearchAdapter extends RoutePointAdapter {

    public interface SettingUserInfoSearchAdapterListener {
        void onClickHistoryMore();

        void onClickSpot(SpotData spot);

        void onClickCurrent();

        void onClickMap();

        void onClickAroundMore();
    }

    private static final SpotPointCellType[] SPOT_POINT_CELL_TYPES = {
            SpotPointCellType.CURRENT_LOCATION,
            SpotPointCellType.SELECT_MAP};

    public SettingUserInfoSearchAdapter(Context context, SettingUserInfoSearchAdapterListener listener) {
        super(context, SPOT_POINT_CELL_TYPES, true, new RoutePointAdapterListener() {
            @Override
            public void onClickAroundMore() {
                listener.onClickAroundMore();
            }

            @Override
            public void onClickCurrentLocation() {
                listener.onClickCurrent();
            }

            @Override
            public void onClickHistoryMore() {
                listener.onClickHistoryMore();
            }

            @Override
            public void onClickHome() {
            }

            @Override
            public void onClickOffice() {
            }

            @Override
            public void onClickSelectMap() {
                listener.onClickMap();
            }

            @Override
            public void onClickSpot(SpotData spot) {
                listener.onClickSpot(spot);
            }
        });
    }
}
