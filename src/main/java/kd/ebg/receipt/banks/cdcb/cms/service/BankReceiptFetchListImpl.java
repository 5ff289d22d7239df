/*
 * Builds the download list for a task in the PROCESSING state. doBiz looks up the account's
 * currency, converts it to the bank's code and queries the day's transaction details through
 * DetailImpl. For each detail it asks ReceiptRequestImpl for the receipt file matching that
 * detail's receipt number. Every reply with data becomes a DownloadListDetail pairing the
 * bank-side file name (fileLink) with the detail's unique sequence (fileName), which
 * BankReceiptDownloadImpl later uses to fetch and rename the file.
 */
package kd.ebg.receipt.banks.cdcb.cms.service;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.banks.cdcb.cms.service.api.DetailImpl;
import kd.ebg.receipt.banks.cdcb.cms.service.api.ReceiptRequestImpl;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.utils.CurrencyUtils;
import kd.ebg.receipt.common.model.DetailInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/**
 * @Desc: 获取电子回单文件列表
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        // Only PROCESSING tasks are accepted; a null request or a null status also yields false.
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        String accNo = request.getAccNo();//请求参数--账号
        LocalDate transDate = request.getTransDate();//请求参数--交易日期
        List<DownloadListDetail> result = new ArrayList<>(16);


        logger.info("获取电子回单请求信息：\n accNo = " + accNo + " and transDate = " + transDate + "\n");


        //1.根据accno查币种
        BankAcnt acnt = new BankAcnt();

        logger.info("即将查询>>>>>>>>" + accNo + "  " + EBContext.getContext().getCustomID());
        // The stored account is found by account number and the current context's custom ID; only
        // its currency is used afterwards.
        BankAcnt mainAcnt = BankAcntService.getInstance().selectByCustomIDAndAccNo(accNo, EBContext.getContext().getCustomID());
        logger.info("查询结果>>>>>>>>" + mainAcnt.getAccNo() + "  " + mainAcnt.getCurrency());

        // The platform currency code is converted into the bank's own code with
        // CurrencyUtils.convert2Bank before it goes into requests.
        String currency = mainAcnt.getCurrency();

        //币种
        String bankCurrency = CurrencyUtils.convert2Bank(currency);
        logger.info("转换结果>>>>>>>>" + mainAcnt.getAccNo() + "  " + bankCurrency);

        // acnt is a fresh object holding just the account number and bank currency; the same
        // instance goes into the detail request and every receipt request.
        acnt.setAccNo(accNo);
        acnt.setCurrency(bankCurrency);
        //完成请求账户信息以及查询日期的封装
        //开始获取交易明细，主要是用于获取回单编号

        BankDetailRequest req = buildDetailRequest(acnt, transDate);

        // Transaction details are needed because each one carries the receipt number that the
        // receipt request asks for.
        EBBankDetailResponse detailResponse = new DetailImpl().detail(req);

        //拿到一个返回的交易明细List
        List<DetailInfo> details = detailResponse.getDetails();

        // One receipt request is made per detail; details whose reply has null data are skipped,
        // and an empty detail list yields an empty successful response.
        for (DetailInfo detail : details) {
            BankReceiptResponseEB responseEB = new ReceiptRequestImpl().doBiz(buildReceiptRequest(acnt, transDate, detail.getReceiptNo()));//这里的requestStr就是明细里面的回单编号
            if (Objects.nonNull(responseEB.getData())) {
                // Reply data is cast to String and taken as the bank-side file name, while the
                // local name comes from the detail's unique sequence, so the saved file is named
                // after its transaction.
                String fileName = (String) responseEB.getData();
                String newFileName = detail.getUniqueSeq();
                logger.info("回单文件名 {}，新文件名 {}", fileName, newFileName);
                DownloadListDetail downloadListDetail = new DownloadListDetail();
                downloadListDetail.setFileName(newFileName);
                downloadListDetail.setFileLink(fileName);
                result.add(downloadListDetail);
            }
        }


        //返回result   文件名+回单文件链接

        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * @param acnt      银行账户
     * @param localDate 查询的起止日期
     * @return 明细查询请求
     */
    public BankDetailRequest buildDetailRequest(BankAcnt acnt, LocalDate localDate) {
        // Start and end date are both localDate, so the detail query covers exactly one day.
        BankDetailRequest request = new BankDetailRequest();


        BankHeader header = new BankHeader();

        header.setAcnt(acnt);

        request.setHeader(header);
        request.setStartDate(localDate);
        request.setEndDate(localDate);
        return request;
    }


    /**
     * The builder sets account number, date and the receipt number as requestStr; a header
     * carrying the same account is attached after build.
     */
    public BankReceiptRequest buildReceiptRequest(BankAcnt acnt, LocalDate localDate, String seqNo) {
        BankReceiptRequest req = BankReceiptRequest.builder().accNo(acnt.getAccNo()).
                transDate(localDate).requestStr(seqNo).build();
        BankHeader header = new BankHeader();
        header.setAcnt(acnt);
        req.setHeader(header);
        return req;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "CDCB_BankReceiptFetchListAndDownloadTheList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取回单文件列表", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-cdcb-cms", new Object[0]);
    }
}
