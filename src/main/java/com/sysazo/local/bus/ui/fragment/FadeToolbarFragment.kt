/*
 * An abstract bottom-sheet fragment that fades a toolbar and a status-bar strip in as the sheet
 * slides toward the top, swaps them with a map toolbar, and shows or hides a floating action
 * button or floating action menu according to the sheet state. onCreateView builds and wires the
 * views from subclass hooks: onCreateFadeToolbar supplies the toolbar content, and
 * getFabResourceId and getFaMenuLayoutResId choose the button and menu. After that, onSlide and
 * onBottomSheetStateChanged drive visibility. The sheet state is stored in the arguments bundle in
 * onPause and read back in onViewCreated and onViewStateRestored. Subclasses receive clicks
 * through onClickFab and onClickFloatingActionMenu.
 */
package com.sysazo.local.bus.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import butterknife.ButterKnife
import com.github.clans.fab.FloatingActionMenu
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.IMapEvent
import com.sysazo.local.bus.ui.widget.behavior.AnchorPointBottomSheetBehavior
import com.sysazo.util.AnimationHelper
import com.sysazo.util.AppUtils

/**
 * 透明度のかわるツールバーがSheetとともに表示されるフラグメントクラス。
 */
abstract class FadeToolbarFragment : BottomSheetFragment(),
    IMapEvent.ICustomEvent, OnBackPressedHandler {

    /**
     * First found as R.id.toolbar, then replaced by the toolbar that setToolbar returns; it is
     * lateinit, so reading it before onCreateView throws.
     */
    protected lateinit var toolbar: Toolbar
    /**
     * Nullable; onSlide returns early when it is null, otherwise its alpha follows the sheet
     * offset.
     */
    private var toolbarLayout: View? = null
    /**
     * Shown over the map whenever the fade toolbar is not fully opaque (alpha not exactly 1 in
     * onSlide).
     */
    private lateinit var mapToolbar: Toolbar
    private lateinit var statusBarArea: View

    /**
     * Container that holds the inflated floating action menu; hideFab and showFab toggle its
     * visibility.
     */
    private lateinit var faMenu: ViewGroup
    private var fab: ImageView? = null
    /**
     * Set at the end of onCreateView to true when either hook returns something other than -1;
     * showFab and onResume do nothing when it is false.
     */
    protected var isShowFAB = false

    protected var floatingActionMenu: FloatingActionMenu? = null
    private var fabBackground: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no view from the superclass, none of the toolbar or FAB wiring happens.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        mBehavior.setTopMargin(getTopMargin())
        toolbar = ButterKnife.findById(view, R.id.toolbar)
        toolbarLayout = ButterKnife.findById(view, R.id.toolbar_layout)
        val helper = setToolbar(view)
        // Later visibility changes act on the helper's toolbar, not the one found by R.id.toolbar
        // above.
        toolbar = helper.toolbar
        // MapToolbarの設定
        mapToolbar = ButterKnife.findById(view, R.id.map_toolbar)
        mapToolbar.setNavigationIcon(R.drawable.toolbar_ic_arrow_back)
        mapToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps on the map toolbar while the fragment is not resumed are ignored.
                if (isResumed) {
                    activity?.onBackPressed()
                }
            }
        })

        // ステータスバー部分のView
        statusBarArea = ButterKnife.findById(view, R.id.status_bar_area)

        val toolbarContainer = ButterKnife.findById<FrameLayout>(view, R.id.fade_toolbar)
        // The subclass view is added into the fade_toolbar container; a null view leaves the
        // container empty.
        onCreateFadeToolbar(inflater, container, savedInstanceState)?.run {
            toolbarContainer.addView(this)
        }
        // FABボタンを設定
        if (getFabResourceId() != -1) {
            // The same resource id serves as the "has a FAB" flag (-1 means none) and as the
            // image.
            fab = ButterKnife.findById(view, R.id.fab)
            fab?.run {
                setImageResource(getFabResourceId())
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onClickFab()
                    }
                })
            }
        }
        // FAMボタンを追加
        faMenu = ButterKnife.findById(view, R.id.fam_area)
        // Clears any children already in the container, so a recreated view does not stack a
        // second menu.
        if (faMenu.childCount > 0) {
            faMenu.removeAllViews()
        }
        if (getFaMenuLayoutResId() != -1) {
            // Inflated against the container but not attached; the safe cast leaves
            // floatingActionMenu null when the layout root is not a FloatingActionMenu, and then
            // nothing is added to faMenu.
            val famView = inflater.inflate(getFaMenuLayoutResId(), container, false)
            floatingActionMenu = famView as? FloatingActionMenu
            fabBackground = ButterKnife.findById(view, R.id.fam_background)
            floatingActionMenu?.let { menu ->
                menu.setOnMenuButtonClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // When isOpened() is true, the menu id is reported and close(true) is
                        // called. Otherwise open(true) is called. The background is visible
                        // only in the second case.
                        if (menu.isOpened()) {
                            onClickFloatingActionMenu(R.id.fam)
                            menu.close(true)
                            fabBackground?.visibility = View.INVISIBLE
                        } else {
                            menu.open(true)
                            fabBackground?.visibility = View.VISIBLE
                        }
                    }
                })
                AnimationHelper.animateMenuIcon(menu)
                // Both menu items below share one listener type that forwards the clicked view's
                // id.
                faMenu.addView(menu)

                // 目的地にセット
                menu.findViewById<View>(R.id.bus_stop_detail_set_goal)
                    .setOnClickListener(fabClickListener())
                // クイックGO
                menu.findViewById<View>(R.id.bus_stop_detail_quick_go)
                    .setOnClickListener(fabClickListener())
            }
            fabBackground?.let {
                // Returns true for every event, so touches on the background never reach views
                // beneath it; only ACTION_DOWN toggles the menu.
                it.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            floatingActionMenu?.toggle(true)
                            if (floatingActionMenu?.isOpened() == true) {
                                fabBackground?.visibility = View.INVISIBLE
                            } else {
                                fabBackground?.visibility = View.VISIBLE
                            }
                        }
                        return true
                    }
                })
            }
        }
        // Computed after both hooks are read, so a subclass can supply a FAB, a menu, or both.
        isShowFAB = (getFabResourceId() != -1) || (getFaMenuLayoutResId() != -1)
        return view
    }

    private fun fabClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clicks are forwarded only while isOpened() returns true. With no menu, they are
                // ignored.
                floatingActionMenu?.let {
                    if (it.isOpened()) {
                        onClickFloatingActionMenu(v.id)
                    }
                }
            }
        }
    }

    /**
     * フェードするツールバーに載せるViewを生成する。
     */
    protected abstract fun onCreateFadeToolbar(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    protected open fun getFabResourceId(): Int {
        // -1 means no FAB; subclasses return a drawable id to get one.
        return -1
    }

    /**
     * -1 means no menu; otherwise a layout whose root must be a FloatingActionMenu to be used.
     */
    protected open fun getFaMenuLayoutResId(): Int {
        return -1
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_fade_toolbar
    }

    /**
     * Closes with animation and hides the dim background; onBackPressed uses this.
     */
    protected fun closeFloatingActionMenu() {
        floatingActionMenu?.close(true)
        fabBackground?.visibility = View.INVISIBLE
    }

    /**
     * FAボタンがクリックされたら呼ばれる。
     */
    protected open fun onClickFab() {
    }

    /**
     * FAMのメニューがクリックされたら呼ばれる。
     */
    protected open fun onClickFloatingActionMenu(menuId: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only expanded, anchor-point and collapsed states act here; dragging and settling leave the
     * views as they are.
     */
    override fun onBottomSheetStateChanged(newState: Int) {
        when (newState) {
            AnchorPointBottomSheetBehavior.STATE_EXPANDED -> {
                toolbar.visibility = View.VISIBLE
                hideFab(true)
                // Inner scrolling is allowed only while expanded, so in the lower states drags
                // move the sheet.
                mNestedScrollView.isNestedScrollingEnabled = true
            }
            AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT,
            AnchorPointBottomSheetBehavior.STATE_COLLAPSED -> {
                toolbar.visibility = View.GONE
                showFab(true)
                mNestedScrollView.isNestedScrollingEnabled = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the state from the saved bundle, then the arguments, then the anchor point.
        setBottomSheetState(getSavedBottomSheetState(savedInstanceState))
        // 状態4の場合はツールバーを表示し、MapToolbarを隠す
        if (mBehavior?.state == AnchorPointBottomSheetBehavior.STATE_EXPANDED) {
            // Sets the expanded-state toolbars directly here rather than leaving it to onSlide.
            toolbarLayout?.visibility = View.VISIBLE
            toolbar.visibility = View.VISIBLE
            mapToolbar.visibility = View.INVISIBLE
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Re-applies the same saved state and matches nested scrolling to it, as
        // onBottomSheetStateChanged does.
        val savedState = getSavedBottomSheetState(savedInstanceState)
        setBottomSheetState(savedState)
        when (savedState) {
            AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT,
            AnchorPointBottomSheetBehavior.STATE_COLLAPSED -> {
                mNestedScrollView.isNestedScrollingEnabled = false
            }
            AnchorPointBottomSheetBehavior.STATE_EXPANDED -> {
                mNestedScrollView.isNestedScrollingEnabled = true
            }
        }
    }

    override fun onSingleTap(location: NTGeoLocation): Boolean {
        // A tap on the map collapses the sheet and reports the event as handled.
        setBottomSheetState(AnchorPointBottomSheetBehavior.STATE_COLLAPSED)
        return true
    }

    override fun onLongPress(location: NTGeoLocation): Boolean {
        return false
    }

    override fun onSelectBusStopIcon(busStopData: BusStopData): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // FAB表示をDelayさせる
        if (arguments != null && isShowFAB && (mBehavior.state == AnchorPointBottomSheetBehavior.STATE_COLLAPSED || mBehavior.state == AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT)) {
            // Posted on the main looper 500 ms later; the state is re-checked when it runs, so a
            // sheet expanded during the delay keeps the FAB hidden, and showFab(false) shows it
            // without animation.
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    mBehavior?.let {
                        if (it.state != AnchorPointBottomSheetBehavior.STATE_EXPANDED) {
                            showFab(false)
                        }
                    }
                }
            }, 500)
        }
    }

    override fun onPause() {
        super.onPause()
        // Written into the arguments so getSavedBottomSheetState can read it back when no
        // saved-instance entry exists; without arguments nothing is stored.
        mBehavior?.let { bottomSheetBehavior ->
            arguments?.let { args ->
                args.putInt(
                    BUNDLE_BEHAVIOR_STATE,
                    bottomSheetBehavior.state
                )
            }
        }
    }

    /**
     * Returns early without a map activity. When the FAB is visible it is scaled out and the
     * method returns, so faMenu is left untouched; otherwise the menu is made invisible.
     */
    protected fun hideFab(animate: Boolean) {
        (mapActivity ?: return).run {
            // Fabは表示されていたら非表示にする
            fab?.let {
                if (it.visibility == View.VISIBLE) {
                    AnimationHelper.scaleOut(it, true)
                    return
                }
            }
            if (faMenu.visibility == View.VISIBLE) {
                faMenu.visibility = View.INVISIBLE
            }
        }
    }

    protected fun showFab(animate: Boolean) {
        (mapActivity ?: return).run {
            if (!isShowFAB) {
                return
            }
            // A hidden FAB is shown and the method returns, so faMenu is only changed when there
            // is no FAB or it is already visible.
            fab?.let { fab ->
                if (fab.visibility != View.VISIBLE) {
                    if (animate) {
                        AnimationHelper.scaleIn(fab, false)
                    } else {
                        fab.visibility = View.VISIBLE
                    }
                    return
                }
            }
            if (faMenu.visibility != View.VISIBLE) {
                faMenu.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 下部Sheet出現時に隠れてしまうスクロールのスペースを計算する。
     */
    protected fun getFooterSpacerHeight(): Int {
        // Example: a visible bottom of 1800 px, an anchor-point height of 600 px and a top margin
        // of 0 give 1200 px. Without an activity the result is 0.
        val activity = activity ?: return 0
        var visibleDisplayBottom = AppUtils.getVisibleDisplayBottom(activity)
        val bottomSheetHeight = resources.getDimensionPixelOffset(anchorPoint)
        // topのgapを差し引く
        return visibleDisplayBottom - bottomSheetHeight - getTopMargin()
    }

    /**
     * スクロールされた際のツールバーのフェード処理。
     */
    override fun onSlide(offset: Int) {
        // ツールバーレイアウトやActivityがない場合は何もしない
        toolbarLayout ?: return
        activity ?: return
        // Example with a status bar of 24 px and a top margin of 0: offset 0 gives alpha 1, offset
        // 12 gives 0.5, offset 24 gives 0, and above 24 the alpha is negative, so the toolbar
        // layout and status strip are hidden.
        val statusBarHeight = AppUtils.getStatusBarHeight(requireActivity()).toFloat()
        // レイアウトの移動範囲のうち、透過度の変化自体は(ステータスバーの高さ)分だけアニメーションさせたい。
        // -> (ツールバーレイアウトを0 -> 100%にアニメーションさせたい範囲 / ステータスバーの高さ)を計算する
        val alpha = -(offset - getTopMargin() - statusBarHeight) / statusBarHeight
        if (alpha >= 0) {
            toolbarLayout?.alpha = alpha
            toolbarLayout?.visibility = View.VISIBLE
            toolbar.visibility = View.VISIBLE
            statusBarArea.alpha = alpha
            statusBarArea.visibility = View.VISIBLE
        } else {
            toolbarLayout?.visibility = View.GONE
            statusBarArea.visibility = View.GONE
        }
        // Exact comparison: the map toolbar is hidden only when the offset equals the top margin,
        // where alpha is exactly 1.
        mapToolbar.visibility =
            if (alpha == 1f) View.INVISIBLE else View.VISIBLE
    }

    // Activityの上部のスペースの距離
    private fun getTopMargin(): Int {
        // Extra space above the default status bar height, for example 32 px actual minus 24 px
        // default gives 8; equal heights or no activity give 0.
        val activity = activity ?: return 0
        val statusBarHeight = AppUtils.getStatusBarHeight(activity)
        val defaultHeight = resources.getDimensionPixelSize(R.dimen.default_status_bar_height)
        return statusBarHeight - defaultHeight
    }

    private fun getSavedBottomSheetState(savedInstanceState: Bundle?): Int {
        // Lookup order: a saved-instance entry, then the arguments (anchor point if the key is
        // missing), then the anchor point.
        val iBehaviorState =
            if (savedInstanceState != null && savedInstanceState.containsKey(
                    BUNDLE_BEHAVIOR_STATE
                )
            ) {
                savedInstanceState.getInt(BUNDLE_BEHAVIOR_STATE)
            } else if (arguments != null) {
                requireNotNull(arguments).getInt(
                    BUNDLE_BEHAVIOR_STATE,
                    AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT
                )
            } else {
                AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT
            }
        // 状態1・2は3として扱う
        return if (iBehaviorState == AnchorPointBottomSheetBehavior.STATE_DRAGGING || iBehaviorState == AnchorPointBottomSheetBehavior.STATE_SETTLING) AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT else iBehaviorState
    }

    /**
     * Returns false when no menu is open, so the caller handles back itself.
     */
    override fun onBackPressed(): Boolean {
        // Back is consumed only to close the menu while isOpened() returns true.
        if (floatingActionMenu?.isOpened() == true) {
            closeFloatingActionMenu()
            return true
        }
        return false
    }

    companion object {
        /**
         * One key used for both the saved-instance bundle and the arguments bundle.
         */
        const val BUNDLE_BEHAVIOR_STATE = "bundle_behavior_state"
    }
}
