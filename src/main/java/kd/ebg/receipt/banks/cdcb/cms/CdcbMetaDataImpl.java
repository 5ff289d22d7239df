/*
 * Describes this bank's receipt integration to the framework: connection defaults, display names
 * and version ID, the handler classes that process receipt tasks, the property config and one
 * per-login option. baseConfigInit and metaDataInit fill fields kept by FBEMetaDataTemplate, while
 * the getters hand out classes and config objects. The version ID CDCB_CMS set here is the same
 * string returned by BankBusinessConfig and FileParser, so all three must change together.
 */
package kd.ebg.receipt.banks.cdcb.cms;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.constant.PropertiesOptions;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.cdcb.cms.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.cdcb.cms.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

/**
 * @Desc: 成都银行
 */
public class CdcbMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    @Override
    public void baseConfigInit() {
        // Messages go over TCP with a timeout value of 3 and are encoded in GBK.
        setExchangeProtocol("TCP");
        setTimeOut(3);
        setCharSet("GBK");
    }

    @Override
    public void metaDataInit() {
        // Each display text is loaded through ResManager under a resource key and project, with
        // the literal Chinese text passed in as the default; bank name, description and key name
        // all share key CdcbMetaDataImpl_0, so they show the same text.
        setBankName(ResManager.loadKDString("成都银行", "CdcbMetaDataImpl_0", "ebg-receipt-banks-cdcb-cms", new Object[0]));
        setBankVersionID("CDCB_CMS");
        setBankShortName("CDCB");
        setBankVersionName(ResManager.loadKDString("成都银行现金管理平台", "CdcbMetaDataImpl_1", "ebg-receipt-banks-cdcb-cms", new Object[0]));
        setDescription(ResManager.loadKDString("成都银行", "CdcbMetaDataImpl_0", "ebg-receipt-banks-cdcb-cms", new Object[0]));
        setKeyNames(Lists.newArrayList(ResManager.loadKDString("成都银行", "CdcbMetaDataImpl_0", "ebg-receipt-banks-cdcb-cms", new Object[0])));
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Three handlers are registered; of the two defined in this package,
        // BankReceiptFetchListImpl accepts only PROCESSING tasks and BankReceiptDownloadImpl only
        // DOWNLOADING tasks through their match methods.
        return Lists.newArrayList(FileReceiptImpl.class, BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class);
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // No batch or detail sequence-ID creators are registered, so both lists are empty.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig is built on every call.
        return new BankBusinessConfig();
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        // Adds one per-login switch, is_support_today_receipt, offered as yes/no and stored as
        // "true"/"false" with "false" as default; its help text says that when on, same-day
        // receipts are created automatically.
        return Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig(
                "is_support_today_receipt",
                new MultiLangEnumBridge("是否支持当日回单", "CdcbMetaDataImpl_2", "ebg-receipt-banks-cdcb-cms"),
                new MultiLangEnumBridge("1.如果支持，则会自动创建当日回单,默认不支持", "CdcbMetaDataImpl_3", "ebg-receipt-banks-cdcb-cms"),
                Lists.newArrayList(PropertiesOptions.YES_NAME, PropertiesOptions.NO_NAME),
                Lists.newArrayList("true", "false"),
                "false",
                false,
                false,
                false));
    }
}
