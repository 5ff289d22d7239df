// Stand-in for the receipt platform: reads a saved receipt file's name, less its extension.
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

public abstract class AbstractFileParser {
    private String[] parsed;

    public AbstractFileParser parse(String fileName) {
        int dot = fileName.lastIndexOf('.');
        parsed = (dot < 0 ? fileName : fileName.substring(0, dot)).split(Pattern.quote(getFileSplit()));
        return this;
    }

    public String getParsedString(int index) {
        return parsed[index];
    }

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getReceiptNo();

    public abstract String getFileSplit();

    public abstract String getBankVersion();
}
