// An example of the receipt platform's part, and no more: it registers the bank and the host
// services, then takes one task for an account and a day through the plug-in's handlers.
package host;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.receipt.banks.cdcb.cms.CdcbMetaDataImpl;
import kd.ebg.receipt.banks.cdcb.cms.service.FileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class HostExample {

    /**
     * HostExample <accNo> <yyyyMMdd>, with the host settings in example/host.properties.
     */
    public static void main(String[] args) throws Exception {
        // Must run before the task steps: it sets the charset and timeout that the exchange reads
        // from RequestContextUtils.
        CdcbMetaDataImpl meta = registerBank();
        System.out.println("Bank: " + meta.getBankName() + ", " + meta.getBankVersionName() + ", version " + meta.getBankVersionID()
                + ", " + meta.getExchangeProtocol() + " in " + meta.getCharSet() + ", timeout " + meta.getTimeOut() + " s");
        System.out.println("Property items: " + meta.getPropertyConfig().getAllPropertyConfigItems());
        System.out.println("Login settings: " + meta.getBankLoginReceiptBaseConfig());
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("example/host.properties"))) {
            settings.load(in);
        }
        // Must precede newTask, which reads the host settings and the bank login ID from the
        // context that this call sets.
        registerHost(settings);
        try {
            // args[1] is parsed as yyyyMMdd; a missing argument or a bad date fails here and is
            // not caught below.
            BankReceiptHandleRequest task = newTask(meta, args[0], LocalDateUtil.parserDate(args[1]));
            System.out.println("Task " + task.getTaskId() + ": " + args[0] + " on " + args[1] + ", receipts by "
                    + EBConfigBuilder.getInstance().get("receiptAchieveWay"));
            // fetch saves the list under the task's ID; download, run next on the same task, works
            // from that saved list, so the order matters.
            for (DownloadListDetail detail : fetch(meta, task)) {
                System.out.println("  listed " + detail.getFileName() + " <- bank file " + detail.getFileLink());
            }
            for (DownloadListDetail detail : download(meta, task)) {
                System.out.println("  downloaded " + detail.getFileName());
            }
            for (File file : savedFiles(task)) {
                // A new parser for each file, so no account, date or receipt number carries over
                // from the previous name.
                FileParser parser = new FileParser();
                parser.parse(file.getName());
                System.out.println("  saved " + file + ": account " + parser.getAccNo() + ", date " + parser.getDate()
                        + ", receipt " + parser.getReceiptNo());
            }
        } catch (EBServiceException e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Step 1: the bank's meta; its charset and timeout are what the exchange with the bank uses.
     */
    public static CdcbMetaDataImpl registerBank() {
        CdcbMetaDataImpl meta = new CdcbMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        // Copied into static context so the bank exchange can use them without the meta object.
        RequestContextUtils.setCharset(meta.getCharSet());
        RequestContextUtils.setTimeOut(meta.getTimeOut());
        return meta;
    }

    /**
     * Step 2: the host settings, services and context.
     */
    public static void registerHost(Properties settings) {
        EBConfigBuilder config = EBConfigBuilder.getInstance();
        // Loads the given settings into the process-wide singleton that newTask, the handlers and
        // main all read.
        config.load(settings);
        SpringContextUtil.register(new DownloadListDetailService());
        SpringContextUtil.register(new EBCReceiptInfoJsonService());
        // newTask takes the task's bank login ID from this context.
        EBContext.setContext(new EBContext(config.get("customID"), config.get("bankLoginId")));
    }

    /**
     * Step 3: a PROCESSING task; one for today is refused unless the bank login's
     * is_support_today_receipt, or else the bank's default for it, is true.
     */
    public static BankReceiptHandleRequest newTask(CdcbMetaDataImpl meta, String accNo, LocalDate day) {
        // A value in the host settings wins; the bank login's default is used only when the host
        // has no such key. For example, with no host value and a default of false, today is
        // "false" and a task for the current date is refused.
        String today = EBConfigBuilder.getInstance().get("is_support_today_receipt");
        for (BankLoginConfig config : meta.getBankLoginReceiptBaseConfig()) {
            // The loop does not break; once today is set it stays, so with duplicate keys the
            // first default wins.
            if (today == null && config.getKey().equals("is_support_today_receipt")) {
                today = config.getDefaultValue();
            }
        }
        // Only the exact text "true" passes, so a null or "TRUE" value is refused; tasks for any
        // other day skip the check.
        if (day.equals(LocalDate.now()) && !"true".equals(today)) {
            throw new EBServiceException("Refused: a task for today needs is_support_today_receipt=true, and it is " + today);
        }
        // The 18-digit sequence is parsed into the long task ID. Status PROCESSING makes the
        // fetch-list handler match; DOWNLOADING selects the download handler.
        return new BankReceiptHandleRequest(Long.parseLong(Sequence.gen18Sequence()), TaskStatus.PROCESSING.getId(),
                meta.getBankVersionID(), EBContext.getContext().getBankLoginId(), accNo, day);
    }

    /**
     * The handler among the bank's classes whose match() takes the task, or null.
     */
    public static IBankReceiptHandle handler(CdcbMetaDataImpl meta, BankReceiptHandleRequest task) throws ReflectiveOperationException {
        // Each call builds fresh instances through the no-argument constructor, so no handler
        // state carries from fetch to download. A class without one throws NoSuchMethodException.
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            IBankService service = type.getDeclaredConstructor().newInstance();
            // The first class, in getBizImplClasses order, that is a receipt handler and matches
            // the task is used.
            if (service instanceof IBankReceiptHandle && ((IBankReceiptHandle) service).match(task)) {
                return (IBankReceiptHandle) service;
            }
        }
        return null;
    }

    /**
     * Step 4: the task's download list, kept under its ID.
     */
    public static List<DownloadListDetail> fetch(CdcbMetaDataImpl meta, BankReceiptHandleRequest task) throws ReflectiveOperationException {
        // The list comes back in the handler response's data; it is saved under the task ID for
        // the download step.
        List<DownloadListDetail> list = handler(meta, task).doBiz(task).getData();
        SpringContextUtil.getBean(DownloadListDetailService.class).save(task.getTaskId(), list);
        return list;
    }

    /**
     * Step 5: the same task, moved to DOWNLOADING.
     */
    public static List<DownloadListDetail> download(CdcbMetaDataImpl meta, BankReceiptHandleRequest task) throws ReflectiveOperationException {
        // This changes the caller's task object, and the new status is what makes handler() pick
        // the download implementation.
        task.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        return handler(meta, task).doBiz(task).getData();
    }

    /**
     * Step 6: the files in the task's backup folder.
     */
    public static List<File> savedFiles(BankReceiptHandleRequest task) {
        // The backup folder is derived from the bank version, the account and the task date as
        // yyyyMMdd, the same parts the download step saves under.
        File[] files = new File(FileStorageUtil.getFileBakPathByAccNoAndDate(task.getBankVersionId(), task.getAccNo(),
                LocalDateUtil.formatDate(task.getTransDate()))).listFiles();
        // Sorted by path name, so zero-padded names such as ..._S01.pdf to ..._S23.pdf come back
        // in serial order.
        Arrays.sort(files);
        return Arrays.asList(files);
    }
}
