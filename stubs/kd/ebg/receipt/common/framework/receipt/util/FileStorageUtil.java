// Stand-in for the receipt platform: its backup folders for receipt files.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

public class FileStorageUtil {
    /**
     * backupRoot/version/accNo/date, created when missing.
     */
    public static String getFileBakPathByAccNoAndDate(String bankVersion, String accNo, String date) {
        File folder = new File(EBConfigBuilder.getInstance().get("backupRoot"), bankVersion + File.separator + accNo + File.separator + date);
        folder.mkdirs();
        return folder.getPath();
    }
}
