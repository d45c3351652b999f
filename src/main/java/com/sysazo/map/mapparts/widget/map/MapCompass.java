/*
 * A map compass made of a base button and a needle, both found in onFinishInflate. setDirection
 * rotates the needle and setTilt tilts the whole view, each instantly. Both keep the last applied
 * angle as the start of the next animation. Both do nothing while the view is not visible.
 * setVisibility clears this view's running animation.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.animation.XAxisRotateAnimation;

/**
 * 地図上のコンパスを表示する.
 */
public final class MapCompass extends FrameLayout {

    protected ImageButton baseButton;
    protected ImageView needleView;
    /**
     * The last needle angle, already negated. Calls skipped while hidden leave it unchanged, so
     * the next rotation starts from here.
     */
    protected float currentDirection = 0;
    protected float currentTilt = 0;

    public MapCompass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        baseButton = (ImageButton) findViewById(R.id.map_compass_base);
        needleView = (ImageView) findViewById(R.id.map_compass_needle);
    }

    /**
     * コンパスボタンの有効/無効
     *
     * @param enable true:有効, false:無効
     */
    public void setBaseEnable(boolean enable) {
        baseButton.setEnabled(enable);
    }

    /**
     * コンパスボタンにクリックListenerを設定する
     */
    public void setCompassClickListener(OnClickListener listener) {
        baseButton.setOnClickListener(listener);
    }

    /**
     * コンパスの方向を設定する.
     *
     * @param direction 方向
     */
    public void setDirection(float direction) {
        // 表示されていない時はアニメーションしない
        if (getVisibility() != VISIBLE) {
            return;
        }

        // 角度の向きを左回りに変換
        direction = -direction;

        // Rotates about the needle's center, from the previous angle to the new one.
        RotateAnimation rotate = new RotateAnimation(
                currentDirection,
                direction,
                needleView.getWidth() / 2,
                needleView.getHeight() / 2
        );
        // A zero duration with fillAfter holds the needle at the end angle right away.
        rotate.setDuration(0);
        rotate.setFillAfter(true);
        needleView.startAnimation(rotate);
        currentDirection = direction;
    }

    /**
     * コンパスの傾きを設定する.
     *
     * @param zAngle 傾き
     */
    public void setTilt(float zAngle) {
        // 表示されていない時はアニメーションしない
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Tilts around the view's center, from the previous tilt to zAngle.
        Animation tilt = new XAxisRotateAnimation(
                currentTilt,
                zAngle,
                getWidth() / 2,
                getHeight() / 2,
                0.0f
        );
        tilt.setDuration(0);
        tilt.setFillAfter(true);
        startAnimation(tilt);
        currentTilt = zAngle;
    }

    /**
     * clearAnimation acts on this view, so it ends a held tilt. currentTilt is not reset, so the
     * next setTilt starts from the stored value.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // 表示が切り替わった場合に、前に起動されていたアニメーションはキャンセルする
        clearAnimation();
    }
}
