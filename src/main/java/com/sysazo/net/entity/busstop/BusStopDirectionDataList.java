/*
 * Holds a mutable list of bus stop direction entries, each with a node id, name, reading fields
 * and a list of related link ids. Entries are an inner, non-static class, so each one is created
 * through an enclosing list instance and serializing an entry also serializes that enclosing
 * instance. Callers get the live list from the getter and add entries to it directly.
 * addRelatedLinkIds then merges further link ids into an existing entry without duplicating them.
 */
package com.sysazo.net.entity.busstop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class BusStopDirectionDataList implements Serializable {

    private static final long serialVersionUID = 1L;

    public BusStopDirectionDataList() {
        // Starts empty so the getter returns a list rather than null on a newly built instance.
        items = new ArrayList<BusStopDirectionData>();
    }

    private ArrayList<BusStopDirectionData> items;

    public ArrayList<BusStopDirectionData> getBusStopDirectionDataList() {
        return items;
    }

    public class BusStopDirectionData implements Serializable {

        private static final long serialVersionUID = 1L;

        String nodeId;
        String nodeName;
        String nodeRuby;
        String nodeKanaRow;
        ArrayList<String> relatedLinkIds;

        public BusStopDirectionData(String nodeId, String nodeName, String nodeRuby, String noddKanaRow, ArrayList<String> linkIds) {
            this.nodeId = nodeId;
            this.nodeName = nodeName;
            this.nodeRuby = nodeRuby;
            this.nodeKanaRow = noddKanaRow;
            // The list passed in is stored, not copied, so later merges through addRelatedLinkIds
            // also change the caller's list. It must be non-null for those merges.
            this.relatedLinkIds = linkIds;
        }

        /**
         * Appends only ids not already present and keeps first-seen order. For example, [A, B]
         * merged with [B, C, C] skips B, adds C, then skips the second C, giving [A, B, C].
         * contains is a linear scan, so cost grows with list size.
         */
        public void addRelatedLinkIds(ArrayList<String> linkIds) {
            for (String linkId : linkIds) {
                if (!relatedLinkIds.contains(linkId)) {
                    relatedLinkIds.add(linkId);
                }
            }
        }

        /**
         * Compares id, name and link ids only, ignoring the ruby and kana row fields. Link order
         * matters because ArrayList equality is order-sensitive. Since the link list can grow, an
         * entry's hash changes after a merge.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o != null && o instanceof BusStopDirectionData) {
                BusStopDirectionData busStop = (BusStopDirectionData) o;

                if (Objects.equals(this.nodeId, busStop.nodeId)
                        && Objects.equals(this.nodeName, busStop.nodeName)
                        && Objects.equals(this.relatedLinkIds, busStop.relatedLinkIds)) {
                    result = true;
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, so equal entries get equal
            // hashes.
            return Objects.hash(nodeId, nodeName, relatedLinkIds);
        }

        public String getId() {
            return nodeId;
        }

        public String getName() {
            return nodeName;
        }

        public String getNodeRuby() {
            return nodeRuby;
        }

        public String getNodeKanaRow() {
            return nodeKanaRow;
        }

        public ArrayList<String> getRelatedLinkIds() {
            return relatedLinkIds;
        }
    }
}
