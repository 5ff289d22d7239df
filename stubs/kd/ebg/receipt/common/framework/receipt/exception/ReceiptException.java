// Stand-in for the receipt platform: a failed receipt download.
package kd.ebg.receipt.common.framework.receipt.exception;

public class ReceiptException extends RuntimeException {
    public ReceiptException(Throwable cause) {
        super(cause);
    }
}
