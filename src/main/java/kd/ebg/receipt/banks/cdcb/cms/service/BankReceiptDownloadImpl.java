/*
 * Downloads the receipt files listed for a task in the DOWNLOADING state. doBiz resolves its
 * services, the local backup directory and the login's FTP properties, then hands each pending
 * DownloadListDetail to download, which pulls the file either over SFTP or through the bank API,
 * renames it and reports it back. A single SFTP channel is shared across the loop: doBiz opens it
 * and download closes it when handling the last file or when any file throws. The response lists
 * only the details whose file arrived.
 */
package kd.ebg.receipt.banks.cdcb.cms.service;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * @Desc: 下载
 */
public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * Both services are public and stay null until init runs; doBiz calls init first, so download
     * must not be called on its own before that.
     */
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    /**
     * Fetches the two service beans from the Spring context; the request argument is not used.
     */
    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        // Only DOWNLOADING tasks are accepted; a null request or a null status also yields false.
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }

        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        String bankVersionId = request.getBankVersionId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        // Backup directory keyed by bank version, account and formatted date; every file of the
        // task is saved and renamed inside it.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, LocalDateUtil.formatDate(transDate));
        long taskId = request.getTaskId();//任务id
        String bankLogin = request.getBankLoginId();
        // Pending receipts are the details stored with this task's ID as reference; each carries
        // the bank-side name in fileLink and the target name in fileName.
        List<DownloadListDetail> downloadListDetails = this.downloadListDetailService.selectByRefId(taskId);//获取待下载回单
        List<DownloadListDetail> result = new ArrayList<>(16);
        // receiptAchieveWay from these per-login properties decides the retrieval path: "sftp" or
        // "bank_login"; any other value downloads nothing.
        BankFtpProperties bankFtpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLogin);
        ChannelSftp sftp = null;
        // One SFTP session is opened for a task with files and shared by every file; an empty list
        // and other retrieval ways leave sftp null.
        if (!downloadListDetails.isEmpty() && bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
            if (SFTPUtils.getInstance().isAbort(sftp)) {
                sftp = SFTPUtils.getInstance().getSftp(bankLogin);
            }
        }

        boolean isLastFile = false;
        // isLastFile turns true only at the final index, so the channel is closed after the last
        // file; with one detail it is true on the first pass, and with none the loop is skipped.
        for (int i = 0; i < downloadListDetails.size(); i++) {
            if (i == downloadListDetails.size() - 1) {
                isLastFile = true;
            }
            DownloadListDetail downloadListDetail = downloadListDetails.get(i);
            List<DownloadListDetail> details = download(downloadListDetail, bakFilePath, accNo, transDate, bankFtpProperties, sftp, isLastFile);
            // download returns either the one detail or an empty list, so result gathers successes
            // only.
            result.addAll(details);
        }

        // Success is reported even when some files were not retrieved; those details are simply
        // absent from the list.
        return BankReceiptHandleResponseEB.success(result);
    }

    public List<DownloadListDetail> download(DownloadListDetail detail, String bakFilePath, String accNo, LocalDate transDate, BankFtpProperties bankFtpProperties, ChannelSftp sftp, boolean isLastFile) {
        String fileName = detail.getFileLink();
        String newFileName = detail.getFileName();
        // The ISO form yyyy-MM-dd loses its dashes, giving yyyyMMdd for the remote directory.
        String date = transDate.toString().replace("-", "");
        String ftpPath = File.separator + accNo + File.separator + date;
        List<DownloadListDetail> result = new ArrayList<>(16);
        try {
            boolean flag = false;
            if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
                // A non-empty configured ftpPath replaces the default path made of account number
                // and yyyyMMdd.
                String sftpPath = EBGStringUtils.isEmpty(bankFtpProperties.getFtpPath()) ? ftpPath : bankFtpProperties.getFtpPath();
                // The remote file is named by fileLink and lands in bakFilePath under that same
                // name, using the channel opened in doBiz.
                flag = SFTPUtils.getInstance().downloadSingleFile(sftpPath, fileName, bakFilePath, sftp);
            } else if (bankFtpProperties.getReceiptAchieveWay().equals("bank_login")) {
                // The API route needs only the account and date, then fetches the file by its link
                // name into the backup directory.
                BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
                flag = bankReceiptApiUtil.downloadReceiptFile(fileName, bakFilePath);
            }

            if (flag) {
                // The file saved under its link name is moved within bakFilePath to fileName,
                // which the list step set to the transaction's unique sequence.
                File saveFile = FileCommonUtils.getFileByPath(bakFilePath + File.separator + fileName);
                FileCommonUtils.moveFile(saveFile, bakFilePath, newFileName);
                logger.info("成都银行银行回单文件 {} 下载完成。", detail.getFileName());
                result.add(detail);
            }

        } catch (Exception e) {
            // A failure ends the task, because the exception leaves doBiz's loop, so the flag is
            // forced true and the finally block closes the shared channel before ReceiptException
            // propagates.
            isLastFile = true;
            throw new ReceiptException(e);
        } finally {
            // Only the SFTP route holds a channel, so closing is skipped for other ways.
            if (isLastFile && bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
                SFTPUtils.getInstance().close(sftp);
            }
        }
        return result;
    }

    @Override
    public String getDeveloper() {
        return "Five Six Seven";
    }

    @Override
    public String getBizCode() {
        return "BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return "";
    }
}
