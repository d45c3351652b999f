package com.sysazo.components.map3.options.access.loader.common;

/**
 * Told when a loader's status changes (data arrived or failed).
 */
public interface NTOnChangeLoaderStatusListener {

    void onChangeStatus();
}
