/*
 * Keeps one mesh's regulation labels with its road-line cache, both fixed at construction;
 * setClickable pushes a touch state onto each label rather than storing it.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.type;

import com.sysazo.components.map3.core.layer.traffic.regulation.TrafficRegulationRoadCache;
import com.sysazo.components.map3.layer.label.TrafficRegulationLabel;

import java.util.List;

/**
 * Renderer stand-in: the traffic regulations of one mesh: their labels and lines.
 */
public class NTTrafficRegulationItem {

    private final List<TrafficRegulationLabel> regulationLabelList;
    private final TrafficRegulationRoadCache regulationItem;

    /**
     * The label list is kept by reference, so changes the caller makes to it later also change
     * what setClickable walks and the getter returns.
     */
    public NTTrafficRegulationItem(List<TrafficRegulationLabel> regulationLabelList, TrafficRegulationRoadCache regulationItem) {
        this.regulationLabelList = regulationLabelList;
        this.regulationItem = regulationItem;
    }

    public List<TrafficRegulationLabel> getRegulationLabelList() {
        return regulationLabelList;
    }

    public TrafficRegulationRoadCache getRegulationItem() {
        return regulationItem;
    }

    public void setClickable(boolean clickable) {
        // An empty list changes nothing; a null list throws NullPointerException here.
        for (TrafficRegulationLabel label : regulationLabelList) {
            label.setTouchable(clickable);
        }
    }
}
