/*
 * Scale bar made of a text label and a ScaleIndicatorView, both fed from one MapProjection. The
 * children are found in onFinishInflate, so setScaleInfo must come after inflation.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysazo.components.map3.type.MapProjection;
import com.sysazo.local.bus.au.gl.R;

/**
 * 縮尺バー.
 */
public class MapScaleController extends RelativeLayout {

    protected TextView scaleSizeText;

    protected ScaleIndicatorView scaleIndicator;

    public MapScaleController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        scaleSizeText = (TextView) findViewById(R.id.map_scale_size);
        scaleIndicator = (ScaleIndicatorView) findViewById(R.id.map_scale_indicator);
    }

    /**
     * scaleInfo must be non-null. The label comes from getScaleLabel's toString, and the same
     * object is passed on for drawing.
     */
    public void setScaleInfo(MapProjection scaleInfo) {
        scaleSizeText.setText(scaleInfo.getScaleLabel().toString());
        scaleIndicator.setScaleInfo(scaleInfo);
    }

}
