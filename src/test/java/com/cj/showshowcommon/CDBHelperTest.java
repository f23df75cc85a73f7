/*
 * Robolectric check that a fresh database, opened through CDBHelper with m_bFirstRun set, takes
 * the job and resume tables from CreateTable0 and CreateTable1. It also checks that each table's
 * static insert and queryOne accessors agree: one row is written per table, and one field is read
 * back by ID.
 */
package com.cj.showshowcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CDBHelperTest {
	/** A new install's database has the job and resume tables, in the shape their accessors write. */
	@Test
	public void FreshDatabaseHasTheJobTables() {
		CDBHelper clsDB=new CDBHelper(RuntimeEnvironment.getApplication());
		clsDB.Open();
		try {
			assertTrue(CDBHelper.m_bFirstRun);
			clsDB.CreateTable0();
			clsDB.CreateTable1();
			CDBHelper.Job_insert(1,2,"Welder","Pipes",0,5000,8000,"","2026-12-01",0,0L);
			assertEquals("Pipes",CDBHelper.Job_queryOne(1).sJobDesp);
			CDBHelper.Resume_insert(3,"",4,"Li Lei","",0,0,1019087,"","555-0199","","Keen",0);
			assertEquals(1019087,CDBHelper.Resume_queryOne(3).iBornDate);
			CDBHelper.ResumeExperience_insert(5,3,1,2,"Acme","Welder","Pipes",0);
			assertEquals("Acme",CDBHelper.ResumeExperience_queryOne(5).sCompany);
			CDBHelper.ResumeSend_insert(6,4,3,1,"2026-12-02",0);
			assertEquals(1,CDBHelper.ResumeSend_queryOne(6).iJobID);
			CDBHelper.ResumeRecv_insert(7,2,3,1,"2026-12-02",0);
			assertEquals(3,CDBHelper.ResumeRecv_queryOne(7).iResumeID);
			CDBHelper.ResumeVideo_insert(8,3,9,10,"Hello",30,0);
			assertEquals(10,CDBHelper.ResumeVideo_queryOne(8).iVideoFileID);
		} finally {
			// Close and m_bFirstRun are static, so both are reset for whatever runs next in the
			// same JVM.
			CDBHelper.Close();
			CDBHelper.m_bFirstRun=false;
		}
	}
}
