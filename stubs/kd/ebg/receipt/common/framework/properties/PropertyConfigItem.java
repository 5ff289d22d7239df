// Stand-in for the receipt platform: one property item, by its key.
package kd.ebg.receipt.common.framework.properties;

import lombok.Value;

@Value
public class PropertyConfigItem {
    String key;
}
