// Stand-in for the receipt platform: builds a bank login setting from its texts.
package kd.ebg.egf.common.framework.conf;

import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    /**
     * The stand-in host reads none of the trailing flags.
     */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge description,
            List<MultiLangEnumBridge> optionNames, List<String> optionValues, String defaultValue, boolean... flags) {
        return new BankLoginConfig(key, name.loadKDString(), description.loadKDString(),
                optionNames.stream().map(MultiLangEnumBridge::loadKDString).collect(Collectors.toList()), optionValues, defaultValue);
    }
}
