/*
 * Hosts a map inside an AndroidX fragment by forwarding each lifecycle callback to a
 * MapLayoutController, which owns the map layout view. The layout is created in onCreate and its
 * view is returned from onCreateView. The map is initialized once through initMap, after which
 * getMap returns a MapControl that is cached on first success. The superclass runs first on
 * create, resume, start and save, and after the layout on pause, stop, destroy, destroy-view and
 * low memory.
 */
package com.sysazo.components.map3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.view.MapLayoutView;
import com.sysazo.components.map3.view.NTMapBaseLayout;

/**
 * 地図を表示するためのクラスです。
 * このクラスを使って{@link MapControl}を取得することができます。
 */
public class MapFragment2 extends Fragment {
    /**
     * Created in the constructor and kept for the fragment's lifetime, so the same layout holder
     * serves every lifecycle call.
     */
    private final MapLayoutController mMapLayoutCtr;
    /**
     * Cached MapControl; it stays null until getMap is called after initialization.
     */
    private MapControl mMap;

    public MapFragment2() {
        mMapLayoutCtr = new MapLayoutController();
    }

    static class MapLayoutController {
        /**
         * Null until create runs. Every other method dereferences it, so each one requires
         * onCreate to have happened first.
         */
        private MapLayoutView layout;

        public void addView(View view) {
            layout.addView(view);
        }

        public boolean init(final NTMapOptions option) {
            // Later calls return false and leave the options from the first call in effect.
            if (layout.isInitialized()) {
                // 既に初期化処理済の場合は何もしない
                return false;
            }
            layout.initialize(option);
            return true;
        }

        public MapControl getMap() {
            return layout.getMap();
        }

        public boolean isReady() {
            return layout.isInitialized();
        }

        public void create(Context context, Bundle bundle) {
            // An existing layout is reused on a later create rather than replaced, and onCreate is
            // still forwarded to it.
            if (layout == null) {
                layout = new NTMapBaseLayout(context);
            }
            layout.onCreate(bundle);
        }

        public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            return layout.onCreateView(inflater, container, bundle);
        }

        public void destroy() {
            layout.onDestroy();
        }

        public void destroyView() {
            layout.onDestroyView();
        }

        public void lowMemory() {
            layout.onLowMemory();
        }

        public void pause() {
            layout.onPause();
        }

        public void resume() {
            layout.onResume();
        }

        public void saveState(Bundle b) {
            layout.onSaveInstanceState(b);
        }

        public void start() {
            layout.onStart();
        }

        public void stop() {
            layout.onStop();
        }
    }

    public static MapFragment2 newInstance() {
        return new MapFragment2();
    }

    /**
     * 任意のViewをMapViewの上に追加します。
     *
     * @param view 追加したいView
     */
    public void addCustomView(View view) {
        mMapLayoutCtr.addView(view);
    }

    public MapControl getMap() {
        // Once a control has been obtained, it is returned on every later call without asking the
        // layout again.
        if (this.mMap != null) {
            return this.mMap;
        }

        // Returns null until initMap has initialized the layout, so callers must handle null
        // before initialization.
        if (!this.mMapLayoutCtr.isReady()) {
            return null;
        }

        this.mMap = this.mMapLayoutCtr.getMap();
        return this.mMap;
    }

    /**
     * 地図を初期化します。
     *
     * @param options マップの初期化に必要なオプション
     * @see MapFragment2#getMap()
     */
    public void initMap(final NTMapOptions options) {
        // The false result for an already initialized map is ignored.
        mMapLayoutCtr.init(options);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as the context for building the layout.
        mMapLayoutCtr.create(this.getActivity(), savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mMapLayoutCtr.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        mMapLayoutCtr.destroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mMapLayoutCtr.destroyView();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        mMapLayoutCtr.lowMemory();
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        mMapLayoutCtr.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapLayoutCtr.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        mMapLayoutCtr.saveState(b);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapLayoutCtr.start();
    }

    @Override
    public void onStop() {
        mMapLayoutCtr.stop();
        super.onStop();
    }
}
