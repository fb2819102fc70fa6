// Stands in for the receipt framework's class of this name.
package kd.ebg.receipt.common.model.reconciliation;

public class ReconciliationInfo {
    private String accNo;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }
}
