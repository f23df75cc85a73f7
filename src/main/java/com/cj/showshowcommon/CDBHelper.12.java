package com.cj.showshowcommon;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * All methods are static and synchronized on this class, so calls through the shared m_db never
 * overlap one another. Each method returns null or false when m_db is still null, before any SQL
 * runs.
 */
public class CDBHelper extends SQLiteOpenHelper {

    /**
     * Every helper reads and writes through this one handle. Until it is set, queries return null
     * and writes return false.
     */
    public static SQLiteDatabase        m_db = null;
    
    /**
     * Returns the file row with this fFileID, or null when there is none or m_db is not set. When
     * several rows share the id, only the first is used.
     */
    public static synchronized CFileStoreItem FileStore_queryOne(int iFileID)
    {
    	if(m_db==null) return null;
    	
    	CFileStoreItem clsFileStoreItem=null;
    	String         sql = "";
    	
    	sql="select * from tblFileStore1 where fFileID="+iFileID;
    	Cursor cursor=m_db.rawQuery(sql, null);
    	
    	if(cursor.moveToFirst())
        {
        	clsFileStoreItem=new CFileStoreItem();
        	
        	clsFileStoreItem.iFileID=cursor.getInt(cursor.getColumnIndex("fFileID"));
        	clsFileStoreItem.iUserID=cursor.getInt(cursor.getColumnIndex("fUserID"));
        	clsFileStoreItem.iRecvSize=cursor.getInt(cursor.getColumnIndex("fRecvSize"));
        	clsFileStoreItem.iFileSize=cursor.getInt(cursor.getColumnIndex("fFileSize"));
        	clsFileStoreItem.sFilePath=cursor.getString(cursor.getColumnIndex("fFilePath"));
        	clsFileStoreItem.sFileDesp=cursor.getString(cursor.getColumnIndex("fFileDesp"));
        }   
        // The cursor is closed on the found and the not-found paths alike. An exception while
        // reading columns would skip this close.
        cursor.close();
        return clsFileStoreItem;
    }
    
    /**
     * Sets the received byte count for one file. The return is true whenever m_db is set, even if
     * no row matched. Database errors surface as exceptions from execSQL.
     */
    public static synchronized boolean FileStore_update(int iFileID,int iRecvSize)
    {
    	if(m_db==null) return false;
    	
    	String sql="";
    	
    	sql="update tblFileStore1 set fRecvSize="+iRecvSize+" where fFileID="+iFileID;
    	m_db.execSQL(sql);
    	return true;
    }
    
    /**
     * Returns true whenever m_db is set, whether or not a row was removed.
     */
    public static synchronized boolean FileStore_del(int iFileID)
    {
    	if(m_db==null) return false;
    	
    	String sql="";
    	
    	sql="delete from tblFileStore1 where fFileID="+iFileID;
    	m_db.execSQL(sql);
    	return true;
    }
    
    /**
     * Inserts or updates a product keyed by iProductID. The return is true whenever m_db is set.
     */
    public static synchronized boolean Product_insert
    (
		int  iProductID,
		String  sProductName,
		int  iCoverFileID,
		float  fPrice,
		float  fOldPrice,
		String  sUnit,
		int  iProductType,
		int  iCompanyID,
		int  iTotal,
		String  sDesp,
		int  iCameraID,
		String  sBeginSaleTime,
		int  iBuyLimit,
		int  iMinBuyTotal,
		int  iPostFee,
		String  sPage,
		int  bOnLine,
		String  sSubmitTime,
		int  iUpdateFlag,
		long  lPrevGetTime
    )
    {
    	if(m_db==null) return false;
    	
    	String sql="";
    
    	// insert a new row when the product is not stored yet, otherwise update it
    	sql="select fProductID from tblProduct where fProductID="+iProductID;
    	Cursor cursor=m_db.rawQuery(sql, null);
    	// The cursor is closed before the write so that no open cursor is held while the row is
    	// inserted or updated.
    	int iCount=cursor.getCount();
    	cursor.close();
    	
    	if(iCount==0){
    		// A positional INSERT with no column list, so the 20 values must follow the physical
    		// column order of tblProduct. Adding, removing or reordering a column breaks this call
    		// or puts values in the wrong columns.
    		m_db.execSQL("INSERT INTO tblProduct VALUES" +
					"(" +
					"?, ?, ?, ?, ?, ?," +
					"?, ?, ?, ?, ?, ?," +
					"?, ?, ?, ?, ?, ?," +
					"?, ?" +
					")", new Object[]{ 
					iProductID,
					sProductName,
					iCoverFileID,
					fPrice,
					fOldPrice,
					sUnit,
					iProductType,
					iCompanyID,
					iTotal,
					sDesp,
					iCameraID,
					sBeginSaleTime,
					iBuyLimit,
					iMinBuyTotal,
					iPostFee,
					sPage,
					bOnLine,
					sSubmitTime,
					iUpdateFlag,
					lPrevGetTime
					});
    	}
    	else{
    		// The update writes every column except the key, so a stored row ends up equal to what
    		// a fresh insert would have written.
    		sql="update tblProduct set "+
                    "fProductName=?"+
                    ",fCoverFileID="+iCoverFileID+
                    ",fPrice="+fPrice+
                    ",fOldPrice="+fOldPrice+
                    ",fUnit=?"+
                    ",fProductType="+iProductType+
                    ",fCompanyID="+iCompanyID+
                    ",fTotal="+iTotal+
                    ",fDesp=?"+
                    ",fCameraID="+iCameraID+
                    ",fBeginSaleTime=?"+
                    ",fBuyLimit="+iBuyLimit+
                    ",fMinBuyTotal="+iMinBuyTotal+
                    ",fPostFee="+iPostFee+
                    ",fPage=?"+
                    ",fOnLine="+bOnLine+
                    ",fSubmitTime=?"+
                    ",fUpdateFlag="+iUpdateFlag+
                    ",fPrevGetTime="+lPrevGetTime+
                    " where fProductID="+iProductID;
    		// These six strings bind to the '?' marks in the order they appear in the SQL: name,
    		// unit, desp, begin sale time, page, submit time. Keep both lists in step when a field
    		// moves between '?' and concatenation.
    		m_db.execSQL(sql, new Object[]{
    				sProductName,
    				sUnit,
    				sDesp,
    				sBeginSaleTime,
    				sPage,
    				sSubmitTime
    				});
    		
    	}   	
    	return true;
    }

    /**
     * Returns true whenever m_db is set, whether or not a row was removed.
     */
    public static synchronized boolean Product_del(int iProductID)
    {
    	if(m_db==null) return false;
    	
    	String sql="";
    	
    	sql="delete from tblProduct where fProductID="+iProductID;
    	m_db.execSQL(sql);
    	return true;
    }

    /**
     * Returns the first row with this id, or null when there is none.
     */
    public static synchronized CProductItem Product_queryOne(int iProductID)
    {
    	if(m_db==null) return null;
    	
    	CProductItem clsProductItem=null;
    	String         sql = "";
    	
    	sql="select * from tblProduct where fProductID="+iProductID;
    	Cursor cursor=m_db.rawQuery(sql, null);
    	
    	if(cursor.moveToFirst())
        {
        	clsProductItem=new CProductItem();
        	
        	clsProductItem.iProductID=cursor.getInt(cursor.getColumnIndex("fProductID"));
        	clsProductItem.sProductName=cursor.getString(cursor.getColumnIndex("fProductName"));
        	clsProductItem.iCoverFileID=cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
        	clsProductItem.fPrice=cursor.getFloat(cursor.getColumnIndex("fPrice"));
        	clsProductItem.fOldPrice=cursor.getFloat(cursor.getColumnIndex("fOldPrice"));
        	clsProductItem.sUnit=cursor.getString(cursor.getColumnIndex("fUnit"));
        	clsProductItem.iProductType=cursor.getInt(cursor.getColumnIndex("fProductType"));
        	clsProductItem.iCompanyID=cursor.getInt(cursor.getColumnIndex("fCompanyID"));
        	clsProductItem.iTotal=cursor.getInt(cursor.getColumnIndex("fTotal"));
        	clsProductItem.sDesp=cursor.getString(cursor.getColumnIndex("fDesp"));
        	clsProductItem.iCameraID=cursor.getInt(cursor.getColumnIndex("fCameraID"));
        	clsProductItem.sBeginSaleTime=cursor.getString(cursor.getColumnIndex("fBeginSaleTime"));
        	clsProductItem.iBuyLimit=cursor.getInt(cursor.getColumnIndex("fBuyLimit"));
        	clsProductItem.iMinBuyTotal=cursor.getInt(cursor.getColumnIndex("fMinBuyTotal"));
        	clsProductItem.iPostFee=cursor.getInt(cursor.getColumnIndex("fPostFee"));
        	clsProductItem.sPage=cursor.getString(cursor.getColumnIndex("fPage"));
        	clsProductItem.bOnLine=cursor.getInt(cursor.getColumnIndex("fOnLine"));
        	clsProductItem.sSubmitTime=cursor.getString(cursor.getColumnIndex("fSubmitTime"));
        	clsProductItem.iUpdateFlag=cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
        	clsProductItem.lPrevGetTime=cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
        }   
        cursor.close();
    	return clsProductItem;
    }
    
    public static synchronized CProductItem[] Product_query()
    {
    	if(m_db==null) return null;
    	
    	CProductItem[] arrclsProductItem=null;
    	int            iTotal;
    	int            i;

    	String         sql = "";
    	
    	sql="select * from tblProduct";

    	Cursor cursor=m_db.rawQuery(sql, null);
        iTotal=cursor.getCount();
        // When the table is empty the array stays null, so callers get null rather than an empty
        // array. The loop below does not run in that case.
        if(iTotal>0)
        {
        	arrclsProductItem=new CProductItem[iTotal];
        }
        i=0;
        // Rows fill the array in cursor order. The index never exceeds iTotal because getCount
        // gave the exact number of rows the cursor will visit.
        for (boolean hasData = cursor.moveToFirst(); hasData; hasData = cursor.moveToNext()) 
        {
        	arrclsProductItem[i]=new CProductItem();
        	arrclsProductItem[i].iProductID=cursor.getInt(cursor.getColumnIndex("fProductID"));
        	arrclsProductItem[i].sProductName=cursor.getString(cursor.getColumnIndex("fProductName"));
        	arrclsProductItem[i].iCoverFileID=cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
        	arrclsProductItem[i].fPrice=cursor.getFloat(cursor.getColumnIndex("fPrice"));
        	arrclsProductItem[i].fOldPrice=cursor.getFloat(cursor.getColumnIndex("fOldPrice"));
        	arrclsProductItem[i].sUnit=cursor.getString(cursor.getColumnIndex("fUnit"));
        	arrclsProductItem[i].iProductType=cursor.getInt(cursor.getColumnIndex("fProductType"));
        	arrclsProductItem[i].iCompanyID=cursor.getInt(cursor.getColumnIndex("fCompanyID"));
        	arrclsProductItem[i].iTotal=cursor.getInt(cursor.getColumnIndex("fTotal"));
        	arrclsProductItem[i].sDesp=cursor.getString(cursor.getColumnIndex("fDesp"));
        	arrclsProductItem[i].iCameraID=cursor.getInt(cursor.getColumnIndex("fCameraID"));
        	arrclsProductItem[i].sBeginSaleTime=cursor.getString(cursor.getColumnIndex("fBeginSaleTime"));
        	arrclsProductItem[i].iBuyLimit=cursor.getInt(cursor.getColumnIndex("fBuyLimit"));
        	arrclsProductItem[i].iMinBuyTotal=cursor.getInt(cursor.getColumnIndex("fMinBuyTotal"));
        	arrclsProductItem[i].iPostFee=cursor.getInt(cursor.getColumnIndex("fPostFee"));
        	arrclsProductItem[i].sPage=cursor.getString(cursor.getColumnIndex("fPage"));
        	arrclsProductItem[i].bOnLine=cursor.getInt(cursor.getColumnIndex("fOnLine"));
        	arrclsProductItem[i].sSubmitTime=cursor.getString(cursor.getColumnIndex("fSubmitTime"));
        	arrclsProductItem[i].iUpdateFlag=cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
        	arrclsProductItem[i].lPrevGetTime=cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
        	i++;
        } 
        
        cursor.close();
    	return arrclsProductItem;
    }
    
    public static synchronized CProductItem[] Product_query(int iCompanyID)
    {
    	if(m_db==null) return null;
    	
    	CProductItem[] arrclsProductItem=null;
    	int            iTotal;
    	int            i;

    	String         sql = "";
    	
    	sql="select * from tblProduct where fCompanyID="+iCompanyID;

    	Cursor cursor=m_db.rawQuery(sql, null);
        iTotal=cursor.getCount();
        // An empty company returns null, not an empty array.
        if(iTotal>0)
        {
        	arrclsProductItem=new CProductItem[iTotal];
        }
        i=0;
        for (boolean hasData = cursor.moveToFirst(); hasData; hasData = cursor.moveToNext()) 
        {
        	arrclsProductItem[i]=new CProductItem();
        	arrclsProductItem[i].iProductID=cursor.getInt(cursor.getColumnIndex("fProductID"));
        	arrclsProductItem[i].sProductName=cursor.getString(cursor.getColumnIndex("fProductName"));
        	arrclsProductItem[i].iCoverFileID=cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
        	// fOldPrice is not read in this query, so each returned item keeps whatever default
        	// CProductItem gives that field.
        	arrclsProductItem[i].fPrice=cursor.getFloat(cursor.getColumnIndex("fPrice"));
        	arrclsProductItem[i].sUnit=cursor.getString(cursor.getColumnIndex("fUnit"));
        	arrclsProductItem[i].iProductType=cursor.getInt(cursor.getColumnIndex("fProductType"));
        	arrclsProductItem[i].iCompanyID=cursor.getInt(cursor.getColumnIndex("fCompanyID"));
        	arrclsProductItem[i].iTotal=cursor.getInt(cursor.getColumnIndex("fTotal"));
        	arrclsProductItem[i].sDesp=cursor.getString(cursor.getColumnIndex("fDesp"));
        	arrclsProductItem[i].iCameraID=cursor.getInt(cursor.getColumnIndex("fCameraID"));
        	arrclsProductItem[i].sBeginSaleTime=cursor.getString(cursor.getColumnIndex("fBeginSaleTime"));
        	arrclsProductItem[i].iBuyLimit=cursor.getInt(cursor.getColumnIndex("fBuyLimit"));
        	arrclsProductItem[i].iMinBuyTotal=cursor.getInt(cursor.getColumnIndex("fMinBuyTotal"));
        	arrclsProductItem[i].iPostFee=cursor.getInt(cursor.getColumnIndex("fPostFee"));
        	arrclsProductItem[i].sPage=cursor.getString(cursor.getColumnIndex("fPage"));
        	arrclsProductItem[i].bOnLine=cursor.getInt(cursor.getColumnIndex("fOnLine"));
        	arrclsProductItem[i].sSubmitTime=cursor.getString(cursor.getColumnIndex("fSubmitTime"));
        	arrclsProductItem[i].iUpdateFlag=cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
        	arrclsProductItem[i].lPrevGetTime=cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
        	i++;
        } 
        
        cursor.close();
    	return arrclsProductItem;
    }
    
    /**
     * Changes only fPrevGetTime. All other product columns stay as stored.
     */
    public static synchronized boolean Product_update
    (
		int  iProductID,
		long  lPrevGetTime
    )
    {
    	if(m_db==null) return false;
    	
    	String sql="";
    	
    	sql="update tblProduct set "+
                 "fPrevGetTime="+lPrevGetTime+
                 " where fProductID="+iProductID;
    	m_db.execSQL(sql);
    	return true;
    }
    
    /**
     * Changes only fTotal. All other product columns stay as stored.
     */
    public static synchronized boolean Product_updateTotal
    (
		int  iProductID,
		int  iTotal
    )
    {
    	if(m_db==null) return false;
    	
    	String sql="";
    	
    	sql="update tblProduct set "+
                 "fTotal="+iTotal+
                 " where fProductID="+iProductID;
    	m_db.execSQL(sql);
    	return true;
    }
    
    /**
     * Inserts or updates a detail row keyed by iID, which is separate from iProductID.
     */
    public static synchronized boolean ProductDetail_insert
    (
		int  iID,
		int  iProductID,
		int  iType,
		String  sContent,
		int  iCoverFileID,
		int  iUpdateFlag,
		long  lPrevGetTime
    )
    {
    	if(m_db==null) return false;
    	
    	boolean bFirst=true;
    	String sql="";
    
    	// insert a new row when the detail is not stored yet, otherwise update it
    	sql="select * from tblProductDetail where fID="+iID;
    	Cursor cursor=m_db.rawQuery(sql, null);
    	if(cursor.moveToFirst())
        {
        	bFirst=false;
        }   
        cursor.close();
    	
    	if(bFirst){
    		// A positional insert, so the seven values must match the column order of
    		// tblProductDetail.
    		m_db.execSQL("INSERT INTO tblProductDetail VALUES" +
					"(" +
					"?, ?, ?, ?, ?, ?, ?" +
					")", new Object[]{ 
					iID,
					iProductID,
					iType,
					sContent,
					iCoverFileID,
					iUpdateFlag,
					lPrevGetTime
					});
    	}
    	else{
    		// The update leaves fProductID and fType as they were. Only content, cover file,
    		// update flag and fetch time change for an existing fID.
    		sql="update tblProductDetail set "+
                    "fContent=?"+
                    ",fCoverFileID="+iCoverFileID+
                    ",fUpdateFlag="+iUpdateFlag+
                    ",fPrevGetTime="+lPrevGetTime+
                    " where fID="+iID;
    		m_db.execSQL(sql, new Object[]{ sContent });
    		
    	}   	
    	return true;
    }

    public static synchronized CProductDetailItem[] ProductDetail_query(int iProductID)
    {
    	if(m_db==null) return null;
    	
    	CProductDetailItem[] arrclsProductDetailItem=null;
    	int            iTotal;
    	int            i;

    	String         sql = "";
    	
    	sql="select * from tblProductDetail where fProductID="+iProductID;

    	Cursor cursor=m_db.rawQuery(sql, null);
        iTotal=cursor.getCount();
        // With no matching detail rows the method returns null.
        if(iTotal>0)
        {
        	arrclsProductDetailItem=new CProductDetailItem[iTotal];
        	i=0;
            for (boolean hasData = cursor.moveToFirst(); hasData; hasData = cursor.moveToNext()) 
            {
            	arrclsProductDetailItem[i]=new CProductDetailItem();
            	arrclsProductDetailItem[i].iID=cursor.getInt(cursor.getColumnIndex("fID"));
            	arrclsProductDetailItem[i].iProductID=cursor.getInt(cursor.getColumnIndex("fProductID"));
            	arrclsProductDetailItem[i].iType=cursor.getInt(cursor.getColumnIndex("fType"));
            	arrclsProductDetailItem[i].sContent=cursor.getString(cursor.getColumnIndex("fContent"));
            	arrclsProductDetailItem[i].iCoverFileID=cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
            	arrclsProductDetailItem[i].iUpdateFlag=cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
            	arrclsProductDetailItem[i].lPrevGetTime=cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
            	i++;
            }
        }
        
        cursor.close();
    	return arrclsProductDetailItem;
    }
    
    /**
     * Returns the detail row with this fID, or null when there is none.
     */
    public static synchronized CProductDetailItem ProductDetail_queryOne(int iID)
    {
    	if(m_db==null) return null;
    	
    	CProductDetailItem clsProductDetailItem=null;
    	String        sql = "";
    	
    	sql="select * from tblProductDetail where fID="+iID;
    	Cursor cursor=m_db.rawQuery(sql, null);
    	
    	if(cursor.moveToFirst())
        {
    		clsProductDetailItem=new CProductDetailItem();
    		
    		clsProductDetailItem.iID=cursor.getInt(cursor.getColumnIndex("fID"));
    		clsProductDetailItem.iProductID=cursor.getInt(cursor.getColumnIndex("fProductID"));
    		clsProductDetailItem.iType=cursor.getInt(cursor.getColumnIndex("fType"));
    		clsProductDetailItem.sContent=cursor.getString(cursor.getColumnIndex("fContent"));
    		clsProductDetailItem.iCoverFileID=cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
    		clsProductDetailItem.iUpdateFlag=cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
    		clsProductDetailItem.lPrevGetTime=cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
        }   
        cursor.close();
    	return clsProductDetailItem;
    }
    
    public static synchronized boolean ProductDetail_del(int iID)
    {
    	if(m_db==null) return false;
    	
    	String sql="";
    	
    	sql="delete from tblProductDetail where fID="+iID;
    	m_db.execSQL(sql);
    	return true;
    }

    /**
     * Changes only fPrevGetTime of the detail row.
     */
    public static synchronized boolean ProductDetail_update
    (
		int  iID,
		long  lPrevGetTime
    )
    {
    	if(m_db==null) return false;
    	
    	String sql="";
    	
    	sql="update tblProductDetail set "+
                 "fPrevGetTime="+lPrevGetTime+
                 " where fID="+iID;
    	m_db.execSQL(sql);
    	return true;
    }
    
    /**
     * Inserts or updates a trace row keyed by iID.
     */
    public static synchronized boolean ProductTrace_insert
    (
		int  iID,
		String  sOutTradeNo,
		int  iType,
		String  sContent,
		int  iCoverFileID,
		String  sTime,
		int  iUpdateFlag,
		long  lPrevGetTime
    )
    {
    	if(m_db==null) return false;
    	
    	boolean bFirst=true;
    	String sql="";
    
    	// insert a new row when the trace entry is not stored yet, otherwise update it
    	sql="select * from tblProductTrace where fID="+iID;
    	Cursor cursor=m_db.rawQuery(sql, null);
    	if(cursor.moveToFirst())
        {
        	bFirst=false;
        }   
        cursor.close();
    	
    	if(bFirst){
    		// A positional insert, so the eight values must match the column order of
    		// tblProductTrace.
    		m_db.execSQL("INSERT INTO tblProductTrace VALUES" +
					"(" +
					"?, ?, ?, ?, ?, ?, ?, ?" +
					")", new Object[]{ 
					iID,
					sOutTradeNo,
					iType,
					sContent,
					iCoverFileID,
					sTime,
					iUpdateFlag,
					lPrevGetTime
					});
    	}
    	else{
    		// For an existing fID, fOutTradeNO, fType and fTime keep their first stored values.
    		// Only content, cover file, update flag and fetch time are rewritten.
    		sql="update tblProductTrace set "+
                    "fContent=?"+
                    ",fCoverFileID="+iCoverFileID+
                    ",fUpdateFlag="+iUpdateFlag+
                    ",fPrevGetTime="+lPrevGetTime+
                    " where fID="+iID;
    		m_db.execSQL(sql, new Object[]{ sContent });
    		
    	}   	
    	return true;
    }

    public static synchronized CProductTraceItem[] ProductTrace_query(String sOutTradeNo)
    {
    	if(m_db==null) return null;
    	
    	CProductTraceItem[] arrclsProductTraceItem=null;
    	int            iTotal;
    	int            i;

    	String         sql = "";
    	
    	// The trade number is bound as an argument instead of concatenated, so its text is never
    	// parsed as SQL.
    	sql="select * from tblProductTrace where fOutTradeNO=?";

    	// String.valueOf turns a null trade number into the four-character text "null", which is
    	// then matched literally.
    	Cursor cursor=m_db.rawQuery(sql, new String[]{ String.valueOf(sOutTradeNo) });
        iTotal=cursor.getCount();
        // With no trace rows for the trade number the method returns null.
        if(iTotal>0)
        {
        	arrclsProductTraceItem=new CProductTraceItem[iTotal];
        	i=0;
            for (boolean hasData = cursor.moveToFirst(); hasData; hasData = cursor.moveToNext()) 
            {
            	arrclsProductTraceItem[i]=new CProductTraceItem();
            	arrclsProductTraceItem[i].iID=cursor.getInt(cursor.getColumnIndex("fID"));
            	arrclsProductTraceItem[i].sOutTradeNO=cursor.getString(cursor.getColumnIndex("fOutTradeNO"));
            	arrclsProductTraceItem[i].iType=cursor.getInt(cursor.getColumnIndex("fType"));
            	arrclsProductTraceItem[i].sContent=cursor.getString(cursor.getColumnIndex("fContent"));
            	arrclsProductTraceItem[i].iCoverFileID=cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
            	arrclsProductTraceItem[i].sTime=cursor.getString(cursor.getColumnIndex("fTime"));
            	arrclsProductTraceItem[i].iUpdateFlag=cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
            	arrclsProductTraceItem[i].lPrevGetTime=cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
            	i++;
            }
        }
        
        cursor.close();
    	return arrclsProductTraceItem;
    }
 
}
