// Stands in for the receipt framework's class of this name.
package kd.ebg.receipt.business.receipt.entity;

public enum TaskStatus {
    DOWNLOADING(1);

    private final int id;

    TaskStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
