/*
 * Builds the rail-road query value that LatestTimetableLoader sends.
 */
package com.sysazo.net.loader;

import android.text.TextUtils;

import com.sysazo.net.entity.railroad.RailRoadData;

import java.util.ArrayList;
import java.util.List;

public class RailRoadParamUtils {

    public static String toRailRoadParam(List<RailRoadData> railRoadList) {
        final List<String> dataList = new ArrayList<>();
        for (RailRoadData data : railRoadList) {
            // Each entry becomes id, underscore, direction key, and entries are comma-joined in
            // list order, e.g. ids 10 and 20 with keys "0" and "1" give "10_0,20_1".
            dataList.add(data.getId() + "_"
                    + data.getDirectionKeyString());
        }
        return TextUtils.join(",", dataList.toArray());
    }

}
