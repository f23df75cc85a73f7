package com.cj.showshowcommon;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every accessor below is static synchronized, so they all share one class-level lock and run one
 * at a time against m_db, whichever instance or thread calls them.
 */
public class CDBHelper extends SQLiteOpenHelper {

	/**
	 * Shared handle used by every accessor; while it is null, queries return null and writes
	 * return false without touching any table.
	 */
	public static SQLiteDatabase m_db = null;

    //查询职位信息
    public static synchronized CJobItem[] Job_query() {
        CJobItem[] job = null;
        if (null == m_db) {
            return null;
        }

        String sql = "select * from tblJobs order by fSubmitTime desc";
        Cursor cursor = m_db.rawQuery(sql, null);
        int resNum = cursor.getCount();
        // The array is only allocated when rows exist; with zero rows moveToFirst is false, so the
        // loop never indexes the null array.
        if (resNum > 0) {
            job = new CJobItem[resNum];
        }
        int i = 0;
        // The array is sized from getCount, so i stays below resNum as long as the cursor yields
        // exactly that many rows.
        if (cursor.moveToFirst()) {
            do {
                job[i] = new CJobItem();
                // Columns are looked up by name, so the field mapping does not depend on column
                // order in tblJobs.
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
        CJobItem[] job = null;
        if (null == m_db) {
            return null;
        }

        // companyID is an int, so concatenating it can only produce a numeric literal in the WHERE
        // clause.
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
     * Returns true whenever the DELETE runs, even if no row had this ID; false only when m_db is
     * unset.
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
     * Touches only fPrevGetTime; the other job columns are left as they are. Returns true even
     * when no row matches jobID.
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
        boolean mode_insert = true;
        if (null == m_db) {
            return false;
        }

        // The existence check and the following write run under the same class lock, so another
        // call through this class cannot slip a row in between them.
        String sql = "select * from tblCompanies where fCompanyID=" + companyID;
        Cursor cursor = m_db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            mode_insert = false;
        }
        cursor.close();
        if (mode_insert == true) {
            // The VALUES list binds by position, so the argument order here (picID before fileID)
            // must match the column order of tblCompanies exactly; a reordered table would put
            // values in the wrong columns.
            m_db.execSQL(
                    "INSERT INTO tblCompanies VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{companyID, userID, name, desp, addr, relation,
                            picID, fileID, latitude, longitude, updateFlag,
                            prevGetTime});
        } else {
            // This branch binds by column name, so its parameter order (fFileID before fPicID)
            // only has to match the Object array below, not the table layout.
            sql = "update tblCompanies set fUserID=?,fName=?,fDesp=?,fAddr=?"
                    + ",fRelation=?,fFileID=?,fPicID=?,fLatitude=?"
                    + ",fLongitude=?,fUpdateFlag=?,fPrevGetTime=?"
                    + " where fCompanyID=?";

            // companyID is bound last because it fills the trailing WHERE placeholder.
            m_db.execSQL(sql, new Object[]{userID, name, desp, addr, relation,
                    fileID, picID, latitude, longitude, updateFlag,
                    prevGetTime, companyID});
        }
        return true;
    }

    //查询所有公司信息
    public static synchronized CCompanyItem[] Company_query() {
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
        if (null == m_db) {
            return false;
        }
        String sql;
        sql = "delete from tblCompanies where fCompanyID=" + companyID;

        m_db.execSQL(sql);
        return true;
    }

    /**
     * Updates only fPrevGetTime of the company; returns true even when companyID matches no row.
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
            // Positional VALUES: argument order must match the column order of tblResume, with
            // userID third.
            m_db.execSQL(
                    "INSERT INTO tblResume VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{resumeID, resumeName, userID, realName,
                            ID, gender, education, bornDate, bornAddr,
                            telephone, emailBox, evaluation, updateFlag});
        } else {
            // fUserID is absent here, so after the first insert a resume's owner can only change
            // through some other path.
            sql = "update tblResume set fResumeName=?,fRealName=?,fID=?"
                    + ",fGender=?,fEducation=?,fBornDate=?,fBornAddr=?"
                    + ",fTelephone=?,fEmailBox=?,fEvaluation=?,fUpdateFlag=?"
                    + " where fResumeID=?";
            // resumeID is last because it binds the WHERE placeholder; the rest follow the SET
            // order above.
            m_db.execSQL(sql, new Object[]{resumeName, realName, ID, gender,
                    education, bornDate, bornAddr, telephone, emailBox,
                    evaluation, updateFlag, resumeID});
        }
        return true;
    }

    //查询所有简历信息
    public static synchronized CResumeItem[] Resume_query() {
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
                // fBornDate is read as an int, so it holds whatever integer encoding was passed to
                // Resume_insert.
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
        if (null == m_db) {
            return false;
        }
        String sql;
        sql = "delete from tblResume where fResumeID=" + resumeID;

        m_db.execSQL(sql);
        return true;
    }
}
