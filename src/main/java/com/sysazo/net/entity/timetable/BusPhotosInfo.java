/*
 * Groups BusPhotos entries under one company id and name; DailyTimetableData keeps a list of
 * these. The photo list is stored and returned as the same reference that was passed in.
 */
package com.sysazo.net.entity.timetable;

import java.io.Serializable;
import java.util.List;

public class BusPhotosInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String companyId;
    private String companyName;
    private List<BusPhotos> photos;

    public BusPhotosInfo(String companyId, String companyName, List<BusPhotos> photos) {
        this.companyId = companyId;
        this.companyName = companyName;
        this.photos = photos;
    }

    public List<BusPhotos> getBusPhotoList() {
        return photos;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
