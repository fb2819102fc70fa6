// The start: does the receipt framework's part for one reconciliation task and prints what the handler returns.
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.banks.boc.net.service.reconciliation.BankReconciliationDownloadImpl;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationInfo;

/**
 * Runs one reconciliation download from the command line. args[0] is the bank login id and args[1]
 * is an ISO date such as 2026-12-01. Each later pair of arguments is a file name followed by its
 * link.
 */
public class ReconciliationExample {
    public static void main(String[] args) {
        // The thread's context login is set to the same id that the request carries, before the
        // handler is built or called.
        EBContext.getContext().setBankLoginID(args[0]);
        BankReconciliationHandleRequest request = new BankReconciliationHandleRequest();
        request.setBankLoginId(args[0]);
        request.setTransDate(LocalDate.parse(args[1]));
        // Only tasks with the DOWNLOADING status are accepted by match, as the tests expect, so
        // the task is created already in that state.
        request.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        request.setTask(new ReconciliationInfo());
        request.setBankVersionId("BOC_DC");
        List<ReconciliationDetail> details = new ArrayList<>();
        // Arguments are read in pairs from index 2. An odd trailing argument throws
        // ArrayIndexOutOfBoundsException at args[i + 1]. For example, "L1 2026-12-01 s.zip {...}"
        // gives one detail.
        for (int i = 2; i < args.length; i += 2) {
            ReconciliationDetail detail = new ReconciliationDetail();
            detail.setFileName(args[i]);
            detail.setFileLink(args[i + 1]);
            details.add(detail);
        }
        request.setDetails(details);

        BankReconciliationDownloadImpl handler = new BankReconciliationDownloadImpl();
        System.out.println(handler.getBizDesc());
        try {
            // If match refuses the task, doBiz is never called.
            if (!handler.match(request)) {
                System.out.println("the handler does not take this task");
                return;
            }
            // Each detail in the response is printed as one fastjson string.
            for (ReconciliationDetail detail : handler.doBiz(request).getDetails()) {
                System.out.println(JSONObject.toJSONString(detail));
            }
        } catch (ReceiptException e) {
            System.err.println("error: " + e.getMessage());
            // Only ReceiptException gets a message and exit status 1; any other runtime exception
            // propagates out of main.
            System.exit(1);
        }
    }
}
