/*
 * Unpacks a zip4j ZipFile into the directory from getOutputPath(), applying the password given at
 * construction. It either extracts everything in one call or walks the file headers. In the second
 * case each entry goes through extractEntry and is then reported via onEntryExtracted. Every
 * failure, including an invalid archive, surfaces as a checked Exception wrapping the cause.
 */
package com.sysazo.archive;

import java.io.File;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import net.lingala.zip4j.exception.ZipException;

public abstract class ZipArchiveExtractor extends ArchiveExtractor {

    /**
     * When true, the archive is unpacked with a single extractAll call and onEntryExtracted is not
     * invoked; otherwise entries are extracted one by one.
     */
    private boolean extractAll = true;

    private final String password;

    public ZipArchiveExtractor(final String archiveName, final File directory, final String password) {
        super(archiveName, directory);
        this.password = password;
    }

    protected void extractArchive(ZipFile zipFile) throws Exception {
        try {
            if (!zipFile.isValidZipFile()) {
                throw new RuntimeException("This file is not zip file.");
            }
            zipFile.setPassword(password);
            // Resolved once before any entry is written, so the directory is created even for an
            // archive with no entries.
            final String outputPath = getOutputPath();
            if (extractAll) {
                zipFile.extractAll(outputPath);
            } else {
                final List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
                for (FileHeader fileHeader : fileHeaderList) {
                    final String name = fileHeader.getFileName();
                    ZipArchiveExtractor.this.extractEntry(zipFile, fileHeader, outputPath);
                    ZipArchiveExtractor.this.onEntryExtracted(outputPath, name);
                }
            }
        } catch (Exception e) {
            // This also wraps the RuntimeException thrown for an invalid archive.
            throw new Exception(e);
        }
    }

    /**
     * Single-entry step used by the per-header loop; subclasses can override it to filter or
     * redirect individual entries.
     */
    protected void extractEntry(ZipFile zipFile, FileHeader fileHeader, String directory) throws ZipException {
        zipFile.extractFile(fileHeader, directory);
    }

}
