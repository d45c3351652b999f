/*
 * A switch that shows a progress bar while its value loads and an error text when loading fails,
 * swapping these three children by state. setState sets the checked value and the visibilities
 * together. The constructor starts in LOADING, so the switch stays hidden until a caller reports
 * CHECKED or UNCHECKED.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.sysazo.local.bus.au.gl.R;

public class LoadingSwitch extends FrameLayout {

    public enum LoadingSwitchState {
        /**
         * 通信中
         */
        LOADING,
        /**
         * On
         */
        CHECKED,
        /**
         * Off
         */
        UNCHECKED,
        /**
         * 接続エラー
         */
        ERROR
    }

    private ProgressBar mProgressBar;
    private SwitchCompat mSwitch;
    private TextView mErrorText;

    /**
     * Non-null after construction, because the constructor sets LOADING.
     */
    private LoadingSwitchState mState;

    public LoadingSwitch(Context context) {
        this(context, null);
    }

    public LoadingSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.widget_loading_switch, this, true);
        mProgressBar = ButterKnife.findById(view, R.id.progress_bar);
        mSwitch = ButterKnife.findById(view, R.id.switch_compat);
        mErrorText = ButterKnife.findById(view, R.id.error_text);

        setState(LoadingSwitchState.LOADING);
    }

    public LoadingSwitchState getState() {
        return mState;
    }

    public void setState(LoadingSwitchState state) {
        // There is no early return for a repeated state, so setChecked is reapplied on each call.
        // A null state throws NullPointerException in the switch after mState has already been
        // set.
        mState = state;

        switch (mState) {
            case LOADING:
                // INVISIBLE keeps the hidden switch's space reserved, so the widget keeps its
                // size, while GONE takes the error text out of layout.
                mProgressBar.setVisibility(View.VISIBLE);
                mSwitch.setVisibility(View.INVISIBLE);
                mErrorText.setVisibility(View.GONE);
                break;
            case CHECKED:
                mProgressBar.setVisibility(View.INVISIBLE);
                mSwitch.setVisibility(View.VISIBLE);
                mSwitch.setChecked(true);
                mErrorText.setVisibility(View.GONE);
                break;
            case UNCHECKED:
                mProgressBar.setVisibility(View.INVISIBLE);
                mSwitch.setVisibility(View.VISIBLE);
                mSwitch.setChecked(false);
                mErrorText.setVisibility(View.GONE);
                break;
            case ERROR:
                // In ERROR the progress bar and the switch both keep their space while the error
                // text is shown.
                mProgressBar.setVisibility(View.INVISIBLE);
                mSwitch.setVisibility(View.INVISIBLE);
                mErrorText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
