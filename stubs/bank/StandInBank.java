// Stand-in for the bank: Chengdu Bank's cash-management TCP service and its SFTP receipt server on
// 127.0.0.1, answering from a data folder that holds <accNo>/<yyyyMMdd>/details, one transaction a
// line (the bank's serial number, then the receipt file's name where the bank has made it), with
// the receipt files beside it.
package bank;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class StandInBank {
    private static final Charset GBK = Charset.forName("GBK");
    private final Path data;
    private final ServerSocket tcp;
    private final SshServer sftp = SshServer.setUpDefaultServer();

    public StandInBank(Path data, int tcpPort, int sftpPort, String user, String password) throws IOException {
        this.data = data;
        tcp = new ServerSocket(tcpPort, 50, InetAddress.getByName("127.0.0.1"));
        sftp.setHost("127.0.0.1");
        sftp.setPort(sftpPort);
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sftp.setPasswordAuthenticator((name, pass, session) -> user.equals(name) && password.equals(pass));
        sftp.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(data.toAbsolutePath()));
        sftp.start();
        Thread server = new Thread(this::serve);
        server.setDaemon(true);
        server.start();
    }

    /**
     * StandInBank <data folder> <tcp port> <sftp port> <user> <password>, until stopped.
     */
    public static void main(String[] args) throws Exception {
        StandInBank bank = new StandInBank(Paths.get(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), args[3], args[4]);
        System.out.println("Stand-in bank on 127.0.0.1: TCP " + bank.tcpPort() + ", SFTP " + bank.sftpPort() + ", data " + args[0]);
        Thread.currentThread().join();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public int sftpPort() {
        return sftp.getPort();
    }

    public int openSftpSessions() {
        return sftp.getActiveSessions().size();
    }

    /**
     * One request a connection: a 10-digit length, that many GBK bytes ("00" + XML), answered
     * in the same framing.
     */
    private void serve() {
        while (!tcp.isClosed()) {
            try (Socket socket = tcp.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] length = new byte[10];
                in.readFully(length);
                byte[] request = new byte[Integer.parseInt(new String(length, GBK))];
                in.readFully(request);
                String reply = "00" + new XMLOutputter(Format.getCompactFormat().setOmitDeclaration(true)).outputString(answer(new String(request, GBK)));
                OutputStream out = socket.getOutputStream();
                out.write(String.format("%010d", reply.getBytes(GBK).length).getBytes(GBK));
                out.write(reply.getBytes(GBK));
            } catch (IOException | RuntimeException e) {
                System.err.println("stand-in bank: " + e);
            }
        }
    }

    private Element answer(String request) {
        Element head = new Element("head");
        Element body = new Element("body");
        try {
            if (!request.startsWith("00")) {
                throw new Refusal("报文格式错误", "no 00 before the XML");
            }
            Element ap = new SAXBuilder().build(new StringReader(request.substring(2))).getRootElement();
            String trCode = ap.getChild("head").getChildText("tr_code");
            head.addContent(new Element("tr_code").setText(trCode));
            Element in = ap.getChild("body");
            switch (trCode) {
                case "03020101A0007":
                    List<String[]> lines = new ArrayList<>();
                    for (LocalDate day = date(in, "startDate"); !day.isAfter(date(in, "endDate")); day = day.plusDays(1)) {
                        lines.addAll(details(in, day));
                    }
                    int start = Integer.parseInt(in.getChildText("start")) - 1;
                    int end = Math.min(start + Integer.parseInt(in.getChildText("size")), lines.size());
                    Element array = new Element("array");
                    body.addContent(new Element("total").setText(String.valueOf(lines.size()))).addContent(array);
                    for (String[] line : lines.subList(Math.min(start, end), end)) {
                        array.addContent(new Element("dto").addContent(new Element("hostSerialNo").setText(line[0])));
                    }
                    break;
                case "00220122C0245":
                    String seqNo = in.getChild("array").getChild("dto").getChildText("seqNo");
                    String[] line = details(in, date(in, "startDate")).stream().filter(l -> l[0].equals(seqNo))
                            .findFirst().orElseThrow(() -> new Refusal("流水号不存在", seqNo));
                    if (line.length > 1) {
                        body.addContent(new Element("file_name").setText(line[1]));
                    }
                    break;
                default:
                    throw new Refusal("交易码不存在", trCode);
            }
            head(head, "0", "0000", "交易成功", null);
        } catch (Refusal e) {
            head(head, "1", "E001", e.getMessage(), e.extInfo);
        } catch (Exception e) {
            head(head, "1", "E999", "报文格式错误", e.getMessage());
        }
        return new Element("ap").addContent(head).addContent(body);
    }

    private static void head(Element head, String succFlag, String retCode, String retInfo, String extInfo) {
        head.addContent(new Element("succ_flag").setText(succFlag)).addContent(new Element("ret_code").setText(retCode))
                .addContent(new Element("ret_info").setText(retInfo));
        if (extInfo != null) {
            head.addContent(new Element("ext_info").setText(extInfo));
        }
    }

    private static LocalDate date(Element in, String name) {
        return LocalDate.parse(in.getChildText(name), DateTimeFormatter.BASIC_ISO_DATE);
    }

    /**
     * That day's transactions of the request's account, each as its serial number and file name.
     */
    private List<String[]> details(Element in, LocalDate day) throws IOException, Refusal {
        Path account = data.resolve(in.getChildText("acctNo"));
        if (!Files.isDirectory(account)) {
            throw new Refusal("账号不存在", in.getChildText("acctNo"));
        }
        Path file = account.resolve(day.format(DateTimeFormatter.BASIC_ISO_DATE)).resolve("details");
        List<String[]> lines = new ArrayList<>();
        if (Files.exists(file)) {
            for (String line : Files.readAllLines(file)) {
                if (!line.isBlank()) {
                    lines.add(line.trim().split("\\s+"));
                }
            }
        }
        return lines;
    }

    private static class Refusal extends Exception {
        private final String extInfo;

        Refusal(String retInfo, String extInfo) {
            super(retInfo);
            this.extInfo = extInfo;
        }
    }
}
