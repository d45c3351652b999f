/*
 * Extracts a zip archive bundled in the app's assets. The asset named by name is first copied into
 * the app files directory, because zip4j opens a File rather than a stream. The copy is opened as
 * a ZipFile and unpacked by the inherited extractArchive into getOutputPath(). Afterwards the
 * temporary copy is deleted. Any failure also deletes the copy and is rethrown as a
 * RuntimeException.
 */
package com.sysazo.archive;

import android.content.Context;

import com.sysazo.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.core.ZipFile;

public class AssetArchiveExtractor extends ZipArchiveExtractor {

    protected final Context context;

    public AssetArchiveExtractor(final Context context, final String assetFileName, final File extractDir, final String password) {
        super(assetFileName, extractDir, password);
        this.context = context;
    }

    /**
     * Returns the copied file, which keeps the asset's name inside the app files directory rather
     * than the extraction directory.
     */
    private File copyAssetToFile() {
        InputStream in = null;
        try {
            in = FileUtils.openAssetStream(context, name);
            FileUtils.copyStreamToDir(in, getExtractDir(), name);
            return new File(getExtractDir(), name);
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private String getExtractDir() {
        return FileUtils.getAppFilesDirPath(context);
    }

    @Override
    public void extract() {
        File zipFile = null;
        try {
            zipFile = copyAssetToFile();
            extractArchive(new ZipFile(zipFile));
            FileUtils.deleteRecursively(zipFile);
        } catch (Exception e) {
            // zipFile stays null when the copy step itself threw, so there is nothing to remove.
            if (zipFile != null) {
                zipFile.delete();
            }
            throw new RuntimeException(e);
        }
    }
}
