/*
 * Serializable holder of one approaching-before index, which is read through getBeforeIndex.
 */
package com.sysazo.net.entity.buslocation;

import java.io.Serializable;

/** 最寄りになるバス停の接近情報のデータ */
public class BusApproachingNearestData implements Serializable {
	private static final long serialVersionUID = 1L;

	int approachingBeforeIndex;

	public int getBeforeIndex() {
		return approachingBeforeIndex;
	}
}
