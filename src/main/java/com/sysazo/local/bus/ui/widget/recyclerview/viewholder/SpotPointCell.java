/*
 * A view holder for a row holding several spot options, each described by a SpotPointCellType that
 * names the option's container and text views. Binding walks the given types and colors and
 * selects each text based on premium status or the type's free flag. It then wires a click that
 * reports the type to the listener and makes the option visible.
 */
package com.sysazo.local.bus.ui.widget.recyclerview.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.util.PremiumStatus;

public class SpotPointCell extends RecyclerView.ViewHolder {

    private SpotPointCell(View itemView) {
        super(itemView);
    }

    public static SpotPointCell newInstance(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new SpotPointCell(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_word_search_select_spot, parent, false));
    }

    public void onBindViewHolder(SpotPointCellType[] types, SpotPointCellListener listener) {
        final Context context = itemView.getContext();
        for (SpotPointCellType type : types) {
            // Null entries are skipped, so their option views keep whatever visibility the layout
            // or an earlier bind left.
            if (type != null) {
                View selectSpotView = itemView.findViewById(type.getLayoutId());
                TextView selectSpotTextView = selectSpotView.findViewById(type.getTextViewId());
                // The enabled look applies to every type for a premium user; otherwise only
                // SELECT_MAP gets it, since it is the one type with the free flag set.
                if (PremiumStatus.isPremium(context) || type.isFreeEnabled()) {
                    selectSpotTextView.setTextColor(ContextCompat.getColor(context, R.color.text_color_cyan));
                    selectSpotTextView.setSelected(true);
                } else {
                    selectSpotTextView.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark_sub));
                    selectSpotTextView.setSelected(false);
                }
                selectSpotView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is checked at click time, so a null listener just makes
                        // taps do nothing.
                        if (listener != null) {
                            listener.onSelect(type);
                        }
                    }
                });
                selectSpotView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface SpotPointCellListener {

        void onSelect(SpotPointCellType type);
    }
}
