/*
 * Lets the user report a bus photo with a comment and an optional image, using the stop and route
 * details passed in at creation. newInstance stores a BusPhotoIndicateData in the arguments, and
 * onCreateView binds the views and shows its company name. The camera and gallery buttons go
 * through permission-checking dispatcher calls, and onIntentResult turns a returned image into a
 * preview that replaces both buttons until close clears it. send posts the data and the comment,
 * and sendFinished returns to the previous page.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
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

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.opinion.BusPhotoIndicateData;
import com.sysazo.util.ImageUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BusPhotoIndicateFragment extends OpinionSenderFragment {

    /**
     * バスの撮影情報を受け取るキー
     */
    private static final String BUNDLE_KEY_PHOTOS_INDICATE_DATA = "bundle_key_photos_indicate_data";

    /**
     * Stays null when the fragment has no arguments or no data; createPostParameters then sends
     * empty strings for every data field.
     */
    private BusPhotoIndicateData mData;

    public static BusPhotoIndicateFragment newInstance(BusPhotoIndicateData data) {
        BusPhotoIndicateFragment fragment = new BusPhotoIndicateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_PHOTOS_INDICATE_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.bus_company_name)
    TextView mBusCompanyName;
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

    @OnClick(R.id.camera_button)
    public void onClickCamera() {
        OpinionSenderFragmentPermissionsDispatcher.launchCameraWithPermissionCheck(this);
    }

    @OnClick(R.id.gallery_button)
    public void onClickGallery() {
        OpinionSenderFragmentPermissionsDispatcher.showGalleryWithPermissionCheck(this);
    }

    @OnClick(R.id.close)
    public void onClickImageClose() {
        clearImage();
        Toast.makeText(getActivity(), R.string.opinion_picture_delete, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.opinion_bus_photo, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        view.setOnClickListener(this);

        // Runs after binding, because the company name is written into a bound view.
        if (getArguments() != null) {

            mData = (BusPhotoIndicateData) getArguments().getSerializable(BUNDLE_KEY_PHOTOS_INDICATE_DATA);

            if (mData != null) {
                mBusCompanyName.setText(mData.getCompanyName());
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhotoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void send() {
        sendOpinion(OpinionType.BUS_PHOTO, createPostParameters());
    }

    @Override
    protected void sendFinished() {
        // Goes back only when a map activity is available; otherwise the form stays on screen
        // unchanged.
        if (getMapActivity() != null) {
            getMapActivity().backPage();
        }
    }

    @Override
    public void setInfo(Serializable data) {
        // NOP
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onIntentResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker leaves the current preview and mSendImageUri untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // The capture case falls through into the gallery case, so both share the null checks,
            // the decoding and the preview steps below.
            case REQUEST_CAPTURE_IMAGE:
            // For REQUEST_CAPTURE_IMAGE, mSendImageUri must already be set before this call,
            // because only REQUEST_GALLERY_IMAGE reads the URI from the result.
            case REQUEST_GALLERY_IMAGE:
                // REQUEST_GALLERY_IMAGE returns the picked image in the result intent
                if (requestCode == REQUEST_GALLERY_IMAGE) {
                    if (data == null) {
                        showToast(R.string.opinion_image_error);
                        return;
                    }
                    mSendImageUri = data.getData();
                }
                final Context context = getContext();
                // A null URI covers both a capture with no prepared URI and a gallery result
                // without data. A null context means the fragment is detached, and decoding needs
                // the context.
                if (mSendImageUri == null || context == null) {
                    showToast(R.string.opinion_image_error);
                    return;
                }

                // Passes no completion callback, so the media scan runs on its own while the
                // preview is decoded.
                MediaScannerConnection.scanFile(getActivity(), new String[] { mSendImageUri.getPath() }, new String[] { "image/*" }, null);
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(context, mSendImageUri, true);
                // A null bitmap means the image could not be decoded, and the error toast is shown
                // instead of an empty preview.
                if (bitmap == null) {
                    showToast(R.string.opinion_image_error);
                    return;
                }
                // Showing the frame and hiding both picker buttons limits the form to one image;
                // clearImage reverses these four steps and also drops the URI.
                mImage.setImageBitmap(bitmap);
                mImageFrame.setVisibility(View.VISIBLE);
                mCameraButton.setVisibility(View.GONE);
                mGalleryButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void clearImage() {
        // Undoes the preview state set in onIntentResult and forgets mSendImageUri, so hasImage
        // reports false afterwards.
        mImageFrame.setVisibility(View.GONE);
        mImage.setImageBitmap(null);
        mCameraButton.setVisibility(View.VISIBLE);
        mGalleryButton.setVisibility(View.VISIBLE);
        mSendImageUri = null;
    }

    private Map<String, String> createPostParameters() {
        // Every key is always present. When mData is null, each data value is an empty string, so
        // the map holds eight entries, seven of them "", plus the comment as typed, which may be
        // empty.
        Map<String, String> params = new HashMap<>();
        params.put("companyName",  mData != null ? mData.getCompanyName() : "");
        params.put("linkId",  mData != null ? mData.getRailRoadCode() : "");
        params.put("linkName",  mData != null ? mData.getRailRoadName() : "");
        params.put("nodeId",  mData != null ? mData.getBusStopCode() : "");
        params.put("nodeName",  mData != null ? mData.getBusStopName() : "");
        params.put("directionFlg",  mData != null ? mData.getDirection() : "");
        params.put("directionName",  mData != null ? mData.getDestinationName() : "");
        params.put("comment", mComment.getText().toString());
        return params;
    }

    private boolean hasImage() {
        // Whether an image is present is read from the preview frame's visibility, which
        // onIntentResult and clearImage keep in step with the chosen image.
        return mImageFrame.getVisibility() == View.VISIBLE;
    }

}
