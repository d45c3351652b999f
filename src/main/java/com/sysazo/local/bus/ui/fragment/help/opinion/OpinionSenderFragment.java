/*
 * Base screen for sending an opinion form. Subclasses build a parameter map in send() and pass it
 * to sendOpinion. sendOpinion creates one FormUploadLoader pointed at the opinion URL on first
 * use, picks the post method by OpinionType and shows a progress dialog until the loader's
 * listener reports success or error. Camera and gallery results come back through two
 * activity-result launchers and are both passed to onIntentResult, tagged 100 or 101 so subclasses
 * can tell them apart. The chosen image lives in mSendImageUri, which survives recreation through
 * the instance state bundle. Dialog and toast work is posted to the main looper, and pausing the
 * screen cancels any pending upload.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.loader.FormUploadLoader;
import com.sysazo.util.PermissionChecker;
import com.sysazo.util.PermissionUiUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * ご意見送信フラグメント。
 */
public abstract class OpinionSenderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tags passed to onIntentResult by the two launcher callbacks so a subclass can tell a camera
     * result (100) from a gallery result (101); the launchers themselves never see these values.
     */
    protected static final int REQUEST_CAPTURE_IMAGE = 100;
    protected static final int REQUEST_GALLERY_IMAGE = 101;
    /**
     * 2 × 1024 × 1024 = 2,097,152 bytes.
     */
    protected static final int MAX_BITMAP_SIZE = 2 * 1024 * 1024;

    /**
     * Bundle key under which mSendImageUri is kept as a string; written in onSaveInstanceState and
     * read back in onViewCreated.
     */
    private static final String BUNDLE_SENDER_IMAGE_URI = "bundle_sender_image_uri";

    /**
     * Image to attach: set by launchCamera to the MediaStore row the camera writes into, or by a
     * subclass from a gallery result; null means no image.
     */
    protected Uri mSendImageUri;
    /**
     * Built on the first showProgressDialog and reused; set back to null only in onDestroy.
     */
    private ProgressDialog mDialog = null;

    /**
     * Created on the first sendOpinion call and kept for the fragment's life, so later sends,
     * onPause and the dialog's cancel listener can cancel its requests.
     */
    private FormUploadLoader mLoader;

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is started.
     */
    private final ActivityResultLauncher<Intent> mCaptureLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onCameraResult(result));

    private final ActivityResultLauncher<Intent> mGalleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onGalleryResult(result));

    /**
     * Posted to the main looper so loader callbacks can call it from any thread; the dialog is
     * hidden rather than dismissed, so the same instance can be shown again.
     */
    private void hideProgressDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.hide();
                }
            }
        });
    }

    private void onCameraResult(final ActivityResult result) {
        try {
            onIntentResult(REQUEST_CAPTURE_IMAGE, result.getResultCode(), result.getData());
        } catch (Exception error) {
        }
    }

    /**
     * Same forwarding as onCameraResult, tagged REQUEST_GALLERY_IMAGE.
     */
    private void onGalleryResult(final ActivityResult result) {
        try {
            onIntentResult(REQUEST_GALLERY_IMAGE, result.getResultCode(), result.getData());
        } catch (Exception error) {
        }
    }

    /**
     * Runs on the main looper; the dialog is built once with a cancel listener, so backing out of
     * it cancels the loader's pending requests.
     */
    private void showProgressDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) {
                    mDialog = new ProgressDialog(getContext());
                    mDialog.setMessage(getString(R.string.common_sendding));
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (mLoader != null) {
                                mLoader.cancelRequests();
                            }
                        }
                    });
                }
                // Keeps repeated sends from calling show on a dialog already on screen.
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        });
    }

    /**
     * キーボードを閉じる.
     */
    public void closeKeyboard() {
        // A detached fragment has no activity whose window could hold the keyboard.
        if (getActivity() == null) {
            return;
        }
        View view = getActivity().getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * パーミッション拒否時.
     */
    void deniedPermission() {
        // The settings dialog appears only when the system reports that no rationale should be
        // shown for the read-storage permission.
        if (!PermissionChecker.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUiUtils.showSettingsDialog(getActivity(), PermissionUiUtils.PermissionType.READ_PHOTO);
        }
    }

    /**
     * カメラを起動します.
     */
    protected void launchCamera() {
        if (getActivity() == null) {
            return;
        }
        // The title is the current time in milliseconds plus .jpg, giving each capture its own
        // name.
        String fileName = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The URI is stored before launching because the camera writes into it through
        // EXTRA_OUTPUT, and subclasses read this field when the camera result arrives.
        mSendImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        /* カメラインテントを準備 */
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mSendImageUri);
        mCaptureLauncher.launch(intent);
    }

    @Override
    public void onClick(View v) {
        // Subclasses register this fragment as the root view's click listener, so a tap on empty
        // space hides the keyboard.
        closeKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen hides the dialog and cancels in-flight uploads, so a send does not
        // finish in the background.
        hideProgressDialog();
        closeKeyboard();

        if (mLoader != null) {
            mLoader.cancelRequests();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            // Dismissed before the reference is dropped; a later showProgressDialog builds a fresh
            // dialog.
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to the dispatcher, which maps its request codes back to launchCamera,
        // showGallery or deniedPermission.
        OpinionSenderFragmentPermissionsDispatcher.onRequestPermissionsResult(OpinionSenderFragment.this, requestCode, grantResults);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null URI is saved, so a fragment restored without one keeps mSendImageUri
        // null.
        if (mSendImageUri != null) {
            outState.putString(BUNDLE_SENDER_IMAGE_URI, mSendImageUri.toString());
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注意書き部分
        TextView attention_text = view.findViewById(R.id.opinion_attention_text);
        // Before API 24 only the one-argument fromHtml exists; both branches turn the layout's
        // markup text into styled text.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            @SuppressWarnings("deprecation")
            Spanned text = Html.fromHtml(attention_text.getText().toString());
            attention_text.setText(text);
        } else {
            attention_text.setText(Html.fromHtml(attention_text.getText().toString(), Html.FROM_HTML_MODE_LEGACY));
        }

        // Restoring here lets a camera result that arrives after recreation still find the URI the
        // camera was told to write to.
        if (savedInstanceState != null) {
            String uriString = savedInstanceState.getString(BUNDLE_SENDER_IMAGE_URI);
            if (uriString != null) {
                mSendImageUri = Uri.parse(uriString);
            }
        }
    }

    /**
     * 送信が完了して、終了する時の処理.
     */
    protected abstract void sendFinished();

    /**
     * ご意見を送る.
     */
    public abstract void send();

    /**
     * 引数のセット.
     *
     * @param data セットするデータ.
     */
    public abstract void setInfo(Serializable data);

    /**
     * アップロードを行う.
     */
    protected void sendOpinion(final OpinionType type, final Map<String, String> parameters) {
        // The first call builds the loader and its listener; later calls reuse it but first cancel
        // whatever request is still running and hide the old dialog.
        if (mLoader == null) {
            mLoader = new FormUploadLoader(getContext(), NetworkConfig.getOpinionUrl(getContext()));
            mLoader.setListener(new FormUploadLoader.FormUploadListener() {
                @Override
                public void onError() {
                    hideProgressDialog();
                    // Listener callbacks only call helpers that post to the main looper, so they
                    // may arrive on any thread.
                    showToast(R.string.post_error);
                }

                @Override
                public void onSuccess() {
                    hideProgressDialog();
                    // sendFinished runs before the success toast, so a subclass can clear its form
                    // or leave the page first.
                    sendFinished();
                    showToast(R.string.post_success);
                }
            });
        } else {
            hideProgressDialog();
            mLoader.cancelRequests();
        }
        closeKeyboard();
        // Only TIME_TABLE_INDICATE, PLATFORM and BUS_PHOTO attach mSendImageUri; the other three
        // types send the parameters alone.
        switch (type) {
            case BUS_COMPANY_REQUEST:
                mLoader.postBusCompanyRequest(parameters);
                break;
            case TIME_TABLE_INDICATE:
                mLoader.postTimetableOpinion(parameters, mSendImageUri);
                break;
            case OTHER:
                mLoader.postOthersOpinion(parameters);
                break;
            case PLATFORM:
                mLoader.postPlatformOpinion(parameters, mSendImageUri);
                break;
            case BUS_PHOTO:
                mLoader.postCompanyPhoto(parameters, mSendImageUri);
                break;
            case CHECK_IN:
                mLoader.postCheckinOpinion(parameters);
                break;
        }
        // The dialog is shown after the request has been started; both this show and the
        // listener's hide run through the main looper.
        showProgressDialog();
    }

    /**
     * Does nothing by default; both launcher callbacks call it with the tag, the result code and
     * the returned intent, and image-picking subclasses override it.
     */
    protected void onIntentResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * ギャラリーを起動します.
     */
    protected void showGallery() {
        // ギャラリーを表示する
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream, and
        // setType limits it to images; the chosen URI returns in the result intent.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mGalleryLauncher.launch(intent);
    }

    /**
     * Posted to the main looper so loader callbacks can use it; getActivity is read when the post
     * runs, not when it is queued.
     */
    protected void showToast(final int textResId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), textResId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getDrawerMenuId() {
        // Returns the help drawer item id to BaseFragment.
        return R.id.drawer_help;
    }

    /**
     * 投稿のタイプ.
     */
    enum OpinionType {
        /** バス会社問い合わせ. */
        BUS_COMPANY_REQUEST,
        /** 時刻表指摘. */
        TIME_TABLE_INDICATE,
        /** その他. */
        OTHER,
        /** バス停位置指摘. */
        PLATFORM,
        /** バス写真. */
        BUS_PHOTO,
        /** チェックイン. */
        CHECK_IN
    }

}
