/*
 * Wraps a day's list of direct diagrams together with a stored index into that list.
 * updateLatestDiagramIndex derives the index from a given time through
 * TimetableUtils.getIndexFrom, starting at 0, while setLatestDiagramIndex stores a value directly.
 */
package com.sysazo.net.entity.directtimetable;

import com.sysazo.util.TimetableUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class DirectTimetableData implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<DirectDiagramData> diagrams;
    /**
     * Defaults to 0 until set or updated.
     */
    private int latestDiagramIndex;

    public DirectTimetableData(List<DirectDiagramData> diagrams) {
        this.diagrams = diagrams;
    }

    public List<DirectDiagramData> getDiagrams() {
        return diagrams;
    }

    public int getLatestDiagramIndex() {
        return latestDiagramIndex;
    }

    public void setLatestDiagramIndex(int index) {
        latestDiagramIndex = index;
    }

    public void updateLatestDiagramIndex(Calendar current) {
        int index = TimetableUtils.getIndexFrom(diagrams, current, 0);
        // Any negative result is raised to 0. For example, -1 becomes 0, so this path never stores
        // a negative index.
        latestDiagramIndex = Math.max(0, index);
    }
}
