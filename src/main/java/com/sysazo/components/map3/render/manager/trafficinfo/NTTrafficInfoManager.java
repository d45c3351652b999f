package com.sysazo.components.map3.render.manager.trafficinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.MapControl.DateListener;
import com.sysazo.components.map3.MapControl.TrafficListener;
import com.sysazo.components.map3.config.NTInternalMapDataType;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.traffic.congestion.TrafficCongestionLayer;
import com.sysazo.components.map3.core.layer.traffic.congestion.TrafficCongestionSegment;
import com.sysazo.components.map3.core.layer.traffic.detail.TrafficDetailLayer;
import com.sysazo.components.map3.core.layer.traffic.regulation.TrafficRegulationLayer;
import com.sysazo.components.map3.layer.label.LabelLayer;
import com.sysazo.components.map3.layer.label.TrafficRegulationLabel;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.render.handler.NTGLHandlerType;
import com.sysazo.components.map3.render.handler.NTPaletteHandler;
import com.sysazo.components.map3.render.internal.MeshListUtil;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.trafficinfo.helper.NTTrafficCongestionHelper;
import com.sysazo.components.map3.render.manager.trafficinfo.helper.NTTrafficFineHelper;
import com.sysazo.components.map3.render.manager.trafficinfo.helper.NTTrafficRegulationHelper;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficCongestionPainterCreator;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficCongestionPainterHolder;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficRegulationPainterCreator;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficRegulationPainterHolder;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficCongestionItem;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficFineItem;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficRegulationItem;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class NTTrafficInfoManager extends NTAbstractGLManager implements INTTrafficInfoManager {

    /**
     * Sentinel for mRequestId: clearCache resets the ID to this value so that the next
     * updateTrafficInfo call assigns a fresh System.nanoTime() value, which every helper then
     * receives.
     */
    private final static int NO_REQUEST_ID = -1; //!< 表示要求無しのID

    /**
     * Tile zoom threshold: at a zoom such as 5.9, updateTrafficInfo removes everything shown and
     * returns before any helper request or painter rebuild.
     */
    private final static float SHOW_MIN_ZOOM_LEVEL = 6f;

    private NTPaletteHandler mPaletteHandler; //!< パレットハンドラ
    /**
     * Pending action read at the start of each frame by checkConditionUpdate and reset to NONE
     * there; REFRESH clears caches, while UPDATE only reapplies layer type, filter and label
     * visibility.
     */
    private NTInternalMapDataType.NTMapConditionState mConditionState; //!< 条件のステータス

    /**
     * Each helper is keyed by mesh code; its getCacheData returns null for a mesh with nothing
     * cached, and such meshes are skipped by the update methods.
     */
    private final NTTrafficCongestionHelper mCongestionHelper;
    private final NTTrafficFineHelper mFineHelper;
    private final NTTrafficRegulationHelper mRegulationHelper;

    /**
     * Replaced by a new holder whenever the line parameters change; the old holder is disposed
     * with the current GL first.
     */
    private NTTrafficCongestionPainterHolder mCongestionPainterHolder; //!< 渋滞ペインターを保持するホルダー
    private NTTrafficRegulationPainterHolder mRegulationPainterHolder; //!< 規制情報ペインターを保持するホルダー

    private TrafficCongestionLayer mCongestionLayer; //!< 渋滞レイヤー
    private TrafficDetailLayer mFineLayer;         //!< 渋滞詳細レイヤ
    private TrafficRegulationLayer mRegulationLayer; //!<　規制レイヤー

    /**
     * Regulation labels are added to and removed from this shared label layer one by one,
     * separately from the regulation lines.
     */
    private LabelLayer mImageLabelLayer; //!< 規制ラベルレイヤー

    private NTTrafficInfoCondition mCondition; //!< 描画条件
    private NTTrafficCongestionPainterCreator mCongestionPainterCreator; //!< 渋滞ペイントを生成するクリエイター
    private NTTrafficRegulationPainterCreator mRegulationPainterCreator; //!< 規制ペイントを生成するクリエイター

    /**
     * Starts at -1, a value the cast tile zoom can never equal once it has passed the minimum-zoom
     * check, so the first frame always builds painters.
     */
    private int mLastZoomLevel; //!< 最終参照ズーム率
    private NTMapDataType.NTDayNightMode mLastDayNightMode; //!< 最終参照昼夜モード
    private NTMapDataType.NTTrafficInfoLineMode mLastLineMode; //!< 最終参照渋滞情報表示線種
    /**
     * Set on REFRESH to force a painter rebuild even when zoom, day-night mode and line mode are
     * unchanged.
     */
    private boolean mIsUpdateLine; //!< ラインの更新フラグ

    /**
     * While false, updateTrafficInfo clears all shown items on every frame and requests nothing.
     */
    private boolean mIsRunning;

    private long mRequestId; //!< 要求ID
    /**
     * True only while mBroadcastReceiver is registered; stopUpdate checks it so the receiver is
     * unregistered only once.
     */
    private boolean mIsUpdating; //!< 更新中フラグ
    /**
     * Any broadcast that matches the filter registered in startUpdate clears caches and shown
     * items and asks for a redraw, so the next frame fetches data again.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshTrafficInfo();
        }
    };

    /**
     * Applied to items as they are added in the update methods; the setters also push a changed
     * value to the items already shown.
     */
    private boolean mCongestionClickable;
    private boolean mRegulationClickable;

    /**
     * Scratch sets for the per-frame diff: they are cleared and refilled on each call, and between
     * calls they hold only leftovers of the last diff.
     */
    private Set<NTTrafficCongestionItem> mRemoveCongestionItemList = new HashSet<>();
    private Set<NTTrafficCongestionItem> mAddCongestionItemList = new HashSet<>();

    private Set<NTTrafficFineItem> mRemoveFineItemList = new HashSet<>();
    private Set<NTTrafficFineItem> mAddFineItemList = new HashSet<>();

    private Set<NTTrafficRegulationItem> mRemoveRegulationItemList = new HashSet<>();
    private Set<NTTrafficRegulationItem> mAddRegulationItemList = new HashSet<>();

    /**
     * Exactly the items currently on the layers; every add or remove on a layer is mirrored here
     * so that later diffs and clearShowItems stay correct.
     */
    private Set<NTTrafficCongestionItem> mShowCongestionItemList; //!< 表示中の渋滞情報アイテムリスト
    private Set<NTTrafficFineItem> mShowFineItemList; //!< 表示中の渋滞詳細アイテムリスト
    private Set<NTTrafficRegulationItem> mShowRegulationDataList; //!< 表示中の規制情報アイテムリスト

    /**
     * Copy of the render camera re-scaled to the draw level, so the draw-mesh calculation never
     * changes the camera used for rendering.
     */
    private MapCamera mCalculationCamera; //!< 計算用カメラ

    private DateListener mTrafficInfoCallback;

    /**
     * Null means live mode; a non-null value is the fixed time given to startTrafficInfo(Date) and
     * is passed to the congestion and regulation helpers.
     */
    private Date mRequestDate;
    /**
     * Last date reported through mTrafficInfoCallback; in live mode it holds a time truncated to
     * the whole minute.
     */
    private Date mResultDate;

    private TrafficListener mOnTrafficInfoClickListener;

    /**
     * Layers and the palette handler stay null here and are set only by init; the state starts at
     * NONE, so checkConditionUpdate does nothing until setCondition raises it.
     */
    public NTTrafficInfoManager(MapGLContext mapContext, INTTrafficCongestionLoader congestionLoader, INTTrafficRegulationLoader regulationLoader, INTTrafficFineLoader fineLoader) {
        super(mapContext);

        mCongestionHelper = new NTTrafficCongestionHelper(mapContext, this, congestionLoader);
        mFineHelper = new NTTrafficFineHelper(mMapGLContext, this, fineLoader);
        mRegulationHelper = new NTTrafficRegulationHelper(mapContext, this, regulationLoader);

        mCongestionPainterHolder = new NTTrafficCongestionPainterHolder();
        mRegulationPainterHolder = new NTTrafficRegulationPainterHolder();

        mConditionState = NTInternalMapDataType.NTMapConditionState.NONE;
        mCondition = NTTrafficInfoCondition.createNullCondition(mapContext);

        mCongestionPainterCreator = new NTTrafficCongestionPainterCreator(mapContext);
        mRegulationPainterCreator = new NTTrafficRegulationPainterCreator(mapContext);

        mLastZoomLevel = -1;
        mLastDayNightMode = null;
        mLastLineMode = null;
        mIsUpdateLine = false;

        mIsRunning = false;

        mRequestId = NO_REQUEST_ID;
        mIsUpdating = false;

        mCongestionClickable = false;
        mRegulationClickable = false;

        mShowCongestionItemList = new HashSet<>();
        mShowFineItemList = new HashSet<>();
        mShowRegulationDataList = new HashSet<>();

        mCalculationCamera = new MapCamera();

        mRequestDate = null;
        mResultDate = null;

        mOnTrafficInfoClickListener = null;
    }

    /**
     * Fetches the shared layers and the palette handler; every method that touches a layer
     * (updateCamera, clearShowItems, setTrafficRoadTypeFilter) depends on this having run.
     */
    @Override
    public void init() {
        mCongestionLayer = getGLLayerHelper().getTrafficCongestionLayer();
        mFineLayer = getGLLayerHelper().getTrafficDetailLayer();
        mRegulationLayer = getGLLayerHelper().getTrafficRegulationLayer();
        mImageLabelLayer = getGLLayerHelper().getLabelLayer();
        mPaletteHandler = mMapGLContext.getPaletteHandler();
    }

    /**
     * Unregisters the receiver first, then removes shown items from the layers while they still
     * exist, disposes both painter holders without a GL instance and destroys the calculation
     * camera before the superclass teardown.
     */
    @Override
    public synchronized void onDestroy() {
        stopUpdate();

        clearCache();
        mCongestionPainterHolder.dispose(null);
        mRegulationPainterHolder.dispose(null);

        mCalculationCamera.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears the caches and removes shown items, but leaves the receiver registered; the next
     * frame after resuming refetches with a new request ID.
     */
    @Override
    public void onStop() {
        clearCache();
        super.onStop();
    }

    /**
     * Unloads painter resources without replacing the holders; updateTrafficInfo creates new
     * holders only when its rebuild condition is met.
     */
    @Override
    public void onUnload() {
        mCongestionPainterHolder.unload();
        mRegulationPainterHolder.unload();
        super.onUnload();
    }

    /**
     * Only a palette event triggers a redraw; the new day-night mode is then detected in
     * updateTrafficInfo by comparison with mLastDayNightMode.
     */
    @Override
    public void notifyHandlerEvent(NTGLHandlerType handlerType, Intent intent) {
        switch (handlerType) {
            case PALETTE:
                requestInvalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Called per frame: pending condition changes are applied first, so a REFRESH clears the
     * caches before this frame's fetch, and an invalid condition stops here once its state has
     * been applied.
     */
    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderContext renderContext) {
        checkConditionUpdate(gl, renderContext);

        if (!mCondition.isValidCondition()) {
            return;
        }
        updateTrafficInfo(gl, renderContext);
    }

    @Override
    public void requestInvalidate() {
        invalidate();
    }

    /**
     * The listener is read into a local once, so the null check and the call use the same
     * reference even if setOnTrafficInfoClickListener runs at the same time.
     */
    @Override
    public void onCongestionSegmentClick(TrafficCongestionSegment segment, NTGeoLocation geoLocation) {
        TrafficListener listener = mOnTrafficInfoClickListener;
        if (listener != null) {
            listener.onCongestion(segment.getCongestionData(), geoLocation);
        }
    }

    @Override
    public void onRegulationLabelClick(TrafficRegulationLabel label) {
        TrafficListener listener = mOnTrafficInfoClickListener;
        if (listener != null) {
            listener.onRegulation(label.getRegulationData());
        }
    }

    /**
     * 現在の状態が変化していないかどうかのチェックを行う.
     */
    private void checkConditionUpdate(GL11 gl, MapRenderContext renderContext) {
        // Nothing pending: layer settings from the last applied state stay as they are.
        if (mConditionState == NTInternalMapDataType.NTMapConditionState.NONE) {
            return;
        }
        // REFRESH drops all cached and shown data and forces a painter rebuild on this frame.
        if (mConditionState == NTInternalMapDataType.NTMapConditionState.REFRESH) {
            clearCache();
            mIsUpdateLine = true;
            // 更新時の再開始
            if (mIsUpdating) {
                // Restarts the periodic receiver only if it was already running, so it is
                // re-registered with the new condition's interval action; startUpdate unregisters
                // the old one first.
                startUpdate();
            }
        }

        // Both REFRESH and UPDATE push the condition's layer type, road filter and label
        // visibility to the controller and layers.
        if (mConditionState == NTInternalMapDataType.NTMapConditionState.REFRESH || mConditionState == NTInternalMapDataType.NTMapConditionState.UPDATE) {
            setTrafficLayer(mCondition.getTrafficLayerType());
            setTrafficRoadTypeFilter(mCondition.getTrafficRoadTypeFilter());
            setTrafficRegulationLabelVisible(mCondition.isTrafficRegulationVisible());
        }
        // Reset after applying, so later frames skip this work until the listener or setCondition
        // raises the state again.
        mConditionState = NTInternalMapDataType.NTMapConditionState.NONE;
    }

    /**
     * レイヤーのタイプを変更.
     * @param type レイヤータイプ
     */
    private void setTrafficLayer(NTMapDataType.NTTrafficInfoLayerType type) {
        mMapGLContext.getMapController().getTrafficController().setTrafficInfoType(type);
    }

    /**
     * キャッシュと表示アイテムをクリア.
     * 対象：
     * 　渋滞情報
     * 　渋滞詳細
     * 　規制情報
     * 　　など.
     */
    private synchronized void clearCache() {
        // Resetting the ID here makes the next updateTrafficInfo call issue a new request ID to
        // all three helpers.
        mRequestId = NO_REQUEST_ID;
        clearShowItems();
        mCongestionHelper.clearCache();
        mFineHelper.clearCache();
        mRegulationHelper.clearCache();
    }

    /**
     * 表示アイテムの消去.
     * 対象：
     * 　渋滞情報
     * 　規制情報
     */
    private synchronized void clearShowItems() {
        // Congestion, fine and regulation items are all removed here.
        if (!mShowCongestionItemList.isEmpty()) {
            // Each congestion item carries two segment groups, VICS and probe, and both are taken
            // off the layer.
            for (NTTrafficCongestionItem item : mShowCongestionItemList) {
                mCongestionLayer.removeVicsSegmentGroup(item.getVicsCongestionSegmentGroup());
                mCongestionLayer.removeProbeSegmentGroup(item.getProbeCongestionSegmentGroup());
            }
            mShowCongestionItemList.clear();
        }
        if (!mShowFineItemList.isEmpty()) {
            for (NTTrafficFineItem item : mShowFineItemList) {
                mFineLayer.removeCache(item.getVicsFineSegmentGroup());
            }
            mShowFineItemList.clear();
        }
        if (!mShowRegulationDataList.isEmpty()) {
            for (NTTrafficRegulationItem item : mShowRegulationDataList) {
                // Labels live on the label layer and the lines on the regulation layer, so each
                // needs its own removal.
                for (TrafficRegulationLabel label : item.getRegulationLabelList()) {
                    mImageLabelLayer.removeLabel(label);
                }
                mRegulationLayer.removeCache(item.getRegulationItem());
            }
            mShowRegulationDataList.clear();
        }
    }

    /**
     * 描画道路種別をセット.
     * @param filter 道路種別フィルタ
     */
    private void setTrafficRoadTypeFilter(NTMapDataType.NTTrafficRoadType filter) {
        // The same filter goes to all three line layers; labels on screen are filtered separately
        // through isShowRoadType.
        mCongestionLayer.setRoadTypeFilter(filter);
        mFineLayer.setRoadType(filter);
        mRegulationLayer.setRoadType(filter);
    }

    /**
     * 規制情報のラベルの表示フラグをセット.
     * @param visible フラグ
     */
    private void setTrafficRegulationLabelVisible(boolean visible) {
        for (NTTrafficRegulationItem item : mShowRegulationDataList) {
            for (TrafficRegulationLabel label : item.getRegulationLabelList()) {
                // A label stays visible only when labels are visible and its road type passes the
                // current filter.
                label.setVisible(visible && isShowRoadType(label.getRegulationData().getRoadType()));
            }
        }
    }

    /**
     * 表示の更新.
     */
    private void updateTrafficInfo(GL11 gl, MapRenderContext renderContext) {
        MapCamera camera = renderContext.getCamera();
        float zoomLevel = camera.getTileZoomLevel();
        // Both cases return before the request ID, the painters or any helper is touched, so
        // nothing is fetched while hidden or stopped.
        if ((zoomLevel < SHOW_MIN_ZOOM_LEVEL) || !mIsRunning) {
            clearShowItems();
            return;
        }

        // リクエストIDの更新.
        if (mRequestId == NO_REQUEST_ID) {
            // A new ID is taken only after clearCache has reset it; otherwise every frame reuses
            // the same ID.
            mRequestId = System.nanoTime();
        }

        // ラインブラシの更新チェック.
        NTMapDataType.NTDayNightMode dayNightMode = mPaletteHandler.getDayNightMode();
        NTMapDataType.NTTrafficInfoLineMode lineMode = mCondition.getTrafficLineInfoMode();
        int zoomLevelInt = (int) zoomLevel;
        // Zoom is compared as an integer: moving from 12.3 to 12.8 keeps the painters, while
        // moving from 12.9 to 13.0 rebuilds them.
        if (zoomLevelInt != mLastZoomLevel || dayNightMode != mLastDayNightMode || lineMode != mLastLineMode || mIsUpdateLine) {
            // ライン渋滞情報の更新.
            mCongestionPainterHolder.dispose(gl);
            mCongestionPainterHolder = mCongestionPainterCreator.createPainterHolder(zoomLevelInt, dayNightMode, lineMode);
            // Each of the four information-type and road-type pairs gets three painter lists, in
            // the order super congestion, congestion, jam.
            mCongestionLayer.setVicsOrdinaryPainters(
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.VICS, NTMapDataType.NTTrafficRoadType.ORDINARY, NTMapDataType.NTTrafficCongestionType.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.VICS, NTMapDataType.NTTrafficRoadType.ORDINARY, NTMapDataType.NTTrafficCongestionType.CONGESTION),
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.VICS, NTMapDataType.NTTrafficRoadType.ORDINARY, NTMapDataType.NTTrafficCongestionType.JAM));
            mCongestionLayer.setVicsExpressPainters(
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.VICS, NTMapDataType.NTTrafficRoadType.EXPRESS, NTMapDataType.NTTrafficCongestionType.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.VICS, NTMapDataType.NTTrafficRoadType.EXPRESS, NTMapDataType.NTTrafficCongestionType.CONGESTION),
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.VICS, NTMapDataType.NTTrafficRoadType.EXPRESS, NTMapDataType.NTTrafficCongestionType.JAM));
            mCongestionLayer.setProbeOrdinaryPainters(
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.PROBE, NTMapDataType.NTTrafficRoadType.ORDINARY, NTMapDataType.NTTrafficCongestionType.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.PROBE, NTMapDataType.NTTrafficRoadType.ORDINARY, NTMapDataType.NTTrafficCongestionType.CONGESTION),
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.PROBE, NTMapDataType.NTTrafficRoadType.ORDINARY, NTMapDataType.NTTrafficCongestionType.JAM));
            mCongestionLayer.setProbeExpressPainters(
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.PROBE, NTMapDataType.NTTrafficRoadType.EXPRESS, NTMapDataType.NTTrafficCongestionType.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.PROBE, NTMapDataType.NTTrafficRoadType.EXPRESS, NTMapDataType.NTTrafficCongestionType.CONGESTION),
                    mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.PROBE, NTMapDataType.NTTrafficRoadType.EXPRESS, NTMapDataType.NTTrafficCongestionType.JAM));
            mCongestionLayer.setDetailRoadTypeList(mCongestionPainterHolder.getDetailRoadTypeList());
            mCongestionLayer.setLineOffset(
                    mCongestionPainterHolder.getOrdinaryOffset(),
                    mCongestionPainterHolder.getOrdinaryVariation(),
                    mCongestionPainterHolder.getExpressOffset(),
                    mCongestionPainterHolder.getExpressVariation());

            // 渋滞詳細の更新.
            mFineLayer.setOrdinaryPainters(mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.VICS, NTMapDataType.NTTrafficRoadType.ORDINARY, NTMapDataType.NTTrafficCongestionType.FINE));
            // The fine layer reuses the congestion holder's FINE painter lists and the same
            // offsets and variations.
            mFineLayer.setExpressPainters(mCongestionPainterHolder.getPainterList(NTMapDataType.NTTrafficInfoType.VICS, NTMapDataType.NTTrafficRoadType.EXPRESS, NTMapDataType.NTTrafficCongestionType.FINE));
            mFineLayer.setDetailRoadTypes(mCongestionPainterHolder.getDetailRoadTypeList());
            mFineLayer.setStrokeScales(
                    mCongestionPainterHolder.getOrdinaryOffset(),
                    mCongestionPainterHolder.getOrdinaryVariation(),
                    mCongestionPainterHolder.getExpressOffset(),
                    mCongestionPainterHolder.getExpressVariation());

            // 規制情報のラインブラシを更新.
            mRegulationPainterHolder.dispose(gl);
            // Regulation painters depend on the same three inputs and are rebuilt on the same
            // trigger.
            mRegulationPainterHolder = mRegulationPainterCreator.createPainterHolder(zoomLevelInt, dayNightMode, lineMode);
            mRegulationLayer.setOrdinaryPainters(mRegulationPainterHolder.getPainterList(NTMapDataType.NTTrafficRoadType.ORDINARY));
            mRegulationLayer.setExpressPainters(mRegulationPainterHolder.getPainterList(NTMapDataType.NTTrafficRoadType.EXPRESS));
            mRegulationLayer.setStrokeScales(
                    mRegulationPainterHolder.getOrdinaryOffset(),
                    mRegulationPainterHolder.getOrdinaryVariation(),
                    mRegulationPainterHolder.getExpressOffset(),
                    mRegulationPainterHolder.getExpressVariation());

            // Recording the inputs used means the next frame rebuilds only if one of them differs.
            mIsUpdateLine = false;

            mLastZoomLevel = zoomLevelInt;
            mLastDayNightMode = dayNightMode;
            mLastLineMode = lineMode;
        }

        // メッシュリストの取得
        int requestLevel = convertRequestScale(camera.getMeshScale());
        List<String> requestAreaMeshArray = MeshListUtil.toRequestMeshList(renderContext.getDrawMeshArray(), requestLevel);

        // Negative request levels are raised to 0 for drawing, so a scale of -1 requests at -1 but
        // computes draw meshes at 0.
        int drawLevel = Math.max(requestLevel, 0);
        mCalculationCamera.set(camera);
        mCalculationCamera.setScaleZoom(drawLevel, zoomLevel);
        List<String> drawAreaMeshArray = MeshListUtil.toDrawMeshList(mCalculationCamera.calcDrawRectMeshArray(), drawLevel);

        // Congestion and fine use the request meshes, while regulation uses the draw meshes; fine
        // runs after congestion because it checks the congestion cache per mesh.
        updateTrafficCongestion(camera, requestAreaMeshArray);
        updateTrafficFine(camera, requestAreaMeshArray);
        updateTrafficRegulation(camera, drawAreaMeshArray);
    }

    /**
     * 渋滞情報の更新.
     */
    synchronized private void updateTrafficCongestion(NTNvGLCamera camera, List<String> areaMeshArray) {
        // VICS and probe are each enabled only when the condition is visible, the tile zoom is
        // valid and that source is on.
        boolean isTrafficVisible = mCondition.isVisible();
        boolean isVisible = isTrafficVisible && mCondition.isTrafficInfoValidZoom(camera.getTileZoomLevel());
        boolean enabledVics = isVisible && mCondition.isTrafficCongestionVicsEnabled();
        boolean enabledProbe = isVisible && mCondition.isTrafficCongestionProbeEnabled();
        // The helper is updated even when both sources are off, with the flags telling it which
        // sources to use.
        mCongestionHelper.update(mRequestId, mRequestDate, areaMeshArray, enabledVics, enabledProbe);

        // Diff: remove = shown minus wanted, add = wanted minus shown. With shown {A,B} and wanted
        // {B,C}, A is removed, C is added, B is left untouched, and shown ends as {B,C}.
        mRemoveCongestionItemList.clear();
        mRemoveCongestionItemList.addAll(mShowCongestionItemList);
        mAddCongestionItemList.clear();
        if (enabledVics | enabledProbe) {
            for (String areaMesh : areaMeshArray) {
                NTTrafficCongestionItem congestionItem = mCongestionHelper.getCacheData(areaMesh);
                if (congestionItem == null) {
                    continue;
                }
                mAddCongestionItemList.add(congestionItem);
            }
        }

        // Order matters: the remove set is trimmed against the full wanted set before the add set
        // is reduced to new items only.
        mRemoveCongestionItemList.removeAll(mAddCongestionItemList);
        mAddCongestionItemList.removeAll(mShowCongestionItemList);

        for (NTTrafficCongestionItem item : mRemoveCongestionItemList) {
            mCongestionLayer.removeVicsSegmentGroup(item.getVicsCongestionSegmentGroup());
            mCongestionLayer.removeProbeSegmentGroup(item.getProbeCongestionSegmentGroup());
        }
        for (NTTrafficCongestionItem item : mAddCongestionItemList) {
            // New items get the current click flag; items already shown were updated by
            // setTrafficCongestionClickable.
            item.setClickable(mCongestionClickable);
            mCongestionLayer.addVicsSegmentGroup(item.getVicsCongestionSegmentGroup());
            mCongestionLayer.addProbeSegmentGroup(item.getProbeCongestionSegmentGroup());
        }

        mShowCongestionItemList.removeAll(mRemoveCongestionItemList);
        mShowCongestionItemList.addAll(mAddCongestionItemList);
    }

    /**
     * 渋滞詳細の更新.
     */
    synchronized private void updateTrafficFine(NTNvGLCamera camera, List<String> areaMeshArray) {
        // Fine lines need visibility, the fine flag and a valid zoom, and also VICS congestion to
        // be enabled.
        boolean isVisible = mCondition.isVisible() && mCondition.isTrafficFineEnabled() && mCondition.isTrafficInfoValidZoom(camera.getTileZoomLevel());
        boolean enabled = isVisible && mCondition.isTrafficCongestionVicsEnabled();
        mFineHelper.update(mRequestId, areaMeshArray, enabled);

        mRemoveFineItemList.clear();
        mRemoveFineItemList.addAll(mShowFineItemList);
        mAddFineItemList.clear();

        if (enabled) {
            for (String areaMesh : areaMeshArray) {
                //渋滞情報の取得
                NTTrafficCongestionItem congestionItem = mCongestionHelper.getCacheData(areaMesh);
                //渋滞情報があるメッシュのみ処理
                if (congestionItem == null) {
                    continue;
                }
                NTTrafficFineItem fineItem = mFineHelper.getCacheData(areaMesh);
                if (fineItem == null) {
                    continue;
                }
                mAddFineItemList.add(fineItem);
            }
        }
        // Same diff as for congestion: only new items are added to the layer and only dropped ones
        // are removed.
        mRemoveFineItemList.removeAll(mAddFineItemList);
        mAddFineItemList.removeAll(mShowFineItemList);
        for (NTTrafficFineItem item : mRemoveFineItemList) {
            mFineLayer.removeCache(item.getVicsFineSegmentGroup());
        }
        for (NTTrafficFineItem item : mAddFineItemList) {
            mFineLayer.addCache(item.getVicsFineSegmentGroup());
        }
        mShowFineItemList.removeAll(mRemoveFineItemList);
        mShowFineItemList.addAll(mAddFineItemList);
    }

    /**
     * 規制情報の更新.
     */
    synchronized private void updateTrafficRegulation(NTNvGLCamera camera, List<String> areaMeshArray) {
        // No zoom check here; zoom is applied per label by removeInvisibleRegulationLabel, while
        // the lines of a cached item are still added.
        boolean enabled = mCondition.isVisible() && mCondition.isTrafficRegulationVisible() && mCondition.isTrafficRegulationVicsEnabled();
        mRegulationHelper.update(mRequestId, mRequestDate, areaMeshArray, enabled);

        mRemoveRegulationItemList.clear();
        mRemoveRegulationItemList.addAll(mShowRegulationDataList);
        mAddRegulationItemList.clear();
        if (enabled) {
            for (String areaMesh : areaMeshArray) {
                NTTrafficRegulationItem regulationItem = mRegulationHelper.getCacheData(areaMesh);
                if (regulationItem == null) {
                    continue;
                }
                // ズームレベルによって表示しないラベルを削除します.
                List<TrafficRegulationLabel> labelList = removeInvisibleRegulationLabel(regulationItem.getRegulationLabelList(), camera.getTileZoomLevel());

                // 表示フラグが変更されている場合はラベルリストが違うので、ラベルリストだけを置き換えたものを作ります.
                if(labelList.size() != regulationItem.getRegulationLabelList().size()) {
                    // When some labels were dropped, a new item wraps the filtered labels with the
                    // same regulation line data; otherwise the cached item is used as is.
                    mAddRegulationItemList.add(new NTTrafficRegulationItem(labelList, regulationItem.getRegulationItem()));
                } else {
                    mAddRegulationItemList.add(regulationItem);
                }
            }
        }
        mRemoveRegulationItemList.removeAll(mAddRegulationItemList);
        mAddRegulationItemList.removeAll(mShowRegulationDataList);
        for (NTTrafficRegulationItem item : mRemoveRegulationItemList) {
            for (TrafficRegulationLabel label : item.getRegulationLabelList()) {
                mImageLabelLayer.removeLabel(label);
            }
            mRegulationLayer.removeCache(item.getRegulationItem());
        }
        for (NTTrafficRegulationItem item : mAddRegulationItemList) {
            for (TrafficRegulationLabel label : item.getRegulationLabelList()) {
                // Labels get the current touch flag and are shown only if their road type passes
                // the filter; the condition's label visibility flag is applied by
                // setTrafficRegulationLabelVisible on REFRESH or UPDATE.
                label.setTouchable(mRegulationClickable);
                label.setVisible(isShowRoadType(label.getRegulationData().getRoadType()));
                mImageLabelLayer.addLabel(label);
            }
            mRegulationLayer.addCache(item.getRegulationItem());
        }
        // The shown set is updated last, so it matches exactly what was added to or removed from
        // the layers.
        mShowRegulationDataList.removeAll(mRemoveRegulationItemList);
        mShowRegulationDataList.addAll(mAddRegulationItemList);
    }

    /**
     * 表示条件をセット.<br>
     * nullを渡した場合は表示を行いません.
     * @param condition 設定する条件
     */
    public synchronized void setCondition(final NTTrafficInfoCondition condition) {
        // Passing the same instance again changes nothing, including the pending state.
        if (mCondition == condition) {
            return;
        }
        // Detaching first means changes to the old condition no longer reach this manager.
        mCondition.setOnTrafficInfoStatusChangeListener(null);
        // A new condition always forces a full refresh on the next frame.
        mConditionState = NTInternalMapDataType.NTMapConditionState.REFRESH;
        if (condition != null) {
            condition.setOnTrafficInfoStatusChangeListener(new NTTrafficInfoCondition.NTOnTrafficInfoStatusChangeListener() {
                @Override
                public void onChangeStatus(boolean reloadFlag) {
                    // Takes the manager lock, as the other writers of mConditionState do.
                    synchronized (NTTrafficInfoManager.this) {
                        // すでに優先度が高いものがある可能性があるため、現在の優先度を確認してからセット
                        if (reloadFlag) {
                            // A reload request is always REFRESH; otherwise the state is raised to
                            // UPDATE only when the current priority is lower, so a pending state
                            // of equal or higher priority stays.
                            mConditionState = NTInternalMapDataType.NTMapConditionState.REFRESH;
                        } else if (mConditionState.priority < NTInternalMapDataType.NTMapConditionState.UPDATE.priority) {
                            mConditionState = NTInternalMapDataType.NTMapConditionState.UPDATE;
                        }

                    }
                    // The redraw is requested after the lock is released; the change is applied in
                    // checkConditionUpdate.
                    requestInvalidate();
                }
            });
            mCondition = condition;
        } else {
            // A null argument installs a fresh null condition, with no listener attached.
            mCondition = NTTrafficInfoCondition.createNullCondition(mMapGLContext);
        }
        requestInvalidate();
    }

    /**
     * 表示条件をクリア.<br>
     * クリア後は表示を行いません.
     */
    public synchronized void clearCondition() {
        setCondition(null);
    }

    /**
     * 表示対象の道路種別か調べます.
     * @param type 道路種別
     * @return 表示対象の道路種別か
     */
    private synchronized boolean isShowRoadType(NTMapDataType.NTTrafficRoadType type) {
        // A null filter lets every road type through; otherwise only an exact match with the
        // filter is shown.
        NTMapDataType.NTTrafficRoadType roadType = mCondition.getTrafficRoadTypeFilter();
        if (roadType == null) {
            return true;
        }
        return roadType.equals(type);
    }

    /**
     * 指定のズームレベルで規制種別が表示されるかどうかを調べます.
     *
     * @param regulationType 規制種別
     * @param zoomLevel ズームレベル
     * @return 表示されるかどうか
     */
    private boolean isVisibleRegulationType(NTMapDataType.NTTrafficRegulationType regulationType, float zoomLevel) {
        // 個別に設定されている場合はそれを優先させます
        if (mCondition.getRegulationValidZoomRangeMap().containsKey(regulationType)) {
            // A per-type zoom range overrides the default; for example, a type whose range does
            // not contain 15.0 is hidden at 15.0 even where the default would show it.
            return mCondition.getRegulationValidZoomRangeMap().get(regulationType).contains(zoomLevel);
        }

        // それ以外はデフォルトの値に従います.
        return mCondition.isTrafficInfoValidZoom(zoomLevel);
    }

    /**
     * 表示をしないラベルを引数のズームレベルで削除します.
     *
     * @param labelList ラベルリスト
     * @param zoomLevel ズームレベル
     * @return 渡されたズームレベルで表示しないラベルを削除したラベルリスト
     */
    private List<TrafficRegulationLabel> removeInvisibleRegulationLabel(List<TrafficRegulationLabel> labelList, float zoomLevel) {
        // Builds a new list in the original order and never modifies the input list, which is the
        // cached item's own label list.
        List<TrafficRegulationLabel> changeList = new ArrayList<>();
        for(TrafficRegulationLabel label : labelList) {
            if(!isVisibleRegulationType(label.getRegulationData().getRegulationType(), zoomLevel)) {
                continue;
            }
            changeList.add(label);
        }
        return changeList;
    }

    /**
     * Maps a mesh scale to a request level: 2 or above becomes 2, 0 and 1 become 0, and negative
     * values pass through unchanged.
     */
    private int convertRequestScale(int scale) {
        if (scale >= 2) {
            return 2;
        } else if (scale >= 0) {
            return 0;
        }
        return scale;
    }

    /**
     * Returns the last reported date, or null after a live start or a stop and before the next
     * update.
     */
    public synchronized Date getResultDate() {
        return mResultDate;
    }

    @Override
    public synchronized Map<NTMapDataType.NTTrafficRegulationType, Integer> getRegulationIconMap() {
        return mCondition.getTrafficRegulationIconMap();
    }

    /**
     * Searches only the regulation labels currently shown and skips any that are not ready.
     */
    public synchronized List<NTTrafficRegulationData> getAroundTrafficRegulationData(NTGeoLocation center, double radius) {
        List<NTTrafficRegulationData> regulationList = new ArrayList<>();
        // Squared distances are compared to avoid a square root; the test is strict, so with
        // radius 100 a label at distance 99 (9801 < 10000) is included and one at exactly 100 is
        // not.
        double squareRadius = radius * radius;
        for (NTTrafficRegulationItem item : mShowRegulationDataList) {
            for (TrafficRegulationLabel label : item.getRegulationLabelList()) {
                if (!label.isReady()) {
                    continue;
                }
                double dist = NTLocationUtil.getDistance(center, label.getTrafficLocation());
                if (dist * dist < squareRadius) {
                    regulationList.add(label.getRegulationData());
                }
            }
        }
        return regulationList;
    }

    /**
     * Shared by the receiver and the start and stop paths: it drops all data and lets the next
     * frame refetch under a new request ID.
     */
    public synchronized void refreshTrafficInfo() {
        clearCache();
        requestInvalidate();
    }

    /**
     * Delegates to the live-mode check, which does nothing while a fixed request date is set.
     */
    @Override
    public void requestUpdateResultDate() {
        updateResultDate();
    }

    /**
     * stopUpdate runs first so the receiver is never registered twice; with an invalid condition
     * it stays unregistered and mIsUpdating remains false.
     */
    private void startUpdate() {
        stopUpdate();

        if (!mCondition.isValidCondition()) {
            return;
        }

        // The broadcast action comes from the condition's update interval type, so a different
        // condition can change what triggers refreshes.
        IntentFilter filter = new IntentFilter(mCondition.getUpdateIntervalType().action);
        mMapGLContext.registerReceiver(mBroadcastReceiver, filter);

        mIsUpdating = true;
    }

    /**
     * Does nothing unless a receiver was registered through startUpdate.
     */
    private void stopUpdate() {
        if (!mIsUpdating) {
            return;
        }

        mMapGLContext.unregisterReceiver(mBroadcastReceiver);

        mIsUpdating = false;
    }

    /**
     * Live mode: clears the dates, drops the caches and starts periodic refresh; the result date
     * is set later through updateResultDate.
     */
    public synchronized void startTrafficInfo() {
        mIsRunning = true;
        mRequestDate = null;
        mResultDate = null;
        refreshTrafficInfo();
        startUpdate();
    }

    /**
     * Fixed-date mode: the date is copied and reported at once, and periodic refresh is stopped;
     * the date must be non-null because getTime is called on it.
     */
    public synchronized void startTrafficInfo(Date date) {
        mIsRunning = true;
        mRequestDate = new Date(date.getTime());

        updateResultDate(date.getTime());

        refreshTrafficInfo();
        stopUpdate();
    }

    /**
     * With mIsRunning false, later frames keep the layers empty; the refresh here also clears the
     * current caches.
     */
    public synchronized void stopTrafficInfo() {
        mIsRunning = false;
        mRequestDate = null;
        mResultDate = null;
        refreshTrafficInfo();
        stopUpdate();
    }

    /**
     * The callback is read again on the main thread in updateResultDate, so clearing it before a
     * posted task runs stops that delivery.
     */
    public synchronized void setTrafficInfoCallback(DateListener callback) {
        this.mTrafficInfoCallback = callback;
    }

    /**
     * In live mode the current time is truncated to the minute: at 10:15:42.300 the result is
     * 10:15:00.000, a later call at 10:15:59 reports nothing, and a call at 10:16:01 reports
     * 10:16:00.
     */
    private synchronized void updateResultDate() {
        if (mRequestDate != null) {
            // requestで日時が指定されている場合はそれを使う.
            return;
        }

        // requestDateがnullの場合はInterval更新を行う.
        // 同一の分で更新はさせない.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (mResultDate == null || mResultDate.getTime() != cal.getTimeInMillis()) {
            updateResultDate(cal.getTimeInMillis());
        }
    }

    /**
     * Stores the date even without a callback; when there is one, delivery is posted to the main
     * looper with its own Date copy.
     */
    private synchronized void updateResultDate(final long updateTime) {
        mResultDate = new Date(updateTime);
        if (mTrafficInfoCallback == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mTrafficInfoCallback != null) {
                    mTrafficInfoCallback.onDate(new Date(updateTime));
                }
            }
        });
    }

    /**
     * Returns the current flags without taking the lock.
     */
    public boolean isTrafficCongestionClickable() {
        return mCongestionClickable;
    }

    public boolean isTrafficRegulationClickable() {
        return mRegulationClickable;
    }

    /**
     * Returns early on no change; otherwise the flag goes to every shown item, and items added
     * later get it in updateTrafficCongestion.
     */
    public synchronized void setTrafficCongestionClickable(boolean clickable) {
        if (mCongestionClickable == clickable) {
            return;
        }
        mCongestionClickable = clickable;

        for (NTTrafficCongestionItem item : mShowCongestionItemList) {
            item.setClickable(mCongestionClickable);
        }
    }

    /**
     * Propagates to every shown regulation label; labels added later get the flag in
     * updateTrafficRegulation.
     */
    public synchronized void setTrafficRegulationClickable(boolean clickable) {
        if (mRegulationClickable == clickable) {
            return;
        }
        mRegulationClickable = clickable;
        for (NTTrafficRegulationItem item : mShowRegulationDataList) {
            for (TrafficRegulationLabel label : item.getRegulationLabelList()) {
                label.setTouchable(mRegulationClickable);
            }
        }
    }

    /**
     * Setting any listener, null included, turns both click flags on; this method never turns them
     * off.
     */
    public synchronized void setOnTrafficInfoClickListener(TrafficListener onTrafficInfoClickListener) {
        setTrafficCongestionClickable(true);
        setTrafficRegulationClickable(true);
        mOnTrafficInfoClickListener = onTrafficInfoClickListener;
    }
}
