/*
 * Holds one link id with its raw status text from the server and maps that text to a LinkIdStatus
 * constant. It also offers static helpers that test a list of these entries for one status. Both
 * helpers compare through getStatus, so any text that matches no constant counts as NONE in those
 * checks.
 */
package com.sysazo.net.entity.timetable;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class LinkIdStatusData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant's value is the exact status text that getStatus matches against.
     */
    public enum LinkIdStatus {
        NONE(""),
        NORMAL("normal"),
        NOT_EXISTS("notExists"),
        BUS_LOCATION_UNDER_MAINTENANCE("buslocationUnderMaintenance");

        private String value;

        LinkIdStatus(String id) {
            this.value = id;
        }
    }

    private String linkId;

    private String status;

    // 指定したステータスを含むかどうか
    public static boolean hasLinkStatus(List<LinkIdStatusData> linkIdStatusList, LinkIdStatus linkIdStatus) {
        // A null list is not handled and throws on isEmpty; an empty list returns false.
        if (linkIdStatusList.isEmpty()) {
            return false;
        }
        for (LinkIdStatusData data : linkIdStatusList) {
            if (data == null) {
                continue;
            }
            // Compares the mapped constant, so an entry whose text is empty or unknown matches
            // only NONE.
            if (data.getStatus().equals(linkIdStatus)) {
                return true;
            }
        }
        return false;
    }

    // 全てが同じステータスかどうか
    public static boolean isAllSameLinkStatus(List<LinkIdStatusData> linkIdStatusList,
            LinkIdStatus linkIdStatus) {
        if (linkIdStatusList.isEmpty()) {
            return false;
        }
        // Null entries are skipped, so a list of only nulls returns true; e.g. [NORMAL, null]
        // asked for NORMAL returns true.
        for (LinkIdStatusData data : linkIdStatusList) {
            if (data == null) {
                continue;
            }
            if (!data.getStatus().equals(linkIdStatus)) {
                return false;
            }
        }
        return true;
    }

    public String getLinkId() {
        return linkId;
    }

    public LinkIdStatus getStatus() {
        if (TextUtils.isEmpty(status)) {
            return LinkIdStatus.NONE;
        }
        // Scans the constants in declaration order, and the first whose value equals the raw text
        // is returned.
        for (LinkIdStatus linkIdStatus : LinkIdStatus.values()) {
            if (TextUtils.equals(linkIdStatus.value, status)) {
                return linkIdStatus;
            }
        }
        return LinkIdStatus.NONE;
    }

    /**
     * Gives the raw text rather than the mapped constant, so callers can see values that no
     * constant matches.
     */
    public String getStatusValue() {
        return status;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
