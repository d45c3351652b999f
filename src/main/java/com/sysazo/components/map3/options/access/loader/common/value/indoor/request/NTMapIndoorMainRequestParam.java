package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

/**
 * A request for the indoor map data of one mesh.
 */
public class NTMapIndoorMainRequestParam {

    private final String meshCode;

    public NTMapIndoorMainRequestParam(String meshCode) {
        this.meshCode = meshCode;
    }

    public String getMeshCode() {
        return meshCode;
    }
}
