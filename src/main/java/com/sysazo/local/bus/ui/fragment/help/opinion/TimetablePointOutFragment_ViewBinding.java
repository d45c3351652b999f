/*
 * Binds TimetablePointOutFragment's form fields to the views found under a source, and connects
 * the camera, gallery and close views to the fragment's click methods. All lookups happen in the
 * constructor, so a missing view or a view of the wrong type stops the bind at once. unbind clears
 * the fragment's fields and removes the three listeners, and it throws if it is called a second
 * time.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class TimetablePointOutFragment_ViewBinding<T extends TimetablePointOutFragment> implements Unbinder {
    protected T target;

    /**
     * References to the clickable views, kept so unbind can remove their listeners; the close view
     * has no field on the fragment.
     */
    private View cameraButtonView;
    private View galleryButtonView;
    private View closeButtonView;

    public TimetablePointOutFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mBusCompanyName = finder.findRequiredViewAsType(source, R.id.bus_company_name, "field 'mBusCompanyName'", EditText.class);
        target.mBusStopName = finder.findRequiredViewAsType(source, R.id.busstop_name, "field 'mBusStopName'", EditText.class);
        target.mComment = finder.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", EditText.class);
        target.mImageFrame = finder.findRequiredView(source, R.id.image_frame, "field 'mImageFrame'");
        target.mImage = finder.findRequiredViewAsType(source, R.id.picture, "field 'mImage'", ImageView.class);
        // A single lookup fills mCameraButton and also receives the click handler; castView checks
        // that it is a TextView.
        view = finder.findRequiredView(source, R.id.camera_button, "field 'mCameraButton' and method 'onClickCamera'");
        target.mCameraButton = finder.castView(view, R.id.camera_button, "field 'mCameraButton'", TextView.class);
        cameraButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCamera();
            }
        });

        view = finder.findRequiredView(source, R.id.gallery_button, "field 'mGalleryButton' and method 'onClickGallery'");
        target.mGalleryButton = finder.castView(view, R.id.gallery_button, "field 'mGalleryButton'", TextView.class);
        galleryButtonView = view;
        // Debouncing ignores quick repeat taps, so the gallery picker is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGallery();
            }
        });

        target.mPhotoLayout = finder.findRequiredView(source, R.id.photo_layout, "field 'mPhotoLayout'");

        // Only the handler is bound for the close view; the fragment reaches its image through
        // mImageFrame instead.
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
        // A null target means unbind already ran.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so a repeated call reaches the exception.
            this.target = null;
            target.mBusCompanyName = null;
            target.mBusStopName = null;
            target.mComment = null;
            target.mImageFrame = null;
            target.mImage = null;
            target.mCameraButton = null;
            target.mGalleryButton = null;
            target.mPhotoLayout = null;

            // Removing each listener stops clicks from reaching the fragment after its fields are
            // nulled.
            cameraButtonView.setOnClickListener(null);
            cameraButtonView = null;

            galleryButtonView.setOnClickListener(null);
            galleryButtonView = null;

            closeButtonView.setOnClickListener(null);
            closeButtonView = null;
        }
    }
}
