/*
 * Moves dashboard timetable entries from the local SQLite tables into the Realm-backed timetable
 * store. execute reads all rows of both tables and groups them by timetable id, giving one bus
 * stop and a list of railroad entries per id. It then hands each group to
 * RMMyTimetableHandler.add. The SQLite rows are deleted only after all of these asynchronous adds
 * report success, and the normal paths end by calling the callback's onFinished.
 */
package com.sysazo.initialize.task.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.CompanyData;
import com.sysazo.net.entity.railroad.DirectionKey;
import com.sysazo.net.entity.railroad.RailRoadData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MyTimeTableConverter extends DatabaseTask {

	/**
	 * One row of dashboard_timetable_setup_t, filled column by column in loadSetUpData. mRCode,
	 * mRName and mBusStopQuery hold comma-separated lists that execute reads position by position.
	 */
	private static class SaveSetUpData implements Serializable {
		private static final long serialVersionUID = -8008951327410419465L;
		int mId = -1;
		int mTimetableId = -1;
		String mRCode;
		String mRName;
		String mSCode;
		String mSName;
		String mWidgetQuery;
		String mBusStopQuery;
		String mNextSearchTime;
		String mhasRT = "false";
		String mRevisionTitle;
		String mRevisionStatus;
		String mRevisionUrl;
		String mDayOfWeek;
		String mCompanyCode;
		String mCompanyName;
	}

	/**
	 * One row of dashboard_timetable_t, filled by loadTimeTableData. execute reads only its
	 * timetable id, railroad code and name, real-time flag and company code.
	 */
	private static class SaveTimeTableData implements Serializable {
		private static final long serialVersionUID = -2722295967799373803L;
		int mKey;
		int mTimetableId;
		boolean mIsMidnight;
		String mArriveBusStopCode;
		String mArriveBusStopName;
		String mDate;
		String mHour;
		String mMinute;
		String mRailroadCode;
		String mRailroadName;
		String mhasRT = "false";
		String mBusCode;
		String mIsLast;
		String mRailRoadColorKey;
		String mCompanyCode;
	}

	/**
	 * Set at the start of execute and then used by both loaders and by clearTables, so those can
	 * only run after execute has created it.
	 */
	private TimetableDbHelper dbHelper;

	@Override
	public void execute(Context context, CompletionCallback callback) {
		try {
			dbHelper = new TimetableDbHelper(context);
			ArrayList<SaveTimeTableData> loadTimeTableData = loadTimeTableData();
			ArrayList<SaveSetUpData> setUpDataList = loadSetUpData();
			// With no setup rows there is nothing to move, so the tables are left untouched and
			// the task finishes at once.
			if (setUpDataList.size() < 1) {
				callback.onFinished();
				return;
			}

			// Both maps are keyed by timetable id. Setup rows that share an id share one bus stop
			// (the first one seen) and add to one railroad list.
			HashMap<Integer, BusStopData> busStopDataMap = new HashMap<Integer, BusStopData>();
			HashMap<Integer, ArrayList<RailRoadData>> railRoadDataMap = new HashMap<Integer, ArrayList<RailRoadData>>();
			for (SaveSetUpData data : setUpDataList) {
				int key = data.mTimetableId;
				ArrayList<RailRoadData> railRoadDataList = railRoadDataMap.containsKey(key) ? railRoadDataMap.get(key) : new ArrayList<RailRoadData>();

				SaveTimeTableData saveTimeTableData = null;
				// The loop does not stop at a match, so if several timetable rows share the id,
				// the last one read is used.
				for (SaveTimeTableData time : loadTimeTableData) {
					if (data.mTimetableId == time.mTimetableId) {
						saveTimeTableData = time;
					}
				}

				if (!busStopDataMap.containsKey(key)) {
					busStopDataMap.put(key, new BusStopData(data.mSCode, data.mSName, new CoordinateData(-1, -1)));
				}

				ArrayList<CompanyData> companyDataList = new ArrayList<>();
				boolean hasRealTime = false;
				// Without a matching timetable row the company list stays empty and real time
				// stays false.
				if (saveTimeTableData != null) {
					CompanyData companyData = new CompanyData(saveTimeTableData.mCompanyCode, null);
					companyDataList.add(companyData);
					hasRealTime = TextUtils.equals(saveTimeTableData.mhasRT, "true");
				}
				// A setup row with no bus stop query adds one railroad entry with no direction,
				// taken from the matched timetable row.
				if (saveTimeTableData != null && TextUtils.isEmpty(data.mBusStopQuery)) {
					RailRoadData railRoadData = new RailRoadData(
							saveTimeTableData.mRailroadCode,
							saveTimeTableData.mRailroadName,
							null,
							companyDataList,
							null,
							null,
							hasRealTime,
							null,
							null);
					railRoadDataList.add(railRoadData);
				} else if (!TextUtils.isEmpty(data.mBusStopQuery)) {
					String[] rCodes = data.mRCode.split(",");
					String[] rNamess = data.mRName.split(",");
					String[] busstopQuery = data.mBusStopQuery.split(",");
					for (int i = 0; i < rCodes.length; i++) {
						String railrodeCode = rCodes[i];
						String railroadName = rNamess[i];
						String[] querys = busstopQuery[i].split("_");
						DirectionKey directionKey;
						if (TextUtils.equals(querys[1], "u")) {
							directionKey = DirectionKey.UP;
						} else {
							directionKey = DirectionKey.DOWN;
						}
						String directionKeyStr = directionKey.toString();
						// A railroad with the same code and direction already in the map's list
						// for this id is skipped, so repeated setup rows add no duplicates.
						boolean hit = false;
						if (railRoadDataMap.containsKey(key)) {
							railRoadDataList = railRoadDataMap.get(key);
							for (RailRoadData roadData : railRoadDataList) {
								if (TextUtils.equals(roadData.getId(), railrodeCode) && TextUtils.equals(roadData.getDirectionKeyString(), directionKeyStr)) {
									hit = true;
									break;
								}
							}
						}
						if (!hit) {
							RailRoadData railRoadData = new RailRoadData(railrodeCode,
									railroadName, null,
									companyDataList,
									directionKeyStr, null,
									hasRealTime, null, null);
							railRoadDataList.add(railRoadData);
						}
					}
				}
				// An empty list is not stored, so ids without railroads are saved below with a new
				// empty list.
				if (railRoadDataList.size() > 0) {
					railRoadDataMap.put(key, railRoadDataList);
				}
			}

			if (busStopDataMap.size() < 0 || railRoadDataMap.size() < 0) {
				clearTables(callback);
				return;
			}
			Set<Integer> timetableIds = busStopDataMap.keySet();
			// The tables are cleared only once every save has succeeded; a failed save keeps them.
			final RMMyTimetableHandler handler = new RMMyTimetableHandler();
			// If the Realm handle could not be opened, nothing is saved and the SQLite rows stay
			// in place.
			if (handler.mRealm == null) {
				callback.onFinished();
				return;
			}
			// One-element arrays let the anonymous listener change the counter and the success
			// flag. pending starts at the number of ids, which is at least one here because every
			// setup row added a bus stop. With three ids, the third onComplete brings pending to
			// 0, closes the handler, and clears the tables only if all three succeeded.
			final int[] pending = {timetableIds.size()};
			final boolean[] saved = {true};
			for (Integer timetableId : timetableIds) {
				BusStopData busStopData = busStopDataMap.get(timetableId);
				ArrayList<RailRoadData> list = railRoadDataMap.get(timetableId);
				if (list == null) {
					list = new ArrayList<>();
				}
				handler.add(busStopData, list, new RMMyTimetableHandler.RMTransactionListener() {
					@Override
					public void onComplete(boolean success) {
						saved[0] &= success;
						if (--pending[0] == 0) {
							handler.close();
							if (saved[0]) {
								clearTables(callback);
							} else {
								callback.onFinished();
							}
						}
					}
				});
			}
		} catch (Exception e) {
			// An exception while reading, grouping or starting the saves is recorded to
			// Crashlytics, and the task still finishes without clearing the tables.
			FirebaseCrashlytics.getInstance().recordException(e);
			callback.onFinished();
		}
	}

	/**
	 * Empties both tables in one transaction, so either both are emptied or neither is, and calls
	 * onFinished after the transaction ends.
	 */
	private void clearTables(CompletionCallback callback) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL("delete from dashboard_timetable_t");
			db.execSQL("delete from dashboard_timetable_setup_t");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		callback.onFinished();
	}

	/**
	 * Reads every setup row. Column 0, the autoincrement id, is skipped, and indices 1 to 13
	 * follow the column order created in TimetableDbHelper.onCreate. Any exception is swallowed
	 * and the rows read so far are returned, so a failure looks like fewer rows or none.
	 */
	private ArrayList<SaveSetUpData> loadSetUpData() {
		ArrayList<SaveSetUpData> saveDatalist = new ArrayList<>();
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				Cursor cursor = db.rawQuery("select * from dashboard_timetable_setup_t;", null);
				while (cursor.moveToNext()) {
					SaveSetUpData data = new SaveSetUpData();
					data.mTimetableId = cursor.getInt(1);
					data.mRCode = cursor.getString(2);
					data.mRName = cursor.getString(3);
					data.mSCode = cursor.getString(4);
					data.mSName = cursor.getString(5);
					data.mWidgetQuery = cursor.getString(6);
					data.mBusStopQuery = cursor.getString(7);
					data.mNextSearchTime = cursor.getString(8);
					data.mhasRT = cursor.getString(9);
					data.mRevisionTitle = cursor.getString(10);
					data.mRevisionStatus = cursor.getString(11);
					data.mRevisionUrl = cursor.getString(12);
					data.mDayOfWeek = cursor.getString(13);
					saveDatalist.add(data);
				}
				cursor.close();
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception ignored) {
		}
		return saveDatalist;
	}

	/**
	 * Same pattern for dashboard_timetable_t: indices 1 to 13 follow its creation order, and an
	 * error returns whatever was read before it.
	 */
	private ArrayList<SaveTimeTableData> loadTimeTableData() {
		ArrayList<SaveTimeTableData> saveDatalist = new ArrayList<>();
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				Cursor cursor = db.rawQuery("select * from dashboard_timetable_t;", null);
				while (cursor.moveToNext()) {
					SaveTimeTableData data = new SaveTimeTableData();
					data.mTimetableId = cursor.getInt(1);
					data.mArriveBusStopCode = cursor.getString(2);
					data.mArriveBusStopName = cursor.getString(3);
					data.mDate = cursor.getString(4);
					data.mHour = cursor.getString(5);
					data.mMinute = cursor.getString(6);
					data.mRailroadCode = cursor.getString(7);
					data.mRailroadName = cursor.getString(8);
					data.mhasRT = cursor.getString(9);
					data.mBusCode = cursor.getString(10);
					data.mIsLast = cursor.getString(11);
					data.mRailRoadColorKey = cursor.getString(12);
					data.mCompanyCode = cursor.getString(13);
					saveDatalist.add(data);
				}
				cursor.close();
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception ignored) {
		}
		return saveDatalist;
	}
}
