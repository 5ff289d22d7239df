// Stand-in for the receipt platform: the charset and timeout (seconds) that the bank's meta set, filled by the host.
package kd.ebg.egf.common.context;

import lombok.Getter;
import lombok.Setter;

public class RequestContextUtils {
    @Getter
    @Setter
    private static String charset;
    @Getter
    @Setter
    private static int timeOut;
}
