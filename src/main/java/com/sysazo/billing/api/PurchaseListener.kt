package com.sysazo.billing.api

/**
 * PurchaseUrlHandler accepts one; MapActivity's listener refreshes the wallet state on a member change.
 */
interface PurchaseListener {
    fun onUpdateMemberInfo()
}
