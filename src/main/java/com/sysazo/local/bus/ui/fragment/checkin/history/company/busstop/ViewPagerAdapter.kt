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
) : FragmentStateAdapter(target.requireActivity()) {

    /**
     * Page position maps to JapaneseColumn.values() in declaration order, matching onSelectedTab
     * in the parent ViewModel.
     */
    override fun createFragment(position: Int): Fragment =
        CompanyHistoryBusStopListContentFragment.newInstance(company, JapaneseColumn.values()[position])
            .apply {
                // Pages report selections and retries to this fragment through onActivityResult.
                setTargetFragment(target, requestCode)
            }

    override fun getItemCount(): Int = JapaneseColumn.values().size
}
