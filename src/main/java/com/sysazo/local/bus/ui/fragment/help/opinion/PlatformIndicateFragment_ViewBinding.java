/*
 * Binds a PlatformIndicateFragment's view fields to the views found under a source, and routes
 * clicks on the camera, gallery and close views to the fragment's handlers. The constructor does
 * every lookup and attaches every listener at once, so any missing or wrongly typed view fails the
 * whole bind. unbind undoes the work by clearing the fragment's fields and detaching the three
 * listeners, and it may run only once per binding.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class PlatformIndicateFragment_ViewBinding<T extends PlatformIndicateFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listeners; the close view is held only here, because the
     * fragment has no field for it.
     */
    private View cameraButtonView;
    private View galleryButtonView;
    private View closeButtonView;

    public PlatformIndicateFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mBusStopName = finder.findRequiredViewAsType(source, R.id.bus_stop_name, "field 'mBusStopName'", TextView.class);
        target.mRailRoadSelector = finder.findRequiredViewAsType(source, R.id.rail_road_selector, "field 'mRailRoadSelector'", Spinner.class);
        target.mBusCompanyUrl = finder.findRequiredViewAsType(source, R.id.comment_bus_company_url, "field 'mBusCompanyUrl'", EditText.class);
        target.mComment = finder.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", EditText.class);
        target.mImageFrame = finder.findRequiredView(source, R.id.image_frame, "field 'mImageFrame'");
        target.mImage = finder.findRequiredViewAsType(source, R.id.picture, "field 'mImage'", ImageView.class);
        // One lookup serves both the field and the click handler, and the description names both
        // so a failure reports each use.
        view = finder.findRequiredView(source, R.id.camera_button, "field 'mCameraButton' and method 'onClickCamera'");
        target.mCameraButton = finder.castView(view, R.id.camera_button, "field 'mCameraButton'", TextView.class);
        cameraButtonView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not launch the
        // camera twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCamera();
            }
        });

        view = finder.findRequiredView(source, R.id.gallery_button, "field 'mGalleryButton' and method 'onClickGallery'");
        target.mGalleryButton = finder.castView(view, R.id.gallery_button, "field 'mGalleryButton'", TextView.class);
        galleryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGallery();
            }
        });

        target.mPhotoLayout = finder.findRequiredView(source, R.id.photo_layout, "field 'mPhotoLayout'");

        // The close view gets a click handler but no field on the fragment.
        view = finder.findRequiredView(source, R.id.close, "method 'onClickImageClose'");
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickImageClose();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing views twice.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields so that any later unbind call reaches the exception above.
            this.target = null;
            target.mBusStopName = null;
            target.mRailRoadSelector = null;
            target.mBusCompanyUrl = null;
            target.mComment = null;
            target.mImageFrame = null;
            target.mImage = null;
            target.mCameraButton = null;
            target.mGalleryButton = null;
            target.mPhotoLayout = null;

            // Detaching the listeners stops the views from calling into a fragment whose fields
            // are now null.
            cameraButtonView.setOnClickListener(null);
            cameraButtonView = null;

            galleryButtonView.setOnClickListener(null);
            galleryButtonView = null;

            closeButtonView.setOnClickListener(null);
            closeButtonView = null;
        }
    }
}
