/*
 * Builds analytics events as objects that each carry a fixed label and an optional parameter map,
 * ready to be handed to whatever logs them. The open base class AnalyticsEvent keeps the label in
 * a late-initialised field and the parameters in an ArrayMap. Each nested subclass sets its label
 * in its init block, and a few also add parameters derived from their constructor arguments.
 * Because the base constructor runs first, params exists before any subclass init writes to it,
 * and every nested subclass has its label set before construction returns. Labels start with a
 * bracketed kind, such as 【画面】 for a screen view, 【タップ】 for a tap, 【完了】 for a finished action,
 * 【ウィジェット】 or 【ライフサイクル】, followed by the item and, in parentheses or after an underscore, the
 * screen it came from.
 */
package com.sysazo.analytics

import androidx.collection.ArrayMap
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData

/**
 * The class can also be created directly, in which case it has no label until setEventName is
 * called. The nested classes are plain nested classes, not inner ones, so each is built on its own
 * without an outer instance.
 */
open class AnalyticsEvent {
    /**
     * Declared lateinit with no initialiser, so reading it before any setEventName call throws
     * UninitializedPropertyAccessException. Only a bare AnalyticsEvent() can be in that state,
     * since every nested subclass assigns the label during construction.
     */
    private lateinit var eventName: String
    /**
     * The map is public and mutable, so callers may add or replace entries after construction, and
     * its values are nullable. The subclasses here write only the keys bus_stop_name, layout_type,
     * move_result and position_result, each at most once per event. Most events leave the map
     * empty.
     */
    val params: MutableMap<String, Any?> = ArrayMap()

    /**
     * A plain accessor over the lateinit field; it throws for a base instance whose label was
     * never set.
     */
    fun getEventName(): String {
        return eventName
    }

    /**
     * Overwrites any earlier label, so a caller can rename an event after its init block has run;
     * the last call wins.
     */
    fun setEventName(eventName: String) {
        this.eventName = eventName
    }

    // 【画面】ご利用にあたって
    class UsageNoticeScreen : AnalyticsEvent() {
        /**
         * Every subclass follows this pattern: an init block that runs after the base constructor
         * has created params, so both setEventName and params.put can be called here.
         */
        init {
            setEventName("【画面】バスEXAMPLEAPPご利用にあたって")
        }
    }

    // 【タップ】バス路線図ON
    class BusRouteMapOnEvent : AnalyticsEvent() {
        init {
            // Each map-layer toggle has separate On and Off classes with distinct labels rather
            // than one class with a parameter, so switching a layer on and switching it off are
            // counted as two different events.
            setEventName("【タップ】バス路線図ON")
        }
    }

    // 【タップ】バス路線図OFF
    class BusRouteMapOffEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】バス路線図OFF")
        }
    }

    // 【タップ】航空・衛星写真ON
    class AerialPhotoOnEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】航空・衛星写真ON")
        }
    }

    // 【タップ】航空・衛星写真OFF
    class AerialPhotoOffEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】航空・衛星写真OFF")
        }
    }

    // 【タップ】降雨レーダーON
    class RainRadarOnEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】降雨レーダーON")
        }
    }

    // 【タップ】降雨レーダーOFF
    class RainRadarOffEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】降雨レーダーOFF")
        }
    }

    // 【タップ】混雑ヒートマップON
    class CongestionHeatmapOnEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】混雑ヒートマップON")
        }
    }

    // 【タップ】混雑ヒートマップOFF
    class CongestionHeatmapOffEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】混雑ヒートマップOFF")
        }
    }

    // 【タップ】バス停チェックインON
    class BusStopCheckinOnEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】バス停チェックインON")
        }
    }

    // 【タップ】バス停チェックインOFF
    class BusStopCheckinOffEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】バス停チェックインOFF")
        }
    }

    // 【タップ】デジタルチケット
    class DigitalTicketEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】デジタルチケット")
        }
    }

    // 【画面】地図
    class MapScreen : AnalyticsEvent() {
        init {
            // This records the map screen's own view; the taps made on that screen, below, add the
            // screen name in parentheses.
            setEventName("【画面】地図")
        }
    }

    // 【タップ】地点詳細(【画面】地図_タップ)
    class LocationDetailFromMapEvent : AnalyticsEvent() {
        init {
            // The suffix after the underscore records how the detail was reached: 地図_タップ here for
            // a tap on the map, and 地図_検索 in LocationDetailFromMapSearchEvent for a search result.
            // This keeps the two paths separate in reports.
            setEventName("【タップ】地点詳細(【画面】地図_タップ)")
        }
    }

    // 【タップ】バス停詳細(【画面】地図_タップ)
    class BusStopDetailFromMapEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】バス停詳細(【画面】地図_タップ)")
        }
    }

    // 【完了】検索_地図
    class SearchMapCompletedEvent : AnalyticsEvent() {
        init {
            // 【完了】 marks a finished action rather than a view or a tap; the filter, company/school
            // and home registration completions further down use the same prefix.
            setEventName("【完了】検索_地図")
        }
    }

    // 【タップ】地点詳細(【画面】地図_検索)
    class LocationDetailFromMapSearchEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】地点詳細(【画面】地図_検索)")
        }
    }

    // 【タップ】バス停詳細(【画面】地図_検索)
    class BusStopDetailFromMapSearchEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】バス停詳細(【画面】地図_検索)")
        }
    }

    // 【タップ】行ったバス停(【画面】地図)
    class VisitedBusStopFromMapEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】行ったバス停(【画面】地図)")
        }
    }

    // 【タップ】バッジ(【画面】地図)
    class BadgeFromMapEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】バッジ(【画面】地図)")
        }
    }

    // 【タップ】メニュー(【画面】地図)
    class MenuFromMapEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】メニュー(【画面】地図)")
        }
    }

    // 【タップ】イベント(【画面】地図)
    class EventFromMapEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】イベント(【画面】地図)")
        }
    }

    // 【タップ】キャンペーン(【画面】地図)
    class CampaignFromMapEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】キャンペーン(【画面】地図)")
        }
    }

    // 【画面】チェックインチュートリアル
    class CheckinTutorialScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】チェックインチュートリアル")
        }
    }

    // 【画面】【pageName】
    class GenericScreen(pageName: String) : AnalyticsEvent() {
        init {
            // %s inserts pageName unchanged, so the label is only as stable as the caller's page
            // name. For example, GenericScreen("設定") yields 【画面】設定, which is exactly the label
            // SettingScreenEvent sends, so reports cannot tell the two apart.
            setEventName(String.format("【画面】%s", pageName))
        }
    }

    // 【タップ】バス停詳細(【画面】時刻表検索)
    class BusStopDetailFromTimetableSearchEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】バス停詳細(【画面】時刻表検索)")
        }
    }

    // 【画面】バス停詳細
    class BusStopDetailScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】バス停詳細")
        }
    }

    // 【タップ】停留所リスト（【画面】バス停詳細）
    class StopListFromBusStopDetailEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】停留所リスト（【画面】バス停詳細）")
        }
    }

    // 【タップ】時刻表を見る（【画面】バス停詳細）
    class TimetableFromBusStopDetailEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】時刻表を見る（【画面】バス停詳細）")
        }
    }

    // 【タップ】絞り込みボタン（【画面】バス停詳細）
    class FilterButtonFromBusStopDetailEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】絞り込みボタン（【画面】バス停詳細）")
        }
    }

    // 【タップ】ルート検索結果(【画面】バス停詳細)
    class RouteSearchResultFromBusStopDetailEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】ルート検索結果(【画面】バス停詳細)")
        }
    }

    // 【タップ】ルート検索_出発地(【画面】バス停詳細)
    class RouteSearchDepartureFromBusStopDetailEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】ルート検索_出発地(【画面】バス停詳細)")
        }
    }

    // 【タップ】ルート検索_到着地(【画面】バス停詳細)
    class RouteSearchArrivalFromBusStopDetailEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】ルート検索_到着地(【画面】バス停詳細)")
        }
    }

    // 【完了】バス停詳細_絞り込み
    class BusStopDetailFilterCompletedEvent : AnalyticsEvent() {
        init {
            setEventName("【完了】バス停詳細_絞り込み")
        }
    }

    // 【画面】地点詳細
    class LocationDetailScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】地点詳細")
        }
    }

    // 【タップ】ルート検索結果(【画面】地点詳細)
    class RouteSearchResultFromLocationDetailEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】ルート検索結果(【画面】地点詳細)")
        }
    }

    // 【タップ】ルート検索_出発地(【画面】地点詳細)
    class RouteSearchDepartureFromLocationDetailEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】ルート検索_出発地(【画面】地点詳細)")
        }
    }

    // 【タップ】ルート検索_到着地(【画面】地点詳細)
    class RouteSearchArrivalFromLocationDetailEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】ルート検索_到着地(【画面】地点詳細)")
        }
    }

    // 【タップ】発着時刻表(【画面】バス停詳細)
    class DepartureArrivalTimetableFromBusStopDetailEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】発着時刻表(【画面】バス停詳細)")
        }
    }

    // 【画面】時刻表詳細
    class TimetableDetailScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】時刻表詳細")
        }
    }

    // 【画面】複数路線時刻表詳細[isMember]
    class MultiRouteTimetableDetailScreen(isMember: Boolean) : AnalyticsEvent() {
        init {
            // isMember true picks the 会員誘導あり suffix and false picks 会員誘導なし, giving two separate
            // screen labels instead of one label with a parameter.
            val memberKind: String = if (isMember) {
                "会員誘導あり"
            } else {
                "会員誘導なし"
            }
            setEventName(String.format("【画面】複数路線時刻表詳細_%s", memberKind))
        }
    }

    // 【画面】時刻表詳細_【routeCount】
    class TimetableDetailByRouteCountScreen(routeCount: Int) : AnalyticsEvent() {
        init {
            // 路線数が2件以下か、3件以上かで送信するラベルを変える
            val key: String = if (routeCount < 3) {
                "路線数は2件以下"
            } else {
                "路線数は3件以上"
            }
            // A routeCount of 1 or 2 gives 【画面】時刻表詳細_路線数は2件以下, and 3 or more gives the 路線数は3件以上
            // label. Because the test is only "less than 3", a count of 0 or a negative count also
            // falls into the first branch.
            setEventName(String.format("【画面】時刻表詳細_%s", key))
        }
    }

    // 【タップ】My時刻表登録完了
    class MyTimetableRegisteredEvent(busStopName: String) : AnalyticsEvent() {
        init {
            setEventName("【タップ】My時刻表登録完了")
            // The stop name goes into the bus_stop_name parameter rather than the label, so all
            // registrations share one event name. An empty name is stored as given.
            params.put("bus_stop_name", busStopName)
        }
    }

    // 【画面】停留所リスト
    class BusStopListScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】停留所リスト")
        }
    }

    // 【タップ】時刻表（【画面】停留所リスト）
    class TimetableFromBusStopListEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】時刻表（【画面】停留所リスト）")
        }
    }

    // 【タップ】地図（【画面】停留所リスト）
    class MapFromBusStopListEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】地図（【画面】停留所リスト）")
        }
    }

    // 【タップ】My時刻表登録（【画面】停留所リスト）
    class MyTimetableRegisterFromBusStopListEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】My時刻表登録（【画面】停留所リスト）")
        }
    }

    // 【タップ】通知時間設定完了
    class NotificationTimeSettingCompletedEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】通知時間設定完了")
        }
    }

    // 【タップ】指摘送信完了_バス停位置
    class OpinionSendEvent : AnalyticsEvent() {
        init {
            // The three feedback-sent events differ only in the suffix naming what was reported:
            // bus stop position, timetable or route map. PostEvent, last in this group, is the
            // route-map one, which its class name does not show.
            setEventName("【タップ】指摘送信完了_バス停位置")
        }
    }

    // 【タップ】指摘送信完了_時刻表
    class OpinionSendTimetableEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】指摘送信完了_時刻表")
        }
    }

    // 【タップ】指摘送信完了_路線図
    class PostEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】指摘送信完了_路線図")
        }
    }

    // 【画面】バスを写真で確認する
    class BusPhotoCheckScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】バスを写真で確認する")
        }
    }

    // 【画面】タブなし時刻表
    class TimetableWithoutTabsScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】タブなし時刻表")
        }
    }

    // 【画面】発着時刻表TOP
    class DepartureArrivalTimetableTopScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】発着時刻表TOP")
        }
    }

    // 【タップ】検索履歴(【画面】発着時刻表TOP)
    class SearchHistoryFromDepartureTopEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】検索履歴(【画面】発着時刻表TOP)")
        }
    }

    // 【画面】発着時刻表検索履歴
    class DepartureArrivalSearchHistoryScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】発着時刻表検索履歴")
        }
    }

    // 【タップ】検索履歴(画面】発着時刻表検索履歴)
    class SearchHistoryFromDepartureSearchHistoryEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】検索履歴(画面】発着時刻表検索履歴)")
        }
    }

    // 【画面】発着時刻表到着バス停決定画面
    class ArrivalBusStopDecisionScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】発着時刻表到着バス停決定画面")
        }
    }

    // 【画面】無料_発着時刻表結果
    class FreeDepartureArrivalResultScreen : AnalyticsEvent() {
        init {
            // The free result screen, the regular result screen and the date-specified result
            // screen each have their own label, so the class the caller picks decides which bucket
            // the view is counted in.
            setEventName("【画面】無料_発着時刻表結果")
        }
    }

    // 【画面】発着時刻表結果
    class DepartureArrivalResultScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】発着時刻表結果")
        }
    }

    // 【画面】日付指定発着時刻表結果
    class DateSpecifiedDepartureArrivalResultScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】日付指定発着時刻表結果")
        }
    }

    // 【タップ】日付を指定する
    class SpecifyDateEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】日付を指定する")
        }
    }

    // 【画面】のりば地図
    class BoardingPointMapScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】のりば地図")
        }
    }

    // 【画面】のりば詳細位置案内_マーカー表示
    class BoardingPointMarkerDisplayScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】のりば詳細位置案内_マーカー表示")
        }
    }

    // 【タップ】のりば詳細位置案内_マーカータップ
    class BoardingPointMarkerTapEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】のりば詳細位置案内_マーカータップ")
        }
    }

    // 【画面】ルート検索TOP
    class RouteSearchTopScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】ルート検索TOP")
        }
    }

    // 【画面】ルート地点選択
    class RoutePointSelectionScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】ルート地点選択")
        }
    }

    // 【タップ】ルート地点選択_現在地
    class RoutePointCurrentLocationEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】ルート地点選択_現在地")
        }
    }

    // 【画面】ルート検索結果
    class RouteSearchResultScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】ルート検索結果")
        }
    }

    // 【タップ】直通バスを検索
    class DirectBusSearchEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】直通バスを検索")
        }
    }

    // 【タップ】ほかの時刻を見る
    class OtherTimeViewEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】ほかの時刻を見る")
        }
    }

    // 【画面】ルート詳細
    class RouteDetailScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】ルート詳細")
        }
    }

    // 【タップ】再探索Toolbar_ルート結果
    class ReSearchToolbarRouteResultEvent : AnalyticsEvent() {
        init {
            // Toolbar and Fab in the labels of this class and the next separate the two re-search
            // controls on the route result screen.
            setEventName("【タップ】再探索Toolbar_ルート結果")
        }
    }

    // 【タップ】再探索Fab_ルート結果
    class ReSearchFabRouteResultEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】再探索Fab_ルート結果")
        }
    }

    // 【タップ】画像で保存_ルート結果
    class SaveAsImageRouteResultEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】画像で保存_ルート結果")
        }
    }

    // 【タップ】シェア
    class ShareEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】シェア")
        }
    }

    // 【タップ】タクシーを呼ぶ
    class CallTaxiEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】タクシーを呼ぶ")
        }
    }

    // 【タップ】時刻表アイコン_ルート結果
    class TimetableIconRouteResultEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】時刻表アイコン_ルート結果")
        }
    }

    // 【タップ】地図アイコン_ルート結果
    class MapIconRouteResultEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】地図アイコン_ルート結果")
        }
    }

    // 【タップ】停留所リスト_ルート結果
    class StopListRouteResultEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】停留所リスト_ルート結果")
        }
    }

    // 【タップ】ICカード残高確認_ルート結果
    class IcCardBalanceRouteResultEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】ICカード残高確認_ルート結果")
        }
    }

    // 【タップ】トータルナビリンク_ルート結果
    class TurnNavigationLinkRouteResultEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】トータルナビリンク_ルート結果")
        }
    }

    // 【タップ】バス写真確認_ルート結果
    class BusPhotoRouteResultEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】バス写真確認_ルート結果")
        }
    }

    // 【タップ】時刻表お知らせ_ルート結果
    class TimetableNotificationRouteResultEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】時刻表お知らせ_ルート結果")
        }
    }

    // 【タップ】デジタルチケット購入
    class DigitalTicketPurchaseEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】デジタルチケット購入")
        }
    }

    // 【画面】My時刻表リスト
    class MyTimetableTopScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】My時刻表リスト")
        }
    }

    // 【タップ】時刻表詳細(【画面】My時刻表)
    class MyTimetableScreen : AnalyticsEvent() {
        init {
            // Although the class name ends in Screen, the label recorded is a 【タップ】 label for
            // opening timetable details from My timetable. BusLocationScreen below likewise
            // records a stop-list tap.
            setEventName("【タップ】時刻表詳細(【画面】My時刻表)")
        }
    }

    // 【タップ】停留所リスト(【画面】My時刻表)
    class BusLocationScreen : AnalyticsEvent() {
        init {
            setEventName("【タップ】停留所リスト(【画面】My時刻表)")
        }
    }

    // 【タップ】改正情報(【画面】My時刻表)
    class RevisionInfoFromMyTimetableEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】改正情報(【画面】My時刻表)")
        }
    }

    // 【画面】高速バス検索
    class ExpressBusSearchScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】高速バス検索")
        }
    }

    // 【画面】高速バス詳細
    class ExpressBusDetailScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】高速バス詳細")
        }
    }

    // 【タップ】画像で保存_高速バス詳細
    class SaveAsImageExpressBusDetailEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】画像で保存_高速バス詳細")
        }
    }

    // 【タップ】チケットを予約
    class TicketReservationEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】チケットを予約")
        }
    }

    // 【画面】台風情報
    class TyphoonInfoScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】台風情報")
        }
    }

    // 【画面】ICカード残高結果表示
    class NfcReadCompletedEvent : AnalyticsEvent() {
        init {
            // The class name ends in Event, but the label uses the 【画面】 screen prefix for the IC
            // card balance result display.
            setEventName("【画面】ICカード残高結果表示")
        }
    }

    // 【画面】設定
    class SettingScreenEvent : AnalyticsEvent() {
        init {
            setEventName("【画面】設定")
        }
    }

    // 【完了】会社/学校
    class CompletedCompanySchoolEvent : AnalyticsEvent() {
        init {
            setEventName("【完了】会社/学校")
        }
    }

    // 【完了】自宅登録
    class CompletedHomeRegistrationEvent : AnalyticsEvent() {
        init {
            setEventName("【完了】自宅登録")
        }
    }

    // 【ウィジェット】接近情報
    class WidgetLayoutEvent(layoutType: WidgetMyTimetableData.WidgetLayoutType) : AnalyticsEvent() {
        init {
            setEventName("【ウィジェット】接近情報")
            // The label starts as an empty string, so layout_type is still written when the type
            // is not one of the three approaching-info layouts. For example, TimetableLayout4_1
            // passed here yields layout_type "".
            var layoutTypeLabel = ""
            // Maps each approaching-info layout to a size text, for example ApproachingLayout4_2
            // to 4x2. The empty else branch leaves the label unchanged for all other types.
            when (layoutType) {
                WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout2_1 -> layoutTypeLabel = "2x1"
                WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_1 -> layoutTypeLabel = "4x1"
                WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_2 -> layoutTypeLabel = "4x2"
                else -> {

                }
            }
            // Written unconditionally, so every WidgetLayoutEvent has a layout_type entry, which
            // may be empty.
            params.put("layout_type", layoutTypeLabel)
        }
    }

    // 【タップ】接近情報(【ウィジェット】接近情報)
    class BusWidgetScreenEvent : AnalyticsEvent() {
        init {
            // Widget taps carry the widget name in parentheses, matching the 【ウィジェット】 labels of
            // the widget display events.
            setEventName("【タップ】接近情報(【ウィジェット】接近情報)")
        }
    }

    // 【ウィジェット】My時刻表
    class MyTimetableWidgetEvent(layoutType: WidgetMyTimetableData.WidgetLayoutType) : AnalyticsEvent() {
        init {
            setEventName("【ウィジェット】My時刻表")
            var layoutTypeLabel = ""
            // Uses the same scheme as WidgetLayoutEvent, but only the two timetable layouts are
            // mapped, to 4x1 and 4x2. Any other type, including the approaching layouts, leaves
            // layout_type empty. A 4x1 value here is told apart from the approaching widget's 4x1
            // only by the event label.
            when (layoutType) {
                WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_1 -> layoutTypeLabel = "4x1"
                WidgetMyTimetableData.WidgetLayoutType.TimetableLayout4_2 -> layoutTypeLabel = "4x2"
                else -> {

                }
            }
            params.put("layout_type", layoutTypeLabel)
        }
    }

    // 【タップ】時刻表詳細(【ウィジェット】My時刻表)
    class MyTimetableDetailWidgetEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】時刻表詳細(【ウィジェット】My時刻表)")
        }
    }

    // 【ルート検索結果詳細】バー移動
    class BusMoveResultDetailEvent(isMoved: Boolean) : AnalyticsEvent() {
        init {
            setEventName("【ルート検索結果詳細】バー移動")
            // The flag is sent under move_result as 移動した when true or 移動しなかった when false, under
            // one shared label.
            val moveResultKindLabel: String = if(isMoved) {
                "移動した"
            } else {
                "移動しなかった"
            }
            params.put("move_result", moveResultKindLabel)
        }
    }

    // 【ルート検索結果詳細】バー移動
    class BusMoveResultPositionEvent(position: String) : AnalyticsEvent() {
        init {
            // Uses the same label as BusMoveResultDetailEvent, so the two can be told apart only
            // by the key in params: move_result there, and position_result here, holding the
            // caller's position text unchanged.
            setEventName("【ルート検索結果詳細】バー移動")
            params.put("position_result", position)
        }
    }

    // 【タップ】PUSH通知_【pushType】
    class NotificationEvent(pushType: String?) : AnalyticsEvent() {
        init {
            // pushType may be null, and String.format renders a null %s argument as the text null,
            // giving 【タップ】PUSH通知_null in that case. Any other value is inserted verbatim, so each
            // push type produces its own label.
            setEventName(String.format("【タップ】PUSH通知_%s", pushType))
        }
    }

    // 【ライフサイクル】バックグラウンド
    class BackgroundLifecycleEvent : AnalyticsEvent() {
        init {
            // The 【ライフサイクル】 prefix marks a change in the app's state rather than a user action on
            // a screen.
            setEventName("【ライフサイクル】バックグラウンド")
        }
    }

    // 【画面】チェックインダイアログ
    class CheckinDialogScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】チェックインダイアログ")
        }
    }

    // 【タップ】チェックイン(【画面】チェックインダイアログ)
    class CheckinFromDialogEvent : AnalyticsEvent() {
        init {
            // Records the check-in tap inside the dialog whose display is recorded by
            // CheckinDialogScreen just above.
            setEventName("【タップ】チェックイン(【画面】チェックインダイアログ)")
        }
    }

    // 【画面】最近行ったバス停
    class RecentBusStopScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】最近行ったバス停")
        }
    }

    // 【タップ】期間指定(【画面】最近行ったバス停)
    class DateRangeFromRecentBusStopEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】期間指定(【画面】最近行ったバス停)")
        }
    }

    // 【タップ】会社別(【画面】最近行ったバス停)
    class CompanyFromRecentBusStopEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】会社別(【画面】最近行ったバス停)")
        }
    }

    // 【タップ】リストタップ(【画面】最近行ったバス停)
    class ListTapFromRecentBusStopEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】リストタップ(【画面】最近行ったバス停)")
        }
    }

    // 【画面】チェックインバス停地図詳細
    class CheckinBusStopMapDetailScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】チェックインバス停地図詳細")
        }
    }

    // 【タップ】SNS連携(【画面】チェックインバス停地図詳細)
    class SnsLinkFromCheckinMapEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】SNS連携(【画面】チェックインバス停地図詳細)")
        }
    }

    // 【画面】チェックイン期間指定設定
    class CheckinDateRangeSettingScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】チェックイン期間指定設定")
        }
    }

    // 【タップ】期間指定決定(【画面】チェックイン期間指定設定)
    class DateRangeDecisionEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】期間指定決定(【画面】チェックイン期間指定設定)")
        }
    }

    // 【画面】チェックイン期間指定履歴
    class CheckinDateRangeHistoryScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】チェックイン期間指定履歴")
        }
    }

    // 【タップ】リストタップ(【画面】チェックイン期間指定履歴)
    class ListTapFromDateRangeHistoryEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】リストタップ(【画面】チェックイン期間指定履歴)")
        }
    }

    // 【画面】チェックイン会社別履歴TOP
    class CheckinCompanyHistoryTopScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】チェックイン会社別履歴TOP")
        }
    }

    // 【画面】チェックイン会社別エリア指定
    class CheckinCompanyAreaSelectionScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】チェックイン会社別エリア指定")
        }
    }

    // 【画面】チェックイン会社別チェックインバス停一覧
    class CheckinCompanyBusStopListScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】チェックイン会社別チェックインバス停一覧")
        }
    }

    // 【タップ】リストタップ(【画面】チェックイン会社別バス停一覧)
    class ListTapFromCompanyBusStopListEvent : AnalyticsEvent() {
        init {
            setEventName("【タップ】リストタップ(【画面】チェックイン会社別バス停一覧)")
        }
    }

    // 【画面】チェックインメニュー
    class CheckInMenuScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】チェックインメニュー")
        }
    }

    // 【タップ】ユーザー情報編集(【画面】チェックインメニュー)
    class UserInfoEditScreen : AnalyticsEvent() {
        init {
            // This class and the four menu classes after it end in Screen, but each records a
            // 【タップ】 label naming the item tapped on the check-in menu screen.
            setEventName("【タップ】ユーザー情報編集(【画面】チェックインメニュー)")
        }
    }

    // 【タップ】遊び方(【画面】チェックインメニュー)
    class HowToPlayScreen : AnalyticsEvent() {
        init {
            setEventName("【タップ】遊び方(【画面】チェックインメニュー)")
        }
    }

    // 【タップ】FAQ(【画面】チェックインメニュー)
    class FaqScreen : AnalyticsEvent() {
        init {
            setEventName("【タップ】FAQ(【画面】チェックインメニュー)")
        }
    }

    // 【タップ】ご意見(【画面】チェックインメニュー)
    class OpinionScreen : AnalyticsEvent() {
        init {
            setEventName("【タップ】ご意見(【画面】チェックインメニュー)")
        }
    }

    // 【タップ】アンケート(【画面】チェックインメニュー)
    class QuestionnaireScreen : AnalyticsEvent() {
        init {
            setEventName("【タップ】アンケート(【画面】チェックインメニュー)")
        }
    }

    // 【画面】チェックインユーザー情報
    class CheckinUserInfoScreen : AnalyticsEvent() {
        init {
            setEventName("【画面】チェックインユーザー情報")
        }
    }

    // 【タップ】ユーザー情報登録(【画面】チェックインユーザー情報)
    class UserInfoRegistrationEvent : AnalyticsEvent() {
        init {
            // Registering user info is recorded as a tap on the check-in user info screen; the
            // view of that screen has its own 【画面】 label just above.
            setEventName("【タップ】ユーザー情報登録(【画面】チェックインユーザー情報)")
        }
    }
}
