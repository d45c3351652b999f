/*
 * The accessors that every kind of spot offers: id, name, address and coordinate.
 */
package com.sysazo.net.entity.spot;

import com.sysazo.net.entity.CoordinateData;

/**
 * 地点の情報.
 */
public interface ISpotData {

    String getId();

    String getName();

    String getAddress();

    CoordinateData getCoordinate();
}
