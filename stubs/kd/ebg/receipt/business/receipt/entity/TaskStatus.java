// Stand-in for the receipt platform: the states of a receipt task.
package kd.ebg.receipt.business.receipt.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TaskStatus {
    PROCESSING(1),
    DOWNLOADING(2);

    private final int id;
}
