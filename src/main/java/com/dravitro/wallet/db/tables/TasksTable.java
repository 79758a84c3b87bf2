/*
 * Defines the tasks SQLite table and maps its rows to PersistentTask objects and back. Each row
 * holds an alias, a command class name, an end timestamp and an optional data string. parse reads
 * a positioned cursor row into a task, and createContentValues produces the values for inserting
 * or updating one.
 */
package com.dravitro.wallet.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravitro.utils.tasks.PersistentTask;

public class TasksTable {

    public static final String TABLE_NAME = "tasks";

    //region Key Fields
    public static final String KEY_ID = "id";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_COMMAND_CLASS = "command_class";
    public static final String KEY_END_TIMESTAMP = "end_timestamp";
    public static final String KEY_DATA = "data";
    //endregion

    private static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("+
            KEY_ID+" integer primary key autoincrement, "+
            KEY_ALIAS +" text not null, "+
            KEY_COMMAND_CLASS +" text not null, "+
            KEY_END_TIMESTAMP+" integer not null, "+
            KEY_DATA+" text"+
            ");";

    private static final String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private TasksTable() {}

    public static void onCreate(final SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    /**
     * Only upgrades from versions 15 and 18 create the table, using IF NOT EXISTS. Every other
     * version leaves the table unchanged.
     */
    public static void onUpgrade(final SQLiteDatabase db, final int oldVersion) {
        switch (oldVersion) {
            case 15:
            case 18:
                onCreate(db);
                break;
        }
    }

    public static void onDrop(final SQLiteDatabase db) {
        db.execSQL(DROP);
    }

    public static PersistentTask parse(final Cursor cursor) {
        final PersistentTask task = new PersistentTask();

        // getLong unboxes to a non-null Long, so the task always receives an id and an end
        // timestamp.
        Long id = cursor.getLong(cursor.getColumnIndex(KEY_ID));
        Long endTimestamp = cursor.getLong(cursor.getColumnIndex(KEY_END_TIMESTAMP));
        String alias = cursor.getString(cursor.getColumnIndex(KEY_ALIAS));
        String commandClass = cursor.getString(cursor.getColumnIndex(KEY_COMMAND_CLASS));
        String data = cursor.getString(cursor.getColumnIndex(KEY_DATA));

        task.setId(id);
        task.setEndTimestamp(endTimestamp);
        task.setAlias(alias);
        task.setCommandClass(commandClass);
        task.setData(data);

        return task;
    }

    public static ContentValues createContentValues(final PersistentTask task) {
        final ContentValues values = new ContentValues();

        // The id is written only when it is non-null and positive. Otherwise the insert lets
        // SQLite assign the autoincrement id.
        if(task.getId() != null && task.getId() > 0) {
            values.put(KEY_ID, task.getId());
        }

        values.put(KEY_ALIAS, task.getAlias());
        values.put(KEY_COMMAND_CLASS, task.getCommandClass());
        values.put(KEY_END_TIMESTAMP, task.getEndTimestamp());
        values.put(KEY_DATA, task.getData());

        return values;
    }
}
