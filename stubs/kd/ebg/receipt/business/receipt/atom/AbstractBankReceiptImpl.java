// Stand-in for the receipt platform: a receipt request, exchanged with the bank as a detail query is.
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.receipt.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {
    public abstract String pack(BankReceiptRequest request);

    public abstract BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr);

    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        return parse(request, AbstractDetailImpl.exchange(pack(request)));
    }
}
