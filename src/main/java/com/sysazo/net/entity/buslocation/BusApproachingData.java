/*
 * Turns a BusApproachingListData reply into the sorted list of approach items shown for a stop.
 * createList pairs each approach entry with each link status: an entry whose link id matches a
 * status becomes an ordinary item, while a maintenance status adds a placeholder with
 * MAINTENANCE_INDEX. sortList then orders the list, and the getters read through to the
 * BusRoadInfo link, returning null or "" when there is no link.
 */
package com.sysazo.net.entity.buslocation;

import android.content.res.Resources;
import android.text.TextUtils;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.railroad.CompanyData;
import com.sysazo.net.entity.railroad.DirectionKey;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.LinkIdStatusData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** バスの接近情報のデータ */
public class BusApproachingData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Sentinel index for a link whose bus location is under maintenance; such items sort last.
	 */
	public static final int MAINTENANCE_INDEX = -2;

	private static final int NO_REMAINING_MINUTES = -1;

	private BusRoadInfo link;
	private int approachingBeforeIndex;
	private String destinationName;
	private int remainingMinutes;
	/**
	 * A maintenance status overrides the stored index in getApproachingBeforeIndex.
	 */
	private LinkIdStatusData.LinkIdStatus status;

	/** コンストラクタ */
	public BusApproachingData(BusRoadInfo link, int approachingBeforeIndex
			, String destinationName) {
		// Items built through this constructor have no remaining minutes and status NONE.
		this(link, approachingBeforeIndex, destinationName, NO_REMAINING_MINUTES, LinkIdStatusData.LinkIdStatus.NONE);
	}

	private BusApproachingData(BusApproachingSingleData approachingSingleData, LinkIdStatusData status) {
		// status must be non-null because getStatus is called on it here.
		this(approachingSingleData.getLink(),
				approachingSingleData.getApproachingBeforeIndex(),
				approachingSingleData.getDestinationName(),
				approachingSingleData.getRemainingMinutes(),
				status.getStatus());
	}

	public static List<BusApproachingData> convert(BusApproachingListData apiData) {
		// Without a road list, maintenance placeholders get a null link.
		return convert(apiData, null);
	}

	public static List<BusApproachingData> convert(BusApproachingListData apiData, List<RailRoadData> allRoadInfoList) {
		List<BusApproachingData> busApproaches = createList(apiData, allRoadInfoList);
		sortList(busApproaches);
		return busApproaches;
	}

	private static List<BusApproachingData> createList(BusApproachingListData apiData, List<RailRoadData> allRoadInfoList) {
		List<BusApproachingData> busApproaches = new ArrayList<BusApproachingData>();
		// If any of these is null, the result is an empty list.
		if (apiData != null
				&& apiData.getDataList() != null
				&& apiData.getLinkIdStatuses() != null) {
			for (BusApproachingSingleData busApproachingRoadInfo : apiData.getDataList()) {
				// Statuses are checked once per approach entry, so one maintenance status adds a
				// placeholder for every entry: 3 entries and 1 maintenance status give 3
				// placeholders.
				for (LinkIdStatusData linkIdStatusData : apiData.getLinkIdStatuses()) {
					if (linkIdStatusData.getStatus() == LinkIdStatusData.LinkIdStatus.BUS_LOCATION_UNDER_MAINTENANCE) {
						if (allRoadInfoList != null && !allRoadInfoList.isEmpty()) {
							// Only the first road with a matching id is used; if none matches,
							// nothing is added for that status.
							for (RailRoadData railRoadData : allRoadInfoList) {
								if (TextUtils.equals(railRoadData.getId(), linkIdStatusData.getLinkId())) {
									busApproaches.add(createMaintenanceData(new BusRoadInfo(railRoadData)));
									break;
								}
							}
						} else {
							// This placeholder's link is null, so getId and getName return null
							// and getUniqueKey returns "".
							busApproaches.add(createMaintenanceData(null));
						}
					} else if (TextUtils.equals(busApproachingRoadInfo.getLink().getId(), linkIdStatusData.getLinkId())) {
						busApproaches.add(new BusApproachingData(busApproachingRoadInfo, linkIdStatusData));
					}

				}
			}
		}
		return busApproaches;
	}

	private static BusApproachingData createMaintenanceData(BusRoadInfo busRoadInfo) {
		return new BusApproachingData(busRoadInfo,
				MAINTENANCE_INDEX,
				"",
				NO_REMAINING_MINUTES,
				LinkIdStatusData.LinkIdStatus.BUS_LOCATION_UNDER_MAINTENANCE);
	}

	private static void sortList(List<BusApproachingData> busApproaches) {
		// Collections.sort is stable, so items that compare as 0 keep the order createList gave
		// them.
		Collections.sort(busApproaches, new Comparator<BusApproachingData>() {
			@Override
			public int compare(BusApproachingData data1, BusApproachingData data2) {
				// Indices of 1 and above come first in ascending order, then indices below 1 such
				// as 0 and -1 as one group, and -2 last; for example [-2, 0, 3, 1] sorts to [1, 3,
				// 0, -2].
				if (data1.getApproachingBeforeIndex() == data2.getApproachingBeforeIndex()) {
					return 0;
				}

				if (data1.getApproachingBeforeIndex() == -2) {
					return 1;
				}
				if (data2.getApproachingBeforeIndex() == -2) {
					return -1;
				}
				if (data1.getApproachingBeforeIndex() < 1) {
					return data2.getApproachingBeforeIndex() < 1 ? 0 : 1;
				}
				if (data2.getApproachingBeforeIndex() < 1) {
					return -1;
				}
				if (data1.getApproachingBeforeIndex() > data2.getApproachingBeforeIndex()) {
					return 1;
				}
				return -1;
			}
		});
	}

	/** コンストラクタ */
	private BusApproachingData(BusRoadInfo link, int approachingBeforeIndex
			, String destinationName, int remainingMinutes, LinkIdStatusData.LinkIdStatus status) {
		this.link = link;
		this.approachingBeforeIndex = approachingBeforeIndex;
		this.destinationName = destinationName;
		this.remainingMinutes = remainingMinutes;
		this.status = status;
	}

	public int getApproachingBeforeIndex() {
		// status must be non-null; a maintenance status returns the sentinel whatever index was
		// stored.
		if (status.equals(LinkIdStatusData.LinkIdStatus.BUS_LOCATION_UNDER_MAINTENANCE)) {
			return MAINTENANCE_INDEX;
		}
		return approachingBeforeIndex;
	}

	public ArrayList<CompanyData> getBusCompanies() {
		if(link == null){
			return null;
		}
		return link.getCompanies();
	}

	/** 路線を運行するバスの会社名リスト */
	public String getCompanyNameList() {
		if (link == null) {
			return null;
		}
		List<String> companies = new ArrayList<String>();
		// getCompanies() must be non-null when a link is set; the names "A" and "B" join to "A/B".
		for (CompanyData companyData : link.getCompanies()) {
			companies.add(companyData.getName());
		}
		return TextUtils.join("/", companies);
	}

	public String getDestinationName() {
		return destinationName;
	}

	public DirectionKey getDirectionKey() {
		if (link == null) {
			return null;
		}
		return DirectionKey.getKey(link.getDirectionKey());
	}

	public String getDirectionName() {
		if (link == null) {
			return null;
		}
		return link.getDirectionName();
	}

	public String getDisplayDestinationName(Resources resources) {
		// The destination name takes precedence over the direction name, and each is formatted
		// with its own string resource.
		if (!TextUtils.isEmpty(destinationName)) {
			return resources.getString(R.string.common_destination_name, destinationName);
		} else if (link != null && !TextUtils.isEmpty(link.getDirectionName())) {
			return resources.getString(R.string.common_direction_name, link.getDirectionName());
		} else {
			return "";
		}
	}

	/** 路線ID */
	public String getId() {
		return link == null ? null : link.getId();
	}

	/** 路線名 */
	public String getName() {
		return link == null ? null : link.getName();
	}

	public int getRemainingMinutes() {
		return remainingMinutes;
	}

	/** 路線略名 */
	public String getShortName() {
		return link == null ? null : link.getShortName();
	}

	public String getType() {
		return link == null ? null : link.getType();
	}

	public String getUniqueKey() {
		if (link == null) {
			return "";
		}
		// Joins the link id, "_" and the string form of DirectionKey.getKey; for example id "12"
		// gives "12_" followed by that key.
		return link.getId() + "_" + DirectionKey.getKey(link.getDirectionKey());
	}

	public boolean hasBusLocation() {
		return link == null ? false : link.hasBusLocation();
	}
}
