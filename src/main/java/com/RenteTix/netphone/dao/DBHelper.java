/*
 * Opens netphone.db at schema version 1; onCreate and onUpgrade leave the database as they find
 * it.
 */
package com.RenteTix.netphone.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's own database for NetPhoneDAO.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "netphone.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		// A null factory means the default cursor factory; raising DB_VERSION would lead to
		// onUpgrade on an existing database.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
