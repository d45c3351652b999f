/*
 * Shows one arrival prediction row per stop in a RecyclerView and styles each row by where it sits
 * relative to the departure stop, the arrival stop and the bus. setData must run first. It stores
 * the items, the bus index and the location info, scans the items once to find the departure,
 * arrival and focus indices, and then redraws the list. onBindViewHolder reads only that shared
 * state, so every colour, typeface, line and icon is picked by comparing the row position with
 * those indices. An index that was not found keeps its sentinel value, which leaves the range open
 * on that side.
 */
package com.sysazo.local.bus.ui.fragment.busstoplist.arrivalprediction

import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.buslocation.ArrivalPredictionData
import com.sysazo.net.entity.buslocation.ArrivalPredictionItem
import com.sysazo.net.entity.buslocation.BusLocationInfo
import com.sysazo.net.entity.buslocation.CongestionRate

class ArrivalPredictionDialogAdapter : RecyclerView.Adapter<ArrivalPredictionDialogAdapter.ArrivalPredictionDialogViewHolder>() {

    private var dataList: List<ArrivalPredictionItem> = emptyList()
    /**
     * Row index taken from busPosition2. Rows at or after it count as not yet passed, and the bus
     * overlay goes on the row just before it.
     */
    private var busIndex = 0
    private var locationInfo: BusLocationInfo? = null
    /**
     * Int.MIN_VALUE means no departure was found, so every departureIndex <= position test passes.
     */
    private var departureIndex: Int = Int.MIN_VALUE
    /**
     * Int.MAX_VALUE means no arrival was found, so every arrivalIndex >= position test passes.
     */
    private var arrivalIndex: Int = Int.MAX_VALUE
    /**
     * Stays at Int.MIN_VALUE when no item matches the bus's position.
     */
    var focusIndex: Int = Int.MIN_VALUE

    /**
     * Looks up every view of an inflated row once, so binding does no findViewById calls.
     */
    class ArrivalPredictionDialogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView           = view.findViewById(R.id.time)
        val stopName: TextView       = view.findViewById(R.id.bus_stop_name)
        val preLine: View            = view.findViewById(R.id.line_pre)
        val nextLine: View           = view.findViewById(R.id.line_next)
        val node: ImageView          = view.findViewById(R.id.node)
        val targetNode: ImageView    = view.findViewById(R.id.node_target)
        val busLocationDefaultLine: View   = view.findViewById(R.id.bus_location_default_line)
        val busLocationHasNextLine: View   = view.findViewById(R.id.has_bus_location_next_line)
        val busLocationLayout: View = view.findViewById(R.id.has_bus_location_line_layout)
        val busLocationInfo: TextView = view.findViewById(R.id.bus_location_info)
        val busLocationCongestion: ImageView = view.findViewById(R.id.bus_location_congestion)
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Fixed row height from listitem_height_l, in whole pixels.
     */
    fun getRowHeight(res: Resources): Int {
        return res.getDimensionPixelOffset(R.dimen.listitem_height_l)
    }

    fun setData(data: ArrivalPredictionData, departureNodeId: String, arrivalNodeId: String?) {
        dataList            = data.items ?: emptyList()
        busIndex            = data.busPosition2
        locationInfo        = data.busPosition
        // The when takes only the first matching branch for each item. Example: nodes A,B,C,D,E
        // with departure B and arrival D give departureIndex 1 and arrivalIndex 3. A match on D
        // before B would be ignored.
        dataList.forEachIndexed(fun(index: Int, item: ArrivalPredictionItem) {
            when {
                // 発地点の存在確認
                item.nodeId == departureNodeId && departureIndex == Int.MIN_VALUE -> {
                    departureIndex = index
                }
                // 着地点を支点が存在し、発着地点を見つけていなくかつ、先に発地点を見つけている場合かつ、発地点より到着地点がインデックス上にある場合
                item.nodeId == arrivalNodeId && departureIndex != Int.MIN_VALUE && arrivalIndex == Int.MAX_VALUE && departureIndex < index -> {
                    arrivalIndex = index
                }
                // フォーカスするインデックスの確認
                item.nodeId == locationInfo?.nextNodeId && (index == 0 || (index > 0) && dataList[index - 1].nodeId == locationInfo?.previousNodeId) -> {
                    focusIndex = if (index == 0) 0 else index - 1
                }
            }
        })
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ArrivalPredictionDialogViewHolder, position: Int) {
        val context = holder.itemView.context
        val item    = dataList[position]

        // 発地点から着地点までの、バスが未通過の停留所はダーク
        val textColor: Int = when {
            departureIndex <= position && busIndex <= position && arrivalIndex >= position -> R.color.text_color_dark
            else -> R.color.text_color_translate_dark
        }
        // バスが未通過の発地点・着地点は太字
        val typeface: Typeface = when {
            // A row is bold only when it is the departure or arrival row and busIndex <= position.
            position == departureIndex && busIndex <= position && departureIndex >= position -> Typeface.DEFAULT_BOLD
            position == arrivalIndex && busIndex <= position && arrivalIndex >= position -> Typeface.DEFAULT_BOLD
            else -> Typeface.DEFAULT
        }

        holder.time.apply {
            if (item.time.isNullOrEmpty()) {
                text = context.getString(R.string.bus_arrival_prediction_dialog_passed_time)
                // getDimension returns pixels, and dividing by density turns the value back into
                // dp to match COMPLEX_UNIT_DIP.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, resources.getDimension(R.dimen.text_size_xsmall) / resources.displayMetrics.density)
            } else {
                text = item.time
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, resources.getDimension(R.dimen.text_size_small) / resources.displayMetrics.density)
            }
            setTextColor(ContextCompat.getColor(context, textColor))
            this.typeface = typeface
        }

        holder.stopName.apply {
            text = item.nodeName
            setTextColor(ContextCompat.getColor(context, textColor))
            this.typeface = typeface
        }

        holder.preLine.apply {
            // 開始地点
            visibility      = if (position == 0) View.INVISIBLE else View.VISIBLE
            // バスの位置から前(含む停留所)までは実線
            val preLineRes: Int = when {
                // The strict departureIndex < position keeps the segment above the departure row
                // grey, so the coloured line starts at the departure stop.
                departureIndex < position && busIndex <= position && arrivalIndex >= position -> R.color.bus_stop_list_line_default
                else -> R.color.bus_stop_list_line_passed
            }
            setBackgroundColor(ContextCompat.getColor(context, preLineRes))
        }

        holder.nextLine.apply {
            // 終着地点
            visibility      = if (position == dataList.size - 1) View.INVISIBLE else View.VISIBLE
            // 停留所から次の停留所まではLineを追加する必要があるので、一つ先に状態変化のタイミングをずらしている。
            val nextLine: Int = when {
                // The strict arrivalIndex > position greys the segment below the arrival row, so
                // the coloured line ends at the arrival stop.
                departureIndex <= position && busIndex <= position && arrivalIndex > position -> R.color.bus_stop_list_line_default
                else -> R.color.bus_stop_list_line_passed
            }
            setBackgroundColor(ContextCompat.getColor(context, nextLine))
        }

        // バスの位置と線を表示する必要があり、かつnextLineの項目にバスの位置が存在しないとき
        holder.busLocationDefaultLine.apply {
            // This line is hidden on the bus row (busIndex - 1), where busLocationHasNextLine
            // replaces it. Neither line shows on the last row, so at most one of the two is
            // visible on any row.
            visibility = if (position == dataList.size - 1 || position == busIndex - 1) View.INVISIBLE else View.VISIBLE
            val busLocationDefaultLineRes: Int = when {
                departureIndex <= position && busIndex <= position && arrivalIndex > position -> R.color.bus_stop_list_line_default
                else -> R.color.bus_stop_list_line_passed
            }
            setBackgroundColor(ContextCompat.getColor(context, busLocationDefaultLineRes))
        }

        // バスの位置と線を表示する必要があり、かつnextLineの項目にバスの位置が存在するとき
        holder.busLocationHasNextLine.apply {
            visibility = if (position == dataList.size - 1 || position != busIndex - 1) View.INVISIBLE else View.VISIBLE
            val busLocationHasNextLineRes: Int = when {
                // The test compares with busIndex - 1, so the segment leading from the bus row to
                // the bus can take the default colour.
                departureIndex <= position && busIndex - 1 <= position && arrivalIndex > position -> R.color.bus_stop_list_line_default
                else -> R.color.bus_stop_list_line_passed
            }
            setBackgroundColor(ContextCompat.getColor(context, busLocationHasNextLineRes))
        }

        // 停留所点
        val nodeRes: Int = when {
            departureIndex <= position && busIndex <= position && arrivalIndex >= position -> R.drawable.contents_ic_bus_location_target_bus_stop
            else -> R.drawable.contents_ic_bus_location_passed_bus_stop
        }

        holder.node.setImageResource(nodeRes)

        // 着地点、出発点であれば専用のImageViewを表示
        when (position) {
            departureIndex -> {
                // indexが設定されているのでtargetの区間なのでのアイコンの種類も決定するために切り替え
                val targetRes: Int = when {
                    // With no arrival found, the departure row uses the current bus stop icons
                    // instead of the start icons.
                    arrivalIndex == Int.MAX_VALUE -> when {
                        busIndex <= position && departureIndex >= position -> R.drawable.contents_ic_bus_location_past_current_bus_stop
                        else -> R.drawable.contents_ic_bus_location_passed_current_bus_stop
                    }
                    busIndex <= position && departureIndex >= position -> R.drawable.contents_ic_stop_list_bus_start
                    else -> R.drawable.contents_ic_stop_list_bus_start_passed
                }

                holder.targetNode.setImageResource(targetRes)
                holder.targetNode.visibility = View.VISIBLE
            }
            arrivalIndex -> {
                val targetRes: Int = when {
                    busIndex <= position && arrivalIndex >= position -> R.drawable.contents_ic_stop_list_bus_goal
                    else -> R.drawable.contents_ic_stop_list_bus_goal_passed
                }

                holder.targetNode.setImageResource(targetRes)
                holder.targetNode.visibility = View.VISIBLE
            }
            else -> {
                // GONE clears a target icon left on a recycled ViewHolder.
                holder.targetNode.visibility = View.GONE
            }
        }

        // busIndex 0 gives -1 here, so no row shows the bus overlay.
        if (position == busIndex - 1) {
            holder.busLocationLayout.visibility = View.VISIBLE
            val destination: CharSequence? = locationInfo?.destinationName
            when {
                // Null, empty or blank text, or text equal to the default message, falls back to
                // the default message instead of being wrapped by common_destination_name.
                destination.isNullOrEmpty() || destination.isBlank() || destination == context.getString(R.string.timetable_bus_message_default) -> {
                    holder.busLocationInfo.text = context.getString(R.string.timetable_bus_message_default)
                }
                else -> {
                    holder.busLocationInfo.text = context.getString(R.string.common_destination_name, destination)
                }
            }
            val rate = CongestionRate.find(locationInfo?.congestionRate)
            when {
                // NO_DATA hides the icon, and any other rate shows its iconRes.
                rate == CongestionRate.NO_DATA -> {
                    holder.busLocationCongestion.visibility = View.GONE
                }
                else -> {
                    holder.busLocationCongestion.setImageResource(rate.iconRes)
                    holder.busLocationCongestion.visibility = View.VISIBLE
                }
            }
            holder.busLocationInfo.visibility = View.VISIBLE
        } else {
            // Every bus overlay view is hidden so a recycled row does not keep it.
            holder.busLocationLayout.visibility = View.GONE
            holder.busLocationInfo.visibility = View.GONE
            holder.busLocationCongestion.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArrivalPredictionDialogViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.row_arrival_prediction_dialog_list, parent, false)

        return ArrivalPredictionDialogViewHolder(view)
    }
}
