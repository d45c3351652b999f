package com.sysazo.components.map3.render.manager.rainfall;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

import java.util.Date;

/**
 * Keeps what the rainfall layer is to show: its condition, the forecast time drawn and the date
 * the forecast times count from. Loading and drawing the rain mesh is the renderer's part
 * (stand-in: nothing is loaded or drawn).
 */
public class NTRainfallManager extends NTAbstractGLManager {

    private NTRainfallCondition condition;
    private NTMapDataType.NTRainfallTime drawRainfallTime = NTMapDataType.NTRainfallTime.CURRENT_TIME;
    private Date convertDate;

    public NTRainfallManager(MapGLContext context, INTRainfallLoader loader) {
        super(context);
    }

    @Override
    public void init() {
    }

    public synchronized void setCondition(NTRainfallCondition condition) {
        this.condition = condition;
        invalidate();
    }

    public synchronized NTRainfallCondition getCondition() {
        return condition;
    }

    public synchronized void setDrawRainfallTime(NTMapDataType.NTRainfallTime rainfallTime) {
        this.drawRainfallTime = rainfallTime;
        invalidate();
    }

    public synchronized NTMapDataType.NTRainfallTime getDrawRainfallTime() {
        return drawRainfallTime;
    }

    /** The date the forecast times count from; null for now. */
    public synchronized void setConvertDate(Date date) {
        this.convertDate = date;
        invalidate();
    }
}
