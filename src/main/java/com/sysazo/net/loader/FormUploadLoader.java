/*
 * Posts user feedback forms to the opinion API, some as plain field maps and some as multipart
 * requests with an image. Each public post builds a Completable from OpinionApi and hands it to
 * execute, which routes completion or failure to the single listener. The three image-capable
 * posts share one fallback: without a usable image file they post the fields alone. The map
 * capture always sends a PNG encoded from a bitmap in memory.
 */
package com.sysazo.net.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.net.api.OpinionApi;
import com.sysazo.net.client.RetrofitFactory;
import com.sysazo.util.ImageUtils;
import com.sysazo.util.RequestController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * フォーム送信を行うローダー
 */
public class FormUploadLoader extends BaseLoader {

    public interface FormUploadListener {
        void onError();

        void onSuccess();
    }

    /**
     * One listener serves every post, so two posts in flight report through the same callbacks
     * with nothing to tell them apart.
     */
    private FormUploadListener listener;

    public FormUploadLoader(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * Each field becomes a text/plain part keyed by its field name, e.g. {"title": "abc"} becomes
     * one part named title holding abc. A null map throws on entrySet.
     */
    private Map<String, RequestBody> toRequestBodies(Map<String, String> fieldMap) {
        final Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
            final RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"),
                    entry.getValue());
            requestBodyMap.put(entry.getKey(), requestBody);
        }
        return requestBodyMap;
    }

    private OpinionApi getApi() {
        return RetrofitFactory.createService(context, baseUrl, OpinionApi.class);
    }

    /**
     * Shared by all posts; with no listener set, the outcome is discarded.
     */
    private void execute(Completable completable) {
        requestManager.execute(completable, new RequestController.CompletionCallback() {

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * imageUri may be null. The fields are posted in every case, and the image is attached only
     * when the URI resolves to a file path.
     */
    public void postCompanyPhoto(Map<String, String> fieldMap, Uri imageUri) {
        final OpinionApi api = getApi();
        // 写真が未設定の時は通常のPOST
        if (imageUri == null) {
            execute(api.uploadCompanyPhotoFields(toRequestBodies(fieldMap)));
            return;
        }
        // A URI that ImageUtils cannot resolve to a path also falls back to the fields-only post,
        // so the form is still sent, just without the picture.
        final String imageFilePath = ImageUtils.getFilePathFromUri(context, imageUri);
        if (TextUtils.isEmpty(imageFilePath)) {
            execute(api.uploadCompanyPhotoFields(toRequestBodies(fieldMap)));
            return;
        }
        final File imageFile = new File(imageFilePath);
        // The part is named "file" and uses the source file's own name as its filename; the file
        // contents are read when the request body is written.
        final RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
        final MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                "file", imageFile.getName(), fileRequestBody);
        execute(api.uploadCompanyPhotoFile(toRequestBodies(fieldMap), filePart));
    }

    public void postMapCapture(Map<String, String> fieldMap, Bitmap bitmap) {
        final OpinionApi api = getApi();
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output. The whole image is
        // encoded into memory before the upload starts.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        final RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), bos.toByteArray());
        final MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                "file", "map_capture.png", fileRequestBody);
        execute(api.uploadRailmapFile(toRequestBodies(fieldMap), filePart));
    }

    public void postCheckinOpinion(Map<String, String> parameterMap) {
        // Sends the map as passed, without turning it into multipart parts.
        final Completable completable = getApi().postCheckinOpinion(parameterMap);
        execute(completable);
    }

    public void postBusCompanyRequest(Map<String, String> parameterMap) {
        final Completable completable = getApi().postBusCompanyRequest(parameterMap);
        execute(completable);
    }

    public void postOthersOpinion(Map<String, String> parameterMap) {
        final Completable completable = getApi().postOthersOpinion(parameterMap);
        execute(completable);
    }

    /**
     * Uses the same image fallback as postCompanyPhoto, but with the platform endpoints.
     */
    public void postPlatformOpinion(Map<String, String> fieldMap, Uri imageUri) {
        final OpinionApi api = getApi();
        // 写真が未設定の時は通常のPOST
        if (imageUri == null) {
            execute(api.uploadPlatformFields(toRequestBodies(fieldMap)));
            return;
        }
        final String imageFilePath = ImageUtils.getFilePathFromUri(context, imageUri);
        if (TextUtils.isEmpty(imageFilePath)) {
            execute(api.uploadPlatformFields(toRequestBodies(fieldMap)));
            return;
        }
        final File imageFile = new File(imageFilePath);
        final RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
        final MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                "file", imageFile.getName(), fileRequestBody);
        execute(api.uploadPlatformFile(toRequestBodies(fieldMap), filePart));
    }

    /**
     * Uses the same image fallback as postCompanyPhoto, but with the timetable endpoints.
     */
    public void postTimetableOpinion(Map<String, String> fieldMap, Uri imageUri) {
        final OpinionApi api = getApi();
        // 写真が未設定の時は通常のPOST
        if (imageUri == null) {
            execute(api.uploadTimetableFields(toRequestBodies(fieldMap)));
            return;
        }
        final String imageFilePath = ImageUtils.getFilePathFromUri(context, imageUri);
        if (TextUtils.isEmpty(imageFilePath)) {
            execute(api.uploadTimetableFields(toRequestBodies(fieldMap)));
            return;
        }
        final File imageFile = new File(imageFilePath);
        final RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
        final MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                "file", imageFile.getName(), fileRequestBody);
        execute(api.uploadTimetableFile(toRequestBodies(fieldMap), filePart));
    }

    public void setListener(FormUploadListener listener) {
        this.listener = listener;
    }
}
