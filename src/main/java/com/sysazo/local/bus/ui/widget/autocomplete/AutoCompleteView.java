/*
 * Combines an autocomplete list with an around-search checkbox: the constructor inflates and binds
 * the layout, and init must run next to build the adapter and the search loader. Each call to
 * setAutoCompleteWord either starts a new loader request, replacing any pending one, or clears the
 * list. A successful response pushes its results into the adapter together with the current word.
 * Adapter taps and scrolling are relayed to the OnAutoCompleteClickListener, and the checkbox
 * toggles around mode after an optional location permission check.
 */
package com.sysazo.local.bus.ui.widget.autocomplete;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.net.loader.SpotSearchLoader;

public class AutoCompleteView extends LinearLayout {

    @BindView(R.id.spot_auto_complete_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.freeword_search_around_use_check)
    CheckBox mUseAroundCb;
    @BindView(R.id.freeword_search_around_use_icon)
    ImageView useAroundIcon;
    @BindView(R.id.freeword_search_around_use_text)
    TextView useAroundText;

    private SpotSearchLoader mLoader;
    private AutoCompleteAdapter mAdapter;
    /**
     * Coordinates passed with every search request; both stay -1 until setLocation is called.
     */
    private int mLatitude = -1;
    private int mLongitude = -1;
    /**
     * Latest word set, sent back with search-row taps and paired with results when a response
     * arrives.
     */
    private String mWord;
    private Unbinder mUnbinder;
    private AutoCompleteViewListener mViewListener;
    private OnAutoCompleteClickListener mClickListener;

    public AutoCompleteView(Context context) {
        this(context, null);
    }

    public AutoCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.widget_auto_complete, this);
        mUnbinder = ButterKnife.bind(this, root);
    }

    public void init() {
        init(null, AutoCompleteAdapter.AutoCompleteSpotType.SEARCH);
    }

    public void init(SpotType type, AutoCompleteAdapter.AutoCompleteSpotType searchType) {
        useAroundIcon.setImageResource(R.drawable.contents_ic_around_search);
        useAroundText.setText(R.string.freeword_search_around_use_current);
        // The adapter starts in the checkbox's current around state; later toggles reach it
        // through onCheckedChanged.
        mAdapter = new AutoCompleteAdapter(getContext(), mUseAroundCb.isChecked());
        mAdapter.setListener(new AutoCompleteAdapter.OnItemClickListener() {
            @Override
            public void onClick(SpotData data) {
                mClickListener.onClick(data);
            }

            @Override
            public void onClickSearch() {
                mClickListener.onClickSearch(mWord);
            }

            @Override
            public void onClickInduction() {
                mClickListener.onClickInduction();
            }
        });
        mAdapter.setType(searchType);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll asks the host to hide the keyboard.
                if (dy != 0) {
                    mClickListener.hideKeyboard();
                }
            }
        });
        mLoader = new SpotSearchLoader(getContext(), NetworkConfig.getBaseUrl(getContext()), type);
        mLoader.setListener(new SpotSearchLoader.SpotSearchCallback() {
            @Override
            public void onSuccess(SpotInfoData data) {
                mAdapter.setSpotDataList(data.getList(), mWord);
            }

            // Errors leave the current list unchanged.
            @Override
            public void onError() {
            }
        });
    }

    public boolean isSearchAround() {
        return mUseAroundCb.isChecked();
    }

    /**
     * The adapter learns the new state first. If a listener exists and denies location permission,
     * the box is unchecked again; this fires the method once more with false, which reruns the
     * search, before this call returns. Otherwise the search reruns for the current word.
     */
    @OnCheckedChanged(R.id.freeword_search_around_use_check)
    void onCheckedChanged(CheckBox checkBox, boolean isChecked) {
        mAdapter.setAround(isChecked);
        if (mViewListener != null && isChecked) {
            if (!mViewListener.checkLocationPermission()) {
                checkBox.setChecked(false);
                return;
            }
        }
        setAutoCompleteWord(mWord);
    }

    @Override
    protected void onDetachedFromWindow() {
        mLoader.cancelRequests();
        mUnbinder.unbind();
        super.onDetachedFromWindow();
    }

    public void setAutoCompleteViewListener(AutoCompleteViewListener listener) {
        mViewListener = listener;
    }

    /**
     * Only words of two or more characters are searched; for example "a" or null cancels any
     * pending request and empties the list.
     */
    public void setAutoCompleteWord(String word) {
        mWord = word;
        if (!TextUtils.isEmpty(word) && word.length() >= 2) {
            requestAutoComplete(word);
        } else {
            mLoader.cancelRequests();
            mAdapter.clearSpotDataList();
        }
    }

    /**
     * Lets the host veto around search by reporting whether location permission is available.
     */
    public interface AutoCompleteViewListener {
        boolean checkLocationPermission();
    }

    public void setLocation(int latitude, int longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public void setOnAutoCompleteClickListener(OnAutoCompleteClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Cancels the previous request before issuing one for the new keyword, using the stored
     * location and the checkbox state.
     */
    private void requestAutoComplete(String keywords) {
        mLoader.cancelRequests();
        mLoader.searchSpots(keywords, mLatitude, mLongitude, mUseAroundCb.isChecked());
    }

    public interface OnAutoCompleteClickListener {

        void onClick(SpotData data);

        void onClickSearch(String word);

        void onClickInduction();

        void hideKeyboard();
    }
}
