package com.cj.showshowcommon;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Static helper over tblPay, tblPayDetail, tblPost and tblLiveCamera. Every method returns false
 * or null while m_db is null, so callers cannot tell "no database" from "no row" on the query
 * methods.
 */
public class CDBHelper extends SQLiteOpenHelper {
    /**
     * Shared by all static methods; each method reads it inside the class lock, so it must be
     * assigned before any call is expected to succeed.
     */
    public static SQLiteDatabase m_db = null;

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//支付信息 操作
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public static boolean Pay_insert( int iPayID 		
						, int iUserID		
						, String sPrePayID
						, String sOutTradeNo
						, int iPayMode
						, float fPayMoney	
						, String sPayDate	
						, int iState
						, String sAddr
						, String sName
						, String sRelation
						, int iProductTotal
						, int iUpdateFlag
						)
    {
    	// Locks on CDBHelper.class, the same monitor the static synchronized methods use, so the
    	// existence check and the insert or update below run as one step with respect to every
    	// other method of this class.
    	synchronized(CDBHelper.class)
    	{				
    		if(m_db==null)
    			return false;
    		
    		//查询该记录是否存在
    		String sql = "select fPayID from tblPay where fPayID=" +iPayID;
            // Only the row count matters here; the cursor is closed before any write so no read
            // cursor stays open during execSQL.
            Cursor cursor = m_db.rawQuery(sql, null);
            int m = cursor.getCount();
            cursor.close();
            
            // Upsert by primary key: a new fPayID inserts a full row; an existing one updates only
            // fState, fPayMoney, fPayMode, fProductTotal and fUpdateFlag, so fUserID, fPrePayID,
            // fOutTradeNo, fPayDate, fAddr, fName and fRelation keep the values from the first
            // insert.
            if(m==0)
            {
        		//需要插入            
	            m_db.execSQL("INSERT INTO tblPay VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
	            			new Object[]{ iPayID 		
	            						, iUserID		
	            						, sPrePayID
	            						, sOutTradeNo
	            						, iPayMode
	            						, fPayMoney	
	            						, sPayDate	
	            						, iState
	            						, sAddr
	            						, sName
	            						, sRelation
	            						, iProductTotal
	            						, iUpdateFlag
	            						});
            }
            else
            {
            	//需要更新
            	sql = "update tblPay set fState=" +iState 
            					+" ,fPayMoney=" +fPayMoney 
            					+" ,fPayMode=" +iPayMode
            					+" ,fProductTotal=" +iProductTotal
            					+" ,fUpdateFlag=" +iUpdateFlag 
            					+ " where fPayID=" +iPayID;
            	m_db.execSQL(sql);            	
            }
    		
    		// True means the statement was issued, not that a row changed.
    		return true;
    	}
    }

    public static synchronized boolean Pay_del( int iPayID )
    {      
    		if(m_db==null)
    			return false;
    		
    		String sql = "delete from tblPay where fPayID=" +iPayID;
            m_db.execSQL(sql);            	

    		return true;    	        
    }    
    
    public static synchronized CPayItem Pay_queryOne(int iPayID)
    {
			if(m_db==null)
				return null;
			
			CPayItem a_PayItem = null;
            String sql = "select * from tblPay where fPayID=" +iPayID;
            Cursor cursor = m_db.rawQuery(sql, null);
             
            // Only the first matching row is read; with fPayID used as the key there is at most
            // one.
            if ( cursor.moveToFirst() )
            {
            	a_PayItem = new CPayItem();
            	a_PayItem.iPayID		= cursor.getInt(cursor.getColumnIndex("fPayID")); 	
            	a_PayItem.iUserID		= cursor.getInt(cursor.getColumnIndex("fUserID")); 	
            	a_PayItem.sPrePayID		= cursor.getString(cursor.getColumnIndex("fPrePayID"));
            	a_PayItem.sOutTradeNo	= cursor.getString(cursor.getColumnIndex("fOutTradeNo"));
            	a_PayItem.iPayMode		= cursor.getInt(cursor.getColumnIndex("fPayMode"));
            	a_PayItem.fPayMoney		= cursor.getFloat(cursor.getColumnIndex("fPayMoney"));
            	a_PayItem.sPayDate		= cursor.getString(cursor.getColumnIndex("fPayDate"));
            	a_PayItem.iState		= cursor.getInt(cursor.getColumnIndex("fState"));
            	a_PayItem.sAddr			= cursor.getString(cursor.getColumnIndex("fAddr"));
            	a_PayItem.sName			= cursor.getString(cursor.getColumnIndex("fName"));
            	a_PayItem.sRelation		= cursor.getString(cursor.getColumnIndex("fRelation"));
            	a_PayItem.iProductTotal	= cursor.getInt(cursor.getColumnIndex("fProductTotal"));
            	a_PayItem.iUpdateFlag	= cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
            }
            
            cursor.close();
    		return a_PayItem;    	
    }
    
    public static synchronized CPayItem[] Pay_query()
    {
    	if(m_db==null)
    		return null;

    	CPayItem[] a_Itemarray = null;
    	int k=0;

    	// Rows come newest ID first, so index 0 holds the highest fPayID.
    	String sql = "select * from tblPay order by fPayID desc";
    	Cursor cursor = m_db.rawQuery(sql, null);
    	// The array is sized from getCount, so k runs from 0 to iTotal minus 1 and matches the
    	// rows read one for one.
    	int iTotal = cursor.getCount();
        if (iTotal>0)
    		a_Itemarray = new CPayItem[iTotal];
        
        // The array is only allocated when the count is above zero, and moveToFirst is false for
        // an empty cursor, so the loop never indexes a null array; callers get null, not an empty
        // array, when there are no rows.
        if (cursor.moveToFirst())
        {
            do
            {
            	a_Itemarray[k] = new CPayItem();
            	a_Itemarray[k].iPayID		= cursor.getInt(cursor.getColumnIndex("fPayID")); 	
            	a_Itemarray[k].iUserID		= cursor.getInt(cursor.getColumnIndex("fUserID")); 	
            	a_Itemarray[k].sPrePayID	= cursor.getString(cursor.getColumnIndex("fPrePayID"));
            	a_Itemarray[k].sOutTradeNo	= cursor.getString(cursor.getColumnIndex("fOutTradeNo"));
            	a_Itemarray[k].iPayMode		= cursor.getInt(cursor.getColumnIndex("fPayMode"));
            	a_Itemarray[k].fPayMoney	= cursor.getFloat(cursor.getColumnIndex("fPayMoney"));
            	a_Itemarray[k].sPayDate		= cursor.getString(cursor.getColumnIndex("fPayDate"));
            	a_Itemarray[k].iState		= cursor.getInt(cursor.getColumnIndex("fState"));
            	a_Itemarray[k].sAddr		= cursor.getString(cursor.getColumnIndex("fAddr"));
            	a_Itemarray[k].sName		= cursor.getString(cursor.getColumnIndex("fName"));
            	a_Itemarray[k].sRelation	= cursor.getString(cursor.getColumnIndex("fRelation"));
            	a_Itemarray[k].iProductTotal= cursor.getInt(cursor.getColumnIndex("fProductTotal"));
            	a_Itemarray[k].iUpdateFlag	= cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));

            	k++;
            } while (cursor.moveToNext());
        }

        cursor.close();
    	return a_Itemarray;
    }        


    /**
     * Same upsert pattern as Pay_insert, keyed on fID; an existing row only takes new fState,
     * fPrice, fTotal and fUpdateFlag, while fPayID, fSellerID, fProductID, fProductName and
     * fCoverFileID stay as first inserted.
     */
    public static synchronized boolean PayDetail_insert( int iID
			, int iPayID 		
			, int iSellerID 		
			, int iProductID		
			, String sProductName
			, int iCoverFileID
			, float fPrice	
			, int iTotal	
			, int iState
			, int iUpdateFlag
			)
    {
    	if(m_db==null)
    		return false;
    
    	//查询该记录是否存在
    	String sql = "select fID from tblPayDetail where fID=" +iID;
    	Cursor cursor = m_db.rawQuery(sql, null);
    	int m = cursor.getCount();
    	cursor.close();
        
        if(m==0)
        {
	    	//需要插入
	        m_db.execSQL("INSERT INTO tblPayDetail VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
	        			new Object[]{ iID 	
	        						,iPayID
	        						,iSellerID
	        						,iProductID
	        						,sProductName
	        						,iCoverFileID
	        						,fPrice
	        						,iTotal
	        						,iState
	        						,iUpdateFlag
	        						});
        }        
        else
        {
        	//需要更新
        	sql = "update tblPayDetail set fState=" +iState 
        					+" ,fPrice=" +fPrice 
        					+" ,fTotal=" +iTotal 
        					+" ,fUpdateFlag=" +iUpdateFlag 
        					+ " where fID=" +	iID;
        	m_db.execSQL(sql);            	
        }
        
        return true;
    }

    public static synchronized boolean PayDetail_del( int iID )
    {      
    		if(m_db==null)
    			return false;
    		
    		String sql = "delete from tblPayDetail where fID=" +iID;
            m_db.execSQL(sql);            	

    		return true;    	        
    }    
    

    public static synchronized CPayDetailItem PayDetail_queryOne(int iID)
    {
        if(m_db==null)
            return null;

        CPayDetailItem a_Item = null;
        String sql = "select * from tblPayDetail where fID=" +iID;
        Cursor cursor = m_db.rawQuery(sql, null);

        if (cursor.moveToFirst())
        {
            a_Item = new CPayDetailItem();
            a_Item.iID            = cursor.getInt(cursor.getColumnIndex("fID"));
            a_Item.iPayID         = cursor.getInt(cursor.getColumnIndex("fPayID"));
            a_Item.iSellerID      = cursor.getInt(cursor.getColumnIndex("fSellerID"));
            a_Item.iProductID     = cursor.getInt(cursor.getColumnIndex("fProductID"));
            a_Item.sProductName   = cursor.getString(cursor.getColumnIndex("fProductName"));
            a_Item.iCoverFileID   = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
            a_Item.fPrice         = cursor.getFloat(cursor.getColumnIndex("fPrice"));
            a_Item.iTotal         = cursor.getInt(cursor.getColumnIndex("fTotal"));
            a_Item.iState         = cursor.getInt(cursor.getColumnIndex("fState"));
            a_Item.iUpdateFlag    = cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
        }

        cursor.close();
        return a_Item;
    }

    public static synchronized CPayDetailItem[] PayDetail_query(int iPayID)
    {
    	if(m_db==null)
    		return null;

    	CPayDetailItem[] a_Itemarray = null;
    	int k=0;

    	// Detail rows of one payment in ascending fID order, the reverse of the other list
    	// queries.
    	String sql = "select * from tblPayDetail where fPayID=" +iPayID+ " order by fID";
    	Cursor cursor = m_db.rawQuery(sql, null);
    	int iTotal = cursor.getCount();
        if (iTotal>0)
    		a_Itemarray = new CPayDetailItem[iTotal];
        
        if (cursor.moveToFirst())
        {
            do
            {
            	a_Itemarray[k] = new CPayDetailItem();
            	a_Itemarray[k].iID				= cursor.getInt(cursor.getColumnIndex("fID")); 	
            	a_Itemarray[k].iPayID			= cursor.getInt(cursor.getColumnIndex("fPayID")); 	
            	a_Itemarray[k].iSellerID		= cursor.getInt(cursor.getColumnIndex("fSellerID")); 	
            	a_Itemarray[k].iProductID		= cursor.getInt(cursor.getColumnIndex("fProductID"));
            	a_Itemarray[k].sProductName		= cursor.getString(cursor.getColumnIndex("fProductName"));
            	a_Itemarray[k].iCoverFileID		= cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
            	a_Itemarray[k].fPrice			= cursor.getFloat(cursor.getColumnIndex("fPrice"));
            	a_Itemarray[k].iTotal			= cursor.getInt(cursor.getColumnIndex("fTotal"));
            	a_Itemarray[k].iState			= cursor.getInt(cursor.getColumnIndex("fState"));
            	a_Itemarray[k].iUpdateFlag		= cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));

            	k++;
            } while (cursor.moveToNext());
        }

        cursor.close();
    	return a_Itemarray;
    }
    
    public static synchronized CPayDetailItem[] PayDetail_query(int iSellerID, int iState)
    {
    	if(m_db==null)
    		return null;

    	CPayDetailItem[] a_Itemarray = null;

    	String sql;    	
    	// An iState of -1 means any state: only the seller filter applies. Any other value also
    	// filters by fState.
    	if (iState==-1)
    		sql = "select * from tblPayDetail where fSellerID=" +iSellerID+ " order by fID desc";
    	else
    		sql = "select * from tblPayDetail where fSellerID=" +iSellerID+ " and fState=" +iState+ " order by fID desc";
    	
    	Cursor cursor = m_db.rawQuery(sql, null);
    	int k=0;
    	int iTotal = cursor.getCount();
        if (iTotal>0)
    		a_Itemarray = new CPayDetailItem[iTotal];
        
        if (cursor.moveToFirst())
        {
            do
            {
            	a_Itemarray[k] = new CPayDetailItem();
            	a_Itemarray[k].iID				= cursor.getInt(cursor.getColumnIndex("fID")); 	
            	a_Itemarray[k].iPayID			= cursor.getInt(cursor.getColumnIndex("fPayID")); 	
            	a_Itemarray[k].iSellerID		= cursor.getInt(cursor.getColumnIndex("fSellerID")); 	
            	a_Itemarray[k].iProductID		= cursor.getInt(cursor.getColumnIndex("fProductID"));
            	a_Itemarray[k].sProductName		= cursor.getString(cursor.getColumnIndex("fProductName"));
            	a_Itemarray[k].iCoverFileID		= cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
            	a_Itemarray[k].fPrice			= cursor.getFloat(cursor.getColumnIndex("fPrice"));
            	a_Itemarray[k].iTotal			= cursor.getInt(cursor.getColumnIndex("fTotal"));
            	a_Itemarray[k].iState			= cursor.getInt(cursor.getColumnIndex("fState"));
            	a_Itemarray[k].iUpdateFlag		= cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));

            	k++;
            } while (cursor.moveToNext());
        }

        cursor.close();
    	return a_Itemarray;
    }

    /**
     * Changes only fState; issuing it for a missing fID touches no row and still returns true.
     */
    public static synchronized boolean PayDetail_update( int iPayDetailID
			, int iState
			)
    {
    	if(m_db==null)
    		return false;

    	String sql = "update tblPayDetail set fState=" +iState 
    					+ " where fID=" +	iPayDetailID;
    	m_db.execSQL(sql);            	

		return true;   	
    }

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//物流信息 操作
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
    public static synchronized boolean Post_insert( int iOrderID
			, int iPostCompany 		
			, String sPostCode		
			, String sPostDate
			, String sPostState
			, int iUpdateFlag
			, long lPrevGetTime
			)
	{
		if(m_db==null)
			return false;

		//查询该记录是否存在
		String sql = "select fOrderID from tblPost where fOrderID=" +iOrderID;
		Cursor cursor = m_db.rawQuery(sql, null);
		int m = cursor.getCount();
		cursor.close();
	
		if(m==0)
		{
			//需要插入
		    m_db.execSQL("INSERT INTO tblPost VALUES(?, ?, ?, ?, ?, ?, ?)", 
		    			new Object[]{ iOrderID 	
		    						,iPostCompany
		    						,sPostCode
		    						,sPostDate
		    						,sPostState
		    						,iUpdateFlag
		    						,lPrevGetTime
		    						});
		}        
		else
		{
			//需要更新
			sql = "update tblPost set fPostCompany="+iPostCompany
					+ ",fPostCode=?"
					+ ",fPostDate=?"
					+ ",fPostState=?"
					+ ",fUpdateFlag=" +iUpdateFlag					
					+ ",fPrevGetTime=" +lPrevGetTime						
					+ " where fOrderID=" +	iOrderID;
			// The three text fields are bound as arguments in the order of the ? marks, so they
			// must stay in the order fPostCode, fPostDate, fPostState.
			m_db.execSQL(sql, new Object[]{ sPostCode, sPostDate, sPostState });            	
		}
	
		return true;
	}
	    
    public static synchronized CPostItem Post_queryOne(int iOrderID)
    {
			if(m_db==null)
				return null;
			
			CPostItem a_PostItem = null;
            String sql = "select * from tblPost where fOrderID=" +iOrderID;
            Cursor cursor = m_db.rawQuery(sql, null);
             
            if ( cursor.moveToFirst() )
            {
            	a_PostItem = new CPostItem();
            	a_PostItem.iOrderID			= cursor.getInt(cursor.getColumnIndex("fOrderID")); 	
            	a_PostItem.iPostCompany		= cursor.getInt(cursor.getColumnIndex("fPostCompany")); 	
            	a_PostItem.sPostCode		= cursor.getString(cursor.getColumnIndex("fPostCode"));
            	a_PostItem.sPostDate		= cursor.getString(cursor.getColumnIndex("fPostDate"));
            	a_PostItem.sPostState		= cursor.getString(cursor.getColumnIndex("fPostState"));
            	a_PostItem.iUpdateFlag		= cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
            	a_PostItem.lPrevGetTime		= cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
            }
            
            cursor.close();
    		return a_PostItem;    	
    }

    /**
     * Writes only fPrevGetTime, leaving the tracking fields as they are.
     */
    public static synchronized boolean Post_update( int iOrderID
			, long lPrevGetTime
			)
    {
    	if(m_db==null)
    		return false;

    	String sql = "update tblPost set fPrevGetTime=" +lPrevGetTime 
    					+ " where fOrderID=" +	iOrderID;
    	m_db.execSQL(sql);            	

		return true;   	
    }

    /**
     * Matches by fPostCode rather than fOrderID, so every row sharing that code takes the new
     * state.
     */
    public static synchronized boolean Post_updateState( String sPostCode
			, String sPostState
			)
    {
    	if(m_db==null)
    		return false;

    	String sql = "update tblPost set fPostState=?" 
    					+ " where fPostCode=?";
    	m_db.execSQL(sql, new Object[]{ sPostState, sPostCode });            	

		return true;   	
    }

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//直播摄像头 操作
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////

	
	public static boolean LiveCamera_insert( int iCameraID 		
						, int iCompanyID 
						, String sLocation		
						, int iType
						, int iWidth
						, int iHeight
						, int iSampleRate	
						, int iChannels	
						, int iState
						, int iUpdateFlag
						, long lPrevGetTime
						)
	{
		// Class-level lock for the same reason as in Pay_insert: the check and the write must not
		// interleave with other calls.
		synchronized(CDBHelper.class)
		{				
			if(m_db==null)
				return false;
			
			//查询该记录是否存在
			String sql = "select fCameraID from tblLiveCamera where fCameraID=" +iCameraID;
			Cursor cursor = m_db.rawQuery(sql, null);
			int m = cursor.getCount();
			cursor.close();
		    
		    // An existing camera has all columns except fCameraID replaced; only fLocation is
		    // bound as an argument, the numbers are written into the statement.
		    if(m==0)
		    {
		   		//需要插入            
		        m_db.execSQL("INSERT INTO tblLiveCamera VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
		        			new Object[]{ iCameraID 	
		        						, iCompanyID		
		        						, sLocation	
		        						, iType
		        						, iWidth
		        						, iHeight	
		        						, iSampleRate
		        						, iChannels	
		        						, iState
		        						, iUpdateFlag
		        						, lPrevGetTime	
		        						});
		    }
		    else
		    {
		       	//需要更新
		    	sql = "update tblLiveCamera set fCompanyID="+iCompanyID 
		    					+ ",fLocation=?"
		    					+ ",fType=" +iType
		    					+ ",fWidth=" +iWidth
		    					+ ",fHeight=" +iHeight					
		    					+ ",fSampleRate=" +iSampleRate				
		    					+ ",fChannels=" +iChannels				
		    					+ ",fState=" +iState					
		    					+ ",fUpdateFlag=" +iUpdateFlag					
		    					+ ",fPrevGetTime=" +lPrevGetTime						
		    					+ " where fCameraID=" +	iCameraID;
		    	// The single argument fills the one ? mark, which belongs to fLocation.
		    	m_db.execSQL(sql, new Object[]{ sLocation });            		    	
		    }
			
			return true;
		}
	}
	
    public static synchronized CLiveCameraItem[] LiveCamera_query(int iCompanyID)
    {
    	if(m_db==null)
    		return null;

    	CLiveCameraItem[] a_Itemarray = null;
    	int k=0;

    	// No ORDER BY, so the row order is whatever SQLite returns.
    	String sql = "select * from tblLiveCamera where fCompanyID="+iCompanyID ;
    	Cursor cursor = m_db.rawQuery(sql, null);
    	int iTotal = cursor.getCount();
        if (iTotal>0)
    		a_Itemarray = new CLiveCameraItem[iTotal];
        
        if (cursor.moveToFirst())
        {
            do
            {
            	a_Itemarray[k] = new CLiveCameraItem();
            	a_Itemarray[k].iCameraID		= cursor.getInt(cursor.getColumnIndex("fCameraID")); 	
            	a_Itemarray[k].iCompanyID		= cursor.getInt(cursor.getColumnIndex("fCompanyID")); 	
            	a_Itemarray[k].sLocation		= cursor.getString(cursor.getColumnIndex("fLocation"));
            	a_Itemarray[k].iType			= cursor.getInt(cursor.getColumnIndex("fType"));
            	a_Itemarray[k].iWidth			= cursor.getInt(cursor.getColumnIndex("fWidth"));
            	a_Itemarray[k].iHeight			= cursor.getInt(cursor.getColumnIndex("fHeight"));
            	a_Itemarray[k].iSampleRate		= cursor.getInt(cursor.getColumnIndex("fSampleRate"));
            	a_Itemarray[k].iChannels		= cursor.getInt(cursor.getColumnIndex("fChannels"));
            	a_Itemarray[k].iState			= cursor.getInt(cursor.getColumnIndex("fState"));
            	a_Itemarray[k].iUpdateFlag		= cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
            	a_Itemarray[k].lPrevGetTime		= cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));

            	k++;
            } while (cursor.moveToNext());
        }

        cursor.close();
    	return a_Itemarray;
    }
    
    /**
     * Returns null both when m_db is null and when no camera has this ID.
     */
    public static synchronized CLiveCameraItem LiveCamera_queryOne(int iCameraID)
    {
			if(m_db==null)
				return null;
			
			CLiveCameraItem a_LiveCameraItem = null;
            String sql = "select * from tblLiveCamera where fCameraID=" +iCameraID;
            Cursor cursor = m_db.rawQuery(sql, null);
             
            if ( cursor.moveToFirst() )
            {
            	a_LiveCameraItem = new CLiveCameraItem();
            	a_LiveCameraItem.iCameraID			= cursor.getInt(cursor.getColumnIndex("fCameraID")); 	
            	a_LiveCameraItem.iCompanyID			= cursor.getInt(cursor.getColumnIndex("fCompanyID")); 	
            	a_LiveCameraItem.sLocation			= cursor.getString(cursor.getColumnIndex("fLocation"));
            	a_LiveCameraItem.iType				= cursor.getInt(cursor.getColumnIndex("fType"));
            	a_LiveCameraItem.iWidth				= cursor.getInt(cursor.getColumnIndex("fWidth"));
            	a_LiveCameraItem.iHeight			= cursor.getInt(cursor.getColumnIndex("fHeight"));
            	a_LiveCameraItem.iSampleRate		= cursor.getInt(cursor.getColumnIndex("fSampleRate"));
            	a_LiveCameraItem.iChannels			= cursor.getInt(cursor.getColumnIndex("fChannels"));
            	a_LiveCameraItem.iState				= cursor.getInt(cursor.getColumnIndex("fState"));
            	a_LiveCameraItem.iUpdateFlag		= cursor.getInt(cursor.getColumnIndex("fUpdateFlag"));
            	a_LiveCameraItem.lPrevGetTime		= cursor.getLong(cursor.getColumnIndex("fPrevGetTime"));
            }
            
            cursor.close();
    		return a_LiveCameraItem;    	
    }

    /**
     * Only fPrevGetTime changes; the other camera columns keep their values.
     */
    public static synchronized boolean LiveCamera_update( int iCameraID
			, long lPrevGetTime
			)
    {
    	if(m_db==null)
    		return false;

    	String sql = "update tblLiveCamera set fPrevGetTime=" +lPrevGetTime 
    					+ " where fCameraID=" +	iCameraID;
    	m_db.execSQL(sql);            	

		return true;   	
    }    

}
