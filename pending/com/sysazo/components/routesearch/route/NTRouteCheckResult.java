/*
 * Reads the reroute part of a guide summary and turns it into a change reason, a change factor and
 * a list of voice phrases. The constructor passes the summary to four static helpers. Each helper
 * checks the summary, its reroute and the needed sub-object for null, and returns a default in
 * that case. Reason and factor strings are matched to enum constants by exact name, so a null or
 * unrecognised string maps to UNKNOWN. Of these results, only the phrase list is kept in a field.
 */
package com.sysazo.components.routesearch.route;

import android.text.TextUtils;

import com.sysazo.components.routesearch.guidance.NTTtsPhraseData;

import java.util.Collections;
import java.util.List;

/**
 * ガイド情報更新での、経路の変更評価結果を表します。
 */
public class NTRouteCheckResult {

    private List<NTTtsPhraseData> phraseDataList;

    public NTRouteCheckResult(NTGuideSummary summary) {

        ReasonType reasonType = ReasonType.UNKNOWN;
        FactorType factorType = FactorType.UNKNOWN;
        buildCompareResult(summary);
        reasonType = findReasonType(summary);
        factorType = findFactorType(summary);
        phraseDataList = extractPhraseList(summary);

    }

    /**
     * Builds a comparison marked CHANGED from the reroute difference's distance, time and tolls,
     * with INVALID_VALUE for both branch values; returns null when there is no difference data.
     */
    private static NTRouteCompareResult buildCompareResult(NTGuideSummary summary) {
        if (summary == null || summary.getReroute() == null
                || summary.getReroute().getDifference() == null) {
            return null;
        }
        NTRouteCompareResult.RouteValidity validity = NTRouteCompareResult.RouteValidity.CHANGED;
        int distance = summary.getReroute().getDifference().getDistance();
        int time = summary.getReroute().getDifference().getTime();
        int charge = summary.getReroute().getDifference().getTolls();
        NTRouteCompareResult.BranchInfo branchInfo = new NTRouteCompareResult.BranchInfo(
                NTRouteCompareResult.INVALID_VALUE, NTRouteCompareResult.INVALID_VALUE);

        return new NTRouteCompareResult(validity, distance, time, charge, branchInfo);
    }

    private static FactorType findFactorType(NTGuideSummary summary) {
        if (summary == null || summary.getReroute() == null
                || summary.getReroute().getChangeReason() == null) {
            return FactorType.UNKNOWN;
        }
        return FactorType.getFactorType(summary.getReroute().getChangeReason().getFactor());
    }

    private static List<NTTtsPhraseData> extractPhraseList(NTGuideSummary summary) {
        if (summary == null || summary.getReroute() == null
                || summary.getReroute().getVoice() == null) {
            // Returns an empty immutable list rather than null, so callers can iterate the phrases
            // without a null check.
            return Collections.emptyList();
        }
        return summary.getReroute().getVoice().getPhraseDataList();
    }

    private static ReasonType findReasonType(NTGuideSummary summary) {
        if (summary == null || summary.getReroute() == null
                || summary.getReroute().getChangeReason() == null) {
            return ReasonType.UNKNOWN;
        }
        return ReasonType.getReasonType(summary.getReroute().getChangeReason().getReason());
    }

    public enum FactorType {
        UNKNOWN, REGULATION, TRAFFIC_JAM;

        static FactorType getFactorType(String factorName) {
            for (FactorType type : values()) {
                // TextUtils.equals is null-safe and case-sensitive, so "TRAFFIC_JAM" matches,
                // while "traffic_jam" or null falls through to UNKNOWN.
                if (TextUtils.equals(factorName, type.name())) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    public enum ReasonType {
        UNKNOWN, OLD_ROUTE_WORSENING, NEW_ROUTE_GET_BETTER;

        static ReasonType getReasonType(String reasonName) {
            for (ReasonType type : values()) {
                // Uses the same exact name match as the factor lookup; for example,
                // "OLD_ROUTE_WORSENING" gives that constant and anything else gives UNKNOWN.
                if (TextUtils.equals(reasonName, type.name())) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}
