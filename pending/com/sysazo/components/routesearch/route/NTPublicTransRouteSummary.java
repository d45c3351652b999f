/*
 * Describes a route summary for public transport. The constructor hands the creation source to the
 * base class and then fixes the transport value to the public-transport type. getIdentifier wraps
 * the current priority in a new identifier whose equality and hash depend only on that priority.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.routesearch.search.NTTransportType;

/**
 * 公共交通機関の経路の概要を表すクラスです。
 */
public final class NTPublicTransRouteSummary extends NTRouteSummary {

    private static final String TAG = NTPublicTransRouteSummary.class.getSimpleName();

    /**
     * Identifier keyed only on priority, so two summaries with the same priority compare equal as
     * identifiers.
     */
    public static final class PublicTransIdentifier extends RouteSearchIdentifier {
        private PublicTransIdentifier(int priority) {
            super(priority);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof PublicTransIdentifier)) {
                return false;
            }

            PublicTransIdentifier identifier = (PublicTransIdentifier) o;
            return mPriority == identifier.mPriority;
        }

        @Override
        public int hashCode() {
            int hash = 17;
            // Uses the usual 17/31 hash; for priority 2 it gives 31 * 17 + 2 = 529.
            hash = 31 * hash + mPriority;
            return hash;
        }
    }

    /**
     * 経路サマリーを作成します。
     */
    public NTPublicTransRouteSummary(CreateFrom create) {
        super(create);
        // Runs after super(create), so this value replaces any transport value set during base
        // construction.
        mTransport = NTTransportType.PUBLIC_TRANSPORT.getValue();
    }

    @Override
    public PublicTransIdentifier getIdentifier() {
        // Each call builds a new identifier, but calls with the same priority give equal
        // identifiers.
        return new PublicTransIdentifier(mPriority);
    }
}
