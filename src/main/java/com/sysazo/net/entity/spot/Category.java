/*
 * Holds one spot category as a code, name, ruby string and raw level key. The key is turned into a
 * SpotData.CategoryLevel on demand, and SpotData uses that level to index its categories.
 */
package com.sysazo.net.entity.spot;

import java.io.Serializable;

public class Category implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String ruby;
    private String level;

    public Category(String code, String name, String ruby, String level) {
        this.code = code;
        this.name = name;
        this.ruby = ruby;
        this.level = level;
    }

    /**
     * Returns null when the stored key matches none of the CategoryLevel keys.
     */
    SpotData.CategoryLevel getCategoryLevel() {
        return SpotData.CategoryLevel.getLevelFromKey(level);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getRuby() {
        return ruby;
    }

    public String getLevel() {
        return level;
    }
}
