/*
 * Sub-layout for weather mode, with a finish button and a rainfall time gauge. setMapPartsRootView
 * and bindViews must both run before the other methods, since those use mapPartsViewer,
 * finishButton and timeGageView. startWeatherMode resets the display date, selects the current
 * rainfall time, resets the gauge, and shows rainfall. Each gauge change then sets the rainfall
 * time without touching the date. stopWeatherMode only hides the rainfall layer.
 */
package com.sysazo.map.mapparts.layout.map.subparts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.checkin.CheckInState;
import com.sysazo.map.mapparts.MapPartsViewer;
import com.sysazo.map.mapparts.widget.map.WeatherTimeGageView;

/**
 * 天気モードを表示するサブレイアウト.
 */
public class WeatherControllerLayout extends RelativeLayout {

    private WeatherTimeGageView timeGageView;
    private ImageView finishButton;

    protected MapPartsViewer mapPartsViewer;

    public WeatherControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When resetTime is true, the display date is cleared to null before the rainfall time is set.
     * Gauge changes pass false, so the date stays as it is.
     */
    private void applyRainfallTime(NTMapDataType.NTRainfallTime rainfallTime, boolean resetTime) {
        if (resetTime) {
            mapPartsViewer.getMapManager().setDisplayDate(null);
        }
        mapPartsViewer.getMapManager().setRainfallTime(rainfallTime);
    }

    public void bindViews() {
        finishButton = (ImageView) findViewById(R.id.map_weather_mode_finish);
        // An empty placeholder; setOnClickModeFinishListener replaces it with the real handler.
        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 外部から Listener を設定する。
            }
        });

        timeGageView = (WeatherTimeGageView) findViewById(R.id.map_weather_time_gage);
        timeGageView.setOnWeatherTimeGageChangeListener(new WeatherTimeGageView.OnWeatherTimeGageChangeListener() {
            @Override
            public void onTimeChanged(NTMapDataType.NTRainfallTime rainfallTime, int selectTime) {
                applyRainfallTime(rainfallTime, false);
            }

            @Override
            public void onRestricted() {
                // When the gauge reports a restriction, the loading dialog is opened instead of
                // changing the time.
                mapPartsViewer.getDialogManager().openDialog(CheckInState.Loading.INSTANCE);
            }
        });
    }

    /**
     * 天気モードを開始する.
     */
    public void startWeatherMode() {
        finishButton.setVisibility(VISIBLE);
        applyRainfallTime(NTMapDataType.NTRainfallTime.CURRENT_TIME, true);
        timeGageView.setVisibility(VISIBLE);
        // The gauge is released before the current time is selected and it is redrawn, so the
        // earlier selection does not carry over.
        timeGageView.release();
        timeGageView.selectCurrentTime();
        timeGageView.refresh();
        mapPartsViewer.getRainfallManager().setRainfallVisible(true);
    }

    /**
     * 天気モードを終了する.
     */
    public void stopWeatherMode() {
        // The finish button and gauge keep their visibility; only the rainfall layer is hidden.
        mapPartsViewer.getRainfallManager().setRainfallVisible(false);
    }

    public void setMapPartsRootView(MapPartsViewer rootViewer) {
        mapPartsViewer = rootViewer;
    }

    /**
     * Must be called after bindViews, or finishButton is still null.
     */
    public void setOnClickModeFinishListener(OnClickListener listener) {
        finishButton.setOnClickListener(listener);
    }

}
