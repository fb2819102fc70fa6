/*
 * Drives the reconciliation download handler against local files. Each test writes a per-login
 * properties file into a temporary home, builds a request for login L1 dated 2026-12-01, and then
 * calls match or doBiz. One test serves the files from an embedded SFTP server, and another reads
 * them straight from a front-proxy folder. Zip and gzip archives are built in memory so the
 * unpacking can be checked. setUp has to run before settings is called, because it sets ebg.home,
 * which decides where L1.properties lands.
 */
package kd.ebg.receipt.banks.boc.net.service.reconciliation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationInfo;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BankReconciliationDownloadImplTest {
    /**
     * The tests expect the three fields of this JSON link to be copied into each detail's
     * reconciliationNo, yearMonth and reconciliationProtocolNo. A link that is not JSON makes
     * doBiz throw.
     */
    private static final String LINK = "{\"reconciliationNo\":\"R1\",\"yearMonth\":\"202611\",\"protocolNo\":\"P1\"}";

    /**
     * JUnit gives each test fresh folders and deletes them afterwards, so settings and downloaded
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File home;
    private File served;
    /**
     * JUnit 4 creates a new test-class instance for each test method, so every test gets its own
     * handler.
     */
    private final BankReconciliationDownloadImpl handler = new BankReconciliationDownloadImpl();

    @Before
    public void setUp() throws IOException {
        home = temp.newFolder("home");
        served = temp.newFolder("served");
        System.setProperty("ebg.home", home.getPath());
        EBContext.getContext().setBankLoginID("L1");
    }

    private void settings(String... lines) throws IOException {
        Files.write(new File(home, "L1.properties").toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    /**
     * The varargs must come in name/link pairs. An odd count throws ArrayIndexOutOfBoundsException
     * at i + 1, and no varargs gives an empty detail list.
     */
    private BankReconciliationHandleRequest request(Integer status, String... fileNameAndLink) {
        BankReconciliationHandleRequest request = new BankReconciliationHandleRequest();
        request.setBankLoginId("L1");
        request.setTransDate(LocalDate.of(2026, 12, 1));
        request.setTaskStatus(status);
        request.setTask(new ReconciliationInfo());
        request.setBankVersionId("BOC_DC");
        List<ReconciliationDetail> details = new ArrayList<>();
        for (int i = 0; i < fileNameAndLink.length; i += 2) {
            ReconciliationDetail detail = new ReconciliationDetail();
            detail.setFileName(fileNameAndLink[i]);
            detail.setFileLink(fileNameAndLink[i + 1]);
            details.add(detail);
        }
        request.setDetails(details);
        return request;
    }

    /**
     * Each entry's content is its own name in UTF-8. The stream is closed before toByteArray so
     * that the zip's central directory is written; without the close the bytes would not open as a
     * zip.
     */
    private static byte[] zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Closing the stream writes the gzip trailer before the bytes are taken.
     */
    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }

    @Test
    public void matchTakesOnlyDownloadingTasksOfSupportingLogins() throws IOException {
        settings("reconciliation=true");
        assertTrue(handler.match(request(TaskStatus.DOWNLOADING.getId())));
        assertFalse(handler.match(request(TaskStatus.DOWNLOADING.getId() + 1)));
        assertFalse(handler.match(request(null)));
        assertFalse(handler.match(null));
        settings("reconciliation=false");
        assertThrows(ReceiptException.class, () -> handler.match(request(TaskStatus.DOWNLOADING.getId())));
    }

    @Test
    public void sftpDownloadsAndUnpacksGzipHoldingZip() throws IOException {
        File dir = new File(served, "statements");
        dir.mkdir();
        // The gzip wraps a zip holding two pdfs and a note.txt.
        Files.write(new File(dir, "s.gz").toPath(), gzip(zip("a.pdf", "b.pdf", "note.txt")));
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> "u".equals(user) && "p".equals(password));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // The SFTP view is rooted at served, so the remote /statements maps to served/statements.
        server.setFileSystemFactory(new VirtualFileSystemFactory(served.toPath()));
        server.start();
        try {
            settings("reconciliation=true", "receiptAchieveWay=sftp", "ftpPath=/statements", "ftpHost=127.0.0.1",
                    "ftpPort=" + server.getPort(), "ftpUser=u", "ftpPassword=p");
            BankReconciliationHandleRequest request = request(TaskStatus.DOWNLOADING.getId(), "s.gz", LINK);
            List<ReconciliationDetail> details = handler.doBiz(request).getDetails();
            // Only the two .pdf entries come back; note.txt is dropped.
            assertEquals(2, details.size());
            for (ReconciliationDetail detail : details) {
                assertTrue(new File(detail.getBankFilePath()).isFile());
                assertEquals("R1", detail.getReconciliationNo());
                assertEquals("202611", detail.getYearMonth());
                assertEquals("P1", detail.getReconciliationProtocolNo());
                assertEquals(LINK, detail.getFileLink());
            }
            // doBiz is expected to write the account number into both the request and its task.
            assertEquals("balanceReconciliation", request.getAccNo());
            assertEquals("balanceReconciliation", request.getTask().getAccNo());
            // A remote file that does not exist makes doBiz throw.
            assertThrows(ReceiptException.class, () -> handler.doBiz(request(TaskStatus.DOWNLOADING.getId(), "missing.gz", LINK)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void frontProxyUnpacksPlainZipAndRejectsEmptyOrBadTasks() throws IOException {
        // In bank_login mode, files are read from the frontProxyPath folder instead of over SFTP.
        settings("reconciliation=true", "receiptAchieveWay=bank_login", "frontProxyPath=" + served.getPath());
        byte[] plain = zip("c.pdf");
        Files.write(new File(served, "s.zip").toPath(), plain);
        List<ReconciliationDetail> details = handler.doBiz(request(TaskStatus.DOWNLOADING.getId(), "s.zip", LINK)).getDetails();
        assertEquals(1, details.size());
        assertEquals("c.pdf", details.get(0).getFileName());
        // The backup copy keeps the plain zip byte for byte, so passing a non-gzip file through
        // does not alter it.
        assertArrayEquals(plain, Files.readAllBytes(new File(home, "reconciliation/L1/2026-12-01/s.zip").toPath()));

        Files.write(new File(served, "t.zip").toPath(), zip("note.txt"));
        // A zip with no .pdf entry is rejected rather than giving an empty result.
        assertThrows(ReceiptException.class, () -> handler.doBiz(request(TaskStatus.DOWNLOADING.getId(), "t.zip", LINK)));
        assertThrows(ReceiptException.class, () -> handler.doBiz(request(TaskStatus.DOWNLOADING.getId(), "s.zip", "not json")));
    }
}
