package com.sysazo.local.bus.ui.fragment.freeword.top

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.map.mapparts.widget.map.Copyright

/**
 * 地図窓のセル。
 */
internal class MapWindowCell(
    inflater: LayoutInflater,
    parent: ViewGroup,
    listener: FreewordTopAdapter.FreewordTopAdapterListener?
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_map_window, parent, false)) {

    /** 地図窓にセットされるコピーライトview. */
    private val copyright: Copyright = itemView.findViewById(R.id.copyright)

    init {
        // The listener is captured once per holder; when it is null, taps on the row do nothing.
        itemView.setOnClickListener { listener?.onClickMapWindow() }
    }

    /**
     * コピーライトをセット.
     */
    fun setCopyright(copyrightTexts: Set<String>?) {
        // The set is passed through unchanged, null included.
        copyright.setCopyright(copyrightTexts)
    }
}
