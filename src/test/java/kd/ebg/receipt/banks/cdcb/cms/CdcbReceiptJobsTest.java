/*
 * Tests that drive HostExample's steps against a StandInBank, started once on a temporary data
 * folder holding one account's day of 23 transactions. Each test first calls host() to load the
 * example settings, pointed at that bank's ports and folders, into the shared host singletons. The
 * tests then create tasks and call fetch, download and savedFiles in the same order as
 * HostExample.main. The same day's data serves every test, so the expected counts and indexes
 * below all follow from the rows written in startBank.
 */
package kd.ebg.receipt.banks.cdcb.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bank.StandInBank;
import host.HostExample;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.cdcb.cms.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.cdcb.cms.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.cdcb.cms.service.FileParser;
import kd.ebg.receipt.banks.cdcb.cms.service.api.DetailImpl;
import kd.ebg.receipt.banks.cdcb.cms.utils.Packer;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The plug-in's jobs as the example joins them, against the stand-in bank on a day of 23
 * transactions, S05 with no receipt yet.
 */
class CdcbReceiptJobsTest {
    /**
     * Must match the account folder that startBank creates; the bank looks up accounts by folder
     * name.
     */
    private static final String ACC = "6100";
    /**
     * Must match the day folder name written in startBank, or the bank finds no details file and
     * lists nothing.
     */
    private static final LocalDate DAY = LocalDate.of(2026, 12, 1);

    /**
     * Static, so one folder is shared by every test in the class; host() also creates each backup
     * root inside it.
     */
    @TempDir
    static Path data;
    static StandInBank bank;
    static CdcbMetaDataImpl meta;

    @BeforeAll
    static void startBank() throws Exception {
        Path day = Files.createDirectories(data.resolve(ACC).resolve("20261201"));
        StringBuilder details = new StringBuilder();
        // Writes 23 rows S01 to S23 and a receipt file for each. Row 5 gets only its serial and no
        // file name, so the bank lists it but has no receipt name for it, even though RS05.pdf
        // exists on disk.
        for (int i = 1; i <= 23; i++) {
            String serial = String.format("S%02d", i);
            details.append(serial).append(i == 5 ? "\n" : " R" + serial + ".pdf\n");
            Files.writeString(day.resolve("R" + serial + ".pdf"), "receipt " + serial);
        }
        Files.writeString(day.resolve("details"), details);
        // Ports 0 let the system choose free ports; host() reads the bound ones back into the
        // settings.
        bank = new StandInBank(data, 0, 0, "u", "p");
        // Registered once, because the meta and the charset and timeout it puts into
        // RequestContextUtils are the same for every test.
        meta = HostExample.registerBank();
    }

    /**
     * Reloads the example settings with this bank's ports, user and folders, plus the given
     * receiptAchieveWay, then registers them as the host state. Later calls replace what earlier
     * tests set.
     */
    static Properties host(String way) throws Exception {
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("example/host.properties"))) {
            settings.load(in);
        }
        settings.setProperty("accNo", ACC);
        settings.setProperty("bankPort", String.valueOf(bank.tcpPort()));
        settings.setProperty("ftpPort", String.valueOf(bank.sftpPort()));
        settings.setProperty("ftpUser", "u");
        settings.setProperty("ftpPassword", "p");
        settings.setProperty("receiptFolder", data.toString());
        // A new backup root on each call keeps files saved by earlier tests out of this test's
        // file counts.
        settings.setProperty("backupRoot", Files.createTempDirectory(data, "backup").toString());
        settings.setProperty("receiptAchieveWay", way);
        HostExample.registerHost(settings);
        return settings;
    }

    @Test
    void registersTheBank() {
        // The protocol, charset and timeout joined with spaces, so one assertion checks all three.
        assertEquals("TCP GBK 3", meta.getExchangeProtocol() + " " + meta.getCharSet() + " " + meta.getTimeOut());
        assertEquals("CDCB_CMS", meta.getBankVersionID());
        assertEquals(meta.getBankVersionID(), meta.getPropertyConfig().getBankVersionID());
        assertEquals(meta.getBankVersionID(), new FileParser().getBankVersion());
        BankLoginConfig login = meta.getBankLoginReceiptBaseConfig().get(0);
        // The default false is why a task for the current date is refused unless the host settings
        // say otherwise.
        assertEquals("is_support_today_receipt false", login.getKey() + " " + login.getDefaultValue());
    }

    @Test
    void fetchesTheDaysListPageByPage() throws Exception {
        host("sftp");
        List<String> list = HostExample.fetch(meta, HostExample.newTask(meta, ACC, DAY)).stream()
                .map(detail -> detail.getFileName() + " " + detail.getFileLink()).collect(Collectors.toList());
        // 23 rows less S05, which has no receipt name.
        assertEquals(22, list.size());
        assertEquals("6100_20261201_S01.pdf RS01.pdf", list.get(0));
        // Index 4 holds S06, not S05, because the nameless row is left out and later entries move
        // up by one.
        assertEquals("6100_20261201_S06.pdf RS06.pdf", list.get(4));
        assertEquals("6100_20261201_S23.pdf RS23.pdf", list.get(21));
    }

    @ParameterizedTest
    @ValueSource(strings = {"sftp", "bank_login"})
    void downloadsIntoTheBackupFolder(String way) throws Exception {
        host(way);
        BankReceiptHandleRequest task = HostExample.newTask(meta, ACC, DAY);
        HostExample.fetch(meta, task);
        assertEquals(22, HostExample.download(meta, task).size());
        List<File> files = HostExample.savedFiles(task);
        assertEquals(22, files.size());
        // savedFiles sorts by name, and the zero-padded serials keep that order numeric, so the
        // last of the 22 is S23.
        assertEquals("6100_20261201_S23.pdf", files.get(21).getName());
        assertEquals("receipt S23", Files.readString(files.get(21).toPath()));

        // A new task gets a new ID and no list was saved under it, so its download yields nothing.
        assertEquals(List.of(), HostExample.download(meta, HostExample.newTask(meta, ACC, DAY)));
        // Waits for the bank to drop closed sessions, since each download must close its SFTP
        // session.
        assertEquals(0, sftpSessionsLeft());
    }

    @Test
    void readsASavedNameBack() {
        FileParser parser = new FileParser();
        parser.parse("6100_20261201_S01.pdf");
        assertEquals("6100 2026-12-01 S01", parser.getAccNo() + " " + parser.getDate() + " " + parser.getReceiptNo());
    }

    @Test
    void routesTasksByStatus() throws Exception {
        host("sftp");
        BankReceiptHandleRequest task = HostExample.newTask(meta, ACC, DAY);
        assertInstanceOf(BankReceiptFetchListImpl.class, HostExample.handler(meta, task));
        task.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        assertInstanceOf(BankReceiptDownloadImpl.class, HostExample.handler(meta, task));
        task.setTaskStatus(null);
        assertNull(HostExample.handler(meta, task));
    }

    // The rules and error paths that the jobs rest on.

    @Test
    void lengthPrefixCountsGbkBytes() {
        // Four Chinese characters take 2 GBK bytes each, plus 7 ASCII bytes for the tags, for 15
        // bytes; the 2 bytes of the "00" marker make 17. That gives the 10-digit prefix
        // 0000000017, then 00 and the XML.
        assertEquals("000000001700<a>成都银行</a>", Packer.createCommonMsg("<a>成都银行</a>"));
    }

    @Test
    void bankFailureHeadEndsTheFetch() throws Exception {
        Properties settings = host("sftp");
        // The host account must also be 6200 so the account lookup accepts the task. The bank has
        // no folder for 6200, so it answers with a failure head.
        settings.setProperty("accNo", "6200");
        HostExample.registerHost(settings);
        BankReceiptHandleRequest task = HostExample.newTask(meta, "6200", DAY);
        EBServiceException e = assertThrows(EBServiceException.class, () -> HostExample.fetch(meta, task));
        // The test expects the message to end with the head's ret_info and ext_info for the
        // unknown account, joined by an underscore.
        assertTrue(e.getMessage().endsWith("账号不存在_6200"), e.getMessage());
    }

    @Test
    void emptyReplyIsRefused() {
        assertThrows(EBServiceException.class, () -> new DetailImpl().parse(null, ""));
    }

    /**
     * By SFTP the download ends, and the session is closed though a file is still to come;
     * through the bank login the file is only left out.
     */
    @Test
    void fileTheBankLacks() throws Exception {
        // Its link names a file that is not in the bank's day folder. Being listed first, it fails
        // while the present entry is still to come.
        DownloadListDetail missing = new DownloadListDetail();
        missing.setFileName("6100_20261201_S05.pdf");
        missing.setFileLink("NONE.pdf");
        DownloadListDetail present = new DownloadListDetail();
        present.setFileName("6100_20261201_S01.pdf");
        present.setFileLink("RS01.pdf");
        host("sftp");
        BankReceiptHandleRequest task = HostExample.newTask(meta, ACC, DAY);
        // The list is saved by hand under the task's ID, in place of fetch, so download reads
        // exactly these two entries.
        SpringContextUtil.getBean(DownloadListDetailService.class).save(task.getTaskId(), List.of(missing, present));
        assertThrows(ReceiptException.class, () -> HostExample.download(meta, task));
        assertEquals(0, sftpSessionsLeft());

        host("bank_login");
        BankReceiptHandleRequest byLogin = HostExample.newTask(meta, ACC, DAY);
        SpringContextUtil.getBean(DownloadListDetailService.class).save(byLogin.getTaskId(), List.of(missing, present));
        assertEquals(List.of(present), HostExample.download(meta, byLogin));
    }

    /**
     * The bank's open SFTP sessions, once it has had time to see closed ones go.
     */
    static int sftpSessionsLeft() throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds at most, and then returns whatever
        // count remains.
        for (int i = 0; i < 50 && bank.openSftpSessions() > 0; i++) {
            Thread.sleep(100);
        }
        return bank.openSftpSessions();
    }

    @Test
    void taskForTodayNeedsTheLoginSetting() throws Exception {
        Properties settings = host("sftp");
        // The first task for the current date is expected to be refused; after the host setting is
        // set to true and re-registered, the same call must succeed.
        assertThrows(EBServiceException.class, () -> HostExample.newTask(meta, ACC, LocalDate.now()));
        settings.setProperty("is_support_today_receipt", "true");
        HostExample.registerHost(settings);
        HostExample.newTask(meta, ACC, LocalDate.now());
    }
}
