/*
 * Shows a full-screen dialog for reporting a problem with a bus stop's boarding platform.
 * newInstance stores the bus stop and the rail road list as separate arguments, the list through
 * BundleUtils. createChildFragment reads both back and puts a PlatformIndicateFragment in
 * opinion_fragment_container. Pressing the action button logs an opinion-send analytics event and
 * then has the container's fragment send the report.
 */
package com.sysazo.local.bus.ui.dialog.opinion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.FullScreenBaseDialogFragment;
import com.sysazo.local.bus.ui.fragment.help.opinion.OpinionSenderFragment;
import com.sysazo.local.bus.ui.fragment.help.opinion.PlatformIndicateFragment;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.util.BundleUtils;

import java.util.List;

/**
 * 乗り場指摘のダイアログ.
 */

public class PlatformIndicateDialogFragment extends FullScreenBaseDialogFragment {

    private static final String BUNDLE_BUS_STOP = "bundle_bus_stop";

    public static PlatformIndicateDialogFragment newInstance(BusStopData busStop, List<RailRoadData> railRoadData) {
        Bundle args = new Bundle();
        PlatformIndicateDialogFragment fragment = new PlatformIndicateDialogFragment();
        args.putSerializable(BUNDLE_BUS_STOP, busStop);
        // The list is written under a key held by BundleUtils, so it must be read back with
        // BundleUtils.getSerializableList, as createChildFragment does.
        BundleUtils.putSerializableList(args, railRoadData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onAction() {
        super.onAction();
        // The event is logged on each press, before the child is asked to send.
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.OpinionSendEvent());
        FragmentManager manager = getFragmentManager();
        OpinionSenderFragment fragment = (OpinionSenderFragment) manager.findFragmentById(R.id.opinion_fragment_container);
        fragment.send();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_indicate_layout, container, false);

        ButterKnife.bind(this, rootView);
        setTitle(getString(R.string.help_opinion_platform));
        setActionText(getString(R.string.opinion_send_btn_text));
        createChildFragment();
        return rootView;
    }

    /**
     * ダイアログ内に表示する子フラグメントを生成.
     */
    private void createChildFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Committing after state is saved would throw, so the dialog returns and shows no child;
        // the same happens when the arguments, the bus stop or the rail road list are missing.
        if (fm == null || fm.isStateSaved()) return;
        FragmentTransaction transaction = fm.beginTransaction();
        if (transaction == null) return;
        Bundle argument = getArguments();
        if (argument == null) return;
        BusStopData busStop = (BusStopData) argument.getSerializable(BUNDLE_BUS_STOP);
        // Both values are read before either null check, and if either one is missing the
        // container stays empty.
        List<RailRoadData> railRoadDatas = BundleUtils.getSerializableList(getArguments(), RailRoadData.class);
        if (busStop == null) return;
        if (railRoadDatas == null) return;
        PlatformIndicateFragment fragment = PlatformIndicateFragment.newInstance(busStop, railRoadDatas);
        transaction.replace(R.id.opinion_fragment_container, fragment);
        transaction.commit();
    }
}
