/*
 * Holds the settings and data for one home-screen widget that shows a stop's timetable or
 * approaching-bus information, and builds the RemoteViews layout to draw it. WidgetLayoutType maps
 * each widget provider class name and stored key to a light and a dark layout resource, and
 * getLayout uses WidgetLayoutColor to choose between the two. The instance wraps a
 * MyTimetableData, and the stop, route and diagram getters all read through it, so that object
 * must be set before any of them are called. The searching and contents-error flags are state set
 * by callers; this class only stores and returns them.
 */
package com.sysazo.contents.internaldata.mytimetable;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.sysazo.appwidget.bus.mytimetable.approaching.ui.WidgetApproachingRemoteViews;
import com.sysazo.appwidget.bus.mytimetable.approaching.ui.WidgetApproachingRemoteViews2_1;
import com.sysazo.appwidget.bus.mytimetable.approaching.ui.WidgetApproachingRemoteViews4_1;
import com.sysazo.appwidget.bus.mytimetable.approaching.ui.WidgetApproachingRemoteViews4_2;
import com.sysazo.appwidget.bus.mytimetable.timetable.ui.WidgetTimetableRemoteViews;
import com.sysazo.appwidget.bus.mytimetable.timetable.ui.WidgetTimetableRemoteViews_4_1;
import com.sysazo.appwidget.bus.mytimetable.timetable.ui.WidgetTimetableRemoteViews_4_2;
import com.sysazo.appwidget.bus.realtime.RealTimeBusWidget2_1;
import com.sysazo.appwidget.bus.realtime.RealTimeBusWidget4_1;
import com.sysazo.appwidget.bus.realtime.RealTimeBusWidget4_2;
import com.sysazo.appwidget.bus.timetable.ui.widget.TimetableWidget_4_1;
import com.sysazo.appwidget.bus.timetable.ui.widget.TimetableWidget_4_2;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.widget.RMWidgetTimeTableConvertData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.DailyTimetableData;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.net.loader.RailRoadParamUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class WidgetMyTimetableData implements Serializable {

    private static final long serialVersionUID = 1L;

    //=========================================================================
    // レイアウトの種類
    //=========================================================================
    public enum WidgetLayoutType {

        /**
         * NotSetting uses -1 for its key and both layout ids; getLayout returns null for it before
         * either id is used, and it counts as location-only.
         */
        NotSetting(-1, -1, -1, true),
        TimetableLayout4_1(0, R.layout.wgt_tmt_widget_4_1_light, R.layout.wgt_tmt_widget_4_1_dark, false),
        TimetableLayout4_2(1, R.layout.wgt_tmt_widget_4_2_light, R.layout.wgt_tmt_widget_4_2_dark, false),
        ApproachingLayout2_1(2, R.layout.wgt_realtime_bus_widget_2_1_light, R.layout.wgt_realtime_bus_widget_2_1_dark, true),
        ApproachingLayout4_1(3, R.layout.wgt_realtime_bus_widget_4_1_light, R.layout.wgt_realtime_bus_widget_4_1_dark, true),
        ApproachingLayout4_2(4, R.layout.wgt_realtime_bus_widget_4_2_light, R.layout.wgt_realtime_bus_widget_4_2_dark, true);

        private final int layoutType;
        private final int lightLayoutId;
        private final int darkLayoutId;
        private final boolean isBusLocationOnly;

        WidgetLayoutType(int type, int lightLayoutId, int darkLayoutId, boolean isLocationOnly) {
            this.layoutType = type;
            this.lightLayoutId = lightLayoutId;
            this.darkLayoutId = darkLayoutId;
            this.isBusLocationOnly = isLocationOnly;
        }

        /**
         * 接近情報のみのレイアウトかを取得
         */
        public boolean isBusLocationOnly() {
            return isBusLocationOnly;
        }

        /**
         * キーからEnumを取得
         */
        public static WidgetLayoutType getValueFromKey(int key) {
            // Linear search over the constants; an unknown key falls through to NotSetting, as
            // does -1, which is NotSetting's own key.
            for (WidgetLayoutType type : WidgetLayoutType.values()) {
                if (type.layoutType == key) {
                    return type;
                }
            }

            return NotSetting;
        }

        /**
         * レイアウト種別の識別番号を取得
         */
        public int getLayoutTypeId() {
            return layoutType;
        }

        /**
         * ウィジェットクラスネームからWidgetLayoutTypeを取得する
         */
        public static WidgetLayoutType getLayoutType(String clazzName) {
            // TextUtils.equals compares the full provider class name, so a null or unmatched name
            // yields NotSetting; the two timetable providers map to timetable layouts and the
            // three real-time providers to approaching layouts.
            if (TextUtils.equals(clazzName, RealTimeBusWidget2_1.class.getName())) {
                return ApproachingLayout2_1;
            } else if (TextUtils.equals(clazzName, RealTimeBusWidget4_1.class.getName())) {
                return ApproachingLayout4_1;
            } else if (TextUtils.equals(clazzName, RealTimeBusWidget4_2.class.getName())) {
                return ApproachingLayout4_2;
            } else if (TextUtils.equals(clazzName, TimetableWidget_4_1.class.getName())) {
                return TimetableLayout4_1;
            } else if (TextUtils.equals(clazzName, TimetableWidget_4_2.class.getName())) {
                return TimetableLayout4_2;
            } else {
                return NotSetting;
            }
        }
    }


    //=========================================================================
    // レイアウトカラーの種類
    //=========================================================================
    public enum WidgetLayoutColor {

        Light(0),
        Dark(1);

        private final int id;

        WidgetLayoutColor(int id) {
            this.id = id;
        }

        /**
         * 識別番号を取得
         */
        public int getId() {
            return id;
        }

        /**
         * 識別番号からEnumを取得
         */
        public static WidgetLayoutColor getValueFromKey(int key) {
            // Unknown ids fall back to Light, while a new instance's layoutColor field starts as
            // Dark, so the two defaults differ.
            for (WidgetLayoutColor color : WidgetLayoutColor.values()) {
                if (color.getId() == key) {
                    return color;
                }
            }

            return Light;
        }
    }


    /**
     * Identifies the app widget this data belongs to; the conversion constructor also adds it into
     * the generated timetable id.
     */
    private int widgetId;
    /**
     * 時刻表用のデータ
     */
    private MyTimetableData timetableData;

    /**
     * ウィジェットのレイアウト種別
     */
    private WidgetLayoutType layoutType = WidgetLayoutType.NotSetting;

    /**
     * ウィジェットのレイアウトカラー
     */
    private WidgetLayoutColor layoutColor = WidgetLayoutColor.Dark;

    /**
     * 検索中かどうか
     */
    private boolean isSearching = false;

    /**
     * コンテンツレベルでのエラーがあったかどうか
     */
    private boolean isContentsError = false;

    /**
     * Always true when built from the Realm conversion record; otherwise it is whatever the first
     * constructor's caller passes.
     */
    private boolean isOldData = false;

    public WidgetMyTimetableData(int widgetId, WidgetLayoutType layoutType, WidgetLayoutColor layoutColor,
            MyTimetableData timetableData, boolean isOldData) {
        this.widgetId = widgetId;
        this.layoutType = layoutType;
        this.layoutColor = layoutColor;
        this.timetableData = timetableData;
        this.isOldData = isOldData;
    }

    /**
     * Each comma-separated element of the link id must contain at least one "_", since both
     * params[0] and params[1] are read, and each element becomes one RailRoadData that shares the
     * record's road name. layoutType and layoutColor keep their field defaults, NotSetting and
     * Dark.
     */
    public WidgetMyTimetableData(RMWidgetTimeTableConvertData data, boolean hasRealTime) {
        widgetId = data.getWidgetId();

        // リンクIDはカンマ区切り、各要素は "_" 区切り
        List<RailRoadData> railRoadDataList = new ArrayList<>();
        String[] links = data.getLinkId().split(",");
        for (String link : links) {
            String[] params = link.split("_");
            RailRoadData railRoadData = new RailRoadData(params[0], data.getRoadName(), null, null, params[1], null, hasRealTime, null, null);
            railRoadDataList.add(railRoadData);
        }

        // Scaling the current time by 1000 leaves room to add the widget id, e.g. a time of 5 ms
        // and widget 42 give 5042.
        long myTimeTableId = System.currentTimeMillis() * 1000 + widgetId;
        timetableData = new MyTimetableData(myTimeTableId, 0, new BusStopData(data.getNodeId(), data.getStopName(), null), railRoadDataList);
        isOldData = true;
    }

    /**
     * @return バス停IDが設定されているかを返す.
     */
    public boolean isValid() {
        // A null or an empty stop id both count as not set.
        String id = timetableData.getBusStopData().getId();
        return !TextUtils.isEmpty(id);
    }

    /**
     * 対応するWidgetのIDを取得
     */
    public int getWidgetId() {
        return widgetId;
    }

    /**
     * 時刻表IDを取得
     */
    public long getMyTimetableId() {
        return timetableData.getId();
    }

    /**
     * バス停名を取得
     */
    public String getBusStopName() {
        return timetableData.getBusStopData().getName();
    }

    /**
     * バス停コードを取得
     */
    public String getBusStopCode() {
        return timetableData.getBusStopData().getId();
    }

    /**
     * 条件で指定された系統コードリストを取得
     */
    public String getRailRoadCodeList() {
        return RailRoadParamUtils.toRailRoadParam(timetableData.getRailRoadList());
    }

    /**
     * 系統データリストを取得
     */
    public List<RailRoadData> getRailRoadList() {
        return timetableData.getRailRoadList();
    }

    /**
     * 系統データ名リストを取得
     */
    private HashSet<String> getRailRoadNameList() {
        // A HashSet drops duplicate names and has no fixed order, so the display string built from
        // it may list routes in any order.
        HashSet<String> railRoadNameList = new HashSet<>();
        for (RailRoadData data : timetableData.getRailRoadList()) {
            railRoadNameList.add(data.getName());
        }
        return railRoadNameList;
    }

    /**
     * ウィジェットのレイアウト種別を取得
     */
    public WidgetLayoutType getLayoutType() {
        return layoutType;
    }

    /**
     * ウィジェットのレイアウトカラーを取得
     */
    public WidgetLayoutColor getLayoutColor() {
        return layoutColor;
    }

    /**
     * レイアウト種別を設定
     */
    public void setLayoutType(WidgetLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * 検索中状態を設定
     */
    public void setSearching(boolean isSearching) {
        this.isSearching = isSearching;
    }

    /**
     * 検索中状態か
     */
    public boolean isSearching() {
        return isSearching;
    }

    /**
     * 接近情報を取得可能なレイアウトの場合、表示データ数が一件かを取得
     */
    public boolean isApproachingDataNearestOnly() {
        // Only the 4x2 approaching layout shows several entries; every other type, including the
        // timetable layouts and NotSetting, reports nearest-only.
        switch (layoutType) {
            case ApproachingLayout4_2:
                return false;
            default:
                return true;
        }
    }

    /**
     * 時刻表データを取得
     */
    public List<DiagramData> getDiagram() {
        return timetableData.getDiagram();
    }

    /**
     * 系統の表示名を取得<br>
     * 例)バス1 バス2 バス3
     */
    public String getRailRoadNameDisplay() {
        // Each call to getRailRoadNameList builds a fresh set from the current route list.
        if (getRailRoadNameList().size() < 1) {
            return "";
        }

        StringBuilder roadName = new StringBuilder();
        for (String name : getRailRoadNameList()) {
            roadName.append(name).append(' ');
        }
        // Removes the single trailing space left by the loop; e.g. names "A", "B", "A" give the
        // set {A, B}, the builder "A B " and the result "A B", in either order.
        if (!TextUtils.isEmpty(roadName.toString())) {
            roadName.deleteCharAt(roadName.toString().length() - 1);
        }
        return roadName.toString();
    }

    /**
     * コンテンツレベルでのエラーがあったかどうか
     */
    public boolean isContentsError() {
        return isContentsError;
    }

    /**
     * コンテンツレベルでのエラーがあったかどうかを設定
     */
    public void setContentsError(boolean isContentsError) {
        this.isContentsError = isContentsError;
    }

    public boolean isOldData() {
        return isOldData;
    }

    /**
     * Widgetの時刻表のレイアウト情報を取得
     */
    public WidgetTimetableRemoteViews getTimetableLayout(Context context) {
        // Returns null when context is null, when the layout type is NotSetting, or when the built
        // view is not a WidgetTimetableRemoteViews.
        RemoteViews remoteViews = getLayout(context);
        if (remoteViews == null || !(remoteViews instanceof WidgetTimetableRemoteViews)) {
            return null;
        }
        return (WidgetTimetableRemoteViews) remoteViews;
    }

    /**
     * Widgetの接近情報のレイアウト情報を取得
     */
    public WidgetApproachingRemoteViews getApproachingLayout(Context context) {
        // Applies the same filtering as getTimetableLayout, keeping only
        // WidgetApproachingRemoteViews.
        RemoteViews remoteViews = getLayout(context);
        if (remoteViews == null || !(remoteViews instanceof WidgetApproachingRemoteViews)) {
            return null;
        }
        return (WidgetApproachingRemoteViews) remoteViews;
    }

    /**
     * Widgetのレイアウト情報を取得
     */
    private RemoteViews getLayout(Context context) {
        if (context == null) {
            return null;
        }

        // Any color other than Light, meaning Dark, selects the dark resource; for NotSetting both
        // ids are -1, but the switch returns null before they are used.
        int layoutId = WidgetLayoutColor.Light == layoutColor ? layoutType.lightLayoutId : layoutType.darkLayoutId;
        switch (layoutType) {
            // Timetable views are built from the package name alone, while approaching views take
            // the whole Context.
            case TimetableLayout4_1:
                return new WidgetTimetableRemoteViews_4_1(context.getPackageName(), layoutId);
            case TimetableLayout4_2:
                return new WidgetTimetableRemoteViews_4_2(context.getPackageName(), layoutId);

            case ApproachingLayout2_1:
                return new WidgetApproachingRemoteViews2_1(context, layoutId);
            case ApproachingLayout4_1:
                return new WidgetApproachingRemoteViews4_1(context, layoutId);
            case ApproachingLayout4_2:
                return new WidgetApproachingRemoteViews4_2(context, layoutId);

            case NotSetting:
            default:
                return null;
        }
    }

    public void setDiagramData(DailyTimetableData diagram, Calendar targetDate) {
        // A null diagram leaves the stored data untouched; otherwise the day's diagrams are handed
        // to the wrapped timetable data together with targetDate.
        if (diagram == null) {
            return;
        }

        timetableData.setDiagram(diagram.getTimetable().getDiagrams(), targetDate);
    }

    /**
     * Delegates to the bus stop of the wrapped data; no field of this class changes.
     */
    public void setInvalid() {
        timetableData.getBusStopData().setInvalid();
    }

    /**
     * Returns the wrapped object itself, so changes made through it are seen by this instance's
     * getters.
     */
    public MyTimetableData getMyTimetableData() {
        return timetableData;
    }
}
