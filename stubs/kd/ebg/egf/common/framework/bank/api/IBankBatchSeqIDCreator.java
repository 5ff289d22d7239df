// Stand-in for the receipt platform: a creator of batch sequence IDs (this bank has none).
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}
