// Stand-in for the receipt platform: pads a text to a length in bytes of a charset.
package kd.ebg.egf.common.utils.string;

import java.io.UnsupportedEncodingException;

public class StringFormater {
    public static String formatLen(String text, int len, boolean left, char pad, String charset) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder(text);
        for (int size = text.getBytes(charset).length; size < len; size += String.valueOf(pad).getBytes(charset).length) {
            if (left) {
                result.insert(0, pad);
            } else {
                result.append(pad);
            }
        }
        return result.toString();
    }
}
