/*
 * Reads account number, date and receipt number from a CDCB_CMS receipt file name, using "_" as
 * separator and taking parsed pieces 0, 1 and 2, with the date piece passed to
 * LocalDateUtil.parserDate.
 */
package kd.ebg.receipt.banks.cdcb.cms.service;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

/**
 * @Desc:文件解析
 */
public class FileParser extends AbstractFileParser {
    @Override
    public String getAccNo() {
        return this.getParsedString(0);
    }

    @Override
    public LocalDate getDate() {
        return LocalDateUtil.parserDate(this.getParsedString(1));
    }

    @Override
    public String getReceiptNo() {
        return this.getParsedString(2);
    }

    @Override
    public String getFileSplit() {
        return "_";
    }

    @Override
    public String getBankVersion() {
        return "CDCB_CMS";
    }
}
