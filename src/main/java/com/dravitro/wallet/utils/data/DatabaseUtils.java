package com.dravitro.wallet.utils.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravitro.utils.debug.Log;

/**
 * Table and column names are pasted into SQL as given, so they must be plain identifiers.
 */
public class DatabaseUtils {
    /**
     * Checks whether a specified column is present in a table, by looking up
     * the column index on an empty query of the table.
     *
     * @param db         Database object
     * @param table      Table name (without punctuation)
     * @param columnName Column name (without punctuation)
     * @return True if the column is present, false otherwise.
     */
    public static boolean columnExistsInTable(SQLiteDatabase db,
                                              String table,
                                              String columnName) {
        boolean result = false;
        // LIMIT 0 returns no rows, but the cursor still carries the table's column names.
        String query = "SELECT * FROM " + table + " LIMIT 0";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(query, null);
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex != -1) {
                result = true;
            }
        } catch (Exception e) {
            Log.d("DEMO-WALLET-SDK-SLIM " + DatabaseUtils.class.getSimpleName(), "Error: " + e.getMessage());
        } finally {
            // The cursor stays null when rawQuery throws, so it is closed only if it was opened.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
