/*
 * Wraps one SQLite database holding cards, transactions and persistent tasks, and serves the task
 * list to PersistentTaskScheduler through its TaskStore interface. open must run first: it builds
 * the SQLiteOpenHelper, whose onCreate and onUpgrade hand the database to each table class, and it
 * sets the database field that every query and write uses. Reads go through private query helpers
 * that turn each cursor row into a domain object with the table class's parse method and close the
 * cursor afterwards. close releases the helper and does nothing if open never ran.
 */
package com.dravitro.wallet.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravitro.utils.core.EncryptionCore;
import com.dravitro.utils.tasks.PersistentTask;
import com.dravitro.utils.tasks.PersistentTaskScheduler;
import com.dravitro.wallet.db.tables.CreditCardTable;
import com.dravitro.wallet.db.tables.TasksTable;
import com.dravitro.wallet.db.tables.TransactionsTable;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The wallet's local store: cards, transactions and persistent tasks, in the tables of
 * db/tables. Card CVVs and validations are kept encrypted by the card table.
 */
public class DbAdapter implements PersistentTaskScheduler.TaskStore {
    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on an existing file,
     * handing it the file's old version.
     */
    private static final int DATABASE_VERSION = 27;

    private final Context context;
    private final EncryptionCore encryptionCore;
    private SQLiteOpenHelper helper;
    /**
     * Public, and null until open runs.
     */
    public SQLiteDatabase database;

    public DbAdapter(Context context, EncryptionCore encryptionCore) {
        this.context = context;
        this.encryptionCore = encryptionCore;
    }

    /**
     * name is the database file name. getWritableDatabase creates or upgrades the file during this
     * call, so onCreate or onUpgrade runs here and not on a later query.
     */
    public void open(String name) {
        helper = new SQLiteOpenHelper(context, name, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the file does not exist yet; each table class creates its own
                // table.
                CreditCardTable.onCreate(db);
                TransactionsTable.onCreate(db);
                TasksTable.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Each table class gets only oldVersion and chooses its own steps; newVersion is
                // always DATABASE_VERSION here.
                CreditCardTable.onUpgrade(db, oldVersion);
                TransactionsTable.onUpgrade(db, oldVersion);
                TasksTable.onUpgrade(db, oldVersion);
            }
        };
        database = helper.getWritableDatabase();
    }

    public void close() {
        // Covers close being called before open.
        if (helper != null) {
            helper.close();
        }
    }

    public void clearCreditCardTable() {
        // A null where clause deletes every row.
        database.delete(CreditCardTable.TABLE_NAME, null, null);
    }

    public void clearTransactionsTable() {
        database.delete(TransactionsTable.TABLE_NAME, null, null);
    }

    public void clearTasksTable() {
        database.delete(TasksTable.TABLE_NAME, null, null);
    }

    // Cards

    /**
     * Stores the card, replacing the one with its id. A card that comes without a CVV or a
     * validation (as a card-list refresh sends them) keeps the stored ones.
     */
    public void insertCreditCard(CreditCard creditCard) {
        // The stored row is read first because CONFLICT_REPLACE writes a whole new row, so a blank
        // CVV or validation would otherwise wipe the stored one.
        CreditCard stored = getCreditCard(creditCard.getId());
        // The passed card object is itself changed by these setters. A card with no stored row is
        // written as given.
        if (stored != null) {
            if (isEmpty(creditCard.getCvv())) {
                creditCard.setCvv(stored.getCvv());
            }
            if (isEmpty(creditCard.getValidation())) {
                creditCard.setValidation(stored.getValidation());
            }
        }
        // On a unique-key clash the old row is deleted and this one inserted. The true flag passed
        // to createContentValues differs from updateCreditCard's false.
        database.insertWithOnConflict(CreditCardTable.TABLE_NAME, null,
                CreditCardTable.createContentValues(creditCard, true), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateCreditCard(CreditCard creditCard) {
        // Touches only the row with this id; if no card has it, nothing is written and no error is
        // raised.
        database.update(CreditCardTable.TABLE_NAME, CreditCardTable.createContentValues(creditCard, false),
                CreditCardTable.KEY_ID + " = ?", new String[]{String.valueOf(creditCard.getId())});
    }

    public int deleteCreditCard(long id) {
        // Returns the number of rows deleted, 0 when no card has this id.
        return database.delete(CreditCardTable.TABLE_NAME, CreditCardTable.KEY_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /** Makes this card the only default one. */
    public void setDefaultCreditCard(int id) {
        // The SET expression (id = ?) is 1 for the matching row and 0 for every other, so one
        // statement marks this card and clears the rest. With id 7, card 7 gets 1 and cards 3 and
        // 9 get 0. If no card has the id, every card ends up non-default.
        database.execSQL("UPDATE " + CreditCardTable.TABLE_NAME + " SET " + CreditCardTable.KEY_IS_DEFAULT + " = ("
                + CreditCardTable.KEY_ID + " = ?)", new Object[]{id});
    }

    public CreditCard getCreditCard(long id) {
        return getCreditCard(String.valueOf(id));
    }

    public CreditCard getCreditCard(String id) {
        List<CreditCard> cards = queryCreditCards(CreditCardTable.KEY_ID + " = ?", new String[]{id});
        // Null when no row matches, else the first row found.
        return cards.isEmpty() ? null : cards.get(0);
    }

    public ArrayList<CreditCard> getCreditCards() {
        return queryCreditCards(null, null);
    }

    public int getCreditCardCount() {
        // queryNumEntries counts rows without loading them; its long result is cast to int.
        return (int) android.database.DatabaseUtils.queryNumEntries(database, CreditCardTable.TABLE_NAME);
    }

    private ArrayList<CreditCard> queryCreditCards(String selection, String[] args) {
        ArrayList<CreditCard> cards = new ArrayList<>();
        // try-with-resources closes the cursor even if parse throws. Rows come back ordered by
        // KEY_ID.
        try (Cursor cursor = database.query(CreditCardTable.TABLE_NAME, null, selection, args, null, null, CreditCardTable.KEY_ID)) {
            while (cursor.moveToNext()) {
                cards.add(CreditCardTable.parse(cursor));
            }
        }
        return cards;
    }

    // Transactions

    public void insertTransactions(ArrayList<Transaction> transactions) {
        // One database transaction for the whole list: if an exception escapes the loop,
        // setTransactionSuccessful is skipped and endTransaction rolls back every insert.
        database.beginTransaction();
        try {
            for (Transaction transaction : transactions) {
                // Replacing on conflict lets a list that repeats stored transactions refresh those
                // rows.
                database.insertWithOnConflict(TransactionsTable.TABLE_NAME, null,
                        TransactionsTable.createContentValues(transaction), SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            // Runs on every path, committing only if setTransactionSuccessful was reached.
            database.endTransaction();
        }
    }

    public void updateTransaction(Transaction transaction) {
        database.update(TransactionsTable.TABLE_NAME, TransactionsTable.createContentValues(transaction),
                TransactionsTable.KEY_ID + " = ?", new String[]{String.valueOf(transaction.getId())});
    }

    public void deleteTransaction(long id) {
        database.delete(TransactionsTable.TABLE_NAME, TransactionsTable.KEY_ID + " = ?", new String[]{String.valueOf(id)});
    }

    public Transaction getTransaction(long id) {
        List<Transaction> transactions = queryTransactions(TransactionsTable.KEY_ID + " = ?",
                new String[]{String.valueOf(id)}, null);
        // Null when no transaction has this id.
        return transactions.isEmpty() ? null : transactions.get(0);
    }

    /** Newest first. */
    public ArrayList<Transaction> getTransactions() {
        // No selection and no limit, so every transaction comes back, newest first.
        return queryTransactions(null, null, null);
    }

    public ArrayList<Transaction> getTransactions(int[] states) {
        // Limit 0 and no dates, so every transaction in the given states comes back.
        return getTransactions(states, 0, null, null);
    }

    /**
     * Transactions in these states created between the dates (either may be null), newest first;
     * at most limit of them, or all with 0.
     */
    public ArrayList<Transaction> getTransactions(int[] states, long limit, Date from, Date to) {
        // One placeholder per state; states {1, 4} give KEY_STATE IN (?, ?) with args "1" and "4".
        // states must not be null, as its length is read.
        StringBuilder selection = new StringBuilder(TransactionsTable.KEY_STATE + " IN (");
        List<String> args = new ArrayList<>();
        for (int i = 0; i < states.length; i++) {
            selection.append(i == 0 ? "?" : ", ?");
            args.add(String.valueOf(states[i]));
        }
        selection.append(")");
        // Both bounds are inclusive and compared as getTime milliseconds.
        if (from != null) {
            selection.append(" AND " + TransactionsTable.KEY_CREATION_TIMESTAMP + " >= ?");
            args.add(String.valueOf(from.getTime()));
        }
        if (to != null) {
            selection.append(" AND " + TransactionsTable.KEY_CREATION_TIMESTAMP + " <= ?");
            args.add(String.valueOf(to.getTime()));
        }
        // A limit of 0 or below becomes null, meaning no LIMIT; a limit of 20 keeps the newest 20
        // matches.
        return queryTransactions(selection.toString(), args.toArray(new String[0]), limit > 0 ? String.valueOf(limit) : null);
    }

    public int countTransactionsByStateId(int stateId) {
        return (int) android.database.DatabaseUtils.queryNumEntries(database, TransactionsTable.TABLE_NAME,
                TransactionsTable.KEY_STATE + " = ?", new String[]{String.valueOf(stateId)});
    }

    private ArrayList<Transaction> queryTransactions(String selection, String[] args, String limit) {
        ArrayList<Transaction> transactions = new ArrayList<>();
        // The descending creation-timestamp order applies before the limit, so a limit keeps the
        // newest rows.
        try (Cursor cursor = database.query(TransactionsTable.TABLE_NAME, null, selection, args, null, null,
                TransactionsTable.KEY_CREATION_TIMESTAMP + " DESC", limit)) {
            while (cursor.moveToNext()) {
                transactions.add(TransactionsTable.parseTransaction(cursor));
            }
        }
        return transactions;
    }

    // Persistent tasks

    @Override
    public List<PersistentTask> getPersistentTasks() {
        List<PersistentTask> tasks = new ArrayList<>();
        // Ordered by KEY_END_TIMESTAMP ascending, so the task that ends earliest comes first.
        try (Cursor cursor = database.query(TasksTable.TABLE_NAME, null, null, null, null, null, TasksTable.KEY_END_TIMESTAMP)) {
            while (cursor.moveToNext()) {
                tasks.add(TasksTable.parse(cursor));
            }
        }
        return tasks;
    }

    @Override
    public int deletePersistentTask(long taskId) {
        return database.delete(TasksTable.TABLE_NAME, TasksTable.KEY_ID + " = ?", new String[]{String.valueOf(taskId)});
    }

    @Override
    public int deletePersistentTask(String alias) {
        // Deletes every task with this alias and returns how many rows went, 0 if none.
        return database.delete(TasksTable.TABLE_NAME, TasksTable.KEY_ALIAS + " = ?", new String[]{alias});
    }

    @Override
    public long insertPersistentTask(PersistentTask persistentTask) {
        // Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
        return database.insert(TasksTable.TABLE_NAME, null, TasksTable.createContentValues(persistentTask));
    }

    /**
     * Treats null and "" alike; insertCreditCard uses it to decide which stored values to keep.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
