/*
 * Property configuration for bank version CDCB_CMS; the full item list is just the parent's
 * additional items, and the version ID matches the one CdcbMetaDataImpl registers.
 */
package kd.ebg.receipt.banks.cdcb.cms;

import java.util.List;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

/**
 * @Desc:成都银行
 */
public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public String getBankVersionID() {
        return "CDCB_CMS";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        return getBankAddtionalPropertyConfigItems();
    }


}
