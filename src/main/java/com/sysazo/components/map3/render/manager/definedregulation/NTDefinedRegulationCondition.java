package com.sysazo.components.map3.render.manager.definedregulation;

import android.content.Context;

import com.sysazo.components.map3.config.NTMapDataType;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Renderer stand-in: which fixed traffic regulations (one-way, no entry by hour) are drawn. The
 * app sets none, so the map starts with the condition that shows nothing.
 */
public class NTDefinedRegulationCondition {

    public interface NTOnDefinedRegulationStatusChangeListener {
        void onChangeStatus(boolean isRefresh);
    }

    private final Set<NTMapDataType.NTDefinedRegulationCategory> categories = new HashSet<>();
    private final Map<NTMapDataType.NTDefinedRegulationType, Integer> iconMap = new HashMap<>();
    private NTOnDefinedRegulationStatusChangeListener listener;

    /** The condition that shows nothing. */
    public static NTDefinedRegulationCondition createNullCondition(Context context) {
        return new NTDefinedRegulationCondition();
    }

    public void setOnStatusChangeListener(NTOnDefinedRegulationStatusChangeListener listener) {
        this.listener = listener;
    }

    public boolean isValid() {
        return false;
    }

    public boolean isVisible() {
        return false;
    }

    public boolean isValidZoom(float zoomLevel) {
        return false;
    }

    public Set<NTMapDataType.NTDefinedRegulationCategory> getRequestRegulationCategoryList() {
        return categories;
    }

    public Map<NTMapDataType.NTDefinedRegulationType, Integer> getDefinedRegulationIconMap() {
        return iconMap;
    }

    /** The date the regulations are shown for; null for now. */
    public Date getRequestDate() {
        return null;
    }

    public NTDefinedRegulationBikeSetting getBikeSetting() {
        return null;
    }
}
