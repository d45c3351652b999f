/*
 * Builds the request URL for administrative polygon data: the base URL is parsed once into a
 * mutable builder, mesh codes are joined into one "code" parameter, and any provider queries are
 * appended in makeURL. Parameters accumulate across calls, so each makeURL appends the provider
 * queries again unless clearQuery runs in between.
 */
package com.sysazo.components.map3.options.access.loader.online.administrativepolygon.internal;

import android.net.Uri;

import com.sysazo.mapsdk.access.provider.NTMapQueriesProvider;

import java.util.List;
import java.util.Map;

public class NTAdministrativePolygonUriBuilder {

    private static final String URL_PARAM_CODE = "code";

    private final Uri.Builder mBuilder;

    private final NTMapQueriesProvider mUserQuery;

    public NTAdministrativePolygonUriBuilder(String baseUrl, NTMapQueriesProvider userQuery) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
        mUserQuery = userQuery;
    }

    public void appendQueryMeshList(List<String> meshCodes) {
        // A null or empty list adds no parameter, which also keeps the trailing-dot removal from
        // running on an empty string.
        if (meshCodes == null || meshCodes.isEmpty()) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (String meshCode : meshCodes) {
            sb.append(meshCode);
            sb.append('.');
        }

        // Removes the dot left after the last code, so ["53","54"] becomes "53.54." and then
        // "53.54".
        sb.deleteCharAt(sb.length() - 1);

        mBuilder.appendQueryParameter(URL_PARAM_CODE, sb.toString());
    }

    public void clearQuery() {
        mBuilder.clearQuery();
    }

    public String makeURL() {
        if (mUserQuery != null) {
            Map<String, String> userQueries = mUserQuery.getQueries();
            if (userQueries != null) {
                for (Map.Entry<String, String> entry : userQueries.entrySet()) {
                    mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        // Building does not reset the builder, so its parameters stay for later calls.
        return mBuilder.build().toString();
    }
}
