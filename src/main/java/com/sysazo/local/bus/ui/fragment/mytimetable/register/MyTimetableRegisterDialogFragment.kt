/*
 * Runs a two-page dialog that registers a bus stop and chosen routes into a local timetable store.
 * Page 0 (BusStopSelectFragment) picks a stop from the list passed to newInstance, and page 1
 * (LinkSelectFragment) picks routes. Both pages report back through onActivityResult with
 * REQUEST_CODE and a result code. From that code the dialog moves to page 1, saves through
 * RMMyTimetableHandler, or passes a code to the fragment that opened it and dismisses. spotData
 * carries the chosen stop from the first step to the save.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable.register

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.database.realm.timetable.RMMyTimetableHandler
import com.sysazo.local.bus.binding.FragmentMyTimetableRegisterDialogBinding
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.entity.spot.SpotData

class MyTimetableRegisterDialogFragment : DialogFragment() {

    /**
     * Captured from targetFragment in onCreateDialog; outcomes are sent to it with this dialog's
     * own targetRequestCode.
     */
    private var baseFragment: Fragment? = null

    private lateinit var viewPager2: ViewPager2

    /**
     * Read on first use, when page 0 is created; the value comes from the bundle built by
     * newInstance.
     */
    private val aroundBusStopList: List<SpotData> by lazy {
        @Suppress("UNCHECKED_CAST")
        arguments?.getSerializable(BUNDLE_KEY_AROUND_BUS_STOP) as List<SpotData>
    }

    var spotData: SpotData? = null

    private var rmHandler: RMMyTimetableHandler? = null

    /**
     * The pages' fragments get this dialog as their target, so their results arrive in
     * onActivityResult below.
     */
    private fun createView(): View {
        val layoutBinding = FragmentMyTimetableRegisterDialogBinding.inflate(
            LayoutInflater.from(requireContext()),
            view as? ViewGroup,
            false
        )
        viewPager2 = layoutBinding.pager

        val adapter = MyTimetableRegisterPagerAdapter(this, REQUEST_CODE)
        viewPager2.adapter = adapter
        // With swiping off, the page changes only through setCurrentItem in onActivityResult.
        viewPager2.isUserInputEnabled = false // スワイプの無効化

        return layoutBinding.root
    }

    /**
     * Does nothing while no stop is chosen. The handler is created lazily and closed in onStop.
     * The opener gets REQUEST_CODE_REGISTER only on success while the dialog is still attached,
     * but the dialog dismisses either way.
     */
    private fun registerMyTimetable(railRoadDatas: List<RailRoadData>) {
        spotData?.also {
            if (rmHandler == null) {
                rmHandler = RMMyTimetableHandler()
            }
            rmHandler?.add(
                BusStopData(it.id, it.name, it.coordinate),
                railRoadDatas,
                object : RMMyTimetableHandler.RMTransactionListener {
                    override fun onComplete(isSuccess: Boolean) {
                        if (isSuccess && context != null) {
                            baseFragment?.onActivityResult(
                                targetRequestCode,
                                REQUEST_CODE_REGISTER,
                                null
                            )
                        }
                        dismiss()
                    }
                })
        }
    }

    /**
     * 各Fragmentから返却されたデータ（resultCode）に応じて処理を切り替える
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results from this dialog's own pages carry REQUEST_CODE (0); any other request code
        // goes straight to super.
        if (requestCode == REQUEST_CODE) {
            when (resultCode) {
                BusStopSelectFragment.RESULT_CODE_SELECT_NODE -> {
                    // バス停選択
                    spotData = BusStopSelectFragment.getSelectNode(data)
                    // Jumps to the route page without animation; the stop is already held in
                    // spotData for the save.
                    viewPager2.setCurrentItem(1, false)
                }

                LinkSelectFragment.RESULT_CODE_SELECT_RAIL -> {
                    // 路線登録
                    LinkSelectFragment.getSelectRailList(data)?.takeIf { it.isNotEmpty() }?.also {
                        registerMyTimetable(it)
                    }
                }

                BusStopSelectFragment.RESULT_CODE_DISMISS_DIALOG -> dismiss()

                BusStopSelectFragment.RESULT_CODE_OTHER_BUS_STOP -> {
                    // Here REQUEST_CODE_OTHER_BUS_STOP travels as the result code, so the opener
                    // must switch on resultCode.
                    baseFragment?.onActivityResult(
                        targetRequestCode,
                        REQUEST_CODE_OTHER_BUS_STOP,
                        null
                    )
                    dismiss()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stop chosen on page 0 is kept over a rotation, for page 1's routes and the save.
        spotData = savedInstanceState?.getSerializable(BUNDLE_KEY_SPOT_DATA) as? SpotData
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(BUNDLE_KEY_SPOT_DATA, spotData)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read here rather than later because results are sent to baseFragment after this dialog's
        // own work is done.
        baseFragment = targetFragment
        return AlertDialog.Builder(requireContext())
            .setView(createView())
            .create()
    }

    override fun onStop() {
        super.onStop()
        // Nulling the handler lets a later registration create a fresh one.
        rmHandler?.close()
        rmHandler = null
    }

    /**
     * ViewPager2管理のためのアダプタ
     */
    private inner class MyTimetableRegisterPagerAdapter(
        private val target: Fragment,
        private val requestCode: Int
    ) :
        FragmentStateAdapter(target.requireActivity()) {

        override fun getItemCount(): Int = PAGER_COUNT

        /**
         * The pages live in the activity's fragment manager. Each page gets this dialog and
         * REQUEST_CODE as its target. Any position other than 1 falls back to stop selection,
         * although only two pages exist.
         */
        override fun createFragment(position: Int): Fragment =
            when (position) {
                0 -> BusStopSelectFragment.newInstance(aroundBusStopList)

                1 -> LinkSelectFragment.newInstance()

                else -> BusStopSelectFragment.newInstance(aroundBusStopList)
            }.apply {
                setTargetFragment(target, requestCode)
            }
    }

    companion object {
        private const val BUNDLE_KEY_AROUND_BUS_STOP = "bundle_key_around_bus_stop"
        private const val BUNDLE_KEY_SPOT_DATA = "bundle_key_spot_data"
        private const val PAGER_COUNT = 2
        /**
         * Used only between this dialog and its pages; the public 400 and 500 are passed to the
         * opener as result codes.
         */
        private const val REQUEST_CODE = 0
        const val REQUEST_CODE_OTHER_BUS_STOP = 500
        const val REQUEST_CODE_REGISTER = 400

        /**
         * bundleOf stores the list as a Serializable, so the list and its SpotData must be
         * serializable to be read back by aroundBusStopList.
         */
        fun newInstance(
            aroundBusStopList: List<SpotData>
        ) = MyTimetableRegisterDialogFragment().apply {
            arguments = bundleOf(
                BUNDLE_KEY_AROUND_BUS_STOP to aroundBusStopList
            )
        }
    }
}
