/*
 * A dismissible hint box whose title, message and tutorial id come from XML attributes. After the
 * user taps OK, the id is stored as true in the text_tutorial preferences. Any later instance with
 * the same id then hides itself at construction.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.Styleables;
import com.sysazo.util.PrefsUtils;

public class TextTutorialView extends RelativeLayout {

    private static final String PREF_NAME = "text_tutorial";

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.message)
    TextView mMessage;

    /**
     * Key in the preference file. When it is empty the view can neither store nor honour a
     * dismissal, so it shows every time.
     */
    String mTutorialId;

    public TextTutorialView(Context context) {
        this(context, null);
    }

    public TextTutorialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.text_tutorial, this);
        // Binds mTitle, mMessage and the OK click handler; the fields must be bound before the
        // attributes below are applied to them.
        ButterKnife.bind(this, v);

        TypedArray array = getContext().obtainStyledAttributes(
                attrs, Styleables.TextTutorialView, 0, 0);
        try {
            // 属性の並び: 0=チュートリアルID, 1=メッセージ, 2=タイトル
            mTitle.setText(array.getString(2));
            mMessage.setText(array.getString(1));
            mTutorialId = array.getString(0);
        } finally {
            // Recycled in finally so the TypedArray is returned even if setText throws.
            array.recycle();
        }
        if (!TextUtils.isEmpty(mTutorialId)
                && PrefsUtils.getBooleanPreference(getContext(), PREF_NAME, mTutorialId, false)) {
            setVisibility(View.GONE);
        }
        // An empty title or message row is collapsed so no blank line is left in the box.
        if (TextUtils.isEmpty(mTitle.getText())) {
            mTitle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mMessage.getText())) {
            mMessage.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ok)
    void onClickOk() {
        if (!TextUtils.isEmpty(mTutorialId)) {
            PrefsUtils.putBooleanPreference(getContext(), PREF_NAME, mTutorialId, true);
        }
        setVisibility(GONE);
    }
}
