/*
 * Holds a route summary for the bicycle transport type and gives it an identifier keyed on
 * priority alone. The constructor passes CreateFrom to NTRouteSummary and then sets mTransport to
 * the bicycle code. getIdentifier wraps the inherited mPriority in a new BicycleSearchIdentifier
 * on each call.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.routesearch.search.NTTransportType;

/**
 * 自転車のルート情報
 */
public final class NTBicycleRouteSummary extends NTRouteSummary {

    private static final String TAG = NTBicycleRouteSummary.class.getSimpleName();

    /**
     * mTransport is set after the super call, so the bicycle code replaces any value the base
     * constructor may have written.
     */
    public NTBicycleRouteSummary(CreateFrom createFrom) {
        super(createFrom);
        mTransport = NTTransportType.BICYCLE.getValue();
    }

    @Override
    public BicycleSearchIdentifier getIdentifier() {
        return new BicycleSearchIdentifier(
                mPriority
        );
    }

    /**
     * 自転車ルートのIdentifier
     */
    public static final class BicycleSearchIdentifier extends RouteSearchIdentifier {

        private BicycleSearchIdentifier(int priority) {
            super(priority);
        }

        /**
         * Two identifiers are equal only when both are BicycleSearchIdentifier instances with the
         * same priority.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof BicycleSearchIdentifier)) {
                return false;
            }
            BicycleSearchIdentifier identifier = (BicycleSearchIdentifier) o;
            if (mPriority != identifier.mPriority) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Hashes the priority alone so the result agrees with equals. For priority 2 this
            // gives 31 * 17 + 2 = 529.
            int result = 17;
            result = 31 * result + mPriority;
            return result;
        }
    }
}
