/*
 * Package-private, immutable record of one approach entry: its link, approach index, destination
 * name and remaining minutes. BusApproachingData reads it through these package getters and copies
 * each value, adding a link status.
 */
package com.sysazo.net.entity.buslocation;

import java.io.Serializable;

/** バスの接近情報のデータ */
class BusApproachingSingleData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * BusApproachingData.createList calls getLink().getId(), so entries in a data list need a
	 * non-null link.
	 */
	private BusRoadInfo link;
	private int approachingBeforeIndex;
	private String destinationName;
	private int remainingMinutes;

	/** コンストラクタ */
	public BusApproachingSingleData(BusRoadInfo link, int approachingBeforeIndex, String destinationName
			, int remainingMinutes) {
		this.link = link;
		this.approachingBeforeIndex = approachingBeforeIndex;
		this.destinationName = destinationName;
		this.remainingMinutes = remainingMinutes;
	}

	int getApproachingBeforeIndex() {
		return approachingBeforeIndex;
	}

	String getDestinationName() {
		return destinationName;
	}

	BusRoadInfo getLink() {
		return link;
	}

	int getRemainingMinutes() {
		return remainingMinutes;
	}
}
