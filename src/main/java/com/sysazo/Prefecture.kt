/*
 * Enumerates the 47 prefectures, each with a Japanese display name, a numeric code and a Region,
 * plus a NONE entry that every lookup falls back to. Lookups scan values() in declaration order,
 * either by a substring of the display name or by the zero-padded code string. convert() turns an
 * entry into a prefecture-typed SpotData.
 */
package com.sysazo

import com.sysazo.consts.spot.SpotType
import com.sysazo.net.entity.spot.SpotData

enum class Prefecture(val displayName: String, val code: Int, val region: Region) {
    HOKKAIDO("北海道", 1, Region.HOKKAIDO_TOHOKU),
    AOMORI("青森県", 2, Region.HOKKAIDO_TOHOKU),
    IWATE("岩手県", 3, Region.HOKKAIDO_TOHOKU),
    MIYAGI("宮城県", 4, Region.HOKKAIDO_TOHOKU),
    AKITA("秋田県", 5, Region.HOKKAIDO_TOHOKU),
    YAMAGATA("山形県", 6, Region.HOKKAIDO_TOHOKU),
    FUKUSHIMA("福島県", 7, Region.HOKKAIDO_TOHOKU),

    IBARAKI("茨城県", 8, Region.KANTO),
    TOCHIGI("栃木県", 9, Region.KANTO),
    GUNMA("群馬県", 10, Region.KANTO),
    SAITAMA("埼玉県", 11, Region.KANTO),
    CHIBA("千葉県", 12, Region.KANTO),
    TOKYO("東京都", 13, Region.KANTO),
    KANAGAWA("神奈川県", 14, Region.KANTO),

    NIIGATA("新潟県", 15, Region.KOSHINETSU_HOKURIKU),
    TOYAMA("富山県", 16, Region.KOSHINETSU_HOKURIKU),
    ISHIKAWA("石川県", 17, Region.KOSHINETSU_HOKURIKU),
    FUKUI("福井県", 18, Region.KOSHINETSU_HOKURIKU),
    YAMANASHI("山梨県", 19, Region.KOSHINETSU_HOKURIKU),
    NAGANO("長野県", 20, Region.KOSHINETSU_HOKURIKU),

    GIFU("岐阜県", 21, Region.TOKAI),
    SHIZUOKA("静岡県", 22, Region.TOKAI),
    AICHI("愛知県", 23, Region.TOKAI),
    MIE("三重県", 24, Region.TOKAI),

    SHIGA("滋賀県", 25, Region.KINKI),
    KYOTO("京都府", 26, Region.KINKI),
    OSAKA("大阪府", 27, Region.KINKI),
    HYOGO("兵庫県", 28, Region.KINKI),
    NARA("奈良県", 29, Region.KINKI),
    WAKAYAMA("和歌山県", 30, Region.KINKI),

    TOTTORI("鳥取県", 31, Region.CHUGOKU),
    SHIMANE("島根県", 32, Region.CHUGOKU),
    OKAYAMA("岡山県", 33, Region.CHUGOKU),
    HIROSHIMA("広島県", 34, Region.CHUGOKU),
    YAMAGUCHI("山口県", 35, Region.CHUGOKU),

    TOKUSHIMA("徳島県", 36, Region.SHIKOKU),
    KAGAWA("香川県", 37, Region.SHIKOKU),
    EHIME("愛媛県", 38, Region.SHIKOKU),
    KOCHI("高知県", 39, Region.SHIKOKU),

    FUKUOKA("福岡県", 40, Region.KYUSYU_OKINAWA),
    SAGA("佐賀県", 41, Region.KYUSYU_OKINAWA),
    NAGASAKI("長崎県", 42, Region.KYUSYU_OKINAWA),
    KUMAMOTO("熊本県", 43, Region.KYUSYU_OKINAWA),
    OITA("大分県", 44, Region.KYUSYU_OKINAWA),
    MIYAZAKI("宮崎県", 45, Region.KYUSYU_OKINAWA),
    KAGOSHIMA("鹿児島県", 46, Region.KYUSYU_OKINAWA),
    OKINAWA("沖縄県", 47, Region.KYUSYU_OKINAWA),

    /**
     * Placeholder with an empty name and code -1; it has a region, but Region.code leaves it out
     * explicitly.
     */
    NONE("", -1, Region.KYUSYU_OKINAWA);

    enum class Region(val displayName: String) {
        HOKKAIDO_TOHOKU("北海道/東北"),
        KANTO("関東"),
        KOSHINETSU_HOKURIKU("甲信越/北陸"),
        TOKAI("東海"),
        KINKI("近畿"),
        CHUGOKU("中国"),
        SHIKOKU("四国"),
        KYUSYU_OKINAWA("九州/沖縄");

        /**
         * Dot-joined codes of the region's prefectures in declaration order, e.g. KANTO gives
         * "8.9.10.11.12.13.14"; the codes are not padded here, unlike codeString.
         */
        val code: String
            get() = Prefecture.values().filter { it.region == this && it != Prefecture.NONE }.map { it.code }.joinToString(".")
    }

    fun convert(): SpotData {
        // Both nullable SpotData arguments are left null, and the code passed is the padded
        // codeString.
        return SpotData(displayName, null, codeString, null, SpotType.PREFECTURE)
    }

    /**
     * Pads the code to at least two digits: 8 becomes "08", 13 stays "13", and NONE gives "-1".
     */
    val codeString: String get() = "%1\$02d".format(code)

    override fun toString(): String = displayName

    /** コンパニオンオブジェクトにより staticみたいにして検索 */
    companion object {
        fun findByName(name: String?): Prefecture {
            // Matches when the given text contains a display name, so "東京都新宿区" finds TOKYO; the
            // first match in declaration order wins, and a null or unmatched name yields NONE.
            return values().find { name?.contains(it.displayName) == true } ?: NONE
        }

        fun findByCode(code: String): Prefecture {
            // Compares exactly with codeString, so "8" finds nothing while "08" finds IBARAKI; no
            // match yields NONE.
            return values().find { code == it.codeString } ?: NONE
        }

        @JvmStatic
        fun getPrefectureFromCode(code: String): Prefecture {
            return findByCode(code)
        }
    }
}
