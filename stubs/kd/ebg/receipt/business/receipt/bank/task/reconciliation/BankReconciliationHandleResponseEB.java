// Stands in for the receipt framework's class of this name.
package kd.ebg.receipt.business.receipt.bank.task.reconciliation;

import java.util.List;

import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;

public class BankReconciliationHandleResponseEB {
    private List<ReconciliationDetail> details;

    public static BankReconciliationHandleResponseEB success(List<ReconciliationDetail> details) {
        BankReconciliationHandleResponseEB response = new BankReconciliationHandleResponseEB();
        response.details = details;
        return response;
    }

    public List<ReconciliationDetail> getDetails() {
        return details;
    }
}
