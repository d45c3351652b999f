/*
 * Hosts a map inside a framework fragment by forwarding create, view creation, pause, resume,
 * save, low-memory and destroy callbacks to a LayoutHolder that owns the layout view. The layout
 * is built on the first create and reused afterwards. When the view is destroyed, the layout is
 * removed from its parent before its own view teardown runs. Resume and save call the superclass
 * first; the other callbacks reach the layout first.
 */
package com.sysazo.components.map3;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.components.map3.view.MapLayoutView;
import com.sysazo.components.map3.view.NTMapBaseLayout;

/**
 * 地図を表示するための[android.app.Fragment]クラスです。
 */
@Deprecated
public class NTMapOsFragment extends Fragment {

    private final LayoutHolder layoutHolder;

    static class LayoutHolder {

        /**
         * Null until create runs. It is always built as NTMapBaseLayout, which the cast in
         * destroyView depends on.
         */
        private MapLayoutView layout;

        public void create(Context context, Bundle saved) {
            if (layout == null) {
                layout = new NTMapBaseLayout(context);
            }
            layout.onCreate(saved);
        }

        public View createView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
            return layout.onCreateView(inflater, container, saved);
        }

        public void destroy() {
            layout.onDestroy();
        }

        public void destroyView() {
            // Requires the layout to still be attached, because getParent must return a ViewGroup
            // for the removal before onDestroyView.
            NTMapBaseLayout mapView = (NTMapBaseLayout) layout;
            ViewGroup parent = (ViewGroup) mapView.getParent();
            parent.removeView(mapView);
            mapView.onDestroyView();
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
    }

    public NTMapOsFragment() {
        layoutHolder = new LayoutHolder();
    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // getActivity supplies the context for the layout built on the first create.
        layoutHolder.create(getActivity(), b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        return layoutHolder.createView(inflater, container, b);
    }

    @Override
    public void onDestroy() {
        layoutHolder.destroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        layoutHolder.destroyView();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        layoutHolder.lowMemory();
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        layoutHolder.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The layout resumes after the fragment, while in onPause it pauses before the fragment.
        super.onResume();
        layoutHolder.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        layoutHolder.saveState(b);
    }



}
