// Stand-in for the receipt platform: its logger, handing on to slf4j.
package kd.ebg.egf.common.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EBGLogger {
    private final Logger logger;

    protected EBGLogger(Class<?> type) {
        logger = LoggerFactory.getLogger(type);
    }

    public static EBGLogger getInstance() {
        return new EBGLogger(EBGLogger.class);
    }

    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(type);
    }

    public void info(String message, Object... args) {
        logger.info(message, args);
    }

    public void error(String message) {
        logger.error(message);
    }
}
