package com.sysazo.billing.api;

    /**
     * コンテンツ用の応答コード列挙.
     */
    public enum SysazoBusBillingConsts$ContentsResponseCode {
        BILLING_RESULT_OK,// Success
        BILLING_RESULT_ERROR,// Error
        BILLING_RESULT_EXPIRED,// 課金済みだが有効期限切れ	
        BILLING_OTHER_PURCHASED,// 別アカウントで購入済み	
        BILLING_NO_ORDER; // いずれのアカウントでも未購入であること	

        /**
         * index からコンテンツ用 Response Code を取得する.
         *
         * @param ordinal index.
         * @return コンテンツ用 Response Code. 範囲外の場合は BILLING_RESULT_ERROR.
         */
        public static SysazoBusBillingConsts$ContentsResponseCode valueOf(int ordinal) {
            // Looks up by declaration order, so reordering the constants changes which code each
            // index maps to.
            SysazoBusBillingConsts$ContentsResponseCode[] codes = values();
            if (ordinal >= 0 && ordinal < codes.length) {
                return codes[ordinal];
            }
            // Any index outside 0..4, including negatives, becomes the error code instead of
            // throwing.
            return BILLING_RESULT_ERROR;
        }
    }
