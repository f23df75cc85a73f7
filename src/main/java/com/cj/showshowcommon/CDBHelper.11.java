package com.cj.showshowcommon;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CDBHelper extends SQLiteOpenHelper {
	
	/**
	 * Shared static handle used by every method. It is null until something outside these methods
	 * assigns it, and each method checks for null first instead of opening the database itself.
	 */
	public static SQLiteDatabase      m_db                        = null;

	
	//tblResumeExperience operation
	static synchronized public boolean ResumeExperience_insert( int iExperienceID,
																int iResumeID, 
																int iBegDate, int iEndDate,  
																String sCompany, 
																String sJob,     
																String sDesp,
																int iUpdateFlag) 
	{
		// Acts as an upsert keyed on fExperienceID: an existing row is overwritten field by field,
		// otherwise a new row is inserted. The existence check and the write are separate
		// statements, and the only thing keeping them together is this class's lock.
		boolean bFirst = true;
		// Returns false only when no database is open; a written row always returns true, because
		// execSQL reports failure by throwing rather than through the return value.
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
			// The VALUES list is positional, so this argument order must match the column order of
			// tblResumeExperience exactly; adding or reordering a column breaks the insert.
			m_db.execSQL(sql, new Object [] {iExperienceID, iResumeID, 
											 iBegDate, iEndDate,  
	                                		 sCompany, sJob,     
	                                		 sDesp, iUpdateFlag} 
			);
		}
		else
		{
			// Integers are concatenated into the SQL while the three text fields are bound through
			// ? placeholders, so the bind array below must list company, job and description in
			// the same order as the placeholders.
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
	
	static synchronized public CResumeExperienceItem[] ResumeExperience_query(int iResumeID)
	{
		// Returns null both when the database is closed and when the resume has no rows, so
		// callers cannot tell those cases apart and must check for null before reading the length.
		CResumeExperienceItem[] clsResumeExperienceItemArray = null;
		
		if (null == m_db) return null;
		
		
		String sql = "select * from tblResumeExperience where fResumeID=" + iResumeID;
		Cursor cur = m_db.rawQuery(sql, null);
		int    iTotal = cur.getCount();
		if (0<iTotal) {
			// The array is sized from the cursor count, and the loop below fills exactly one slot
			// per row, so every element is non-null when rows exist.
			clsResumeExperienceItemArray = new CResumeExperienceItem[iTotal];
		}

		int i=0;
		if (cur.moveToFirst()) {
			do {
				//1.1 ExperienceID, ResumeID
				clsResumeExperienceItemArray[i] = new CResumeExperienceItem();
				// getColumnIndex is looked up by name on every row, so this keeps working if the
				// table's column order changes, unlike the positional INSERT.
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
	
	static synchronized public CResumeExperienceItem ResumeExperience_queryOne(int iExperienceID)
	{
		// Returns null when the database is closed or no row has this ID; when IDs repeat, only
		// the first row the cursor returns is used.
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
	
	static synchronized public boolean ResumeExperience_del(int iExperienceID)
	{
		// The delete runs even when no row matches, and true is still returned, so true means the
		// statement ran, not that a row was removed.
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
		// Same upsert pattern as ResumeExperience_insert, keyed on fID; only the description is
		// bound, and the other fields are concatenated integers.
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
			// Seven positional values, so they must follow the column order of tblResumeVideo.
			sql = "INSERT INTO tblResumeVideo VALUES(?, ?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object [] {iID, iResumeID, 
											 iCoverFileID, iVideoFileID,  
											 sVideoDesp, iDuriation,     
											 iUpdateFlag} 
			);
		}
		else
		{
			// The spelling fDuriation must match the real column name in tblResumeVideo, not a
			// corrected form.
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
		// Unlike the other insert methods, an existing fID is left untouched here: there is no
		// update branch, so calling again with new values silently keeps the old row and still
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
			// Six positional values that must follow the column order of tblResumeSend; the send
			// date is stored as the text supplied by the caller.
			sql = "INSERT INTO tblResumeSend VALUES(?, ?, ?, ?, ?, ?)";
			m_db.execSQL(sql, new Object [] 
								 {iID, iUserID, iResumeID, 
								  iJobID, sSendDate,     
								  iUpdateFlag} 
							   );
		}
		return true;
	}
	
	static synchronized public CResumeSendItem[] ResumeSend_query(int iUserID)
	{
		CResumeSendItem[] clsResumeSendItemArray = null;
		
		if (null == m_db) return null;
		
		
		// Filters by user, not by resume, so one call returns every resume send for that user.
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
		// Insert-only, like ResumeSend_insert: a repeated fID leaves the stored row unchanged and
		// still reports true.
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
	
	static synchronized public CResumeRecvItem[] ResumeRecv_query(int iUserID)
	{
		CResumeRecvItem[] clsResumeRecvItemArray = null;
		
		if (null == m_db) return null;
		
		
		// Filters by fUserID; returns null when there are no rows or no database.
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
		// Upsert keyed on fID; only the description is bound as a parameter.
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
	
	static synchronized public CMusicItem[] Music_query()
	{
		CMusicItem[] clsMusicItemArray = null;
		
		if (null == m_db) return null;
		
		
		// There is no filter, so this loads every row of tblMusic into memory at once.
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
		// Upsert keyed on fFileID. On update, all fields including fUserID are overwritten, so a
		// later call can move a file record to a different user.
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
			// Receive size and file size are written as given; nothing here checks that fRecvSize
			// does not exceed fFileSize.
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
	
}
