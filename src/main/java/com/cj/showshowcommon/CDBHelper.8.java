package com.cj.showshowcommon;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * All methods are static and synchronized on the class, so the read-then-insert-or-update steps
 * below never interleave with each other. They all use the one shared handle m_db and do nothing
 * while it is null.
 */
public class CDBHelper extends SQLiteOpenHelper {
    public static SQLiteDatabase m_db = null;

    public synchronized static boolean ContestWorksMng_updateVideo(int iID, String sVideoFile)
    {
        if (m_db == null) return false;

        String sSQL = "update tblContestWorksMng set fVideoFile=?"
                + " where fID=" + iID;
        m_db.execSQL(sSQL, new Object[] { sVideoFile });

        return true;
    }

    public synchronized static boolean ContestWorksMng_updateCover(int iID, String sCoverFile)
    {
        if (m_db == null) return false;

        String sSQL = "update tblContestWorksMng set fCoverFile=?"
                + " where fID=" + iID;
        m_db.execSQL(sSQL, new Object[] { sCoverFile });

        return true;
    }


    public synchronized static boolean ContestWorksMng_updateVideo(int iID, int iVideoFileID)
    {
        if (m_db == null) return false;

        String sSQL = "update tblContestWorksMng set fVideoFileID=" + iVideoFileID
                + " where fID=" + iID;
        m_db.execSQL(sSQL);

        return true;
    }

    public synchronized static boolean ContestWorksMng_updateCover(int iID, int iCoverFileID)
    {
        if (m_db == null) return false;

        String sSQL = "update tblContestWorksMng set fCoverFileID=" + iCoverFileID
                + " where fID=" + iID;
        m_db.execSQL(sSQL);

        return true;
    }

    public synchronized static boolean ContestWorksMng_updateWorksDsp(int iID, String sWorksDsp)
    {
        if (m_db == null) return false;

        String sSQL = "update tblContestWorksMng set fWorksDsp=?"
                + " where fID=" + iID;
        m_db.execSQL(sSQL, new Object[] { sWorksDsp });

        return true;
    }

    public synchronized static boolean ContestFans_insert(int iContestID, int iContestType, int iUserID, int iTickets, String sLastTime)
    {
        if (m_db == null) return false;

        boolean bExistFlag = false;
        // A negative contest ID skips the existence check, so such a call always inserts a new row
        // instead of updating one.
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
            // The VALUES list is positional. The arguments must follow the table's column order:
            // contest ID, contest type, user ID, tickets, last time.
            m_db.execSQL("INSERT INTO tblContestFans VALUES(?, ?, ?, ?, ?)", new Object[] { iContestID, iContestType, iUserID, iTickets, sLastTime });
        } else {
            // The existing row is matched on both contest ID and user ID. The tickets value
            // replaces the stored count rather than adding to it.
            String sSQL = "update tblContestFans set fTickets=" + iTickets + ", fLastTime=? where fContestID=" + iContestID + " and fUserID=" + iUserID;
            m_db.execSQL(sSQL, new Object[] { sLastTime });
        }

        return true;
    }

    public synchronized static CContestWorks ContestFans_queryByContestID(int iContestID)
    {
        if (m_db == null) return null;

        // 按 Tickets 降序排列，
        String sSQL = "select * from tblContestFans where fContestID=" + iContestID + " order by fTickets desc";
        Cursor cursor = m_db.rawQuery(sSQL, null);

        CContestWorks clsContestWorks = null;

        // Returns null when the contest has no supporter rows, rather than an object with empty
        // arrays.
        if (cursor.moveToFirst())
        {
            // All three arrays get the row count as their length and are filled in the same order.
            // Index i in each therefore refers to the same supporter, with the highest ticket
            // count at index 0.
            int iRecordCount = cursor.getCount();

            clsContestWorks = new CContestWorks();
            clsContestWorks.iSupportersTotal = iRecordCount;

            clsContestWorks.iSupporterIDList = new int[iRecordCount];
            clsContestWorks.iSupporterTicketsList = new int[iRecordCount];
            clsContestWorks.sSupporterLastTimeList = new String [iRecordCount];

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

    public synchronized static boolean ContestFans_del(int iContestID)
    {
        if (m_db == null) return false;

        String sSQL = "delete from tblContestFans where fContestID=" + iContestID;
        m_db.execSQL(sSQL);

        return true;
    }

    public synchronized static boolean SpaceTrace_insert(int iUserID, int iTraceID, String sSubmitTime, String sTraceTitle, int iShareLevel)
    {
        if (m_db == null) return false;

        boolean bExistFlag = false;
        // A negative trace ID skips the existence check and always inserts.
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
            // Positional insert: trace ID comes before user ID here, the reverse of the parameter
            // order.
            m_db.execSQL("INSERT INTO tblSpaceTrace VALUES(?, ?, ?, ?, ?)", new Object[] { iTraceID, iUserID, sSubmitTime, sTraceTitle, iShareLevel });
        } else {
            // The update only rewrites share level and title. The submit time stored at first
            // insert is kept.
            String sSQL = "update tblSpaceTrace set fShareLevel=" + iShareLevel + ", fTraceTitle=? where fTraceID=" + iTraceID + " and fUserID=" + iUserID;
            m_db.execSQL(sSQL, new Object[] { sTraceTitle });
        }

        return true;
    }

    public synchronized static boolean SpaceTrace_del(int iUserID, int iTraceID)
    {
        if (m_db == null) return false;

        String sSQL = "delete from tblSpaceTrace where fTraceID=" + iTraceID + " and fUserID=" + iUserID;
        m_db.execSQL(sSQL);

        return true;
    }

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

    public synchronized static void SpaceTrace_update(int iUserID, int iTraceID, int iShareLevel)
    {
        if (m_db == null) return;

        String sSQL = "update tblSpaceTrace set" + " fShareLevel=" + iShareLevel + " where fTraceID=" + iTraceID + " and fUserID=" + iUserID;
        m_db.execSQL(sSQL);
    }

    public synchronized static CSpaceTraceItem[] SpaceTrace_queryByUserID(int iUserID)
    {
        if (m_db == null) return null;

        CSpaceTraceItem[] clsSpaceTraceItemArray = null;

        String sSQL = "select * from tblSpaceTrace where fUserID=" + iUserID + " order by fSubmitTime  desc";
        Cursor cursor = m_db.rawQuery(sSQL, null);

        int iTotal = cursor.getCount();

        // The array stays null when the user has no traces. Callers get null both for an empty
        // result and for a missing database.
        if (iTotal > 0) {
            clsSpaceTraceItemArray = new CSpaceTraceItem[iTotal];
        }

        int i = 0;
        if (cursor.moveToFirst())
        {
            do {
                // Rows arrive newest first by fSubmitTime, so index 0 is the latest trace.
                // fSubmitTime is compared as stored, so the order is only chronological if its
                // format sorts that way.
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

    public synchronized static boolean SpaceTraceDetail_insert(int iUserID, int iTraceID, int iID, int iType, String sContent, int iCoverFileID)
    {
        if (m_db == null) return false;

        boolean bExistFlag = false;
        // The guard tests iTraceID, but the lookup matches on fID alone. A negative trace ID
        // therefore always inserts, whatever iID is.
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
            // Positional insert in column order: ID, trace ID, type, content, cover file ID. No
            // user ID is written to this table.
            m_db.execSQL("INSERT INTO tblSpaceTraceDetail VALUES(?, ?, ?, ?, ?)", new Object[] { iID, iTraceID, iType, sContent, iCoverFileID });
        } else {
            // For an existing ID only the content changes. Type, trace ID and cover file ID keep
            // their first-inserted values.
            String sSQL = "update tblSpaceTraceDetail set fContent=? where fID=" + iID;
            m_db.execSQL(sSQL, new Object[] { sContent });
        }

        return true;
    }

    public synchronized static boolean SpaceTraceDetail_del(int iUserID, int iTraceID, int iID)
    {
        if (m_db == null) return false;

        // Deletes one detail row, and only if it belongs to the given trace.
        String sSQL = "delete from tblSpaceTraceDetail where fID=" + iID + " and fTraceID=" + iTraceID;
        m_db.execSQL(sSQL);

        return true;
    }

    public synchronized static boolean SpaceTraceDetail_del(int iUserID, int iTraceID)
    {
        if (m_db == null) return false;

        // Removes every detail row of the trace, matched on fTraceID alone.
        String sSQL = "delete from tblSpaceTraceDetail where fTraceID=" + iTraceID;
        m_db.execSQL(sSQL);

        return true;
    }

    public synchronized static CSpaceTraceDetailItem SpaceTraceDetail_query(int iUserID, int iTraceID, int iID)
    {
        if (m_db == null) return null;

        CSpaceTraceDetailItem clsSpaceTraceDetailItem = null;

        String sSQL = "select * from tblSpaceTraceDetail where fID=" + iID + " and fTraceID=" + iTraceID;
        Cursor cursor = m_db.rawQuery(sSQL, null);

        if (cursor.moveToFirst())
        {
            // The user, trace and ID fields are copied from the arguments, not read from the row.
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

    public synchronized static boolean UserDetailInfos_insert(int iID, String sNice, String sSignName, int iSex, int iPoints)
    {
        if (m_db == null) return false;

        String sSQL = "select fID from tblUserDetailInfos where fID=" + iID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        // Exactly one row per fID. The first call inserts it and later calls overwrite all four
        // fields.
        if(iRecordCount==0) {
            // Positional insert: ID, nickname, sign name, sex, points.
            m_db.execSQL("INSERT INTO tblUserDetailInfos VALUES(?, ?, ?, ?, ?)", new Object[] { iID, sNice, sSignName, iSex, iPoints });
        } else {
            sSQL = "update tblUserDetailInfos set fNice=?, fSignName=?, fSex=" + iSex + ",fPoints=" + iPoints +" where fID=" + iID;
            m_db.execSQL(sSQL, new Object[] { sNice, sSignName });
        }

        return true;
    }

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
     * Adds relative to the stored value. For example, a stored 120 with iPoints 30 gives 150.
     * Nothing happens when no row has this ID.
     */
    public synchronized static boolean UserDetailInfos_add(int iUserID, int iPoints)
    {
        if (m_db == null) return false;

        String sSQL = "update tblUserDetailInfos set fPoints=fPoints+" + iPoints + " where fID=" + iUserID;
        m_db.execSQL(sSQL);

        return true;
    }

    /**
     * Subtracts with no lower bound. For example, a stored 20 with iPoints 50 leaves -30.
     */
    public synchronized static boolean UserDetailInfos_sub(int iUserID, int iPoints)
    {
        if (m_db == null) return false;

        String sSQL = "update tblUserDetailInfos set fPoints=fPoints-" + iPoints + " where fID=" + iUserID;
        m_db.execSQL(sSQL);

        return true;
    }

    public synchronized static boolean UserCareFansInfos_insert(int iUserID, int iFriendTotal, int iCareTotal, int iFansTotal, int iTicketsTotal)
    {
        if (m_db == null) return false;

        String sSQL = "select * from tblUserCareFansInfos where fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        // One row per user. Later calls replace all four totals with the given values.
        if(iRecordCount==0) {
            m_db.execSQL("INSERT INTO tblUserCareFansInfos VALUES(?, ?, ?, ?, ?)", new Object[] { iUserID, iFriendTotal, iCareTotal, iFansTotal, iTicketsTotal });
        } else {
            sSQL = "update tblUserCareFansInfos set fFriendTotal=" + iFriendTotal + ", fCareTotal=" + iCareTotal + ", fFansTotal=" + iFansTotal + ", fTicketsTotal=" + iTicketsTotal + " where fUserID=" + iUserID;
            m_db.execSQL(sSQL);
        }

        return true;
    }

    public synchronized static boolean UserCareFansInfos_inc(int iUserID, int iFriend, int iCare, int iFans)
    {
        if (m_db == null) return false;

        String sSQL = "select * from tblUserCareFansInfos where fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        // With no row yet, the increments become the starting totals and the tickets total starts
        // at 0. For example, inc(7, 1, 0, 2) on a new user stores 1, 0, 2, 0.
        if(iRecordCount==0) {
            m_db.execSQL("INSERT INTO tblUserCareFansInfos VALUES(?, ?, ?, ?, ?)", new Object[] { iUserID, iFriend, iCare, iFans, 0 });
        } else {
            // With a row present, each total grows by its argument. Passing 0 leaves that total
            // unchanged.
            sSQL = "update tblUserCareFansInfos set fFriendTotal=fFriendTotal+" + iFriend + ", fCareTotal=fCareTotal+" + iCare + ", fFansTotal=fFansTotal+" + iFans + " where fUserID=" + iUserID;
            m_db.execSQL(sSQL);
        }

        return true;
    }

    public synchronized static boolean UserCareFansInfos_dec(int iUserID, int iFriend, int iCare, int iFans)
    {
        if (m_db == null) return false;

        String sSQL = "select * from tblUserCareFansInfos where fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        // With no row for the user nothing is written, yet the method still returns true. Totals
        // can go below zero because nothing clamps them.
        if(iRecordCount>0) {
            sSQL = "update tblUserCareFansInfos set fFriendTotal=fFriendTotal-" + iFriend + ", fCareTotal=fCareTotal-" + iCare + ", fFansTotal=fFansTotal-" + iFans + " where fUserID=" + iUserID;
            m_db.execSQL(sSQL);
        }

        return true;
    }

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

    public synchronized static boolean UserCareFansInfos_updateFansTotal(int iUserID, int iFansTotal)
    {
        if (m_db == null) return false;

        String sSQL = "select * from tblUserCareFansInfos where fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        if(iRecordCount==0) {
            // A first row for the user holds only the fans total. The other three counters start
            // at 0.
            m_db.execSQL("INSERT INTO tblUserCareFansInfos VALUES(?, ?, ?, ?, ?)", new Object[] { iUserID, 0, 0, iFansTotal, 0 });
        } else {
            sSQL = "update tblUserCareFansInfos set fFansTotal=" + iFansTotal + " where fUserID=" + iUserID;
            m_db.execSQL(sSQL);
        }

        return true;
    }

    public synchronized static boolean UserCareFansInfos_updateCaresTotal(int iUserID, int iCaresTotal)
    {
        if (m_db == null) return false;

        String sSQL = "select * from tblUserCareFansInfos where fUserID=" + iUserID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        if(iRecordCount==0) {
            // A first row for the user holds only the cares total. The other three counters start
            // at 0.
            m_db.execSQL("INSERT INTO tblUserCareFansInfos VALUES(?, ?, ?, ?, ?)", new Object[] { iUserID, 0, iCaresTotal, 0, 0 });
        } else {
            sSQL = "update tblUserCareFansInfos set fCareTotal=" + iCaresTotal + " where fUserID=" + iUserID;
            m_db.execSQL(sSQL);
        }

        return true;
    }

    public synchronized static boolean UserCareList_insert(int iID, int iCareID)
    {
        if (m_db == null) return false;

        String sSQL = "select fUserID from tblUserCareList where fUserID=" + iID + " and fCareID=" + iCareID;
        Cursor cursor = m_db.rawQuery(sSQL, null);
        int iRecordCount = cursor.getCount();
        cursor.close();

        // Inserts the pair only once. It returns false when the same user and care ID pair already
        // exists, so duplicates never reach the table.
        if(iRecordCount==0) {
            m_db.execSQL("INSERT INTO tblUserCareList VALUES(?, ?)", new Object[] { iID, iCareID });
            return true;
        }

        return false;
    }

}
