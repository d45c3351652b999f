/*
 * Holds bus-stop filter state for one stop's platform list: candidate names for four kinds (bus
 * stop, company, direction, route), the selected indices into each, and a check array for the
 * bus-stop picker. The constructor collects company, direction and route names from the platforms,
 * and setBusStopDirectionData later supplies direction entries from which bus-stop names are
 * built. Selections arrive through setIndexList or setSelectBusStopName. getNarrowData applies
 * them to the original platforms, and getDisplayName turns them into label text.
 */
package com.sysazo.local.bus.ui.dialog.filter;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.busstop.BusStopDirectionDataList;
import com.sysazo.net.entity.railroad.PlatformData;
import com.sysazo.net.entity.railroad.PlatformListData;
import com.sysazo.net.entity.railroad.RailRoadData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * バス停絞込情報クラス
 */
public class BusStopFiltering implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * バス停の方向名取得データ
     */
    private BusStopDirectionDataList mBusStopDirectionDataList = null;

    /**
     * バス停絞込：バス停名List
     */
    private ArrayList<String> mBusStopNameList = new ArrayList<>();

    /**
     * バス停絞込：運行会社名List
     */
    private ArrayList<String> mBusCompanyNameList = new ArrayList<>();

    /**
     * バス停絞込：行先List
     */
    private ArrayList<String> mBusDirectionNameList = new ArrayList<>();

    /**
     * バス停絞込：路線List
     */
    private ArrayList<String> mBusRailRoadNameList = new ArrayList<>();

    /**
     * バス停絞込：選択されたバス停のIndex
     */
    private ArrayList<Integer> mSelectBusStopIndex = new ArrayList<>();

    /**
     * バス停絞り込み：運行会社名の選択Index
     */
    private ArrayList<Integer> mSelectedCompanyIndex = new ArrayList<>();

    /**
     * バス停絞り込み：行先の選択Index
     */
    private ArrayList<Integer> mSelectedDirectionIndex = new ArrayList<>();

    /**
     * バス停絞り込み：路線の選択Index
     */
    private ArrayList<Integer> mSelectRailRoadIndex = new ArrayList<>();

    /**
     * バス停絞り込み：バス停名のチェック状態
     */
    private boolean[] mCheckedBusStopNameList = null;

    /**
     * Fixed at construction; getCopy passes these same three objects to the new instance, and
     * mOriginData is returned whole by getNarrowData when nothing is selected.
     */
    private final BusStopData mBusStopData;
    private final PlatformListData mOriginData;
    private final SpotSearchOptions mOptions;

    public BusStopFiltering(final BusStopData busStopData, final PlatformListData platformListData, final SpotSearchOptions options) {
        mBusStopData = busStopData;
        mOriginData = platformListData;
        mOptions = options;

        // mBusStopDirectionDataList is still null here, so only the company, direction and route
        // name lists are filled; bus stop names come later from setBusStopDirectionData.
        init(platformListData);
    }

    /**
     * 絞り込み実行。
     *
     * @param filterType 処理用のフィルタタイプ
     * @param rr       対象の路線情報
     * @return true：路線データが条件にマッチした場合、false：上記以外の場合
     */
    private boolean checkData(final FilterType filterType, final RailRoadData rr) {
        // 該当タイプの選択データがない場合はnarrowしない。(=すべて該当する)
        if (getSelectIndexList(filterType).size() < 1) {
            return true;
        }
        // A link passes one kind when it matches any single selected name of that kind;
        // getNarrowData requires all four kinds to pass.
        switch (filterType) {
            case BusStop:
                // Each selected bus stop name is matched against every direction entry with that
                // name, and those entries' link ids are compared. Names with no entry are
                // skipped.
                for (final int index : mSelectBusStopIndex) {
                    String busStopName = mBusStopNameList.get(index);
                    BusStopDirectionDataList.BusStopDirectionData busStopDirectionData = null;
                    for (final BusStopDirectionDataList.BusStopDirectionData stopDirectionData
                            : mBusStopDirectionDataList.getBusStopDirectionDataList()) {
                        if (TextUtils.equals(stopDirectionData.getName(), busStopName)) {
                            busStopDirectionData = stopDirectionData;
                            for (final String link : stopDirectionData.getRelatedLinkIds()) {
                                if (checkTargetName(FilterType.BusStop, rr, link)) {
                                    return true;
                                }
                            }
                        }
                    }
                    // After the scan this holds the last entry with the name, and its link ids are
                    // tried again. A name with no entry moves on to the next selected index.
                    if (busStopDirectionData == null) {
                        continue;
                    }
                    for (final String link : busStopDirectionData.getRelatedLinkIds()) {
                        if (checkTargetName(FilterType.BusStop, rr, link)) {
                            return true;
                        }
                    }
                }
                break;
            default:
                // Indices point into that kind's name list, so selected [1] with company names [X,
                // Y] matches only links whose company is Y.
                for (final int index : getSelectIndexList(filterType)) {
                    if (checkTargetName(filterType, rr, getNameList(filterType).get(index))) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Only the four listed kinds compare anything, and TextUtils.equals counts two nulls as equal,
     * so a null field matches a null name.
     */
    private boolean checkTargetName(final FilterType type, final RailRoadData railRoadData, final String name) {
        switch (type) {
            case Company:
                return TextUtils.equals(railRoadData.getCompanyName(), name);
            case Direction:
                return TextUtils.equals(railRoadData.getDirectionName(), name);
            case RailRoad:
                return TextUtils.equals(railRoadData.getShortName(), name);
            case BusStop:
                // With id 123 and direction key 2 this builds 123_2, which must equal a related
                // link id exactly.
                String checkName = railRoadData.getId() + "_" + railRoadData.getDirectionKeyString();
                return TextUtils.equals(checkName, name);
            default:
                return false;
        }
    }

    /**
     * An empty selection or one covering every name shows the kind's default text. For example,
     * with names [A, B, C], [1] shows B, [0, 2] passes A and 1 to the with_other string, and [0,
     * 1, 2] shows the default. A null context gives an empty string.
     */
    private String createDisplayName(Context context, FilterType type, ArrayList<String> nameList, ArrayList<Integer> indexList) {
        if (context == null) {
            return "";
        } else if (indexList.size() == 0 || nameList.size() == indexList.size()) {
            return type.getDefaultText(context);
        } else if (indexList.size() == 1) {
            return nameList.get(indexList.get(0));
        } else {
            return context.getString(R.string.with_other, nameList.get(indexList.get(0)), indexList.size() - 1);
        }
    }


    /**
     * Reports whether an already output platform has exactly the same links. A size match plus
     * containsAll on RailRoadData equality counts as the same, so platforms whose filtered links
     * coincide are emitted once.
     */
    private boolean hasSameData(final List<RailRoadData> targetData,
                                final List<PlatformData> outPlatformDataList) {
        for (final PlatformData platformData : outPlatformDataList) {
            if (platformData.getLinks().size() != targetData.size()) {
                continue;
            }
            if (platformData.getLinks().containsAll(targetData)) {
                return true;
            }
        }
        return false;
    }

    private void init(final PlatformListData platformData) {
        if (platformData == null || platformData.getPlatforms() == null) {
            return;
        }
        // When called from the constructor this returns at once, because direction data has not
        // been set yet.
        initBusStopDirectionData();
        // フィルター条件名を取得
        for (final PlatformData pd : platformData.getPlatforms()) {
            for (final RailRoadData rlc : pd.getLinks()) {
                // Names are kept in first-seen order with duplicates dropped, so an index stays
                // tied to the same name while the platform data is unchanged.
                if (!mBusDirectionNameList.contains(rlc.getDirectionName())) {
                    mBusDirectionNameList.add(rlc.getDirectionName());
                }
                if (!mBusCompanyNameList.contains(rlc.getCompanyName())) {
                    mBusCompanyNameList.add(rlc.getCompanyName());
                }
                if (!mBusRailRoadNameList.contains(rlc.getShortName())) {
                    mBusRailRoadNameList.add(rlc.getShortName());
                }
            }
        }
    }

    private void initBusStopDirectionData() {
        if (mBusStopDirectionDataList == null || mBusStopDirectionDataList.getBusStopDirectionDataList() == null || mBusStopDirectionDataList.getBusStopDirectionDataList().size() < 1) {
            return;
        }
        // Once built, the name list is kept, so a later setBusStopDirectionData call does not
        // rebuild it and existing bus-stop indices keep pointing at the same names.
        if (mBusStopNameList.size() > 0) {
            return;
        }
        // バス停名Listが未作成の場合のみ作成
        ArrayList<BusStopDirectionDataList.BusStopDirectionData> busStopDirectionList = mBusStopDirectionDataList
                .getBusStopDirectionDataList();
        mBusStopNameList.clear();
        for (final BusStopDirectionDataList.BusStopDirectionData data : busStopDirectionList) {
            String name = data.getName();
            if (!mBusStopNameList.contains(name)) {
                mBusStopNameList.add(name);
            }
        }
    }

    /**
     * 全選択解除
     */
    public void clearSelectAll() {
        // Clears the four selection lists in place. The check array is recreated all false only
        // when direction data exists; otherwise it is left as it was.
        mSelectBusStopIndex.clear();
        mSelectedCompanyIndex.clear();
        mSelectedDirectionIndex.clear();
        mSelectRailRoadIndex.clear();
        if (mBusStopDirectionDataList != null) {
            mCheckedBusStopNameList = new boolean[mBusStopDirectionDataList
                                                          .getBusStopDirectionDataList()
                                                          .size()];
        }
    }

    /**
     * @return バス停データ
     */
    public BusStopData getBusStopData() {
        return mBusStopData;
    }

    /**
     * @return バス停ID
     */
    public String getBusStopId() {
        return mBusStopData.getId();
    }

    /**
     * @return バス停名
     */
    public ArrayList<String> getBusStopNameList() {
        return getNameList(FilterType.BusStop);
    }

    /**
     * @return 選択中のバス停名の番号list。
     */
    ArrayList<Integer> getCheckedBusStopList() {
        // For example, checks [true, false, true] give [0, 2]; a null array gives an empty list.
        final ArrayList<Integer> checkedList = new ArrayList<>();
        if (mCheckedBusStopNameList == null) {
            return checkedList;
        }
        for (int i = 0; i < mCheckedBusStopNameList.length; i++) {
            if (mCheckedBusStopNameList[i]) {
                checkedList.add(i);
            }
        }

        return checkedList;
    }

    /**
     * @return バス停一覧選択用配列
     */
    boolean[] getCheckedBusStopName() {
        return mCheckedBusStopNameList;
    }

    /**
     * バス停絞込情報のコピーを取得。
     *
     * @return コピー済みの絞込情報。
     */
    public BusStopFiltering getCopy() {
        // The new instance is built from the same stop, platforms and options, then gets these
        // same list objects instead of duplicates. Because of this, clearSelectAll on either one
        // empties the other's selections, while setIndexList only replaces the reference in the
        // instance it is called on. The check array is not carried over and stays null in the
        // copy.
        final BusStopFiltering bf = new BusStopFiltering(mBusStopData, mOriginData, mOptions);
        bf.mBusStopDirectionDataList = mBusStopDirectionDataList;
        bf.mBusStopNameList = mBusStopNameList;
        bf.mBusCompanyNameList = mBusCompanyNameList;
        bf.mBusDirectionNameList = mBusDirectionNameList;
        bf.mBusRailRoadNameList = mBusRailRoadNameList;
        bf.mSelectBusStopIndex = mSelectBusStopIndex;
        bf.mSelectedCompanyIndex = mSelectedCompanyIndex;
        bf.mSelectedDirectionIndex = mSelectedDirectionIndex;
        bf.mSelectRailRoadIndex = mSelectRailRoadIndex;

        return bf;
    }

    /**
     * Each kind is paired with its own name list and selection list; an unlisted kind gives an
     * empty string.
     */
    String getDisplayName(Context context, FilterType filterType) {
        switch (filterType) {
            case BusStop: return createDisplayName(context, FilterType.BusStop, getNameList(FilterType.BusStop), mSelectBusStopIndex);
            case Company: return createDisplayName(context, FilterType.Company, getNameList(FilterType.Company), mSelectedCompanyIndex);
            case Direction: return createDisplayName(context, FilterType.Direction, getNameList(FilterType.Direction), mSelectedDirectionIndex);
            case RailRoad: return createDisplayName(context, FilterType.RailRoad, getNameList(FilterType.RailRoad), mSelectRailRoadIndex);
            default: return "";
        }
    }

    /**
     * Returns the live lists held by this object, not copies; an unlisted kind gets a new empty
     * list.
     */
    ArrayList<String> getNameList(FilterType filterType) {
        switch (filterType) {
            case BusStop: return mBusStopNameList;
            case Company: return mBusCompanyNameList;
            case Direction: return mBusDirectionNameList;
            case RailRoad: return mBusRailRoadNameList;
            default: return new ArrayList<>();
        }
    }

    /**
     * 絞込済みのバス停データを取得。
     *
     * @return 絞込済みのバス停データ。（すべて絞込解除状態の場合、すべてのOrigin要素）
     */
    public ArrayList<PlatformData> getNarrowData() {
        // With no selection in any kind, the original platform list object itself is returned,
        // cast to ArrayList, rather than a filtered one.
        if (getSelectIndexList(FilterType.BusStop).size() < 1
                && getSelectIndexList(FilterType.Company).size() < 1
                && getSelectIndexList(FilterType.Direction).size() < 1
                && getSelectIndexList(FilterType.RailRoad).size() < 1) {
            return (ArrayList<PlatformData>) mOriginData.getPlatforms();
        }

        final ArrayList<PlatformData> outPlatformDataList = new ArrayList<>();
        for (final PlatformData pd : mOriginData.getPlatforms()) {
            final ArrayList<RailRoadData> addChild = new ArrayList<>();
            for (final RailRoadData rlc : pd.getLinks()) {
                // Each check passes by default when its kind has no selection, so a link is
                // dropped only by a kind that has selected names and none of them match.
                if (checkData(FilterType.BusStop, rlc)) {
                    if (checkData(FilterType.Company, rlc)) {
                        if (checkData(FilterType.Direction, rlc)) {
                            if (checkData(FilterType.RailRoad, rlc)) {
                                addChild.add(rlc);
                            }
                        }
                    }
                }
            }
            // 同じ子要素の親要素が存在するかを調べる
            if (!addChild.isEmpty() && !hasSameData(addChild, outPlatformDataList)) {
                // The filtered platform keeps the source coordinate but holds only the links that
                // passed.
                final PlatformData platformData = new PlatformData(pd.getCoord(), addChild);
                outPlatformDataList.add(platformData);
            }
        }

        return outPlatformDataList;
    }

    public List<PlatformData> getPlatforms() {
        return mOriginData.getPlatforms();
    }

    /**
     * Returns the live selection list, so changes made by callers change this filter's state.
     */
    List<Integer> getSelectIndexList(final FilterType type) {
        switch (type) {
            case BusStop:
                return mSelectBusStopIndex;
            case Company:
                return mSelectedCompanyIndex;
            case Direction:
                return mSelectedDirectionIndex;
            case RailRoad:
                return mSelectRailRoadIndex;
            default:
                return new ArrayList<>();
        }
    }

    public SpotSearchOptions getSpotSearchOptions() {
        return mOptions;
    }

    /**
     * 行先情報の取得が必要か。
     *
     * @return true：未取得、false：取得済み
     */
    boolean isNeedSearch() {
        // True until direction data with at least one entry has been set, which tells callers the
        // direction lookup still has to be done.
        return !(mBusStopDirectionDataList != null && mBusStopDirectionDataList
                .getBusStopDirectionDataList() != null && mBusStopDirectionDataList
                .getBusStopDirectionDataList().size() > 0);
    }

    /**
     * チェックしたバス停を再設定する。
     */
    void resetCheckedBusStop() {
        // Rebuilds the check array from the confirmed bus-stop selection, so checks never
        // committed through setIndexList are dropped.
        if (mBusStopDirectionDataList == null) {
            return;
        }
        // 初期化
        mCheckedBusStopNameList = new boolean[mBusStopDirectionDataList
                                                      .getBusStopDirectionDataList()
                                                      .size()];
        // Indices refer to distinct names, whose count is at most the number of direction entries,
        // so indices built from this data fit the array.
        for (int busStopIndex : mSelectBusStopIndex) {
            mCheckedBusStopNameList[busStopIndex] = true;
        }
    }

    public void setBusStopDirectionData(final BusStopDirectionDataList busStopDirectionDataList) {
        // Every call resets all checks to false, even when the name list already exists; the names
        // themselves are built only the first time non-empty data arrives.
        mBusStopDirectionDataList = busStopDirectionDataList;
        mCheckedBusStopNameList = new boolean[mBusStopDirectionDataList
                                                      .getBusStopDirectionDataList()
                                                      .size()];
        initBusStopDirectionData();
    }

    void setCheckedBusStopName(final String busStopName, final boolean isChecked) {
        // Empty names are ignored, as are calls made before direction data has created the check
        // array.
        if (TextUtils.isEmpty(busStopName)) {
            return;
        }
        if (mCheckedBusStopNameList == null) {
            return;
        }
        final int index = mBusStopNameList.indexOf(busStopName);
        // 一覧にないバス停名は無視する
        if (index < 0) {
            return;
        }
        setCheckedBusStopName(index, isChecked);
    }

    /**
     * Stores the given list itself without copying, so later edits by the caller show up here; an
     * unlisted kind is ignored.
     */
    void setIndexList(final FilterType type, ArrayList<Integer> indexList) {
        switch (type) {
            case BusStop:
                mSelectBusStopIndex = indexList;
                break;
            case Company:
                mSelectedCompanyIndex = indexList;
                break;
            case Direction:
                mSelectedDirectionIndex = indexList;
                break;
            case RailRoad:
                mSelectRailRoadIndex = indexList;
                break;
        }
    }

    /**
     * The name is checked first, then the whole bus-stop selection is replaced by every checked
     * index, so earlier checks stay selected along with the new one.
     */
    public void setSelectBusStopName(final String busStopName) {
        setCheckedBusStopName(busStopName, true);
        setIndexList(FilterType.BusStop, getCheckedBusStopList());
    }

    /**
     * There is no bounds check, so index must be below the check array length and the array must
     * already exist.
     */
    void setCheckedBusStopName(int index, boolean isChecked) {
        mCheckedBusStopNameList[index] = isChecked;
    }
}
