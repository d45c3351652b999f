/*
 * Shows the details of one Typhoon passed in the arguments as a Serializable. onCreate reads the
 * typhoon, and onCreateView fills the toolbar title, the announcement time and the comment. It
 * also adds a menu whose item opens the typhoon map through the map activity's handler.
 * onViewCreated then appends one row per detail entry to a list that onCreateView has already
 * found. Each part tolerates a missing typhoon by hiding its views or adding no rows.
 */
package com.sysazo.local.bus.ui.fragment.typhoon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.net.entity.typhoon.Typhoon

class TyphoonDetailFragment : BaseFragment() {

    companion object {
        private const val KEY_BUNDLE_TYPHOON_DETAIL = "BUNDLE_TYPHOON_DETAIL"
        @JvmStatic
        fun newInstance(data: Typhoon): TyphoonDetailFragment {
            val fragment = TyphoonDetailFragment()
            fragment.arguments = Bundle().apply { putSerializable(KEY_BUNDLE_TYPHOON_DETAIL, data) }
            return fragment
        }
    }

    private lateinit var detailInfoList: LinearLayout
    private var typhoonData: Typhoon? = null

    override fun getPageName(): String? {
        return "台風詳細画面"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null when the key is missing or holds another type, and later code
        // treats that as no data.
        typhoonData = arguments?.run {
            getSerializable(KEY_BUNDLE_TYPHOON_DETAIL) as? Typhoon
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_typhoon_detail, container, false)?.apply {
            setToolbar(this).run {
                setTitle(typhoonData?.displayName)
                this@apply.findViewById<TextView>(R.id.toolbar_typhoon_detail_time).run {
                    // A null or empty time hides the time view; otherwise the time is shown
                    // through the common_announcement format string.
                    if (typhoonData?.getTime().isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        text = getString(R.string.common_announcement, typhoonData?.getTime())
                    }
                }
                toolbar.run {
                    inflateMenu(R.menu.menu_typhoon_detail)
                    // Any item in the menu opens the map, and returning true marks the click as
                    // consumed.
                    setOnMenuItemClickListener {
                        mapActivity?.optionActionHandler?.showTyphoonMap()
                        true
                    }
                }
            }
            findViewById<TextView>(R.id.typhoon_detail_comment).run {
                if (typhoonData?.comment.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    text = typhoonData?.comment
                }
            }
            // Assigned here so that setUpTyphoonDetailList, which runs later in onViewCreated, can
            // add rows to it.
            detailInfoList = findViewById(R.id.typhoon_detail_info_list)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTyphoonDetailList()
    }

    private fun setUpTyphoonDetailList() {
        typhoonData?.detailList?.forEach {
            // Each row is inflated with no parent, so the layout params of its root are dropped,
            // and addView gives it default LinearLayout params.
            LayoutInflater.from(context).inflate(R.layout.row_typhoon_detail_info, null).apply {
                findViewById<TextView>(R.id.row_typhoon_detail_info_list_item).text = it.name
                // A null or empty value shows the no-data mark instead of a blank cell.
                findViewById<TextView>(R.id.row_typhoon_detail_info_list_value).text = if (it.value.isNullOrEmpty()) getString(R.string.common_no_data_mark) else it.value
            }.let {
                // Rows are appended in the order of detailList.
                detailInfoList.addView(it)
            }
        }
    }
}
