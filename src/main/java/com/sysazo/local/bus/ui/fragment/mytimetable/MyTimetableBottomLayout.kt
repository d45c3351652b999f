/*
 * Lays out the bottom part of the my-timetable page: an add button, an optional ad banner, a
 * recommendation-text flag and a snackbar anchored on the button. The init block inflates the
 * layout through data binding and hands this view to the binding as its layout. The owning
 * fragment drives it through the onFragment lifecycle methods, most of which are passed on to the
 * ad banner. The fragment also sets the add-button listener, which onFragmentDestroyView releases
 * again.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import com.google.android.material.snackbar.Snackbar
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.MyTimetableBaseBinding
import com.sysazo.local.bus.ui.activity.IMapActivity
import com.sysazo.local.bus.ui.widget.CustomFloatingActionButton
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout
import com.sysazo.util.AnimationHelper

/**
 * マイ時刻表画面の下部レイアウトクラス
 */
class MyTimetableBottomLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set to the inverse of hasItem in onChangeItemCount, so it is true when no timetable is
     * saved.
     */
    val isShowRecommendText = ObservableBoolean(false)

    /** スナックバー表示 */
    private var snackbar: Snackbar? = null

    private var listener: OnClickAddButtonListener? = null

    private lateinit var addButton: CustomFloatingActionButton


    /**
     * Null when ads are not shown, which turns every banner call in this class into a no-op.
     */
    private var adBanner: AdBannerLayout? = null

    init {
        // The inflated binding is cast to MyTimetableBaseBinding so this view can be passed to the
        // layout as its variable.
        DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context),
            R.layout.fragment_my_timetable_bottom_layout,
            this,
            true
        ).also {
            (it as MyTimetableBaseBinding).setLayout(this)
            // Set only here, and every reveal, scale and snackbar call depends on it.
            addButton = findViewById(R.id.add_button_member)
            if (AdBannerLayout.isShowAd(context)) {
                adBanner = findViewById(R.id.ad_banner_layout)
            }
        }
    }

    fun animateReveal(viewRoot: ViewGroup, callback: AnimationHelper.AnimationEndListener) {
        AnimationHelper.revealView(context, addButton, viewRoot, callback)
    }

    fun dismissSnack() = snackbar?.dismiss()

    /**
     * Returns false when no snackbar has been shown yet.
     */
    fun isShownOrQueued() = snackbar?.isShownOrQueued() ?: false

    /**
     * マイ時刻表の件数を更新する.
     *
     * @param hasItem マイ時刻表のアイテム有無
     */
    fun onChangeItemCount(hasItem: Boolean) {
        isShowRecommendText.set(!hasItem)
    }

    fun onClickAddButton() {
        listener?.registerTimetable()
    }

    fun onDataLoaded(myTimetable: List<MyTimetableData>?) {
        adBanner?.setMyTimetableAd(myTimetable)
    }

    fun onFragmentCreateView(activity: IMapActivity?) = adBanner?.onFragmentCreateView(activity)

    fun onFragmentDestroyView() {
        adBanner?.onFragmentDestroyView()
        // Dropping the listener means add-button taps after the view is destroyed reach no
        // listener.
        listener = null
    }

    fun onFragmentPause() {
        adBanner?.onFragmentPause()
        snackbar?.dismiss()
    }

    fun onFragmentResume() {
        AnimationHelper.scaleIn(addButton, true)
        adBanner?.onFragmentResume()
    }

    fun onUpdateMemberInfo(hasTicket: Boolean) {
        if (hasTicket) {
            // Having a ticket clears the banner; without one, nothing is restored here.
            adBanner?.clear()
        }
    }

    fun setButtonClickListener(listener: OnClickAddButtonListener) {
        this.listener = listener
    }

    /**
     * スナックバーを表示する.
     *
     * @param actionL アクションリスナー
     */
    fun showSnack(
        resId: Int,
        duration: Int,
        actionResId: Int,
        actionL: View.OnClickListener,
        snackCallback: Snackbar.Callback?
    ) {
        // A null callback is replaced by a default Snackbar.Callback, so addCallback always
        // receives a non-null callback.
        val callback = snackCallback ?: Snackbar.Callback()
        Snackbar.make(addButton, resId, duration).also {
            it.setAction(actionResId, actionL)
            it.addCallback(callback)
            // Each new snackbar replaces the stored one, so dismissSnack, isShownOrQueued and
            // onFragmentPause act only on the latest one.
            snackbar = it
            it.show()
        }
    }

    interface OnClickAddButtonListener {
        fun registerTimetable()
    }
}
