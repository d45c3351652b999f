/*
 * Serializable description of one bus route link: its id, names, direction, operating companies,
 * type and whether bus locations exist. It is filled either from explicit values or, inside this
 * package, copied from a RailRoadData, which is how BusApproachingData builds links for
 * maintenance placeholders.
 */
package com.sysazo.net.entity.buslocation;

import com.sysazo.net.entity.railroad.CompanyData;
import com.sysazo.net.entity.railroad.RailRoadData;

import java.io.Serializable;
import java.util.ArrayList;

public class BusRoadInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<CompanyData> companies;

	private String directionKey;

	private String directionName;

	private boolean hasBusLocation;

	private String id;

	private String name;

	private String shortName;

	private String type;


	/** コンストラクタ */
	public BusRoadInfo(String id, String name, String shortName, boolean hasBusLocation, String directionName
			, String directionKey, ArrayList<CompanyData> companies, String type) {
		this.id = id;
		this.name = name;
		this.shortName = shortName;
		this.hasBusLocation = hasBusLocation;
		this.directionName = directionName;
		this.directionKey = directionKey;
		// The list reference is stored as given, so changes the caller makes to it later show
		// through getCompanies.
		this.companies = companies;
		this.type = type;
	}

	public ArrayList<CompanyData> getCompanies() {
		return companies;
	}

	public String getDirectionKey() {
		return directionKey;
	}

	public String getDirectionName() {
		return directionName;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public String getType() {
		return type;
	}

	public boolean hasBusLocation() {
		return hasBusLocation;
	}

	/** コンストラクタ */
	BusRoadInfo(RailRoadData railRoadData) {
		this.id = railRoadData.getId();
		this.name = railRoadData.getName();
		this.shortName = railRoadData.getShortName();
		this.hasBusLocation = railRoadData.hasBusLocation();
		this.directionName = railRoadData.getDirectionName();
		// The string form of the direction key is used to match the String field.
		this.directionKey = railRoadData.getDirectionKeyString();
		// This cast succeeds only when the returned list is an ArrayList or null; any other List
		// throws ClassCastException here.
		this.companies = (ArrayList<CompanyData>) railRoadData.getCompanies();
		// Links built this way get "" as their type, so BusApproachingData.getType returns ""
		// rather than null.
		this.type = "";
	}
}
