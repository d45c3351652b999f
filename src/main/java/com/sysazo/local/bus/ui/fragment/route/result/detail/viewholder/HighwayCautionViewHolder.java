/*
 * Shows a highway caution row. When it is tapped, it passes the URL of the highway caution page,
 * resolved for the view's context, to the listener so it can be shown in a web view.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.url.SmartStorageUrl;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.ISectionItem;

public class HighwayCautionViewHolder extends RecyclerView.ViewHolder {

    private OnItemClickListener mListener;

    public HighwayCautionViewHolder(View itemView) {
        super(itemView);

        // The URL is resolved on each tap, and a tap does nothing while no listener is set.
        itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.showWebView(SmartStorageUrl.HIGHWAY_CAUTION.getUrl(v.getContext()));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void set(ISectionItem sectionItem) {

    }

    public interface OnItemClickListener {
        void showWebView(String url);
    }
}
