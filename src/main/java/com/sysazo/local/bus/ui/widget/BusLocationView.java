/*
 * Draws how far an approaching bus is from the current stop as a three-segment strip with a
 * message line. setIndex gets an ApproachingStatus for the index. Only APPROACHING with index 1, 2
 * or 3 sets one of three flags; every other case writes text into the single message view. Each
 * flag then drives its own bus icon, caption, stop icon, connector halves and line colour, so at
 * most one segment lights up per call. setRemainTime shows a number over one segment on its own,
 * and both methods rely on the fields bound in init, which every constructor calls.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.contents.internaldata.approaching.ApproachingStatus;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.util.FileUtils;

/**
 * バスの接近状態を表示するViewです。
 */
public class BusLocationView extends FrameLayout {

    /**
     * These are colour resource ids, not colour values; setIndex resolves them through
     * FileUtils.getAppColor on each use.
     */
    private static final int highlightColor = R.color.bus_location_highlighted;
    private static final int defaultColor = R.color.bus_location_default;

    @BindView(R.id.first_line) View firstLine;
    @BindView(R.id.second_line) View secondLine;
    @BindView(R.id.third_line) View thirdLine;
    @BindView(R.id.one_front_bus) View bus1;
    @BindView(R.id.two_front_bus) View bus2;
    @BindView(R.id.three_front_bus) View bus3;

    // バスの停留所を示すラインのViewが変数名の数字より１ずつ大きい値になっている事に注意。
    @BindView(R.id.bus_location_bus_stop_current_right) View currentStopRight;
    @BindView(R.id.bus_location_bus_stop_first_left) View firstStopLeft;
    @BindView(R.id.bus_location_bus_stop_first_right) View firstStopRight;
    @BindView(R.id.bus_location_bus_stop_second_left) View secondStopLeft;
    @BindView(R.id.bus_location_bus_stop_second_right) View secondStopRight;
    @BindView(R.id.bus_location_bus_stop_third_left) View thirdStopLeft;

    @BindView(R.id.current_bus_stop) ImageView busStopCurrent;
    @BindView(R.id.one_front_bus_stop) ImageView busStop1;
    @BindView(R.id.two_front_bus_stop) ImageView busStop2;
    @BindView(R.id.three_front_bus_stop) ImageView busStop3;

    /**
     * Per-segment captions appear only beside a visible bus; when no bus is shown, the general
     * message takes their place.
     */
    @BindView(R.id.one_front_message) View message1;
    @BindView(R.id.two_front_message) View message2;
    @BindView(R.id.three_front_message) View message3;

    @BindView(R.id.bus_location_message) TextView message;
    /**
     * Holds remaining1 to remaining3. setRemainTime makes at most one of them VISIBLE and leaves
     * the others INVISIBLE, so they keep their space.
     */
    @BindView(R.id.remaining_layout) View remainingLayout;
    @BindView(R.id.remaining_one_front) TextView remaining1;
    @BindView(R.id.remaining_two_front) TextView remaining2;
    @BindView(R.id.remaining_three_front) TextView remaining3;

    public BusLocationView(Context context) {
        super(context);
        init();
    }

    public BusLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BusLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates row_bus_location with this view as its parent, so the children attach directly,
     * then binds the fields; every setter below dereferences them.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.row_bus_location, this);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Example: APPROACHING with index 2 shows bus2 and message2 and hides the general message. It
     * gives busStop2 the past icon and highlights firstStopRight, secondStopLeft and secondLine.
     * APPROACHING with index 6 leaves every flag false and shows the ahead text formatted with 6.
     */
    public void setIndex(int index) {
        ApproachingStatus status = ApproachingStatus.getIndexStatus(index);
        boolean isBusMoved1 = false;
        boolean isBusMoved2 = false;
        boolean isBusMoved3 = false;
        switch (status) {
            case APPROACHING:
                switch (index) {
                    case 1:
                        isBusMoved1 = true;
                        break;
                    case 2:
                        isBusMoved2 = true;
                        break;
                    case 3:
                        isBusMoved3 = true;
                        break;
                    default:
                        // Indices 4 to 9 get a count formatted into the text. Anything else that
                        // reaches here, including 0 or a negative index, falls back to the
                        // NINE_AHEAD text.
                        if (3 < index && index < 10) {
                            message.setText(getContext().getString(R.string.bus_location_ahead_message, index));
                        } else {
                            message.setText(R.string.bus_location_nine_ahead_message);
                        }
                        break;
                }
                break;
            case NINE_AHEAD:
                message.setText(R.string.bus_location_nine_ahead_message);
                break;
            case LOADING:
                message.setText(R.string.bus_location_loading);
                break;
            case SEARCH_ERROR:
                message.setText(R.string.common_search_error);
                break;
            case MAINTENANCE:
                message.setText(R.string.bus_location_under_maintenance);
                break;
            // On every path other than APPROACHING with index 1 to 3, all three flags stay false.
            default:
                message.setText(R.string.bus_location_none);
                break;
        }

        // Visibilities are recomputed on every call, so a bus shown for an earlier index is hidden
        // again when the new index no longer matches.
        int visible;
        visible = isBusMoved1 ? VISIBLE : GONE;
        bus1.setVisibility(visible);

        visible = isBusMoved2 ? VISIBLE : GONE;
        bus2.setVisibility(visible);

        visible = isBusMoved3 ? VISIBLE : GONE;
        bus3.setVisibility(visible);


        visible = isBusMoved1 ? VISIBLE : GONE;
        message1.setVisibility(visible);

        visible = isBusMoved2 ? VISIBLE : GONE;
        message2.setVisibility(visible);

        visible = isBusMoved3 ? VISIBLE : GONE;
        message3.setVisibility(visible);

        // The general message is hidden exactly when a segment carries a bus, so the text set
        // above is seen only in the other cases.
        visible = (isBusMoved1 || isBusMoved2 || isBusMoved3) ? GONE : VISIBLE;
        message.setVisibility(visible);


        int busLineIconId = isBusMoved1 ? R.drawable.contents_ic_bus_location_past_bus_stop : R.drawable.contents_ic_bus_location_bus_stop;
        busStop1.setImageResource(busLineIconId);

        busLineIconId = isBusMoved2 ? R.drawable.contents_ic_bus_location_past_bus_stop : R.drawable.contents_ic_bus_location_bus_stop;
        busStop2.setImageResource(busLineIconId);

        busLineIconId = isBusMoved3 ? R.drawable.contents_ic_bus_location_past_bus_stop : R.drawable.contents_ic_bus_location_bus_stop;
        busStop3.setImageResource(busLineIconId);

        // The current-stop icon follows flag 1, the same flag as busStop1.
        busLineIconId = isBusMoved1 ? R.drawable.contents_ic_bus_location_past_current_bus_stop : R.drawable.contents_ic_bus_location_current_bus_stop;
        busStopCurrent.setImageResource(busLineIconId);

        // Connector halves are coloured in pairs: currentStopRight with firstStopLeft follows flag
        // 1, firstStopRight with secondStopLeft follows flag 2, and secondStopRight with
        // thirdStopLeft follows flag 3.
        int lineColor = isBusMoved1 ? highlightColor : defaultColor;
        currentStopRight.setBackgroundColor(FileUtils.getAppColor(getContext(), lineColor));
        firstStopLeft.setBackgroundColor(FileUtils.getAppColor(getContext(), lineColor));

        lineColor = isBusMoved2 ? highlightColor : defaultColor;
        firstStopRight.setBackgroundColor(FileUtils.getAppColor(getContext(), lineColor));
        secondStopLeft.setBackgroundColor(FileUtils.getAppColor(getContext(), lineColor));

        lineColor = isBusMoved3 ? highlightColor : defaultColor;
        secondStopRight.setBackgroundColor(FileUtils.getAppColor(getContext(), lineColor));
        thirdStopLeft.setBackgroundColor(FileUtils.getAppColor(getContext(), lineColor));

        lineColor = isBusMoved1 ? highlightColor : defaultColor;
        firstLine.setBackgroundColor(FileUtils.getAppColor(getContext(), lineColor));
        lineColor = isBusMoved2 ? highlightColor : defaultColor;
        secondLine.setBackgroundColor(FileUtils.getAppColor(getContext(), lineColor));
        lineColor = isBusMoved3 ? highlightColor : defaultColor;
        thirdLine.setBackgroundColor(FileUtils.getAppColor(getContext(), lineColor));
    }

    /**
     * Example: (5, 2) sets remaining2 to "5", makes only remaining2 visible and shows the layout.
     * A positive time with an index of 0 or below matches no case, so the layout is shown with
     * whatever the previous call left.
     */
    public void setRemainTime(int remainTime, int index) {
        if (remainTime <= 0 || index >= 4) {
            remainingLayout.setVisibility(View.GONE);
        } else {
            switch (index) {
                case 1:
                    remaining1.setText(String.valueOf(remainTime));
                    remaining1.setVisibility(View.VISIBLE);
                    remaining2.setVisibility(View.INVISIBLE);
                    remaining3.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    remaining2.setText(String.valueOf(remainTime));
                    remaining1.setVisibility(View.INVISIBLE);
                    remaining2.setVisibility(View.VISIBLE);
                    remaining3.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    remaining3.setText(String.valueOf(remainTime));
                    remaining1.setVisibility(View.INVISIBLE);
                    remaining2.setVisibility(View.INVISIBLE);
                    remaining3.setVisibility(View.VISIBLE);
                    break;
            }
            remainingLayout.setVisibility(View.VISIBLE);
        }
    }
}
