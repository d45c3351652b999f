/*
 * Declares what the main map screen offers its pages: opening web content in the app or in a
 * browser, going back, drawer and keyboard control, toasts, a few fixed pages, and getters for
 * feature handlers and a data manager. Callers work through these methods and returned objects,
 * not the activity class.
 */
package com.sysazo.local.bus.ui.activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetNavigator;
import com.sysazo.local.bus.ui.activity.handler.IMapActivityProductActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityCheckInActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityDebugActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityMapEventHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityOptionActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityRouteActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivitySpotActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager;

/**
 * メイン画面の操作をコントロールするクラス
 */
public interface IMapActivity {

    /**
     * 引数から生成する画面をStackに追加する
     *
     * @param title     タイトル
     * @param urlString 表示するURL
     */
    void showWebViewPage(String title, String urlString);


    /**
     * ブラウザを起動して遷移させる
     *
     * @param urlString 表示するURL
     */
    void showBrowser(@NonNull String urlString);


    /**
     * バス停、電車駅詳細、経路詳細などFragmentで構成される画面を1ページ戻る
     */
    void backPage();

    void backPage(Class<?> clazz);

    void setDrawerMenu(int menuLevel);

    void setDrawerLock(boolean locked);

    void hideKeyboard();

    void showToast(@StringRes int message);

    void showMemberPage(String memberUrl);

    /**
     * Each getter returns one handler object; actions for spots, routes, check-in, options and so
     * on are called on those objects rather than declared in this interface.
     */
    MapActivitySpotActionHandler getSpotActionHandler();

    MapActivityActionHandler getActionHandler();

    MapActivityTopPageActionHandler getTopActionHandler();

    MapActivityDebugActionHandler getDebugActionHandler();

    IMapActivityProductActionHandler getProductActionHandler();

    MapActivityDataManager getDataManager();

    MapActivityMapEventHandler getMapEventHandler();

    MapActivityRouteActionHandler getRouteActionHandler();

    MapActivityOptionActionHandler getOptionActionHandler();

    MapActivityCheckInActionHandler getCheckInHandler();

    MyTimetableWidgetNavigator getWidgetHandler();

    void showMyTimetablePage();

    void showInfoNewsPage();
}
