/*
 * Wraps a list of diagrams with the index of the diagram current at a given time. It formats the
 * base date that TimetableUtils derives from those diagrams. updateLatestDiagramIndex recomputes
 * the index from a Calendar, and setLatestDiagramIndex overrides it directly.
 */
package com.sysazo.net.entity.timetable;

import com.sysazo.util.DateUtils;
import com.sysazo.util.TimetableUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class TimetableData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DiagramData> diagrams;

    /**
     * Defaults to 0 until it is set or updated.
     */
    private int latestDiagramIndex;

    public TimetableData(List<DiagramData> diagrams) {
        this.diagrams = diagrams;
    }

    public String getDiagramDate(DateUtils.DateFormat format) {
        Calendar date = TimetableUtils.getBaseDate(getDiagrams());
        // When no base date can be derived, the caller gets null instead of a formatted string.
        if (date == null) {
            return null;
        }
        return DateUtils.formatDate(date.getTime(), format);
    }

    public List<DiagramData> getDiagrams() {
        return diagrams;
    }

    public int getLatestDiagramIndex() {
        return latestDiagramIndex;
    }

    public void setLatestDiagramIndex(int latestDiagramIndex) {
        this.latestDiagramIndex = latestDiagramIndex;
    }

    public void updateLatestDiagramIndex(Calendar calendar) {
        final int latestDiagramIndex = TimetableUtils.getIndexFrom(diagrams, calendar, 0);
        // A negative search result, e.g. -1, is clamped to 0, so this path never stores an index
        // below zero.
        this.latestDiagramIndex = Math.max(0, latestDiagramIndex);
    }
}
