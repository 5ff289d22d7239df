// Stand-in for the receipt platform: a receipt task for an account and a day.
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BankReceiptHandleRequest {
    private long taskId;
    private Integer taskStatus;
    private String bankVersionId;
    private String bankLoginId;
    private String accNo;
    private LocalDate transDate;
}
