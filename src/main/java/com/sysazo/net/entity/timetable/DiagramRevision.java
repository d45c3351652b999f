/*
 * Holds one timetable revision notice: status key, title, revision date, update date and related
 * link ids. The status key is decoded into a private enum that carries a string resource and a
 * priority. compareStatus ranks notices by that priority, and the message and colour helpers
 * switch on the status. The date helpers parse the hyphen date and reformat it, giving empty text
 * when it is missing or unparseable. setCompanyNameList derives a "/"-joined company name string
 * from the diagrams on related links.
 */
package com.sysazo.net.entity.timetable;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.railroad.CompanyData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.util.DateUtils;
import com.sysazo.util.DateUtils.DateFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiagramRevision implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Priority ranks ALREADY 1, PLAN 2, DELAY 3; UNKNOWN has -1 for both priority and resource,
     * meaning no label.
     */
    private enum DiagramRevisionStatus {
        ALREADY("already", R.string.my_timetable_diagram_already, 1),
        DELAY("delay", R.string.my_timetable_diagram_delay, 3),
        PLAN("plan", R.string.my_timetable_diagram_plan, 2),
        UNKNOWN("", -1, -1);

        private final String key;
        private final int resId;
        private final int primary;

        DiagramRevisionStatus(String key, int resId, int primary) {
            this.key = key;
            this.resId = resId;
            this.primary = primary;
        }

        /**
         * A null or unmatched key yields UNKNOWN, never null.
         */
        static DiagramRevisionStatus getStatusFromKey(String key) {
            for (DiagramRevisionStatus status : DiagramRevisionStatus.values()) {
                if (key != null && TextUtils.equals(status.key, key)) {
                    return status;
                }
            }
            return UNKNOWN;
        }

        public int getResId() {
            return resId;
        }
    }

    private List<String> relatedLinkIds;
    private String diagramRevisionDataUpdateDate;
    private String status;
    private String title;
    private String diagramRevisionDate;
    private String mCompanyName = "";


    /**
     * Returns null when DateUtils cannot parse the hyphen-separated date.
     */
    private Calendar createCalendar(String date) {
        Date pareseDate = DateUtils.parseDate(date, DateFormat.DATE_SPLIT_HYPHEN);
        if (pareseDate == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(pareseDate);
        return calendar;
    }

    /**
     * True only when this status ranks strictly higher, e.g. DELAY (3) against PLAN (2). PLAN
     * against PLAN gives false, as does any null target.
     */
    public boolean compareStatus(DiagramRevision target) {
        return target != null && getStatus().primary > target.getStatus().primary;
    }

    /**
     * Reformats the revision date with slashes; returns an empty string if it is missing or
     * unparseable.
     */
    public String getDiagramRevisionDataDate() {
        if (TextUtils.isEmpty(diagramRevisionDate)) {
            return "";
        }
        Calendar calendar = createCalendar(diagramRevisionDate);
        if (calendar == null) {
            return "";
        }
        return DateUtils.formatDate(calendar.getTime(), DateFormat.DATE_SPLIT_SLASH);
    }

    /**
     * Same parsing as above, but formatted with DATETIME_SPLIT_SLASH.
     */
    public String getDiagramRevisionDataMonthDay() {
        if (TextUtils.isEmpty(diagramRevisionDate)) {
            return "";
        }
        Calendar calendar = createCalendar(diagramRevisionDate);
        if (calendar == null) {
            return "";
        }
        DateFormat format = DateFormat.DATETIME_SPLIT_SLASH;
        return DateUtils.formatDate(calendar.getTime(), format);
    }

    public String getDiagramRevisionDataUpdateDate() {
        return diagramRevisionDataUpdateDate;
    }

    /**
     * Returns the calendar year as a decimal string, or an empty string when the date is missing
     * or unparseable.
     */
    public String getDiagramRevisionDataYear() {
        if (TextUtils.isEmpty(diagramRevisionDate)) {
            return "";
        }
        Calendar calendar = createCalendar(diagramRevisionDate);
        if (calendar == null) {
            return "";
        }
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    public String getDiagramRevisionDate() {
        return diagramRevisionDate;
    }

    /**
     * Only DELAY and PLAN yield text; ALREADY and UNKNOWN give an empty string.
     */
    public String getMessage(Context context) {
        switch (getStatus()) {
            case DELAY:
                return context.getResources().getString(R.string.my_timetable_diagram_delay);
            case PLAN:
                return context.getResources().getString(R.string.my_timetable_diagram_plan);
            default:
                return "";
        }
    }

    public List<String> getRelatedLinkIds() {
        return relatedLinkIds;
    }

    /**
     * Joins the date and the status label with a space. A missing date leaves a leading space and
     * UNKNOWN leaves a trailing one. Unlike getMessage, ALREADY gets its label here.
     */
    public String getRevisionDisplayMessage(Context context) {
        String date = "";
        if (!TextUtils.isEmpty(diagramRevisionDate)) {
            Calendar calendar = createCalendar(diagramRevisionDate);
            if (calendar != null) {
                DateFormat format = DateFormat.DATETIME_SPLIT_SLASH;
                date = DateUtils.formatDate(calendar.getTime(), format);
            }
        }
        return date + " " + (getStatus().getResId() == -1 ? "" : context.getString(getStatus().getResId()));
    }

    public DiagramRevisionStatus getStatus() {
        return DiagramRevisionStatus.getStatusFromKey(status);
    }

    public String getStatusKey() {
        return getStatus().key;
    }

    /**
     * DELAY is shown in cyan, every other status in the dark text colour.
     */
    public int getTextColor(Context context) {
        if (getStatus() == DiagramRevisionStatus.DELAY) {
            return ContextCompat.getColor(context, R.color.text_color_cyan);
        } else {
            return ContextCompat.getColor(context, R.color.text_color_dark);
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Skips diagrams with no link or no companies, and, when relatedLinkIds is set, those whose
     * link id is not in it; a null relatedLinkIds admits every link. Names stay unique in
     * first-seen order and are joined with "/", so A, B, A gives "A/B". A null or empty list
     * leaves the previous value, initially empty.
     */
    public void setCompanyNameList(List<DiagramData> diagramList) {
        if (diagramList == null || diagramList.size() < 1) {
            return;
        }
        List<String> nameList = new ArrayList<>();
        for (DiagramData diagram : diagramList) {
            RailRoadData link = diagram.getLink();
            if (link == null || (relatedLinkIds != null && !relatedLinkIds.contains(link.getId())) || link.getCompanies() == null) {
                continue;
            }
            for (CompanyData company : link.getCompanies()) {
                if (!nameList.contains(company.getName())) {
                    nameList.add(company.getName());
                }
            }
        }
        mCompanyName = TextUtils.join("/", nameList);
    }

    public void setDiagramRevisionDataUpdateDate(String diagramRevisionDataUpdateDate) {
        this.diagramRevisionDataUpdateDate = diagramRevisionDataUpdateDate;
    }

    public void setDiagramRevisionDate(String diagramRevisionDate) {
        this.diagramRevisionDate = diagramRevisionDate;
    }

    public void setRelatedLinkIds(List<String> relatedLinkIds) {
        this.relatedLinkIds = relatedLinkIds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
