/*
 * Receives transaction outcomes from a kernel, one method per outcome, most given both the handler
 * and the transaction data. onFailed and onError may not throw checked exceptions, while the
 * others may.
 */
package com.dorroro.emv9;

public interface TransactionCallback {
  void onAuthorised(TransactionHandler transactionHandler, TransactionData transData) throws Exception;

  void onFailed(TransactionHandler transactionHandler, TransactionData transData);

  void onReferral(TransactionHandler transactionHandler, TransactionData transData) throws Exception;

  void onReversed(TransactionHandler transactionHandler, TransactionData transData) throws Exception;

  void onApproved(TransactionHandler transactionHandler, TransactionData transData) throws Exception;

  void onError(TransactionHandler transactionHandler, Exception ex);

  /**
   * Gets only the transaction data, with no handler.
   */
  void onComplete(TransactionData transData) throws Exception;

  void onFinished(boolean successful, TransactionData transData) throws Exception;
}
