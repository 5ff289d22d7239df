// Stand-in for the receipt platform: a text with its resource key.
package kd.ebg.egf.common.framework.lang;

import kd.bos.dataentity.resource.ResManager;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class MultiLangEnumBridge {
    private final String description;
    private final String key;
    private final String project;

    public String loadKDString() {
        return ResManager.loadKDString(description, key, project);
    }
}
