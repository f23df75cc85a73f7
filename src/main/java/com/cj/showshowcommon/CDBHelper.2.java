package com.cj.showshowcommon;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Keeps the app's local SQLite store behind two static handles. m_dbFirstDB is the handle the
 * schema is built on. m_db is what every static accessor uses, so those accessors report failure
 * (false, -1, 0 or null) until CreateTable1 has copied m_dbFirstDB into it.
 */
public class CDBHelper extends SQLiteOpenHelper {
    public static SQLiteDatabase m_dbFirstDB = null;
    public static SQLiteDatabase m_db = null;

    /**
     * Builds the chat, contest, user-space, live-room and public-account tables on m_dbFirstDB,
     * which must already be open. Every statement uses IF NOT EXISTS, so running this again is
     * harmless. It also means a table that already exists keeps its old columns even if the
     * definition here has changed. This must run before CreateTable1, because that method seeds
     * tblFriendFolder, which is created here.
     */
    public void CreateTable0(){
        Log.e("ShowShow", "Enter CreateTable0");
        SQLiteDatabase db = m_dbFirstDB;
        final String createTable00 = "CREATE TABLE IF NOT EXISTS tblPrivateServerPolicy (fPrivateAgree integer, fServerAgree integer)";
        final String createTable0 = "CREATE TABLE IF NOT EXISTS tblFriendFolder (fFolderID integer, fFolderName varchar(64))";
        // fFolderID defaults to 2, so a friend inserted without a folder lands in the folder with
        // that ID.
        final String createTable1 = "CREATE TABLE IF NOT EXISTS tblFriends (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fFolderID integer DEFAULT (2) ) ";
        final String createTable2 = "CREATE TABLE IF NOT EXISTS tblGroups (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer, fPrevGetTime BIGINT DEFAULT (0))";
        final String createTable3 = "CREATE TABLE IF NOT EXISTS tblGroupMembers (fGroupID integer, fMemberID integer, fMemberName varchar(64), fLogoFileID integer)";
        final String createTable4 = "CREATE TABLE IF NOT EXISTS tblMsgStore (fMsgID integer primary key autoincrement, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, fMsg varchar(256), fReceiverID integer, fRecvMsgID integer, fMsgState integer)";
        final String createTable5 = "CREATE TABLE IF NOT EXISTS tblFriendFileStore (fMsgID integer, fFileID integer, fFileName varchar(256), fSendPos integer, fFileSize integer)";
        final String createTable6 = "CREATE TABLE IF NOT EXISTS tblGroupMsgStore (fMsgID integer primary key autoincrement, fGroupID integer, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, fMsg varchar(256), fReceiverID integer, fRecvMsgID integer, fMsgState integer)";
        final String createTable7 = "CREATE TABLE IF NOT EXISTS tblGroupFileStore (fMsgID integer, fFileID integer, fFileName varchar(256), fSendPos integer, fFileSize integer)";

        final String createTable8  = "CREATE TABLE IF NOT EXISTS tblNewFriendMsgStore (fMsgID integer primary key autoincrement, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, fMsg varchar(256), fReceiverID integer, fHandleMode integer, fMsgState integer)";
        final String createTable9  = "CREATE TABLE IF NOT EXISTS tblNewFriends (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer)";
        final String createTable10 = "CREATE TABLE IF NOT EXISTS tblNewGroupMsgStore (fMsgID integer primary key autoincrement, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, fMsg varchar(256), fReceiverID integer, fHandleMode integer, fMsgState integer)";
        final String createTable11 = "CREATE TABLE IF NOT EXISTS tblNewGroups (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer)";

        // The primary key is fContestID alone, so this table holds at most one row per contest,
        // whatever the user.
        final String createTable12 = "CREATE TABLE IF NOT EXISTS tblContestUser (fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, fDuriation integer, fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64), fUseWay integer DEFAULT (0),fPass integer DEFAULT (0), PRIMARY key(fContestID))";
        final String createTable13 = "CREATE TABLE IF NOT EXISTS tblContestTicket (fContestID integer primary key, fTickets integer)";
        final String createTable14 = "CREATE TABLE IF NOT EXISTS tblContestNotifyMsg (fNotifyID integer primary key, fNotifyType integer, fNotifyMsg varchar(128), fNotifyTime varchar(32), fMsgState integer)";
        final String createTable15 = "CREATE TABLE IF NOT EXISTS tblContestWorksMng (fID integer primary key autoincrement, fContestID integer, fMakeTime varchar(32), fContestType integer, fDuriation integer, fCoverFile varchar(256), fVideoFile varchar(256), fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64))";
        final String createTable17 = "CREATE TABLE IF NOT EXISTS tblContestFans (fContestID integer, fContestType integer, fUserID integer, fTickets integer, fLastTime varchar(32))";

        final String createTable18 = "CREATE TABLE IF NOT EXISTS tblUserDetailInfos (fID integer, fNice varchar(64), fSignName varchar(64), fSex integer, fPoints integer)";
        final String createTable19 = "CREATE TABLE IF NOT EXISTS tblUserCareFansInfos (fUserID integer, fFriendTotal integer, fCareTotal integer, fFansTotal integer, fTicketsTotal integer)";
        final String createTable20 = "CREATE TABLE IF NOT EXISTS tblUserCareList (fUserID integer, fCareID integer)";
        final String createTable21 = "CREATE TABLE IF NOT EXISTS tblSpaceTrace (fTraceID integer, fUserID integer, fSubmitTime varchar(32), fTraceTitle varchar(64), fShareLevel integer, PRIMARY key(fTraceID))";
        final String createTable22 = "CREATE TABLE IF NOT EXISTS tblSpaceTraceDetail (fID integer, fTraceID integer, fType integer, fContent varchar(512), fCoverFileID int, PRIMARY key(fID))";
        final String createTable23 = "CREATE TABLE IF NOT EXISTS tblContestCommentTotal (fContestType integer, fContestID integer, fTotal integer)";
        final String createTable24 = "CREATE TABLE IF NOT EXISTS tblContestComment(fID integer, fContestType integer, fContestID integer, fUserID integer, fCommentContent varchar(128), fCommentTime varchar(32), PRIMARY key (fID))";
        final String createTable25 = "CREATE TABLE IF NOT EXISTS tblLiveRooms (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer)";
        final String createTable26 = "CREATE TABLE IF NOT EXISTS tblLiveRoomMembers (fLiveRoomID integer, fMemberID integer, fMemberName varchar(64), fLogoFileID integer)";
        final String createTable27 = "CREATE TABLE IF NOT EXISTS tblNewLiveRoomMsgStore (fMsgID integer primary key autoincrement, fSenderID integer, fSenderType integer, fSendTime varchar(64), fMsgType integer, fMsg varchar(256), fReceiverID integer, fHandleMode integer, fMsgState integer)";
        final String createTable28 = "CREATE TABLE IF NOT EXISTS tblNewLiveRooms (fID integer, fName varchar(64), fLogoFileID integer, fRelation integer, fOwnID integer, fMemberTotal integer)";

        // This history table is also keyed on fContestID alone, so the same contest cannot appear
        // under two fMatchID values.
        final String createTable29 = "CREATE TABLE IF NOT EXISTS tblContestUserHistory (fMatchID integer, fContestID integer, fUserID integer, fSubmitTime varchar(32), fContestType integer, fDuriation integer, fCoverFileID integer, fVideoFileID integer, fWorksDsp varchar(64), fUseWay integer DEFAULT (0), fPass integer DEFAULT (0), PRIMARY key(fContestID))";
        final String createTable30 = "CREATE TABLE IF NOT EXISTS tblContestTicketHistory (fMatchID integer, fContestID integer primary key, fTickets integer)";
        final String createTable31 = "CREATE TABLE IF NOT EXISTS tblContestHistoryList (fMatchID integer, fTimeRange varchar(64))";

        final String createTable32 = "CREATE TABLE IF NOT EXISTS tblWeiXinMP (fWeiXinMPID integer, fName varchar(64), fWeiXinMP varchar(64))";
        final String createTable33 = "CREATE TABLE IF NOT EXISTS tblWeiXinMPMsg (fMsgID integer primary key autoincrement, fWeiXinMPID integer, fFromUser varchar(64), fToUser varchar(64), fMsgType integer, fContent varchar(512), fSendTime varchar(32), fMsgState integer)";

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
     * Creates the shop, payment, points and camera tables on m_dbFirstDB. It then seeds the five
     * default friend folders and finally publishes the handle through m_db. Publishing comes last,
     * so no accessor can reach the database before the schema and seed rows are in place.
     */
    public void CreateTable1(){
        SQLiteDatabase db = m_dbFirstDB;
        Log.e("ShowShow", "Enter CreateTable0");
        final String createTable0 = "CREATE TABLE IF NOT EXISTS tblCompanies(fCompanyID integer, fUserID integer, fName varchar(128), fDesp varchar(2048), fAddr varchar(128), fRelation varchar(128), fPicID varchar(64), fFileID integer, fLatitude real, fLongitude real, fUpdateFlag integer DEFAULT (0), fPrevGetTime BIGINT DEFAULT (0))";
        final String createTable1 = "CREATE TABLE IF NOT EXISTS tblFileStore1 (fFileID integer, fUserID integer, fRecvSize integer, fFileSize integer, fFilePath varchar(256), fFileDesp varchar(128), PRIMARY key(fFileID))";
        final String createTable2 = "CREATE TABLE IF NOT EXISTS tblMusic (fID integer, fMusicFileID integer, fMusicDesp varchar(256), fDuriation int, fUpdateFlag integer DEFAULT (0))";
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

        // The seed folders go in in this fixed order: family, friends, colleagues, other and
        // blocklist.
        CDBHelper.FriendFolder_insert_first(db, "家人");
        CDBHelper.FriendFolder_insert_first(db, "好友");
        CDBHelper.FriendFolder_insert_first(db, "同事");
        CDBHelper.FriendFolder_insert_first(db, "其他");
        CDBHelper.FriendFolder_insert_first(db, "黑名单");

        // From here on, m_db and m_dbFirstDB refer to the same database object, so closing through
        // m_db affects both.
        m_db = m_dbFirstDB;

        Log.e("ShowShow", "Exit CreateTable1");
    }

    /**
     * Closes the shared database and clears only m_db. After this, every accessor returns its
     * failure value until m_db is set again. Calling it twice is harmless.
     */
    public static void Close(){
        if(m_db == null){
            return;
        }

        m_db.close();
        m_db = null;
    }

    /**
     * tblPrivateServerPolicy is treated as a single-row table that holds both consent flags.
     * Calling this with true stores 1, and false stores 0. It returns false only when the database
     * has not been published yet.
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
        Cursor cursor = m_db.rawQuery(sql, null);
        boolean bFirst = true;
        if(cursor.moveToFirst()){
            bFirst = false;
        }
        cursor.close();

        // When the table is empty, the first row is created. The other flag, fServerAgree, starts
        // at 0, so recording privacy consent never implies server consent.
        if(bFirst) {
            m_db.execSQL("INSERT INTO tblPrivateServerPolicy VALUES(?, ?)", new Object[]{(Integer)iAgree, (Integer)0});
        }else{
            // The update has no WHERE clause, so it sets the flag on every row. That matches the
            // single-row rule kept by the insert branch.
            sql = "update tblPrivateServerPolicy set fPrivateAgree=" + iAgree;
            m_db.execSQL(sql);
        }

        return true;
    }

    /**
     * Reads fPrivateAgree from the first row only. It returns false when the database is not open,
     * when no row exists yet, or when the stored value is 0.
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
     * This mirrors PrivatePolicy_insert for fServerAgree. A first-time insert stores fPrivateAgree
     * as 0.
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
     * Reads fServerAgree from the first row only. It returns false when the database is not open,
     * when there is no row, or when the stored value is 0.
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
     * Appends one new-friend message and returns its generated fMsgID, or -1 when the database is
     * not open. The row ID is never taken from the parameters.
     */
    public static synchronized int NewFriendMsgStore_insert(int iFriendID, int iSenderID, int iSenderType, String sTime, int iMsgType, String sMsg,
                                                            int iReceiverID, int iHandleMode, int iState){
        if(m_db == null){
            return -1;
        }

        // Passing null for fMsgID lets the autoincrement column assign the next ID.
        m_db.execSQL("INSERT INTO tblNewFriendMsgStore VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{null, iSenderID, iSenderType,
                sTime, iMsgType, sMsg, iReceiverID, iHandleMode, iState});

        // The new ID is read back as max(fMsgID). This is only correct because the method is
        // synchronized and no other insert into this table happens through this class between the
        // two statements. The long result is narrowed to int.
        String sql = "select max(fMsgID) from tblNewFriendMsgStore";
        Cursor cursor = m_db.rawQuery(sql, null);

        cursor.moveToFirst();
        int iMsgID = (int)cursor.getLong(0);

        cursor.close();

        return iMsgID;
    }

    /**
     * Copies every new-friend message into the parallel arrays in ascending fMsgID order, so index
     * i across all nine arrays describes the same row. Each array must hold at least as many slots
     * as there are rows, for example the value from NewFriendMsgStore_queryTotal taken under the
     * same conditions. An empty table leaves the arrays untouched and still returns true.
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
     * Returns the single message with the given fMsgID, or null when the database is not open or
     * no such row exists.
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
            // A state of 1 marks the message as new, so iNewTotal becomes a 0 or 1 unread counter
            // for this single item.
            if(clsMsgItem.iMsgState == 1){
                clsMsgItem.iNewTotal = 1;
            }else{
                clsMsgItem.iNewTotal = 0;
            }
        }

        cursor.close();

        return clsMsgItem;
    }

    /**
     * Returns the row count of tblNewFriendMsgStore, or 0 when the database is not open. Callers
     * use this to size the arrays for the bulk query.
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
     * Counts only the rows whose state is 1, which is the same "new" value that
     * NewFriendMsgStore_query(int) maps to iNewTotal = 1.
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

}
