// Stand-in for the receipt platform: a creator of detail sequence IDs (this bank has none).
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
