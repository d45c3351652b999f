package com.sysazo.billing.api

/**
 * Declares no methods; PurchaseUrlHandler accepts one but calls nothing on it.
 */
interface PurchaseListener
