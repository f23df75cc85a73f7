package com.cj.showshowcommon;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Static helpers for the app's local SQLite tables. Every method is static synchronized, so all
 * calls share one class lock and never interleave on m_db.
 */
public class CDBHelper extends SQLiteOpenHelper 
{
	/**
	 * Shared handle used by every method except FriendFolder_insert_first. While it is null, those
	 * methods do nothing and return false, null or 0.
	 */
	public static SQLiteDatabase m_db = null;
	

	//tblUserCareList
	static synchronized public boolean UserCareList_del(int iUserID, int iCareID)
	{
		if (m_db == null) return false;
		
		// Removes every row for the pair, duplicates included. True means the statement ran, not
		// that a row existed.
		String sql = "delete from tblUserCareList where fUserID=" + iUserID + " and fCareID=" + iCareID;
		m_db.execSQL(sql);

		return true;
   	}

	
	static synchronized public boolean UserCareList_query(int iUserID, int iCareID)
	{
		if (m_db == null) return false;
		
		// True when at least one matching row exists; duplicates still count as true.
		boolean bCare = false;
		String sql = "select fUserID from tblUserCareList where fUserID=" + iUserID + " and fCareID=" + iCareID;
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		cursor.close();
		
		if (iCount != 0)
		{
			bCare = true;
		}

		return bCare;
   	}
	
	static synchronized public int[] UserCareList_queryFans(int iCareID)
	{
		// Returns null rather than an empty array when no user follows iCareID.
		int[] iUserIDList = null;
		int i;
		
		if (m_db == null) return null;
		
		String sql = "select fUserID from tblUserCareList where fCareID=" + iCareID;
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();		
		if (iCount > 0)
		{
			iUserIDList = new int[iCount];
			i = 0;
			if (cursor.moveToFirst())
			{
				do
				{					    			
					// The column is looked up by the name selected above, so the two must stay in
					// step.
					iUserIDList[i] = cursor.getInt(cursor.getColumnIndex("fUserID"));					
					i ++;
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
	
		return iUserIDList;
   	}
	
	
	/**
	 * Returns the fCareID values followed by iUserID, or null when there are none.
	 */
	static synchronized public int[] UserCareList_queryCares(int iUserID)
	{
		int[] iCareList = null;
		int i;
		
		if (m_db == null) return null;
		
		String sql = "select fCareID from tblUserCareList where fUserID=" + iUserID;
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();		
		if (iCount > 0)
		{
			iCareList = new int[iCount];
			i = 0;
			if (cursor.moveToFirst())
			{
				do
				{					    			
					iCareList[i] = cursor.getInt(cursor.getColumnIndex("fCareID"));					
					i ++;
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
	
		return iCareList;
   	}
	
		
	//tblFriendFolder
	static synchronized public boolean FriendFolder_insert_first(SQLiteDatabase db, String sFolderName)
	{
		int iFolderID = 0;
		
		// An aggregate query always returns one row, so the count check passes even on an empty
		// table. A NULL max is then read as 0.
		String sql = "select max(fFolderID) as fMaxFolderID from tblFriendFolder";
		Cursor cursor = db.rawQuery(sql, null);

		int iCount = cursor.getCount();
		if (iCount > 0)
		{
			cursor.moveToFirst();
			iFolderID = cursor.getInt(cursor.getColumnIndex("fMaxFolderID"));			
		}
		cursor.close();

		// The new id is one past the current maximum. A maximum of 3 gives 4, and an empty table
		// gives 1.
		iFolderID ++;
		
		db.execSQL("INSERT INTO tblFriendFolder VALUES(?, ?)",
				new Object[]{iFolderID, sFolderName});
		
		return true;
   	}

	static synchronized public boolean FriendFolder_insert(String sFolderName)
	{
		int iFolderID = 0;
		
		if (m_db == null) return false;
		
		String sql = "select max(fFolderID) as fMaxFolderID from tblFriendFolder";
		Cursor cursor = m_db.rawQuery(sql, null);

		int iCount = cursor.getCount();
		if (iCount > 0)
		{
			cursor.moveToFirst();
			iFolderID = cursor.getInt(cursor.getColumnIndex("fMaxFolderID"));			
		}
		cursor.close();

		iFolderID ++;
		
		// Ids freed by FriendFolder_del are reused only when they were the highest.
		m_db.execSQL("INSERT INTO tblFriendFolder VALUES(?, ?)",
				new Object[]{iFolderID, sFolderName});
		
		return true;
   	}
	
	static synchronized public boolean FriendFolder_del(int iFolderID)
	{
		if (m_db == null) return false;
		
		// Only the folder row is removed here.
		String sql = "delete from tblFriendFolder where fFolderID=" + iFolderID;
		m_db.execSQL(sql);

		return true;
   	}
	
	static synchronized public CFriendFolderItem[] FriendFolder_query()
	{
		CFriendFolderItem[] clsFriendFolderItem = null;
		int i, iTotal;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblFriendFolder order by fFolderID";
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = cursor.getCount();
		// With no rows the result stays null; callers must check before reading its length.
		if (iTotal > 0) clsFriendFolderItem = new CFriendFolderItem[iTotal];
		i = 0;
		if (cursor.moveToFirst())
		{
			do
			{
				clsFriendFolderItem[i] = new CFriendFolderItem();
				clsFriendFolderItem[i].iFolderID = cursor.getInt(cursor.getColumnIndex("fFolderID"));
				clsFriendFolderItem[i].sFolderName = cursor.getString(cursor.getColumnIndex("fFolderName"));
				
   		   		i++;
			}while (cursor.moveToNext());
		}
		cursor.close();	
	
		return clsFriendFolderItem;
   	}

	static synchronized public boolean FriendFolder_updateName(int iFolderID, String sFolderName)
	{
		if (m_db == null) return false;
		
		// The name is bound as a parameter and the id is concatenated; no row changes if the id is
		// absent.
		String sql = "update tblFriendFolder set fFolderName=? where fFolderID=" + iFolderID;
		m_db.execSQL(sql, new Object[]{sFolderName});
		
		return true;
   	}
	
	//tblContestComment
	static synchronized public boolean ContestComment_insert(int iID, int iContestType, int iContestID, int iUserID, String sCommentContent, String sCommentTime)
	{
		if (m_db == null) return false;
		
		String sql = "select * from tblContestComment where fID=" + iID;
		Cursor cursor = m_db.rawQuery(sql, null);		
		int iTotal = cursor.getCount();
		cursor.close();			
		// Inserts only if fID is new. An existing comment is left unchanged, and true is returned
		// either way.
		if (iTotal == 0)
		{
		    m_db.execSQL("INSERT INTO tblContestComment VALUES(?, ?, ?, ?, ?, ?)",
		    	new Object[]{iID, iContestType, iContestID, iUserID, sCommentContent, sCommentTime});
		}
	    
		return true;
   	}
	
	static synchronized public CContestCommentItem[] ContestComment_query(int iContestType, int iContestID)
	{
		CContestCommentItem[] clsContestCommentItem = null;
		int i, iTotal;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblContestComment where fContestType=" + iContestType  + " and fContestID=" + iContestID + " order by fCommentTime  desc";
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = cursor.getCount();
		// Returns null when the contest has no cached comments. Rows come newest first by
		// fCommentTime.
		if (iTotal > 0) clsContestCommentItem = new CContestCommentItem[iTotal];
		i = 0;
		if (cursor.moveToFirst())
		{
			do
			{
				clsContestCommentItem[i] = new CContestCommentItem();
				clsContestCommentItem[i].iID = cursor.getInt(cursor.getColumnIndex("fID"));
				clsContestCommentItem[i].iContestType = cursor.getInt(cursor.getColumnIndex("fContestType"));
				clsContestCommentItem[i].iContestID = cursor.getInt(cursor.getColumnIndex("fContestID"));
		   		clsContestCommentItem[i].iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
		   		clsContestCommentItem[i].sCommentContent = cursor.getString(cursor.getColumnIndex("fCommentContent"));
		   		clsContestCommentItem[i].sCommentTime = cursor.getString(cursor.getColumnIndex("fCommentTime"));
		   		
   		   		i++;
			}while (cursor.moveToNext());
		}
		cursor.close();	
	
		return clsContestCommentItem;
   	}

	static synchronized public CContestCommentItem ContestComment_queryOne(int iID)
	{
		CContestCommentItem clsContestCommentItem = null;
		int iTotal;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblContestComment where fID=" + iID + " order by fCommentTime  desc";
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = cursor.getCount();
		// The item is created only when a row exists, which is also when moveToFirst succeeds, so
		// null means no such fID.
		if (iTotal > 0) clsContestCommentItem = new CContestCommentItem();
		if (cursor.moveToFirst())
		{
			clsContestCommentItem.iID = cursor.getInt(cursor.getColumnIndex("fID"));
			clsContestCommentItem.iContestType = cursor.getInt(cursor.getColumnIndex("fContestType"));
			clsContestCommentItem.iContestID = cursor.getInt(cursor.getColumnIndex("fContestID"));
		   	clsContestCommentItem.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
		   	clsContestCommentItem.sCommentContent = cursor.getString(cursor.getColumnIndex("fCommentContent"));
		   	clsContestCommentItem.sCommentTime = cursor.getString(cursor.getColumnIndex("fCommentTime"));
		}
		cursor.close();	
	
		return clsContestCommentItem;
   	}
	
	static synchronized public boolean ContestComment_del(int iContestType, int iContestID, int iID)
	{
		if (m_db == null) return false;
		
		// All three keys must match. An fID stored under another contest is not deleted.
		String sql = "delete from tblContestComment where fContestType=" + iContestType + " and fContestID=" + iContestID + " and fID=" + iID;
		m_db.execSQL(sql);
	    
		return true;
   	}
	
	//tblContestCommentTotal
	static synchronized public boolean ContestCommentTotal_insert(int iContestType, int iContestID, int iTotal)
	{
		if (m_db == null) return false;
		
		String sql = "select * from tblContestCommentTotal where fContestType=" + iContestType + " and fContestID=" + iContestID;
		Cursor cursor = m_db.rawQuery(sql, null);		
		int iCount = cursor.getCount();
		cursor.close();			
		// Inserts a new row or overwrites fTotal, so each contest keeps at most one total.
		if (iCount == 0)
		{
		    m_db.execSQL("INSERT INTO tblContestCommentTotal VALUES(?, ?, ?)",
		    	new Object[]{iContestType, iContestID, iTotal});
		} else
		{
			sql = "update tblContestCommentTotal set fTotal=" + iTotal + " where fContestType=" + iContestType + " and fContestID=" + iContestID;
			m_db.execSQL(sql);
		}
	    
		return true;
   	}
	
	static synchronized public int ContestCommentTotal_query(int iContestType, int iContestID)
	{
		int iTotal = 0;
		
		if (m_db == null) return 0;
		
		String sql = "select * from tblContestCommentTotal where fContestType=" + iContestType + " and fContestID=" + iContestID;
		Cursor cursor = m_db.rawQuery(sql, null);
		// Returns 0 both when no total is stored and when m_db is null.
		if (cursor.moveToFirst())
		{
			iTotal = cursor.getInt(cursor.getColumnIndex("fTotal"));
		}
		cursor.close();	
	
		return iTotal;
   	}
	
	//tblWeiXinMP
	static synchronized public boolean WeiXinMP_insert(int iWeiXinMPID, String sName, String sWeiXinMP)
	{
		if (m_db == null) return false;
		
		String sql = "select * from tblWeiXinMP where fWeiXinMPID=" + iWeiXinMPID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		int iCount = cursor.getCount();
		cursor.close();	
		if (iCount == 0)
		{
		    // The value array gives fWeiXinMPID, fName, fWeiXinMP in column order.
		    m_db.execSQL("INSERT INTO tblWeiXinMP VALUES(?, ?, ?)",
		    	new Object[]{iWeiXinMPID, sName, sWeiXinMP});
		} else
		{
			// On an existing account only fName is updated, so sWeiXinMP is ignored there.
			sql = "update tblWeiXinMP set fName=? where fWeiXinMPID=" + iWeiXinMPID;
			m_db.execSQL(sql, new Object[]{sName});
		}
	    
		return true;
   	}
	
	static synchronized public CWeiXinMPItem WeiXinMP_query(int iWeiXinMPID)
	{
		CWeiXinMPItem clsWeiXinMPItem = null;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblWeiXinMP where fWeiXinMPID=" + iWeiXinMPID;
		Cursor cursor = m_db.rawQuery(sql, null);
		// Returns null when no account has this id.
		if (cursor.moveToFirst())
		{
			clsWeiXinMPItem = new CWeiXinMPItem();
			clsWeiXinMPItem.iID = cursor.getInt(cursor.getColumnIndex("fWeiXinMPID"));
			clsWeiXinMPItem.sName = cursor.getString(cursor.getColumnIndex("fName"));
			clsWeiXinMPItem.sWeiXinMP = cursor.getString(cursor.getColumnIndex("fWeiXinMP"));
		}
		cursor.close();
	
		return clsWeiXinMPItem;
   	}
	
	static synchronized public CWeiXinMPItem[] WeiXinMP_query()
	{
		CWeiXinMPItem[] clsWeiXinMPItem = null;
		int i, iTotal;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblWeiXinMP";
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = cursor.getCount();
		// Null when the table is empty; otherwise rows come in the database's own order.
		if (iTotal > 0) clsWeiXinMPItem = new CWeiXinMPItem[iTotal];
		i = 0;
		if (cursor.moveToFirst())
		{
			do
			{
				clsWeiXinMPItem[i] = new CWeiXinMPItem();
				clsWeiXinMPItem[i].iID = cursor.getInt(cursor.getColumnIndex("fWeiXinMPID"));
				clsWeiXinMPItem[i].sName = cursor.getString(cursor.getColumnIndex("fName"));
				clsWeiXinMPItem[i].sWeiXinMP = cursor.getString(cursor.getColumnIndex("fWeiXinMP"));		   					   			
   		   		i++;
			}while (cursor.moveToNext());
		}
		cursor.close();	
	
		return clsWeiXinMPItem;
   	}
	
	//tblWeiXinMPMsg
	static synchronized public int WeiXinMPMsg_insert(int iWeiXinMPID, String sFromUser, String sToUser, int iMsgType, String sContent, String sSendTime, int iMsgState)
	{
		int iMsgID = 0;
		
		if (m_db == null) return 0;
		
	    // The first column gets null and the database supplies fMsgID, so the value array has one
	    // more entry than the parameters.
	    m_db.execSQL("INSERT INTO tblWeiXinMPMsg VALUES(?, ?, ?, ?, ?, ?, ?, ?)",
    	new Object[]{null, iWeiXinMPID, sFromUser, sToUser, iMsgType, sContent, sSendTime, iMsgState});
	    
    	// The new id is read back as the largest fMsgID right after the insert. The class lock
    	// keeps other methods here from inserting in between.
    	String sql = "select max(fMsgID) from tblWeiXinMPMsg";
    	Cursor cursor = m_db.rawQuery(sql, null);
    	cursor.moveToFirst();
    	iMsgID = (int)cursor.getLong(0);
    	cursor.close();
	   
		return iMsgID;
   	}

	static synchronized public CWeiXinMPMsgItem WeiXinMPMsg_queryOne(int iMsgID)
	{
		CWeiXinMPMsgItem clsWeiXinMPMsgItem = null;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblWeiXinMPMsg where fMsgID=" + iMsgID;
		Cursor cursor = m_db.rawQuery(sql, null);
		if (cursor.moveToFirst())
		{			
			clsWeiXinMPMsgItem = new CWeiXinMPMsgItem();
			clsWeiXinMPMsgItem.iMsgID = cursor.getInt(cursor.getColumnIndex("fMsgID"));
			clsWeiXinMPMsgItem.iWeiXinMPID = cursor.getInt(cursor.getColumnIndex("fWeiXinMPID"));
			clsWeiXinMPMsgItem.sFromUser = cursor.getString(cursor.getColumnIndex("fFromUser"));
			clsWeiXinMPMsgItem.sToUser = cursor.getString(cursor.getColumnIndex("fToUser"));
			clsWeiXinMPMsgItem.sSendTime = cursor.getString(cursor.getColumnIndex("fSendTime"));
			clsWeiXinMPMsgItem.iMsgType = cursor.getInt(cursor.getColumnIndex("fMsgType"));
			clsWeiXinMPMsgItem.sContent = cursor.getString(cursor.getColumnIndex("fContent"));
			clsWeiXinMPMsgItem.iMsgState = cursor.getInt(cursor.getColumnIndex("fMsgState"));
			// iNewTotal is 1 for an unread message (state 1) and 0 otherwise, so summing it across
			// items counts unread messages.
			if (clsWeiXinMPMsgItem.iMsgState == 1)
			{
				clsWeiXinMPMsgItem.iNewTotal = 1;
			} else
			{
				clsWeiXinMPMsgItem.iNewTotal = 0;
			}
		}
		cursor.close();	
	
		return clsWeiXinMPMsgItem;
   	}
	
	static synchronized public int WeiXinMPMsg_queryNewMsgTotal(int iWeiXinMPID)
	{
		if (m_db == null) return 0;
		
    	String sql = "select count(*) from tblWeiXinMPMsg where fMsgState=1 and fWeiXinMPID=" + iWeiXinMPID;	    	
    	Cursor cursor = m_db.rawQuery(sql, null);
    	cursor.moveToFirst();
    	int iTotal = (int)cursor.getLong(0);
    	cursor.close();	   
    	
    	return iTotal;
   	}
	
	/**
	 * Counts messages in every state, unlike WeiXinMPMsg_queryNewMsgTotal, which counts only state
	 * 1.
	 */
	static synchronized public int WeiXinMPMsg_queryLastMsgTotal(int iWeiXinMPID)
	{
		if (m_db == null) return 0;
		
    	String sql = "select count(*) from tblWeiXinMPMsg where fWeiXinMPID=" + iWeiXinMPID;	    	
    	Cursor cursor = m_db.rawQuery(sql, null);
    	cursor.moveToFirst();
    	int iTotal = (int)cursor.getLong(0);
    	cursor.close();	   
    	
    	return iTotal;
   	}
	
	static synchronized public boolean WeiXinMPMsg_SetReaddoneFlag(int iWeiXinMPID)
	{
		
		if (m_db == null) return false;
														
		// Only rows still at state 1 are changed, so running this again has no effect.
		String sql = "update tblWeiXinMPMsg set fMsgState=0 where fWeiXinMPID=" + iWeiXinMPID + " and fMsgState=1";
		m_db.execSQL(sql);
	    
		return true;
   	}
		
	/**
	 * Returns the same count as WeiXinMPMsg_queryLastMsgTotal.
	 */
	static synchronized public int WeiXinMPMsg_queryTotal(int iWeiXinMPID)
	{
		if (m_db == null) return 0;
		
    	String sql = "select count(*) from tblWeiXinMPMsg where fWeiXinMPID=" + iWeiXinMPID;	    	
    	Cursor cursor = m_db.rawQuery(sql, null);
    	cursor.moveToFirst();
    	int iTotal = (int)cursor.getLong(0);
    	cursor.close();	   
    	
    	return iTotal;
   	}
	
	static synchronized public boolean WeiXinMPMsg_delByMsg(int iMsgID)
	{
		if (m_db == null) return false;
		
		String sql = "delete from tblWeiXinMPMsg where fMsgID=" + iMsgID;
		m_db.execSQL(sql);
	    
		return true;
   	}
	
	
	static synchronized public CWeiXinMPMsgItem[] WeiXinMPMsg_query(int iWeiXinMPID)
	{
		CWeiXinMPMsgItem[] clsWeiXinMPMsgItem = null;
		int i, iTotal;
		
		if (m_db == null) return null;
		
		// Ordered by fSendTime as stored text, so the stored time format decides the order.
		String sql = "select * from tblWeiXinMPMsg where fWeiXinMPID=" + iWeiXinMPID + " order by fSendTime";
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = cursor.getCount();
		i = 0;
		if (cursor.moveToFirst())
		{
			// The array is allocated only once a row exists, so an account with no messages
			// returns null, not an empty array.
			clsWeiXinMPMsgItem = new CWeiXinMPMsgItem[iTotal];
			do
			{
				clsWeiXinMPMsgItem[i] = new CWeiXinMPMsgItem();
				clsWeiXinMPMsgItem[i].iMsgID = cursor.getInt(cursor.getColumnIndex("fMsgID"));
				// Filled from the argument, since the query already restricts rows to that
				// account.
				clsWeiXinMPMsgItem[i].iWeiXinMPID = iWeiXinMPID;
				clsWeiXinMPMsgItem[i].sFromUser = cursor.getString(cursor.getColumnIndex("fFromUser"));
				clsWeiXinMPMsgItem[i].sToUser = cursor.getString(cursor.getColumnIndex("fToUser"));
				clsWeiXinMPMsgItem[i].sSendTime = cursor.getString(cursor.getColumnIndex("fSendTime"));
				clsWeiXinMPMsgItem[i].iMsgType = cursor.getInt(cursor.getColumnIndex("fMsgType"));
				clsWeiXinMPMsgItem[i].sContent = cursor.getString(cursor.getColumnIndex("fContent"));
				clsWeiXinMPMsgItem[i].iMsgState = cursor.getInt(cursor.getColumnIndex("fMsgState"));
				if (clsWeiXinMPMsgItem[i].iMsgState == 1)
				{
					clsWeiXinMPMsgItem[i].iNewTotal = 1;
				} else
				{
					clsWeiXinMPMsgItem[i].iNewTotal = 0;
				}				
   		   		i++;
			}while (cursor.moveToNext());
		}
		cursor.close();	
	
		return clsWeiXinMPMsgItem;
   	}
		
	//tblJobs
	static synchronized public boolean Job_insert(int iJobID, int iCompanyID, String sJob, String sJobDesp, int iSalaryType, 
			int iSalarySum0, int iSalarySum1, String sSalaryDesp, String sSubmitTime, int iUpdateFlag, long lPrevGetTime)
	{		
		int iTotal;
		
		if (m_db == null) return false;
		
		String sql = "select * from tblJobs where fJobID=" + iJobID;
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = 0;
		// Only whether a row exists matters, so at most one is counted. An existing fJobID takes
		// the update branch.
		if (cursor.moveToFirst()) iTotal = iTotal + 1;			
		cursor.close();	
		if (iTotal == 0)
		{
		    // Values must follow the table's column order, not the parameter order: sJob comes
		    // before iCompanyID, and sJobDesp comes after sSalaryDesp. Reordering the parameters
		    // must not reorder this array.
		    m_db.execSQL("INSERT INTO tblJobs VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
			new Object[]{iJobID, sJob, iCompanyID, iSalaryType, iSalarySum0, iSalarySum1, sSalaryDesp, sJobDesp, sSubmitTime, iUpdateFlag, lPrevGetTime});
		} else
		{
			// Numbers are concatenated into the SQL and strings are bound, so the ? marks must
			// match the order sJob, sSalaryDesp, sJobDesp, sSubmitTime.
			sql = "update tblJobs set fJob=?,fCompanyID=" + iCompanyID + ",fSalaryType=" + iSalaryType + ",fSalarySum0=" + iSalarySum0 + ",fSalarySum1=" + iSalarySum1 
				  + ",fSalaryDesp=?,fJobDesp=?,fSubmitTime=?,fUpdateFlag=" + iUpdateFlag + ",fPrevGetTime=" + lPrevGetTime 
				  + " where fJobID=" + iJobID;
			m_db.execSQL(sql, new Object[]{sJob, sSalaryDesp, sJobDesp, sSubmitTime});
		}
		
		return true;
   	}
	
}
