// Stand-in for the receipt platform: the answer to a receipt request.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import lombok.Value;

@Value
public class BankReceiptResponseEB {
    Object data;

    public static BankReceiptResponseEB success(Object data) {
        return new BankReceiptResponseEB(data);
    }
}
