// Stands in for the receipt framework's class of this name.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

public class FileStorageUtil {
    public static String getHome() {
        return System.getProperty("ebg.home", System.getProperty("user.dir"));
    }

    public static String getReconciliationFileBakPath(String bankLoginId) {
        return getHome() + File.separator + "reconciliation" + File.separator + bankLoginId;
    }

    public static String getReconciliationFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        return getReconciliationFileBakPath(bankVersionId) + File.separator + accNo + File.separator + date;
    }
}
