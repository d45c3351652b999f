/*
 * Draws regulation lines and icon labels on the map for the meshes in view, using a helper that
 * loads and caches one item per mesh URL. Each camera update first applies any pending condition
 * change. If the manager is enabled, the condition is usable and the zoom allows it, it asks the
 * helper to load the visible meshes for the current detail date, then compares the cached items
 * with those shown, removing and adding routes and labels. Setters and callbacks only change flags
 * under the instance lock and call invalidate, so the real work happens in the next updateCamera.
 * In real-time mode, a broadcast registered in onStart resets the request date.
 */
package com.sysazo.components.map3.render.manager.definedregulation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysazo.components.map3.config.NTInternalMapDataType;
import com.sysazo.components.map3.config.NTInternalMapDataType.NTMapConditionState;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.MapControl.DefinedRegulationListener;
import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.layer.label.LabelLayer;
import com.sysazo.components.map3.layer.label.RegulationLabel;
import com.sysazo.components.map3.core.layer.routestroke.RouteStrokeOverlay;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.render.handler.CalendarHandler;
import com.sysazo.components.map3.render.internal.MeshHelper;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;
import com.sysazo.components.map3.render.manager.definedregulation.helper.NTDefinedRegulationHelper;
import com.sysazo.components.map3.render.manager.definedregulation.type.NTDefinedRegulationItem;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.type.stroke.ColorStrokeStyle;
import com.sysazo.components.map3.type.stroke.StrokeStyle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class NTDefinedRegulationManager extends NTAbstractGLManager {

    /**
     * Marks that no request id is in use. clearCache resets to it, and the next load replaces it
     * with System.nanoTime(), so one id covers every load until the next cache clear.
     */
    private final static long NO_REQUEST_ID = -1;

    /**
     * Colors are plain RGB values, and widths are multiplied by the display density in init; at
     * density 2 the outline becomes 10.6 pixels and the inline 7 pixels.
     */
    private final static int INLINE_COLOR = 0x282828;
    private final static float INLINE_WIDTH = 3.5f;

    private final static int OUTLINE_COLOR = 0xffffff;
    private final static float OUTLINE_WIDTH = 5.3f;

    /**
     * Below this tile zoom, shown items are removed but the helper cache is kept.
     */
    private final static float SHOW_MIN_ZOOM_LEVEL = 8;

    private RouteStrokeOverlay mDefinedRegulationLayer;
    private LabelLayer mImageLabelLayer;
    private CalendarHandler mCalenderHandler;

    private final NTDefinedRegulationHelper mHelper;

    /**
     * Holds a pending change: NONE, UPDATE or REFRESH. The status listener raises it, and
     * checkConditionUpdate consumes it on the next updateCamera.
     */
    private NTInternalMapDataType.NTMapConditionState mConditionState;

    /**
     * Never null: passing null to setCondition stores a null-condition object instead.
     */
    private NTDefinedRegulationCondition mCondition;

    private boolean mIsEnabled;

    private boolean mClickable;

    private long mRequestId;
    /**
     * mShowItemList holds what is currently on the layers; the add and remove sets are scratch
     * sets refilled by every update.
     */
    private Set<NTDefinedRegulationItem> mShowItemList;
    private Set<NTDefinedRegulationItem> mAddItemList;
    private Set<NTDefinedRegulationItem> mRemoveItemList;

    /**
     * mRequestDate is the date to show, and mDetailDate is derived from it; a null mDetailDate
     * means it must be derived again, and no data is loaded until it is set.
     */
    private Date mRequestDate;
    private NTMapDetailDate mDetailDate;

    private List<StrokeStyle> mStrokeStyleList;

    /**
     * Lets setters ask for a cache clear that is then done during the next update instead of right
     * away.
     */
    private boolean mIsRequireClearCache;

    /**
     * True when the condition gives no request date; only then does the broadcast receiver refresh
     * the date.
     */
    private boolean mIsRealTime;

    private DefinedRegulationListener mOnClickListener;

    public NTDefinedRegulationManager(MapGLContext mapGLContext, INTDefinedRegulationLoader loader) {
        super(mapGLContext);
        // The listener reads mCondition on each call, so a replaced condition reaches the helper
        // without creating a new helper.
        mHelper = new NTDefinedRegulationHelper(mapGLContext, createDefinedRegulationManagerListener(), loader);

        mConditionState = NTInternalMapDataType.NTMapConditionState.NONE;
        mCondition = NTDefinedRegulationCondition.createNullCondition(mapGLContext);
        mIsEnabled = false;
        mClickable = false;

        mRequestId = NO_REQUEST_ID;
        mShowItemList = new HashSet<NTDefinedRegulationItem>();
        mAddItemList = new HashSet<NTDefinedRegulationItem>();
        mRemoveItemList = new HashSet<NTDefinedRegulationItem>();

        mRequestDate = null;
        mDetailDate = null;

        mStrokeStyleList = new ArrayList<StrokeStyle>();

        mIsRequireClearCache = false;

        mIsRealTime = false;

        mOnClickListener = null;
    }

    @Override
    public void init() {
        // Must run before any update or clearCache, because both use these layers.
        mDefinedRegulationLayer = getGLLayerHelper().getRouteStrokeOverlay();
        mImageLabelLayer = getGLLayerHelper().getLabelLayer();
        mCalenderHandler = mMapGLContext.getCalendarHandler();

        final float density = mMapGLContext.getResources().getDisplayMetrics().density;
        // The outline style is added before the inline style and is wider.
        mStrokeStyleList.add(new ColorStrokeStyle(OUTLINE_WIDTH * density, OUTLINE_COLOR));
        mStrokeStyleList.add(new ColorStrokeStyle(INLINE_WIDTH * density, INLINE_COLOR));
        mDefinedRegulationLayer.setStrokeStyles(mStrokeStyleList);
    }

    public synchronized boolean isEnable() {
        return mIsEnabled;
    }

    @Override
    public synchronized void onDestroy() {
        clearCache();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NTMapDataType.NTDefinedRegulationIntervalType.INTERVAL_HOUR.action);
        // Registered here and unregistered in onStop, so these calls must stay paired.
        mMapGLContext.registerReceiver(mBroadcastReceiver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        clearCache();
        mMapGLContext.unregisterReceiver(mBroadcastReceiver);
        super.onStop();
    }

    @Override
    public void onUnload() {
        super.onUnload();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderContext renderContext) {
        // Applies the pending change first, so the validity check below sees the new condition and
        // date.
        checkConditionUpdate();

        // 有効でない場合は無視
        if (!mIsEnabled || !isValidCondition()) {
            clearCache();
            return;
        }

        // Derived lazily; if no date has been requested yet it stays null, and
        // updateDefinedRegulation returns before loading.
        if (mDetailDate == null) {
            if (mRequestDate != null) {
                mDetailDate = mCalenderHandler.getDetailDate(mRequestDate);
            }
        }

        // 更新処理
        updateDefinedRegulation(gl, renderContext);
    }

    public synchronized void setCondition(final NTDefinedRegulationCondition condition) {
        if (mCondition == condition) {
            return;
        }

        // 自身の状態更新監視を削除
        mCondition.setOnStatusChangeListener(null);

        // 状態を更新
        mConditionState = NTMapConditionState.REFRESH;

        // 条件が設定されていない場合はリフレッシュ
        if (condition != null) {
            condition.setOnStatusChangeListener(new NTDefinedRegulationCondition.NTOnDefinedRegulationStatusChangeListener() {
                @Override
                public void onChangeStatus(boolean isRefresh) {
                    // The callback may come from another thread, so state is changed under the
                    // manager lock, and invalidate is called after the lock is released.
                    synchronized (NTDefinedRegulationManager.this) {
                        if (isRefresh) {
                            mConditionState = NTMapConditionState.REFRESH;
                        } else {
                            // UPDATE only raises the state and never lowers a pending REFRESH.
                            // checkConditionUpdate does work only for REFRESH, so UPDATE alone
                            // just triggers a redraw.
                            if (mConditionState.priority < NTMapConditionState.UPDATE.priority) {
                                mConditionState = NTMapConditionState.UPDATE;
                            }
                        }
                    }
                    invalidate();
                }
            });
            mCondition = condition;
        } else {
            mCondition = NTDefinedRegulationCondition.createNullCondition(mMapGLContext);
        }
        invalidate();
    }

    public synchronized void setEnabled(boolean isEnabled) {
        if (mIsEnabled == isEnabled) {
            return;
        }

        mIsEnabled = isEnabled;
        invalidate();
    }

    public synchronized void setClickable(boolean isClickable) {
        // 設定が異なっている場合のみ更新
        if (mClickable == isClickable) {
            return;
        }

        mClickable = isClickable;

        // キャッシュを更新
        mIsRequireClearCache = true;

        // 再描画
        invalidate();
    }

    public synchronized void setOnClickListener(DefinedRegulationListener onClickListener) {
        mOnClickListener = onClickListener;
        // Setting any listener, even null, turns clicking on.
        setClickable(true);
    }

    /**
     * Called from the broadcast receiver: it moves the date to now, clears the detail date so
     * updateCamera derives it again, and flags a cache clear.
     */
    private synchronized void requestDateUpdate() {
        // 更新日時は再取得
        mRequestDate = new Date();
        mDetailDate = null;
        mIsRequireClearCache = true;

        // 再取得
        invalidate();
    }

    private void updateDefinedRegulation(GL11 gl, MapRenderContext renderContext) {
        // 一定ズーム以下の場合は表示しない
        NTNvCamera camera = renderContext.getCamera();
        if (camera.getTileZoomLevel() < SHOW_MIN_ZOOM_LEVEL
                || !mCondition.isValidZoom(camera.getTileZoomLevel())) {
            // Nothing is drawn at this zoom, but the helper cache and request id are kept.
            clearShowItems();
            return;
        }

        // キャッシュ削除チェック
        if (mIsRequireClearCache) {
            clearCache();
            mIsRequireClearCache = false;
        }

        // 更新すべき日時が設定されていない場合は終了
        if (mDetailDate == null) {
            return;
        }

        // Reuses the id until clearCache resets it, so repeated updates belong to one request.
        if (mRequestId == NO_REQUEST_ID) {
            mRequestId = System.nanoTime();
        }

        // データ取得
        final int requestScale = convertRequestScale(camera.getMeshScale());
        List<String> urlList = MeshHelper.getMeshList(renderContext.getViewArea(), requestScale);
        mHelper.update(mRequestId, urlList, mDetailDate);

        // 状態更新
        mRemoveItemList.clear();
        mRemoveItemList.addAll(mShowItemList);
        mAddItemList.clear();
        for (String url : urlList) {
            // キャッシュ済みデータの取得
            NTDefinedRegulationItem item = mHelper.getCacheData(url);
            if (item != null) {
                mAddItemList.add(item);
            }
        }
        mRemoveItemList.removeAll(mAddItemList);
        mAddItemList.removeAll(mShowItemList);

        // 未表示の情報を削除
        for (NTDefinedRegulationItem item : mRemoveItemList) {
            for (RegulationLabel label : item.getLabelList()) {
                mImageLabelLayer.removeLabel(label);
            }
            mDefinedRegulationLayer.removeRoute(item.getMultiSegment());
        }

        // 新しく表示するアイテムを追加
        for (NTDefinedRegulationItem item : mAddItemList) {
            for (RegulationLabel label : item.getLabelList()) {
                // The touch flag is set only when a label is added, which is why setClickable
                // forces a cache clear: shown labels are then re-added with the new flag.
                label.setTouchable(mClickable);
                mImageLabelLayer.addLabel(label);
            }
            mDefinedRegulationLayer.addRoute(item.getMultiSegment());
        }
        mShowItemList.removeAll(mRemoveItemList);
        mShowItemList.addAll(mAddItemList);
    }

    /**
     * All four must hold; with an empty category set or icon map there is nothing to request or
     * draw.
     */
    private boolean isValidCondition() {
        return (mCondition.isValid()
                && mCondition.isVisible()
                && !mCondition.getRequestRegulationCategoryList().isEmpty()
                && !mCondition.getDefinedRegulationIconMap().isEmpty());
    }

    /**
     * 条件の変更を確認
     */
    private void checkConditionUpdate() {
        if (mConditionState == NTMapConditionState.NONE) {
            return;
        }

        // 再取得を指定する条件が変更された場合
        if (mConditionState == NTMapConditionState.REFRESH) {
            // With an explicit date, real-time mode is left, and the detail date is reset only if
            // the date actually changed.
            if (mCondition.getRequestDate() != null) {
                if (mIsRealTime) {
                    mIsRealTime = false;
                }

                // 日時を指定された場合
                if (mRequestDate == null || !mCondition.getRequestDate().equals(mRequestDate)) {
                    mRequestDate = mCondition.getRequestDate();
                    mDetailDate = null;
                }
            } else if (!mIsRealTime) {
                mIsRealTime = true;
                mDetailDate = null;
                mRequestDate = new Date();
            }
            clearCache();
        }

        // Any state, UPDATE included, ends as NONE once handled.
        mConditionState = NTMapConditionState.NONE;
    }

    private synchronized void clearCache() {
        // Resets the id so the next load starts a new request.
        mRequestId = NO_REQUEST_ID;

        // 表示中のアイテムを削除
        clearShowItems();

        mHelper.clearCache();
    }

    private synchronized void clearShowItems() {
        // 表示中の規制情報を削除
        if (!mShowItemList.isEmpty()) {
            for (NTDefinedRegulationItem item : mShowItemList) {
                for (RegulationLabel label : item.getLabelList()) {
                    mImageLabelLayer.removeLabel(label);
                }
                mDefinedRegulationLayer.removeRoute(item.getMultiSegment());
            }
            mShowItemList.clear();
        }
    }

    private NTDefinedRegulationManagerListener createDefinedRegulationManagerListener() {
        // Getters read the current mCondition and mClickable. notifyStatusUpdate only asks for a
        // redraw, while notifyUpdateMetadata drops everything shown and cached.
        return new NTDefinedRegulationManagerListener() {
            @Override
            public synchronized NTDefinedRegulationBikeSetting getBikeSetting() {
                return mCondition.getBikeSetting();
            }

            @Override
            public synchronized Set<NTMapDataType.NTDefinedRegulationCategory> getRegulationCategoryList() {
                return mCondition.getRequestRegulationCategoryList();
            }

            @Override
            public synchronized Map<NTMapDataType.NTDefinedRegulationType, Integer> getRegulationIconMap() {
                return mCondition.getDefinedRegulationIconMap();
            }

            @Override
            public synchronized boolean isDefinedRegulationClickable() {
                return mClickable;
            }

            @Override
            public synchronized void notifyStatusUpdate() {
                invalidate();
            }

            @Override
            public synchronized void notifyUpdateMetadata() {
                clearCache();
            }

            @Override
            public synchronized void onDefinedRegulationLabelClick(RegulationLabel label) {
                // Passes on the clicked label's location and data; the click is ignored when no
                // listener is set.
                if (mOnClickListener != null) {
                    mOnClickListener.onDefinedRegulation(label.getRegulationLocation(), label.getRegulationData());
                }
            }
        };
    }

    /**
     * Examples: 3 becomes 2, 1 becomes 0, and -1 stays -1.
     */
    private int convertRequestScale(int mapScale) {
        if (mapScale >= 2) {
            return 2;
        } else if (mapScale >= 0) {
            return 0;
        } else {
            return mapScale;
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored unless in real-time mode, so a fixed condition date is never replaced.
            if (mIsRealTime) {
                requestDateUpdate();
            }
        }
    };
}
