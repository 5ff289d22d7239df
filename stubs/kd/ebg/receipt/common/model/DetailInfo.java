// Stand-in for the receipt platform: one transaction of a detail query.
package kd.ebg.receipt.common.model;

import lombok.Data;

@Data
public class DetailInfo {
    private String receiptNo;
    private String uniqueSeq;
}
