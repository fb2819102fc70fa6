// Stands in for the receipt framework's class of this name.
package kd.ebg.receipt.common.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class GZFileUtils {
    public static boolean unGzFile(String gz, String out) throws IOException {
        // The gzip header is read before `out` is opened: a plain zip passed as both stays whole.
        try (InputStream in = new GZIPInputStream(new FileInputStream(gz))) {
            Files.copy(in, new File(out).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return true;
    }

    public static boolean unZipFiles(String zip, String dir) {
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (InputStream in = zipFile.getInputStream(entry)) {
                        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
