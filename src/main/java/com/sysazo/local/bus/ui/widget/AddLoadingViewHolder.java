/*
 * Footer row for a RecyclerView list that shows a loading indicator, an error panel with a retry
 * control, or nothing. The adapter builds it through create, switches between states with loading,
 * error and none, and hears about retry taps through the listener.
 */
package com.sysazo.local.bus.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;

public class AddLoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final View mLoading;
    private final View mError;

    private AddLoadingViewHolderListener mListener;

    /**
     * Private, so holders are made through create, which inflates the layout these ids are looked
     * up in.
     */
    private AddLoadingViewHolder(View itemView) {
        super(itemView);
        mLoading = itemView.findViewById(R.id.spot_search_list_item_loading);
        mError = itemView.findViewById(R.id.spot_search_list_item_error);
        // The holder handles retry clicks itself and relays them to the listener.
        itemView.findViewById(R.id.spot_search_list_item_error_retry).setOnClickListener(this);
    }

    public static AddLoadingViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.spot_search_widget_list_item_loading, parent, false);
        return new AddLoadingViewHolder(view);
    }

    public void error() {
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
    }

    public void loading() {
        mLoading.setVisibility(View.VISIBLE);
        mError.setVisibility(View.GONE);
    }

    public void none() {
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before a listener is set are ignored.
        if (mListener != null) {
            mListener.onRetryAction();
        }
    }

    public void setListener(AddLoadingViewHolderListener listener) {
        mListener = listener;
    }

    public void setBottomPadding(int padding) {
        // All four paddings are replaced, so left, top and right padding are reset to zero.
        itemView.setPadding(0, 0, 0, padding);
    }

    public interface AddLoadingViewHolderListener {
        void onRetryAction();
    }
}
