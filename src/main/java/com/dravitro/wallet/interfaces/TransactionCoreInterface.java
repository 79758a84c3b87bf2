/*
 * Contract for the transaction component. Callers read transactions, refresh them with optional
 * paging and status filters, fetch details, accept or cancel transactions and clear local data.
 * TransactionModelListener objects registered through addListener receive
 * dispatchTransactionModelUpdate notifications. Filters use TransactionStatus int ids, passed
 * either directly as an int array or through a TransactionStateGroup's states.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.models.Coordinate;
import com.dravitro.wallet.api.messages.requests.AuthorizeTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseGetTableTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionList;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStateGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface TransactionCoreInterface {

    void addListener(TransactionModelListener transactionModelListener);

    void removeListener(TransactionModelListener transactionModelListener);

    ArrayList<Transaction> getTransactions();

    Transaction getTransaction(long transactionId);

    void refreshTransactions(final boolean force);

    void refreshTransactions(final boolean force, Callback<ResponseTransactionList> responseCallback);

    /**
     * Here status is a single int, unlike the int array filters below; pageNumber and itemsPerPage
     * select the page.
     */
    void refreshTransactions(boolean force, boolean showDebts, int pageNumber, int itemsPerPage, int status, Callback<ResponseTransactionList> responseCallback);

    void getTransactionDetail(long id, final Callback<ResponseTransactionDetail> callback);

    void forceTransactionsRefresh();

    void clearLocalData();

    void setTransationCanceling(Transaction transaction);

    /**
     * Acceptance needs the credit payment breakdown, a Coordinate and an AuthorizationCode, and
     * the Callback receives a Long.
     */
    void acceptTransaction(Transaction transaction, List<AuthorizeTransaction.CreditPaymentInfo> cpi, Coordinate coordinate, AuthorizationCode authorizationCode, final Callback<Long> callback, boolean confirm);

    void renewTransaction();

    interface TransactionModelListener {
        void dispatchTransactionModelUpdate();
    }

    /**
     * For example, passing FAILED supplies ids 4, 5 and 7 as the states to count.
     */
    int countTransactionsByStateGroup(TransactionStateGroup transactionStateGroup);

    ArrayList<Transaction> getTransactions(int[] states);

    /**
     * Narrows the state filter further by a due-date range.
     */
    ArrayList<Transaction> getTransactions(int[] states, Date dueDateFrom, Date dueDateTo);

    void getTableTransactionDetail(long transactionId, String table, Callback<ResponseGetTableTransaction> callback);
}
