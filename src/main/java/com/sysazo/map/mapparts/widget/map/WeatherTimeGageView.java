/*
 * Draws a horizontal time gauge for rainfall map data and lets the user pick one of eighteen time
 * steps by touching or dragging, from one hour before to six hours after the current ten-minute
 * slot. The constructor reads sizes, colors and labels from resources, builds the gageEntries
 * table and selects the current-time entry. onLayout then spaces the entries across the width, and
 * onDraw draws points, labels, bar, thumb and the selected clock time from that table and
 * gageIndex. Touch events map an x position to an entry, update gageIndex and the shown time
 * through setTime, and report the choice to the registered listener, or report a refusal when
 * selectIndex rejects the index.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.config.NTMapDataType.NTRainfallTime;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.util.PremiumStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WeatherTimeGageView extends View {
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One entry per GageTime constant, stored at the index equal to that constant's ordinal;
     * onDraw relies on this when it looks up label positions with GageTime.ordinal().
     */
    private GageEntry[] gageEntries = new GageEntry[18];
    private final Rect bounds = new Rect();
    private final Context context;
    private OnWeatherTimeGageChangeListener changeListener;
    /**
     * Shared by every instance; formats the selected time as hours and minutes for the text drawn
     * above the thumb.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.JAPAN);
    private int thumbRadius;
    private int textSize;
    private int smallTextSize;
    private int unitTextSize;
    /**
     * Index into gageEntries of the selected step; onDraw reads gageEntries[gageIndex], so it has
     * to stay between 0 and 17.
     */
    private int gageIndex;
    /**
     * Width available to the entries: the view width minus both side margins, set in onLayout.
     */
    private int seekBarWidth;
    /**
     * X at which the unit label is drawn, computed in layoutGageEntries from the last entry's
     * position.
     */
    private int unitTextX;
    private int pointMargin;
    private int pointRadius;
    /**
     * Start of the current ten-minute slot in epoch milliseconds, taken in setTime(null); every
     * other step's clock time is an offset from it.
     */
    private long lastTimeMillis;
    /**
     * Clock text drawn above the thumb; replaced by setTime whenever the selection or the base
     * time changes.
     */
    private String currentTimeText;
    private String labelBeforeOneHour;
    private String labelCurrentTime;
    private String labelAfterOneHour;
    private String labelAfterTwoHours;
    private String labelAfterThreeHours;
    private String labelAfterFourHours;
    private String labelAfterFiveHours;
    private String labelAfterSixHours;
    private String unitLabel;
    private int timeMargin;
    private int marginLeft;
    private int marginRight;
    private int seekBarTopMargin;
    private int seekBarHeight;

    /**
     * Steps of the gauge in screen order: ten-minute steps up to one hour after the current slot,
     * then hourly steps, with declaration order matching the gageEntries indexes.
     */
    public enum GageTime {
        ONE_HOUR_BEFORE(-60),
        FIFTY_MINUTES_BEFORE(-50),
        FORTY_MINUTES_BEFORE(-40),
        THIRTY_MINUTES_BEFORE(-30),
        TWENTY_MINUTES_BEFORE(-20),
        TEN_MINUTES_BEFORE(-10),
        CURRENT_TIME(0),
        TEN_MINUTES_AFTER(10),
        TWENTY_MINUTES_AFTER(20),
        THIRTY_MINUTES_AFTER(30),
        FORTY_MINUTES_AFTER(40),
        FIFTY_MINUTES_AFTER(50),
        ONE_HOUR_AFTER(60),
        TWO_HOUR_AFTER(120),
        THREE_HOUR_AFTER(180),
        FOR_HOUR_AFTER(240),
        FIVE_HOUR_AFTER(300),
        SIX_HOUR_AFTER(360);

        /**
         * Minutes from the current slot, negative for past steps; setTime converts it to
         * milliseconds.
         */
        public final int time;

        GageTime(int time) {
            this.time = time;
        }
    }

    /**
     * FOCUS_POINT marks the current-time entry, drawn in a highlight color; every other entry is
     * POINT.
     */
    private enum GageType {
        FOCUS_POINT, POINT;
    }

    /**
     * Callback for selection changes made by touch; neither method is called from any other path.
     */
    public interface OnWeatherTimeGageChangeListener {

        /**
         * Receives the rainfall time of the newly selected entry and its index in gageEntries.
         */
        void onTimeChanged(NTRainfallTime rainfallTime, int position);

        /**
         * Called instead of onTimeChanged when selectIndex refuses the touched index; the
         * selection is left unchanged.
         */
        void onRestricted();
    }

    /**
     * Pairs a gauge step with the rainfall time passed to the listener and the entry's x on
     * screen; x is 0 until onLayout runs layoutGageEntries.
     */
    public static class GageEntry {
        int x;
        GageType type;
        GageTime time;
        NTRainfallTime rainfallTime;

        GageEntry(int x, GageType type, GageTime time, NTRainfallTime rainfallTime) {
            this.x = x;
            this.type = type;
            this.time = time;
            this.rainfallTime = rainfallTime;
        }
    }

    public WeatherTimeGageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Dimensions come back as float pixels and are truncated to whole pixels here.
        thumbRadius = (int) getResources().getDimension(R.dimen.map_weather_gage_seek_thmb_radius);
        smallTextSize = (int) getResources().getDimension(R.dimen.text_size_small);
        textSize = (int) getResources().getDimension(R.dimen.map_weather_gage_text_size);
        unitTextSize = (int) getResources().getDimension(R.dimen.map_weather_time_unit_text_size);
        // The thumb paint's stroke width is set to the radius, while the thumb itself is drawn
        // with drawCircle in the paint's default fill style.
        thumbPaint.setStrokeWidth(thumbRadius);
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.btn_green_normal));
        pointPaint.setStrokeWidth(getResources().getDimension(R.dimen.map_weather_gage_line_stroke_width));
        textPaint.setTextSize(smallTextSize);
        textPaint.setColor(ContextCompat.getColor(context, R.color.text_color_cyan));
        timeTextPaint.setTextSize(textSize);
        timeTextPaint.setColor(ContextCompat.getColor(context, R.color.text_color_translate_dark));
        unitPaint.setTextSize(unitTextSize);
        unitPaint.setColor(ContextCompat.getColor(context, R.color.text_color_translate_dark));

        // Placeholder text, replaced at once by setTime(null) on the next line with the current
        // slot time.
        currentTimeText = (String) getResources().getText(R.string.map_weather_time_init);
        setTime(null);
        pointMargin = (int) getResources().getDimension(R.dimen.map_weather_gage_point_margin);
        pointRadius = (int) getResources().getDimension(R.dimen.map_weather_gage_point_radius);
        labelBeforeOneHour = getResources().getString(R.string.map_weather_time_before_one_hour);
        labelCurrentTime = getResources().getString(R.string.map_weather_time_current_time);
        labelAfterOneHour = getResources().getString(R.string.map_weather_time_after_one_hour);
        labelAfterTwoHours = getResources().getString(R.string.map_weather_time_after_two_hour);
        labelAfterThreeHours = getResources().getString(R.string.map_weather_time_after_three_hour);
        labelAfterFourHours = getResources().getString(R.string.map_weather_time_after_four_hour);
        labelAfterFiveHours = getResources().getString(R.string.map_weather_time_after_five_hour);
        labelAfterSixHours = getResources().getString(R.string.map_weather_time_after_six_hour);
        unitLabel = getResources().getString(R.string.map_weather_time_unit);
        timeMargin = (int) getResources().getDimension(R.dimen.map_weather_time_margin);
        marginLeft = (int) getResources().getDimension(R.dimen.map_weather_gage_margin_left);
        marginRight = (int) getResources().getDimension(R.dimen.map_weather_gage_margin_right);
        seekBarTopMargin = (int) getResources().getDimension(R.dimen.map_weather_seek_bar_top_margin);
        seekBarHeight = (int) getResources().getDimension(R.dimen.map_weather_seek_bar_height);
        // initGageEntries has to run before selectCurrentTime, which reads each entry's time; the
        // array slots are null until then.
        initGageEntries();
        selectCurrentTime();
    }

    /**
     * Returns true when the index is refused (a non-premium user and an index of 27 or more),
     * leaving gageIndex as it was; otherwise it stores the index and returns false. It redraws in
     * both cases, and callers use the result to choose between onRestricted and onTimeChanged.
     */
    private boolean selectIndex(int index) {
        boolean result = false;
        if (!PremiumStatus.isPremium(getContext()) && index >= 27) {
            result = true;
        } else {
            gageIndex = index;
        }
        invalidate();
        return result;
    }

    /**
     * Fills the table in GageTime declaration order, so entry i holds the constant with ordinal i;
     * only the current-time entry is FOCUS_POINT. x stays 0 here and is set in layoutGageEntries.
     */
    private void initGageEntries() {
        gageEntries[0] = new GageEntry(0, GageType.POINT, GageTime.ONE_HOUR_BEFORE, NTMapDataType.NTRainfallTime.ONE_HOUR_BEFORE);
        gageEntries[1] = new GageEntry(0, GageType.POINT, GageTime.FIFTY_MINUTES_BEFORE, NTMapDataType.NTRainfallTime.FIFTY_MINUTES_BEFORE);
        gageEntries[2] = new GageEntry(0, GageType.POINT, GageTime.FORTY_MINUTES_BEFORE, NTMapDataType.NTRainfallTime.FORTY_MINUTES_BEFORE);
        gageEntries[3] = new GageEntry(0, GageType.POINT, GageTime.THIRTY_MINUTES_BEFORE, NTMapDataType.NTRainfallTime.THIRTY_MINUTES_BEFORE);
        gageEntries[4] = new GageEntry(0, GageType.POINT, GageTime.TWENTY_MINUTES_BEFORE, NTMapDataType.NTRainfallTime.TWENTY_MINUTES_BEFORE);
        gageEntries[5] = new GageEntry(0, GageType.POINT, GageTime.TEN_MINUTES_BEFORE, NTMapDataType.NTRainfallTime.TEN_MINUTES_BEFORE);
        gageEntries[6] = new GageEntry(0, GageType.FOCUS_POINT, GageTime.CURRENT_TIME, NTMapDataType.NTRainfallTime.CURRENT_TIME);
        gageEntries[7] = new GageEntry(0, GageType.POINT, GageTime.TEN_MINUTES_AFTER, NTMapDataType.NTRainfallTime.TEN_MINUTES_AFTER);
        gageEntries[8] = new GageEntry(0, GageType.POINT, GageTime.TWENTY_MINUTES_AFTER, NTMapDataType.NTRainfallTime.TWENTY_MINUTES_AFTER);
        gageEntries[9] = new GageEntry(0, GageType.POINT, GageTime.THIRTY_MINUTES_AFTER, NTMapDataType.NTRainfallTime.THIRTY_MINUTES_AFTER);
        gageEntries[10] = new GageEntry(0, GageType.POINT, GageTime.FORTY_MINUTES_AFTER, NTMapDataType.NTRainfallTime.FORTY_MINUTES_AFTER);
        gageEntries[11] = new GageEntry(0, GageType.POINT, GageTime.FIFTY_MINUTES_AFTER, NTMapDataType.NTRainfallTime.FIFTY_MINUTES_AFTER);
        gageEntries[12] = new GageEntry(0, GageType.POINT, GageTime.ONE_HOUR_AFTER, NTMapDataType.NTRainfallTime.ONE_HOUR_AFTER);
        gageEntries[13] = new GageEntry(0, GageType.POINT, GageTime.TWO_HOUR_AFTER, NTMapDataType.NTRainfallTime.TWO_HOUR_AFTER);
        gageEntries[14] = new GageEntry(0, GageType.POINT, GageTime.THREE_HOUR_AFTER, NTMapDataType.NTRainfallTime.THREE_HOUR_AFTER);
        gageEntries[15] = new GageEntry(0, GageType.POINT, GageTime.FOR_HOUR_AFTER, NTMapDataType.NTRainfallTime.FOUR_HOUR_AFTER);
        gageEntries[16] = new GageEntry(0, GageType.POINT, GageTime.FIVE_HOUR_AFTER, NTMapDataType.NTRainfallTime.FIVE_HOUR_AFTER);
        gageEntries[17] = new GageEntry(0, GageType.POINT, GageTime.SIX_HOUR_AFTER, NTMapDataType.NTRainfallTime.SIX_HOUR_AFTER);
    }

    /**
     * Centers the label on the point's x by shifting it left by half its measured width, and puts
     * its baseline at the same height used for the unit label in onDraw.
     */
    private void drawLabel(Canvas canvas, String label, int pointX) {
        float startX;
        int startY;
        startX = pointX - timeTextPaint.measureText(label) / 2;
        startY = timeMargin + seekBarTopMargin + thumbRadius + pointMargin + textSize / 2 + textSize;
        canvas.drawText(label, startX, startY, timeTextPaint);
    }

    /**
     * Returns the last entry whose x is at or left of the touch x, relying on x growing with the
     * index; touches left of the first entry give 0 and touches past the last give 17. For
     * example, a touch between entries 13 and 14 returns 13, so a step is chosen only once its
     * point has been reached.
     */
    private int findIndexAt(int x) {
        int result = 0;
        for (int i = 0; i < gageEntries.length; i++) {
            if (x < gageEntries[i].x) {
                break;
            }
            result = i;
        }
        return result;
    }

    /**
     * Spaces the entries in units of one twenty-seventh of seekBarWidth: one unit apart up to the
     * one-hour-after entry, then three units apart for the hourly steps. For example, with
     * marginLeft 40 and seekBarWidth 1000, interval is 37 by integer division, entry 12 lands at
     * 40 + 12 * 37 = 484, entry 17 at 484 + 5 * 111 = 1039, and the unit label at 1039 + 74 =
     * 1113.
     */
    private void layoutGageEntries() {
        int currentX = marginLeft;
        final int interval = seekBarWidth / 27;
        gageEntries[0].x = currentX;
        gageEntries[1].x = gageEntries[0].x + interval;
        gageEntries[2].x = gageEntries[1].x + interval;
        gageEntries[3].x = gageEntries[2].x + interval;
        gageEntries[4].x = gageEntries[3].x + interval;
        gageEntries[5].x = gageEntries[4].x + interval;
        gageEntries[6].x = gageEntries[5].x + interval;
        gageEntries[7].x = gageEntries[6].x + interval;
        gageEntries[8].x = gageEntries[7].x + interval;
        gageEntries[9].x = gageEntries[8].x + interval;
        gageEntries[10].x = gageEntries[9].x + interval;
        gageEntries[11].x = gageEntries[10].x + interval;
        gageEntries[12].x = gageEntries[11].x + interval;
        gageEntries[13].x = gageEntries[12].x + interval * 3;
        gageEntries[14].x = gageEntries[13].x + interval * 3;
        gageEntries[15].x = gageEntries[14].x + interval * 3;
        gageEntries[16].x = gageEntries[15].x + interval * 3;
        gageEntries[17].x = gageEntries[16].x + interval * 3;
        unitTextX = gageEntries[17].x + interval * 2;
    }

    /**
     * With null, reads the clock, rounds it down to a ten-minute boundary of epoch time, stores
     * that as the base and formats it; for example, an instant 7 minutes 15 seconds past a
     * boundary loses 435,000 ms. With a GageTime, adds its minute offset to the stored base
     * without reading the clock again, so TWO_HOUR_AFTER adds 7,200,000 ms.
     */
    private void setTime(GageTime time) {
        if (time == null) {
            long time2 = System.currentTimeMillis();
            long diff = time2 % (10 * 60 * 1000);
            time2 -= diff;
            Date date = new Date(time2);
            currentTimeText = timeFormat.format(date);
            lastTimeMillis = time2;
        } else {
            // The int product stays in range: the largest offset, 360 minutes, is 21,600,000 ms.
            long timeFromCurrent = lastTimeMillis + time.time * 60 * 1000;
            Date date = new Date(timeFromCurrent);
            currentTimeText = timeFormat.format(date);
        }
    }

    /**
     * Only redraws; it does not re-read the clock, so the shown time still follows the base from
     * the last setTime(null).
     */
    public void refresh() {
        invalidate();
    }

    /**
     * Selects the CURRENT_TIME entry (index 6 as built by initGageEntries) and refreshes the base
     * time from the clock; it does not call invalidate, so the change shows only at the next
     * redraw.
     */
    public void selectCurrentTime() {
        for (int i = 0; i < gageEntries.length; i++) {
            if (gageEntries[i].time == GageTime.CURRENT_TIME) {
                gageIndex = i;
                setTime(null);
                break;
            }
        }
    }

    /**
     * Draws in layers: the entry points, the time labels and unit, then the bar background, the
     * selected part from the first entry to gageIndex, the thumb, and the clock text over the
     * thumb. All x positions come from the entry values set in onLayout.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int startY;
        Rect prog = bounds;
        prog.setEmpty();
        textPaint.getTextBounds(labelBeforeOneHour, 0, 1, prog);
        timeTextPaint.getTextBounds(labelBeforeOneHour, 0, 1, prog);
        unitPaint.getTextBounds(labelBeforeOneHour, 0, 1, prog);
        pointPaint.getTextBounds(labelBeforeOneHour, 0, 1, prog);
        for (GageEntry entry : gageEntries) {
            // 各ポイントの描画
            startY = timeMargin + thumbRadius + smallTextSize;
            // The single pointPaint is recolored for every entry: the focus color for the
            // current-time entry, the subdued color for the rest.
            if (entry.type == GageType.FOCUS_POINT) {
                pointPaint.setColor(ContextCompat.getColor(context, R.color.map_weather_gage_point_focus));
                canvas.drawCircle(entry.x, startY, pointRadius, pointPaint);
            } else {
                pointPaint.setColor(ContextCompat.getColor(context, R.color.text_color_disable_sub));
                canvas.drawCircle(entry.x, startY, pointRadius, pointPaint);
            }
        }
        // 時間ラベル
        drawLabel(canvas, labelBeforeOneHour, gageEntries[GageTime.ONE_HOUR_BEFORE.ordinal()].x);
        // Labels are placed by GageTime ordinal, which works because initGageEntries stores each
        // constant at its ordinal; only the one-hour-before, current and hourly steps get labels.
        drawLabel(canvas, labelCurrentTime, gageEntries[GageTime.CURRENT_TIME.ordinal()].x);
        drawLabel(canvas, labelAfterOneHour, gageEntries[GageTime.ONE_HOUR_AFTER.ordinal()].x);
        drawLabel(canvas, labelAfterTwoHours, gageEntries[GageTime.TWO_HOUR_AFTER.ordinal()].x);
        drawLabel(canvas, labelAfterThreeHours, gageEntries[GageTime.THREE_HOUR_AFTER.ordinal()].x);
        drawLabel(canvas, labelAfterFourHours, gageEntries[GageTime.FOR_HOUR_AFTER.ordinal()].x);
        drawLabel(canvas, labelAfterFiveHours, gageEntries[GageTime.FIVE_HOUR_AFTER.ordinal()].x);
        drawLabel(canvas, labelAfterSixHours, gageEntries[GageTime.SIX_HOUR_AFTER.ordinal()].x);
        // Same baseline formula as drawLabel, so the unit label lines up with the time labels.
        startY = timeMargin + seekBarTopMargin + thumbRadius + pointMargin + textSize / 2 + textSize;
        canvas.drawText(unitLabel, unitTextX, startY, unitPaint);
        try {
            // Top edge of the bar; the thumb circle below is centered on this line rather than on
            // the bar's middle.
            final int top = seekBarTopMargin + timeMargin;
            // シークバーの背景
            prog.set(gageEntries[0].x, top, gageEntries[gageEntries.length - 1].x, top + seekBarHeight);
            barPaint.setColor(ContextCompat.getColor(context, R.color.map_weather_seek_bar_normal));
            canvas.drawRect(prog, barPaint);
            // 無課金の場合
            if (!PremiumStatus.isPremium(getContext())) {
                for (int i = 27; i < gageEntries.length - 1; i++) {
                    prog.set(gageEntries[i].x, top, gageEntries[i + 1].x, top + seekBarHeight);
                    barPaint.setColor(ContextCompat.getColor(context, R.color.map_weather_seek_bar_disable));
                    canvas.drawRect(prog, barPaint);
                }
            }
            // The selected part is drawn over the background from the first entry to the selected
            // one, so at index 0 it has zero width.
            prog.set(gageEntries[0].x, top, gageEntries[gageIndex].x, top + seekBarHeight);
            barPaint.setColor(ContextCompat.getColor(context, R.color.map_weather_seek_bar_select));
            canvas.drawRect(prog, barPaint);
            // つまみ
            prog.set(gageEntries[gageIndex].x - thumbRadius / 2,
                    top + seekBarHeight / 2 - thumbRadius / 2,
                    gageEntries[gageIndex].x + thumbRadius / 2,
                    top + seekBarHeight / 2 + thumbRadius / 2);
            // Drawn after the bars so the thumb sits on top of them, with radius thumbRadius.
            canvas.drawCircle(gageEntries[gageIndex].x, top, thumbRadius, thumbPaint);
            // 時刻
            String text = currentTimeText;
            // The clock text is centered on the selected x, with its baseline at seekBarTopMargin.
            canvas.drawText(text, gageEntries[gageIndex].x - textPaint.measureText(text) / 2, seekBarTopMargin, textPaint);
        } catch (Exception e) {

        }
    }

    /**
     * Recomputes the entry positions whenever layout runs, so the x values follow the current
     * width; before the first layout every x is 0.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int paddingX = marginLeft + marginRight;
        seekBarWidth = getWidth() - paddingX;
        layoutGageEntries();
    }

    /**
     * Changes the selection only when a listener is set; without one, the touch is still consumed
     * and redrawn but the selection stays put. Down selects the touched entry at once, move
     * selects only when the touched entry differs from the current one, and up or cancel return
     * with no change.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();

        int old = gageIndex;
        int target = findIndexAt(eventX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (changeListener != null) {
                    if (selectIndex(target)) {
                        if (changeListener != null) {
                            changeListener.onRestricted();
                        }
                        // Returning false from a refused down means, under Android touch dispatch,
                        // the view receives no further events of this gesture.
                        return false;
                    } else {
                        // The time text is updated before the listener hears of the change, so a
                        // redraw triggered by the listener already shows the new text.
                        setTime(gageEntries[gageIndex].time);
                        changeListener.onTimeChanged(gageEntries[gageIndex].rainfallTime, gageIndex);
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Comparing with the index held before this event keeps a drag within one step
                // from firing repeated callbacks.
                if (old != target && changeListener != null) {
                    if (selectIndex(target)) {
                        if (changeListener != null) {
                            changeListener.onRestricted();
                        }
                        return false;
                    } else {
                        setTime(gageEntries[gageIndex].time);
                        changeListener.onTimeChanged(gageEntries[gageIndex].rainfallTime, gageIndex);
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                return true;
            }
            // Other actions get a redraw and then the default View handling.
            default: {
                invalidate();
                return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Sets the selection without redrawing, updating the clock text or notifying the listener; the
     * value has to be a valid gageEntries index, 0 to 17, because onDraw indexes the table with
     * it.
     */
    public void setGageIndex(int gageIndex) {
        this.gageIndex = gageIndex;
    }

    /**
     * Until a listener is set, touches do not change the selection; passing null stops both the
     * callbacks and selection by touch.
     */
    public void setOnWeatherTimeGageChangeListener(OnWeatherTimeGageChangeListener listener) {
        this.changeListener = listener;
    }

    public void release() {

    }
}
