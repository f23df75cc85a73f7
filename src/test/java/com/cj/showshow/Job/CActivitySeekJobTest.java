/*
 * Runs the job-seeking screens end to end against a server that CClient connections also reach,
 * playing the part of other apps. An employer connection files one company and its jobs, and a
 * seeker registers and logs the app in. Each test then drives the app's screens and checks both
 * the local CDBHelper records and what another connection gets back. Several tests delete local
 * rows to act as a new install, then wait for the screen to refill from the server. Every
 * asynchronous result is awaited through WaitFor polling instead of being asserted at once.
 */
package com.cj.showshow.Job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.CServerTestBase;
import com.cj.showshow.R;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CResumeSendItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/** Job search and the screens it opens: job view, resume, experiences, resumes sent. */
@RunWith(RobolectricTestRunner.class)
public class CActivitySeekJobTest extends CServerTestBase {
	/**
	 * Stays null until the first NewJob call. That call creates it and sets m_iOwnerID and
	 * m_iCompanyID along with it, so all three hold for the rest of the test.
	 */
	private CClient m_clsOwner;
	private int m_iOwnerID, m_iCompanyID;

	/** The employer's app files its company (once) and a job; returns the job's ID. */
	private int NewJob(String sJob,int iSalaryType,int iSum0,int iSum1) throws Exception {
		// The company is filed only on the first call, so every job in a test shares one company
		// ID. This is why SeekJobLoaded can expect every row to show Acme.
		if (m_clsOwner==null) {
			m_clsOwner=new CClient();
			m_iOwnerID=m_clsOwner.Register("13500000001","pwo");
			m_clsOwner.Send("NetCompanyCmd",m_iOwnerID,"Acme","Tools","1 Main St","555-0100","",0,0.0,0.0);
			// The company reply's "ret" field becomes the company ID that every later NetJobCmd
			// files its job under.
			m_iCompanyID=(Integer)m_clsOwner.Next(CMsgItem.COMM_CMDID_COMPANY).get("ret");
		}
		// The arguments are the company, the job name, the requirement text "Five years" (later
		// checked on the job screen), a date-time, the salary type and two sums. Welder uses type
		// 0 with 5000 to 8000. Baker uses type 2 with 0 and 0, which the first test expects to
		// show as a fixed label instead of numbers.
		m_clsOwner.Send("NetJobCmd",m_iCompanyID,sJob,"Five years","2026-12-01 09:00:00",iSalaryType,iSum0,iSum1,"");
		return (Integer)m_clsOwner.Next(CMsgItem.COMM_CMDID_JOB).get("ret");
	}

	/** A job seeker registers and logs in. */
	private void Seeker() throws Exception {
		// The account is created through a separate connection that is closed right away. The app
		// itself then logs in with the same phone number and password, so CNETHelper.m_iID is the
		// seeker's ID.
		CClient clsSeeker=new CClient();
		clsSeeker.Register("13500000002","pws");
		clsSeeker.Close();
		Login("13500000002","pws");
	}

	/** A job seeker logs in and saves a new resume on its screen. */
	private CActivityResume SeekerWithResume() throws Exception {
		Seeker();
		// setup() takes the activity through create, start and resume, so the form's views exist
		// before the fields are filled.
		CActivityResume activity=Robolectric.buildActivity(CActivityResume.class).setup().get();
		SetText(activity,R.id.etResumeName,"Li Lei");
		SetText(activity,R.id.etResumeBornDateYear,"1990");
		SetText(activity,R.id.etResumeBornDateMon,"6");
		SetText(activity,R.id.etResumeBornDateDay,"15");
		SetText(activity,R.id.etResumeTelephone,"555-0199");
		// The save handler is called directly with a null View instead of through a button click.
		activity.onBtnResumeSave(null);
		// Saving is asynchronous. Waiting for the local row of the logged-in user lets callers
		// read its iResumeID right after this returns.
		WaitFor(()->CDBHelper.Resume_queryOnePerson(CNETHelper.m_iID)!=null);
		return activity;
	}

	/** The IDs another app gets for a list request. */
	private static int[] IDs(CClient clsClient,int iCmdID,String sName,Object... args) throws Exception {
		// The varargs become the command's arguments; the reply to the matching command ID is then
		// read.
		clsClient.Send(sName,args);
		// The list sits under "iIDList" in the reply's "body" map. A missing key or a different
		// type fails the test with an exception.
		return (int[])((Map<?,?>)clsClient.Next(iCmdID).get("body")).get("iIDList");
	}

	private static void SetText(Activity activity,int iViewID,String sText) {
		((EditText)activity.findViewById(iViewID)).setText(sText);
	}

	private static String Text(View view,int iViewID) {
		return ((TextView)view.findViewById(iViewID)).getText().toString();
	}

	/** Row i as the list's adapter draws it now (drawing is what loads a row). */
	private static View Row(ListView lv,int i) {
		// A null convertView makes the adapter build a fresh view on each call. Repeated calls
		// inside WaitFor therefore see data that arrived since the last call.
		return lv.getAdapter().getView(i,null,lv);
	}

	private void ConfirmMessageBox() {
		// The confirm button is found by position: the first child of the third child group of the
		// latest popup. If the message box's layout order changes, every confirmed delete in these
		// tests breaks.
		ViewGroup vgBox=(ViewGroup)shadowOf(m_app).getLatestPopupWindow().getContentView();
		((ViewGroup)vgBox.getChildAt(2)).getChildAt(0).performClick();
	}

	/**
	 * Waits until the list holds exactly iTotal rows and every row's company label reads Acme. The
	 * count alone could pass while rows are still unfilled; checking each row's company text
	 * ensures each row has been filled in before the caller reads it.
	 */
	private ListView SeekJobLoaded(CActivitySeekJob activity,int iTotal) throws Exception {
		ListView lv=(ListView)activity.findViewById(R.id.lvSeekJobList);
		WaitFor(()->{
			if (lv.getAdapter().getCount()!=iTotal) return false;
			for (int i=0;i<iTotal;i++) if (!Text(Row(lv,i),R.id.tvSeekJobCompany).equals("公司:Acme")) return false;
			return true;
		});
		return lv;
	}

	/** A new install lists every job from the server with its company, searches, and opens one. */
	@Test
	public void SeekJobListsSearchesAndOpensAJob() throws Exception {
		// Welder's ID is kept to check the intent later; Baker is filed second.
		int iWelder=NewJob("Welder",0,5000,8000);
		NewJob("Baker",2,0,0);
		Seeker();

		CActivitySeekJob activity=Robolectric.buildActivity(CActivitySeekJob.class).setup().get();
		ListView lv=SeekJobLoaded(activity,2);
		// Baker, filed last, is expected at row 0 and Welder at row 1, so the list shows the later
		// job first.
		assertEquals("Baker",Text(Row(lv,0),R.id.tvSeekJobJob));
		assertEquals("面议",Text(Row(lv,0),R.id.tvSeekJobSalaryType));
		assertEquals("Welder",Text(Row(lv,1),R.id.tvSeekJobJob));
		// The first two characters of the upper-salary text are a label. substring(2) leaves
		// "8000", Welder's upper sum.
		assertEquals("8000",Text(Row(lv,1),R.id.tvSeekJobSalarySum1).substring(2));

		SetText(activity,R.id.etSeekJobSearch,"Weld");
		// The search for "Weld" should narrow the list from two rows to the single Welder row.
		activity.onBtnSearch(null);
		WaitFor(()->lv.getAdapter().getCount()==1);
		Row(lv,0).findViewById(R.id.rlSeekJobDetail).performClick();
		// Clicking a row's detail area starts the job screen, with the job ID in the "JobID"
		// extra.
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(iWelder,intent.getIntExtra("JobID",0));

		// Building the job screen from the captured intent opens it on that same job.
		CActivityJobView clsJobView=Robolectric.buildActivity(CActivityJobView.class,intent).setup().get();
		View vJob=clsJobView.getWindow().getDecorView();
		// These labels combine the job's name and requirement with the company address filed in
		// NewJob.
		assertEquals("岗位：Welder",Text(vJob,R.id.tvJobViewJobName));
		assertEquals("要求：Five years",Text(vJob,R.id.tvJobViewJobDesp));
		assertEquals("地址：1 Main St",Text(vJob,R.id.tvJobViewCompanyAddr));
		// the job screen's leftover search fills the job list behind it
		SetText(clsJobView,R.id.etSeekJobSearch,"Bak");
		// The job screen's search must reach the seek screen's list lv that is still open behind
		// it. The wait checks that lv now shows only Baker.
		clsJobView.onBtnSearch(null);
		WaitFor(()->lv.getAdapter().getCount()==1 && "Baker".equals(Text(Row(lv,0),R.id.tvSeekJobJob)));
	}

	/**
	 * The resume goes to each checked job, each send kept with its own job and received by the
	 * employer; the sent list comes back from the server, opens a job, and deletes its records; a job's
	 * own screen sends too.
	 */
	@Test
	public void ResumeGoesToEachCheckedJobAndIsListed() throws Exception {
		int iWelder=NewJob("Welder",0,5000,8000);
		// Baker gets salary type 1 with both sums set to 90000.
		int iBaker=NewJob("Baker",1,90000,90000);
		SeekerWithResume();
		int iID=CNETHelper.m_iID;
		int iResumeID=CDBHelper.Resume_queryOnePerson(iID).iResumeID;
		CActivitySeekJob activity=Robolectric.buildActivity(CActivitySeekJob.class).setup().get();
		ListView lv=SeekJobLoaded(activity,2);
		((CheckBox)Row(lv,0).findViewById(R.id.ckbSeekJobSelect)).setChecked(true);
		((CheckBox)Row(lv,1).findViewById(R.id.ckbSeekJobSelect)).setChecked(true);
		// Rows 0 and 1 (Baker and Welder) are both checked, so one resume send is expected per
		// job.
		activity.onBtnToEmploy(null);
		WaitFor(()->CDBHelper.ResumeSend_query(iID)!=null && CDBHelper.ResumeSend_query(iID).length==2);
		CResumeSendItem[] clsSendList=CDBHelper.ResumeSend_query(iID);
		// Compared as sets because the test does not fix the order of the two local records.
		assertEquals(new HashSet<Integer>(Arrays.asList(iWelder,iBaker)),new HashSet<Integer>(Arrays.asList(clsSendList[0].iJobID,clsSendList[1].iJobID)));
		// Through the employer's connection, the server should list two received resumes.
		int[] iRecvList=IDs(m_clsOwner,CMsgItem.COMM_CMDID_RESUME_RECV_GET_LIST,"NetResumeRecvGetListCmd",m_iOwnerID);
		assertEquals(2,iRecvList.length);
		m_clsOwner.Send("NetResumeRecvGetCmd",iRecvList[1],-1);
		Map<?,?> mapRecv=(Map<?,?>)m_clsOwner.Next(CMsgItem.COMM_CMDID_RESUME_RECV_GET).get("body");
		// The second received entry should carry the seeker's resume ID and the Welder job, so
		// each send keeps its own job.
		assertEquals(iResumeID,mapRecv.get("iResumeID"));
		assertEquals(iWelder,mapRecv.get("iJobID"));

		// a new install has no local records: the list comes from the server
		for (CResumeSendItem clsSend:clsSendList) CDBHelper.ResumeSend_del(clsSend.iID);
		CActivityResumeSend clsResumeSend=Robolectric.buildActivity(CActivityResumeSend.class).setup().get();
		ListView lvSend=(ListView)clsResumeSend.findViewById(R.id.lvResumeSendResult);
		// Waiting on row 1's company text as well as the count ensures the rows fetched from the
		// server are filled before they are read.
		WaitFor(()->lvSend.getAdapter().getCount()==2 && Text(Row(lvSend,1),R.id.tvResumeSendCompany).equals("公司:Acme"));
		assertEquals("Welder",Text(Row(lvSend,1),R.id.tvResumeSendJob));
		Row(lvSend,1).findViewById(R.id.rlResumeSendDetail).performClick();
		// A sent entry opens the job screen with the same "JobID" extra that the seek list uses.
		assertEquals(iWelder,shadowOf(clsResumeSend).getNextStartedActivity().getIntExtra("JobID",0));
		// Row 0 is deleted twice. After each confirm, the count drops at once to i: first 1, then
		// 0.
		for (int i=1;i>=0;i--) {
			Row(lvSend,0).findViewById(R.id.btnResumeSendDel).performClick();
			ConfirmMessageBox();
			assertEquals(i,lvSend.getAdapter().getCount());
		}
		// A check from the server side: the seeker's send list, fetched through the employer's
		// connection, must become empty.
		WaitFor(()->IDs(m_clsOwner,CMsgItem.COMM_CMDID_RESUME_SEND_GET_LIST,"NetResumeSendGetListCmd",iID).length==0);

		// Row 0 of the still-open seek list is Baker, so the job screen opens on Baker and sends
		// from there.
		Row(lv,0).findViewById(R.id.rlSeekJobDetail).performClick();
		CActivityJobView clsJobView=Robolectric.buildActivity(CActivityJobView.class,shadowOf(activity).getNextStartedActivity()).setup().get();
		clsJobView.onBtnToEmploy(null);
		WaitFor(()->CDBHelper.ResumeSend_query(iID)!=null);
		// The only local record after the earlier deletions is the new send to Baker.
		assertEquals(iBaker,CDBHelper.ResumeSend_query(iID)[0].iJobID);
		assertEquals(1,IDs(m_clsOwner,CMsgItem.COMM_CMDID_RESUME_SEND_GET_LIST,"NetResumeSendGetListCmd",iID).length);
	}

	/** A saved and edited resume comes back from the server to a new install: preview and editor. */
	@Test
	public void ResumeIsSavedAndLoadedBackFromTheServer() throws Exception {
		CActivityResume activity=SeekerWithResume();
		int iID=CNETHelper.m_iID;
		// Clearing the birth year makes the next save fail its check, so the phone number stays
		// unchanged until the valid save that follows.
		SetText(activity,R.id.etResumeBornDateYear,"");
		activity.onBtnResumeSave(null); // refused: the birth year is empty
		SetText(activity,R.id.etResumeBornDateYear,"1990");
		SetText(activity,R.id.etResumeTelephone,"555-0142");
		activity.onBtnResumeSave(null);
		// Polls until the local row shows the new number, which only the second, valid save sets.
		WaitFor(()->"555-0142".equals(CDBHelper.Resume_queryOnePerson(iID).sTelephone));

		int iResumeID=CDBHelper.Resume_queryOnePerson(iID).iResumeID;
		// Deleting the local resume makes the app look like a new install for what follows.
		CDBHelper.Resume_del(iResumeID);
		CActivitySeekJob clsSeekJob=Robolectric.buildActivity(CActivitySeekJob.class).setup().get();
		// The menu listener is an inner class, so it is created through the activity instance to
		// be called directly.
		CActivitySeekJob.COnMenuItemClickListenerBtnMenu clsMenu=clsSeekJob.new COnMenuItemClickListenerBtnMenu();
		clsMenu.onMenuItemClick(new RoboMenuItem(3));
		// With no local resume, picking item 3 starts no screen yet; the wait that follows expects
		// the resume to come back from the server.
		assertNull(shadowOf(clsSeekJob).getNextStartedActivity());
		WaitFor(()->CDBHelper.Resume_queryOnePerson(iID)!=null);
		clsMenu.onMenuItemClick(new RoboMenuItem(3));
		Intent intent=shadowOf(clsSeekJob).getNextStartedActivity();
		// With the row restored, the same item opens the resume view on the resume ID the row had
		// before deletion.
		assertEquals(iResumeID,intent.getIntExtra("ResumeID",-1));
		View vView=Robolectric.buildActivity(CActivityResumeView.class,intent).setup().get().getWindow().getDecorView();
		// The birth date is joined as year-month-day without zero padding, so 1990, 6 and 15 give
		// "1990-6-15".
		assertEquals("1990-6-15",Text(vView,R.id.tvResumeViewBornDate));
		assertEquals("555-0142",Text(vView,R.id.tvResumeViewTelephone));

		CDBHelper.Resume_del(iResumeID);
		CActivityResume clsResume=Robolectric.buildActivity(CActivityResume.class).setup().get();
		// The editor, opened with no local resume, is expected to refill its fields from the
		// server.
		WaitFor(()->"Li Lei".equals(Text(clsResume.getWindow().getDecorView(),R.id.etResumeName)));
		assertEquals("6",Text(clsResume.getWindow().getDecorView(),R.id.etResumeBornDateMon));
		assertEquals("555-0142",Text(clsResume.getWindow().getDecorView(),R.id.etResumeTelephone));
	}

	/** An experience is added, edited, listed (locally, then from the server) and deleted. */
	@Test
	public void ExperiencesAreAddedEditedListedAndDeleted() throws Exception {
		CActivityResume activity=SeekerWithResume();
		int iResumeID=CDBHelper.Resume_queryOnePerson(CNETHelper.m_iID).iResumeID;
		activity.onBtnExperienceNew(null);
		// The intent is kept so that receiveResult can later answer this exact request.
		Intent intent=shadowOf(activity).getNextStartedActivityForResult().intent;
		CActivityResumeExperience clsExperience=Robolectric.buildActivity(CActivityResumeExperience.class,intent).setup().get();
		SetText(clsExperience,R.id.etResumeExperienceBegMon,"March");
		clsExperience.onBtnSave(null); // refused: the dates are not numbers yet
		SetText(clsExperience,R.id.etResumeExperienceBegYear,"2015");
		SetText(clsExperience,R.id.etResumeExperienceBegMon,"3");
		SetText(clsExperience,R.id.etResumeExperienceEndYear,"2019");
		SetText(clsExperience,R.id.etResumeExperienceEndMon,"7");
		SetText(clsExperience,R.id.etResumeExperienceCompany,"Acme");
		SetText(clsExperience,R.id.etResumeExperienceJob,"Welder");
		SetText(clsExperience,R.id.etResumeExperienceDesp,"Pipes");
		clsExperience.onBtnSave(null);
		WaitFor(()->CDBHelper.ResumeExperience_query(iResumeID)!=null);
		// Saving again on the same screen must edit the stored experience. The check for a length
		// of 1 confirms that no second row was added.
		SetText(clsExperience,R.id.etResumeExperienceJob,"Lead welder");
		clsExperience.onBtnSave(null);
		WaitFor(()->"Lead welder".equals(CDBHelper.ResumeExperience_query(iResumeID)[0].sJob));
		assertEquals(1,CDBHelper.ResumeExperience_query(iResumeID).length);
		clsExperience.onBtnReturn(null);
		// Returning with OK to the resume screen makes it rebuild its experience list from the
		// saved rows.
		shadowOf(activity).receiveResult(intent,CActivityResumeExperience.OK,new Intent());
		LinearLayout ll=(LinearLayout)activity.findViewById(R.id.llResumeExperienceList);
		assertEquals(1,ll.getChildCount());
		// The date line is built from the four fields, 2015/3 and 2019/7, with the screen's own
		// labels between them.
		assertEquals("2015年3月 至 2019年7月",Text(ll.getChildAt(0),R.id.tvItemResumeExperienceDate));
		ll.getChildAt(0).findViewById(R.id.btnItemResumeExperienceEdit).performClick();
		intent=shadowOf(activity).getNextStartedActivityForResult().intent;
		View vEdit=Robolectric.buildActivity(CActivityResumeExperience.class,intent).setup().get().getWindow().getDecorView();
		assertEquals("Lead welder",Text(vEdit,R.id.etResumeExperienceJob));

		// a new install: the resume, then its experiences, come from the server
		CDBHelper.ResumeExperience_del(CDBHelper.ResumeExperience_query(iResumeID)[0].iExperienceID);
		// The experience is removed before its resume, leaving nothing local for either.
		CDBHelper.Resume_del(iResumeID);
		CActivityResume clsResume=Robolectric.buildActivity(CActivityResume.class).setup().get();
		LinearLayout llNew=(LinearLayout)clsResume.findViewById(R.id.llResumeExperienceList);
		// The resume and then its experiences come back from the server, giving exactly one row.
		WaitFor(()->llNew.getChildCount()==1);
		assertEquals("Lead welder",Text(llNew.getChildAt(0),R.id.tvItemResumeExperienceJob));
		llNew.getChildAt(0).findViewById(R.id.btnItemResumeExperienceDel).performClick();
		ConfirmMessageBox();
		// The row disappears as soon as the delete is confirmed, before any server reply is
		// awaited.
		assertEquals(0,llNew.getChildCount());
		CClient clsOther=new CClient();
		// A fresh connection checks that the server no longer lists any experience for the resume.
		WaitFor(()->IDs(clsOther,CMsgItem.COMM_CMDID_RESUME_EXPERIENCE_GET_LIST,"NetResumeExperienceGetListCmd",iResumeID).length==0);
	}
}
