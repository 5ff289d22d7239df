// Stand-in for the receipt platform: SFTP to the bank on JSch, with the bank login's SFTP settings.
package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;

public class SFTPUtils {
    private static final SFTPUtils INSTANCE = new SFTPUtils();

    public static SFTPUtils getInstance() {
        return INSTANCE;
    }

    public boolean isAbort(ChannelSftp sftp) {
        return sftp == null || sftp.isClosed();
    }

    public ChannelSftp getSftp(String bankLoginId) {
        BankFtpProperties ftp = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLoginId);
        try {
            Session session = new JSch().getSession(ftp.getFtpUser(), ftp.getFtpHost(), Integer.parseInt(ftp.getFtpPort()));
            session.setPassword(ftp.getFtpPassword());
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect();
            return sftp;
        } catch (JSchException e) {
            throw new EBServiceException("SFTP: " + e.getMessage());
        }
    }

    /**
     * Fetches remoteDir/name into localDir; a missing file throws.
     */
    public boolean downloadSingleFile(String remoteDir, String name, String localDir, ChannelSftp sftp) throws SftpException {
        sftp.get(remoteDir + "/" + name, localDir + File.separator + name);
        return true;
    }

    public void close(ChannelSftp sftp) {
        if (sftp == null) {
            return;
        }
        try {
            Session session = sftp.getSession();
            sftp.disconnect();
            session.disconnect();
        } catch (JSchException e) {
            throw new EBServiceException("SFTP: " + e.getMessage());
        }
    }
}
