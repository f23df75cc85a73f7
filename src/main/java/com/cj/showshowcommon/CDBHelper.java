package com.cj.showshowcommon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CDBHelper extends SQLiteOpenHelper {
    /**
     * This is only read when a helper is constructed. It is static and shared, so changing it
     * after a helper exists does not affect that helper.
     */
    private static String name="birds.db";// 数据库名字
    /**
     * Raising this number is what makes onUpgrade run on existing installs. It has to stay one
     * past the highest case label in onUpgrade, which is currently 28.
     */
    private static final int version = 29; // 数据库版本
    /**
     * This is a process-wide shared handle. It stays null until Open succeeds on a database that
     * was not just created in this run.
     */
    public static SQLiteDatabase m_db=null;
    /**
     * This is set by onCreate. Open checks it so that a freshly created database is not published
     * as m_db. It is never reset here.
     */
    public static boolean m_bFirstRun=false;
    /**
     * This holds whatever getWritableDatabase returned last, including a newly created database
     * that was withheld from m_db.
     */
    public static SQLiteDatabase m_dbFirstDB=null;

    /**
     * Call this before constructing CDBHelper so that each id gets its own file. For example, iID
     * 5 gives "birds5.db". It does not reset m_db, so an already opened database keeps being used.
     */
    public static void SetDBName(int iID)
    {
    	name="birds"+iID+".db";
    }
    public CDBHelper(Context context) {
     super(context, name, null, version);
    }

    /**
     * This only records that the database file was newly created. It creates no tables, so the
     * schema built by onUpgrade is never produced for a new file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	Log.e("ShowShow","DB onCreate");
    	// The returned time is discarded, so this statement has no effect.
    	System.currentTimeMillis();
    	m_bFirstRun=true;
    	Log.e("ShowShow","DB onCreate exit");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each case deliberately falls through to the next, so a database at version N replays
        // every step from N up to the current version in order. A new version must add its case
        // after case 28 with no break, and the class constant must be raised to match. Adding a
        // break anywhere would leave later tables missing for users upgrading from an earlier
        // version.
        switch (oldVersion) {
        // This and the ALTER statement below fail if the column already exists. Any exception here
        // aborts the whole upgrade transaction.
        case 2:db.execSQL("ALTER TABLE tblContestUser ADD fUseWay integer DEFAULT (0) ");
        case 3:db.execSQL("CREATE TABLE IF NOT EXISTS tblLiveRooms (fID integer, fName varchar(64), fLogoFile varchar(256), fRelation integer, fOwnID integer, fMemberTotal integer)");
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblLiveRoomMembers (fLiveRoomID integer, fMemberID integer, fMemberName varchar(64), fLogoFile varchar(256))");
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblNewLiveRoomMsgStore (fMsgID integer primary key autoincrement, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, " +
			    					 					 "fMsg varchar(256), fReceiverID integer, fHandleMode integer, fMsgState integer)");
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblNewLiveRooms (fID integer, fName varchar(64), fLogoFile varchar(256), fRelation integer, fOwnID integer, fMemberTotal integer)");
	       // In the history table, fContestID alone is the primary key, so only one row per
	       // contest is kept regardless of match.
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblContestUserHistory (fMatchID integer, fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, " +
	          				  "fDuriation integer, fCoverFile varchar(256), fContestFile varchar(256), fWorksDsp varchar(64), fUseWay integer DEFAULT (0), PRIMARY key(fContestID))");
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblContestTicketHistory (fMatchID integer, fContestID integer primary key, fTickets integer)");
	       db.execSQL("CREATE TABLE IF NOT EXISTS tblContestHistoryList (fMatchID integer, fTimeRange varchar(64))");
        case 4:db.execSQL("CREATE TABLE IF NOT EXISTS tblWeiXinMP (fWeiXinMPID integer, fName varchar(64), fWeiXinMP varchar(64))");
    		   db.execSQL("CREATE TABLE IF NOT EXISTS tblWeiXinMPMsg (fMsgID integer primary key autoincrement, fWeiXinMPID integer, fFromUser varchar(64), fToUser varchar(64), fMsgType integer, " +
		    					 				"fContent varchar(512), fSendTime varchar(32), fMsgState integer)");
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

        // DROP TABLE has no IF EXISTS, so it throws if the table is absent. Because onCreate
        // creates no tables, a database first created at version 6 or later has none of these
        // tables, and any DROP in this chain would throw. The framework then rolls the upgrade
        // back.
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
               // New files are recorded in tblFileStore1, while version 11 drops tblFileStore. The
               // two names refer to different tables.
               db.execSQL("CREATE TABLE IF NOT EXISTS tblFileStore1 (fFileID integer, fUserID integer, fRecvSize integer, fFileSize integer, fFilePath varchar(256), fFileDesp varchar(128), PRIMARY key(fFileID))"); //接收到的文件
        case 7:db.execSQL("DROP TABLE tblJobs");
	           db.execSQL("CREATE TABLE IF NOT EXISTS tblJobs(fJobID integer, fJob varchar(64), fCompanyID integer, fSalaryType integer, fSalarySum0 integer, fSalarySum1 integer, " +
	        				   "fJobDesp varchar(2048), fSubmitTime varchar(32), fUpdateFlag integer DEFAULT (0))");
        case 8:db.execSQL("DROP TABLE tblCompanies");
 	           db.execSQL("CREATE TABLE IF NOT EXISTS tblCompanies(fCompanyID integer, fUserID integer, fName varchar(128), fDesp varchar(2048), fAddr varchar(128), " +
 	                       "fRelation varchar(128), fPicID varchar(64), fFileID integer, fLatitude real, fLongitude real, fUpdateFlag integer DEFAULT (0))");
        case 9:db.execSQL("DROP TABLE tblJobs");
	           db.execSQL("CREATE TABLE IF NOT EXISTS tblJobs(fJobID integer, fJob varchar(64), fCompanyID integer, fSalaryType integer, fSalarySum0 integer, fSalarySum1 integer, fSalaryDesp varchar(128), " +
	        				   		       "fJobDesp varchar(2048), fSubmitTime varchar(32), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))");
	           // ALTER is used here so that existing company rows survive, unlike the
	           // drop-and-recreate steps that discard their rows.
	           db.execSQL("ALTER TABLE tblCompanies ADD fPrevGetTime BIGINT DEFAULT (0) ");
        case 10:db.execSQL("CREATE TABLE IF NOT EXISTS tblMusic (fID integer, fMusicFileID integer, fMusicDesp varchar(256), fDuriation int, fUpdateFlag integer DEFAULT (0))");
        case 11:db.execSQL("DROP TABLE tblFileStore");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblFriendFileStore (fMsgID integer, fFileID integer, fFileName varchar(256), fSendPos integer, fFileSize integer)");
                db.execSQL("DROP TABLE tblGroupFileStore");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblGroupFileStore (fMsgID integer, fFileID integer, fFileName varchar(256), fSendPos integer, fFileSize integer)");
                // This removes every stored contest notice message rather than changing the
                // table's shape, so the data is lost even though the table stays.
                db.execSQL("delete from tblContestNotifyMsg");
                db.execSQL("DROP TABLE tblSpaceTraceDetail");
	            db.execSQL("CREATE TABLE IF NOT EXISTS tblSpaceTraceDetail (fID integer, fTraceID integer, fType integer, fContent varchar(512), fCoverFileID int, PRIMARY key(fID))");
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
        case 13:db.execSQL("CREATE TABLE IF NOT EXISTS tblLiveCamera (fCameraID integer, fCompanyID integer, fLocation varchar(256), fState integer, fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))");
        // Recreating the table discards every stored camera row. The same is true for every DROP
        // followed by CREATE in this method.
        case 14:db.execSQL("DROP TABLE tblLiveCamera");
        		db.execSQL("CREATE TABLE IF NOT EXISTS tblLiveCamera (fCameraID integer, fCompanyID integer, fLocation varchar(256), fType integer, fWidth integer, fHeight integer, " +
        				   "fSampleRate integer, fChannels integer, fState integer, fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))");
        case 15:db.execSQL("DROP TABLE tblProduct");
			            db.execSQL("CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fUnit varchar(32), " +
			            		  "fProductType integer, fCompanyID integer, fTotal integer, fDesp varchar(1024), fCameraID integer DEFAULT (0), " +
			            		  "fSubmitTime varchar(32),  fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))");
        case 16:db.execSQL("DROP TABLE tblUserDetailInfos");
        		db.execSQL("CREATE TABLE IF NOT EXISTS tblUserDetailInfos (fID integer, fNice varchar(64), fSignName varchar(64), fSex integer, fPoints integer)");
        case 17:db.execSQL("CREATE TABLE IF NOT EXISTS tblPoints (fID integer, fUserID integer, fReason integer, fSum integer, fTime varchar(32))");
        		db.execSQL("CREATE TABLE IF NOT EXISTS tblPointsRecv (fID integer, fPointID integer, fUserID integer, fSum integer, fTime varchar(32))");
        case 18:db.execSQL("CREATE TABLE IF NOT EXISTS tblPointsToMoney (fID integer, fUserID integer, fPoints integer, fReqTime varchar(32), fMoney real, fHandleTime varchar(32), " +
        				   "fState integer, fDesp varchar(256), fBank varchar(32), fCardID varchar(32), fName varchar(32), fUpdateFlag integer)");
        case 19:db.execSQL("DROP TABLE tblPay");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblPay (fPayID integer, fUserID integer, fPrePayID varchar(64), fOutTradeNo varchar(32), fPayMode integer, fPayMoney real, " +
                				   "fPayDate varchar(32), fState integer, fAddr varchar(256), fName varchar(64), fRelation varchar(128), fProductTotal integer, fUpdateFlag integer)");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblPayDetail (fID integer, fPayID integer, fSellerID integer, fProductID integer, fProductName varchar(128), fCoverFileID integer, " +
                				   "fPrice real, fTotal integer, fState integer, fUpdateFlag integer)");
        case 20:db.execSQL("CREATE TABLE IF NOT EXISTS tblProductTrace (fID integer, fOutTradeNO varchar(64), fType integer, fContent varchar(1024), " +
                				   		  "fCoverFileID int, fTime varchar(32), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fID))");
        case 21:db.execSQL("DROP TABLE tblGroups");
	           db.execSQL("CREATE TABLE IF NOT EXISTS tblGroups (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer, fPrevGetTime BIGINT DEFAULT (0))");
        case 22:db.execSQL("DROP TABLE tblContestUser");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblContestUser (fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, fDuriation integer, " +
                				   "fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64), fUseWay integer DEFAULT (0),fPass integer DEFAULT (0), PRIMARY key(fContestID))");
                db.execSQL("CREATE TABLE IF NOT EXISTS tblProhibitWords (fID integer, fWords varchar(64))");
         case 23:db.execSQL("DROP TABLE tblContestUserHistory");
                 db.execSQL("CREATE TABLE IF NOT EXISTS tblContestUserHistory (fMatchID integer, fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, " +
        	        			  "fDuriation integer, fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64), fUseWay integer DEFAULT (0), fPass integer DEFAULT (0), PRIMARY key(fContestID))");
         // tblProduct is rebuilt at each of versions 24 to 27. Each later definition is a superset
         // of the one before, so the final shape is the one in case 27.
         case 24:db.execSQL("DROP TABLE tblProduct");
                 db.execSQL("CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fOldPrice real, fUnit varchar(32), " +
   			            		  				 "fProductType integer, fCompanyID integer, fTotal integer, fDesp varchar(1024), fCameraID integer DEFAULT (0), fBeginSaleTime varchar(32), " +
   			            		  				 "fSubmitTime varchar(32),  fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))");
         case 25:db.execSQL("DROP TABLE tblProduct");
                 db.execSQL("CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fOldPrice real, fUnit varchar(32), fProductType integer, " +
		            		 			 		"fCompanyID integer, fTotal integer, fDesp varchar(1024), fCameraID integer DEFAULT (0), fBeginSaleTime varchar(32), " +
		            		 			 		"fBuyLimit integer DEFAULT (0), fSubmitTime varchar(32),  fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))");
         case 26:db.execSQL("DROP TABLE tblProduct");
                 db.execSQL("CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fOldPrice real, fUnit varchar(32), fProductType integer, " +
		            		 			 		"fCompanyID integer, fTotal integer, fDesp varchar(1024), fCameraID integer DEFAULT (0), fBeginSaleTime varchar(32),  fBuyLimit integer DEFAULT (0), " +
		            		 			 		"fPostFee integer DEFAULT (0), fPage varchar(256), fOnLine integer DEFAULT(1), fSubmitTime varchar(32),  fUpdateFlag integer DEFAULT (0), " +
		            		 			 		"fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))");
         case 27:db.execSQL("DROP TABLE tblProduct");
                 db.execSQL("CREATE TABLE IF NOT EXISTS tblProduct (fProductID integer, fProductName varchar(256), fCoverFileID integer,  fPrice real, fOldPrice real, fUnit varchar(32), fProductType integer, " +
		            		 			 		"fCompanyID integer, fTotal integer, fDesp varchar(1024), fCameraID integer DEFAULT (0), fBeginSaleTime varchar(32),  fBuyLimit integer DEFAULT (0), " +
		            		 			 		"fMinBuyTotal integer DEFAULT (0), fPostFee integer DEFAULT (0), fPage varchar(256), fOnLine integer DEFAULT(1), fSubmitTime varchar(32),  fUpdateFlag integer DEFAULT (0), " +
		            		 			 		"fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fProductID))");
         case 28:db.execSQL("CREATE TABLE IF NOT EXISTS tblPayTrace (fID integer, fPayID integer, fType integer, fContent varchar(1024), " +
        		 		"fCoverFileID int, fTime varchar(32), fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0), PRIMARY key(fID))");

        // Reached only when oldVersion is not 2 to 28, and then nothing runs. A database at
        // version 1, or at any number not listed, keeps its old schema while being marked as the
        // current version.
        default:
            break;
        }
    }
    /**
     * Open does nothing if m_db is already set. It opens or creates the database under the current
     * name, and getWritableDatabase runs onCreate or onUpgrade as needed.
     */
    public void Open()
    {
    	if(m_db==null)
    	{
			try
			{
				Log.e("ShowShow","Enter getWritableDatabase");
	    		m_dbFirstDB =getWritableDatabase();
	    		// On the run that created the database, m_db stays null. Every later call to Open
	    		// then repeats getWritableDatabase, because m_db is still null and m_bFirstRun
	    		// stays true.
	    		if(!m_bFirstRun)
	    			m_db=m_dbFirstDB;
		    	Log.e("ShowShow","Exit getWritableDatabase");
			}
		    catch (SQLiteException e)
		    {
		    }
    	}
    }


}
