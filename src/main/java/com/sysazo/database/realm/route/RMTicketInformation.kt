/*
 * Stores the ticket guidance button text and link for a route leg in Realm. create copies a
 * TicketInformation in, and convert produces one only when both values are usable.
 */
package com.sysazo.database.realm.route

import com.sysazo.net.entity.route.TicketInformation
import io.realm.Realm
import io.realm.RealmObject

open class RMTicketInformation(

    /** ボタン文言 */
    var buttonText: String? = null,

    /** きっぷ案内URL */
    var url: String? = null

) : RealmObject() {
    companion object {
        const val COLUMN_BUTTON_TEXT = "buttonText"
        const val COLUMN_URL = "url"

        /**
         * オブジェクトを作成します。元データが無い場合は null を返します。
         */
        fun create(
            realm: Realm,
            data: TicketInformation?
        ): RMTicketInformation? {
            // Like the other create methods, this needs an open write transaction and returns null
            // for null data.
            return realm.createObject(RMTicketInformation::class.java).let { transportData ->
                data?.let { ticketInformation ->
                    transportData.apply {
                        buttonText = ticketInformation.buttonText
                        url = ticketInformation.url
                    }
                }
            }
        }
    }

    /**
     * きっぷ案内情報データ変換
     */
    fun convert(): TicketInformation? {
        // An empty string counts as missing. For example, buttonText "" with a set url returns
        // null rather than a TicketInformation with an empty field.
        if (buttonText.isNullOrEmpty() || url.isNullOrEmpty()) {
            return null
        }

        // Both values are non-null and non-empty at this point.
        return TicketInformation(
            buttonText ?: throw IllegalArgumentException("Required value was null."),
            url ?: throw IllegalArgumentException("Required value was null.")
        )
    }
}
