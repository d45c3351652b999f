/*
 * Shows the check-in menu screen and carries out the navigation that its view model asks for. Each
 * time the view is created it checks premium status: it has the view model load user info when the
 * check passes, and show the not-logged-in name when it fails. It then binds the view model to the
 * layout. Each Navigator callback forwards to a handler on mapActivity and logs an analytics
 * event. When mapActivity or the handler is null, the safe calls skip the navigation but the event
 * is still logged.
 */
package com.sysazo.local.bus.ui.fragment.checkin.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.FragmentCheckInMenuBinding
import com.sysazo.local.bus.ui.dialog.opinion.OpinionDialogFragment
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.checkin.CheckInUserInfoResponse
import com.sysazo.net.loader.CheckInUserLoader
import com.sysazo.util.PremiumStatus

/**
 * チェックインメニュー画面を表示する画面クラス
 */
class CheckInMenuFragment : BaseFragment(), CheckInMenuViewModel.Navigator {

    /**
     * The factory runs only when the view model is first used, and requireContext throws if the
     * fragment is not attached. The fragment itself is passed in as the navigator, and a view model
     * kept from before a rotation gets the new fragment in onCreateView.
     */
    private val viewModel: CheckInMenuViewModel by viewModels {
        val context: Context = requireContext()
        val contentsUrl = NetworkConfig.getContentsUrl(this.context)
        CheckInMenuViewModel.Factory(
            loader = CheckInUserLoader(context, contentsUrl),
            navigator = this
        )
    }

    override fun getPageName(): String = "チェックイン_メニューTOP"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentCheckInMenuBinding.inflate(inflater, container, false).let {
            // Reading the delegate here creates the view model on the first view and reuses it
            // afterwards.
            val viewModel = viewModel
            viewModel.navigator = this
            // This runs on every view creation, so a view rebuilt after returning from the back
            // stack checks again and reloads user info.
            if (PremiumStatus.refreshPremium(context)) {
                viewModel.getUserInfo()
            } else {
                viewModel.showLoginView()
            }
            it.setViewModel(viewModel)
            // With the fragment as lifecycle owner, the binding observes nickName and iconPath
            // only while the fragment is at least started.
            it.lifecycleOwner = this
            it.root
        }
    }

    override fun onStart() {
        super.onStart()
        // This is logged on each start, so coming back from the background logs the screen again.
        AnalyticsLogger.logParamEvent(AnalyticsEvent.CheckInMenuScreen())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(view).setTitle(R.string.check_in_menu)
    }

    override fun showHowToPlay() {
        mapActivity?.checkInHandler?.showHowToPlay()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.HowToPlayScreen())
    }

    override fun showUserInfoEdit(info: CheckInUserInfoResponse?) {
        // Premium is checked again at click time because it may have changed since the view was
        // built. info is null until a load succeeds.
        if (PremiumStatus.refreshPremium(context)) {
            mapActivity?.checkInHandler?.showPlayerSetting(info)
            AnalyticsLogger.logParamEvent(AnalyticsEvent.UserInfoEditScreen())
        } else {
            // Non-premium users are sent to the login page, and no screen event is logged on this
            // path.
            mapActivity?.actionHandler?.showLoginPage()
        }
    }

    override fun showFaq() {
        mapActivity?.checkInHandler?.showCheckInFaq()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.FaqScreen())
    }

    override fun showOpinion() {
        mapActivity?.optionActionHandler?.showOpinion(OpinionDialogFragment.OpinionType.CHECK_IN, null)
        AnalyticsLogger.logParamEvent(AnalyticsEvent.OpinionScreen())
    }

    /**
     * Opens the fixed questionnaire address in a browser through the action handler.
     */
    override fun showQuestionnaire() {
        mapActivity?.actionHandler?.showBrowser(QUESTIONNAIRE_URL)
        AnalyticsLogger.logParamEvent(AnalyticsEvent.QuestionnaireScreen())
    }

    companion object {
        private const val QUESTIONNAIRE_URL = "https://forms.gle/FORM_ID_PLACEHOLDER"

        fun newInstance(): CheckInMenuFragment = CheckInMenuFragment()
    }
}
