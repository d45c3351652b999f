/*
 * A TextSwitcher whose two TextViews come from a factory that uses the same attributes, with an
 * optional hint applied to each. Its text changes pick a vertical slide direction. init installs
 * the factory before reading the styleable, because setting the initial text needs the current
 * child to exist. The one-argument setText picks the direction from whether the text is empty; the
 * two-argument form lets the caller choose.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.Styleables;

/**
 * TextView Switcher。
 */
public class CustomTextSwitcher extends TextSwitcher {

    /**
     * A hint resource id, where -1 means none; makeView reads it when each child is created.
     */
    private int mHint = -1;

    public CustomTextSwitcher(Context context) {
        this(context, null);
    }

    public CustomTextSwitcher(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        this.setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                // Each child gets the switcher's own AttributeSet, so attributes written for the
                // switcher also apply to both TextViews.
                final TextView view = new TextView(context, attrs);
                if (mHint != -1) {
                    view.setHint(mHint);
                }
                return view;
            }
        });

        TypedArray attr = getContext().obtainStyledAttributes(attrs, Styleables.CustomTextSwitcher, 0, 0);
        try {
            setInitialText(attr.getString(0));
        } finally {
            attr.recycle();
        }
    }

    /**
     * Reads only the child currently shown.
     */
    public CharSequence getText() {
        return ((TextView) getCurrentView()).getText();
    }

    /**
     * The hint goes to both existing children as well as to mHint, because the factory has already
     * built them and only later children would read mHint.
     */
    public void setHint(int hintId) {
        mHint = hintId;
        ((TextView) getCurrentView()).setHint(hintId);
        ((TextView) getNextView()).setHint(hintId);
    }

    /**
     * Sets the current child directly, with no animation, and leaves the next child untouched.
     */
    public void setInitialText(String initialText) {
        ((TextView) getCurrentView()).setText(initialText);
    }

    /**
     * 変更アニメーション付きでテキストを設定する。
     *
     * @param text 表示テキスト
     */
    @Override
    public void setText(CharSequence text) {
        // Empty or null text slides in from the bottom and out to the top. Any other text uses the
        // opposite direction, the same as setText(text, true).
        if (TextUtils.isEmpty(text)) {
            setInAnimation(getContext(), R.anim.text_switcher_from_bottom);
            setOutAnimation(getContext(), R.anim.text_switcher_to_top);
        } else {
            setInAnimation(getContext(), R.anim.text_switcher_from_top);
            setOutAnimation(getContext(), R.anim.text_switcher_to_bottom);
        }

        super.setText(text);
    }

    /**
     * テキストを設定する。
     *
     * @param text     表示テキスト
     * @param downward 下方向に動くアニメーションの場合trueを設定。
     */
    public void setText(CharSequence text, boolean downward) {
        if (downward) {
            setInAnimation(getContext(), R.anim.text_switcher_from_top);
            setOutAnimation(getContext(), R.anim.text_switcher_to_bottom);
        } else {
            setInAnimation(getContext(), R.anim.text_switcher_from_bottom);
            setOutAnimation(getContext(), R.anim.text_switcher_to_top);
        }

        super.setText(text);
    }
}
