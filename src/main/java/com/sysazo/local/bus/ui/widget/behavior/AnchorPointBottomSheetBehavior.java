/*
 * Keeps the sheet's top edge at a pixel position derived from parent height, peek height, anchor
 * height and top margin, and moves it only by offsetting the laid-out view. Layout records the
 * sheet and the parent height, then places the sheet for the current state; setters called before
 * that only store values. Touch drags and nested scrolls both move the sheet through dragBy and
 * end in settle, which snaps to the nearest allowed resting state. Every move goes through moveTo,
 * which reports the slide offset, and dispatchState reports a state only when it differs from the
 * last one.
 */
package com.sysazo.local.bus.ui.widget.behavior;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Bottom sheet behavior with an anchor point between the collapsed (peek) and expanded positions.
 * States: 1 dragging, 2 settling, 3 anchored, 4 expanded, 5 collapsed, 6 hidden. The sheet is
 * dragged by touch or by the nested scrolling of its content and settles at the nearest allowed
 * position.
 */
public class AnchorPointBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_ANCHOR_POINT = 3;
    public static final int STATE_EXPANDED = 4;
    public static final int STATE_COLLAPSED = 5;
    public static final int STATE_HIDDEN = 6;

    /**
     * Told when the sheet moves and when its state changes.
     */
    public abstract static class AnchorPintBottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    /**
     * Starts at the anchor point; a state set before the first layout is stored here and applied
     * by onLayoutChild.
     */
    private int mState = STATE_ANCHOR_POINT;
    private int mPeekHeight;
    private int mAnchorPoint;
    private int mTopMargin;
    private boolean mHideable = true;
    private boolean mExpandEnabled = true;
    private boolean mLock;
    private int mParentHeight;
    private V mSheet;
    private AnchorPintBottomSheetCallback mCallback;

    /**
     * True from a touch drag's start past the slop until ACTION_UP or ACTION_CANCEL.
     */
    private boolean mDragging;
    private float mLastY;
    private float mDownY;

    public AnchorPointBottomSheetBehavior() {
    }

    public AnchorPointBottomSheetBehavior(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> AnchorPointBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            // Throws when the view is not in a CoordinatorLayout or uses another behavior, rather
            // than returning null.
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof AnchorPointBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with AnchorPointBottomSheetBehavior");
        }
        return (AnchorPointBottomSheetBehavior<V>) behavior;
    }

    public void setBottomSheetCallback(AnchorPintBottomSheetCallback callback) {
        mCallback = callback;
    }

    public void setPeekHeight(int peekHeight) {
        // Negative heights are clamped to 0, which puts the collapsed top at the parent's bottom.
        mPeekHeight = Math.max(0, peekHeight);
        relayout();
    }

    public int getPeekHeight() {
        return mPeekHeight;
    }

    public void setAnchorPoint(int anchorPoint) {
        mAnchorPoint = anchorPoint;
        relayout();
    }

    /**
     * Height of the visible sheet when it stands at the anchor point.
     */
    public int getAnchorHeight() {
        return mAnchorPoint;
    }

    /**
     * The anchor point is measured from the bottom of the parent.
     */
    public boolean isAnchorDirectionUp() {
        return false;
    }

    public void setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        relayout();
    }

    public void setHideable(boolean hideable) {
        mHideable = hideable;
    }

    public void setExpandEnabled(boolean expandEnabled) {
        mExpandEnabled = expandEnabled;
    }

    public void setLock(boolean lock) {
        mLock = lock;
    }

    public int getState() {
        return mState;
    }

    public boolean isMoving() {
        return mState == STATE_DRAGGING || mState == STATE_SETTLING;
    }

    public void setState(int state) {
        setState(state, true);
    }

    /**
     * Moves the sheet to a resting state. A state that is not allowed (hidden when not hideable,
     * expanded when expanding is off) is ignored.
     */
    public void setState(int state, boolean settle) {
        if (state == STATE_DRAGGING || state == STATE_SETTLING) {
            return;
        }
        if ((state == STATE_HIDDEN && !mHideable) || (state == STATE_EXPANDED && !mExpandEnabled)) {
            return;
        }
        if (mSheet == null || mParentHeight == 0) {
            // Applied when the sheet is first laid out.
            mState = state;
            return;
        }
        // Programmatic moves jump straight to the target top and skip STATE_SETTLING.
        moveTo(topForState(state));
        dispatchState(state);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // CoordinatorLayout places the sheet normally first, and the sheet is then offset from
        // there to the state's top.
        parent.onLayoutChild(child, layoutDirection);
        mSheet = child;
        mParentHeight = parent.getHeight();
        // During a drag or settle the current top is kept, so a relayout does not jump the sheet
        // back to its stored state.
        int top = isMoving() ? child.getTop() : topForState(mState);
        ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        if (mLock || !child.isShown()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownY = mLastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only if the gesture began inside the sheet, moved more than the
                // touch slop, and no view in the sheet can scroll with that gesture; otherwise the
                // content keeps the events.
                if (!mDragging && parent.isPointInChildBounds(child, (int) ev.getX(), (int) mDownY)
                        && Math.abs(ev.getY() - mDownY) > ViewConfiguration.get(parent.getContext()).getScaledTouchSlop()
                        && !canScrollContent(child, ev.getY() < mDownY)) {
                    mDragging = true;
                    mLastY = ev.getY();
                    dispatchState(STATE_DRAGGING);
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        if (mLock) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // A finger moving up gives a positive dy, which raises the sheet by the same
                    // number of pixels.
                    dragBy((int) (mLastY - ev.getY()));
                    mLastY = ev.getY();
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    settle();
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
            @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return !mLock && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
            @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Non-touch scroll types, such as flings after the finger lifts, are left to the content.
        if (type != ViewCompat.TYPE_TOUCH || dy == 0) {
            return;
        }
        // Up: the sheet rises before its content scrolls. Down: the content scrolls back to its
        // top first, then the sheet follows.
        if ((dy > 0 && child.getTop() > minTop()) || (dy < 0 && !target.canScrollVertically(-1))) {
            if (mState != STATE_DRAGGING) {
                dispatchState(STATE_DRAGGING);
            }
            // Reports only the pixels the sheet moved: with the sheet at 60, minTop 50 and dy 30,
            // it rises 10 and the content scrolls the remaining 20.
            consumed[1] = dragBy(dy);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
            @NonNull View target, int type) {
        if (mState == STATE_DRAGGING) {
            settle();
        }
    }

    private boolean canScrollContent(View view, boolean up) {
        // A view counts when it can scroll that way and its getTop() is at or above minTop();
        // otherwise its children are searched depth first, and the first match ends the search.
        if (view.canScrollVertically(up ? 1 : -1) && view.getTop() <= minTop()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollContent(group.getChildAt(i), up)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the sheet up by dy pixels (down when negative) within its range; returns the pixels
     * moved.
     */
    private int dragBy(int dy) {
        int top = mSheet.getTop();
        // A hideable sheet may be dragged down to the parent's bottom, fully off screen; otherwise
        // it stops at the collapsed top.
        int maxTop = mHideable ? mParentHeight : topForState(STATE_COLLAPSED);
        // Example: top 500 and dy 30 give newTop 470 and a return of 30; the clamp keeps the sheet
        // between minTop() and maxTop.
        int newTop = Math.max(minTop(), Math.min(maxTop, top - dy));
        moveTo(newTop);
        return top - newTop;
    }

    private int minTop() {
        // With expanding off, the anchor top is the highest the sheet can reach.
        return mExpandEnabled ? topForState(STATE_EXPANDED) : topForState(STATE_ANCHOR_POINT);
    }

    /**
     * Settles at the resting position nearest to where the drag stopped.
     */
    private void settle() {
        int top = mSheet.getTop();
        // States are checked in this order with a strict less-than, so a tie goes to the higher
        // state. With parent 1000, peek 200, anchor 500 and margin 50, the tops are 50, 500, 800
        // and 1000; a drag released at 600 is 100 from the anchor and 200 from collapsed, so it
        // settles anchored.
        int[] states = {STATE_EXPANDED, STATE_ANCHOR_POINT, STATE_COLLAPSED, STATE_HIDDEN};
        int best = STATE_ANCHOR_POINT;
        int bestDistance = Integer.MAX_VALUE;
        for (int state : states) {
            if ((state == STATE_HIDDEN && !mHideable) || (state == STATE_EXPANDED && !mExpandEnabled)) {
                continue;
            }
            int distance = Math.abs(topForState(state) - top);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = state;
            }
        }
        // SETTLING is reported before the jump, so listeners see it and then the resting state
        // even though the move is immediate.
        dispatchState(STATE_SETTLING);
        moveTo(topForState(best));
        dispatchState(best);
    }

    private int topForState(int state) {
        switch (state) {
            case STATE_EXPANDED:
                return mTopMargin;
            case STATE_COLLAPSED:
                // Clamped to the top margin, like the anchor top below, so a peek or anchor taller
                // than the space left still stops below the margin.
                return Math.max(mTopMargin, mParentHeight - mPeekHeight);
            case STATE_HIDDEN:
                return mParentHeight;
            case STATE_ANCHOR_POINT:
            default:
                return Math.max(mTopMargin, mParentHeight - mAnchorPoint);
        }
    }

    private void moveTo(int top) {
        if (mSheet == null) {
            return;
        }
        int offset = top - mSheet.getTop();
        if (offset != 0) {
            ViewCompat.offsetTopAndBottom(mSheet, offset);
        }
        if (mCallback != null) {
            // The offset is 0 at the collapsed top and 1 at the expanded top, and negative while
            // hiding: with the example above the range is 750, and a top of 1000 gives -200/750,
            // about -0.27. The floor of 1 avoids dividing by zero.
            float range = Math.max(1, mParentHeight - mPeekHeight - mTopMargin);
            mCallback.onSlide(mSheet, (mParentHeight - mPeekHeight - top) / range);
        }
    }

    private void dispatchState(int state) {
        // Repeated states are dropped, so listeners hear of each change once.
        if (mState == state) {
            return;
        }
        mState = state;
        if (mCallback != null && mSheet != null) {
            mCallback.onStateChanged(mSheet, state);
        }
    }

    private void relayout() {
        // Skipped mid-gesture so a changed size does not jerk a moving sheet; before the first
        // layout, onLayoutChild uses the new value.
        if (mSheet != null && mParentHeight != 0 && !isMoving()) {
            moveTo(topForState(mState));
        }
    }
}
