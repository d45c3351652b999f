// Stand-in for Android Simple Tooltip (io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip): a balloon with an arrow shown next to a view, written from the project's callers.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The balloon is the content layout with the text put into its text view, and an arrow on the
 * side that faces the anchor. It shows beside the anchor on the side its gravity names. A modal
 * tooltip lays a dimmed mask over the window first, which takes the touches outside the balloon.
 */
public class SimpleTooltip {

    /** Arrow directions: the side of the balloon the arrow is on, pointing that way. */
    private static final int ARROW_LEFT = 0;
    private static final int ARROW_TOP = 1;
    private static final int ARROW_RIGHT = 2;
    private static final int ARROW_BOTTOM = 3;
    private static final int MASK_COLOR = 0x66000000;

    private final Builder builder;
    private final View content;
    private final View balloon;
    private PopupWindow balloonWindow;
    private PopupWindow maskWindow;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        this.content = LayoutInflater.from(builder.context).inflate(builder.layoutId, null, false);
        TextView text = content.findViewById(builder.textId);
        if (text != null && builder.textRes != 0) {
            text.setText(builder.textRes);
        }
        this.balloon = withArrow(content);
    }

    private int arrowDirection() {
        if (builder.arrowDirection >= ARROW_LEFT && builder.arrowDirection <= ARROW_BOTTOM) {
            return builder.arrowDirection;
        }
        switch (Gravity.getAbsoluteGravity(builder.gravity, View.LAYOUT_DIRECTION_LTR) & (Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK)) {
            case Gravity.TOP:
                return ARROW_BOTTOM;
            case Gravity.LEFT:
                return ARROW_RIGHT;
            case Gravity.RIGHT:
                return ARROW_LEFT;
            default:
                return ARROW_TOP;
        }
    }

    private View withArrow(View body) {
        int direction = arrowDirection();
        int size = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        ImageView arrow = new ImageView(builder.context);
        arrow.setImageDrawable(new ArrowDrawable(builder.arrowColor, direction));
        boolean vertical = direction == ARROW_TOP || direction == ARROW_BOTTOM;
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(size, size);
        if (direction == ARROW_TOP || direction == ARROW_LEFT) {
            layout.addView(arrow, arrowParams);
            layout.addView(body);
        } else {
            layout.addView(body);
            layout.addView(arrow, arrowParams);
        }
        return layout;
    }

    public View findViewById(int id) {
        return content.findViewById(id);
    }

    public boolean isShowing() {
        return balloonWindow != null && balloonWindow.isShowing();
    }

    /** Shows the balloon beside the anchor; if the anchor is not in a window yet, once it is. */
    public void show() {
        final View anchor = builder.anchorView;
        if (anchor.getWindowToken() == null) {
            anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    show();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            return;
        }
        // A dismissed tooltip can be shown again in this stub, with new windows, unlike the
        // library, which throws once a tooltip has been dismissed.
        if (isShowing()) {
            return;
        }
        View root = anchor.getRootView();
        if (builder.modal) {
            View mask = new View(builder.context);
            mask.setBackgroundColor(MASK_COLOR);
            mask.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (builder.dismissOnOutsideTouch && event.getAction() == MotionEvent.ACTION_UP) {
                        dismiss();
                    }
                    return true;
                }
            });
            maskWindow = new PopupWindow(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            maskWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        }
        balloon.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = balloon.getMeasuredWidth();
        int height = balloon.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x;
        int y;
        // The balloon's edge meets the anchor's edge in each case here; the library leaves a
        // margin between them, by default taken from its dimension resources.
        switch (arrowDirection()) {
            case ARROW_BOTTOM:
                x = location[0] + anchor.getWidth() / 2 - width / 2;
                y = location[1] - height;
                break;
            case ARROW_RIGHT:
                x = location[0] - width;
                y = location[1] + anchor.getHeight() / 2 - height / 2;
                break;
            case ARROW_LEFT:
                x = location[0] + anchor.getWidth();
                y = location[1] + anchor.getHeight() / 2 - height / 2;
                break;
            default:
                x = location[0] + anchor.getWidth() / 2 - width / 2;
                y = location[1] + anchor.getHeight();
                break;
        }
        // Touches on the balloon itself never dismiss it in this stub, unlike the library, which
        // by default dismisses the tooltip on a touch inside it.
        balloonWindow = new PopupWindow(balloon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        balloonWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        balloonWindow.setOutsideTouchable(builder.dismissOnOutsideTouch);
        balloonWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissMask();
            }
        });
        balloonWindow.showAtLocation(root, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void dismiss() {
        if (balloonWindow != null && balloonWindow.isShowing()) {
            balloonWindow.dismiss();
        }
        dismissMask();
    }

    private void dismissMask() {
        if (maskWindow != null && maskWindow.isShowing()) {
            maskWindow.dismiss();
        }
        maskWindow = null;
    }

    /** A filled triangle on its side of the balloon, pointing away from it. */
    private static final class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int direction;

        ArrowDrawable(int color, int direction) {
            paint.setColor(color);
            this.direction = direction;
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            Path path = new Path();
            switch (direction) {
                case ARROW_LEFT:
                    path.moveTo(w, 0);
                    path.lineTo(0, h / 2);
                    path.lineTo(w, h);
                    break;
                case ARROW_RIGHT:
                    path.moveTo(0, 0);
                    path.lineTo(w, h / 2);
                    path.lineTo(0, h);
                    break;
                case ARROW_BOTTOM:
                    path.moveTo(0, 0);
                    path.lineTo(w / 2, h);
                    path.lineTo(w, 0);
                    break;
                default:
                    path.moveTo(0, h);
                    path.lineTo(w / 2, 0);
                    path.lineTo(w, h);
                    break;
            }
            path.close();
            path.offset(getBounds().left, getBounds().top);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int layoutId;
        private int textId;
        private int textRes;
        private int gravity = Gravity.BOTTOM;
        private int arrowDirection = -1;
        private int arrowColor = Color.BLACK;
        private boolean dismissOnOutsideTouch = true;
        private boolean modal;
        private boolean focusable;

        public Builder(Context context) {
            this.context = context;
        }

        /** The balloon's layout and the id of the text view in it that shows the text. */
        public Builder contentView(int layoutId, int textId) {
            this.layoutId = layoutId;
            this.textId = textId;
            return this;
        }

        public Builder text(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /** The side of the anchor the balloon shows on (Gravity.TOP, BOTTOM, START or END). */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** The side of the balloon the arrow is on: 0 left, 1 top, 2 right, 3 bottom; by default the side facing the anchor. */
        public Builder arrowDirection(int arrowDirection) {
            this.arrowDirection = arrowDirection;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        /** Whether a touch outside the balloon dismisses it. */
        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        /** Whether a dimmed mask covers the window behind the balloon and takes its touches. */
        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        /** Whether the balloon's window takes focus (and with it the key events). */
        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public SimpleTooltip build() {
            if (anchorView == null) {
                throw new IllegalArgumentException("Anchor view not specified.");
            }
            // This stub throws when no content layout is given, unlike the library, which then
            // builds a default text view for the balloon.
            if (layoutId == 0) {
                throw new IllegalArgumentException("Content view not specified.");
            }
            return new SimpleTooltip(this);
        }
    }
}
