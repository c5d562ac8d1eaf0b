/*
 * Keeps Wi-Fi password records (mac, pw, type) in table wifi_pw of the SQLite database mywifi.db.
 * getInstance opens the single shared writable database into the static db, and queryAll, add and
 * removeAll all use that handle. So getInstance must run before any of them. close clears the
 * singleton so that the next getInstance reopens the database.
 */
package cn.com.ralsanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.landerix.SearchSharePWListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi密码数据库操作类
 */
public class WifiPwDao extends SQLiteOpenHelper {

	public static final String TABLE_CONTACTS = "wifi_pw"; // wifi密码表
	private static final String DATE_BASE_NAME = "mywifi.db";
	private static final int DATE_BASE_VERSION = 2;
	private static WifiPwDao dbHelper;
	private static SQLiteDatabase db;

	/**
	 * The first call opens the writable database, and that is when SQLiteOpenHelper runs onCreate
	 * or onUpgrade.
	 */
	public static WifiPwDao getInstance(Context c) {
		if (dbHelper == null) {
			dbHelper = new WifiPwDao(c);
			db = dbHelper.getWritableDatabase();
		}
		return dbHelper;
	}

	/**
	 * Building an instance directly does not set the static db that the query methods use.
	 */
	public WifiPwDao(Context context) {
		super(context, DATE_BASE_NAME, null, DATE_BASE_VERSION);
	}

	@Override
	public void close() {
		// The singleton is reset before closing, so a later getInstance builds a new helper and
		// connection.
		dbHelper = null;
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLECONTACTS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}

	/**
	 * wifi表创建语句
	 */
	public static final String TABLECONTACTS = "create table " + TABLE_CONTACTS
			+ "(" + "_id INTEGER PRIMARY KEY," + "mac TEXT," + "pw TEXT,"
			+ "type INTEGER" + ");";

	/**
	 * 返回wifi集合
	 * @return
	 */
	public ArrayList<SearchSharePWListBean> queryAll() {
		Cursor cursor = null;
		ArrayList<SearchSharePWListBean> infos = new ArrayList<SearchSharePWListBean>();
		// All rows and columns, in no set order.
		cursor = db.query(TABLE_CONTACTS, null, null, null, null, null, null);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					String amac = cursor.getString(cursor
							.getColumnIndex("mac"));
					String pw = cursor.getString(cursor.getColumnIndex("pw"));
					SearchSharePWListBean searchSharePWListBean = new SearchSharePWListBean();
					searchSharePWListBean.setMac(amac);
					searchSharePWListBean.setPw(pw);
					searchSharePWListBean.setType(type);
					infos.add(searchSharePWListBean);
				}
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
		}
		return infos;

	}
	/**
	 * 持久化wifi数据集合
	 * @param aList
	 */
	public void add(List<SearchSharePWListBean> aList) {
		// Each bean is inserted on its own, with no transaction and no duplicate check; the insert
		// result is not checked.
		for (SearchSharePWListBean asPwListBean : aList) {
			ContentValues values = new ContentValues();
			values.put("mac", asPwListBean.getMac());
			values.put("type", asPwListBean.getType());
			values.put("pw", asPwListBean.getPw());
			db.insert(TABLE_CONTACTS, null, values);
		}

	}
	/**
	 * 清除数据库内的所有数据
	 */
	public void removeAll() {
		// Auto-assigned _id values start at 1, so this condition matches every inserted row.
		db.execSQL("delete from " + TABLE_CONTACTS + " where _id>0");
	}

}
