/*
 * Immutable value naming a floor by area, building and floor ids plus an indoor flag. equals and
 * hashCode cover all four fields, so instances can serve as map keys or set members.
 */
package com.sysazo.components.common.location;

/**
 * The floor of an indoor map that a point lies on. The empty one (all 0, outdoor) stands for
 * the ground.
 */
public class NTFloorData {

    private final int areaID;
    private final int buildingID;
    private final int floorID;
    private final boolean indoor;

    public NTFloorData() {
        this(0, 0, 0, false);
    }

    public NTFloorData(int areaID, int buildingID, int floorID, boolean indoor) {
        this.areaID = areaID;
        this.buildingID = buildingID;
        this.floorID = floorID;
        this.indoor = indoor;
    }

    public int getAreaID() {
        return areaID;
    }

    public int getBuildingID() {
        return buildingID;
    }

    public int getFloorID() {
        return floorID;
    }

    public boolean isIndoor() {
        return indoor;
    }

    @Override
    public boolean equals(Object o) {
        // Also false for null, since instanceof fails on it.
        if (!(o instanceof NTFloorData)) {
            return false;
        }
        NTFloorData other = (NTFloorData) o;
        return areaID == other.areaID && buildingID == other.buildingID && floorID == other.floorID && indoor == other.indoor;
    }

    @Override
    public int hashCode() {
        // The indoor flag takes the lowest bit: (1, 2, 3, true) gives ((31 + 2) * 31 + 3) * 2 + 1
        // = 2053. Large ids overflow and wrap, which only changes the hash.
        return ((areaID * 31 + buildingID) * 31 + floorID) * 2 + (indoor ? 1 : 0);
    }
}
