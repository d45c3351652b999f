/*
 * Wraps file system and Android resource access: creating and deleting directories, building paths
 * under the app's data directory, reading colors, drawables and strings, and copying asset or
 * other input streams into files. Failures are reported in two styles. closeQuietly ignores
 * errors, and the directory helpers return null or false. openAssetStream and copyStreamToFile
 * wrap IOException in an unchecked RuntimeException.
 */
package com.sysazo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.sysazo.archive.ArchiveExtractor;
import com.sysazo.archive.AssetArchiveExtractor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Ignores a null stream and suppresses IOException from close, so it can run in a finally
     * block whether or not the stream was ever opened.
     */
    public static void closeQuietly(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * 指定ディレクトリを作成.
     *
     * @param dirPath 親ディレクトリ
     * @param dirName 作成ディレクトリ名
     * @return 成功すれば生成したディレクトリ、失敗すれば{@code null}を返す.
     */
    public static File ensureDirectory(String dirPath, String dirName) {
        File dir;
        // A null or empty dirName makes dirPath itself the directory to ensure.
        if (TextUtils.isEmpty(dirName)) {
            dir = new File(dirPath);
        } else {
            dir = new File(dirPath, dirName);
        }

        boolean exists = dir.exists();

        // A path that exists but is a file falls through to mkdirs, which then fails, so the
        // method returns null for it.
        if (exists && dir.isDirectory()) {
            return dir;
        } else {
            boolean isSucceeded = dir.mkdirs();
            return isSucceeded ? dir : null;
        }
    }

    /**
     * 指定されたファイルまたはディレクトリを再帰的に削除し、成否を返します。
     *
     * @param fileOrDirectory 削除対象のファイルまたはディレクトリ
     * @return 削除の成否
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        // A null or missing path returns false. Children are deleted first and their results are
        // ignored, but a child that stays makes the final directory delete fail, and that failure
        // is what is returned. An existing entry that is neither a file nor a directory returns
        // true.
        if (fileOrDirectory != null && (fileOrDirectory.exists())) {
            if (fileOrDirectory.isFile()) {
                return fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File[] childeren = fileOrDirectory.listFiles();
                if (childeren != null) {
                    for (File child : childeren) {
                        deleteRecursively(child);
                    }
                }
                return fileOrDirectory.delete();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Appのデータディレクトリ（filesディレクトリの親）のパスを取得.
     *
     * @param context 実行コンテキスト
     * @return 末尾に"/"を付けたAppのデータディレクトリのパス
     */
    public static String getAppFilesDirPath(Context context) {
        // The parent of the files directory is the app's data directory. The trailing slash lets
        // callers append names directly, and getFileInAppDir passes it as the parent to File.
        return context.getFilesDir().getParent() + "/";
    }

    public static int getAppColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getAppDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static File getFileInAppDir(Context context, String fileName) {
        return new File(getAppFilesDirPath(context), fileName);
    }

    /**
     * Appからリソースのテキストを取得する
     *
     * @param context 実行コンテキスト
     * @param resId   リソースID
     */
    public static String getAppString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * アセットのファイルを保存先へ展開する
     *
     * @param context         実行コンテキスト
     * @param assetFileName   アセットのファイル名
     * @param localDirPath    保存先ディレクトリ
     * @param password        アーカイブのパスワード
     * @param subDir          サブディレクトリとして設定する値
     */
    public static void extractAssetArchive(Context context, String assetFileName, String localDirPath, String password, String subDir) {
        // The sub-directory is set on the extractor before extract is called.
        ArchiveExtractor extractor = new AssetArchiveExtractor(context, assetFileName, new File(localDirPath), password);
        extractor.setSubDir(subDir);
        extractor.extract();
    }

    /**
     * The caller owns the returned stream and must close it. A missing asset surfaces as an
     * unchecked RuntimeException.
     */
    public static InputStream openAssetStream(Context context, String fileName) {
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void copyStreamToFile(InputStream input, File outputFile) {
        OutputStream output = null;
        try {
            // If FileOutputStream cannot be opened, output stays null and closeQuietly skips it.
            // The input stream is read to its end but not closed here, so the caller keeps
            // ownership of it. Closing the buffered stream in finally writes out the last partial
            // buffer.
            output = new BufferedOutputStream(new FileOutputStream(outputFile), 10240);
            byte buffer[] = new byte[10240];
            while (true) {
                // read returns -1 at end of stream, which is the only way out of the loop. A
                // zero-length read is written as an empty chunk, and reading continues.
                int linelen = input.read(buffer);
                if (linelen > -1) {
                    output.write(buffer, 0, linelen);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(output);
        }
    }

    public static void copyStreamToDir(InputStream input, String path, String filename) {
        copyStreamToFile(input, new File(path, filename));
    }

}
