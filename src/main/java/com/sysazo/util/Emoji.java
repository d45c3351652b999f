/*
 * Maps named pictographs to Unicode code points and turns each one into a String on demand through
 * getString.
 */
package com.sysazo.util;

public enum Emoji {

                                               // unicode
    UNICODE_MORNING(0x1F304),                             // 朝
    UNICODE_NOON(0x2600),                                 // 太陽
    UNICODE_NIGHT(0x1F303),                               // 夜

    UNICODE_TAP(0x1F446),                                 // 人差し指
    UNICODE_TAP_RIGHT(0x1F449),                           // 右指
    UNICODE_MUSHIMEGANE(0x1F50D),                         // 虫眼鏡

    UNICODE_EXCLAMATION_DOUBLE(0x203C),                   // 二重感嘆符
    UNICODE_WARNING(0x26A0),                              // 注意

    UNICODE_ELECTRIC_LIGHT_BULB(0x1F4A1),                 // 電球
    UNICODE_HIGH_SPEED_TRAIN_WITH_BULLET_NOSE(0x1F685),   // 電車
    UNICODE_AIRPLANE_DEPARTURE(0x2708),                   // 飛行機
    UNICODE_SPARKLES(0x2728),                             // キラキラ
    UNICODE_EIGHTH_NOTE(0x266A),                          // 八分音符
    UNICODE_BLACK_STAR(0x2605),                           // 黒い星
    UNICODE_CHERRY_BLOSSOM(0x1F338),                      // 桜

    UNICODE_EYE(0x1F440),                                 // 目
    UNICODE_FLEXED_BICEPS(0x1F4AA),                       // 筋肉もりもり
    UNICODE_RAISED_HAND(0x270B),                          // 手
    UNICODE_SMILING_FACE(0x1F604),                        // 笑顔
    UNICODE_BUS(0x1F68C),                                 // バス
    UNICODE_UMBRELLA_WITH_RAIN_DROPS(0x2614),             // 雨
    ;

    private int emojiUnicode;

    Emoji(int emojiUnicode) {
        this.emojiUnicode = emojiUnicode;
    }

    /**
     * Character.toChars yields a surrogate pair of two chars for code points above 0xFFFF, such as
     * 0x1F304, and a single char for ones such as 0x2600. An invalid code point throws
     * IllegalArgumentException, which becomes an empty string.
     */
    public String getString() {
        try {
            return String.valueOf(Character.toChars(emojiUnicode));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

}
