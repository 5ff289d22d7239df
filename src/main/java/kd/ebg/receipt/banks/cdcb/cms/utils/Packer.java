/*
 * Builds the outgoing frame for this bank. `creatHead` makes the ap root with a head of fixed
 * values and empty fields, and callers then add a body under that root. `createCommonMsg` prefixes
 * the serialized XML with its byte length, in the form that `Parser` strips from replies.
 */
package kd.ebg.receipt.banks.cdcb.cms.utils;

import java.time.LocalDate;
import java.time.LocalTime;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringFormater;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class Packer {

    /**
     * 报文头
     *
     * @param trCode
     * @param reqNo
     * @return Element : buildPackHead
     */
    public static Element creatHead(String trCode, String reqNo) {
        Element ap = JDomUtils.createRoot("ap");
        Element head = JDomUtils.addChild(ap, "head");
        JDomUtils.addChild(head, "tr_code", trCode);
        JDomUtils.addChild(head, "org_code");
        JDomUtils.addChild(head, "cms_corp_no");
        JDomUtils.addChild(head, "user_no");
        JDomUtils.addChild(head, "user_id");
        JDomUtils.addChild(head, "serial_no");
        JDomUtils.addChild(head, "req_no", reqNo);
        // Request date and time come from the local clock at the moment the message is packed.
        JDomUtils.addChild(head, "tr_acdt", LocalDateUtil.formatDate(LocalDate.now()));
        JDomUtils.addChild(head, "tr_time", LocalDateUtil.formatLocalTime(LocalTime.now()));
        JDomUtils.addChild(head, "channel", "18");
        JDomUtils.addChild(head, "sign");
        JDomUtils.addChild(head, "file_flag", "0");
        JDomUtils.addChild(head, "reserved");

        return ap;
    }

    /**
     * 添加报文长度：<br>
     * 返回报文 = 固定长度的报文长度 + ( 报文体:00+xml )
     *
     * @param xml 需要打包的xml字符串
     * @return 添加报文长度之后的xml字符串
     */
    public static String createCommonMsg(String xml) throws EBServiceException {
        // The length field is 10 characters wide and counts the bytes of "00" plus the XML in the
        // request charset; for example, 98 bytes of XML give a 100-byte body, so the frame starts
        // with 100 padded with '0' to 10 characters.
        int digital = 10;
        String msgBody = "00" + xml;
        int msgBodyLen = getLength(msgBody);
        String msgHead = formatLen(String.valueOf(msgBodyLen), digital);
        return msgHead + msgBody;
    }

    /**
     * 计算报文长度
     *
     * @param str 需要计算的报文体
     * @return int : getLength
     */
    public static int getLength(String str) throws EBServiceException {
        String encoding = RequestContextUtils.getCharset();
        try {
            return str.getBytes(encoding).length;
        } catch (Exception e) {
            // If the charset cannot encode the text, the length is reported as 0 instead of
            // throwing.
            return 0;
        }
    }

    /**
     * 报文长度的格式化方式
     *
     * @param msgLen 报文长度
     * @param len    格式化后的报文长度所占字节数
     * @return String : formatLen
     */
    public static String formatLen(String msgLen, int len) {
        try {
            return StringFormater.formatLen(msgLen, len, true, '0', RequestContextUtils.getCharset());
        } catch (Exception e) {
            // A formatting failure yields an empty length field, which leaves only the body in the
            // frame.
            return "";
        }
    }
}
