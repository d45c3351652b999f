/*
 * Serializable wrapper of a list of AddressData; nothing here assigns the list, so getItems
 * returns null until it is filled.
 */
package com.sysazo.net.entity.highway;

import com.sysazo.net.entity.AddressData;

import java.io.Serializable;
import java.util.List;

/**
 * 住所一覧.
 */
public class AddressListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<AddressData> items;

    public List<AddressData> getItems() {
        return items;
    }
}
