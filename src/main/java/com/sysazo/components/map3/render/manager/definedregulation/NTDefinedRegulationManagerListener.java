/*
 * Callbacks given to the regulation helper so it can read the manager's current condition settings
 * and clickable flag, report label taps, and ask for a redraw or a full cache clear.
 */
package com.sysazo.components.map3.render.manager.definedregulation;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.layer.label.RegulationLabel;

import java.util.Map;
import java.util.Set;

public interface NTDefinedRegulationManagerListener {
    public NTDefinedRegulationBikeSetting getBikeSetting();

    public Set<NTMapDataType.NTDefinedRegulationCategory> getRegulationCategoryList();

    public Map<NTMapDataType.NTDefinedRegulationType, Integer> getRegulationIconMap();

    public boolean isDefinedRegulationClickable();

    public void onDefinedRegulationLabelClick(RegulationLabel label);

    public void notifyStatusUpdate();

    public void notifyUpdateMetadata();
}
