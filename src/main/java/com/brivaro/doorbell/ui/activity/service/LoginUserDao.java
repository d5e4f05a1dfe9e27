/*
 * Stores logged-in accounts in tab_login_userinfo and answers lookups by user name, email or
 * password. open must run before any other public method, and close afterwards. Every write goes
 * through toContentValues, which always sets passIsMd5 and userIsLogined to 1 and writes email
 * only when it is non-empty. Queries keep their cursor in a field and close it in finally. They
 * return null, false or an empty list when nothing matches or the query throws.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.db.DatabaseHelper;
import com.brivaro.doorbell.model.LoginUserInfo;

import java.util.ArrayList;
import org.apache.commons.lang3.StringUtils;

public class LoginUserDao {
	
	private final String tag = "LoginUserInfoService";
	private Context context;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private Cursor cursor;

	public LoginUserDao(Context context) {
		this.context = context;
	}

	public void open() {
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context);
		}
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		if (database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}

	private LoginUserInfo readUser(Cursor cursor) {
		LoginUserInfo user = new LoginUserInfo();
		user.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		user.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		user.setPassWord(cursor.getString(cursor.getColumnIndex("passWord")));
		user.setPassWdForDisplay(cursor.getString(cursor.getColumnIndex("passWdForDisplay")));
		user.setLoginTime(cursor.getString(cursor.getColumnIndex("loginTime")));
		user.setPassIsMd5(cursor.getInt(cursor.getColumnIndex("passIsMd5")));
		user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		return user;
	}

	private void closeCursor() {
		if (cursor != null) {
			try {
				cursor.close();
				cursor = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * passIsMd5 is set to 1 whatever the object holds. An empty or null email is left out, so an
	 * update keeps the stored email instead of clearing it.
	 */
	private ContentValues toContentValues(LoginUserInfo user) {
		ContentValues cv = new ContentValues();
		cv.put("userName", user.getUserName());
		cv.put("passWord", user.getPassWord());
		cv.put("passWdForDisplay", user.getPassWdForDisplay());
		cv.put("loginTime", user.getLoginTime());
		cv.put("passIsMd5", 1);
		cv.put("userIsLogined", 1);
		String email = user.getEmail();
		if(StringUtils.isNotEmpty(email)){
			cv.put("email", email);
		}
		return cv;
	}
	
	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public int insert(LoginUserInfo user) {
		long rowId = database.insert("tab_login_userinfo", null, toContentValues(user));
		return (int) rowId;
	}
	
	public void deleteById(int id) {
		String whereClause = "_id=?";
		String[] whereArgs = { String.valueOf(id) };
		database.delete("tab_login_userinfo", whereClause, whereArgs);
	}
	
	/**
	 * Matches by userName only and returns the number of rows changed; 0 means no such user, and
	 * nothing is inserted.
	 */
	public int update(LoginUserInfo user) {
		String whereClause = "userName = ? ";
		String[] whereArgs = { user.getUserName() };
		int i = database.update("tab_login_userinfo", toContentValues(user), whereClause, whereArgs);
		return i;
	}
	
	public LoginUserInfo findByUserName(String userName) {
		LoginUserInfo user = null;
		try {
			cursor = database.rawQuery("select * from tab_login_userinfo where userName = ?", new String[] { userName });
			if (cursor.moveToNext()) {
				user = readUser(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return user;
	}
	
	/**
	 * Gives the stored passWord only when both the user name and the display value match the same
	 * row; otherwise it returns null.
	 */
	public String getPasswordForDisplay(String passWdForDisplay,String userName){
		String password = null;
		try {

			cursor = database.rawQuery("select passWord from tab_login_userinfo where userName = ? and passWdForDisplay = ? ", new String[] { userName,passWdForDisplay });
			if(cursor.moveToNext()){
				password = cursor.getString(cursor.getColumnIndex("passWord"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			closeCursor();
		}
		return password;
	}

	public LoginUserInfo findByEmail(String email) {
		LoginUserInfo user = null;
		try {
			cursor = database.rawQuery("select * from tab_login_userinfo where email = ?", new String[] { email });
			if (cursor.moveToNext()) {
				user = readUser(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return user;
	}

	/**
	 * The password is compared exactly as stored, so the caller must pass it in the same form the
	 * row holds. Returns true as soon as one row matches; the finally block still closes the
	 * cursor.
	 */
	public boolean checkLogin(String userName, String password) {
		try {
			cursor = database.rawQuery("select * from tab_login_userinfo where userName = ? and passWord = ? ", new String[] { userName, password });
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return false;
	}
	
	/**
	 * Rows come back ordered by loginTime descending, so the first element has the greatest stored
	 * loginTime.
	 */
	public ArrayList getAll(){
		ArrayList<LoginUserInfo> infos = new ArrayList<LoginUserInfo>();
		try {
			String[] columns = null;
			String selection = null;
			String[] selectionArgs = null;
			String groupBy = null;
			String having = null;
			String orderBy = "loginTime desc ";
			cursor = database.query("tab_login_userinfo", columns, selection, selectionArgs, groupBy, having, orderBy);
			while (cursor.moveToNext()) {
				infos.add(readUser(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return infos;
	}
	
	/**
	 * True only when the first row for this user has passIsMd5 equal to 1. Rows written through
	 * toContentValues always carry 1, so for them this returns true.
	 */
	public boolean isPasswordMd5(String userName) {
		try {
			cursor = database.rawQuery("select * from tab_login_userinfo where userName = ?", new String[] { userName });
			if (cursor.moveToNext()) {
				int passIsMd5 = cursor.getInt(cursor.getColumnIndex("passIsMd5"));
				if(passIsMd5 == 1){
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return false;
	}

	/**
	 * The return inside try still runs finally, so the cursor is closed on every path. null means
	 * there is no such user or the query failed.
	 */
	public String getPasswordByUserName(String userName) {
		try {
			cursor = database.query("tab_login_userinfo", new String[] { "passWord" }, "userName = ? ", new String[] { userName }, null, null, null);
			if (cursor.moveToNext()) {
				return cursor.getString(cursor.getColumnIndex("passWord"));
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor();
		}
		return null;
	}
	
	
	
	

	/**
	 * Passes both arguments through in the same order.
	 */
	public String queryPassword(String passWdForDisplay, String userName) { return getPasswordForDisplay(passWdForDisplay, userName); }
}
