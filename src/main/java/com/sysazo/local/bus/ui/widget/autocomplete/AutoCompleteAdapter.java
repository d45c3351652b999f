/*
 * Feeds a RecyclerView with autocomplete rows: one per spot result plus a trailing row that runs a
 * free-word search, with a tutorial row in one empty case. The containing widget pushes state in
 * through the package-private setters (results and keyword, around flag, search type), and each
 * setter refreshes the whole list. getItemCount and getItemViewType derive the row layout from
 * that state, then onCreateViewHolder and onBindViewHolder inflate and fill matching holders. Taps
 * on result and search rows go to a single OnItemClickListener, which must be set before any row
 * is tapped.
 */
package com.sysazo.local.bus.ui.widget.autocomplete;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.util.DisplayUtils;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.util.FileUtils;
import com.sysazo.util.PremiumStatus;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_SEARCH = 1;
    private static final int VIEW_TYPE_TUTORIAL = 2;

    private List<SpotData> mSpotDataList = new ArrayList<>();
    /**
     * Keyword shown in the search row; while it is empty or null the adapter reports no rows at
     * all.
     */
    private String mSearchWord;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;
    /**
     * SEARCH or INDUCTION; decides what a tap on a non-bus-stop result does and whether that row
     * is drawn disabled.
     */
    private AutoCompleteSpotType mType = AutoCompleteSpotType.SEARCH;
    private boolean mIsAround = false;

    AutoCompleteAdapter(Context context, boolean isAround) {
        mLayoutInflater = LayoutInflater.from(context);
        mIsAround = isAround;
    }

    /**
     * Counts results plus the search row. For example, three results give 4, and no results with
     * around search off give 1. No results with around search on give 2 (tutorial, then search).
     * No keyword gives 0 even if results are held.
     */
    @Override
    public int getItemCount() {
        if (TextUtils.isEmpty(mSearchWord)) {
            return 0;
        } else if (mSpotDataList.size() < 1 && mIsAround) {
            return 2;
        } else {
            return mSpotDataList.size() + 1;
        }
    }

    /**
     * Must agree with getItemCount: normally the row at index size() is the search row, e.g. with
     * three results rows 0-2 are items and row 3 is search.
     */
    @Override
    public int getItemViewType(int position) {
        // With around search and no results, a tutorial row precedes the search row
        if (mSpotDataList.size() < 1 && mIsAround) {
            return position == 0 ? VIEW_TYPE_TUTORIAL : VIEW_TYPE_SEARCH;
        } else {
            return position == mSpotDataList.size() ? VIEW_TYPE_SEARCH : VIEW_TYPE_ITEM;
        }
    }

    /**
     * Tutorial rows need no data, so only item and search rows are filled; the casts hold because
     * the view type here is the same one that created the holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                ViewHolder.class.cast(viewHolder).set(mSpotDataList.get(position));
                break;
            case VIEW_TYPE_SEARCH:
                SearchViewHolder.class.cast(viewHolder).update();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_ITEM: {
                View view = mLayoutInflater.inflate(R.layout.autocomplete_list_item, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            }
            case VIEW_TYPE_SEARCH: {
                View view = mLayoutInflater.inflate(R.layout.autocomplete_search, parent, false);
                viewHolder = new SearchViewHolder(view);
                break;
            }
            case VIEW_TYPE_TUTORIAL: {
                View view = mLayoutInflater.inflate(R.layout.autocomplete_tutorial, parent, false);
                viewHolder = new RecyclerView.ViewHolder(view) {
                };
                break;
            }
            // Fallback for an unknown type: an empty plain view, so the method never returns null.
            default:
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }
        return viewHolder;
    }

    /**
     * A null list is ignored entirely, keeping the old results and keyword. An empty list clears
     * the results but stores the new keyword, so the search row still shows.
     */
    void setSpotDataList(List<SpotData> spotDataList, String keyword) {
        if (spotDataList == null) {
            return;
        }
        mSpotDataList.clear();
        mSpotDataList.addAll(spotDataList);
        mSearchWord = keyword;
        notifyDataSetChanged();
    }

    /**
     * Clearing the keyword makes getItemCount return 0, hiding the search and tutorial rows as
     * well.
     */
    void clearSpotDataList() {
        mSpotDataList.clear();
        mSearchWord = null;
        notifyDataSetChanged();
    }

    void setAround(boolean checked) {
        mIsAround = checked;
        notifyDataSetChanged();
    }

    /**
     * A full refresh is needed because set() recomputes the disabled styling from this type.
     */
    void setType(AutoCompleteSpotType type) {
        mType = type;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows one result row and reports taps; the SpotData it holds is whatever set() last
     * received, since holders are reused across positions.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mRoot;
        private final TextView mName;
        private final TextView mDistance;
        private final TextView mHighway;
        private final TextView mAddress;
        private final TextView mCategory;
        private SpotData mSpotData;
        private Context mContext;

        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            itemView.setOnClickListener(this);
            mRoot = itemView.findViewById(R.id.root_view);
            mName = (TextView) itemView.findViewById(R.id.spot_list_name);
            mDistance = (TextView) itemView.findViewById(R.id.spot_list_distance);
            mHighway = (TextView) itemView.findViewById(R.id.spot_list_highway);
            mAddress = (TextView) itemView.findViewById(R.id.spot_list_address);
            mCategory = (TextView) itemView.findViewById(R.id.spot_list_category);
            itemView.findViewById(R.id.spot_list_divider).setVisibility(View.GONE);
        }

        /**
         * Bus stops always go to onClick whatever the type; other spots go to onClick under SEARCH
         * and to onClickInduction under INDUCTION.
         */
        @Override
        public void onClick(View v) {
            if (mSpotData.getSpotType().equals(SpotType.BUS_STOP)) {
                mListener.onClick(mSpotData);
                return;
            }
            switch (mType) {
                case SEARCH:
                    mListener.onClick(mSpotData);
                    break;
                case INDUCTION:
                    mListener.onClickInduction();
                    break;
                default:
                    break;
            }
        }

        /**
         * Every visibility and colour is reset on each call because a reused holder keeps the
         * previous row's state.
         */
        public void set(SpotData item) {
            mSpotData = item;
            mCategory.setVisibility(View.GONE);
            String category = mSpotData.getDisplayCategory(mContext);
            if (!TextUtils.isEmpty(category)) {
                mCategory.setText(SpotData.createCategoryDisplayName(mContext, category));
                mCategory.setVisibility(View.VISIBLE);
            }
            mName.setText(mSpotData.getName());
            // Distance is hidden when it is zero or negative, or when the name is empty.
            if (mSpotData.getDistance() <= 0 || TextUtils.isEmpty(mSpotData.getName())) {
                mDistance.setVisibility(View.GONE);
            } else {
                mDistance.setText(DisplayUtils.createDistanceString(mContext, item.getDistance()));
                mDistance.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mSpotData.getAddress())) {
                mAddress.setVisibility(View.GONE);
            } else {
                mAddress.setVisibility(View.VISIBLE);
                mAddress.setText(mSpotData.getAddress());
            }
            // Greys out a non-bus-stop row in INDUCTION mode unless the user is premium; bus stops
            // and SEARCH mode always get the normal colours.
            boolean disable = !mSpotData.getSpotType().equals(SpotType.BUS_STOP)
                    && mType.equals(AutoCompleteSpotType.INDUCTION)
                    && !PremiumStatus.isPremium(mContext);
            if (disable) {
                mRoot.setBackgroundResource(R.color.list_induction_layout_bg);
                mName.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_disable));
                mDistance.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_disable_sub));
                mAddress.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_disable_sub));
                mCategory.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_disable_sub));
            } else {
                mRoot.setBackgroundResource(R.drawable.selector_white_bg);
                mName.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_dark));
                mDistance.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_dark_sub));
                mAddress.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_dark_sub));
                mCategory.setTextColor(FileUtils.getAppColor(mContext, R.color.text_color_dark_sub));
            }
        }
    }

    /**
     * Search row whose container forwards taps to onClickSearch; its fields are filled by the
     * ButterKnife bind call in the constructor.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container)
        View container;
        @BindView(R.id.text)
        TextView text;

        SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClickSearch();
                }
            });
        }

        void update() {
            String displayText = itemView.getResources().getString(R.string.freeword_search_execute, mSearchWord);
            // Leaves room for one ellipsis character. With a limit of 20, len is 19, so a
            // 25-character text is cut to its first 19 characters and passed into the ellipsize
            // format string. Texts of 19 characters or fewer are kept whole.
            int len = itemView.getResources().getInteger(R.integer.auto_complete_display_text_length) - 1;
            if (len < displayText.length()) {
                displayText = TextUtils.substring(displayText, 0, len);
                displayText = itemView.getResources()
                        .getString(R.string.ellipsize_character, displayText);
            }
            text.setText(displayText);
        }
    }

    interface OnItemClickListener {

        void onClick(SpotData data);

        void onClickSearch();

        void onClickInduction();
    }

    /**
     * SEARCH lets results be picked; INDUCTION routes taps on non-bus-stop results to
     * onClickInduction and shows them disabled for non-premium users.
     */
    public enum AutoCompleteSpotType {
        SEARCH,
        INDUCTION
    }
}
