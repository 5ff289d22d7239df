/*
 * Fetches an account's transaction details for a date range, page by page, and turns each returned
 * record into a receipt entry. `detail` loops until the last-page flag turns true and pools each
 * page's results. `pack` builds the XML request from the shared current-page value and a fixed
 * size of 20. `parse` checks the reply, decides whether more pages remain and advances that start
 * value by 20. The current-page value is a 1-based record offset, not a page number, so `pack` and
 * `isLastPage` must read it before `parse` advances it.
 */
package kd.ebg.receipt.banks.cdcb.cms.service.api;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.cdcb.cms.utils.Packer;
import kd.ebg.receipt.banks.cdcb.cms.utils.Parser;
import kd.ebg.receipt.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.receipt.business.detail.atomic.IDetail;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.model.DetailInfo;

import org.jdom2.Element;

public class DetailImpl extends AbstractDetailImpl implements IDetail {

    private static EBGLogger log = EBGLogger.getInstance().getLogger(DetailImpl.class);

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public EBBankDetailResponse detail(BankDetailRequest request) {
        List<DetailInfo> detailInfoList = new ArrayList<>(8);
        // Resetting the shared paging state lets repeated calls on the same instance start again
        // from record 1.
        setCurrentPage("1");
        setLastPage(false);
        // The loop stops only when the last-page flag turns true, and within this class only
        // `parse` changes that flag after the reset above.
        while (!isLastPage()) {
            EBBankDetailResponse bizRsp = doBiz(request);
            detailInfoList.addAll(bizRsp.getDetails());
        }

        return new EBBankDetailResponse(detailInfoList);
    }

    @Override
    public String pack(BankDetailRequest request) {
        Element ap = Packer.creatHead(getBizCode(), Sequence.gen18Sequence());
        Element body = JDomUtils.addChild(ap, "body");

        JDomUtils.addChild(body, "acctNo", request.getAcnt().getAccNo());
        JDomUtils.addChild(body, "currency", request.getAcnt().getCurrency());
        JDomUtils.addChild(body, "startDate", LocalDateUtil.formatDate(request.getStartDate(), "yyyyMMdd"));
        JDomUtils.addChild(body, "endDate", LocalDateUtil.formatDate(request.getEndDate(), "yyyyMMdd"));
        // start is the offset of the first record, for example 1, 21 or 41; size must stay 20 to
        // match the step used in `parse` and `isLastPage`.
        JDomUtils.addChild(body, "start", getCurrentPage());
        JDomUtils.addChild(body, "size", "20");

        String msg = JDomUtils.root2StringWithoutXMLDeclaration(ap, RequestContextUtils.getCharset());
        return Packer.createCommonMsg(msg);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        // Setting the last-page flag first means that if the reply check below throws, the flag is
        // left true rather than false.
        setLastPage(true);
        Element element = Parser.getResponseElement(responseStr);
        Parser.resSuccessCheck(element);
        Element body = element.getChild("body");

        // The check uses the start of the page just fetched, because the offset is only advanced
        // on the next line.
        setLastPage(isLastPage(body));
        setCurrentPage(Integer.parseInt(getCurrentPage()) + 20);

        List<DetailInfo> detailList = new ArrayList<>(16);

        Element array = body.getChild("array");
        List<Element> dtoList = array.getChildren("dto");

        String accNo = request.getAcnt().getAccNo();
        LocalDate startDate = request.getStartDate();
        // Every record on this page gets the request's start date, in yyyyMMdd form, in its name
        // rather than a per-record date.
        String transDate = startDate.format(DateTimeFormatter.BASIC_ISO_DATE);

        for (Element dto : dtoList) {
            DetailInfo detailInfo = new DetailInfo();
            StringBuilder fileName = new StringBuilder();
            String hostSerialNo = dto.getChildTextTrim("hostSerialNo");  // 该字段作为回单流水号字段
            // The unique key takes the form accNo_yyyyMMdd_hostSerialNo.pdf, while the receipt
            // number is the bare host serial number.
            fileName.append(accNo).append("_").append(transDate).append("_").append(hostSerialNo).append(".pdf");
            detailInfo.setReceiptNo(hostSerialNo);
            detailInfo.setUniqueSeq(fileName.toString());
            detailList.add(detailInfo);
        }
        log.info("返回交易明细{}条", detailList.size());
        return new EBBankDetailResponse(detailList);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "03020101A0007";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("明细查询", "DetailImpl_0", "ebg-receipt-banks-cdcb-cms");
    }

    /**
     * 判断是否为最后一页
     *
     * @param body
     * @return true:是最后一页，false:不是最后一页
     */
    public boolean isLastPage(Element body) {
        String total = body.getChildText("total");
        // A missing or empty total is treated as a single page, which ends the loop in `detail`.
        if (StrUtil.isEmpty(total)) {
            return true;
        }
        int totalCount = Integer.parseInt(total);
        int startCount = Integer.parseInt(getCurrentPage());   //第一页：1  第二页：21
        int sizeCount = 20;
        // Example with a total of 45: start 1 gives 20, which is below 45, so more pages follow;
        // start 21 gives 40, still below; start 41 gives 60, which is at least 45, so this is the
        // last page.
        return startCount + sizeCount - 1 >= totalCount;
    }
}
