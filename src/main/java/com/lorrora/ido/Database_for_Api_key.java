/*
 * Keeps a local SQLite store of two tables: account details (user mobile number, type, client,
 * password, access and API keys, three status values and a registration id) and device mobile
 * numbers paired with incoming message text. createEntry and createEntry_for_immoblizer_mobile_no
 * append rows. Each single-value getter scans one column over all rows and returns the value from
 * the last row the cursor yields, or null when the table is empty. The delete methods remove
 * device rows by number or empty a whole table, and every insert and delete method closes the
 * handle it opened.
 */
package com.lorrora.ido;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class Database_for_Api_key extends SQLiteOpenHelper{
	/**
	 * Raising this number makes the helper run onUpgrade on the next open, which drops both tables
	 * and so erases every stored row.
	 */
	private static final int DATABASE_VERSION=3;
	private static final String DATABASE_NAME="API_KEY";
	private static final String TABLE_NAME="CLIEND_DETAILS";
	private static final String TABLE_NAME_immoblizer_mobile_no="IMMBOLIZER_CURENT_VEHICLE_MOBILE_NO";
	private static final String key_user_Mobile_no="user_mobile_no";
	private static final String key_mobile_no="device_MOBILE_NO";
	private static final String key_registration_id="regId";
	private static final String key_mobile_type="mobile_type";
	private static final String key_Client="CLIENT";
	private static final String key_Access="Access";
	private static final String key_Password="PASSWORD";
	private static final String key_Rpt="Rpt_status";
	private static final String key_Dealer_status="Dealer_status";
	private static final String key_Api="API_KEY";
	private static final String key_incoming_output="SMS_OUTPUT";
	private static final String key_Status="STATUS_CODE";
	private static final String key_rvms="RVMS_status";
	public Database_for_Api_key(Context context){
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}
	
	/**
	 * SQLiteOpenHelper runs this only when the database file does not exist yet. Every column
	 * except ID is NOT NULL, so an insert that omits a value or passes null for one is rejected.
	 */
	public void onCreate(SQLiteDatabase db){
		String CREATE_TABLE=
				"CREATE TABLE "+
				TABLE_NAME+"("+
				"ID"+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
				key_user_Mobile_no+" TEXT NOT NULL, "+
				key_mobile_type+" TEXT NOT NULL,"+
				key_Client+" TEXT NOT NULL, "+
				key_Password+" TEXT NOT NULL,"+
				key_Access+" TEXT NOT NULL,"+
				key_Rpt+" TEXT NOT NULL,"+
				key_Dealer_status+" TEXT NOT NULL,"+
				key_Api+" TEXT NOT NULL,"+
				key_rvms+" TEXT NOT NULL,"+
				key_registration_id+" TEXT NOT NULL"+
				");";
		db.execSQL(CREATE_TABLE);
		
		String CREATE_TABLE1=
				"CREATE TABLE "+
				TABLE_NAME_immoblizer_mobile_no+"("+
				"ID"+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
				key_incoming_output+" TEXT NOT NULL,"+
				key_mobile_no+" TEXT NOT NULL"+
				");";
		db.execSQL(CREATE_TABLE1);
		System.out.println("created");
	}
	/**
	 * Upgrading keeps no data, whatever the old and new versions are: both tables are dropped and
	 * then recreated empty through onCreate.
	 */
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_immoblizer_mobile_no);
		onCreate(db);
	}
	
	/**
	 * Appends a new row on every call instead of replacing the existing one, so the getters, which
	 * keep the last row they read, return the values inserted most recently. A null argument
	 * breaks a NOT NULL column, and SQLiteDatabase.insert then returns -1 and logs the error
	 * instead of throwing, so nothing is stored.
	 */
	public void createEntry(
				String user_mobile_no,
				String mobile_type,
				String client,
				String password, 
				String API_KEY,
				String access_key,
				String rpt_status,
				String dealer_status,
				String registration_id,
				String rvms_status
				){
		System.out.println("run create entry");
		ContentValues cv =new ContentValues();
		cv.put(key_user_Mobile_no,user_mobile_no);
		cv.put(key_mobile_type,mobile_type);
		cv.put(key_Client, client);
		cv.put(key_Password,password);
		cv.put(key_Access, access_key);
		cv.put(key_Api, API_KEY);
		cv.put(key_Rpt, rpt_status);
		cv.put(key_rvms, rvms_status);
		cv.put(key_Dealer_status, dealer_status);
		cv.put(key_registration_id, registration_id);
		
		SQLiteDatabase db=this.getWritableDatabase();
		db.insert(TABLE_NAME, null, cv);
		System.out.println("/n******this is table name  "+TABLE_NAME);
		cv.clear();
		db.close();
	}
	/**
	 * Adds one device number with its message text; a number inserted twice gives two rows, and a
	 * later delete by that number removes both.
	 */
	public void createEntry_for_immoblizer_mobile_no(
			String mobile_no,
			String incoming_msg
			
			){
		System.out.println("**********run create cmd output "+incoming_msg);
		ContentValues cv =new ContentValues();
		cv.put(key_mobile_no, mobile_no);
		cv.put(key_incoming_output, incoming_msg);
		System.out.println(cv);
		
		SQLiteDatabase db=this.getWritableDatabase();
		db.insert(TABLE_NAME_immoblizer_mobile_no, null, cv);
		System.out.println("/n******this is table name  "+TABLE_NAME_immoblizer_mobile_no+"\nthis is msg  "+cv);
		cv.clear();
		db.close();
	}
	// Returns the last stored user mobile number
	public String getStstus_code(){
		String mob_no = null;
		SQLiteDatabase db=this.getReadableDatabase();
		// Same column and same query as getmobile_no, so the two methods always return the same
		// value.
		String query ="SELECT  "+key_user_Mobile_no+" FROM "+TABLE_NAME;
		Cursor cursor=db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	mob_no = cursor.getString(0);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return mob_no;
	}
	/**
	 * The query sets no ORDER BY, so the row kept is simply the last one in cursor order.
	 */
	public String getmobile_no(){
		String mob_no = null;
		SQLiteDatabase db=this.getReadableDatabase();
		String query ="SELECT  "+key_user_Mobile_no+" FROM "+TABLE_NAME;
		Cursor cursor=db.rawQuery(query, null);
		// Each pass overwrites the value, so only the final row's value survives; an empty table
		// skips the loop and leaves null.
		if (cursor.moveToFirst()) {
            do {
            	mob_no = cursor.getString(0);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return mob_no;
	}

	public String get_mobile_type(){
		String m_type = null;
		SQLiteDatabase db=this.getReadableDatabase();
		String query ="SELECT  "+key_mobile_type+" FROM "+TABLE_NAME;
		Cursor cursor=db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	m_type = cursor.getString(0);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return m_type;
	}
	/**
	 * Follows the same last-row rule as the other getters, and yields null when no account row has
	 * been inserted.
	 */
	public String get_rvms_status(){
		String rvms_status = null;
		SQLiteDatabase db=this.getReadableDatabase();
		String query ="SELECT "+key_rvms+" FROM "+TABLE_NAME;
		Cursor cursor=db.rawQuery(query,null);		
		if (cursor.moveToFirst()) {
            do {
            	rvms_status = cursor.getString(0);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return rvms_status;

	}
	public String getCliet_id(){
		String cliet_id = null;
		SQLiteDatabase db=this.getReadableDatabase();
		String query ="SELECT  "+key_Client+" FROM "+TABLE_NAME;
		Cursor cursor=db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	cliet_id = cursor.getString(0);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return cliet_id;
	}

	/**
	 * Returns the registration id of the last account row, or null before createEntry has run.
	 */
	public String get_reg_Id(){
		String reg_id = null;
		SQLiteDatabase db=this.getReadableDatabase();
		String query ="SELECT "+key_registration_id+" FROM "+TABLE_NAME;
		Cursor cursor=db.rawQuery(query,null);		
		if (cursor.moveToFirst()) {
            do {
            	reg_id = cursor.getString(0);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return reg_id;
	}
	
public String getrpt_status(){
		String get_rpt_status = null;
		SQLiteDatabase db=this.getReadableDatabase();
		String query ="SELECT  "+key_Rpt+" FROM "+TABLE_NAME;
		Cursor cursor=db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	get_rpt_status = cursor.getString(0);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return get_rpt_status;
	}
public String get_dealer_status(){
	String get_dealer_status = null;
	SQLiteDatabase db=this.getReadableDatabase();
	String query ="SELECT  "+key_Dealer_status+" FROM "+TABLE_NAME;
	Cursor cursor=db.rawQuery(query, null);
	if (cursor.moveToFirst()) {
        do {
        	get_dealer_status = cursor.getString(0);
        } while (cursor.moveToNext());
    }
	cursor.close();
	return get_dealer_status;
}
public String getApi_key(){
	String API_key = null;
	SQLiteDatabase db=this.getReadableDatabase();
	String query ="SELECT  "+key_Api+" FROM "+TABLE_NAME;
	Cursor cursor=db.rawQuery(query, null);
	if (cursor.moveToFirst()) {
        do {
        	API_key = cursor.getString(0);
        } while (cursor.moveToNext());
    }
	cursor.close();
	return API_key;
}
public String getAccess_code(){
	String Access_key = null;
	SQLiteDatabase db=this.getReadableDatabase();
	String query ="SELECT  "+key_Access+" FROM "+TABLE_NAME;
	Cursor cursor=db.rawQuery(query, null);
	if (cursor.moveToFirst()) {
        do {
        	Access_key = cursor.getString(0);
        } while (cursor.moveToNext());
    }
	cursor.close();
	return Access_key;
}
public String getPassword(){
	String password = null;
	SQLiteDatabase db=this.getReadableDatabase();
	String query ="SELECT "+key_Password+" FROM "+TABLE_NAME;
	Cursor cursor=db.rawQuery(query,null);
	
	if (cursor.moveToFirst()) {
        do {
        	password = cursor.getString(0);
        } while (cursor.moveToNext());
    }
	cursor.close();
	
	return password;
}
/**
 * Reads the message column of the device table and, unlike the account getters, closes the
 * database afterwards. The table and column names are written out literally instead of through the
 * constants, so renaming a constant does not change this query.
 */
public String get_incoming_output(){
	String output_msg = null;
	SQLiteDatabase db=this.getReadableDatabase();
	String query ="SELECT SMS_OUTPUT FROM IMMBOLIZER_CURENT_VEHICLE_MOBILE_NO";
	Cursor cursor=db.rawQuery(query,null);
	
	if (cursor.moveToFirst()) {
        do {
        	output_msg = cursor.getString(0);
        } while (cursor.moveToNext());
    }
	cursor.close();	
	db.close();
	return output_msg;	
}



/**
 * Collects every device number in cursor order. An empty table gives an empty list, because
 * isAfterLast is already true after moveToFirst fails. Any exception is logged and the list
 * gathered so far is returned, so a failure looks like a shorter list.
 */
public ArrayList<String> get_Immobliaer_mobile_no_arraylist (){
	ArrayList<String> items = new ArrayList<String>();
	SQLiteDatabase dbb ;
	try{
		dbb = this.getWritableDatabase();
		
		Cursor c = dbb.rawQuery("SELECT device_MOBILE_NO FROM IMMBOLIZER_CURENT_VEHICLE_MOBILE_NO", null);
		System.out.println(c);
		c.moveToFirst();
		while(c.isAfterLast() == false){
			String value = c.getString(0);
			Log.e("value", value);
			items.add(value);
			c.moveToNext();
		}
		c.close();
		
	}catch(Exception e){
		Log.e("this not work", ""+e);
	}
	
	
	return items;
}
/**
 * The match uses LIKE, so '%' and '_' in r_no act as wildcards and ASCII letters match regardless
 * of case. Every matching row is deleted. String.valueOf turns a null argument into the text
 * "null", which is then matched literally.
 */
public void delete_received_no(String r_no){
	SQLiteDatabase db=this.getWritableDatabase();
	 db.delete(TABLE_NAME_immoblizer_mobile_no,key_mobile_no +" like ?", new String[]{String.valueOf(r_no)});
	 db.close();
	
}
/**
 * Matches mobile_no against the device mobile number column, exactly like delete_received_no.
 */
public void delete_incoming_output(String mobile_no){
	SQLiteDatabase db=this.getWritableDatabase();
	 db.delete(TABLE_NAME_immoblizer_mobile_no,key_mobile_no +" like ?", new String[]{String.valueOf(mobile_no)});
	 db.close();
	
}

/**
 * Empties only the device-number table and leaves the account table untouched; the deletion is the
 * same as in delete_all_received_no.
 */
public void delete_all_received_no_and_incoming_data(){
	SQLiteDatabase db=this.getWritableDatabase();
	 db.delete(TABLE_NAME_immoblizer_mobile_no,null , null);
	 db.close();
	 System.out.println("Deleted Successfully");
	
}

/**
 * Removes all account rows but keeps the table, so every account getter returns null until
 * createEntry runs again.
 */
public void delete_db(){
	SQLiteDatabase db=this.getWritableDatabase();
	 db.delete(TABLE_NAME,null , null);
	 db.close();
	
}
/**
 * Same deletion as delete_all_received_no_and_incoming_data, without the console message.
 */
public void delete_all_received_no() {
		SQLiteDatabase db=this.getWritableDatabase();
		 db.delete(TABLE_NAME_immoblizer_mobile_no,null , null);
		 db.close();
}

}
