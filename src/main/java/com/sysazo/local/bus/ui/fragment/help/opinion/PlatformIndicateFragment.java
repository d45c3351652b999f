/*
 * Screen for reporting a bus-stop position. It shows the stop from its arguments, lets the user
 * pick a route from a spinner, optionally attaches a photo and posts everything as a PLATFORM
 * opinion. The camera and gallery buttons go through the permissions dispatcher to the base class
 * launchers, whose results arrive in onIntentResult. There the image URI is decoded for a preview,
 * and both picker buttons are hidden until the image is removed. A successful send returns to the
 * previous page.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.RMLocationHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.util.BundleUtils;
import com.sysazo.util.ImageUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformIndicateFragment extends OpinionSenderFragment {

    /**
     * Argument key for the bus stop; the route list is stored separately by BundleUtils.
     */
    private static final String BUNDLE_BUS_STOP = "bundle_bus_stop";

    @BindView(R.id.comment)
    EditText mComment;

    @BindView(R.id.comment_bus_company_url)
    EditText mBusCompanyUrl;

    @BindView(R.id.bus_stop_name)
    TextView mBusStopName;

    @BindView(R.id.rail_road_selector)
    Spinner mRailRoadSelector;

    @BindView(R.id.camera_button)
    TextView mCameraButton;

    @BindView(R.id.gallery_button)
    TextView mGalleryButton;

    @BindView(R.id.photo_layout)
    View mPhotoLayout;

    @BindView(R.id.picture)
    ImageView mImage;

    @BindView(R.id.image_frame)
    View mImageFrame;

    private BusStopData mBusStop;
    private List<RailRoadData> mRailRoadList;

    /**
     * Both values must be set here, because onCreateView reads them from the arguments without
     * null checks.
     */
    public static PlatformIndicateFragment newInstance(final BusStopData busStop,
                                                       final List<RailRoadData> railRoadList) {
        PlatformIndicateFragment fragment = new PlatformIndicateFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_BUS_STOP, busStop);
        BundleUtils.putSerializableList(args, railRoadList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setInfo(Serializable data) {
        // doing nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.opinion_platform, container, false);

        ButterKnife.bind(this, view);
        view.setOnClickListener(this);

        // The arguments are read again on every view creation, so the fragment must be created
        // through newInstance.
        mBusStop = (BusStopData) getArguments().getSerializable(BUNDLE_BUS_STOP);
        mRailRoadList = BundleUtils.getSerializableList(getArguments(), RailRoadData.class);
        mBusStopName.setText(mBusStop.getName());

        // 路線が複数ある場合は専用のアダプタを使う
        SpinnerAdapter adapter;
        // With two or more routes the custom adapter is used; with zero or one, a plain
        // ArrayAdapter shows the list as it is.
        if (1 < mRailRoadList.size()) {
            adapter = new RailRoadListSpinnerAdapter(getContext(), mRailRoadList);
        } else {
            adapter = createAdapter();
        }
        mRailRoadSelector.setAdapter(adapter);

        return view;
    }

    @Override
    protected void onIntentResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled or failed pick changes nothing, so any earlier image stays.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode != REQUEST_CAPTURE_IMAGE && requestCode != REQUEST_GALLERY_IMAGE) {
            return;
        }

        /* 選択した画像のセット */
        if (requestCode == REQUEST_GALLERY_IMAGE) {
            // A gallery result must carry its URI in the intent; a camera result reuses the URI
            // launchCamera stored, which the base class restores after recreation.
            if (data == null) {
                showToast(R.string.opinion_image_error);
                return;
            }
            mSendImageUri = data.getData();
        }

        Context context = getContext();
        // This covers a camera row that could not be created and a fragment no longer attached.
        if (mSendImageUri == null || context == null) {
            showToast(R.string.opinion_image_error);
            return;
        }

        // Asks the media scanner to index the file at the URI's path, with no completion callback.
        MediaScannerConnection.scanFile(getActivity(), new String[]{mSendImageUri.getPath()}, new String[]{"image/*"}, null);

        // The bitmap serves only the preview; sendOpinion uploads the URI, not this bitmap.
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(context, mSendImageUri, true);

        if (bitmap == null) {
            showToast(R.string.opinion_image_error);
            return;
        }

        /* 画像を表示 */
        mImage.setImageBitmap(bitmap);
        mImageFrame.setVisibility(View.VISIBLE);
        // Hiding both buttons allows one image at a time; clearImage shows them again.
        mCameraButton.setVisibility(View.GONE);
        mGalleryButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.camera_button)
    public void onClickCamera() {
        // Goes through the dispatcher so the storage permission check runs first on API 28 and
        // below.
        OpinionSenderFragmentPermissionsDispatcher.launchCameraWithPermissionCheck(PlatformIndicateFragment.this);
    }

    @OnClick(R.id.gallery_button)
    public void onClickGallery() {
        OpinionSenderFragmentPermissionsDispatcher.showGalleryWithPermissionCheck(PlatformIndicateFragment.this);
    }

    @OnClick(R.id.image_close)
    public void onClickImageClose() {
        // clearImage also sets the URI to null, so the next send carries no image.
        clearImage();
        Toast.makeText(getActivity(), R.string.opinion_picture_delete, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the photo section, which this screen uses for camera and gallery attachments.
        mPhotoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void send() {
        RailRoadData selectedItem = (RailRoadData) mRailRoadSelector.getSelectedItem();

        // Rejects an empty selection and the placeholder entry whose name equals
        // opinion_select_rail_road, so a real route must be chosen before posting.
        if (null == selectedItem
                || TextUtils.equals(selectedItem.getName(), getString(R.string.opinion_select_rail_road))) {
            showToast(R.string.opinion_rail_name_error);
            return;
        }

        sendOpinion(OpinionType.PLATFORM, createPostParameters());
    }

    @Override
    protected void sendFinished() {
        // The page is left only when getMapActivity returns non-null.
        IMapActivity activity = getMapActivity();
        if (activity != null) {
            activity.backPage();
        }
    }

    @Override
    protected String getPageName() {
        return "バス停位置指摘画面";
    }

    /**
     * パラメータ作成
     *
     * @return 送信パラメータ
     */
    private Map<String, String> createPostParameters() {
        Map<String, String> map = new HashMap<>();
        // nodeId and nodeName always come from the bus stop; the route keys are added only when
        // the spinner has a selection, and lat and lon only when RMLocationHandler.get returns a
        // location.
        map.put("nodeId", mBusStop.getId());
        map.put("nodeName", mBusStop.getName());

        RailRoadData selectedItem = (RailRoadData) mRailRoadSelector.getSelectedItem();
        if (selectedItem != null) {
            map.put("linkId", selectedItem.getId());
            map.put("linkName", selectedItem.getName());
            map.put("directionKey", selectedItem.getDirectionKeyString());
            map.put("directionName", selectedItem.getDirectionName());
        }

        // Both text fields are sent even when empty.
        map.put("comment", mComment.getText().toString());
        map.put("reference", mBusCompanyUrl.getText().toString());

        CoordinateData location = RMLocationHandler.get();
        if (location != null) {
            map.put("lat", String.valueOf(location.lat));
            map.put("lon", String.valueOf(location.lon));
        }

        return map;
    }

    private void clearImage() {
        mImageFrame.setVisibility(View.GONE);
        mImage.setImageBitmap(null);
        mCameraButton.setVisibility(View.VISIBLE);
        mGalleryButton.setVisibility(View.VISIBLE);
        mSendImageUri = null;
    }

    private boolean hasImage() {
        return mImageFrame.getVisibility() == View.VISIBLE;
    }

    private ArrayAdapter<RailRoadData> createAdapter() {
        // The stock spinner layouts show each route through its toString.
        ArrayAdapter<RailRoadData> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(mRailRoadList);
        return adapter;
    }
}
