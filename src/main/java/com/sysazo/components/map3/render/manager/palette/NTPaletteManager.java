/*
 * Loads the map style palette and hands it to the tile manager, the annotation manager and the
 * road, indoor, building and traffic layers. The key (density, language, custom name) selects
 * palette data from INTPaletteLoader: cached data is applied at once, and missing data is queued
 * and checked again on each later camera update. A new result builds three palettes from the same
 * zip data and sets the current mode on each. The old palettes and textures are queued and freed
 * at the start of the next updateCamera, which also updates the palette layer on integer zoom
 * changes and builds the sprite textures lazily. init must run before any palette is applied,
 * because replacePalette uses the layer fields without null checks.
 */
package com.sysazo.components.map3.render.manager.palette;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapGLContext;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.layer.sprite.SpriteLayer;
import com.sysazo.components.map3.annotation.layer.AnnotationLayer;
import com.sysazo.components.map3.core.layer.building.BuildingLayer;
import com.sysazo.components.map3.core.layer.texture.SpriteTexture;
import com.sysazo.components.map3.f.m.traffic.TrafficLayer;
import com.sysazo.components.map3.indoor.IndoorMapLayer;
import com.sysazo.components.map3.f.m.openedroad.OpenedRoadLayer;
import com.sysazo.components.map3.f.m.road.RoadLayer;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;
import com.sysazo.components.map3.render.handler.NTPaletteHandler;
import com.sysazo.components.map3.render.layer.annotation.note.AnnotationLabelLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.annotation.NTMapAnnotationManager;
import com.sysazo.components.map3.render.manager.maptile.NTMapTileManager;
import com.sysazo.components.map3.render.manager.palette.tool.NTPaletteCreator;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvConcatImage;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteWrapper;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTPaletteManager extends NTAbstractGLManager {

    // Layer management
    private NTMapTileManager mMapTileManager;
    /**
     * Can be null; replacePalette and onDestroy both check it before use.
     */
    private NTMapAnnotationManager mMapAnnotationManager;

    // Palette
    private int mLatestPaletteMode;
    private final INTPaletteLoader mPaletteLoader;
    private NTPaletteKey mPaletteKey;
    /**
     * The last result that was applied. Null means none yet, or the key has changed, and either
     * case forces a request without a serial.
     */
    private NTPaletteMainRequestResult mMainResult;
    private INTNvPalette mCurrentPalette;
    /**
     * Wraps a palette instance separate from mCurrentPalette, so the Zone 30 polygon toggle only
     * changes what the tile manager draws.
     */
    private NTNvPaletteWrapper mMapTilePalette;
    private INTNvPalette mMapAnnotationPalette;
    private boolean mIsZone30Visible;
    /**
     * A scratch camera, so the render camera is not changed when the palette is rescaled to a
     * whole zoom level.
     */
    private final NTNvCamera mUpdateLayerCamera;
    /**
     * MIN_VALUE never equals a real zoom level, so the next updatePalette runs updateLayer;
     * replacePalette resets it to this value.
     */
    private int mLatestZoomLevel = Integer.MIN_VALUE;

    // Texture
    private SpriteTexture mIconConcatTexture;
    private SpriteTexture mMarkConcatTexture;
    /**
     * Retired palettes and textures wait here for updatePalette, which has the GL11 that texture
     * release needs. Entries may be null, and the freeing loops skip them.
     */
    private final List<INTNvPalette> mRemovedPaletteList = new LinkedList<>();
    private final List<SpriteTexture> mRemovedTextureList = new LinkedList<>();

    // Layer
    private AnnotationLayer mMarkAnnotationLayer;
    private AnnotationLabelLayer mNoteAnnotationLayer;
    private SpriteLayer mOneWayAnnotationLayer;
    private OpenedRoadLayer mOpenedRoadLayer;
    private IndoorMapLayer mIndoorAreaLayer;
    private IndoorMapLayer mIndoorShapeLayer;
    private IndoorMapLayer mIndoorPartsLayer;
    private BuildingLayer mBuildingLayer;
    private RoadLayer mRoadLayer;
    private TrafficLayer mVicsTrafficLayer;
    private TrafficLayer mProbeTrafficLayer;

    public NTPaletteManager(final MapGLContext context, final INTPaletteLoader paletteLoader) {
        super(context);
        mPaletteLoader = paletteLoader;
        mUpdateLayerCamera = new NTNvCamera();
        mPaletteKey = NTPaletteKey.createDefaultKey();
        // Goes through updatePaletteKey, which ignores a density equal to the default key's.
        final float density = context.getResources().getDisplayMetrics().density;
        setDensity(density);
        // パレット情報をリセットする
        NTPaletteCreator.deletePalette(mMapGLContext);
    }

    private void fetchPaletteIfNeeded() {
        // 最新シリアルであることを確認
        if (mMainResult != null && mPaletteLoader.isLatestSerial(mPaletteKey, mMainResult.getMainInfo().getSerial())) {
            return;
        }

        final NTPaletteMainRequestParam param;
        // A first request carries no serial; later requests pass the applied serial so the loader
        // can compare against it.
        if (mMainResult == null) {
            param = new NTPaletteMainRequestParam(mPaletteKey);
        } else {
            param = new NTPaletteMainRequestParam(mPaletteKey, mMainResult.getMainInfo().getSerial());
        }

        // Cache情報を取得
        NTPaletteMainRequestResult result = mPaletteLoader.getMainCacheData(param);
        if (result != null) {
            // The palette is rebuilt only if none is applied yet, or the key or serial differs.
            // Cached data with the same key and serial leaves the current palettes in place.
            if (mMainResult == null
                    || !((NTPaletteMainRequestParam) mMainResult.getRequestParam()).getKey().equals(result.getRequestParam().getKey())
                    || !mMainResult.getMainInfo().getSerial().equals(result.getMainInfo().getSerial())) {
                // 取得したinfoが違う場合
                mMainResult = result;
                replacePalette(result);
            }
        } else {
            // Cacheがない場合
            mPaletteLoader.addMainRequestQueue(param);
        }
    }

    private synchronized void replacePalette(final NTPaletteMainRequestResult result) {
        // 破棄リストに登録する
        mRemovedPaletteList.add(mCurrentPalette);
        mRemovedPaletteList.add(mMapTilePalette);
        mRemovedPaletteList.add(mMapAnnotationPalette);
        mRemovedTextureList.add(mIconConcatTexture);
        mRemovedTextureList.add(mMarkConcatTexture);
        // Clearing these makes updateTexture build new textures from the new palette's images.
        mIconConcatTexture = null;
        mMarkConcatTexture = null;

        // パレットを設定
        mCurrentPalette = NTPaletteCreator.loadFromZipData(result.getRequestParam().getKey().getDensity(), result.getMainInfo().getPaletteData());
        // The same zip data is loaded twice more with the extra false argument, so the tile and
        // annotation managers each get their own instance rather than mCurrentPalette.
        INTNvPalette mapTileBasePalette = NTPaletteCreator.loadFromZipData(result.getRequestParam().getKey().getDensity(), result.getMainInfo().getPaletteData(), false);
        if (mapTileBasePalette != null) {
            mMapTilePalette = new NTNvPaletteWrapper(mapTileBasePalette);
            // ゾーン30のポリゴンの表示/非表示
            mMapTilePalette.setPolygonPaintVisible(151322624L, mIsZone30Visible);
        } else {
            mMapTilePalette = null;
        }
        mMapAnnotationPalette = NTPaletteCreator.loadFromZipData(result.getRequestParam().getKey().getDensity(), result.getMainInfo().getPaletteData(), false);

        // モードの設定
        setModeToPalette(mCurrentPalette, mLatestPaletteMode);
        setModeToPalette(mMapTilePalette, mLatestPaletteMode);
        setModeToPalette(mMapAnnotationPalette, mLatestPaletteMode);

        // パレットをレイヤに反映
        mMapTileManager.setPalette(mCurrentPalette, mMapTilePalette);
        if (mMapAnnotationManager != null) {
            mMapAnnotationManager.setPalette(mCurrentPalette, mMapAnnotationPalette);
        }
        mOpenedRoadLayer.setPalette(mCurrentPalette);
        mIndoorAreaLayer.setPalette(mCurrentPalette);
        mIndoorShapeLayer.setPalette(mCurrentPalette);
        mIndoorPartsLayer.setPalette(mCurrentPalette);
        mBuildingLayer.setPalette(mCurrentPalette);
        mRoadLayer.setPalette(mCurrentPalette);
        mVicsTrafficLayer.setPalette(mCurrentPalette);
        mProbeTrafficLayer.setPalette(mCurrentPalette);

        // Forces updateLayer on the new palette at the current zoom during the next updatePalette.
        mLatestZoomLevel = Integer.MIN_VALUE;
        invalidate();
    }

    /**
     * パレットに対して、指定したモードを反映させる.
     *
     * @param palette パレット.
     * @param mode    モード.
     */
    private void setModeToPalette(final INTNvPalette palette, final int mode) {
        if (palette == null) {
            return;
        }
        if (palette.getMode() == mode) {
            return;
        }
        palette.setMode(mode);
    }

    /**
     * パレットを更新する.
     */
    private void updatePalette(final GL11 gl, final MapRenderContext renderContext) {
        final NTNvCamera camera = renderContext.getCamera();

        // テクスチャ、パレットの解放
        if (!mRemovedPaletteList.isEmpty()) {
            for (final INTNvPalette palette : mRemovedPaletteList) {
                if (palette != null) {
                    palette.destroy();
                }
            }
            mRemovedPaletteList.clear();
        }
        if (!mRemovedTextureList.isEmpty()) {
            for (final SpriteTexture texture : mRemovedTextureList) {
                if (texture != null) {
                    texture.release(gl);
                }
            }
            mRemovedTextureList.clear();
        }

        // パレットの粒度を更新する.
        final int zoomLevel = (int) camera.getTileZoomLevel();
        if (mLatestZoomLevel != zoomLevel) {
            if (mCurrentPalette != null) {
                mLatestZoomLevel = zoomLevel;
                // The scratch camera copies the render camera and is rescaled to the integer
                // level, which gives the palette the mesh scale and zoom of that whole level.
                mUpdateLayerCamera.set(camera);
                mUpdateLayerCamera.setScaleInfoByTileZoomLevel(zoomLevel, camera.getMeshScale());
                mCurrentPalette.updateLayer(mUpdateLayerCamera.getMeshScale(), mUpdateLayerCamera.getMeshZoom());
            }
        }

        // Textures are built before the fetch, so a palette replaced during this fetch gets its
        // textures on the next call.
        updateTexture(gl);
        fetchPaletteIfNeeded();
    }

    private void updatePaletteKey(final NTPaletteKey key) {
        if (mPaletteKey.equals(key)) {
            return;
        }

        mPaletteKey = key;
        // Dropping the result makes fetchPaletteIfNeeded skip the serial check and request the new
        // key without a serial.
        mMainResult = null;
        invalidate();
    }

    /**
     * テクスチャを更新する.
     */
    private void updateTexture(final GL11 gl) {
        if (mCurrentPalette == null) {
            return;
        }
        // Built lazily and null again after replacePalette or onUnload. If the palette has no
        // image yet, the build is retried on every update.
        if (mIconConcatTexture == null) {
            // シンボル
            NTNvConcatImage iconConcatImage = mCurrentPalette.getSymbolImage();
            if (iconConcatImage != null) {
                mIconConcatTexture = new SpriteTexture(gl, iconConcatImage.getBitmap(), iconConcatImage.getXNum(), iconConcatImage.getYNum(), iconConcatImage.getOneWidth(), iconConcatImage.getOneHeight());
                // The note layer receives the raw bitmap, while the one-way and indoor parts
                // layers share the same SpriteTexture.
                mNoteAnnotationLayer.setSourceBitmap(iconConcatImage.getBitmap());
                mOneWayAnnotationLayer.setTexture(mIconConcatTexture);
                mIndoorPartsLayer.setSpriteTexture(mIconConcatTexture);
            }
        }
        if (mMarkConcatTexture == null) {
            // マーク
            final NTNvConcatImage markConcatImage = mCurrentPalette.getMarkImage();
            if (markConcatImage != null) {
                mMarkConcatTexture = new SpriteTexture(gl, markConcatImage.getBitmap(), markConcatImage.getXNum(), markConcatImage.getYNum(), markConcatImage.getOneWidth(), markConcatImage.getOneHeight());
                mMarkAnnotationLayer.setRenderer(mMarkConcatTexture);
            }
        }
    }

    /**
     * カスタムパレットを解除する.
     */
    public void clearCustomPalette() {
        // An empty custom name is put into a new key, which triggers a fetch if it differs from
        // the current name.
        setCustomPaletteName("");
    }

    /**
     * ゾーン30の表示/非表示情報を取得する.
     *
     * @return trueを返却した場合、ゾーン30のポリゴンは表示される
     */
    public boolean getIsZone30Visible() {
        return mIsZone30Visible;
    }

    /**
     * 現在のパレットのレイヤーを取得する.
     *
     * @return レイヤー. パレットがない場合は-1
     */
    public synchronized int getPaletteLevel() {
        if (mCurrentPalette == null) {
            return -1;
        }
        return mCurrentPalette.getLayer();
    }

    @Override
    public void init() {
        mMapTileManager = mMapGLContext.getMapTileManager();
        mMapAnnotationManager = mMapGLContext.getMapAnnotationManager();

        // パレットハンドラからモードを取得して設定する
        final NTPaletteHandler paletteHandler = mMapGLContext.getPaletteHandler();
        NTMapDataType.NTPaletteType paletteType = paletteHandler.getPaletteType();
        NTMapDataType.NTDayNightMode nightMode = paletteHandler.getDayNightMode();
        setPaletteTypeMode(paletteType, nightMode);

        // Layer
        mOpenedRoadLayer = getGLLayerHelper().getOpenedRoadLayer();
        mNoteAnnotationLayer = getGLLayerHelper().getNoteLayer();
        mOneWayAnnotationLayer = getGLLayerHelper().getSpriteLayer();
        mMarkAnnotationLayer = getGLLayerHelper().getAnnotationLayer();
        mIndoorAreaLayer = getGLLayerHelper().getIndoorLayer();
        mIndoorShapeLayer = getGLLayerHelper().getFloorSelector();
        mIndoorPartsLayer = getGLLayerHelper().getStationLayer();
        mBuildingLayer = getGLLayerHelper().getBuildingLayer();
        mRoadLayer = getGLLayerHelper().getRoadLayer();
        mVicsTrafficLayer = getGLLayerHelper().getVicsTrafficLayer();
        mProbeTrafficLayer = getGLLayerHelper().getProbeTrafficLayer();

        // Set in init, so a palette applied afterwards starts with the Zone 30 polygons shown.
        mIsZone30Visible = true;
    }

    @Override
    public synchronized void onDestroy() {
        // Each manager is detached from its palettes before they are destroyed. Anything left in
        // the removal lists is not freed here.
        if (mMapTileManager != null) {
            mMapTileManager.setPalette(null, null);
        }
        if (mMapTilePalette != null) {
            mMapTilePalette.destroy();
        }
        if (mMapAnnotationManager != null) {
            mMapAnnotationManager.setPalette(null, null);
        }
        if (mMapAnnotationPalette != null) {
            mMapAnnotationPalette.destroy();
        }
        if (mCurrentPalette != null) {
            mCurrentPalette.destroy();
        }
        mUpdateLayerCamera.destroy();
        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public synchronized void onStop() {
        super.onStop();
    }

    @Override
    public synchronized void onUnload() {
        // The references are dropped without release, so the next updateTexture builds new
        // textures.
        mIconConcatTexture = null;
        mMarkConcatTexture = null;
        super.onUnload();
    }

    /**
     * Override the custom palette name.
     *
     * @param customName The custom name
     */
    public synchronized void setCustomPaletteName(final String customName) {
        updatePaletteKey(new NTPaletteKey(mPaletteKey.getDensity(), mPaletteKey.getLang(), customName));
    }

    public synchronized void setDensity(final float density) {
        updatePaletteKey(new NTPaletteKey(density, mPaletteKey.getLang(), mPaletteKey.getName()));
    }

    /**
     * ゾーン30の表示/非表示を設定する.
     *
     * @param value trueを指定した場合、ゾーン30のポリゴンは表示される
     */
    public synchronized void setIsZone30Visible(final boolean value) {
        mIsZone30Visible = value;

        // With no tile palette yet, only the flag is stored; replacePalette applies it when a
        // palette arrives.
        if (mMapTilePalette == null) {
            return;
        }

        // This is the same polygon paint constant that replacePalette uses for Zone 30.
        mMapTilePalette.setPolygonPaintVisible(151322624L, value);
        invalidate();
    }

    public synchronized void setLanguage(final String language) {
        updatePaletteKey(new NTPaletteKey(mPaletteKey.getDensity(), language, mPaletteKey.getName()));
    }

    public synchronized void setPaletteTypeMode(
            final NTMapDataType.NTPaletteType type, final NTMapDataType.NTDayNightMode mode) {
        // Day/night mode and palette type are combined with bitwise OR into one value, which is
        // kept for the palettes replacePalette builds later.
        mLatestPaletteMode = mode.getMode() | type.getType();

        // モードの設定
        setModeToPalette(mCurrentPalette, mLatestPaletteMode);
        setModeToPalette(mMapTilePalette, mLatestPaletteMode);
        setModeToPalette(mMapAnnotationPalette, mLatestPaletteMode);
        invalidate();
    }

    @Override
    public synchronized void updateCamera(final GL11 gl, final MapRenderContext context) {
        // The per-frame entry point: frees retired objects, updates the zoom level, builds
        // textures, then checks for newer palette data.
        updatePalette(gl, context);
    }

}
