// Stand-in for the receipt platform: the head of a bank request.
package kd.ebg.egf.common.framework.bank.info;

import kd.ebg.egf.common.model.bank.BankAcnt;

import lombok.Data;

@Data
public class BankHeader {
    private BankAcnt acnt;
}
