// Stand-in for the receipt platform: string checks.
package kd.ebg.egf.common.utils.string;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
