/*
 * Colors the line of a pass-through row by the method of the section before it. TRAIN gives the
 * train line color, and any other method gives the bus line color.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.route.RouteSectionMethod;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.route.RouteSectionData;

public class ThroughViewHolder extends RecyclerView.ViewHolder {

    public ThroughViewHolder(final View v) {
        super(v);
    }

    public void set(final RouteSectionData data) {
        // With no previous method the line keeps the color it already has.
        if (null == data.getPreMethod()) {
            return;
        }
        int colorId;
        //交通手段の色を設定
        if (data.getPreMethod().equals(RouteSectionMethod.TRAIN)) {
            colorId = R.color.route_search_result_train_line;
        } else {
            colorId = R.color.route_search_result_bus_line;
        }
        int color = ContextCompat.getColor(itemView.getContext(), colorId);
        itemView.findViewById(R.id.route_result_line).setBackgroundColor(color);
    }
}
