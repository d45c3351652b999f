/*
 * Lets the user choose a home or office location: a freeword query, an autocomplete suggestion, a
 * history or nearby bus stop entry, the current location or a plain map tap each end in showMap,
 * which opens the map selection page for the user info type. newInstance stores search options
 * tagged with the home or office return type, plus the user info type, in the arguments, and later
 * steps read both back. onViewCreated wires the search view, the list adapter and the autocomplete
 * view and registers a local broadcast receiver. onResume fetches nearby stops and onPause cancels
 * that request; onDestroyView cancels the address lookup and unregisters the receiver.
 */
package com.sysazo.local.bus.ui.fragment.setting.userinfo;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.database.realm.spot.RMSpotDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils;
import com.sysazo.local.bus.ui.widget.CustomSearchView;
import com.sysazo.local.bus.ui.widget.autocomplete.AutoCompleteView;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.AddressDetail;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.net.loader.AddressLoader;
import com.sysazo.net.loader.SpotInfoLoader;
import com.sysazo.util.CurrentLocationSpots;

import java.util.List;

public class SettingUserInfoSearchFragment extends BaseFragment implements SettingUserInfoSearchAdapter.SettingUserInfoSearchAdapterListener {

    /**
     * Key for the UserInfoType that newInstance stores; showMap casts the stored value back, so
     * the fragment expects to be created through newInstance.
     */
    private static final String BUNDLE_KEY_USER_INFO_TYPE = "bundle_user_info_type";

    private CustomSearchView mSearchView;
    @BindView(R.id.setting_user_info_search_contents)
    RecyclerView mRecyclerView;
    @BindView(R.id.auto_complete_view)
    AutoCompleteView mAutoCompleteView;

    SettingUserInfoSearchAdapter mAdapter;

    /**
     * A new loader is built on each current-location lookup, and only the latest one is kept here
     * for onDestroyView to cancel.
     */
    private AddressLoader mLoader;
    /**
     * Rebuilt by searchAround on every onResume and cancelled in onPause.
     */
    private SpotInfoLoader mAroundLoader;

    /**
     * Created once with the fragment, so onViewCreated registers and onDestroyView unregisters the
     * same instance.
     */
    private BroadcastReceiver mActionSearchReceiver = createActionSearchReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_setting_user_info_search, container, false);
        mUnbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // アクションサーチからの遷移用にブロードキャスト登録.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mActionSearchReceiver, new IntentFilter("action_search_state"));

        // search
        Toolbar toolbar = setToolbar(view).getToolbar();
        toolbar.inflateMenu(R.menu.menu_user_info_search);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_user_info_search);
        mSearchView = new CustomSearchView((SearchView) menuItem.getActionView());
        // Both callbacks normalize the text with getKeyword first, so blank or
        // full-width-space-only input counts as no keyword.
        mSearchView.init(getActivity().getComponentName(), true, new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A null keyword is passed on unchanged; executeSearch then shows the empty-word
                // toast instead of searching.
                String inputWord = getKeyword(query);
                executeSearch(inputWord);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String inputWord = getKeyword(newText);
                // With no usable keyword the suggestions are hidden rather than queried.
                if (TextUtils.isEmpty(inputWord)) {
                    mAutoCompleteView.setVisibility(View.INVISIBLE);
                } else {
                    mAutoCompleteView.setVisibility(View.VISIBLE);
                    mAutoCompleteView.setAutoCompleteWord(inputWord);
                }
                return true;
            }
        });
        mSearchView.setQueryHint(getString(R.string.freeword_search_hint));

        mAdapter = new SettingUserInfoSearchAdapter(getContext(), this);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement hides the keyboard; RecyclerView also calls onScrolled
                // with dx and dy of zero after a layout pass, and those calls are skipped.
                if (getMapActivity() == null || dy == 0) {
                    return;
                }
                getMapActivity().hideKeyboard();
            }
        });

        // 検索履歴リスト取得.
        RMSpotDataHandler.getSpotDataHistory(false, new RMSpotDataHandler.RMSpotDataHandlerListener() {
            @Override
            public void onComplete(List<SpotData> spots) {
                if (mAdapter != null) {
                    mAdapter.setHistory(spots);
                }
            }
        });

        // オートコンプリートの初期設定.
        mAutoCompleteView.init();
        // 現在地の座標を事前にセットしておく.
        MapHelper mapHelper = MapHelper.from(getActivity());
        if (mapHelper != null) {
            // Seeds the autocomplete with the last known position in millisecond units; without a
            // fix these may be -1, which other code here treats as "no location".
            mAutoCompleteView.setLocation(mapHelper.getLastLocation().getLatitudeMillSec(), mapHelper.getLastLocation().getLongitudeMillSec());
        }
        mAutoCompleteView.setAutoCompleteViewListener(new AutoCompleteView.AutoCompleteViewListener() {
            @Override
            public boolean checkLocationPermission() {
                MapHelper mapHelper = MapHelper.from(getActivity());
                // With no MapHelper the permission is treated as granted; otherwise
                // checkLocationPermission(true) decides.
                return (mapHelper == null || mapHelper.checkLocationPermission(true));
            }
        });
        mAutoCompleteView.setOnAutoCompleteClickListener(new AutoCompleteView.OnAutoCompleteClickListener() {
            @Override
            public void onClickInduction() {
                // Do nothing...
            }

            @Override
            public void hideKeyboard() {
                if (getMapActivity() != null) {
                    getMapActivity().hideKeyboard();
                }
            }

            @Override
            public void onClickSearch(String searchWord) {
                executeSearch(searchWord);
            }

            @Override
            public void onClick(SpotData spot) {
                showMap(spot);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "自宅・会社/学校設定の検索画面";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The nearby list is refreshed on every resume, paired with the cancel in onPause.
        searchAround();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAroundLoader != null) {
            mAroundLoader.cancelRequests();
        }
    }

    @Override
    public void onDestroyView() {
        if (getMapActivity() != null) {
            getMapActivity().hideKeyboard();
        }
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        // Any failure while unregistering is ignored so that super.onDestroyView still runs.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mActionSearchReceiver);
        } catch (Exception e) {
            // do nothing.
        }
        super.onDestroyView();
    }

    @Override
    public void onClickHistoryMore() {
        if (getMapActivity() == null) {
            return;
        }
        // The history page gets the options from this fragment's arguments, so it carries the same
        // home or office return type.
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        getMapActivity().getSpotActionHandler().showSpotHistoryPage(options);
    }

    @Override
    public void onClickSpot(SpotData spot) {
        showMap(spot);
    }

    @Override
    public void onClickCurrent() {
        if (getMapActivity() == null) {
            return;
        }
        MapHelper mapHelper = MapHelper.from(getActivity());
        if (mapHelper != null) {
            // Without permission the tap does nothing further.
            boolean isLocation = mapHelper.checkLocationPermission(true);
            if (!isLocation) {
                return;
            }
        }
        // If MapHelper is null neither the lookup nor the error toast happens.
        if (mapHelper != null) {
            NTGeoLocation location = mapHelper.getLastLocation();
            // A latitude or longitude of -1 marks a missing fix; otherwise the coordinates are
            // reverse-geocoded into an address.
            if (location.getLatitudeMillSec() != -1 && location.getLongitudeMillSec() != -1) {
                // 現在地取得に成功.
                searchAddress(location);
            } else {
                // 現在地取得に失敗.
                getMapActivity().showToast(R.string.setting_user_info_search_current_location_error);
            }
        }
    }

    @Override
    public void onClickMap() {
        if (getMapActivity() == null) {
            return;
        }
        // Opens the map page with no preselected spot, so no history entry is written.
        showMap(null);
    }

    @Override
    public void onClickAroundMore() {
        if (getMapActivity() == null) {
            return;
        }
        MapHelper controller = MapHelper.from(getActivity());
        if (controller == null) {
            return;
        }
        NTGeoLocation geoLocation = controller.getLastLocation();
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        // Lists nearby bus stops around the last known position with the "around" title, passing
        // the coordinates without the -1 check used elsewhere.
        getMapActivity().getSpotActionHandler().showBusStopResult(getString(R.string.freeword_search_around), geoLocation.getLatitudeMillSec(), geoLocation.getLongitudeMillSec(), options);
    }

    /**
     * アクションサーチ用のブロードキャストレシーバー生成.
     *
     * @return ブロードキャストレシーバー
     */
    private BroadcastReceiver createActionSearchReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive while the fragment is being removed are ignored.
                if (isRemoving()) {
                    return;
                }
                // キーワード取得.
                String keyword = intent.getStringExtra(SearchManager.QUERY);
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                // キーワードを入力して検索フォームをアップ.
                mSearchView.setQuery(keyword, false);
                mSearchView.setIconified(false);
            }
        };
    }

    /**
     * 文字列チェック
     */
    private static String getKeyword(String query) {
        // Returns null for null, empty or blank input, else the trimmed text; for example "  bus
        // " becomes "bus".
        if (TextUtils.isEmpty(query)) return null;
        String inputWord = query.trim();
        if (TextUtils.isEmpty(inputWord)) return null;
        // 全角スペースだけの場合もnull.
        if (inputWord.replaceAll("　", "").length() == 0) {
            return null;
        }
        return inputWord;
    }

    /**
     * 検索実行.
     *
     * @param keyword 検索キーワード
     */
    private void executeSearch(final String keyword) {
        // Reached with null when getKeyword rejected the input.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getActivity(), R.string.freeword_search_empty_word_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // MapActivity
        IMapActivity parent = getMapActivity();
        if (parent == null) {
            return;
        }
        // 検索オプション
        SpotSearchOptions searchOptions = SpotSearchOptionsUtils.get(this);
        // 周辺検索（位置情報付加）.
        boolean isSearchAround = mAutoCompleteView.isSearchAround();
        MapHelper mapHelper = MapHelper.from(getActivity());
        searchOptions.coordinateData.lat = (isSearchAround && mapHelper != null) ? mapHelper.getLastLocation().getLatitudeMillSec() : -1;
        searchOptions.coordinateData.lon = (isSearchAround && mapHelper != null) ? mapHelper.getLastLocation().getLongitudeMillSec() : -1;
        // フリーワード検索結果一覧へ.
        parent.getSpotActionHandler().showFreewordSearchResult(keyword, searchOptions);
    }

    public static SettingUserInfoSearchFragment newInstance(UserInfoType type) {
        SettingUserInfoSearchFragment fragment = new SettingUserInfoSearchFragment();
        Bundle arguments = new Bundle();
        SpotSearchOptions spotSearchOptions = new SpotSearchOptions();
        // OFFICE maps to MY_OFFICE_SETTING and every other type to MY_HOME_SETTING; a null type
        // throws NullPointerException at the switch.
        switch (type) {
            case OFFICE:
                spotSearchOptions.resultReturnSearchData.type = ResultReturnType.MY_OFFICE_SETTING;
                break;
            default:
                spotSearchOptions.resultReturnSearchData.type = ResultReturnType.MY_HOME_SETTING;
                break;
        }
        // Stores the search options in the arguments, where SpotSearchOptionsUtils.get(this) reads
        // them back for each search and list page.
        SpotSearchOptionsUtils.set(arguments, spotSearchOptions);
        arguments.putSerializable(BUNDLE_KEY_USER_INFO_TYPE, type);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * 地図表示.
     *
     * @param spot 選択されたスポット（null可）
     */
    private void showMap(SpotData spot) {
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }
        // A chosen spot is recorded in the search history before navigating; a null spot means
        // "pick on the map" and skips the history.
        if (spot != null) {
            RMSpotDataHandler.updateSpotDataHistory(spot);
        }
        // The user info type from the arguments tells the map page whether it is setting home or
        // office.
        mapActivity.getOptionActionHandler()
                .showSettingUserInfoSelectMapPage((UserInfoType) getArguments().getSerializable(BUNDLE_KEY_USER_INFO_TYPE), spot);
    }

    /**
     * 住所検索.
     *
     * @param location 現在地
     */
    private void searchAddress(NTGeoLocation location) {
        mLoader = new AddressLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        mLoader.setListener(new AddressLoader.AddressListener() {

            @Override
            public void onSuccess(AddressDetail result) {
                // The callback can arrive after the fragment has left its activity, so the result
                // is dropped then.
                if (getMapActivity() == null) {
                    return;
                }
                String address = result.getAddressName();
                // An empty address name is treated as a failed search; otherwise a
                // current-location spot carrying that address is shown and, through showMap, added
                // to history.
                if (TextUtils.isEmpty(address)) {
                    getMapActivity().showToast(R.string.common_search_error);
                } else {
                    SpotData currentLocationSpot = CurrentLocationSpots.createCurrentLocationSpot(getActivity());
                    currentLocationSpot.setAddress(address);
                    showMap(currentLocationSpot);
                }
            }

            @Override
            public void onError() {
                if (getMapActivity() != null) {
                    getMapActivity().showToast(R.string.common_search_error);
                }
            }
        });
        mLoader.fetchAddress(location);
    }

    /**
     * 周辺検索.
     */
    private void searchAround() {
        if (getMapActivity() == null) {
            return;
        }
        NTGeoLocation location;
        // 再スタート時on現在地取得.
        MapHelper mapHelper = MapHelper.from(getActivity());
        if (mapHelper == null) {
            return;
        }
        location = mapHelper.getLastLocation();
        // Without a usable position the nearby section is cleared instead of requesting stops.
        if (location == null || location.getLatitudeMillSec() == -1 || location.getLongitudeMillSec() == -1) {
            mAdapter.setAround(null);
            return;
        }
        mAroundLoader = new SpotInfoLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        mAroundLoader.setListener(new SpotInfoLoader.SpotInfoListener() {
            @Override
            public void onSuccess(SpotInfoData result) {
                // Every returned spot is marked as a bus stop before it reaches the adapter.
                for (SpotData spot : result.getList()) {
                    spot.setType(SpotType.BUS_STOP);
                }
                mAdapter.setAround(result.getList());
            }

            @Override
            public void onError() {
                mAdapter.setAround(null);
            }
        });
        // Page size 4 keeps the nearby section short; onClickAroundMore opens the full list.
        mAroundLoader.setPageSize(4);
        mAroundLoader.fetchSpotInfo(location.getLatitudeMillSec(), location.getLongitudeMillSec(), 0, false);
    }
}
