/*
 * Form for reporting a timetable problem with a bus company name, a stop name, a comment and an
 * optional photo, sent as a TIME_TABLE_INDICATE opinion through the inherited sendOpinion.
 * Starting data comes either from the newInstance arguments or later through setInfo; both store
 * it in mData and fill the two name fields. A photo arrives through onIntentResult, which shows it
 * and hides the picker buttons, and clearImage reverses that. The image frame's visibility is the
 * only record of whether a photo is attached. Once sending ends, sendFinished empties the form,
 * the data and the stored argument so a rebuilt view does not show the old report again.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.opinion.TimeTableIndicateData;
import com.sysazo.util.ImageUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 時刻表指摘画面
 */
public class TimetablePointOutFragment extends OpinionSenderFragment {

    /**
     * Argument key under which newInstance stores the starting data.
     */
    private static final String BUNDLE_DATA = "bundle_data";

    @BindView(R.id.bus_company_name)
    EditText mBusCompanyName;
    @BindView(R.id.busstop_name)
    EditText mBusStopName;
    @BindView(R.id.comment)
    EditText mComment;
    @BindView(R.id.image_frame)
    View mImageFrame;
    @BindView(R.id.picture)
    ImageView mImage;
    @BindView(R.id.camera_button)
    TextView mCameraButton;
    @BindView(R.id.gallery_button)
    TextView mGalleryButton;
    @BindView(R.id.photo_layout)
    View mPhotoLayout;

    /**
     * Null when the screen opens without data or after a send; createPostParameters then falls
     * back to typed text and empty strings.
     */
    private TimeTableIndicateData mData;

    public static TimetablePointOutFragment newInstance(final TimeTableIndicateData data) {
        TimetablePointOutFragment fragment = new TimetablePointOutFragment();

        // With null data no arguments are set at all, so getArguments stays null, and onCreateView
        // and sendFinished both check for that.
        if (data != null) {
            Bundle args = new Bundle();
            args.putSerializable(BUNDLE_DATA, data);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.opinion_timetable, container, false);
        // Binding must come before showData, because the fields it writes to are null until bound.
        mUnbinder = ButterKnife.bind(this, view);
        view.setOnClickListener(this);

        if (getArguments() != null && getArguments().getSerializable(BUNDLE_DATA) != null) {
            mData = (TimeTableIndicateData) getArguments().getSerializable(BUNDLE_DATA);

            showData();
        }

        return view;
    }

    /**
     * データ表示
     */
    private void showData() {
        // setInfo may pass data at any time, so the fields are filled only when data is present.
        if (mData != null) {
            mBusCompanyName.setText(mData.getDisplayRailRoadName());
            mBusStopName.setText(mData.getBusStopName());
        }
    }

    @Override
    protected String getPageName() {
        return "時刻表指摘画面";
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhotoLayout.setVisibility(View.VISIBLE);
    }

    private void clearImage() {
        mImageFrame.setVisibility(View.GONE);
        mImage.setImageBitmap(null);
        mCameraButton.setVisibility(View.VISIBLE);
        mGalleryButton.setVisibility(View.VISIBLE);
        // Clears the photo URI that onIntentResult stored, along with the shown image.
        mSendImageUri = null;
    }

    private boolean hasImage() {
        // Only a successful onIntentResult makes the frame visible, and clearImage hides it again.
        return mImageFrame.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setInfo(final Serializable data) {
        // Data of any other type is ignored and the current data stays.
        if (data instanceof TimeTableIndicateData) {
            mData = (TimeTableIndicateData) data;
            showData();
        }
    }

    @Override
    public void send() {
        String companyName = mBusCompanyName.getText().toString();
        String stopName = mBusStopName.getText().toString();
        String commentText = mComment.getText().toString();
        // isGraphic is false for empty or whitespace-only text, so the send is refused only when
        // all three fields are blank and there is no photo; for example, company "  ", stop "" and
        // comment "" without a photo shows the error, while a photo alone is accepted.
        if (!hasImage() &&
                !TextUtils.isGraphic(companyName) &&
                !TextUtils.isGraphic(stopName) &&
                !TextUtils.isGraphic(commentText)) {
            showToast(R.string.opinion_timetable_error);
            return;
        }

        // Logged before the request is made, so the event counts attempts whether or not the send
        // succeeds.
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.OpinionSendTimetableEvent());

        Map<String, String> map = createPostParameters();
        sendOpinion(OpinionType.TIME_TABLE_INDICATE, map);
    }

    /**
     * ポストパラメータ作成.
     *
     * @return ポストパラメータ.
     */
    private Map<String, String> createPostParameters() {
        Map<String, String> map = new HashMap<>();
        // When data is present its company name is sent and whatever is typed in the company field
        // is not; the field itself shows the display route name.
        map.put("companyName", mData != null ? mData.getCompanyName() : mBusCompanyName.getText().toString());
        map.put("linkId", mData != null ? mData.getRailRoadCode() : "");
        map.put("linkName", mData != null ? mData.getRailRoadName() : "");
        map.put("nodeId", mData != null ? mData.getBusStopCode() : "");
        // The stop name is always taken from the text field, so user edits are sent even when data
        // exists.
        map.put("nodeName", mBusStopName.getText().toString());
        map.put("directionFlg", mData != null ? mData.getDirection() : "");
        map.put("directionName", mData != null ? mData.getDestinationName() : "");
        map.put("comment", mComment.getText().toString());
        return map;
    }

    @Override
    protected void onIntentResult(final int requestCode, final int resultCode, final Intent intent) {
        // A cancelled or failed camera or gallery result leaves the form as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 100: camera, 101: gallery
        if (requestCode == REQUEST_CAPTURE_IMAGE || requestCode == REQUEST_GALLERY_IMAGE) {
            // Only the gallery result carries the image URI in the intent; the camera path uses
            // the mSendImageUri that was already set before the capture.
            if (requestCode == REQUEST_GALLERY_IMAGE) {
                if (intent == null) {
                    showToast(R.string.opinion_image_error);
                    return;
                }
                mSendImageUri = intent.getData();
            }

            Context context = getContext();
            if (mSendImageUri == null || context == null) {
                showToast(R.string.opinion_image_error);
                return;
            }
            // Asks the media scanner to index the file at the URI's path, so the image appears in
            // the device's media store.
            MediaScannerConnection.scanFile(getActivity(), new String[]{mSendImageUri.getPath()},
                    new String[]{"image/*"},
                    null);
            // Decodes a scaled-down bitmap; a null result means the image could not be read.
            Bitmap img = ImageUtils.decodeSampledBitmap(context,
                    mSendImageUri,
                    true);
            if (img == null) {
                showToast(R.string.opinion_image_error);
                return;
            }
            // Showing the image and hiding both picker buttons limits the form to one photo until
            // it is closed.
            mImage.setImageBitmap(img);
            mImageFrame.setVisibility(View.VISIBLE);
            mCameraButton.setVisibility(View.GONE);
            mGalleryButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void sendFinished() {
        mBusCompanyName.setText("");
        mBusStopName.setText("");
        mComment.setText("");
        clearImage();
        // Dropping the data makes the next report use typed text and empty ids.
        mData = null;
        if (getArguments() != null) {
            // Removing the argument stops onCreateView from refilling the form with the sent data
            // when the view is rebuilt.
            getArguments().remove(BUNDLE_DATA);
        }
    }

    @OnClick(R.id.camera_button)
    public void onClickCamera() {
        // Goes through the base class's permission dispatcher, so the camera opens only once the
        // needed permission is granted.
        OpinionSenderFragmentPermissionsDispatcher.launchCameraWithPermissionCheck(this);
    }

    @OnClick(R.id.gallery_button)
    public void onClickGallery() {
        OpinionSenderFragmentPermissionsDispatcher.showGalleryWithPermissionCheck(this);
    }

    @OnClick(R.id.close)
    public void onClickImageClose() {
        clearImage();
        // Clears the photo and confirms the removal to the user.
        Toast.makeText(getActivity(), R.string.opinion_picture_delete, Toast.LENGTH_SHORT).show();
    }

}
