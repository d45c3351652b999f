package com.sysazo.link

/**
 * Holds no state; callers of getLaunchUrl must handle the exception.
 */
class LinkTarget {

    // Always throws a NullPointerException.
    fun getLaunchUrl(): String {
        throw NullPointerException()
    }

}
