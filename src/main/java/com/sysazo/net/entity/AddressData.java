/*
 * A serializable address entry, a code and a name, exposed only through getters; AddressListData
 * and HighwayBusLineData hold it.
 */
package com.sysazo.net.entity;

import java.io.Serializable;

/**
 * 住所(都道府県)の情報.
 */
public class AddressData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 住所コード */
    private String code;

    /** 住所名 */
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
