/*
 * Defines the credit_cards SQLite table and converts between its rows and CreditCard objects.
 * onCreate and onDrop build and remove the table, and onUpgrade walks an older schema version
 * forward. During that upgrade, migrateCreditCards re-encrypts the stored validation and CVV
 * values from the compatibility key to the current encryption core. parse reads one cursor row
 * into a CreditCard and decrypts validation and CVV, while createContentValues does the reverse
 * and encrypts them, so both directions depend on the same encryption core. Several of the later
 * columns are read in parse only when the cursor actually contains them.
 */
package com.dravitro.wallet.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.models.CardMdesInfo;
import com.dravitro.wallet.core.compatibility.CompatibilityEncryptionCore;
import com.dravitro.wallet.domain.BillingAddress;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.ExternalCardDataDetails;
import com.dravitro.wallet.domain.enums.HceCardStatus;
import com.dravitro.wallet.managers.preferences.impl.DropCreditCardTablePreference;
import com.dravitro.wallet.utils.data.DatabaseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreditCardTable {

    //region table name
    public static final String TABLE_NAME = "credit_cards";
    //endregion

    //region Field name
    public static final String KEY_ID = "id";
    public static final String KEY_ALIAS = "alias";
    private static final String KEY_HOLDER = "holder";
    private static final String KEY_TYPE_ID = "card_type";
    private static final String KEY_TYPE_LOGO = "type_logo";
    private static final String KEY_TYPE_NAME = "type_name";
    private static final String KEY_TYPE_LOGO_URL = "type_logo_url";
    private static final String KEY_PAN = "pan";
    public static final String KEY_VALIDATION = "validation";
    private static final String KEY_EXPIRE_MONTH = "exp_month";
    private static final String KEY_EXPIRE_YEAR = "exp_year";
    public static final String KEY_CVV = "cvv";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_CITY = "city";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_STATE_PROVINCE = "stateProvince";
    private static final String KEY_ZIP_CODE = "zipCode";
    private static final String KEY_BILLING_ADDRESS_ID = "billing_address";
    public static final String KEY_MDES_TOKEN_UNIQUE_REFERENCE = "mdesTokenUniqueReference";
    public static final String KEY_MDES_CARD_STATUS = "mdesCardStatus";
    public static final String KEY_MDES_ISSUER_LOCKED = "mdesIssuerLocked";
    public static final String KEY_MDES_TOKEN_REQUESTOR_LOCKED = "mdesTokenRequestorLocked";
    public static final String KEY_MDES_MOBILE_PIN_LOCKED = "mdesMobilePinLocked";
    public static final String KEY_CARD_LAYOUT = "cardLayout";
    public static final String KEY_IS_VERIFIED = "isVerified";
    public static final String KEY_IS_DEFAULT = "isDefault";
    public static final String KEY_IS_EXPIRING = "isExpiring";
    public static final String KEY_IS_EXPIRED = "isExpired";
    /**
     * Legacy column names that are not part of CREATE; onUpgrade only checks whether they exist
     * before adding the isExpired and isExpiring columns.
     */
    private static final String KEY_EXPIRED = "expired";
    private static final String KEY_EXPIRING = "expiring";
    private static final String KEY_CONTRACT = "contract";
    private static final String KEY_CC_TYPE = "ccType";
    private static final String KEY_EXTERNAL_CARD_DATA_DETAILS_ID = "external_card_data_details";
    private static final String KEY_CARD_STATUS = "cardStatus";
    private static final String KEY_WEEKLY_SPENDING_LIMIT = "weeklySpendingLimit";
    private static final String KEY_WEEKLY_RESIDUAL = "weeklyResidual";
    //endregion

    private static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("+
            KEY_ID+" integer primary key autoincrement, "+
            KEY_ALIAS+" text not null, "+
            KEY_HOLDER+" text not null, "+
            KEY_TYPE_ID+" integer not null, "+
            KEY_BILLING_ADDRESS_ID+" integer, "+
            KEY_TYPE_LOGO+" BLOB, "+
            KEY_TYPE_NAME+" text, "+
            KEY_TYPE_LOGO_URL+" text, "+
            KEY_PAN+" text not null, "+
            KEY_EXPIRE_MONTH+" integer, "+
            KEY_EXPIRE_YEAR +" integer, "+
            KEY_VALIDATION+" text, "+
            KEY_CVV+" text,"+
            KEY_ADDRESS+" text,"+
            KEY_CITY+" text,"+
            KEY_COUNTRY+" text,"+
            KEY_STATE_PROVINCE+" text,"+
            KEY_ZIP_CODE+" text, "+
            KEY_MDES_TOKEN_UNIQUE_REFERENCE+" text, "+
            KEY_MDES_CARD_STATUS+" integer, "+
            KEY_MDES_ISSUER_LOCKED+" integer, "+
            KEY_MDES_TOKEN_REQUESTOR_LOCKED+" integer, "+
            KEY_MDES_MOBILE_PIN_LOCKED+" integer, "+
            KEY_IS_VERIFIED+" integer, "+
            KEY_IS_DEFAULT+" integer, "+
            KEY_IS_EXPIRING+" integer, "+
            KEY_IS_EXPIRED+" integer, "+
            KEY_CARD_LAYOUT+" text, "+
            KEY_CONTRACT+" text, "+
            KEY_CC_TYPE+" integer, "+
            KEY_EXTERNAL_CARD_DATA_DETAILS_ID+" integer, "+
            KEY_CARD_STATUS+" text, "+
            KEY_WEEKLY_SPENDING_LIMIT+" text, "+
            KEY_WEEKLY_RESIDUAL+" text "+
            ");";

    private static final String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private CreditCardTable() {}

    public static void onCreate(final SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    /**
     * Brings an existing table from oldVersion up to the current schema. Some versions rebuild the
     * table, others add only the columns they lack, and any version not listed in the switch
     * leaves the table untouched.
     */
    public static void onUpgrade(final SQLiteDatabase db, final int oldVersion) {
        switch (oldVersion) {
            // Versions 1 to 6 end with the table dropped and recreated empty, which also stores
            // the drop flag through onDrop. They return before the column checks that follow the
            // switch.
            case 1:
            case 2:
            case 3:
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_TYPE_LOGO + " BLOB");
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_TYPE_LOGO_URL + " text");
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_TYPE_NAME + " text");
                onDrop(db);
                onCreate(db);
                return;
            case 4:
            case 5:
            case 6:
                onDrop(db);
                onCreate(db);
                return;
            case 18:
            case 19:
            case 17:
            case 16:
            case 15:
            case 14:
            case 13:
            case 12:
            case 11:
            case 10:
            case 9:
            case 8:
            case 7:
                // Only versions 18 and 19 pass this check. They rename the table, create the full
                // current schema, copy the columns both tables share, then drop the renamed copy.
                // Stored values survive, and columns the old table lacked start as NULL.
                if (oldVersion > 17) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + TABLE_NAME + "_OLD");
                    db.execSQL(CREATE);

                    // The new table is passed first, so the copied column list follows the order
                    // of CREATE.
                    String[] columns = getSharedColumnNames(db, TABLE_NAME, TABLE_NAME + "_OLD");
                    // With no shared columns the INSERT would have an empty column list, so the
                    // copy is skipped.
                    if (columns.length > 0) {
                        db.execSQL("INSERT INTO "+TABLE_NAME+"(" + TextUtils.join(",", columns) + ") SELECT " + TextUtils.join(",", columns) + " FROM " + TABLE_NAME + "_OLD");
                    }

                    db.execSQL("DROP TABLE " + TABLE_NAME + "_OLD");

                } else {
                    // Versions 7 to 17 keep their rows in place and only gain the MDES columns and
                    // the card layout column.
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_MDES_TOKEN_UNIQUE_REFERENCE + " text");
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_MDES_CARD_STATUS + " integer");
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_MDES_ISSUER_LOCKED + " integer");
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_MDES_TOKEN_REQUESTOR_LOCKED + " integer");
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_MDES_MOBILE_PIN_LOCKED + " integer");
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_CARD_LAYOUT + " text");
                }

                // Re-encryption needs the compatibility local key. If it is not ready yet, the
                // migration is registered as a key listener and runs when onKeyAvailable fires,
                // after onUpgrade has already returned.
                if (CompatibilityEncryptionCore.get().isLocalKeyInitialized()) {
                    migrateCreditCards(db);
                }
                else {
                    CompatibilityEncryptionCore.get().setKeyListener(
                            new CompatibilityEncryptionCore.KeyListener() {
                                @Override
                                public void onKeyAvailable() {
                                    migrateCreditCards(db);
                                }
                            }
                    );
                }

            // Versions 7 to 19 fall through to here, and each later case falls through to the
            // next, so an old version receives every column added after it. For example, version
            // 22 runs cases 22 to 26 and gains contract, ccType, the external details id,
            // cardStatus and both weekly columns. Every ADD COLUMN is guarded by
            // columnExistsInTable, so a column already created by the rebuild branch is not added
            // twice.
            case 20:
                if (!DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_BILLING_ADDRESS_ID))
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_BILLING_ADDRESS_ID + " integer");
            case 21:
            case 22:
                if (!DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_CONTRACT))
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_CONTRACT + " text");
            case 23:
                if (!DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_CC_TYPE))
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_CC_TYPE + " integer NOT NULL DEFAULT 0");
            case 24:
                if (!DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_EXTERNAL_CARD_DATA_DETAILS_ID))
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_EXTERNAL_CARD_DATA_DETAILS_ID + " integer");
            case 25:
                if (!DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_CARD_STATUS))
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_CARD_STATUS + " text");
                if (!DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_WEEKLY_SPENDING_LIMIT))
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_WEEKLY_SPENDING_LIMIT + " text");
                if (!DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_WEEKLY_RESIDUAL))
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_WEEKLY_RESIDUAL + " text");
            case 26:
                // isExpired and isExpiring are added here only for tables that still carry the
                // legacy expired or expiring columns.
                if (DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_EXPIRED) && !DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_IS_EXPIRED))
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_IS_EXPIRED + " integer");
                if (DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_EXPIRING) && !DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_IS_EXPIRING))
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_IS_EXPIRING + " integer");
                // The break leads to the checks below. Versions 1 to 6 return earlier, and any
                // value not listed returns at default.
                break;
            default:
                return;
        }

        // Reached for versions 7 to 26. These checks make sure both flag columns exist even when
        // the legacy columns were absent, because parse reads them.
        if (!DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_IS_EXPIRED))
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_IS_EXPIRED + " integer");
        if (!DatabaseUtils.columnExistsInTable(db, TABLE_NAME, KEY_IS_EXPIRING))
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_IS_EXPIRING + " integer");
    }

    /**
     * Walks every row and rewrites validation and CVV: each value is decrypted with the
     * compatibility core and encrypted again with the current core. An empty table skips the loop.
     */
    private static void migrateCreditCards(SQLiteDatabase db) {
        String[] columns = {KEY_ID, KEY_VALIDATION, KEY_CVV};
        Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
                String validation = CompatibilityEncryptionCore.get().localDecrypt(cursor.getString(cursor.getColumnIndex(KEY_VALIDATION)));
                String cvv = CompatibilityEncryptionCore.get().localDecrypt(cursor.getString(cursor.getColumnIndex(KEY_CVV)));
                // The re-encrypted values are placed inside single quotes in the UPDATE text, and
                // the row is matched by its id.
                db.execSQL("UPDATE "+TABLE_NAME+" SET "+KEY_VALIDATION+" = '"+Sparkling18Core.coreManager.encryptionCore.localEncrypt(validation)+"'"+
                        ", "+KEY_CVV+" = '"+Sparkling18Core.coreManager.encryptionCore.localEncrypt(cvv)+"'"+
                        "  WHERE id = "+id);
            } while (cursor.moveToNext());
        }
        // The cursor is closed after the loop, and also when the table has no rows.
        cursor.close();
    }

    /**
     * Returns the names of the columns that the two tables have in common
     * @param db The database
     * @param tableOne name of the first table
     * @param tableTwo name of the second table
     * @return the shared column names, in the column order of the first table
     */
    private static String[] getSharedColumnNames(SQLiteDatabase db, String tableOne, String tableTwo)
    {
        String result[];
        List<String> columnNames = new ArrayList<>();

        // WHERE 0 matches no rows, so each query yields only the column metadata.
        Cursor dbCursor1 = db.rawQuery("SELECT * FROM " + tableOne + " WHERE 0", null);
        Cursor dbCursor2 = db.rawQuery("SELECT * FROM " + tableTwo + " WHERE 0", null);

        List<String> table1Columns = Arrays.asList(dbCursor1.getColumnNames());
        List<String> table2Columns = Arrays.asList(dbCursor2.getColumnNames());

        dbCursor2.close();
        dbCursor1.close();

        // Keeps the order of the first table. For example, first (id, alias, cvv) and second (id,
        // cvv, expired) give {id, cvv}.
        for(String column : table1Columns)
        {
            // If the other table contains the column, we can use it!
            if (table2Columns.contains(column))
            {
                columnNames.add(column);
            }
        }

        result = new String[columnNames.size()];
        result = columnNames.toArray(result);
        return result;
    }

    /**
     * Besides dropping the table, stores true for DropCreditCardTablePreference through the
     * preferences manager.
     */
    public static void onDrop(final SQLiteDatabase db) {
        db.execSQL(DROP);
        Sparkling18Core.coreManager.preferencesManager.store(true, new DropCreditCardTablePreference());
    }

    /**
     * Builds a CreditCard from the cursor's current row. The cursor must already be positioned on
     * a row.
     */
    public static CreditCard parse(final Cursor cursor) {
        final int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
        final String alias = cursor.getString(cursor.getColumnIndex(KEY_ALIAS));
        final String holder = cursor.getString(cursor.getColumnIndex(KEY_HOLDER));
        final int typeId = cursor.getInt(cursor.getColumnIndex(KEY_TYPE_ID));
        final String pan = cursor.getString(cursor.getColumnIndex(KEY_PAN));
        final int expireMonth = cursor.getInt(cursor.getColumnIndex(KEY_EXPIRE_MONTH));
        final int expireYear = cursor.getInt(cursor.getColumnIndex(KEY_EXPIRE_YEAR));
        // Decrypted with the current encryption core, the same core createContentValues uses to
        // encrypt.
        final String validation = Sparkling18Core.coreManager.encryptionCore.localDecrypt(cursor.getString(cursor.getColumnIndex(KEY_VALIDATION)));

        final byte[] typeLogo = cursor.getBlob(cursor.getColumnIndex(KEY_TYPE_LOGO));
        final String typeLogoUrl = cursor.getString(cursor.getColumnIndex(KEY_TYPE_LOGO_URL));
        final String typeName = cursor.getString(cursor.getColumnIndex(KEY_TYPE_NAME));

        final long mdesCardStatus = cursor.getLong(cursor.getColumnIndex(KEY_MDES_CARD_STATUS));
        final String mdesTokenUniqueReference = cursor.getString(cursor.getColumnIndex(KEY_MDES_TOKEN_UNIQUE_REFERENCE));
        // Each lock flag is true for any nonzero stored value.
        final boolean mdesIssuerLockedInt = cursor.getInt(cursor.getColumnIndex(KEY_MDES_ISSUER_LOCKED)) != 0;
        final boolean mdesTokenRequestorLockedInt = cursor.getInt(cursor.getColumnIndex(KEY_MDES_TOKEN_REQUESTOR_LOCKED)) != 0;
        final boolean mdesMobilePinLockedInt = cursor.getInt(cursor.getColumnIndex(KEY_MDES_MOBILE_PIN_LOCKED)) != 0;

        final String cardLayout = cursor.getString(cursor.getColumnIndex(KEY_CARD_LAYOUT));

        final String cvv = Sparkling18Core.coreManager.encryptionCore.localDecrypt(cursor.getString(cursor.getColumnIndex(KEY_CVV)));

        final String contract = cursor.getString(cursor.getColumnIndex(KEY_CONTRACT));
        final int ccType = cursor.getInt(cursor.getColumnIndex(KEY_CC_TYPE));

        BillingAddress billingAddress = new BillingAddress();

        // Address fields are read only when the address column is in the cursor's projection.
        // Otherwise the BillingAddress keeps its defaults.
        if(cursor.getColumnIndex(KEY_ADDRESS) != -1) {
            final String address = cursor.getString(cursor.getColumnIndex(KEY_ADDRESS));
            final String city = cursor.getString(cursor.getColumnIndex(KEY_CITY));
            final String country = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY));
            final String stateProvince = cursor.getString(cursor.getColumnIndex(KEY_STATE_PROVINCE));
            final String zipCode = cursor.getString(cursor.getColumnIndex(KEY_ZIP_CODE));

            billingAddress.setAddress(address);
            billingAddress.setCountry(country);
            billingAddress.setCity(city);
            billingAddress.setStateProvince(stateProvince);
            billingAddress.setZipCode(zipCode);
        }

        if(cursor.getColumnIndex(KEY_BILLING_ADDRESS_ID) != -1)
            billingAddress.setId(cursor.getLong(cursor.getColumnIndex(KEY_BILLING_ADDRESS_ID)));

        // Replaced by null unless the address has a nonzero id and at least one non-null field.
        BillingAddress finalBillingAddress = checkBillingAddress(billingAddress);

        ExternalCardDataDetails externalCardDataDetails = new ExternalCardDataDetails();

        if (cursor.getColumnIndex(KEY_EXTERNAL_CARD_DATA_DETAILS_ID)!= -1)
            externalCardDataDetails.setId(cursor.getLong(cursor.getColumnIndex(KEY_EXTERNAL_CARD_DATA_DETAILS_ID)));

        // These empty-string defaults apply only when a column is missing from the cursor. A
        // present column holding NULL yields whatever getString returns.
        String cardStatus = "";
        String weeklySpendingLimit = "";
        String weeklyResidual = "";

        if (cursor.getColumnIndex(KEY_CARD_STATUS)!= -1)
            cardStatus = cursor.getString(cursor.getColumnIndex(KEY_CARD_STATUS));
        if (cursor.getColumnIndex(KEY_WEEKLY_SPENDING_LIMIT)!= -1)
            weeklySpendingLimit = cursor.getString(cursor.getColumnIndex(KEY_WEEKLY_SPENDING_LIMIT));
        if (cursor.getColumnIndex(KEY_WEEKLY_RESIDUAL)!= -1)
            weeklyResidual = cursor.getString(cursor.getColumnIndex(KEY_WEEKLY_RESIDUAL));

        externalCardDataDetails.setCardStatus(cardStatus);
        externalCardDataDetails.setWeeklySpendingLimit(weeklySpendingLimit);
        externalCardDataDetails.setWeeklyResidual(weeklyResidual);

        // A NULL or zero value leaves the flag false. Only a stored nonzero value makes it true.
        Boolean isVerified = false;
        if (!cursor.isNull(cursor.getColumnIndex(KEY_IS_VERIFIED)) && cursor.getInt(cursor.getColumnIndex(KEY_IS_VERIFIED)) != 0)
            isVerified = true;

        boolean isDefault = false;
        if (!cursor.isNull(cursor.getColumnIndex(KEY_IS_DEFAULT)) && cursor.getInt(cursor.getColumnIndex(KEY_IS_DEFAULT)) != 0)
            isDefault = true;

        boolean isExpiring = false;
        if (!cursor.isNull(cursor.getColumnIndex(KEY_IS_EXPIRING)) && cursor.getInt(cursor.getColumnIndex(KEY_IS_EXPIRING)) != 0)
            isExpiring = true;

        boolean isExpired = false;
        if (!cursor.isNull(cursor.getColumnIndex(KEY_IS_EXPIRED)) && cursor.getInt(cursor.getColumnIndex(KEY_IS_EXPIRED)) != 0)
            isExpired = true;

        CardMdesInfo mdesInfo = new CardMdesInfo();
        mdesInfo.setMdesCardStatus(mdesCardStatus);
        mdesInfo.setTokenUniqueReference(mdesTokenUniqueReference);
        mdesInfo.setIssuerLocked(mdesIssuerLockedInt);
        mdesInfo.setTokenRequestorLocked(mdesTokenRequestorLockedInt);
        mdesInfo.setMobilePinLocked(mdesMobilePinLockedInt);

        // The final constructor argument is always an empty string here.
        return new CreditCard(
                id, alias, holder, pan, expireMonth, expireYear,
                cvv, validation, typeLogo, typeName, typeId,
                typeLogoUrl, finalBillingAddress, isVerified, isDefault, mdesInfo, cardLayout,
                contract, ccType, externalCardDataDetails, isExpiring, isExpired, ""
        );
    }

    /**
     * Builds the values for an insert or update of a card, encrypting validation and CVV. It can
     * modify the card: a null CVV is set to "", and MDES info may be initialised.
     */
    public static ContentValues createContentValues(final CreditCard card, boolean initMdesInfoIfNull) {
        final ContentValues values = new ContentValues();

        // The id is written only when positive, so a new card with id 0 receives an autoincrement
        // id on insert.
        if(card.getId() > 0) {
            values.put(KEY_ID, card.getId());
        }

        values.put(KEY_ALIAS, card.getAlias());
        values.put(KEY_HOLDER, card.getHolder());
        values.put(KEY_TYPE_ID, card.getTypeId());
        values.put(KEY_PAN, card.getPan());
        values.put(KEY_VALIDATION, Sparkling18Core.coreManager.encryptionCore.localEncrypt(card.getValidation()));
        values.put(KEY_EXPIRE_MONTH, card.getExpireMonth());
        values.put(KEY_EXPIRE_YEAR, card.getExpireYear());

        values.put(KEY_TYPE_LOGO, card.getTypeLogo());
        values.put(KEY_TYPE_LOGO_URL, card.getTypeLogoUrl());
        values.put(KEY_TYPE_NAME, card.getTypeName());

        // Setting the CVV to "" on the card itself means the card object afterwards holds ""
        // instead of null.
        if(card.getCvv() == null)
            card.setCvv("");

        values.put(KEY_CVV, Sparkling18Core.coreManager.encryptionCore.localEncrypt(card.getCvv()));

        BillingAddress billingAddress = card.getBillingAddress();

        if(billingAddress != null) {
            values.put(KEY_ADDRESS, billingAddress.getAddress());
            values.put(KEY_CITY, billingAddress.getCity());
            values.put(KEY_COUNTRY, billingAddress.getCountry());
            values.put(KEY_STATE_PROVINCE, billingAddress.getStateProvince());
            values.put(KEY_ZIP_CODE, billingAddress.getZipCode());

            values.put(KEY_BILLING_ADDRESS_ID, billingAddress.getId());
        }else {
            // Explicit nulls are written, so an update clears any address stored before.
            values.put(KEY_ADDRESS, (String) null);
            values.put(KEY_CITY, (String) null);
            values.put(KEY_COUNTRY, (String) null);
            values.put(KEY_STATE_PROVINCE, (String) null);
            values.put(KEY_ZIP_CODE, (String) null);

            values.put(KEY_BILLING_ADDRESS_ID, (Long) null);
        }

        values.put(KEY_IS_VERIFIED, card.getIsVerified());
        values.put(KEY_IS_DEFAULT, card.isDefault());
        values.put(KEY_IS_EXPIRING, card.isExpiring());
        values.put(KEY_IS_EXPIRED, card.isExpired());

        // When requested, a card without MDES info is given one with status NOT_ENABLED, and that
        // info is kept on the card.
        if (initMdesInfoIfNull && card.getMdesInfo() == null) {
            card.setMdesInfo(new CardMdesInfo(HceCardStatus.NOT_ENABLED.code, null));
        }

        if (card.getMdesInfo() != null) {
            CardMdesInfo mdesInfo = card.getMdesInfo();
            // The token reference is written only when non-null, so an update keeps the one
            // already stored.
            if(mdesInfo.getTokenUniqueReference() != null)
            values.put(KEY_MDES_TOKEN_UNIQUE_REFERENCE, mdesInfo.getTokenUniqueReference());

            values.put(KEY_MDES_CARD_STATUS, mdesInfo.getMdesCardStatus());
            // The booleans are stored as 1 or 0, which parse turns back into booleans through a
            // nonzero test.
            values.put(KEY_MDES_ISSUER_LOCKED, mdesInfo.isIssuerLocked() ? 1 : 0);
            values.put(KEY_MDES_TOKEN_REQUESTOR_LOCKED, mdesInfo.isTokenRequestorLocked() ? 1 : 0);
            values.put(KEY_MDES_MOBILE_PIN_LOCKED, mdesInfo.isMobilePinLocked() ? 1 : 0);
        }

        if(card.getCardLayout() != null)
            values.put(KEY_CARD_LAYOUT, card.getCardLayout());
        else
            values.putNull(KEY_CARD_LAYOUT);

        values.put(KEY_CONTRACT, card.getContract());
        values.put(KEY_CC_TYPE, card.getCcType());
        return values;
    }

    /**
     * Returns the address only when it has a nonzero id and at least one non-null field. For
     * example, id 5 with every field null gives null, and id 0 with a city also gives null.
     */
    private static BillingAddress checkBillingAddress(BillingAddress billingAddress)
    {
     if (billingAddress.getId()!=0 && (billingAddress.getAddress()!= null || billingAddress.getCity() != null || billingAddress.getCountry() != null || billingAddress.getStateProvince() != null || billingAddress.getZipCode() !=null))
         return billingAddress;
     else
         return null;
    }
}
