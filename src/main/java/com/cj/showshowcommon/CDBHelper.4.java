package com.cj.showshowcommon;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CDBHelper extends SQLiteOpenHelper
{
        /**
         * All methods return a failure value (false, 0 or null) while this is null, and they are
         * static synchronized, so calls through this class never overlap on it.
         */
        public static SQLiteDatabase m_db=null;

	/*
 	 * tblMsgStore
	 */
	public static synchronized boolean MsgStore_SetReaddoneFlagBySenderID(int iSenderID)
	{
		String sql="";

		if(m_db==null)
			return false;

		// Only unread rows (state 1) from this sender become 0. Messages this user received from
		// others under fReceiverID are not touched.
		sql="update tblMsgStore set fMsgState=0 where fSenderID="+iSenderID + " and fMsgState=1";
		m_db.execSQL(sql);

		return true;
	}

	public static synchronized int MsgStore_queryBySenderIDTotal(int iSenderID)
	{
		String sql="";
		int iTotal=0;

		if(m_db==null)
			return 0;

		// The count covers messages both sent by and received by the ID. It must match how many
		// rows MsgStore_queryBySenderID will write, so callers can size the arrays from it.
		sql="select count(*) from tblMsgStore where fSenderID="+iSenderID;
		sql+=" or fReceiverID="+iSenderID;
		Cursor c = m_db.rawQuery(sql, null);

		// count(*) always returns exactly one row, even for an empty table, so moveToFirst
		// succeeds and an empty table yields 0.
		c.moveToFirst();
		iTotal=(int)c.getLong(0);
		c.close();

		return iTotal;
	}

	public static synchronized boolean MsgStore_queryBySenderID(
		int iSenderID, int[] iMsgIDArray, int[] iSenderIDArray, int[] iSenderTypeArray, String[] sSendTimeArray, int[] iMsgTypeArray, String[] sMsgArray, int[] iReceiverIDArray, int[] iRecvMsgIDArray, int[] iMsgStateArray
	)
	{
		String sql="";
		int i=0;

		if(m_db==null)
			return false;

		// The where clause must stay the same as in MsgStore_queryBySenderIDTotal. Every array
		// needs at least that total number of slots, filled in fMsgID order.
		sql="select * from tblMsgStore where fSenderID="+iSenderID;
		sql+=" or fReceiverID="+iSenderID;
		sql+=" order by fMsgID";
		Cursor c = m_db.rawQuery(sql, null);

		if (c.moveToFirst())
		{
			do
			{
				iMsgIDArray[i]=c.getInt(c.getColumnIndex("fMsgID"));
				iSenderIDArray[i]=c.getInt(c.getColumnIndex("fSenderID"));
				iSenderTypeArray[i]=c.getInt(c.getColumnIndex("fSenderType"));
				sSendTimeArray[i]=c.getString(c.getColumnIndex("fSendTime"));
				iMsgTypeArray[i]=c.getInt(c.getColumnIndex("fMsgType"));
				sMsgArray[i]=c.getString(c.getColumnIndex("fMsg"));
				iReceiverIDArray[i]=c.getInt(c.getColumnIndex("fReceiverID"));
				iRecvMsgIDArray[i]=c.getInt(c.getColumnIndex("fRecvMsgID"));
				iMsgStateArray[i]=c.getInt(c.getColumnIndex("fMsgState"));

				i++;
			}while(c.moveToNext());
		}

		c.close();

		return true;
	}

	public static synchronized CMsgItem MsgStore_queryByMsgID(int iMsgID)
	{
		CMsgItem clsMsgItem=null;
		String sql="";

		if(m_db==null)
			return null;

		sql="select * from tblMsgStore where fMsgID="+iMsgID;
		Cursor c = m_db.rawQuery(sql, null);

		if(c.moveToFirst())
		{
			clsMsgItem=new CMsgItem();
			clsMsgItem.iMsgID=c.getInt(c.getColumnIndex("fMsgID"));
			clsMsgItem.iSenderID=c.getInt(c.getColumnIndex("fSenderID"));
			clsMsgItem.iSenderType=c.getInt(c.getColumnIndex("fSenderType"));
			clsMsgItem.sSendTime=c.getString(c.getColumnIndex("fSendTime"));
			clsMsgItem.iMsgType=c.getInt(c.getColumnIndex("fMsgType"));
			clsMsgItem.sMsg=c.getString(c.getColumnIndex("fMsg"));
			clsMsgItem.iReceiverID=c.getInt(c.getColumnIndex("fReceiverID"));
			clsMsgItem.iRecvMsgID=c.getInt(c.getColumnIndex("fRecvMsgID"));
			clsMsgItem.iMsgState=c.getInt(c.getColumnIndex("fMsgState"));

			// A single message counts as one new message only while it is unread (state 1).
			if(clsMsgItem.iMsgState==1)
				clsMsgItem.iNewTotal=1;
			else
				clsMsgItem.iNewTotal=0;
		}

		c.close();

		return clsMsgItem;
	}

	public static synchronized boolean MsgStore_delByMsgID(int iMsgID)
	{
		String sql="";

		if(m_db==null)
			return false;

		sql="delete from tblMsgStore where fMsgID="+iMsgID;
		m_db.execSQL(sql);

		return true;
	}

	public static synchronized boolean MsgStore_delByFriendID(int iFriendID)
	{
		String sql="";

		if(m_db==null)
			return false;

		// This removes the whole conversation, both directions, with that friend.
		sql="delete from tblMsgStore where fSenderID="+iFriendID + " or fReceiverID="+iFriendID;
		m_db.execSQL(sql);

		return true;
	}

	public static synchronized boolean MsgStore_delBySenderIDSendTimeMsg(int iSenderID, String sSendTime, String sMsg)
	{
		String sql="";

		if(m_db==null)
			return false;

		sql="delete from tblMsgStore where fSenderID="+iSenderID;
		// Only the sender and send time narrow the delete, so every message from that sender with
		// the same time string goes.
		sql+=" and fSendTime=?";
		m_db.execSQL(sql, new Object[] {sSendTime});

		return true;
	}

	public static synchronized int MsgStore_queryBySenderIDRecvMsgIDMsg(int iSenderID, int iRecvMsgID, String sMsg)
	{
		String sql="";
		// The method returns 0 when no database is open, -1 when no row matches, and otherwise the
		// fMsgID of the last matching row the cursor visits.
		int iMsgID=-1;

		if(m_db==null)
			return 0;

		sql="select fMsgID from tblMsgStore where fSenderID="+iSenderID;
		sql+=" and fRecvMsgID="+iRecvMsgID;
		sql+=" and fMsg=?";
		Cursor c = m_db.rawQuery(sql, new String[] {String.valueOf(sMsg)});

		if (c.moveToFirst())
		{
			do
			{
				iMsgID=c.getInt(c.getColumnIndex("fMsgID"));
			}while(c.moveToNext());
		}

		c.close();

		return iMsgID;
	}

	public static synchronized int MsgStore_queryLastMsg(
		int[] iMsgIDArray, int[] iSenderIDArray, int[] iSenderTypeArray, String[] sSendTimeArray, int[] iMsgTypeArray, String[] sMsgArray, int[] iReceiverIDArray, int[] iRecvMsgIDArray, int[] iMsgStateArray
	)
	{
		String sql="";
		int i=0;

		if(m_db==null)
			return 0;

		// SQLite takes the bare columns of each group from the row that holds max(fSendTime), so
		// each sender yields its newest message. The output arrays must have at least one slot per
		// distinct fSenderID, and the return value is how many slots were filled.
		sql="select *, max(fSendTime) as fSendTime from tblMsgStore group by fSenderID order by fSendTime desc";
		Cursor c = m_db.rawQuery(sql, null);

		if (c.moveToFirst())
		{
			do
			{
				iMsgIDArray[i]=c.getInt(c.getColumnIndex("fMsgID"));
				iSenderIDArray[i]=c.getInt(c.getColumnIndex("fSenderID"));
				iSenderTypeArray[i]=c.getInt(c.getColumnIndex("fSenderType"));
				sSendTimeArray[i]=c.getString(c.getColumnIndex("fSendTime"));
				iMsgTypeArray[i]=c.getInt(c.getColumnIndex("fMsgType"));
				sMsgArray[i]=c.getString(c.getColumnIndex("fMsg"));
				iReceiverIDArray[i]=c.getInt(c.getColumnIndex("fReceiverID"));
				iRecvMsgIDArray[i]=c.getInt(c.getColumnIndex("fRecvMsgID"));
				iMsgStateArray[i]=c.getInt(c.getColumnIndex("fMsgState"));

				i++;
			}while(c.moveToNext());
		}

		c.close();

		return i;
	}

	public static synchronized int MsgStore_queryNewMsgTotal(int[] iSenderIDArray, int[] iNewMsgTotalArray)
	{
		String sql="";
		int i=0;
		int j=0;
		int iTotal=0;
		int iSenderID=0;

		// The length is read before the database check, so iSenderIDArray must not be null even
		// when no database is open.
		iTotal=iSenderIDArray.length;

		if(m_db==null)
			return 0;

		// Only rows with fMsgState=1 reach the sum, so the sum equals the unread count per sender.
		sql="select fSenderID, sum(fMsgState) as fNewMsgTotal from tblMsgStore where fMsgState=1 group by fSenderID";
		Cursor c = m_db.rawQuery(sql, null);

		if (c.moveToFirst())
		{
			do
			{
				iSenderID=c.getInt(c.getColumnIndex("fSenderID"));

				// A sender absent from iSenderIDArray is skipped, and its slot in
				// iNewMsgTotalArray keeps whatever value the caller put there. iNewMsgTotalArray
				// needs at least as many slots as iSenderIDArray.
				for(j=0; j<iTotal; j++)
				{
					if(iSenderID==iSenderIDArray[j])
					{
						iNewMsgTotalArray[j]=c.getInt(c.getColumnIndex("fNewMsgTotal"));
						break;
					}
				}

				i++;
			}while(c.moveToNext());
		}

		c.close();

		// This counts the senders found with unread messages, not the number of matches in
		// iSenderIDArray.
		return i;
	}

	public static synchronized int MsgStore_queryNewMsgTotal()
	{
		String sql="";
		int iTotal=0;

		if(m_db==null)
			return 0;

		sql="select count(*) from tblMsgStore where fMsgState=1";
		// Messages whose sender is CNETHelper.m_iID are left out of the unread count.
		sql+=" and fSenderID<>"+CNETHelper.m_iID;

		Cursor c = m_db.rawQuery(sql, null);

		c.moveToFirst();
		iTotal=(int)c.getLong(0);
		c.close();

		return iTotal;
	}

	public static synchronized CMsgItem[] MsgStore_queryNewMsg()
	{
		CMsgItem clsMsgItemArray[]=null;
		String sql="";
		int i=0;
		int iTotal=0;

		if(m_db==null)
			return null;

		// With fMsgState=1 in the where clause, count(fMsgState) is the number of unread messages
		// from that sender, and the bare columns come from the sender's newest unread row. Three
		// unread messages from one sender give one item with iNewTotal 3.
		sql="select *, count(fMsgState) as fNewTtoal, max(fSendTime) as fSendTime from tblMsgStore where fMsgState=1 group by fSenderID order by fSendTime desc";
		Cursor c = m_db.rawQuery(sql, null);

		iTotal=c.getCount();
		if (c.moveToFirst())
		{
			// The array is built only when a row exists, so null means both "no database" and "no
			// match". Callers must check for null before indexing.
			clsMsgItemArray=new CMsgItem[iTotal];
			do
			{
				clsMsgItemArray[i]=new CMsgItem();

				clsMsgItemArray[i].iMsgID=c.getInt(c.getColumnIndex("fMsgID"));
				clsMsgItemArray[i].iSenderID=c.getInt(c.getColumnIndex("fSenderID"));
				clsMsgItemArray[i].iSenderType=c.getInt(c.getColumnIndex("fSenderType"));
				clsMsgItemArray[i].sSendTime=c.getString(c.getColumnIndex("fSendTime"));
				clsMsgItemArray[i].iMsgType=c.getInt(c.getColumnIndex("fMsgType"));
				clsMsgItemArray[i].sMsg=c.getString(c.getColumnIndex("fMsg"));
				clsMsgItemArray[i].iReceiverID=c.getInt(c.getColumnIndex("fReceiverID"));
				clsMsgItemArray[i].iRecvMsgID=c.getInt(c.getColumnIndex("fRecvMsgID"));
				clsMsgItemArray[i].iMsgState=c.getInt(c.getColumnIndex("fMsgState"));
				clsMsgItemArray[i].iNewTotal=c.getInt(c.getColumnIndex("fNewTtoal"));
				i++;
			}while(c.moveToNext());
		}

		c.close();

		return clsMsgItemArray;
	}

	public static synchronized CMsgItem[] MsgStore_queryLastMsg()
	{
		CMsgItem clsMsgItemArray[]=null;
		String sql="";
		int i=0;
		int iTotal=0;

		if(m_db==null)
			return null;

		// This runs the same grouping over all messages, read or not. The count is computed but
		// not read, and iNewTotal is set to 0 for every item.
		sql="select *, count(fMsgState) as fNewTtoal, max(fSendTime) as fSendTime from tblMsgStore group by fSenderID order by fSendTime desc";
		Cursor c = m_db.rawQuery(sql, null);

		iTotal=c.getCount();
		if (c.moveToFirst())
		{
			clsMsgItemArray=new CMsgItem[iTotal];
			do
			{
				clsMsgItemArray[i]=new CMsgItem();

				clsMsgItemArray[i].iMsgID=c.getInt(c.getColumnIndex("fMsgID"));
				clsMsgItemArray[i].iSenderID=c.getInt(c.getColumnIndex("fSenderID"));
				clsMsgItemArray[i].iSenderType=c.getInt(c.getColumnIndex("fSenderType"));
				clsMsgItemArray[i].sSendTime=c.getString(c.getColumnIndex("fSendTime"));
				clsMsgItemArray[i].iMsgType=c.getInt(c.getColumnIndex("fMsgType"));
				clsMsgItemArray[i].sMsg=c.getString(c.getColumnIndex("fMsg"));
				clsMsgItemArray[i].iReceiverID=c.getInt(c.getColumnIndex("fReceiverID"));
				clsMsgItemArray[i].iRecvMsgID=c.getInt(c.getColumnIndex("fRecvMsgID"));
				clsMsgItemArray[i].iMsgState=c.getInt(c.getColumnIndex("fMsgState"));
				clsMsgItemArray[i].iNewTotal=0;
				i++;
			}while(c.moveToNext());
		}

		c.close();

		return clsMsgItemArray;
	}

	/*
	 * tblFriendFileStore
	 */
	public static synchronized boolean FriendFileStore_insert(
		int iMsgID, int iFileID, String sFileName, int iSendPos, int iFileSize
	)
	{
		if(m_db==null)
			return false;

		// The five values must follow the table's column order: message, file, name, position,
		// size.
		m_db.execSQL(
			"INSERT INTO tblFriendFileStore VALUES(?, ?, ?, ?, ?)",
			new Object[] {iMsgID, iFileID, sFileName, iSendPos, iFileSize}
		);

		return true;
	}

	public static synchronized CSendFileItem[] FriendFileStore_query(int iMsgID)
	{
		CSendFileItem clsSendFileItemArray[]=null;
		int i=0;
		int iTotal=0;
		String sql="";

		if(m_db==null)
			return null;

		sql="select * from tblFriendFileStore where fMsgID="+iMsgID;
		Cursor c = m_db.rawQuery(sql, null);

		iTotal=c.getCount();
		if (c.moveToFirst())
		{
			clsSendFileItemArray=new CSendFileItem[iTotal];
			do
			{
				clsSendFileItemArray[i]=new CSendFileItem();
				clsSendFileItemArray[i].iMsgID=c.getInt(c.getColumnIndex("fMsgID"));
				clsSendFileItemArray[i].iFileID=c.getInt(c.getColumnIndex("fFileID"));
				clsSendFileItemArray[i].sFileName=c.getString(c.getColumnIndex("fFileName"));
				clsSendFileItemArray[i].iSendPos=c.getInt(c.getColumnIndex("fSendPos"));
				clsSendFileItemArray[i].iFileSize=c.getInt(c.getColumnIndex("fFileSize"));
				// The description is not stored in the table, so it always comes back empty.
				clsSendFileItemArray[i].sFileDesp="";
				i++;
			}while(c.moveToNext());
		}
		c.close();

		return clsSendFileItemArray;
	}

	public static synchronized boolean FriendFileStore_update(String sFileName, int iFileID)
	{
		String sql="";

		if(m_db==null)
			return false;

		// Every row with this file name gets the new fFileID, across all messages.
		sql="update tblFriendFileStore set fFileID="+iFileID+" where fFileName=?";
		m_db.execSQL(sql, new Object[] {sFileName});

		return true;
	}

	public static synchronized boolean FriendFileStore_update(int iFileID, int iSendPos)
	{
		String sql="";

		if(m_db==null)
			return false;

		// Every row with this fFileID is updated, whatever its fMsgID.
		sql="update tblFriendFileStore set fSendPos="+iSendPos+" where fFileID="+iFileID;
		m_db.execSQL(sql);

		return true;
	}

	public static synchronized boolean FriendFileStore_del(int iMsgID)
	{
		String sql="";

		if(m_db==null)
			return false;

		sql="delete from tblFriendFileStore where fMsgID="+iMsgID;
		m_db.execSQL(sql);

		return true;
	}

	public static synchronized boolean FriendFileStore_del(int iMsgID, String sFileName)
	{
		String sql="";

		if(m_db==null)
			return false;

		sql="delete from tblFriendFileStore where fMsgID="+iMsgID;
		sql+=" and fFileName=?";
		m_db.execSQL(sql, new Object[] {sFileName});

		return true;
	}

	public static synchronized boolean FriendFileStore_del(int iMsgID, int iFileID)
	{
		String sql="";

		if(m_db==null)
			return false;

		sql="delete from tblFriendFileStore where fMsgID="+iMsgID;
		sql+=" and fFileID="+iFileID;
		m_db.execSQL(sql);

		return true;
	}

	/*
 	 * tblFriends
	 */
	public static synchronized boolean Friends_insert(int iID, String sName, int iLogoFileID, int iRelation, int iFolderID)
	{
		boolean bFirst=true;
		String sql="";

		if(m_db==null)
			return false;

		// The existence check and the insert run inside the same synchronized method, so two
		// threads using this class cannot insert the same fID twice.
		sql="select * from tblFriends where fID="+iID;
		Cursor c = m_db.rawQuery(sql, null);

		if (c.moveToFirst())
			bFirst=false;

		c.close();

		if(bFirst)
		{
			m_db.execSQL(
				"INSERT INTO tblFriends VALUES(?, ?, ?, ?, ?)",
				new Object[] {iID, sName, iLogoFileID, iRelation, iFolderID}
			);
		}
		else
		{
			// For a friend that already exists, only the name is refreshed. The logo, relation and
			// folder from the first insert stay as they were.
			sql="update tblFriends set fName=? where fID="+iID;
			m_db.execSQL(sql, new Object[] {sName});
		}

		return true;
	}

	public static synchronized boolean Friends_queryByID(int iID, String[] sName)
	{
		boolean bRet=false;
		String sql="";

		if(m_db==null)
			return false;

		sql="select * from tblFriends where fID="+iID;
		Cursor c = m_db.rawQuery(sql, null);

		if (c.moveToFirst())
		{
			// sName is an out-parameter and needs length of at least 1. It is written only when
			// the friend exists, which is also when the method returns true.
			sName[0]=c.getString(c.getColumnIndex("fName"));
			bRet=true;
		}
		c.close();

		return bRet;
	}

	public static synchronized CFriendItem Friends_queryByID(int iID)
	{
		CFriendItem clsFriendItem=null;
		String sql="";

		if(m_db==null)
			return null;

		sql="select * from tblFriends where fID="+iID;
		Cursor c = m_db.rawQuery(sql, null);

		if(c.moveToFirst())
		{
			clsFriendItem=new CFriendItem();
			// The ID comes from the argument, not from the row. This is equivalent because the
			// query matches on fID.
			clsFriendItem.iFriendID=iID;
			clsFriendItem.sFriendName=c.getString(c.getColumnIndex("fName"));
			clsFriendItem.iLogoFileID=c.getInt(c.getColumnIndex("fLogoFileID"));
			clsFriendItem.iRelation=c.getInt(c.getColumnIndex("fRelation"));
		}

		c.close();

		return clsFriendItem;
	}

	public static synchronized  CFriendItem[] Friends_queryByFolderID(int iFolderID)
	{
		String sql="";
		int i=0;
		int iTotal=0;
		CFriendItem clsFriendItemArray[]=null;

		if(m_db==null)
			return null;

		sql="select * from tblFriends where fFolderID="+iFolderID+" order by fName";
		Cursor c = m_db.rawQuery(sql, null);

		iTotal=c.getCount();
		if (c.moveToFirst())
		{
			// A folder with no friends gives null, not an empty array.
			clsFriendItemArray=new CFriendItem[iTotal];
			do
			{
				clsFriendItemArray[i]=new CFriendItem();
				clsFriendItemArray[i].iFriendID=c.getInt(c.getColumnIndex("fID"));
				clsFriendItemArray[i].sFriendName=c.getString(c.getColumnIndex("fName"));
				clsFriendItemArray[i].iLogoFileID=c.getInt(c.getColumnIndex("fLogoFileID"));
				clsFriendItemArray[i].iRelation=c.getInt(c.getColumnIndex("fRelation"));
				i++;
			}while(c.moveToNext());
		}
		c.close();

		return clsFriendItemArray;
	}

	public static synchronized int Friends_queryTotalByFolderID(int iFolderID)
	{
		int iTotal=0;
		String sql="";

		if(m_db==null)
			return 0;

		sql="select count(*) from tblFriends where fFolderID="+iFolderID;
		Cursor c = m_db.rawQuery(sql, null);

		c.moveToFirst();
		iTotal=(int)c.getLong(0);
		c.close();

		return iTotal;
	}

	public static synchronized boolean Friends_exist(int iFriendID)
	{
		boolean bRet=false;
		String sql="";

		if(m_db==null)
			return false;

		sql="select * from tblFriends where fID="+iFriendID;
		Cursor c = m_db.rawQuery(sql, null);

		if(c.moveToFirst())
			bRet=true;
		c.close();

		return bRet;
	}

	public static synchronized int Friends_queryTotal()
	{
		int iTotal=0;

		if(m_db==null)
			return 0;

		Cursor c = m_db.rawQuery("select count(*)from tblFriends", null);

		c.moveToFirst();
		iTotal=(int)c.getLong(0);
		c.close();

		return iTotal;
	}

	/**
	 * Each array needs at least Friends_queryTotal() slots. Rows come back in table order, since
	 * no order by is applied.
	 */
	public static synchronized boolean Friends_query(int[] iIDArray, String[] sNameArray, int[] iLogoFileIDArray, int[] iRelationArray)
	{
		int i=0;

		if(m_db==null)
			return false;

		Cursor c = m_db.rawQuery("select * from tblFriends", null);

		if (c.moveToFirst())
		{
			do
			{
				iIDArray[i]=c.getInt(c.getColumnIndex("fID"));
				sNameArray[i]=c.getString(c.getColumnIndex("fName"));
				iLogoFileIDArray[i]=c.getInt(c.getColumnIndex("fLogoFileID"));
				iRelationArray[i]=c.getInt(c.getColumnIndex("fRelation"));
				i++;
			}while(c.moveToNext());
		}

		c.close();

		return true;
	}
}
