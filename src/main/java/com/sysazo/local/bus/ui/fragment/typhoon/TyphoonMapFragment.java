/*
 * Shows the map in typhoon mode, with a progress view over it until the typhoon data has loaded.
 * Creating the view switches the activity's MapHelper to full-screen contents display and turns
 * typhoon mode on. Destroying the view turns typhoon mode off again, so the two calls bracket the
 * fragment's view lifetime. The map side reports back through the callback methods: the close
 * button pops the page through the map activity, and load completion hides the progress view on
 * the main thread.
 */
package com.sysazo.local.bus.ui.fragment.typhoon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.map.helper.MapDisplayMode;
import com.sysazo.map.helper.MapHelper;

import java.util.Map;

public class TyphoonMapFragment extends BaseFragment implements TyphoonMapCallback {

    /**
     * インスタンスを生成する.
     *
     * @return インスタンス
     */
    public static TyphoonMapFragment newInstance() {
        return new TyphoonMapFragment();
    }

    @BindView(R.id.progress_bar)
    View mProgressLayout;

    @Override
    protected String getPageName() {
        return "台風地図画面";
    }

    @Override
    protected boolean isNeedDrawerLock() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_typhoon_map, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        setToolbar(view);
        // The progress view is visible from the start, and only onCompleteLoadTyphoon hides it.
        mProgressLayout.setVisibility(View.VISIBLE);

        final MapHelper mapHelper = MapHelper.from(getActivity());
        // With no MapHelper for the activity, the mode switch is skipped and the view is still
        // returned.
        if (mapHelper != null) {
            mapHelper.setDisplayMode(MapDisplayMode.CONTENTS_FULL_SCREEN_MAP);
            mapHelper.setTyphoonMode(true);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final MapHelper mapHelper = MapHelper.from(getActivity());
        if (mapHelper != null) {
            mapHelper.setTyphoonMode(false);
        }
    }

    @Override
    public void onClickTyphoonMapClose() {
        if (getMapActivity() == null) {
            return;
        }
        getMapActivity().backPage();
    }

    @Override
    public void onCompleteLoadTyphoon(Map<String, NTGeoLocation> typhoonForecastPoints) {
        // Posting to the main looper lets this run from any thread. The null check covers a view
        // that is already unbound, when the binding has cleared the field.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mProgressLayout != null) {
                    mProgressLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
