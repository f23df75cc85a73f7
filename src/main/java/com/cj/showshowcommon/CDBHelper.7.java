package com.cj.showshowcommon;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every helper is static and synchronized, so all calls lock on the class object and run one at a
 * time. Each one does nothing and returns false, 0 or null while m_db is still null.
 */
public class CDBHelper extends SQLiteOpenHelper {

    /**
     * This handle is shared by every method here. Callers must set it before any query can return
     * data; until then the helpers return their "not ready" values.
     */
    public static SQLiteDatabase m_db = null;   // 数据库句柄

    // 比赛通知 - 查询通知消息列表
    public synchronized static CNotifyMsg[] ContestNotifyMsg_query() {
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

        // An empty table gives null rather than a zero-length array, so callers must check for
        // null before reading the length.
        if (iTotal > 0) {
            // 初始化列表
            clsNotifyMsgList = new CNotifyMsg[iTotal];

            // 获取列表
            if (cursor.moveToFirst()) {
                // The array is sized from getCount, and rows fill it in cursor order. Index 0 is
                // the row with the greatest fNotifyTime, compared as the column's stored values.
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
        boolean bExist = false;

        // 数据库未初始化
        if (m_db == null) {
            return false;
        }

        // 查询消息详情
        String sql = "select * from tblContestNotifyMsg where fNotifyID=" + iNotifyID;
        Cursor cursor = m_db.rawQuery(sql, null);
        int iTotal = cursor.getCount();

        // A row exists only if at least one row matches the id. The selected columns are never
        // read.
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
            return false;
        }

        // 删除消息
        String sql = "delete from tblContestNotifyMsg where fNotifyID=" + iNotifyID;
        // This returns true even when no row matched, so the result shows only that the database
        // was open.
        m_db.execSQL(sql);

        return true;
    }

    // 比赛通知 - 更新通知消息状态
    public synchronized static boolean ContestNotifyMsg_updateState(int iNotifyID, int iMsgState) {
        // 数据库未初始化
        if (m_db == null) {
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
            return false;
        }

        String sql;

        // 清空投票记录,仅登记当前的
        sql = "delete from tblContestTicket";
        m_db.execSQL(sql);

        // 登记投票
        for (int i = 0; i < clsContestOrder.iTotal; i++) {
            // The values are positional: the first is the contest id and the second is the ticket
            // count. Their order must match the table's column order.
            m_db.execSQL("INSERT INTO tblContestTicket VALUES(?, ?)", new Object[]{clsContestOrder.iContestIDList[i], clsContestOrder.iTicketsList[i]});
        }

        return true;
    }

    // 比赛投票 - 新增投票
    public synchronized static boolean ContestTicket_insert(int iContestID, int iTickets) {
        // 数据库未初始化
        if (m_db == null) {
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
            return false;
        }

        // 更新参赛作品的票数
        String sql = "update tblContestTicket set fTickets=fTickets+1 where fContestID=" + iContestID;
        m_db.execSQL(sql);

        return true;
    }

    // 比赛投票 - 查询比赛投票
    public synchronized static CContestOrder ContestTicket_query() {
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
            // iTotal matches the array lengths, so callers can loop on iTotal alone.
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
            return false;
        }

        // 删除作品投票
        String sql = "delete from tblContestTicket where fContestID=" + iContestID;
        m_db.execSQL(sql);

        return true;
    }

    // 比赛投票 - 查询作品票数
    public synchronized static int ContestTicket_queryTickets(int iContestID) {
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
            // The eleven values are positional and must follow the table's column order exactly.
            // Note that the duration comes before the cover and video file ids.
            m_db.execSQL("INSERT INTO tblContestUserHistory VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{iMatchID, iContestID, iUserID, sSubmitTime, iContestType, iDuriation, iCoverFileID, iVideoFileID, sWorksDsp, iUseWay, iPass});
        }

        return true;
    }

    // 我的参赛作品 - 指定参赛ID查询参赛作品
    public synchronized static CContestWorks ContestUserHistory_queryByContestID(int iMatchID, int iContestID) {
        CContestWorks clsContestWorks = null;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 查询参赛作品
        String sql = "select * from tblContestUserHistory where fMatchID=" + iMatchID + " and " + "fContestID=" + iContestID;
        Cursor cursor = m_db.rawQuery(sql, null);

        // Only the first matching row is read. Unlike the one-argument overload, this one does not
        // fill iMatchID.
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
        CContestWorks clsContestWorks = null;

        // 数据库未初始化
        if (m_db == null) {
            return null;
        }

        // 查询参赛作品
        String sql = "select * from tblContestUserHistory where fContestID=" + iContestID;
        Cursor cursor = m_db.rawQuery(sql, null);

        // This overload matches on the contest id alone and also copies fMatchID into the result.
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
            return false;
        }

        // 更新参赛作品的制作视频
        String sql = "update tblContestUserHistory set fVideoFileID=" + iVideoFileID + " where fMatchID=" + iMatchID + " and fContestID=" + iContestID;
        m_db.execSQL(sql);

        return true;
    }

    // 赛事排行 - 登记赛事排行
    public synchronized static boolean ContestTicketHistory_insert(int iMatchID, int iContestID, int iTickets) {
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
        // The return values mean different things: 0 means the database is not open, -1 means the
        // contest id is already stored, and anything else is the new row's fID.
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
            cursor = m_db.rawQuery(sSql, null);
            cursor.moveToFirst();
            // fID is read as a long and then narrowed to int. Values above 2147483647 would wrap.
            iID = (int) cursor.getLong(0);
            cursor.close();
        }

        return iID;
    }

    // 参赛作品管理 - 删除参赛作品
    public synchronized static boolean ContestWorksMng_del(int iID) {
        // 数据库未初始化
        if (m_db == null) {
            return false;
        }

        // 删除参赛作品
        String sql = "delete from tblContestWorksMng where fID=" + iID;
        m_db.execSQL(sql);

        return true;
    }

    // 参赛作品管理 - 查询本地参赛作品列表
    public synchronized static CContestWorks[] ContestWorksMng_query() {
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
            // The count is read only once a first row exists, so the array is never allocated with
            // size zero.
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
            return false;
        }

        // 更新参赛作品的参赛ID
        String sql = "update tblContestWorksMng set fContestID=" + iContestID + " where fID=" + iID;
        m_db.execSQL(sql);

        return true;
    }
}
