package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Set;

/**
 * 著作権を表示する.
 */
public class Copyright extends AppCompatTextView {

    private Set<String> copyrights;

    public Copyright(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 表示している著作権を返す.
     *
     * @return 著作権
     */
    public Set<String> getCopyrightSet() {
        return copyrights;
    }

    /**
     * 表示する著作権を設定する.
     *
     * @param copyrights 著作権名
     */
    public void setCopyright(Set<String> copyrights) {
        // A null set is ignored, so the previous text and set stay in place.
        if (null == copyrights) {
            return;
        }
        this.copyrights = copyrights;

        String mergedString = "";
        // Items appear in the set's iteration order.
        for (String data : copyrights) {
            mergedString = mergedString + data + "/";
        }
        // Removes the trailing "/". For example, {"A","B"} gives "A/B/", which becomes "A/B". An
        // empty set gives "", which is skipped because substring would be called with -1.
        if (!TextUtils.isEmpty(mergedString)) {
            mergedString = mergedString.substring(0, mergedString.length() - 1);
        }
        setText(mergedString);
    }

}
