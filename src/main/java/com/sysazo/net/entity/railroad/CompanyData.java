/*
 * An operating company, an id and a name, with value equality: two instances are equal exactly
 * when both fields match.
 */
package com.sysazo.net.entity.railroad;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 運行会社情報.
 */
public class CompanyData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    /**
     * コンストラクタ.
     *
     * @param id 会社ID
     * @param name 会社名
     */
    public CompanyData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // Either field may be null. TextUtils.equals treats two nulls as equal, and Objects.hash
        // accepts nulls, so equal objects always get the same hash code.
        return obj instanceof CompanyData
                && TextUtils.equals(id, ((CompanyData) obj).id)
                && TextUtils.equals(name, ((CompanyData) obj).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
