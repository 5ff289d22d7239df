// Stand-in for the receipt platform: the download lists that the host saved for its tasks, in memory.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final Map<Long, List<DownloadListDetail>> lists = new ConcurrentHashMap<>();

    public void save(long taskId, List<DownloadListDetail> list) {
        lists.put(taskId, list);
    }

    public List<DownloadListDetail> selectByRefId(long taskId) {
        return lists.getOrDefault(taskId, List.of());
    }
}
