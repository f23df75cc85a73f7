/*
 * Wraps one SQLite file for the app: a helper instance opens the file and builds or migrates its
 * schema, and a large set of static methods reads and writes its tables through the shared handle
 * m_db. Startup runs in this order: SetDBName, the constructor, then Open. When onCreate has
 * flagged a new file, CreateTable0 and then CreateTable1 follow, and m_db is published only after
 * the schema and the seed folders exist. The data methods hold the CDBHelper class lock and return
 * false, 0, -1 or null while m_db is unset. Most writers look up a key and then INSERT or UPDATE.
 */
package com.cj.showshowcommon;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Extends SQLiteOpenHelper only to open, create and upgrade the file. All data access lives in
 * static methods that share the class-level handles below, so the class acts as one process-wide
 * store even though instances can be constructed. Those static methods are either static
 * synchronized or wrap their body in synchronized(CDBHelper.class), so they all contend for the
 * same monitor and never run at the same time.
 */
public class CDBHelper extends SQLiteOpenHelper {
    /**
     * File name handed to SQLiteOpenHelper by the constructor. It is static and can be changed, so
     * SetDBName has to run before a CDBHelper is built. A helper that already exists keeps the
     * name it was given, because SQLiteOpenHelper reads the name once at construction.
     */
    private static String name="birds.db";// 数据库名字
    /**
     * Schema version passed to SQLiteOpenHelper. A file that was created at a lower number goes
     * through onUpgrade, whose switch falls through from the stored version to its last case.
     * Raising this number therefore needs a new case appended at the end of that switch, or an
     * upgraded file ends up with a different layout from a freshly created one.
     */
    private static final int version = 29; // 数据库版本
    /**
     * Handle used by the static accessors. It stays null until Open finishes on an existing file,
     * or until CreateTable1 finishes on a new one. Close sets it back to null. Every accessor that
     * checks it treats null as a database that is not ready and returns a failure value instead of
     * throwing.
     */
    public static SQLiteDatabase m_db=null;
    /**
     * Set to true by onCreate when the file did not exist yet. Open reads it right after
     * getWritableDatabase to decide whether m_db can be published straight away or has to wait
     * until CreateTable0 and CreateTable1 have built the tables. Nothing in this class sets it
     * back to false.
     */
    public static boolean m_bFirstRun=false;
    /**
     * Handle returned by getWritableDatabase in Open. It is filled even on a first run, when m_db
     * stays null. CreateTable0 and CreateTable1 build the schema through this handle before it is
     * copied into m_db, and FriendFolder_insert_first receives it as an argument for the same
     * reason.
     */
    public static SQLiteDatabase m_dbFirstDB=null;

    /**
     * Chooses a per-id file name; for example, iID 7 gives birds7.db. Only helpers constructed
     * after this call use the new name, because the constructor reads the static field once and
     * SQLiteOpenHelper keeps that value.
     */
    public static void SetDBName(int iID)
    {
    	name="birds"+iID+".db";
    }
    /**
     * Passes the current static name and version to SQLiteOpenHelper. No file is opened here. The
     * file is opened lazily in Open through getWritableDatabase, which is also where onCreate or
     * onUpgrade run.
     */
    public CDBHelper(Context context) {
     super(context, name, null, version);
    }

    /**
     * This only records that the database file was newly created. It creates no tables; a new
     * file gets its schema from CreateTable0 and CreateTable1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	Log.e("ShowShow","DB onCreate");
    	System.currentTimeMillis();
    	// getWritableDatabase calls onCreate before it returns, so this flag is already true when
    	// Open tests it on the line after that call. That is how Open knows to hold back m_db on a
    	// first run.
    	m_bFirstRun=true;
    	Log.e("ShowShow","DB onCreate exit");
    }

    /**
     * Migrates an existing file one step at a time. The switch starts at the stored oldVersion and
     * falls through every later case down to default, because no case ends with break. A file at
     * version 26 therefore runs the steps for 26, 27 and 28, and a file at version 2 runs all of
     * them. A version without a case goes straight to default and runs nothing. Several steps DROP
     * a table and create it again, which leaves that table empty until its insert methods refill
     * it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        switch (oldVersion) {
        // Version 2 only adds fUseWay to tblContestUser with a default of 0, so rows that already
        // exist read 0 for it. Step 6 later rebuilds the whole table anyway.
        case 2:db.execSQL("ALTER TABLE tblContestUser ADD fUseWay integer DEFAULT (0) ");
        // Version 3 adds the live room, new live room, contest history, ticket history and history
        // list tables. IF NOT EXISTS lets this step run on a file that already holds some of them
        // without raising an error.
        case 3:db.execSQL("CREATE TABLE IF NOT EXISTS tblLiveRooms (fID integer, fName varchar(64), fLogoFile varchar(256), fRelation integer, fOwnID integer, fMemberTotal integer)");
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblLiveRoomMembers (fLiveRoomID integer, fMemberID integer, fMemberName varchar(64), fLogoFile varchar(256))");
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblNewLiveRoomMsgStore (fMsgID integer primary key autoincrement, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, " +
			    					 					 "fMsg varchar(256), fReceiverID integer, fHandleMode integer, fMsgState integer)");
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblNewLiveRooms (fID integer, fName varchar(64), fLogoFile varchar(256), fRelation integer, fOwnID integer, fMemberTotal integer)");
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblContestUserHistory (fMatchID integer, fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, " +
	          				  "fDuriation integer, fCoverFile varchar(256), fContestFile varchar(256), fWorksDsp varchar(64), fUseWay integer DEFAULT (0), PRIMARY key(fContestID))");
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblContestTicketHistory (fMatchID integer, fContestID integer primary key, fTickets integer)");
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblContestHistoryList (fMatchID integer, fTimeRange varchar(64))");
        // Version 4 adds the account and message tables used by the WeiXinMP methods. fMsgID
        // autoincrements, so WeiXinMPMsg_insert passes null for it and reads the assigned id back.
        case 4:db.execSQL("CREATE TABLE IF NOT EXISTS tblWeiXinMP (fWeiXinMPID integer, fName varchar(64), fWeiXinMP varchar(64))");
    		   db.execSQL("CREATE TABLE IF NOT EXISTS tblWeiXinMPMsg (fMsgID integer primary key autoincrement, fWeiXinMPID integer, fFromUser varchar(64), fToUser varchar(64), fMsgType integer, " +
		    					 				"fContent varchar(512), fSendTime varchar(32), fMsgState integer)");
        // Version 5 adds the job, company and resume tables. Their fUpdateFlag columns default to
        // 0. Steps 7 to 9 rebuild tblJobs and tblCompanies again before they reach their final
        // layout.
        case 5:db.execSQL("CREATE TABLE IF NOT EXISTS tblJobs(fJobID integer, fJob varchar(64), fCompanyID integer, fSalaryType integer, fSalarySum0 integer, fSalarySum1 integer, " +
                    "fJobDesp varchar(2048), fUpdateFlag integer DEFAULT (0))");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblCompanies(fCompanyID integer, fUserID integer, fName varchar(128), fDesp varchar(2048), fAddr varchar(128), " +
                       "fRelation varchar(128), fPicFile varchar(256), fPicID varchar(64), fUpdateFlag integer DEFAULT (0))");
            db.execSQL("CREATE TABLE IF NOT EXISTS tblResume (fResumeID integer, fResumeName varchar(32), fUserID integer, fRealName varchar(16), fID varchar(32), fGender integer, fEducation integer, " +
                    "fBornDate integer, fBornAddr varchar(128),fTelephone varchar(32), fEmailBox varchar(64), fEvaluation varchar(1024), fUpdateFlag integer DEFAULT (0))");
            db.execSQL("CREATE TABLE IF NOT EXISTS tblResumeExperience (fExperienceID integer, fResumeID integer, fBegDate integer, fEndDate integer, fCompany varchar(64), fJob varchar(64), fDesp varchar(1024), fUpdateFlag integer DEFAULT (0))");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblResumeRecv (fID integer, fUserID integer, fResumeID integer, fJobID integer, fRecvDate varchar(32), fUpdateFlag integer DEFAULT (0))");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblResumeSend (fID integer, fUserID integer, fResumeID integer, fJobID integer, fSendDate varchar(32), fUpdateFlag integer DEFAULT (0))");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblResumeVideo (fID integer, fResumeID integer, fCoverFile varchar(128), fVideoFile varchar(128), fVideoDesp varchar(64), fDuriation int, fUpdateFlag integer DEFAULT (0))");

        // Version 6 rebuilds the friend, group, live room, contest and resume video tables so that
        // file references become integer ids such as fLogoFileID, fCoverFileID and fVideoFileID
        // instead of path strings. Each DROP discards the old rows, so these tables are empty
        // after this step. tblFriends gains fFolderID with a default of 2.
        case 6:db.execSQL("DROP TABLE tblFriends");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblFriends (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fFolderID integer DEFAULT (2) ) ");
               db.execSQL("DROP TABLE tblNewFriends");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblNewFriends (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer)");
               db.execSQL("DROP TABLE tblGroups");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblGroups (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer)");
               db.execSQL("DROP TABLE tblNewGroups");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblNewGroups (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer)");
               db.execSQL("DROP TABLE tblGroupMembers");
	           db.execSQL("CREATE TABLE IF NOT EXISTS tblGroupMembers (fGroupID integer, fMemberID integer, fMemberName varchar(64), fLogoFileID integer)");
               db.execSQL("DROP TABLE tblLiveRooms");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblLiveRooms (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer)");
               db.execSQL("DROP TABLE tblLiveRoomMembers");
	           db.execSQL("CREATE TABLE IF NOT EXISTS tblLiveRoomMembers (fLiveRoomID integer, fMemberID integer, fMemberName varchar(64), fLogoFileID integer)");
               db.execSQL("DROP TABLE tblNewLiveRooms");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblNewLiveRooms (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer)");
               db.execSQL("DROP TABLE tblContestWorksMng");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblContestWorksMng (fID integer primary key autoincrement, fContestID integer, fMakeTime varchar(32), fContestType integer, " +
              				  "fDuriation integer, fCoverFile varchar(256), fVideoFile varchar(256), fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64))");
               db.execSQL("DROP TABLE tblContestUser");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblContestUser (fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, " +
   				  	  "fDuriation integer, fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64), fUseWay integer DEFAULT (0), PRIMARY key(fContestID))");
               db.execSQL("DROP TABLE tblContestUserHistory");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblContestUserHistory (fMatchID integer, fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, " +
	        			  "fDuriation integer, fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64), fUseWay integer DEFAULT (0), PRIMARY key(fContestID))");
               db.execSQL("DROP TABLE tblResumeVideo");
               db.execSQL("CREATE TABLE IF NOT EXISTS tblResumeVideo (fID integer, fResumeID integer, fCoverFileID integer, fVideoFileID integer, fVideoDesp varchar(64), fDuriation int, fUpdateFlag integer DEFAULT (0))");
               // Also creates tblFileStore1, whose primary key is fFileID. FileStore_insert checks
               // that key before it chooses between INSERT and UPDATE.
               db.execSQL("CREATE TABLE IF NOT EXISTS tblFileStore1 (fFileID integer, fUserID integer, fRecvSize integer, fFileSize integer, fFilePath varchar(256), fFileDesp varchar(128), PRIMARY key(fFileID))"); //接收到的文件
        // Version 7 rebuilds tblJobs to add fSubmitTime. Because the switch falls through, step 9
        // rebuilds the table once more into the eleven-column layout that Job_insert binds by
        // position.
        case 7:db.execSQL("DROP TABLE tblJobs");
	           db.execSQL("CREATE TABLE IF NOT EXISTS tblJobs(fJobID integer, fJob varchar(64), fCompanyID integer, fSalaryType integer, fSalarySum0 integer, fSalarySum1 integer, " +
	        				   "fJobDesp varchar(2048), fSubmitTime varchar(32), fUpdateFlag integer DEFAULT (0))");
        // Version 8 rebuilds tblCompanies with the file id and coordinate columns. Step 9 then
        // appends fPrevGetTime with ALTER TABLE. The result has the same column order as the
        // CreateTable1 statement, which the positional twelve-value INSERT in Company_insert
        // depends on.
        case 8:db.execSQL("DROP TABLE tblCompanies");
 	           db.execSQL("CREATE TABLE IF NOT EXISTS tblCompanies(fCompanyID integer, fUserID integer, fName varchar(128), fDesp varchar(2048), fAddr varchar(128), " +
 	                       "fRelation varchar(128), fPicID varchar(64), fFileID integer, fLatitude real, fLongitude real, fUpdateFlag integer DEFAULT (0))");
        // Version 9 gives tblJobs its final eleven columns, in the order Job_insert binds them,
        // including fSalaryDesp and fPrevGetTime.
        case 9:db.execSQL("DROP TABLE tblJobs");
	           db.execSQL("CREATE TABLE IF NOT EXISTS tblJobs(fJobID integer, fJob varchar(64), fCompanyID integer, fSalaryType integer, fSalarySum0 integer, fSalarySum1 integer, fSalaryDesp varchar(128), " +
	        				   		       "fJobDesp varchar(2048), fSubmitTime varchar(32), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))");
	           db.execSQL("ALTER TABLE tblCompanies ADD fPrevGetTime BIGINT DEFAULT (0) ");
        // Version 10 adds tblMusic, which Music_insert upserts by fID.
        case 10:db.execSQL("CREATE TABLE IF NOT EXISTS tblMusic (fID integer, fMusicFileID integer, fMusicDesp varchar(256), fDuriation int, fUpdateFlag integer DEFAULT (0))");
        // Version 11 drops tblFileStore and creates tblFriendFileStore. It rebuilds
        // tblGroupFileStore with the per-message layout, empties tblContestNotifyMsg and rebuilds
        // tblSpaceTraceDetail with fID as its primary key.
        case 11:db.execSQL("DROP TABLE tblFileStore");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblFriendFileStore (fMsgID integer, fFileID integer, fFileName varchar(256), fSendPos integer, fFileSize integer)");
                db.execSQL("DROP TABLE tblGroupFileStore");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblGroupFileStore (fMsgID integer, fFileID integer, fFileName varchar(256), fSendPos integer, fFileSize integer)");
                db.execSQL("delete from tblContestNotifyMsg");
                db.execSQL("DROP TABLE tblSpaceTraceDetail");
	            db.execSQL("CREATE TABLE IF NOT EXISTS tblSpaceTraceDetail (fID integer, fTraceID integer, fType integer, fContent varchar(512), fCoverFileID int, PRIMARY key(fID))");
        // Version 12 adds the shop tables for products, product details, receiving addresses,
        // orders, payments and deliveries. Later steps rebuild tblProduct and tblPay.
        case 12:db.execSQL("CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fUnit varchar(32), " +
                				   		  "fProductType integer, fCompanyID integer, fTotal integer, fDesp varchar(1024), " +
                				   		  "fSubmitTime varchar(32), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblProductDetail (fID integer, fProductID integer, fType integer, fContent varchar(1024), " +
                				   		  "fCoverFileID int, fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fID))");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblRecvAddr (fRecvAddrID integer, fUserID integer, fAddr varchar(256), fName varchar(64), " +
                				   	     "fRelation varchar(64), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblOrder (fOrderID integer, fConsumerID integer, fSellerID integer, fProductID integer, fPrice real, fBuyTotal integer, " +
                				   	 "fRecvAddrID integer, fOrderDate varchar(32),  fOrderState integer, fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblPay (fPayID integer, fUserID integer, fOrderID integer, fPayMode integer, fPayMoney real, fPayDate varchar(32), fUpdateFlag integer DEFAULT (0))");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblPost (fOrderID integer, fPostCompany integer, fPostCode varchar(128), fPostDate varchar(32), fPostState varchar(1024), " +
                				   	     "fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))");
        // Version 13 adds tblLiveCamera. Step 14 immediately drops it and creates it again with
        // the type, size, sample rate and channel columns that LiveCamera_insert writes.
        case 13:db.execSQL("CREATE TABLE IF NOT EXISTS tblLiveCamera (fCameraID integer, fCompanyID integer, fLocation varchar(256), fState integer, fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))");
        case 14:db.execSQL("DROP TABLE tblLiveCamera");
        		db.execSQL("CREATE TABLE IF NOT EXISTS tblLiveCamera (fCameraID integer, fCompanyID integer, fLocation varchar(256), fType integer, fWidth integer, fHeight integer, " +
        				   "fSampleRate integer, fChannels integer, fState integer, fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))");
        // Version 15 rebuilds tblProduct to add fCameraID. Steps 24 to 27 rebuild it again, each
        // time discarding the stored products, until it matches the 20-column layout that
        // Product_insert binds by position.
        case 15:db.execSQL("DROP TABLE tblProduct");
			            db.execSQL("CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fUnit varchar(32), " +
			            		  "fProductType integer, fCompanyID integer, fTotal integer, fDesp varchar(1024), fCameraID integer DEFAULT (0), " +
			            		  "fSubmitTime varchar(32),  fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))");
        // Version 16 rebuilds tblUserDetailInfos with fPoints, which UserDetailInfos_add and
        // UserDetailInfos_sub adjust in place.
        case 16:db.execSQL("DROP TABLE tblUserDetailInfos");
        		db.execSQL("CREATE TABLE IF NOT EXISTS tblUserDetailInfos (fID integer, fNice varchar(64), fSignName varchar(64), fSex integer, fPoints integer)");
        // Versions 17 and 18 add the points ledger, the points receipts table and the
        // points-to-money table.
        case 17:db.execSQL("CREATE TABLE IF NOT EXISTS tblPoints (fID integer, fUserID integer, fReason integer, fSum integer, fTime varchar(32))");
        		db.execSQL("CREATE TABLE IF NOT EXISTS tblPointsRecv (fID integer, fPointID integer, fUserID integer, fSum integer, fTime varchar(32))");
        case 18:db.execSQL("CREATE TABLE IF NOT EXISTS tblPointsToMoney (fID integer, fUserID integer, fPoints integer, fReqTime varchar(32), fMoney real, fHandleTime varchar(32), " +
        				   "fState integer, fDesp varchar(256), fBank varchar(32), fCardID varchar(32), fName varchar(32), fUpdateFlag integer)");
        // Version 19 rebuilds tblPay with the trade number and delivery fields, in the 13-column
        // order that Pay_insert uses, and adds tblPayDetail.
        case 19:db.execSQL("DROP TABLE tblPay");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblPay (fPayID integer, fUserID integer, fPrePayID varchar(64), fOutTradeNo varchar(32), fPayMode integer, fPayMoney real, " +
                				   "fPayDate varchar(32), fState integer, fAddr varchar(256), fName varchar(64), fRelation varchar(128), fProductTotal integer, fUpdateFlag integer)");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblPayDetail (fID integer, fPayID integer, fSellerID integer, fProductID integer, fProductName varchar(128), fCoverFileID integer, " +
                				   "fPrice real, fTotal integer, fState integer, fUpdateFlag integer)");
        // Version 20 adds tblProductTrace, with fID as its primary key.
        case 20:db.execSQL("CREATE TABLE IF NOT EXISTS tblProductTrace (fID integer, fOutTradeNO varchar(64), fType integer, fContent varchar(1024), " +
                				   		  "fCoverFileID int, fTime varchar(32), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fID))");
        // Version 21 rebuilds tblGroups with fPrevGetTime, which makes it the seven-column table
        // that Groups_insert fills positionally.
        case 21:db.execSQL("DROP TABLE tblGroups");
	           db.execSQL("CREATE TABLE IF NOT EXISTS tblGroups (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer, fPrevGetTime BIGINT DEFAULT (0))");
        // Version 22 rebuilds tblContestUser with fPass and adds tblProhibitWords.
        case 22:db.execSQL("DROP TABLE tblContestUser");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblContestUser (fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, fDuriation integer, " +
                				   "fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64), fUseWay integer DEFAULT (0),fPass integer DEFAULT (0), PRIMARY key(fContestID))");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblProhibitWords (fID integer, fWords varchar(64))");
         // Version 23 gives tblContestUserHistory the fPass column. The rebuild discards the
         // history rows stored before it.
         case 23:db.execSQL("DROP TABLE tblContestUserHistory");
                 db.execSQL("CREATE TABLE IF NOT EXISTS tblContestUserHistory (fMatchID integer, fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, " +
        	        			  "fDuriation integer, fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64), fUseWay integer DEFAULT (0), fPass integer DEFAULT (0), PRIMARY key(fContestID))");
         // Version 24 adds the old price and sale start columns to tblProduct.
         case 24:db.execSQL("DROP TABLE tblProduct");
                 db.execSQL("CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fOldPrice real, fUnit varchar(32), " +
   			            		  				 "fProductType integer, fCompanyID integer, fTotal integer, fDesp varchar(1024), fCameraID integer DEFAULT (0), fBeginSaleTime varchar(32), " +
   			            		  				 "fSubmitTime varchar(32),  fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))");
         // Version 25 adds fBuyLimit.
         case 25:db.execSQL("DROP TABLE tblProduct");
                 db.execSQL("CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fOldPrice real, fUnit varchar(32), fProductType integer, " +
		            		 			 		"fCompanyID integer, fTotal integer, fDesp varchar(1024), fCameraID integer DEFAULT (0), fBeginSaleTime varchar(32), " +
		            		 			 		"fBuyLimit integer DEFAULT (0), fSubmitTime varchar(32),  fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))");
         // Version 26 adds postage, page and online flag. fOnLine defaults to 1.
         case 26:db.execSQL("DROP TABLE tblProduct");
                 db.execSQL("CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fOldPrice real, fUnit varchar(32), fProductType integer, " +
		            		 			 		"fCompanyID integer, fTotal integer, fDesp varchar(1024), fCameraID integer DEFAULT (0), fBeginSaleTime varchar(32),  fBuyLimit integer DEFAULT (0), " +
		            		 			 		"fPostFee integer DEFAULT (0), fPage varchar(256), fOnLine integer DEFAULT(1), fSubmitTime varchar(32),  fUpdateFlag integer DEFAULT (0), " +
		            		 			 		"fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))");
         // Version 27 adds fMinBuyTotal, which gives the final twenty-column order that
         // Product_insert and the CreateTable1 statement share.
         case 27:db.execSQL("DROP TABLE tblProduct");
                 db.execSQL("CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fOldPrice real, fUnit varchar(32), fProductType integer, " +
		            		 			 		"fCompanyID integer, fTotal integer, fDesp varchar(1024), fCameraID integer DEFAULT (0), fBeginSaleTime varchar(32),  fBuyLimit integer DEFAULT (0), " +
		            		 			 		"fMinBuyTotal integer DEFAULT (0), fPostFee integer DEFAULT (0), fPage varchar(256), fOnLine integer DEFAULT(1), fSubmitTime varchar(32),  fUpdateFlag integer DEFAULT (0), " +
		            		 			 		"fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))");
         // Version 28 adds tblPayTrace and is the last step. A file already at version 29 never
         // enters this method.
         case 28:db.execSQL("CREATE TABLE IF NOT EXISTS tblPayTrace (fID integer, fPayID integer, fType integer, fContent varchar(1024), " +
        		 		"fCoverFileID int, fTime varchar(32), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fID))");

        // Reached at the end of the fall-through chain, and directly for any oldVersion that has
        // no case of its own.
        default:
            break;
        }
    }
    /**
     * Opens the file only while m_db is unset. On an existing file it publishes the handle
     * straight into m_db. On a new file, onCreate has set m_bFirstRun, so only m_dbFirstDB is
     * filled, and the caller has to run CreateTable0 and then CreateTable1, which publishes m_db
     * at its end.
     */
    public void Open()
    {
    	if(m_db==null)
    	{
			// An SQLiteException thrown while the file is opened, created or migrated is swallowed
			// here. m_db then stays null, and each accessor returns its failure value instead of
			// throwing.
			try
			{
				Log.e("ShowShow","Enter getWritableDatabase");
	    		// getWritableDatabase runs onCreate for a missing file, or onUpgrade for a file
	    		// stored at a lower version, before it returns the handle.
	    		m_dbFirstDB =getWritableDatabase();
	    		if(!m_bFirstRun)
	    			m_db=m_dbFirstDB;
		    	Log.e("ShowShow","Exit getWritableDatabase");
			}
		    catch (SQLiteException e)
		    {
		    }
    	}
    }


    /**
     * Creates the policy, folder, messaging, contact, contest, profile, trace, comment, live room
     * and account tables on m_dbFirstDB. It has to run before CreateTable1, because CreateTable1
     * seeds tblFriendFolder, which is created here. Every statement uses IF NOT EXISTS, so calling
     * this again on a populated file changes nothing. The column order in these statements fixes
     * the order that the positional INSERT ... VALUES calls in the accessors rely on.
     */
    public void CreateTable0(){
        Log.e("ShowShow", "Enter CreateTable0");
        // Uses m_dbFirstDB rather than m_db, because m_db is still null at this point on a first
        // run.
        SQLiteDatabase db = m_dbFirstDB;
        // Holds the two policy flags. PrivatePolicy_insert and ServerPolicy_insert keep it to a
        // single row.
        final String createTable00 = "CREATE TABLE IF NOT EXISTS tblPrivateServerPolicy (fPrivateAgree integer, fServerAgree integer)";
        final String createTable0 = "CREATE TABLE IF NOT EXISTS tblFriendFolder (fFolderID integer, fFolderName varchar(64))";
        // fFolderID defaults to 2, the id that CreateTable1 gives the second seeded folder. A row
        // inserted without naming fFolderID therefore lands in that folder.
        final String createTable1 = "CREATE TABLE IF NOT EXISTS tblFriends (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fFolderID integer DEFAULT (2) ) ";
        final String createTable2 = "CREATE TABLE IF NOT EXISTS tblGroups (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer, fPrevGetTime BIGINT DEFAULT (0))";
        final String createTable3 = "CREATE TABLE IF NOT EXISTS tblGroupMembers (fGroupID integer, fMemberID integer, fMemberName varchar(64), fLogoFileID integer)";
        // fMsgID is an autoincrement primary key. MsgStore_insert passes null for it and reads the
        // new value back with max(fMsgID).
        final String createTable4 = "CREATE TABLE IF NOT EXISTS tblMsgStore (fMsgID integer primary key autoincrement, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, fMsg varchar(256), fReceiverID integer, fRecvMsgID integer, fMsgState integer)";
        final String createTable5 = "CREATE TABLE IF NOT EXISTS tblFriendFileStore (fMsgID integer, fFileID integer, fFileName varchar(256), fSendPos integer, fFileSize integer)";
        final String createTable6 = "CREATE TABLE IF NOT EXISTS tblGroupMsgStore (fMsgID integer primary key autoincrement, fGroupID integer, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, fMsg varchar(256), fReceiverID integer, fRecvMsgID integer, fMsgState integer)";
        final String createTable7 = "CREATE TABLE IF NOT EXISTS tblGroupFileStore (fMsgID integer, fFileID integer, fFileName varchar(256), fSendPos integer, fFileSize integer)";

        final String createTable8  = "CREATE TABLE IF NOT EXISTS tblNewFriendMsgStore (fMsgID integer primary key autoincrement, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, fMsg varchar(256), fReceiverID integer, fHandleMode integer, fMsgState integer)";
        final String createTable9  = "CREATE TABLE IF NOT EXISTS tblNewFriends (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer)";
        final String createTable10 = "CREATE TABLE IF NOT EXISTS tblNewGroupMsgStore (fMsgID integer primary key autoincrement, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, fMsg varchar(256), fReceiverID integer, fHandleMode integer, fMsgState integer)";
        final String createTable11 = "CREATE TABLE IF NOT EXISTS tblNewGroups (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer)";

        // fContestID is the primary key, so each contest has at most one row. ContestUser_insert
        // checks for the id before it inserts.
        final String createTable12 = "CREATE TABLE IF NOT EXISTS tblContestUser (fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, fDuriation integer, fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64), fUseWay integer DEFAULT (0),fPass integer DEFAULT (0), PRIMARY key(fContestID))";
        // fContestID is the primary key here too, so ContestTicket_insert with an id that is
        // already stored raises an SQLException.
        final String createTable13 = "CREATE TABLE IF NOT EXISTS tblContestTicket (fContestID integer primary key, fTickets integer)";
        // fNotifyID is the primary key. ContestNotifyMsg_insert deletes an existing row first, so
        // that the later INSERT of the same id does not clash with it.
        final String createTable14 = "CREATE TABLE IF NOT EXISTS tblContestNotifyMsg (fNotifyID integer primary key, fNotifyType integer, fNotifyMsg varchar(128), fNotifyTime varchar(32), fMsgState integer)";
        // fID autoincrements. ContestWorksMng_insert returns it to the caller, who uses it as the
        // handle for the later update calls.
        final String createTable15 = "CREATE TABLE IF NOT EXISTS tblContestWorksMng (fID integer primary key autoincrement, fContestID integer, fMakeTime varchar(32), fContestType integer, fDuriation integer, fCoverFile varchar(256), fVideoFile varchar(256), fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64))";
        final String createTable17 = "CREATE TABLE IF NOT EXISTS tblContestFans (fContestID integer, fContestType integer, fUserID integer, fTickets integer, fLastTime varchar(32))";

        final String createTable18 = "CREATE TABLE IF NOT EXISTS tblUserDetailInfos (fID integer, fNice varchar(64), fSignName varchar(64), fSex integer, fPoints integer)";
        final String createTable19 = "CREATE TABLE IF NOT EXISTS tblUserCareFansInfos (fUserID integer, fFriendTotal integer, fCareTotal integer, fFansTotal integer, fTicketsTotal integer)";
        final String createTable20 = "CREATE TABLE IF NOT EXISTS tblUserCareList (fUserID integer, fCareID integer)";
        // The primary key is fTraceID alone, even though the accessors match on both trace id and
        // user id.
        final String createTable21 = "CREATE TABLE IF NOT EXISTS tblSpaceTrace (fTraceID integer, fUserID integer, fSubmitTime varchar(32), fTraceTitle varchar(64), fShareLevel integer, PRIMARY key(fTraceID))";
        // fID is the primary key. SpaceTraceDetail_insert keys its upsert on fID alone.
        final String createTable22 = "CREATE TABLE IF NOT EXISTS tblSpaceTraceDetail (fID integer, fTraceID integer, fType integer, fContent varchar(512), fCoverFileID int, PRIMARY key(fID))";
        final String createTable23 = "CREATE TABLE IF NOT EXISTS tblContestCommentTotal (fContestType integer, fContestID integer, fTotal integer)";
        final String createTable24 = "CREATE TABLE IF NOT EXISTS tblContestComment(fID integer, fContestType integer, fContestID integer, fUserID integer, fCommentContent varchar(128), fCommentTime varchar(32), PRIMARY key (fID))";
        final String createTable25 = "CREATE TABLE IF NOT EXISTS tblLiveRooms (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer)";
        final String createTable26 = "CREATE TABLE IF NOT EXISTS tblLiveRoomMembers (fLiveRoomID integer, fMemberID integer, fMemberName varchar(64), fLogoFileID integer)";
        final String createTable27 = "CREATE TABLE IF NOT EXISTS tblNewLiveRoomMsgStore (fMsgID integer primary key autoincrement, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, fMsg varchar(256), fReceiverID integer, fHandleMode integer, fMsgState integer)";
        final String createTable28 = "CREATE TABLE IF NOT EXISTS tblNewLiveRooms (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer)";

        // fContestID is the primary key, so a contest id appears once in the history even across
        // different match ids.
        final String createTable29 = "CREATE TABLE IF NOT EXISTS tblContestUserHistory (fMatchID integer, fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, fDuriation integer, fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64), fUseWay integer DEFAULT (0), fPass integer DEFAULT (0), PRIMARY key(fContestID))";
        // fContestID is the primary key, so ContestTicketHistory_insert stores a contest's tickets
        // once, however many matches mention it.
        final String createTable30 = "CREATE TABLE IF NOT EXISTS tblContestTicketHistory (fMatchID integer, fContestID integer primary key, fTickets integer)";
        final String createTable31 = "CREATE TABLE IF NOT EXISTS tblContestHistoryList (fMatchID integer, fTimeRange varchar(64))";

        final String createTable32 = "CREATE TABLE IF NOT EXISTS tblWeiXinMP (fWeiXinMPID integer, fName varchar(64), fWeiXinMP varchar(64))";
        final String createTable33 = "CREATE TABLE IF NOT EXISTS tblWeiXinMPMsg (fMsgID integer primary key autoincrement, fWeiXinMPID integer, fFromUser varchar(64), fToUser varchar(64), fMsgType integer, fContent varchar(512), fSendTime varchar(32), fMsgState integer)";

        // The statements run one after another on one handle without a transaction. If one of them
        // throws, the tables created before it remain in the file.
        db.execSQL(createTable00);
        db.execSQL(createTable0);
        db.execSQL(createTable1);
        db.execSQL(createTable2);
        db.execSQL(createTable3);
        db.execSQL(createTable4);
        db.execSQL(createTable5);
        db.execSQL(createTable6);
        db.execSQL(createTable7);

        db.execSQL(createTable8);
        db.execSQL(createTable9);
        db.execSQL(createTable10);
        db.execSQL(createTable11);

        db.execSQL(createTable12);
        db.execSQL(createTable13);
        db.execSQL(createTable14);
        db.execSQL(createTable15);
        db.execSQL(createTable17);

        db.execSQL(createTable18);
        db.execSQL(createTable19);
        db.execSQL(createTable20);
        db.execSQL(createTable21);
        db.execSQL(createTable22);
        db.execSQL(createTable23);
        db.execSQL(createTable24);
        db.execSQL(createTable25);
        db.execSQL(createTable26);
        db.execSQL(createTable27);
        db.execSQL(createTable28);

        db.execSQL(createTable29);
        db.execSQL(createTable30);
        db.execSQL(createTable31);

        db.execSQL(createTable32);
        db.execSQL(createTable33);
        Log.e("ShowShow", "Exit CreateTable0");
    }

    /**
     * Creates the shop, payment, points, camera and job tables on m_dbFirstDB. It then seeds the five
     * default friend folders and finally publishes the handle through m_db. Publishing comes last,
     * so no accessor can reach the database before the schema and seed rows are in place.
     */
    public void CreateTable1(){
        SQLiteDatabase db = m_dbFirstDB;
        Log.e("ShowShow", "Enter CreateTable0");
        // This column order, with fPicID before fFileID and fPrevGetTime last, is the order in
        // which Company_insert binds its twelve positional values.
        final String createTable0 = "CREATE TABLE IF NOT EXISTS tblCompanies(fCompanyID integer, fUserID integer, fName varchar(128), fDesp varchar(2048), fAddr varchar(128), fRelation varchar(128), fPicID varchar(64), fFileID integer, fLatitude real, fLongitude real, fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))";
        final String createTable1 = "CREATE TABLE IF NOT EXISTS tblFileStore1 (fFileID integer, fUserID integer, fRecvSize integer, fFileSize integer, fFilePath varchar(256), fFileDesp varchar(128), PRIMARY key(fFileID))";
        final String createTable2 = "CREATE TABLE IF NOT EXISTS tblMusic (fID integer, fMusicFileID integer, fMusicDesp varchar(256), fDuriation int, fUpdateFlag integer DEFAULT (0))";
        // Creates tblProduct directly in the final twenty-column layout that upgrade step 27 also
        // produces.
        final String createTable3 = "CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fOldPrice real, fUnit varchar(32), fProductType integer, fCompanyID integer, fTotal integer, fDesp varchar(1024), fCameraID integer DEFAULT (0), fBeginSaleTime varchar(32),  fBuyLimit integer DEFAULT (0), fMinBuyTotal integer DEFAULT (0), fPostFee integer DEFAULT (0), fPage varchar(256), fOnLine integer DEFAULT(1), fSubmitTime varchar(32),  fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))";
        final String createTable4 = "CREATE TABLE IF NOT EXISTS tblProductDetail (fID integer, fProductID integer, fType integer, fContent varchar(1024), fCoverFileID int, fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fID))";
        final String createTable5 = "CREATE TABLE IF NOT EXISTS tblRecvAddr (fRecvAddrID integer, fUserID integer, fAddr varchar(256), fName varchar(64), fRelation varchar(64), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))";
        final String createTable6 = "CREATE TABLE IF NOT EXISTS tblOrder (fOrderID integer, fConsumerID integer, fSellerID integer, fProductID integer, fPrice real, fBuyTotal integer, fRecvAddrID integer, fOrderDate varchar(32),  fOrderState integer, fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))";
        final String createTable7 = "CREATE TABLE IF NOT EXISTS tblPay (fPayID integer, fUserID integer, fPrePayID varchar(64), fOutTradeNo varchar(32), fPayMode integer, fPayMoney real, fPayDate varchar(32), fState integer, fAddr varchar(256), fName varchar(64), fRelation varchar(128), fProductTotal integer, fUpdateFlag integer)";
        final String createTable8 = "CREATE TABLE IF NOT EXISTS tblPayDetail (fID integer, fPayID integer, fSellerID integer, fProductID integer, fProductName varchar(128), fCoverFileID integer, fPrice real, fTotal integer, fState integer, fUpdateFlag integer)";
        final String createTable10 = "CREATE TABLE IF NOT EXISTS tblPost (fOrderID integer, fPostCompany integer, fPostCode varchar(128), fPostDate varchar(32), fPostState varchar(1024), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))";
        final String createTable11 = "CREATE TABLE IF NOT EXISTS tblLiveCamera (fCameraID integer, fCompanyID integer, fLocation varchar(256), fType integer, fWidth integer, fHeight integer, fSampleRate integer, fChannels integer, fState integer, fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))";
        final String createTable12 = "CREATE TABLE IF NOT EXISTS tblPoints (fID integer, fUserID integer, fReason integer, fSum integer, fTime varchar(32))";
        final String createTable13 = "CREATE TABLE IF NOT EXISTS tblPointsRecv (fID integer, fPointID integer, fUserID integer, fSum integer, fTime varchar(32))";
        final String createTable14 = "CREATE TABLE IF NOT EXISTS tblPointsToMoney (fID integer, fUserID integer, fPoints integer, fReqTime varchar(32), fMoney real, fHandleTime varchar(32), fState integer, fDesp varchar(256), fBank varchar(32), fCardID varchar(32), fName varchar(32), fUpdateFlag integer)";
        final String createTable15 = "CREATE TABLE IF NOT EXISTS tblProductTrace (fID integer, fOutTradeNO varchar(64), fType integer, fContent varchar(1024), fCoverFileID int, fTime varchar(32), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fID))";
        final String createTable16 = "CREATE TABLE IF NOT EXISTS tblPayTrace (fID integer, fPayID integer, fType integer, fContent varchar(1024), fCoverFileID int, fTime varchar(32), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fID))";
        final String createTable17 = "CREATE TABLE IF NOT EXISTS tblProhibitWords (fID integer, fWords varchar(64))";

        // The statements run without a transaction. A failure partway leaves the earlier tables in
        // place, and m_db is not published because the assignment at the end is never reached.
        db.execSQL(createTable0);
        db.execSQL(createTable1);
        db.execSQL(createTable2);
        db.execSQL(createTable3);
        db.execSQL(createTable4);
        db.execSQL(createTable5);
        db.execSQL(createTable6);
        db.execSQL(createTable7);
        db.execSQL(createTable8);
        db.execSQL(createTable10);
        db.execSQL(createTable11);
        db.execSQL(createTable12);
        db.execSQL(createTable13);
        db.execSQL(createTable14);
        db.execSQL(createTable15);
        db.execSQL(createTable16);
        db.execSQL(createTable17);
        // The job and resume tables are created with inline statements. They follow the same IF
        // NOT EXISTS rule and the same layouts as upgrade steps 5 and 9.
        db.execSQL("CREATE TABLE IF NOT EXISTS tblJobs(fJobID integer, fJob varchar(64), fCompanyID integer, fSalaryType integer, fSalarySum0 integer, fSalarySum1 integer, fSalaryDesp varchar(128), fJobDesp varchar(2048), fSubmitTime varchar(32), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))");
        db.execSQL("CREATE TABLE IF NOT EXISTS tblResume (fResumeID integer, fResumeName varchar(32), fUserID integer, fRealName varchar(16), fID varchar(32), fGender integer, fEducation integer, fBornDate integer, fBornAddr varchar(128),fTelephone varchar(32), fEmailBox varchar(64), fEvaluation varchar(1024), fUpdateFlag integer DEFAULT (0))");
        db.execSQL("CREATE TABLE IF NOT EXISTS tblResumeExperience (fExperienceID integer, fResumeID integer, fBegDate integer, fEndDate integer, fCompany varchar(64), fJob varchar(64), fDesp varchar(1024), fUpdateFlag integer DEFAULT (0))");
        db.execSQL("CREATE TABLE IF NOT EXISTS tblResumeRecv (fID integer, fUserID integer, fResumeID integer, fJobID integer, fRecvDate varchar(32), fUpdateFlag integer DEFAULT (0))");
        db.execSQL("CREATE TABLE IF NOT EXISTS tblResumeSend (fID integer, fUserID integer, fResumeID integer, fJobID integer, fSendDate varchar(32), fUpdateFlag integer DEFAULT (0))");
        db.execSQL("CREATE TABLE IF NOT EXISTS tblResumeVideo (fID integer, fResumeID integer, fCoverFileID integer, fVideoFileID integer, fVideoDesp varchar(64), fDuriation int, fUpdateFlag integer DEFAULT (0))");

        // FriendFolder_insert_first assigns max(fFolderID)+1, so on the empty table these five
        // calls create folder ids 1 to 5 in this order. Friend rows default to folder 2, the
        // second name.
        CDBHelper.FriendFolder_insert_first(db, "家人");
        CDBHelper.FriendFolder_insert_first(db, "好友");
        CDBHelper.FriendFolder_insert_first(db, "同事");
        CDBHelper.FriendFolder_insert_first(db, "其他");
        CDBHelper.FriendFolder_insert_first(db, "黑名单");

        m_db = m_dbFirstDB;

        Log.e("ShowShow", "Exit CreateTable1");
    }

    /**
     * Closes and forgets the published handle. After this, the accessors see null and return their
     * failure values until a handle is published again. m_dbFirstDB keeps its reference.
     */
    public static void Close(){
        if(m_db == null){
            return;
        }

        m_db.close();
        m_db = null;
    }

    /**
     * Stores the private-policy flag as 1 or 0. When only this method and ServerPolicy_insert
     * write the table, it holds at most one row. The first call inserts that row with the server
     * flag set to 0. Later calls update fPrivateAgree without touching fServerAgree. The method
     * returns false only when no handle is published.
     */
    public static synchronized boolean PrivatePolicy_insert(boolean bAgree){
        int iAgree = 0;
        if(bAgree){
            iAgree = 1;
        }

        if(m_db == null){
            return false;
        }

        String sql = "select * from tblPrivateServerPolicy";
        // Only the existence of a row matters. The cursor is closed before the write.
        Cursor cursor = m_db.rawQuery(sql, null);
        boolean bFirst = true;
        if(cursor.moveToFirst()){
            bFirst = false;
        }
        cursor.close();

        if(bFirst) {
            m_db.execSQL("INSERT INTO tblPrivateServerPolicy VALUES(?, ?)", new Object[]{(Integer)iAgree, (Integer)0});
        }else{
            // Without a WHERE clause the update touches every row. That is exactly one row when
            // the two policy methods did the inserting.
            sql = "update tblPrivateServerPolicy set fPrivateAgree=" + iAgree;
            m_db.execSQL(sql);
        }

        return true;
    }

    /**
     * Reads fPrivateAgree from the first row. It returns false when there is no handle, when the
     * table is empty, or when the stored value is 0. Any non-zero value counts as agreement.
     */
    public static synchronized boolean PrivatePolicy_query(){
        boolean bRet = false;
        if(m_db == null){
            return bRet;
        }

        String sql = "select * from tblPrivateServerPolicy";
        Cursor cursor = m_db.rawQuery(sql, null);

        if(cursor.moveToFirst()){
            if(cursor.getInt(cursor.getColumnIndex("fPrivateAgree")) != 0){
                bRet = true;
            }
        }
        cursor.close();

        return bRet;
    }

    /**
     * Mirror of PrivatePolicy_insert for fServerAgree. A first call creates the row with
     * fPrivateAgree set to 0, and later calls change only fServerAgree. Calling the two insert
     * methods in either order leaves both flags in one row.
     */
    public static synchronized boolean ServerPolicy_insert(boolean bAgree){
        int iAgree = 0;
        if(bAgree){
            iAgree = 1;
        }

        if(m_db == null){
            return false;
        }

        String sql = "select * from tblPrivateServerPolicy";
        Cursor cursor = m_db.rawQuery(sql, null);
        boolean bFirst = true;
        if(cursor.moveToFirst()){
            bFirst = false;
        }
        cursor.close();

        if(bFirst) {
            m_db.execSQL("INSERT INTO tblPrivateServerPolicy VALUES(?, ?)", new Object[]{(Integer)0, (Integer)iAgree});
        }else{
            sql = "update tblPrivateServerPolicy set fServerAgree=" + iAgree;
            m_db.execSQL(sql);
        }

        return true;
    }

    /**
     * Reads fServerAgree from the first row. Like PrivatePolicy_query, it returns false when there
     * is no handle, no row, or a stored 0.
     */
    public static synchronized boolean ServerPolicy_query(){
        boolean bRet = false;
        if(m_db == null){
            return bRet;
        }

        String sql = "select * from tblPrivateServerPolicy";
        Cursor cursor = m_db.rawQuery(sql, null);

        if(cursor.moveToFirst()){
            if(cursor.getInt(cursor.getColumnIndex("fServerAgree")) != 0){
                bRet = true;
            }
        }
        cursor.close();

        return bRet;
    }

    /**
     * Appends a new-friend message and returns the fMsgID that SQLite generated, or -1 when there
     * is no handle. The id is read back with max(fMsgID) while the class lock is still held. It
     * matches the row just inserted as long as every write to this table goes through these locked
     * methods.
     */
    public static synchronized int NewFriendMsgStore_insert(int iFriendID, int iSenderID, int iSenderType, String sTime, int iMsgType, String sMsg,
                                                            int iReceiverID, int iHandleMode, int iState){
        if(m_db == null){
            return -1;
        }

        // The nine values follow the column order of tblNewFriendMsgStore. null in the first slot
        // lets the autoincrement key be assigned.
        m_db.execSQL("INSERT INTO tblNewFriendMsgStore VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{null, iSenderID, iSenderType,
                sTime, iMsgType, sMsg, iReceiverID, iHandleMode, iState});

        String sql = "select max(fMsgID) from tblNewFriendMsgStore";
        Cursor cursor = m_db.rawQuery(sql, null);

        cursor.moveToFirst();
        // max() comes back as a 64-bit value and is narrowed to int. An id above Integer.MAX_VALUE
        // would wrap.
        int iMsgID = (int)cursor.getLong(0);

        cursor.close();

        return iMsgID;
    }

    /**
     * Copies every row, lowest id first, into the caller's parallel arrays, one index per row.
     * Each array has to be at least as long as the row count, for example sized from
     * NewFriendMsgStore_queryTotal. A shorter array throws ArrayIndexOutOfBoundsException partway
     * through. The method returns true without reporting how many rows it copied.
     */
    public static synchronized boolean NewFriendMsgStore_query(int[] iMsgIDArray, int[] iSenderIDArray, int[] iSenderTypeArray, String[] sSendTimeArray, int[] iMsgTypeArray,
                                                               String[] sMsgArray, int[] iReceiverIDArray, int[] iHandleModeArray, int[] iMsgStateArray){
        if(m_db == null){
            return false;
        }

        String sql = "select * from tblNewFriendMsgStore order by fMsgID";
        Cursor cursor = m_db.rawQuery(sql, null);
        int i = 0;
        if(cursor.moveToFirst()){
            do{
                iMsgIDArray[i] = cursor.getInt(cursor.getColumnIndex("fMsgID"));
                iSenderIDArray[i] = cursor.getInt(cursor.getColumnIndex("fSenderID"));
                iSenderTypeArray[i] = cursor.getInt(cursor.getColumnIndex("fSenderType"));
                sSendTimeArray[i] = cursor.getString(cursor.getColumnIndex("fSendTime"));
                iMsgTypeArray[i] = cursor.getInt(cursor.getColumnIndex("fMsgType"));
                sMsgArray[i] = cursor.getString(cursor.getColumnIndex("fMsg"));
                iReceiverIDArray[i] = cursor.getInt(cursor.getColumnIndex("fReceiverID"));
                iHandleModeArray[i] = cursor.getInt(cursor.getColumnIndex("fHandleMode"));
                iMsgStateArray[i] = cursor.getInt(cursor.getColumnIndex("fMsgState"));
                i++;
            }while(cursor.moveToNext());
        }

        cursor.close();

        return true;
    }

    /**
     * Returns one message by id, or null when there is no handle or the id is absent. iNewTotal is
     * 1 when the state equals CMsgItem.MSG_STATE_NEW and 0 otherwise, so summing iNewTotal over
     * items gives the number of new ones.
     */
    public static synchronized CMsgItem NewFriendMsgStore_query(int iMsgID){
        if(m_db == null){
            return null;
        }

        CMsgItem clsMsgItem = null;

        String sql = "select * from tblNewFriendMsgStore where fMsgID=" + iMsgID;
        Cursor cursor = m_db.rawQuery(sql, null);

        if(cursor.moveToFirst()){
            clsMsgItem = new CMsgItem();
            clsMsgItem.iMsgID = cursor.getInt(cursor.getColumnIndex("fMsgID"));
            clsMsgItem.iSenderID = cursor.getInt(cursor.getColumnIndex("fSenderID"));
            clsMsgItem.iSenderType = cursor.getInt(cursor.getColumnIndex("fSenderType"));
            clsMsgItem.sSendTime = cursor.getString(cursor.getColumnIndex("fSendTime"));
            clsMsgItem.iMsgType = cursor.getInt(cursor.getColumnIndex("fMsgType"));
            clsMsgItem.sMsg = cursor.getString(cursor.getColumnIndex("fMsg"));
            clsMsgItem.iReceiverID = cursor.getInt(cursor.getColumnIndex("fReceiverID"));
            clsMsgItem.iHandleMode = cursor.getInt(cursor.getColumnIndex("fHandleMode"));
            clsMsgItem.iMsgState = cursor.getInt(cursor.getColumnIndex("fMsgState"));
            // iNewTotal is derived from the state here rather than counted, because a single row
            // stands for at most one new message.
            if(clsMsgItem.iMsgState == CMsgItem.MSG_STATE_NEW){
                clsMsgItem.iNewTotal = 1;
            }else{
                clsMsgItem.iNewTotal = 0;
            }
        }

        cursor.close();

        return clsMsgItem;
    }

    /**
     * Counts all rows. count(*) without GROUP BY always yields exactly one row, so moveToFirst
     * needs no check.
     */
    public static synchronized int NewFriendMsgStore_queryTotal(){
        if(m_db == null){
            return 0;
        }

        String sql = "select count(*) from tblNewFriendMsgStore";
        Cursor cursor = m_db.rawQuery(sql, null);
        cursor.moveToFirst();
        int iTotal = (int)cursor.getLong(0);
        cursor.close();

        return iTotal;
    }

    /**
     * Counts rows whose fMsgState is 1, the value that NewFriendMsgStore_SetReaddoneFlagBySenderID
     * resets to 0.
     */
    public static synchronized int NewFriendMsgStore_queryNewMsgTotal(){
        if(m_db == null){
            return 0;
        }

        String sql = "select count(*) from tblNewFriendMsgStore where fMsgState=1";
        Cursor cursor = m_db.rawQuery(sql, null);
        cursor.moveToFirst();
        int iTotal = (int)cursor.getLong(0);
        cursor.close();

        return iTotal;
    }

    /*
     * Database helper. The static helpers for the new-friend, new-group and message
     * store tables all share one database handle.
     */
	
	// メッセージ総数を取得
	public static synchronized int NewFriendMsgStore_queryLastMsgTotal()
	{
		// Returns the same figure as NewFriendMsgStore_queryTotal: both count every row of
		// tblNewFriendMsgStore without any filter.
		if (m_db == null)
		{
			return 0;
		}
		
		String sql = "select count(*) from tblNewFriendMsgStore";
		Cursor cr = m_db.rawQuery(sql, null);
		// カーソルの初期位置は一番目のレコードの一つ前
		cr.moveToFirst();
		
		int iTotal = (int)cr.getLong(0);
		cr.close();
		return iTotal;
	}
	
	// メッセージテーブルを更新する
	public static synchronized boolean
		NewFriendMsgStore_updateState(int iMsgID, int iHandleMode, int iMsgState)
	{
		// Sets the state and handling mode of one message. Both values are concatenated into the
		// SQL as numbers. An unknown id updates nothing, and the call still returns true.
		if (m_db == null)
		{
			return false;
		}
		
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
		
		// Changes every state-1 message from one sender to 0 in a single statement. Rows already
		// in another state keep it. The method returns false only when there is no handle.
		String sql = "update tblNewFriendMsgStore set fMsgState=0" + 
				" where fSenderID=" + iSenderID + " and fMsgState=1";
		
		m_db.execSQL(sql);
		
		return true;
	}
	
	// 送信者IDのメッセージ総数を取得する
	public static synchronized int NewFriendMsgStore_queryBySenderIDTotal(
			int iSenderID)
	{
		// Counts all messages from one sender, whatever their state.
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
	
		// Removes one message by id. It returns true even when no row matched.
		if (m_db == null)
		{
			return false;
		}
		
		String sql = "delete from tblNewFriendMsgStore where fMsgID=" + iMsgID;
		m_db.execSQL(sql);
		
		return true;
	}
	// 全メッセージを送信時間の降順で取得
	public static synchronized CMsgItem[] NewFriendMsgStore_query()
	{
		// Returns all messages newest first, or null when the table is empty or there is no
		// handle. fSendTime is text, so the order comes from string comparison. That follows time
		// order only when all stored times share one fixed-width format.
		if (m_db == null)
		{
			return null;
		}
		
		String sql = "select * from tblNewFriendMsgStore order by fSendTime desc";
		Cursor cr = m_db.rawQuery(sql, null);
		// getCount runs before the loop so that the array can be created with the exact number of
		// rows.
		int iTotal = cr.getCount();
		// カーソルの初期位置は一番目のレコードの一つ前
		int i = 0;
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
				if (clsMsgItem[i].iMsgState == CMsgItem.MSG_STATE_NEW)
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
		// Upserts a pending friend by fID. A new id inserts all four columns. An existing id
		// updates only fName, so the stored logo and relation keep their first values. The name is
		// bound as an argument, and the id is concatenated as a number.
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
			m_db.execSQL("INSERT INTO tblNewFriends VALUES(?, ?, ?, ?)", 
					new Object[] {iID, sName, iLogoFileID, iRelation});
		}
		else
		{
			sql = "update tblNewFriends set fName=? " + 
					"where fID=" + iID;
			m_db.execSQL(sql, new Object[] {sName});
		}	
		return true;
	}
	// IDに朋友情報を検索
	public static synchronized boolean NewFriends_queryByID(int iID, String[] sName)
	{
		// Writes the stored name into sName[0] and returns true when the id exists. sName needs at
		// least one slot, and it is left untouched when the id is missing.
		boolean bRet = false;
		if (m_db == null)
		{
			return bRet;
		}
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
		// Builds a CFriendItem from the stored row, taking the id from the argument. Returns null
		// when the id is absent or there is no handle.
		if (m_db == null)
		{
			return null;
		}
		String sql = "select * from tblNewFriends where fID=" + iID;
		Cursor cr = m_db.rawQuery(sql, null);
		CFriendItem clsFriendItem = null;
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
		// Reports whether a pending friend row with this id exists. Returns false when there is no
		// handle.
		boolean bRet = false;
		if (m_db == null)
		{
			return bRet;
		}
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
		// Counts pending friends. Callers can use the result to size the arrays they pass to the
		// array form of NewFriends_query.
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
		// Uses the same array-filling contract as NewFriendMsgStore_query, here for pending
		// friends in table order. The explicit synchronized block on CDBHelper.class takes the
		// same monitor as the static synchronized methods, so the two styles exclude each other.
		synchronized(CDBHelper.class)
		{
			if (m_db == null)
			{
				return false;
			}
			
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
		// Deletes the pending friend with this id, if there is one. Returns true either way once a
		// handle exists.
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
		// Mirror of NewFriendMsgStore_insert for group requests. The returned id comes from
		// max(fMsgID), not from the iMsgID argument. Returns 0 when there is no handle.
		if (m_db == null)
		{
			return 0;
		}
		int iMsgID2;
		// メッセージをテーブルに追加する
		m_db.execSQL("INSERT INTO tblNewGroupMsgStore VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)", 
				new Object[] {null, iSenderID, iSenderType, sSendTime, iMsgType, sMsg, iReceiverID,
						iHandleMode, iMsgState});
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
		// Fills the caller's parallel arrays with all group requests in id order. The arrays need
		// at least NewGroupMsgStore_queryTotal entries, or the copy stops with
		// ArrayIndexOutOfBoundsException.
		synchronized(CDBHelper.class)
		{
			if (m_db == null)
			{
				return false;
			}
			// 排序にメッセージを申請
			String sql = "select * from tblNewGroupMsgStore order by fMsgID";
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
		// Returns one group request by id, with iNewTotal set to 1 when its state equals
		// CMsgItem.MSG_STATE_NEW. Returns null when the id is absent.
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
			if (clsMsgItem.iMsgState == CMsgItem.MSG_STATE_NEW) {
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
		// Counts all group requests.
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
		// Counts group requests whose state is 1.
		if (m_db == null) {
			return 0;
		}
		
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
		// Returns the same count as NewGroupMsgStore_queryTotal: all rows, unfiltered.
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
	// メッセージテーブルを更新する
	public static synchronized boolean
	NewGroupMsgStore_updateState(int iMsgID, int iHandleMode, int iMsgState)
	{
		// Sets the state and handling mode of one group request. An unknown id updates nothing.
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
		// Marks state-1 requests as read by matching fReceiverID, because tblNewGroupMsgStore has
		// no group column. For these rows the group id is carried in the receiver field.
		String sql = "update tblNewGroupMsgStore set fMsgState=0" + 
				" where fReceiverID=" + iGroupID + " and fMsgState=1";
		m_db.execSQL(sql);
		return true;
	}
	// 送信者IDのメッセージ総数を取得する
	public static synchronized int NewGroupMsgStore_queryBySenderIDTotal(int iSenderID)
	{
		// Counts group requests sent by one user.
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
	
		// Deletes one group request by id.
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
		// Returns all group requests, newest fSendTime first in text order, or null when the table
		// is empty.
		if (m_db == null) {
			return null;
		}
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
				if (clsMsgItem[i].iMsgState == CMsgItem.MSG_STATE_NEW)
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
		// Upserts a pending group by fID. An existing row gets only the new name, so owner, logo,
		// relation and member total keep their first values.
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
			m_db.execSQL("INSERT INTO tblNewGroups VALUES(?, ?, ?, ?, ?, ?)", 
					new Object[] {iID, sName, iLogoFileID, iRelation, iOwnID, iMemberTotal});
		}
		else
		{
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
		// Copies the stored group name into sName[0] and returns true when the group exists.
		boolean bRet = false;
		if (m_db == null) {
			return bRet;
		}
		String sql = "select * from tblNewGroups where fID=" + iID;
		Cursor cr = m_db.rawQuery(sql, null);
		if (cr.moveToFirst())
		{
			sName[0] = cr.getString(cr.getColumnIndex("fName"));
			bRet = true;
		}
		cr.close();
		return bRet;
	}
	// IDに群項目を取得
	public static synchronized CGroupItem NewGroups_queryByID(int iID)
	{
		// Builds a CGroupItem from tblNewGroups, taking iGroupID from the argument. Returns null
		// when the group is absent.
		if (m_db == null) {
			return null;
		}
		
		String sql = "select * from tblNewGroups where fID=" + iID;
		Cursor cr = m_db.rawQuery(sql, null);
		CGroupItem clsGroupItem = null;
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
		// Reports whether a pending group exists.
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
		// Counts pending groups, which is the array size that the array form of NewGroups_query
		// needs.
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
		// Fills four parallel arrays from tblNewGroups in table order. The arrays have to be at
		// least NewGroups_queryTotal long.
		synchronized(CDBHelper.class)
		{
			if (m_db == null)
			{
				return false;
			}
			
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
		// Deletes a pending group by id.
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
		// Appends a chat message and returns the id that SQLite assigned, read back as
		// max(fMsgID). The iMsgID argument does not reach the table. fRecvMsgID stores iRecvMsgID,
		// which MsgStore_queryBySenderIDRecvMsgIDMsg later matches to find this row again.
		if (m_db == null)
		{
			return 0;
		}
		int iMsgID2;
		// メッセージをテーブルに追加する
		m_db.execSQL("INSERT INTO tblMsgStore VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)", 
				new Object[] {null, iSenderID, iSenderType, sSendTime, iMsgType, sMsg, iReceiverID,
						iRecvMsgID, iMsgState});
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
		// Sets the state of one message. An unknown id changes nothing.
		if (m_db == null)
		{
			return false;
		}
		
		String sql = "update tblMsgStore set fMsgState=" + iMsgState + " where fMsgID=" + iMsgID;
		m_db.execSQL(sql);
		return true;
	}


	/*
 	 * tblMsgStore
	 */
	public static synchronized boolean MsgStore_SetReaddoneFlagBySenderID(int iSenderID)
	{
		// Marks every unread message from one sender as read by moving state 1 to 0.
		String sql="";

		if(m_db==null)
			return false;

		sql="update tblMsgStore set fMsgState=0 where fSenderID="+iSenderID + " and fMsgState=1";
		m_db.execSQL(sql);

		return true;
	}

	/**
	 * Counts the conversation with one contact: messages sent by that id plus messages addressed
	 * to it. A message from contact 5 and a reply to contact 5 are both counted.
	 */
	public static synchronized int MsgStore_queryBySenderIDTotal(int iSenderID)
	{
		String sql="";
		int iTotal=0;

		if(m_db==null)
			return 0;

		sql="select count(*) from tblMsgStore where fSenderID="+iSenderID;
		sql+=" or fReceiverID="+iSenderID;
		Cursor c = m_db.rawQuery(sql, null);

		c.moveToFirst();
		iTotal=(int)c.getLong(0);
		c.close();

		return iTotal;
	}

	/**
	 * Fills parallel arrays with the conversation with iSenderID, oldest id first. The OR in the
	 * WHERE clause brings in both directions. The arrays need at least
	 * MsgStore_queryBySenderIDTotal(iSenderID) slots.
	 */
	public static synchronized boolean MsgStore_queryBySenderID(
		int iSenderID, int[] iMsgIDArray, int[] iSenderIDArray, int[] iSenderTypeArray, String[] sSendTimeArray, int[] iMsgTypeArray, String[] sMsgArray, int[] iReceiverIDArray, int[] iRecvMsgIDArray, int[] iMsgStateArray
	)
	{
		String sql="";
		int i=0;

		if(m_db==null)
			return false;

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

	/**
	 * Returns one message by id, or null when it is absent. iNewTotal is 1 only when the state
	 * equals CMsgItem.MSG_STATE_NEW.
	 */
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

			if(clsMsgItem.iMsgState==CMsgItem.MSG_STATE_NEW)
				clsMsgItem.iNewTotal=1;
			else
				clsMsgItem.iNewTotal=0;
		}

		c.close();

		return clsMsgItem;
	}

	/**
	 * Deletes one message by id.
	 */
	public static synchronized boolean MsgStore_delByMsgID(int iMsgID)
	{
		String sql="";

		if(m_db==null)
			return false;

		sql="delete from tblMsgStore where fMsgID="+iMsgID;
		m_db.execSQL(sql);

		return true;
	}

	/**
	 * Deletes the whole conversation with a contact, in both directions, in one statement.
	 */
	public static synchronized boolean MsgStore_delByFriendID(int iFriendID)
	{
		String sql="";

		if(m_db==null)
			return false;

		sql="delete from tblMsgStore where fSenderID="+iFriendID + " or fReceiverID="+iFriendID;
		m_db.execSQL(sql);

		return true;
	}

	/**
	 * Deletes the messages from one sender whose fSendTime string is exactly equal to sSendTime.
	 * The time is bound as text, so a differently formatted value matches nothing.
	 */
	public static synchronized boolean MsgStore_delBySenderIDSendTimeMsg(int iSenderID, String sSendTime, String sMsg)
	{
		String sql="";

		if(m_db==null)
			return false;

		sql="delete from tblMsgStore where fSenderID="+iSenderID;
		sql+=" and fSendTime=?";
		m_db.execSQL(sql, new Object[] {sSendTime});

		return true;
	}

	/**
	 * Finds the local id of a message by sender, fRecvMsgID and exact text. When several rows
	 * match, the last one read wins. Returns -1 when nothing matches and 0 when there is no
	 * handle. String.valueOf turns a null sMsg into the text 'null' before it is bound.
	 */
	public static synchronized int MsgStore_queryBySenderIDRecvMsgIDMsg(int iSenderID, int iRecvMsgID, String sMsg)
	{
		String sql="";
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

	/**
	 * Writes one row per sender, carrying that sender's newest message, into the parallel arrays,
	 * newest conversation first. Returns how many rows it wrote. Because the SQL has a single
	 * max() aggregate, SQLite takes the other columns from the row that holds the maximum
	 * fSendTime. The arrays have to be long enough for the number of distinct senders.
	 */
	public static synchronized int MsgStore_queryLastMsg(
		int[] iMsgIDArray, int[] iSenderIDArray, int[] iSenderTypeArray, String[] sSendTimeArray, int[] iMsgTypeArray, String[] sMsgArray, int[] iReceiverIDArray, int[] iRecvMsgIDArray, int[] iMsgStateArray
	)
	{
		String sql="";
		int i=0;

		if(m_db==null)
			return 0;

		// fSendTime is compared as text by max() and by ORDER BY, so the latest message is the
		// greatest string.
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

	/**
	 * For each sender with unread messages, looks up its index in iSenderIDArray and writes the
	 * unread count into the same index of iNewMsgTotalArray. Senders missing from the array are
	 * skipped, and the slots of senders without unread messages keep their old values. Returns the
	 * number of senders with unread messages, skipped ones included.
	 */
	public static synchronized int MsgStore_queryNewMsgTotal(int[] iSenderIDArray, int[] iNewMsgTotalArray)
	{
		String sql="";
		int i=0;
		int j=0;
		int iTotal=0;
		int iSenderID=0;

		iTotal=iSenderIDArray.length;

		if(m_db==null)
			return 0;

		// Because of the filter, sum(fMsgState) adds only ones, so it equals the count. Three
		// unread rows give 3.
		sql="select fSenderID, sum(fMsgState) as fNewMsgTotal from tblMsgStore where fMsgState=1 group by fSenderID";
		Cursor c = m_db.rawQuery(sql, null);

		if (c.moveToFirst())
		{
			do
			{
				iSenderID=c.getInt(c.getColumnIndex("fSenderID"));

				// Linear search over the caller's ids. The break stops at the first matching slot,
				// so an id listed twice has only its first slot filled.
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

		return i;
	}

	/**
	 * Counts unread messages from all senders, leaving out rows whose fSenderID equals
	 * CNETHelper.m_iID.
	 */
	public static synchronized int MsgStore_queryNewMsgTotal()
	{
		String sql="";
		int iTotal=0;

		if(m_db==null)
			return 0;

		sql="select count(*) from tblMsgStore where fMsgState=1";
		sql+=" and fSenderID<>"+CNETHelper.m_iID;

		Cursor c = m_db.rawQuery(sql, null);

		c.moveToFirst();
		iTotal=(int)c.getLong(0);
		c.close();

		return iTotal;
	}

	/**
	 * Returns one item per sender that has unread messages. Each item carries that sender's latest
	 * unread message and, in iNewTotal, its unread count from count(fMsgState). Items are ordered
	 * newest first, and the result is null when nothing is unread.
	 */
	public static synchronized CMsgItem[] MsgStore_queryNewMsg()
	{
		CMsgItem clsMsgItemArray[]=null;
		String sql="";
		int i=0;
		int iTotal=0;

		if(m_db==null)
			return null;

		// The alias fNewTtoal is spelled this way here and in the getColumnIndex call below. The
		// two have to stay identical, or getColumnIndex returns -1.
		sql="select *, count(fMsgState) as fNewTtoal, max(fSendTime) as fSendTime from tblMsgStore where fMsgState=1 group by fSenderID order by fSendTime desc";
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
				clsMsgItemArray[i].iNewTotal=c.getInt(c.getColumnIndex("fNewTtoal"));
				i++;
			}while(c.moveToNext());
		}

		c.close();

		return clsMsgItemArray;
	}

	/**
	 * Works like MsgStore_queryNewMsg but over all messages, giving the latest message per sender.
	 * iNewTotal is set to 0 here, so unread counts come from the other queries.
	 */
	public static synchronized CMsgItem[] MsgStore_queryLastMsg()
	{
		CMsgItem clsMsgItemArray[]=null;
		String sql="";
		int i=0;
		int iTotal=0;

		if(m_db==null)
			return null;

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
		// Records one file attached to a message. Several rows can share an fMsgID, and no
		// duplicate check is made, so calling this twice with the same values stores two rows.
		if(m_db==null)
			return false;

		m_db.execSQL(
			"INSERT INTO tblFriendFileStore VALUES(?, ?, ?, ?, ?)",
			new Object[] {iMsgID, iFileID, sFileName, iSendPos, iFileSize}
		);

		return true;
	}

	/**
	 * Returns the file rows of one message, or null when it has none. sFileDesp is set to an empty
	 * string on each item, because the table has no description column.
	 */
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
				clsSendFileItemArray[i].sFileDesp="";
				i++;
			}while(c.moveToNext());
		}
		c.close();

		return clsSendFileItemArray;
	}

	/**
	 * Sets fFileID on every row with this file name, whatever message the row belongs to. The name
	 * is bound as text.
	 */
	public static synchronized boolean FriendFileStore_update(String sFileName, int iFileID)
	{
		String sql="";

		if(m_db==null)
			return false;

		sql="update tblFriendFileStore set fFileID="+iFileID+" where fFileName=?";
		m_db.execSQL(sql, new Object[] {sFileName});

		return true;
	}

	/**
	 * Stores the send position on every row carrying this file id.
	 */
	public static synchronized boolean FriendFileStore_update(int iFileID, int iSendPos)
	{
		String sql="";

		if(m_db==null)
			return false;

		sql="update tblFriendFileStore set fSendPos="+iSendPos+" where fFileID="+iFileID;
		m_db.execSQL(sql);

		return true;
	}

	/**
	 * Deletes all file rows of one message.
	 */
	public static synchronized boolean FriendFileStore_del(int iMsgID)
	{
		String sql="";

		if(m_db==null)
			return false;

		sql="delete from tblFriendFileStore where fMsgID="+iMsgID;
		m_db.execSQL(sql);

		return true;
	}

	/**
	 * Deletes the rows of one message whose file name matches exactly.
	 */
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

	/**
	 * Deletes the rows of one message that carry the given file id.
	 */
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
		// Upserts a friend by fID. A new id inserts all five columns, including the folder. An
		// existing id updates only fName, so folder, logo and relation change only through
		// Friends_updateFolder, Friends_updateLogo and Friends_updateRelation.
		boolean bFirst=true;
		String sql="";

		if(m_db==null)
			return false;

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
			sql="update tblFriends set fName=? where fID="+iID;
			m_db.execSQL(sql, new Object[] {sName});
		}

		return true;
	}

	/**
	 * Copies a friend's name into sName[0]. Returns false for an unknown id or when there is no
	 * handle.
	 */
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
			sName[0]=c.getString(c.getColumnIndex("fName"));
			bRet=true;
		}
		c.close();

		return bRet;
	}

	/**
	 * Builds a CFriendItem from tblFriends, taking the id from the argument. Returns null when the
	 * friend is absent.
	 */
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
			clsFriendItem.iFriendID=iID;
			clsFriendItem.sFriendName=c.getString(c.getColumnIndex("fName"));
			clsFriendItem.iLogoFileID=c.getInt(c.getColumnIndex("fLogoFileID"));
			clsFriendItem.iRelation=c.getInt(c.getColumnIndex("fRelation"));
		}

		c.close();

		return clsFriendItem;
	}

	/**
	 * Returns the friends in one folder sorted by fName as text, or null when the folder has no
	 * friends.
	 */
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

	/**
	 * Counts the friends in one folder.
	 */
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

	/**
	 * Reports whether a friend row exists.
	 */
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

	/**
	 * Counts all friends, which is the array size that Friends_query with arrays needs.
	 */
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
	 * Fills four parallel arrays with every friend in table order. The arrays need
	 * Friends_queryTotal slots.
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

    /*
     * Database helper that holds the static queries and updates for friends,
     * group messages, group files and groups.
     */

	public static synchronized CFriendItem[] Friends_query()// query all friends		
	{
		// Returns every friend sorted by name, or null when there are none.
		if(m_db == null)
		{
			return null;
		}
		
		CFriendItem[] clsFriendItems = null;
		String strSQL = "select * from tblFriends order by fName";
		Cursor cursor = m_db.rawQuery(strSQL, null);
		int i = 0;
		int iTotal = cursor.getCount();
		if(cursor.moveToFirst())
		{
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


	/**
	 * Deletes a friend row. tblMsgStore is not touched; MsgStore_delByFriendID removes that
	 * contact's messages.
	 */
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

	/**
	 * Sets a friend's logo file id.
	 */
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

	/**
	 * Sets a friend's name. String.valueOf binds a null name as the text 'null'.
	 */
	public static synchronized boolean Friends_updateName(int iID, String sName)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "update tblFriends set fName=? where fID=" + iID;
		m_db.execSQL(strSQL, new Object[]{String.valueOf(sName)});
		
		return true;
	}
		
	/**
	 * Sets a friend's relation value.
	 */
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

	/**
	 * Moves a friend to another folder. No check is made that the folder id exists in
	 * tblFriendFolder.
	 */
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

	/**
	 * Appends a group message and returns its generated id, overwriting the iMsgID parameter with
	 * max(fMsgID). Returns 0 when there is no handle. The ten values follow the column order of
	 * tblGroupMsgStore, with fGroupID second.
	 */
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
		
		m_db.execSQL("INSERT INTO tblGroupMsgStore VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{null, iGroupID, iSenderID, iSenderType, sSendTime, iMsgType, sMsg, iReceiverID, iRecvMsgID, iMsgState});
		
		String sql = "select max(fMsgID) from tblGroupMsgStore";
		Cursor cursor = m_db.rawQuery(sql, null);
		
		cursor.moveToFirst();
		iMsgID = (int)cursor.getLong(0);
		cursor.close();
		
		return iMsgID;
	}

	/**
	 * Deletes one group message.
	 */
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
	 * Counts the messages of one group, matched on fGroupID. The result is the array size that
	 * GroupMsgStore_queryBySenderID needs for that group.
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
	 * Fills parallel arrays with one group's messages in table order. The arrays need
	 * GroupMsgStore_queryBySenderIDTotal(iGroupID) slots. The synchronized block uses the same
	 * monitor as the static synchronized methods.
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
	
	/**
	 * Returns one group message by id, with iNewTotal set to 1 when its state equals
	 * CMsgItem.MSG_STATE_NEW. Returns null when it is absent.
	 */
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
			
			if(clsMsgItem.iMsgState == CMsgItem.MSG_STATE_NEW)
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

	/**
	 * Writes the latest message of each group into the parallel arrays, newest group first, and
	 * stops writing once the arrays are full. It still counts every group, so a return value
	 * larger than iGroupID.length means rows were left out. For example, five groups and arrays of
	 * length 3 fill indexes 0 to 2 and return 5.
	 */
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
		
		// With a single max() aggregate, SQLite takes the other columns from the row holding each
		// group's greatest fSendTime string.
		String sql = "select *, max(fSendTime) as fSendTime from tblGroupMsgStore group by fGroupID order by fSendTime desc";
		Cursor cursor = m_db.rawQuery(sql, null);		
		
		int i = 0;		
		if(cursor.moveToFirst())
		{
			do
			{
				// The bound check uses iGroupID.length alone, so all other arrays have to be at
				// least that long.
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
	 * For each group with unread messages, finds the group's index in iGroupID and stores the
	 * count at that index of iNewMsgTotal. Once the row counter reaches the array length, later
	 * rows are still counted but no longer matched. Returns the number of groups with unread
	 * messages.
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
		
		String sql = "select fGroupID, sum(fMsgState) as fNewMsgTotal from tblGroupMsgStore where fMsgState=1 group by fGroupID";
		Cursor cursor = m_db.rawQuery(sql, null);		
		
		if(cursor.moveToFirst())
		{
			do
			{
				if(i < iGroupID.length)
				{
					int j = 0;
					int iGroupID0 = cursor.getInt(cursor.getColumnIndex("fGroupID"));
					
					// Linear search. The first slot holding the group id gets the count.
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
	

	/**
	 * Returns the unread count of one group. It is 0 when the group has none, because the grouped
	 * query then yields no row.
	 */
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
			i = cursor.getInt(cursor.getColumnIndex("fNewMsgTotal"));
		}
		cursor.close();
		
		return i;
	}

	/**
	 * Counts unread group messages across all groups, leaving out those whose sender equals
	 * CNETHelper.m_iID.
	 */
	public static synchronized int GroupMsgStore_queryNewMsgTotal()
	{
		if(m_db == null)
		{
			return 0;
		}
		
		String sql = "select count(*) from tblGroupMsgStore where fMsgState=1" + " and fSenderID<>" + CNETHelper.m_iID;
		Cursor cursor = m_db.rawQuery(sql, null);
		cursor.moveToFirst();
		int iTotal = (int)cursor.getLong(0);
		cursor.close();
		
		return iTotal;
	}
	

	/**
	 * Returns one item per group with unread messages: the latest unread message plus, in
	 * iNewTotal, the group's unread count. Items are newest first, and the result is null when
	 * nothing is unread.
	 */
	public static synchronized CMsgItem[] GroupMsgStore_queryNewMsg()
	{
		int i = 0;
		CMsgItem[] clsMsgItems = null;
		String strSQL = "";
		
		if(m_db == null)
		{
			return null;
		}
		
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
	
	/**
	 * Returns the latest message per group, excluding rows sent by CNETHelper.m_iID, newest first.
	 * iNewTotal is 0. A group whose only messages come from that sender does not appear.
	 */
	public static synchronized CMsgItem[] GroupMsgStore_queryLastMsg()
	{
		int i = 0;
		CMsgItem []clsMsgItems = null;
		String strSQL = "";
		
		if(m_db == null)
		{
			return null;
		}
		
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

	/**
	 * Sets the state of one group message.
	 */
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

	/**
	 * Finds a group message's local id by sender, fRecvMsgID and exact text. The last match wins.
	 * Returns -1 when nothing matches and 0 when there is no handle.
	 */
	public static synchronized int GroupMsgStore_queryBySenderIDRecvMsgIDMsg(int iSenderID, int iRecvMsgID, String sMsg)
	{
		int iMsgID = -1;
		
		if(m_db == null)
		{
			return 0;
		}
		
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

	/**
	 * Marks every unread message of one group as read.
	 */
	public static synchronized boolean GroupMsgStore_SetReaddoneFlagByGroupID(int iGroupID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "update tblGroupMsgStore set fMsgState=0 where fGroupID=" + iGroupID + " and fMsgState=1";
		m_db.execSQL(strSQL);
		
		return true;
	}
	

	/**
	 * Deletes the group messages whose fReceiverID equals the given id.
	 */
	public static synchronized boolean GroupMsgStore_delByGroupID(int iGroupID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "delete from tblGroupMsgStore where fReceiverID=" + iGroupID;
		m_db.execSQL(strSQL);
		
		return true;
	}

	/**
	 * Records a file attached to a group message. No duplicate check is made.
	 */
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
	 * Returns the file rows of one group message, or null. sFileDesp is set to an empty string on
	 * each item.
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

	/**
	 * Sets fFileID on every group file row with this name, across messages.
	 */
	public static synchronized boolean GroupFileStore_update(String sFileName, int iFileID)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "update tblGroupFileStore set fFileID=" + iFileID + " where fFileName=?";
		m_db.execSQL(strSQL, new Object[]{String.valueOf(sFileName)});
		
		return true;
	}

	/**
	 * Stores the send position on every group file row with this file id.
	 */
	public static synchronized boolean GroupFileStore_update(int iFileID, int iSendPos)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "update tblGroupFileStore set fSendPos=" + iSendPos + " where fFileID=" + iFileID;
		m_db.execSQL(strSQL);
		
		return true;
	}

	/**
	 * Deletes all file rows of one group message.
	 */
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

	/**
	 * Deletes the rows of one group message that have this file name.
	 */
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

	/**
	 * Deletes the rows of one group message that have this file id.
	 */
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

	/**
	 * Upserts a group by fID. A new row gets fPrevGetTime 0 as its seventh value. An existing row
	 * gets only the new name; member total and time stamp change through Groups_updateMemberTotal.
	 */
	public static synchronized boolean Groups_insert(int iID, String sName, int iLogoFileID, int iRelation, int iOwnID, int iMemberTotal)
	{
		if(m_db == null)
		{
			return false;
		}
		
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
			// Seven values match the seven columns that tblGroups has had since upgrade step 21.
			m_db.execSQL("INSERT INTO tblGroups VALUES(?, ?, ?, ?, ?, ?, ?)", new Object[]{iID, sName, iLogoFileID, iRelation, iOwnID, iMemberTotal, 0});
		}
		else
		{
			sql = "update tblGroups set fName=? where fID=" + iID;
			m_db.execSQL(sql, new Object[]{String.valueOf(sName)});
		}
		
		return true;
	}
	

	/**
	 * Stores a new member total and stamps fPrevGetTime with the current time in milliseconds.
	 * This records when the count was last written.
	 */
	public static synchronized boolean Groups_updateMemberTotal(int iGroupID, int iMemberTotal)
	{
		if(m_db == null)
		{
			return false;
		}
		
		String strSQL = "update tblGroups set fMemberTotal=" + iMemberTotal + 
						",fPrevGetTime=" + System.currentTimeMillis() +
						" where fID=" + iGroupID;
		m_db.execSQL(strSQL);
		
		return true;
	}
	
	/**
	 * Copies a group's name into sName[0] and returns true when the group exists.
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

    /*
     * Static database helpers for the group, group member, contest user and contest notify message tables.
     */
	

	
	//群组信息表，包括群组ID,名称,群主ID和群人数
	
	public static synchronized CGroupItem Groups_queryByID(int iID)
	{
		// Builds a CGroupItem from tblGroups, including lPrevGetTime. A group stored by
		// Groups_insert has 0 there until Groups_updateMemberTotal runs.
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
	 * Reports whether a group exists.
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
	 * Counts groups, which is the array size the array form of Groups_query needs.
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
	 * Fills six parallel arrays with every group in table order. The arrays need Groups_queryTotal
	 * slots.
	 */
	public static boolean Groups_query(int ids[], String names[], int logoids[], int relations[], int ownids[], int totals[])
	{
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
	 * Returns every group sorted by name, including lPrevGetTime, or null when no groups exist.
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
	
	/**
	 * Deletes a group row. Its rows in tblGroupMembers are deleted separately by
	 * GroupMembers_delByGroupID.
	 */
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
		// Upserts a member, keyed on the pair of group id and member id. An existing pair gets
		// only the new name, so the logo keeps its first value. The same member id can appear once
		// in each group.
		if(m_db==null){
			return false;
		}
		
		boolean bInsert = true;
		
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
			sql = "update tblGroupMembers set fMemberName=? where fGroupID=" + iGroupID + " and fMemberID="+iMemberID;
			m_db.execSQL(sql, new Object[]{sMemberName});
		}		
		
		return true;
	}
	
	/**
	 * Fills three arrays with the members of one group and returns how many it wrote. The arrays
	 * need GroupMembers_queryTotal(iGroupID) slots.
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
	 * Returns one member of one group, or null when the pair is not stored.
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
	 * Looks a member up by id alone. When the member belongs to several groups, the first row
	 * SQLite returns decides which group id is reported.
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
	 * Returns all members of a group, or null when none are stored for it.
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
	 * Reports whether the member id appears in any group.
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
	
	/**
	 * Counts the members stored for one group.
	 */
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
	 * Deletes all member rows of one group.
	 */
	public static synchronized boolean GroupMembers_delByGroupID(int iGroupID){
		if(m_db==null){
			return false;
		}
		
		String sql = "delete from tblGroupMembers where fGroupID=" + iGroupID;
		m_db.execSQL(sql);
		
		return true;
	}	
	
	/**
	 * Deletes one member from one group.
	 */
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
		// Stores a contest entry keyed by fContestID. A new id inserts all ten columns in table
		// order. An existing id updates only fPass, so the other fields keep their first values
		// unless a ContestUser_update method changes them.
		if(m_db==null){
			return false;
		}
		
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
			sql = "update tblContestUser set fPass=" + iPass + " where fContestID=" + iContestID;
			m_db.execSQL(sql);
		}		
		
		return true;	
	}
	
	/**
	 * Deletes a contest entry by id.
	 */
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
	 * Returns one contest entry with iMatchID fixed at -1, because this table has no match column.
	 * The history queries fill iMatchID from fMatchID instead. Returns null when the entry is
	 * absent.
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
	 * Returns all entries of one user, or null when there are none. The array is created only when
	 * the count is positive, so moveToFirst and the array are non-empty together.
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
	 * Sets the video file id of an entry.
	 */
	public static synchronized boolean ContestUser_update(int iContestID, int iVideoFileID){
		if(m_db==null){
			return false;
		}
		
		String sql = "update tblContestUser set fVideoFileID=" + iVideoFileID + " where fContestID=" +iContestID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	/**
	 * Sets the cover file id of an entry.
	 */
	public static synchronized boolean ContestUser_updateCover(int iContestID, int iCoverFileID){
		if(m_db==null){
			return false;
		}
		
		String sql = "update tblContestUser set fCoverFileID=" + iCoverFileID + " where fContestID=" +iContestID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	/**
	 * Sets the description of an entry, bound as text.
	 */
	public static synchronized boolean ContestUser_updateWorksDsp(int iContestID, String sWorksDsp){
		if(m_db==null){
			return false;
		}
		
		String sql = "update tblContestUser set fWorksDsp=? where fContestID=" +iContestID;
		m_db.execSQL(sql, new Object[]{sWorksDsp});

		return true;
	}	
	
	/**
	 * Sets the pass value of an entry, the same column that ContestUser_insert updates for an id
	 * that is already stored.
	 */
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
		// Replaces a notification. Any row with the same fNotifyID is deleted first, then the new
		// one is inserted with fMsgState 1, so sending the same notification again makes it unread
		// again. The delete also keeps the INSERT clear of the fNotifyID primary key.
		if(m_db==null){
			return false;
		}
		
		String sql = "delete from tblContestNotifyMsg where fNotifyID=" + clsNotifyMsg.iNotifyID;
		m_db.execSQL(sql);
		
		m_db.execSQL("INSERT INTO tblContestNotifyMsg VALUES(?, ?, ?, ?, ?)", 
				new Object[]{clsNotifyMsg.iNotifyID, clsNotifyMsg.iNotifyType, clsNotifyMsg.sNotifyMsg, 
					clsNotifyMsg.sNotifyTime, 1});
		
		return true;
	}
	
	/**
	 * Counts unread notifications, those in state 1.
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
	 * Returns unread notifications, newest fNotifyTime first by text order, or null when there are
	 * none.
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
	 * Returns all notifications newest first, or null when the table is empty.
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
	 * Returns only the newest notification by fNotifyTime, or null when the table is empty.
	 */
	public static synchronized CNotifyMsg ContestNotifyMsg_queryTheLastMsg(){
		if(m_db==null){
			return null;
		}
		
		String sql = "select * from tblContestNotifyMsg order by fNotifyTime desc";
		Cursor cursor = m_db.rawQuery(sql, null);
		
		CNotifyMsg clsNotifyMsg = null;
		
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



    // 比赛通知 - 查询通知消息列表
    public synchronized static CNotifyMsg[] ContestNotifyMsg_query() {
        // Returns all notifications newest first, or null when the table is empty. This version
        // does not read the state.
        CNotifyMsg[] clsNotifyMsgList = null;
        int i = 0;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 查询消息
        String sql = "select * from tblContestNotifyMsg order by fNotifyTime desc";
        Cursor cursor = m_db.rawQuery(sql, null);
        int iTotal = cursor.getCount();

        if (iTotal > 0) {
            // 初始化列表
            clsNotifyMsgList = new CNotifyMsg[iTotal];

            // 获取列表
            if (cursor.moveToFirst()) {
                do {
                    clsNotifyMsgList[i] = new CNotifyMsg();
                    clsNotifyMsgList[i].iNotifyID = cursor.getInt(cursor.getColumnIndex("fNotifyID"));
                    clsNotifyMsgList[i].iNotifyType = cursor.getInt(cursor.getColumnIndex("fNotifyType"));
                    clsNotifyMsgList[i].sNotifyMsg = cursor.getString(cursor.getColumnIndex("fNotifyMsg"));
                    clsNotifyMsgList[i].sNotifyTime = cursor.getString(cursor.getColumnIndex("fNotifyTime"));
                    i++;
                }
                while (cursor.moveToNext());
            }
        }

        cursor.close();
        return clsNotifyMsgList;
    }

    // 比赛通知 - 查询消息详情
    public synchronized static CNotifyMsg ContestNotifyMsg_query(int iNotifyID) {
        // Returns one notification without its state. The item is created when getCount is
        // positive and is then filled from the first row.
        CNotifyMsg clsNotifyMsg = null;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 查询消息详情
        String sql = "select * from tblContestNotifyMsg where fNotifyID=" + iNotifyID;
        Cursor cursor = m_db.rawQuery(sql, null);
        int iTotal = cursor.getCount();

        if (iTotal > 0) {
            clsNotifyMsg = new CNotifyMsg();

            // 获取记录
            if (cursor.moveToFirst()) {
                clsNotifyMsg.iNotifyID = cursor.getInt(cursor.getColumnIndex("fNotifyID"));
                clsNotifyMsg.iNotifyType = cursor.getInt(cursor.getColumnIndex("fNotifyType"));
                clsNotifyMsg.sNotifyMsg = cursor.getString(cursor.getColumnIndex("fNotifyMsg"));
                clsNotifyMsg.sNotifyTime = cursor.getString(cursor.getColumnIndex("fNotifyTime"));
            }
        }

        cursor.close();
        return clsNotifyMsg;
    }

    // 比赛通知 - 判断消息是否存在
    public synchronized static boolean ContestNotifyMsg_exist(int iNotifyID) {
        // Reports whether a notification id is stored.
        boolean bExist = false;

        // 数据库未初始化
        if (m_db == null) {
            return false;
        }

        // 查询消息详情
        String sql = "select * from tblContestNotifyMsg where fNotifyID=" + iNotifyID;
        Cursor cursor = m_db.rawQuery(sql, null);
        int iTotal = cursor.getCount();

        if (iTotal > 0) {
            bExist = true;
        }

        cursor.close();
        return bExist;
    }

    // 比赛通知 - 删除通知消息
    public synchronized static boolean ContestNotifyMsg_delete(int iNotifyID) {
        // 数据库未初始化
        if (m_db == null) {
            // Deletes one notification.
            return false;
        }

        // 删除消息
        String sql = "delete from tblContestNotifyMsg where fNotifyID=" + iNotifyID;
        m_db.execSQL(sql);

        return true;
    }

    // 比赛通知 - 更新通知消息状态
    public synchronized static boolean ContestNotifyMsg_updateState(int iNotifyID, int iMsgState) {
        // 数据库未初始化
        if (m_db == null) {
            // Sets the state of one notification.
            return false;
        }

        // 更新消息状态
        String sql = "update tblContestNotifyMsg set fMsgState=" + iMsgState + " where " + "fNotifyID=" + iNotifyID;
        m_db.execSQL(sql);

        return true;
    }

    // 比赛通知 - 更新通知消息状态
    public synchronized static boolean ContestNotifyMsg_updateState(int iMsgState) {
        // 数据库未初始化
        if (m_db == null) {
            // Sets the state of every notification at once. For example, 0 removes all of them
            // from the state-1 count.
            return false;
        }

        // 更新全部消息状态
        String sql = "update tblContestNotifyMsg set fMsgState=" + iMsgState;
        m_db.execSQL(sql);

        return true;
    }

    // 比赛投票 - 登记投票
    public synchronized static boolean ContestTicket_insert(CContestOrder clsContestOrder) {
        // 数据库未初始化
        if (m_db == null) {
            // Replaces the whole vote table with the entries of clsContestOrder. The table is
            // emptied, then iTotal pairs are inserted from the parallel id and ticket lists. Both
            // lists must hold at least iTotal entries. A contest id repeated within them clashes
            // with the fContestID primary key and raises an SQLException.
            return false;
        }

        String sql;

        // 清空投票记录,仅登记当前的
        sql = "delete from tblContestTicket";
        // Emptying first means contests missing from the new order lose their vote rows.
        m_db.execSQL(sql);

        // 登记投票
        for (int i = 0; i < clsContestOrder.iTotal; i++) {
            m_db.execSQL("INSERT INTO tblContestTicket VALUES(?, ?)", new Object[]{clsContestOrder.iContestIDList[i], clsContestOrder.iTicketsList[i]});
        }

        return true;
    }

    // 比赛投票 - 新增投票
    public synchronized static boolean ContestTicket_insert(int iContestID, int iTickets) {
        // 数据库未初始化
        if (m_db == null) {
            // Adds one vote row. fContestID is the primary key, so adding an id that is already
            // present raises an SQLException from execSQL.
            return false;
        }

        // 登记投票
        m_db.execSQL("INSERT INTO tblContestTicket VALUES(?, ?)", new Object[]{iContestID, iTickets});

        return true;
    }

    // 比赛投票 - 参与投票
    public synchronized static boolean ContestTicket_vote(int iContestID) {
        // 数据库未初始化
        if (m_db == null) {
            // Adds one ticket to a stored entry in a single UPDATE, so there is no separate
            // read-modify-write. An id with no row stays without one.
            return false;
        }

        // 更新参赛作品的票数
        String sql = "update tblContestTicket set fTickets=fTickets+1 where fContestID=" + iContestID;
        m_db.execSQL(sql);

        return true;
    }

    // 比赛投票 - 查询比赛投票
    public synchronized static CContestOrder ContestTicket_query() {
        // Returns every vote row as a CContestOrder with parallel id and ticket arrays sorted by
        // tickets, highest first. Returns null when the table is empty. Ties come out in whatever
        // order SQLite returns them.
        CContestOrder clsContestOrder = null;
        int i = 0;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 合取出比赛投票
        String sql = "select * from tblContestTicket order by fTickets desc";
        Cursor cursor = m_db.rawQuery(sql, null);
        int iTotal = cursor.getCount();

        if (iTotal > 0) {
            // 初始化比赛投票
            clsContestOrder = new CContestOrder();
            clsContestOrder.iTotal = iTotal;
            clsContestOrder.iContestIDList = new int[iTotal];
            clsContestOrder.iTicketsList = new int[iTotal];

            // 取出比赛投票
            if (cursor.moveToFirst()) {
                do {
                    clsContestOrder.iContestIDList[i] = cursor.getInt(cursor.getColumnIndex("fContestID"));
                    clsContestOrder.iTicketsList[i] = cursor.getInt(cursor.getColumnIndex("fTickets"));
                    i++;
                }
                while (cursor.moveToNext());
            }
        }

        cursor.close();
        return clsContestOrder;
    }

    // 比赛投票 - 删除作品投票
    public synchronized static boolean ContestTicket_del(int iContestID) {
        // 数据库未初始化
        if (m_db == null) {
            // Deletes the vote row of one entry.
            return false;
        }

        // 删除作品投票
        String sql = "delete from tblContestTicket where fContestID=" + iContestID;
        m_db.execSQL(sql);

        return true;
    }

    // 比赛投票 - 查询作品票数
    public synchronized static int ContestTicket_queryTickets(int iContestID) {
        // Returns the tickets of one entry, or 0 when it has no row.
        int iTickets = 0;

        // 数据库未初始化
        if (m_db == null) {
            return 0;
        }

        // 合取出比赛投票
        String sql = "select * from tblContestTicket where fContestID=" + iContestID;
        Cursor cursor = m_db.rawQuery(sql, null);

        // 取出参赛作品票数
        if (cursor.moveToFirst()) {
            iTickets = cursor.getInt(cursor.getColumnIndex("fTickets"));
        }

        cursor.close();
        return iTickets;
    }

    // 我的参赛作品 - 登记参赛作品
    public synchronized static boolean ContestUserHistory_insert(int iMatchID, int iContestID, int iUserID, String sSubmitTime, int iContestType, int iDuriation, int iCoverFileID, int iVideoFileID, String sWorksDsp, int iUseWay, int iPass) {
        // Records a historical entry only once. When fContestID is already stored, the row is left
        // as it is and the call still returns true. The eleven values follow the table order, with
        // fMatchID first.
        Cursor cursor;
        String sql;

        // 数据库未初始化
        if (m_db == null) {
            return false;
        }

        // 判断该参赛作品是否已经存在
        sql = "select fContestID from tblContestUserHistory where fContestID=" + iContestID;
        cursor = m_db.rawQuery(sql, null);
        int iCount = cursor.getCount();
        cursor.close();

        // 该参赛作品未登记,登记之
        if (iCount == 0) {
            m_db.execSQL("INSERT INTO tblContestUserHistory VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{iMatchID, iContestID, iUserID, sSubmitTime, iContestType, iDuriation, iCoverFileID, iVideoFileID, sWorksDsp, iUseWay, iPass});
        }

        return true;
    }

    // 我的参赛作品 - 指定参赛ID查询参赛作品
    public synchronized static CContestWorks ContestUserHistory_queryByContestID(int iMatchID, int iContestID) {
        // Returns the historical entry that matches both the match id and the contest id, or null.
        CContestWorks clsContestWorks = null;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 查询参赛作品
        String sql = "select * from tblContestUserHistory where fMatchID=" + iMatchID + " and " + "fContestID=" + iContestID;
        Cursor cursor = m_db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            clsContestWorks = new CContestWorks();

            // 获取参赛作品
            clsContestWorks.iContestID = cursor.getInt(cursor.getColumnIndex("fContestID"));
            clsContestWorks.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
            clsContestWorks.iContestType = cursor.getInt(cursor.getColumnIndex("fContestType"));
            clsContestWorks.sSubmitTime = cursor.getString(cursor.getColumnIndex("fSubmitTime"));
            clsContestWorks.sWorksDsp = cursor.getString(cursor.getColumnIndex("fWorksDsp"));
            clsContestWorks.iUseWay = cursor.getInt(cursor.getColumnIndex("fUseWay"));
            clsContestWorks.iPass = cursor.getInt(cursor.getColumnIndex("fPass"));
            clsContestWorks.iDuriation = cursor.getInt(cursor.getColumnIndex("fDuriation"));
            clsContestWorks.iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
            clsContestWorks.iVideoFileID = cursor.getInt(cursor.getColumnIndex("fVideoFileID"));
        }

        cursor.close();
        return clsContestWorks;
    }

    // 我的参赛作品 - 指定参赛ID查询参赛作品
    public synchronized static CContestWorks ContestUserHistory_queryByContestID(int iContestID) {
        // Returns a historical entry by contest id alone, including its match id. Returns null
        // when it is absent.
        CContestWorks clsContestWorks = null;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 查询参赛作品
        String sql = "select * from tblContestUserHistory where fContestID=" + iContestID;
        Cursor cursor = m_db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            clsContestWorks = new CContestWorks();

            // 获取参赛作品
            clsContestWorks.iMatchID = cursor.getInt(cursor.getColumnIndex("fMatchID"));
            clsContestWorks.iContestID = cursor.getInt(cursor.getColumnIndex("fContestID"));
            clsContestWorks.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
            clsContestWorks.iContestType = cursor.getInt(cursor.getColumnIndex("fContestType"));
            clsContestWorks.sSubmitTime = cursor.getString(cursor.getColumnIndex("fSubmitTime"));
            clsContestWorks.sWorksDsp = cursor.getString(cursor.getColumnIndex("fWorksDsp"));
            clsContestWorks.iUseWay = cursor.getInt(cursor.getColumnIndex("fUseWay"));
            clsContestWorks.iPass = cursor.getInt(cursor.getColumnIndex("fPass"));
            clsContestWorks.iDuriation = cursor.getInt(cursor.getColumnIndex("fDuriation"));
            clsContestWorks.iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
            clsContestWorks.iVideoFileID = cursor.getInt(cursor.getColumnIndex("fVideoFileID"));
        }

        cursor.close();
        return clsContestWorks;
    }

    // 我的参赛作品 - 指定用户ID查询参赛作品列表
    public synchronized static CContestWorks[] ContestUserHistory_queryByUserID(int iMatchID, int iUserID) {
        // Returns one user's historical entries for one match, or null when there are none.
        CContestWorks[] clsContestWorksArray = null;
        int i = 0;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 查询参赛作品列表
        String sql = "select * from tblContestUserHistory where fMatchID=" + iMatchID + " and " + "fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sql, null);
        int iTotal = cursor.getCount();

        if (iTotal > 0) {
            // 分配内存
            clsContestWorksArray = new CContestWorks[iTotal];

            if (cursor.moveToFirst()) {
                do {
                    clsContestWorksArray[i] = new CContestWorks();

                    // 获取参赛作品
                    clsContestWorksArray[i].iContestID = cursor.getInt(cursor.getColumnIndex("fContestID"));
                    clsContestWorksArray[i].iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
                    clsContestWorksArray[i].iContestType = cursor.getInt(cursor.getColumnIndex("fContestType"));
                    clsContestWorksArray[i].sSubmitTime = cursor.getString(cursor.getColumnIndex("fSubmitTime"));
                    clsContestWorksArray[i].sWorksDsp = cursor.getString(cursor.getColumnIndex("fWorksDsp"));
                    clsContestWorksArray[i].iUseWay = cursor.getInt(cursor.getColumnIndex("fUseWay"));
                    clsContestWorksArray[i].iPass = cursor.getInt(cursor.getColumnIndex("fPass"));
                    clsContestWorksArray[i].iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
                    clsContestWorksArray[i].iVideoFileID = cursor.getInt(cursor.getColumnIndex("fVideoFileID"));
                    i++;
                }
                while (cursor.moveToNext());
            }
        }

        cursor.close();
        return clsContestWorksArray;
    }

    // 我的参赛作品 - 更新制作视频ID
    public synchronized static boolean ContestUserHistory_update(int iMatchID, int iContestID, int iVideoFileID) {
        // 数据库未初始化
        if (m_db == null) {
            // Sets the video file id of the historical entry identified by match id and contest
            // id.
            return false;
        }

        // 更新参赛作品的制作视频
        String sql = "update tblContestUserHistory set fVideoFileID=" + iVideoFileID + " where fMatchID=" + iMatchID + " and fContestID=" + iContestID;
        m_db.execSQL(sql);

        return true;
    }

    // 赛事排行 - 登记赛事排行
    public synchronized static boolean ContestTicketHistory_insert(int iMatchID, int iContestID, int iTickets) {
        // Records the ticket count of a match and contest pair once. A stored pair is left
        // unchanged.
        Cursor cursor;
        String sql;

        // 查询该赛事排行
        sql = "select * from tblContestTicketHistory where fMatchID=" + iMatchID + " and fContestID=" + iContestID;

        // 数据库未初始化
        if (m_db == null) {
            return false;
        }

        // 判断该赛事排行是否已登记
        cursor = m_db.rawQuery(sql, null);
        int iTotal = cursor.getCount();
        cursor.close();

        // 登记之
        if (iTotal <= 0) {
            m_db.execSQL("INSERT INTO tblContestTicketHistory VALUES(?, ?, ?)", new Object[]{iMatchID, iContestID, iTickets});
        }

        return true;
    }

    // 赛事排行 - 查询赛事排行
    public synchronized static CContestOrder ContestTicketHistory_query(int iMatchID) {
        // Returns a match's ranking as a CContestOrder: contest ids and tickets in parallel
        // arrays, highest first. Returns null when the match has no rows.
        CContestOrder clsContestOrder = null;
        int i = 0;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 合取出赛事排行
        String sql = "select * from tblContestTicketHistory where fMatchID=" + iMatchID + " order by fTickets desc";
        Cursor cursor = m_db.rawQuery(sql, null);
        int iTotal = cursor.getCount();

        if (iTotal > 0) {
            // 初始化赛事排行
            clsContestOrder = new CContestOrder();
            clsContestOrder.iTotal = iTotal;
            clsContestOrder.iContestIDList = new int[iTotal];
            clsContestOrder.iTicketsList = new int[iTotal];

            // 取出赛事排行
            if (cursor.moveToFirst()) {
                do {
                    clsContestOrder.iContestIDList[i] = cursor.getInt(cursor.getColumnIndex("fContestID"));
                    clsContestOrder.iTicketsList[i] = cursor.getInt(cursor.getColumnIndex("fTickets"));
                    i++;
                }
                while (cursor.moveToNext());
            }
        }

        cursor.close();
        return clsContestOrder;
    }

    // 赛事排行 - 查询作品票数
    public synchronized static int ContestTicketHistory_queryTickets(int iMatchID, int iContestID) {
        // Returns the tickets of the first history row whose fContestID matches, or 0 when there
        // is none. The WHERE clause filters on fContestID only.
        int iTickets = 0;

        // 数据库未初始化
        if (m_db == null) {
            return 0;
        }

        // 合取出赛事投票
        String sql = "select * from tblContestTicketHistory where fContestID=" + iContestID;
        Cursor cursor = m_db.rawQuery(sql, null);

        // 取出参赛作品票数
        if (cursor.moveToFirst()) {
            iTickets = cursor.getInt(cursor.getColumnIndex("fTickets"));
        }

        cursor.close();
        return iTickets;
    }

    // 参赛作品管理 - 登记参赛作品
    public synchronized static int ContestWorksMng_insert(int iContestID, String sMakeTime, int iContestType, int iDuriation, String sCoverFile, String sVideoFile, int iCoverFileID, int iVideoFileID, String sWorksDsp) {
        // Registers a locally made entry and returns its new fID. A non-negative contest id that
        // is already present returns -1 without inserting. A negative contest id skips the check,
        // so several entries that all carry, say, -1 can exist side by side. Returns 0 when there
        // is no handle.
        int iCount = 0;
        int iID = -1;
        String sSql;
        Cursor cursor;

        // 数据库未初始化
        if (m_db == null) {
            return 0;
        }

        // 判断该参赛作品是否已经存在
        if (iContestID >= 0) {
            // Only non-negative ids are checked for duplicates. iCount stays 0 for negative ones,
            // which leads to an insert.
            sSql = "select fContestID from tblContestWorksMng where fContestID=" + iContestID;
            cursor = m_db.rawQuery(sSql, null);
            iCount = cursor.getCount();
            cursor.close();
        }

        // 该参赛作品未登记,登记之
        if (iCount == 0) {
            sSql = "insert into tblContestWorksMng (fContestID, fMakeTime, fContestType, fDuriation, fCoverFile, fVideoFile, fCoverFileID, fVideoFileID, fWorksDsp) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            m_db.execSQL(sSql, new Object[]{iContestID, sMakeTime, iContestType, iDuriation, sCoverFile, sVideoFile, iCoverFileID, iVideoFileID, sWorksDsp});

            // 取出参赛作品ID
            sSql = "select max(fID) from tblContestWorksMng";
            // max(fID) of the autoincrement key, read while the class lock is still held, is the
            // row just inserted.
            cursor = m_db.rawQuery(sSql, null);
            cursor.moveToFirst();
            iID = (int) cursor.getLong(0);
            cursor.close();
        }

        return iID;
    }

    // 参赛作品管理 - 删除参赛作品
    public synchronized static boolean ContestWorksMng_del(int iID) {
        // 数据库未初始化
        if (m_db == null) {
            // Deletes a local entry by its fID.
            return false;
        }

        // 删除参赛作品
        String sql = "delete from tblContestWorksMng where fID=" + iID;
        m_db.execSQL(sql);

        return true;
    }

    // 参赛作品管理 - 查询本地参赛作品列表
    public synchronized static CContestWorks[] ContestWorksMng_query() {
        // Returns all local entries, newest fMakeTime first, or null when there are none.
        CContestWorks[] clsContestWorksArray = null;
        int i = 0;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 查询参赛作品列表
        String sql = "select * from tblContestWorksMng order by fMakeTime desc";
        Cursor cursor = m_db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            int iCount = cursor.getCount();

            // 分配内存
            clsContestWorksArray = new CContestWorks[iCount];

            do {
                clsContestWorksArray[i] = new CContestWorks();

                // 获取参赛作品
                clsContestWorksArray[i].iID = cursor.getInt(cursor.getColumnIndex("fID"));
                clsContestWorksArray[i].iContestID = cursor.getInt(cursor.getColumnIndex("fContestID"));
                clsContestWorksArray[i].sMakeTime = cursor.getString(cursor.getColumnIndex("fMakeTime"));
                clsContestWorksArray[i].iContestType = cursor.getInt(cursor.getColumnIndex("fContestType"));
                clsContestWorksArray[i].sWorksDsp = cursor.getString(cursor.getColumnIndex("fWorksDsp"));
                clsContestWorksArray[i].iDuriation = cursor.getInt(cursor.getColumnIndex("fDuriation"));
                clsContestWorksArray[i].sCoverFile = cursor.getString(cursor.getColumnIndex("fCoverFile"));
                clsContestWorksArray[i].sVideoFile = cursor.getString(cursor.getColumnIndex("fVideoFile"));
                clsContestWorksArray[i].iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
                clsContestWorksArray[i].iVideoFileID = cursor.getInt(cursor.getColumnIndex("fVideoFileID"));
                i++;
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        return clsContestWorksArray;
    }

    // 参赛作品管理 - 指定参赛ID查询本地参赛作品
    public synchronized static CContestWorks ContestWorksMng_queryByContestID(int iContestID) {
        // Returns the first local entry carrying this contest id, or null.
        CContestWorks clsContestWorks = null;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 查询参赛作品
        String sql = "select * from tblContestWorksMng where fContestID=" + iContestID;
        Cursor cursor = m_db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            clsContestWorks = new CContestWorks();

            // 获取参赛作品
            clsContestWorks.iID = cursor.getInt(cursor.getColumnIndex("fID"));
            clsContestWorks.iContestID = cursor.getInt(cursor.getColumnIndex("fContestID"));
            clsContestWorks.sMakeTime = cursor.getString(cursor.getColumnIndex("fMakeTime"));
            clsContestWorks.iContestType = cursor.getInt(cursor.getColumnIndex("fContestType"));
            clsContestWorks.sWorksDsp = cursor.getString(cursor.getColumnIndex("fWorksDsp"));
            clsContestWorks.iDuriation = cursor.getInt(cursor.getColumnIndex("fDuriation"));
            clsContestWorks.sCoverFile = cursor.getString(cursor.getColumnIndex("fCoverFile"));
            clsContestWorks.sVideoFile = cursor.getString(cursor.getColumnIndex("fVideoFile"));
            clsContestWorks.iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
            clsContestWorks.iVideoFileID = cursor.getInt(cursor.getColumnIndex("fVideoFileID"));
        }

        cursor.close();
        return clsContestWorks;
    }

    // 参赛作品管理 - 指定ID查询本地参赛作品
    public synchronized static CContestWorks ContestWorksMng_queryByID(int iID) {
        // Returns a local entry by its autoincrement fID, or null.
        CContestWorks clsContestWorks = null;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 查询参赛作品
        String sql = "select * from tblContestWorksMng where fID=" + iID;
        Cursor cursor = m_db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            clsContestWorks = new CContestWorks();

            // 获取参赛作品
            clsContestWorks.iID = cursor.getInt(cursor.getColumnIndex("fID"));
            clsContestWorks.iContestID = cursor.getInt(cursor.getColumnIndex("fContestID"));
            clsContestWorks.sMakeTime = cursor.getString(cursor.getColumnIndex("fMakeTime"));
            clsContestWorks.iContestType = cursor.getInt(cursor.getColumnIndex("fContestType"));
            clsContestWorks.sWorksDsp = cursor.getString(cursor.getColumnIndex("fWorksDsp"));
            clsContestWorks.iDuriation = cursor.getInt(cursor.getColumnIndex("fDuriation"));
            clsContestWorks.sCoverFile = cursor.getString(cursor.getColumnIndex("fCoverFile"));
            clsContestWorks.sVideoFile = cursor.getString(cursor.getColumnIndex("fVideoFile"));
            clsContestWorks.iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
            clsContestWorks.iVideoFileID = cursor.getInt(cursor.getColumnIndex("fVideoFileID"));
        }

        cursor.close();
        return clsContestWorks;
    }

    // 参赛作品管理 - 更新参赛ID
    public synchronized static boolean ContestWorksMng_update(int iID, int iContestID) {
        // 数据库未初始化
        if (m_db == null) {
            // Replaces the contest id of a local entry. Afterwards, ContestWorksMng_insert treats
            // that id as already registered.
            return false;
        }

        // 更新参赛作品的参赛ID
        String sql = "update tblContestWorksMng set fContestID=" + iContestID + " where fID=" + iID;
        m_db.execSQL(sql);

        return true;
    }


    /**
     * Stores the video path of a local entry, bound as text. The int overload below stores a file
     * id instead.
     */
    public synchronized static boolean ContestWorksMng_updateVideo(int iID, String sVideoFile)
    {
        if (m_db == null) return false;

        String sSQL = "update tblContestWorksMng set fVideoFile=?"
                + " where fID=" + iID;
        m_db.execSQL(sSQL, new Object[] { sVideoFile });

        return true;
    }

    /**
     * Stores the cover path of a local entry.
     */
    public synchronized static boolean ContestWorksMng_updateCover(int iID, String sCoverFile)
    {
        if (m_db == null) return false;

        String sSQL = "update tblContestWorksMng set fCoverFile=?"
                + " where fID=" + iID;
        m_db.execSQL(sSQL, new Object[] { sCoverFile });

        return true;
    }


    /**
     * Stores the video file id. This overload takes an int, while the overload above takes a path
     * string.
     */
    public synchronized static boolean ContestWorksMng_updateVideo(int iID, int iVideoFileID)
    {
        if (m_db == null) return false;

        String sSQL = "update tblContestWorksMng set fVideoFileID=" + iVideoFileID
                + " where fID=" + iID;
        m_db.execSQL(sSQL);

        return true;
    }

    /**
     * Stores the cover file id, the int counterpart of the path overload.
     */
    public synchronized static boolean ContestWorksMng_updateCover(int iID, int iCoverFileID)
    {
        if (m_db == null) return false;

        String sSQL = "update tblContestWorksMng set fCoverFileID=" + iCoverFileID
                + " where fID=" + iID;
        m_db.execSQL(sSQL);

        return true;
    }

    /**
     * Sets the description of a local entry.
     */
    public synchronized static boolean ContestWorksMng_updateWorksDsp(int iID, String sWorksDsp)
    {
        if (m_db == null) return false;

        String sSQL = "update tblContestWorksMng set fWorksDsp=?"
                + " where fID=" + iID;
        m_db.execSQL(sSQL, new Object[] { sWorksDsp });

        return true;
    }

    /**
     * Upserts a supporter row, keyed by contest id and user id. An existing pair gets the new
     * tickets and last time. A negative contest id skips the lookup and always inserts.
     */
    public synchronized static boolean ContestFans_insert(int iContestID, int iContestType, int iUserID, int iTickets, String sLastTime)
    {
        if (m_db == null) return false;

        boolean bExistFlag = false;
        if(iContestID >= 0) {
            String sSQL = "select fContestID from tblContestFans where fContestID=" + iContestID + " and fUserID=" + iUserID;
            Cursor cursor = m_db.rawQuery(sSQL, null);
            int iRecordCount = cursor.getCount();
            cursor.close();

            if(iRecordCount > 0) {
                bExistFlag = true;
            }
        }

        if(!bExistFlag) {
            m_db.execSQL("INSERT INTO tblContestFans VALUES(?, ?, ?, ?, ?)", new Object[] { iContestID, iContestType, iUserID, iTickets, sLastTime });
        } else {
            String sSQL = "update tblContestFans set fTickets=" + iTickets + ", fLastTime=? where fContestID=" + iContestID + " and fUserID=" + iUserID;
            m_db.execSQL(sSQL, new Object[] { sLastTime });
        }

        return true;
    }

    /**
     * Gathers all supporters of one entry into a single CContestWorks. iSupportersTotal holds the
     * row count, and three parallel arrays hold user ids, tickets and last times, highest tickets
     * first. Returns null when there are no supporters.
     */
    public synchronized static CContestWorks ContestFans_queryByContestID(int iContestID)
    {
        if (m_db == null) return null;

        // 按 Tickets 降序排列，
        String sSQL = "select * from tblContestFans where fContestID=" + iContestID + " order by fTickets desc";
        Cursor cursor = m_db.rawQuery(sSQL, null);

        CContestWorks clsContestWorks = null;

        if (cursor.moveToFirst())
        {
            int iRecordCount = cursor.getCount();

            clsContestWorks = new CContestWorks();
            clsContestWorks.iSupportersTotal = iRecordCount;

            clsContestWorks.iSupporterIDList = new int[iRecordCount];
            clsContestWorks.iSupporterTicketsList = new int[iRecordCount];
            clsContestWorks.sSupporterLastTimeList = new String [iRecordCount];

            // The loop runs exactly getCount times, moving the cursor once per pass, so it never
            // reads past the last row.
            for(int i=0; i<iRecordCount; i++) {
                clsContestWorks.iSupporterIDList[i] = cursor.getInt(cursor.getColumnIndex("fUserID"));
                clsContestWorks.iSupporterTicketsList[i] = cursor.getInt(cursor.getColumnIndex("fTickets"));
                clsContestWorks.sSupporterLastTimeList[i] = cursor.getString(cursor.getColumnIndex("fLastTime"));

                cursor.moveToNext();
            }
        }

        cursor.close();

        return clsContestWorks;
    }

    /**
     * Deletes all supporter rows of one entry.
     */
    public synchronized static boolean ContestFans_del(int iContestID)
    {
        if (m_db == null) return false;

        String sSQL = "delete from tblContestFans where fContestID=" + iContestID;
        m_db.execSQL(sSQL);

        return true;
    }

    /**
     * Upserts a trace, keyed by trace id and user id. An existing pair gets the new share level
     * and title, while fSubmitTime keeps its first value. A negative trace id skips the lookup and
     * always inserts.
     */
    public synchronized static boolean SpaceTrace_insert(int iUserID, int iTraceID, String sSubmitTime, String sTraceTitle, int iShareLevel)
    {
        if (m_db == null) return false;

        boolean bExistFlag = false;
        if(iTraceID >= 0) {
            String sSQL = "select fTraceID from tblSpaceTrace where fTraceID=" + iTraceID + " and fUserID=" + iUserID;
            Cursor cursor = m_db.rawQuery(sSQL, null);
            int iRecordCount = cursor.getCount();
            cursor.close();

            if(iRecordCount > 0) {
                bExistFlag = true;
            }
        }

        if(!bExistFlag) {
            m_db.execSQL("INSERT INTO tblSpaceTrace VALUES(?, ?, ?, ?, ?)", new Object[] { iTraceID, iUserID, sSubmitTime, sTraceTitle, iShareLevel });
        } else {
            String sSQL = "update tblSpaceTrace set fShareLevel=" + iShareLevel + ", fTraceTitle=? where fTraceID=" + iTraceID + " and fUserID=" + iUserID;
            m_db.execSQL(sSQL, new Object[] { sTraceTitle });
        }

        return true;
    }

    /**
     * Deletes one trace header. Its detail rows are deleted by SpaceTraceDetail_del.
     */
    public synchronized static boolean SpaceTrace_del(int iUserID, int iTraceID)
    {
        if (m_db == null) return false;

        String sSQL = "delete from tblSpaceTrace where fTraceID=" + iTraceID + " and fUserID=" + iUserID;
        m_db.execSQL(sSQL);

        return true;
    }

    /**
     * Returns one trace with its ids taken from the arguments, or null.
     */
    public synchronized static CSpaceTraceItem SpaceTrace_query(int iUserID, int iTraceID)
    {
        if (m_db == null) return null;

        CSpaceTraceItem clsSpaceTraceItem = null;

        String sSQL = "select * from tblSpaceTrace where fTraceID=" + iTraceID + " and fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);

        if (cursor.moveToFirst())
        {
            clsSpaceTraceItem = new CSpaceTraceItem();
            clsSpaceTraceItem.iUserID = iUserID;
            clsSpaceTraceItem.iTraceID = iTraceID;
            clsSpaceTraceItem.iShareLevel = cursor.getInt(cursor.getColumnIndex("fShareLevel"));
            clsSpaceTraceItem.sSubmitTime = cursor.getString(cursor.getColumnIndex("fSubmitTime"));
            clsSpaceTraceItem.sTraceTitle = cursor.getString(cursor.getColumnIndex("fTraceTitle"));
        }

        cursor.close();

        return clsSpaceTraceItem;
    }

    /**
     * Changes only the share level of one trace. It returns nothing, including when there is no
     * handle.
     */
    public synchronized static void SpaceTrace_update(int iUserID, int iTraceID, int iShareLevel)
    {
        if (m_db == null) return;

        String sSQL = "update tblSpaceTrace set" + " fShareLevel=" + iShareLevel + " where fTraceID=" + iTraceID + " and fUserID=" + iUserID;
        m_db.execSQL(sSQL);
    }

    /**
     * Returns a user's traces, newest fSubmitTime first, or null when there are none.
     */
    public synchronized static CSpaceTraceItem[] SpaceTrace_queryByUserID(int iUserID)
    {
        if (m_db == null) return null;

        CSpaceTraceItem[] clsSpaceTraceItemArray = null;

        String sSQL = "select * from tblSpaceTrace where fUserID=" + iUserID + " order by fSubmitTime  desc";
        Cursor cursor = m_db.rawQuery(sSQL, null);

        int iTotal = cursor.getCount();

        if (iTotal > 0) {
            clsSpaceTraceItemArray = new CSpaceTraceItem[iTotal];
        }

        int i = 0;
        if (cursor.moveToFirst())
        {
            do {
                clsSpaceTraceItemArray[i] = new CSpaceTraceItem();
                clsSpaceTraceItemArray[i].iUserID = iUserID;
                clsSpaceTraceItemArray[i].iTraceID = cursor.getInt(cursor.getColumnIndex("fTraceID"));
                clsSpaceTraceItemArray[i].iShareLevel = cursor.getInt(cursor.getColumnIndex("fShareLevel"));
                clsSpaceTraceItemArray[i].sSubmitTime = cursor.getString(cursor.getColumnIndex("fSubmitTime"));
                clsSpaceTraceItemArray[i].sTraceTitle = cursor.getString(cursor.getColumnIndex("fTraceTitle"));

                i++;
            } while (cursor.moveToNext());
        }

        cursor.close();

        return clsSpaceTraceItemArray;
    }

    /**
     * Upserts a trace detail keyed by fID alone. When the row exists, only fContent changes; type,
     * trace id and cover keep their first values. The lookup runs only for a non-negative trace
     * id. The table has no user column, so iUserID is not stored.
     */
    public synchronized static boolean SpaceTraceDetail_insert(int iUserID, int iTraceID, int iID, int iType, String sContent, int iCoverFileID)
    {
        if (m_db == null) return false;

        boolean bExistFlag = false;
        if(iTraceID >= 0) {
            String sSQL = "select fID from tblSpaceTraceDetail where fID=" + iID;
            Cursor cursor = m_db.rawQuery(sSQL, null);
            int iRecordCount = cursor.getCount();
            cursor.close();

            if(iRecordCount > 0) {
                bExistFlag = true;
            }
        }

        if(!bExistFlag) {
            m_db.execSQL("INSERT INTO tblSpaceTraceDetail VALUES(?, ?, ?, ?, ?)", new Object[] { iID, iTraceID, iType, sContent, iCoverFileID });
        } else {
            String sSQL = "update tblSpaceTraceDetail set fContent=? where fID=" + iID;
            m_db.execSQL(sSQL, new Object[] { sContent });
        }

        return true;
    }

    /**
     * Deletes one detail row of a trace, matched on detail id and trace id.
     */
    public synchronized static boolean SpaceTraceDetail_del(int iUserID, int iTraceID, int iID)
    {
        if (m_db == null) return false;

        String sSQL = "delete from tblSpaceTraceDetail where fID=" + iID + " and fTraceID=" + iTraceID;
        m_db.execSQL(sSQL);

        return true;
    }

    /**
     * Deletes every detail row of a trace.
     */
    public synchronized static boolean SpaceTraceDetail_del(int iUserID, int iTraceID)
    {
        if (m_db == null) return false;

        String sSQL = "delete from tblSpaceTraceDetail where fTraceID=" + iTraceID;
        m_db.execSQL(sSQL);

        return true;
    }

    /**
     * Returns one detail row, with the user, trace and detail ids copied from the arguments.
     * Returns null when it is absent.
     */
    public synchronized static CSpaceTraceDetailItem SpaceTraceDetail_query(int iUserID, int iTraceID, int iID)
    {
        if (m_db == null) return null;

        CSpaceTraceDetailItem clsSpaceTraceDetailItem = null;

        String sSQL = "select * from tblSpaceTraceDetail where fID=" + iID + " and fTraceID=" + iTraceID;
        Cursor cursor = m_db.rawQuery(sSQL, null);

        if (cursor.moveToFirst())
        {
            clsSpaceTraceDetailItem = new CSpaceTraceDetailItem();
            clsSpaceTraceDetailItem.iUserID = iUserID;
            clsSpaceTraceDetailItem.iTraceID = iTraceID;
            clsSpaceTraceDetailItem.iID = iID;
            clsSpaceTraceDetailItem.iType = cursor.getInt(cursor.getColumnIndex("fType"));
            clsSpaceTraceDetailItem.sContent= cursor.getString(cursor.getColumnIndex("fContent"));
            clsSpaceTraceDetailItem.iCoverFileID= cursor.getInt(cursor.getColumnIndex("fCoverFileID"));
        }

        cursor.close();

        return clsSpaceTraceDetailItem;
    }

    /**
     * Returns the detail rows of a trace in table order, or null. iUserID is copied from the
     * argument into each item.
     */
    public synchronized static CSpaceTraceDetailItem[] SpaceTraceDetail_queryByTraceID(int iUserID, int iTraceID)
    {
        if (m_db == null) return null;

        CSpaceTraceDetailItem[] clsSpaceTraceDetailItemArray = null;

        String sSQL = "select * from tblSpaceTraceDetail where fTraceID=" + iTraceID;
        Cursor cursor = m_db.rawQuery(sSQL, null);

        int iTotal = cursor.getCount();

        if (iTotal > 0) {
            clsSpaceTraceDetailItemArray = new CSpaceTraceDetailItem[iTotal];
        }

        int i = 0;
        if (cursor.moveToFirst())
        {
            do {
                clsSpaceTraceDetailItemArray[i] = new CSpaceTraceDetailItem();
                clsSpaceTraceDetailItemArray[i].iUserID = iUserID;
                clsSpaceTraceDetailItemArray[i].iTraceID = cursor.getInt(cursor.getColumnIndex("fTraceID"));
                clsSpaceTraceDetailItemArray[i].iID = cursor.getInt(cursor.getColumnIndex("fID"));
                clsSpaceTraceDetailItemArray[i].iType = cursor.getInt(cursor.getColumnIndex("fType"));
                clsSpaceTraceDetailItemArray[i].sContent = cursor.getString(cursor.getColumnIndex("fContent"));
                clsSpaceTraceDetailItemArray[i].iCoverFileID = cursor.getInt(cursor.getColumnIndex("fCoverFileID"));

                i++;
            } while (cursor.moveToNext());
        }

        cursor.close();

        return clsSpaceTraceDetailItemArray;
    }

    /**
     * Upserts a profile by id, replacing every column when the id already exists.
     */
    public synchronized static boolean UserDetailInfos_insert(int iID, String sNice, String sSignName, int iSex, int iPoints)
    {
        if (m_db == null) return false;

        String sSQL = "select fID from tblUserDetailInfos where fID=" + iID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        if(iRecordCount==0) {
            m_db.execSQL("INSERT INTO tblUserDetailInfos VALUES(?, ?, ?, ?, ?)", new Object[] { iID, sNice, sSignName, iSex, iPoints });
        } else {
            sSQL = "update tblUserDetailInfos set fNice=?, fSignName=?, fSex=" + iSex + ",fPoints=" + iPoints +" where fID=" + iID;
            m_db.execSQL(sSQL, new Object[] { sNice, sSignName });
        }

        return true;
    }

    /**
     * Returns a profile, or null.
     */
    public synchronized static CUserDetailInfo UserDetailInfos_query(int iID)
    {
        if (m_db == null) return null;

        CUserDetailInfo clsUserDetailInfo = null;

        String sSQL = "select * from tblUserDetailInfos where fID=" + iID;
        Cursor cursor = m_db.rawQuery(sSQL, null);

        if (cursor.moveToFirst())
        {
            clsUserDetailInfo = new CUserDetailInfo();
            clsUserDetailInfo.iID = cursor.getInt(cursor.getColumnIndex("fID"));
            clsUserDetailInfo.sNice = cursor.getString(cursor.getColumnIndex("fNice"));
            clsUserDetailInfo.sSignName = cursor.getString(cursor.getColumnIndex("fSignName"));
            clsUserDetailInfo.iSex = cursor.getInt(cursor.getColumnIndex("fSex"));
            clsUserDetailInfo.iPoints = cursor.getInt(cursor.getColumnIndex("fPoints"));
        }

        cursor.close();

        return clsUserDetailInfo;
    }

    public synchronized static boolean UserDetailInfos_update(int iUserID, int iPoints)
    {
        if (m_db == null) return false;

        String sSQL = "update tblUserDetailInfos set fPoints=fPoints" + iPoints + " where fID=" + iUserID;
        m_db.execSQL(sSQL);

        return true;
    }

    /**
     * Raises a user's points by iPoints in one UPDATE. A user without a profile row is left
     * without one.
     */
    public synchronized static boolean UserDetailInfos_add(int iUserID, int iPoints)
    {
        if (m_db == null) return false;

        String sSQL = "update tblUserDetailInfos set fPoints=fPoints+" + iPoints + " where fID=" + iUserID;
        m_db.execSQL(sSQL);

        return true;
    }

    /**
     * Lowers a user's points by iPoints. No lower bound is applied, so the stored value can go
     * below zero; 3 minus 5 gives -2.
     */
    public synchronized static boolean UserDetailInfos_sub(int iUserID, int iPoints)
    {
        if (m_db == null) return false;

        String sSQL = "update tblUserDetailInfos set fPoints=fPoints-" + iPoints + " where fID=" + iUserID;
        m_db.execSQL(sSQL);

        return true;
    }

    /**
     * Upserts all four totals of a user.
     */
    public synchronized static boolean UserCareFansInfos_insert(int iUserID, int iFriendTotal, int iCareTotal, int iFansTotal, int iTicketsTotal)
    {
        if (m_db == null) return false;

        String sSQL = "select * from tblUserCareFansInfos where fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        if(iRecordCount==0) {
            m_db.execSQL("INSERT INTO tblUserCareFansInfos VALUES(?, ?, ?, ?, ?)", new Object[] { iUserID, iFriendTotal, iCareTotal, iFansTotal, iTicketsTotal });
        } else {
            sSQL = "update tblUserCareFansInfos set fFriendTotal=" + iFriendTotal + ", fCareTotal=" + iCareTotal + ", fFansTotal=" + iFansTotal + ", fTicketsTotal=" + iTicketsTotal + " where fUserID=" + iUserID;
            m_db.execSQL(sSQL);
        }

        return true;
    }

    /**
     * Adds the given deltas to the friend, care and fan totals. A user without a row gets one with
     * the deltas as starting totals and 0 tickets. Calling inc(7,1,0,0) twice leaves fFriendTotal
     * at 2.
     */
    public synchronized static boolean UserCareFansInfos_inc(int iUserID, int iFriend, int iCare, int iFans)
    {
        if (m_db == null) return false;

        String sSQL = "select * from tblUserCareFansInfos where fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        if(iRecordCount==0) {
            m_db.execSQL("INSERT INTO tblUserCareFansInfos VALUES(?, ?, ?, ?, ?)", new Object[] { iUserID, iFriend, iCare, iFans, 0 });
        } else {
            sSQL = "update tblUserCareFansInfos set fFriendTotal=fFriendTotal+" + iFriend + ", fCareTotal=fCareTotal+" + iCare + ", fFansTotal=fFansTotal+" + iFans + " where fUserID=" + iUserID;
            m_db.execSQL(sSQL);
        }

        return true;
    }

    /**
     * Subtracts the deltas from an existing row only. A missing user stays without a row, and the
     * call still returns true.
     */
    public synchronized static boolean UserCareFansInfos_dec(int iUserID, int iFriend, int iCare, int iFans)
    {
        if (m_db == null) return false;

        String sSQL = "select * from tblUserCareFansInfos where fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        if(iRecordCount>0) {
            sSQL = "update tblUserCareFansInfos set fFriendTotal=fFriendTotal-" + iFriend + ", fCareTotal=fCareTotal-" + iCare + ", fFansTotal=fFansTotal-" + iFans + " where fUserID=" + iUserID;
            m_db.execSQL(sSQL);
        }

        return true;
    }

    /**
     * Returns a user's totals, or null.
     */
    public synchronized static CCareFansInfo UserCareFansInfos_query(int iUserID)
    {
        if (m_db == null) return null;

        CCareFansInfo clsCareFansInfo = null;

        String sSQL = "select * from tblUserCareFansInfos where fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);

        if (cursor.moveToFirst())
        {
            clsCareFansInfo = new CCareFansInfo();
            clsCareFansInfo.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
            clsCareFansInfo.iFriendTotal = cursor.getInt(cursor.getColumnIndex("fFriendTotal"));
            clsCareFansInfo.iCareTotal = cursor.getInt(cursor.getColumnIndex("fCareTotal"));
            clsCareFansInfo.iFansTotal = cursor.getInt(cursor.getColumnIndex("fFansTotal"));
            clsCareFansInfo.iTicketsTotal = cursor.getInt(cursor.getColumnIndex("fTicketsTotal"));
        }

        cursor.close();

        return clsCareFansInfo;
    }

    /**
     * Sets the fan total. When no row exists, it creates one with zero friend, care and ticket
     * totals.
     */
    public synchronized static boolean UserCareFansInfos_updateFansTotal(int iUserID, int iFansTotal)
    {
        if (m_db == null) return false;

        String sSQL = "select * from tblUserCareFansInfos where fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        if(iRecordCount==0) {
            m_db.execSQL("INSERT INTO tblUserCareFansInfos VALUES(?, ?, ?, ?, ?)", new Object[] { iUserID, 0, 0, iFansTotal, 0 });
        } else {
            sSQL = "update tblUserCareFansInfos set fFansTotal=" + iFansTotal + " where fUserID=" + iUserID;
            m_db.execSQL(sSQL);
        }

        return true;
    }

    /**
     * Sets the care total, creating a zeroed row first when needed.
     */
    public synchronized static boolean UserCareFansInfos_updateCaresTotal(int iUserID, int iCaresTotal)
    {
        if (m_db == null) return false;

        String sSQL = "select * from tblUserCareFansInfos where fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        if(iRecordCount==0) {
            m_db.execSQL("INSERT INTO tblUserCareFansInfos VALUES(?, ?, ?, ?, ?)", new Object[] { iUserID, 0, iCaresTotal, 0, 0 });
        } else {
            sSQL = "update tblUserCareFansInfos set fCareTotal=" + iCaresTotal + " where fUserID=" + iUserID;
            m_db.execSQL(sSQL);
        }

        return true;
    }

    /**
     * Adds a follow pair and returns true. Returns false both when the pair is already stored and
     * when there is no handle, so false does not tell the two cases apart.
     */
    public synchronized static boolean UserCareList_insert(int iID, int iCareID)
    {
        if (m_db == null) return false;

        String sSQL = "select fUserID from tblUserCareList where fUserID=" + iID + " and fCareID=" + iCareID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        if(iRecordCount==0) {
            m_db.execSQL("INSERT INTO tblUserCareList VALUES(?, ?)", new Object[] { iID, iCareID });
            return true;
        }

        return false;
    }

	

	//tblUserCareList
	static synchronized public boolean UserCareList_del(int iUserID, int iCareID)
	{
		// Deletes one follow pair.
		if (m_db == null) return false;
		
		String sql = "delete from tblUserCareList where fUserID=" + iUserID + " and fCareID=" + iCareID;
		m_db.execSQL(sql);

		return true;
   	}

	
	/**
	 * Reports whether iUserID follows iCareID.
	 */
	static synchronized public boolean UserCareList_query(int iUserID, int iCareID)
	{
		if (m_db == null) return false;
		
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
	
	/**
	 * Returns the ids of the users who follow iCareID, or null when there are none.
	 */
	static synchronized public int[] UserCareList_queryFans(int iCareID)
	{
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
					iUserIDList[i] = cursor.getInt(cursor.getColumnIndex("fUserID"));					
					i ++;
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
	
		return iUserIDList;
   	}
	
	
	/**
	 * Returns the ids that iUserID follows, or null when there are none.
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
		// Works on the handle passed in rather than m_db, so CreateTable1 can seed folders before
		// m_db is published. The new id is max(fFolderID)+1.
		int iFolderID = 0;
		
		String sql = "select max(fFolderID) as fMaxFolderID from tblFriendFolder";
		Cursor cursor = db.rawQuery(sql, null);

		int iCount = cursor.getCount();
		// An aggregate without GROUP BY returns one row even on an empty table. There max() is
		// NULL, getInt reads it as 0, and the first folder gets id 1.
		if (iCount > 0)
		{
			cursor.moveToFirst();
			iFolderID = cursor.getInt(cursor.getColumnIndex("fMaxFolderID"));			
		}
		cursor.close();

		iFolderID ++;
		
		db.execSQL("INSERT INTO tblFriendFolder VALUES(?, ?)",
				new Object[]{iFolderID, sFolderName});
		
		return true;
   	}

	/**
	 * Adds a folder with id max(fFolderID)+1. With folders 1 to 5 stored, the next one is 6. Only
	 * the current maximum counts, so after folder 6 is deleted the next folder gets 6 again.
	 */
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
		
		m_db.execSQL("INSERT INTO tblFriendFolder VALUES(?, ?)",
				new Object[]{iFolderID, sFolderName});
		
		return true;
   	}
	
	/**
	 * Deletes a folder row. Friends whose fFolderID points to it are not moved.
	 */
	static synchronized public boolean FriendFolder_del(int iFolderID)
	{
		if (m_db == null) return false;
		
		String sql = "delete from tblFriendFolder where fFolderID=" + iFolderID;
		m_db.execSQL(sql);

		return true;
   	}
	
	/**
	 * Returns all folders in id order, or null when there are none.
	 */
	static synchronized public CFriendFolderItem[] FriendFolder_query()
	{
		CFriendFolderItem[] clsFriendFolderItem = null;
		int i, iTotal;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblFriendFolder order by fFolderID";
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = cursor.getCount();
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

	/**
	 * Renames a folder. The name is bound as text.
	 */
	static synchronized public boolean FriendFolder_updateName(int iFolderID, String sFolderName)
	{
		if (m_db == null) return false;
		
		String sql = "update tblFriendFolder set fFolderName=? where fFolderID=" + iFolderID;
		m_db.execSQL(sql, new Object[]{sFolderName});
		
		return true;
   	}
	
	//tblContestComment
	static synchronized public boolean ContestComment_insert(int iID, int iContestType, int iContestID, int iUserID, String sCommentContent, String sCommentTime)
	{
		// Stores a comment once per fID. A repeated id is ignored, and the call still returns
		// true.
		if (m_db == null) return false;
		
		String sql = "select * from tblContestComment where fID=" + iID;
		Cursor cursor = m_db.rawQuery(sql, null);		
		int iTotal = cursor.getCount();
		cursor.close();			
		if (iTotal == 0)
		{
		    m_db.execSQL("INSERT INTO tblContestComment VALUES(?, ?, ?, ?, ?, ?)",
		    	new Object[]{iID, iContestType, iContestID, iUserID, sCommentContent, sCommentTime});
		}
	    
		return true;
   	}
	
	/**
	 * Returns the comments of one contest entry, newest fCommentTime first, or null.
	 */
	static synchronized public CContestCommentItem[] ContestComment_query(int iContestType, int iContestID)
	{
		CContestCommentItem[] clsContestCommentItem = null;
		int i, iTotal;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblContestComment where fContestType=" + iContestType  + " and fContestID=" + iContestID + " order by fCommentTime  desc";
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = cursor.getCount();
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

	/**
	 * Returns one comment by id, or null. The item is created only when getCount is positive,
	 * which is also exactly when moveToFirst succeeds.
	 */
	static synchronized public CContestCommentItem ContestComment_queryOne(int iID)
	{
		CContestCommentItem clsContestCommentItem = null;
		int iTotal;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblContestComment where fID=" + iID + " order by fCommentTime  desc";
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = cursor.getCount();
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
	
	/**
	 * Deletes a comment. Contest type, contest id and comment id all have to match.
	 */
	static synchronized public boolean ContestComment_del(int iContestType, int iContestID, int iID)
	{
		if (m_db == null) return false;
		
		String sql = "delete from tblContestComment where fContestType=" + iContestType + " and fContestID=" + iContestID + " and fID=" + iID;
		m_db.execSQL(sql);
	    
		return true;
   	}
	
	//tblContestCommentTotal
	static synchronized public boolean ContestCommentTotal_insert(int iContestType, int iContestID, int iTotal)
	{
		// Upserts the comment total of one contest entry, keyed by type and id.
		if (m_db == null) return false;
		
		String sql = "select * from tblContestCommentTotal where fContestType=" + iContestType + " and fContestID=" + iContestID;
		Cursor cursor = m_db.rawQuery(sql, null);		
		int iCount = cursor.getCount();
		cursor.close();			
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
	
	/**
	 * Returns the stored comment total, or 0 when none is stored.
	 */
	static synchronized public int ContestCommentTotal_query(int iContestType, int iContestID)
	{
		int iTotal = 0;
		
		if (m_db == null) return 0;
		
		String sql = "select * from tblContestCommentTotal where fContestType=" + iContestType + " and fContestID=" + iContestID;
		Cursor cursor = m_db.rawQuery(sql, null);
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
		// Upserts an account by id. An existing row gets only a new fName, and fWeiXinMP keeps its
		// first value.
		if (m_db == null) return false;
		
		String sql = "select * from tblWeiXinMP where fWeiXinMPID=" + iWeiXinMPID;
		Cursor cursor = m_db.rawQuery(sql, null);
		
		int iCount = cursor.getCount();
		cursor.close();	
		if (iCount == 0)
		{
		    m_db.execSQL("INSERT INTO tblWeiXinMP VALUES(?, ?, ?)",
		    	new Object[]{iWeiXinMPID, sName, sWeiXinMP});
		} else
		{
			sql = "update tblWeiXinMP set fName=? where fWeiXinMPID=" + iWeiXinMPID;
			m_db.execSQL(sql, new Object[]{sName});
		}
	    
		return true;
   	}
	
	/**
	 * Returns one account, or null.
	 */
	static synchronized public CWeiXinMPItem WeiXinMP_query(int iWeiXinMPID)
	{
		CWeiXinMPItem clsWeiXinMPItem = null;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblWeiXinMP where fWeiXinMPID=" + iWeiXinMPID;
		Cursor cursor = m_db.rawQuery(sql, null);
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
	
	/**
	 * Returns all accounts in table order, or null.
	 */
	static synchronized public CWeiXinMPItem[] WeiXinMP_query()
	{
		CWeiXinMPItem[] clsWeiXinMPItem = null;
		int i, iTotal;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblWeiXinMP";
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = cursor.getCount();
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
		// Appends a message and returns its autoincrement id, read back as max(fMsgID). Returns 0
		// when there is no handle.
		int iMsgID = 0;
		
		if (m_db == null) return 0;
		
	    m_db.execSQL("INSERT INTO tblWeiXinMPMsg VALUES(?, ?, ?, ?, ?, ?, ?, ?)",
    	new Object[]{null, iWeiXinMPID, sFromUser, sToUser, iMsgType, sContent, sSendTime, iMsgState});
	    
    	String sql = "select max(fMsgID) from tblWeiXinMPMsg";
    	Cursor cursor = m_db.rawQuery(sql, null);
    	cursor.moveToFirst();
    	iMsgID = (int)cursor.getLong(0);
    	cursor.close();
	   
		return iMsgID;
   	}

	/**
	 * Returns one message, with iNewTotal set to 1 when its state equals CMsgItem.MSG_STATE_NEW.
	 * Returns null when it is absent.
	 */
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
			if (clsWeiXinMPMsgItem.iMsgState == CMsgItem.MSG_STATE_NEW)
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
	
	/**
	 * Counts the unread (state 1) messages of one account.
	 */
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
	 * Counts all messages of one account, the same figure as WeiXinMPMsg_queryTotal.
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
	
	/**
	 * Marks every unread message of one account as read.
	 */
	static synchronized public boolean WeiXinMPMsg_SetReaddoneFlag(int iWeiXinMPID)
	{
		
		if (m_db == null) return false;
														
		String sql = "update tblWeiXinMPMsg set fMsgState=0 where fWeiXinMPID=" + iWeiXinMPID + " and fMsgState=1";
		m_db.execSQL(sql);
	    
		return true;
   	}
		
	/**
	 * Counts all messages of one account.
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
	
	/**
	 * Deletes one message by id.
	 */
	static synchronized public boolean WeiXinMPMsg_delByMsg(int iMsgID)
	{
		if (m_db == null) return false;
		
		String sql = "delete from tblWeiXinMPMsg where fMsgID=" + iMsgID;
		m_db.execSQL(sql);
	    
		return true;
   	}
	
	
	/**
	 * Returns one account's messages, oldest fSendTime first in text order, with iWeiXinMPID taken
	 * from the argument. Returns null when the account has no messages.
	 */
	static synchronized public CWeiXinMPMsgItem[] WeiXinMPMsg_query(int iWeiXinMPID)
	{
		CWeiXinMPMsgItem[] clsWeiXinMPMsgItem = null;
		int i, iTotal;
		
		if (m_db == null) return null;
		
		String sql = "select * from tblWeiXinMPMsg where fWeiXinMPID=" + iWeiXinMPID + " order by fSendTime";
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = cursor.getCount();
		i = 0;
		if (cursor.moveToFirst())
		{
			clsWeiXinMPMsgItem = new CWeiXinMPMsgItem[iTotal];
			do
			{
				clsWeiXinMPMsgItem[i] = new CWeiXinMPMsgItem();
				clsWeiXinMPMsgItem[i].iMsgID = cursor.getInt(cursor.getColumnIndex("fMsgID"));
				clsWeiXinMPMsgItem[i].iWeiXinMPID = iWeiXinMPID;
				clsWeiXinMPMsgItem[i].sFromUser = cursor.getString(cursor.getColumnIndex("fFromUser"));
				clsWeiXinMPMsgItem[i].sToUser = cursor.getString(cursor.getColumnIndex("fToUser"));
				clsWeiXinMPMsgItem[i].sSendTime = cursor.getString(cursor.getColumnIndex("fSendTime"));
				clsWeiXinMPMsgItem[i].iMsgType = cursor.getInt(cursor.getColumnIndex("fMsgType"));
				clsWeiXinMPMsgItem[i].sContent = cursor.getString(cursor.getColumnIndex("fContent"));
				clsWeiXinMPMsgItem[i].iMsgState = cursor.getInt(cursor.getColumnIndex("fMsgState"));
				if (clsWeiXinMPMsgItem[i].iMsgState == CMsgItem.MSG_STATE_NEW)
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
		// Upserts a job keyed by fJobID. The eleven inserted values follow the column order of
		// tblJobs, with sJob before iCompanyID even though the parameters list them the other way
		// round. On update every column is rewritten, and the four text values are bound in the
		// order of their placeholders.
		int iTotal;
		
		if (m_db == null) return false;
		
		String sql = "select * from tblJobs where fJobID=" + iJobID;
		Cursor cursor = m_db.rawQuery(sql, null);
		iTotal = 0;
		if (cursor.moveToFirst()) iTotal = iTotal + 1;			
		cursor.close();	
		if (iTotal == 0)
		{
		    m_db.execSQL("INSERT INTO tblJobs VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
			new Object[]{iJobID, sJob, iCompanyID, iSalaryType, iSalarySum0, iSalarySum1, sSalaryDesp, sJobDesp, sSubmitTime, iUpdateFlag, lPrevGetTime});
		} else
		{
			sql = "update tblJobs set fJob=?,fCompanyID=" + iCompanyID + ",fSalaryType=" + iSalaryType + ",fSalarySum0=" + iSalarySum0 + ",fSalarySum1=" + iSalarySum1 
				  + ",fSalaryDesp=?,fJobDesp=?,fSubmitTime=?,fUpdateFlag=" + iUpdateFlag + ",fPrevGetTime=" + lPrevGetTime 
				  + " where fJobID=" + iJobID;
			m_db.execSQL(sql, new Object[]{sJob, sSalaryDesp, sJobDesp, sSubmitTime});
		}
		
		return true;
   	}



    //查询职位信息
    public static synchronized CJobItem[] Job_query() {
        // Returns all jobs, newest fSubmitTime first, or null.
        CJobItem[] job = null;
        if (null == m_db) {
            return null;
        }

        String sql = "select * from tblJobs order by fSubmitTime desc";
        Cursor cursor = m_db.rawQuery(sql, null);
        int resNum = cursor.getCount();
        if (resNum > 0) {
            job = new CJobItem[resNum];
        }
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                job[i] = new CJobItem();
                job[i].iJobID = cursor.getInt(cursor.getColumnIndex("fJobID"));
                job[i].sJob = cursor.getString(cursor.getColumnIndex("fJob"));
                job[i].iCompanyID = cursor.getInt(cursor
                        .getColumnIndex("fCompanyID"));
                job[i].iSalaryType = cursor.getInt(cursor
                        .getColumnIndex("fSalaryType"));
                job[i].iSalarySum0 = cursor.getInt(cursor
                        .getColumnIndex("fSalarySum0"));
                job[i].iSalarySum1 = cursor.getInt(cursor
                        .getColumnIndex("fSalarySum1"));
                job[i].sSalaryDesp = cursor.getString(cursor
                        .getColumnIndex("fSalaryDesp"));
                job[i].sJobDesp = cursor.getString(cursor
                        .getColumnIndex("fJobDesp"));
                job[i].sSubmitTime = cursor.getString(cursor
                        .getColumnIndex("fSubmitTime"));
                job[i].iUpdateFlag = cursor.getInt(cursor
                        .getColumnIndex("fUpdateFlag"));
                job[i].lPrevGetTime = cursor.getLong(cursor
                        .getColumnIndex("fPrevGetTime"));
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return job;
    }

    //查询职位信息
    public static synchronized CJobItem[] Job_query(int companyID) {
        // Returns the jobs of one company in table order, or null.
        CJobItem[] job = null;
        if (null == m_db) {
            return null;
        }

        String sql = "select * from tblJobs where fCompanyID="+companyID;
        Cursor cursor = m_db.rawQuery(sql, null);
        int resNum = cursor.getCount();
        if (resNum > 0) {
            job = new CJobItem[resNum];
        }
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                job[i] = new CJobItem();
                job[i].iJobID = cursor.getInt(cursor.getColumnIndex("fJobID"));
                job[i].sJob = cursor.getString(cursor.getColumnIndex("fJob"));
                job[i].iCompanyID = cursor.getInt(cursor
                        .getColumnIndex("fCompanyID"));
                job[i].iSalaryType = cursor.getInt(cursor
                        .getColumnIndex("fSalaryType"));
                job[i].iSalarySum0 = cursor.getInt(cursor
                        .getColumnIndex("fSalarySum0"));
                job[i].iSalarySum1 = cursor.getInt(cursor
                        .getColumnIndex("fSalarySum1"));
                job[i].sSalaryDesp = cursor.getString(cursor
                        .getColumnIndex("fSalaryDesp"));
                job[i].sJobDesp = cursor.getString(cursor
                        .getColumnIndex("fJobDesp"));
                job[i].sSubmitTime = cursor.getString(cursor
                        .getColumnIndex("fSubmitTime"));
                job[i].iUpdateFlag = cursor.getInt(cursor
                        .getColumnIndex("fUpdateFlag"));
                job[i].lPrevGetTime = cursor.getLong(cursor
                        .getColumnIndex("fPrevGetTime"));
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return job;
    }

    //通过jobID查询一条职位信息
    public static synchronized CJobItem Job_queryOne(int jobID) {
        // Returns one job, or null.
        CJobItem job = null;
        if (null == m_db) {
            return null;
        }

        String sql = "select * from tblJobs where fJobID=" + jobID;
        Cursor cursor = m_db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            job = new CJobItem();

            job.iJobID = cursor.getInt(cursor.getColumnIndex("fJobID"));
            job.sJob = cursor.getString(cursor.getColumnIndex("fJob"));
            job.iCompanyID = cursor.getInt(cursor.getColumnIndex("fCompanyID"));
            job.iSalaryType = cursor.getInt(cursor
                    .getColumnIndex("fSalaryType"));
            job.iSalarySum0 = cursor.getInt(cursor.getColumnIndex("fSalarySum0"));
            job.iSalarySum1 = cursor.getInt(cursor.getColumnIndex("fSalarySum1"));
            job.sSalaryDesp = cursor.getString(cursor
                    .getColumnIndex("fSalaryDesp"));
            job.sJobDesp = cursor.getString(cursor.getColumnIndex("fJobDesp"));
            job.sSubmitTime = cursor.getString(cursor
                    .getColumnIndex("fSubmitTime"));
            job.iUpdateFlag = cursor
                    .getInt(cursor.getColumnIndex("fUpdateFlag"));
            job.lPrevGetTime = cursor.getLong(cursor
                    .getColumnIndex("fPrevGetTime"));
        }
        cursor.close();
        return job;
    }

    /**
     * Deletes one job.
     */
    public static synchronized boolean Job_del(int jobID) {
        if (null == m_db) {
            return false;
        }
        String sql;
        sql = "delete from tblJobs where fJobID=" + jobID;
        m_db.execSQL(sql);
        return true;
    }

    /**
     * Stores a new fPrevGetTime for one job and leaves the other columns untouched.
     */
    public static synchronized boolean Job_update(int jobID, long prevtime) {
        String sql;
        if (null == m_db) {
            return false;
        }
        sql = "update tblJobs set fPrevGetTime=" + prevtime + " where fJobID="
                + jobID;
        m_db.execSQL(sql);

        return true;
    }

    //添加公司信息
    public static synchronized boolean Company_insert(int companyID, int userID,
                                                      String name, String desp, String addr, String relation,
                                                      String picID, int fileID, double latitude, double longitude, int updateFlag,
                                                      long prevGetTime) {
        // Upserts a company. The INSERT relies on the column order of tblCompanies, with picID
        // before fileID. The UPDATE names its columns and binds all twelve values, with the
        // company id last for the WHERE clause.
        boolean mode_insert = true;
        if (null == m_db) {
            return false;
        }

        String sql = "select * from tblCompanies where fCompanyID=" + companyID;
        Cursor cursor = m_db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            mode_insert = false;
        }
        cursor.close();
        if (mode_insert == true) {
            m_db.execSQL(
                    "INSERT INTO tblCompanies VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{companyID, userID, name, desp, addr, relation,
                            picID, fileID, latitude, longitude, updateFlag,
                            prevGetTime});
        } else {
            sql = "update tblCompanies set fUserID=?,fName=?,fDesp=?,fAddr=?"
                    + ",fRelation=?,fFileID=?,fPicID=?,fLatitude=?"
                    + ",fLongitude=?,fUpdateFlag=?,fPrevGetTime=?"
                    + " where fCompanyID=?";

            m_db.execSQL(sql, new Object[]{userID, name, desp, addr, relation,
                    fileID, picID, latitude, longitude, updateFlag,
                    prevGetTime, companyID});
        }
        return true;
    }

    //查询所有公司信息
    public static synchronized CCompanyItem[] Company_query() {
        // Returns all companies, or null.
        CCompanyItem[] company = null;
        if (null == m_db) {
            return null;
        }

        String sql = "select * from tblCompanies";
        Cursor cursor = m_db.rawQuery(sql, null);
        int resNum = cursor.getCount();
        if (resNum > 0) {
            company = new CCompanyItem[resNum];
        }
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                company[i] = new CCompanyItem();
                company[i].iCompanyID = cursor.getInt(cursor
                        .getColumnIndex("fCompanyID"));
                company[i].iUserID = cursor.getInt(cursor
                        .getColumnIndex("fUserID"));
                company[i].sName = cursor.getString(cursor
                        .getColumnIndex("fName"));
                company[i].sDesp = cursor.getString(cursor
                        .getColumnIndex("fDesp"));
                company[i].sAddr = cursor.getString(cursor
                        .getColumnIndex("fAddr"));
                company[i].sRelation = cursor.getString(cursor
                        .getColumnIndex("fRelation"));
                company[i].sPicID = cursor
                        .getString(cursor.getColumnIndex("fPicID"));
                company[i].iFileID = cursor.getInt(cursor
                        .getColumnIndex("fFileID"));
                company[i].dbLatitude = cursor.getDouble(cursor
                        .getColumnIndex("fLatitude"));
                company[i].dbLongitude = cursor.getDouble(cursor
                        .getColumnIndex("fLongitude"));
                company[i].iUpdateFlag = cursor.getInt(cursor
                        .getColumnIndex("fUpdateFlag"));
                company[i].lPrevGetTime = cursor.getLong(cursor
                        .getColumnIndex("fPrevGetTime"));

                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return company;
    }

    //通过userID查询有关公司信息
    public static synchronized CCompanyItem[] Company_query(int userID) {
        // Returns the companies whose fUserID matches, or null.
        CCompanyItem[] company = null;
        if (null == m_db) {
            return null;
        }

        String sql = "select * from tblCompanies where fUserID=" + userID;
        Cursor cursor = m_db.rawQuery(sql, null);
        int resNum = cursor.getCount();
        if (resNum > 0) {
            company = new CCompanyItem[resNum];
        }
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                company[i] = new CCompanyItem();
                company[i].iCompanyID = cursor.getInt(cursor
                        .getColumnIndex("fCompanyID"));
                company[i].iUserID = cursor.getInt(cursor
                        .getColumnIndex("fUserID"));
                company[i].sName = cursor.getString(cursor
                        .getColumnIndex("fName"));
                company[i].sDesp = cursor.getString(cursor
                        .getColumnIndex("fDesp"));
                company[i].sAddr = cursor.getString(cursor
                        .getColumnIndex("fAddr"));
                company[i].sRelation = cursor.getString(cursor
                        .getColumnIndex("fRelation"));
                company[i].sPicID = cursor
                        .getString(cursor.getColumnIndex("fPicID"));
                company[i].iFileID = cursor.getInt(cursor
                        .getColumnIndex("fFileID"));
                company[i].dbLatitude = cursor.getDouble(cursor
                        .getColumnIndex("fLatitude"));
                company[i].dbLongitude = cursor.getDouble(cursor
                        .getColumnIndex("fLongitude"));
                company[i].iUpdateFlag = cursor.getInt(cursor
                        .getColumnIndex("fUpdateFlag"));
                company[i].lPrevGetTime = cursor.getLong(cursor
                        .getColumnIndex("fPrevGetTime"));

                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return company;
    }

    //通过companyID查询信息
    public static synchronized CCompanyItem Company_queryOne(int companyID) {
        // Returns one company, or null.
        CCompanyItem company = null;
        if (null == m_db) {
            return null;
        }

        String sql = "select * from tblCompanies where fCompanyID=" + companyID;
        Cursor cursor = m_db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            company = new CCompanyItem();

            company.iCompanyID = cursor.getInt(cursor
                    .getColumnIndex("fCompanyID"));
            company.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
            company.sName = cursor.getString(cursor.getColumnIndex("fName"));
            company.sDesp = cursor.getString(cursor.getColumnIndex("fDesp"));
            company.sAddr = cursor.getString(cursor.getColumnIndex("fAddr"));
            company.sRelation = cursor.getString(cursor
                    .getColumnIndex("fRelation"));
            company.sPicID = cursor.getString(cursor.getColumnIndex("fPicID"));
            company.iFileID = cursor.getInt(cursor.getColumnIndex("fFileID"));
            company.dbLatitude = cursor.getDouble(cursor
                    .getColumnIndex("fLatitude"));
            company.dbLongitude = cursor.getDouble(cursor
                    .getColumnIndex("fLongitude"));
            company.iUpdateFlag = cursor.getInt(cursor
                    .getColumnIndex("fUpdateFlag"));
            company.lPrevGetTime = cursor.getLong(cursor
                    .getColumnIndex("fPrevGetTime"));
        }
        cursor.close();
        return company;
    }

    //通过fCompanyID删除信息
    public static synchronized boolean Company_del(int companyID) {
        // Deletes one company. Its jobs and products are not touched.
        if (null == m_db) {
            return false;
        }
        String sql;
        sql = "delete from tblCompanies where fCompanyID=" + companyID;

        m_db.execSQL(sql);
        return true;
    }

    /**
     * Stores a new fPrevGetTime for one company.
     */
    public static synchronized boolean Company_update(int companyID,
                                                      long prevtime) {
        String sql;
        if (null == m_db) {
            return false;
        }
        sql = "update tblCompanies set fPrevGetTime=" + prevtime
                + " where fCompanyID=" + companyID;

        m_db.execSQL(sql);

        return true;
    }

    //添加简历信息
    public static synchronized boolean Resume_insert(int resumeID,
                                                     String resumeName, int userID, String realName, String ID,
                                                     int gender, int education, int bornDate, String bornAddr,
                                                     String telephone, String emailBox, String evaluation, int updateFlag) {
        // Upserts a resume. The update rewrites every column except fUserID, so a resume keeps the
        // user it was first stored for.
        boolean mode_insert = true;
        if (null == m_db) {
            return false;
        }

        String sql = "select * from tblResume where fResumeID=" + resumeID;
        Cursor cursor = m_db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            mode_insert = false;
        }
        cursor.close();
        if (mode_insert == true) {
            m_db.execSQL(
                    "INSERT INTO tblResume VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{resumeID, resumeName, userID, realName,
                            ID, gender, education, bornDate, bornAddr,
                            telephone, emailBox, evaluation, updateFlag});
        } else {
            sql = "update tblResume set fResumeName=?,fRealName=?,fID=?"
                    + ",fGender=?,fEducation=?,fBornDate=?,fBornAddr=?"
                    + ",fTelephone=?,fEmailBox=?,fEvaluation=?,fUpdateFlag=?"
                    + " where fResumeID=?";
            m_db.execSQL(sql, new Object[]{resumeName, realName, ID, gender,
                    education, bornDate, bornAddr, telephone, emailBox,
                    evaluation, updateFlag, resumeID});
        }
        return true;
    }

    //查询所有简历信息
    public static synchronized CResumeItem[] Resume_query() {
        // Returns all resumes, or null.
        CResumeItem[] resume = null;
        if (null == m_db) {
            return null;
        }

        String sql = "select * from tblResume";
        Cursor cursor = m_db.rawQuery(sql, null);
        int resNum = cursor.getCount();
        if (resNum > 0) {
            resume = new CResumeItem[resNum];
        }
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                resume[i] = new CResumeItem();
                resume[i].iResumeID = cursor.getInt(cursor
                        .getColumnIndex("fResumeID"));
                resume[i].sResumeName = cursor.getString(cursor
                        .getColumnIndex("fResumeName"));
                resume[i].iUserID = cursor.getInt(cursor
                        .getColumnIndex("fUserID"));
                resume[i].sRealName = cursor.getString(cursor
                        .getColumnIndex("fRealName"));
                resume[i].sID = cursor.getString(cursor.getColumnIndex("fID"));
                resume[i].iGender = cursor.getInt(cursor
                        .getColumnIndex("fGender"));
                resume[i].iEducation = cursor.getInt(cursor
                        .getColumnIndex("fEducation"));
                resume[i].iBornDate = cursor.getInt(cursor
                        .getColumnIndex("fBornDate"));
                resume[i].sBornAddr = cursor.getString(cursor
                        .getColumnIndex("fBornAddr"));
                resume[i].sTelephone = cursor.getString(cursor
                        .getColumnIndex("fTelephone"));
                resume[i].sEmailBox = cursor.getString(cursor
                        .getColumnIndex("fEmailBox"));
                resume[i].sEvaluation = cursor.getString(cursor
                        .getColumnIndex("fEvaluation"));
                resume[i].iUpdateFlag = cursor.getInt(cursor
                        .getColumnIndex("fUpdateFlag"));

                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resume;
    }

    //通过resumeID查询一条简历信息
    public static synchronized CResumeItem Resume_queryOne(int resumeID) {
        // Returns one resume by id, or null.
        CResumeItem resume = null;
        if (null == m_db) {
            return null;
        }

        String sql = "select * from tblResume where fResumeID=" + resumeID;
        Cursor cursor = m_db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            resume = new CResumeItem();

            resume.iResumeID = cursor.getInt(cursor
                    .getColumnIndex("fResumeID"));
            resume.sResumeName = cursor.getString(cursor
                    .getColumnIndex("fResumeName"));
            resume.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
            resume.sRealName = cursor.getString(cursor
                    .getColumnIndex("fRealName"));
            resume.sID = cursor.getString(cursor.getColumnIndex("fID"));
            resume.iGender = cursor.getInt(cursor.getColumnIndex("fGender"));
            resume.iEducation = cursor.getInt(cursor
                    .getColumnIndex("fEducation"));
            resume.iBornDate = cursor.getInt(cursor.getColumnIndex("fBornDate"));
            resume.sBornAddr = cursor
                    .getString(cursor.getColumnIndex("fBornAddr"));
            resume.sTelephone = cursor.getString(cursor
                    .getColumnIndex("fTelephone"));
            resume.sEmailBox = cursor.getString(cursor
                    .getColumnIndex("fEmailBox"));
            resume.sEvaluation = cursor.getString(cursor
                    .getColumnIndex("fEvaluation"));
            resume.iUpdateFlag = cursor.getInt(cursor
                    .getColumnIndex("fUpdateFlag"));
        }
        cursor.close();
        return resume;
    }

    //查找userID对应的简历信息
    public static synchronized CResumeItem Resume_queryOnePerson(int userID){
        // Returns the first resume stored for a user. When a user has several, the first row
        // SQLite returns wins.
        CResumeItem resume = null;
        if (null == m_db) {
            return null;
        }

        String sql = "select * from tblResume where fUserID=" + userID;
        Cursor cursor = m_db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            resume = new CResumeItem();

            resume.iResumeID = cursor.getInt(cursor
                    .getColumnIndex("fResumeID"));
            resume.sResumeName = cursor.getString(cursor
                    .getColumnIndex("fResumeName"));
            resume.iUserID = cursor.getInt(cursor.getColumnIndex("fUserID"));
            resume.sRealName = cursor.getString(cursor
                    .getColumnIndex("fRealName"));
            resume.sID = cursor.getString(cursor.getColumnIndex("fID"));
            resume.iGender = cursor.getInt(cursor.getColumnIndex("fGender"));
            resume.iEducation = cursor.getInt(cursor
                    .getColumnIndex("fEducation"));
            resume.iBornDate = cursor.getInt(cursor.getColumnIndex("fBornDate"));
            resume.sBornAddr = cursor
                    .getString(cursor.getColumnIndex("fBornAddr"));
            resume.sTelephone = cursor.getString(cursor
                    .getColumnIndex("fTelephone"));
            resume.sEmailBox = cursor.getString(cursor
                    .getColumnIndex("fEmailBox"));
            resume.sEvaluation = cursor.getString(cursor
                    .getColumnIndex("fEvaluation"));
            resume.iUpdateFlag = cursor.getInt(cursor
                    .getColumnIndex("fUpdateFlag"));
        }
        cursor.close();
        return resume;
    }

    //通过resumeID删除一条简历信息
    public static synchronized boolean Resume_del(int resumeID) {
        // Deletes one resume. Its experience, video and send rows stay.
        if (null == m_db) {
            return false;
        }
        String sql;
        sql = "delete from tblResume where fResumeID=" + resumeID;

        m_db.execSQL(sql);
        return true;
    }

	

	
	//tblResumeExperience operation
	static synchronized public boolean ResumeExperience_insert( int iExperienceID,
																int iResumeID, 
																int iBegDate, int iEndDate,  
																String sCompany, 
																String sJob,     
																String sDesp,
																int iUpdateFlag) 
	{
		// Upserts an experience entry by id. fResumeID keeps its first value, and everything else
		// is replaced.
		boolean bFirst = true;
		if (null == m_db) return false;
		String sql = "select * from tblResumeExperience where fExperienceID=" + iExperienceID;
		Cursor cur = m_db.rawQuery(sql, null);
		if (cur.moveToFirst()) {
			bFirst = false; 
		}
		cur.close();
		if (bFirst)
		{
			sql = "INSERT INTO tblResumeExperience VALUES(?, ?, ?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object [] {iExperienceID, iResumeID, 
											 iBegDate, iEndDate,  
	                                		 sCompany, sJob,     
	                                		 sDesp, iUpdateFlag} 
			);
		}
		else
		{
			sql = "update tblResumeExperience set fBegDate=" + iBegDate 
					                   + ",fEndDate=" + iEndDate 
					                   + ",fCompany=?"
											   + ",fJob=?"
											   + ",fDesp=?"
											   + ",fUpdateFlag=" + iUpdateFlag 
					                   + " where fExperienceID=" + iExperienceID;
			m_db.execSQL(sql, new Object [] {sCompany, sJob, sDesp});
		}
		return true;
	}
	
	/**
	 * Returns the experience entries of one resume, or null.
	 */
	static synchronized public CResumeExperienceItem[] ResumeExperience_query(int iResumeID)
	{
		CResumeExperienceItem[] clsResumeExperienceItemArray = null;
		
		if (null == m_db) return null;
		
		
		String sql = "select * from tblResumeExperience where fResumeID=" + iResumeID;
		Cursor cur = m_db.rawQuery(sql, null);
		int    iTotal = cur.getCount();
		if (0<iTotal) {
			clsResumeExperienceItemArray = new CResumeExperienceItem[iTotal];
		}

		int i=0;
		if (cur.moveToFirst()) {
			do {
				//1.1 ExperienceID, ResumeID
				clsResumeExperienceItemArray[i] = new CResumeExperienceItem();
				clsResumeExperienceItemArray[i].iExperienceID  = cur.getInt(cur.getColumnIndex("fExperienceID"));
				clsResumeExperienceItemArray[i].iResumeID    = cur.getInt(cur.getColumnIndex("fResumeID"));
				
				//1.2 iBegDate,iEndDate
				clsResumeExperienceItemArray[i].iBegDate   = cur.getInt(cur.getColumnIndex("fBegDate"));
				clsResumeExperienceItemArray[i].iEndDate   = cur.getInt(cur.getColumnIndex("fEndDate"));
				
				//1.3 sCompany, sJob, sDesp
				clsResumeExperienceItemArray[i].sCompany  = cur.getString(cur.getColumnIndex("fCompany")); 
				clsResumeExperienceItemArray[i].sJob      = cur.getString(cur.getColumnIndex("fJob"));
				clsResumeExperienceItemArray[i].sDesp     = cur.getString(cur.getColumnIndex("fDesp"));
				
				//1.4 update flag
				clsResumeExperienceItemArray[i].iUpdateFlag  = cur.getInt(cur.getColumnIndex("fUpdateFlag"));
				
											
			
				i++;
			} while (cur.moveToNext());
		}
		cur.close();

		
		return clsResumeExperienceItemArray;

	}
	
	/**
	 * Returns one experience entry, or null.
	 */
	static synchronized public CResumeExperienceItem ResumeExperience_queryOne(int iExperienceID)
	{
		CResumeExperienceItem clsResumeExperienceItem;
		clsResumeExperienceItem = null;
		
		if (null == m_db) return null;
		
		String sql = "select * from tblResumeExperience where fExperienceID=" + iExperienceID;
		Cursor cur = m_db.rawQuery(sql, null);
		

		if (cur.moveToFirst()){
			clsResumeExperienceItem = new CResumeExperienceItem();
			//1.1 ExperienceID, ResumeID
			clsResumeExperienceItem.iExperienceID  = cur.getInt(cur.getColumnIndex("fExperienceID"));
			clsResumeExperienceItem.iResumeID    = cur.getInt(cur.getColumnIndex("fResumeID"));
			
			//1.2 iBegDate,iEndDate
			clsResumeExperienceItem.iBegDate   = cur.getInt(cur.getColumnIndex("fBegDate"));
			clsResumeExperienceItem.iEndDate   = cur.getInt(cur.getColumnIndex("fEndDate"));
			
			//1.3 sCompany, sJob, sDesp
			clsResumeExperienceItem.sCompany  = cur.getString(cur.getColumnIndex("fCompany")); 
			clsResumeExperienceItem.sJob      = cur.getString(cur.getColumnIndex("fJob"));
			clsResumeExperienceItem.sDesp     = cur.getString(cur.getColumnIndex("fDesp"));
			
			//1.4 update flag
			clsResumeExperienceItem.iUpdateFlag  = cur.getInt(cur.getColumnIndex("fUpdateFlag"));

		}
		
		cur.close();
		
		return clsResumeExperienceItem;
	}
	
	/**
	 * Deletes one experience entry.
	 */
	static synchronized public boolean ResumeExperience_del(int iExperienceID)
	{
		if (null == m_db) return false;
		
		String sql = "delete from tblResumeExperience where fExperienceID=" + iExperienceID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	
	
	
	//tblResumeVideo operation
	static synchronized public boolean ResumeVideo_insert(int iID,
													      int iResumeID, 
														  int iCoverFileID,   int iVideoFileID,
														  String sVideoDesp,  int    iDuriation,  
														  int iUpdateFlag) 
	{
		// Upserts a resume video by id. fResumeID keeps its first value.
		boolean bFirst = true;
		if (null == m_db) return false;
		String sql = "select * from tblResumeVideo where fID=" + iID;
		Cursor cur = m_db.rawQuery(sql, null);
		if (cur.moveToFirst()) {
			bFirst = false; 
		}
		cur.close();
		if (bFirst)
		{
			sql = "INSERT INTO tblResumeVideo VALUES(?, ?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object [] {iID, iResumeID, 
											 iCoverFileID, iVideoFileID,  
											 sVideoDesp, iDuriation,     
											 iUpdateFlag} 
			);
		}
		else
		{
			sql = "update tblResumeVideo set fCoverFileID=" + iCoverFileID 
												   + ",fVideoFileID=" + iVideoFileID 
												   + ",fVideoDesp=?"
												   + ",fDuriation=" + iDuriation 
												   + ",fUpdateFlag=" + iUpdateFlag 
					                               + " where fID=" + iID;
			m_db.execSQL(sql, new Object [] {sVideoDesp});
		}
		return true;
	}
	
	/**
	 * Returns a resume's videos, or null.
	 */
	static synchronized public CResumeVideoItem[] ResumeVideo_query(int iResumeID)
	{
		CResumeVideoItem[] clsResumeVideoItemArray = null;
		
		if (null == m_db) return null;
		
		
		String sql = "select * from tblResumeVideo where fResumeID=" + iResumeID;
		Cursor cur = m_db.rawQuery(sql, null);
		int    iTotal = cur.getCount();
		if (0<iTotal) {
			clsResumeVideoItemArray = new CResumeVideoItem[iTotal];
		}

		int i=0;
		if (cur.moveToFirst()) {
			do {
				//1.1 ID
				clsResumeVideoItemArray[i] = new CResumeVideoItem();
				clsResumeVideoItemArray[i].iID  = cur.getInt(cur.getColumnIndex("fID"));
				
				//1.2 resume Id
				clsResumeVideoItemArray[i].iResumeID    = cur.getInt(cur.getColumnIndex("fResumeID"));
				
				//1.3 Cover Picture, Video file
				clsResumeVideoItemArray[i].iCoverFileID = cur.getInt(cur.getColumnIndex("fCoverFileID"));
				clsResumeVideoItemArray[i].iVideoFileID  = cur.getInt(cur.getColumnIndex("fVideoFileID"));
				
				//1.4 Desp, iDuriation		
				clsResumeVideoItemArray[i].sVideoDesp  = cur.getString(cur.getColumnIndex("fVideoDesp")); 
				clsResumeVideoItemArray[i].iDuriation  = cur.getInt(cur.getColumnIndex("fDuriation"));
				
				//1.5 update flag
				clsResumeVideoItemArray[i].iUpdateFlag  = cur.getInt(cur.getColumnIndex("fUpdateFlag"));
				
											
			
				i++;
			} while (cur.moveToNext());
		}
		cur.close();

		
		return clsResumeVideoItemArray;

	}
	
	/**
	 * Returns one video row, or null.
	 */
	static synchronized public CResumeVideoItem ResumeVideo_queryOne(int iID)
	{
		CResumeVideoItem clsResumeVideoItem;
		clsResumeVideoItem = null;
		
		if (null == m_db) return null;
		
		
		String sql = "select * from tblResumeVideo where fID=" + iID;
		Cursor cur = m_db.rawQuery(sql, null);

		if (cur.moveToFirst()){
			//1.1 ID
			clsResumeVideoItem = new CResumeVideoItem();
			clsResumeVideoItem.iID  = cur.getInt(cur.getColumnIndex("fID"));
			
			//1.2 resume Id
			clsResumeVideoItem.iResumeID    = cur.getInt(cur.getColumnIndex("fResumeID"));
			
			//1.3 Cover Picture, Video file
			clsResumeVideoItem.iCoverFileID = cur.getInt(cur.getColumnIndex("fCoverFileID"));
			clsResumeVideoItem.iVideoFileID  = cur.getInt(cur.getColumnIndex("fVideoFileID"));
			
			//1.4 Desp, iDuriation		
			clsResumeVideoItem.sVideoDesp  = cur.getString(cur.getColumnIndex("fVideoDesp")); 
			clsResumeVideoItem.iDuriation  = cur.getInt(cur.getColumnIndex("fDuriation"));
			
			//1.5 update flag
			clsResumeVideoItem.iUpdateFlag  = cur.getInt(cur.getColumnIndex("fUpdateFlag"));

		}
		
		
		cur.close();

		
		return clsResumeVideoItem;

	}
	
	/**
	 * Deletes one video row.
	 */
	static synchronized public boolean ResumeVideo_del(int iID)
	{
		if (null == m_db) return false;
		
		String sql = "delete from tblResumeVideo where fID=" + iID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	
	
	
	//tblResumeSend operation
	static synchronized public boolean ResumeSend_insert( int iID, 
			                                              int iUserID, int iResumeID, 
														  int iJobID,  String sSendDate,  
														  int iUpdateFlag) 
	{
		// Records a sent resume once per fID. An existing id is left unchanged, and the call still
		// returns true.
		boolean bFirst = true;
		if (null == m_db) return false;
		String sql = "select * from tblResumeSend where fID=" + iID;
		Cursor cur = m_db.rawQuery(sql, null);
		if (cur.moveToFirst()) {
			bFirst = false; 
		}
		cur.close();
		if (bFirst)
		{
			sql = "INSERT INTO tblResumeSend VALUES(?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object [] 
								 {iID, iUserID, iResumeID, 
								  iJobID, sSendDate,     
								  iUpdateFlag} 
							   );
		}
		return true;
	}
	
	/**
	 * Returns one user's send records, or null.
	 */
	static synchronized public CResumeSendItem[] ResumeSend_query(int iUserID)
	{
		CResumeSendItem[] clsResumeSendItemArray = null;
		
		if (null == m_db) return null;
		
		
		String sql = "select * from tblResumeSend where fUserID=" + iUserID;
		Cursor cur = m_db.rawQuery(sql, null);
		int    iTotal = cur.getCount();
		if (0<iTotal) {
			clsResumeSendItemArray = new CResumeSendItem[iTotal];
		}

		int i=0;
		if (cur.moveToFirst()) {
			do {
				//1.1 Send ID
				clsResumeSendItemArray[i] = new CResumeSendItem();
				clsResumeSendItemArray[i].iID  = cur.getInt(cur.getColumnIndex("fID"));
				
				//1.2 User ID
				clsResumeSendItemArray[i].iUserID    = cur.getInt(cur.getColumnIndex("fUserID"));
				
				//1.3 Resume ID,  Job Id
				clsResumeSendItemArray[i].iResumeID = cur.getInt(cur.getColumnIndex("fResumeID"));
				clsResumeSendItemArray[i].iJobID  = cur.getInt(cur.getColumnIndex("fJobID"));
				
				//1.4  SendDate		
				clsResumeSendItemArray[i].sSendDate  = cur.getString(cur.getColumnIndex("fSendDate")); 
				
				
				//1.5 update flag
				clsResumeSendItemArray[i].iUpdateFlag  = cur.getInt(cur.getColumnIndex("fUpdateFlag"));
				
											
			
				i++;
			} while (cur.moveToNext());
		}
		cur.close();

		
		return clsResumeSendItemArray;

	}
	
	/**
	 * Returns one send record, or null.
	 */
	static synchronized public CResumeSendItem ResumeSend_queryOne(int iID)
	{
		CResumeSendItem clsResumeSendItem;
		clsResumeSendItem = null;
		
		if (null == m_db) return null;
		
		
		String sql = "select * from tblResumeSend where fID=" + iID;
		Cursor cur = m_db.rawQuery(sql, null);

		if (cur.moveToFirst()){
			//1.1 Send ID
			clsResumeSendItem = new CResumeSendItem();
			clsResumeSendItem.iID  = cur.getInt(cur.getColumnIndex("fID"));
			
			//1.2 User ID
			clsResumeSendItem.iUserID    = cur.getInt(cur.getColumnIndex("fUserID"));
			
			//1.3 Resume ID,  Job Id
			clsResumeSendItem.iResumeID = cur.getInt(cur.getColumnIndex("fResumeID"));
			clsResumeSendItem.iJobID  = cur.getInt(cur.getColumnIndex("fJobID"));
			
			//1.4  SendDate		
			clsResumeSendItem.sSendDate  = cur.getString(cur.getColumnIndex("fSendDate")); 
			
			
			//1.5 update flag
			clsResumeSendItem.iUpdateFlag  = cur.getInt(cur.getColumnIndex("fUpdateFlag"));

		}
		
		
		cur.close();

		
		return clsResumeSendItem;

	}
	
	/**
	 * Deletes one send record.
	 */
	static synchronized public boolean ResumeSend_del(int iID)
	{
		if (null == m_db) return false;
		
		String sql = "delete from tblResumeSend where fID=" + iID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	
	//tblResumeRecv operation
	static synchronized public boolean ResumeRecv_insert(int iID, 
			                                              int iUserID, int iResumeID, 
														  int iJobID,  String sRecvDate,  
														  int iUpdateFlag) 
	{
		// Records a received resume once per fID. A repeated id is ignored.
		boolean bFirst = true;
		if (null == m_db) return false;
		String sql = "select * from tblResumeRecv where fID=" + iID;
		Cursor cur = m_db.rawQuery(sql, null);
		if (cur.moveToFirst()) {
			bFirst = false; 
		}
		cur.close();
		if (bFirst)
		{
			sql = "INSERT INTO tblResumeRecv VALUES(?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object [] 
								 {iID, iUserID, iResumeID, 
								  iJobID, sRecvDate,     
								  iUpdateFlag} 
							   );
		}
		return true;
	}
	
	/**
	 * Returns one user's receive records, or null.
	 */
	static synchronized public CResumeRecvItem[] ResumeRecv_query(int iUserID)
	{
		CResumeRecvItem[] clsResumeRecvItemArray = null;
		
		if (null == m_db) return null;
		
		
		String sql = "select * from tblResumeRecv where fUserID=" + iUserID;
		Cursor cur = m_db.rawQuery(sql, null);
		int    iTotal = cur.getCount();
		if (0<iTotal) {
			clsResumeRecvItemArray = new CResumeRecvItem[iTotal];
		}

		int i=0;
		if (cur.moveToFirst()) {
			do {
				//1.1 Recv ID
				clsResumeRecvItemArray[i] = new CResumeRecvItem();
				clsResumeRecvItemArray[i].iID  = cur.getInt(cur.getColumnIndex("fID"));
				
				//1.2 User ID
				clsResumeRecvItemArray[i].iUserID    = cur.getInt(cur.getColumnIndex("fUserID"));
				
				//1.3 Resume ID,  Job Id
				clsResumeRecvItemArray[i].iResumeID = cur.getInt(cur.getColumnIndex("fResumeID"));
				clsResumeRecvItemArray[i].iJobID  = cur.getInt(cur.getColumnIndex("fJobID"));
				
				//1.4  SRecvDate		
				clsResumeRecvItemArray[i].sRecvDate  = cur.getString(cur.getColumnIndex("fRecvDate")); 
				
				
				//1.5 update flag
				clsResumeRecvItemArray[i].iUpdateFlag  = cur.getInt(cur.getColumnIndex("fUpdateFlag"));
				
											
			
				i++;
			} while (cur.moveToNext());
		}
		cur.close();

		
		return clsResumeRecvItemArray;

	}
	
	/**
	 * Returns one receive record, or null.
	 */
	static synchronized public CResumeRecvItem ResumeRecv_queryOne(int iID)
	{
		CResumeRecvItem clsResumeRecvItem;
		clsResumeRecvItem = null;
		
		if (null == m_db) return null;
		
		
		String sql = "select * from tblResumeRecv where fID=" + iID;
		Cursor cur = m_db.rawQuery(sql, null);

		if (cur.moveToFirst()){
			//1.1 Recv ID
			clsResumeRecvItem = new CResumeRecvItem();
			clsResumeRecvItem.iID  = cur.getInt(cur.getColumnIndex("fID"));
			
			//1.2 User ID
			clsResumeRecvItem.iUserID    = cur.getInt(cur.getColumnIndex("fUserID"));
			
			//1.3 Resume ID,  Job Id
			clsResumeRecvItem.iResumeID = cur.getInt(cur.getColumnIndex("fResumeID"));
			clsResumeRecvItem.iJobID  = cur.getInt(cur.getColumnIndex("fJobID"));
			
			//1.4  SRecvDate		
			clsResumeRecvItem.sRecvDate  = cur.getString(cur.getColumnIndex("fRecvDate")); 
			
			
			//1.5 update flag
			clsResumeRecvItem.iUpdateFlag  = cur.getInt(cur.getColumnIndex("fUpdateFlag"));

		}
		
		
		cur.close();

		
		return clsResumeRecvItem;

	}
	
	/**
	 * Deletes one receive record.
	 */
	static synchronized public boolean ResumeRecv_del(int iID)
	{
		if (null == m_db) return false;
		
		String sql = "delete from tblResumeRecv where fID=" + iID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	
	//tblMusic operation
	static synchronized public boolean Music_insert( int iID,
											  		 int iMusicFileID, 
													 String sMusicDesp,  int iDuriation,  
													 int iUpdateFlag) 
	{
		// Upserts a music entry by id, replacing file id, description, duration and flag.
		boolean bFirst = true;
		if (null == m_db) return false;
		String sql = "select * from tblMusic where fID=" + iID;
		Cursor cur = m_db.rawQuery(sql, null);
		if (cur.moveToFirst()) {
			bFirst = false; 
		}
		cur.close();
		if (bFirst)
		{
			sql = "INSERT INTO tblMusic VALUES(?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object [] {iID, 
											 iMusicFileID,  
											 sMusicDesp, iDuriation,     
											 iUpdateFlag} 
			);
		}
		else
		{
			sql = "update tblMusic set fMusicFileID=" + iMusicFileID 
											   + ",fMusicDesp=?"
											   + ",fDuriation=" + iDuriation 
											   + ",fUpdateFlag=" + iUpdateFlag 
				                               + " where fID=" + iID;
			m_db.execSQL(sql, new Object [] {sMusicDesp});
		}
		return true;
	}
	
	/**
	 * Returns all music entries, or null.
	 */
	static synchronized public CMusicItem[] Music_query()
	{
		CMusicItem[] clsMusicItemArray = null;
		
		if (null == m_db) return null;
		
		
		String sql = "select * from tblMusic";
		Cursor cur = m_db.rawQuery(sql, null);
		int    iTotal = cur.getCount();
		if (0<iTotal) {
			clsMusicItemArray = new CMusicItem[iTotal];
		}

		int i=0;
		if (cur.moveToFirst()) {
			do {
				//1.1 ID, Music File ID
				clsMusicItemArray[i] = new CMusicItem();
				clsMusicItemArray[i].iID  = cur.getInt(cur.getColumnIndex("fID"));
				clsMusicItemArray[i].iMusicFileID  = cur.getInt(cur.getColumnIndex("fMusicFileID"));
				
				
				//1.2 Desp, iDuriation
				clsMusicItemArray[i].sMusicDesp = cur.getString(cur.getColumnIndex("fMusicDesp"));
				clsMusicItemArray[i].iDuriation    = cur.getInt(cur.getColumnIndex("fDuriation"));
				
				
				//1.3 update flag
				clsMusicItemArray[i].iUpdateFlag  = cur.getInt(cur.getColumnIndex("fUpdateFlag"));
				
											
			
				i++;
			} while (cur.moveToNext());
		}
		cur.close();

		
		return clsMusicItemArray;

	}
	
	/**
	 * Returns one music entry, or null.
	 */
	static synchronized public CMusicItem Music_queryOne(int iID)
	{
		CMusicItem clsMusicItem;
		clsMusicItem = null;
		
		if (null == m_db) return null;
		
		
		String sql = "select * from tblMusic where fID=" + iID;
		Cursor cur = m_db.rawQuery(sql, null);

		if (cur.moveToFirst()){
			//1.1 ID, Music File ID
			clsMusicItem = new CMusicItem();
			clsMusicItem.iID  = cur.getInt(cur.getColumnIndex("fID"));
			clsMusicItem.iMusicFileID  = cur.getInt(cur.getColumnIndex("fMusicFileID"));
			
			
			//1.2 Desp, iDuriation
			clsMusicItem.sMusicDesp = cur.getString(cur.getColumnIndex("fMusicDesp"));
			clsMusicItem.iDuriation    = cur.getInt(cur.getColumnIndex("fDuriation"));
			
			
			//1.3 update flag
			clsMusicItem.iUpdateFlag  = cur.getInt(cur.getColumnIndex("fUpdateFlag"));


		}
		
		
		cur.close();

		
		return clsMusicItem;

	}
	
	/**
	 * Deletes one music entry.
	 */
	static synchronized public boolean Music_del(int iID)
	{
		if (null == m_db) return false;
		
		String sql = "delete from tblMusic where fID=" + iID;
		m_db.execSQL(sql);
		
		return true;
	}
	
	
	//tblFileStore1 operation
	static synchronized public boolean FileStore_insert(int    iFileID,   int iUserID, 
													    int    iRecvSize, int iFileSize, 
													    String sFilePath, String sFileDesp) 
	{
		// Upserts a file record keyed by fFileID, the table's primary key. On update every other
		// column is replaced.
		boolean bFirst = true;
		if (null == m_db) return false;
		String sql = "select * from tblFileStore1 where fFileID=" + iFileID;
		Cursor cur = m_db.rawQuery(sql, null);
		if (cur.moveToFirst()) {
			bFirst = false; 
		}
		cur.close();
		if (bFirst)
		{
			sql = "INSERT INTO tblFileStore1 VALUES(?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object[] {iFileID,   iUserID, 
											iRecvSize, iFileSize, 
										    sFilePath, sFileDesp} 
			);
		}
		else
		{
			sql = "update tblFileStore1 set fUserID=" + iUserID 
											   + ",fRecvSize=" + iRecvSize 
											   + ",fFileSize=" + iFileSize 
											   + ",fFilePath=?"
											   + ",fFileDesp=?"
				                               + " where fFileID=" + iFileID;
			m_db.execSQL(sql, new Object[] {sFilePath, sFileDesp});
		}
		return true;
	}


    
    /**
     * Returns one file record, or null.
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
        cursor.close();
        return clsFileStoreItem;
    }
    
    /**
     * Updates fRecvSize of one file and leaves size and path alone.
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
     * Deletes one file record.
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
     * Upserts a product keyed by fProductID. The INSERT binds 20 values by position, so it depends
     * on the column order of tblProduct from CreateTable1 or upgrade step 27; adding a column
     * means changing both places. On update, the numbers are written into the SQL text and the six
     * strings are bound in the order of their placeholders.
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
    	// Only the count matters, so the query selects just the key column.
    	Cursor cursor=m_db.rawQuery(sql, null);
    	int iCount=cursor.getCount();
    	cursor.close();
    	
    	if(iCount==0){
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

    public static synchronized boolean Product_del(int iProductID)
    {
    	if(m_db==null) return false;
    	
    	String sql="";
    	
    	sql="delete from tblProduct where fProductID="+iProductID;
    	m_db.execSQL(sql);
    	return true;
    }

    /**
     * Returns one product with all twenty columns, or null.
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
    
    /**
     * Returns every product, or null. The for loop starts at moveToFirst and stops when moveToNext
     * reports no more rows, so an empty cursor never touches the null array.
     */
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
    
    /**
     * Returns one company's products, or null, using the same cursor loop as the unfiltered
     * version.
     */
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
     * Stores a new fPrevGetTime for one product.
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
     * Overwrites the stored fTotal of one product.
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
     * Upserts a product detail by fID. An existing row gets new content, cover, flag and time,
     * while fProductID and fType keep their first values.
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

    /**
     * Returns a product's details, or null. The array and the loop are used only when the count is
     * positive.
     */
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
     * Returns one detail row, or null.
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
    
    /**
     * Deletes one detail row.
     */
    public static synchronized boolean ProductDetail_del(int iID)
    {
    	if(m_db==null) return false;
    	
    	String sql="";
    	
    	sql="delete from tblProductDetail where fID="+iID;
    	m_db.execSQL(sql);
    	return true;
    }

    /**
     * Stores a new fPrevGetTime for one detail.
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
     * Upserts a trace entry by fID. An existing row gets new content, cover, flag and time, while
     * the trade number, type and fTime keep their first values.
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

    /**
     * Returns the trace entries of one trade number, or null. The number is bound as text, and
     * String.valueOf turns null into 'null'.
     */
    public static synchronized CProductTraceItem[] ProductTrace_query(String sOutTradeNo)
    {
    	if(m_db==null) return null;
    	
    	CProductTraceItem[] arrclsProductTraceItem=null;
    	int            iTotal;
    	int            i;

    	String         sql = "";
    	
    	sql="select * from tblProductTrace where fOutTradeNO=?";

    	Cursor cursor=m_db.rawQuery(sql, new String[]{ String.valueOf(sOutTradeNo) });
        iTotal=cursor.getCount();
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

	
	
	/**
	 * Returns one trace entry, or null.
	 */
	public static synchronized CProductTraceItem ProductTrace_queryOne(int iID) {
		if (m_db == null)
			return null;
		CProductTraceItem clsItem = null;
		String sql = "select * from tblProductTrace where fID=" + iID;
		Cursor cursor = m_db.rawQuery(sql, null);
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
	 * Deletes one trace entry.
	 */
	public static synchronized boolean ProductTrace_del(int iID) {
		if (m_db == null)
			return false;
		String sql = "delete from tblProductTrace where fID=" + iID;
		m_db.execSQL(sql);
		return true;
	}
	/**
	 * Stores a new fPrevGetTime for one trace entry.
	 */
	public static synchronized boolean ProductTrace_update(int iID, long lPrevGetTime) {
		if (m_db == null)
			return false;
		String sql = "update tblProductTrace set fPrevGetTime=" + lPrevGetTime + " where fID=" + iID;
		m_db.execSQL(sql);
		return true;
	}
	
	
	/**
	 * Upserts a payment trace entry by fID. fPayID, fType and fTime keep their first values.
	 */
	public static synchronized boolean PayTrace_insert(int iID, int iPayID, int iType, String sContent, int iCoverFileID, String sTime, int iUpdateFlag, long lPrevGetTime){
		if (m_db == null)
			return false;

		// 先查找是否存在
		String sql = "select * from tblPayTrace where fID=" + iID;
		Cursor cursor = m_db.rawQuery(sql, null);
		boolean bFirst = true;
		if (cursor.moveToFirst()) {
			bFirst = false;
		}
		cursor.close();
		
		if (bFirst){
			sql = "INSERT INTO tblPayTrace VALUES(?, ?, ?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object[]{iID, iPayID, iType, sContent, iCoverFileID, sTime, iUpdateFlag, lPrevGetTime});
		}
		else{
			sql = "update tblPayTrace set fContent=?,fCoverFileID=" + iCoverFileID + ",fUpdateFlag=" + iUpdateFlag + ",fPrevGetTime=" + lPrevGetTime + " where fID=" + iID;
			m_db.execSQL(sql, new Object[]{sContent});
		}
		return true;
	}
	/**
	 * Returns the trace entries of one payment, newest fTime first, or null.
	 */
	public static synchronized CPayTraceItem[] PayTrace_query(int iPayID) {
		if (m_db == null)
			return null;
		CPayTraceItem[] aryItem = null;
		int i = 0;
		String sql = "select * from tblPayTrace where fPayID=" + iPayID + " order by fTime desc";
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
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
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return aryItem;
	}
	/**
	 * Returns one payment trace entry, or null.
	 */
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
	/**
	 * Deletes one payment trace entry.
	 */
	public static synchronized boolean PayTrace_del(int iID) {
		if (m_db == null)
			return false;
		String sql = "delete from tblPayTrace where fID=" + iID;
		m_db.execSQL(sql);
		return true;
	}
	/**
	 * Stores a new fPrevGetTime for one payment trace entry.
	 */
	public static synchronized boolean PayTrace_update(int iID, long lPrevGetTime) {
		if (m_db == null)
			return false;
		String sql = "update tblPayTrace set fPrevGetTime=" + lPrevGetTime + " where fID=" + iID;
		m_db.execSQL(sql);
		return true;
	}
	
	
	/**
	 * Upserts a receiving address by id. fUserID keeps its first value.
	 */
	public static synchronized boolean RecvAddr_insert(int iRecvAddrID, int iUserID, String sAddr, String sName, String sRelation, int iUpdateFlag, long lPrevGetTime){
		if (m_db == null)
			return false;
		String sql = "select fRecvAddrID from tblRecvAddr where fRecvAddrID=" + iRecvAddrID;
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		cursor.close();
		if(iCount == 0){
			sql = "INSERT INTO tblRecvAddr VALUES(?, ?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object[]{iRecvAddrID, iUserID, sAddr, sName, sRelation, iUpdateFlag, lPrevGetTime});
		}
		else{
			sql = "update tblRecvAddr set fAddr=?,fName=?,fRelation=?,fUpdateFlag=" + iUpdateFlag + ",fPrevGetTime=" + lPrevGetTime + " where fRecvAddrID=" + iRecvAddrID;
			m_db.execSQL(sql, new Object[]{sAddr, sName, sRelation});
		}
		return true;
	}
	/**
	 * Deletes one address.
	 */
	public static synchronized boolean RecvAddr_del(int iRecvAddrID) {
		if (m_db == null)
			return false;
		String sql = "delete from tblRecvAddr where fRecvAddrID=" + iRecvAddrID;
		m_db.execSQL(sql);
		return true;
	}
	/**
	 * Returns one address, or null.
	 */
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
	 * Returns every stored address whatever its user, or null.
	 */
	public static synchronized CRecvAddrItem[] RecvAddr_query() {
		if (m_db == null)
			return null;
		CRecvAddrItem[] ArrItem = null;
		int i = 0;
		String sql = "select * from tblRecvAddr";
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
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
	/**
	 * Stores a new fPrevGetTime for one address.
	 */
	public static synchronized boolean RecvAddr_update(int iRecvAddrID, long lPrevGetTime) {
		if (m_db == null)
			return false;
		String sql = "update tblRecvAddr set fPrevGetTime=" + lPrevGetTime + " where fRecvAddrID=" + iRecvAddrID;
		m_db.execSQL(sql);
		return true;
	}
	
	
	/**
	 * Upserts an order by id, rewriting every other column. The date is bound as text, and the
	 * numbers, including the float price, are written into the SQL.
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
			sql = "INSERT INTO tblOrder VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object[]{iOrderID,iConsumerID,iSellerID,iProductID,fPrice,iBuyTotal,iRecvAddrID,aOrderDate,iOrderState,iUpdateFlag,lPrevGetTime});
		}
		else{
			sql = "update tblOrder set fConsumerID=" + iConsumerID + ",fSellerID=" + iSellerID + ",fProductID=" + iProductID
				+ ",fPrice=" + fPrice + ",fBuyTotal=" + iBuyTotal + ",fRecvAddrID=" + iRecvAddrID + ",fOrderDate=?"
				+ "," + "fOrderState=" + iOrderState + ",fUpdateFlag=" + iUpdateFlag + ",fPrevGetTime=" + lPrevGetTime + " where fOrderID=" + iOrderID;
			m_db.execSQL(sql, new Object[]{aOrderDate});
		}
		return true;
	}
	/**
	 * Deletes one order.
	 */
	public static synchronized boolean Order_del(int iOrderID) {
		if (m_db == null)
			return false;
		String sql = "delete from tblOrder where fOrderID=" + iOrderID;
		m_db.execSQL(sql);
		return true;
	}
	/**
	 * Returns one order, or null.
	 */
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
	 * Returns all orders, or null.
	 */
	public static synchronized COrderItem[] Order_query() {
		if (m_db == null)
			return null;
		COrderItem[] ArrItem = null;
		int i = 0;
		String sql = "select * from tblOrder";
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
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
	 * Returns a buyer's orders in one state, or null.
	 */
	public static synchronized COrderItem[] Order_querySend(int iConsumerID, int iOrderState) {
		if (m_db == null)
			return null;
		COrderItem[] ArrItem = null;
		int i = 0;
		String sql = "select * from tblOrder where fConsumerID=" + iConsumerID + " and fOrderState="+iOrderState;
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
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
	 * Returns a seller's orders in one state, or null.
	 */
	public static synchronized COrderItem[] Order_queryRecv(int iSellerID, int iOrderState) {
		if (m_db == null)
			return null;
		COrderItem[] ArrItem = null;
		int i = 0;
		String sql = "select * from tblOrder where fSellerID=" + iSellerID + " and fOrderState=" + iOrderState;
		Cursor cursor = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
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
	 * Stores a new fPrevGetTime for one order.
	 */
	public static synchronized boolean Order_update(int iOrderID, long lPrevGetTime) {
		if (m_db == null)
			return false;
		String sql = "update tblOrder set fPrevGetTime=" + lPrevGetTime + " where fOrderID=" + iOrderID;
		m_db.execSQL(sql);
		return true;
	}
	/**
	 * Sets the state of one order.
	 */
	public static synchronized boolean Order_updateState(int iOrderID, int iOrderState) {
		if (m_db == null)
			return false;
		String sql = "update tblOrder set fOrderState=" + iOrderState + " where fOrderID=" + iOrderID;
		m_db.execSQL(sql);
		return true;
	}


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
    	// Upserts a payment inside an explicit class-lock block. A new id inserts all thirteen
    	// columns. An existing id updates only state, amount, mode, product total and flag, so the
    	// trade numbers, date and delivery fields keep their first values.
    	synchronized(CDBHelper.class)
    	{				
    		if(m_db==null)
    			return false;
    		
    		//查询该记录是否存在
    		String sql = "select fPayID from tblPay where fPayID=" +iPayID;
            Cursor cursor = m_db.rawQuery(sql, null);
            int m = cursor.getCount();
            cursor.close();
            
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
    		
    		return true;
    	}
    }

    /**
     * Deletes one payment. Its detail rows stay.
     */
    public static synchronized boolean Pay_del( int iPayID )
    {      
    		if(m_db==null)
    			return false;
    		
    		String sql = "delete from tblPay where fPayID=" +iPayID;
            m_db.execSQL(sql);            	

    		return true;    	        
    }    
    
    /**
     * Returns one payment, or null.
     */
    public static synchronized CPayItem Pay_queryOne(int iPayID)
    {
			if(m_db==null)
				return null;
			
			CPayItem a_PayItem = null;
            String sql = "select * from tblPay where fPayID=" +iPayID;
            Cursor cursor = m_db.rawQuery(sql, null);
             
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
    
    /**
     * Returns all payments, highest fPayID first, or null.
     */
    public static synchronized CPayItem[] Pay_query()
    {
    	if(m_db==null)
    		return null;

    	CPayItem[] a_Itemarray = null;
    	int k=0;

    	String sql = "select * from tblPay order by fPayID desc";
    	Cursor cursor = m_db.rawQuery(sql, null);
    	int iTotal = cursor.getCount();
        if (iTotal>0)
    		a_Itemarray = new CPayItem[iTotal];
        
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
     * Upserts a payment line by fID. An existing line gets only new state, price, total and flag.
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

    /**
     * Deletes one payment line.
     */
    public static synchronized boolean PayDetail_del( int iID )
    {      
    		if(m_db==null)
    			return false;
    		
    		String sql = "delete from tblPayDetail where fID=" +iID;
            m_db.execSQL(sql);            	

    		return true;    	        
    }    
    

    /**
     * Returns one payment line, or null.
     */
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

    /**
     * Returns a payment's lines in fID order, or null.
     */
    public static synchronized CPayDetailItem[] PayDetail_query(int iPayID)
    {
    	if(m_db==null)
    		return null;

    	CPayDetailItem[] a_Itemarray = null;
    	int k=0;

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
    
    /**
     * Returns a seller's payment lines, highest fID first, or null. iState -1 means any state. Any
     * other value filters on it, so 2 returns only lines in state 2.
     */
    public static synchronized CPayDetailItem[] PayDetail_query(int iSellerID, int iState)
    {
    	if(m_db==null)
    		return null;

    	CPayDetailItem[] a_Itemarray = null;

    	String sql;    	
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
     * Sets the state of one payment line.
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
		// Upserts the delivery data of one order keyed by fOrderID, rewriting every other column.
		// Text fields are bound and numbers are concatenated.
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
			m_db.execSQL(sql, new Object[]{ sPostCode, sPostDate, sPostState });            	
		}
	
		return true;
	}
	    
    /**
     * Returns the delivery data of one order, or null.
     */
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
     * Stores a new fPrevGetTime for one order's delivery row.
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
     * Sets fPostState on every delivery row that has this fPostCode, so rows sharing a code are
     * updated together.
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
		// Upserts a camera inside an explicit class-lock block. An existing row has every column
		// except fCameraID rewritten.
		synchronized(CDBHelper.class)
		{				
			if(m_db==null)
				return false;
			
			//查询该记录是否存在
			String sql = "select fCameraID from tblLiveCamera where fCameraID=" +iCameraID;
			Cursor cursor = m_db.rawQuery(sql, null);
			int m = cursor.getCount();
			cursor.close();
		    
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
		    	m_db.execSQL(sql, new Object[]{ sLocation });            		    	
		    }
			
			return true;
		}
	}
	
    /**
     * Returns one company's cameras, or null.
     */
    public static synchronized CLiveCameraItem[] LiveCamera_query(int iCompanyID)
    {
    	if(m_db==null)
    		return null;

    	CLiveCameraItem[] a_Itemarray = null;
    	int k=0;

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
     * Returns one camera, or null.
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
     * Stores a new fPrevGetTime for one camera.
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

    
    //--------------------------------------------------------------------
    //  Points
    //--------------------------------------------------------------------
	public static synchronized boolean Points_insert(int iID, int iUserID, int iReason, int iSum, String sTime){
    	// Upserts a points entry by id, rewriting user, reason, sum and time.
    	if(m_db == null)
    		return false;
    	String sql = "select fID from tblPoints where fID="+iID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		cursor.close();	
		if(iCount == 0){
	    	m_db.execSQL("INSERT INTO tblPoints VALUES(?, ?, ?, ?, ?)",
	   	    	       new Object[]{iID, iUserID, iReason, iSum, sTime});
		}
		else{			
			sql = "update tblPoints set fUserID="+iUserID+",fReason="+iReason+",fSum="+iSum+",fTime=? where fID="+iID;
			m_db.execSQL(sql, new Object[]{sTime});
		}
		return true;
    }
	
	/**
	 * Returns one user's points entries, or null.
	 */
	public static synchronized CPointItem[] Points_query(int iUserID){
    	if(m_db == null)
    		return null;
    	CPointItem[] clsPointItemArray = null;
    	String sql = "select * from tblPoints where fUserID="+iUserID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iTotal = cursor.getCount();
		if(iTotal > 0)
			clsPointItemArray = new CPointItem[iTotal];
		int index = 0;
		if(cursor.moveToFirst()){
			do{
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
	
	/**
	 * Returns one points entry, or null.
	 */
	public static synchronized CPointItem Points_queryOne(int iPointID){
    	if(m_db == null)
    		return null;
    	CPointItem clsPointItem = null;
    	String sql = "select * from tblPoints where fID="+iPointID;
		Cursor   cursor   = m_db.rawQuery(sql, null);		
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
    	// Upserts a points receipt by id, rewriting point id, user, sum and time.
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
			sql = "update tblPointsRecv set fPointID="+iPoint+",fUserID="+iUserID+",fSum="+iSum+",fTime=? where fID="+iID;
			m_db.execSQL(sql, new Object[]{sTime});
		}
		return true;
    }
	
	/**
	 * Returns the receipts linked to one points entry through fPointID, or null.
	 */
	public static synchronized CPointRecvItem[] PointsRecv_query(int iPointID){
    	if(m_db == null)
    		return null;
    	CPointRecvItem[] clsPointRecvItemArray = null;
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
	
	/**
	 * Returns one receipt, matching the argument against fID.
	 */
	public static synchronized CPointRecvItem PointsRecv_queryOne(int iPointID){
    	if(m_db == null)
    		return null;
    	CPointRecvItem clsPointRecvItem = null;;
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
    	// Upserts a conversion request. The update rewrites user, points, request time, money,
    	// handling time, state, description and flag, while bank, card and name keep their first
    	// values.
    	if(m_db == null)
    		return false;
    	String sql = "select fID from tblPointsToMoney where fID="+iID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		cursor.close();	
		if(iCount == 0){
	    	m_db.execSQL("INSERT INTO tblPointsToMoney VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
	   	    	       new Object[]{iID, iUserID, iPoints, sReqTime, fMoney, sHandleTime, iState,
	   	    	    		        sDesp, sBank, sCardID, sName, iUpdateFlag});
		}
		else{			
			sql = "update tblPointsToMoney set fUserID="+iUserID+",fPoints="+iPoints+",fReqTime=?,fMoney="+fMoney+","+
		          "fHandleTime=?,fState="+iState+",fDesp=?,fUpdateFlag="+iUpdateFlag+" where fID="+iID;
			m_db.execSQL(sql, new Object[]{sReqTime, sHandleTime, sDesp});
		}
		return true;
    }
	
	/**
	 * Returns one user's conversion requests, or null.
	 */
	public static synchronized CPointsToMoneyItem[] PointsToMoney_query(int iUserID){
    	if(m_db == null)
    		return null;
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
	 * Returns one conversion request, or null.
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
	 * Deletes one conversion request.
	 */
	public static synchronized boolean PointsToMoney_delete(int iID){
    	if(m_db == null)
    		return false;
    	String sql = "delete from tblPointsToMoney where fID="+iID;
		m_db.execSQL(sql);
		return true;
    }
	
	/**
	 * Records the handling of a request and raises fUpdateFlag by one on each call, for example
	 * from 0 to 1.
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
    	// Upserts a prohibited-word entry by id.
    	if(m_db == null)
    		return false;
    	String sql = "select fID from tblProhibitWords where fID="+iID;
		Cursor   cursor   = m_db.rawQuery(sql, null);
		int iCount = cursor.getCount();
		cursor.close();	
		if(iCount == 0){
	    	m_db.execSQL("INSERT INTO tblProhibitWords VALUES(?, ?)",
	   	    	       new Object[]{iID, sWords});
		}
		else{			
			sql = "update tblProhibitWords set fWords=? where fID="+iID;
			m_db.execSQL(sql, new Object[]{sWords});
		}
		return true;
    }
	
	/**
	 * Deletes one prohibited-word entry.
	 */
	public static synchronized boolean ProhibitWords_del(int iID){
    	if(m_db == null)
    		return false;
    	String sql = "delete from tblProhibitWords where fID="+iID;
    	m_db.execSQL(sql);
    	return true;
    }
	
	/**
	 * Returns one prohibited-word entry, or null.
	 */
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
	 * Returns all prohibited-word entries, or null.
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
	 * Only takes and releases the class lock, then returns true. It writes no data.
	 */
	public static boolean BuildTestData(){
		synchronized (CDBHelper.class) {}
		return true;
	}
	
	/**
	 * Empties the data tables with DELETE and keeps their structure. tblPrivateServerPolicy,
	 * tblFriendFolder, tblPayTrace and tblProhibitWords are not in the list, so the policy flags
	 * and folders survive. m_db is used directly, so a handle must be published before this is
	 * called.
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
		m_db.execSQL("delete from tblPoints");
		m_db.execSQL("delete from tblPointsRecv");
		m_db.execSQL("delete from tblPointsToMoney");
		m_db.execSQL("delete from tblProductTrace");
	}
	
	/**
	 * Moves every friend into folder 2, the default folder of tblFriends. m_db is used directly.
	 */
	public static synchronized void test(){
		String sql = "update tblFriends set fFolderID=2";
		m_db.execSQL(sql);
	}
}
