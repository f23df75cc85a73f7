package com.cj.showshowcommon;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper that holds the static queries and updates for friends,
 * group messages, group files and groups.
 */
public class CDBHelper extends SQLiteOpenHelper
{
	/**
	 * Every method returns a failure value (null, false or 0) until this is set.
	 */
	public static SQLiteDatabase m_db = null;

	/**
	 * Returns null both when the database is not open and when there are no friends.
	 */
	public static synchronized CFriendItem[] Friends_query()// query all friends		
	{
		if(m_db == null)
		{
			return null;
		}
		
		CFriendItem[] clsFriendItems = null;
		String strSQL = "select * from tblFriends order by fName";
		Cursor cursor = m_db.rawQuery(strSQL, null);
		int i = 0;
		int iTotal = cursor.getCount();
		// An empty table returns null, not an empty array; callers must check for null.
		if(cursor.moveToFirst())
		{
			// Sized from getCount taken before iteration, so every row has a slot.
			clsFriendItems = new CFriendItem[iTotal];			
			
			do
			{
				clsFriendItems[i] = new CFriendItem();
				clsFriendItems[i].iFriendID = cursor.getInt(cursor.getColumnIndex("fID"));
				clsFriendItems[i].sFriendName = cursor.getString(cursor.getColumnIndex("fName"));
				clsFriendItems[i].iLogoFileID = cursor.getInt(cursor.getColumnIndex("fLogoFileID"));
				clsFriendItems[i].iRelation = cursor.getInt(cursor.getColumnIndex("fRelation"));

				i++;
			}while(cursor.moveToNext());		
		}
		cursor.close();
		
		return clsFriendItems;
	}


	public static synchronized boolean Friends_delByID(int iID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "delete from tblFriends where fID=" + iID;
		m_db.execSQL(strSQL);
		
		return true;
	}

	public static synchronized boolean Friends_updateLogo(int iID, int iLogoFileID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "update tblFriends set fLogoFileID=" + iLogoFileID + " where fID=" + iID;
		m_db.execSQL(strSQL);
		
		return true;
	}

	public static synchronized boolean Friends_updateName(int iID, String sName)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "update tblFriends set fName=? where fID=" + iID;
		// String.valueOf stores a null name as the text "null".
		m_db.execSQL(strSQL, new Object[]{String.valueOf(sName)});
		
		return true;
	}
		
	public static synchronized boolean Friends_updateRelation(int iID, int iRelation)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "update tblFriends set fRelation=" + iRelation + " where fID=" + iID;
		m_db.execSQL(strSQL);
		
		return true;
	}

	public static synchronized boolean Friends_updateFolder(int iID, int iFolderID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "update tblFriends set fFolderID=" + iFolderID + " where fID=" + iID;
		m_db.execSQL(strSQL);
		
		return true;
	}

	public static synchronized int GroupMsgStore_insert(int iMsgID,
            							   int iGroupID,
          								   int iSenderID,
            							   int iSenderType,
            							   String sSendTime,
            							   int iMsgType,
            							   String sMsg,			
            							   int iReceiverID,
            							   int iRecvMsgID,
            							   int iMsgState)
	{
		if(m_db == null)
		{
			return 0;
		}
		
		// The first column is bound to null so SQLite assigns the message ID; the iMsgID argument
		// is ignored here and only reused to hold the result.
		m_db.execSQL("INSERT INTO tblGroupMsgStore VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{null, iGroupID, iSenderID, iSenderType, sSendTime, iMsgType, sMsg, iReceiverID, iRecvMsgID, iMsgState});
		
		// The new row's ID is read back as the largest fMsgID rather than from the insert itself;
		// this matches the new row only while IDs grow and no other writer inserts between the two
		// statements, which the class lock covers only for callers going through this class.
		String sql = "select max(fMsgID) from tblGroupMsgStore";
		Cursor cursor = m_db.rawQuery(sql, null);
		
		cursor.moveToFirst();
		iMsgID = (int)cursor.getLong(0);
		cursor.close();
		
		return iMsgID;
	}

	public static synchronized boolean GroupMsgStore_delByMsgID(int iMsgID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "delete from tblGroupMsgStore where fMsgID=" + iMsgID;
		m_db.execSQL(strSQL);
		
		return true;
	}
	
	/**
	 * Counts all messages of the group, which is the array size GroupMsgStore_queryBySenderID
	 * needs.
	 */
	public static synchronized int GroupMsgStore_queryBySenderIDTotal(int iGroupID)
	{
		if(m_db == null)
		{
			return 0;
		}
		
		String sql = "select count(*) from tblGroupMsgStore where fGroupID=" + iGroupID;		
		Cursor cursor = m_db.rawQuery(sql, null);
		cursor.moveToFirst();
		int iTotal = (int)cursor.getLong(0);
		cursor.close();
		
		return iTotal;
	}
	
	/**
	 * Callers must size every array to at least the row count for iGroupID, for example from
	 * GroupMsgStore_queryBySenderIDTotal; there is no bounds check, so a larger result throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean GroupMsgStore_queryBySenderID(int iGroupID, 
			  						   int[] iMsgID,			
									   int[] iSenderID,
									   int[] iSenderType,
									   String []sSendTime,
									   int[] iMsgType,
									   String []sMsg,			
									   int[] iReceiverID,
									   int[] iRecvMsgID,
									   int[] iMsgState)
	{
		synchronized (CDBHelper.class) 
		{
			if(m_db == null)
			{
				return false;
			}
			
			String sql = "select * from tblGroupMsgStore where fGroupID=" + iGroupID;
			Cursor cursor = m_db.rawQuery(sql, null);
			
			int i = 0;		
			if(cursor.moveToFirst())
			{
				do
				{
					iMsgID[i] = cursor.getInt(cursor.getColumnIndex("fMsgID"));
					iSenderID[i] = cursor.getInt(cursor.getColumnIndex("fSenderID"));
					iSenderType[i] = cursor.getInt(cursor.getColumnIndex("fSenderType"));
					sSendTime[i] = cursor.getString(cursor.getColumnIndex("fSendTime"));
					iMsgType[i] = cursor.getInt(cursor.getColumnIndex("fMsgType"));
					sMsg[i] = cursor.getString(cursor.getColumnIndex("fMsg"));
					iReceiverID[i] = cursor.getInt(cursor.getColumnIndex("fReceiverID"));
					iRecvMsgID[i] = cursor.getInt(cursor.getColumnIndex("fRecvMsgID"));
					iMsgState[i] = cursor.getInt(cursor.getColumnIndex("fMsgState"));
		
					i++;
				}while(cursor.moveToNext());		
			}
			cursor.close();
			
			return true;
		}
	}
	
	public static synchronized CMsgItem GroupMsgStore_queryByMsgID(int iMsgID)
	{
		if(m_db == null)
		{
			return null;
		}
		
		CMsgItem clsMsgItem = null;
		String sql = "select * from tblGroupMsgStore where fMsgID=" + iMsgID;
		Cursor cursor = m_db.rawQuery(sql, null);		
	
		if(cursor.moveToFirst())
		{
			clsMsgItem = new CMsgItem();
			clsMsgItem.iMsgID = cursor.getInt(cursor.getColumnIndex("fMsgID"));
			clsMsgItem.iSenderID = cursor.getInt(cursor.getColumnIndex("fSenderID"));
			clsMsgItem.iSenderType = cursor.getInt(cursor.getColumnIndex("fSenderType"));
			clsMsgItem.sSendTime = cursor.getString(cursor.getColumnIndex("fSendTime"));
			clsMsgItem.iMsgType = cursor.getInt(cursor.getColumnIndex("fMsgType"));
			clsMsgItem.sMsg = cursor.getString(cursor.getColumnIndex("fMsg"));
			clsMsgItem.iReceiverID = cursor.getInt(cursor.getColumnIndex("fReceiverID"));
			clsMsgItem.iRecvMsgID = cursor.getInt(cursor.getColumnIndex("fRecvMsgID"));
			clsMsgItem.iMsgState = cursor.getInt(cursor.getColumnIndex("fMsgState"));
			
			// A message counts as one new message only in state 1, matching the unread filter used
			// by the count queries.
			if(clsMsgItem.iMsgState == 1)
			{
				clsMsgItem.iNewTotal = 1;
			}
			else
			{
				clsMsgItem.iNewTotal = 0;
			}
		}
		cursor.close();
		
		return clsMsgItem;
	}

	public static synchronized int GroupMsgStore_queryLastMsg(int []iGroupID,
			  							 int[] iMsgID,			
		 								 int[] iSenderID,
		 								 int[] iSenderType,
		 								 String []sSendTime,
		 								 int[] iMsgType,
		 								 String []sMsg,			
		 								 int[] iReceiverID,
		 								 int[] iRecvMsgID,
		 								 int[] iMsgState )
	{
		if(m_db == null)
		{
			return 0;
		}
		
		// SQLite takes the bare columns of a group from the row that holds max(fSendTime), so each
		// row is that group's latest message; fSendTime must sort as text in time order for this
		// to hold.
		String sql = "select *, max(fSendTime) as fSendTime from tblGroupMsgStore group by fGroupID order by fSendTime desc";
		Cursor cursor = m_db.rawQuery(sql, null);		
		
		int i = 0;		
		if(cursor.moveToFirst())
		{
			do
			{
				// Rows past the array length are skipped but still counted, so the return value
				// can exceed the array length; callers read at most min(return, length) entries.
				if(i < iGroupID.length)
				{
					iGroupID[i] = cursor.getInt(cursor.getColumnIndex("fGroupID"));
					iMsgID[i] = cursor.getInt(cursor.getColumnIndex("fMsgID"));
					iSenderID[i] = cursor.getInt(cursor.getColumnIndex("fSenderID"));
					iSenderType[i] = cursor.getInt(cursor.getColumnIndex("fSenderType"));
					sSendTime[i] = cursor.getString(cursor.getColumnIndex("fSendTime"));
					iMsgType[i] = cursor.getInt(cursor.getColumnIndex("fMsgType"));
					sMsg[i] = cursor.getString(cursor.getColumnIndex("fMsg"));
					iReceiverID[i] = cursor.getInt(cursor.getColumnIndex("fReceiverID"));
					iRecvMsgID[i] = cursor.getInt(cursor.getColumnIndex("fRecvMsgID"));
					iMsgState[i] = cursor.getInt(cursor.getColumnIndex("fMsgState"));
				}
				
				i++;				
			}while(cursor.moveToNext());		
		}
		cursor.close();
				
		return i;
	}

	/**
	 * iNewMsgTotal is filled only at indexes whose iGroupID matches a result row; other entries
	 * keep their previous values, so callers should zero the array first.
	 */
	public static synchronized int GroupMsgStore_queryNewMsgTotal(int []iGroupID,
							 int[] iNewMsgTotal)
	{
		int i = 0;
		int iTotal = iGroupID.length;
		
		if(m_db == null)
		{
			return 0;
		}
		
		// Only rows with fMsgState=1 are summed, so the sum equals the count of unread messages,
		// e.g. three unread rows give 3.
		String sql = "select fGroupID, sum(fMsgState) as fNewMsgTotal from tblGroupMsgStore where fMsgState=1 group by fGroupID";
		Cursor cursor = m_db.rawQuery(sql, null);		
		
		if(cursor.moveToFirst())
		{
			do
			{
				// Matching stops once i reaches iGroupID.length even though remaining rows might
				// still match a listed group; the return value is the number of grouped rows read.
				if(i < iGroupID.length)
				{
					int j = 0;
					int iGroupID0 = cursor.getInt(cursor.getColumnIndex("fGroupID"));
					
					for(j = 0; j < iTotal; j++)
					{
						if(iGroupID0 == iGroupID[j])
						{
							int iGroupNewTotal = cursor.getInt(cursor.getColumnIndex("fNewMsgTotal"));
							iNewMsgTotal[j] = iGroupNewTotal;
							break;
						}
					}
				}
				
				i++;
			}while(cursor.moveToNext());		
		}
		cursor.close();
		
		return i;
	}
	

	public static synchronized int GroupMsgStore_queryNewMsgTotal(int iGroupID)
	{
		int i = 0;		
		if(m_db == null)
		{
			return 0;
		}
		
		String sql = "select fGroupID, sum(fMsgState) as fNewMsgTotal from tblGroupMsgStore where fMsgState=1 and fGroupID=" + iGroupID + " group by fGroupID";
		Cursor cursor = m_db.rawQuery(sql, null);		
		
		if(cursor.moveToFirst())
		{
			// With no unread rows the query returns no group, so the result stays 0.
			i = cursor.getInt(cursor.getColumnIndex("fNewMsgTotal"));
		}
		cursor.close();
		
		return i;
	}

	public static synchronized int GroupMsgStore_queryNewMsgTotal()
	{
		if(m_db == null)
		{
			return 0;
		}
		
		// Messages sent by the current user, CNETHelper.m_iID, are left out of the unread count.
		String sql = "select count(*) from tblGroupMsgStore where fMsgState=1" + " and fSenderID<>" + CNETHelper.m_iID;
		Cursor cursor = m_db.rawQuery(sql, null);
		cursor.moveToFirst();
		int iTotal = (int)cursor.getLong(0);
		cursor.close();
		
		return iTotal;
	}
	

	public static synchronized CMsgItem[] GroupMsgStore_queryNewMsg()
	{
		int i = 0;
		CMsgItem[] clsMsgItems = null;
		String strSQL = "";
		
		if(m_db == null)
		{
			return null;
		}
		
		// Each row is the latest unread message of one group, with fNewTtoal holding that group's
		// unread count.
		strSQL = "select *, count(fMsgState) as fNewTtoal, max(fSendTime) as fSendTime from tblGroupMsgStore where fMsgState=1 group by fGroupID order by fSendTime desc";
		Cursor cursor = m_db.rawQuery(strSQL, null);
		int iTotal = cursor.getCount();
		
		if(cursor.moveToFirst())
		{
			clsMsgItems = new CMsgItem[iTotal];

			do
			{
				clsMsgItems[i] = new CMsgItem();
				clsMsgItems[i].iMsgID = cursor.getInt(cursor.getColumnIndex("fMsgID"));
				clsMsgItems[i].iSenderID = cursor.getInt(cursor.getColumnIndex("fSenderID"));
				clsMsgItems[i].iSenderType = cursor.getInt(cursor.getColumnIndex("fSenderType"));
				clsMsgItems[i].sSendTime = cursor.getString(cursor.getColumnIndex("fSendTime"));
				clsMsgItems[i].iMsgType = cursor.getInt(cursor.getColumnIndex("fMsgType"));
				clsMsgItems[i].sMsg = cursor.getString(cursor.getColumnIndex("fMsg"));
				clsMsgItems[i].iReceiverID = cursor.getInt(cursor.getColumnIndex("fReceiverID"));
				clsMsgItems[i].iRecvMsgID = cursor.getInt(cursor.getColumnIndex("fRecvMsgID"));
				clsMsgItems[i].iMsgState = cursor.getInt(cursor.getColumnIndex("fMsgState"));
				clsMsgItems[i].iNewTotal = cursor.getInt(cursor.getColumnIndex("fNewTtoal"));
				
				i++;
			}while(cursor.moveToNext());		
		}
		cursor.close();
		
		return clsMsgItems;
	}
	
	public static synchronized CMsgItem[] GroupMsgStore_queryLastMsg()
	{
		int i = 0;
		CMsgItem []clsMsgItems = null;
		String strSQL = "";
		
		if(m_db == null)
		{
			return null;
		}
		
		// Unlike the unread query this covers all states but excludes the current user's own
		// messages; iNewTotal is forced to 0 below.
		strSQL = "select *, count(fMsgState) as fNewTtoal, max(fSendTime) as fSendTime from tblGroupMsgStore where fSenderID<>" + CNETHelper.m_iID + " group by fGroupID order by fSendTime desc";
		Cursor cursor = m_db.rawQuery(strSQL, null);
		int iTotal = cursor.getCount();
		
		if(cursor.moveToFirst())
		{
			clsMsgItems = new CMsgItem[iTotal];

			do
			{
				clsMsgItems[i] = new CMsgItem();
				clsMsgItems[i].iMsgID = cursor.getInt(cursor.getColumnIndex("fMsgID"));
				clsMsgItems[i].iSenderID = cursor.getInt(cursor.getColumnIndex("fSenderID"));
				clsMsgItems[i].iSenderType = cursor.getInt(cursor.getColumnIndex("fSenderType"));
				clsMsgItems[i].sSendTime = cursor.getString(cursor.getColumnIndex("fSendTime"));
				clsMsgItems[i].iMsgType = cursor.getInt(cursor.getColumnIndex("fMsgType"));
				clsMsgItems[i].sMsg = cursor.getString(cursor.getColumnIndex("fMsg"));
				clsMsgItems[i].iReceiverID = cursor.getInt(cursor.getColumnIndex("fReceiverID"));
				clsMsgItems[i].iRecvMsgID = cursor.getInt(cursor.getColumnIndex("fRecvMsgID"));
				clsMsgItems[i].iMsgState = cursor.getInt(cursor.getColumnIndex("fMsgState"));
				clsMsgItems[i].iNewTotal = 0;
				
				i++;
			}while(cursor.moveToNext());		
		}
		cursor.close();
		
		return clsMsgItems;
	}

	public static synchronized boolean GroupMsgStore_updateState(int iMsgID, int iMsgState)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "update tblGroupMsgStore set fMsgState=" + iMsgState + " where fMsgID=" + iMsgID;
		m_db.execSQL(strSQL);
		
		return true;
	}

	public static synchronized int GroupMsgStore_queryBySenderIDRecvMsgIDMsg(int iSenderID, int iRecvMsgID, String sMsg)
	{
		// Returns the last matching fMsgID, -1 when none matches, and 0 when the database is not
		// open, so 0 and -1 both mean no result.
		int iMsgID = -1;
		
		if(m_db == null)
		{
			return 0;
		}
		
		// The message text is bound as a parameter; String.valueOf turns a null sMsg into the text
		// "null" rather than SQL NULL.
		String sql = "select fMsgID from tblGroupMsgStore where fSenderID=" + iSenderID + " and fRecvMsgID=" + iRecvMsgID + " and fMsg=?"; 
		Cursor cursor = m_db.rawQuery(sql, new String[]{String.valueOf(sMsg)});
		if(cursor.moveToFirst())
		{
			do
			{
				iMsgID = cursor.getInt(cursor.getColumnIndex("fMsgID"));
			}while(cursor.moveToNext());		
		}
		cursor.close();
		
		return iMsgID;
	}

	public static synchronized boolean GroupMsgStore_SetReaddoneFlagByGroupID(int iGroupID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		// Marks every unread message of the group as read; rows in other states are untouched.
		String strSQL = "update tblGroupMsgStore set fMsgState=0 where fGroupID=" + iGroupID + " and fMsgState=1";
		m_db.execSQL(strSQL);
		
		return true;
	}
	

	public static synchronized boolean GroupMsgStore_delByGroupID(int iGroupID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		// Rows are matched on fReceiverID, not fGroupID, so only messages whose receiver is this
		// ID are removed.
		String strSQL = "delete from tblGroupMsgStore where fReceiverID=" + iGroupID;
		m_db.execSQL(strSQL);
		
		return true;
	}

	public static synchronized boolean GroupFileStore_insert(int iMsgID, int iFileID, String sFileName, int iSendPos, int iFileSize)
	{
		if(m_db == null)
		{
			return false;
		}
		
		m_db.execSQL("INSERT INTO tblGroupFileStore VALUES(?, ?, ?, ?, ?)", new Object[]{iMsgID, iFileID, sFileName, iSendPos, iFileSize});
		
		return true;
	}

	/**
	 * Returns null when the message has no stored files; sFileDesp is always set to an empty
	 * string since it is not stored.
	 */
	public static synchronized CSendFileItem[] GroupFileStore_query(int iMsgID)
	{
		CSendFileItem[] clsSendFileItems = null;
		
		if(m_db == null)
		{
			return null;
		}
		
		String sql = "select * from tblGroupFileStore where fMsgID=" + iMsgID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		int i = 0;
		int iTotal = cursor.getCount();
		if(cursor.moveToFirst())
		{
			clsSendFileItems = new CSendFileItem[iTotal];
			
			do
			{
				clsSendFileItems[i] = new CSendFileItem();
				clsSendFileItems[i].iMsgID = cursor.getInt(cursor.getColumnIndex("fMsgID"));
				clsSendFileItems[i].iFileID = cursor.getInt(cursor.getColumnIndex("fFileID"));
				clsSendFileItems[i].sFileName = cursor.getString(cursor.getColumnIndex("fFileName"));
				clsSendFileItems[i].iSendPos = cursor.getInt(cursor.getColumnIndex("fSendPos"));
				clsSendFileItems[i].iFileSize = cursor.getInt(cursor.getColumnIndex("fFileSize"));
				clsSendFileItems[i].sFileDesp = "";
				
				i++;
			}while(cursor.moveToNext());		
		}
		cursor.close();
		
		return clsSendFileItems;
	}

	public static synchronized boolean GroupFileStore_update(String sFileName, int iFileID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		// Updates every row with this file name, across all messages.
		String strSQL = "update tblGroupFileStore set fFileID=" + iFileID + " where fFileName=?";
		m_db.execSQL(strSQL, new Object[]{String.valueOf(sFileName)});
		
		return true;
	}

	public static synchronized boolean GroupFileStore_update(int iFileID, int iSendPos)
	{
		if(m_db == null)
		{
			return false;
		}
		
		// Updates every row with this file ID, across all messages.
		String strSQL = "update tblGroupFileStore set fSendPos=" + iSendPos + " where fFileID=" + iFileID;
		m_db.execSQL(strSQL);
		
		return true;
	}

	public static synchronized boolean GroupFileStore_del(int iMsgID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "delete from tblGroupFileStore where fMsgID=" + iMsgID;
		m_db.execSQL(strSQL);
		
		return true;
	}

	public static synchronized boolean GroupFileStore_del(int iMsgID, String sFileName)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "delete from tblGroupFileStore where fMsgID=" + iMsgID + " and fFileName=?";
		m_db.execSQL(strSQL, new Object[]{String.valueOf(sFileName)});
		
		return true;
	}

	public static synchronized boolean GroupFileStore_del(int iMsgID, int iFileID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "delete from tblGroupFileStore where fMsgID=" + iMsgID + " and fFileID=" + iFileID;
		m_db.execSQL(strSQL);
		
		return true;
	}

	public static synchronized boolean Groups_insert(int iID, String sName, int iLogoFileID, int iRelation, int iOwnID, int iMemberTotal)
	{
		if(m_db == null)
		{
			return false;
		}
		
		// Inserts a new group, or for an existing ID updates only its name; logo, relation, owner
		// and member total are kept.
		boolean bInsert = true;
		String sql = "select * from tblGroups where fID=" + iID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		if(cursor.moveToFirst())
		{
			bInsert = false;
		}
		cursor.close();
		
		if(bInsert)
		{
			// The last column, fPrevGetTime, starts at 0 until the member total is first updated.
			m_db.execSQL("INSERT INTO tblGroups VALUES(?, ?, ?, ?, ?, ?, ?)", new Object[]{iID, sName, iLogoFileID, iRelation, iOwnID, iMemberTotal, 0});
		}
		else
		{
			sql = "update tblGroups set fName=? where fID=" + iID;
			m_db.execSQL(sql, new Object[]{String.valueOf(sName)});
		}
		
		return true;
	}
	

	public static synchronized boolean Groups_updateMemberTotal(int iGroupID, int iMemberTotal)
	{
		if(m_db == null)
		{
			return false;
		}
		
		// Records the update time in milliseconds since the epoch so the member list age can be
		// checked later.
		String strSQL = "update tblGroups set fMemberTotal=" + iMemberTotal + 
						",fPrevGetTime=" + System.currentTimeMillis() +
						" where fID=" + iGroupID;
		m_db.execSQL(strSQL);
		
		return true;
	}
	
	/**
	 * sName needs at least one element; it is written only when the group exists, and the return
	 * value says whether it was.
	 */
	public static synchronized boolean Groups_queryByID(int iID, String []sName)
	{
		if(m_db == null)
		{
			return false;
		}
		
		boolean bRet = false;
		String sql = "select * from tblGroups where fID=" + iID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		if(cursor.moveToFirst())
		{
			sName[0] = cursor.getString(cursor.getColumnIndex("fName"));
			bRet = true;
		}
		cursor.close();
		
		return bRet;
	}
}
