/*
 * Shows a titled progress banner that slides in and out. Each constructor chains to the
 * three-argument one. That constructor inflates custom_progress_bar into this layout, binds the
 * title and takes the title's initial text from the first CustomProgressBar styleable entry. show
 * makes the view visible before the enter animation starts; hide plays the exit animation and sets
 * GONE only when it ends.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.Styleables;

/**
 * プログレスバーのカスタムViewです。
 */
public class CustomProgressBar extends RelativeLayout {

    @BindView(R.id.title) TextView mTitle;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(attrs);
    }

    /**
     * attrs is null when the one-argument constructor is used; attr.getString then returns null
     * and the title starts empty.
     */
    private void inflate(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.custom_progress_bar, this);
        ButterKnife.bind(this, rootView);

        final TypedArray attr = getContext()
                .obtainStyledAttributes(attrs, Styleables.CustomProgressBar, 0, 0);
        try {
            mTitle.setText(attr.getString(0));
        } finally {
            // The TypedArray is recycled in finally, so it is released even if setting the title
            // throws.
            attr.recycle();
        }
    }

    /**
     * プログレスバーを非表示にします。
     */
    public void hide() {
        // Visibility changes only in onAnimationEnd, so the bar stays laid out while it slides
        // away.
        final Animation animation = AnimationUtils
                .loadAnimation(getContext(), R.anim.away_to_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    /**
     * プログレスバーにメッセージを設定します。
     *
     * @param id リソースID
     */
    public void setText(int id) {
        mTitle.setText(id);
    }

    /**
     * プログレスバーを表示します。
     */
    public void show() {
        // Visibility is set before the animation starts so the enter animation has a visible view
        // to draw.
        setVisibility(View.VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_top));
    }
}
