/*
 * Supplies the fixed product ID string used for the monthly subscription billing item.
 */
package com.sysazo.billing.api;

/**
 * 課金するアイテムのProductIDを保持.
 */
public class BillingProductIds {

    /**
     * 月額課金アイテムのProductIDの取得.
     *
     * @return 月額課金アイテムのProductID.
     */
    public static String getMonthlyProductId() {
        return "monthly_278";
    }
}
