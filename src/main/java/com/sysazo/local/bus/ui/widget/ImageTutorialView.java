/*
 * A dismissible tutorial card that inflates its title, image, message and OK button into itself
 * and fills them from layout attributes. When the card has a tutorial id, pressing OK stores a
 * flag under that id in the image_tutorial group through PrefsUtils. A later instance with the
 * same id then hides itself at construction. Parts left empty are hidden.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.Styleables;
import com.sysazo.util.PrefsUtils;

public class ImageTutorialView extends RelativeLayout {
    private static final String PREF_NAME = "image_tutorial";

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.message)
    TextView mMessage;

    String mTutorialId;

    public ImageTutorialView(Context context) {
        this(context, null);
    }

    public ImageTutorialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children; binding must come before the
        // attribute reads because it sets the view fields used below.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.image_tutorial, this));

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                Styleables.ImageTutorialView, 0, 0);

        // Attributes are read by index in the styleable array, and the finally block recycles the
        // TypedArray even if a setter throws.
        try {
            mTitle.setText(a.getString(3));
            mImage.setImageDrawable(a.getDrawable(1));
            mMessage.setText(a.getString(2));
            mTutorialId = a.getString(0);
        } finally {
            a.recycle();
        }

        // Without an id nothing is checked or stored, so such a card shows again in every new
        // instance.
        if (!TextUtils.isEmpty(mTutorialId)
                && PrefsUtils.getBooleanPreference(getContext(), PREF_NAME, mTutorialId, false)) {
            setVisibility(GONE);
        }

        // Empty parts are set to GONE so they take no space in the card.
        if (TextUtils.isEmpty(mTitle.getText())) mTitle.setVisibility(GONE);
        if (mImage.getDrawable() == null) mImage.setVisibility(GONE);
        if (TextUtils.isEmpty(mMessage.getText())) mMessage.setVisibility(GONE);
    }

    @OnClick(R.id.ok)
    void onClickOk() {
        if (!TextUtils.isEmpty(mTutorialId))
            PrefsUtils.putBooleanPreference(getContext(), PREF_NAME, mTutorialId, true);
        setVisibility(GONE);
    }
}
