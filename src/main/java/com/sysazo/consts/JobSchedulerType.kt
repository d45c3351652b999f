/*
 * Gives each scheduler a fixed, distinct job id from 100 to 103.
 */
package com.sysazo.consts

enum class JobSchedulerType(val jobId: Int) {

    ALOG_SCHEDULER1(100),
    ALOG_SCHEDULER2(101),
    ALOG_SCHEDULER3(102),
    ALOG_SCHEDULER4(103)
}
