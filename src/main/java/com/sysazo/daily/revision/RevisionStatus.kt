/*
 * Revision states, each with the string the item status is compared to.
 */
package com.sysazo.daily.revision

enum class RevisionStatus(val param: String) {
    PLAN("plan"),
    ALREADY("already"),
    DELAY("delay"),
}
