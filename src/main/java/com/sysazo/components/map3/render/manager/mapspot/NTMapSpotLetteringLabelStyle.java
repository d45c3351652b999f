package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.config.NTMapDataType;

/**
 * What a map-spot lettering shows: an icon from the resources (or a view) and where it sits
 * relative to the spot.
 */
public class NTMapSpotLetteringLabelStyle {

    public enum LabelSource {
        ICON_RESOURCE,
        VIEW
    }

    private final LabelSource labelSource;
    private final int iconResource;
    private final NTMapDataType.NTGravity gravity;

    private NTMapSpotLetteringLabelStyle(LabelSource labelSource, int iconResource, NTMapDataType.NTGravity gravity) {
        this.labelSource = labelSource;
        this.iconResource = iconResource;
        this.gravity = gravity;
    }

    /** An icon from the resources. */
    public static NTMapSpotLetteringLabelStyle icon(int iconResource, NTMapDataType.NTGravity gravity) {
        return new NTMapSpotLetteringLabelStyle(LabelSource.ICON_RESOURCE, iconResource, gravity);
    }

    public LabelSource getLabelSource() {
        return labelSource;
    }

    public int getIconResource() {
        return iconResource;
    }

    public NTMapDataType.NTGravity getGravity() {
        return gravity;
    }
}
