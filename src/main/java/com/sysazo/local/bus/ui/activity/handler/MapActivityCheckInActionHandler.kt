/*
 * Opens check-in screens inside MapActivity by pushing fragments onto its ContentsPageController.
 * Most methods first ask isShown for the target fragment class and skip the push if it is already
 * showing, so repeated taps do not stack copies. The web pages (badge, how-to, FAQ, event) skip
 * that check and push a new WebViewFragment on each call. showBadge clears the back stack only
 * when asked. showCheckInHistory always clears it, which makes the history screen the new base
 * page, brought in with a slide-from-bottom animation.
 */
package com.sysazo.local.bus.ui.activity.handler

import com.sysazo.Prefecture
import com.sysazo.contents.url.ContentsUrl
import com.sysazo.local.bus.ui.activity.ContentsPageController
import com.sysazo.local.bus.ui.activity.MapActivity
import com.sysazo.local.bus.ui.fragment.checkin.history.CheckInHistoryFragment
import com.sysazo.local.bus.ui.fragment.checkin.history.company.CheckInCompanySearchFragment
import com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.CompanyHistoryBusStopListFragment
import com.sysazo.local.bus.ui.fragment.checkin.history.company.list.CompanyHistoryListFragment
import com.sysazo.local.bus.ui.fragment.checkin.history.company.list.CompanyHistoryType
import com.sysazo.local.bus.ui.fragment.checkin.history.term.TermListFragment
import com.sysazo.local.bus.ui.fragment.checkin.history.term.TermSettingFragment
import com.sysazo.local.bus.ui.fragment.checkin.map.CheckInSpotMapFragment
import com.sysazo.local.bus.ui.fragment.checkin.menu.CheckInMenuFragment
import com.sysazo.local.bus.ui.fragment.checkin.menu.CheckInUserInfoSettingFragment
import com.sysazo.local.bus.ui.fragment.webview.WebViewFragment
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.entity.checkin.CheckInUserInfoResponse
import com.sysazo.net.entity.railroad.CompanyData
import com.sysazo.usecase.CheckInHelper
import java.util.Date

/**
 * The controller is read from the activity once, at construction.
 * MapActivity.contentsPageController must therefore be ready before this handler is created.
 */
class MapActivityCheckInActionHandler(private val activity: MapActivity) {

    /** ページ制御 */
    private val contentsPageController: ContentsPageController
            = activity.contentsPageController

    /**
     * チェックイン会社検索画面に遷移する
     */
    fun showCheckInCompany() {
        // isShown compares by fragment class only, so the arguments of a new request are never
        // compared with those of the page already shown.
        if (!contentsPageController.isShown(CheckInCompanySearchFragment::class.java)) {
            contentsPageController.addPage(CheckInCompanySearchFragment.newInstance())
        }
    }

    /**
     * チェックインバッジ画面を表示する。
     * @param clearBackStack バックスタックをクリアするか
     */
    fun showBadge(clearBackStack: Boolean) {
        if (clearBackStack) {
            // Clearing first makes the badge page the only page on the stack.
            contentsPageController.clearBackStack()
        }
        // The URL is resolved on each call, using the activity as the context.
        contentsPageController.addPage(WebViewFragment.newInstance(ContentsUrl.CHECK_IN_BADGE.getUrl(activity)))
    }

    /**
     * チェックイン遊び方画面を表示する。
     */
    fun showHowToPlay() {
        contentsPageController.addPage(WebViewFragment.newInstance(ContentsUrl.CHECK_IN_HOW_TO.getUrl(activity)))
    }

    /**
     * チェックインよくある質問画面を表示する。
     */
    fun showCheckInFaq() {
        contentsPageController.addPage(WebViewFragment.newInstance(ContentsUrl.CHECK_IN_FAQ.getUrl(activity)))
    }

    /**
     * チェックインメニュー画面を表示する。
     */
    fun showCheckInMenu() {
        if (!contentsPageController.isShown(CheckInMenuFragment::class.java)) {
            contentsPageController.addPage(CheckInMenuFragment.newInstance())
        }
    }

    /**
     * チェックインイベント画面を表示する。
     */
    fun showCheckInEvent() {
        val sessionToken = CheckInHelper.getEventUrl(activity)
        // When getEventUrl returns null or blank, nothing is pushed and nothing is shown to the
        // user.
        if (!sessionToken.isNullOrBlank()) {
            val baseUrl = NetworkConfig.getBaseUrl(activity)
            // The value from getEventUrl is appended to the base URL exactly as returned, with no
            // separator added.
            val url = baseUrl + CheckInHelper.getEventUrl(activity)
            contentsPageController.addPage(WebViewFragment.newInstance(url))
        }
    }

    /**
     * チェックイン期間絞り込み画面を表示する
     */
    fun showCheckInTerm() {
        if (!contentsPageController.isShown(TermSettingFragment::class.java)) {
            contentsPageController.addPage(TermSettingFragment.newInstance())
        }
    }

    /**
     * チェックイン絞り込み結果表示画面を表示する
     */
    fun showCheckInTermList(startDate: Date, endDate: Date) {
        // If a term list is already showing one date range, a call with another range pushes
        // nothing, and the new dates are dropped.
        if (!contentsPageController.isShown(TermListFragment::class.java)) {
            contentsPageController.addPage(TermListFragment.newInstance(startDate, endDate))
        }
    }

    /**
     * チェックイン履歴画面を表示する。
     */
    fun showCheckInHistory() {
        contentsPageController.apply {
            // The stack is cleared before the add, so the history page lands on an empty stack.
            clearBackStack()
            addPageWithAnimation(
                    CheckInHistoryFragment.newInstance(),
                    ContentsPageController.ContentsPageAnimation.SLIDE_FROM_BOTTOM)
        }
    }

    /**
     * 路線バスの履歴画面を開く。
     */
    fun showLocalBusHistory(region: Prefecture.Region) {
        // Both bus-history methods check the same fragment class. For example, while a local-bus
        // list is shown, a community-bus request is ignored, and the reverse also holds.
        if (!contentsPageController.isShown(CompanyHistoryListFragment::class.java)) {
            contentsPageController.addPage(CompanyHistoryListFragment.newInstance(
                    CompanyHistoryType.LocalBusHistory(region)))
        }
    }

    /**
     * コミュニティバスの履歴画面を開く。
     */
    fun showCommunityBusHistory(prefecture: Prefecture) {
        // Ignored whenever any CompanyHistoryListFragment is showing, including a local-bus list.
        if (!contentsPageController.isShown(CompanyHistoryListFragment::class.java)) {
            contentsPageController.addPage(CompanyHistoryListFragment.newInstance(
                    CompanyHistoryType.CommunityBusHistory(prefecture)))
        }
    }

    /**
     * 会社に所属する停留所の履歴画面を開く。
     */
    fun showCheckInBusStopList(company: CompanyData) {
        if (!contentsPageController.isShown(CompanyHistoryBusStopListFragment::class.java)) {
            // One bus-stop list at a time; opening another company while one is shown does
            // nothing.
            contentsPageController.addPage(CompanyHistoryBusStopListFragment.newInstance(company))
        }
    }

    /**
     * チェックイン位置の地図画面を開く。
     */
    fun showCheckInSpotMap(history: CheckInInformation) {
        if (!contentsPageController.isShown(CheckInSpotMapFragment::class.java)) {
            // While a spot map is showing, a second history entry does not open another map.
            contentsPageController.addPage(CheckInSpotMapFragment.newInstance(history))
        }
    }

    /**
     * プレイヤー設定を開く。
     */
    fun showPlayerSetting(response: CheckInUserInfoResponse?) {
        if (!contentsPageController.isShown(CheckInUserInfoSettingFragment::class.java)) {
            // The response may be null and is passed to the fragment unchanged.
            contentsPageController.addPage(CheckInUserInfoSettingFragment.newInstance(response))
        }
    }
}
