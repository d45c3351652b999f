/*
 * Turns requests from the widget setup screens into actions on the hosting activity. These include
 * finishing with or without saving, pushing search and bus-stop detail fragments, and handing
 * filter choices back to fragments already on the back stack. Every show method first checks
 * whether that fragment class is already on top, so a repeated tap does not stack a second copy.
 * The three filter entry points also check premium status before adding anything. The class holds
 * no state beyond the activity reference.
 */
package com.sysazo.appwidget.bus.mytimetable

import android.content.Intent
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetActivity.ContentsPageAnimation
import com.sysazo.consts.ResultReturnType
import com.sysazo.consts.app.InductionType
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.contents.internaldata.spot.SpotSearchOptions
import com.sysazo.local.bus.ui.activity.intent.action.FunctionAction
import com.sysazo.local.bus.ui.dialog.filter.BusStopFiltering
import com.sysazo.local.bus.ui.dialog.filter.BusStopFilteringDialogFragment
import com.sysazo.local.bus.ui.fragment.detail.BusStopRailRoadListFragment
import com.sysazo.local.bus.ui.fragment.detail.filter.BusStopFilterCallbackType
import com.sysazo.local.bus.ui.fragment.detail.filter.BusStopNameFilterFragment
import com.sysazo.local.bus.ui.fragment.freeword.result.busstop.BusStopSearchResultFragment
import com.sysazo.local.bus.ui.fragment.freeword.result.history.SpotHistoryFragment
import com.sysazo.local.bus.ui.fragment.freeword.top.FreewordSearchTopFragment
import com.sysazo.util.PremiumStatus

class MyTimetableWidgetNavigator(private val activity: MyTimetableWidgetActivity) {

    /**
     * Finishes without calling saveAndFinish, so nothing chosen on this screen is saved.
     */
    fun cancelSetting() {
        activity.finish()
    }

    fun applyWidgetSetting(
        colorType: WidgetMyTimetableData.WidgetLayoutColor,
        timetable: MyTimetableData
    ) {
        // Saving and finishing are both done by the activity; this only passes the user's color
        // and timetable through.
        activity.saveAndFinish(colorType, timetable)
    }

    fun setWidgetBusStop(
        data: BusStopData,
        isReturnable: Boolean
    ) {
        // The route list is created with ResultReturnType.WIDGET, and isReturnable is forwarded
        // unchanged.
        activity.navigateToFragment(
            BusStopRailRoadListFragment.newInstance(
                data,
                ResultReturnType.WIDGET,
                isReturnable
            )
        )
    }

    fun restartWidgetDetail(filtering: BusStopFiltering) =
        activity.supportFragmentManager.run {
            // Flag 0 pops everything above the entry named after BusStopRailRoadListFragment but
            // keeps that entry. The fragment is then looked up by the same class-name tag and
            // given the new filter. If no such fragment exists, the safe cast makes the filter a
            // no-op.
            popBackStackImmediate(BusStopRailRoadListFragment::class.java.name, 0)
            val dialog = findFragmentByTag(BusStopRailRoadListFragment::class.java.name)
            (dialog as? BusStopRailRoadListFragment)?.setFilterData(filtering)
        }

    fun showBusStopNameFilter(filtering: BusStopFiltering, sourcePageName: String) {
        // Non-premium users are sent to the narrowing-down induction screen instead, and no
        // fragment is added.
        if (!PremiumStatus.isPremium(activity)) {
            startInductionActivity(InductionType.NARROW_DOWN, sourcePageName)
            return
        }
        // Skips the add when the name filter is already on top, so a double tap does not push it
        // twice.
        if (!activity.isTopFragment(BusStopNameFilterFragment::class.java)) {
            activity.addFragmentWithAnimation(
                BusStopNameFilterFragment.newInstance(
                    filtering, BusStopFilterCallbackType.WidgetBusStopDetail
                ),
                ContentsPageAnimation.SLIDE_FROM_RIGHT
            )
        }
    }

    fun showBusStopFilteringDialog(filtering: BusStopFiltering, sourcePageName: String) {
        if (!PremiumStatus.isPremium(activity)) {
            startInductionActivity(InductionType.NARROW_DOWN, sourcePageName)
            return
        }
        // Uses the same premium gate and top check as the name filter, but this dialog slides in
        // from the bottom instead of the right.
        if (!activity.isTopFragment(BusStopFilteringDialogFragment::class.java)) {
            activity.addFragmentWithAnimation(
                BusStopFilteringDialogFragment.newInstance(
                    filtering, BusStopFilterCallbackType.WidgetBusStopDetail
                ),
                ContentsPageAnimation.SLIDE_FROM_BOTTOM
            )
        }
    }

    /**
     * Overload that takes a plain name list instead of a BusStopFiltering. Its gating, callback
     * type and animation match the other overload.
     */
    fun showBusStopNameFilter(nameList: ArrayList<String>, sourcePageName: String) {
        if (!PremiumStatus.isPremium(activity)) {
            startInductionActivity(InductionType.NARROW_DOWN, sourcePageName)
            return
        }
        if (!activity.isTopFragment(BusStopNameFilterFragment::class.java)) {
            activity.addFragmentWithAnimation(
                BusStopNameFilterFragment.newInstance(
                    nameList, BusStopFilterCallbackType.WidgetBusStopDetail
                ),
                ContentsPageAnimation.SLIDE_FROM_RIGHT
            )
        }
    }

    /**
     * Returns selectName to the filtering dialog by popping every entry stacked above it.
     */
    fun restartWidgetBusStopFilteringDialog(selectName: String) {
        activity.supportFragmentManager.run {
            // This relies on the same class-name convention for the back-stack entry and tag as
            // restartWidgetDetail. Otherwise the selected name is dropped.
            popBackStackImmediate(BusStopFilteringDialogFragment::class.java.name, 0)
            val dialog = findFragmentByTag(BusStopFilteringDialogFragment::class.java.name)
            (dialog as? BusStopFilteringDialogFragment)?.onSelectSpotName(selectName)
        }
    }

    fun showSpotSearch(options: SpotSearchOptions) {
        // Search pages use plain addFragment without animation and have no premium gate. Each one
        // is skipped when the same class is already on top.
        if (!activity.isTopFragment(FreewordSearchTopFragment::class.java))
            activity.addFragment(
                FreewordSearchTopFragment.newInstance(options)
            )
    }

    /**
     * options may be null here, unlike in the other search entry points; it is passed to the
     * result fragment as is.
     */
    fun showFreewordSearchResult(word: String, options: SpotSearchOptions?) {
        if (!activity.isTopFragment(BusStopSearchResultFragment::class.java))
            activity.addFragment(
                BusStopSearchResultFragment.newInstance(word, options)
            )
    }

    fun showBusStopResult(
        title: String,
        latitude: Int,
        longitude: Int,
        options: SpotSearchOptions
    ) {
        // Shares the top-of-stack check with showFreewordSearchResult, so a result page on top
        // blocks both entry points. The int coordinates are forwarded unchanged.
        if (!activity.isTopFragment(BusStopSearchResultFragment::class.java))
            activity.addFragment(
                BusStopSearchResultFragment.newInstance(
                    title,
                    latitude, longitude,
                    options
                )
            )
    }

    fun showSpotHistoryPage(options: SpotSearchOptions) {
        if (!activity.isTopFragment(SpotHistoryFragment::class.java))
            activity.addFragment(
                SpotHistoryFragment.newInstance(options)
            )
    }

    fun startInductionActivity(type: InductionType, sourcePageName: String) {
        FunctionAction.createInductionIntent(activity, type, sourcePageName).run {
            // NEW_TASK together with MULTIPLE_TASK starts the induction screen in a new task
            // rather than on this setup activity's stack.
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            activity.startActivity(this)
        }
    }

    fun refreshWidget() {
        // Resets the setup flow by clearing the activity's fragment back stack.
        activity.clearBackStack()
    }

}
