/*
 * Turns a bank reply frame into its XML root and checks the status in its head.
 * `getResponseElement` drops the 12-character prefix (the 10-digit length plus "00", as written by
 * `Packer.createCommonMsg`) and parses the rest with the request charset. `resSuccessCheck` then
 * joins succ_flag and ret_code and throws unless they read 0_0000. Callers run the two in that
 * order before reading the body.
 */
package kd.ebg.receipt.banks.cdcb.cms.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

@SuppressWarnings("all")
public class Parser {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(Parser.class);

    /**
     * 获取返回报文Element
     *
     * @param response 接口返回的xml字符串
     * @return Element : 返回解析后的根元素
     */
    public static Element getResponseElement(String response) {
        String resData = parseRecvMsg(response);
        // An empty remainder is rejected here so that an empty string is never handed to the XML
        // parser.
        if (StringUtils.isEmpty(resData)) {
            logger.error("=======返回的响应报文为空=======");
            throw new EBServiceException(ResManager.loadKDString("返回的响应报文为空", "Parser_0", "ebg-receipt-banks-cdcb-cms"));
        }
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.string2Root(resData, encoding);
    }

    /**
     * 接受解析银行返回报文，去掉前12位报文头
     *
     * @param input 返回报文字符串
     * @return 报文内容
     */
    public static String parseRecvMsg(String input) {
        logger.info("接收的返回报文数据：" + input);
        // Null or empty input becomes an empty string, which `getResponseElement` rejects; a
        // non-empty reply shorter than 12 characters makes substring throw
        // StringIndexOutOfBoundsException.
        return !StringUtils.isEmpty(input) ? input.substring(12) : "";
    }

    /**
     * 解析银行响应消息
     *
     * @param head 报文头
     * @return BankResponse
     */
    public static BankResponse parseBankResponse(Element head) {
        BankResponse response = new BankResponse();
        String succFlag = head.getChildTextTrim("succ_flag");    // 0：成功
        String retCode = head.getChildTextTrim("ret_code");      // 0000为成功
        String retInfo = head.getChildTextTrim("ret_info");     // 请求返回码具体描述
        String extInfo = head.getChildTextTrim("ext_info");    //请求返回额外信息
        String responseMessage = retInfo;
        // When ext_info is present, it is appended after an underscore so both texts reach the
        // error message.
        if (!StringUtils.isEmpty(extInfo)) {
            responseMessage += "_" + extInfo;
        }
        // The code joins both flags, so succ_flag 0 and ret_code 0000 give 0_0000; an absent tag
        // appears as null in the joined string.
        response.setResponseCode(succFlag + "_" + retCode);
        response.setResponseMessage(responseMessage);
        return response;
    }

    /**
     * 解析银行响应消息<br>
     * 获取响应报文返回码<br>
     * 获取响应报文返回码具体描述<br>
     *
     * @param element
     */
    public static void resSuccessCheck(Element element) {
        Element head = element.getChild("head");
        BankResponse bankResponse = parseBankResponse(head);

        // Both flags must report success; any other combination, including an absent tag, throws
        // with the bank's message.
        if (!"0_0000".equals(bankResponse.getResponseCode())) {
            logger.error("响应失败====retCode：" + bankResponse.getResponseCode()
                    + "===异常信息:" + bankResponse.getResponseMessage());
            throw EBExceiptionUtil.serviceException(String.format(
                    ResManager.loadKDString("接口响应失败%1$s",
                            "Parser_1", "ebg-receipt-banks-cdcb-cms"),
                    bankResponse.getResponseMessage()));
        }
        logger.info("响应成功====retCode：" + bankResponse.getResponseCode()
                + "===返回信息:" + bankResponse.getResponseMessage());
    }
}
