/*
 * Defines the analytics events as a sealed hierarchy. Each subclass fixes an event name and, when
 * it takes arguments, copies them into the property map, so constructing an instance yields a
 * ready name-plus-properties pair. The work happens in init blocks. These run after the base class
 * has created the properties map, so subclasses can write to it at once. Nothing here sends or
 * stores events; an instance only carries eventName and properties. The exception is the
 * RouteResultAppLink family, whose name is set only by a later setAppType call, so that call must
 * come before eventName is read.
 */
package com.sysazo.analytics

import android.text.TextUtils
import androidx.collection.ArrayMap

/**
 *　Event Definition
 */
sealed class EventSet {
    /**
     * Set by each subclass's init block, except in the RouteResultAppLink family, where setAppType
     * assigns it. Reading it before any assignment throws UninitializedPropertyAccessException. It
     * stays writable after construction, so a later assignment replaces the name.
     */
    lateinit var eventName: String
    /**
     * Initialized in the base class, so it already exists when a subclass init block writes to it.
     * Each instance gets its own map. Values may be null, so a key can be present with a null
     * value, as BusStopDetailFilter and SysazoAd allow. ArrayMap has no synchronization, so fill
     * and read an instance from one thread.
     */
    val properties: MutableMap<String, Any?> = ArrayMap()

    /**
     * The event name is the same for every screen, so screens are told apart only by the
     * screen_name property, which holds the caller's string unchanged.
     */
    class ScreenShow(screenName: String) : EventSet() {
        init {
            eventName = "nt_show_screen_for_uac"
            properties["screen_name"] = screenName
        }
    }

    //--------------------------
    //　スタートアップ
    //--------------------------

    /** アプリ初回起動 */
    class InitialStart : EventSet() {
        /**
         * Events with no constructor parameters, like this one, leave properties empty, so they
         * differ from each other only by eventName.
         */
        init {
            eventName = "bus_event_initial_start"
        }
    }

    /** スマートパスEULA */
    class SmartpassEula(actionType: String) : EventSet() {
        init {
            // actionType is stored unchanged under action_type; nothing here limits which values
            // it may take.
            eventName = "bus_event_smartpass_eula"
            properties["action_type"] = actionType
        }
    }

    /** スマートパス認証開始 */
    class SmartpassAuthStart() : EventSet() {
        init {
            eventName = "bus_event_smartpass_auth_start"
        }
    }

    /** スマートパス認証 ブラウザ起動 */
    class SmartpassAuthOpenBrowser(isChrome: Boolean) : EventSet() {
        init {
            eventName = "bus_event_smartpass_auth_open_browser"
            // The Boolean is reduced to two strings: true gives browser_type = "chrome" and false
            // gives "other", so which non-Chrome browser was used is not recorded.
            properties["browser_type"] = if (isChrome) "chrome" else "other"
        }
    }

    /** スマートパス認証終了 */
    class SmartpassAuthEnd() : EventSet() {
        init {
            eventName = "bus_event_smartpass_auth_end"
        }
    }

    /** 利用許諾画面初回表示 */
    class EulaDisplay : EventSet() {
        init {
            eventName = "bus_event_eula_display"
        }
    }

    /** 利用許諾画面「同意する」押下 */
    class EulaAgree : EventSet() {
        init {
            eventName = "bus_event_eula_agree"
        }
    }

    /** 利用許諾画面「同意しない」押下 */
    class EulaDisagree : EventSet() {
        init {
            eventName = "bus_event_eula_disagree"
        }
    }

    /** ホームパーミッション画面初回表示 */
    class PermissionsDisplay : EventSet() {
        init {
            eventName = "bus_event_permissions_display"
        }
    }

    /** ホームパーミッション画面「次へ」押下 */
    class PermissionsNext : EventSet() {
        init {
            eventName = "bus_event_permissions_next"
        }
    }

    /** 位置情報画面表示 */
    class LocationPermissionDisplay : EventSet() {
        init {
            eventName = "bus_event_loc_perm_display"
        }
    }

    /** 位置情報「許可する」押下 */
    class LocationPermissionAgree : EventSet() {
        init {
            eventName = "bus_event_loc_perm_agree"
        }
    }

    /** 位置情報「許可しない」押下 */
    class LocationPermissionDisagree : EventSet() {
        init {
            eventName = "bus_event_loc_perm_disagree"
        }
    }

    /** 初回起動完了 */
    class InitialCompleted : EventSet() {
        init {
            eventName = "bus_event_initial_completed"
        }
    }

    /** 利用許諾画面 同意するボタン押下 */
    class TermsAgreeButton : EventSet() {
        init {
            // Names in the nt_event_ group embed Japanese screen and button labels verbatim,
            // including full-width characters. The whole string is the event name, so editing any
            // character yields a different name. This event and EulaAgree are separate classes
            // with different names, and creating one does not create the other.
            eventName = "nt_event_利用許諾画面_同意する押下"
        }
    }

    /** 利用許諾画面 同意しないボタン押下 */
    class TermsDisagreeButton : EventSet() {
        init {
            eventName = "nt_event_利用許諾画面_同意しない押下"
        }
    }

    /** お知らせ通知許諾画面 ONにするボタン押下 */
    class NoticeToggleOn : EventSet() {
        init {
            eventName = "nt_event_お知らせ通知許諾画面_ONにする押下"
        }
    }

    /** お知らせ通知許諾画面 OFFにするボタン押下 */
    class NoticeToggleOff : EventSet() {
        init {
            eventName = "nt_event_お知らせ通知許諾画面_OFFにする押下"
        }
    }

    /** 位置情報許諾 許可ボタン押下 */
    class LocationPermitAllow : EventSet() {
        init {
            // This and LocationPermissionAgree are distinct classes with distinct names, one with
            // the bus_event_ prefix and one with nt_event_; each records only its own event.
            eventName = "nt_event_位置情報許諾_許可"
        }
    }

    /** 位置情報許諾 許可しないボタン押下 */
    class LocationPermitDeny : EventSet() {
        init {
            eventName = "nt_event_位置情報許諾_許可しない"
        }
    }

    /** My時刻表登録訴求ダイアログ 表示 */
    class MyTimetableRegisterDialogShow : EventSet() {
        init {
            eventName = "nt_event_My時刻表登録訴求ダイアログ_表示"
        }
    }

    /** My時刻表登録訴求ダイアログ OKボタン押下 */
    class MyTimetableRegisterDialogOk : EventSet() {
        init {
            eventName = "nt_event_My時刻表登録訴求ダイアログ_OK押下"
        }
    }

    /** My時刻表登録訴求ダイアログ 閉じるボタン押下 */
    class MyTimetableRegisterDialogClose : EventSet() {
        init {
            eventName = "nt_event_My時刻表登録訴求ダイアログ_閉じる"
        }
    }

    //--------------------------
    //　オープニングパネル
    //--------------------------

    /** 地図TOP表示 */
    class ShowMapTop : EventSet() {
        init {
            eventName = "bus_event_show_map_top"
        }
    }

    /** My時刻表TOP表示 */
    class ShowMyTimetableTop : EventSet() {
        init {
            eventName = "bus_event_show_my_timetable_top"
        }
    }

    /** 時刻表検索TOP表示 */
    class ShowTimetableSearchTop : EventSet() {
        init {
            eventName = "bus_event_show_timetable_search_top"
        }
    }

    /** ルート検索TOP表示 */
    class ShowRouteSearchTop : EventSet() {
        init {
            eventName = "bus_event_show_route_search_top"
        }
    }

    /** オープニングパネル表示 */
    class OpeningPanelShow : EventSet() {
        init {
            eventName = "nt_event_オープニングパネル表示"
        }
    }

    /** オープニングパネル 押下 */
    class OpeningPanelTap : EventSet() {
        init {
            eventName = "nt_event_オープニングパネル_押下"
        }
    }

    /** オープニングパネル 閉じる */
    class OpeningPanelClose : EventSet() {
        init {
            eventName = "nt_event_オープニングパネル_閉じる"
        }
    }

    /** オープニングパネル 外側押下 */
    class OpeningPanelOutsideTap : EventSet() {
        init {
            eventName = "nt_event_オープニングパネル_外側押下"
        }
    }

    //--------------------------
    //　My時刻表
    //--------------------------

    /** My時刻表路線選択画面 「登録」ボタン押下 */
    class MyTimetableRouteSelectRegister : EventSet() {
        init {
            eventName = "nt_event_My時刻表路線選択画面_登録押下"
        }
    }

    /** My時刻表TOP画面 「追加」ボタン押下 */
    class MyTimetableTopAddTap : EventSet() {
        init {
            eventName = "nt_event_My時刻表TOP画面_追加ボタン押下"
        }
    }

    /** My時刻表TOP画面 My時刻表を起動画面に設定チェック時 */
    class MyTimetableTopStartupSetting(isChecked: String) : EventSet() {
        init {
            eventName = "nt_event_My時刻表TOP画面_起動画面に設定"
            // isChecked is a String, not a Boolean, so whatever text the caller passes is recorded
            // unchanged under is_checked; no conversion from a checkbox state happens here.
            properties["is_checked"] = isChecked
        }
    }

    /** バス現在地到着通知タップ */
    class TapBusLocationNotification : EventSet() {
        init {
            eventName = "bus_event_tap_bus_location_notification"
        }
    }

    /** My時刻表TOP画面 接近情報タップ */
    class MyTimetableTopNearbyTap : EventSet() {
        init {
            eventName = "nt_event_My時刻表TOP画面_接近情報押下"
        }
    }

    /** My時刻表TOP画面 改正情報タップ */
    class MyTimetableTopRevisionTap : EventSet() {
        init {
            eventName = "nt_event_My時刻表TOP画面_改正情報押下"
        }
    }

    /** My時刻表TOP画面 時刻表確認タップ */
    class MyTimetableTopCheck : EventSet() {
        init {
            eventName = "nt_event_My時刻表TOP画面_時刻表確認"
        }
    }

    /** 到着通知登録 */
    class LocationNotificationRegister : EventSet() {
        init {
            eventName = "bus_event_location_notification_register"
        }
    }

    /** ウィジェットのバス現在地タップ */
    class ShowBusLocationFromWidget : EventSet() {
        init {
            eventName = "bus_event_show_bus_location_from_widget"
        }
    }

    //--------------------------
    //　フローティングウィジェット
    //--------------------------

    /** FW検索画面 周辺バス停選択 */
    class FloatingWidgetNearbyStopSelect : EventSet() {
        init {
            eventName = "nt_event_FW検索画面_周辺バス停選択"
        }
    }

    /** FW検索画面 検索履歴選択 */
    class FloatingWidgetHistorySelect : EventSet() {
        init {
            eventName = "nt_event_FW検索画面_検索履歴選択"
        }
    }

    //--------------------------
    //　バス停詳細画面
    //--------------------------

    /** バス停詳細画面 「ここへ行く」ボタン押下 */
    class BusStopDetailGoHere : EventSet() {
        init {
            eventName = "nt_event_バス停詳細画面_ここへ行く押下"
        }
    }

    /** バス停詳細画面 「到着地に設定」ボタン押下 */
    class BusStopDetailSetArrival : EventSet() {
        init {
            eventName = "nt_event_バス停詳細画面_到着地に設定押下"
        }
    }

    /** バス停詳細画面 「出発地に設定」ボタン押下 */
    class BusStopDetailSetDeparture : EventSet() {
        init {
            eventName = "nt_event_バス停詳細画面_出発地に設定押下"
        }
    }

    /** バス停詳細画面 「降りるバス停名を選択」ボタン押下 */
    class BusStopDetailSelectAlightStop : EventSet() {
        init {
            eventName = "nt_event_バス停詳細画面_降りるバス停名を選択押下"
        }
    }

    /** バス停詳細画面 絞り込み */
    class BusStopDetailFilter(changedItems: String?) : EventSet() {
        init {
            eventName = "nt_event_バス停詳細画面_絞り込み"
            // The key is written even when changedItems is null, so the map holds changed_items
            // mapped to null rather than lacking the key. NewsNotification and
            // ResidentNotification2 handle their optional values the other way and omit the key.
            properties["changed_items"] = changedItems
        }
    }

    /** バス停詳細画面 時刻表を見る押下 */
    class BusStopDetailViewTimetable(selectedItemsSize: String) : EventSet() {
        init {
            eventName = "nt_event_バス停詳細画面_時刻表を見る押下"
            // The count arrives already formatted as a String and is stored as is; for example, a
            // caller passing "3" yields selected_items_size = "3".
            properties["selected_items_size"] = selectedItemsSize
        }
    }

    /** バス停詳細画面 停留所リスト押下 */
    class BusStopDetailStopListTap : EventSet() {
        init {
            eventName = "nt_event_バス停詳細画面_停留所リスト押下"
        }
    }

    //--------------------------
    //　停留所一覧画面
    //--------------------------

    /** 停留所一覧画面 時刻表アイコン押下 */
    class StopListTimetableIconTap : EventSet() {
        init {
            eventName = "nt_event_停留所一覧画面_時刻表アイコン押下"
        }
    }

    /** 停留所一覧画面 地図アイコン押下 */
    class StopListMapIconTap : EventSet() {
        init {
            eventName = "nt_event_停留所一覧画面_地図アイコン押下"
        }
    }

    /** 停留所一覧画面 My時刻表登録押下 */
    class StopListMyTimetableRegisterTap : EventSet() {
        init {
            eventName = "nt_event_停留所一覧画面_My時刻表登録押下"
        }
    }

    //--------------------------
    //　時刻表画面
    //--------------------------

    /** 時刻表画面 My時刻表押下 */
    class TimetableMyTimetableTap : EventSet() {
        init {
            eventName = "nt_event_時刻表画面_My時刻表押下"
        }
    }

    /** 時刻表画面 バスを写真で確認する押下 */
    class TimetableBusPhotoTap : EventSet() {
        init {
            eventName = "nt_event_時刻表画面_バスを写真で確認する押下"
        }
    }

    //--------------------------
    //　ルート検索スポット選択画面
    //--------------------------

    /** ルート検索スポット選択画面 現在地押下 */
    class RouteSearchSpotCurrentLocation : EventSet() {
        init {
            eventName = "nt_event_ルート検索スポット選択画面_現在地押下"
        }
    }

    /** ルート検索スポット選択画面 自宅押下 */
    class RouteSearchSpotHome : EventSet() {
        init {
            eventName = "nt_event_ルート検索スポット選択画面_自宅押下"
        }
    }

    /** ルート検索スポット選択画面 会社学校押下 */
    class RouteSearchSpotWorkSchool : EventSet() {
        init {
            eventName = "nt_event_ルート検索スポット選択画面_会社学校押下"
        }
    }

    /** ルート検索スポット選択画面 地図で選択押下 */
    class RouteSearchSpotMapSelect : EventSet() {
        init {
            eventName = "nt_event_ルート検索スポット選択画面_地図で選択押下"
        }
    }

    /** ルート検索スポット選択画面 周辺バス停選択 */
    class RouteSearchSpotNearbyStop : EventSet() {
        init {
            eventName = "nt_event_ルート検索スポット選択画面_周辺バス停選択"
        }
    }

    /** ルート検索スポット選択画面 検索履歴選択 */
    class RouteSearchSpotHistory : EventSet() {
        init {
            eventName = "nt_event_ルート検索スポット選択画面_検索履歴選択"
        }
    }

    //--------------------------
    //　ルート検索結果サマリー画面
    //--------------------------

    /** ルート検索結果サマリー画面 日時選択 */
    class RouteResultSummaryDateTime(selectedBasis: String) : EventSet() {
        init {
            eventName = "nt_event_ルート検索結果サマリー画面_日時選択"
            // selectedBasis is recorded unchanged under selected_basis; the same pass-through
            // holds for selected_item_num in the next argument-taking event.
            properties["selected_basis"] = selectedBasis
        }
    }

    /** ルート検索結果サマリー画面 SG入替押下 */
    class RouteResultSummarySgSwap : EventSet() {
        init {
            eventName = "nt_event_ルート検索結果サマリー画面_SG入替押下"
        }
    }

    /** ルート検索結果サマリー画面 検索結果押下 */
    class RouteResultSummarySearchResult(selectedItemNum: String) : EventSet() {
        init {
            eventName = "nt_event_ルート検索結果サマリー画面_検索結果押下"
            properties["selected_item_num"] = selectedItemNum
        }
    }

    /** ルート検索結果サマリー画面 直通バス検索押下 */
    class RouteResultSummaryDirectBus : EventSet() {
        init {
            eventName = "nt_event_ルート検索結果サマリー画面_直通バスを検索押下"
        }
    }

    /** ルート検索結果サマリー画面 バス停間のバスを見る押下 */
    class RouteResultSummaryBetweenBus : EventSet() {
        init {
            eventName = "nt_event_ルート検索結果サマリー画面_バス停間のバスを見る押下"
        }
    }

    //--------------------------
    //　ルート検索詳細画面
    //--------------------------

    /** ルート検索詳細画面 時刻表アイコン押下 */
    class RouteDetailTimetableIconTap : EventSet() {
        init {
            eventName = "nt_event_ルート検索詳細画面_時刻表アイコン押下"
        }
    }

    /** ルート検索詳細画面 地図アイコン押下 */
    class RouteDetailMapIconTap : EventSet() {
        init {
            eventName = "nt_event_ルート検索詳細画面_地図アイコン押下"
        }
    }

    /** ルート検索詳細画面 停留所リスト押下 */
    class RouteDetailStopListTap : EventSet() {
        init {
            eventName = "nt_event_ルート検索詳細画面_停留所リスト押下"
        }
    }

    /** ルート検索詳細画面 結果を画像保存押下 */
    class RouteDetailSaveImage : EventSet() {
        init {
            eventName = "nt_event_ルート検索詳細画面_結果を画像保存押下"
        }
    }

    /** ルート検索詳細画面 メールで送信押下 */
    class RouteDetailSendMail : EventSet() {
        init {
            eventName = "nt_event_ルート検索詳細画面_メールで送信"
        }
    }

    /** ルート検索詳細画面 カレンダーに登録押下 */
    class RouteDetailCalendarRegister : EventSet() {
        init {
            eventName = "nt_event_ルート検索詳細画面_カレンダーに登録"
        }
    }

    /** ルート検索詳細画面 シェアその他押下 */
    class RouteDetailShareOther : EventSet() {
        init {
            eventName = "nt_event_ルート検索詳細画面_シェアその他"
        }
    }

    /** ルート検索詳細画面 ICカードの残高を確認する押下 */
    class RouteDetailIcBalanceCheck : EventSet() {
        init {
            eventName = "nt_event_ルート検索詳細画面_ICカードの残高を確認する"
        }
    }

    /** ルート検索詳細画面 再探索実行押下 */
    class RouteDetailReSearch : EventSet() {
        init {
            eventName = "nt_event_ルート検索詳細画面_再探索実行"
        }
    }

    //--------------------------
    //　地図画面
    //--------------------------

    /** 地図画面 バス停押下 */
    class MapBusStopTap : EventSet() {
        init {
            eventName = "nt_event_地図_バス停押下"
        }
    }

    /** 地図画面 FW検索押下 */
    class MapFloatingWidgetSearchTap : EventSet() {
        init {
            eventName = "nt_event_地図_FW検索押下"
        }
    }

    //--------------------------
    //　ドロワー
    //--------------------------

    /** ドロワーお知らせバナー押下 */
    class DrawerNotificationBanner(action: String) : EventSet() {
        init {
            eventName = "bus_event_drawer_notification_banner"
            // action is stored unchanged; several events below use the same action key, so an
            // action value means something only together with eventName.
            properties["action"] = action
        }
    }

    /** ドロワーお知らせ一覧 */
    class DrawerNotificationList : EventSet() {
        init {
            eventName = "bus_event_drawer_notification_list"
        }
    }

    /** ドロワー地図押下 */
    class DrawerMapTap : EventSet() {
        init {
            eventName = "nt_event_ドロワー_地図押下"
        }
    }

    /** ドロワーMy時刻表押下 */
    class DrawerMyTimetableTap : EventSet() {
        init {
            eventName = "nt_event_ドロワー_My時刻表押下"
        }
    }

    /** ドロワー時刻表検索押下 */
    class DrawerTimetableSearchTap : EventSet() {
        init {
            eventName = "nt_event_ドロワー_時刻表検索押下"
        }
    }

    /** ドロワー発着時刻表押下 */
    class DrawerDepartureArrivalTimetableTap : EventSet() {
        init {
            eventName = "nt_event_ドロワー_発着時刻表押下"
        }
    }

    /** ドロワールート検索押下 */
    class DrawerRouteSearchTap : EventSet() {
        init {
            eventName = "nt_event_ドロワー_ルート検索押下"
        }
    }

    /** ドロワー高速バス検索押下 */
    class DrawerHighwayBusSearchTap : EventSet() {
        init {
            eventName = "nt_event_ドロワー_高速バス検索押下"
        }
    }

    /** ドロワー周辺天気 */
    class DrawerAroundWeather : EventSet() {
        init {
            eventName = "bus_event_drawer_around_weather"
        }
    }

    /** ドロワーMy時刻表押下 */
    class DrawerMyTimetableSelect : EventSet() {
        init {
            // Uses the same eventName as DrawerMyTimetableTap and, like it, carries no properties,
            // so an instance of either class has the same name and an empty map.
            eventName = "nt_event_ドロワー_My時刻表押下"
        }
    }

    /** ドロワーお知らせ押下 */
    class DrawerNoticeTap : EventSet() {
        init {
            eventName = "nt_event_ドロワー_お知らせ押下"
        }
    }

    /** ドロワーヘルプ押下 */
    class DrawerHelpTap : EventSet() {
        init {
            eventName = "nt_event_ドロワー_ヘルプ押下"
        }
    }

    /** ドロワー設定押下 */
    class DrawerSettingTap : EventSet() {
        init {
            eventName = "nt_event_ドロワー_設定押下"
        }
    }

    /** ドロワー無料アプリ一覧 */
    class DrawerFreeAppList : EventSet() {
        init {
            eventName = "bus_event_drawer_free_app_list"
        }
    }

    /** ドロワー対応バス会社押下 */
    class DrawerSupportedBusCompanyTap : EventSet() {
        init {
            eventName = "nt_event_ドロワー_対応バス会社押下"
        }
    }

    //--------------------------
    //　下タブ
    //--------------------------

    /** 下タブ地図押下 */
    class BottomTabMapTap : EventSet() {
        init {
            eventName = "nt_event_下タブ_地図押下"
        }
    }

    /** 下タブMy時刻表押下 */
    class BottomTabMyTimetableTap() : EventSet() {
        init {
            eventName = "nt_event_下タブ_My時刻表押下"
        }
    }

    /** 下タブ時刻表検索押下 */
    class BottomTabTimetableSearchTap : EventSet() {
        init {
            eventName = "nt_event_下タブ_時刻表検索押下"
        }
    }

    /** 下タブルート検索押下 */
    class BottomTabRouteSearchTap : EventSet() {
        init {
            eventName = "nt_event_下タブ_ルート検索押下"
        }
    }

    //--------------------------
    //　各種訴求
    //--------------------------

    /** ナビタイム広告 */
    class SysazoAd(action: String, title: String?) : EventSet() {
        init {
            eventName = "bus_event_sysazo_ad"
            properties["action"] = action
            // title is stored even when null or empty, so the title key is always present, unlike
            // in NewsNotification below.
            properties["title"] = title
        }
    }

    /** ニュースお知らせ */
    class NewsNotification(action: String, title: String?) : EventSet() {
        init {
            eventName = "bus_event_news_notification"
            properties["action"] = action
            // TextUtils.isEmpty is true both for null and for a zero-length string, so in both
            // cases the title key is left out. With title = "" the map holds only action; with
            // title = "abc" it holds action and title.
            if (!TextUtils.isEmpty(title)) properties["title"] = title
        }
    }

    /** プッシュダイアログ */
    class PushDialog(action: String) : EventSet() {
        init {
            eventName = "bus_event_push_dialog"
            properties["action"] = action
        }
    }

    /** 会社学校の登録が完了 */
    class SettingsSchoolRegistrationDone : EventSet() {
        init {
            eventName = "nt_event_設定_会社学校登録完了"
        }
    }

    /** 自宅の登録が完了 */
    class SettingsHomeRegistrationDone : EventSet() {
        init {
            eventName = "nt_event_設定_自宅登録完了"
        }
    }

    /** 1day定着率 */
    class OneDayRetention : EventSet() {
        init {
            // Like ScreenShow's name, this one begins with neither bus_event_ nor nt_event_, so
            // grouping the names by either prefix leaves it out.
            eventName = "nt_1day_retention"
        }
    }

    /** サイクルPush */
    class CyclePush : EventSet() {
        init {
            eventName = "bus_event_cycle_push"
        }
    }

    /**　Lensリンク*/
    class LensLink(from: String) : EventSet() {
        init {
            eventName = "bus_event_lens_link"
            // from is a non-null parameter and is always stored, unlike the optional from of
            // ResidentNotification2.
            properties["from"] = from
        }
    }

    /** 天気通知 */
    class WeatherNotification(action: String) : EventSet() {
        init {
            eventName = "bus_event_weather_notification"
            // This and the following push and alert events share one shape: a fixed name plus the
            // caller's action string, stored without checks.
            properties["action"] = action
        }
    }

    /** 天気アラート */
    class WeatherAlert2(action: String) : EventSet() {
        init {
            eventName = "bus_event_weather_alert"
            properties["action"] = action
        }
    }

    /** バス現在地通知 */
    class BusLocationNotification(action: String) : EventSet() {
        init {
            eventName = "bus_event_bus_location_notification"
            properties["action"] = action
        }
    }

    /** 降雨アラート */
    class RainfallAlert(action: String) : EventSet() {
        init {
            eventName = "bus_event_rainfall_alert"
            properties["action"] = action
        }
    }

    /** 事業者情報 */
    class BusCompanyInformationPush(action: String) : EventSet() {
        init {
            eventName = "bus_event_bus_company_information_push"
            properties["action"] = action
        }
    }

    /** 休眠ユーザ */
    class DormantUserPush(action: String) : EventSet() {
        init {
            eventName = "bus_event_dormant_user_push"
            properties["action"] = action
        }
    }

    /**　常駐通知 */
    class ResidentNotification2(action: String, from: String?) : EventSet() {
        init {
            eventName = "bus_event_resident_notification"
            properties["action"] = action
            // from is added only when non-empty, by the same TextUtils.isEmpty test as
            // NewsNotification; action is always present. For example, from = null gives a map
            // with only action.
            if (!TextUtils.isEmpty(from)) properties["from"] = from
        }
    }

    /**
     * Unlike the other events, these subclasses set no name at construction. eventName stays
     * uninitialized until setAppType runs with a non-null type.
     */
    sealed class RouteResultAppLink : EventSet() {

        /**
         * Starts with no event name; the name exists only after setAppType is called with a
         * non-null type.
         */
        class RouteResultLink : RouteResultAppLink() {
            override fun setAppType(type: RouteResultAppType?) {
                when (type) {
                    // Example: calling setAppType(RouteResultAppType.ALKOO) on a new
                    // RouteResultLink leaves eventName = "bus_event_route_result_alkoo_link". A
                    // later setAppType(CYCLE) overwrites it with the cycle name.
                    RouteResultAppType.ALKOO -> eventName = "bus_event_route_result_alkoo_link"
                    RouteResultAppType.CYCLE -> eventName = "bus_event_route_result_cycle_link"
                    // A null type assigns nothing, so eventName keeps its previous value. If no
                    // type was ever set, it stays uninitialized and reading it throws.
                    null -> {}
                }
            }
        }

        /**
         * Same pattern as RouteResultLink, but each name has an extra detail_ segment, so the two
         * classes record distinct events for the same app type.
         */
        class RouteResultDetailLink : RouteResultAppLink() {
            override fun setAppType(type: RouteResultAppType?) {
                when (type) {
                    RouteResultAppType.ALKOO -> eventName = "bus_event_route_result_detail_alkoo_link"
                    RouteResultAppType.CYCLE -> eventName = "bus_event_route_result_detail_cycle_link"
                    null -> {}
                }
            }
        }

        /** 連携アプリ種別に応じたイベント名を設定する（null の場合は何もしない） */
        abstract fun setAppType(type: RouteResultAppType?)

        /**
         * Both setAppType implementations list every constant. A new constant needs a branch in
         * each, or it gets no event name.
         */
        enum class RouteResultAppType {
            ALKOO,
            CYCLE
        }
    }

    /**
     * Stores the caller's type string under type; as with the other single-argument events, no
     * value check happens here.
     */
    class DrawerMapMode(type: String) : EventSet() {
        init {
            eventName = "bus_event_drawer_map_mode"
            properties["type"] = type
        }
    }

    /**　ニュースPush訴求 */
    class NewsPushAppeal(action: String) : EventSet() {
        init {
            eventName = "bus_event_news_push_appeal"
            properties["action"] = action
        }
    }

    /**　時刻表アプリウィジェット*/
    class TimetableWidget2 (action: String) : EventSet() {
        init {
            // Stores action unchanged. This event and RealtimeBusWidget share the action key but
            // differ in eventName, so the same action value denotes different events.
            eventName = "bus_event_timetable_widget"
            properties["action"] = action
        }
    }

    /**　リアルタイムバスウィジェット */
    class RealtimeBusWidget (action: String) : EventSet() {
        init {
            // Same shape as TimetableWidget2: a fixed name and one action property, with the
            // caller responsible for the action value.
            eventName = "bus_event_realtime_bus_widget"
            properties["action"] = action
        }
    }
}
