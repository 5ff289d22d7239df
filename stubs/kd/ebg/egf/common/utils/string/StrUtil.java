// Stand-in for the receipt platform: the same string checks as StringUtils.
package kd.ebg.egf.common.utils.string;

public class StrUtil extends StringUtils {
}
