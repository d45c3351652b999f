package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A style for each tag: a spot gets the style of the first of its tags that has one, else the
 * default style.
 */
public class NTMapSpotLetteringSimpleStyleMapper implements INTMapSpotLetteringStyleMapper {

    private final Map<String, NTMapSpotLetteringStyleInfo> mappings = new HashMap<>();
    private NTMapSpotLetteringStyleInfo defaultMapping;

    public void putMapping(String tag, NTMapSpotLetteringStyleInfo info) {
        mappings.put(tag, info);
    }

    public void setDefaultMapping(NTMapSpotLetteringStyleInfo info) {
        defaultMapping = info;
    }

    /** The tags that have a style. */
    public Set<String> getTagSet() {
        return new HashSet<>(mappings.keySet());
    }

    @Override
    public NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData mapSpotData) {
        for (String tag : mapSpotData.getTags()) {
            NTMapSpotLetteringStyleInfo info = mappings.get(tag);
            if (info != null) {
                return info;
            }
        }
        return defaultMapping;
    }
}
