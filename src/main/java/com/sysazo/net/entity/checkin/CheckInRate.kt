package com.sysazo.net.entity.checkin

import java.io.Serializable
import kotlin.math.max
import kotlin.math.min

data class CheckInRate(val checkInCount: Int, val totalCount: Int) : Serializable {

    // Capped at 100; any check-in at all shows at least 1 percent
    fun percentage(): Int {
        val percentage = if (totalCount == 0) 0 else min(checkInCount * 100 / totalCount, 100)
        // Integer division truncates, so 1 of 300 gives 0, which is raised here to 1.
        return if (checkInCount > 0) max(1, percentage) else percentage
    }
}
