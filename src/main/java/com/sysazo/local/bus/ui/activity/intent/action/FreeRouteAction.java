/*
 * Opens a route search from a "freeRoute" link. Its query gives start and goal names, node ids and
 * integer coordinates. If a terms dialog is showing, the search waits until the user agrees. A
 * named start is searched directly; otherwise the current location is fetched under a progress
 * dialog and used as the start. startRouteSearch stores both points and the current time in the
 * activity's data manager, switches to the route page and shows the result summary.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.route.RoutePointParameter;
import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.contents.internaldata.route.search.RouteSearchParameterCreator;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.activity.handler.MapActivityRouteActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.local.bus.ui.dialog.terms.TermsDialogFragment;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.util.CurrentLocationSpots;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.UrlUtils;

import java.util.Calendar;

public class FreeRouteAction extends AbstractIntentAction {

    private static final String PATH = "freeRoute";

    public FreeRouteAction(Intent intent, MapActivity activity) {
        super(intent, activity);
    }

    /**
     * 自由検索ルートを開く
     */
    private void executeFreeRouteCampaign() {
        final Uri uri = UrlUtils.getIntentUri(mIntent);
        if (uri == null) {
            return;
        }
        final String startName = uri.getQueryParameter("startName");
        final String startNodeId = uri.getQueryParameter("startNodeId");
        final String startLat = uri.getQueryParameter("startLat");
        final String startLon = uri.getQueryParameter("startLon");
        // Coordinates must be whole integers: "35681236" parses, but "35.68" throws
        // NumberFormatException and gives a null coordinate.
        CoordinateData startCoordinate = parseCoordinate(startLat, startLon);
        final String goalName = uri.getQueryParameter("goalName");
        final String goalNodeId = uri.getQueryParameter("goalNodeId");
        // Read as lon then lat, but passed to parseCoordinate in (lat, lon) order, the same as the
        // start point.
        final String goalLon = uri.getQueryParameter("goalLon");
        final String goalLat = uri.getQueryParameter("goalLat");
        CoordinateData goalCoordinate = parseCoordinate(goalLat, goalLon);
        // Built whatever the goal parameters are; a missing name, node id or coordinate is passed
        // on as null.
        final SpotData goalSpot = new SpotData(goalName, null, goalNodeId, goalCoordinate, SpotType.SPOT);

        // 起点が指定されていない場合は現在地
        if (!TextUtils.isEmpty(startName)) {
            startRouteSearch(new SpotData(startName, null, startNodeId, startCoordinate, SpotType.SPOT), goalSpot);
        } else {
            startSearchCurrentLocation(goalSpot);
        }
    }

    private CoordinateData parseCoordinate(String lat, String lon) {
        if (isInvalidText(lat) || isInvalidText(lon)) {
            return null;
        }
        try {
            return new CoordinateData(Integer.parseInt(lat), Integer.parseInt(lon));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The literal text "null" counts as missing, so "startLat=null" yields a null coordinate
     * instead of a parse failure.
     */
    private boolean isInvalidText(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        return TextUtils.equals(text, "null");
    }

    private void startRouteSearch(SpotData startSpot, SpotData goalSpot) {
        // Search time is set to now, with departure as the basis, before the points are stored, so
        // the summary below uses the current time.
        mActivity.getDataManager().setRouteSearchTime(Calendar.getInstance().getTime(), RouteTimeBasis.START);
        final RoutePointParameter parameter = mActivity.getDataManager().getRoutePointParameter();
        parameter.setRoutePoint(RoutePointType.START, startSpot);
        parameter.setRoutePoint(RoutePointType.GOAL, goalSpot);
        mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE);
        final MapActivityRouteActionHandler routeActionHandler = mActivity.getRouteActionHandler();
        // Built from the same start and goal spots just stored in the point parameter.
        final RouteSearchParameter param = RouteSearchParameterCreator.create(mActivity.getBaseContext(), startSpot, goalSpot, mActivity.getDataManager());
        mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE);
        routeActionHandler.showRouteSearchResultSummaryFreeRoute(param, ResultReturnType.ROUTE_TOP);
    }

    /**
     * 現在地を使用
     */
    private void startSearchCurrentLocation(final SpotData goalSpot) {
        // Progress dialog shown while waiting for a location; cancelling it stops location
        // updates, and no search starts.
        View dialogView = LayoutInflater.from(mActivity.getApplicationContext())
                .inflate(R.layout.dialog_material_progress, null);
        TextView progressLabel = dialogView.findViewById(R.id.md_content);
        progressLabel.setText(R.string.common_please_wait);
        final MaterialDialog dialog = new MaterialDialog.Builder(mActivity)
                .title(R.string.map_dialog_loading_location_title)
                .customView(dialogView, true)
                .cancelable(true)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LocationUtils.stopLocationUpdates(mActivity);
                    }
                })
                .build();
        dialog.show();
        // Success and failure both start the search; only onLocationDisabled does not, and it
        // leaves the dialog open until the user cancels it.
        LocationUtils.requestCurrentLocation(mActivity, new LocationUtils.LocationCallback2() {
            private void onFinishLoading(CoordinateData currentCoordinate) {
                // On failure the default current-location spot is used as the start without a new
                // coordinate.
                final SpotData startSpot = CurrentLocationSpots.createCurrentLocationSpot(mActivity);
                if (currentCoordinate != null) {
                    startSpot.setCoordinate(currentCoordinate);
                }
                startRouteSearch(startSpot, goalSpot);
                // Dismissed only after the search has started, so the dialog covers the whole
                // wait.
                dialog.dismiss();
            }

            @Override
            public void onReceivedLocation(CoordinateData coordinateData) {
                onFinishLoading(coordinateData);
            }

            @Override
            public void onLocationDisabled() {
                Toast.makeText(mActivity.getApplicationContext(), R.string.permission_location_setting_detail_message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure() {
                onFinishLoading(null);
            }
        });
    }

    @Override
    public boolean execute() {
        // A null activity or fragment manager leads to the direct path below instead of a lookup.
        Fragment dialog = mActivity != null && mActivity.getSupportFragmentManager() != null ?
                mActivity.getSupportFragmentManager().findFragmentByTag("TermsDialogFragment") : null;
        // While the terms dialog is shown, the search is deferred to its agree callback; if the
        // user never agrees, no search runs, though execute still returns true.
        if (dialog != null && dialog instanceof TermsDialogFragment) {
            ((TermsDialogFragment) dialog).setListener(new TermsDialogFragment.TermsDialogCallback() {
                @Override
                public void onAgree() {
                    executeFreeRouteCampaign();
                }
            });
        } else {
            executeFreeRouteCampaign();
        }
        return true;
    }

    public static boolean isAcceptable(String path) {
        return TextUtils.equals(path, PATH);
    }
}
