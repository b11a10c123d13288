/*
 * Holds a DBHelper built from the given context and a table-name constant.
 */
package com.RenteTix.netphone.dao;

import android.content.Context;

/**
 * 对数据库进行操作的类
 */
public class NetPhoneDAO {
	private DBHelper mOpenHelper;
	private static final String TABLE_NAME = "pinyin_mandarino";
	
	public NetPhoneDAO(Context ctx) {
		mOpenHelper = new DBHelper(ctx);
	}
}
