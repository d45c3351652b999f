package com.sysazo.net.entity.checkin

import com.sysazo.net.entity.Count
import java.io.Serializable

/**
 * Neither field is nullable; an empty result still needs a non-null items list.
 */
data class PagingCheckInInResponse(
        val count: Count,
        val items: List<CheckInInformation>
) : Serializable
