// Stand-in for the receipt platform: the host's account, from the host settings.
package kd.ebg.egf.common.framework.service.acnt;

import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

public class BankAcntService {
    private static final BankAcntService INSTANCE = new BankAcntService();

    public static BankAcntService getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the customer has no such account.
     */
    public BankAcnt selectByCustomIDAndAccNo(String accNo, String customID) {
        EBConfigBuilder settings = EBConfigBuilder.getInstance();
        if (!accNo.equals(settings.get("accNo")) || !customID.equals(settings.get("customID"))) {
            return null;
        }
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        acnt.setCurrency(settings.get("currency"));
        return acnt;
    }
}
