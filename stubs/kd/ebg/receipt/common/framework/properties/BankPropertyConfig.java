// Stand-in for the receipt platform: a bank's property items.
package kd.ebg.receipt.common.framework.properties;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;

public abstract class BankPropertyConfig {
    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /**
     * The receipt-retrieval items, one for each setting that BankFtpProperties holds.
     */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems() {
        return Arrays.stream(BankFtpProperties.class.getDeclaredFields())
                .map(field -> new PropertyConfigItem(field.getName())).collect(Collectors.toList());
    }
}
