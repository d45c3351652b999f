/*
 * Hosts a page in a draggable bottom sheet over the map, built from a shared layout into which
 * subclasses put a header, a body and an optional body cover. The sheet's behaviour is configured
 * from overridable peek height, anchor point, hideable and expandable hooks. Its state callbacks
 * shift the map's centre offset so the map's focus sits above the sheet. Layout refreshes
 * requested while the sheet moves are held in a flag and run once it settles. A header tap toggles
 * between the anchor and expanded states unless the sheet is locked. Hiding the sheet goes back a
 * page unless a subclass declines.
 */
package com.sysazo.local.bus.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.behavior.AnchorPointBottomSheetBehavior;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.util.AppUtils;
import com.sysazo.util.MapRegionUtils;

public abstract class BottomSheetFragment extends BaseFragment {

    /**
     * レイアウトの更新をリクエストされているかどうか
     */
    private boolean isNeedUpdate;
    /**
     * Set in onCreateView; methods that use it without a null check must run after the view
     * exists.
     */
    AnchorPointBottomSheetBehavior mBehavior;
    protected TopMessageView mErrorMessageView;
    protected NestedScrollView mNestedScrollView;
    /**
     * Root view kept across view recreation; onCreateView returns it instead of inflating again.
     */
    private View mView;
    public MapHelper mMapFragmentHelper;
    /**
     * Mirrors the lock given to the behavior and also blocks the header tap toggle.
     */
    private boolean mIsLock = false;

    /**
     * The peek and anchor hooks return dimension resource ids, not pixels; callers convert them
     * with getResources.
     */
    protected int getPeekHeight() {
        return R.dimen.bottom_sheet_height;
    }

    protected int getAnchorPoint() {
        return R.dimen.bottom_sheet_anchor;
    }

    protected boolean isHideable() {
        return true;
    }

    protected boolean isExpandable() {
        return true;
    }

    /**
     * ステータスバーが透過処理をするか
     * 各ページで初期値と変える必要ある際はOverride
     *
     * @return ステータスバーを透過させるかどうか
     */
    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    protected boolean isHeaderElevationEnabled() {
        return true;
    }

    private void postExecute() {
        // Both the main-thread check and runOnUiThread need the activity, so nothing runs while
        // detached.
        if (getActivity() == null) {
            return;
        }

        // On the main thread the update runs at once. Posted from another thread, it is deferred if
        // the sheet is moving when it runs.
        if (Thread.currentThread().equals(getActivity().getMainLooper().getThread())) {
            executeUpdate();
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Movement is checked again when the posted task runs, because the sheet may
                    // have started moving since it was posted; the flag is then flushed by
                    // onStateChanged.
                    if (!mBehavior.isMoving()) {
                        executeUpdate();
                    } else {
                        isNeedUpdate = true;
                    }
                }
            });
        }
    }

    /**
     * レイアウトの更新
     */
    protected void executeUpdate() {
        // Without a view nothing happens and a pending flag stays set.
        if (mView != null) {
            // 更新完了フラグをリセット
            isNeedUpdate = false;
            mView.requestLayout();
        }
    }

    /**
     * 中心点のOffsetの更新
     *
     * @param state 動かされたStateのステータス
     */
    protected void initMapCenterOffset(int state) {
        // Offsets are passed as negative heights converted by MapRegionUtils.getHeightPercent.
        // While the sheet moves, or when it is expanded or hidden, the offset is reset to zero.
        // This method passes false as the last argument, whereas the state callback passes true.
        switch (state) {
            case AnchorPointBottomSheetBehavior.STATE_DRAGGING:
            case AnchorPointBottomSheetBehavior.STATE_SETTLING:
            case AnchorPointBottomSheetBehavior.STATE_EXPANDED:
            case AnchorPointBottomSheetBehavior.STATE_HIDDEN:
                mMapFragmentHelper.setMapOffset(0, 0, false);
                break;

            case AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT: {
                // When the anchor direction is up, the anchor dimension is used directly as the
                // top. Otherwise it is measured from the bottom, so a 1920 px display with a 600
                // px anchor gives top 1320.
                int top = mBehavior.isAnchorDirectionUp()
                        ? getResources().getDimensionPixelOffset(getAnchorPoint())
                        : AppUtils.getDisplayHeight(getActivity()) - getResources().getDimensionPixelSize(getAnchorPoint());
                mMapFragmentHelper.setMapOffset(0, -MapRegionUtils.getHeightPercent(getActivity(), top, true), false);
                break;
            }

            case AnchorPointBottomSheetBehavior.STATE_COLLAPSED: {
                // Set Offset on the top of BottomSheet
                int peekHeight = getResources().getDimensionPixelSize(getPeekHeight());
                mMapFragmentHelper.setMapOffset(0, -MapRegionUtils.getHeightPercent(getActivity(), peekHeight, true), false);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 各ページのレイアウトを取得
     *
     * @return layoutResourceId
     */
    protected int getLayoutResourceId() {
        return R.layout.fragment_bottom_sheet;
    }

    protected abstract View onCreateHeaderView(LayoutInflater inflater, ViewGroup headerContainer, Bundle savedInstanceState);

    protected abstract View onCreateBodyView(LayoutInflater inflater, ViewGroup bodyContainer, Bundle savedInstanceState);

    protected View onCreateBodyCoverView(LayoutInflater inflater, ViewGroup bodyCoverContainer, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 既に存在する場合はnewしない
        if (mView != null) {
            // Because the existing view is reused, the header, body and cover hooks run only on
            // the first call.
            return mView;
        }

        mView = inflater.inflate(getLayoutResourceId(), container, false);

        // 参照用
        mMapFragmentHelper = MapHelper.from(getActivity());

        mNestedScrollView = mView.findViewById(R.id.nested_scrollview);
        // Fill viewport stretches short body content to the scroll view's full height.
        mNestedScrollView.setFillViewport(true);

        // Hook values are converted to pixels once here; later changes to the hooks do not reach
        // the behavior.
        mBehavior = AnchorPointBottomSheetBehavior.from(mView.findViewById(R.id.container));
        mBehavior.setPeekHeight(getResources().getDimensionPixelSize(getPeekHeight()));
        mBehavior.setAnchorPoint(getResources().getDimensionPixelSize(getAnchorPoint()));
        mBehavior.setHideable(isHideable());
        mBehavior.setExpandEnabled(isExpandable());

        mBehavior.setBottomSheetCallback(new AnchorPointBottomSheetBehavior.AnchorPintBottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Reports the sheet's top edge in pixels, truncated from its float Y.
                BottomSheetFragment.this.onSlide((int) bottomSheet.getY());
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Resize対象のViewにレイアウトの更新を要求されている場合
                if (isNeedUpdate && !mBehavior.isMoving()) {
                    postExecute();
                }

                // The subclass hook runs before the map offset for the new state is applied.
                onBottomSheetStateChanged(newState);

                switch (newState) {
                    case AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT:
                        // Reads the anchor and peek heights back from the behavior rather than
                        // from resources, so a value changed through setPeekHeight is reflected
                        // here.
                        mMapFragmentHelper.setMapOffset(0,
                                -MapRegionUtils.getHeightPercent(getActivity(), mBehavior.getAnchorHeight(), true), true);
                        break;

                    case AnchorPointBottomSheetBehavior.STATE_COLLAPSED:
                        // Set Offset on the top of BottomSheet
                        mMapFragmentHelper.setMapOffset(0,
                                -MapRegionUtils.getHeightPercent(getActivity(), mBehavior.getPeekHeight(), true), true);
                        break;

                    case AnchorPointBottomSheetBehavior.STATE_HIDDEN:
                        // Returning false from onBottomSheetHidden keeps the current page when the
                        // sheet hides.
                        if (onBottomSheetHidden()) {
                            IMapActivity act = getMapActivity();
                            if (act != null) {
                                act.backPage();
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // Top Error Message
        mErrorMessageView = mView.findViewById(R.id.error_message_view);
        mErrorMessageView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrySearch();
            }
        });

        // Header Layout
        ViewGroup headerContainer = mView.findViewById(R.id.header);
        headerContainer.addView(onCreateHeaderView(inflater, headerContainer, savedInstanceState));

        // Handle click action for header
        headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked taps are ignored. Otherwise the anchor state goes to expanded and any
                // other state goes to anchor.
                if (mIsLock) {
                    return;
                }

                if (mBehavior.getState() == AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT) {
                    mBehavior.setState(AnchorPointBottomSheetBehavior.STATE_EXPANDED);
                } else {
                    mBehavior.setState(AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT);
                }
            }
        });
        if (!isHeaderElevationEnabled()) {
            ViewCompat.setElevation(headerContainer, 0f);
        }

        // Body Content
        ViewGroup bodyContainer = mView.findViewById(R.id.body);
        View bodyView = onCreateBodyView(inflater, bodyContainer, savedInstanceState);
        // A null body or cover view is skipped; only non-null views are added to their containers.
        if (bodyView != null) {
            bodyContainer.addView(bodyView);
        }

        // Body Cover Content
        ViewGroup bodyCoverContainer = mView.findViewById(R.id.body_cover);
        View bodyCoverView = onCreateBodyCoverView(inflater, bodyCoverContainer, savedInstanceState);
        if (bodyCoverView != null) {
            bodyCoverContainer.addView(bodyCoverView);
        }

        return mView;
    }

    /**
     * onSlide and onBottomSheetStateChanged are empty hooks for subclasses.
     */
    protected void onSlide(int top) {
    }

    protected void onBottomSheetStateChanged(int state) {
    }

    protected boolean onBottomSheetHidden() {
        return true;
    }

    /**
     * Errorが起きたときに、Retryする処理
     * Overrideして処理を追加する
     */
    protected void retrySearch() {
    }

    /**
     * レイアウトの更新をリクエストする
     */
    protected void requestUpdate() {
        // Before the view exists the request is dropped rather than queued.
        if (mView == null) {
            return;
        }

        if (!mBehavior.isMoving()) {
            postExecute();
        } else {
            isNeedUpdate = true;
        }
    }

    /**
     * BottomSheetをLockするREQUEST
     *
     * @param isLock boolean
     */
    protected void setBottomSheetLock(boolean isLock) {
        // The field and the behavior are set together so the header tap and the drag respect the
        // same lock.
        mIsLock = isLock;
        mBehavior.setLock(isLock);
    }

    /**
     * Stateを直指定できるAPI
     * 注 : Stateは勝手に変わるのでお気をつけください
     *
     * @param state 指定するState
     */
    protected void setBottomSheetState(int state) {
        // Delegates with settle set to true.
        setBottomSheetState(state, true);
    }

    protected void setPeekHeight(int pixel) {
        mBehavior.setPeekHeight(pixel);
    }

    protected void setBottomSheetState(int state, boolean settle) {
        // The null check makes this callable before onCreateView, in which case nothing happens.
        if (mBehavior != null) {
            mBehavior.setState(state, settle);
        }
    }
}
