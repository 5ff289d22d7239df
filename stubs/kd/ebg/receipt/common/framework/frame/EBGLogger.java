// Stand-in for the receipt platform: the receipt side's logger, the same as the common one.
package kd.ebg.receipt.common.framework.frame;

public class EBGLogger extends kd.ebg.egf.common.log.EBGLogger {
    private EBGLogger(Class<?> type) {
        super(type);
    }

    public static EBGLogger getInstance() {
        return new EBGLogger(EBGLogger.class);
    }

    @Override
    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(type);
    }
}
