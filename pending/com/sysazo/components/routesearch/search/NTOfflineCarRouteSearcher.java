/*
 * Runs car route searches offline. It passes origin, destination and via points to a car search
 * engine, then turns each engine result into a route, optional guidance and listener
 * notifications. search(NTRouteSection) builds one summary per priority, and for each one
 * searchRoute reconfigures the shared mCarSearcher and returns an index from which both the route
 * result and the guidance are read. A timer started when a search begins, and cancelled in a
 * finally block, sets mIsTimeout and aborts the engine; onAbort does the same with mIsAbort, and
 * both flags are checked after each engine step. Every entry option created here is destroyed in a
 * finally block after use, while the online-only hooks return null, false or nothing.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.location.NTDatum;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.routesearch.guidance.NTNvGuidanceEngine;
import com.sysazo.components.routesearch.guidance.NTNvGuidanceResult;
import com.sysazo.components.routesearch.route.NTCarRoadCategory;
import com.sysazo.components.routesearch.route.NTCarRouteSummary;
import com.sysazo.components.routesearch.route.NTNvCarEntryOption;
import com.sysazo.components.routesearch.route.NTNvRouteResult;
import com.sysazo.components.routesearch.route.NTNvRouteSummary;
import com.sysazo.components.routesearch.route.NTRouteSpot;
import com.sysazo.components.routesearch.route.NTRouteSpotLocation;
import com.sysazo.components.routesearch.route.NTRouteSummary;
import com.sysazo.components.routesearch.route.RouteSearchResult;
import com.sysazo.components.routesearch.search.NTCarRouteSearchParam.NTCarRouteSearchPriority;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * オフライン車ルート検索クラス.<br>
 *
 */
public class NTOfflineCarRouteSearcher extends NTRouteSearcher {

    /** クラス名 */
    private static final String TAG = NTOfflineCarRouteSearcher.class.getSimpleName();

    /** 読み上げフラグのラベルキー */
    private static final String LABEL_KEY_VOICE_GUIDE = "voiceguide";
    /** 複数の優先条件で検索する直線距離の上限(300km) */
    private static final int SUPPORTED_PRIORITY_DISTANCE = 300000;

    /** サポート優先条件(300km以下) */
    private static final NTCarRouteSearchPriority[] SUPPORTED_PRIORITY_MAX = {
            NTCarRouteSearchPriority.DEFAULT,
            NTCarRouteSearchPriority.EXPRESS,
            NTCarRouteSearchPriority.FREE
    };
    /** サポート優先条件(300km超) */
    private static final NTCarRouteSearchPriority[] SUPPORTED_PRIORITY = {
            NTCarRouteSearchPriority.DEFAULT
    };
    /** 検索可能優先条件 */
    private static final NTCarRouteSearchPriority[] SEARCHABLE_PRIORITY = {
            NTCarRouteSearchPriority.DEFAULT,
            NTCarRouteSearchPriority.EXPRESS,
            NTCarRouteSearchPriority.EXPRESS_WEAK,
            NTCarRouteSearchPriority.FREE,
            NTCarRouteSearchPriority.FREE_STRONG,
            NTCarRouteSearchPriority.DISTANCE,
            NTCarRouteSearchPriority.DISTANCE_STRONG,
            NTCarRouteSearchPriority.ECO,
            NTCarRouteSearchPriority.ECO_FREE,
            NTCarRouteSearchPriority.FREE_DISTANCE,
            NTCarRouteSearchPriority.URBAN_EXPRESS,
            NTCarRouteSearchPriority.AVOID_URBAN_EXPRESS,
            NTCarRouteSearchPriority.RECOMMEND
    };

    /**
     * Built from the same resource path as mCarSearcher, read by the same result index, and
     * released in onDestroy.
     */
    private final NTNvGuidanceEngine mGuidanceEngine;
    private final NTNvCarSearcher mCarSearcher;
    /**
     * Volatile because the timer's task sets mIsTimeout on the Timer thread, and onAbort sets
     * mIsAbort, while search reads both to decide between success and error.
     */
    private volatile boolean mIsAbort, mIsTimeout;
    private Timer mTimeoutTimer;

    /**
     * 設定されたデータの位置を補正する.<br>
     *
     * @param location 実在地点
     * @return 補正後の地点. 補正できない場合はnull
     */
    @Override
    public NTRouteSpotLocation getAdjustLocation(final NTRouteSpotLocation location, final int limitDistance) {
        // A null location yields null without calling the engine.
        if (location == null) {
            return null;
        }

        // Stays null when adjustLocation reports that the point could not be adjusted.
        NTRouteSpotLocation adjustLocation = null;

        final NTNvCarEntryOption entry = new NTNvCarEntryOption();
        populateToEntry(location, entry);
        // Set after populateToEntry, because that method calls entry.reset() before copying
        // position, direction and road category.
        entry.setLimitDistance(limitDistance);
        final NTNvCarEntryOption out = new NTNvCarEntryOption();
        try {
            // The engine writes the adjusted point into out, and its position, road category and
            // link mesh, id and direction are copied into a new spot location.
            if (mCarSearcher.adjustLocation(entry, out)) {
                adjustLocation = new NTRouteSpotLocation();
                adjustLocation.set(out.getLocation());
                adjustLocation.setRoadCategory(out.getRoadCategory());
                adjustLocation.setSpecifyLink(out.getSpecifyLinkMesh(), out.getSpecifyLinkId(),
                        out.getSpecifyLinkDirection());
            }
        } finally {
            // Both entry objects are released even if the engine call throws.
            entry.destroy();
            out.destroy();
        }
        return adjustLocation;
    }

    /**
     * 設定されたデータが道路上のものか.<br>
     *
     * @param location 設定位置
     * @return 道路付近であればtrue
     */
    @Override
    public boolean isNearRoad(final NTRouteSpotLocation location, final int distance) {
        if (location == null) {
            return false;
        }

        final NTNvCarEntryOption entry = new NTNvCarEntryOption();
        // Unlike populateToEntry, this sets no direction and passes the road category
        // unconditionally, including NONE and EMPTY.
        entry.setLocation(location.getLongitudeMillSec(), location.getLatitudeMillSec());
        entry.setRoadCategory(location.getRoadCategory());
        try {
            return mCarSearcher.isNearRoad(entry, distance);
        } finally {
            entry.destroy();
        }
    }

    @Override
    public void setUseExpressWayLaneInfo(final boolean isUse) {
        mGuidanceEngine.setUseExpressWayLaneInfo(isUse);
    }

    @Override
    public boolean isUseExpressWayLaneInfo() {
        return mGuidanceEngine.isUseExpressWayLaneInfo();
    }

    /**
     * Route caching is not used offline; the setter ignores its argument and isUseRouteCache
     * always returns false.
     */
    @Override
    public void setUseRouteCache(final boolean isUse) {
    }

    @Override
    public boolean isUseRouteCache() {
        return false;
    }

    /**
     * NTRouteSearcherクラスの宣言とともに、車ルート検索エンジンを初期化する.<br>
     * インスタンスを破棄する場合は、destroy()メソッドを呼び出してインスタンスを開放すること.<br>
     *
     * @param resourcePath 地図リソースのパス
     */
    public NTOfflineCarRouteSearcher(final String resourcePath) {
        this(resourcePath, null);
    }

    /**
     * NTRouteSearcherクラスの宣言とともに、車ルート検索エンジンを初期化する.<br>
     * インスタンスを破棄する場合は、destroy()メソッドを呼び出してインスタンスを開放すること.<br>
     *
     * @param resourcePath 地図リソースのパス
     * @param listener リスナー
     */
    public NTOfflineCarRouteSearcher(final String resourcePath, final Listener listener) {
        // The base class gets the TOKYO datum, which getSearchDatum later passes into every
        // RouteSearchResult; positions reach the engine as longitude and latitude in milliseconds.
        super(NTDatum.TOKYO, listener);
        mCarSearcher = new NTNvCarSearcher(resourcePath);
        mGuidanceEngine = new NTNvGuidanceEngine(resourcePath);
    }

    /**
     * NTRouteSearcherクラスの宣言とともに、車ルート検索エンジンを初期化する.<br>
     * インスタンスを破棄する場合は、destroy()メソッドを呼び出してインスタンスを開放すること.<br>
     *
     * @param resourcePath 地図リソースのファイルアクセサ
     */
    public NTOfflineCarRouteSearcher(final NTFileAccessor resourcePath) {
        this(resourcePath, null);
    }

    /**
     * NTRouteSearcherクラスの宣言とともに、車ルート検索エンジンを初期化する.<br>
     * インスタンスを破棄する場合は、destroy()メソッドを呼び出してインスタンスを開放すること.<br>
     *
     * @param resourcePath 地図リソースのファイルアクセサ
     * @param listener リスナー
     */
    public NTOfflineCarRouteSearcher(final NTFileAccessor resourcePath, final Listener listener) {
        super(NTDatum.TOKYO, listener);
        mCarSearcher = new NTNvCarSearcher(resourcePath);
        mGuidanceEngine = new NTNvGuidanceEngine(resourcePath);
    }

    /**
     * オフライン検索では使用しない.<br>
     *
     * @return 常にnull
     */
    @Override
    public NTRouteSection createRouteSection(String origin, NTTransportType format) {
        // Offline searching builds no section from a string, and createUrl likewise returns null.
        return null;
    }

    /**
     * オフライン検索では使用しない.<br>
     *
     * @return 常にnull
     */
    @Override
    public String createUrl(NTRouteSection baseline) {
        return null;
    }

    /**
     * The online and follow-road variants do nothing and return false; offline work goes through
     * search(NTRouteSection).
     */
    @Override
    protected boolean searchOnline(NTRouteSection baseline) {
        return false;
    }

    @Override
    protected boolean searchFollowRoad(NTRouteSection baseline) {
        return false;
    }

    @Override
    protected boolean search(NTRouteSection baseline) {
        // 初期化.
        mIsTimeout = false;
        // Both flags are cleared before the timer starts, so an abort or timeout left from an
        // earlier search cannot fail this one.
        mIsAbort = false;
        // A timeout of zero or less starts no timer, so the search can only be stopped by onAbort.
        startTimeoutTimer(getTimeout());

        // Every result of a reroute section is tagged REROUTE.
        final SearchType searchType = baseline.isRerouteSection() ? SearchType.REROUTE : SearchType.NORMAL;

        try {
            // The cast expects a NTCarSection. A null list means a multi-priority search was asked
            // for but the origin or destination had no location.
            final List<NTRouteSummary> updateRouteSummaryList = createRouteSummaryList((NTCarSection) baseline);
            if (updateRouteSummaryList == null) {
                notifySearchError(baseline, NTRouteSearchErrorType.OFFLINE_ERROR);
                return false;
            }

            // Listeners receive the whole priority list before any route is computed.
            notifySearchSummary(baseline, updateRouteSummaryList);

            // Stops at the first failing priority: later priorities are not searched, and results
            // already notified stay delivered.
            for (final NTRouteSummary updateRouteSummary : updateRouteSummaryList) {
                if (!search((NTCarSection) baseline, (NTCarRouteSummary) updateRouteSummary, searchType)) {
                    return false;
                }
            }
            return true;
        } finally {
            // Cancels the timer on every exit path, including exceptions.
            stopTimeoutTimer();
        }
    }

    /**
     * Searches one priority and notifies either completion or an error; false is returned only
     * after the error has been notified.
     */
    private boolean search(NTCarSection section, NTCarRouteSummary carRouteSummary, SearchType type) {

        // The returned index is the handle from which both the route result and the guidance are
        // created.
        final long index = searchRoute(section, carRouteSummary.getPriority());

        // ルート検索.
        final NTNvRouteResult routeResult = NTNvRouteResult.createRouteResult(index, NTCarSection.class);
        // The flags are checked even when a result exists, because they can be set while the
        // engine runs. An abort is reported as OFFLINE_ABORT, and a timeout or missing result as
        // OFFLINE_ERROR.
        if (mIsAbort || mIsTimeout || routeResult == null) {
            if (routeResult != null) {
                routeResult.destroy();
            }
            notifySearchError(section, mIsAbort ? NTRouteSearchErrorType.OFFLINE_ABORT : NTRouteSearchErrorType.OFFLINE_ERROR);
            return false;
        }

        // 誘導情報の作成.
        final boolean hasGuidance = section.getWithGuidance();
        NTNvGuidanceResult guidanceResult = null;
        if (hasGuidance) {
            guidanceResult = mGuidanceEngine.createGuidance(index, false);
        }

        // Checked again because guidance creation can also be interrupted. Since && binds tighter
        // than ||, a null guidance is a failure only when guidance was requested.
        if (mIsAbort || mIsTimeout || hasGuidance && guidanceResult == null) {
            if (routeResult != null) {
                routeResult.destroy();
            }
            if (guidanceResult != null) {
                guidanceResult.destroy();
            }
            notifySearchError(section, mIsAbort ? NTRouteSearchErrorType.OFFLINE_ABORT : NTRouteSearchErrorType.OFFLINE_ERROR);
            return false;
        }

        // ルートの設定を行う.
        NTRouteSection rs = routeResult.getRouteSection();
        // The request's section information is copied onto the section built from the result, when
        // there is one.
        if (rs != null) {
            rs.setSectionInfoForResult(section);
        }
        // The engine's distance and time are written into the summary made by
        // createRouteSummaryList, which is then attached to the result, so the listener sees the
        // requested priority with the measured figures.
        final NTNvRouteSummary routeSummary = routeResult.getRouteSummary();
        carRouteSummary.setDistance(routeSummary.getDistance());
        carRouteSummary.setTime(routeSummary.getTime());
        routeResult.setSummary(carRouteSummary);
        RouteWithGuidance routeWithGuidance = RouteWithGuidance.create(routeResult, guidanceResult);
        // For example, an identifier priority of 3 gives "offline_priority_3", the name under
        // which the serialized route is output.
        String identifier = "offline_priority_" + carRouteSummary.getIdentifier().getPriority();
        outputRouteData(routeResult.serialize(), identifier);
        notifySearchComplete(section, new RouteSearchResult(routeResult, guidanceResult, routeWithGuidance, type, getSearchDatum()));
        return true;
    }

    /**
     * Traffic information is not used offline: this returns 0 and the setter ignores its argument.
     */
    @Override
    public int getUseTrafficInfo() {
        return 0;
    }

    @Override
    public void setUseTrafficInfo(int type) {
    }

    @Override
    protected boolean checkUpdate(RouteUpdateInfo routeUpdateInfo) {
        // Offline routes never report an update.
        return false;
    }

    @Override
    protected void onAbort() {
        // The flag is set before aborting, so when the engine returns, search reports
        // OFFLINE_ABORT rather than OFFLINE_ERROR.
        mIsAbort = true;
        mCarSearcher.abort();
    }

    @Override
    protected void onDestroy() {
        // Releases both engines; the instance should not search after this.
        mCarSearcher.destroy();
        mGuidanceEngine.destroy();
    }

    private List<NTRouteSummary> createRouteSummaryList(NTCarSection baseline) {
        final int priority = baseline.getPriority();

        NTCarRouteSearchPriority[] prioritys;
        // A priority of -1 selects several priorities by distance; any other value is turned into
        // a single priority through NTCarRouteSearchPriority.getName.
        if (priority == -1) {
            prioritys = getMultiplePriorityList(baseline);
        } else {
            prioritys = new NTCarRouteSearchPriority[]{NTCarRouteSearchPriority.getName(priority)};
        }
        if (prioritys == null) {
            return null;
        }

        List<NTRouteSummary> summaryList = new ArrayList<>();
        for (NTCarRouteSearchPriority pri : prioritys) {
            // Each summary starts at depth 0 with the section's jam-avoidance value; its distance
            // and time are filled in after its search.
            NTCarRouteSummary summary = new NTCarRouteSummary(NTRouteSummary.CreateFrom.OFFLINE);
            summary.setPriority(pri.getValue());
            summary.setDepth(0);
            summary.setJamAvoidance(baseline.getJamAvoidance().getValue());
            summaryList.add(summary);
        }
        return summaryList;
    }

    private NTCarRouteSearchPriority[] getMultiplePriorityList(NTCarSection baseline) {
        // Returns null if either endpoint has no spot location or no geo location.
        final NTRouteSpotLocation originLocation = baseline.getOriginSpot().getSpotLocation();
        final NTGeoLocation originGeo = originLocation == null ? null : originLocation.getLocation();
        final NTRouteSpotLocation destinationLocation = baseline.getDestinationSpot().getSpotLocation();
        final NTGeoLocation destinationGeo = destinationLocation == null ? null : destinationLocation.getLocation();

        if (originGeo == null || destinationGeo == null) {
            return null;
        }

        // A straight-line distance of 250000 gives DEFAULT, EXPRESS and FREE, meaning three
        // searches; a distance of 400000 gives DEFAULT only.
        if (NTLocationUtil.getDistance(originGeo, destinationGeo) > SUPPORTED_PRIORITY_DISTANCE) {
            return SUPPORTED_PRIORITY;
        }
        return SUPPORTED_PRIORITY_MAX;
    }

    /**
     * Configures the shared mCarSearcher for one priority and starts the search; clear() runs
     * first so settings from the previous call are not reused.
     */
    private long searchRoute(NTCarSection section, int searchPriority) {
        // 前回の設定をクリア.
        mCarSearcher.clear();

        //スポットセット
        final NTNvCarEntryOption start = new NTNvCarEntryOption();
        try {
            NTRouteSpot originSpot = section.getOriginSpot();
            // One entry object is reused for every origin location, reset by populateToEntry each
            // time, and addOrigin is called once per location, each with the spot's alongside
            // option.
            for (final NTRouteSpotLocation loc : originSpot.getLocationList()) {
                if (populateToEntry(loc, start)) {
                    start.setAlongsideOption(originSpot.getAlongsideOption());
                    mCarSearcher.addOrigin(start);
                }
            }
        } finally {
            start.destroy();
        }

        //ゴールスポットセット
        final NTNvCarEntryOption goal = new NTNvCarEntryOption();
        try {
            NTRouteSpot destinationSpot = section.getDestinationSpot();
            // Destinations are added in the same way as origins, one per location of the
            // destination spot.
            for (final NTRouteSpotLocation loc : destinationSpot.getLocationList()) {
                if (populateToEntry(loc, goal)) {
                    goal.setAlongsideOption(destinationSpot.getAlongsideOption());
                    mCarSearcher.addDestination(goal);
                }
            }
        } finally {
            goal.destroy();
        }

        //経由スポットセット
        for (final NTRouteSpot via : section.getViaSpotList()) {
            final NTNvCarEntryOption point = new NTNvCarEntryOption();
            try {
                if (populateToEntry(via.getSpotLocation(), point)) {
                    point.setStayTime(via.getSpotLocation().getStayTime());
                    point.setAlongsideOption(via.getAlongsideOption());
                    // The voice-guide flag travels as the label "voiceguide" with the value "true"
                    // or "false".
                    point.addLabel(LABEL_KEY_VOICE_GUIDE, Boolean.toString(via.hasVoiceGuide()));
                    mCarSearcher.addVia(point);
                }
            } finally {
                point.destroy();
            }
        }

        // A priority value not found in SEARCHABLE_PRIORITY falls back to DEFAULT.
        boolean isPriorityAvailable = false;
        for (NTCarRouteSearchPriority priority : SEARCHABLE_PRIORITY) {
            if (priority.getValue() == searchPriority) {
                isPriorityAvailable = true;
                break;
            }
        }
        if (!isPriorityAvailable) {
            searchPriority = NTCarRouteSearchPriority.DEFAULT.getValue();
        }
        mCarSearcher.setPriority(searchPriority);
        mCarSearcher.setJamAvoidance(section.getJamAvoidance().getValue());
        mCarSearcher.setSmartIC(section.getSmartIC());
        // The ferry flag is mapped to 2 when set and 0 otherwise.
        mCarSearcher.setFerry(section.getFerry() ? 2 : 0);
        mCarSearcher.setForceStraight(section.getForceStraight());

        int vehicleSpeed = section.getVehicleSpeed();
        // A negative vehicle speed leaves the speed unset.
        if (vehicleSpeed >= 0) {
            mCarSearcher.setVehicleSpeed(vehicleSpeed);
        }

        mCarSearcher.setSpecifyTime(section.getSpecifyTimeType().getValue(), section.getSpecifyTimeDate());

        mCarSearcher.setWidePriority(section.getWidePriority().getValue());

        // Tandem applies only to the four motorcycle types.
        if (isMotorcycle(section.getCarType())) {
            mCarSearcher.setTandem(section.getTandem());
        }

        // Null for an UNDEF car type, in which case no car attribute is set.
        NTNvCarAttribute carAttribute = createCarAttribute(section.getCarType(), section.getCarSpec());
        if (carAttribute != null) {
            mCarSearcher.setCarAttribute(carAttribute);
        }

        mCarSearcher.setUnwarrantedRoadRestriction(section.getUnwarrantedRoadRestriction().getValue());

        mCarSearcher.setRoadAlert(section.getRoadAlert(), section.getCarSpec());

        return mCarSearcher.search();
    }

    /**
     * Returns false only for null arguments; any non-null location is accepted.
     */
    private boolean populateToEntry(NTRouteSpotLocation location, NTNvCarEntryOption entry) {

        if (location == null || entry == null) {
            return false;
        }
        entry.reset();
        entry.setLocation(location.getLongitudeMillSec(), location.getLatitudeMillSec());
        int direction = location.getDirection();
        // A direction of -1 means none, and the both-direction flag is sent only together with a
        // direction.
        if (direction != -1) {
            entry.setDirection(direction, location.getBothDirection());
        }
        NTCarRoadCategory category = location.getRoadCategory();
        // NONE and EMPTY leave the road category unset.
        if (category != NTCarRoadCategory.NONE && category != NTCarRoadCategory.EMPTY) {
            entry.setRoadCategory(category);
        }
        return true;
    }

    private static NTNvCarAttribute createCarAttribute(final NTCarRouteSearchParam.CarType carType,
                                                       final NTCarSection.NTCarSpec carSpec) {
        // An UNDEF car type sends no vehicle attributes at all.
        if (carType == NTCarRouteSearchParam.CarType.UNDEF) {
            return null;
        }

        NTNvCarAttribute carAttribute = new NTNvCarAttribute();
        carAttribute.setCarType(convertRs6CarType(carType));
        if (carSpec != null) {
            // Each dimension is sent only when above -1, so -1 means unspecified while 0 is still
            // passed on; the dangerous-goods flag is always sent when a spec exists.
            if (carSpec.getWidth() > -1) {
                carAttribute.setWidth(carSpec.getWidth());
            }
            if (carSpec.getHeight() > -1) {
                carAttribute.setHeight(carSpec.getHeight());
            }
            if (carSpec.getWeight() > -1) {
                carAttribute.setWeight(carSpec.getWeight());
            }
            if (carSpec.getLength() > -1) {
                carAttribute.setLength(carSpec.getLength());
            }
            if (carSpec.getMaxLoad() > -1) {
                carAttribute.setMaxLoad(carSpec.getMaxLoad());
            }
            if (carSpec.getDisplacement() > -1) {
                carAttribute.setDisplacement(carSpec.getDisplacement());
            }
            carAttribute.setDangerousGoods(carSpec.hasDangerousGoods());
        }
        return carAttribute;
    }

    /**
     * All four motorcycle types become type 12, while other types pass their own enum value.
     */
    private static int convertRs6CarType(NTCarRouteSearchParam.CarType type) {
        // 二輪車は検索エンジン上の種別12として扱う
        return isMotorcycle(type) ? 12 : type.getValue();
    }

    private static boolean isMotorcycle(final NTCarRouteSearchParam.CarType carType) {
        switch (carType) {
            case MOTORIZED_BICYCLE:
            case SMALL_BIKE:
            case STANDARD_BIKE:
            case LARGE_BIKE:
                return true;
            default:
                return false;
        }
    }

    private void startTimeoutTimer(int time) {
        // The delay is in milliseconds, and the task runs on the Timer's own thread.
        if (0 < time) {
            mTimeoutTimer = new Timer();
            mTimeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The flag is set before aborting, so search reports the timeout as
                    // OFFLINE_ERROR.
                    mIsTimeout = true;
                    mCarSearcher.abort();
                }
            }, time);
        }
    }

    private void stopTimeoutTimer() {
        if (mTimeoutTimer != null) {
            // Cancelling keeps a pending task from firing after the search has ended, and nulling
            // the field lets the next search start its own timer.
            mTimeoutTimer.cancel();
        }
        mTimeoutTimer = null;
    }

}
