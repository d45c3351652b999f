/*
 * Defines each recurring push notification as a fixed bundle of a notification ID and four
 * builders that take a Context. Callers pick an entry, then call its lambdas with a Context to get
 * a localized title and message, a PendingIntent and a Uri. The title and message are built by
 * joining resource strings with Emoji strings. The PendingIntent and Uri builders both pass the
 * entry's PassStorageUrl through URLAction, so the notification tap and the Uri lead to the same
 * web view page. Each PendingIntent uses the entry's notificationId as its request code with
 * FLAG_UPDATE_CURRENT, so distinct IDs keep the entries' PendingIntents apart, and rebuilding the
 * same entry refreshes its extras.
 */
package com.sysazo.consts.notification.cyclepush

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import com.sysazo.contents.url.PassStorageUrl
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.intent.action.URLAction
import com.sysazo.util.Emoji

/**
 * サイクルプッシュ通知タイプ
 * ※通知IDは固有値にすること
 */
enum class CyclePushNotificationType(val notificationId: Int,
                                     val createTitle: (context: Context) -> String,
                                     val createMessage: (context: Context) -> String,
                                     val createPendingIntent: (context: Context) -> PendingIntent,
                                     val createUri: (context: Context) -> Uri) {

    /**
     * Each lambda reads its own constant, as in MY_TIMETABLE.notificationId, rather than a
     * constructor parameter. This works because the lambdas run only when invoked, after the enum
     * is initialized. ID 2 serves as both the notification ID and the PendingIntent request code.
     */
    MY_TIMETABLE(2,
            { context ->
                Emoji.UNICODE_BUS.string +
                        context.getString(R.string.notification_my_timetable_title) +
                        Emoji.UNICODE_EYE.string
            },
            { context ->
                context.getString(R.string.notification_my_timetable_message) +
                        Emoji.UNICODE_SMILING_FACE.string
            },
            { context ->
                PendingIntent.getActivity(context,
                        MY_TIMETABLE.notificationId,
                        URLAction.createWebViewIntent(context, PassStorageUrl.MY_TIMETABLE.getUrl(context)),
                        PendingIntent.FLAG_UPDATE_CURRENT)
            },
            { context ->
                URLAction.createWebViewUri(context, PassStorageUrl.MY_TIMETABLE.getUrl(context))
            }),

    /**
     * The message ends with three UNICODE_TAP_RIGHT strings. Request code 3 differs from the other
     * entries' codes, so this PendingIntent is not merged with theirs.
     */
    BUS_LOCATION(3,
            { context ->
                Emoji.UNICODE_BUS.string +
                        context.getString(R.string.notification_bus_location_title)
            },
            { context ->
                context.getString(R.string.notification_bus_location_message) +
                        Emoji.UNICODE_TAP_RIGHT.string + Emoji.UNICODE_TAP_RIGHT.string + Emoji.UNICODE_TAP_RIGHT.string
            },
            { context ->
                PendingIntent.getActivity(context, BUS_LOCATION.notificationId,
                        URLAction.createWebViewIntent(context, PassStorageUrl.BUS_LOCATION.getUrl(context)),
                        PendingIntent.FLAG_UPDATE_CURRENT)
            },
            { context ->
                URLAction.createWebViewUri(context, PassStorageUrl.BUS_LOCATION.getUrl(context))
            }),

    /**
     * Unlike the first two entries, the title starts with the resource text and the emoji comes
     * after it.
     */
    MULTI_TIMETABLE(4,
            { context ->
                context.getString(R.string.notification_multi_timetable_title) +
                        Emoji.UNICODE_EXCLAMATION_DOUBLE.string
            },
            { context ->
                context.getString(R.string.notification_multi_timetable_message) +
                        Emoji.UNICODE_FLEXED_BICEPS.string
            },
            { context ->
                PendingIntent.getActivity(context, MULTI_TIMETABLE.notificationId,
                        URLAction.createWebViewIntent(context, PassStorageUrl.MULTI_TIMETABLE.getUrl(context)),
                        PendingIntent.FLAG_UPDATE_CURRENT)
            },
            { context ->
                URLAction.createWebViewUri(context, PassStorageUrl.MULTI_TIMETABLE.getUrl(context))
            }),

    /**
     * The title is the bare resource string with no emoji, while the message appends three emoji
     * strings.
     */
    DIRECT_TIMETABLE(5,
            { context ->
                context.getString(R.string.notification_direct_timetable_title)
            },
            { context ->
                context.getString(R.string.notification_direct_timetable_message) +
                        Emoji.UNICODE_EYE.string + Emoji.UNICODE_MUSHIMEGANE.string + Emoji.UNICODE_BUS.string
            },
            { context ->
                PendingIntent.getActivity(context, DIRECT_TIMETABLE.notificationId,
                        URLAction.createWebViewIntent(context, PassStorageUrl.DIRECT_TIMETABLE.getUrl(context)),
                        PendingIntent.FLAG_UPDATE_CURRENT)
            },
            { context ->
                URLAction.createWebViewUri(context, PassStorageUrl.DIRECT_TIMETABLE.getUrl(context))
            }),

    /**
     * This is the last entry, with ID 6. A new entry needs an ID not already used by 2 through 6,
     * since reusing one would give two PendingIntents the same request code.
     */
    RAIL_ROAD_MAP(6,
            { context ->
                context.getString(R.string.notification_rail_road_map_title) +
                        Emoji.UNICODE_EYE.string
            },
            { context ->
                context.getString(R.string.notification_rail_road_map_message) +
                        Emoji.UNICODE_MUSHIMEGANE.string
            },
            { context ->
                PendingIntent.getActivity(context, RAIL_ROAD_MAP.notificationId,
                        URLAction.createWebViewIntent(context, PassStorageUrl.RAIL_ROAD_MAP.getUrl(context)),
                        PendingIntent.FLAG_UPDATE_CURRENT)
            },
            { context ->
                URLAction.createWebViewUri(context, PassStorageUrl.RAIL_ROAD_MAP.getUrl(context))
            })

}
