// Stand-in for the receipt platform: a setting of the bank login.
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import lombok.Value;

@Value
public class BankLoginConfig {
    String key;
    String name;
    String description;
    List<String> optionNames;
    List<String> optionValues;
    String defaultValue;
}
