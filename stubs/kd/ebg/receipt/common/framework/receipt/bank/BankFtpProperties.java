// Stand-in for the receipt platform: how the receipts of a bank login are fetched, sftp or bank_login.
package kd.ebg.receipt.common.framework.receipt.bank;

import lombok.Data;

@Data
public class BankFtpProperties {
    private String receiptAchieveWay;
    private String ftpPath;
    private String ftpHost;
    private String ftpPort;
    private String ftpUser;
    private String ftpPassword;
}
