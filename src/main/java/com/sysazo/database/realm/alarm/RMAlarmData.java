/*
 * Persists one alarm as a Realm object and rebuilds it. `create` copies an `AlarmData` into a new
 * managed row keyed by a value built from its diagram, bus stop and day type, with nested diagram
 * and bus-stop rows. `convert` turns the stored fields back into an `AlarmData`.
 */
package com.sysazo.database.realm.alarm;

import com.sysazo.consts.DayType;
import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.database.realm.RMString;
import com.sysazo.database.realm.busstop.RMBusStop;
import com.sysazo.database.realm.timetable.RMDiagram;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class RMAlarmData extends RealmObject {

    /**
     * Field name used by the handler's `equalTo` lookups; it must match the `alarmId` field name,
     * because Realm queries by field name.
     */
    static final String PRIMARY_KEY = "alarmId";

    public static final String COLUMN_BUS_LOCATION_FREE_TRIAL_IDS = "busLocationFreeTrialIds";

    @PrimaryKey
    private String alarmId;

    private RMDiagram diagram;
    private RMBusStop busStop;

    // PKEY = alarmId
    private String busStopId;
    /**
     * Holds `DayType.toString()` text; `getAll` filters on this string, and `getDayType` maps it
     * back.
     */
    private String dayType;
    private int preMinute;
    private int notificationId;
    private int alarmType;

    private RealmList<RMString> busLocationFreeTrialIds;

    public static RMAlarmData create(Realm realm, AlarmData model) {
        // No row with this key may exist yet, since Realm's `createObject` throws on a duplicate
        // primary key.
        RMAlarmData rmAlarmModel = realm.createObject(RMAlarmData.class, AlarmData.createKey(model.getDiagram(), model.getBusStop(), model.getDayType()));
        rmAlarmModel.diagram = RMDiagram.create(realm, model.getDiagram());
        rmAlarmModel.busStop = RMBusStop.create(realm, model.getBusStop());
        rmAlarmModel.busStopId = model.getBusStop().getId();
        rmAlarmModel.dayType = model.getDayType().toString();
        rmAlarmModel.preMinute = model.getPreMinute();
        rmAlarmModel.notificationId = model.getNotificationId();
        rmAlarmModel.alarmType = model.getAlarmType().ordinal();
        rmAlarmModel.busLocationFreeTrialIds = RMString.create(realm, model.getBusLocationFreeTrialIds());
        return rmAlarmModel;
    }

    public AlarmData convert() {
        List<String> busLocationFreeTrialIds = new ArrayList<>();
        // Rows with no list still convert, giving an empty list.
        if (this.busLocationFreeTrialIds != null) {
            for (RMString rmBusLocationFreeTrialId : this.busLocationFreeTrialIds) {
                busLocationFreeTrialIds.add(rmBusLocationFreeTrialId.convert());
            }
        }
        return new AlarmData(getDiagram().convert(), getBusStop().convert(), getDayType(), getPreMinute(), notificationId, busLocationFreeTrialIds);
    }

    public String getAlarmId() {
        return alarmId;
    }

    public RMBusStop getBusStop() {
        return busStop;
    }

    public DayType getDayType() {
        return DayType.getDayType(dayType);
    }

    public RMDiagram getDiagram() {
        return diagram;
    }

    public int getPreMinute() {
        return preMinute;
    }

    /**
     * Only the lead time changes here; diagram, bus stop and day type make up the key, so a
     * different combination is a different row.
     */
    public void update(int preMinute) {
        this.preMinute = preMinute;
    }
}
