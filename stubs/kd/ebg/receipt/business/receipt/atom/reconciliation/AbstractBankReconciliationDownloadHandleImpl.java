// Stands in for the receipt framework's class of this name.
package kd.ebg.receipt.business.receipt.atom.reconciliation;

public abstract class AbstractBankReconciliationDownloadHandleImpl implements IBankReconciliationHandle {
}
