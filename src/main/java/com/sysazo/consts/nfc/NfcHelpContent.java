/*
 * Pages of the NFC help screen. Each holds drawable and string resource ids for an image, a title,
 * a description and an optional annotation, with -1 meaning none. from maps a page index to its
 * constant.
 */
package com.sysazo.consts.nfc;

import com.sysazo.local.bus.au.gl.R;

public enum NfcHelpContent {
    /**
     * -1 marks a missing annotation. Only READ has one.
     */
    SETTING(R.drawable.nfc_help_setting_image, R.string.nfc_help_setting_title, R.string.nfc_help_setting_description, -1),
    READ(R.drawable.nfc_help_read_image, R.string.nfc_help_reading_title, R.string.nfc_help_reading_description, R.string.nfc_help_reading_annotation),
    DISPLAY(R.drawable.nfc_help_display_image, R.string.nfc_help_display_title, R.string.nfc_help_display_description, -1),
    TIPS(R.drawable.nfc_help_auto_setting_image, R.string.nfc_help_tips_title, R.string.nfc_help_tips_description, -1),
    CARD(R.drawable.nfc_help_card_list, R.string.nfc_help_support_cards_title, R.string.nfc_help_support_cards, -1),
    /**
     * Every id is -1, so none of its resources can be looked up. Callers need to test for UNKNOWN
     * first.
     */
    UNKNOWN(-1, -1, -1, -1);

    /**
     * Indexes 0 to 4 follow the declaration order, e.g. 1 gives READ. Any other value, such as 5
     * or -1, gives UNKNOWN.
     */
    public static NfcHelpContent from(int nfcHelpContentNo) {
        switch (nfcHelpContentNo) {
            case 0:
                return SETTING;
            case 1:
                return READ;
            case 2:
                return DISPLAY;
            case 3:
                return TIPS;
            case 4:
                return CARD;
            default:
                return UNKNOWN;
        }
    }

    private final int mImageResId;

    private final int mTitleResId;

    private final int mDescriptionResId;

    private final int mAnnotationResId;

    NfcHelpContent(int imageResId,
                   int titleResId,
                   int descriptionResId,
                   int annotationResId) {
        mImageResId = imageResId;
        mTitleResId = titleResId;
        mDescriptionResId = descriptionResId;
        mAnnotationResId = annotationResId;
    }

    /**
     * Returns -1 for every page except READ, so check it before loading the string.
     */
    public int getAnnotationResId() {
        return mAnnotationResId;
    }

    public int getDescriptionResId() {
        return mDescriptionResId;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }
}
