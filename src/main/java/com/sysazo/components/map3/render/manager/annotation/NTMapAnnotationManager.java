/*
 * Keeps map annotations (icon and text labels, one-way sprites and bitmap marks) in step with the
 * meshes the camera shows, one group of items per mesh code and palette layer. Each camera update
 * works out the visible mesh keys and drops stale cached groups that are out of view. It then
 * disposes queued groups with the GL context, builds at most one pending group within a 5 ms
 * texture budget, and swaps items on the three layers to match the visible keys. Meshes that lack
 * fresh data get a renderer task from the loader cache, or a loader request on a cache miss. A
 * single-thread executor turns one task at a time into objects data, stamped with a request id so
 * results from before a reset are dropped.
 */
package com.sysazo.components.map3.render.manager.annotation;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.sysazo.components.map3.MapControl;
import com.sysazo.components.map3.annimation.Animation2;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.helper.MapViewController;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.annotation.layer.AnnotationItem;
import com.sysazo.components.map3.annotation.layer.AnnotationLayer;
import com.sysazo.components.map3.annotation.model.AnnotationGroup;
import com.sysazo.components.map3.annotation.model.BitmapAnnotation;
import com.sysazo.components.map3.annotation.model.IconAnnotation;
import com.sysazo.components.map3.annotation.model.LabelAnnotation;
import com.sysazo.components.map3.annotation.model.PointAnnotation;
import com.sysazo.components.map3.layer.sprite.SpriteLayer;
import com.sysazo.components.map3.layer.sprite.SpriteMarker;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestResult;
import com.sysazo.components.map3.render.handler.NTGLHandlerType;
import com.sysazo.components.map3.render.layer.annotation.note.AnnotationLabelLayer;
import com.sysazo.components.map3.render.layer.annotation.note.BaseAnnotationLabel;
import com.sysazo.components.map3.render.layer.annotation.note.FlaggedAnnotationLabel;
import com.sysazo.components.map3.render.layer.annotation.note.NTAbstractAnnotationLabel;
import com.sysazo.components.map3.render.layer.annotation.note.PointAnnotationLabel;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.annotation.tool.NTMapAnnotationItemGroup;
import com.sysazo.components.map3.render.manager.annotation.tool.NTMapAnnotationRenderer;
import com.sysazo.components.map3.render.manager.annotation.tool.NTMapAnnotationRendererTask;
import com.sysazo.components.map3.render.manager.annotation.type.NTMapAnnotationObjectsData;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.type.MapAnnotation;
import com.sysazo.components.map3.util.NTLruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

/**
 * Runs on the GL update path through updateCamera and takes label clicks and animation status
 * changes from the labels it creates; most mutators are synchronized on this instance, which the
 * executor callback also locks.
 */
public class NTMapAnnotationManager extends NTAbstractGLManager implements BaseAnnotationLabel.OnAnnotationClickListener,
        NTAbstractAnnotationLabel.AnimationStatusListener {
    
    /**
     * Sentinel for no active request generation; updateAnnotation replaces it with
     * System.nanoTime(), and data stamped with any other id is discarded.
     */
    private static final int NO_REQUEST_ID = -1;
    /**
     * Reset value for mLatestZoomLevel, so the next update sees a changed zoom and rebuilds
     * mUpdateLayerCamera unless the camera reports exactly this value.
     */
    private static final int UNKNOWN_ZOOM_LEVEL = Integer.MIN_VALUE;
    /**
     * Starting LRU capacity; updateAnnotation raises it with jumpUpCapacity to twice the number of
     * visible mesh keys, e.g. 12 for 6 meshes.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;
    /**
     * Default cap on mesh scale, also the upper clamp in setMaxScale.
     */
    private static final int DEFAULT_MAX_SCALE = 4;
    /**
     * Per-frame texture upload budget in nanoseconds, compared with System.nanoTime() differences:
     * 5,000,000 ns is 5 ms.
     */
    private static final float TEXTURE_CREATE_TIME = 5000000F;

    /**
     * マップ情報を更新するキャッシュ保持変数
     */
    private NTLruCache<MapAnnotation, NTMapAnnotationItemGroup> mAnnotationCache;

    private final MapViewController mMapStatusHelper;

    /**
     * The three layers are fetched in init() and stay null until then.
     */
    private AnnotationLabelLayer mNoteAnnotationLayer;

    private AnnotationLayer mMarkAnnotationLayer;

    private SpriteLayer mOneWayAnnotationLayer;

    /**
     * Shown-item maps hold the very list instances owned by the cached group, so removing a mesh
     * passes the same list back to its layer.
     */
    private final Map<MapAnnotation, LinkedList<AnnotationItem>> mShowMarkAnnotationMap;

    private final Map<MapAnnotation, LinkedList<SpriteMarker>> mShowOneWayAnnotationMap;

    private final Map<MapAnnotation, LinkedList<BaseAnnotationLabel>> mShowNoteAnnotationMap;

    /**
     * Copy of the render camera whose scale may be capped by mMaxScale; its mesh scale and zoom go
     * into every renderer task.
     */
    private final MapCamera mUpdateLayerCamera;

    /**
     * Groups waiting for dispose(gl), which needs the GL object and so runs only inside
     * updateAnnotation.
     */
    private List<NTMapAnnotationItemGroup> mRemoveCacheItemList = new LinkedList<>();

    /**
     * Scratch lists reused by updateLayer on each frame to hold meshes to add and to remove.
     */
    private List<MapAnnotation> mAddMeshList = new LinkedList<>();

    private List<MapAnnotation> mRemoveMeshList = new LinkedList<>();

    /**
     * 最後のズームレベル情報を保持する変数
     */
    private int mLatestZoomLevel;

    /**
     * Pending renderer tasks in insertion order; tryCreateAnnotationObjectsData hands out the
     * first one.
     */
    private LinkedHashSet<NTMapAnnotationRendererTask> mRendererTaskSet = new LinkedHashSet<>();

    /**
     * Annotation meta for the current key; while null, no main data requests are made.
     */
    private NTMapAnnotationMetaRequestResult mMetaResult;

    /**
     * One worker thread, so at most one createAnnotationTask runs at a time; shut down in
     * onDestroy.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private NTMapAnnotationObjectsData mCreateObjectsData;
    /**
     * Results from the executor, consumed head first by createItem, one per frame.
     */
    private List<NTMapAnnotationObjectsData> mCreateObjectsDataList = new LinkedList<>();
    /**
     * Mesh keys whose items are currently on the layers.
     */
    private List<MapAnnotation> mShowMeshList = new LinkedList<>();

    /**
     * True from submitting a renderer job until that job finishes; blocks a second submission.
     */
    private boolean mIsBusy;

    private boolean mIsDestroy = false;

    private MapControl.AnnotationListener mAnnotationClickListener;

    private NTMapAnnotationKey mAnnotationKey;

    /**
     * Current request generation; reset to NO_REQUEST_ID whenever pending work should be thrown
     * away.
     */
    private long mRequestId;

    private boolean mAnimationEnabled = false;

    private INTMapAnnotationLoader mAnnotationLoader;

    private INTNvPalette mCurrentPalette = null;

    private NTMapAnnotationRenderer mAnnotationRenderer;

    private boolean mClickable;

    private boolean mIsLocalMode;

    /**
     * Upper bound on mesh scale used for annotation meshes, kept within -3 to 4.
     */
    private int mMaxScale;

    private NTMapDataType.NTPaletteRefreshStyle mPaletteRefreshStyle;

    private NTMapDataType.NTMapDrawPriority mDrawPriority;

    public NTMapAnnotationManager(MapGLContext mapContext, INTMapAnnotationLoader annotationLoader) {
        super(mapContext);
        mAnnotationLoader = annotationLoader;
        mAnnotationRenderer = new NTMapAnnotationRenderer();
        mMapStatusHelper = mapContext.getMapHelper().getMapViewController();
        //キャッシュ対応
        mAnnotationCache = new NTLruCache<>(DEFAULT_CACHE_SIZE);
        // Eviction can happen inside mAnnotationCache.put in createItem; the lock here is
        // reentrant for that path, and invalidate asks for a frame so the queued group gets
        // disposed.
        mAnnotationCache.setListener(new NTLruCache.OnLeavedEntryListener<MapAnnotation, NTMapAnnotationItemGroup>() {
            @Override
            public void onLeavedEntry(Map.Entry<MapAnnotation, NTMapAnnotationItemGroup> entity) {
                synchronized (NTMapAnnotationManager.this) {
                    mRemoveCacheItemList.add(entity.getValue());
                }
                invalidate();
            }
        });

        // Starting with no request id makes the first updateAnnotation stamp a fresh one.
        setRequestId(NO_REQUEST_ID);
        // mClickable is already false, so this returns before touching mShowNoteAnnotationMap,
        // which is created only below.
        setClickable(false);

        mShowMarkAnnotationMap = Collections.synchronizedMap(new HashMap<MapAnnotation, LinkedList<AnnotationItem>>());
        mShowOneWayAnnotationMap = Collections.synchronizedMap(new HashMap<MapAnnotation, LinkedList<SpriteMarker>>());
        mShowNoteAnnotationMap = Collections.synchronizedMap(new HashMap<MapAnnotation, LinkedList<BaseAnnotationLabel>>());
        mUpdateLayerCamera = new MapCamera();
        mAnnotationKey = NTMapAnnotationKey.createDefaultKey();

        mLatestZoomLevel = UNKNOWN_ZOOM_LEVEL;

        mIsBusy = false;

        mIsLocalMode = false;
        mMaxScale = DEFAULT_MAX_SCALE;
        mPaletteRefreshStyle = NTMapDataType.NTPaletteRefreshStyle.ALL_CLEAR;
    }

    /**
     * アノテーション表示の文字サイズ倍率を変更する
     *
     * @param ratio 文字サイズ倍率
     */
    public void changeStringRatio(float ratio) {
        // Negative ratios are ignored; zero passes through to the renderer.
        if (ratio < 0) {
            return;
        }
        mAnnotationRenderer.changeStringRatio(ratio);

        //キャッシュクリアと再描画
        clearCache();
        invalidate();
    }

    /**
     * アノテーション表示Scaleをデフォルト値へクリア
     */
    public void clearAnnotationMaxScale() {
        setMaxScale(DEFAULT_MAX_SCALE);
    }

    /**
     * クリア処理
     */
    public synchronized void clearCache() {
        // Resetting the id makes any executor result still in flight fail the id check and be
        // discarded.
        setRequestId(NO_REQUEST_ID);
        // Items come off the layers before their groups are queued for disposal, so no layer keeps
        // a disposed item.
        clearShowItems();
        mRendererTaskSet.clear();
        clearCreateDataList();
        for (Map.Entry<MapAnnotation, NTMapAnnotationItemGroup> entry : mAnnotationCache.entrySet()) {
            mRemoveCacheItemList.add(entry.getValue());
        }
        mAnnotationCache.clear();

        // Forces mUpdateLayerCamera to be rebuilt on the next update.
        mLatestZoomLevel = UNKNOWN_ZOOM_LEVEL;
    }

    /**
     * 現在のアノテーションに適用している著作権表示を取得する。
     *
     * @param zoomLevel 要求するズームレベル
     * @return アノテーション著作権の文字列情報
     */
    public Set<String> getAnnotationCopyright(int zoomLevel) {
        // LinkedHashSet keeps the meta's order and drops duplicates; the set stays empty when no
        // meta is loaded or the zoom index has no entry.
        Set<String> copyrightSet = new LinkedHashSet<>();
        if (mMetaResult != null) {
            String zoomIndex = String.valueOf(mMapStatusHelper.toZoomIndex(zoomLevel));
            List<String> tmpCopyrightListList = mMetaResult.getMetaInfo().getCopyright().get(zoomIndex);
            if (tmpCopyrightListList != null && !tmpCopyrightListList.isEmpty()) {
                copyrightSet.addAll(tmpCopyrightListList);
            }
        }
        return copyrightSet;
    }

    public int getAnnotationMaxScale() {
        return mMaxScale;
    }

    public NTMapDataType.NTMapDrawPriority getMapDrawPriority() {
        return mDrawPriority;
    }

    @Override
    public void init() {
        // Must run before any update that shows items, since all layer calls go through these
        // fields.
        mNoteAnnotationLayer = getGLLayerHelper().getNoteLayer();
        mOneWayAnnotationLayer = getGLLayerHelper().getSpriteLayer();
        mMarkAnnotationLayer = getGLLayerHelper().getAnnotationLayer();
    }

    public boolean isAnnotationAnimationEnabled() {
        return mAnimationEnabled;
    }

    public synchronized boolean isClickable() {
        return mClickable;
    }

    @Override
    public synchronized void notifyHandlerEvent(NTGLHandlerType type, Intent intent) {
        switch (type) {
            case PALETTE:
                notifyPaletteEvent(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public synchronized void onAnnotationClick(MapAnnotation meshPaletteLevel, INTMapAnnotationData annotationData) {
        if (mAnnotationClickListener == null) {
            return;
        }
        String type = annotationData.getType();
        int latitude = annotationData.getLat();
        int longitude = annotationData.getLon();
        String label = annotationData.getAppearance();
        String nodeId = annotationData.getNodeId();

        // An icon takes its label text from a text label of the same mesh with the same node id;
        // with several matches the last one in the list wins, e.g. icon node "n1" gets the
        // appearance of the text label whose node id is "n1".
        if (annotationData.getType().equals("icon") && nodeId != null) {
            for (BaseAnnotationLabel noteAnnotationLabel : mShowNoteAnnotationMap.get(meshPaletteLevel)) {
                INTMapAnnotationData tmpData = noteAnnotationLabel.getContent().getAnnotationData();
                if (tmpData.getNodeId() != null && tmpData.getType().equals("text")) {
                    if (TextUtils.equals(tmpData.getNodeId(), nodeId)) {
                        label = tmpData.getAppearance();
                    }
                }
            }
        }
        NTAnnotationData annotation = NTAnnotationData.builder()
                .type(type)
                .location(latitude, longitude)
                .label(label)
                .nodeId(nodeId)
                .build();
        mAnnotationClickListener.onAnnotation(annotation);
    }

    @Override
    public void onChangeStatus() {
        // A label animation changed state, so another frame is requested.
        invalidate();
    }

    @Override
    public synchronized void onDestroy() {
        // mIsDestroy makes updateAnnotation return at once from now on.
        mIsDestroy = true;
        mIsBusy = false;
        clearCache();
        mAnnotationRenderer.destroy();
        mUpdateLayerCamera.destroy();
        // shutdown lets a running job finish, but tryCreateAnnotationObjectsData submits nothing
        // more.
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onDrawStart(Animation2 animation) {
        mMapStatusHelper.startAnimation(animation);
    }

    @Override
    public synchronized void onPause() {
        // Pause, stop and unload drop all cached and shown annotations so they are rebuilt
        // afterwards.
        clearCache();
        super.onPause();
    }

    @Override
    public synchronized void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public void onUnload() {
        clearCache();
        super.onUnload();
    }

    /**
     * キャッシュのリフレッシュ
     */
    public synchronized void refreshCache() {
        // Marks every cached group stale instead of removing it, so old items stay visible until
        // new data replaces them. A stale group fails hasMeshCache and is requested again;
        // createItem removes it when the new data for that mesh arrives, and checkMeshCache
        // removes it once out of view.
        setRequestId(NO_REQUEST_ID);
        clearCreateDataList();
        // Keys are copied first so the loop does not walk the cache's own key view while calling
        // get on it.
        List<MapAnnotation> keyList = new ArrayList<>(mAnnotationCache.keySet());
        for (MapAnnotation key : keyList) {
            mAnnotationCache.get(key).setIsRefresh(true);
        }
    }

    public void setAnnotationAnimationEnabled(boolean enabled) {
        if (mAnimationEnabled == enabled) {
            return;
        }
        mAnimationEnabled = enabled;
        // Iterating a Collections.synchronizedMap view needs a manual lock on the map itself.
        synchronized (mShowNoteAnnotationMap) {
            for (Map.Entry<MapAnnotation, LinkedList<BaseAnnotationLabel>> entry : mShowNoteAnnotationMap.entrySet()) {
                for (BaseAnnotationLabel annotationLabel : entry.getValue()) {
                    annotationLabel.setAnimationEnabled(mAnimationEnabled);
                }
            }
        }
    }

    /**
     * Labels are clickable exactly while a listener is set.
     */
    public synchronized void setAnnotationClickListener(MapControl.AnnotationListener listener) {
        if (listener != null) {
            setClickable(true);
        } else {
            setClickable(false);
        }
        mAnnotationClickListener = listener;
    }

    public void setAnnotationLocalMode(boolean isLocalMode) {
        if (mIsLocalMode == isLocalMode) {
            return;
        }
        mIsLocalMode = isLocalMode;
        // Local mode is part of both request params, so shown items are cleared and all cached
        // groups are marked for re-request.
        clearShowItems();
        refreshCache();
        invalidate();
    }

    public synchronized void setClickable(boolean clickable) {
        if (mClickable == clickable) {
            return;
        }
        mClickable = clickable;
        // Applies the flag to labels already on the layer; labels added later get it in
        // updateLayer.
        for (Map.Entry<MapAnnotation, LinkedList<BaseAnnotationLabel>> entry : mShowNoteAnnotationMap.entrySet()) {
            for (BaseAnnotationLabel annotationLabel : entry.getValue()) {
                annotationLabel.setEnabled(mClickable);
            }
        }
    }

    public void setExternalCharTypeface(Typeface typeface) {
        mAnnotationRenderer.setExternalCharTypeface(typeface);
    }

    public synchronized void setLanguage(String language) {
        if (mAnnotationKey.getLang().equals(language)) {
            return;
        }
        // A new key and a null meta force a fresh meta request; all cached data belonged to the
        // old language.
        mAnnotationKey = new NTMapAnnotationKey(language);
        mMetaResult = null;
        clearCache();
        invalidate();
    }

    public void setMapDrawPriority(NTMapDataType.NTMapDrawPriority drawPriority) {
        if (mDrawPriority == drawPriority) {
            return;
        }
        // Draw priority is part of the main request param, so cached groups are marked for
        // re-request.
        mDrawPriority = drawPriority;
        refreshCache();
        invalidate();
    }

    public void setMaxScale(int maxScale) {
        // Clamps to -3..4, e.g. 7 becomes 4 and -5 becomes -3, before the no-change check.
        if (maxScale < -3) {
            maxScale = -3;
        } else if (maxScale > 4) {
            maxScale = 4;
        }
        if (mMaxScale == maxScale) {
            return;
        }
        mMaxScale = maxScale;
        // Forces updateAnnotation to rebuild the camera with the new cap on the next frame.
        mLatestZoomLevel = UNKNOWN_ZOOM_LEVEL;
        clearShowItems();
        refreshCache();
        invalidate();
    }

    public void setPalette(INTNvPalette routePalette, INTNvPalette palette) {
        // The route palette's layer forms part of every mesh key, and updateAnnotation does
        // nothing while it is null.
        mCurrentPalette = routePalette;
        mAnnotationRenderer.setPalette(routePalette, palette);
        refreshCache();
        invalidate();
    }

    public void setPaletteRefreshStyle(NTMapDataType.NTPaletteRefreshStyle paletteRefreshStyle) {
        // Only read by notifyPaletteEvent; takes effect on the next palette change event.
        mPaletteRefreshStyle = paletteRefreshStyle;
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderContext context) {
        // Synchronized, so each GL-side update is exclusive with the executor callback that
        // appends results.
        updateAnnotation(gl, context);
    }

    /**
     * 表示対象外のメッシュの生成待ちデータを削除する
     *
     * @param meshPaletteLevelList 表示対象のメッシュ
     */
    private void checkCreateList(List<MapAnnotation> meshPaletteLevelList) {
        Iterator<NTMapAnnotationObjectsData> iterator = mCreateObjectsDataList.iterator();
        while (iterator.hasNext()) {
            NTMapAnnotationObjectsData createObjectsData = iterator.next();
            // Pending data for a mesh that left the view is dropped; createNoteTexture may already
            // have uploaded some of its icons across earlier frames.
            if (!meshPaletteLevelList.contains(createObjectsData.getMeshPaletteLevel())) {
                // Icons that already own an uploaded texture are wrapped in labels so the normal
                // dispose path frees them.
                NTMapAnnotationItemGroup removeItem = new NTMapAnnotationItemGroup();
                for (AnnotationGroup annotationNoteGroup : createObjectsData.getAnnotationObjects().getNoteList()) {
                    List<BaseAnnotationLabel> labelList = new ArrayList<>();
                    for (IconAnnotation tmpIconData : annotationNoteGroup.getIcons()) {
                        // An icon without render info has no GL texture yet, so there is nothing
                        // to free.
                        if (tmpIconData.getRenderInfo() == null) {
                            continue;
                        }
                        labelList.add(new FlaggedAnnotationLabel(mMapGLContext,
                                createObjectsData.getMeshPaletteLevel(),
                                annotationNoteGroup.getName(), tmpIconData));
                    }
                    removeItem.addNoteLabelList(labelList);
                }
                mRemoveCacheItemList.add(removeItem);
                iterator.remove();
            }
        }
    }

    private void checkMeshCache(List<MapAnnotation> meshPaletteLevelList) {
        List<MapAnnotation> removeList = new ArrayList<>();
        for (Map.Entry<MapAnnotation, NTMapAnnotationItemGroup> entry : mAnnotationCache.entrySet()) {
            // Only stale groups outside the view are removed; fresh ones stay cached until the LRU
            // evicts them.
            if (!meshPaletteLevelList.contains(entry.getKey()) && entry.getValue().isRefresh()) {
                removeList.add(entry.getKey());
            }
        }

        for (MapAnnotation meshPaletteLevel : removeList) {
            removeAnnotationItem(meshPaletteLevel);
        }
    }

    /**
     * 生成待ちデータのうちテクスチャ作成済みのものを削除リストへ移し、生成待ちリストを空にする
     */
    private void clearCreateDataList() {
        // A group is queued even when no icon has a texture; it then holds empty label lists.
        NTMapAnnotationItemGroup removeItem = new NTMapAnnotationItemGroup();
        for (NTMapAnnotationObjectsData createObjectsData : mCreateObjectsDataList) {
            for (AnnotationGroup annotationNoteGroup : createObjectsData.getAnnotationObjects().getNoteList()) {
                List<BaseAnnotationLabel> labelList = new ArrayList<>();
                for (IconAnnotation tmpIconData : annotationNoteGroup.getIcons()) {
                    if (tmpIconData.getRenderInfo() == null) {
                        continue;
                    }
                    FlaggedAnnotationLabel textLabel = new FlaggedAnnotationLabel(mMapGLContext,
                            createObjectsData.getMeshPaletteLevel(),
                            annotationNoteGroup.getName(), tmpIconData);
                    labelList.add(textLabel);
                }
                removeItem.addNoteLabelList(labelList);
            }
        }
        mRemoveCacheItemList.add(removeItem);
        mCreateObjectsDataList.clear();
    }

    /**
     * 各メッシュごとに登録されているアノテーション要素をリストから削除
     */
    private synchronized void clearShowItems() {
        // Takes every shown mesh off all three layers but leaves the cache intact.
        if (!mShowMeshList.isEmpty()) {
            for (MapAnnotation meshPaletteLevel : mShowMeshList) {
                if (mShowNoteAnnotationMap.containsKey(meshPaletteLevel)) {
                    mNoteAnnotationLayer.removeLabels(mShowNoteAnnotationMap.get(meshPaletteLevel));
                    mShowNoteAnnotationMap.remove(meshPaletteLevel);
                }
                if (mShowOneWayAnnotationMap.containsKey(meshPaletteLevel)) {
                    mOneWayAnnotationLayer.removeSprites(mShowOneWayAnnotationMap.get(meshPaletteLevel));
                    mShowOneWayAnnotationMap.remove(meshPaletteLevel);
                }
                if (mShowMarkAnnotationMap.containsKey(meshPaletteLevel)) {
                    mMarkAnnotationLayer.removeAnnotations(mShowMarkAnnotationMap.get(meshPaletteLevel));
                    mShowMarkAnnotationMap.remove(meshPaletteLevel);
                }
            }
            mShowMeshList.clear();
        }
    }

    private void createItem(GL11 gl) {
        if (mCreateObjectsDataList.isEmpty()) {
            return;
        }
        // Handles only the head of the list, so at most one mesh group is built per frame.
        mCreateObjectsData = mCreateObjectsDataList.get(0);
        // Data from an older request generation is dropped without building anything.
        if ((mCreateObjectsData == null) || (mRequestId != mCreateObjectsData.getRequestId())) {
            mCreateObjectsDataList.remove(mCreateObjectsData);
            mCreateObjectsData = null;
            return;
        }

        // A stale cached group for this mesh is removed first; the data stays at the head and is
        // built on the next frame, once the cache no longer holds the key.
        if (mAnnotationCache.containsKey(mCreateObjectsData.getMeshPaletteLevel())) {
            removeAnnotationItem(mCreateObjectsData.getMeshPaletteLevel());
            return;
        }

        // When the time budget runs out, the data stays at the head; icons already uploaded keep
        // their render info and are skipped on the next try.
        if (!createNoteTexture(gl, mCreateObjectsData.getAnnotationObjects().getNoteList())) {
            return;
        }
        NTMapAnnotationItemGroup group = new NTMapAnnotationItemGroup();
        group.addNoteLabelList(createNoteAnnotation(mCreateObjectsData.getMeshPaletteLevel(),
                mCreateObjectsData.getAnnotationObjects().getNoteList()));
        group.addOneWayItemList(createOneWayAnnotation(mCreateObjectsData.getAnnotationObjects().getOneWayList()));
        group.addMarkItemList(createMarkAnnotation(mCreateObjectsData.getAnnotationObjects().getMarkList()));

        // The put may evict another mesh, whose group the listener queues for disposal.
        mAnnotationCache.put(mCreateObjectsData.getMeshPaletteLevel(), group);
        mCreateObjectsDataList.remove(mCreateObjectsData);
        mCreateObjectsData = null;
    }

    /**
     * Wraps each bitmap mark in a layer item; null or empty input gives an empty list.
     */
    private List<AnnotationItem> createMarkAnnotation(List<BitmapAnnotation> markList) {
        List<AnnotationItem> itemList = new LinkedList<>();
        if ((markList != null) && !markList.isEmpty()) {
            for (BitmapAnnotation markData : markList) {
                itemList.add(new AnnotationItem(markData));
            }
        }
        return itemList;
    }

    /**
     * Icons become flagged labels that report animation status and reuse the uploaded texture;
     * text annotations become point labels with only a click listener. Both use this manager as
     * click listener.
     */
    private List<BaseAnnotationLabel> createNoteAnnotation(MapAnnotation meshPaletteLevel, List<AnnotationGroup> groupList) {
        List<BaseAnnotationLabel> labelList = new LinkedList<>();
        if ((groupList != null) && !groupList.isEmpty()) {
            for (AnnotationGroup group : groupList) {
                //IconAnnotation Label
                List<IconAnnotation> iconList = group.getIcons();
                if ((iconList != null) && !iconList.isEmpty()) {
                    for (IconAnnotation iconData : iconList) {
                        FlaggedAnnotationLabel textLabel = new FlaggedAnnotationLabel(mMapGLContext,
                                meshPaletteLevel, group.getName(), iconData);
                        textLabel.setClickListener(this);
                        textLabel.setStatusListener(this);
                        if (mAnimationEnabled) {
                            textLabel.setAnimationEnabled(true);
                        }
                        textLabel.setTexture(iconData.getRenderInfo());
                        labelList.add(textLabel);
                    }
                }

                //Label Annotation Label
                List<LabelAnnotation> textList = group.getLabels();
                if ((textList != null) && !textList.isEmpty()) {
                    for (LabelAnnotation textData : textList) {
                        BaseAnnotationLabel textLabel = new PointAnnotationLabel(mMapGLContext,
                                meshPaletteLevel, group.getName(), textData);
                        textLabel.setClickListener(this);
                        labelList.add(textLabel);
                    }
                }

            }
        }
        return labelList;
    }

    private boolean createNoteTexture(GL11 gl, List<AnnotationGroup> groupList) {
        // The budget is checked before each group, not per icon, so one large group can run past 5
        // ms.
        long start = System.nanoTime();
        for (AnnotationGroup group : groupList) {
            if ((System.nanoTime() - start) > TEXTURE_CREATE_TIME) {
                invalidate();
                return false;
            }
            final List<IconAnnotation> iconList = group.getIcons();
            if ((iconList != null) && !iconList.isEmpty()) {
                for (IconAnnotation iconData : iconList) {
                    // Already uploaded, e.g. in an earlier frame that ran out of time.
                    if (iconData.getRenderInfo() != null) {
                        continue;
                    }
                    final BitmapTexture2 texture = new BitmapTexture2(gl, iconData.getBitmap());
                    // The icon is recycled right after its texture is built, and the non-null
                    // render info marks it as done for later passes.
                    iconData.recycle();
                    iconData.setRenderInfo(texture);
                }
            }
        }
        return true;
    }

    /**
     * One sprite marker per one-way point; null or empty input gives an empty list.
     */
    private List<SpriteMarker> createOneWayAnnotation(List<PointAnnotation> oneWayList) {
        List<SpriteMarker> itemList = new LinkedList<>();
        if ((oneWayList != null) && !oneWayList.isEmpty()) {
            for (PointAnnotation oneWayData : oneWayList) {
                itemList.add(new SpriteMarker(oneWayData));
            }
        }
        return itemList;
    }

    private void fetchMetaRequestIfNeeded() {
        // Asks for meta when none is held or the loader reports that the held serial is not the
        // latest.
        if ((mMetaResult == null) || !mAnnotationLoader.isLatestMeta(mAnnotationKey, mMetaResult.getMetaInfo().getSerial())) {
            final NTMapAnnotationMetaRequestParam param;
            // The first request has no serial; later ones send the current serial.
            if (mMetaResult == null) {
                param = new NTMapAnnotationMetaRequestParam(mAnnotationKey, mIsLocalMode);
            } else {
                param = new NTMapAnnotationMetaRequestParam(mAnnotationKey, mMetaResult.getMetaInfo().getSerial(), mIsLocalMode);
            }

            // On a cache miss the request is queued and later updates poll the cache again.
            final NTMapAnnotationMetaRequestResult tmpData = mAnnotationLoader.getMetaCacheData(param);
            if (tmpData != null) {
                // The result is replaced only when the key or serial differs, which avoids
                // refreshing everything on every poll.
                if ((mMetaResult == null) || !mMetaResult.getRequestParam().getKey().equals(tmpData.getRequestParam().getKey())
                        || !mMetaResult.getMetaInfo().getSerial().equals(tmpData.getMetaInfo().getSerial())) {
                    mMetaResult = tmpData;
                    // Announces the new meta with a "REFRESH" broadcast, then marks cached groups
                    // for re-request.
                    mMapGLContext.sendBroadcast(new Intent("REFRESH"));
                    refreshCache();
                    invalidate();
                }
            } else {
                mAnnotationLoader.addMetaRequestQueue(param);
            }
        }
    }

    private boolean hasCreateList(MapAnnotation meshPaletteLevel) {
        for (NTMapAnnotationObjectsData createObjectsData : mCreateObjectsDataList) {
            // Only data from the current request generation counts as pending.
            if (createObjectsData.getMeshPaletteLevel().equals(meshPaletteLevel) && mRequestId == createObjectsData.getRequestId()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasMeshCache(MapAnnotation meshPaletteLevel) {
        final NTMapAnnotationItemGroup group = mAnnotationCache.get(meshPaletteLevel);
        if (group == null) {
            return false;
        }
        // A stale group counts as missing, so its mesh is requested again while the old items stay
        // visible.
        return !group.isRefresh();
    }

    /**
     * A mesh counts as waiting if it has a queued task here or one held by the renderer, so it is
     * not requested twice.
     */
    private boolean isWaitingRenderer(MapAnnotation meshPaletteLevel) {
        for (NTMapAnnotationRendererTask task : mRendererTaskSet) {
            if (task.getMeshPaletteLevel().equals(meshPaletteLevel)) {
                return true;
            }
        }
        if (mAnnotationRenderer.isWaitingRendererTask(meshPaletteLevel)) {
            return true;
        }

        return false;
    }

    private void notifyPaletteEvent(Intent intent) {
        String action = intent.getAction();
        // ALL_CLEAR drops all annotations at once; STEP_BY_STEP keeps old ones shown until each
        // mesh is rebuilt.
        if (action != null && action.equals("com.sysazo.components.map3.render.handler.ACTION_CHANGE_PALETTE_TYPE_MODE")) {
            //パレット変更時はスタイルに応じてキャッシュを更新する
            switch (mPaletteRefreshStyle) {
                case ALL_CLEAR:
                    clearCache();
                    break;
                case STEP_BY_STEP:
                    refreshCache();
                    break;
                default:
                    break;
            }
            invalidate();
        }
    }

    /**
     * 指定したメッシュのアノテーションを全削除
     *
     * @param meshZoomLevel クリア対象のメッシュ
     */
    private void removeAnnotationItem(MapAnnotation meshZoomLevel) {
        // Does nothing when the mesh is not cached, so shown items of an uncached mesh are left as
        // they are.
        NTMapAnnotationItemGroup removeItem = mAnnotationCache.remove(meshZoomLevel);
        if (removeItem == null) {
            return;
        }
        // The group is disposed on the next updateAnnotation, after its items are taken off the
        // layers below.
        mRemoveCacheItemList.add(removeItem);
        mShowMeshList.remove(meshZoomLevel);
        if (mShowNoteAnnotationMap.containsKey(meshZoomLevel)) {
            mNoteAnnotationLayer.removeLabels(mShowNoteAnnotationMap.get(meshZoomLevel));
            mShowNoteAnnotationMap.remove(meshZoomLevel);
        }
        if (mShowOneWayAnnotationMap.containsKey(meshZoomLevel)) {
            mOneWayAnnotationLayer.removeSprites(mShowOneWayAnnotationMap.get(meshZoomLevel));
            mShowOneWayAnnotationMap.remove(meshZoomLevel);
        }
        if (mShowMarkAnnotationMap.containsKey(meshZoomLevel)) {
            mMarkAnnotationLayer.removeAnnotations(mShowMarkAnnotationMap.get(meshZoomLevel));
            mShowMarkAnnotationMap.remove(meshZoomLevel);
        }
    }

    /**
     * リクエストIDの更新
     */
    private synchronized void setRequestId(long requestId) {
        mRequestId = requestId;
    }

    private void tryCreateAnnotationObjectsData() {
        // Submits nothing while a job runs, after shutdown, or while the renderer still holds a
        // task, so work goes one mesh at a time.
        if (mIsBusy || mExecutor.isShutdown()) {
            return;
        }
        if (mRendererTaskSet.isEmpty()) {
            return;
        }

        if (mAnnotationRenderer.hasRendererTask()) {
            return;
        }

        mIsBusy = true;
        final Iterator<NTMapAnnotationRendererTask> iterator = mRendererTaskSet.iterator();
        NTMapAnnotationRendererTask task = iterator.next();
        iterator.remove();

        // The id is captured at submit time; the result is kept only if its id still equals
        // mRequestId, checked under the manager lock, so a clearCache in between discards it.
        final long requestId = mRequestId;
        mAnnotationRenderer.addRendererTask(task);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final NTMapAnnotationObjectsData objectsData = mAnnotationRenderer.createAnnotationTask(requestId);
                synchronized (NTMapAnnotationManager.this) {
                    if (objectsData.getRequestId() == mRequestId) {
                        mCreateObjectsDataList.add(objectsData);
                    }
                }
                // Clears the busy flag and requests a frame so the next task can be submitted and
                // the result built.
                mIsBusy = false;
                invalidate();
            }
        });
    }

    /**
     * アノテーションテクスチャの生成
     * 最大5ms/frameで処理をする
     *
     * @param gl GL11オブジェクト
     */
    private void tryCreateItem(GL11 gl) {
        // Each call builds at most one group.
        if (mCreateObjectsDataList.isEmpty()) {
            return;
        }

        createItem(gl);

        // Keeps frames coming until the pending list is drained.
        invalidate();
    }

    /**
     * アノテーション表示
     */
    private void updateAnnotation(GL11 gl, MapRenderContext context) {
        //廃棄済みが呼ばれたとき
        if (mIsDestroy) {
            return;
        }
        // Nothing happens until the renderer has a palette and a route palette is set.
        if (!mAnnotationRenderer.hasPalette() || mCurrentPalette == null) {
            return;
        }

        // Starts a new request generation after a reset.
        if (mRequestId == NO_REQUEST_ID) {
            setRequestId(System.nanoTime());
        }
        fetchMetaRequestIfNeeded();

        //ここまできてReqIDが設定されていない場合は処理をキャンセル
        if (mRequestId == NO_REQUEST_ID) {
            return;
        }

        final String[] meshArray;
        final NTNvCamera cameraHandler = context.getCamera();
        // The cast truncates, e.g. tile zoom 15.7 becomes level 15.
        final int currentZoomLevel = (int) cameraHandler.getTileZoomLevel();
        final int currentMeshScale = cameraHandler.getMeshScale();

        // The camera copy is rebuilt when the zoom level changes or the mesh scale exceeds the
        // cap; e.g. with mMaxScale 2 and mesh scale 3, the camera is set to scale 2 and meshes
        // come from its own draw rect.
        if (mLatestZoomLevel != currentZoomLevel || mMaxScale < currentMeshScale) {
            mLatestZoomLevel = currentZoomLevel;

            mUpdateLayerCamera.set(cameraHandler);
            if (mMaxScale < currentMeshScale) {
                mUpdateLayerCamera.setScaleInfoByTileZoomLevel(mLatestZoomLevel, mMaxScale);
                meshArray = mUpdateLayerCamera.calcDrawRectMeshArray();
            } else {
                mUpdateLayerCamera.setScaleInfoByTileZoomLevel(mLatestZoomLevel, currentMeshScale);
                meshArray = context.getDrawMeshArray();
            }
        } else {
            // When nothing changed, the render context's mesh list is used and the last camera
            // copy is kept.
            meshArray = context.getDrawMeshArray();
        }

        if (meshArray == null || meshArray.length == 0) {
            return;
        }

        // The palette layer is part of each key, so a palette with another layer gives new keys
        // for the same meshes.
        final int paletteLevel = mCurrentPalette.getLayer();
        final List<MapAnnotation> meshPaletteLevelList = new LinkedList<>();
        for (String meshCode : meshArray) {
            if (meshCode != null) {
                meshPaletteLevelList.add(new MapAnnotation(meshCode, paletteLevel));
            }
        }
        if (meshPaletteLevelList.isEmpty()) {
            return;
        }
        // Keeps the LRU from evicting groups still in view, e.g. 6 visible meshes ask for room for
        // 12.
        mAnnotationCache.jumpUpCapacity(meshPaletteLevelList.size() * 2);

        //表示対象外で更新待ちのキャッシュを削除
        checkMeshCache(meshPaletteLevelList);

        //削除待ちリストのモデル・テクスチャ削除
        if (!mRemoveCacheItemList.isEmpty()) {
            // Runs after checkMeshCache so groups it removed are freed in this same frame.
            for (NTMapAnnotationItemGroup item : mRemoveCacheItemList) {
                item.dispose(gl);
            }
            mRemoveCacheItemList.clear();
        }

        //描画対象のアイテムを先に作成しておく
        tryCreateItem(gl);

        //リクエストリスト
        final Set<MapAnnotation> requestList = new LinkedHashSet<>();

        //表示メッシュ変更通知
        updateLayer(meshPaletteLevelList, requestList);

        //Rendererの処理を行う
        if (mMetaResult != null) {
            // Tasks use the capped camera's scale and zoom, matching the mesh list chosen above.
            final int requestZoom = mUpdateLayerCamera.getMeshScale();
            final float meshZoom = mUpdateLayerCamera.getMeshZoom();

            for (MapAnnotation meshPaletteLevel : requestList) {
                // Skips meshes already queued or being rendered.
                if (isWaitingRenderer(meshPaletteLevel)) {
                    continue;
                }
                // キャッシュ取得
                NTMapAnnotationMainRequestParam param = new NTMapAnnotationMainRequestParam(
                        meshPaletteLevel.getMeshCode(), mAnnotationKey, mIsLocalMode, mDrawPriority);
                NTMapAnnotationMainRequestResult mainCacheData = mAnnotationLoader.getMainCacheData(param);
                // A loader cache hit becomes a renderer task; a miss queues a loader request, and
                // later frames check again.
                if (mainCacheData != null) {
                    mRendererTaskSet.add(new NTMapAnnotationRendererTask(
                            meshPaletteLevel, mainCacheData, requestZoom, meshZoom));
                } else {
                    mAnnotationLoader.addMainRequestQueue(param);
                }
            }
        }

        tryCreateAnnotationObjectsData();
    }

    /**
     * アノテーションの描画状態を更新する
     *
     * @param meshPaletteLevelList メッシュリスト
     * @param requestList          リクエストが必要なメッシュの格納先
     */
    private void updateLayer(List<MapAnnotation> meshPaletteLevelList, Set<MapAnnotation> requestList) {
        // Drops pending data for meshes that left the view before the add and remove sets are
        // worked out.
        checkCreateList(meshPaletteLevelList);
        mRemoveMeshList.clear();
        // Every shown mesh starts as a removal candidate.
        mRemoveMeshList.addAll(mShowMeshList);

        mAddMeshList.clear();
        for (MapAnnotation meshPaletteLevel : meshPaletteLevelList) {
            // Visible meshes with any cached group, fresh or stale, are add candidates.
            if (mAnnotationCache.containsKey(meshPaletteLevel)) {
                mAddMeshList.add(meshPaletteLevel);
            }
            // A mesh is requested when it has no fresh group and no pending data for this
            // generation.
            if (!hasMeshCache(meshPaletteLevel) && !hasCreateList(meshPaletteLevel)) {
                requestList.add(meshPaletteLevel);
            }
        }
        // Example: shown {A,B}, visible {B,C}, cached {B,C}: removal becomes {A}, additions become
        // {C}, and shown ends as {B,C}.
        mRemoveMeshList.removeAll(mAddMeshList);
        // Visible meshes are never taken down, even when no cached group backs them.
        mRemoveMeshList.removeAll(meshPaletteLevelList);
        mAddMeshList.removeAll(mShowMeshList);

        for (MapAnnotation meshCode : mRemoveMeshList) {
            if (mShowNoteAnnotationMap.containsKey(meshCode)) {
                mNoteAnnotationLayer.removeLabels(mShowNoteAnnotationMap.get(meshCode));
                mShowNoteAnnotationMap.remove(meshCode);
            }
            if (mShowOneWayAnnotationMap.containsKey(meshCode)) {
                mOneWayAnnotationLayer.removeSprites(mShowOneWayAnnotationMap.get(meshCode));
                mShowOneWayAnnotationMap.remove(meshCode);
            }
            if (mShowMarkAnnotationMap.containsKey(meshCode)) {
                mMarkAnnotationLayer.removeAnnotations(mShowMarkAnnotationMap.get(meshCode));
                mShowMarkAnnotationMap.remove(meshCode);
            }
        }

        for (MapAnnotation meshCode : mAddMeshList) {
            NTMapAnnotationItemGroup group = mAnnotationCache.get(meshCode);
            // Applies the current click and animation flags, which may have changed since the
            // group was built or last shown.
            for (BaseAnnotationLabel annotationLabel : group.getNoteLabelList()) {
                annotationLabel.setEnabled(mClickable);
                annotationLabel.setAnimationEnabled(mAnimationEnabled);
            }
            mShowNoteAnnotationMap.put(meshCode, group.getNoteLabelList());
            mNoteAnnotationLayer.addLabels(group.getNoteLabelList());
            mShowOneWayAnnotationMap.put(meshCode, group.getOnewayItemList());
            mOneWayAnnotationLayer.addSprites(group.getOnewayItemList());
            mShowMarkAnnotationMap.put(meshCode, group.getMarkItemList());
            mMarkAnnotationLayer.addAnnotations(group.getMarkItemList());
        }
        // The shown list is updated last so it matches what the layers now hold.
        mShowMeshList.removeAll(mRemoveMeshList);
        mShowMeshList.addAll(mAddMeshList);
    }

}
