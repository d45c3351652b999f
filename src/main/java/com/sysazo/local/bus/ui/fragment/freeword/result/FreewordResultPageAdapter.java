/*
 * Feeds a RecyclerView with a growing list of spot search results followed by one trailing footer
 * row that shows nothing, a loading indicator or an error with retry. The host pushes each page in
 * through addItems or reports a failure through addSearchError; both set the footer state and
 * redraw the whole list. When the footer is bound in the loading state it asks the listener for
 * the next page, so reaching the end of the list drives paging. Row taps and footer retries go out
 * through the same OnItemRequestListener.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.AddLoadingViewHolder;
import com.sysazo.net.entity.spot.SpotData;

import java.util.ArrayList;
import java.util.List;

public class FreewordResultPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: every data row is ITEM_NORMAL and only the single trailing footer is
     * ITEM_LOADING.
     */
    private static final int ITEM_NORMAL = 0;
    private static final int ITEM_LOADING = 1;

    private final SpotType mSpotType;
    private final ArrayList<SpotData> mItemList = new ArrayList<>();
    private final LayoutInflater mInflater;
    /**
     * Footer state; it starts as NONE so a list that has received no page never asks for more.
     */
    private AddSearchViewState mAddSearchState = AddSearchViewState.NONE;
    private OnItemRequestListener mListener;
    private final boolean isMemberStateFiltering;

    public FreewordResultPageAdapter(Context context, SpotType spotType, boolean isMemberStateFiltering) {
        mInflater = LayoutInflater.from(context);
        mSpotType = spotType;
        this.isMemberStateFiltering = isMemberStateFiltering;
    }

    /**
     * Returns null for any position at or past the data size, e.g. position 3 when there are 3
     * items, which is where the footer sits.
     */
    private SpotData getItem(int position) {
        int size = mItemList.size();
        if (size <= 0 || size <= position) {
            return null;
        }
        return mItemList.get(position);
    }

    /**
     * isMax true means no further pages, so the footer becomes NONE; otherwise it becomes LOADING
     * and its next bind requests another page. The state is updated even when items is null or
     * empty.
     */
    public void addItems(ArrayList<SpotData> items, boolean isMax) {
        if (items != null && !items.isEmpty()) {
            mItemList.addAll(items);
        }
        mAddSearchState = isMax ? AddSearchViewState.NONE : AddSearchViewState.LOADING;
        notifyDataSetChanged();
    }

    /**
     * Only the footer changes; the rows already shown stay, and the footer's retry action leads to
     * onRetrySearch.
     */
    public void addSearchError() {
        mAddSearchState = AddSearchViewState.ERROR;
        notifyDataSetChanged();
    }

    /**
     * The extra row is the footer, so the count is never below 1 and an empty list still has the
     * footer at position 0.
     */
    @Override
    public int getItemCount() {
        return mItemList.size() + 1;
    }

    /**
     * Hands out the adapter's own list rather than a copy, so callers see every later addItems.
     */
    public List<SpotData> getItemList() {
        return mItemList;
    }

    /**
     * With 3 items the count is 4, so position 3 is the footer and positions 0 to 2 are data rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? ITEM_LOADING : ITEM_NORMAL;
    }

    public boolean isEmpty() {
        return mItemList.isEmpty();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddLoadingViewHolder) {
            final AddLoadingViewHolder loadingHolder = AddLoadingViewHolder.class.cast(holder);
            // A footer at position 0 means there are no data rows, so the state is forced to NONE
            // and an empty list never fires an add-search request.
            if (position == 0) {
                mAddSearchState = AddSearchViewState.NONE;
            }
            switch (mAddSearchState) {
                case NONE:
                    loadingHolder.none();
                    break;
                case ERROR:
                    loadingHolder.error();
                    break;
                case LOADING:
                    loadingHolder.loading();
                    // The request is posted to the footer view so the listener runs after this
                    // bind returns rather than inside it, since it can lead to more items and
                    // another notifyDataSetChanged.
                    loadingHolder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onAddSearch();
                            }
                        }
                    });
                    break;
            }
        } else if (holder instanceof FreewordResultPageViewHolder) {
            SpotData item = getItem(position);
            // The last data row sits just before the footer: with 3 items the count is 4 and
            // position 2 is last.
            boolean isLast = getItemCount() - 2 == position;
            FreewordResultPageViewHolder itemHolder = FreewordResultPageViewHolder.class.cast(holder);
            itemHolder.set(mSpotType, item, isLast);
        }
    }

    /**
     * Any view type other than ITEM_NORMAL gets the footer holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_NORMAL) {
            View v = mInflater.inflate(R.layout.widget_spot_list_item_layout, parent, false);
            FreewordResultPageViewHolder viewHolder = new FreewordResultPageViewHolder(v, isMemberStateFiltering);
            viewHolder.setListener(new FreewordResultPageViewHolder.OnItemClickListener() {
                @Override
                public void onClick(SpotData data, boolean filtered) {
                    if (mListener != null) {
                        mListener.onClick(data, filtered);
                    }
                }
            });
            return viewHolder;
        }
        AddLoadingViewHolder loadingHolder = AddLoadingViewHolder.create(mInflater, parent);
        loadingHolder.setListener(new AddLoadingViewHolder.AddLoadingViewHolderListener() {
            @Override
            public void onRetryAction() {
                if (mListener != null) {
                    mListener.onRetrySearch();
                }
            }
        });
        return loadingHolder;
    }

    public void setListener(OnItemRequestListener listener) {
        mListener = listener;
    }

    /**
     * Counts data rows only, without the footer that getItemCount adds.
     */
    public int size() {
        return mItemList.size();
    }

    public interface OnItemRequestListener {

        void onAddSearch();

        void onRetrySearch();

        void onClick(SpotData data, boolean filtered);
    }

    private enum AddSearchViewState {
        NONE,
        LOADING,
        ERROR
    }
}
