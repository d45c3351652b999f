package com.sysazo.archive;

import java.io.File;
import java.util.List;

import k.a.a.a.b;
import k.a.a.d.f_2;

import net.lingala.zip4j.exception.ZipException;

public abstract class ZipArchiveExtractor extends ArchiveExtractor {

    private boolean extractAll = true;

    private final String password;

    public ZipArchiveExtractor(final String archiveName, final File directory, final String password) {
        super(archiveName, directory);
        this.password = password;
    }

    /**
     * The archive is checked before the output path is resolved, so a failed check creates no
     * directory. Every failure, including the check's RuntimeException, leaves as a checked
     * Exception that wraps it.
     */
    protected void extractArchive(b zipFile) throws Exception {
        try {
            if (!zipFile.g()) {
                throw new RuntimeException("This file is not zip file.");
            }
            zipFile.i(password);
            final String outputPath = getOutputPath();
            if (extractAll) {
                zipFile.a(outputPath);
            } else {
                final List<f_2> fileHeaderList = zipFile.f();
                for (f_2 fileHeader : fileHeaderList) {
                    final String name = fileHeader.l();
                    // onEntryExtracted for an entry runs only after extractEntry has returned for
                    // that entry.
                    ZipArchiveExtractor.this.extractEntry(zipFile, fileHeader, outputPath);
                    ZipArchiveExtractor.this.onEntryExtracted(outputPath, name);
                }
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    protected void extractEntry(b zipFile, f_2 fileHeader, String directory) throws ZipException {
        zipFile.c(fileHeader, directory);
    }

}
