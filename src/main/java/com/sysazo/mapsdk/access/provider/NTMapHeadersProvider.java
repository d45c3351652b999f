package com.sysazo.mapsdk.access.provider;

import java.util.Map;

/**
 * Gives the HTTP headers sent with each map data request.
 */
public interface NTMapHeadersProvider {

    Map<String, String> getHeaders();
}
