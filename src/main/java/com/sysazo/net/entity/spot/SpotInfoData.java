/*
 * Holds one page of spot results: the items plus a Count describing paging. isMax tells callers
 * whether this page reaches the end of the total.
 */
package com.sysazo.net.entity.spot;

import com.sysazo.net.entity.Count;

import java.io.Serializable;
import java.util.ArrayList;

public class SpotInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    private Count count;
    private ArrayList<SpotData> items;

    SpotInfoData(Count count, ArrayList<SpotData> items) {
        this.count = count;
        this.items = items;
    }

    public Count getCount() {
        return count;
    }

    public ArrayList<SpotData> getList() {
        return items;
    }

    /**
     * Requires items to be non-null.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean isMax() {
        if (count == null) {
            return false;
        }
        // True once offset plus limit covers the total. Example: offset 40, limit 20, total 55
        // gives 60 >= 55, so there is no further page.
        return (count.offset + count.limit) >= count.total;
    }
}
