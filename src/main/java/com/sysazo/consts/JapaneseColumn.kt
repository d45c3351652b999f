/*
 * Gives each kana column a display title, and getRequestKey turns it into a request key.
 */
package com.sysazo.consts

enum class JapaneseColumn(val displayTitle: String) {

    ALL("すべて"),
    A("あ"),
    KA("か"),
    SA("さ"),
    TA("た"),
    NA("な"),
    HA("は"),
    MA("ま"),
    YA("や"),
    RA("ら"),
    WA("わ")
    ;

    /**
     * Only ALL differs: KA gives "か", while ALL gives "all" instead of "すべて".
     */
    fun getRequestKey() : String {
        return if (this == ALL) {
            "all"
        } else {
            displayTitle
        }
    }
}
