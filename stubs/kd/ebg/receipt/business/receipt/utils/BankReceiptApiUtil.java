// Stands in for the receipt framework's class of this name.
package kd.ebg.receipt.business.receipt.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;

public class BankReceiptApiUtil {
    public BankReceiptApiUtil(String accNo, LocalDate transDate) {
    }

    public boolean downloadReceiptFileWithPath(String path, String fileName, String localDir) {
        File source = new File(path, fileName);
        if (!source.isFile()) {
            return false;
        }
        try {
            Files.createDirectories(new File(localDir).toPath());
            Files.copy(source.toPath(), new File(localDir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
