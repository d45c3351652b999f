/*
 * Opens the route search and highway bus search pages of MapActivity by asking its
 * ContentsPageController to add, reuse or go back to pages. Most show methods check isShown first
 * and return early, so a page already on screen is not added again. One updates the current page
 * in place, and the two back methods pop to a page class and hand it a value. The handler keeps
 * only the activity and controller references, and all other state lives in them.
 */
package com.sysazo.local.bus.ui.activity.handler;

import androidx.fragment.app.Fragment;

import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.contents.internaldata.route.RoutePointParameter;
import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.contents.internaldata.route.search.RouteSearchParameterCreator;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.ui.activity.ContentsPageController;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.dialog.filter.HighwayBusFiltering;
import com.sysazo.local.bus.ui.dialog.filter.HighwayBusFilteringDialogFragment;
import com.sysazo.local.bus.ui.fragment.SharedElement;
import com.sysazo.local.bus.ui.fragment.highwaybus.history.HighwayBusSearchHistoryFragment;
import com.sysazo.local.bus.ui.fragment.highwaybus.major.HighwayBusMajorListFragment;
import com.sysazo.local.bus.ui.fragment.highwaybus.result.HighwayBusSearchResultFragment;
import com.sysazo.local.bus.ui.fragment.highwaybus.result.detail.HighwayBusRouteDetailFragment;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchTopFragment;
import com.sysazo.local.bus.ui.fragment.route.point.HighwayBusPointSelectFragment;
import com.sysazo.local.bus.ui.fragment.route.point.RoutePointSearchFragment;
import com.sysazo.local.bus.ui.fragment.route.result.detail.RouteSearchResultDetailFragment;
import com.sysazo.local.bus.ui.fragment.route.result.history.RouteHistoryFragment;
import com.sysazo.local.bus.ui.fragment.route.result.summary.RouteSearchResultSummaryFragment;
import com.sysazo.local.bus.ui.fragment.route.top.RouteSearchTopFragment;
import com.sysazo.net.entity.highway.HighwayBusRouteResultData;
import com.sysazo.net.entity.route.RouteResultData;

import java.util.Date;
import java.util.List;

/**
 * MapActivityに対するルート検索・高速バス検索のページ遷移クラス
 */
public class MapActivityRouteActionHandler {

    private final MapActivity mActivity;
    private final ContentsPageController mContentsPageController;

    /**
     * The page controller is taken once at construction, the same way as in the other handlers.
     */
    public MapActivityRouteActionHandler(MapActivity activity) {
        mActivity = activity;
        mContentsPageController = activity.getContentsPageController();
    }

    /**
     * ルート検索Topを表示する. 戻るページを消してから、Topが無ければ追加する。
     */
    public void showRouteSearchTop() {
        // Clearing first means the existence check only sees what is left once the back stack is
        // dropped. This method uses isExist, where the others use isShown.
        mContentsPageController.clearBackStack();
        if (mContentsPageController.isExist(RouteSearchTopFragment.class)) {
            return;
        }
        mContentsPageController.addPageClearTop(RouteSearchTopFragment.newInstance());
    }

    /**
     * ルート検索Topへ戻る. 地点を選んだページなどから呼ばれ、trueならその上のページを消す。
     * 戻ったTopは保持している出発地・目的地が揃っていれば検索を始める。
     *
     * @param isClearBackStack trueならバックスタックを消してから表示する
     */
    public void showRouteSearch(boolean isClearBackStack) {
        if (isClearBackStack) {
            mContentsPageController.clearBackStack();
        }
        // The check runs after the optional clear, so with isClearBackStack true it tests the page
        // that remains once the stack is dropped.
        if (mContentsPageController.isShown(RouteSearchTopFragment.class)) {
            return;
        }
        mContentsPageController.addPageClearTop(RouteSearchTopFragment.newInstance());
    }

    /**
     * 出発地・目的地の地点検索を表示する.
     */
    public void showRoutePointSearch(SpotSearchOptions options) {
        if (mContentsPageController.isShown(RoutePointSearchFragment.class)) {
            return;
        }
        mContentsPageController.addPage(RoutePointSearchFragment.newInstance(options));
    }

    /**
     * ルート検索結果一覧を表示する. 表示中の一覧は新しい条件で検索し直す。
     */
    public void showRouteSearchResultSummary(RouteSearchParameter param, ResultReturnType type) {
        // Only the current page is tested. A summary lying under other pages is not reused, and a
        // new one is added on top.
        final Fragment page = mContentsPageController.getCurrentPage();
        if (page instanceof RouteSearchResultSummaryFragment) {
            ((RouteSearchResultSummaryFragment) page).updateData(param, type);
        } else {
            mContentsPageController.addPage(RouteSearchResultSummaryFragment.newInstance(param, type));
        }
    }

    /**
     * 自由検索ルート(リンク)の結果一覧を表示する. スタックにある一覧は消して新しい一覧を開く。
     */
    public void showRouteSearchResultSummaryFreeRoute(RouteSearchParameter param, ResultReturnType type) {
        // There is no isShown or current-page check, so each call adds a new summary with
        // addPageClearTop even if one is open.
        mContentsPageController.addPageClearTop(RouteSearchResultSummaryFragment.newInstance(param, type));
    }

    /**
     * 保持している出発地から目的地までのルート検索結果を表示する(QuickGo). 出発地(多くは現在地)と目的地は呼び出し元が直前に設定する。
     *
     * @param pageName 遷移元ページ名
     */
    public void showRouteSearchQuickGo(String pageName) {
        // The points stored at call time are used as they are. This method checks neither START
        // nor GOAL before handing them to RouteSearchParameterCreator.
        final RoutePointParameter points = mActivity.getDataManager().getRoutePointParameter();
        final RouteSearchParameter param = RouteSearchParameterCreator.create(mActivity,
                points.getRoutePoint(RoutePointType.START), points.getRoutePoint(RoutePointType.GOAL),
                mActivity.getDataManager());
        // Going through showRouteSearchResultSummary means an open summary page is updated with
        // QUICK_GO instead of a second one being added.
        showRouteSearchResultSummary(param, ResultReturnType.QUICK_GO);
    }

    /**
     * QuickGoの結果一覧から戻る.
     */
    public void showBackQuickGo() {
        // This is a plain one-step back. Unlike backToRouteSearchResultSummary, it does not target
        // a page class.
        mContentsPageController.backPage();
    }

    /**
     * ルート詳細を表示する.
     */
    public void showRouteSearchResultDetail(RouteResultData resultData, int index, List<SharedElement> sharedElements) {
        if (mContentsPageController.isShown(RouteSearchResultDetailFragment.class)) {
            return;
        }
        // The shared elements go to addPage along with the new page, for the transition from the
        // list.
        mContentsPageController.addPage(RouteSearchResultDetailFragment.newInstance(resultData, index), sharedElements);
    }

    /**
     * ルート詳細から結果一覧へ戻る. 一覧には表示していたルートの位置を渡す。
     */
    public void backToRouteSearchResultSummary(int index) {
        // backPage(Class) returns a Fragment. The instanceof test is false for null or any other
        // page type, and then the index is dropped.
        final Fragment fragment = mContentsPageController.backPage(RouteSearchResultSummaryFragment.class);
        if (fragment instanceof RouteSearchResultSummaryFragment) {
            ((RouteSearchResultSummaryFragment) fragment).setSelectedRouteIndex(index);
        }
    }

    /**
     * ルート検索履歴を表示する.
     */
    public void showRouteHistoryPage() {
        if (mContentsPageController.isShown(RouteHistoryFragment.class)) {
            return;
        }
        // History uses addPageClearTop, while the point search and detail pages use plain addPage.
        mContentsPageController.addPageClearTop(RouteHistoryFragment.newInstance());
    }

    /**
     * 高速バス検索Topを表示する. スタックにあるTopはその上のページごと消して開き直す。
     */
    public void showSearchHighwayBusTop() {
        if (mContentsPageController.isShown(HighwayBusSearchTopFragment.class)) {
            return;
        }
        mContentsPageController.addPageClearTop(HighwayBusSearchTopFragment.newInstance());
    }

    /**
     * 高速バスの乗車地・降車地の選択を表示する.
     */
    public void showHighwayBusPointSearch(SpotSearchOptions options) {
        if (mContentsPageController.isShown(HighwayBusPointSelectFragment.class)) {
            return;
        }
        mContentsPageController.addPage(HighwayBusPointSelectFragment.newInstance(options));
    }

    /**
     * 主要路線一覧を表示する.
     */
    public void showHighwayBusMajorLine(Date searchDate, HighwayBusSearchCondition.TimeZone timeZone) {
        if (mContentsPageController.isShown(HighwayBusMajorListFragment.class)) {
            return;
        }
        // searchDate and timeZone are passed straight to the new list page without any check here.
        mContentsPageController.addPage(HighwayBusMajorListFragment.newInstance(searchDate, timeZone));
    }

    /**
     * 高速バスの検索結果を表示する.
     */
    public void showHighwayBusSearch(HighwayBusSearchCondition condition) {
        // There is no isShown check, so every search adds a fresh result page through
        // addPageClearTop.
        mContentsPageController.addPageClearTop(HighwayBusSearchResultFragment.newInstance(condition));
    }

    /**
     * 高速バスの検索履歴を表示する.
     */
    public void showHighwayBusSearchHistory() {
        if (mContentsPageController.isShown(HighwayBusSearchHistoryFragment.class)) {
            return;
        }
        mContentsPageController.addPage(HighwayBusSearchHistoryFragment.newInstance());
    }

    /**
     * 高速バスの便の詳細を表示する.
     */
    public void showHighwayBusSearchResultDetail(HighwayBusRouteResultData routeResult) {
        if (mContentsPageController.isShown(HighwayBusRouteDetailFragment.class)) {
            return;
        }
        mContentsPageController.addPage(HighwayBusRouteDetailFragment.newInstance(routeResult));
    }

    /**
     * 高速バスの絞り込みを表示する.
     */
    public void showHighwayBusFilterDialog(HighwayBusFiltering filtering) {
        if (mContentsPageController.isShown(HighwayBusFilteringDialogFragment.class)) {
            return;
        }
        // The filter is added as a content page that slides up from the bottom, and isShown guards
        // it as it guards the other pages.
        mContentsPageController.addPageWithAnimation(HighwayBusFilteringDialogFragment.newInstance(filtering),
                ContentsPageController.ContentsPageAnimation.SLIDE_FROM_BOTTOM);
    }

    /**
     * 絞り込みを終えて検索結果へ戻り、絞り込みを渡す. 結果ページが無ければ絞り込みは捨てる。
     */
    public void restartHighwayBusSearch(HighwayBusFiltering filtering) {
        // This is the same pattern as backToRouteSearchResultSummary: the page returned by
        // backPage gets the filtering only if it has the result page's type.
        final Fragment fragment = mContentsPageController.backPage(HighwayBusSearchResultFragment.class);
        if (fragment instanceof HighwayBusSearchResultFragment) {
            ((HighwayBusSearchResultFragment) fragment).setFiltering(filtering);
        }
    }
}
