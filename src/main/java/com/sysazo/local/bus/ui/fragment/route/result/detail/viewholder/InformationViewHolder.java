/*
 * Fills a LinearLayout with one inflated bus_information_layout row for each BusInformation in an
 * InformationSectionItem. Each row shows the company name as its title and the information body as
 * its message.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.ISectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.InformationSectionItem;
import com.sysazo.net.entity.timetable.BusInformation;

import java.util.List;

public class InformationViewHolder extends RecyclerView.ViewHolder {

    private final LinearLayout mInformationLayout;

    public InformationViewHolder(View itemView) {
        super(itemView);

        mInformationLayout = itemView.findViewById(R.id.route_result_information);
    }

    public void set(Context context, ISectionItem sectionItem) {
        if (!(sectionItem instanceof InformationSectionItem)) {
            return;
        }

        List<BusInformation> informationList = ((InformationSectionItem) sectionItem).getInformationList();
        // An empty list returns before the layout is cleared, so rows from an earlier bind stay on
        // screen.
        if (informationList.size() < 1) {
            return;
        }
        // Clearing first stops rows from piling up when a recycled holder is bound again.
        mInformationLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);
        for (BusInformation info : informationList) {
            // Inflating with the parent but with attachToRoot false gives each row the
            // LinearLayout's layout params. addView then attaches the row afterwards.
            View view = inflater.inflate(R.layout.bus_information_layout, mInformationLayout, false);
            TextView title = view.findViewById(R.id.info_title);
            title.setText(info.getCompany().getName());
            TextView message = view.findViewById(R.id.info_message);
            message.setText(info.getBody());

            info.getType();

            mInformationLayout.addView(view);
        }
    }
}
