// Stands in for the receipt framework's class of this name.
package kd.ebg.receipt.common.utils;

import java.io.File;

public class FileCommonUtils {
    public static File getFileByPath(String path) {
        return new File(path);
    }
}
