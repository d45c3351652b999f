/*
 * An overlay frame that switches, by State, among a progress view and three lazily inflated
 * panels: connection error, contents error and no data; GONE hides the whole frame. changeState is
 * the entry point. It ignores a repeat of the current state, inflates the matching ViewStub the
 * first time that state is entered, and fills the panel from stored values. It then makes that
 * panel visible and the others gone. Texts for the no-data and contents-error panels can be set
 * beforehand and are applied when the panel is next shown.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.Styleables;

public class LoadingLayout extends FrameLayout {

    /**
     * Drives changeState; each value other than GONE has a show method that leaves only its own
     * view visible.
     */
    public enum State {
        /** 表示しない */
        GONE,
        /** 通信中 */
        LOADING,
        /** 接続エラー */
        CONNECTION_ERROR,
        /** コンテンツエラー */
        CONTENTS_ERROR,
        /** コンテンツは正常だが中身がない */
        NO_RESULT
    }

    /**
     * Starts at LOADING, so a first changeState(LOADING) returns early and the progress view keeps
     * the visibility the inflated layout gave it.
     */
    private State mState = State.LOADING;
    private View mLoadingLayout;
    private View mNoDataLayout;
    private View mConnectionErrorLayout;
    private View mContentsErrorLayout;

    /**
     * Defaults come from NoDataLayout attributes in the constructor; setNoDataMessage can replace
     * the two messages.
     */
    private Drawable mNoDataImage = null;
    private String mNoDataMessage = null;
    private String mNoDataSubMessage = null;
    /**
     * Set only by setContentsErrorText(String, String) and null until then.
     */
    private String mContentsErrorTitle;
    private String mContentsErrorMessage;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_loading_layout, this, true);

        mLoadingLayout = findViewById(R.id.widget_loading_layout_progress);
        // Indexes 0 to 2 of the styleable array give the image, main message and sub message; any
        // left unset stay null and take the fallbacks in setNoResultLayout.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                Styleables.NoDataLayout, 0, 0);
        try {
            mNoDataImage = ta.getDrawable(0);
            mNoDataMessage = ta.getString(1);
            mNoDataSubMessage = ta.getString(2);
        } finally {
            ta.recycle();
        }
    }

    /**
     * ステータス変更
     */
    public static void changeStatus(LoadingLayout loadingLayout, State state) {
        // Static form of changeState for callers holding the layout.
        loadingLayout.changeState(state);
    }

    public void changeState(State state) {
        // A repeated state does nothing, so calling changeState again does not reapply panel text.
        if (mState == state) return;
        mState = state;

        if (mState == State.LOADING) {
            // Show loading
            showLoadingLayer();
        } else if (mState == State.CONNECTION_ERROR) {
            // Connection error
            ViewStub stub = (ViewStub) findViewById(R.id.widget_loading_layout_connection_error_stub);
            // After the first inflate the stub is replaced in the hierarchy, so findViewById
            // returns null and the existing panel reference is kept.
            if (stub != null) {
                mConnectionErrorLayout = stub.inflate();
            }
            showConnectionErrorViews();
        } else if (mState == State.CONTENTS_ERROR) {
            // Contents error
            ViewStub stub = (ViewStub) findViewById(R.id.widget_loading_layout_contents_error_stub);
            if (stub != null) {
                mContentsErrorLayout = stub.inflate();
            }
            // The stored title and message are applied on every entry into this state, not only
            // when the panel is first inflated.
            setContentsErrorText();
            showContentsErrorViews();
        } else if (mState == State.NO_RESULT) {
            // No data
            ViewStub stub = (ViewStub) findViewById(R.id.widget_loading_layout_no_data_stub);
            if (stub != null) {
                mNoDataLayout = stub.inflate();
            }
            // The no-data panel is refilled from the stored image and messages on every entry into
            // NO_RESULT.
            setNoResultLayout();
            showNoResultViews();
        } else {
            // Hide
            setVisibility(View.GONE);
        }
    }

    public State getState() {
        return mState;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the superclass state goes through this method and onRestoreInstanceState; mState
        // and the panel texts are not written here.
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * The values are stored for later. They are applied at once only if the contents-error panel
     * already exists; otherwise they take effect on the next entry into CONTENTS_ERROR.
     */
    public void setContentsErrorText(String title, String message) {
        mContentsErrorTitle = title;
        mContentsErrorMessage = message;
        if (mContentsErrorLayout != null) {
            setContentsErrorText();
        }
    }

    /**
     * A null argument keeps the current value, so this method cannot clear a message back to the
     * default. New values show the next time NO_RESULT is entered.
     */
    public void setNoDataMessage(String message, String subMessage) {
        if (message != null) {
            mNoDataMessage = message;
        }
        if (subMessage != null) {
            mNoDataSubMessage = subMessage;
        }
    }

    /**
     * StateをSaveする
     */
    static public class SavedState extends BaseSavedState {
        private State state;
        private String contentsErrorTitle;
        private String contentsErrorMessage;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // A null state yields an empty string.
            if (state != null) sb.append(state.name());
            return sb.toString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The write order here (superclass data, state, title, message) must match the read
            // order in SavedState(Parcel).
            out.writeSerializable(state);
            out.writeString(contentsErrorTitle);
            out.writeString(contentsErrorMessage);
        }

        //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order writeToParcel wrote; the superclass constructor consumes its
            // own data first.
            state = (State) in.readSerializable();
            contentsErrorTitle = in.readString();
            contentsErrorMessage = in.readString();
        }
    }

    /**
     * 通信中
     */
    private void showLoadingLayer() {
        // Each show method makes the frame visible, then shows its own view and hides every other
        // one; the null checks cover panels not yet inflated.
        this.setVisibility(View.VISIBLE);
        if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.VISIBLE);
        if (mContentsErrorLayout != null) mContentsErrorLayout.setVisibility(View.GONE);
        if (mNoDataLayout != null) mNoDataLayout.setVisibility(View.GONE);
        if (mConnectionErrorLayout != null) mConnectionErrorLayout.setVisibility(View.GONE);
    }

    /**
     * コンテンツエラー
     */
    private void showContentsErrorViews() {
        this.setVisibility(View.VISIBLE);
        if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
        if (mContentsErrorLayout != null) mContentsErrorLayout.setVisibility(View.VISIBLE);
        if (mNoDataLayout != null) mNoDataLayout.setVisibility(View.GONE);
        if (mConnectionErrorLayout != null) mConnectionErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 接続エラー
     */
    private void showConnectionErrorViews() {
        this.setVisibility(View.VISIBLE);
        if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
        if (mContentsErrorLayout != null) mContentsErrorLayout.setVisibility(View.GONE);
        if (mNoDataLayout != null) mNoDataLayout.setVisibility(View.GONE);
        if (mConnectionErrorLayout != null) mConnectionErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 結果なし
     */
    private void showNoResultViews() {
        this.setVisibility(View.VISIBLE);
        if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
        if (mContentsErrorLayout != null) mContentsErrorLayout.setVisibility(View.GONE);
        if (mNoDataLayout != null) mNoDataLayout.setVisibility(View.VISIBLE);
        if (mConnectionErrorLayout != null) mConnectionErrorLayout.setVisibility(View.GONE);
    }

    /**
     * NoDataレイアウトをセットする
     */
    private void setNoResultLayout() {
        // Expects mNoDataLayout to be inflated already, which changeState does before calling
        // this.
        ImageView imageView = (ImageView) mNoDataLayout.findViewById(R.id.widget_no_data_layout_image);
        if (mNoDataImage != null) {
            imageView.setImageDrawable(mNoDataImage);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }

        TextView message = (TextView) mNoDataLayout.findViewById(R.id.widget_no_data_layout_main_message);
        // A null main message falls back to common_no_data, and the view's visibility is left as
        // it was; the image and the sub message are hidden instead when unset.
        if (mNoDataMessage != null) {
            message.setText(mNoDataMessage);
            message.setVisibility(VISIBLE);
        } else {
            message.setText(getResources().getString(R.string.common_no_data));
        }

        TextView subMessage = (TextView) mNoDataLayout.findViewById(R.id.widget_no_data_layout_sub_message);
        if (mNoDataSubMessage != null) {
            subMessage.setText(mNoDataSubMessage);
            subMessage.setVisibility(VISIBLE);
        } else {
            subMessage.setVisibility(GONE);
        }
    }

    /**
     * ContentsErrorレイアウトをセットする
     */
    private void setContentsErrorText() {
        TextView titleTextView = (TextView) mContentsErrorLayout.findViewById(R.id.widget_loading_layout_contents_error_title);
        // An empty or null title falls back to the common_connection_error string; the message is
        // set as given, null included.
        titleTextView.setText(TextUtils.isEmpty(mContentsErrorTitle) ? getResources().getString(R.string.common_connection_error) : mContentsErrorTitle);
        TextView messageTextView = (TextView) mContentsErrorLayout.findViewById(R.id.widget_loading_layout_contents_error_message);
        messageTextView.setText(mContentsErrorMessage);
    }
}
