/*
 * Collects the bus companies, boarding stops and alighting stops that occur in a list of highway
 * bus route results, and tracks which of them the user has chosen. The constructor walks the
 * results once and keeps the first entry seen for each name, filling lists of items and parallel
 * lists of their names. Selections are index lists into those name lists, stored per FilterType by
 * setIndexList. narrow() then rebuilds the displayable lists from those selections. The object is
 * Serializable so it can travel in a fragment Bundle, and Java serialization then needs every
 * entity it holds to be serializable too.
 */
package com.sysazo.local.bus.ui.dialog.filter;

import android.content.Context;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.highway.HighwayBusRouteResultData;
import com.sysazo.net.entity.railroad.CompanyData;
import com.sysazo.net.entity.spot.SpotData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HighwayBusFiltering implements Serializable {

    /**
     * Fixed so that the serialized form written into the dialog's arguments does not depend on a
     * computed version id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 検索結果。
     */
    private final List<HighwayBusRouteResultData> mOriginList;

    /**
     * 会社リスト。
     */
    private List<CompanyData> mOriginCompanies = new ArrayList<>();
    /**
     * 乗車バス停リスト。
     */
    private List<SpotData> mOriginDepartures = new ArrayList<>();
    /**
     * 降車バス停リスト。
     */
    private List<SpotData> mOriginDestinations = new ArrayList<>();

    /**
     * バス会社名のリスト。
     */
    private ArrayList<String> mCompaniesNameList = new ArrayList<>();
    /**
     * 乗車バス停名のリスト。
     */
    private ArrayList<String> mDeparturesNameList = new ArrayList<>();
    /**
     * 降車バス停名のリスト。
     */
    private ArrayList<String> mDestinationsNameList = new ArrayList<>();

    /**
     * 表示可能なバス会社リスト。
     */
    private List<CompanyData> mCompanies = new ArrayList<>();
    /**
     * 表示可能な乗車バス停リスト。
     */
    private List<SpotData> mDepartures = new ArrayList<>();
    /**
     * 表示可能な降車バス停リスト。
     */
    private List<SpotData> mDestinations = new ArrayList<>();

    /**
     * 会社のフィルタリング状況。
     */
    private ArrayList<Integer> mSelectedCompanyIndex = new ArrayList<>();
    /**
     * 乗車バス停のフィルタリング状況。
     */
    private ArrayList<Integer> mSelectedDepartureIndex = new ArrayList<>();
    /**
     * 降車バス停のフィルタリング状況。
     */
    private ArrayList<Integer> mSelectedDestinationIndex = new ArrayList<>();

    public HighwayBusFiltering(List<HighwayBusRouteResultData> data) {
        // Only the reference is stored, so getOriginData hands back the caller's own list.
        mOriginList = data;
        init(data);
    }

    /**
     * 表示文字列を生成する。
     *
     * @param list  一覧
     * @param array 選択状態
     * @return 表示文字列
     */
    private String createDisplayName(Context context, FilterType type, ArrayList<String> list, ArrayList<Integer> array) {
        // Without a Context no resource text can be read, so the label is empty.
        if (context == null) {
            return "";
        }
        // An empty selection and a selection as large as the name list both count as unfiltered
        // and show the type's default text; for example, 3 names with indices [0,1,2] selected
        // give the default.
        if (array.size() == 0 || list.size() == array.size()) {
            return type.getDefaultText(context);
        } else if (array.size() == 1) {
            // A single selected index shows that entry's name directly.
            return list.get(array.get(0));
        }
        // Several selections show the first selected name plus a count of the rest; for example,
        // names [A,B,C] with selection [2,0] format with_other using C and 1.
        return context.getString(R.string.with_other, list.get(array.get(0)), array.size() - 1);
    }

    /**
     * フィルタの初期化。
     *
     * @param origin 結果
     */
    private void init(List<HighwayBusRouteResultData> origin) {
        // Each result contributes its link's companies, its start and its goal. Duplicates are
        // detected by name only, so a later entry that shares a name with an earlier one is
        // dropped even if its other data differ.
        for (HighwayBusRouteResultData data : origin) {
            List<CompanyData> companyList = data.getLink().getCompanies();
            for (CompanyData company : companyList) {
                if (!mCompaniesNameList.contains(company.getName())) {
                    // The item goes into the displayable list and the original list, and its name
                    // goes at the same position in the name list, so index i stays aligned across
                    // all three lists.
                    mCompanies.add(company);
                    // mOriginCompanies is a separate list instance from mCompanies, so clearing
                    // the displayable list in narrow leaves it intact.
                    mOriginCompanies.add(company);
                    mCompaniesNameList.add(company.getName());
                }
            }
            if (!mDeparturesNameList.contains(data.getStart().getName())) {
                mDepartures.add(data.getStart());
                mOriginDepartures.add(data.getStart());
                mDeparturesNameList.add(data.getStart().getName());
            }
            if (!mDestinationsNameList.contains(data.getGoal().getName())) {
                mDestinations.add(data.getGoal());
                mOriginDestinations.add(data.getGoal());
                mDestinationsNameList.add(data.getGoal().getName());
            }
        }
    }

    /**
     * 表示名の取得。
     *
     * @param context リソース
     * @param type    選択種類
     * @return 表示名
     */
    String getDisplayName(Context context, FilterType type) {
        // Combines the name list and the live selection for the type. An unknown type gets two
        // empty lists and so shows the default text.
        return createDisplayName(context, type, getNameList(type), getSelectIndexList(type));
    }

    /**
     * 表示一覧の取得。
     *
     * @param type 選択種類
     * @return 一覧
     */
    ArrayList<String> getNameList(FilterType type) {
        // Returns the live list rather than a copy, so callers share it with this object.
        switch (type) {
            case Departure:
                return mDeparturesNameList;
            case Destination:
                return mDestinationsNameList;
            case Company:
                return mCompaniesNameList;
            default:
                // Any other type gets a fresh empty list that is not linked to stored state.
                return new ArrayList<>();
        }
    }

    /**
     * 表示可能な会社一覧の取得。
     *
     * @return 会社一覧
     */
    public List<CompanyData> getNarrowCompanies() {
        // Returns the field itself. narrow reassigns it when a selection exists, so a reference
        // fetched before narrow may point to the old, cleared list.
        return mCompanies;
    }

    /**
     * 表示可能な乗車停留所リストの取得。
     *
     * @return 乗車停留所リスト
     */
    public List<SpotData> getNarrowDepartures() {
        return mDepartures;
    }

    /**
     * 表示可能な降車停留所リストの取得。
     *
     * @return 降車停留所リスト
     */
    public List<SpotData> getNarrowDestinations() {
        return mDestinations;
    }

    /**
     * フィルタされる前のオリジナル結果。
     *
     * @return オリジナル結果
     */
    public List<HighwayBusRouteResultData> getOriginData() {
        return mOriginList;
    }

    /**
     * 選択状況の一覧取得。
     *
     * @return 選択状況
     */
    ArrayList<Integer> getSelectIndexList(FilterType type) {
        // Returns the stored list itself, which may be the very list a caller passed to
        // setIndexList.
        switch (type) {
            case Departure:
                return mSelectedDepartureIndex;
            case Destination:
                return mSelectedDestinationIndex;
            case Company:
                return mSelectedCompanyIndex;
            default:
                return new ArrayList<>();
        }
    }

    /**
     * フィルタの対象を設定。
     */
    void narrow() {
        // Each displayable list is cleared first. When its selection is null or empty it stays
        // empty; it does not fall back to all items.
        mDepartures.clear();
        if (mSelectedDepartureIndex != null && mSelectedDepartureIndex.size() > 0) {
            ArrayList<SpotData> departures = new ArrayList<>();
            // Walks the originals in order and keeps those whose index is selected, so the result
            // follows original order whatever the selection order. Indices at or beyond the
            // original size never match.
            for (int i = 0; i < mOriginDepartures.size(); i++) {
                if (mSelectedDepartureIndex.contains(i)) {
                    departures.add(mOriginDepartures.get(i));
                }
            }
            // Replaces the field with the new list instead of refilling the cleared one.
            mDepartures = departures;
        }
        mDestinations.clear();
        if (mSelectedDestinationIndex != null && mSelectedDestinationIndex.size() > 0) {
            ArrayList<SpotData> destinations = new ArrayList<>();
            for (int i = 0; i < mOriginDestinations.size(); i++) {
                if (mSelectedDestinationIndex.contains(i)) {
                    destinations.add(mOriginDestinations.get(i));
                }
            }
            mDestinations = destinations;
        }
        mCompanies.clear();
        if (mSelectedCompanyIndex != null && mSelectedCompanyIndex.size() > 0) {
            ArrayList<CompanyData> companies = new ArrayList<>();
            for (int i = 0; i < mOriginCompanies.size(); i++) {
                if (mSelectedCompanyIndex.contains(i)) {
                    companies.add(mOriginCompanies.get(i));
                }
            }
            mCompanies = companies;
        }
    }

    /**
     * 選択状況の一覧更新。
     *
     * @param type      選択種類
     * @param indexList 選択状況
     */
    void setIndexList(FilterType type, ArrayList<Integer> indexList) {
        // Stores the caller's list by reference. Types other than these three are ignored.
        switch (type) {
            case Departure:
                mSelectedDepartureIndex = indexList;
                break;
            case Destination:
                mSelectedDestinationIndex = indexList;
                break;
            case Company:
                mSelectedCompanyIndex = indexList;
                break;
        }
    }
}
