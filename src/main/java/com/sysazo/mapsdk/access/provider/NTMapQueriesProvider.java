package com.sysazo.mapsdk.access.provider;

import java.util.Map;

/**
 * Gives the query parameters added to each map data request.
 */
public interface NTMapQueriesProvider {

    Map<String, String> getQueries();
}
