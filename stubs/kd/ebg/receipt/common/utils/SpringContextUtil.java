// Stand-in for the receipt platform: the beans that the host registered.
package kd.ebg.receipt.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpringContextUtil {
    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();

    public static void register(Object bean) {
        BEANS.put(bean.getClass(), bean);
    }

    public static <T> T getBean(Class<T> type) {
        return type.cast(BEANS.get(type));
    }
}
