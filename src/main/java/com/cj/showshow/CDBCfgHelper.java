/*
 * Keeps a one-row settings table and a one-row login-failure counter in a local SQLite database,
 * shared through one static connection. An instance must call Open once so the static handle m_db
 * is set; every static accessor then reads or writes through it, and most return a default or do
 * nothing while it is null. Each update first checks whether a row exists. The first time, it
 * inserts a row with defaults; after that, it updates the column in every row. Close releases the
 * handle so a later Open can reopen it.
 */
package com.cj.showshow;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class CDBCfgHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes the framework call onUpgrade, which discards all stored settings
	 * and failure counts.
	 */
	private static final int version = 7;
	private static String name = "birdscfg.db";
	/**
	 * Shared by all instances and all static methods; set only by Open and cleared only by Close.
	 */
	private static SQLiteDatabase m_db = null;
	/**
	 * Set when onCreate builds the tables, that is, when the database file did not exist yet;
	 * nothing in this class resets it.
	 */
	public static boolean bFirstRun = false;
	public CDBCfgHelper(Context context){
		super(context, name, null, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// fAccept defaults to -1, the same value Cfg_query_Accept returns when there is no row or
		// no connection.
		db.execSQL("CREATE TABLE IF NOT EXISTS tblCfg (fLoginName varchar(64) default '', fMacStr varchar(20) default '',"
				+ " fLastLoginTime varchar(32) default '', fPwd varchar(32) default '', fIsSavePwd integer default (0), fAccept integer default (-1))");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS tblLoginFails (fLoginFails integer default (0), fLastTime BIGINT default (0))");
		bFirstRun = true;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped rather than migrated, so every upgrade, from any older version,
		// starts with empty tables.
		db.execSQL("DROP TABLE tblCfg");
		db.execSQL("CREATE TABLE IF NOT EXISTS tblCfg (fLoginName varchar(64) default '', fMacStr varchar(20) default '',"
				+ " fLastLoginTime varchar(32) default '', fPwd varchar(32) default '', fIsSavePwd integer default (0), fAccept integer default (-1))");
			
		db.execSQL("DROP TABLE tblLoginFails");
		db.execSQL("CREATE TABLE IF NOT EXISTS tblLoginFails (fLoginFails integer default (0), fLastTime BIGINT default (0))");
	}
	
	public void Open(){
		// Only the first call opens the database; if getWritableDatabase throws, m_db stays null
		// and the accessors fall back to their defaults.
		if (null == m_db){
			try{
				m_db = getWritableDatabase();
			} catch(SQLiteException e){
			
			}
		}
	}
	
	public static void Close(){
		m_db.close();
		m_db = null;
	}

	
	public static void Cfg_update_LoginName(String sLoginName){
		if (null == m_db)
			return;
		
		String sql;
		boolean bFirst = true;
		sql = "select * from tblCfg";
		Cursor cursor = m_db.rawQuery(sql, null);
		// Any existing row means update; the update has no WHERE clause, so it writes every row,
		// which keeps the table acting as a single row.
		if(cursor.moveToFirst()){
			bFirst = false;
		}
		cursor.close();
			
		if (bFirst){
			// Only fLoginName is given, so the other columns take their table defaults, for
			// example fAccept -1 and fIsSavePwd 0.
			sql = "INSERT INTO tblCfg (fLoginName) values(?)";
			m_db.execSQL(sql, new Object[]{sLoginName});
		} else {
			sql = "update tblCfg set fLoginName=?";
			m_db.execSQL(sql, new Object[]{sLoginName});
		}
	}
	
	public static String Cfg_query_LoginName(){
		if (null == m_db)
			return "";
		String sql = "select * from tblCfg";
		String sLoginName="";
		Cursor cursor = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			sLoginName = cursor.getString(cursor.getColumnIndex("fLoginName"));
		}
		cursor.close();
		
		return sLoginName;
	}

	public static void Cfg_update_Pwd(String sPwd){
		if (null == m_db)
			return;
		
		String sql;
		boolean bFirst = true;
		sql = "select * from tblCfg";
		Cursor cursor = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			bFirst = false;
		}
		cursor.close();
			
		if (bFirst){
			// The positional insert must list all six columns in table order: login name, MAC
			// string, last login time, password, save flag, accept.
			m_db.execSQL("INSERT INTO tblCfg VALUES(?, ?, ?, ?, ?, ?)", new Object[]{"", "", "",sPwd,0,-1});
		} else {
			sql = "update tblCfg set fPwd=?";
			m_db.execSQL(sql, new Object[]{sPwd});
		}
	}
	
	public static String Cfg_query_Pwd(){
		if (null == m_db)
			return "";
		String sql = "select * from tblCfg";
		String sPwd="";
		Cursor cursor = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			sPwd = cursor.getString(cursor.getColumnIndex("fPwd"));
		}
		cursor.close();
		
		return sPwd;
	}
	
	public static void Cfg_update_IsSavePwd(boolean bIsSavePwd){
		if (null == m_db)
			return;
		
		int iIsSavePwd;
		if (bIsSavePwd)
			iIsSavePwd = 1;
		else
			iIsSavePwd = 0;
		
		String sql;
		boolean bFirst = true;
		sql = "select * from tblCfg";
		Cursor cursor = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			bFirst = false;
		}
		cursor.close();
		
		if (bFirst){
			m_db.execSQL("INSERT INTO tblCfg VALUES(?, ?, ?, ?, ?, ?)", new Object[]{"", "", "","",iIsSavePwd,-1});
		} else {
			// The value is the int 0 or 1 built above, so it is concatenated into the SQL instead
			// of bound.
			sql = "update tblCfg set fIsSavePwd="+ iIsSavePwd;
			m_db.execSQL(sql);
		}

	}
	public static boolean Cfg_query_IsSavePwd(){
		if (null == m_db)
			return false;
		
		int bIsSavePwd = 0;
		
		String sql = "select * from tblCfg";
		Cursor cursor = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			bIsSavePwd = cursor.getInt(cursor.getColumnIndex("fIsSavePwd"));
		}
		cursor.close();
		
		// Any nonzero stored value counts as true.
		if (bIsSavePwd != 0)
			return true;
		else
			return false;
	}
	
	public static int Cfg_query_Accept(){
		if (null==m_db)
			return -1;
		
		int iAccept = -1;
		String sql = "select * from tblCfg";
		Cursor cursor = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			iAccept = cursor.getInt(cursor.getColumnIndex("fAccept"));
		}
		cursor.close();
		
		return iAccept;
	}
	
	public static void Cfg_update_Accept(int iAccept){
		boolean bFirst = true;
		String sql;
		sql = "select * from tblCfg";
		Cursor cursor = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			bFirst = false;
		}
		cursor.close();
		if (bFirst){
			m_db.execSQL("INSERT INTO tblCfg VALUES(?, ?, ?, ?,?,?)", new Object[]{"", "", "","",0,iAccept});
		} else {
			sql = "update tblCfg set fAccept=" + iAccept;
			m_db.execSQL(sql);
		}
	}
	
	public static void Cfg_update_MacStr(String sMacStr){
		boolean bFirst = true;
		String sql;
		sql = "select * from tblCfg";
		Cursor cursor = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			bFirst = false;
		}
		cursor.close();
		if (bFirst){
			m_db.execSQL("INSERT INTO tblCfg VALUES(?, ?, ?, ?,?,?)", new Object[]{"", sMacStr, "","",0,-1});
		} else {
			sql = "update tblCfg set fMacStr=?";
			m_db.execSQL(sql, new Object[]{sMacStr});
		}
	}
	
	public static String Cfg_query_MacStr(){
		String sMacStr = "";
		String sql = "select * from tblCfg";
		Cursor cursor = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			sMacStr = cursor.getString(cursor.getColumnIndex("fMacStr"));
		}
		cursor.close();
		
		return sMacStr;
	}

	public static boolean LoginFails_IsLock(){
		if (null == m_db)
			return false;
		
		boolean bIsLock = false;
		String sql = "select * from tblLoginFails";
		Cursor cursor = m_db.rawQuery(sql, null);
		long lPassTime = 0;
		int iFails = 0;
		if(cursor.moveToFirst()){
			iFails =cursor.getInt(cursor.getColumnIndex("fLoginFails"));
			long lLastTime = cursor.getLong(cursor.getColumnIndex("fLastTime"));
			// The lock rule is five or more failures within the last 600 seconds. Example: 5
			// failures with the last one 120 s ago gives lPassTime 120, so the account is locked;
			// once 600 s have passed, it is not.
			if (iFails >= 5){
				// Converts the milliseconds since the last failure to whole seconds.
				lPassTime = (System.currentTimeMillis()-lLastTime)/1000;
				if (lPassTime < 600)
					bIsLock = true;
			}
		}
		cursor.close();
		
		// An expired lock resets the counter, so the next failure starts counting from one again.
		if ((iFails >= 5)&&(lPassTime >= 600)) {
			LoginFails_Clear();
		}
		
		return bIsLock;
	}
	
	public static int LoginFails_query(){
		if (null == m_db)
			return 0;
		
		int iFails = 0;
		String sql = "select * from tblLoginFails";
		Cursor cursor = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			iFails =cursor.getInt(cursor.getColumnIndex("fLoginFails"));
		}
		cursor.close();
		
		return iFails;
	}
	
	public static void LoginFails_Clear(){
		if (null == m_db)
			return;
		
		// Deleting the row instead of zeroing it makes LoginFails_Update insert a fresh row with
		// count 1 next time.
		String sql = "delete from tblLoginFails";
		m_db.execSQL(sql);
	}
	
	public static void LoginFails_Update(){
		if (null == m_db)
			return;
		
		String sql;
		boolean bFirst = true;
		sql = "select * from tblLoginFails";
		Cursor cursor = m_db.rawQuery(sql, null);
		if (cursor.moveToFirst()){
			bFirst = false;
		}
		cursor.close();
		
		if (bFirst){
			// The first failure creates the row with count 1 and the current epoch milliseconds.
			m_db.execSQL("INSERT INTO tblLoginFails VALUES(?, ?)", new Object[]{1,System.currentTimeMillis()});
		} else {
			// Each failure raises the count and restarts the lock window at the current time, so
			// repeated failures keep extending a lock.
			sql = "update tblLoginFails set fLoginFails=fLoginFails+1, fLastTime=" + System.currentTimeMillis();
			m_db.execSQL(sql);
		}
	}
	
}
