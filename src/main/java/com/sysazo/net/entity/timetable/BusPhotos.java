/*
 * Serializable pair of a photo URL and its note, which BusPhotosInfo groups per company.
 */
package com.sysazo.net.entity.timetable;

import java.io.Serializable;

public class BusPhotos implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String note;

    public BusPhotos(String url, String note) {
        this.url = url;
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public String getUrl() {
        return url;
    }
}
