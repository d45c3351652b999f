/*
 * Shows one bus photo in a zoomable PhotoView and loads it through ImageLoader at the view's own
 * size. createLayout stores the URL and listener and inflates the image and error views into this
 * frame. Loading then starts when layout changes the size, when the hosting fragment resumes while
 * this view is attached, or on retry. Each load hides the error view first, shows it again on
 * failure, and reports success or failure to the listener, which also receives taps on the photo.
 */
package com.sysazo.local.bus.ui.dialog.busphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.timetable.BusPhotos;
import com.sysazo.util.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * BusPhotoPager のページに表示する画像を管理するクラス.
 */
class BusPhotoPagerView extends FrameLayout {

    /**
     * 写真表示UIの操作時に処理するリスナークラス.
     */
    interface BusPhotoPagerViewListener {
        /**
         * 画像タップ時イベントを通知.
         */
        public void onClickImage();

        /**
         * 画像ロード終了を通知.
         *
         * @param isSuccess 画像の読み込みが成功したか true=成功 / false=失敗
         */
        public void onLoadFinish(boolean isSuccess);
    }

    /**
     * Set by createLayout; loadImage uses them, so createLayout has to come before the first
     * layout pass.
     */
    private String mUrl;
    private PhotoView mImage;
    private View mErrorLayout;
    private BusPhotoPagerViewListener mListener;

    /**
     * コンストラクタ.
     *
     * @param context
     */
    BusPhotoPagerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * コンストラクタ.
     *
     * @param context
     * @param attrs
     */
    BusPhotoPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * コンストラクタ.
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    BusPhotoPagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * レイアウトを生成する.
     *
     * @param photos 画像情報
     * @param listener 通知リスナー
     */
    void createLayout(@NonNull BusPhotos photos, BusPhotoPagerViewListener listener) {
        mUrl = photos.getUrl();
        mListener = listener;

        LayoutInflater.from(getContext()).inflate(R.layout.dialog_bus_photo_content, this);
        mImage = (PhotoView) findViewById(R.id.dialog_bus_photo);
        mErrorLayout = findViewById(R.id.dialog_bus_photo_error_layout);

        mImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Taps anywhere on the photo are forwarded without their coordinates.
                listener.onClickImage();
            }
        });
    }

    /**
     * FragmentResume時に呼ばれる.
     */
    void onFragmentResume() {
        if (isAttachedToWindow()) {
            loadImage();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a layout that changed the bounds reloads, so the image is requested once per new
        // size rather than on every layout pass.
        if (changed) {
            loadImage();
        }
    }

    /**
     * 各バス画像を読み込む.
     */
    private void loadImage() {
        int width = getWidth();
        int height = getHeight();
        // A view not yet laid out reports zero, so loading waits until onLayout gives it a real
        // size.
        if (width < 1 || height < 1) {
            return;
        }
        mErrorLayout.setVisibility(GONE);
        RequestCreator creator = ImageLoader.with(getContext()).load(mUrl);
        // Example: a page laid out at 1080 by 1920 pixels requests the image scaled to 1080 by
        // 1920.
        creator.resize(width, height);
        creator.noFade();
        creator.into(mImage, new Callback() {
            @Override
            public void onSuccess() {
                // isShown is true only when the error view and all its ancestors are visible, so
                // it is hidden here only if it is still on screen.
                if (mErrorLayout != null && mErrorLayout.isShown()) {
                    mErrorLayout.setVisibility(View.GONE);
                }
                if (mListener != null) {
                    mListener.onLoadFinish(true);
                }
            }

            @Override
            public void onError(Exception e) {
                if (mErrorLayout != null) {
                    mErrorLayout.setVisibility(VISIBLE);
                }
                if (mListener != null) {
                    mListener.onLoadFinish(false);
                }
            }
        });
    }

    /**
     * 画像をリトライする.
     */
    void retryLoadImage() {
        loadImage();
    }
}
