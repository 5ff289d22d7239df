// Stand-in for the receipt platform: the bank's return code and message.
package kd.ebg.egf.common.framework.bank.info;

import lombok.Data;

@Data
public class BankResponse {
    private String responseCode;
    private String responseMessage;
}
