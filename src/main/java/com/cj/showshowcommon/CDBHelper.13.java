package com.cj.showshowcommon;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Static accessors over one shared SQLiteDatabase. Every method is static synchronized, so all
 * calls serialise on the class lock. Each method returns false or null while m_db is unset, and it
 * never throws for that case.
 */
public class CDBHelper extends SQLiteOpenHelper {
	
	/**
	 * This must be assigned before any accessor is used. While it is null, every method reports
	 * failure without touching the database.
	 */
	public static SQLiteDatabase m_db = null;
	
	/**
	 * Returns the first row whose fID matches, or null when none matches. The cursor is closed on
	 * both paths.
	 */
	public static synchronized CProductTraceItem ProductTrace_queryOne(int iID) {
		if (m_db == null)
			return null;
		CProductTraceItem clsItem = null;
		String sql = "select * from tblProductTrace where fID=" + iID;
		Cursor cursor = m_db.rawQuery(sql, null);
		// If fID is not unique, only the first row returned is read.
		if (cursor.moveToFirst()) {
			clsItem = new CProductTraceItem();
			clsItem.iID = cursor.getInt(cursor.getColumnIndex("fID"));
			clsItem.sOutTradeNO = cursor.getString(cursor.getColumnIndex("fOutTradeNO"));
			clsItem.iType = cursor.getInt(cursor.getColumnIndex("fType"));
			clsItem.sContent = cursor.getString(cursor.getColumnIndex("fContent"));
			clsItem.iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
			clsItem.sTime = cursor.getString(cursor.getColumnIndex("fTime"));
			clsItem.iUpdateFlag = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
			clsItem.lPrevGetTime = cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
		}
		cursor.close();
		return clsItem;
	}
	/**
	 * Returns true even when no row matched, because execSQL does not report the affected count.
	 */
	public static synchronized boolean ProductTrace_del(int iID) {
		if (m_db == null)
			return false;
		String sql = "delete from tblProductTrace where fID=" + iID;
		m_db.execSQL(sql);
		return true;
	}
	/**
	 * Only fPrevGetTime changes. Updating an fID that does not exist still returns true.
	 */
	public static synchronized boolean ProductTrace_update(int iID, long lPrevGetTime) {
		if (m_db == null)
			return false;
		String sql = "update tblProductTrace set fPrevGetTime=" + lPrevGetTime + " where fID=" + iID;
		m_db.execSQL(sql);
		return true;
	}
	
	
	/**
	 * Inserts or updates one pay trace row keyed by fID. Returns true once the statement has run;
	 * a false result only means m_db is unset.
	 */
	public static synchronized boolean PayTrace_insert(int iID, int iPayID, int iType, String sContent, int iCoverFileID, String sTime, int iUpdateFlag, long lPrevGetTime){
		if (m_db == null)
			return false;

		// 先查找是否存在
		String sql = "select * from tblPayTrace where fID=" + iID;
		Cursor cursor = m_db.rawQuery(sql, null);
		// This stays true when no row has this fID, which selects the insert branch.
		boolean bFirst = true;
		if (cursor.moveToFirst()) {
			bFirst = false;
		}
		// The cursor is closed before the write so it is not left open during execSQL.
		cursor.close();
		
		if (bFirst){
			// The positional VALUES list depends on the table's column order matching this
			// argument order: fID, fPayID, fType, fContent, fCoverFileID, fTime, fUpdateFlag,
			// fPrevGetTime.
			sql = "INSERT INTO tblPayTrace VALUES(?, ?, ?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object[]{iID, iPayID, iType, sContent, iCoverFileID, sTime, iUpdateFlag, lPrevGetTime});
		}
		else{
			// Only fContent goes through a bound argument; the numeric fields are concatenated
			// into the SQL text, and fID, fPayID, fType and fTime keep their stored values on this
			// path.
			sql = "update tblPayTrace set fContent=?,fCoverFileID=" + iCoverFileID + ",fUpdateFlag=" + iUpdateFlag + ",fPrevGetTime=" + lPrevGetTime + " where fID=" + iID;
			m_db.execSQL(sql, new Object[]{sContent});
		}
		return true;
	}
	/**
	 * Returns all pay traces for iPayID, or null when there are none or m_db is unset.
	 */
	public static synchronized CPayTraceItem[] PayTrace_query(int iPayID) {
		if (m_db == null)
			return null;
		CPayTraceItem[] aryItem = null;
		int i = 0;
		// Rows are ordered by fTime as stored text, newest first when the stored values sort
		// lexically.
		String sql = "select * from tblPayTrace where fPayID=" + iPayID + " order by fTime desc";
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		// The array is allocated only when rows exist, so an empty result returns null rather than
		// a zero-length array. Callers must check for null.
		if (iCount > 0)
			aryItem = new CPayTraceItem[iCount];
		if (cursor.moveToFirst()) {
			do {
				aryItem[i] = new CPayTraceItem();
				aryItem[i].iID = cursor.getInt(cursor.getColumnIndex("fID"));
				aryItem[i].iPayID = cursor.getInt(cursor.getColumnIndex("fPayID"));
				aryItem[i].iType = cursor.getInt(cursor.getColumnIndex("fType"));
				aryItem[i].sContent = cursor.getString(cursor.getColumnIndex("fContent"));
				aryItem[i].iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
				aryItem[i].sTime = cursor.getString(cursor.getColumnIndex("fTime"));
				aryItem[i].iUpdateFlag = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
				aryItem[i].lPrevGetTime = cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
				// The index advances once per row, so it never exceeds iCount - 1.
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return aryItem;
	}
	public static synchronized CPayTraceItem PayTrace_queryOne(int iID) {
		if (m_db == null)
			return null;
		CPayTraceItem clsItem = null;
		String sql = "select * from tblPayTrace where fID=" + iID;
		Cursor cursor = m_db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			clsItem = new CPayTraceItem();
			clsItem.iID = cursor.getInt(cursor.getColumnIndex("fID"));
			clsItem.iPayID = cursor.getInt(cursor.getColumnIndex("fPayID"));
			clsItem.iType = cursor.getInt(cursor.getColumnIndex("fType"));
			clsItem.sContent = cursor.getString(cursor.getColumnIndex("fContent"));
			clsItem.iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
			clsItem.sTime = cursor.getString(cursor.getColumnIndex("fTime"));
			clsItem.iUpdateFlag = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
			clsItem.lPrevGetTime = cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
		}
		cursor.close();
		return clsItem;
	}
	public static synchronized boolean PayTrace_del(int iID) {
		if (m_db == null)
			return false;
		String sql = "delete from tblPayTrace where fID=" + iID;
		m_db.execSQL(sql);
		return true;
	}
	public static synchronized boolean PayTrace_update(int iID, long lPrevGetTime) {
		if (m_db == null)
			return false;
		String sql = "update tblPayTrace set fPrevGetTime=" + lPrevGetTime + " where fID=" + iID;
		m_db.execSQL(sql);
		return true;
	}
	
	
	/**
	 * Inserts or updates one address keyed by fRecvAddrID. Returns true after either write.
	 */
	public static synchronized boolean RecvAddr_insert(int iRecvAddrID, int iUserID, String sAddr, String sName, String sRelation, int iUpdateFlag, long lPrevGetTime){
		if (m_db == null)
			return false;
		// Only the row count matters here, so a single column is selected.
		String sql = "select fRecvAddrID from tblRecvAddr where fRecvAddrID=" + iRecvAddrID;
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		cursor.close();
		if(iCount == 0){
			// The column order must be fRecvAddrID, fUserID, fAddr, fName, fRelation, fUpdateFlag,
			// fPrevGetTime to match these arguments.
			sql = "INSERT INTO tblRecvAddr VALUES(?, ?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object[]{iRecvAddrID, iUserID, sAddr, sName, sRelation, iUpdateFlag, lPrevGetTime});
		}
		else{
			// Address, name and relation are bound in the same order as the three placeholders;
			// fUserID keeps its stored value when the row already exists.
			sql = "update tblRecvAddr set fAddr=?,fName=?,fRelation=?,fUpdateFlag=" + iUpdateFlag + ",fPrevGetTime=" + lPrevGetTime + " where fRecvAddrID=" + iRecvAddrID;
			m_db.execSQL(sql, new Object[]{sAddr, sName, sRelation});
		}
		return true;
	}
	public static synchronized boolean RecvAddr_del(int iRecvAddrID) {
		if (m_db == null)
			return false;
		String sql = "delete from tblRecvAddr where fRecvAddrID=" + iRecvAddrID;
		m_db.execSQL(sql);
		return true;
	}
	public static synchronized CRecvAddrItem RecvAddr_queryOne(int iRecvAddrID) {
		if (m_db == null)
			return null;
		CRecvAddrItem clsItem = null;
		String sql = "select * from tblRecvAddr where fRecvAddrID=" + iRecvAddrID;
		Cursor cursor = m_db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			clsItem = new CRecvAddrItem();
			clsItem.iRecvAddrID = cursor.getInt(cursor.getColumnIndex("fRecvAddrID"));
			clsItem.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
			clsItem.sAddr = cursor.getString(cursor.getColumnIndex("fAddr"));
			clsItem.sName = cursor.getString(cursor.getColumnIndex("fName"));
			clsItem.sRelation = cursor.getString(cursor.getColumnIndex("fRelation"));
			clsItem.iUpdateFlag = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
			clsItem.lPrevGetTime = cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
		}
		cursor.close();
		return clsItem;
	}
	/**
	 * Returns every stored address with no filter or ordering.
	 */
	public static synchronized CRecvAddrItem[] RecvAddr_query() {
		if (m_db == null)
			return null;
		CRecvAddrItem[] ArrItem = null;
		int i = 0;
		String sql = "select * from tblRecvAddr";
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		// With no rows this returns null, the same value returned when m_db is unset.
		if (iCount > 0)
			ArrItem = new CRecvAddrItem[iCount];
		if (cursor.moveToFirst()) {
			do {
				ArrItem[i] = new CRecvAddrItem();
				ArrItem[i].iRecvAddrID = cursor.getInt(cursor.getColumnIndex("fRecvAddrID"));
				ArrItem[i].iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
				ArrItem[i].sAddr = cursor.getString(cursor.getColumnIndex("fAddr"));
				ArrItem[i].sName = cursor.getString(cursor.getColumnIndex("fName"));
				ArrItem[i].sRelation = cursor.getString(cursor.getColumnIndex("fRelation"));
				ArrItem[i].iUpdateFlag = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
				ArrItem[i].lPrevGetTime = cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return ArrItem;
	}
	public static synchronized boolean RecvAddr_update(int iRecvAddrID, long lPrevGetTime) {
		if (m_db == null)
			return false;
		String sql = "update tblRecvAddr set fPrevGetTime=" + lPrevGetTime + " where fRecvAddrID=" + iRecvAddrID;
		m_db.execSQL(sql);
		return true;
	}
	
	
	/**
	 * Inserts or updates one order keyed by fOrderID. Returns true after either write.
	 */
	public static synchronized boolean Order_insert(int iOrderID,int iConsumerID,int iSellerID,int iProductID,float fPrice,int iBuyTotal,int iRecvAddrID,String aOrderDate,
			int iOrderState, int iUpdateFlag, long lPrevGetTime){
		if(m_db == null)
			return false;
		String sql = "select fOrderID from tblOrder where fOrderID=" + iOrderID;
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		cursor.close();
		if(iCount == 0){
			// The eleven placeholders map by position onto tblOrder's columns, from fOrderID
			// through fPrevGetTime.
			sql = "INSERT INTO tblOrder VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object[]{iOrderID,iConsumerID,iSellerID,iProductID,fPrice,iBuyTotal,iRecvAddrID,aOrderDate,iOrderState,iUpdateFlag,lPrevGetTime});
		}
		else{
			// Every column except fOrderID is overwritten here. fOrderDate is the only string and
			// the only bound argument. fPrice is written with Java's float-to-string form, so
			// 12.5f appears in the SQL as 12.5.
			sql = "update tblOrder set fConsumerID=" + iConsumerID + ",fSellerID=" + iSellerID + ",fProductID=" + iProductID
				+ ",fPrice=" + fPrice + ",fBuyTotal=" + iBuyTotal + ",fRecvAddrID=" + iRecvAddrID + ",fOrderDate=?"
				+ "," + "fOrderState=" + iOrderState + ",fUpdateFlag=" + iUpdateFlag + ",fPrevGetTime=" + lPrevGetTime + " where fOrderID=" + iOrderID;
			m_db.execSQL(sql, new Object[]{aOrderDate});
		}
		return true;
	}
	public static synchronized boolean Order_del(int iOrderID) {
		if (m_db == null)
			return false;
		String sql = "delete from tblOrder where fOrderID=" + iOrderID;
		m_db.execSQL(sql);
		return true;
	}
	public static synchronized COrderItem Order_queryOne(int iOrderID) {
		if (m_db == null)
			return null;
		COrderItem clsItem = null;
		String sql = "select * from tblOrder where fOrderID=" + iOrderID;
		Cursor cursor = m_db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			clsItem = new COrderItem();
			clsItem.iOrderID = cursor.getInt(cursor.getColumnIndex("fOrderID"));
			clsItem.iConsumerID = cursor.getInt(cursor.getColumnIndex("fConsumerID"));
			clsItem.iSellerID = cursor.getInt(cursor.getColumnIndex("fSellerID"));
			clsItem.iProductID = cursor.getInt(cursor.getColumnIndex("fProductID"));
			clsItem.fPrice = cursor.getFloat(cursor.getColumnIndex("fPrice"));
			clsItem.iBuyTotal = cursor.getInt(cursor.getColumnIndex("fBuyTotal"));
			clsItem.iRecvAddrID = cursor.getInt(cursor.getColumnIndex("fRecvAddrID"));
			clsItem.sOrderDate = cursor.getString(cursor.getColumnIndex("fOrderDate"));
			clsItem.iOrderState = cursor.getInt(cursor.getColumnIndex("fOrderState"));
			clsItem.iUpdateFlag = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
			clsItem.lPrevGetTime = cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
		}
		cursor.close();
		return clsItem;
	}
	/**
	 * Returns every stored order in the database's default row order.
	 */
	public static synchronized COrderItem[] Order_query() {
		if (m_db == null)
			return null;
		COrderItem[] ArrItem = null;
		int i = 0;
		String sql = "select * from tblOrder";
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		// With no rows this returns null instead of an empty array.
		if (iCount > 0)
			ArrItem = new COrderItem[iCount];
		if (cursor.moveToFirst()) {
			do {
				ArrItem[i] = new COrderItem();
				ArrItem[i].iOrderID = cursor.getInt(cursor.getColumnIndex("fOrderID"));
				ArrItem[i].iConsumerID = cursor.getInt(cursor.getColumnIndex("fConsumerID"));
				ArrItem[i].iSellerID = cursor.getInt(cursor.getColumnIndex("fSellerID"));
				ArrItem[i].iProductID = cursor.getInt(cursor.getColumnIndex("fProductID"));
				ArrItem[i].fPrice = cursor.getFloat(cursor.getColumnIndex("fPrice"));
				ArrItem[i].iBuyTotal = cursor.getInt(cursor.getColumnIndex("fBuyTotal"));
				ArrItem[i].iRecvAddrID = cursor.getInt(cursor.getColumnIndex("fRecvAddrID"));
				ArrItem[i].sOrderDate = cursor.getString(cursor.getColumnIndex("fOrderDate"));
				ArrItem[i].iOrderState = cursor.getInt(cursor.getColumnIndex("fOrderState"));
				ArrItem[i].iUpdateFlag = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
				ArrItem[i].lPrevGetTime = cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return ArrItem;
	}
	/**
	 * Returns the orders for a consumer in one state, for example iConsumerID 7 and iOrderState 2.
	 */
	public static synchronized COrderItem[] Order_querySend(int iConsumerID, int iOrderState) {
		if (m_db == null)
			return null;
		COrderItem[] ArrItem = null;
		int i = 0;
		String sql = "select * from tblOrder where fConsumerID=" + iConsumerID + " and fOrderState="+iOrderState;
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		// The array is sized from getCount before iteration, so there is one slot per matching
		// row. With no match the result is null.
		if (iCount > 0)
			ArrItem = new COrderItem[iCount];
		if (cursor.moveToFirst()) {
			do {
				ArrItem[i] = new COrderItem();
				ArrItem[i].iOrderID = cursor.getInt(cursor.getColumnIndex("fOrderID"));
				ArrItem[i].iConsumerID = cursor.getInt(cursor.getColumnIndex("fConsumerID"));
				ArrItem[i].iSellerID = cursor.getInt(cursor.getColumnIndex("fSellerID"));
				ArrItem[i].iProductID = cursor.getInt(cursor.getColumnIndex("fProductID"));
				ArrItem[i].fPrice = cursor.getFloat(cursor.getColumnIndex("fPrice"));
				ArrItem[i].iBuyTotal = cursor.getInt(cursor.getColumnIndex("fBuyTotal"));
				ArrItem[i].iRecvAddrID = cursor.getInt(cursor.getColumnIndex("fRecvAddrID"));
				ArrItem[i].sOrderDate = cursor.getString(cursor.getColumnIndex("fOrderDate"));
				ArrItem[i].iOrderState = cursor.getInt(cursor.getColumnIndex("fOrderState"));
				ArrItem[i].iUpdateFlag = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
				ArrItem[i].lPrevGetTime = cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return ArrItem;
	}
	/**
	 * Returns the orders for a seller in one state.
	 */
	public static synchronized COrderItem[] Order_queryRecv(int iSellerID, int iOrderState) {
		if (m_db == null)
			return null;
		COrderItem[] ArrItem = null;
		int i = 0;
		String sql = "select * from tblOrder where fSellerID=" + iSellerID + " and fOrderState=" + iOrderState;
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		// The same null-on-empty rule applies here, filtered by seller and state.
		if (iCount > 0)
			ArrItem = new COrderItem[iCount];
		if (cursor.moveToFirst()) {
			do {
				ArrItem[i] = new COrderItem();
				ArrItem[i].iOrderID = cursor.getInt(cursor.getColumnIndex("fOrderID"));
				ArrItem[i].iConsumerID = cursor.getInt(cursor.getColumnIndex("fConsumerID"));
				ArrItem[i].iSellerID = cursor.getInt(cursor.getColumnIndex("fSellerID"));
				ArrItem[i].iProductID = cursor.getInt(cursor.getColumnIndex("fProductID"));
				ArrItem[i].fPrice = cursor.getFloat(cursor.getColumnIndex("fPrice"));
				ArrItem[i].iBuyTotal = cursor.getInt(cursor.getColumnIndex("fBuyTotal"));
				ArrItem[i].iRecvAddrID = cursor.getInt(cursor.getColumnIndex("fRecvAddrID"));
				ArrItem[i].sOrderDate = cursor.getString(cursor.getColumnIndex("fOrderDate"));
				ArrItem[i].iOrderState = cursor.getInt(cursor.getColumnIndex("fOrderState"));
				ArrItem[i].iUpdateFlag = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
				ArrItem[i].lPrevGetTime = cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return ArrItem;
	}
	/**
	 * Only fPrevGetTime changes; a missing order is not reported.
	 */
	public static synchronized boolean Order_update(int iOrderID, long lPrevGetTime) {
		if (m_db == null)
			return false;
		String sql = "update tblOrder set fPrevGetTime=" + lPrevGetTime + " where fOrderID=" + iOrderID;
		m_db.execSQL(sql);
		return true;
	}
	/**
	 * Only fOrderState changes. The return value does not show whether the order existed.
	 */
	public static synchronized boolean Order_updateState(int iOrderID, int iOrderState) {
		if (m_db == null)
			return false;
		String sql = "update tblOrder set fOrderState=" + iOrderState + " where fOrderID=" + iOrderID;
		m_db.execSQL(sql);
		return true;
	}
}
