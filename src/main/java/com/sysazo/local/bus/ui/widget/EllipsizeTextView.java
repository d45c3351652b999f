/*
 * Shows two strings in one line through a two-argument format string resource, and when the
 * single-line layout reports truncation, shortens the strings itself and marks each shortened side
 * with an ellipsis format. setText(String, String) must be called first, because it seeds the
 * original and working copies that ellipsize() trims. Each onLayout runs ellipsize(). When that
 * changes the text, it sets a flag that onDraw turns into one more requestLayout, so the new text
 * is checked again on the next pass.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sysazo.local.bus.au.gl.R;

/**
 * TextViewを両端表記し、必要に応じて省略記号を追加する
 */
public class EllipsizeTextView extends AppCompatTextView {
    /**
     * Untrimmed strings from setText(String, String), compared with the working copies to tell
     * which side was shortened.
     */
    private String mOriginalLeftString;
    private String mOriginalRightString;
    /**
     * Working copies that ellipsize() trims one character at a time; they carry over between
     * layout passes.
     */
    private String mEllipsizedLeftString;
    private String mEllipsizedRightString;
    private boolean isNeedRelayout = false;

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
    }

    private void ellipsize() {
        if (!isEllipsized()) {
            return;
        }

        Paint paint = new Paint();
        paint.setTextSize(getTextSize());
        int maxWidth = getWidth();
        float length = paint.measureText(getText().toString());
        // Trims one character from the longer working string, the left one on a tie, and
        // re-measures the formatted text until it fits the view width. For example, with left
        // "abcdef" and right "xyz", the left side drops to "abc", then the tie trims it to "ab",
        // and then the right side becomes "xy".
        while (maxWidth < length) {
            if (mEllipsizedLeftString.length() >= mEllipsizedRightString.length()) {
                mEllipsizedLeftString = mEllipsizedLeftString.substring(0, mEllipsizedLeftString.length() - 1);
            } else {
                mEllipsizedRightString = mEllipsizedRightString.substring(0, mEllipsizedRightString.length() - 1);
            }
            length = paint.measureText(getContext().getString(R.string.route_search_route_history_title, mEllipsizedLeftString, mEllipsizedRightString));
        }

        // A shortened side loses one more character to make room for the mark, then is wrapped by
        // the ellipsize_character format.
        if (!(mOriginalLeftString.length() == mEllipsizedLeftString.length())) {
            mEllipsizedLeftString = mEllipsizedLeftString.substring(0, mEllipsizedLeftString.length() - 1);
            mEllipsizedLeftString = getContext().getString(R.string.ellipsize_character, mEllipsizedLeftString);
        }
        if (!(mOriginalRightString.length() == mEllipsizedRightString.length())) {
            mEllipsizedRightString = mEllipsizedRightString.substring(0, mEllipsizedRightString.length() - 1);
            mEllipsizedRightString = getContext().getString(R.string.ellipsize_character, mEllipsizedRightString);
        }
        // Tells onDraw to request another layout, so the new text is checked again; if it still
        // truncates, trimming goes on from the current working copies.
        isNeedRelayout = true;
        setText(getContext().getString(R.string.route_search_route_history_title, mEllipsizedLeftString, mEllipsizedRightString));
    }

    private boolean isEllipsized() {
        Layout layout = getLayout();
        return (layout != null) && (layout.getEllipsisCount(0) > 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isNeedRelayout) {
            requestLayout();
            isNeedRelayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ellipsize();
    }

    /**
     * Set TextView(LeftStr...RightStr).
     *
     * @param leftStr  Left string.
     * @param rightStr Right string.
     */
    public void setText(String leftStr, String rightStr) {
        mOriginalLeftString = leftStr;
        mOriginalRightString = rightStr;
        mEllipsizedLeftString = leftStr;
        mEllipsizedRightString = rightStr;
        this.setText(getContext().getString(R.string.route_search_route_history_title, leftStr, rightStr));
    }
}
