// Stand-in for the receipt platform: it keeps no table of bank currency codes, so a code stays as it is.
package kd.ebg.receipt.common.framework.utils;

public class CurrencyUtils {
    public static String convert2Bank(String currency) {
        return currency;
    }
}
