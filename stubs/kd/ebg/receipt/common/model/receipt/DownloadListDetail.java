// Stand-in for the receipt platform: one receipt file to download, its saved name and its bank file name.
package kd.ebg.receipt.common.model.receipt;

import lombok.Data;

@Data
public class DownloadListDetail {
    private String fileName;
    private String fileLink;
}
