/*
 * Provides the pin for a point the user selects, using the SELECT_POINT marker type. The
 * constructor places the pin at the spot's coordinate. When spot data exists, it builds a callout
 * showing the spot name and a close icon, reports callout shows to calloutListener, forwards taps
 * and every drag phase to dragListener, and finally enables dragging. setDraggable ties
 * clickability to the callout: enabling releases the callout, and disabling hides it.
 */
package com.sysazo.map.marker.overlay;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.render.layer.marker.DraggableMarker;
import com.sysazo.components.map3.render.layer.marker.IconMarker;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.MapContext;
import com.sysazo.map.marker.MapMarkerType;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.binding.TextViewExtensionsKt;

/**
 * 地点選択時にマップに表示する為のマップマーカー.<br>
 */
public class SelectPointMarker extends TypedMarker {
    /** ピンコールアウト動作リスナー */
    public interface SelectPointCalloutListener {
        /**
         * コールアウトクリック時の動作
         * @param spotData そのポイントのスポットデータ
         */
        void onClickCallout(SpotData spotData);

        /**
         * クローズボタンクリック時の動作
         */
        void onClickClear();
    }

    /** ドラッグリスナー */
    public interface SelectPointDragListener {
        /**
         * タップ時の動作
         */
        void onTap();

        /**
         * ドラッグ位置更新時の動作
         * @param pixelX 移動後のX座標
         * @param pixelY 移動後のY座標
         */
        void onDrag(float pixelX, float pixelY);

        /**
         * ドラッグ開始時の動作
         */
        void onDragStart();

        /**
         * ドラッグ終了時の動作
         */
        void onDragEnd();

        /**
         * ドラッグキャンセル時の動作
         */
        void onDragCancel();
    }


    /**
     * @param mapContext マップコンテキスト
     * @param spotData マーカーに表示するスポットデータ
     * @param calloutListener コールアウトの動作リスナー
     * @param dragListener ドラッグ時の動作リスナー
     */
    public SelectPointMarker(MapContext mapContext, SpotData spotData, SelectPointCalloutListener calloutListener, SelectPointDragListener dragListener) {
        // The location is null when spotData or its coordinate is null; the super constructor
        // still runs and receives that null location.
        super(mapContext, MapMarkerType.SELECT_POINT, (spotData != null && spotData.getCoordinate() != null) ? LocationUtils.toGeoLocation(spotData.getCoordinate()) : null);

        // スポットデータが存在しない場合はそれぞれの表示処理を行う必要がない為処理を終了する
        if (spotData == null) {
            // With null spotData the marker gets no callout and no listeners, and
            // setDraggable(true) is never reached. Non-null spotData with a null coordinate still
            // goes on with a null location.
            return;
        }

        // コールアウトの作成
        View calloutView = LayoutInflater.from(mapContext).inflate(R.layout.additional_info_selected_spot, null);
        // The spot name TextView used below is looked up inside this same callout view.
        setCalloutView(calloutView);

        // スポット名を設定
        setSpotName(spotData, calloutView.findViewById(R.id.additional_info_spot_name));

        // クリアボタンを表示
        addCancelButton(calloutListener);

        // Showing the callout is reported as a callout click carrying the spotData captured by the
        // constructor; calloutListener may be null.
        setVisibilityListener(new VisibilityListener() {
            @Override
            public void onShow(DraggableMarker marker) {
                if (calloutListener != null) {
                    calloutListener.onClickCallout(spotData);
                }
            }

            @Override
            public void onHide(DraggableMarker marker) {
                // NOP
            }
        });

        // ドラッグリスナーを追加する
        setEventListener(new MarkerEventListener() {
            // Each of the five callbacks checks dragListener for null, so callers may pass null to
            // ignore gestures.
            @Override
            public void onMarkerClick(DraggableMarker marker) {
                // 選択地点のタップ
                if (dragListener != null) {
                    dragListener.onTap();
                }
            }

            @Override
            public void onMarkerDrag(DraggableMarker marker, float x, float y) {
                // 選択地点のドラッグ位置を更新
                if (dragListener != null) {
                    dragListener.onDrag(x, y);
                }
            }

            @Override
            public void onMarkerDragStart(DraggableMarker marker) {
                // 選択地点のドラッグを開始
                if (dragListener != null) {
                    dragListener.onDragStart();
                }
            }

            @Override
            public void onMarkerDragEnd(DraggableMarker marker) {
                // 選択地点のドラッグを完了
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
            }

            @Override
            public void onMarkerDragCancel(DraggableMarker marker) {
                // 選択地点のドラッグをキャンセル
                if (dragListener != null) {
                    dragListener.onDragCancel();
                }
            }
        });
        // With true, this calls setClickable(true) and releaseCallout().
        setDraggable(true);
    }

    /**
     * コールアウトにクリアボタンを追加する.
     */
    private void addCancelButton(final SelectPointCalloutListener listener) {
        // Builds the close icon as an IconMarker on the right of the callout, shifted by the x and
        // y integers from resources.
        final IconMarker cancelButton = new IconMarker();
        cancelButton.setGravity(NTMapDataType.NTGravity.RIGHT);
        cancelButton.setNormalResource(R.drawable.ic_close_small);
        PointF offsetPoint = new PointF();
        offsetPoint.set(context.getResources().getInteger(R.integer.additional_info_display_cancel_button_offset_x), context.getResources().getInteger(R.integer.additional_info_display_cancel_button_offset_y));
        cancelButton.setOffset(offsetPoint);
        cancelButton.setClickListener(new IconMarker.ClickListener() {
            @Override
            public void onClick(IconMarker iconMarker) {
                // A null listener leaves the close icon without any effect.
                if (listener != null) {
                    listener.onClickClear();
                }
            }
        });
        addCalloutMarker(cancelButton);
    }

    /**
     * スポット名を設定する.
     * @param spotData マーカーに表示するスポットデータ
     * @param view スポット名を表示するTextView
     */
    private void setSpotName(SpotData spotData, TextView view) {
        // TextUtils.isEmpty treats null and "" alike. Both show the placeholder string without
        // ellipsizing, and only a real name gets markerEllipsize.
        String spotName = spotData.getName();
        if (TextUtils.isEmpty(spotName)) {
            view.setText(R.string.map_select_spot_name);
        } else {
            view.setText(spotName);
            TextViewExtensionsKt.markerEllipsize(view);
        }
    }

    /**
     * Draggability is applied through setClickable. Passing true also releases the callout, and
     * passing false hides it.
     */
    public void setDraggable(boolean isDraggable) {
        setClickable(isDraggable);
        if (isDraggable) {
            releaseCallout();
        } else {
            hideCallout();
        }
    }
}
