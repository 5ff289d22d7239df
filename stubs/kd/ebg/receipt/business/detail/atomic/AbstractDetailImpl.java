// Stand-in for the receipt platform: a paged detail query, and the TCP exchange with the bank.
package kd.ebg.receipt.business.detail.atomic;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

import lombok.Getter;
import lombok.Setter;

public abstract class AbstractDetailImpl implements IDetail {
    @Getter
    private String currentPage;
    @Getter
    @Setter
    private boolean lastPage;

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = String.valueOf(currentPage);
    }

    public abstract String pack(BankDetailRequest request);

    public abstract EBBankDetailResponse parse(BankDetailRequest request, String responseStr);

    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        return parse(request, exchange(pack(request)));
    }

    /**
     * Sends the packed text to the bank login's host and port on a new connection, in the bank's
     * charset, and reads the whole reply until the bank closes, within the bank's timeout.
     */
    public static String exchange(String packed) {
        EBConfigBuilder settings = EBConfigBuilder.getInstance();
        int timeOut = RequestContextUtils.getTimeOut() * 1000;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(settings.get("bankHost"), Integer.parseInt(settings.get("bankPort"))), timeOut);
            socket.setSoTimeout(timeOut);
            socket.getOutputStream().write(packed.getBytes(RequestContextUtils.getCharset()));
            return new String(socket.getInputStream().readAllBytes(), RequestContextUtils.getCharset());
        } catch (IOException e) {
            throw new EBServiceException("bank exchange: " + e);
        }
    }
}
