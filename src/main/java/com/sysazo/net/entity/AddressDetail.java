/*
 * A serializable holder of one address name for a coordinate, with a no-argument constructor and a
 * getter only.
 */
package com.sysazo.net.entity;

import java.io.Serializable;

/**
 * 座標の住所情報.
 */
public class AddressDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 住所名 */
    private String addressName;

    public AddressDetail() {
    }

    public String getAddressName() {
        return addressName;
    }
}
