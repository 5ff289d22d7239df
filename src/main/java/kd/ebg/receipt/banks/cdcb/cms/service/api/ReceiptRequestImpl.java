/*
 * Builds and parses the request that fetches one receipt file from the bank. `pack` puts the
 * account, the currency and the transaction date (sent as both start and end date) in the body. It
 * also adds a single dto entry holding the receipt serial number taken from the request string,
 * then wraps everything with the shared head and length prefix. `parse` checks the reply status
 * and returns the receipt file name from the body.
 */
package kd.ebg.receipt.banks.cdcb.cms.service.api;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.cdcb.cms.utils.Packer;
import kd.ebg.receipt.banks.cdcb.cms.utils.Parser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

import org.jdom2.Element;

public class ReceiptRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ReceiptRequestImpl.class);

    @Override
    public String pack(BankReceiptRequest request) {
        LocalDate transDate = request.getTransDate();
        // BASIC_ISO_DATE produces yyyyMMdd, the same date form the detail query sends.
        String date = transDate.format(DateTimeFormatter.BASIC_ISO_DATE);

        Element ap = Packer.creatHead(getBizCode(), Sequence.gen18Sequence());

        Element body = JDomUtils.addChild(ap, "body");
        JDomUtils.addChild(body, "tranType", "1001");
        JDomUtils.addChild(body, "acctNo", request.getAcnt().getAccNo());
        JDomUtils.addChild(body, "currency", request.getAcnt().getCurrency());
        JDomUtils.addChild(body, "startDate", date);
        JDomUtils.addChild(body, "endDate", date);

        Element array = JDomUtils.addChild(body, "array");
        /*交易流水号*/
        String seqNo = request.getRequestStr();
        logger.info("正在请求的回单流水号为{}", seqNo);
        Element dto = JDomUtils.addChild(array, "dto");
        // Only one serial number goes into the array, so each receipt takes its own round trip to
        // the bank.
        JDomUtils.addChild(dto, "seqNo", seqNo);

        String msg = JDomUtils.root2StringWithoutXMLDeclaration(ap, RequestContextUtils.getCharset());
        return Packer.createCommonMsg(msg);
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String responseStr) {
        Element element = Parser.getResponseElement(responseStr);
        // The status check throws before the body is read, so a failed reply never yields a file
        // name.
        Parser.resSuccessCheck(element);
        Element body = element.getChild("body");
        // getChildTextTrim returns null when file_name is absent, and that null is passed to
        // success unchanged.
        String fileName = body.getChildTextTrim("file_name");  //回单文件名
        logger.info("回单文件名为{}", fileName);
        return BankReceiptResponseEB.success(fileName);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "00220122C0245";
    }

    @Override
    public String getBizDesc() {
        return "";
    }
}
