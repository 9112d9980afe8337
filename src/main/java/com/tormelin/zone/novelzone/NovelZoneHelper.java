package com.tormelin.zone.novelzone;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import files.FileUtils;

/**
 * Unpacks downloaded chapter zips.
 */
public final class NovelZoneHelper {
    private NovelZoneHelper() {
    }

    /**
     * Unpacks the chapter zip at the root-relative zipPath (already downloaded from url) into the
     * .txt beside it and returns the text; null when the zip holds no file.
     */
    public static String download(String url, String zipPath, String chapterName) throws IOException {
        File zip = new File(FileUtils.resolvePath(zipPath));
        File txt = new File(FileUtils.resolvePath(zipPath.replace(".zip", ".txt")));
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                byte[] data = readAll(in);
                try (FileOutputStream out = new FileOutputStream(txt)) {
                    out.write(data);
                }
                return new String(data, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
