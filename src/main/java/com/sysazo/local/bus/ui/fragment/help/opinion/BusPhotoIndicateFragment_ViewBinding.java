/*
 * Binds the views of BusPhotoIndicateFragment and wires its camera, gallery and close buttons to
 * the fragment's click handlers. unbind clears every field and listener, and throws if it runs a
 * second time. All lookups are required, so a layout that lacks any of these ids, or holds a view
 * of another class, fails while binding rather than later.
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

public class BusPhotoIndicateFragment_ViewBinding<T extends BusPhotoIndicateFragment> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are held so unbind can remove their listeners. The close button
     * has no field on the target, so this is its only reference.
     */
    private View mCameraButtonView;
    private View mGalleryButtonView;
    private View mCloseButtonView;

    public BusPhotoIndicateFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mBusCompanyName = finder.findRequiredViewAsType(source, R.id.bus_company_name, "field 'mBusCompanyName'", TextView.class);
        target.mComment = finder.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", EditText.class);
        target.mImageFrame = finder.findRequiredView(source, R.id.image_frame, "field 'mImageFrame'");
        target.mImage = finder.findRequiredViewAsType(source, R.id.picture, "field 'mImage'", ImageView.class);

        // One lookup serves both the field and the click handler; castView then checks that this
        // same view is a TextView before storing it.
        View cameraView = finder.findRequiredView(source, R.id.camera_button, "field 'mCameraButton' and method 'onClickCamera'");
        target.mCameraButton = finder.castView(cameraView, R.id.camera_button, "field 'mCameraButton'", TextView.class);
        mCameraButtonView = cameraView;
        // Each listener calls the target captured as final in the constructor, not this.target, so
        // it has to be removed in unbind to stop taps from reaching the fragment after its views
        // are released.
        cameraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCamera();
            }
        });

        View galleryView = finder.findRequiredView(source, R.id.gallery_button, "field 'mGalleryButton' and method 'onClickGallery'");
        target.mGalleryButton = finder.castView(galleryView, R.id.gallery_button, "field 'mGalleryButton'", TextView.class);
        mGalleryButtonView = galleryView;
        galleryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGallery();
            }
        });

        target.mPhotoLayout = finder.findRequiredView(source, R.id.photo_layout, "field 'mPhotoLayout'");

        View closeButtonView = finder.findRequiredView(source, R.id.close, "method 'onClickImageClose'");
        mCloseButtonView = closeButtonView;
        closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickImageClose();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBusCompanyName = null;
        target.mComment = null;
        target.mImageFrame = null;
        target.mImage = null;
        target.mCameraButton = null;
        target.mGalleryButton = null;
        target.mPhotoLayout = null;

        // Listeners are removed before the view references are dropped, since the views could no
        // longer be reached afterwards.
        mCameraButtonView.setOnClickListener(null);
        mCameraButtonView = null;
        mGalleryButtonView.setOnClickListener(null);
        mGalleryButtonView = null;
        mCloseButtonView.setOnClickListener(null);
        mCloseButtonView = null;

        this.target = null;
    }
}
