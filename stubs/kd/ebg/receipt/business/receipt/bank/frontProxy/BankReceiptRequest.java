// Stand-in for the receipt platform: a receipt request for one transaction.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BankReceiptRequest {
    private String accNo;
    private LocalDate transDate;
    private String requestStr;
    private BankHeader header;

    public BankAcnt getAcnt() {
        return header.getAcnt();
    }
}
