package com.sysazo.components.map3.render.manager.crowdinfo;

import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.options.access.loader.INTCrowdInfoLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

import java.util.Date;

/**
 * Keeps what the crowd layer is to show: its condition and the time drawn. Loading and drawing
 * the crowd mesh is the renderer's part (stand-in: nothing is loaded, so no time stamp is ever
 * reported).
 */
public class NTCrowdInfoManager extends NTAbstractGLManager {

    public interface NTCrowdInfoTimeStampListener {
        void onChange(Date date);
    }

    private NTCrowdInfoCondition condition;
    private Date drawTime;
    private NTCrowdInfoTimeStampListener timeStampListener;

    public NTCrowdInfoManager(MapGLContext context, INTCrowdInfoLoader loader) {
        super(context);
    }

    @Override
    public void init() {
    }

    public synchronized void setCondition(NTCrowdInfoCondition condition) {
        this.condition = condition;
        invalidate();
    }

    public synchronized NTCrowdInfoCondition getCondition() {
        return condition;
    }

    public synchronized void setDrawCrowdInfoTime(Date date) {
        this.drawTime = date;
        invalidate();
    }

    public synchronized void setCrowdInfoTimeStampListener(NTCrowdInfoTimeStampListener listener) {
        this.timeStampListener = listener;
    }
}
