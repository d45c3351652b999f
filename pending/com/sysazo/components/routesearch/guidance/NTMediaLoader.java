package com.sysazo.components.routesearch.guidance;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.sysazo.components.common.internal.util.ErrorLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base for loaders that keep voice file entries and image bytes in maps keyed by id. Subclasses
 * fill the maps and supply getVoiceFile.
 */
public abstract class NTMediaLoader {

    public static final class PreloadOptions {
    }

    private static final String TAG = "NTMediaLoader";

    /**
     * fileName is passed to Context.deleteFile, so it is a bare name inside the app's private
     * files directory, not a path.
     */
    protected static class VoiceFileInfo {
        String fileName;

        protected String getFileName() {
            return this.fileName;
        }
    }

    protected static class ImageData {
        byte[] data;

        protected byte[] getData() {
            return this.data;
        }
    }

    /**
     * These are only initial HashMap sizes, and the maps can grow past them. Only the name map is
     * held to its size, and that check is in addVoiceName.
     */
    private final int MAX_CAPACITY = 16;
    private final int MAX_NAME_CAPACITY = 1;

    /**
     * These are static, so setVoiceStartId changes the id split for every loader instance at once.
     * Both are 0 until set.
     */
    static int mStaticVoiceStartId;
    static int mNamedVoiceStartId;

    protected NTMediaLoaderConfig mConfig = null;

    protected HashMap<Integer, VoiceFileInfo> mVoiceMap = null;
    protected HashMap<Integer, ImageData> mImageMap = null;
    protected HashMap<String, Integer> mVoiceNameMap = null;
    protected Context mAppContext = null;
    private AssetDescriptorProvider mListener = null;

    /**
     * {@link NTMediaLoader}を既定の設定で生成します。
     * @param context コンテキスト
     */
    protected NTMediaLoader(Context context) {
        this(context, new NTMediaLoaderConfig());
    }


    /**
     * 音声IDの開始IDを設定します。
     * @param staticId 静的音声の開始ID
     * @param dynamicId 音声ID名で登録する音声のID
     */
    public static void setVoiceStartId(int staticId, int dynamicId) {

        mStaticVoiceStartId = staticId;
        mNamedVoiceStartId = dynamicId;
    }

    /**
     * 音声ID名を登録する。最大1件まで登録可能
     * @param voiceName 登録する音声ID名
     * @return 成否(true:正常動作/false:エラー)
     */
    public boolean addVoiceName(String voiceName) {
        if (voiceName != null && this.mVoiceNameMap != null) {

            // The size is checked before put, so once a name is stored a second call fails, even
            // with the same name. Delete or clear the name first.
            if (this.mVoiceNameMap.size() < MAX_NAME_CAPACITY) {
                // Every name maps to the same id, mNamedVoiceStartId, and the capacity of 1 keeps
                // that id from being shared.
                this.mVoiceNameMap.put(voiceName, mNamedVoiceStartId);
                return true;
            }
            else {
                return false;
            }
        }

        return false;
    }

    /**
     * 登録してある音声の音声ID名を全て削除する
     */
    public void clearVoiceName() {
        if (mVoiceMap == null || mVoiceNameMap == null) {
            return;
        }

        // Removing from mVoiceMap inside this loop is allowed because the loop walks
        // mVoiceNameMap.
        for (String vname : this.mVoiceNameMap.keySet()) {
            Integer vid = this.mVoiceNameMap.get(vname);
            if (vid != null && this.mVoiceMap.get(vid) != null) {
                // Nothing happen when deleting not existing file.
                this.mAppContext.deleteFile(this.mVoiceMap.get(vid).getFileName());
                this.mVoiceMap.remove(vid);
            }
        }

        // Names whose voice was never loaded are dropped here as well.
        this.mVoiceNameMap.clear();
    }

    /**
     * For example, voiceId 1001 with the MP3 encoding gives "1001.mp3".
     */
    protected String createVoiceFileName(int voiceId) {
        return Integer.toString(voiceId) + "." + mConfig.getEncode().toString();
    }

    /**
     * Ids that are not present are skipped, so duplicate or stale ids in the list do no harm.
     */
    protected void deleteImageData(List<Integer> idKeys) {
        for (int id : idKeys) {
            if (!this.mImageMap.containsKey(id)) {
                continue;
            }

            this.mImageMap.remove(id);
        }
    }

    protected void deleteVoiceData(List<Integer> idKeys) {

        for (int id : idKeys) {
            if (!this.mVoiceMap.containsKey(id)) {
                continue;
            }

            // The file is deleted before the map entry is removed, because its name is read from
            // that entry.
            this.mAppContext.deleteFile(this.mVoiceMap.get(id).getFileName());

            this.mVoiceMap.remove(id);
        }
    }

    /**
     * 音声IDの登録を個別に削除します
     * @param voiceName 削除する音声ID名
     */
    public void deleteVoiceName(String voiceName) {
        if (this.mVoiceMap == null || this.mVoiceNameMap == null) {
            return;
        }

        // A null voiceName finds nothing here.
        Integer vid = this.mVoiceNameMap.get(voiceName);
        if (vid != null) {
            if (this.mVoiceMap.get(vid) != null) {
                // Nothing happen when deleting not existing file.
                this.mAppContext.deleteFile(this.mVoiceMap.get(vid).getFileName());
                this.mVoiceMap.remove(vid);
            }

            // The name is dropped even when no voice entry was loaded for it.
            this.mVoiceNameMap.remove(voiceName);
        }
    }

    /**
     * Get the existence state of the requested voice file.
     *
     * @param voiceId
     * Get voice id.
     * @return - <b>true</b>: Existing target file.<br>
     * - <b>false</b>: This file is not existing.
     */
    public boolean existVoiceFile(int voiceId) {
        // Only the map entry is checked, not whether the file is still on disk. After onDestroy
        // this returns false.
        if (this.mVoiceMap == null) {
            return false;
        }
        return this.mVoiceMap.containsKey(voiceId);
    }

    /**
     * Get the existence state of the requested voice file.
     *
     * @param voiceName
     * 音声IDとして登録されたファイル名
     * @return - <b>true</b>: Existing target file.<br>
     * - <b>false</b>: This file is not existing.<br>
     * 指定したIDが未登録の場合、音声ファイルが存在しない場合は、 false を返す。
     */
    public boolean existVoiceNameFile(String voiceName) {
        if (voiceName == null || this.mVoiceMap == null || this.mVoiceNameMap == null) {
            return false;
        }

        final Integer vid = this.mVoiceNameMap.get(voiceName);
        if (vid == null) {
            return false;
        }
        return this.mVoiceMap.containsKey(vid);
    }

    /**
     * Get an image file.
     *
     * @param imageId
     * Get image id.
     * @return If succeeded, Bitmap of target image.<br>
     * If failed, null.
     */
    public Bitmap getImageData(int imageId) {
        // Both checks are needed, because a key may be present with a null value.
        if (this.mImageMap == null || !this.mImageMap.containsKey(imageId)) {
            return null;
        }

        ImageData data = this.mImageMap.get(imageId);

        if (data == null) {
            return null;
        }

        // A new Bitmap is decoded on every call. BitmapFactory returns null for bytes it cannot
        // decode.
        return BitmapFactory.decodeByteArray(data.getData(), 0, data.getData().length);
    }

    protected String[] getNotExistVoiceName() {
        List<String> list = new ArrayList<String>();

        // list preloaded voice but not existing file
        for (String name : this.mVoiceNameMap.keySet()) {
            Integer id = this.mVoiceNameMap.get(name);
            if (!this.mVoiceMap.containsKey(id)) {
                list.add(name);
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * Get an voice file.
     *
     * @param voiceId
     * Get voice id.
     * @return If succeed, AssetFileDescriptor of target voice file.<br>
     * If failed, null.
     */
    public AssetFileDescriptor getVoiceData(int voiceId) {
        // Ids below the static start come from the listener and the rest from files. For example,
        // with a static start of 1000, id 999 goes to the listener and id 1000 goes to
        // getVoiceFile.
        if(mStaticVoiceStartId > voiceId) {
            if (this.mListener == null) {
                return null;
            }
            return this.mListener.openAssetFile(voiceId);
        } else {

            File voiceFile = getVoiceFile(voiceId);
            //If file is't exist, return null.
            if (voiceFile == null || !voiceFile.exists()) {
                return null;
            }

            try {
                ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(voiceFile, ParcelFileDescriptor.MODE_READ_ONLY);
                // The descriptor covers the whole file, from offset 0 to its length.
                return new AssetFileDescriptor(descriptor, 0, voiceFile.length());
            } catch (FileNotFoundException e) {
                // exists() was checked above, but the open can still fail if the file is gone by
                // then. In that case the error is logged and null is returned.
                ErrorLogger.logException(TAG, e);
                return null;
            }
        }
    }

    /**
     * 音声ID名に対応する音声IDを取得する
     * @param voiceName 音声ID名
     * @return 音声ID, エラー時は-1
     */
    public int getVoiceNameId(String voiceName) {
        if (this.mVoiceNameMap == null || voiceName == null) {
            return -1;
        }
        Integer voiceId = this.mVoiceNameMap.get(voiceName);
        if (voiceId == null) {
            return -1;
        }
        return voiceId;
    }

    /**
     * The maps are set to null, so afterwards the public queries return false, null or -1, and
     * addVoiceName returns false.
     */
    public void onDestroy() {
            if (this.mVoiceMap != null) {
                this.mVoiceMap.clear();
                this.mVoiceMap = null;
            }

            if (this.mImageMap != null) {
                this.mImageMap.clear();
                this.mImageMap = null;
            }

            if(this.mVoiceNameMap != null){
                this.mVoiceNameMap.clear();
                this.mVoiceNameMap = null;
            }
    }

    /**
     * 指定した{@link NTNvGuidanceResult}をもとに音声・画像ファイルを取得します。
     *
     * @param result ガイダンス結果
     * @param options 取得する音声・画像ファイルの指定
     * @param intervalMillis ガイド取得の間隔 [msec]
     * @return 成否(true:正常動作/false:エラー)
     */
    public abstract boolean preloadMediaData(NTNvGuidanceResult result, PreloadOptions options, int intervalMillis);

    /**
     * 取得済のデータを削除します。
     */
    public abstract void clearMediaData();

    /**
     * Get voice file of designated mediaId.
     *
     * @param voiceId
     * Get voice id.
     * @return File of target voice.
     */
    protected abstract File getVoiceFile(int voiceId);

    /**
     * {@link NTMediaLoader}を設定付きで生成します。<br>
     * {@code config}が{@code null}の場合は既定の設定を使用します。
     *
     * @param config 音声ファイルの設定を持つ{@link NTMediaLoaderConfig}
     * @param context コンテキスト
     */
    protected NTMediaLoader(Context context, NTMediaLoaderConfig config) {
            // A null config falls back to the defaults, the same as the one-argument constructor.
            if(config == null) {
                    this.mConfig = new NTMediaLoaderConfig();
            } else {
                    this.mConfig = config;
            }

            // Keeping only the application context stops this loader from holding the caller's
            // context, such as an Activity.
            this.mAppContext = context.getApplicationContext();

            this.mVoiceMap = new HashMap<Integer, VoiceFileInfo>(this.MAX_CAPACITY);
            this.mImageMap = new HashMap<Integer, ImageData>(this.MAX_CAPACITY * 2);
            this.mVoiceNameMap = new HashMap<String, Integer>(this.MAX_NAME_CAPACITY);
    }

    /**
     * 静的音声を取得するリスナーを設定します。
     */
    public void setNTMediaLoaderListener(AssetDescriptorProvider listener) {
        this.mListener = listener;
    }
}
