/*
 * Carries a purchase status string and a message from a billing response, and maps the status to a
 * ContentsResponseCode. The raw string is first resolved to the Status enum, then each enum case
 * is turned into one code.
 */
package com.sysazo.net.entity.billing

import com.sysazo.billing.api.`SysazoBusBillingConsts$ContentsResponseCode` as ContentsResponseCode

import java.io.Serializable

internal data class ContentsPurchaseModel(
        private val status: String,
        val message: String
) : Serializable {

    enum class Status(val status: String) {
        PURCHASE("PURCHASE"),
        RESTORE("RESTORE"),
        OTHER_PURCHASED("OTHER_PURCHASED"),
        EXPIRED("EXPIRED"),
        NO_RECEIPT("NO_RECEIPT"),
        BAD_REQUEST("BAD_REQUEST"),
        ERROR("ERROR"),
    }

    private val resolveStatus: Status
        get() {
            // The match is exact and case-sensitive. Any unknown value, such as "purchase" in
            // lower case, falls back to ERROR.
            return Status.values().firstOrNull { status == it.status } ?: Status.ERROR
        }

    fun toContentsResponseCode(): ContentsResponseCode {
        // The when covers every Status, so a new constant needs a branch here. PURCHASE and
        // RESTORE both count as success, and BAD_REQUEST shares the error code with ERROR.
        return when (resolveStatus) {
            Status.PURCHASE,
            Status.RESTORE -> ContentsResponseCode.BILLING_RESULT_OK
            Status.OTHER_PURCHASED -> ContentsResponseCode.BILLING_OTHER_PURCHASED
            Status.EXPIRED -> ContentsResponseCode.BILLING_RESULT_EXPIRED
            Status.NO_RECEIPT -> ContentsResponseCode.BILLING_NO_ORDER
            Status.BAD_REQUEST,
            Status.ERROR -> ContentsResponseCode.BILLING_RESULT_ERROR
        }
    }

    companion object {
        private const val serialVersionUID = 1L
    }

}
