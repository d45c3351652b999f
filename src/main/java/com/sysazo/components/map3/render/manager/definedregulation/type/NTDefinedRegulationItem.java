/*
 * An immutable pair of one mesh's regulation labels and its segment batch. Both references are
 * kept exactly as they were passed in.
 */
package com.sysazo.components.map3.render.manager.definedregulation.type;

import com.sysazo.components.map3.core.layer.routestroke.RouteSegmentBatch;
import com.sysazo.components.map3.layer.label.RegulationLabel;

import java.util.List;

/**
 * Renderer stand-in: the fixed regulations of one mesh: their labels and lines.
 */
public class NTDefinedRegulationItem {

    private final List<RegulationLabel> labelList;
    private final RouteSegmentBatch multiSegment;

    public NTDefinedRegulationItem(List<RegulationLabel> labelList, RouteSegmentBatch multiSegment) {
        this.labelList = labelList;
        this.multiSegment = multiSegment;
    }

    public List<RegulationLabel> getLabelList() {
        return labelList;
    }

    public RouteSegmentBatch getMultiSegment() {
        return multiSegment;
    }
}
