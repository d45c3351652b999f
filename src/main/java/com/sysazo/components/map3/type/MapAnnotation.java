package com.sysazo.components.map3.type;

/**
 * The annotations of one mesh at one palette level: the key the annotation cache keeps them by.
 */
public class MapAnnotation {

    private final String meshCode;
    private final int paletteLevel;

    public MapAnnotation(String meshCode, int paletteLevel) {
        this.meshCode = meshCode;
        this.paletteLevel = paletteLevel;
    }

    public String getMeshCode() {
        return meshCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MapAnnotation)) {
            return false;
        }
        MapAnnotation other = (MapAnnotation) o;
        return meshCode.equals(other.meshCode) && paletteLevel == other.paletteLevel;
    }

    @Override
    public int hashCode() {
        return meshCode.hashCode() * 31 + paletteLevel;
    }
}
