package com.cj.showshowcommon;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper. The static helpers for the new-friend, new-group and message
 * store tables all share one database handle.
 */
public class CDBHelper extends SQLiteOpenHelper
{
	/**
	 * Every static helper below shares this one handle. Each returns 0, false or null without
	 * touching the tables while it is null.
	 */
	public static SQLiteDatabase m_db = null;
	
	// メッセージ総数を取得
	public static synchronized int NewFriendMsgStore_queryLastMsgTotal()
	{
		if (m_db == null)
		{
			return 0;
		}
		
		// count(*) always yields exactly one row, even on an empty table. That is why moveToFirst
		// is not checked before reading column 0.
		String sql = "select count(*) from tblNewFriendMsgStore";
		Cursor cr = m_db.rawQuery(sql, null);
		// カーソルの初期位置は一番目のレコードの一つ前
		cr.moveToFirst();
		
		// The count is read as a long and narrowed to int.
		int iTotal = (int)cr.getLong(0);
		cr.close();
		return iTotal;
	}
	
	// メッセージテーブルを更新する
	public static synchronized boolean
		NewFriendMsgStore_updateState(int iMsgID, int iHandleMode, int iMsgState)
	{
		if (m_db == null)
		{
			return false;
		}
		
		// Both state and handle mode are overwritten. No row matches an unknown fMsgID, and true
		// is still returned.
		String sql = "update tblNewFriendMsgStore set fMsgState=" + iMsgState + 
				", fHandleMode=" + iHandleMode + " where fMsgID=" + iMsgID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	// メッセージ状態をクリアする
	public static synchronized boolean
	NewFriendMsgStore_SetReaddoneFlagBySenderID(int iSenderID)
	{
		// 参数检查
		if(m_db == null)
		{
			return false;
		}
		
		// Only rows from this sender whose state is 1 are reset to 0. Rows in any other state are
		// left alone.
		String sql = "update tblNewFriendMsgStore set fMsgState=0" + 
				" where fSenderID=" + iSenderID + " and fMsgState=1";
		
		m_db.execSQL(sql);
		
		return true;
	}
	
	// 送信者IDのメッセージ総数を取得する
	public static synchronized int NewFriendMsgStore_queryBySenderIDTotal(
			int iSenderID)
	{
		if (m_db == null)
		{
			return 0;
		}
		
		String sql = "select count(*) from tblNewFriendMsgStore where fSenderID=" + iSenderID;
		Cursor cr = m_db.rawQuery(sql, null);
		// カーソルの初期位置は一番目のレコードの一つ前
		cr.moveToFirst();
		
		int iTotal = (int)cr.getLong(0);
		cr.close();
		return iTotal;
	}
	
	// メッセージIDでメッセージを削除
	public static synchronized boolean NewFriendMsgStore_delByMsgID(int iMsgID)
	{
	
		if (m_db == null)
		{
			return false;
		}
		
		// Deleting an ID that is not present changes nothing, and the method still returns true.
		String sql = "delete from tblNewFriendMsgStore where fMsgID=" + iMsgID;
		m_db.execSQL(sql);
		
		return true;
	}
	// 全メッセージを送信時間の降順で取得
	public static synchronized CMsgItem[] NewFriendMsgStore_query()
	{
		if (m_db == null)
		{
			return null;
		}
		
		// fSendTime is read as a string, so the descending order is the database's ordering of
		// those values. Newest first holds only if the stored format sorts that way.
		String sql = "select * from tblNewFriendMsgStore order by fSendTime desc";
		Cursor cr = m_db.rawQuery(sql, null);
		int iTotal = cr.getCount();
		// カーソルの初期位置は一番目のレコードの一つ前
		int i = 0;
		// Stays null when the table has no rows, so callers get null both for "no database" and
		// for "no messages".
		CMsgItem clsMsgItem[] = null;
		if (cr.moveToFirst())
		{
			clsMsgItem = new CMsgItem[iTotal];
			do
			{
				clsMsgItem[i] = new CMsgItem();
				clsMsgItem[i].iMsgID = 
						cr.getInt(cr.getColumnIndex("fMsgID"));
				clsMsgItem[i].iSenderID = 
						cr.getInt(cr.getColumnIndex("fSenderID"));
				clsMsgItem[i].iSenderType = 
						cr.getInt(cr.getColumnIndex("fSenderType"));
				clsMsgItem[i].sSendTime =
						cr.getString(cr.getColumnIndex("fSendTime"));
				clsMsgItem[i].iMsgType = 
						cr.getInt(cr.getColumnIndex("fMsgType"));
				clsMsgItem[i].sMsg = 
						cr.getString(cr.getColumnIndex("fMsg"));
				clsMsgItem[i].iReceiverID =
						cr.getInt(cr.getColumnIndex("fReceiverID"));
				clsMsgItem[i].iHandleMode =
						cr.getInt(cr.getColumnIndex("fHandleMode"));
				clsMsgItem[i].iMsgState = 
						cr.getInt(cr.getColumnIndex("fMsgState"));
				// iNewTotal marks a single message as new: 1 when its state is 1, otherwise 0.
				if (clsMsgItem[i].iMsgState == 1)
				{
					clsMsgItem[i].iNewTotal = 1;
				} else
				{
					clsMsgItem[i].iNewTotal = 0;
				}
				i++;
			} while (cr.moveToNext());
		}
		cr.close();
		return clsMsgItem;
	}
	
	// 朋友を挿入 更新 
	public static synchronized boolean NewFriends_insert(int iID, String sName, int iLogoFileID
			, int iRelation)
	{
		if (m_db == null)
		{
			return false;
		}
		boolean bNew = true;
		String sql = "select * from tblNewFriends where fID=" + iID;
		Cursor cr = m_db.rawQuery(sql, null);
		if (cr.moveToFirst())
		{
			bNew = false;
		}
		cr.close();
		if (bNew == true)
		{
			// Values are bound by position, so their order must match the column order of
			// tblNewFriends.
			m_db.execSQL("INSERT INTO tblNewFriends VALUES(?, ?, ?, ?)", 
					new Object[] {iID, sName, iLogoFileID, iRelation});
		}
		else
		{
			// An existing friend only gets its name replaced. Logo file ID and relation keep their
			// stored values.
			sql = "update tblNewFriends set fName=? " + 
					"where fID=" + iID;
			m_db.execSQL(sql, new Object[] {sName});
		}	
		return true;
	}
	// IDに朋友情報を検索
	public static synchronized boolean NewFriends_queryByID(int iID, String[] sName)
	{
		boolean bRet = false;
		if (m_db == null)
		{
			return bRet;
		}
		// sName must have length of at least 1. sName[0] is written only when a row is found, so
		// on false it keeps the caller's value.
		String sql = "select * from tblNewFriends where fID=" + iID;
		Cursor cr = m_db.rawQuery(sql, null);
		if (cr.moveToFirst())
		{
			sName[0] = cr.getString(cr.getColumnIndex("fName"));
			bRet = true;
		}
		cr.close();
		return bRet;
	}
	// IDに朋友項目を取得
	public static synchronized CFriendItem NewFriends_queryByID(
			int iID)
	{
		if (m_db == null)
		{
			return null;
		}
		String sql = "select * from tblNewFriends where fID=" + iID;
		Cursor cr = m_db.rawQuery(sql, null);
		CFriendItem clsFriendItem = null;
		// Returns null when no friend has this ID.
		if (cr.moveToFirst())
		{
			clsFriendItem = new CFriendItem();
			clsFriendItem.iFriendID = iID;
			clsFriendItem.sFriendName = cr.getString(cr.getColumnIndex("fName"));
			clsFriendItem.iLogoFileID = cr.getInt(cr.getColumnIndex("fLogoFileID"));
			clsFriendItem.iRelation = cr.getInt(cr.getColumnIndex("fRelation"));
		}
		cr.close();
		return clsFriendItem;
	}
	// IDに朋友を判断
	public static synchronized boolean NewFriends_exist(int iID)
	{
		boolean bRet = false;
		if (m_db == null)
		{
			return bRet;
		}
		// Only the presence of a row matters, not its contents.
		String sql = "select * from tblNewFriends where fID=" + iID;
		Cursor cr = m_db.rawQuery(sql, null);
		if (cr.moveToFirst())
		{
			bRet = true;
		}
		cr.close();
		return bRet;
	}
	
	// 朋友レコード総数を取得
	public static synchronized int NewFriends_queryTotal()
	{
		if (m_db == null)
		{
			return 0;
		}
		Cursor cr = m_db.rawQuery("select count(*)from tblNewFriends", null);
		
		//カーソルの初期位置は一番目のレコードの一つ前
		cr.moveToFirst();
		
		int iTotal = (int)cr.getLong(0);
		cr.close();
		return iTotal;
	}
	// 朋友レコード花名冊を取得
	public static boolean NewFriends_query(int[] iIDArray, String[] sNameArray,
			int[] iLogoFileIDArray, int[] iRelationArray)
	{
		// Locking on CDBHelper.class takes the same lock as the static synchronized methods, so
		// this read cannot interleave with their inserts or deletes.
		synchronized(CDBHelper.class)
		{
			if (m_db == null)
			{
				return false;
			}
			
			// The caller's arrays must each hold at least as many entries as there are rows, for
			// example sized from NewFriends_queryTotal(). Each row is written at the next index
			// with no bounds check. Nothing is written when the table is empty, and true is still
			// returned.
			Cursor cr = m_db.rawQuery("select * from tblNewFriends", null);
			int i = 0;
			if (cr.moveToFirst())
			{
				do
				{
					iIDArray[i] = cr.getInt(cr.getColumnIndex("fID"));
					sNameArray[i] = cr.getString(cr.getColumnIndex("fName"));
					iLogoFileIDArray[i] = cr.getInt(cr.getColumnIndex("fLogoFileID"));
					iRelationArray[i] = cr.getInt(cr.getColumnIndex("fRelation"));
					i++;
				}
				while (cr.moveToNext());
			}
			cr.close();
			return true;
		}
	}
	
	// 朋友レコードを削除
	public static synchronized boolean NewFriends_delByID(int iID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String sql = "delete from tblNewFriends where fID=" + iID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	// 新しいメッセージを保存
	public static synchronized int NewGroupMsgStore_insert(int iMsgID, int iSenderID, int iSenderType,
			String sSendTime, int iMsgType, String sMsg, 
			int iReceiverID, int iHandleMode, int iMsgState)
	{
		if (m_db == null)
		{
			return 0;
		}
		int iMsgID2;
		// メッセージをテーブルに追加する
		m_db.execSQL("INSERT INTO tblNewGroupMsgStore VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)", 
				new Object[] {null, iSenderID, iSenderType, sSendTime, iMsgType, sMsg, iReceiverID,
						iHandleMode, iMsgState});
		// After the insert, the largest fMsgID in the table is read back and returned as the new
		// message's ID. The insert and this read sit under one lock, so no other helper can add a
		// row in between.
		String sql = "select max(fMsgID) from tblNewGroupMsgStore";
		Cursor cr = m_db.rawQuery(sql, null);
		// カーソルの初期位置は一番目のレコードの一つ前
		cr.moveToFirst();
		
		iMsgID2 = (int)cr.getLong(0);
		cr.close();
		return iMsgID2;
	}
	// クエリ メッセージ
	public static boolean NewGroupMsgStore_query(int[] iMsgIDArray, int[] iSenderIDArray
			, int[] iSenderTypeArray, String[] sSendTimeArray, int[] iMsgTypeArray
			, String[] sMsgArray, int[] iReceiverIDArray, 
			int[] iHandleModeArray, int[] iMsgStateArray)
	{
		// Same lock as the static synchronized methods, so the whole scan runs as one unit against
		// other writers.
		synchronized(CDBHelper.class)
		{
			if (m_db == null)
			{
				return false;
			}
			// 排序にメッセージを申請
			String sql = "select * from tblNewGroupMsgStore order by fMsgID";
			// Rows come back in ascending fMsgID order. Each caller array needs room for every
			// row, for example as counted by NewGroupMsgStore_queryTotal().
			Cursor cur = m_db.rawQuery(sql, null);		
			int i = 0;
			// カーソルの初期位置は一番目のレコードの一つ前
			if (cur.moveToFirst())
			{
				do
				{
					iMsgIDArray[i] = cur.getInt(cur.getColumnIndex("fMsgID"));
					iSenderIDArray[i] = cur.getInt(cur.getColumnIndex("fSenderID"));
					iSenderTypeArray[i] = cur.getInt(cur.getColumnIndex("fSenderType"));
					sSendTimeArray[i] = cur.getString(cur.getColumnIndex("fSendTime"));
					iMsgTypeArray[i] = cur.getInt(cur.getColumnIndex("fMsgType"));
					sMsgArray[i] = cur.getString(cur.getColumnIndex("fMsg"));
					iReceiverIDArray[i] = cur.getInt(cur.getColumnIndex("fReceiverID"));
					iHandleModeArray[i] = cur.getInt(cur.getColumnIndex("fHandleMode"));
					iMsgStateArray[i] = cur.getInt(cur.getColumnIndex("fMsgState"));
					i++;
				}
				while (cur.moveToNext());
			}
			cur.close();
			return true;
		}
	}
	// クエリ メッセージ
	public static synchronized CMsgItem NewGroupMsgStore_query(
			int iMsgID)
	{
		if (m_db == null)
		{
			return null;
		}
		
		String sql = "select * from tblNewGroupMsgStore where fMsgID=" + iMsgID;
		Cursor cr = m_db.rawQuery(sql, null);
		CMsgItem clsMsgItem = null;
		// カーソルの初期位置は一番目のレコードの一つ前
		if (cr.moveToFirst()) {
			clsMsgItem = new CMsgItem();
			clsMsgItem.iMsgID = cr.getInt(cr.getColumnIndex("fMsgID"));
			clsMsgItem.iSenderID = cr.getInt(cr.getColumnIndex("fSenderID"));
			clsMsgItem.iSenderType = cr.getInt(cr.getColumnIndex("fSenderType"));
			clsMsgItem.sSendTime = cr.getString(cr.getColumnIndex("fSendTime"));
			clsMsgItem.iMsgType = cr.getInt(cr.getColumnIndex("fMsgType"));
			clsMsgItem.sMsg = cr.getString(cr.getColumnIndex("fMsg"));
			clsMsgItem.iReceiverID = cr.getInt(cr.getColumnIndex("fReceiverID"));
			clsMsgItem.iHandleMode = cr.getInt(cr.getColumnIndex("fHandleMode"));
			clsMsgItem.iMsgState = cr.getInt(cr.getColumnIndex("fMsgState"));
			// Same rule as the list query: iNewTotal is 1 only for state 1.
			if (clsMsgItem.iMsgState == 1) {
				clsMsgItem.iNewTotal = 1;
			} else {
				clsMsgItem.iNewTotal = 0;
			}
		}
		cr.close();
		return clsMsgItem;
	}
	// 群メッセージの総数を取得
	public static synchronized int NewGroupMsgStore_queryTotal()
	{
		if (m_db == null) {
			return 0;
		}
		String sql = "select count(*) from tblNewGroupMsgStore";
		Cursor cr = m_db.rawQuery(sql, null);
		// カーソルの初期位置は一番目のレコードの一つ前
		cr.moveToFirst();
		
		int iTotal = (int)cr.getLong(0);
		cr.close();
		return iTotal;
	}
	// 未読メッセージ総数を取得
	public static synchronized int NewGroupMsgStore_queryNewMsgTotal()
	{
		if (m_db == null) {
			return 0;
		}
		
		// State 1 is counted as unread, matching the iNewTotal rule and the state the read-done
		// helpers clear.
		String sql = "select count(*) from tblNewGroupMsgStore where fMsgState=1";
		Cursor cr = m_db.rawQuery(sql, null);
		// カーソルの初期位置は一番目のレコードの一つ前
		cr.moveToFirst();
		int iTotal = (int)cr.getLong(0);
		cr.close();
		
		return iTotal;
	}
	// 群メッセージの総数を取得
	public static synchronized int NewGroupMsgStore_queryLastMsgTotal()
	{
		if (m_db == null) {
			return 0;
		}
		// Counts every group message, the same result as NewGroupMsgStore_queryTotal().
		String sql = "select count(*) from tblNewGroupMsgStore";
		Cursor cr = m_db.rawQuery(sql, null);
		// カーソルの初期位置は一番目のレコードの一つ前
		cr.moveToFirst();
		int iTotal = (int)cr.getLong(0);
		cr.close();
		return iTotal;
	}
	// メッセージテーブルを更新する
	public static synchronized boolean
	NewGroupMsgStore_updateState(int iMsgID, int iHandleMode, int iMsgState)
	{
		if (m_db == null)
		{
			return false;
		}
		String sql = "update tblNewGroupMsgStore set fMsgState=" + iMsgState + 
				", fHandleMode=" + iHandleMode + " where fMsgID=" + iMsgID;
		m_db.execSQL(sql);
		return true;
	}
	// メッセージ状態をクリアする
	public static synchronized boolean
	NewGroupMsgStore_SetReaddoneFlagByGroupID(
			int iGroupID)
	{
		if(m_db == null)
		{
			return false;
		}
		// Only this group's rows, matched on fReceiverID, with state 1 are reset to 0.
		String sql = "update tblNewGroupMsgStore set fMsgState=0" + 
				" where fReceiverID=" + iGroupID + " and fMsgState=1";
		m_db.execSQL(sql);
		return true;
	}
	// 送信者IDのメッセージ総数を取得する
	public static synchronized int NewGroupMsgStore_queryBySenderIDTotal(int iSenderID)
	{
		if (m_db == null) {
			return 0;
		}
		String sql = "select count(*) from tblNewGroupMsgStore where fSenderID=" + iSenderID;
		Cursor cr = m_db.rawQuery(sql, null);
		// カーソルの初期位置は一番目のレコードの一つ前
		cr.moveToFirst();
		int iTotal = (int)cr.getLong(0);
		cr.close();
		return iTotal;
	}
	// メッセージIDでメッセージを削除
	public static synchronized boolean NewGroupMsgStore_delByMsgID(int iMsgID)
	{
	
		if (m_db == null)
		{
			return false;
		}
		
		String sql = "delete from tblNewGroupMsgStore where fMsgID=" + iMsgID;
		m_db.execSQL(sql);
		return true;
	}
	// 全メッセージを送信時間の降順で取得
	public static synchronized CMsgItem[] NewGroupMsgStore_query()
	{
		if (m_db == null) {
			return null;
		}
		// Same string ordering on fSendTime as the friend message list. The result is null when
		// the table is empty.
		String sql = "select * from tblNewGroupMsgStore order by fSendTime desc";
		Cursor cr = m_db.rawQuery(sql, null);
		int iTotal = cr.getCount();
		
		int i = 0;
		CMsgItem clsMsgItem[] = null;
		// カーソルの初期位置は一番目のレコードの一つ前
		if (cr.moveToFirst())
		{
			clsMsgItem = new CMsgItem[iTotal];
			do
			{
				clsMsgItem[i] = new CMsgItem();
				clsMsgItem[i].iMsgID = 
						cr.getInt(cr.getColumnIndex("fMsgID"));
				clsMsgItem[i].iSenderID = 
						cr.getInt(cr.getColumnIndex("fSenderID"));
				clsMsgItem[i].iSenderType = 
						cr.getInt(cr.getColumnIndex("fSenderType"));
				clsMsgItem[i].sSendTime =
						cr.getString(cr.getColumnIndex("fSendTime"));
				clsMsgItem[i].iMsgType = 
						cr.getInt(cr.getColumnIndex("fMsgType"));
				clsMsgItem[i].sMsg = 
						cr.getString(cr.getColumnIndex("fMsg"));
				clsMsgItem[i].iReceiverID =
						cr.getInt(cr.getColumnIndex("fReceiverID"));
				clsMsgItem[i].iHandleMode =
						cr.getInt(cr.getColumnIndex("fHandleMode"));
				clsMsgItem[i].iMsgState = 
						cr.getInt(cr.getColumnIndex("fMsgState"));
				if (clsMsgItem[i].iMsgState == 1)
				{
					clsMsgItem[i].iNewTotal = 1;
				} else
				{
					clsMsgItem[i].iNewTotal = 0;
				}
				i++;
			} while (cr.moveToNext());
		}
		cr.close();
		return clsMsgItem;
	}
	
	// 群を挿入 更新
	public static synchronized boolean NewGroups_insert(int iID, String sName, int iLogoFileID
			, int iRelation, int iOwnID, int iMemberTotal)
	{
		if (m_db == null) {
			return false;
		}
		
		boolean bNew = true;
		String sql = "select * from tblNewGroups where fID=" + iID;
		Cursor cr = m_db.rawQuery(sql, null);
		if (cr.moveToFirst())
		{
			bNew = false;
		}
		cr.close();
		if (bNew == true)
		{
			// Values are bound by position, so their order must match the column order of
			// tblNewGroups.
			m_db.execSQL("INSERT INTO tblNewGroups VALUES(?, ?, ?, ?, ?, ?)", 
					new Object[] {iID, sName, iLogoFileID, iRelation, iOwnID, iMemberTotal});
		}
		else
		{
			// An existing group only gets its name replaced. Logo, relation, owner and member
			// total stay as stored.
			sql = "update tblNewGroups set fName=? " +
					"where fID=" + iID;
			m_db.execSQL(sql, new Object[] {sName});
		}
		
		return true;
	}
	// IDに群情報を検索
	public static synchronized boolean
	NewGroups_queryByID(int iID, String[] sName)
	{
		boolean bRet = false;
		if (m_db == null) {
			return bRet;
		}
		String sql = "select * from tblNewGroups where fID=" + iID;
		Cursor cr = m_db.rawQuery(sql, null);
		if (cr.moveToFirst())
		{
			// sName[0] is written only on a match. The array needs length of at least 1.
			sName[0] = cr.getString(cr.getColumnIndex("fName"));
			bRet = true;
		}
		cr.close();
		return bRet;
	}
	// IDに群項目を取得
	public static synchronized CGroupItem NewGroups_queryByID(int iID)
	{
		if (m_db == null) {
			return null;
		}
		
		String sql = "select * from tblNewGroups where fID=" + iID;
		Cursor cr = m_db.rawQuery(sql, null);
		CGroupItem clsGroupItem = null;
		// Returns null when no group has this ID. fOwnID and fMemberTotal are read only here, not
		// in NewGroups_query.
		if (cr.moveToFirst())
		{
			clsGroupItem = new CGroupItem();
			clsGroupItem.iGroupID = iID;
			clsGroupItem.sGroupName = cr.getString(cr.getColumnIndex("fName"));
			clsGroupItem.iLogoFileID = cr.getInt(cr.getColumnIndex("fLogoFileID"));
			clsGroupItem.iRelation = cr.getInt(cr.getColumnIndex("fRelation"));
			clsGroupItem.iOwnID = cr.getInt(cr.getColumnIndex("fOwnID"));
			clsGroupItem.iMemberTotal = cr.getInt(cr.getColumnIndex("fMemberTotal"));
		}
		cr.close();
		return clsGroupItem;
	}
	// IDに群を判断
	public static synchronized boolean NewGroups_exist(int iID)
	{
		boolean bRet = false;
		if (m_db == null)
		{
			return bRet;
		}
		String sql = "select * from tblNewGroups where fID=" + iID;
		Cursor cr = m_db.rawQuery(sql, null);
		if (cr.moveToFirst())
		{
			bRet = true;
		}
		cr.close();
		return bRet;
	}
	// 群レコード総数を取得
	public static synchronized int NewGroups_queryTotal()
	{
		if (m_db == null) {
			return 0;
		}
		Cursor cr = m_db.rawQuery("select count(*)from tblNewGroups", null);
		// カーソルの初期位置は一番目のレコードの一つ前
		cr.moveToFirst();
		int iTotal = (int)cr.getLong(0);
		cr.close();
		return iTotal;
	}
	// 群レコード花名冊を取得
	public static boolean NewGroups_query(int[] iIDArray, String[] sNameArray,
			int[] iLogoFileIDArray, int[] iRelationArray)
	{
		synchronized(CDBHelper.class)
		{
			if (m_db == null)
			{
				return false;
			}
			
			// Caller arrays must be sized for every row, for example from NewGroups_queryTotal().
			// The result is true even when nothing is written.
			Cursor cr = m_db.rawQuery("select * from tblNewGroups", null);
			int i = 0;
			if (cr.moveToFirst())
			{
				do
				{
					iIDArray[i] = cr.getInt(cr.getColumnIndex("fID"));
					sNameArray[i] = cr.getString(cr.getColumnIndex("fName"));
					iLogoFileIDArray[i] = cr.getInt(cr.getColumnIndex("fLogoFileID"));
					iRelationArray[i] = cr.getInt(cr.getColumnIndex("fRelation"));
					i++;
				}
				while (cr.moveToNext());
			}
			cr.close();
			return true;
		}
	}
	// 群レコードを削除
	public static synchronized boolean NewGroups_delByID(int iID)
	{
		if (m_db == null) {
			return false;
		}
		String sql = "delete from tblNewGroups where fID=" + iID;
		m_db.execSQL(sql);
		return true;
	}
	
	// 新しいメッセージを保存
	public static synchronized int MsgStore_insert(int iMsgID, int iSenderID, int iSenderType,
			String sSendTime, int iMsgType, String sMsg, int iReceiverID, 
			int iRecvMsgID, int iMsgState)
	{
		if (m_db == null)
		{
			return 0;
		}
		int iMsgID2;
		// メッセージをテーブルに追加する
		m_db.execSQL("INSERT INTO tblMsgStore VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)", 
				new Object[] {null, iSenderID, iSenderType, sSendTime, iMsgType, sMsg, iReceiverID,
						iRecvMsgID, iMsgState});
		// The insert and this read are both under the class lock, so the returned value is the
		// maximum right after this insert.
		String sql = "select max(fMsgID) from tblMsgStore";
		Cursor cr = m_db.rawQuery(sql, null);
		// カーソルの初期位置は一番目のレコードの一つ前
		cr.moveToFirst();
		
		iMsgID2 = (int)cr.getLong(0);
		cr.close();
		return iMsgID2;
	}
	// メッセージテーブルを更新する
	public static synchronized boolean MsgStore_updateState(int iMsgID, int iMsgState)
	{
		if (m_db == null)
		{
			return false;
		}
		
		// Only the state changes here. This table has no handle mode column in this update.
		String sql = "update tblMsgStore set fMsgState=" + iMsgState + " where fMsgID=" + iMsgID;
		m_db.execSQL(sql);
		return true;
	}
}
