package com.sysazo.local.bus.ui.fragment.checkin.history.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.HistoryCompanyTopBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment

class CheckInCompanySearchFragment: BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The region list goes into this page's own list_fragment container, as a child fragment
        // that is shown again with each new view. Allowing state loss avoids a throw once state is
        // saved, but the commit may then be lost. A new list is added only when the container does
        // not already hold one.
        val binding = HistoryCompanyTopBinding.inflate(inflater, container, false)

        // リージョンの一覧を表示する
        if (childFragmentManager.findFragmentById(R.id.list_fragment) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.list_fragment, AreaListFragment.newInstance(AreaType.TypeRegion))
                .commitAllowingStateLoss()
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.CheckinCompanyHistoryTopScreen())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after creation because the toolbar is found in the inflated view.
        setToolbar(view).setTitle(R.string.check_in_menu_company)
    }

    companion object {
        @JvmStatic
        fun newInstance(): CheckInCompanySearchFragment {
            return CheckInCompanySearchFragment()
        }
    }

    override fun getPageName(): String = "チェックイン_会社別_TOP"
}
