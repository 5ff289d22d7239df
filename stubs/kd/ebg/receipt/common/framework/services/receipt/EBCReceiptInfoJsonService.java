// Stand-in for the receipt platform: its receipt-info service, of which the plug-in calls nothing.
package kd.ebg.receipt.common.framework.services.receipt;

public class EBCReceiptInfoJsonService {
}
