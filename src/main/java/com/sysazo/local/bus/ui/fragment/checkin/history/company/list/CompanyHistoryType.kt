package com.sysazo.local.bus.ui.fragment.checkin.history.company.list

import com.sysazo.Prefecture
import java.io.Serializable

/**
 * Chooses the companies to load: local buses by region or community buses by prefecture,
 * serialized into fragment arguments.
 */
sealed class CompanyHistoryType : Serializable {

    data class LocalBusHistory(val region: Prefecture.Region) : CompanyHistoryType()

    data class CommunityBusHistory(val prefecture: Prefecture) : CompanyHistoryType()

}
