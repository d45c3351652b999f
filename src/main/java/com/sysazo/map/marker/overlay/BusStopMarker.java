/*
 * Builds map markers for bus stops on top of TypedMarker. Static factories pick the MapMarkerType
 * (normal or selected bus stop, destination or departure), and the private constructor places the
 * marker at the stop's coordinate and wires a click handler that passes the stop data and the
 * marker's current location to an optional listener. After construction, a caller can attach a
 * platform-map callout through one of two setters. Each setter replaces the callout view, installs
 * a visibility listener that hands the callout view to the given click listener whenever the
 * callout is shown, tints the callout and then hides it.
 */
package com.sysazo.map.marker.overlay;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sysazo.components.map3.render.layer.marker.DraggableMarker;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.MapContext;
import com.sysazo.map.marker.MapMarkerType;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.binding.TextViewExtensionsKt;

/**
 * マップにバス停を表示する為のマップマーカー.<br>
 * クリックリスナー、コールアウト表示を行う
 */
public class BusStopMarker extends TypedMarker {
    /** バス停クリック時のリスナー */
    public interface OnBusStopClickListener {
        /**
         * バス停クリック時の動作
         * @param busStopData タップされたバス停のデータ
         * @param point マーカーの位置座標
         */
        void onClick(BusStopData busStopData, CoordinateData point);
    }

    /** 表示バス停データ */
    private BusStopData busStopData;

    /**
     * @param mapContext マップコンテキスト
     * @param busStopData 表示するバス停のデータ
     * @param markerType マーカーの種類
     * @param listener バス停クリック時のリスナー
     */
    private BusStopMarker(MapContext mapContext, BusStopData busStopData, MapMarkerType markerType, OnBusStopClickListener listener) {
        // busStopData must be non-null, because its coordinate is read here before anything else
        // runs.
        super(mapContext, markerType, LocationUtils.toGeoLocation(busStopData.getCoord()));
        this.busStopData = busStopData;

        // Only clicks are acted on; the four drag callbacks do nothing in this class.
        setEventListener(new MarkerEventListener() {
            @Override
            public void onMarkerClick(DraggableMarker marker) {
                // A null listener makes taps a no-op. The reported point comes from the marker's
                // location at tap time, not from busStopData.
                if (listener != null) {
                    listener.onClick(busStopData, LocationUtils.toCoordinateData(marker.getMarkerLocation()));
                }
            }

            @Override
            public void onMarkerDrag(DraggableMarker marker, float x, float y) {
                // NOP
            }

            @Override
            public void onMarkerDragStart(DraggableMarker marker) {
                // NOP
            }

            @Override
            public void onMarkerDragEnd(DraggableMarker marker) {
                // NOP
            }

            @Override
            public void onMarkerDragCancel(DraggableMarker marker) {
                // NOP
            }
        });
    }

    /**
     * バス停マーカーを作成する.
     * @param mapContext マップコンテキスト
     * @param busStopData 表示するバス停のデータ
     * @param isSelected 選択状態かどうか
     * @param listener バス停クリック時のリスナー
     */
    public static BusStopMarker createBusStop(MapContext mapContext, BusStopData busStopData, boolean isSelected, OnBusStopClickListener listener) {
        // For example, isSelected=true gives BUS_STOP_SELECTED (priority 36, normal image only),
        // and false gives BUS_STOP (priority 35, with marker_busstop_list_selected as its selected
        // image).
        final MapMarkerType mapMarkerType = isSelected ? MapMarkerType.BUS_STOP_SELECTED : MapMarkerType.BUS_STOP;
        return new BusStopMarker(mapContext, busStopData, mapMarkerType, listener);
    }

    /**
     * PF図表示用のコールアウトビューを作成する.
     */
    private View createPlatformView() {
        // Inflated without a parent. The label is a fixed string rather than the stop's name, and
        // the icon view is hidden.
        View platformLayout = LayoutInflater.from(mapContext).inflate(R.layout.marker_platform_map, null);
        TextView platformView = platformLayout.findViewById(R.id.marker_platform_map_text);
        platformView.setTextColor(ContextCompat.getColor(mapContext, R.color.text_color_green));
        platformView.setText(R.string.bus_stop_multi_position);
        TextViewExtensionsKt.markerEllipsize(platformView);
        platformLayout.findViewById(R.id.marker_platform_map_icon).setVisibility(View.GONE);
        return platformLayout;
    }

    /**
     * 目的地のバス停マーカーを作成する.
     * @param mapContext マップコンテキスト
     * @param busStopData 表示するバス停のデータ
     * @param listener バス停クリック時のリスナー
     */
    public static BusStopMarker createDestination(MapContext mapContext, BusStopData busStopData, OnBusStopClickListener listener) {
        return new BusStopMarker(mapContext, busStopData, MapMarkerType.DESTINATION, listener);
    }

    /**
     * 出発地のバス停マーカーを作成する.
     * @param mapContext マップコンテキスト
     * @param busStopData 表示するバス停のデータ
     * @param listener バス停クリック時のリスナー
     */
    public static BusStopMarker createDeparture(MapContext mapContext, BusStopData busStopData, OnBusStopClickListener listener) {
        return new BusStopMarker(mapContext, busStopData, MapMarkerType.DEPARTURE, listener);
    }

    public BusStopData getBusStopData() {
        return busStopData;
    }

    /**
     * PF図クリックリスナーを設定する.
     * @param listener リスナー
     */
    public void setPlatformMapClickListener(final View.OnClickListener listener) {
        // listener must be non-null, because onShow calls it without a check.
        setCalloutView(createPlatformView());
        setVisibilityListener(new VisibilityListener() {
            @Override
            public void onShow(DraggableMarker marker) {
                listener.onClick(marker.getCalloutView());
            }

            @Override
            public void onHide(DraggableMarker marker) {
                // NOP
            }
        });
        setCalloutTintColor(mapContext.getColor(R.color.platform_map_pressed));
        // The callout starts hidden, so the listener first fires when the callout is shown later.
        hideCallout();
    }

    /**
     * PF図リンククリックリスナーを設定する.
     * @param listener リスナー
     */
    public void setPlatformMapLinkClickListener(final View.OnClickListener listener) {
        // Uses the link layout exactly as inflated, with no text or icon changes, unlike
        // createPlatformView. Apart from that, the steps match setPlatformMapClickListener.
        setCalloutView(LayoutInflater.from(mapContext).inflate(R.layout.marker_platform_map_link, null));
        setVisibilityListener(new VisibilityListener() {
            @Override
            public void onShow(DraggableMarker marker) {
                listener.onClick(marker.getCalloutView());
            }

            @Override
            public void onHide(DraggableMarker marker) {
                // NOP
            }
        });
        setCalloutTintColor(mapContext.getColor(R.color.platform_map_pressed));
        hideCallout();
    }
}
