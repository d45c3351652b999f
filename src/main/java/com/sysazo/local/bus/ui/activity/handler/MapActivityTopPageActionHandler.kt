/*
 * Keeps the activity's top page in step with a page type saved in the "app_info" preferences.
 * setTopPage saves the type first, then installs the matching fragment as the start page of
 * contentsPageController. Every call therefore overwrites the saved choice, including the call
 * from setUpInitialTopPage. Saved strings are turned back into types through TopPageType.getType.
 */
package com.sysazo.local.bus.ui.activity.handler

import com.sysazo.consts.ResultReturnType
import com.sysazo.contents.internaldata.spot.SpotSearchOptions
import com.sysazo.local.bus.ui.activity.MapActivity
import com.sysazo.local.bus.ui.fragment.freeword.top.FreewordSearchTopFragment
import com.sysazo.local.bus.ui.fragment.map.ShowMapFragment
import com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableTopFragment
import com.sysazo.local.bus.ui.fragment.route.top.RouteSearchTopFragment
import com.sysazo.util.AppUtils
import com.sysazo.util.PrefsUtils

/**
 * MapActivityのメイントップ画面に関する操作をまとめたクラス.
 */
class MapActivityTopPageActionHandler(val mapActivity: MapActivity) {

    companion object {
        private const val PREF_KEY_LAST_PAGE = "pref_key_last_page"
    }

    /**
     * 設定用PrefKeyを指定し、表示したページの種別を保存する
     */
    private fun saveStartPageType(type: TopPageType) {
        PrefsUtils.putStringPreference(mapActivity, "app_info", PREF_KEY_LAST_PAGE, type.key)
    }

    /**
     * 指定したページが保存されているトップページであるかを判定する
     */
    fun isSettingTopPage(type: TopPageType): Boolean {
        // With nothing saved, the ROUTE key is assumed, so isSettingTopPage(ROUTE) is true on
        // first run.
        val key = PrefsUtils.getStringPreference(mapActivity, "app_info", PREF_KEY_LAST_PAGE, TopPageType.ROUTE.key)
        return type == TopPageType.getType(key)
    }

    /**
     * 現在表示されているページがトップページであるかを判定する.
     */
    fun isTopPage(): Boolean {
        // An empty back stack means only the start page is showing.
        return mapActivity.contentsPageController.isBackStackEmpty()
    }

    /**
     * 渡されたページをトップページとして設定する.
     */
    fun setTopPage(type: TopPageType) {
        saveStartPageType(type)
        when (type) {
            TopPageType.ROUTE -> mapActivity.contentsPageController.setStartPage(RouteSearchTopFragment.newInstance())
            TopPageType.MY_TIMETABLE -> mapActivity.contentsPageController.setStartPage(MyTimetableTopFragment.newInstance())
            // The timetable search top is the free-word search screen, with its result return type
            // set to TIMETABLE_SEARCH.
            TopPageType.TIMETABLE_SEARCH -> mapActivity.contentsPageController.setStartPage(FreewordSearchTopFragment.newInstance(SpotSearchOptions().apply {
                resultReturnSearchData.type = ResultReturnType.TIMETABLE_SEARCH
            }))
            TopPageType.MAP -> mapActivity.contentsPageController.setStartPage(ShowMapFragment.newInstance())
        }
    }

    /**
     * 前回終了時のページからトップページを決定する
     */
    fun setUpInitialTopPage() {
        val setTopPageType = when {
            // When AppUtils.isTopScreenSetMap is true, the saved page is ignored and MY_TIMETABLE
            // is used, and setTopPage then saves it.
            AppUtils.isTopScreenSetMap(mapActivity) -> TopPageType.MY_TIMETABLE
            else -> {
                // Here a missing value defaults to the MAP key, so a first launch gives MAP, and a
                // saved "route" gives ROUTE.
                val key = PrefsUtils.getStringPreference(mapActivity, "app_info", PREF_KEY_LAST_PAGE, TopPageType.MAP.key)
                TopPageType.getType(key)
            }
        }

        setTopPage(setTopPageType)
    }

    /**
     * The keys are written to preferences, so changing one makes values saved earlier resolve to
     * ROUTE.
     */
    enum class TopPageType(val key: String) {
        ROUTE("route"),
        MY_TIMETABLE("my_timetable"),
        TIMETABLE_SEARCH("timetable_search"),
        MAP("map");

        companion object {
            /**
             * Any key that matches no entry, such as "abc", resolves to ROUTE.
             */
            fun getType(targetKey: String): TopPageType = TopPageType.values().find { it.key == targetKey } ?: ROUTE
        }
    }
}
