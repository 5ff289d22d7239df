// Stand-in for the receipt platform: the host settings of its one bank login, from a properties
// file that the host loads; a system property of the same key wins.
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;
import java.util.Properties;

import kd.ebg.egf.common.exception.EBServiceException;

public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();
    private final Properties settings = new Properties();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public void load(Properties hostSettings) {
        settings.clear();
        settings.putAll(hostSettings);
    }

    public String get(String key) {
        return System.getProperty(key, settings.getProperty(key));
    }

    /**
     * Fills each field of the settings class from the setting of the same name.
     */
    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        if (!bankLoginId.equals(get("bankLoginId"))) {
            throw new EBServiceException("no settings for bank login " + bankLoginId);
        }
        try {
            T config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                field.set(config, get(field.getName()));
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new EBServiceException(e.toString());
        }
    }
}
