// Stand-in for the receipt platform: the customer and bank login of the task at hand, set by the host.
package kd.ebg.egf.common.context;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@AllArgsConstructor
public class EBContext {
    @Getter
    @Setter
    private static EBContext context;

    private final String customID;
    private final String bankLoginId;
}
