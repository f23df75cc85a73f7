package com.cj.showshowcommon;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * All methods here are static and synchronized on the class, so every access to the shared m_db
 * through these methods is serialized, including the check-then-write steps in the insert methods.
 */
public class CDBHelper extends SQLiteOpenHelper{
	/**
	 * While this is null, the data methods return false or null without touching the database.
	 * ClearData and test have no such check.
	 */
	public static SQLiteDatabase m_db = null;
    
    //--------------------------------------------------------------------
    //  Points
    //--------------------------------------------------------------------
	public static synchronized boolean Points_insert(int iID, int iUserID, int iReason, int iSum, String sTime){
    	if(m_db == null)
    		return false;
    	String sql = "select fID from tblPoints where fID="+iID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		cursor.close();	
		// This is an upsert. Because the method is synchronized, no other synchronized call in
		// this class can add the same fID between the count and the write.
		if(iCount == 0){
	    	// VALUES is positional, so the argument order must match the column order of tblPoints
	    	// exactly. Adding or reordering a column breaks this line.
	    	m_db.execSQL("INSERT INTO tblPoints VALUES(?, ?, ?, ?, ?)",
	   	    	       new Object[]{iID, iUserID, iReason, iSum, sTime});
		}
		else{			
			// Integers are concatenated into the SQL, while the time string is bound as a
			// parameter.
			sql = "update tblPoints set fUserID="+iUserID+",fReason="+iReason+",fSum="+iSum+",fTime=? where fID="+iID;
			m_db.execSQL(sql, new Object[]{sTime});
		}
		return true;
    }
	
	public static synchronized CPointItem[] Points_query(int iUserID){
    	if(m_db == null)
    		return null;
    	CPointItem[] clsPointItemArray = null;
    	String sql = "select * from tblPoints where fUserID="+iUserID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iTotal = cursor.getCount();
		// With no matching rows, the array stays null and moveToFirst fails, so callers get null
		// rather than an empty array.
		if(iTotal > 0)
			clsPointItemArray = new CPointItem[iTotal];
		int index = 0;
		if(cursor.moveToFirst()){
			do{
				// The index never exceeds iTotal - 1, because the loop visits each of the
				// getCount() rows exactly once.
				clsPointItemArray[index] = new CPointItem();
				clsPointItemArray[index].iPointID = cursor.getInt(cursor.getColumnIndex("fID"));
				clsPointItemArray[index].iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
				clsPointItemArray[index].iReason = cursor.getInt(cursor.getColumnIndex("fReason"));
				clsPointItemArray[index].iSum = cursor.getInt(cursor.getColumnIndex("fSum"));
				clsPointItemArray[index].sTime = cursor.getString(cursor.getColumnIndex("fTime"));
				index++;
			}
			while(cursor.moveToNext());
		}
		cursor.close();	
		return clsPointItemArray;
    }
	
	public static synchronized CPointItem Points_queryOne(int iPointID){
    	if(m_db == null)
    		return null;
    	CPointItem clsPointItem = null;
    	String sql = "select * from tblPoints where fID="+iPointID;
		Cursor   cursor   = m_db.rawQuery(sql, null);		
		// Only the first matching row is read. Any further rows with the same fID are ignored.
		if(cursor.moveToFirst()){
			clsPointItem = new CPointItem();
			clsPointItem.iPointID = cursor.getInt(cursor.getColumnIndex("fID"));
			clsPointItem.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
			clsPointItem.iReason = cursor.getInt(cursor.getColumnIndex("fReason"));
			clsPointItem.iSum = cursor.getInt(cursor.getColumnIndex("fSum"));
			clsPointItem.sTime = cursor.getString(cursor.getColumnIndex("fTime"));
		}
		cursor.close();	
		return clsPointItem;
    }
	
	//--------------------------------------------------------------------
    //  Points received
    //--------------------------------------------------------------------
	public static synchronized boolean PointsRecv_insert(int iID, int iPoint, int iUserID, int iSum, String sTime){
    	if(m_db == null)
    		return false;
    	String sql = "select fID from tblPointsRecv where fID="+iID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		cursor.close();	
		if(iCount == 0){
	    	m_db.execSQL("INSERT INTO tblPointsRecv VALUES(?, ?, ?, ?, ?)",
	   	    	       new Object[]{iID, iPoint, iUserID, iSum, sTime});
		}
		else{			
			// The upsert works the same way as in Points_insert. fPointID here is set from iPoint.
			sql = "update tblPointsRecv set fPointID="+iPoint+",fUserID="+iUserID+",fSum="+iSum+",fTime=? where fID="+iID;
			m_db.execSQL(sql, new Object[]{sTime});
		}
		return true;
    }
	
	public static synchronized CPointRecvItem[] PointsRecv_query(int iPointID){
    	if(m_db == null)
    		return null;
    	CPointRecvItem[] clsPointRecvItemArray = null;
    	// This filters on fPointID, so it returns all receipts for one points entry.
    	String sql = "select * from tblPointsRecv where fPointID="+iPointID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iTotal = cursor.getCount();
		if(iTotal > 0)
			clsPointRecvItemArray = new CPointRecvItem[iTotal];
		int index = 0;
		if(cursor.moveToFirst()){
			do{
				clsPointRecvItemArray[index] = new CPointRecvItem();
				clsPointRecvItemArray[index].iID = cursor.getInt(cursor.getColumnIndex("fID"));
				clsPointRecvItemArray[index].iPointID = cursor.getInt(cursor.getColumnIndex("fPointID"));
				clsPointRecvItemArray[index].iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
				clsPointRecvItemArray[index].iSum = cursor.getInt(cursor.getColumnIndex("fSum"));
				clsPointRecvItemArray[index].sTime = cursor.getString(cursor.getColumnIndex("fTime"));
				index++;
			}
			while(cursor.moveToNext());
		}
		cursor.close();	
		return clsPointRecvItemArray;
    }
	
	public static synchronized CPointRecvItem PointsRecv_queryOne(int iPointID){
    	if(m_db == null)
    		return null;
    	CPointRecvItem clsPointRecvItem = null;;
    	// The lookup is on fID, the receipt's own id, even though the parameter is named iPointID.
    	String sql = "select * from tblPointsRecv where fID="+iPointID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			clsPointRecvItem = new CPointRecvItem();
			clsPointRecvItem.iID = cursor.getInt(cursor.getColumnIndex("fID"));
			clsPointRecvItem.iPointID = cursor.getInt(cursor.getColumnIndex("fPointID"));
			clsPointRecvItem.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
			clsPointRecvItem.iSum = cursor.getInt(cursor.getColumnIndex("fSum"));
			clsPointRecvItem.sTime = cursor.getString(cursor.getColumnIndex("fTime"));
		}
		cursor.close();	
		return clsPointRecvItem;
    }
	
	//--------------------------------------------------------------------
    //  Points to money
    //--------------------------------------------------------------------
	public static synchronized boolean PointsToMoney_insert(int iID, int iUserID, int iPoints, String sReqTime, float fMoney, String sHandleTime,
			                                                int iState, String sDesp, String sBank, String sCardID, String sName, int iUpdateFlag){
    	if(m_db == null)
    		return false;
    	String sql = "select fID from tblPointsToMoney where fID="+iID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		cursor.close();	
		if(iCount == 0){
	    	// Twelve placeholders are filled in table column order. fBank, fCardID and fName are
	    	// written only on this insert path.
	    	m_db.execSQL("INSERT INTO tblPointsToMoney VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
	   	    	       new Object[]{iID, iUserID, iPoints, sReqTime, fMoney, sHandleTime, iState,
	   	    	    		        sDesp, sBank, sCardID, sName, iUpdateFlag});
		}
		else{			
			// fBank, fCardID and fName are absent from this update, so an existing row keeps its
			// original values even if new ones are passed. fUpdateFlag is overwritten with the
			// caller's value, not incremented. fMoney is concatenated through Java's
			// float-to-string conversion, for example 12.5f becomes "fMoney=12.5".
			sql = "update tblPointsToMoney set fUserID="+iUserID+",fPoints="+iPoints+",fReqTime=?,fMoney="+fMoney+","+
		          "fHandleTime=?,fState="+iState+",fDesp=?,fUpdateFlag="+iUpdateFlag+" where fID="+iID;
			m_db.execSQL(sql, new Object[]{sReqTime, sHandleTime, sDesp});
		}
		return true;
    }
	
	public static synchronized CPointsToMoneyItem[] PointsToMoney_query(int iUserID){
    	if(m_db == null)
    		return null;
    	// The result is null when the user has no rows, not an empty array.
    	CPointsToMoneyItem[] clsPointsToMoneyItemArray = null;;
    	String sql = "select * from tblPointsToMoney where fUserID="+iUserID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iTotal = cursor.getCount();
		if(iTotal > 0)
			clsPointsToMoneyItemArray = new CPointsToMoneyItem[iTotal];
		int index = 0;
		if(cursor.moveToFirst()){
			do{
				clsPointsToMoneyItemArray[index] = new CPointsToMoneyItem();
				clsPointsToMoneyItemArray[index].iID = cursor.getInt(cursor.getColumnIndex("fID"));
				clsPointsToMoneyItemArray[index].iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
				clsPointsToMoneyItemArray[index].iPoints = cursor.getInt(cursor.getColumnIndex("fPoints"));
				clsPointsToMoneyItemArray[index].sReqTime = cursor.getString(cursor.getColumnIndex("fReqTime"));
				// Money is read back as a float, matching the float that was written.
				clsPointsToMoneyItemArray[index].fMoney = cursor.getFloat(cursor.getColumnIndex("fMoney"));
				clsPointsToMoneyItemArray[index].sHandleTime = cursor.getString(cursor.getColumnIndex("fHandleTime"));
				clsPointsToMoneyItemArray[index].iState = cursor.getInt(cursor.getColumnIndex("fState"));
				clsPointsToMoneyItemArray[index].sDesp = cursor.getString(cursor.getColumnIndex("fDesp"));
				clsPointsToMoneyItemArray[index].sBank = cursor.getString(cursor.getColumnIndex("fBank"));
				clsPointsToMoneyItemArray[index].sCardID = cursor.getString(cursor.getColumnIndex("fCardID"));
				clsPointsToMoneyItemArray[index].sName = cursor.getString(cursor.getColumnIndex("fName"));
				clsPointsToMoneyItemArray[index].iUpdateFlag = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
				index++;
			}
			while(cursor.moveToNext());
		}
		cursor.close();	
		return clsPointsToMoneyItemArray;
    }
	
	/**
	 * This returns null both when m_db is null and when no row has this fID.
	 */
	public static synchronized CPointsToMoneyItem PointsToMoney_queryOne(int iID){
    	if(m_db == null)
    		return null;
    	CPointsToMoneyItem clsPointsToMoneyItem = null;
    	String sql = "select * from tblPointsToMoney where fID="+iID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			clsPointsToMoneyItem = new CPointsToMoneyItem();
			clsPointsToMoneyItem.iID = cursor.getInt(cursor.getColumnIndex("fID"));
			clsPointsToMoneyItem.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
			clsPointsToMoneyItem.iPoints = cursor.getInt(cursor.getColumnIndex("fPoints"));
			clsPointsToMoneyItem.sReqTime = cursor.getString(cursor.getColumnIndex("fReqTime"));
			clsPointsToMoneyItem.fMoney = cursor.getFloat(cursor.getColumnIndex("fMoney"));
			clsPointsToMoneyItem.sHandleTime = cursor.getString(cursor.getColumnIndex("fHandleTime"));
			clsPointsToMoneyItem.iState = cursor.getInt(cursor.getColumnIndex("fState"));
			clsPointsToMoneyItem.sDesp = cursor.getString(cursor.getColumnIndex("fDesp"));
			clsPointsToMoneyItem.sBank = cursor.getString(cursor.getColumnIndex("fBank"));
			clsPointsToMoneyItem.sCardID = cursor.getString(cursor.getColumnIndex("fCardID"));
			clsPointsToMoneyItem.sName = cursor.getString(cursor.getColumnIndex("fName"));
			clsPointsToMoneyItem.iUpdateFlag = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
		}
		cursor.close();	
		return clsPointsToMoneyItem;
    }
	
	/**
	 * This returns true even when no row matched, so true only means the statement ran.
	 */
	public static synchronized boolean PointsToMoney_delete(int iID){
    	if(m_db == null)
    		return false;
    	String sql = "delete from tblPointsToMoney where fID="+iID;
		m_db.execSQL(sql);
		return true;
    }
	
	/**
	 * Unlike PointsToMoney_insert, this update bumps fUpdateFlag by one on each call. For example,
	 * a row with flag 3 ends up at 4. fUserID, fPoints, fReqTime and the bank fields are left
	 * untouched. If iID does not exist, nothing changes and true is still returned.
	 */
	public static synchronized boolean PointsToMoney_update(int iID, float fMoney, String sHandleTime, int iState, String sDesp){
    	if(m_db == null)
    		return false;
    	String sql = "update tblPointsToMoney set fMoney="+fMoney+","+
    	             "fHandleTime=?,fState="+iState+",fDesp=?,fUpdateFlag=fUpdateFlag+1 where fID="+iID;
    	m_db.execSQL(sql, new Object[]{sHandleTime, sDesp});
		return true;
    }
	
	//--------------------------------------------------------------------
    //  Prohibit words
    //--------------------------------------------------------------------
	public static synchronized boolean ProhibitWords_insert(int iID, String sWords){
    	if(m_db == null)
    		return false;
    	// This is the same select-then-insert-or-update pattern used for points.
    	String sql = "select fID from tblProhibitWords where fID="+iID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		cursor.close();	
		if(iCount == 0){
	    	m_db.execSQL("INSERT INTO tblProhibitWords VALUES(?, ?)",
	   	    	       new Object[]{iID, sWords});
		}
		else{			
			// Only the word text changes. The fID stays as the row key.
			sql = "update tblProhibitWords set fWords=? where fID="+iID;
			m_db.execSQL(sql, new Object[]{sWords});
		}
		return true;
    }
	
	public static synchronized boolean ProhibitWords_del(int iID){
    	if(m_db == null)
    		return false;
    	// Like the other deletes, this reports true whether or not a row existed.
    	String sql = "delete from tblProhibitWords where fID="+iID;
    	m_db.execSQL(sql);
    	return true;
    }
	
	public static synchronized CProhibitWordsItem ProhibitWords_queryOne(int iID){
    	if(m_db == null)
    		return null;
    	CProhibitWordsItem clsProhibitWordsItem = null;
    	String sql = "select * from tblProhibitWords where fID="+iID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			clsProhibitWordsItem = new CProhibitWordsItem();
			clsProhibitWordsItem.iID = cursor.getInt(cursor.getColumnIndex("fID"));
			clsProhibitWordsItem.sWords = cursor.getString(cursor.getColumnIndex("fWords"));
		}
		cursor.close();	
		return clsProhibitWordsItem;
    }
	
	/**
	 * This returns every stored entry with no filter, or null when the table is empty.
	 */
	public static synchronized CProhibitWordsItem[] ProhibitWords_query(){
    	if(m_db == null)
    		return null;
    	CProhibitWordsItem[] clsProhibitWordsItemArray = null;
    	String sql = "select * from tblProhibitWords";
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iTotal = cursor.getCount();
		if(iTotal > 0)
			clsProhibitWordsItemArray = new CProhibitWordsItem[iTotal];
		int index = 0;
		if(cursor.moveToFirst()){
			do{
				clsProhibitWordsItemArray[index] = new CProhibitWordsItem();
				clsProhibitWordsItemArray[index].iID = cursor.getInt(cursor.getColumnIndex("fID"));
				clsProhibitWordsItemArray[index].sWords = cursor.getString(cursor.getColumnIndex("fWords"));				
				index++;
			}
			while(cursor.moveToNext());
		}
		cursor.close();	
		return clsProhibitWordsItemArray;
    }
	
	/**
	 * The empty synchronized block only waits for any synchronized call already in progress on
	 * this class to finish, then always returns true. It writes no data.
	 */
	public static boolean BuildTestData(){
		synchronized (CDBHelper.class) {}
		return true;
	}
	
	/**
	 * Each table is emptied by its own statement, with no surrounding transaction. If one
	 * statement throws, the tables listed before it are already empty and the rest are untouched.
	 * A table added to the schema is not cleared unless it is added to this list.
	 */
	public static synchronized void ClearData(){
		m_db.execSQL("delete from tblFriends");
		m_db.execSQL("delete from tblGroups");
		m_db.execSQL("delete from tblGroupMembers");
		m_db.execSQL("delete from tblMsgStore");
		m_db.execSQL("delete from tblFriendFileStore");
		m_db.execSQL("delete from tblGroupMsgStore");
		m_db.execSQL("delete from tblGroupFileStore");
		m_db.execSQL("delete from tblNewFriendMsgStore");
		m_db.execSQL("delete from tblNewFriends");
		m_db.execSQL("delete from tblNewGroupMsgStore");
		m_db.execSQL("delete from tblNewGroups");
		m_db.execSQL("delete from tblContestUser");
		m_db.execSQL("delete from tblContestTicket");
		m_db.execSQL("delete from tblContestNotifyMsg");
		m_db.execSQL("delete from tblContestWorksMng");
		m_db.execSQL("delete from tblContestFans");
		m_db.execSQL("delete from tblUserDetailInfos");
		m_db.execSQL("delete from tblUserCareFansInfos");
		m_db.execSQL("delete from tblUserCareList");
		m_db.execSQL("delete from tblSpaceTrace");
		m_db.execSQL("delete from tblSpaceTraceDetail");
		m_db.execSQL("delete from tblContestCommentTotal");
		m_db.execSQL("delete from tblContestComment");
		m_db.execSQL("delete from tblLiveRooms");
		m_db.execSQL("delete from tblLiveRoomMembers");
		m_db.execSQL("delete from tblNewLiveRoomMsgStore");
		m_db.execSQL("delete from tblNewLiveRooms");
		m_db.execSQL("delete from tblContestUserHistory");
		m_db.execSQL("delete from tblContestTicketHistory");
		m_db.execSQL("delete from tblContestHistoryList");
		m_db.execSQL("delete from tblWeiXinMP");
		m_db.execSQL("delete from tblWeiXinMPMsg");
		m_db.execSQL("delete from tblJobs");
		m_db.execSQL("delete from tblCompanies");
		m_db.execSQL("delete from tblResume");
		m_db.execSQL("delete from tblResumeExperience");
		m_db.execSQL("delete from tblResumeRecv");
		m_db.execSQL("delete from tblResumeSend");
		m_db.execSQL("delete from tblResumeVideo");
		m_db.execSQL("delete from tblFileStore1");
		m_db.execSQL("delete from tblMusic");
		m_db.execSQL("delete from tblProduct");
		m_db.execSQL("delete from tblProductDetail");
		m_db.execSQL("delete from tblRecvAddr");
		m_db.execSQL("delete from tblOrder");
		m_db.execSQL("delete from tblPay");
		m_db.execSQL("delete from tblPayDetail");
		m_db.execSQL("delete from tblPost");
		m_db.execSQL("delete from tblLiveCamera");
		// The points, points-received and points-to-money tables used above are cleared along with
		// the rest.
		m_db.execSQL("delete from tblPoints");
		m_db.execSQL("delete from tblPointsRecv");
		m_db.execSQL("delete from tblPointsToMoney");
		m_db.execSQL("delete from tblProductTrace");
	}
	
	/**
	 * This sets fFolderID to 2 on every row in tblFriends, with no filter.
	 */
	public static synchronized void test(){
		String sql = "update tblFriends set fFolderID=2";
		m_db.execSQL(sql);
	}
}
