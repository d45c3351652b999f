/*
 * Shows a full-screen dialog for reporting a problem with a bus body photo, built around one child
 * fragment. newInstance bundles the photo info, bus stop and rail road list into a single
 * BusPhotoIndicateData under one argument key. onCreateView inflates the layout and sets the title
 * and send-button text, then createChildFragment unpacks that data and places a
 * BusPhotoIndicateFragment in opinion_fragment_container. When the action button is pressed,
 * onAction hands sending over to whatever fragment occupies that container.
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
import butterknife.Unbinder;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.FullScreenBaseDialogFragment;
import com.sysazo.local.bus.ui.fragment.help.opinion.BusPhotoIndicateFragment;
import com.sysazo.local.bus.ui.fragment.help.opinion.OpinionSenderFragment;
import com.sysazo.net.entity.opinion.BusPhotoIndicateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusPhotosInfo;

import java.util.List;

/**
 * バス車体写真指摘のダイアログフラグメント.
 */

public class BusPhotoIndicateDialogFragment extends FullScreenBaseDialogFragment {

    private static final String BUNDLE_KEY_PHOTOS_INDICATE_DATA = "bundle_key_photos_indicate_data";

    private Unbinder mUnbinder;

    public static BusPhotoIndicateDialogFragment newInstance(BusPhotosInfo busPhotosInfo,
                                                             BusStopData busStopData,
                                                             List<RailRoadData> railRoadDatas) {
        BusPhotoIndicateDialogFragment fragment = new BusPhotoIndicateDialogFragment();
        Bundle bundle = new Bundle();
        // All three values travel as one Serializable object, so createChildFragment reads back a
        // single entry and passes it whole to the child.
        bundle.putSerializable(BUNDLE_KEY_PHOTOS_INDICATE_DATA, new BusPhotoIndicateData(busPhotosInfo, busStopData, railRoadDatas));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "バス車体写真指摘ダイアログ";
    }

    @Override
    protected void onAction() {
        super.onAction();
        FragmentManager manager = getFragmentManager();
        // The container's fragment is cast to OpinionSenderFragment, so the child placed there
        // must be one; the dialog itself holds no form data.
        OpinionSenderFragment fragment = (OpinionSenderFragment) manager.findFragmentById(R.id.opinion_fragment_container);
        fragment.send();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_indicate_layout, container, false);
        // The Unbinder is kept so that onDestroyView can release the bindings made here.
        mUnbinder = ButterKnife.bind(this, rootView);
        setTitle(getString(R.string.dialog_bus_photo_opinion));
        setActionText(getString(R.string.opinion_send_btn_text));
        // Runs on each view creation, and the replace swaps out any child already in the
        // container.
        createChildFragment();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * ダイアログ内に表示する子フラグメントを生成.
     */
    private void createChildFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Committing after the manager has saved state would throw, so the method returns and no
        // child is shown; missing arguments or missing data end it the same way.
        if (fm == null || fm.isStateSaved()) return;
        FragmentTransaction transaction = fm.beginTransaction();
        if (transaction == null) return;
        Bundle argument = getArguments();
        if (argument == null) return;
        BusPhotoIndicateData busPhotoIndicateData = (BusPhotoIndicateData) argument.getSerializable(BUNDLE_KEY_PHOTOS_INDICATE_DATA);
        if (busPhotoIndicateData == null) return;
        BusPhotoIndicateFragment busPhotoIndicateFragment = BusPhotoIndicateFragment.newInstance(busPhotoIndicateData);
        transaction.replace(R.id.opinion_fragment_container, busPhotoIndicateFragment);
        transaction.commit();
    }
}
