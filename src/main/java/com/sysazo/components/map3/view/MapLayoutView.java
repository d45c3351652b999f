package com.sysazo.components.map3.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.components.map3.MapControl;
import com.sysazo.components.map3.options.NTMapOptions;

/**
 * The view a map fragment shows: it follows the fragment's lifecycle and makes the map when it
 * is initialized with its options.
 */
public interface MapLayoutView {

    void onCreate(Bundle savedInstanceState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    /** Makes the map; done once. */
    void initialize(NTMapOptions options);

    boolean isInitialized();

    /** The map, or null before initialize. */
    MapControl getMap();

    /** Puts a view above the map. */
    void addView(View view);
}
