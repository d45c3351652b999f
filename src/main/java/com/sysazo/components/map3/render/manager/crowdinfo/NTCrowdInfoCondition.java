package com.sysazo.components.map3.render.manager.crowdinfo;

import com.sysazo.components.map3.config.NTMapDataType;

import java.util.Date;
import java.util.Map;

/**
 * How the crowd (congestion) layer is shown: whether at all, the time and area of the data, and
 * the colour of each crowd level.
 */
public class NTCrowdInfoCondition {

    private boolean visible;
    private int range;
    private Date timeStamp;
    private Map<NTMapDataType.NTCrowdInfoLevel, Integer> colorMap;

    public boolean isVisible() {
        return visible;
    }

    public void setIsVisible(boolean visible) {
        this.visible = visible;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Map<NTMapDataType.NTCrowdInfoLevel, Integer> getColorMap() {
        return colorMap;
    }

    public void setColorMap(Map<NTMapDataType.NTCrowdInfoLevel, Integer> colorMap) {
        this.colorMap = colorMap;
    }
}
