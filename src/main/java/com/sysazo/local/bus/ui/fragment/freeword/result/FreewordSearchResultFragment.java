/*
 * Shows free-word search results as one tab per FreeWordSearchType, each page a
 * FreewordResultPageFragment that asks for data through onRequestSpot. FreeWordSearchManager runs
 * the searches and reports back. onCompleteSearchSingle passes each batch to the matching page and
 * records that type's hit count once. onFinishSearchAll then toggles the error banner, jumps once
 * to the first tab with results and sends the hit-count feedback once. On pause, the selected
 * tab's page sends its selected-rank feedback once. onCreate must run before the view callbacks,
 * because they read mKeyWord, mSearchManager and hitResultFeedback, which it sets.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.sysazo.consts.freeword.FreeWordSearchType;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.analysis.poisearch.hit.PoiSearchHitResultFeedback;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.AppStatusLoader;

import java.util.ArrayList;

/**
 * フリーワード検索(結果一覧)画面
 */
public class FreewordSearchResultFragment extends BaseFragment implements FreewordResultPageFragment.OnSpotSearchListener, FreeWordSearchManager.SearchManagerListener {

    /**
     * Bundle key for the keyword; newInstance writes it and onCreate reads it into mKeyWord.
     */
    private static final String BUNDLE_SEARCH_WORD = "BUNDLE_WORD";

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.error_message_view)
    TopMessageView mErrorView;

    ViewPagerAdapter mAdapter;

    private FreeWordSearchManager mSearchManager;
    /**
     * -1 marks a missing coordinate; both stay -1 when no search options were stored.
     */
    private int mLat = -1, mLon = -1;
    private String mKeyWord;

    // 初回のみ1度だけ自動タブ遷移させる.
    private boolean isMove = false;

    // ヒット件数セットフラグ
    private boolean isSetBusStopHitCount = false;
    private boolean isSetStationPoiHitCount = false;
    private boolean isSetSpotPoiHitCount = false;
    private boolean isSetAddressPoiHitCount = false;

    // ヒット返却フィードバックを送信したかのフラグ
    private boolean isCompletedSendHitResultFeedback = false;

    // ヒット選択順位フィードバックを送信したかのフラグ
    private boolean isCompletedSendSelectedRankFeedback = false;

    /**
     * Created in onCreate with all four counts at zero; each count is filled from the first
     * non-null list of its type.
     */
    private PoiSearchHitResultFeedback hitResultFeedback;

    /**
     * ログ計測機器の実装クラスのインスタンス
     */
    private AppStatusLoader logAnalysisLoader;

    /**
     * インスタンス生成.
     *
     * @param word 検索条件.
     * @return インスタンス.
     */
    public static Fragment newInstance(String word, SpotSearchOptions options) {
        // The keyword and options travel in the arguments, so they are restored along with the
        // fragment.
        Fragment instance = new FreewordSearchResultFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_SEARCH_WORD, word);
        SpotSearchOptionsUtils.set(args, options);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCompleteSearchSingle(FreeWordSearchType type, ArrayList<SpotData> list, boolean isLast) {
        // The page is updated before the null check, so a null list still reaches its page as a
        // search error, but only non-null lists count as hits.
        mAdapter.addResult(mViewPager, type, list, isLast);

        if (list == null) {
            return;
        }

        switch (type) {
            case BUS_STOP:
                // Only the first batch per type is recorded, so follow-up searches don't overwrite
                // it: a first BUS_STOP batch of 20, then another of 20, leaves the count at 20.
                if (isSetBusStopHitCount) {
                    return;
                }
                hitResultFeedback.setBusStopPoiHitCount(list.size());
                isSetBusStopHitCount = true;
                break;
            case STATION:
                if (isSetStationPoiHitCount) {
                    return;
                }
                hitResultFeedback.setStationPoiHitCount(list.size());
                isSetStationPoiHitCount = true;
                break;
            case SPOT:
                if (isSetSpotPoiHitCount) {
                    return;
                }
                hitResultFeedback.setSpotPoiHitCount(list.size());
                isSetSpotPoiHitCount = true;
                break;
            case ADDRESS:
                if (isSetAddressPoiHitCount) {
                    return;
                }
                hitResultFeedback.setAddressPoiHitCount(list.size());
                isSetAddressPoiHitCount = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the one-time tab jump for each new instance.
        isMove = false;
        // The manager gets savedInstanceState so it can restore what onSaveInstanceState stored.
        mSearchManager = new FreeWordSearchManager(getContext(), savedInstanceState, this);
        mKeyWord = getArguments().getString(BUNDLE_SEARCH_WORD);
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        if (options != null) {
            mLat = options.coordinateData.lat;
            mLon = options.coordinateData.lon;
        }
        // Both coordinates must differ from -1, so options with only one of them set still count
        // as not current.
        boolean isCurrent = mLat != -1 && mLon != -1;
        hitResultFeedback = new PoiSearchHitResultFeedback(mKeyWord, isCurrent, 0, 0, 0, 0);

        // Built once here and reused for both kinds of feedback.
        logAnalysisLoader = new AppStatusLoader(
                getContext(),
                NetworkConfig.getLogAnalysisUrl(getContext())
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_freeword_search_result, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the manager the view is gone, since its callbacks touch the pager, tabs and
        // banner.
        mSearchManager.onFragmentDestroy();
    }

    @Override
    public void onFinishSearchAll(boolean isError) {
        if (isError) {
            mErrorView.show(true);
        } else {
            mErrorView.hide(true);
        }
        // The show index of the first type, in enum order, whose page has items, or -1 when no
        // page has any.
        int moveIndex = mAdapter.getMoveIndex(mViewPager);
        // Bounds and null checks come before select(); isMove limits the automatic jump to the
        // first completed run.
        if (!isMove && moveIndex != -1 && moveIndex < mTabLayout.getTabCount() && mTabLayout.getTabAt(moveIndex) != null) {
            mTabLayout.getTabAt(moveIndex).select();
            isMove = true;
        }

        if (isCompletedSendHitResultFeedback) {
            //1度送信したら2回目は送信しない。
            return;
        }

        // Sent after the first completed run, even on error, with whatever counts were recorded by
        // then; retries never resend.
        logAnalysisLoader.sendPoiHitFeedback(hitResultFeedback);
        isCompletedSendHitResultFeedback = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isCompletedSendSelectedRankFeedback) {
            //1度送信したら2回目は送信しない。
            return;
        }

        // 選択中のタブのフラグメントにだけ選択したPOI順位フィードバックを送信する
        FreeWordSearchType freeWordSearchType = FreeWordSearchType.getType(mTabLayout.getSelectedTabPosition());
        if (freeWordSearchType == null) {
            return;
        }
        // The flag is set only after a send, so a pause that found no type lets a later pause try
        // again.
        mAdapter.getFragment(mViewPager, freeWordSearchType).sendPoiSelectedRankFeedback();
        isCompletedSendSelectedRankFeedback = true;
    }

    @Override
    public void onRequestSpot(FreeWordSearchType type, boolean bAddSearch) {
        if (getArguments() == null) return;
        // The manager gets the stored keyword and coordinates; bAddSearch is passed through
        // unchanged.
        mSearchManager.startSearch(type, mKeyWord, mLat, mLon, bAddSearch);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves manager state for the restore done in onCreate.
        mSearchManager.onFragmentSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(view).getToolbar().setTitle(mKeyWord);
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // Keeps the views of up to four pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        mErrorView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry resets every page, then reruns all searches; the hit-count flags are not
                // reset, so the first recorded counts stay.
                mErrorView.hide(true);
                mAdapter.onRetry(mViewPager);
                mSearchManager.startSearchAll(mKeyWord, mLat, mLon);
            }
        });
        // Starts hidden until onFinishSearchAll reports an error.
        mErrorView.hide(false);
    }

    @Override
    protected String getPageName() {
        return "フリーワード検索結果画面";
    }

    /**
     * One page per FreeWordSearchType constant, in enum order.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public FreewordResultPageFragment getItem(int position) {
            // The page position is used as the enum index, and each page gets the same options and
            // keyword.
            return FreewordResultPageFragment.newInstance(
                    FreeWordSearchType.values()[position],
                    SpotSearchOptionsUtils.get(FreewordSearchResultFragment.this),
                    mKeyWord
            );
        }

        @Override
        public int getCount() {
            return FreeWordSearchType.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(FreeWordSearchType.values()[position].getTitle());
        }

        private FreewordResultPageFragment getFragment(ViewPager container, FreeWordSearchType type) {
            // instantiateItem returns the page already held by the fragment manager, or creates
            // one through getItem.
            return (FreewordResultPageFragment) instantiateItem(container, type.getShowIndex());
        }

        void addResult(ViewPager container, FreeWordSearchType type, ArrayList<SpotData> list, boolean isMax) {
            FreewordResultPageFragment fragment = getFragment(container, type);
            // A null list stands for a failed search of that type.
            if (list == null) {
                fragment.onSearchError();
            } else {
                fragment.addResult(list, isMax);
            }
        }

        void onRetry(ViewPager container) {
            for (FreeWordSearchType type : FreeWordSearchType.values()) {
                FreewordResultPageFragment fragment = getFragment(container, type);
                if (fragment != null) {
                    fragment.onResearch();
                }
            }
        }

        /**
         * The first type in enum order with any items wins: if BUS_STOP is empty and STATION has
         * items, STATION's show index is returned.
         */
        int getMoveIndex(ViewPager container) {
            int index = -1;
            for (FreeWordSearchType type : FreeWordSearchType.values()) {
                FreewordResultPageFragment fragment = getFragment(container, type);
                if (index < 0 && fragment.getItemCount() > 0) {
                    index = type.getShowIndex();
                }
            }
            return index;
        }
    }

}
