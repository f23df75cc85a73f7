package com.cj.showshow.server;

import com.cj.showshowcommon.CMsgItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: jobs of the companies that CShop keeps, resumes with their work
 * experiences, and resumes sent to jobs, each send also filed as received for the owner of the
 * job's company. Records are kept as CShop keeps its own (CShop.CTable). A video resume is
 * uploaded as a contest work (ShadowCJJni.NetContestPartIn); this class answers whether it is there.
 */
public class CJobs {
	private static final String JOB="iCompanyID,sJob,sJobDesp,sSubmitTime,iSalaryType,iSalarySum0,iSalarySum1,sSalaryDesp";
	private static final String RESUME="sResumeName,iUserID,sRealName,sID,iGender,iEducation,iBornDate,sBornAddr,sTelephone,sEmailBox,sEvaluation";
	private static final String EXPERIENCE="iResumeID,iBegDate,iEndDate,sCompany,sJob,sDesp";

	private final ShowShowServer m_clsServer;
	public final CShop.CTable m_tabJob=new CShop.CTable("iJobID");
	public final CShop.CTable m_tabResume=new CShop.CTable("iResumeID");
	public final CShop.CTable m_tabExperience=new CShop.CTable("iExperienceID");
	public final CShop.CTable m_tabSend=new CShop.CTable("iID");
	public final CShop.CTable m_tabRecv=new CShop.CTable("iID");

	public CJobs(ShowShowServer clsServer) {
		m_clsServer=clsServer;
		// jobs -------------------------------------------------------------------------------
		clsServer.On("NetJobCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_JOB,(Integer)m_tabJob.New(CShop.Fields(JOB,a,0)).get("iJobID"),null));
		clsServer.On("NetJobUpdateCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_JOB_UPDATE,CShop.Update(m_tabJob.Get(a[0]),JOB,a,1) ? (Integer)a[0] : -1,null));
		clsServer.On("NetJobGetCmd",(s,a)->CShop.ReplyRec(s,CMsgItem.COMM_CMDID_JOB_GET,m_tabJob.Get(a[0])));
		clsServer.On("NetJobGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_JOB_GET_LIST,0,CAccounts.IDList(m_tabJob.Where("iCompanyID",a[0]))));
		clsServer.On("NetJobSearchCmd",(s,a)->{
			// the newest job first, as the app's own list orders them
			List<Integer> lst=new ArrayList<Integer>();
			for (Map<String,Object> mapJob:m_tabJob.m_map.values()) {
				if (CAccounts.Matches((String)a[0],(Integer)mapJob.get("iJobID"),(String)mapJob.get("sJob"),(String)mapJob.get("sJobDesp"))) lst.add(0,(Integer)mapJob.get("iJobID"));
			}
			s.Reply(CMsgItem.COMM_CMDID_JOB_SEARCH,0,CAccounts.IDList(lst));
		});
		// resumes and their experiences ------------------------------------------------------
		clsServer.On("NetResumeCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_RESUME,(Integer)m_tabResume.New(CShop.Fields(RESUME,a,0)).get("iResumeID"),null));
		clsServer.On("NetResumeUpdateCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_RESUME_UPDATE,CShop.Update(m_tabResume.Get(a[0]),RESUME,a,1) ? (Integer)a[0] : -1,null));
		clsServer.On("NetResumeGetCmd",(s,a)->CShop.ReplyRec(s,CMsgItem.COMM_CMDID_RESUME_GET,m_tabResume.Get(a[0])));
		clsServer.On("NetResumeGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_RESUME_GET_LIST,0,CAccounts.IDList(m_tabResume.Where("iUserID",a[0]))));
		clsServer.On("NetResumeExperienceCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_RESUME_EXPERIENCE,(Integer)m_tabExperience.New(CShop.Fields(EXPERIENCE,a,0)).get("iExperienceID"),null));
		clsServer.On("NetResumeExperienceUpdateCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_RESUME_EXPERIENCE_UPDATE,CShop.Update(m_tabExperience.Get(a[0]),EXPERIENCE,a,1) ? (Integer)a[0] : -1,null));
		clsServer.On("NetResumeExperienceGetCmd",(s,a)->CShop.ReplyRec(s,CMsgItem.COMM_CMDID_RESUME_EXPERIENCE_GET,m_tabExperience.Get(a[0])));
		clsServer.On("NetResumeExperienceGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_RESUME_EXPERIENCE_GET_LIST,0,CAccounts.IDList(m_tabExperience.Where("iResumeID",a[0]))));
		clsServer.On("NetResumeExperienceDelCmd",(s,a)->m_tabExperience.m_map.remove((Integer)a[0]));
		// resumes sent, and received by the job's company owner ------------------------------
		clsServer.On("NetResumeSendCmd",(s,a)->{
			Map<String,Object> mapJob=m_tabJob.Get(a[2]);
			if (mapJob==null || m_tabResume.Get(a[1])==null) {
				s.Reply(CMsgItem.COMM_CMDID_RESUME_SEND,-1,null);
				return;
			}
			Map<String,Object> mapCompany=m_clsServer.m_clsShop.m_tabCompany.Get(mapJob.get("iCompanyID"));
			m_tabRecv.New(CShop.Fields("iUserID,iResumeID,iJobID,sRecvDate",new Object[]{mapCompany==null ? 0 : mapCompany.get("iUserID"),a[1],a[2],a[3]},0));
			s.Reply(CMsgItem.COMM_CMDID_RESUME_SEND,(Integer)m_tabSend.New(CShop.Fields("iUserID,iResumeID,iJobID,sSendDate",a,0)).get("iID"),null);
		});
		clsServer.On("NetResumeSendGetCmd",(s,a)->CShop.ReplyRec(s,CMsgItem.COMM_CMDID_RESUME_SEND_GET,m_tabSend.Get(a[0])));
		clsServer.On("NetResumeSendGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_RESUME_SEND_GET_LIST,0,CAccounts.IDList(m_tabSend.Where("iUserID",a[0]))));
		clsServer.On("NetResumeSendDelCmd",(s,a)->m_tabSend.m_map.remove((Integer)a[0]));
		clsServer.On("NetResumeRecvGetCmd",(s,a)->CShop.ReplyRec(s,CMsgItem.COMM_CMDID_RESUME_RECV_GET,m_tabRecv.Get(a[0])));
		clsServer.On("NetResumeRecvGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_RESUME_RECV_GET_LIST,0,CAccounts.IDList(m_tabRecv.Where("iUserID",a[0]))));
		clsServer.On("NetResumeRecvDelCmd",(s,a)->m_tabRecv.m_map.remove((Integer)a[0]));
		// a video resume goes in as a contest work (CContests'), its files in CAccounts' store:
		// a work is there already when the sender has one of this type whose video has this length
		clsServer.On("NetContestCheckWorksExistCmd",(s,a)->{
			int iContestID=0;
			for (CContests.CWork clsWork:m_clsServer.m_clsContests.m_mapWork.values()) {
				CAccounts.CFile clsFile=m_clsServer.m_clsAccounts.m_mapFile.get(clsWork.iVideoFileID);
				if (clsWork.iUserID==(Integer)a[0] && clsWork.iContestType==(Integer)a[1] && clsFile!=null && clsFile.iFileSize==(Integer)a[2]) iContestID=clsWork.iContestID;
			}
			s.Reply(CMsgItem.COMM_CMDID_CONTEST_CHECK_WORKS_EXIST,iContestID,null);
		});
	}
}
