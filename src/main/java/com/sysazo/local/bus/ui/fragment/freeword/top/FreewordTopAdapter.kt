package com.sysazo.local.bus.ui.fragment.freeword.top

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.appsupport.SmartpassLinks
import com.sysazo.consts.ResultReturnType
import com.sysazo.contents.internaldata.spot.SpotSearchOptions
import com.sysazo.local.bus.ResourceIds
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.widget.recyclerview.viewholder.SpotPointCell
import com.sysazo.local.bus.ui.widget.recyclerview.viewholder.SpotPointCellType
import com.sysazo.net.entity.spot.SpotData
import com.sysazo.net.entity.spot.SpotInfoData
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter

class FreewordTopAdapter(private val context: Context, spotSearchOptions: SpotSearchOptions?, listener: FreewordTopAdapterListener?) : SectionedRecyclerViewAdapter<RecyclerView.ViewHolder>(), SpotPointCell.SpotPointCellListener {

    /**
     * Callbacks for every tappable element; they are always invoked through a nullable listener,
     * so a null listener turns every tap into a no-op.
     */
    interface FreewordTopAdapterListener {
        fun onClickLensLink()

        fun onClickTransferLink()

        fun onClickAroundMore()

        fun onClickHistoryMore()

        fun onClickSpot(spotData: SpotData?)

        fun onClickHome()

        fun onClickOffice()

        fun onClickMapWindow()
    }

    /**
     * Handed to SpotPointCell on bind; onSelect handles exactly these two types.
     */
    private val spotPointCellTypeList = arrayOf(
            SpotPointCellType.HOME,
            SpotPointCellType.OFFICE
    )
    private val inflater: LayoutInflater
    private var historyList: List<SpotData?>
    /**
     * Null until setCopyright is called; map window cells receive it both at creation and on every
     * bind.
     */
    private var copyright: Set<String>? = null
    /**
     * Starts as Loading, which still yields one blank row in the around section.
     */
    private var aroundList: AroundBusStopStatus
    private val listener: FreewordTopAdapterListener?
    private val isShowUserInfo: Boolean
    /**
     * Cleared only by hideMapWindow; once false, the map window row renders as an empty cell and
     * around cells are told the map is hidden.
     */
    private var isShowMapWindow = true

    init {
        inflater = LayoutInflater.from(context)
        // True only when the search options ask for results returned to the map; null options or
        // any other type give the spot cell section zero rows.
        isShowUserInfo = if (spotSearchOptions?.resultReturnSearchData?.type == ResultReturnType.MAP) {
            true
        } else {
            false
        }
        aroundList = AroundBusStopStatus.Loading
        historyList = emptyList()
        this.listener = listener
    }

    companion object {
        /**
         * Section indices are also the display order, and getSectionCount must match their number.
         */
        private const val SECTION_LENS = 0
        private const val SECTION_SPOT_CELL = 1
        private const val SECTION_MAP_WINDOW = 2
        private const val SECTION_AROUND = 3
        private const val SECTION_TRANSFER = 4
        private const val SECTION_HISTORY = 5

        private const val VIEW_TYPE_LENS = 9
        private const val VIEW_TYPE_SPOT_CELL = 10
        private const val VIEW_TYPE_AROUND = 11
        private const val VIEW_TYPE_TRANSFER = 12
        private const val VIEW_TYPE_HISTORY = 13
        private const val VIEW_TYPE_MORE = 14
        private const val VIEW_TYPE_MAP_WINDOW = 15
        private const val VIEW_TYPE_EMPTY = 20
        private const val VIEW_TYPE_HISTORY_EMPTY = 21
        private const val VIEW_TYPE_AROUND_EMPTY = 22
        private const val VIEW_TYPE_AROUND_NONE_LOCATION = 23

        /**
         * History shows up to this many rows before a More row; around uses MAX_AROUND_COUNT the
         * same way, though the two sections use different threshold checks.
         */
        private const val MAX_HISTORY_COUNT = 5
        private const val MAX_AROUND_COUNT = 3
    }

    /**
     * Fixed at six even when sections such as lens or transfer have zero rows.
     */
    override fun getSectionCount(): Int {
        return 6
    }

    /**
     * Counts are derived from current state on each call, so they change only after a setter
     * triggers notifyDataSetChanged.
     */
    override fun getItemCount(section: Int): Int {
        return when (section) {
            SECTION_SPOT_CELL -> {
                if (isShowUserInfo) {
                    1
                } else {
                    0
                }
            }
            SECTION_MAP_WINDOW -> {
                1
            }
            SECTION_LENS -> {
                if (SmartpassLinks.isRuntimePermissionSupported()) {
                    1
                } else {
                    0
                }
            }
            // loading, error and empty states still take one cell
            SECTION_AROUND -> when (aroundList) {
                AroundBusStopStatus.Loading,
                AroundBusStopStatus.LoadError,
                AroundBusStopStatus.PermissionDenied,
                AroundBusStopStatus.GpsSettingDisabled -> {
                    1
                }
                is AroundBusStopStatus.Result -> {
                    // More than three stops gives three stop rows plus a More row: 7 stops give 4
                    // rows, while exactly 3 stops give 3 rows and no More row.
                    if ((aroundList as AroundBusStopStatus.Result).list.isNotEmpty()) {
                        val size = (aroundList as AroundBusStopStatus.Result).list.size
                        if (MAX_AROUND_COUNT < size) {
                            MAX_AROUND_COUNT + 1
                        } else {
                            size
                        }
                    } else {
                        1
                    }
                }
            }
            SECTION_TRANSFER -> {
                if (SmartpassLinks.isExternalBrowserAllowed()) {
                    1
                } else {
                    0
                }
            }
            // an empty history still takes one cell for the empty message
            SECTION_HISTORY -> {
                if (historyList.isNotEmpty()) {
                    val size = historyList.size
                    // Unlike around, the check is <=, so exactly five entries already add a More
                    // row: 5 entries give 6 rows, 4 give 4, and 12 give 6.
                    if (MAX_HISTORY_COUNT <= size) {
                        MAX_HISTORY_COUNT + 1
                    } else {
                        size
                    }
                } else {
                    1
                }
            }
            else -> {
                0
            }
        }
    }

    /**
     * Treats position as the row index inside the section, matching the limits in getItemCount;
     * the map window row keeps its count of 1 when hidden and only switches to the empty type.
     */
    override fun getItemViewType(section: Int, position: Int, relativePosition: Int): Int {
        return when (section) {
            SECTION_SPOT_CELL -> VIEW_TYPE_SPOT_CELL
            SECTION_MAP_WINDOW -> if (isShowMapWindow) VIEW_TYPE_MAP_WINDOW else VIEW_TYPE_EMPTY
            SECTION_AROUND -> when (aroundList) {
                // Loading and load errors show a blank row rather than a message.
                AroundBusStopStatus.Loading,
                AroundBusStopStatus.LoadError -> VIEW_TYPE_EMPTY
                // Both location problems share one cell type, and LocationErrorCell picks its own
                // text.
                AroundBusStopStatus.PermissionDenied,
                AroundBusStopStatus.GpsSettingDisabled -> VIEW_TYPE_AROUND_NONE_LOCATION
                is AroundBusStopStatus.Result -> if ((aroundList as AroundBusStopStatus.Result).list.isEmpty()) {
                    VIEW_TYPE_AROUND_EMPTY
                } else {
                    // With 7 stops, getItemCount gives 4 rows, so row 3 reaches the limit and
                    // becomes the More row.
                    if (MAX_AROUND_COUNT <= position) {
                        VIEW_TYPE_MORE
                    } else {
                        VIEW_TYPE_AROUND
                    }
                }
            }
            SECTION_TRANSFER -> VIEW_TYPE_TRANSFER
            SECTION_HISTORY -> if (historyList.isEmpty()) {
                VIEW_TYPE_HISTORY_EMPTY
            } else {
                // With 5 or more entries, rows 0 to 4 are history and row 5 is the More row.
                if (MAX_HISTORY_COUNT <= position) {
                    VIEW_TYPE_MORE
                } else {
                    VIEW_TYPE_HISTORY
                }
            }
            SECTION_LENS -> VIEW_TYPE_LENS
            else -> 0
        }
    }

    /**
     * Lens, spot cell, transfer and around get a blank header; map window and history keep the
     * base header type, which becomes a HeaderCell titled in onBindHeaderViewHolder, so the around
     * title sits above the map window.
     */
    override fun getHeaderViewType(section: Int): Int {
        return when (section) {
            SECTION_LENS, SECTION_SPOT_CELL, SECTION_TRANSFER, SECTION_AROUND -> VIEW_TYPE_EMPTY
            else -> super.getHeaderViewType(section)
        }
    }

    /**
     * Maps each type from getItemViewType and getHeaderViewType to a holder class; history-empty
     * and around-empty share SpotEmptyCell and get different messages at bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_LENS -> holder = LensLinkCell(inflater, parent)
            VIEW_TYPE_SPOT_CELL -> holder = SpotPointCell.newInstance(parent)
            VIEW_TYPE_AROUND -> holder = AroundSpotCell(inflater, parent, listener)
            VIEW_TYPE_TRANSFER -> holder = TransferLinkCell(inflater, parent)
            VIEW_TYPE_HISTORY -> holder = HistoryCell(inflater, parent, listener)
            VIEW_TYPE_MORE -> holder = MoreCell(inflater, parent)
            VIEW_TYPE_MAP_WINDOW -> {
                val mapWindowCell = MapWindowCell(inflater, parent, listener)
                mapWindowCell.setCopyright(copyright)
                holder = mapWindowCell
            }
            // header view type of the sectioned base adapter
            -2 -> holder = HeaderCell(inflater, parent)
            VIEW_TYPE_EMPTY -> holder = EmptyHeaderCell(inflater, parent)
            VIEW_TYPE_HISTORY_EMPTY, VIEW_TYPE_AROUND_EMPTY -> holder = SpotEmptyCell(inflater, parent)
            VIEW_TYPE_AROUND_NONE_LOCATION -> holder = LocationErrorCell(inflater, parent)
            else -> {
                // Any other type, such as the 0 returned for an unknown section, gets a bare view
                // holder.
                val context = parent.context
                holder = object : RecyclerView.ViewHolder(View(context)) {}
            }
        }
        return holder
    }

    /**
     * Only the two sections that keep the base header type reach the HeaderCell casts; the other
     * sections got EmptyHeaderCell and fall through untouched.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, section: Int) {
        when (section) {
            SECTION_MAP_WINDOW -> (holder as HeaderCell).setTitle(R.string.freeword_search_around)
            SECTION_HISTORY -> (holder as HeaderCell).setTitle(R.string.freeword_search_top_history)
        }
    }

    /**
     * Dispatches on the view type recomputed from current state; empty and location error rows
     * need no binding, and click listeners are reassigned on every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, section: Int, position: Int, relativePosition: Int) {
        val context = holder.itemView.context
        when (getItemViewType(section, position, relativePosition)) {
            VIEW_TYPE_LENS -> {
                val button = (holder as LensLinkCell).itemView.findViewById<LinearLayout>(ResourceIds.lens_link_button)
                button.setOnClickListener { listener?.onClickLensLink() }
            }
            VIEW_TYPE_SPOT_CELL -> (holder as SpotPointCell).onBindViewHolder(spotPointCellTypeList, this)
            VIEW_TYPE_MAP_WINDOW -> (holder as MapWindowCell).setCopyright(copyright)
            // getOrNull yields null when the around state is not a Result or the row is past the
            // end of the list.
            VIEW_TYPE_AROUND -> (holder as AroundSpotCell).set(context, position, isShowMapWindow, (aroundList as? AroundBusStopStatus.Result)?.list?.getOrNull(position))
            VIEW_TYPE_TRANSFER -> {
                val button = (holder as TransferLinkCell).itemView.findViewById<LinearLayout>(ResourceIds.transfer_link_button)
                button.setOnClickListener { listener?.onClickTransferLink() }
            }
            // A null entry or an out-of-range row makes HistoryCell.set return without changing
            // the cell.
            VIEW_TYPE_HISTORY -> (holder as HistoryCell).set(context, historyList.getOrNull(position))
            // One More cell type serves both sections, so the tap is routed by the section
            // captured at bind time.
            VIEW_TYPE_MORE -> (holder as MoreCell).itemView.setOnClickListener(View.OnClickListener { view: View? ->
                if (section == SECTION_AROUND) {
                    listener?.onClickAroundMore()
                } else if (section == SECTION_HISTORY) {
                    listener?.onClickHistoryMore()
                }
            })
            VIEW_TYPE_HISTORY_EMPTY -> (holder as SpotEmptyCell).setEmptyMessage(context.getString(R.string.common_history_empty))
            VIEW_TYPE_AROUND_EMPTY -> (holder as SpotEmptyCell).setEmptyMessage(context.getString(R.string.common_around_bus_stop_empty))
        }
    }

    /**
     * Called by SpotPointCell, which receives this adapter as its listener; types other than HOME
     * and OFFICE are ignored.
     */
    override fun onSelect(selectType: SpotPointCellType) {
        when (selectType) {
            SpotPointCellType.HOME -> listener?.onClickHome()
            SpotPointCellType.OFFICE -> listener?.onClickOffice()
            else -> {
            }
        }
    }

    /**
     * Map window cells receive the new set when they are next bound.
     */
    fun setCopyright(copyright: Set<String>?) {
        this.copyright = copyright
        notifyDataSetChanged()
    }

    /**
     * A null list is ignored, so the previous history stays shown; an empty list shows the
     * empty-history message.
     */
    fun setHistory(historyList: List<SpotData?>?) {
        if (historyList != null) {
            this.historyList = historyList
            notifyDataSetChanged()
        }
    }

    /**
     * The around status is rebuilt from the data by AroundBusStopStatus.create, which needs the
     * constructor context.
     */
    fun setAround(data: SpotInfoData?) {
        aroundList = AroundBusStopStatus.create(context, data)
        notifyDataSetChanged()
    }

    /**
     * Nothing in this adapter sets the flag back to true, so the map window row stays an empty
     * cell from then on.
     */
    fun hideMapWindow() {
        isShowMapWindow = false
        notifyDataSetChanged()
    }
}
