/*
 * Downloads reconciliation statement archives for one transaction date, unpacks them and turns
 * each PDF found into a reconciliation detail. `match` accepts only requests whose task is in the
 * downloading status. `doBiz` first forces a fixed account number onto the request and its task.
 * For each listed detail it parses the file link as JSON, fetches the archive by SFTP or through
 * the front proxy in `download`, and expands it with `getListByGZFile`. Each PDF detail gets the
 * statement number, year-month, protocol number and link of the listed detail it came from, and an
 * empty overall result is an error.
 */
package kd.ebg.receipt.banks.boc.net.service.reconciliation;

import com.alibaba.fastjson.JSONObject;
import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.reconciliation.AbstractBankReconciliationDownloadHandleImpl;
import kd.ebg.receipt.business.receipt.atom.reconciliation.IBankReconciliationHandle;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationInfo;
import kd.ebg.receipt.common.utils.FileCommonUtils;

public class BankReconciliationDownloadImpl extends AbstractBankReconciliationDownloadHandleImpl implements IBankReconciliationHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReconciliationDownloadImpl.class);

    @Override
    public boolean match(BankReconciliationHandleRequest reconciliationRequest) {
        // A null request is rejected before the context is touched.
        if (reconciliationRequest == null) {
            return false;
        }
        // An unsupported login throws instead of returning false, so matching stops with an error
        // rather than a plain no-match.
        if(!RequestContextUtils.isSupportReconciliation(EBContext.getContext().getBankLoginID())){
            throw new ReceiptException(ResManager.loadKDString("该银行不支持对账单",
                    "BankReconciliationDownloadImpl_0", "ebg-receipt-banks-boc-net"));
        }
        Integer status = reconciliationRequest.getTaskStatus();
        // A task with no status is treated as not matching.
        if (status == null) {
            return false;
        }

        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;

    }

    /**
     * Writes the same fixed account number onto the request and its task, then sets the task back
     * on the request; `doBiz` uses that literal again for paths and logging.
     */
    public void init(BankReconciliationHandleRequest reconciliationRequest){
        reconciliationRequest.setAccNo("balanceReconciliation");
        ReconciliationInfo reconciliationInfo = reconciliationRequest.getTask();
        reconciliationInfo.setAccNo("balanceReconciliation");
        reconciliationRequest.setTask(reconciliationInfo);
    }

    @Override
    public BankReconciliationHandleResponseEB doBiz(BankReconciliationHandleRequest reconciliationRequest) {
        //放入默认的accNo
        init(reconciliationRequest);
        String bankLoginId = reconciliationRequest.getBankLoginId();
        LocalDate transDate = reconciliationRequest.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(transDate);
        String accNo = "balanceReconciliation";
        String bankVersionId = reconciliationRequest.getBankVersionId();
        //下载文件存放的路径（带日期）
        String downFilePath = FileStorageUtil.getReconciliationFileBakPathByAccNoAndDate(bankVersionId, accNo, LocalDateUtil.formatDate(transDate));
        //获取下载对账单列表-
        List<ReconciliationDetail> downloadListDetails = reconciliationRequest.getDetails() ;
        //存放处理后的对账单结果信息
        List<ReconciliationDetail> result = new ArrayList<>(16);

        //ftp配置
        BankFtpProperties bankFtpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class,bankLoginId);

        ReconciliationInfo reconciliationTask = reconciliationRequest.getTask();
        //下载文件存放的父目录（按日期）
        String bankLogin = EBContext.getContext().getBankLoginID();
        // Every download and extraction in this run happens under `<login backup
        // root>/<transDateStr>`, so archives from different dates do not mix.
        String bakPathParentPath = FileStorageUtil.getReconciliationFileBakPath(bankLogin) + File.separator + transDateStr ;
        // One listed detail names one archive, which may hold several PDFs or none.
        for(int i = 0; i < downloadListDetails.size(); i++) {
            //开始获取下载链接
            ReconciliationDetail downloadListDetail = downloadListDetails.get(i) ;
            String fileLink = downloadListDetail.getFileLink() ;
            JSONObject jsonObject;
            try {
                // The file link must be a JSON object; a parse failure aborts the whole task, not
                // just this entry.
                jsonObject = JSONObject.parseObject(fileLink) ;
            } catch (Exception e) {
                throw new ReceiptException(e);
            }
            //获取下载文件
            String fileName = downloadListDetail.getFileName() ;
            // These three values are copied onto every PDF detail extracted from this archive.
            String reconciliationNo = jsonObject.getString("reconciliationNo") ;
            String protocolNo = jsonObject.getString("protocolNo");

            String yearMonth = jsonObject.getString("yearMonth") ;

            //进行下载
            download(fileName,transDate,accNo,bankLoginId,bankFtpProperties,bakPathParentPath);

            //本地文件数据集合
            List<ReconciliationDetail> details = getListByGZFile(bakPathParentPath,fileName);
            // Because the metadata comes from the listed entry, all PDFs from one archive share
            // the same statement number, year-month and protocol number.
            for(ReconciliationDetail detail : details) {
                //对账单编号
                detail.setReconciliationNo(reconciliationNo);

                //对账年月及对账协议号
                detail.setYearMonth(yearMonth) ;
                detail.setReconciliationProtocolNo(protocolNo);

                detail.setFileLink(fileLink);
                result.add(detail);
            }
        }
        // The check is on the combined total, so archives that unpack to no PDFs only fail the
        // task if every archive does.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的对账单文件为空",
                    "BankReconciliationDownloadImpl_1", "ebg-receipt-banks-boc-net"));
        }

        return BankReconciliationHandleResponseEB.success(result);
    }

    /**
     * Picks the transfer channel from `receiptAchieveWay`: `sftp` reads from the configured FTP
     * path and `bank_login` uses the front proxy path. Any other value transfers nothing, so the
     * existence check at the end throws.
     */
    public void download(String zipName,LocalDate transDate,String accNo,
                         String bankLoginId, BankFtpProperties bankFtpProperties, String bakPathParentPath) {
        ChannelSftp sftp = null;
        // Used only in the log lines.
        String localDate = transDate.format (DateTimeFormatter.ofPattern("yyyyMMdd"));
        if(bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
            String sftp_path = bankFtpProperties.getFtpPath();
            // An empty configured path falls back to the SFTP root.
            sftp_path = EBGStringUtils.isEmpty(sftp_path) ? "/" : sftp_path;
            // `sftp` is still null here, so `isAbort` decides whether to open a fresh connection.
            // Each archive gets its own connection, which is closed right after the transfer.
            if (SFTPUtils.getInstance().isAbort(sftp)) {
                sftp = SFTPUtils.getInstance().getSftp(bankLoginId);
            }
            boolean flag = SFTPUtils.getInstance().downloadSingleFile(sftp_path, zipName,
                    bakPathParentPath, sftp);
            SFTPUtils.getInstance().close(sftp);
            logger.info("BOC_DC-压缩包SFTP下载方式下载-{}-{}-压缩包：{}-下载是否成功：{}", accNo, localDate, zipName, flag);
        } else if(bankFtpProperties.getReceiptAchieveWay().equals("bank_login")) {
            // In proxy mode the file is taken from the front proxy path rather than the FTP path.
            String frontProxyPath = bankFtpProperties.getFrontProxyPath();
            BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
            boolean flag = bankReceiptApiUtil.downloadReceiptFileWithPath(frontProxyPath, zipName, bakPathParentPath);
            logger.info("BOC_DC-压缩包代理程序下载-{}-{}-压缩包：{}-下载是否成功：{}", accNo, localDate, zipName, flag);
        }
        // Success is judged by whether the archive exists on local disk, not by the returned
        // flags, which are only logged.
        File file = FileCommonUtils.getFileByPath(bakPathParentPath + File.separator + zipName);
        if (!file.exists()) {
            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append(ResManager.loadKDString("压缩包：",
                    "BankReconciliationDownloadImpl_2", "ebg-receipt-banks-boc-net"))
                    .append(zipName)
                    .append(ResManager.loadKDString("不存在",
                            "BankReconciliationDownloadImpl_3", "ebg-receipt-banks-boc-net"));
            throw new ReceiptException(errorMsg.toString());
        }
    }

    /**
     * Handles two packagings: a gzip holding a zip, or a plain zip. For `a.gz`, the gzip is
     * unpacked to `dir/a.zip` and then unzipped into `dir/a`. For `b.zip` the gzip step fails, the
     * target becomes `dir/b`, and the archive is unzipped directly into it.
     */
    public List<ReconciliationDetail> getListByGZFile(String bakPathParentPath,String zipName) {
        //存放处理后的对账单结果信息
        List<ReconciliationDetail> reconciliationDetails = new ArrayList<>(16);
        //文件下载地址
        String gzFilePath = bakPathParentPath + File.separator + zipName;
        //解压出的zip文件路径
        String zipOutFilePath = bakPathParentPath + File.separator + zipName.replace(".gz", "").replace(".zip", "") + ".zip";
        //可能是双层gz 也可能是gz包含zip
        boolean unGzResult = false;
        // Records whether the gzip stage succeeded, which decides if a second unzip stage is
        // needed.
        boolean isGZFile = false;

        //中行可能返回的是压缩的.zip格式，也可能返回的是压缩的.gz格式，兼容两种格式的文件处理方式
        try {
            // An exception here is only logged, so a non-gzip file falls through to the zip
            // attempt below.
            unGzResult = GZFileUtils.unGzFile(gzFilePath, zipOutFilePath);
            isGZFile = true;
        } catch (Exception e) {
            logger.error("GZ方式解压失败，失败原因：{}" + e.getMessage(),e);
        }

        if(!unGzResult) {
            // Strips the `.zip` suffix so the plain-zip case extracts into a directory named after
            // the archive.
            zipOutFilePath = zipOutFilePath.replaceAll("\\.gz", "").replaceAll("\\.zip","");
            unGzResult = GZFileUtils.unZipFiles(gzFilePath,zipOutFilePath);
            isGZFile = false;
        }

        logger.info("中国银行-文件下载任务-解压GZ文件-结果:{} ",unGzResult);

        if (unGzResult) {
            //将路径更新为解压后的目标路径
            String unZipDir = zipOutFilePath.replaceAll("\\.gz", "").replaceAll("\\.zip", "");

            // Only the gzip path leaves an intermediate zip that still has to be expanded.
            if(isGZFile) {
                unGzResult = GZFileUtils.unZipFiles(zipOutFilePath, unZipDir);
            }

            logger.info("中国银行-文件下载任务-解压ZIP文件-GZFileUtils--结果:{} zipFilePath:{} unZipDir:{}"
                    ,unGzResult,zipOutFilePath,unZipDir);

            //解压完成后查找解压目录下的pdf对账单文件
            if (unGzResult) {
                File accFile = FileCommonUtils.getFileByPath(unZipDir);
                File[] reconciliationFiles = accFile.listFiles();
                // Only the top level of the extraction directory is scanned; subdirectories are
                // not searched.
                for (File file : reconciliationFiles) {
                    String fileName = file.getName();
                    // The `.pdf` match is case-sensitive, so files ending in other letter cases
                    // are skipped.
                    if (!file.isFile() || !file.getName().endsWith(".pdf")) {
                        continue;
                    }
                    ReconciliationDetail reconciliationDetail = new ReconciliationDetail();
                    reconciliationDetail.setFileName(fileName);
                    //存放解压后存储本地的路径地址
                    reconciliationDetail.setBankFilePath(file.getPath());
                    reconciliationDetails.add(reconciliationDetail);
                }
            }

        }
        // Returns an empty list when either unpacking stage fails; `doBiz` only raises an error if
        // every archive ends up empty.
        return reconciliationDetails;
    }

    public String getDeveloper() {
        return "dev";
    }

    public String getBizCode() {
        // Fixed business code that identifies this handler.
        return "BOC_DC_BankReconciliationDownload";
    }

    public String getBizDesc() {
        // Localized description resolved from the resource bundle of this bank module.
        return ResManager.loadKDString("中国银行对账单文件下载",
                "BankReconciliationDownloadImpl_4", "ebg-receipt-banks-boc-net");
    }

}
