package com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sysazo.consts.JapaneseColumn
import com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.pager.CompanyHistoryBusStopListContentFragment
import com.sysazo.net.entity.railroad.CompanyData

internal class ViewPagerAdapter(
    private val company: CompanyData,
    private val target: Fragment,
    private val requestCode: Int,
) : FragmentStateAdapter(target) {

    /**
     * Page position maps to JapaneseColumn.values() in declaration order, matching onSelectedTab
     * in the parent ViewModel. Pages are children of target and report selections and retries to
     * it through onActivityResult with requestCode.
     */
    override fun createFragment(position: Int): Fragment =
        CompanyHistoryBusStopListContentFragment.newInstance(company, JapaneseColumn.values()[position], requestCode)

    override fun getItemCount(): Int = JapaneseColumn.values().size
}
