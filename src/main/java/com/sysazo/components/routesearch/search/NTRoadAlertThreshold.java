/*
 * Holds an immutable pair of optional integer thresholds, caution and warning, either of which may
 * be null. equals and hashCode compare both values and treat null as a value of its own. isValid
 * is true when at least one threshold is set.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.AbstractMap;

public final class NTRoadAlertThreshold implements Serializable, Cloneable {
    private final Integer mCaution;
    private final Integer mWarning;

    public NTRoadAlertThreshold(Integer mCaution, Integer mWarning) {
        this.mCaution = mCaution;
        this.mWarning = mWarning;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NTRoadAlertThreshold)) {
            return false;
        }
        NTRoadAlertThreshold other = (NTRoadAlertThreshold) o;
        if (mCaution == null ? other.mCaution != null : !mCaution.equals(other.mCaution)) {
            return false;
        }
        if (mWarning == null ? other.mWarning != null : !mWarning.equals(other.mWarning)) {
            return false;
        }
        return true;
    }

    public Integer getCaution() {
        return mCaution;
    }

    public Integer getWarning() {
        return mWarning;
    }

    @Override
    public int hashCode() {
        // Mixes the two values with 17 and 31 and counts null as 0. For caution 3 and warning null
        // the result is 31 * (31 * 17 + 3) = 16430.
        int result = 17;
        result = 31 * result + (mCaution == null ? 0 : mCaution.hashCode());
        result = 31 * result + (mWarning == null ? 0 : mWarning.hashCode());
        return result;
    }

    boolean isValid() {
        return mCaution != null || mWarning != null;
    }

    @Override
    public String toString() {
        return ToStringBuilder.format(super.toString(),
                new ToStringBuilder.Entry("caution", mCaution),
                new ToStringBuilder.Entry("warning", mWarning)
        );
    }

    @Override
    @SuppressWarnings("CloneDoesntCallSuperClone")
    public NTRoadAlertThreshold clone() {
        // Returning the same instance is enough because both fields are final and Integer objects
        // cannot change.
        return this;
    }

    private static final class ToStringBuilder {
        private static String format(final String base, final Entry... entries) {
            // Produces the base text followed by the entries in braces, for example
            // base{caution=3,warning=null}, using the key=value form of AbstractMap.SimpleEntry.
            return String.format("%s{%s}", base, TextUtils.join(",", entries));
        }

        private static class Entry extends AbstractMap.SimpleEntry<String, String> {
            private Entry(final String key, final Object value) {
                super(key, value == null ? "null" : value.toString());
            }
        }
    }
}
