/*
 * Keeps a local database copy of the user's transactions in step with the server and tells
 * registered listeners when that copy changes. Reads go straight to DbAdapter, some of them gated
 * on the AuthenticationCore login state. Writes come from API callbacks, which store the result
 * and then notify listeners. A list refresh is throttled through lastUpdateTime and made
 * incremental through a server timestamp kept in preferences. Its response is parsed on an
 * AsyncTask into transactionsCache and written to the database, and both the listeners and the
 * caller's callback are then posted to the main thread.
 */
package com.dravitro.wallet.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.Coordinate;
import com.dravitro.wallet.api.messages.models.TransactionJson;
import com.dravitro.wallet.api.messages.requests.AuthorizeTransaction;
import com.dravitro.wallet.api.messages.requests.GetTableTransaction;
import com.dravitro.wallet.api.messages.requests.GetTransactionDetail;
import com.dravitro.wallet.api.messages.requests.GetTransactionsList;
import com.dravitro.wallet.api.messages.responses.ResponseGetTableTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionList;
import com.dravitro.wallet.api.v02.GetTableTransactionApiCall;
import com.dravitro.wallet.db.DbAdapter;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStateGroup;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.TransactionCoreInterface;
import com.dravitro.wallet.managers.preferences.impl.UpdateTimestampTransactionListPreference;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base Transaction core. Base class for Transaction cores. It implements functions to manage
 * transactions.
 */
@SuppressWarnings({"unused", "WeakerAccess","ConstantConditions"})
public class BaseTransactionCore implements TransactionCoreInterface {
    /**
     * The Listeners.
     */
    protected final ArrayList<TransactionModelListener> listeners = new ArrayList<>();
    /**
     * The interval limit between one refresh and the other.
     */
    protected static final long MINIMUM_REFRESH_INTERVAL = 5 * 1000L;
    /**
     * The Context.
     */
    protected Context context;
    /**
     * The APIExecutor.
     */
    protected APIExecutor apiExecutor;
    /**
     * The DbAdapter.
     */
    protected DbAdapter dbAdapter;
    /**
     * The PreferencesManager.
     */
    protected PreferencesManager preferencesManager;
    /**
     * The AuthenticationCore.
     */
    protected AuthenticationCore authenticationCore;
    /**
     * The list of all transactions.
     */
    protected ArrayList<Transaction> transactionsCache;
    /**
     * The last update time.
     */
    protected Date lastUpdateTime;

    /**
     * Instantiates a new BaseTransactionCore.
     *
     * @param context              the Context.
     * @param dbAdapter            the DbAdapter.
     * @param apiExecutor          the APIExecutor.
     * @param preferencesManager   the PreferencesManager.
     * @param authenticationCore the AuthenticationCore.
     */
    public BaseTransactionCore(Context context, DbAdapter dbAdapter, APIExecutor apiExecutor, PreferencesManager preferencesManager, AuthenticationCore authenticationCore) {
        this.context = context;
        this.dbAdapter = dbAdapter;
        this.apiExecutor = apiExecutor;
        this.preferencesManager = preferencesManager;
        this.authenticationCore = authenticationCore;

        // Filled only by ManageTransactions, which clears and refills it on each list response, so
        // it holds the items of the latest response rather than every stored row.
        this.transactionsCache = new ArrayList<>();
    }

    /**
     * Remove transactions.
     */
    void removeTransactions() {
        // Goes through getTransactions(), so when no user is logged in the list is empty and
        // nothing is deleted; otherwise there is one delete call per row, by id.
        for (Transaction transaction : this.getTransactions()) {
            dbAdapter.deleteTransaction(transaction.getId());
        }
    }

    @Override
    public Transaction getTransaction(long transactionId) {
        Transaction transaction = null;

        // Null comes back both for an unknown id and whenever no user is logged in, so callers
        // cannot tell the two cases apart.
        if (authenticationCore.isLogged()) {
            transaction = dbAdapter.getTransaction(transactionId);
        }

        return transaction;
    }

    @Override
    public ArrayList<Transaction> getTransactions() {
        // When logged out, an empty new list is returned rather than null.
        if (authenticationCore.isLogged()) {
            return dbAdapter.getTransactions();
        }
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Transaction> getTransactions(int[] states) {
        // Unlike the no-argument form, this overload and the date-range one query the database
        // without checking the login state.
        return dbAdapter.getTransactions(states);
    }

    @Override
    public ArrayList<Transaction> getTransactions(int[] states, Date dateFrom, Date dateTo) {
        return dbAdapter.getTransactions(states, 0L, dateFrom, dateTo);
    }

    /**
     * Count the number of transactions in a specific state.
     *
     * @param state the state.
     * @return the number of transactions.
     */
    int countTransactionsByState(TransactionStatus state) {
        // state must be non-null, because the count is keyed on its id.
        return dbAdapter.countTransactionsByStateId(state.id);
    }


    @Override
    public int countTransactionsByStateGroup(TransactionStateGroup stateGroup) {
        int count = 0;
        // Each state id of the group is mapped back to a TransactionStatus and counted on its own,
        // then summed; a group whose states hold 3 and 2 rows yields 5, and an id listed twice in
        // the group is counted twice.
        for (int stateId : stateGroup.states) {
            TransactionStatus state = TransactionStatus.fromId(stateId);
            count += countTransactionsByState(state);
        }
        return count;
    }

    @Override
    public void acceptTransaction(final Transaction transaction, List<AuthorizeTransaction.CreditPaymentInfo> creditPaymentInfos, Coordinate deviceCoordinate, AuthorizationCode authorizationCode, final Callback<Long> callback, boolean isSaveOrder) {

        // Only the transaction id is sent with the payment, position and code data; the passed
        // Transaction object is not modified.
        new AuthorizeTransaction<>(transaction.getId(), creditPaymentInfos, deviceCoordinate, authorizationCode).execute(context, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse object) {
                // The row is re-read from the database instead of using the passed object, and its
                // status is moved to AUTHORIZED_PROCESSING locally without waiting for a list
                // refresh.
                Transaction updatedTransaction = dbAdapter.getTransaction(transaction.getId());
                updatedTransaction.setStatus(TransactionStatus.AUTHORIZED_PROCESSING);
                dbAdapter.updateTransaction(updatedTransaction);

                // Listeners run on whatever thread delivers the API callback, unlike
                // manageTransactionList, which posts them to the main thread.
                for (TransactionModelListener listener : listeners) {
                    listener.dispatchTransactionModelUpdate();
                }

                // The caller gets the id of the transaction it passed in, after the database write
                // and the listener notifications.
                callback.success(transaction.getId());
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                callback.failure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getTransactionDetail(final long transactionId, final Callback<ResponseTransactionDetail> callback) {

        GetTransactionDetail request = new GetTransactionDetail(transactionId);
        request.execute(context, new Callback<ResponseTransactionDetail>() {
            @Override
            public void success(ResponseTransactionDetail object) {
                ArrayList<Transaction> transactions = new ArrayList<>();
                // The old row is read before the insert so that its order channel is still
                // available; getTransaction returns null when logged out, and then nothing is
                // carried over.
                Transaction oldTransaction = getTransaction(transactionId);
                Transaction updatedTransaction = new Transaction(object.getTransaction());

                transactions.add(updatedTransaction);

                // if old transaction have order channel and new transaction not
                if(oldTransaction != null && updatedTransaction.getOrderData().getOrderChannel()==null
                        && oldTransaction.getOrderData().getOrderChannel() != null)
                    updatedTransaction.getOrderData().setOrderChannel(oldTransaction.getOrderData().getOrderChannel().orderChannel);

                // The order-channel copy above must run before this insert, so that the stored row
                // keeps the earlier channel when the server sent none.
                dbAdapter.insertTransactions(transactions);

                // The callback receives the raw response, not the stored Transaction.
                callback.success(object);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                callback.failure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getTableTransactionDetail(final long transactionId , String sessionId, final Callback<ResponseGetTableTransaction> callback) {
        // Unlike getTransactionDetail, the request is wrapped in GetTableTransactionApiCall and
        // run through apiExecutor; the success path below stores the result the same way,
        // including the order-channel carry-over.
        GetTableTransaction request = new GetTableTransaction(transactionId, sessionId);
        GetTableTransactionApiCall requestCall = new GetTableTransactionApiCall(request);
        Callback<ResponseGetTableTransaction> apiCallback = new Callback<ResponseGetTableTransaction>() {
            @Override
            public void success(ResponseGetTableTransaction object) {
                ArrayList<Transaction> transactions = new ArrayList<>();
                Transaction oldTransaction = getTransaction(transactionId);
                Transaction updatedTransaction = new Transaction(object.getTransaction());

                transactions.add(updatedTransaction);

                // if old transaction have order channel and new transaction not
                if(oldTransaction != null && updatedTransaction.getOrderData().getOrderChannel()==null
                        && oldTransaction.getOrderData().getOrderChannel() != null)
                    updatedTransaction.getOrderData().setOrderChannel(oldTransaction.getOrderData().getOrderChannel().orderChannel);

                dbAdapter.insertTransactions(transactions);

                callback.success(object);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                callback.failure(errorCode, errorMessage);
            }
        };
         apiExecutor.execute(requestCall,apiCallback);
    }

    /**
     * Manage transactions  list.
     *
     * @param transactions The list of transactions.
     */
    void manageTransactionList(ArrayList<Transaction> transactions) {
        // Set even when the list is empty, so a response with no items still resets the refresh
        // throttle.
        lastUpdateTime = new Date();
        // An empty response writes nothing and notifies no listener.
        if (transactions.size() > 0) {
            dbAdapter.insertTransactions(transactions);
            //To handle the received message, notification/intent has to be sent to the
            //application UI thread
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // This runs from ManageTransactions.doInBackground on a background thread, so
            // listeners are reached by posting to the main looper; the database insert has already
            // finished by the time they run.
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    for (TransactionModelListener listener : listeners) {
                        listener.dispatchTransactionModelUpdate();
                    }
                }
            };
            // Communication with UI need to happen in UI thread
            mainHandler.post(myRunnable);
        }
    }

    @Override
    public void setTransationCanceling(Transaction transaction){
        // Update the status of the transaction in "canceling" and then fire an update
        transaction.setStatus(TransactionStatus.NOT_AUTHORIZED_PROCESSING);
        // The caller's object is changed in place and written back, and listeners are then
        // notified synchronously on the calling thread.
        dbAdapter.updateTransaction(transaction);

        for (TransactionModelListener listener : listeners) {
            listener.dispatchTransactionModelUpdate();
        }
    }

    /**
     * Manage transactions list response.
     */
    public class ManageTransactions extends AsyncTask<ResponseTransactionList, Void, Void> {

        /**
         * May be null, in which case no success is posted.
         */
        Callback<ResponseTransactionList> callback;

        /**
         * Instantiates a new Manage transactions.
         *
         * @param callback the Callback.
         */
        public ManageTransactions(Callback<ResponseTransactionList> callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(ResponseTransactionList... params) {
            // With no argument, nothing is cached, stored or reported, and the callback is never
            // called.
            if (params.length == 0) {
                return null;
            }

            final ResponseTransactionList responseTransactionList = params[0];
            transactionsCache.clear();
            for (TransactionJson transactionJson : responseTransactionList.getList().getItem()) {
                Transaction transaction = new Transaction(transactionJson);
                transactionsCache.add(transaction);
            }
            // The listener update is posted before the callback below, so on the main thread
            // listeners run first whenever the list was non-empty.
            manageTransactionList(transactionsCache);

            if (callback != null) {
                //To handle the received message, notification/intent has to be sent to the
                //application UI thread
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.success(responseTransactionList);
                    }
                };
                // Communication with UI need to happen in UI thread
                mainHandler.post(myRunnable);
            }

            return null;
        }
    }

    @Override
    public void forceTransactionsRefresh() {
        // The forced refresh sets lastUpdateTime again at once; the zeroed stored timestamp stays
        // until a refresh succeeds, so if this one fails the next non-forced refresh also sends 0.
        preferencesManager.store((long) 0, new UpdateTimestampTransactionListPreference());
        lastUpdateTime = null;
        this.refreshTransactions(true);
    }

    @Override
    public void refreshTransactions(boolean forceRefresh) {
        // Without a callback, failures are dropped and results reach only the listeners.
        refreshTransactions(forceRefresh, null);
    }

    @Override
    public void refreshTransactions(boolean forceRefresh, final Callback<ResponseTransactionList> callback) {
        // A non-forced call within MINIMUM_REFRESH_INTERVAL of the last stamp returns without
        // calling the callback. For example, with a stamp at 10000 ms and the current time at
        // 14000 ms, 4000 <= 5000 and the call is skipped; at 15001 ms the call proceeds.
        if (!forceRefresh && lastUpdateTime != null && (System.currentTimeMillis() - lastUpdateTime.getTime() <= MINIMUM_REFRESH_INTERVAL))
            return;

        // A forced refresh sends 0; otherwise the request sends the server timestamp stored by the
        // last successful refresh, or 0 when none is stored.
        long updateTime = 0;
        if (!forceRefresh) {
            updateTime = preferencesManager.retrieveLong(new UpdateTimestampTransactionListPreference(), 0L);
        }

        // Stamped before the request, so further non-forced calls are throttled while it is in
        // flight; the stamp also stays set if the request fails.
        lastUpdateTime = new Date();

        GetTransactionsList request = new GetTransactionsList(updateTime);
        request.execute(context, new Callback<ResponseTransactionList>() {
            @Override
            public void success(ResponseTransactionList object) {

                // store last update timestamp.
                preferencesManager.store(object.getUpdateTime(), new UpdateTimestampTransactionListPreference());

                // The timestamp is stored on the callback thread before the list is processed;
                // parsing and the database write then move to an AsyncTask.
                new ManageTransactions(callback).execute(object);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                if (callback != null) {
                    callback.failure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void refreshTransactions(final boolean forceRefresh,boolean orderExists, int dateFrom, int dateTo, int offset, final Callback<ResponseTransactionList> callback) {
        // The throttle and timestamp rules match the two-argument form; the filter, date and
        // offset arguments go straight into the request.
        if (!forceRefresh && lastUpdateTime != null && (System.currentTimeMillis() - lastUpdateTime.getTime() <= MINIMUM_REFRESH_INTERVAL))
            return;

        long updateTime = 0;
        if (!forceRefresh) {
            updateTime = preferencesManager.retrieveLong(new UpdateTimestampTransactionListPreference(), 0L);
        }

        lastUpdateTime = new Date();

        GetTransactionsList request = new GetTransactionsList(updateTime,orderExists, dateFrom, dateTo,offset,5);
        request.execute(context, new Callback<ResponseTransactionList>() {
            @Override
            public void success(ResponseTransactionList object) {
                // store last update timestamp.
                preferencesManager.store(object.getUpdateTime(), new UpdateTimestampTransactionListPreference());

                new ManageTransactions(callback).execute(object);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                if (callback != null) {
                    callback.failure(errorCode, errorMessage);
                }
            }
        });
    }


    @Override
    public void addListener(TransactionModelListener listener) {
        // Duplicates are not checked, so a listener added twice is notified twice per update, and
        // removeListener drops only its first occurrence.
        listeners.add(listener);
    }

    @Override
    public void removeListener(TransactionModelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearLocalData() {
        // Zeroing the stored timestamp makes the next refresh request from 0; lastUpdateTime is
        // left as is, so a non-forced refresh can still be throttled.
        dbAdapter.clearTransactionsTable();
        preferencesManager.store((long) 0, new UpdateTimestampTransactionListPreference());
    }

    @Override
    public void renewTransaction() {
        // Rows are removed only while logged in. The following refresh is forced, so it asks for
        // the whole list, whatever the throttle and the stored timestamp.
        removeTransactions();
        refreshTransactions(true);
    }
}
