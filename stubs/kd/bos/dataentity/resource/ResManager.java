// Stand-in for the receipt platform: it has no language packs, so the text itself is given.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
