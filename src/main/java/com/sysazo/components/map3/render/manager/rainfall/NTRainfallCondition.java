package com.sysazo.components.map3.render.manager.rainfall;

/**
 * How the rainfall (rain cloud) layer is shown: whether at all, in 3D, and with the snow edge.
 */
public class NTRainfallCondition {

    private boolean visible;
    private boolean is3D;
    private boolean snowEdge;

    public boolean isVisible() {
        return visible;
    }

    public void setIsVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean is3D() {
        return is3D;
    }

    public void setIs3D(boolean is3D) {
        this.is3D = is3D;
    }

    public boolean isSnowEdge() {
        return snowEdge;
    }

    public void setSnowEdge(boolean snowEdge) {
        this.snowEdge = snowEdge;
    }
}
