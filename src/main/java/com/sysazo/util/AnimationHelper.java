/*
 * Runs view animations for showing and hiding UI: a circular reveal spreading from one view's
 * center over another, XML animations loaded and run through the shared animateView path, scale
 * animations built in code, a Y slide using the view's property animator, and an icon toggle set
 * for a floating action menu. Completion is reported through AnimationEndListener with the
 * animated view, or with null when waiting on a fragment's shared-element transition. The class
 * keeps no state: each call builds a fresh animation or animator, and most calls start it at once.
 * animateMenuIcon only hands its set to the menu.
 */
package com.sysazo.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.clans.fab.FloatingActionMenu;
import com.sysazo.local.bus.au.gl.R;

public class AnimationHelper {

    /**
     * Called once when an animation or transition ends, with the animated view or null. revealView
     * also calls it at once when it skips the reveal, but animateView never calls it for a null
     * view.
     */
    public interface AnimationEndListener {
        void onAnimationEnd(View view);
    }

    /**
     * 指定の View の位置からすべてのエリアを Reveal하여 표示한다
     *
     * @param context
     * @param animationView 아니메이션의 기점이 되는 View
     * @param targetView    Reveal하여 표시한 대상이 되는 View
     * @param listener      애니메이션 종료 리스너
     */
    public static void revealView(final Context context, final View animationView, final ViewGroup targetView, @Nullable final AnimationEndListener listener) {
        // The reveal runs only when the target window reports nonzero system UI visibility flags.
        // The circle starts at animationView's midpoint, taken from getX/getY, which are relative
        // to its parent, while createCircularReveal reads the point in targetView's own
        // coordinates. The end radius is the target's diagonal: 1080×1920 gives about 2203 px,
        // which covers the whole view from any start point inside it.
        if (targetView.getWindowSystemUiVisibility() != 0) {
            // アニメーションをタップ位置から(ボタンタップ時のFAB位置から)広げて表示
            final Animator revealAnimator = ViewAnimationUtils.createCircularReveal(targetView
                    , (int) (animationView.getX() + animationView.getWidth() / 2)
                    , (int) (animationView.getY() + animationView.getHeight() / 2)
                    , 0
                    , (float) Math.hypot(targetView.getWidth(), targetView.getHeight()));
            // The duration comes from the integer resource animation_duration_slow, so it can
            // differ per configuration.
            revealAnimator.setDuration(context.getResources().getInteger(R.integer.animation_duration_slow));
            revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            revealAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                // A cancelled Animator still gets onAnimationEnd after onAnimationCancel, so the
                // listener also fires on cancel.
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationEnd(targetView);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            revealAnimator.start();
        } else {
            // In the no-reveal path the target keeps whatever visibility it has. The listener runs
            // synchronously inside this call.
            if (listener != null) {
                listener.onAnimationEnd(targetView);
            }
        }
    }

    /**
     * アニメーション設定に従って指定Viewにアニメーションをかける
     *
     * @param context
     * @param view             アニメーションをかけるView
     * @param animRes          アニメーションリソース
     * @param goneOnEnded      trueの場合はアニメーション完了後自動的にView.GONEにする。falseの場合は何もしない
     * @param listener         アニメーション完了リスナ
     * @return 開始したアニメーション。Viewがnullの場合はnull
     */
    private static Animation animateView(final Context context,
                                         final View view,
                                         final int animRes,
                                         final boolean goneOnEnded,
                                         @Nullable final AnimationEndListener listener) {
        // For a null view nothing starts, null is returned and the listener is never called, so a
        // caller waiting on the listener has to handle that case itself.
        if (view == null) {
            return null;
        }
        // The Animation is loaded fresh on each call, so the listener set below belongs to this
        // call only.
        final Animation animation = AnimationUtils.loadAnimation(context, animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set before the listener runs, so the listener already sees the view
                // hidden. With goneOnEnded false, visibility is left untouched.
                if (goneOnEnded) {
                    view.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onAnimationEnd(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The returned Animation lets fadeIn and fadeOut callers keep a handle to it. The slide
        // helpers drop it.
        view.startAnimation(animation);
        return animation;
    }

    /**
     * 画面遷移要素のトランジションが終了したのを検知して実行
     *
     * @param fragment 起点となるフラグメント
     * @param listener アニメーション終了リスナ
     */
    public static void waitForSharedElementTransition(final Fragment fragment, @Nullable final AnimationEndListener listener) {
        final Object transitionTmp = fragment.getSharedElementEnterTransition();
        // Only a TransitionSet is waited on. For null or any other Transition type, the listener
        // is called at once with null.
        if (!(transitionTmp instanceof TransitionSet)) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        final TransitionSet transition = (TransitionSet) transitionTmp;
        // The listener is added to the transition object the fragment returns and is not removed
        // here, so repeated calls add more listeners to the same object.
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
    }

    /**
     * View를 표시・표시해제한다
     *
     * @param animIn 표시할 경우는 true
     * @param view   표시 / hidden대상 View
     */
    public static void slideVertically(final boolean animIn,
                                       final View view,
                                       final float animationStartY) {
        // A null view makes this a no-op.
        if (view == null) {
            return;
        }
        // A zero start offset, or a view sitting at y=0, skips the animation and only switches
        // between VISIBLE and INVISIBLE, never GONE.
        if (animationStartY == 0 || view.getY() == 0) {
            view.setVisibility(animIn ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        // Showing and hiding use animationStartY differently. With layout top 100 and
        // animationStartY 500, setY(500) gives translationY 400, which animates to 0 and ends at
        // y=100. Hiding animates translationY to 500, ending at y=600.
        if (animIn) {
            view.setY(animationStartY);
        }
        // view.animate() returns the view's single ViewPropertyAnimator, so setListener replaces
        // the listener from any earlier call. The 200 ms animation starts by itself on the next
        // frame, without start().
        view.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // VISIBLE is set only once the animation starts, after setY has already moved the
                // view, so it appears at the start position.
                if (animIn) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the view's layout space, unlike the GONE used by the other hide
                // helpers.
                if (!animIn) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setDuration(200).translationY(animIn ? 0 : animationStartY);
    }

    /**
     * 指定したViewを縮小して非表示にする
     *
     * @param view 対象View
     */
    public static void scaleOut(final View view, boolean needDelay) {
        if (view == null) {
            return;
        }
        // Shrinks from full size to zero around the view's center, with pivots at half of the
        // view's own width and height.
        final Animation animation = new ScaleAnimation(
                1.0f, 0.0f,
                1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        animation.setRepeatCount(0);
        // needDelay only changes the start offset of the animation.
        if (needDelay) {
            animation.setStartOffset(100);
        }
        // With the 100 ms offset, the view disappears about 300 ms after the call.
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // ScaleAnimation only transforms drawing, so the layout does not change until GONE
                // is set here at the end.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * 指定したViewを拡大して表示する
     *
     * @param view 対象View
     */
    public static void scaleIn(final View view, boolean needDelay) {
        if (view == null) {
            return;
        }
        // Grows from 20% to full size around the center.
        final Animation animation = new ScaleAnimation(
                0.2f, 1.0f,
                0.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        animation.setRepeatCount(0);
        // With needDelay, visibility is left as it is, so the caller must make the view visible.
        // Without it, the view is shown before the animation starts.
        if (needDelay) {
            animation.setStartOffset(100);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        // There is no end listener. The final scale of 1.0 is the view's normal size, so nothing
        // needs resetting.
        view.startAnimation(animation);
    }

    /**
     * FABメニューのアイコンの変化のアニメーション
     *
     * @param fabMenu FABメニュー
     */
    public static void animateMenuIcon(final FloatingActionMenu fabMenu) {
        final ImageView fabIconImageView = fabMenu.getMenuIconView();

        // The menu's own icon view is animated. Each phase animates X and Y together for 150 ms,
        // so one toggle takes about 300 ms.
        final ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(fabIconImageView, "scaleX", 1.0f, 0.2f);
        final ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(fabIconImageView, "scaleY", 1.0f, 0.2f);

        final ObjectAnimator scaleInX = ObjectAnimator.ofFloat(fabIconImageView, "scaleX", 0.2f, 1.0f);
        final ObjectAnimator scaleInY = ObjectAnimator.ofFloat(fabIconImageView, "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(150);
        scaleOutY.setDuration(150);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        scaleInX.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animator) {
                // The icon is swapped as the grow starts, while it is smallest, so the change is
                // hidden. The drawable chosen depends on fabMenu.isOpened().
                final boolean isOpened = fabMenu.isOpened();
                final int resource = isOpened
                        ? R.drawable.map_route_search : R.drawable.route_set_start_full;
                fabIconImageView.setImageResource(resource);
            }
        });

        final AnimatorSet set = new AnimatorSet();

        // The shrink pair plays first, and the grow pair starts after scaleOutX ends. The shrink
        // ends at 0.2, the value the grow starts from.
        set.play(scaleOutX).with(scaleOutY);
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        // The interpolator is set on the set, so it applies to every child, and both shrink and
        // grow pass their target before settling. Tension 2 matches the no-argument
        // OvershootInterpolator.
        set.setInterpolator(new OvershootInterpolator(2));

        // The set is handed to the menu instead of being started here.
        fabMenu.setIconToggleAnimatorSet(set);
    }

    /**
     * フェードインアニメーションをかける
     *
     * @param context
     * @param view     アニメーションをかけるView
     * @param listener アニメーション完了リスナ
     * @return 開始したアニメーション。Viewがnullの場合はnull
     */
    public static Animation fadeIn(final Context context, final View view, @Nullable final AnimationEndListener listener) {
        // fadeIn does not change visibility, so a GONE or INVISIBLE view must be made visible by
        // the caller before the fade can be seen.
        return animateView(context, view, R.anim.fade_in, false, listener);
    }

    /**
     * フェードアウトアニメーションをかける
     *
     * @param context
     * @param view     アニメーションをかけるView
     * @param listener アニメーション完了リスナ
     * @return 開始したアニメーション。Viewがnullの場合はnull
     */
    public static Animation fadeOut(final Context context, final View view, @Nullable final AnimationEndListener listener) {
        // fadeOut sets GONE after the fade, so the view gives up its layout space only at the end.
        return animateView(context, view, R.anim.fade_out, true, listener);
    }

    /**
     * スライドダウンアニメーションをかける
     *
     * @param context
     * @param view     アニメーションをかけるView
     * @param listener アニメーション完了リスナ
     */
    public static void slideDown(final Context context, final View view, @Nullable final AnimationEndListener listener) {
        // slideDown and slideOutTop hide the view with GONE when done. slideUp and slideInTop
        // leave visibility as it is.
        animateView(context, view, R.anim.slide_down, true, listener);
    }

    /**
     * スライドイントップアニメーションをかける
     *
     * @param context
     * @param view     アニメーションをかけるView
     */
    public static void slideInTop(final Context context, final View view) {
        animateView(context, view, R.anim.slide_in_top, false, null);
    }

    /**
     * スライドアウトトップアニメーションをかける
     *
     * @param context
     * @param view     アニメーションをかけるView
     * @param listener アニメーション完了リスナ
     */
    public static void slideOutTop(final Context context, final View view, @Nullable final AnimationEndListener listener) {
        animateView(context, view, R.anim.slide_out_top, true, listener);
    }

    /**
     * スライドアップアニメーションをかける
     *
     * @param context
     * @param view     アニメーションをかけるView
     * @param listener アニメーション完了リスナ
     */
    public static void slideUp(final Context context, final View view, @Nullable final AnimationEndListener listener) {
        animateView(context, view, R.anim.slide_up, false, listener);
    }

}
