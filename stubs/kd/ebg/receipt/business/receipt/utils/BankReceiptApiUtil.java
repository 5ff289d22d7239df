// Stand-in for the receipt platform: receipts through the bank login, which keeps them in a
// folder of the host settings as receiptFolder/accNo/yyyyMMdd/name.
package kd.ebg.receipt.business.receipt.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class BankReceiptApiUtil {
    private final String accNo;
    private final LocalDate transDate;

    /**
     * Copies the file into the folder; false when the bank has no such file.
     */
    public boolean downloadReceiptFile(String name, String folder) throws IOException {
        Path file = Paths.get(EBConfigBuilder.getInstance().get("receiptFolder"), accNo, LocalDateUtil.formatDate(transDate), name);
        if (!Files.isRegularFile(file)) {
            return false;
        }
        Files.copy(file, Paths.get(folder, name), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }
}
