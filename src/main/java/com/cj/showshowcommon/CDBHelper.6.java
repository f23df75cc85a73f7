package com.cj.showshowcommon;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Static database helpers for the group, group member, contest user and contest notify message tables.
 */
public class CDBHelper extends SQLiteOpenHelper{
	
	/**
	 * Shared handle used by every helper; all of them check for null and return false, 0 or null
	 * instead of touching the database when it has not been set.
	 */
	public static SQLiteDatabase m_db = null;

	
	//群组信息表，包括群组ID,名称,群主ID和群人数
	
	public static synchronized CGroupItem Groups_queryByID(int iID)
	{
		if(m_db == null){
			return null;
		}
		
		String sql = "select * from tblGroups where fID=" +iID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		CGroupItem clsGroupItem = null;
		
		if(cursor.moveToFirst()){
			clsGroupItem = new CGroupItem();
			
			clsGroupItem.iGroupID = iID;
			clsGroupItem.sGroupName = cursor.getString(cursor.getColumnIndex("fName"));
			clsGroupItem.iLogoFileID = cursor.getInt(cursor.getColumnIndex("fLogoFileID"));
			clsGroupItem.iRelation = cursor.getInt(cursor.getColumnIndex("fRelation"));
			clsGroupItem.iOwnID = cursor.getInt(cursor.getColumnIndex("fOwnID"));	
			clsGroupItem.iMemberTotal = cursor.getInt(cursor.getColumnIndex("fMemberTotal"));
			clsGroupItem.lPrevGetTime = cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
		}
		
		
		cursor.close();
		return clsGroupItem;
	}
		
	/**
	 * True when at least one tblGroups row has this ID.
	 */
	public static synchronized boolean Groups_exist(int iGroupID){
		if(m_db==null){
			return false;
		}
		
		boolean bRet = false;
		
		String sql = "select * from tblGroups where fID=" +iGroupID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		if(cursor.moveToFirst()){
			bRet = true;
		}
		
		cursor.close();
		return bRet;
	}
	
	/**
	 * count(*) always yields exactly one row, so moveToFirst needs no check here.
	 */
	public static synchronized int Groups_queryTotal()
	{
		if(m_db==null){
			return 0;
		}
		
		int iTotal = 0;
		
		Cursor mCur = m_db.rawQuery("select count(*) from tblGroups", null);
		mCur.moveToFirst();
		iTotal = (int)mCur.getLong(0);
		
		mCur.close();
		return iTotal;		
	}
	
	/**
	 * Fills the caller's parallel arrays row by row from index 0; each array must hold at least as
	 * many slots as tblGroups has rows, or the loop runs past its end. Slots past the row count
	 * keep their old values, and the row count is not returned, so callers size the arrays with
	 * Groups_queryTotal first.
	 */
	public static boolean Groups_query(int ids[], String names[], int logoids[], int relations[], int ownids[], int totals[])
	{
		// Locks on the class explicitly, the same monitor the static synchronized methods use, so
		// this does not interleave with them.
		synchronized(CDBHelper.class) {
			if(m_db==null){
				return false;
			}
			Cursor cursor = m_db.rawQuery("select * from tblGroups", null);
			
			int iIndex = 0;
			if(cursor.moveToFirst()){
				do{
					ids[iIndex] = cursor.getInt(cursor.getColumnIndex("fID"));
					names[iIndex] = cursor.getString(cursor.getColumnIndex("fName"));
					logoids[iIndex] = cursor.getInt(cursor.getColumnIndex("fLogoFileID"));
					relations[iIndex] = cursor.getInt(cursor.getColumnIndex("fRelation"));
					ownids[iIndex] = cursor.getInt(cursor.getColumnIndex("fOwnID"));	
					totals[iIndex] = cursor.getInt(cursor.getColumnIndex("fMemberTotal"));
									
					iIndex++;				
				}while(cursor.moveToNext());
			}
			cursor.close();	
			
			return true;
		}
	}
	
	/**
	 * Ordered by group name. Returns null, not an empty array, when the table is empty; otherwise
	 * the array length equals the row count.
	 */
	public static synchronized CGroupItem[] Groups_query()
	{
		if(m_db==null){
			return null;
		}
		
		Cursor cursor = m_db.rawQuery("select * from tblGroups order by fName", null);
		
		CGroupItem[] clsGroupItemArray = null;
		
		int iTotal = cursor.getCount();
		
		int iIndex = 0;
		if(cursor.moveToFirst()){
			clsGroupItemArray = new CGroupItem[iTotal];
			do{
				clsGroupItemArray[iIndex] = new CGroupItem();
				
				clsGroupItemArray[iIndex].iGroupID = cursor.getInt(cursor.getColumnIndex("fID"));
				clsGroupItemArray[iIndex].sGroupName = cursor.getString(cursor.getColumnIndex("fName"));
				clsGroupItemArray[iIndex].iLogoFileID = cursor.getInt(cursor.getColumnIndex("fLogoFileID"));
				clsGroupItemArray[iIndex].iRelation = cursor.getInt(cursor.getColumnIndex("fRelation"));
				clsGroupItemArray[iIndex].iOwnID = cursor.getInt(cursor.getColumnIndex("fOwnID"));	
				clsGroupItemArray[iIndex].iMemberTotal = cursor.getInt(cursor.getColumnIndex("fMemberTotal"));
				clsGroupItemArray[iIndex].lPrevGetTime = cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
				
				iIndex++;				
			}while(cursor.moveToNext());
		}
		
		
		cursor.close();
		return clsGroupItemArray;
	}
	
	public static synchronized boolean Groups_delByID(int iID)
	{
		if(m_db==null){
			return false;
		}
		
		String sql = "delete from tblGroups where fID=" +iID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	//群成员表
	public static synchronized boolean GroupMembers_insert(int iGroupID, int iMemberID, String sMemberName, int iLogoFileID){
		if(m_db==null){
			return false;
		}
		
		boolean bInsert = true;
		
		// Looks up the (group, member) pair first so the same member is never inserted twice into
		// one group.
		String sql = "select * from tblGroupMembers where fGroupID=" + iGroupID + " and fMemberID=" +iMemberID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		if(cursor.moveToFirst())
		{
			bInsert = false;
		}	
		cursor.close();	
		
		if(bInsert)
		{
			m_db.execSQL("INSERT INTO tblGroupMembers VALUES(?, ?, ?, ?)", 
					new Object[]{iGroupID, iMemberID, sMemberName, iLogoFileID});
		}
		else
		{
			// On a repeat call only the name changes; the stored fLogoFileID keeps its first value
			// even if iLogoFileID differs.
			sql = "update tblGroupMembers set fMemberName=? where fGroupID=" + iGroupID + " and fMemberID="+iMemberID;
			m_db.execSQL(sql, new Object[]{sMemberName});
		}		
		
		return true;
	}
	
	/**
	 * Fills the parallel arrays with the group's members starting at index 0 and returns how many
	 * rows were written; each array must be at least GroupMembers_queryTotal(iGroupID) long.
	 */
	public static synchronized int GroupMembers_query(int iGroupID, int[] iMemberIDArray, String[] sMemberNameArray, int[] iLogoFileIDArray)
	{
		if(m_db==null){
			return 0;
		}
		
		String sql = "select * from tblGroupMembers where fGroupID=" + iGroupID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		int iIndex = 0;
		if(cursor.moveToFirst()){
			do{
				iMemberIDArray[iIndex] = cursor.getInt(cursor.getColumnIndex("fMemberID"));
				sMemberNameArray[iIndex] = cursor.getString(cursor.getColumnIndex("fMemberName"));
				iLogoFileIDArray[iIndex] = cursor.getInt(cursor.getColumnIndex("fLogoFileID"));
				
				iIndex++;
			}while(cursor.moveToNext());
		}
		
		cursor.close();	
		
		return iIndex;		
	}
	
	/**
	 * Returns null when this member is not in this group.
	 */
	public static synchronized CGroupMemberItem GroupMembers_query(int iGroupID, int iMemberID)
	{
		if(m_db==null){
			return null;
		}
		
		CGroupMemberItem clsGroupMemberItem = null;
		
		String sql = "select * from tblGroupMembers where fGroupID=" + iGroupID + " and fMemberID="+iMemberID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		if(cursor.moveToFirst()){
			clsGroupMemberItem = new CGroupMemberItem();
			
			clsGroupMemberItem.iGroupID = iGroupID;
			clsGroupMemberItem.iMemberID = iMemberID;
			clsGroupMemberItem.sMemberName = cursor.getString(cursor.getColumnIndex("fMemberName"));
			clsGroupMemberItem.iLogoFileID = cursor.getInt(cursor.getColumnIndex("fLogoFileID"));
		}
		
		cursor.close();	
		
		return clsGroupMemberItem;		
	}
		
	/**
	 * A member may be in several groups; this returns only the first matching row, and its
	 * fGroupID tells which group it came from.
	 */
	public static synchronized CGroupMemberItem GroupMembers_query(int iMemberID)
	{
		if(m_db==null){
			return null;
		}
		
		CGroupMemberItem clsGroupMemberItem = null;
		
		String sql = "select * from tblGroupMembers where fMemberID="+iMemberID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		if(cursor.moveToFirst()){
			clsGroupMemberItem = new CGroupMemberItem();
			
			clsGroupMemberItem.iGroupID = cursor.getInt(cursor.getColumnIndex("fGroupID"));
			clsGroupMemberItem.iMemberID = iMemberID;
			clsGroupMemberItem.sMemberName = cursor.getString(cursor.getColumnIndex("fMemberName"));
			clsGroupMemberItem.iLogoFileID = cursor.getInt(cursor.getColumnIndex("fLogoFileID"));
		}
		
		cursor.close();	
		
		return clsGroupMemberItem;		
	}
	
	/**
	 * Returns null when the group has no members.
	 */
	public static synchronized CGroupMemberItem[] GroupMembers_queryByGroupID(int iGroupID)
	{
		if(m_db==null){
			return null;
		}
		
		String sql = "select * from tblGroupMembers where fGroupID=" + iGroupID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		CGroupMemberItem[] clsGroupMemberItemArray = null;
		
		int iTotal = cursor.getCount();
		int iIndex = 0;
		
		if(cursor.moveToFirst()){
			clsGroupMemberItemArray = new CGroupMemberItem[iTotal];
			do{
				clsGroupMemberItemArray[iIndex] = new CGroupMemberItem();
				
				clsGroupMemberItemArray[iIndex].iGroupID = iGroupID;
				clsGroupMemberItemArray[iIndex].iMemberID = cursor.getInt(cursor.getColumnIndex("fMemberID"));
				clsGroupMemberItemArray[iIndex].sMemberName = cursor.getString(cursor.getColumnIndex("fMemberName"));
				clsGroupMemberItemArray[iIndex].iLogoFileID = cursor.getInt(cursor.getColumnIndex("fLogoFileID"));
				
				iIndex++;
			}while(cursor.moveToNext());
		}
		
		cursor.close();	
		
		return clsGroupMemberItemArray;
	}
	
	/**
	 * True when the member appears in any group.
	 */
	public static synchronized boolean GroupMembers_exist(int iMemberID){
		if(m_db==null){
			return false;
		}
		
		boolean bRet = false;
		
		String sql = "select * from tblGroupMembers where fMemberID=" +iMemberID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		if(cursor.moveToFirst()){
			bRet = true;
		}
		
		cursor.close();
		return bRet;
	}
	
	public static synchronized int GroupMembers_queryTotal(int iGroupID)
	{
		if(m_db==null){
			return 0;
		}
		
		int iTotal = 0;
		
		String sql = "select count(*) from tblGroupMembers where fGroupID=" + iGroupID;
		
		Cursor mCur = m_db.rawQuery(sql, null);
		mCur.moveToFirst();
		iTotal = (int)mCur.getLong(0);
		
		mCur.close();
		return iTotal;
	}
	
	/**
	 * Removes the whole member list of one group; the tblGroups row itself is left in place.
	 */
	public static synchronized boolean GroupMembers_delByGroupID(int iGroupID){
		if(m_db==null){
			return false;
		}
		
		String sql = "delete from tblGroupMembers where fGroupID=" + iGroupID;
		m_db.execSQL(sql);
		
		return true;
	}	
	
	public static synchronized boolean GroupMembers_delByMemberID(int iGroupID, int iMemberID)
	{
		if(m_db==null){
			return false;
		}
		
		String sql = "delete from tblGroupMembers where fGroupID=" + iGroupID + " and fMemberID="+iMemberID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	//活动参与表
	public static synchronized boolean ContestUser_insert(int iContestID, int iUserID, String sSubmitTime, 
										int iContestType, int iDuriation, int iCoverFileID, int iVideoFileID,
										String sWorksDsp, int iUseWay, int iPass)
	{
		if(m_db==null){
			return false;
		}
		
		// Only fContestID is checked, so an existing row for this contest is treated as the same
		// entry whatever its fUserID.
		String sql = "select fContestID from tblContestUser where fContestID="+iContestID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		int iCount = cursor.getCount();
		cursor.close();	
		
		if(iCount == 0)
		{
			m_db.execSQL("INSERT INTO tblContestUser VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
					new Object[]{iContestID, iUserID, sSubmitTime, iContestType, iDuriation, iCoverFileID, iVideoFileID,
					sWorksDsp, iUseWay, iPass});
		}
		else
		{
			// When the contest already has a row, only fPass is refreshed; the submit time, files,
			// description and other passed values are dropped.
			sql = "update tblContestUser set fPass=" + iPass + " where fContestID=" + iContestID;
			m_db.execSQL(sql);
		}		
		
		return true;	
	}
	
	public static synchronized boolean ContestUser_del(int iContestID)
	{
		if(m_db==null){
			return false;
		}
		
		String sql = "delete from tblContestUser where fContestID=" + iContestID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	/**
	 * iMatchID is set to -1 because tblContestUser has no such column. Returns null when no row
	 * matches.
	 */
	public static synchronized CContestWorks ContestUser_queryByContestID(int iContestID)
	{
		if(m_db==null){
			return null;
		}
		
		CContestWorks clsContestWorks = null;
		
		String sql = "select * from tblContestUser where fContestID=" + iContestID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		if(cursor.moveToFirst()){
			clsContestWorks = new CContestWorks();
			clsContestWorks.iMatchID = -1;
			clsContestWorks.iContestID = cursor.getInt(cursor.getColumnIndex("fContestID"));
			clsContestWorks.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
			clsContestWorks.iContestType = cursor.getInt(cursor.getColumnIndex("fContestType"));
			clsContestWorks.sSubmitTime = cursor.getString(cursor.getColumnIndex("fSubmitTime"));	
			clsContestWorks.sWorksDsp = cursor.getString(cursor.getColumnIndex("fWorksDsp"));		
			clsContestWorks.iUseWay = cursor.getInt(cursor.getColumnIndex("fUseWay"));
			clsContestWorks.iDuriation = cursor.getInt(cursor.getColumnIndex("fDuriation"));
			clsContestWorks.iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
			clsContestWorks.iVideoFileID = cursor.getInt(cursor.getColumnIndex("fVideoFileID"));
			clsContestWorks.iPass = cursor.getInt(cursor.getColumnIndex("fPass"));
		}
		cursor.close();	
		
		return clsContestWorks;			
	}
	
	/**
	 * The array is created only when at least one row matches, so with no rows this returns null
	 * rather than an empty array. Unlike ContestUser_queryByContestID, iMatchID and iDuriation are
	 * not set on these items.
	 */
	public static synchronized CContestWorks[] ContestUser_queryByUserID(int iUserID)
	{
		if(m_db==null){
			return null;
		}
		
		CContestWorks[] clsContestWorksArray = null;
	
		String sql = "select * from tblContestUser where fUserID="+iUserID;
		Cursor cursor = m_db.rawQuery(sql, null);

		int iTotal = cursor.getCount();
		if(iTotal>0){
			clsContestWorksArray = new CContestWorks[iTotal];
		}

		int iIndex = 0;
		if(cursor.moveToFirst()){
			do{
				clsContestWorksArray[iIndex] = new CContestWorks();

				clsContestWorksArray[iIndex].iContestID = cursor.getInt(cursor.getColumnIndex("fContestID"));
				clsContestWorksArray[iIndex].iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
				clsContestWorksArray[iIndex].iContestType = cursor.getInt(cursor.getColumnIndex("fContestType"));
				clsContestWorksArray[iIndex].sSubmitTime = cursor.getString(cursor.getColumnIndex("fSubmitTime"));
				clsContestWorksArray[iIndex].sWorksDsp = cursor.getString(cursor.getColumnIndex("fWorksDsp"));
				clsContestWorksArray[iIndex].iUseWay = cursor.getInt(cursor.getColumnIndex("fUseWay"));
				clsContestWorksArray[iIndex].iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
				clsContestWorksArray[iIndex].iVideoFileID = cursor.getInt(cursor.getColumnIndex("fVideoFileID"));
				clsContestWorksArray[iIndex].iPass = cursor.getInt(cursor.getColumnIndex("fPass"));

				iIndex++;
			}while(cursor.moveToNext());
		}
		cursor.close();

		return clsContestWorksArray;
	}
		
	/**
	 * Only the video file ID is changed. A missing contest row is not created and the method still
	 * returns true.
	 */
	public static synchronized boolean ContestUser_update(int iContestID, int iVideoFileID){
		if(m_db==null){
			return false;
		}
		
		String sql = "update tblContestUser set fVideoFileID=" + iVideoFileID + " where fContestID=" +iContestID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	public static synchronized boolean ContestUser_updateCover(int iContestID, int iCoverFileID){
		if(m_db==null){
			return false;
		}
		
		String sql = "update tblContestUser set fCoverFileID=" + iCoverFileID + " where fContestID=" +iContestID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	public static synchronized boolean ContestUser_updateWorksDsp(int iContestID, String sWorksDsp){
		if(m_db==null){
			return false;
		}
		
		// The description is bound as a parameter, so quotes in the text do not break the
		// statement.
		String sql = "update tblContestUser set fWorksDsp=? where fContestID=" +iContestID;
		m_db.execSQL(sql, new Object[]{sWorksDsp});

		return true;
	}	
	
	public static synchronized boolean ContestUser_updatePass(int iContestID, int iPass){
		if(m_db==null){
			return false;
		}
		
		String sql = "update tblContestUser set fPass=" + iPass + " where fContestID=" +iContestID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	//参赛消息表
	public static synchronized boolean ContestNotifyMsg_insert(CNotifyMsg clsNotifyMsg){
		if(m_db==null){
			return false;
		}
		
		// Deleting any row with the same fNotifyID first makes this insert act as a replace, so
		// re-receiving a notification leaves one row.
		String sql = "delete from tblContestNotifyMsg where fNotifyID=" + clsNotifyMsg.iNotifyID;
		m_db.execSQL(sql);
		
		// Every stored message starts with fMsgState 1, the state counted and listed as new by the
		// queries below.
		m_db.execSQL("INSERT INTO tblContestNotifyMsg VALUES(?, ?, ?, ?, ?)", 
				new Object[]{clsNotifyMsg.iNotifyID, clsNotifyMsg.iNotifyType, clsNotifyMsg.sNotifyMsg, 
					clsNotifyMsg.sNotifyTime, 1});
		
		return true;
	}
	
	/**
	 * Counts messages whose fMsgState is 1, the value every insert writes.
	 */
	public static synchronized int ContestNotifyMsg_queryNewMsgTotal()
	{
		if(m_db==null){
			return 0;
		}
		
		int iTotal = 0;
		
		String sql = "select count(*) from tblContestNotifyMsg where fMsgState=1";
		
		Cursor mCur = m_db.rawQuery(sql, null);
		mCur.moveToFirst();
		iTotal = (int)mCur.getLong(0);
		
		mCur.close();
		return iTotal;
	}
	
	/**
	 * Newest first by fNotifyTime, which is a stored string, so the order is text order. Returns
	 * null when there are no new messages.
	 */
	public static synchronized CNotifyMsg[] ContestNotifyMsg_queryNewMsg()
	{
		if(m_db==null){
			return null;
		}
		
		String sql = "select * from tblContestNotifyMsg where fMsgState=1 order by fNotifyTime desc";
		Cursor cursor = m_db.rawQuery(sql, null);
		
		CNotifyMsg[] clsMsgItemArray = null;
		
		int iTotal = cursor.getCount();
		int iIndex = 0;
		
		if(cursor.moveToFirst()){
			clsMsgItemArray = new CNotifyMsg[iTotal];
			do{
				clsMsgItemArray[iIndex] = new CNotifyMsg();
				
				clsMsgItemArray[iIndex].iNotifyID = cursor.getInt(cursor.getColumnIndex("fNotifyID"));
				clsMsgItemArray[iIndex].iNotifyType = cursor.getInt(cursor.getColumnIndex("fNotifyType"));
				clsMsgItemArray[iIndex].sNotifyMsg = cursor.getString(cursor.getColumnIndex("fNotifyMsg"));
				clsMsgItemArray[iIndex].sNotifyTime = cursor.getString(cursor.getColumnIndex("fNotifyTime"));
				clsMsgItemArray[iIndex].iMsgState = cursor.getInt(cursor.getColumnIndex("fMsgState"));
				
				iIndex++;
			}while(cursor.moveToNext());
		}
		
		cursor.close();	
		
		return clsMsgItemArray;
	}
		
	/**
	 * All messages regardless of state, newest first by fNotifyTime text; null when the table is
	 * empty.
	 */
	public static synchronized CNotifyMsg[] ContestNotifyMsg_queryLastMsg()
	{
		if(m_db==null){
			return null;
		}
		
		String sql = "select * from tblContestNotifyMsg order by fNotifyTime desc";
		Cursor cursor = m_db.rawQuery(sql, null);
		
		CNotifyMsg[] clsMsgItemArray = null;
		
		int iTotal = cursor.getCount();
		int iIndex = 0;
		
		if(cursor.moveToFirst()){
			clsMsgItemArray = new CNotifyMsg[iTotal];
			do{
				clsMsgItemArray[iIndex] = new CNotifyMsg();
				
				clsMsgItemArray[iIndex].iNotifyID = cursor.getInt(cursor.getColumnIndex("fNotifyID"));
				clsMsgItemArray[iIndex].iNotifyType = cursor.getInt(cursor.getColumnIndex("fNotifyType"));
				clsMsgItemArray[iIndex].sNotifyMsg = cursor.getString(cursor.getColumnIndex("fNotifyMsg"));
				clsMsgItemArray[iIndex].sNotifyTime = cursor.getString(cursor.getColumnIndex("fNotifyTime"));
				clsMsgItemArray[iIndex].iMsgState = cursor.getInt(cursor.getColumnIndex("fMsgState"));
				
				iIndex++;
			}while(cursor.moveToNext());
		}
		
		cursor.close();	
		
		return clsMsgItemArray;
	}
	
	/**
	 * Returns only the first row of the newest-first ordering, or null when the table is empty.
	 */
	public static synchronized CNotifyMsg ContestNotifyMsg_queryTheLastMsg(){
		if(m_db==null){
			return null;
		}
		
		String sql = "select * from tblContestNotifyMsg order by fNotifyTime desc";
		Cursor cursor = m_db.rawQuery(sql, null);
		
		CNotifyMsg clsNotifyMsg = null;
		
		// The result is discarded; reading the row comes from moveToFirst below.
		cursor.getCount();
		
		if(cursor.moveToFirst()){
			clsNotifyMsg = new CNotifyMsg();
			
			clsNotifyMsg.iNotifyID = cursor.getInt(cursor.getColumnIndex("fNotifyID"));
			clsNotifyMsg.iNotifyType = cursor.getInt(cursor.getColumnIndex("fNotifyType"));
			clsNotifyMsg.sNotifyMsg = cursor.getString(cursor.getColumnIndex("fNotifyMsg"));
			clsNotifyMsg.sNotifyTime = cursor.getString(cursor.getColumnIndex("fNotifyTime"));
			clsNotifyMsg.iMsgState = cursor.getInt(cursor.getColumnIndex("fMsgState"));
		}
		
		cursor.close();	
		
		return clsNotifyMsg;
	}
	
}
