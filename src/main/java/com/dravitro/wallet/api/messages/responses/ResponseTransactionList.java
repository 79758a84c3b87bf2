/*
 * Response holding two transaction lists, the main list and an external one, plus an update time,
 * and turning either list into domain Transaction objects. Both lists start as empty ListJson
 * instances rather than null. getTransactions and getTransactionsExternal run the same loop over
 * different fields and never merge the two lists.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.TransactionJson;
import com.dravitro.wallet.domain.Transaction;

import java.util.ArrayList;

/**
 * Response for list of transactions
 * @see TransactionJson
 */
public class ResponseTransactionList extends ApiResponse {

    private ListJson<TransactionJson> list = new ListJson<>();
    private ListJson<TransactionJson> listExternal = new ListJson<>();
    private long updateTime;

    public ResponseTransactionList() {
    }

    public ListJson<TransactionJson> getList() {
        return list;
    }

    public void setList(ListJson<TransactionJson> transactionList) {
        this.list = transactionList;
    }

    public ListJson<TransactionJson> getListExternal() {
        return listExternal;
    }

    public void setListExternal(ListJson<TransactionJson> transactionListExternal) {
        this.listExternal = transactionListExternal;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Wraps each TransactionJson from list in a new Transaction, keeping item order; the
     * Transaction constructor does the field mapping. Each call returns a fresh ArrayList, so
     * changing it leaves the stored list untouched.
     */
    public ArrayList<Transaction> getTransactions() {
        ArrayList<Transaction> transactions = new ArrayList<>();
        for (TransactionJson transaction : list.getItem()) {
            transactions.add(new Transaction(transaction));
        }
        return transactions;
    }

    /**
     * Same conversion as getTransactions, but it reads listExternal, so its result can differ from
     * the main list in length and content.
     */
    public ArrayList<Transaction> getTransactionsExternal() {
        ArrayList<Transaction> transactionsExternal = new ArrayList<>();
        for (TransactionJson transaction : listExternal.getItem()) {
            transactionsExternal.add(new Transaction(transaction));
        }
        return transactionsExternal;
    }
}
