/*
 * Mobile carriers, each with a code string, a name, an operation name and the InductionType for
 * its pass service. Several KDDI codes share the same names and type. EMOBILE and UNKNOWN have no
 * induction type.
 */
package com.sysazo.consts.app;

import android.text.TextUtils;

public enum Carrier {
    /**
     * docomo
     */
    DOCOMO("44010", "NTTdocomo", "NTT DOCOMO", InductionType.PASS_SUGOTOKU),
    /**
     * au KDDI
     */
    KDDI("44054", "KDDI", "KDDI", InductionType.PASS_SUMAPASS),
    /**
     * au(KDDI回線) LTE
     */
    KDDI_LTE("44050", "KDDI", "KDDI", InductionType.PASS_SUMAPASS),
    /**
     * au(KDDI回線) LTE
     */
    KDDI_LTE2("44051", "KDDI", "KDDI", InductionType.PASS_SUMAPASS),
    /**
     * au (KDDI回線) その他
     */
    KDDI_OTHER("44070", "KDDI", "KDDI", InductionType.PASS_SUMAPASS),
    /**
     * softbank
     */
    SOFTBANK("44020", "SoftBank", "SoftBank", InductionType.PASS_APPPASS),
    /**
     * emobile
     */
    EMOBILE("44000", "EMOBILE", "EMOBILE", null),
    /**
     * 不明
     */
    UNKNOWN("xxxxx", "UNKNOWN", "UNKNOWN", null);

    private final String mCarrierCode;

    private final String mName;

    private final String mOperationName;

    private final InductionType mInductionType;

    private Carrier(final String carrierCode, final String name, final String operationName,
                    final InductionType inductionType) {
        this.mCarrierCode = carrierCode;
        this.mName = name;
        this.mOperationName = operationName;
        this.mInductionType = inductionType;
    }

    /**
     * 対応するcarrierCodeからCarrierを取得する
     *
     * @param carrierCode キャリアコード
     * @return 通信キャリア
     */
    public static Carrier fromCarrierCode(final String carrierCode) {
        // Never returns null: null input and any unmatched code both give UNKNOWN. Constants are
        // checked in declaration order and the first equal code wins.
        if (carrierCode == null) {
            return UNKNOWN;
        }
        for (Carrier carrier : Carrier.values()) {
            if (TextUtils.equals(carrier.mCarrierCode, carrierCode)) {
                return carrier;
            }
        }
        return UNKNOWN;
    }

    public String getCarrierCode() {
        return mCarrierCode;
    }

    /**
     * Null for EMOBILE and UNKNOWN, so callers must handle a missing type.
     */
    public InductionType getInductionType() {
        return mInductionType;
    }

    public String getName() {
        return mName;
    }

    public String getOperationName() {
        return mOperationName;
    }
}
