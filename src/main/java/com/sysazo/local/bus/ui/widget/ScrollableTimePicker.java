/*
 * Wraps TimePicker so it can be turned inside a scrolling parent, and gives one hour/minute getter
 * and setter pair for every API level: on API 23 (M) and later it calls getHour/getMinute and
 * setHour/setMinute, and below that it calls the older getCurrentHour/getCurrentMinute and
 * setCurrentHour/setCurrentMinute.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.TimePicker;

/**
 * スクロールできるようにしたTimePicker.
 */
public class ScrollableTimePicker extends TimePicker {

    public ScrollableTimePicker(Context context) {
        super(context);
    }

    public ScrollableTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 現在設定されている時を返す.
     *
     * @return 時
     */
    public int getSettingHour() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getHour();
        } else {
            return getCurrentHour();
        }
    }

    /**
     * 現在設定されている分を返す.
     *
     * @return 分
     */
    public int getSettingMinute() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getMinute();
        } else {
            return getCurrentMinute();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On the first touch of each gesture the parent is asked not to intercept, so a vertical
        // drag on the wheels turns the picker instead of scrolling an enclosing view. Returning
        // false still leaves the events to the child wheels.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    /**
     * 時刻を設定する.
     *
     * @param hour   時
     * @param minute 分
     */
    public void set(int hour, int minute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setHour(hour);
            setMinute(minute);
        } else {
            setCurrentHour(hour);
            setCurrentMinute(minute);
        }
    }

}
