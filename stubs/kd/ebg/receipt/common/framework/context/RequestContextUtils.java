// Stands in for the receipt framework's class of this name.
package kd.ebg.receipt.common.framework.context;

import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

public class RequestContextUtils {
    public static boolean isSupportReconciliation(String bankLoginId) {
        return "true".equals(EBConfigBuilder.loadSettings(bankLoginId).getProperty("reconciliation"));
    }
}
