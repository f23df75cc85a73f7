package com.cj.showshow.server;

import com.cj.showshow.server.CAccounts.CFile;
import com.cj.showshow.server.CAccounts.CUser;
import com.cj.showshow.server.ShowShowServer.CSession;
import com.cj.showshowcommon.CMsgItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.cj.showshow.server.ShowShowServer.Msg;

/**
 * Server stand-in: contest works, rankings, votes, supporters and comments; forwarding
 * works; space traces; user details, logo, account and unregister; points, red packets and points
 * to money; prohibited words; backing-track music. Users and files are CAccounts'.
 */
public class CContests {
	public static class CWork {
		public int iContestID, iMatchID=-1, iUserID, iContestType, iDuriation, iCoverFileID, iVideoFileID, iUseWay, iPass, iVideoFrmRate, iTickets;
		public String sSubmitTime, sWorksDsp;
		/** Supporter ID -> {tickets, last vote time}. */
		public final Map<Integer,Object[]> mapSupporter=new LinkedHashMap<Integer,Object[]>();
		public final List<String> lstVoteKey=new ArrayList<String>();
	}

	public static class CTrace {
		public int iTraceID, iUserID, iShareLevel;
		public String sSubmitTime, sTraceTitle;
		public final List<Map<String,Object>> lstDetail=new ArrayList<Map<String,Object>>();
	}

	/** A red packet: its shares (receipt IDs) and who took each (0 = still free). */
	public static class CPacket {
		public int iPointID, iUserID, iSenderType, iReceiverID, iSum;
		public final Map<Integer,Integer> mapShareSum=new LinkedHashMap<Integer,Integer>();
		public final Map<Integer,Integer> mapShareUser=new LinkedHashMap<Integer,Integer>();
	}

	private final ShowShowServer m_clsServer;
	private final CAccounts m_clsAccounts;
	public final Map<Integer,CWork> m_mapWork=new LinkedHashMap<Integer,CWork>();
	public final Map<Integer,Map<String,Object>> m_mapComment=new LinkedHashMap<Integer,Map<String,Object>>();
	public final Map<Integer,CTrace> m_mapTrace=new LinkedHashMap<Integer,CTrace>();
	public final Map<Integer,Map<String,Object>> m_mapPoint=new LinkedHashMap<Integer,Map<String,Object>>();
	public final Map<Integer,CPacket> m_mapPacket=new HashMap<Integer,CPacket>();
	public final Map<Integer,Map<String,Object>> m_mapPointsRecv=new LinkedHashMap<Integer,Map<String,Object>>();
	public final Map<Integer,Map<String,Object>> m_mapToMoney=new LinkedHashMap<Integer,Map<String,Object>>();
	public final Map<Integer,String> m_mapWords=new LinkedHashMap<Integer,String>();
	public final Map<Integer,Map<String,Object>> m_mapMusic=new LinkedHashMap<Integer,Map<String,Object>>();
	/** The voting period of the current match ("yyyy-MM-dd HH:mm:ss"; null = open that side). */
	public String m_sVoteBeg=null, m_sVoteEnd=null;
	/** Every m_iPrizeEvery-th vote of the current match wins m_iPrizePoints points (0 = no prize). */
	public int m_iPrizeEvery=0, m_iPrizePoints=0;
	private int m_iVotes=0, m_iLastMatchID=0, m_iNextID=1;
	private final Random m_Random=new Random();

	public CContests(ShowShowServer clsServer) {
		m_clsServer=clsServer;
		m_clsAccounts=clsServer.m_clsAccounts;
		// contest works ------------------------------------------------------------------------
		clsServer.On("NetContestUserCmd",(s,a)->{
			CWork clsWork=new CWork();
			clsWork.iContestID=m_iNextID++;
			clsWork.iUserID=(Integer)a[0];
			clsWork.sSubmitTime=(String)a[1];
			clsWork.sWorksDsp=(String)a[2];
			clsWork.iContestType=(Integer)a[3];
			clsWork.iCoverFileID=(Integer)a[4];
			clsWork.iVideoFileID=(Integer)a[5];
			clsWork.iVideoFrmRate=(Integer)a[6];
			clsWork.iDuriation=(Integer)a[7];
			m_mapWork.put(clsWork.iContestID,clsWork);
			s.Reply(CMsgItem.COMM_CMDID_CONTEST_USER,clsWork.iContestID,null);
		});
		clsServer.On("NetContestUserGetCmd",(s,a)->{
			CWork clsWork=m_mapWork.get((Integer)a[1]);
			if (clsWork!=null) s.Reply(CMsgItem.COMM_CMDID_CONTEST_USER_GET,0,WorkItem(clsWork));
		});
		clsServer.On("NetContestGetWorksListCmd",(s,a)->{
			List<CWork> lst=new ArrayList<CWork>();
			for (CWork clsWork:m_mapWork.values()) if (clsWork.iMatchID<0 && clsWork.iUserID==(Integer)a[0] && (s.iUserID==clsWork.iUserID || clsWork.iPass==1)) lst.add(clsWork);
			s.Reply(CMsgItem.COMM_CMDID_CONTEST_GET_WORKS_LIST,0,Order(-1,lst));
		});
		clsServer.On("NetContestGetOrderCmd",(s,a)->{
			int iMatchID=(Integer)a[1]>0 ? (Integer)a[1] : -1;
			List<CWork> lst=new ArrayList<CWork>();
			for (CWork clsWork:m_mapWork.values()) if (clsWork.iMatchID==iMatchID && clsWork.iPass==1) lst.add(clsWork);
			lst.sort((w0,w1)->w1.iTickets-w0.iTickets);
			s.Reply(CMsgItem.COMM_CMDID_CONTEST_GET_ORDER,0,Order(iMatchID,lst));
		});
		clsServer.On("NetContestCancelWorks",(s,a)->{
			CWork clsWork=OwnWork(s,a[0],a[2]);
			if (clsWork!=null) m_mapWork.remove(clsWork.iContestID);
			s.Reply(CMsgItem.COMM_CMDID_CONTEST_CANCLE_WORKS,clsWork!=null ? 0 : -1,null);
		});
		clsServer.On("NetContestUserSetCoverCmd",(s,a)->{
			CWork clsWork=OwnWork(s,s.iUserID,a[1]);
			if (clsWork!=null) clsWork.iCoverFileID=(Integer)a[2];
		});
		clsServer.On("NetContestSetCover",(s,a)->{
			CWork clsWork=OwnWork(s,a[0],a[2]);
			if (clsWork==null) return;
			CFile clsFile=m_clsAccounts.NewFile(clsWork.iUserID,"jpg","",(Integer)a[4]);
			clsFile.bos.write((byte[])a[3],0,(Integer)a[4]);
			clsWork.iCoverFileID=clsFile.iFileID;
		});
		clsServer.On("NetContestSetWorksDsp",(s,a)->{
			CWork clsWork=OwnWork(s,a[0],a[2]);
			if (clsWork!=null) clsWork.sWorksDsp=(String)a[3];
		});
		clsServer.On("NetContestUserGetListCmd",(s,a)->{
			List<Integer> lst=new ArrayList<Integer>();
			for (CWork clsWork:m_mapWork.values()) if (clsWork.iMatchID<0 && ((Integer)a[0]<0 || clsWork.iPass==(Integer)a[0])) lst.add(clsWork.iContestID);
			s.Reply(CMsgItem.COMM_CMDID_CONTEST_USER_GET_LIST,0,CAccounts.IDList(lst));
		});
		clsServer.On("NetContestUserPassCmd",(s,a)->{
			CWork clsWork=m_mapWork.get((Integer)a[0]);
			if (clsWork==null) return;
			clsWork.iPass=(Integer)a[1];
			s.Reply(CMsgItem.COMM_CMDID_CONTEST_USER_PASS,0,WorkItem(clsWork));
		});
		// votes and supporters -------------------------------------------------------------------
		clsServer.On("NetContestVoteCmd",(s,a)->{
			int iSenderID=(Integer)a[0];
			String sTime=(String)a[1];
			CWork clsWork=m_mapWork.get((Integer)a[4]);
			int iErr=0, iPrize=0;
			if (clsWork==null || clsWork.iPass!=1) {
				iErr=-2;
			} else if (clsWork.iMatchID>0 || m_sVoteBeg!=null && sTime.compareTo(m_sVoteBeg)<0 || m_sVoteEnd!=null && sTime.compareTo(m_sVoteEnd)>0) {
				iErr=-4;
			} else if (clsWork.lstVoteKey.contains(a[5]+" "+sTime.substring(0,Math.min(10,sTime.length())))) {
				iErr=-1;
			} else {
				clsWork.lstVoteKey.add(a[5]+" "+sTime.substring(0,Math.min(10,sTime.length())));
				clsWork.iTickets++;
				m_clsAccounts.User(clsWork.iUserID).iTicketsTotal++;
				if (iSenderID>0) {
					Object[] supporter=clsWork.mapSupporter.get(iSenderID);
					clsWork.mapSupporter.put(iSenderID,new Object[]{supporter==null ? 1 : (Integer)supporter[0]+1,sTime});
				}
				if (++m_iVotes>0 && m_iPrizeEvery>0 && m_iVotes%m_iPrizeEvery==0) {
					iPrize=m_iPrizePoints;
					AddPoint(iSenderID,8,iPrize,sTime);
				}
			}
			s.Send(Msg("iCmdID",CMsgItem.COMM_CMDID_CONTEST_VOTE,"iErrID",iErr,"ret",iErr,"body",Msg("iContestID",a[4],"iTickets",clsWork==null ? 0 : clsWork.iTickets,"iPrize",iPrize,"iErr",iErr)));
		});
		clsServer.On("NetContestGetSupporterListCmd",(s,a)->{
			CWork clsWork=m_mapWork.get((Integer)a[2]);
			if (clsWork==null) return;
			int n=clsWork.mapSupporter.size(), i=0;
			int[] iIDList=new int[n], iTicketsList=new int[n];
			String[] sTimeList=new String[n];
			for (Map.Entry<Integer,Object[]> entry:clsWork.mapSupporter.entrySet()) {
				iIDList[i]=entry.getKey();
				iTicketsList[i]=(Integer)entry.getValue()[0];
				sTimeList[i++]=(String)entry.getValue()[1];
			}
			s.Reply(CMsgItem.COMM_CMDID_CONTEST_GET_SUPPORTER_LIST,0,Msg("iContestID",clsWork.iContestID,"iSupportersTotal",n,"iSupporterIDList",iIDList,"iSupporterTicketsList",iTicketsList,"sSupporterLastTimeList",sTimeList));
		});
		// comments ---------------------------------------------------------------------------------
		clsServer.On("NetContestGetCommentListCmd",(s,a)->{
			List<Integer> lst=new ArrayList<Integer>();
			for (Map<String,Object> mapComment:m_mapComment.values()) if (mapComment.get("iContestID").equals(a[2])) lst.add(0,(Integer)mapComment.get("iID"));
			Map<String,Object> map=CAccounts.IDList(lst);
			map.put("iContestType",a[1]);
			map.put("iContestID",a[2]);
			s.Reply(CMsgItem.COMM_CMDID_CONTEST_GET_COMMENT_LIST,0,map);
		});
		clsServer.On("NetContestGetCommentItemCmd",(s,a)->{
			Map<String,Object> mapComment=m_mapComment.get((Integer)a[3]);
			if (mapComment!=null) s.Reply(CMsgItem.COMM_CMDID_CONTEST_GET_COMMENT_ITEM,0,mapComment);
		});
		clsServer.On("NetContestWriteCommentItemCmd",(s,a)->{
			int iID=m_iNextID++;
			m_mapComment.put(iID,Msg("iID",iID,"iContestType",a[1],"iContestID",a[2],"iUserID",a[0],"sCommentContent",a[3],"sCommentTime",a[4]));
			s.Reply(CMsgItem.COMM_CMDID_CONTEST_WRITE_COMMENT_ITEM,0,m_mapComment.get(iID));
		});
		clsServer.On("NetContestDelCommentItemCmd",(s,a)->{
			Map<String,Object> mapComment=m_mapComment.get((Integer)a[3]);
			if (mapComment!=null && mapComment.get("iUserID").equals(a[0]) && s.iUserID==(Integer)a[0]) m_mapComment.remove((Integer)a[3]);
		});
		// forwarding a work: messages of type 40 carrying the contest ID, or a trace of one's own
		clsServer.On("NetForwardWorksToFriend",(s,a)->{
			for (int iFriendID:(int[])a[4]) m_clsAccounts.SendMsg(Msg("iSenderID",a[0],"iSenderType",CMsgItem.MSG_SENDER_TYPE_FRIEND,"sSendTime",a[2],"iMsgType",CMsgItem.MSG_TYPE_CONTEST_WORKS,"sMsg",String.valueOf(a[1]),"iReceiverID",iFriendID));
		});
		clsServer.On("NetForwardWorksToGroup",(s,a)->{
			for (int iGroupID:(int[])a[4]) m_clsAccounts.SendMsg(Msg("iSenderID",a[0],"iSenderType",CMsgItem.MSG_SENDER_TYPE_GROUP,"sSendTime",a[2],"iMsgType",CMsgItem.MSG_TYPE_CONTEST_WORKS,"sMsg",String.valueOf(a[1]),"iReceiverID",iGroupID));
		});
		clsServer.On("NetForwardWorksToSpaceTrace",(s,a)->{
			if (!m_mapWork.containsKey((Integer)a[1])) return;
			CTrace clsTrace=NewTrace((Integer)a[0],0,(String)a[2],"参赛视频");
			AddDetail(clsTrace,40,String.valueOf(a[1]),-1);
		});
		// music ------------------------------------------------------------------------------------
		clsServer.On("NetMusicSearchCmd",(s,a)->{
			List<Integer> lst=new ArrayList<Integer>();
			for (Map<String,Object> mapMusic:m_mapMusic.values()) if (((String)mapMusic.get("sMusicDesp")).contains((String)a[0])) lst.add((Integer)mapMusic.get("iID"));
			s.Reply(CMsgItem.COMM_CMDID_MUSIC_SEARCH,0,CAccounts.IDList(lst));
		});
		clsServer.On("NetMusicGetCmd",(s,a)->{
			Map<String,Object> mapMusic=m_mapMusic.get((Integer)a[0]);
			if (mapMusic!=null) s.Reply(CMsgItem.COMM_CMDID_MUSIC_GET,0,mapMusic);
		});
		// space traces -----------------------------------------------------------------------------
		clsServer.On("NetSpaceTraceNewCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_SPACE_TRACE_NEW,NewTrace((Integer)a[0],(Integer)a[1],(String)a[2],(String)a[3]).iTraceID,null));
		clsServer.On("NetSpaceTraceDetailCmd",(s,a)->{
			CTrace clsTrace=m_mapTrace.get((Integer)a[1]);
			if (clsTrace==null || clsTrace.iUserID!=(Integer)a[0]) {
				s.Reply(CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_NEW,-1,null);
				return;
			}
			s.Reply(CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_NEW,AddDetail(clsTrace,(Integer)a[2],(String)a[3],(Integer)a[4]),null);
		});
		clsServer.On("NetSpaceTraceGetListCmd",(s,a)->{
			List<Integer> lst=new ArrayList<Integer>();
			for (CTrace clsTrace:m_mapTrace.values()) if (clsTrace.iUserID==(Integer)a[0] && Visible(s,clsTrace)) lst.add(0,clsTrace.iTraceID);
			Map<String,Object> map=CAccounts.IDList(lst);
			map.put("iParentID",a[0]);
			s.Reply(CMsgItem.COMM_CMDID_SPACE_TRACE_GET_LIST,0,map);
		});
		clsServer.On("NetSpaceTraceGetCmd",(s,a)->{
			CTrace clsTrace=m_mapTrace.get((Integer)a[1]);
			if (clsTrace!=null && Visible(s,clsTrace)) s.Reply(CMsgItem.COMM_CMDID_SPACE_TRACE_GET,0,Msg("iTraceID",clsTrace.iTraceID,"iUserID",clsTrace.iUserID,"sSubmitTime",clsTrace.sSubmitTime,
					"sTraceTitle",clsTrace.sTraceTitle,"iShareLevel",clsTrace.iShareLevel));
		});
		clsServer.On("NetSpaceTraceDetailGetListCmd",(s,a)->{
			CTrace clsTrace=m_mapTrace.get((Integer)a[1]);
			if (clsTrace==null || !Visible(s,clsTrace)) return;
			List<Integer> lst=new ArrayList<Integer>();
			for (Map<String,Object> mapDetail:clsTrace.lstDetail) lst.add((Integer)mapDetail.get("iID"));
			Map<String,Object> map=CAccounts.IDList(lst);
			map.put("iParentID",clsTrace.iTraceID);
			s.Reply(CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_GET_LIST,0,map);
		});
		clsServer.On("NetSpaceTraceDetailGetCmd",(s,a)->{
			CTrace clsTrace=m_mapTrace.get((Integer)a[1]);
			if (clsTrace==null || !Visible(s,clsTrace)) return;
			for (Map<String,Object> mapDetail:clsTrace.lstDetail) if (mapDetail.get("iID").equals(a[2])) s.Reply(CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_GET,0,mapDetail);
		});
		clsServer.On("NetSpaceTraceDel",(s,a)->{
			CTrace clsTrace=m_mapTrace.get((Integer)a[1]);
			if (clsTrace!=null && clsTrace.iUserID==(Integer)a[0] && s.iUserID==clsTrace.iUserID) m_mapTrace.remove(clsTrace.iTraceID);
		});
		clsServer.On("NetSpaceTraceSetShareLevel",(s,a)->{
			CTrace clsTrace=m_mapTrace.get((Integer)a[1]);
			if (clsTrace!=null && clsTrace.iUserID==(Integer)a[0] && s.iUserID==clsTrace.iUserID) clsTrace.iShareLevel=(Integer)a[2];
		});
		// my details, logo, account ----------------------------------------------------------------
		clsServer.On("NetSetUserDetailInfo",(s,a)->{
			@SuppressWarnings("unchecked")
			Map<String,Object> mapInfo=(Map<String,Object>)a[0];
			CUser clsUser=m_clsAccounts.m_mapUser.get((Integer)a[1]);
			if (clsUser==null || s.iUserID!=clsUser.iID) {
				s.Reply(CMsgItem.COMM_CMDID_SET_USER_DETAIL_INFO,-1,null);
				return;
			}
			if (mapInfo.get("sNice")!=null) clsUser.sNice=(String)mapInfo.get("sNice");
			if (mapInfo.get("sSignName")!=null) clsUser.sSignName=(String)mapInfo.get("sSignName");
			clsUser.iSex=(Integer)mapInfo.get("iSex");
			s.Reply(CMsgItem.COMM_CMDID_SET_USER_DETAIL_INFO,0,null);
		});
		clsServer.On("NetFriendSetLogoCmd",(s,a)->{
			if (s.iUserID==(Integer)a[0] && m_clsAccounts.m_mapFile.containsKey((Integer)a[1])) m_clsAccounts.User(a[0]).iLogoFileID=(Integer)a[1];
		});
		clsServer.On("NetSetAccount",(s,a)->{
			CUser clsUser=m_clsAccounts.m_mapUser.get((Integer)a[0]);
			if (clsUser==null || s.iUserID!=clsUser.iID) return;
			CUser clsOther=m_clsAccounts.FindUser((String)a[1]);
			if (clsOther==null || clsOther==clsUser) {
				clsUser.sUser=(String)a[1];
				clsUser.sPwd=(String)a[2];
			}
		});
		clsServer.On("NetUnRegister",(s,a)->{
			CUser clsUser=m_clsAccounts.m_mapUser.get((Integer)a[0]);
			if (clsUser==null || s.iUserID!=clsUser.iID) {
				s.Reply(CMsgItem.COMM_CMDID_UNREGISTER,-1,null);
				return;
			}
			m_clsAccounts.m_mapUser.remove(clsUser.iID);
			for (CUser clsOther:m_clsAccounts.m_mapUser.values()) {
				clsOther.mapFriend.remove(clsUser.iID);
				clsOther.lstCare.remove((Integer)clsUser.iID);
			}
			for (CAccounts.CGroup clsGroup:m_clsAccounts.m_mapGroup.values()) clsGroup.lstMember.remove((Integer)clsUser.iID);
			s.Reply(CMsgItem.COMM_CMDID_UNREGISTER,0,null);
		});
		// points and red packets -------------------------------------------------------------------
		clsServer.On("NetPointsGetListCmd",(s,a)->Points(s,CMsgItem.COMM_CMDID_POINTS_GET_LIST,(Integer)a[0],0));
		clsServer.On("NetPointsGetSendListCmd",(s,a)->Points(s,CMsgItem.COMM_CMDID_POINTS_GET_SEND_LIST,(Integer)a[0],-1));
		clsServer.On("NetPointsGetRecvListCmd",(s,a)->Points(s,CMsgItem.COMM_CMDID_POINTS_GET_RECV_LIST,(Integer)a[0],1));
		clsServer.On("NetPointsGetCmd",(s,a)->{
			Map<String,Object> mapPoint=m_mapPoint.get((Integer)a[0]);
			if (mapPoint!=null) s.Reply(CMsgItem.COMM_CMDID_POINTS_GET,0,mapPoint);
		});
		clsServer.On("NetPointsSendCmd",(s,a)->{
			int iUserID=(Integer)a[0], iSum=(Integer)a[3], iTotal=(Integer)a[4];
			CUser clsUser=m_clsAccounts.m_mapUser.get(iUserID);
			if (clsUser==null || s.iUserID!=iUserID || iTotal<1 || iSum<iTotal || clsUser.iPoints<iSum) return;
			CPacket clsPacket=new CPacket();
			clsPacket.iPointID=AddPoint(iUserID,101,-iSum,(String)a[5]);
			clsPacket.iUserID=iUserID;
			clsPacket.iSenderType=(Integer)a[1];
			clsPacket.iReceiverID=(Integer)a[2];
			clsPacket.iSum=iSum;
			int iLeft=iSum;
			for (int i=0;i<iTotal;i++) {
				int iShare=i==iTotal-1 ? iLeft : 1+m_Random.nextInt(iLeft-(iTotal-i)+1);
				iLeft-=iShare;
				clsPacket.mapShareSum.put(m_iNextID,iShare);
				clsPacket.mapShareUser.put(m_iNextID++,0);
			}
			m_mapPacket.put(clsPacket.iPointID,clsPacket);
			Map<String,Object> mapMsg=Msg("iCmdID",CMsgItem.COMM_CMDID_MSG,"iMsgType",CMsgItem.MSG_TYPE_POINTS_PACKET_SEND,"iSenderID",iUserID,"iSenderType",clsPacket.iSenderType,"sSendTime",a[5],
					"sMsg",String.valueOf(clsPacket.iPointID),"iReceiverID",clsPacket.iReceiverID);
			for (int iMemberID:Members(clsPacket)) {
				mapMsg.put("iRecvMsgID",m_iNextID++);
				m_clsAccounts.Deliver(iMemberID,new HashMap<String,Object>(mapMsg));
				m_clsServer.Push(iMemberID,Msg("iCmdID",CMsgItem.COMM_CMDID_POINTS_SEND,"ret",0,"body",PacketItem(clsPacket)));
			}
		});
		clsServer.On("NetPointsSendActivieCmd",(s,a)->{
			CPacket clsPacket=m_mapPacket.get((Integer)a[1]);
			if (clsPacket!=null) s.Reply(CMsgItem.COMM_CMDID_POINTS_SEND,0,PacketItem(clsPacket));
		});
		clsServer.On("NetSendMsgCmd",(s,a)->{
			Map<String,Object> mapMsg=Msg("iSenderID",a[0],"iSenderType",a[1],"sSendTime",a[2],"iMsgType",a[3],"sMsg",a[4],"iReceiverID",a[5]);
			if ((Integer)a[3]==50) Grab(s,mapMsg);
			else m_clsAccounts.SendMsg(mapMsg);
		});
		clsServer.On("NetPointsRecvGetListCmd",(s,a)->{
			List<Integer> lst=new ArrayList<Integer>();
			int iGot=0;
			for (Map<String,Object> mapRecv:m_mapPointsRecv.values()) {
				if (!mapRecv.get("iPointID").equals(a[0])) continue;
				lst.add((Integer)mapRecv.get("iID"));
				iGot+=(Integer)mapRecv.get("iSum");
			}
			s.Reply(CMsgItem.COMM_CMDID_POINTS_RECV_GET_LIST,iGot,CAccounts.IDList(lst));
		});
		clsServer.On("NetPointsRecvGetCmd",(s,a)->{
			Map<String,Object> mapRecv=m_mapPointsRecv.get((Integer)a[0]);
			if (mapRecv!=null) s.Reply(CMsgItem.COMM_CMDID_POINTS_RECV_GET,0,mapRecv);
		});
		// points to money: asked for by the user, agreed (1) or refused (2) by the operator ---------
		clsServer.On("NetPointsToMoneyCmd",(s,a)->{
			CUser clsUser=m_clsAccounts.m_mapUser.get((Integer)a[0]);
			int iPoints=(Integer)a[1];
			if (clsUser==null || s.iUserID!=clsUser.iID || iPoints<=0 || clsUser.iPoints<iPoints) {
				s.Reply(CMsgItem.COMM_CMDID_POINTS_TO_MONEY,-1,null);
				return;
			}
			AddPoint(clsUser.iID,6,-iPoints,(String)a[2]);
			int iID=m_iNextID++;
			m_mapToMoney.put(iID,Msg("iID",iID,"iUserID",clsUser.iID,"iPoints",iPoints,"sReqTime",a[2],"fMoney",0f,"sHandleTime","","iState",0,"sDesp","",
					"sBank",a[7],"sCardID",a[8],"sName",a[9]));
			s.Reply(CMsgItem.COMM_CMDID_POINTS_TO_MONEY,iID,null);
		});
		clsServer.On("NetPointsToMoneyGetListCmd",(s,a)->{
			List<Integer> lst=new ArrayList<Integer>();
			for (Map<String,Object> map:m_mapToMoney.values()) if (map.get("iUserID").equals(a[0])) lst.add((Integer)map.get("iID"));
			s.Reply(CMsgItem.COMM_CMDID_POINTS_TO_MONEY_GET_LIST,0,CAccounts.IDList(lst));
		});
		clsServer.On("NetPointsToMoneyHandleGetListCmd",(s,a)->{
			List<Integer> lst=new ArrayList<Integer>();
			for (Map<String,Object> map:m_mapToMoney.values()) if (map.get("iState").equals(a[0])) lst.add((Integer)map.get("iID"));
			s.Reply(CMsgItem.COMM_CMDID_POINTS_TO_MONEY_HANDLE_GET_LIST,0,CAccounts.IDList(lst));
		});
		clsServer.On("NetPointsToMoneyGetCmd",(s,a)->{
			Map<String,Object> map=m_mapToMoney.get((Integer)a[0]);
			if (map!=null) s.Reply(CMsgItem.COMM_CMDID_POINTS_TO_MONEY_GET,0,map);
		});
		clsServer.On("NetPointsToMoneyAgreeCmd",(s,a)->{
			Map<String,Object> map=Handle(s,CMsgItem.COMM_CMDID_POINTS_TO_MONEY_ARGREE,(Integer)a[0],1,"");
			if (map!=null) map.put("fMoney",((Number)a[1]).floatValue());
		});
		clsServer.On("NetPointsToMoneyRejectCmd",(s,a)->{
			Map<String,Object> map=Handle(s,CMsgItem.COMM_CMDID_POINTS_TO_MONEY_REJECT,(Integer)a[0],2,(String)a[1]);
			if (map!=null) AddPoint((Integer)map.get("iUserID"),7,(Integer)map.get("iPoints"),(String)map.get("sHandleTime"));
		});
		// prohibited words -------------------------------------------------------------------------
		clsServer.On("NetProhibitWordsCmd",(s,a)->{
			m_mapWords.put(m_iNextID,(String)a[0]);
			s.Reply(CMsgItem.COMM_CMDID_PROHIBIT_WORDS,m_iNextID++,null);
		});
		clsServer.On("NetProhibitWordsGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PROHIBIT_WORDS_GET_LIST,0,CAccounts.IDList(m_mapWords.keySet())));
		clsServer.On("NetProhibitWordsGetCmd",(s,a)->{
			if (m_mapWords.containsKey((Integer)a[0])) s.Reply(CMsgItem.COMM_CMDID_PROHIBIT_WORDS_GET,0,Msg("iID",a[0],"sWords",m_mapWords.get((Integer)a[0])));
		});
		clsServer.On("NetProhibitWordsDelCmd",(s,a)->m_mapWords.remove((Integer)a[0]));
	}

	// helpers ----------------------------------------------------------------------------------
	static Map<String,Object> WorkItem(CWork clsWork) {
		return Msg("iContestID",clsWork.iContestID,"iMatchID",clsWork.iMatchID,"iUserID",clsWork.iUserID,"iContestType",clsWork.iContestType,
				"sSubmitTime",clsWork.sSubmitTime,"iDuriation",clsWork.iDuriation,"iCoverFileID",clsWork.iCoverFileID,"iVideoFileID",clsWork.iVideoFileID,
				"sWorksDsp",clsWork.sWorksDsp,"iUseWay",clsWork.iUseWay,"iPass",clsWork.iPass,"iVideoFrmRate",clsWork.iVideoFrmRate);
	}

	static Map<String,Object> Order(int iMatchID,List<CWork> lst) {
		int[] iContestIDList=new int[lst.size()], iTicketsList=new int[lst.size()];
		for (int i=0;i<lst.size();i++) {
			iContestIDList[i]=lst.get(i).iContestID;
			iTicketsList[i]=lst.get(i).iTickets;
		}
		return Msg("iMatchID",iMatchID,"iTotal",lst.size(),"iContestIDList",iContestIDList,"iTicketsList",iTicketsList);
	}

	/** The work, when the sender named is the one logged in on the session and owns it. */
	CWork OwnWork(CSession clsSession,Object objUserID,Object objContestID) {
		CWork clsWork=m_mapWork.get((Integer)objContestID);
		return clsWork!=null && clsWork.iMatchID<0 && clsWork.iUserID==(Integer)objUserID && clsSession.iUserID==clsWork.iUserID ? clsWork : null;
	}

	CTrace NewTrace(int iUserID,int iShareLevel,String sSubmitTime,String sTraceTitle) {
		CTrace clsTrace=new CTrace();
		clsTrace.iTraceID=m_iNextID++;
		clsTrace.iUserID=iUserID;
		clsTrace.iShareLevel=iShareLevel;
		clsTrace.sSubmitTime=sSubmitTime;
		clsTrace.sTraceTitle=sTraceTitle;
		m_mapTrace.put(clsTrace.iTraceID,clsTrace);
		return clsTrace;
	}

	int AddDetail(CTrace clsTrace,int iType,String sContent,int iCoverFileID) {
		int iID=m_iNextID++;
		clsTrace.lstDetail.add(Msg("iID",iID,"iTraceID",clsTrace.iTraceID,"iUserID",clsTrace.iUserID,"iType",iType,"sContent",sContent,"iCoverFileID",iCoverFileID));
		return iID;
	}

	/** Share level as the trace screens offer it: 0 public, 1 not public, 2 friends only (3, chosen friends, has no list: the owner). */
	boolean Visible(CSession clsSession,CTrace clsTrace) {
		return clsTrace.iShareLevel==0 || clsSession.iUserID==clsTrace.iUserID
				|| clsTrace.iShareLevel==2 && m_clsAccounts.User(clsTrace.iUserID).mapFriend.containsKey(clsSession.iUserID);
	}

	/** Books points to a user (a negative sum takes them) and returns the record's ID. */
	int AddPoint(int iUserID,int iReason,int iSum,String sTime) {
		if (!m_clsAccounts.m_mapUser.containsKey(iUserID)) return -1;
		m_clsAccounts.User(iUserID).iPoints+=iSum;
		int iPointID=m_iNextID++;
		m_mapPoint.put(iPointID,Msg("iPointID",iPointID,"iUserID",iUserID,"iReason",iReason,"iSum",iSum,"sTime",sTime));
		return iPointID;
	}

	/** Answers with the user's point records: all (0), taken (-1) or received (1); the result is their sum. */
	void Points(CSession clsSession,int iCmdID,int iUserID,int iSign) {
		List<Integer> lst=new ArrayList<Integer>();
		int iSum=0;
		for (Map<String,Object> mapPoint:m_mapPoint.values()) {
			int iPointSum=(Integer)mapPoint.get("iSum");
			if (!mapPoint.get("iUserID").equals(iUserID) || iSign*iPointSum<0 || iSign!=0 && iPointSum==0) continue;
			lst.add(0,(Integer)mapPoint.get("iPointID"));
			iSum+=iPointSum;
		}
		clsSession.Reply(iCmdID,iSum,CAccounts.IDList(lst));
	}

	List<Integer> Members(CPacket clsPacket) {
		if (clsPacket.iSenderType==CMsgItem.MSG_SENDER_TYPE_GROUP) {
			CAccounts.CGroup clsGroup=m_clsAccounts.m_mapGroup.get(clsPacket.iReceiverID);
			return clsGroup!=null ? new ArrayList<Integer>(clsGroup.lstMember) : new ArrayList<Integer>();
		}
		List<Integer> lst=new ArrayList<Integer>();
		lst.add(clsPacket.iUserID);
		lst.add(clsPacket.iReceiverID);
		return lst;
	}

	/** The packet's shares still free. */
	static Map<String,Object> PacketItem(CPacket clsPacket) {
		List<Integer> lst=new ArrayList<Integer>();
		for (Map.Entry<Integer,Integer> entry:clsPacket.mapShareUser.entrySet()) if (entry.getValue()==0) lst.add(entry.getKey());
		int[] iPointIDList=new int[lst.size()], iPointSumList=new int[lst.size()];
		for (int i=0;i<lst.size();i++) {
			iPointIDList[i]=lst.get(i);
			iPointSumList[i]=clsPacket.mapShareSum.get(lst.get(i));
		}
		return Msg("iPointID",clsPacket.iPointID,"iUserID",clsPacket.iUserID,"iSenderType",clsPacket.iSenderType,"iReceiverID",clsPacket.iReceiverID,
				"iSum",clsPacket.iSum,"iTotal",clsPacket.mapShareSum.size(),"iPointIDList",iPointIDList,"iPointSumList",iPointSumList);
	}

	/**
	 * A grab (message type 50, sMsg = a share's ID): the share asked for, or another still free,
	 * goes to the member. Errors to the grabber: -11 already took one of this packet, -13 none left.
	 */
	void Grab(CSession clsSession,Map<String,Object> mapMsg) {
		int iUserID=(Integer)mapMsg.get("iSenderID");
		CPacket clsPacket=null;
		int iShareID=-1;
		try {
			iShareID=Integer.parseInt((String)mapMsg.get("sMsg"));
		} catch (NumberFormatException e) {
		}
		for (CPacket clsEach:m_mapPacket.values()) if (clsEach.mapShareUser.containsKey(iShareID)) clsPacket=clsEach;
		if (clsPacket==null || clsSession.iUserID!=iUserID || !Members(clsPacket).contains(iUserID)) return;
		mapMsg.put("iCmdID",CMsgItem.COMM_CMDID_MSG);
		if (clsPacket.mapShareUser.containsValue(iUserID)) {
			clsSession.Send(With(mapMsg,"iErrID",-11));
			return;
		}
		if (clsPacket.mapShareUser.get(iShareID)!=0) {
			iShareID=-1;
			for (Map.Entry<Integer,Integer> entry:clsPacket.mapShareUser.entrySet()) if (entry.getValue()==0) iShareID=entry.getKey();
			if (iShareID<0) {
				clsSession.Send(With(mapMsg,"iErrID",-13));
				return;
			}
		}
		int iSum=clsPacket.mapShareSum.get(iShareID);
		clsPacket.mapShareUser.put(iShareID,iUserID);
		AddPoint(iUserID,2,iSum,(String)mapMsg.get("sSendTime"));
		m_mapPointsRecv.put(iShareID,Msg("iID",iShareID,"iUserID",iUserID,"iPointID",clsPacket.iPointID,"iSum",iSum,"sTime",mapMsg.get("sSendTime")));
		mapMsg.put("sMsg",String.valueOf(iSum));
		mapMsg.put("iMsg2",iShareID);
		mapMsg.put("iErrID",0);
		for (int iMemberID:Members(clsPacket)) {
			mapMsg.put("iRecvMsgID",m_iNextID++);
			m_clsAccounts.Deliver(iMemberID,new HashMap<String,Object>(mapMsg));
		}
	}

	static Map<String,Object> With(Map<String,Object> map,String sKey,Object objValue) {
		Map<String,Object> mapNew=new HashMap<String,Object>(map);
		mapNew.put(sKey,objValue);
		return mapNew;
	}

	/** An operator's answer to a waiting points-to-money request; null when it is not waiting. */
	Map<String,Object> Handle(CSession clsSession,int iCmdID,int iID,int iState,String sDesp) {
		Map<String,Object> map=m_mapToMoney.get(iID);
		if (map==null || !map.get("iState").equals(0)) {
			clsSession.Reply(iCmdID,-1,null);
			return null;
		}
		map.put("iState",iState);
		map.put("sDesp",sDesp);
		map.put("sHandleTime",new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		clsSession.Reply(iCmdID,iID,null);
		return map;
	}

	// calls the operator of the stand-in makes (tests, start command) --------------------------
	/** Books points to a user as a system grant (reason 8). */
	public void GrantPoints(int iUserID,int iSum,String sTime) {
		synchronized (m_clsServer) {
			AddPoint(iUserID,8,iSum,sTime);
		}
	}

	/** Closes the current match: its works become history match 1, 2, ... and voting there ends. */
	public int EndMatch() {
		synchronized (m_clsServer) {
			m_iLastMatchID++;
			for (CWork clsWork:m_mapWork.values()) if (clsWork.iMatchID<0) clsWork.iMatchID=m_iLastMatchID;
			m_iVotes=0;
			return m_iLastMatchID;
		}
	}

	/** Adds a backing track: its file goes to the file store. */
	public int AddMusic(String sMusicDesp,int iDuriation,byte[] btData) {
		synchronized (m_clsServer) {
			CFile clsFile=m_clsAccounts.NewFile(0,"aac","",btData.length);
			clsFile.bos.write(btData,0,btData.length);
			int iID=m_iNextID++;
			m_mapMusic.put(iID,Msg("iID",iID,"iMusicFileID",clsFile.iFileID,"sMusicDesp",sMusicDesp,"iDuriation",iDuriation));
			return iID;
		}
	}
}
