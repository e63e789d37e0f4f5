/*
 * Keeps received alert messages in one SQLite table of auto-numbered rows, each holding the
 * message text and a read flag that starts as "N". Writers add rows with insertMsg, change them by
 * exact message text with updateDB, and trim or clear them with the delete methods and
 * fiter_last_50. Readers count unread rows overall or per alert prefix, or pull the message and
 * flag columns as separate lists. Each method opens its own connection through the helper and
 * closes it at the end of its normal path, so no connection is held between calls.
 */
package com.lorrora.ido;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Database_for_FCM_data extends SQLiteOpenHelper {
    /**
     * Any change to this number makes onUpgrade drop the table, which loses every stored message.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "GCM";
    private static final String TABLE_NAME = "GCM_ALERT_TABLE";

    private static final String key_msg = "MESSAGE";
    /**
     * New rows get "N" here, and each counting query below looks only for that value.
     */
    private static final String key_isread = "ISREAD";

    /**
     * Set by insertMsg to the text form of the last inserted ContentValues; no other method here
     * reads it.
     */
    public String value;

    public Database_for_FCM_data(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sdb) {

        // Columns come out in the order ID, MESSAGE, ISREAD, and the cursor readers below rely on
        // that when they fetch indexes 0, 1 and 2.
        String CREATE_ALERT_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + "ID" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                key_msg + " STRING," + key_isread + " STRING" + ")";
        sdb.execSQL(CREATE_ALERT_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops the table instead of migrating it, so all messages and read flags are gone after
        // an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);

    }

    /**
     * Adds one unread row with the given text, and SQLite assigns its ID; the same text inserted
     * twice becomes two separate rows.
     */
    public void insertMsg(String msg) {

        SQLiteDatabase sdb = this.getWritableDatabase();// GET DATABASE

        ContentValues cValues = new ContentValues();
        cValues.put(key_msg, msg);
        cValues.put(key_isread, "N");
        value = cValues.toString();
        sdb.insert(TABLE_NAME, null, cValues);
        System.out.println("/n******this is table name  " + TABLE_NAME + "\nthis is msg  " + cValues + "\nmsg" + msg + "\nval" + value);

        sdb.close();
    }

    /**
     * Applies cv to every row whose MESSAGE equals s exactly, with no wildcards, so all rows with
     * that text change together; when no row matches, nothing changes.
     */
    public void updateDB(ContentValues cv, String s) {

        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("****readable data is->" + s);

        db.update(TABLE_NAME, cv, key_msg + " = ? ", new String[]{String.valueOf(s)});

        db.close();

    }

    /**
     * Counts rows flagged "N" across all alert kinds and returns the number as a decimal string.
     * For example, three unread rows give "3" and an empty table gives "0".
     */
    public String getUnreadCount() {
        String itemcount = "0";
        SQLiteDatabase sdb = this.getReadableDatabase();
        long counted = DatabaseUtils.longForQuery(sdb, "SELECT COUNT(*) FROM " + TABLE_NAME + " where " + key_isread + " = ?; ", new String[]{"N"});
        itemcount = String.valueOf(counted);

        sdb.close();
        return itemcount;
    }

    public String getUnreadCount_for_reminder() {
        String itemcount = "0";
        SQLiteDatabase sdb = this.getReadableDatabase();
        // In LIKE the underscore matches any single character, so a message must be "Reminder
        // Alert" plus at least one more character: "Reminder Alert_7" counts, bare "Reminder
        // Alert" does not. SQLite's LIKE also ignores ASCII case by default.
        long counted = DatabaseUtils.longForQuery(sdb, "SELECT COUNT(*) FROM " + TABLE_NAME +
                " where " + key_msg + " like 'Reminder Alert_%' AND " + key_isread + " = ?; ", new String[]{"N"});
        itemcount = String.valueOf(counted);

        sdb.close();
        return itemcount;


    }

    public String getUnreadCount_for_fc() {
        String itemcount = "0";
        SQLiteDatabase sdb = this.getReadableDatabase();
        // Uses the same counting rule as the reminder count, for messages that start with "FC
        // Alert" followed by at least one character.
        long counted = DatabaseUtils.longForQuery(sdb, "SELECT COUNT(*) FROM " + TABLE_NAME +
                " where " + key_msg + " like 'FC Alert_%' AND " + key_isread + " = ?; ", new String[]{"N"});
        itemcount = String.valueOf(counted);

        sdb.close();
        return itemcount;


    }

    public String getUnreadCount_for_insurance() {
        String itemcount = "0";
        SQLiteDatabase sdb = this.getReadableDatabase();
        // Uses the same counting rule, for messages that start with "Insurance Alert" followed by
        // at least one character.
        long counted = DatabaseUtils.longForQuery(sdb, "SELECT COUNT(*) FROM " + TABLE_NAME +
                " where " + key_msg + " like 'Insurance Alert_%' AND " + key_isread + " = ?; ", new String[]{"N"});
        itemcount = String.valueOf(counted);

        sdb.close();
        return itemcount;


    }

    public String getUnreadCount_for_vehicle_list(String select_alert) {
        String itemcount = "0";
        SQLiteDatabase sdb = this.getReadableDatabase();
        // The prefix is a bound argument with "_%" appended, so select_alert "FC Alert" counts the
        // same rows as getUnreadCount_for_fc. Any % or _ inside select_alert still acts as a
        // wildcard.
        long counted = DatabaseUtils.longForQuery(sdb, "SELECT COUNT(*) FROM " + TABLE_NAME +
                " where " + key_msg + " like ? AND " + key_isread + " = ?; ", new String[]{select_alert + "_%", "N"});
        itemcount = String.valueOf(counted);

        sdb.close();
        return itemcount;


    }

    public void delete_data() {

        SQLiteDatabase sdb = this.getWritableDatabase();
        // Removes every row but keeps the table, and because ID is AUTOINCREMENT, new rows keep
        // numbering above the highest ID ever used.
        sdb.execSQL("delete from " + TABLE_NAME);
        System.out.println("delete_data........called");

        sdb.close();
    }

    public void delete_db() {
        SQLiteDatabase sdb = this.getWritableDatabase();

        // Has the same effect as delete_data, done through the delete API with no WHERE clause.
        sdb.delete(TABLE_NAME, null, null);
        sdb.close();
    }

    public void delete_selected_alert(String alert) {
        SQLiteDatabase sdb = this.getWritableDatabase();

        // Matches with the same prefix-plus-one-character pattern as the counts, and removes read
        // and unread rows of that alert alike.
        sdb.delete(TABLE_NAME, key_msg + " like ?", new String[]{alert + "_%"});
        sdb.close();
    }

    public void fiter_last_50(String alert) {

        try {
            SQLiteDatabase sdb = this.getWritableDatabase();
            // The count covers read and unread rows of this prefix together.
            long counted = DatabaseUtils.longForQuery(sdb, "SELECT COUNT(*) FROM " + TABLE_NAME +
                    " where " + key_msg + " like ?; ", new String[]{alert + "_%"});

            // For example, 73 matching rows give 23 to delete, while 50 or fewer give zero or less
            // and nothing is removed.
            long no_of_delete = counted - 50;// CHECK HOW MANY DATA WANT TO DELETE
            System.out.println("*****this is no of row  deleted" + no_of_delete);
            // Surplus rows are picked by ascending ID, so the oldest go and exactly 50 remain.
            if (no_of_delete > 0) {
                System.out.println("@*****this is no of row  deleted" + no_of_delete);
                // delete the surplus rows so that only 50 of this alert remain
                Cursor cursor = sdb.rawQuery("delete from " + TABLE_NAME + " where ID in(" + "select " +
                        "ID from " + TABLE_NAME + " where " + key_msg + " like ? order by ID LIMIT " + (no_of_delete) + "); ", new String[]{alert + "_%"});
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {

                    Log.e("############*****clear value", cursor.getString(0) + cursor.getString(1) + cursor.getString(2));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            sdb.close();
        }catch (Exception e)
        {
            // Any exception, including one from the delete, is logged and swallowed here, so the
            // caller gets no signal.
            Log.e("this not work",""+e);
        }

    }

    /**
     * Returns the MESSAGE of each row in the order the full-table scan yields them. An empty table
     * gives an empty list, and an exception partway through gives the rows read so far.
     */
    public ArrayList<String> get_alert_msg() {

        ArrayList<String> msg_list = new ArrayList<String>();

        try {

            SQLiteDatabase sdb = this.getWritableDatabase();
            Cursor cursor = sdb.rawQuery("SELECT  * FROM " + TABLE_NAME, null);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                String id = cursor.getString(0);
                String msg = cursor.getString(1);
                String read = cursor.getString(2);
                Log.e("value", id + msg + read);
                HashMap map = new HashMap();
                map.put("msg", msg);
                map.put("isread", read);
                msg_list.add(msg);
                cursor.moveToNext();
            }
            cursor.close();
            sdb.close();

        } catch (Exception e) {
            Log.e("this not work", "" + e);
        }


        return msg_list;
    }

    /**
     * Runs the same full-table scan as get_alert_msg, but keeps each row's ISREAD value instead of
     * its text.
     */
    public ArrayList<String> get_alert_Isread() {
        ArrayList<String> isread_list = new ArrayList<String>();

        try {

            SQLiteDatabase sdb = this.getWritableDatabase();
            Cursor cursor = sdb.rawQuery("SELECT  * FROM " + TABLE_NAME, null);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                String id = cursor.getString(0);
                String msg = cursor.getString(1);
                String read = cursor.getString(2);
                Log.e("value", id + msg + read);
                HashMap map = new HashMap();
                map.put("msg", msg);
                map.put("isread", read);
                isread_list.add(read);
                cursor.moveToNext();
            }
            cursor.close();
            sdb.close();

        } catch (Exception e) {
            Log.e("this not work", "" + e);
        }

        return isread_list;


    }

    /**
     * Walks every ID and keeps the last one the cursor returns, so the result is the final row's
     * ID in scan order, or null when the table is empty.
     */
    public String get_GCM_NOTIFI_ID() {

        String last_id = null;
        SQLiteDatabase sdb = this.getReadableDatabase();

        Cursor cursor = sdb.rawQuery("SELECT  ID FROM " + TABLE_NAME, null);

        if (cursor.moveToFirst()) {
            do {
                last_id = cursor.getString(0);

            } while (cursor.moveToNext());
        }
        cursor.close();
        sdb.close();
        return last_id;
    }
}
