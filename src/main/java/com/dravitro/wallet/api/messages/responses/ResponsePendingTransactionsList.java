/*
 * Holds TransactionJson items and a status id; getTransactions converts the items into domain
 * Transaction objects.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.TransactionJson;
import com.dravitro.wallet.domain.Transaction;

import java.util.ArrayList;

public class ResponsePendingTransactionsList extends ApiResponse {

	private ListJson<TransactionJson> list = new ListJson<TransactionJson> ();
	private long transactionStatusId;

	public ListJson<TransactionJson> getList()
	{
		return list;
	}
	public void setList(ListJson<TransactionJson> list)
	{
		this.list = list;
	}


	public long getTransactionStatusId()
	{
		return transactionStatusId;
	}

	public void setTransactionStatusId(long transactionStatusId)
	{
		this.transactionStatusId = transactionStatusId;
	}


	/**
	 * Builds a new ArrayList on each call, wrapping every item of list.getItem() in a new
	 * Transaction in the same order. Editing the result leaves list untouched, and a null list set
	 * via setList makes this throw NullPointerException.
	 */
	public ArrayList<Transaction> getTransactions(){
		ArrayList<Transaction> transactions = new ArrayList<Transaction>();

		for(TransactionJson json : this.list.getItem()){
			transactions.add(new Transaction(json));
		}

		return transactions;
	}
}
