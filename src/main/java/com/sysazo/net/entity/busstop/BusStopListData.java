/*
 * Describes an operation's stop sequence: ordered stop nodes with arrival and departure times,
 * coordinates and a passed flag, plus node and operation ids and a reservation URL. No setters are
 * shown, so the fields are filled from outside this class. Getters turn a missing item list into
 * an empty result. The last item is read as the destination. getItemsWithoutPass filters out
 * passed stops once and reuses that list afterward.
 */
package com.sysazo.net.entity.busstop;

import com.sysazo.net.entity.CoordinateData;
import com.sysazo.util.FlavorType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusStopListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String highwaybusReserveUrl;
    private List<BusStopListNode> items;
    private List<BusStopListNode> itemsWithoutPass;
    private String nodeId;
    private String operationId;

    public String getDestinationNodeId() {
        // A null or empty stop list gives null. Otherwise the id of the final stop is treated as
        // the destination.
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(items.size() - 1).getId();
    }

    public String getHighwayBusReserveUrl() {
        // When FlavorType.isSugotoku() is true, the stored URL is hidden and null is returned.
        if (FlavorType.isSugotoku()) {
            return null;
        }

        return highwaybusReserveUrl;
    }

    public List<BusStopListNode> getItems() {
        if (items == null) {
            // A new empty list is returned on each call while items is null, so adding to it
            // stores nothing.
            return new ArrayList<>();
        }

        return items;
    }

    /**
     * Built once and cached, so later changes to items are not reflected. A missing items list
     * yields an empty result.
     */
    public List<BusStopListNode> getItemsWithoutPass() {
        if (itemsWithoutPass == null) {
            itemsWithoutPass = new ArrayList<>();
            for (BusStopListNode item : getItems()) {
                // Keeps the original order. For example, stops [A passed, B, C] give [B, C].
                if (!item.isPassed()) {
                    itemsWithoutPass.add(item);
                }
            }
        }

        return itemsWithoutPass;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getOperationId() {
        return operationId;
    }

    /**
     * Inner, non-static class. Each node is tied to an enclosing BusStopListData instance.
     */
    public class BusStopListNode implements Serializable {

        private static final long serialVersionUID = 1L;

        private String arrivalTime;
        private CoordinateData coord;
        private String departureTime;
        private String id;
        private String name;
        /**
         * Defaults to false, so a node with no value set counts as not passed and stays in
         * getItemsWithoutPass.
         */
        private boolean passed;

        public String getArrivalTime() {
            return arrivalTime;
        }

        public CoordinateData getCoord() {
            return coord;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isPassed() {
            return passed;
        }
    }
}
