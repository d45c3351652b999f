/*
 * Base for extractors that unpack an archive into a target directory, optionally under a named
 * subdirectory. Subclasses implement extract() and call getOutputPath() to resolve, and if needed
 * create, the destination before writing entries. onEntryExtracted is an empty per-entry hook for
 * subclasses to override. setSubDir returns the same instance, so it can be chained before
 * extract().
 */
package com.sysazo.archive;

import android.text.TextUtils;

import com.sysazo.util.FileUtils;

import java.io.File;

public abstract class ArchiveExtractor {

    protected final String name;

    protected final File directory;

    protected String subDir = null;

    public ArchiveExtractor(final String name, final File directory) {
        this.name = name;
        this.directory = directory;
    }

    public static File ensureDirectory(final String directory, final String filename) {
        return FileUtils.ensureDirectory(directory, filename);
    }

    /**
     * 展開先パスを取得する。
     */
    protected String getOutputPath() {
        // If the path exists but is a regular file, mkdirs fails and this throws instead of
        // extracting into it.
        if (!directory.exists() || !directory.isDirectory()) {
            if (!directory.mkdirs()) {
                throw new RuntimeException("Failed in inflate directory making.");
            }
        }
        // A null or empty subDir means entries go straight into the base directory.
        if (!TextUtils.isEmpty(subDir)) {
            return ensureDirectory(directory.getPath(), subDir).getPath();
        } else {
            return directory.getPath();
        }
    }

    /**
     * サブディレクトリを指定する。
     */
    public ArchiveExtractor setSubDir(String subDir) {
        this.subDir = subDir;
        return this;
    }

    /**
     * アーカイブファイルを展開する。
     */
    public abstract void extract();

    protected void onEntryExtracted(String output, String fileName) {
    }

}
