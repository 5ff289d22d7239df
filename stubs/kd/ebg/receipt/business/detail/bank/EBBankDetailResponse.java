// Stand-in for the receipt platform: the transactions a detail query found.
package kd.ebg.receipt.business.detail.bank;

import java.util.List;

import kd.ebg.receipt.common.model.DetailInfo;

import lombok.Value;

@Value
public class EBBankDetailResponse {
    List<DetailInfo> details;
}
