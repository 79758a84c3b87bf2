/*
 * Maps Transaction objects to and from rows of the SQLite transactions table, and manages that
 * table's schema. A database helper is expected to call onCreate on a new database, onUpgrade with
 * the stored old version, and onDrop to remove the table. createContentValues builds a row for
 * insert or update, and parseTransaction rebuilds a Transaction from a cursor row. Both
 * conversions share the same column constants and encodings: timestamps as epoch milliseconds, the
 * amount as plain decimal text, the status as its numeric id, and flags as 0 or 1.
 */
package com.dravitro.wallet.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.core.compatibility.CompatibilityEncryptionCore;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.utils.data.DatabaseUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;

public class TransactionsTable {

    public static final String TABLE_NAME = "transactions";

    private static final String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static final String KEY_ID = "id";
    public static final String KEY_STATE = "state";
    public static final String KEY_CREATION_TIMESTAMP = "creation_timestamp";
    private static final String KEY_MODIFICATION_TIMESTAMP = "modification_timestamp";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_AMOUNT = "amount";
    //recipient_name
    private static final String KEY_MERCHANT_NAME = "recipient_name";
    private static final String KEY_SHORT_DESCRIPTION = "short_description";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_INSTRUMENT_ALIAS = "instrument_alias";
    private static final String KEY_RECEIPT = "receipt";
    private static final String KEY_RECURRING_PAYMENT = "recurring_payment";
    private static final String KEY_RECURRING_PAYMENT_START = "recurring_payment_start";
    private static final String KEY_REQUIRED_SHIPPING_ADDRESS = "required_shipping_address";
    private static final String KEY_PAYMENT_CHANNEL = "payment_channel";
    private static final String KEY_RECURRING_PAYMENT_TOKEN = "recurring_payment_token";
    private static final String KEY_ORDER_CHANNEL = "order_channel";
    private static final String KEY_EXTERNAL_STATUS = "external_status";

    /**
     * Columns marked not null (state, recipient_name, both timestamps, currency, amount and both
     * recurring flags) must always be filled by createContentValues, which is why a null merchant
     * name is replaced there. IF NOT EXISTS makes a repeated onCreate do nothing.
     */
    private static final String CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    KEY_ID + " integer primary key, " +
                    KEY_RECEIPT + " text, " +
                    KEY_INSTRUMENT_ALIAS + " text, " +
                    KEY_STATE + " integer not null, " +
                    KEY_MERCHANT_NAME + " text not null, " +
                    KEY_CREATION_TIMESTAMP + " integer not null, " +
                    KEY_MODIFICATION_TIMESTAMP + " integer not null, " +
                    KEY_SHORT_DESCRIPTION + " text, " +
                    KEY_DESCRIPTION + " text, " +
                    KEY_CURRENCY + " text not null, " +
                    KEY_AMOUNT + " text not null, " +
                    KEY_RECURRING_PAYMENT + " integer not null, " +
                    KEY_RECURRING_PAYMENT_START + " integer not null, " +
                    KEY_REQUIRED_SHIPPING_ADDRESS + " integer, " +
                    KEY_PAYMENT_CHANNEL + " integer, " +
                    KEY_RECURRING_PAYMENT_TOKEN + " string, " +
                    KEY_ORDER_CHANNEL + " integer, " +
                    KEY_EXTERNAL_STATUS + " integer)";

    /**
     * This is only a prefix: onUpgrade appends " ADD COLUMN ..." to it, and it is not a complete
     * statement on its own.
     */
    private static final String ALTER =
            "ALTER TABLE " + TABLE_NAME;

    // No instance allowed
    private TransactionsTable() {}

    public static void onCreate(SQLiteDatabase db) {
        // A SQLException is caught and only logged, so the caller gets no sign that creating the
        // table failed.
        try{
            db.execSQL(CREATE);
        }catch (SQLException e){
            Log.d("EXAMPLE-WALLET-SDK-SLIM " + TransactionsTable.class.getSimpleName(), "SQLException: " + e.getMessage());
        }
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion) {
        // Cases from 11 onward have no break between them, so an older database runs every later
        // step in order. For example, a version 11 database adds order_channel, rewrites the
        // decrypted text columns and then adds external_status. Versions 1 to 10 drop and recreate
        // the table, losing its rows, and stop there because CREATE already has every column.
        // Versions above 21 reach default and nothing changes.
        switch(oldVersion){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                db.execSQL(DROP); // Drop old table
                onCreate(db); // And create the new one
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // Existing rows get -1 as their order channel, which parseTransaction reads back
                // as -1L.
                db.execSQL(ALTER + " ADD COLUMN " + KEY_ORDER_CHANNEL + " INTEGER DEFAULT -1");
            case 17:
            case 18:
            case 19:
                // Store the locally decrypted values in place of the encrypted ones
                if (CompatibilityEncryptionCore.get().isLocalKeyInitialized()){
                    // Only the id and the three text columns that are rewritten are read.
                    Cursor cursorTransactionsDecrypted = db.query(TABLE_NAME,
                            new String[]{KEY_ID, KEY_MERCHANT_NAME, KEY_SHORT_DESCRIPTION, KEY_DESCRIPTION},
                            null, null, null, null, null);
                    if (cursorTransactionsDecrypted.moveToFirst()) {
                        do {
                            int idTransaction = cursorTransactionsDecrypted.getInt(cursorTransactionsDecrypted.getColumnIndex(KEY_ID));
                            // Each row is updated by its own id. The three bound arguments are the
                            // localDecrypt results of the stored merchant name, short description
                            // and description, in the same order as the placeholders.
                            db.execSQL("UPDATE " + TABLE_NAME + " SET " +
                                            KEY_MERCHANT_NAME + " = ?, " +
                                            KEY_SHORT_DESCRIPTION + " = ?, " +
                                            KEY_DESCRIPTION + " = ? " +
                                            " WHERE " + KEY_ID + " = " + idTransaction,
                                    new Object[]{
                                            CompatibilityEncryptionCore.get().localDecrypt(cursorTransactionsDecrypted.getString(cursorTransactionsDecrypted.getColumnIndex(KEY_MERCHANT_NAME))),
                                            CompatibilityEncryptionCore.get().localDecrypt(cursorTransactionsDecrypted.getString(cursorTransactionsDecrypted.getColumnIndex(KEY_SHORT_DESCRIPTION))),
                                            CompatibilityEncryptionCore.get().localDecrypt(cursorTransactionsDecrypted.getString(cursorTransactionsDecrypted.getColumnIndex(KEY_DESCRIPTION)))
                                    }
                            );
                        } while (cursorTransactionsDecrypted.moveToNext());
                    }
                    // The cursor is closed only after every row has been rewritten.
                    cursorTransactionsDecrypted.close();
                }
            case 20:
            case 21:
                // Checking first keeps this step repeatable, because SQLite rejects ADD COLUMN for
                // a column that already exists. A table that already has external_status skips the
                // ALTER, and existing rows otherwise get 0.
                if (!DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_EXTERNAL_STATUS)){
                    db.execSQL(ALTER + " ADD COLUMN " + KEY_EXTERNAL_STATUS + " INTEGER DEFAULT 0");
                }
                break;
            default:
                // Do nothing
        }
    }

    /**
     * Only removes the table. It does not recreate it, unlike the version 1 to 10 upgrade path.
     */
    public static void onDrop(SQLiteDatabase db) {
        db.execSQL(DROP);
    }

    /**
     * Reads the row the cursor currently points at, and the cursor must contain every column read
     * below. Each value is decoded the inverse way createContentValues encoded it.
     */
    public static Transaction parseTransaction(Cursor cursor){
        long idTransaction = cursor.getLong(cursor.getColumnIndex(KEY_ID));

        long creationTimestamp = cursor.getLong(cursor.getColumnIndex(KEY_CREATION_TIMESTAMP));
        // Stored epoch milliseconds become a Date again, so 0 becomes the instant
        // 1970-01-01T00:00:00Z.
        Date creationDate = new Date(creationTimestamp);

        long modificationTimestamp = cursor.getLong(cursor.getColumnIndex(KEY_MODIFICATION_TIMESTAMP));
        Date modificationDate = new Date(modificationTimestamp);

        String currencyEncoded = cursor.getString(cursor.getColumnIndex(KEY_CURRENCY));
        String amountEncoded = cursor.getString(cursor.getColumnIndex(KEY_AMOUNT));
        // This is the inverse of toPlainString: the text "12.50" becomes a BigDecimal of 12.50,
        // keeping scale 2.
        BigDecimal amount = new BigDecimal(amountEncoded);

        // The stored integer is the status id written from getStatus().id and is mapped back
        // through TransactionStatus.fromId.
        TransactionStatus status = TransactionStatus.fromId(cursor.getInt(cursor.getColumnIndex(KEY_STATE)));

        String alias = cursor.getString(cursor.getColumnIndex(KEY_INSTRUMENT_ALIAS));

        String merchantName = cursor.getString(cursor.getColumnIndex(KEY_MERCHANT_NAME));
        String shortDescription = cursor.getString(cursor.getColumnIndex(KEY_SHORT_DESCRIPTION));
        String description = cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION));

        String receipt = cursor.getString(cursor.getColumnIndex(KEY_RECEIPT));

        // Any nonzero stored value counts as true, not just 1.
        boolean recurringPayment = cursor.getInt(cursor.getColumnIndex(KEY_RECURRING_PAYMENT)) != 0;
        boolean recurringStartPayment = cursor.getInt(cursor.getColumnIndex(KEY_RECURRING_PAYMENT_START)) != 0;
        String recurringPaymentToken = cursor.getString(cursor.getColumnIndex(KEY_RECURRING_PAYMENT_START));

        Boolean requiredShippingAddress = cursor.getInt(cursor.getColumnIndex(KEY_REQUIRED_SHIPPING_ADDRESS)) != 0;
        Integer paymentChannel = cursor.getInt(cursor.getColumnIndex(KEY_PAYMENT_CHANNEL));
        Long orderChannel = cursor.getLong(cursor.getColumnIndex(KEY_ORDER_CHANNEL));
        long externalStatus = cursor.getLong(cursor.getColumnIndex(KEY_EXTERNAL_STATUS));

        // Currency.getInstance throws IllegalArgumentException if the stored text is not a known
        // ISO 4217 code, so one bad row makes the whole parse fail.
        return new Transaction(idTransaction, creationDate, modificationDate, Currency.getInstance(currencyEncoded),
                amount, status, alias, merchantName, shortDescription, description, receipt,
                recurringPayment, recurringStartPayment, requiredShippingAddress, paymentChannel, orderChannel, externalStatus);
    }

    /**
     * Builds a full row, id included, from a Transaction.
     */
    public static ContentValues createContentValues(Transaction transaction){
        ContentValues values = new ContentValues();

        // Fill content values
        values.put(KEY_ID, transaction.getId());
        // Dates are stored as epoch milliseconds from getTime, matching the new Date(long) in
        // parseTransaction.
        values.put(KEY_CREATION_TIMESTAMP, transaction.getCreationDate().getTime());
        values.put(KEY_MODIFICATION_TIMESTAMP, transaction.getLastUpdateDate().getTime());
        values.put(KEY_CURRENCY, transaction.getCurrency().getCurrencyCode());
        // toPlainString avoids exponent form, so a BigDecimal of 1E+3 is stored as "1000" rather
        // than "1E+3".
        values.put(KEY_AMOUNT, transaction.getAmount().toPlainString());
        values.put(KEY_STATE, transaction.getStatus().id);

        // The merchant column is not null, so a missing name becomes an empty string. This also
        // changes the caller's Transaction object, not just the row.
        if (transaction.getMerchantName() == null) {
            transaction.setMerchantName("");
        }

        values.put(KEY_MERCHANT_NAME, transaction.getMerchantName());
        values.put(KEY_SHORT_DESCRIPTION, transaction.getShortDescription());
        values.put(KEY_DESCRIPTION, transaction.getDescription());
        values.put(KEY_INSTRUMENT_ALIAS, transaction.getAlias());
        values.put(KEY_RECEIPT, transaction.getReceipt());
        values.put(KEY_RECURRING_PAYMENT, transaction.isRecurringPayment() ? 1 : 0);
        values.put(KEY_RECURRING_PAYMENT_START, transaction.isStartRecurringPayment() ? 1 : 0);
        values.put(KEY_REQUIRED_SHIPPING_ADDRESS, transaction.getRequiredShippingAddress() ? 1 : 0);
        values.put(KEY_PAYMENT_CHANNEL, transaction.getPaymentChannel());
        // getOrderData() and its getOrderChannel() must both be non-null, or this line throws
        // NullPointerException.
        values.put(KEY_ORDER_CHANNEL, transaction.getOrderData().getOrderChannel().orderChannel);
        values.put(KEY_EXTERNAL_STATUS, transaction.getExternalStatus());

        return values;
    }

}
