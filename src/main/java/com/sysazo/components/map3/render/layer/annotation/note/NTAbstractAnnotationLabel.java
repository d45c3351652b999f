/*
 * Wraps an NTGLView that holds a label's position, texture, scale, opacity and gravity, and that
 * draws and hit-tests the label. The view starts at the MIN_VECTOR position and is skipped by draw
 * until setPosition moves it. An optional scale-up animation, from 0.5 to 1.0 over 300 ms, is
 * handed to the status listener the first time a positioned label is drawn with animation enabled.
 * The view's click is routed to the subclass onClick.
 */
package com.sysazo.components.map3.render.layer.annotation.note;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControl;
import com.sysazo.components.map3.annimation.Animation2;
import com.sysazo.components.map3.annimation.DoubleAnimation;
import com.sysazo.components.map3.annimation.NTAnimationOption;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView;

import javax.microedition.khronos.opengles.GL11;

public abstract class NTAbstractAnnotationLabel {
    /**
     * Sentinel position meaning not yet placed; draw compares against it by equals.
     */
    public static final NTVector2 MIN_VECTOR = new NTVector2(Float.MIN_VALUE, Float.MIN_VALUE);

    static {
        new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * 次の描画時にGLを再設定するかどうか
     */
    protected boolean pendingRelease = false;
    /**
     * Off by default, so draw never starts the animation until setAnimationEnabled(true) is
     * called.
     */
    private boolean animationEnabled = false;
    /**
     * アニメーション状態
     */
    private DrawAnimationStates animationState = DrawAnimationStates.NONE;
    /**
     * GLビュー
     */
    protected final NTGLView glView;
    /**
     * アニメーション
     */
    private Animation2 animation;
    /**
     * ステータスリスナ
     */
    private AnimationStatusListener statusListener;

    public enum DrawAnimationStates {
        NONE,
        PROCESS,
        COMPLETE
    }

    public NTAbstractAnnotationLabel(Context context) {
        glView = createGLView();
        animation = createAnimation();
        // Labels start disabled; BaseAnnotationLabel.setClickListener enables them.
        setEnabled(false);
    }

    private Animation2 createAnimation() {
        // The scale eases out from 0.5 to 1.0 over 300 ms.
        DoubleAnimation animation = new DoubleAnimation(0.5, 1.0);
        NTAnimationOption option = new NTAnimationOption(300L, NTAnimationOption.NTAnimationInterpolatorType.EASE_OUT);
        animation.setDuration(option.getDuration());
        animation.setInterpolator(option.getInterpolatorType());
        animation.setListener(new DoubleAnimation.DoubleAnimationListener() {
            @Override
            public void onUpdate(double value) {
                setScale((float) value);
                // The listener is called without a null check, so setStatusListener must be called
                // before the animation runs.
                statusListener.onChangeStatus();
            }
        });

        // A cancel leaves the label at half scale, while a start or stop snaps it to full scale
        // and marks the animation complete.
        animation.setCallback(new MapControl.MapCallback() {
            @Override
            public void onCancel() {
                setScale((float) 0.5);
            }

            @Override
            public void onStart() {
                setScale(1);
                animationState = DrawAnimationStates.COMPLETE;
            }

            @Override
            public void onStop() {
                setScale(1);
                animationState = DrawAnimationStates.COMPLETE;
            }
        });

        return animation;
    }

    private NTGLView createGLView() {
        // The view starts at the sentinel, so draw renders nothing until the layer sets a real
        // position.
        NTGLView view =  new NTGLView(MIN_VECTOR.x, MIN_VECTOR.y);
        view.setListener(new NTGLView.NTGLViewListener() {
            @Override
            public void onTouchDown(NTGLView view) {
            }

            @Override
            public void onTouchUp(NTGLView view) {
            }

            @Override
            public void onClick(NTGLView view) {
                // Only clicks are forwarded; the other view events do nothing.
                NTAbstractAnnotationLabel.this.onClick();
            }

            @Override
            public void onMove(NTGLView view, NTVector2 pos) {
            }

            @Override
            public void onMoveEnd(NTGLView view, NTVector2 pos) {
            }

            @Override
            public void onLongClick(NTGLView view) {
            }
        });
        return view;
    }

    /**
     * OpenGLに設定する
     */
    public synchronized void initGl(GL11 gl) {
        glView.initGl(gl);
    }

    public NTGLView.NTGLTextureType getTextureType() {
        return NTGLView.NTGLTextureType.NORMAL;
    }

    public BitmapTexture2 getTexture() {
        return getTexture(getTextureType());
    }

    public BitmapTexture2 getTexture(NTGLView.NTGLTextureType type) {
        return glView.getTexture(type);
    }

    /**
     * 描画する
     */
    void draw(GL11 gl, MapRenderContext context) {
        synchronized (this) {
            // A pending re-setup is done on the GL thread at the next draw and is cleared, so it
            // runs once.
            if (pendingRelease) {
                glView.initGl(gl);
                pendingRelease = false;
            }

            if (!glView.getPosition().equals(MIN_VECTOR)) {
                // The state moves from NONE to PROCESS here and to COMPLETE only in the callbacks,
                // so onDrawStart fires at most once for each label. If no listener is set, the
                // state stays NONE and the start is tried again on the next draw.
                if (animationEnabled && animationState == DrawAnimationStates.NONE) {
                    if (statusListener != null) {
                        statusListener.onDrawStart(animation);
                        animationState = DrawAnimationStates.PROCESS;
                    }
                }
                glView.draw(gl);
            }
        }
    }

    /**
     * 拡大率を指定
     *
     * @param scale 拡大率
     */
    public void setScale(float scale) {
        glView.setScale(scale);
    }

    /**
     * 位置
     */
    final void setPosition(NTVector2 pos) {
        glView.setPosition(pos);
    }

    /**
     * 有効・無効を設定
     */
    final public synchronized void setEnabled(boolean enabled) {
        glView.setEnabled(enabled);
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    /**
     * 透過度設定
     */
    final public void setOpacity(float opacity) {
        glView.setOpacity(opacity);
    }

    /**
     * ビットマップを設定
     *
     * @param texture
     *            描画に用いるテクスチャ
     */
    public void setTexture(BitmapTexture2 texture) {
        // The texture is stored under getTextureType, the same type that getTexture() reads back.
        glView.setTexture(texture, getTextureType());
    }

    /**
     * 表示位置についての設定を行う
     *
     * @param position
     *            表示の中心に対する相対位置
     */
    public final synchronized void setGravity(NTMapDataType.NTGravity position) {
        glView.setGravity(position);
    }

    /**
     * タッチ処理を行う
     *
     * @param event
     *            タッチイベント
     * @return アイコンの領域内をタップしたらtrue
     */
    final boolean hitTest(NTTouchEvent event) {
        // Delegates to the view, which is enabled only once a click listener has been set.
        if (glView.hitTest(event)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * クリック処理
     */
    abstract void onClick();

    public void setStatusListener(AnimationStatusListener listener) {
        statusListener = listener;
    }

    public interface AnimationStatusListener {
        void onChangeStatus();

        void onDrawStart(Animation2 animation);
    }
}
