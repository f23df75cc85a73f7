package com.cj.showshow.server;

import com.cj.showshow.server.ShowShowServer.CSession;
import com.cj.showshowcommon.CMsgItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.cj.showshow.server.ShowShowServer.Msg;

/**
 * Server stand-in: accounts, WeChat sign-in, friends, groups, chat messages (relayed, or
 * kept offline), file store, cares and fans, notices, call signalling and server system messages.
 */
public class CAccounts {
	public static class CUser {
		public int iID, iType, iSex, iPoints, iLogoFileID, iTicketsTotal;
		public String sUser, sPwd, sPhone, sNice, sSignName="", sOpenID;
		public final Map<Integer,CFriend> mapFriend=new LinkedHashMap<Integer,CFriend>();
		public final List<Integer> lstCare=new ArrayList<Integer>();
		public final Map<Integer,Map<String,Object>> mapOffLineMsg=new TreeMap<Integer,Map<String,Object>>();
		public final Map<Integer,Map<String,Object>> mapNotifyMsg=new TreeMap<Integer,Map<String,Object>>();
	}

	public static class CFriend {
		public String sName=null;
		public int iFolderID=2, iRelation=0;
	}

	public static class CGroup {
		public int iGroupID, iOwnID, iLogoFileID;
		public String sGroupName;
		public final List<Integer> lstMember=new ArrayList<Integer>();
	}

	public static class CFile {
		public int iFileID, iUserID, iFileSize;
		public String sFileDesp, sDigest;
		public final ByteArrayOutputStream bos=new ByteArrayOutputStream();
	}

	private final ShowShowServer m_clsServer;
	public final Map<Integer,CUser> m_mapUser=new LinkedHashMap<Integer,CUser>();
	public final Map<Integer,CGroup> m_mapGroup=new LinkedHashMap<Integer,CGroup>();
	public final Map<Integer,CFile> m_mapFile=new HashMap<Integer,CFile>();
	/** Texts "sent" by SMS, by phone number (the stand-in has no SMS gateway). */
	public final Map<String,String> m_mapSms=new HashMap<String,String>();
	public final List<Object[]> m_lstErrReport=new ArrayList<Object[]>();
	private int m_iNextUserID=1, m_iNextGroupID=1, m_iNextFileID=1, m_iNextMsgID=1;
	/** The app release on offer: version and package (none until PublishApp). */
	public int m_iAppMajor=-1, m_iAppMinor=-1;
	public byte[] m_btAppData=new byte[0];

	public CAccounts(ShowShowServer clsServer) {
		m_clsServer=clsServer;
		// accounts ---------------------------------------------------------------------------
		clsServer.On("NetRegisterSmsCmd",(s,a)->{
			m_mapSms.put((String)a[0],(String)a[1]);
			s.Reply(CMsgItem.COMM_CMDID_REGISTER_SMS,0,null);
		});
		clsServer.On("NetRegisterCmd",(s,a)->{
			if (FindUser((String)a[0])!=null) {
				s.Reply(CMsgItem.COMM_CMDID_REGISTER,-1,null);
				return;
			}
			CUser clsUser=new CUser();
			clsUser.iID=m_iNextUserID++;
			clsUser.sUser=clsUser.sNice=(String)a[0];
			clsUser.sPwd=(String)a[1];
			clsUser.sPhone=(String)a[2];
			clsUser.iType=(Integer)a[3];
			m_mapUser.put(clsUser.iID,clsUser);
			Login(s,clsUser);
			s.Reply(CMsgItem.COMM_CMDID_REGISTER,clsUser.iID,null);
		});
		clsServer.On("NetUserLoginCmd",(s,a)->{
			CUser clsUser=FindUser((String)a[0]);
			if (clsUser==null || !clsUser.sPwd.equals(a[1])) {
				s.Reply(CMsgItem.COMM_CMDID_LOGIN,-2,null);
				return;
			}
			Login(s,clsUser);
			s.Reply(CMsgItem.COMM_CMDID_LOGIN,0,UserItem(clsUser));
		});
		clsServer.On("NetUserLoginByIDCmd",(s,a)->{
			CUser clsUser=m_mapUser.get((Integer)a[0]);
			if (clsUser==null) {
				s.Reply(CMsgItem.COMM_CMDID_LOGIN_BYID,-2,null);
				return;
			}
			Login(s,clsUser);
			s.Reply(CMsgItem.COMM_CMDID_LOGIN_BYID,0,UserItem(clsUser));
		});
		// WeChat sign-in: WeChat's sign-in service, which turns the code into an openid, is a plain
		// stand-in here: the code names the openid.
		clsServer.On("NetWeiXinLoginCmd",(s,a)->WeiXinLogin(s,(String)a[0]));
		clsServer.On("NetWeiXinLoginByOpenID",(s,a)->WeiXinLogin(s,(String)a[0]));
		clsServer.On("NetLogout",(s,a)->Offline(s));
		clsServer.On("NetGetPwdSms",(s,a)->{
			for (CUser clsUser:m_mapUser.values()) {
				if (a[0].equals(clsUser.sPhone)) m_mapSms.put(clsUser.sPhone,clsUser.sPwd);
			}
		});
		clsServer.On("NetErrReport",(s,a)->m_lstErrReport.add(a));
		clsServer.On("NetAppGetVerCmd",(s,a)->{
			boolean bNew=m_iAppMajor>=0;
			s.Reply(CMsgItem.COMM_CMDID_APP_GET_VER,0,Msg("iMajor",bNew ? m_iAppMajor : a[0],"iMinor",bNew ? m_iAppMinor : a[1]));
		});
		clsServer.On("NetAppDownCmd",(s,a)->{
			int iTotal=m_btAppData.length;
			for (int iDone=0;iDone<iTotal;iDone=Math.min(iTotal,iDone+65536)) {
				s.Send(Msg("iCmdID",CMsgItem.COMM_CMDID_MSG,"iMsgType",CMsgItem.MSG_TYPE_RECV_PROGRESS,"iRecvCmdID",CMsgItem.COMM_CMDID_APP_DOWN,"iRecvDone",iDone,"iRecvTotal",iTotal,"iRecvEnd",0));
			}
			s.Send(Msg("iCmdID",CMsgItem.COMM_CMDID_MSG,"iMsgType",CMsgItem.MSG_TYPE_RECV_PROGRESS,"iRecvCmdID",CMsgItem.COMM_CMDID_APP_DOWN,"iRecvDone",iTotal,"iRecvTotal",iTotal,"iRecvEnd",1));
			s.Reply(CMsgItem.COMM_CMDID_APP_DOWN,0,Msg("iMajor",m_iAppMajor,"iMinor",m_iAppMinor,"iFileLen",iTotal,"btFileData",m_btAppData));
		});
		clsServer.On("NetMediaServerGetCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_MEDIA_SERVER_GET,0,Msg("sIP",s.LocalIP(),"iPort",s.m_Socket.getLocalPort())));
		clsServer.On("NetGetUserDetailInfo1Cmd",(s,a)->{
			CUser clsUser=m_mapUser.get((Integer)a[0]);
			if (clsUser!=null) s.Reply(CMsgItem.COMM_CMDID_GET_USER_DETAIL_INFO,0,Msg("iID",clsUser.iID,"sNice",clsUser.sNice,"iSex",clsUser.iSex,"sSignName",clsUser.sSignName,"iPoints",clsUser.iPoints));
		});
		clsServer.On("NetGetUserCareFansTicketsInfoCmd",(s,a)->{
			CUser clsUser=m_mapUser.get((Integer)a[1]);
			if (clsUser!=null) s.Reply(CMsgItem.COMM_CMDID_GET_USER_CARE_FANS_TICKETS_INFO,0,Msg("iUserID",clsUser.iID,"iFriendTotal",clsUser.mapFriend.size(),
					"iCareTotal",clsUser.lstCare.size(),"iFansTotal",Fans(clsUser.iID).size(),"iTicketsTotal",clsUser.iTicketsTotal));
		});
		// friends ----------------------------------------------------------------------------
		clsServer.On("NetGetFriendListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_GET_FRIENDLIST,0,IDList(FriendIDs((Integer)a[0]))));
		clsServer.On("NetGetFriendsState1Cmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_GET_FRIENDS_STATE,0,StateList((Integer)a[0],FriendIDs((Integer)a[0]))));
		clsServer.On("NetFriendGetCmd",(s,a)->{
			CUser clsUser=m_mapUser.get((Integer)a[1]);
			if (clsUser==null) return;
			CFriend clsFriend=clsUser.iID==(Integer)a[0] ? new CFriend() : User(a[0]).mapFriend.get(clsUser.iID);
			s.Reply(CMsgItem.COMM_CMDID_FRIEND_GET,0,Msg("iFriendID",clsUser.iID,"sFriendName",clsFriend!=null && clsFriend.sName!=null ? clsFriend.sName : clsUser.sNice,
					"iLogoFileID",clsUser.iLogoFileID,"iRelation",clsFriend==null ? -1 : clsFriend.iRelation,"iFolderID",clsFriend==null ? 0 : clsFriend.iFolderID));
		});
		clsServer.On("NetSetFriendName",(s,a)->{
			CFriend clsFriend=User(a[0]).mapFriend.get((Integer)a[1]);
			if (clsFriend!=null) clsFriend.sName=(String)a[2];
		});
		clsServer.On("NetSetFriendFolder",(s,a)->{
			CFriend clsFriend=User(a[0]).mapFriend.get((Integer)a[1]);
			if (clsFriend!=null) clsFriend.iFolderID=(Integer)a[2];
		});
		clsServer.On("NetSetFriendRelation",(s,a)->{
			CFriend clsFriend=User(a[0]).mapFriend.get((Integer)a[1]);
			if (clsFriend!=null) clsFriend.iRelation=(Integer)a[2];
		});
		clsServer.On("NetSearchCmd",(s,a)->{
			int iType=(Integer)a[1];
			String sText=(String)a[2];
			List<Integer> lstUser=new ArrayList<Integer>(), lstGroup=new ArrayList<Integer>();
			for (CUser clsUser:m_mapUser.values()) {
				boolean bMatch=iType==0 ? Matches(sText,clsUser.iID,clsUser.sUser,clsUser.sNice) : (iType==1 || iType==2) && clsUser.iSex==iType-1;
				if (bMatch && clsUser.iID!=(Integer)a[0]) lstUser.add(clsUser.iID);
			}
			for (CGroup clsGroup:m_mapGroup.values()) {
				if (iType==3 || iType==0 && Matches(sText,clsGroup.iGroupID,clsGroup.sGroupName)) lstGroup.add(clsGroup.iGroupID);
			}
			List<Integer> lst=new ArrayList<Integer>();
			if (lstUser.size()>0) { lst.add(1); lst.add(lstUser.size()); lst.addAll(lstUser); }
			if (lstGroup.size()>0) { lst.add(2); lst.add(lstGroup.size()); lst.addAll(lstGroup); }
			s.Reply(CMsgItem.COMM_CMDID_SEARCH,0,IDList(lst));
		});
		// cares and fans -----------------------------------------------------------------------
		clsServer.On("NetNewCare",(s,a)->{
			if (m_mapUser.containsKey((Integer)a[1]) && !User(a[0]).lstCare.contains((Integer)a[1])) User(a[0]).lstCare.add((Integer)a[1]);
		});
		clsServer.On("NetDelCare",(s,a)->User(a[0]).lstCare.remove((Integer)a[1]));
		clsServer.On("NetGetCaresListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_GET_USER_CARES_LIST,0,IDList(User(a[0]).lstCare)));
		clsServer.On("NetGetFansListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_GET_USER_FANS_LIST,0,IDList(Fans((Integer)a[0]))));
		// groups -----------------------------------------------------------------------------
		clsServer.On("NetNewGroupCmd",(s,a)->{
			CGroup clsGroup=new CGroup();
			clsGroup.iGroupID=m_iNextGroupID++;
			clsGroup.iOwnID=(Integer)a[0];
			clsGroup.sGroupName=(String)a[1];
			clsGroup.iLogoFileID=(Integer)a[2];
			clsGroup.lstMember.add(clsGroup.iOwnID);
			m_mapGroup.put(clsGroup.iGroupID,clsGroup);
			s.Reply(CMsgItem.COMM_CMDID_NEW_GROUP,clsGroup.iGroupID,null);
		});
		clsServer.On("NetGetGroupListCmd",(s,a)->{
			List<Integer> lst=new ArrayList<Integer>();
			for (CGroup clsGroup:m_mapGroup.values()) if (clsGroup.lstMember.contains((Integer)a[0])) lst.add(clsGroup.iGroupID);
			s.Reply(CMsgItem.COMM_CMDID_GET_GROUPLIST,0,IDList(lst));
		});
		ShowShowServer.IHandler handlerGroupGet=(s,a)->{
			CGroup clsGroup=m_mapGroup.get((Integer)a[1]);
			if (clsGroup!=null) s.Reply(CMsgItem.COMM_CMDID_GROUP_GET,0,Msg("iGroupID",clsGroup.iGroupID,"sGroupName",clsGroup.sGroupName,"iLogoFileID",clsGroup.iLogoFileID,
					"iRelation",clsGroup.lstMember.contains((Integer)a[0]) ? 0 : -1,"iOwnID",clsGroup.iOwnID,"iMemberTotal",clsGroup.lstMember.size()));
		};
		clsServer.On("NetGroupGetCmd",handlerGroupGet);
		clsServer.On("NetGetGroupLogo1Cmd",handlerGroupGet);
		clsServer.On("NetGroupMemberGetCmd",(s,a)->{
			CGroup clsGroup=m_mapGroup.get((Integer)a[0]);
			CUser clsUser=m_mapUser.get((Integer)a[1]);
			if (clsGroup!=null && clsUser!=null && clsGroup.lstMember.contains(clsUser.iID)) {
				s.Reply(CMsgItem.COMM_CMDID_GROUP_MEMBER_GET,0,Msg("iGroupID",clsGroup.iGroupID,"iMemberID",clsUser.iID,"sMemberName",clsUser.sNice,"iLogoFileID",clsUser.iLogoFileID));
			}
		});
		clsServer.On("NetGetGroupMembersState1Cmd",(s,a)->{
			CGroup clsGroup=m_mapGroup.get((Integer)a[1]);
			if (clsGroup!=null) s.Reply(CMsgItem.COMM_CMDID_GET_GROUP_MEMBERS_STATE,0,StateList(clsGroup.iGroupID,clsGroup.lstMember));
		});
		clsServer.On("NetGetGroupMemberLogoCmd",(s,a)->{
			CUser clsUser=m_mapUser.get((Integer)a[2]);
			if (clsUser!=null) s.Reply(CMsgItem.COMM_CMDID_GET_GROUP_MEMBERLOGO,0,Msg("iGroupID",a[1],"iMemberID",clsUser.iID,"sMemberName",clsUser.sNice,"iLogoFileID",clsUser.iLogoFileID));
		});
		// messages ---------------------------------------------------------------------------
		ShowShowServer.IHandler handlerSendMsg=(s,a)->SendMsg(Msg("iSenderID",a[0],"iSenderType",a[1],"sSendTime",a[2],"iMsgType",a[3],"sMsg",a[4],"iReceiverID",a[5]));
		clsServer.On("NetSendMsg",handlerSendMsg);
		clsServer.On("NetSendMsgCmd",handlerSendMsg);
		clsServer.On("NetSendMediaChatRequest",handlerSendMsg);
		clsServer.On("NetSendMediaChatClose",handlerSendMsg);
		clsServer.On("NetSendMsg1",(s,a)->{
			@SuppressWarnings("unchecked")
			Map<String,Object> mapItem=(Map<String,Object>)a[0];
			if ((Integer)mapItem.get("iMsgType")==20 && mapItem.get("btFileData")!=null) {
				CFile clsFile=NewFile((Integer)mapItem.get("iSenderID"),"jpg","",0);
				clsFile.bos.write((byte[])mapItem.get("btFileData"));
				clsFile.iFileSize=clsFile.bos.size();
				User(mapItem.get("iSenderID")).iLogoFileID=clsFile.iFileID;
				return;
			}
			SendMsg(Msg("iSenderID",mapItem.get("iSenderID"),"iSenderType",mapItem.get("iSenderType"),"sSendTime",mapItem.get("sSendTime"),
					"iMsgType",mapItem.get("iMsgType"),"sMsg",mapItem.get("sMsg"),"iReceiverID",mapItem.get("iReceiverID")));
		});
		clsServer.On("NetGetOffLineMsgListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_OFFLINE_MSG_GET_LIST,0,IDList(User(a[0]).mapOffLineMsg.keySet())));
		clsServer.On("NetGetOffLineMsgCmd",(s,a)->{
			Map<String,Object> mapMsg=User(a[0]).mapOffLineMsg.get((Integer)a[1]);
			if (mapMsg!=null) s.Send(mapMsg);
			s.Reply(CMsgItem.COMM_CMDID_OFFLINE_MSG_GET,(Integer)a[1],null);
		});
		clsServer.On("NetDelOffLineMsgCmd",(s,a)->User(a[0]).mapOffLineMsg.remove((Integer)a[1]));
		// notices ----------------------------------------------------------------------------
		clsServer.On("NetContestGetNotifyMsgListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_CONTEST_GET_NOTIFY_MSG_LIST,0,IDList(User(a[0]).mapNotifyMsg.keySet())));
		clsServer.On("NetContestGetNotifyMsgCmd",(s,a)->{
			Map<String,Object> mapNotify=User(a[0]).mapNotifyMsg.get((Integer)a[1]);
			if (mapNotify!=null) s.Reply(CMsgItem.COMM_CMDID_CONTEST_GET_NOTIFY_MSG,0,mapNotify);
		});
		clsServer.On("NetContestDelNotifyMsgCmd",(s,a)->User(a[0]).mapNotifyMsg.remove((Integer)a[1]));
		// file store -------------------------------------------------------------------------
		clsServer.On("NetFileStoreCheckExistCmd",(s,a)->{
			for (CFile clsFile:m_mapFile.values()) {
				if (clsFile.sDigest.equals(a[1]) && clsFile.iFileSize==(Integer)a[2]) {
					s.Reply(CMsgItem.COMM_CMDID_FILE_CHECK_EXIST,0,FileItem(clsFile));
					return;
				}
			}
			s.Reply(CMsgItem.COMM_CMDID_FILE_CHECK_EXIST,-3,null);
		});
		clsServer.On("NetFileStoreUploadRequestCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_FILE_UPLOAD_REQUEST,NewFile((Integer)a[0],(String)a[2],(String)a[3],(Integer)a[4]).iFileID,null));
		clsServer.On("NetFileStoreUploadCmd",(s,a)->{
			CFile clsFile=m_mapFile.get((Integer)a[0]);
			if (clsFile==null) return;
			byte[] btData=(byte[])a[4];
			if ((Integer)a[1]==clsFile.bos.size() && btData!=null) clsFile.bos.write(btData,0,Math.min(btData.length,clsFile.iFileSize-clsFile.bos.size()));
			s.Reply(CMsgItem.COMM_CMDID_FILE_UPLOAD,0,FileItem(clsFile));
		});
		clsServer.On("NetFileStoreGetDespCmd",(s,a)->{
			CFile clsFile=m_mapFile.get((Integer)a[0]);
			// An unknown file is answered as an empty one, so the app's download queue goes on.
			if (clsFile!=null) s.Reply(CMsgItem.COMM_CMDID_FILE_GET_DESP,0,FileItem(clsFile));
			else s.Reply(CMsgItem.COMM_CMDID_FILE_GET_DESP,-1,Msg("iFileID",a[0],"iFileSize",0,"sFileDesp",""));
		});
		clsServer.On("NetFileStoreDownloadCmd",(s,a)->{
			CFile clsFile=m_mapFile.get((Integer)a[0]);
			if (clsFile==null) return;
			byte[] btAll=clsFile.bos.toByteArray();
			int iPos=Math.min((Integer)a[1],btAll.length);
			s.Reply(CMsgItem.COMM_CMDID_FILE_DOWNLOAD,0,Msg("iFileID",clsFile.iFileID,"iFilePos",iPos,"btFileData",Arrays.copyOfRange(btAll,iPos,Math.min(btAll.length,iPos+(Integer)a[2]))));
		});
		clsServer.On("NetFileStoreDelCmd",(s,a)->{
			CFile clsFile=m_mapFile.get((Integer)a[0]);
			if (clsFile!=null && clsFile.iUserID==(Integer)a[1]) m_mapFile.remove(clsFile.iFileID);
		});
	}

	// helpers ----------------------------------------------------------------------------------
	public CUser FindUser(String sUser) {
		for (CUser clsUser:m_mapUser.values()) if (clsUser.sUser.equals(sUser)) return clsUser;
		return null;
	}

	/** The user an argument names; an unknown ID gets a blank user that is not stored. */
	CUser User(Object objID) {
		CUser clsUser=m_mapUser.get((Integer)objID);
		return clsUser!=null ? clsUser : new CUser();
	}

	/** The user's friend list holds the user too (the own row gives the app its own name and logo). */
	List<Integer> FriendIDs(int iUserID) {
		List<Integer> lst=new ArrayList<Integer>();
		if (m_mapUser.containsKey(iUserID)) lst.add(iUserID);
		lst.addAll(User(iUserID).mapFriend.keySet());
		return lst;
	}

	/** Logs in the openid's account, made on its first sign-in, and answers 12574. */
	void WeiXinLogin(CSession clsSession,String sOpenID) {
		CUser clsUser=null;
		for (CUser clsOne:m_mapUser.values()) if (sOpenID.equals(clsOne.sOpenID)) clsUser=clsOne;
		if (clsUser==null) {
			clsUser=new CUser();
			clsUser.iID=m_iNextUserID++;
			clsUser.sUser=clsUser.sNice="wx_"+sOpenID;
			clsUser.sPwd="";
			clsUser.sOpenID=sOpenID;
			m_mapUser.put(clsUser.iID,clsUser);
		}
		Login(clsSession,clsUser);
		Map<String,Object> mapUser=UserItem(clsUser);
		mapUser.put("sOpenID",sOpenID);
		clsSession.Reply(CMsgItem.COMM_CMDID_WEIXIN_LOGIN,0,mapUser);
	}

	boolean Online(int iUserID) {
		return m_clsServer.Sessions(iUserID).size()>0;
	}

	List<Integer> Fans(int iUserID) {
		List<Integer> lst=new ArrayList<Integer>();
		for (CUser clsUser:m_mapUser.values()) if (clsUser.lstCare.contains(iUserID)) lst.add(clsUser.iID);
		return lst;
	}

	static boolean Matches(String sText,int iID,String... sNames) {
		if (sText.length()==0 || sText.equals(String.valueOf(iID))) return true;
		for (String sName:sNames) if (sName!=null && sName.contains(sText)) return true;
		return false;
	}

	static Map<String,Object> UserItem(CUser clsUser) {
		return Msg("iID",clsUser.iID,"iType",clsUser.iType,"sUser",clsUser.sUser,"sPwd",clsUser.sPwd);
	}

	static Map<String,Object> IDList(java.util.Collection<Integer> ids) {
		int[] iIDList=new int[ids.size()];
		int i=0;
		for (int iID:ids) iIDList[i++]=iID;
		return Msg("iTotal",iIDList.length,"iIDList",iIDList);
	}

	Map<String,Object> StateList(int iID,java.util.Collection<Integer> ids) {
		Map<String,Object> map=IDList(ids);
		int[] iIDList=(int[])map.get("iIDList");
		byte[] btStateList=new byte[iIDList.length];
		for (int i=0;i<iIDList.length;i++) btStateList[i]=(byte)(Online(iIDList[i]) ? 1 : 0);
		map.put("btStateList",btStateList);
		map.put("iID",iID);
		return map;
	}

	static Map<String,Object> FileItem(CFile clsFile) {
		return Msg("iFileID",clsFile.iFileID,"iUserID",clsFile.iUserID,"iRecvSize",clsFile.bos.size(),"iFileSize",clsFile.iFileSize,"sFileDesp",clsFile.sFileDesp);
	}

	CFile NewFile(int iUserID,String sFileDesp,String sDigest,int iFileSize) {
		CFile clsFile=new CFile();
		clsFile.iFileID=m_iNextFileID++;
		clsFile.iUserID=iUserID;
		clsFile.sFileDesp=sFileDesp;
		clsFile.sDigest=sDigest;
		clsFile.iFileSize=iFileSize;
		m_mapFile.put(clsFile.iFileID,clsFile);
		return clsFile;
	}

	void Login(CSession clsSession,CUser clsUser) {
		Offline(clsSession);
		boolean bWasOnline=Online(clsUser.iID);
		clsSession.iUserID=clsUser.iID;
		if (!bWasOnline) NotifyFriends(clsUser.iID,15);
	}

	/** The session's user leaves (log out or dropped link); friends hear it once the last link goes. */
	void Offline(CSession clsSession) {
		int iUserID=clsSession.iUserID;
		clsSession.iUserID=0;
		if (iUserID>0 && !Online(iUserID)) NotifyFriends(iUserID,16);
	}

	void NotifyFriends(int iUserID,int iMsgType) {
		for (int iFriendID:User(iUserID).mapFriend.keySet()) {
			m_clsServer.Push(iFriendID,Msg("iCmdID",CMsgItem.COMM_CMDID_MSG,"iMsgType",iMsgType,"iSenderType",CMsgItem.MSG_SENDER_TYPE_FRIEND,"iSenderID",iUserID,"iReceiverID",iFriendID,"sMsg",""));
		}
	}

	/** Does what a message means for the server's records, then delivers it. */
	void SendMsg(Map<String,Object> mapMsg) {
		int iSenderID=(Integer)mapMsg.get("iSenderID"), iReceiverID=(Integer)mapMsg.get("iReceiverID");
		int iMsgType=(Integer)mapMsg.get("iMsgType");
		mapMsg.put("iCmdID",CMsgItem.COMM_CMDID_MSG);
		mapMsg.put("iRecvMsgID",m_iNextMsgID++);
		CGroup clsGroup=m_mapGroup.get(iReceiverID);
		switch (iMsgType) {
			case CMsgItem.MSG_TYPE_NEWFRIEND_ACCEPT: // friend request accepted: both become friends
				if (m_mapUser.containsKey(iSenderID) && m_mapUser.containsKey(iReceiverID)) {
					if (!User(iSenderID).mapFriend.containsKey(iReceiverID)) User(iSenderID).mapFriend.put(iReceiverID,new CFriend());
					if (!User(iReceiverID).mapFriend.containsKey(iSenderID)) User(iReceiverID).mapFriend.put(iSenderID,new CFriend());
				}
				break;
			case CMsgItem.MSG_TYPE_FRIEND_DEL: // friend deleted
				User(iSenderID).mapFriend.remove(iReceiverID);
				User(iReceiverID).mapFriend.remove(iSenderID);
				break;
			case CMsgItem.MSG_TYPE_NEWGROUP_REQUEST: // join request: goes to the group's owner
				if (clsGroup!=null) Deliver(clsGroup.iOwnID,mapMsg);
				return;
			case CMsgItem.MSG_TYPE_NEWGROUP_ACCEPT: { // join accepted: sMsg is the group
				CGroup clsJoin=m_mapGroup.get(Integer.valueOf((String)mapMsg.get("sMsg")));
				if (clsJoin!=null && m_mapUser.containsKey(iReceiverID) && !clsJoin.lstMember.contains(iReceiverID)) clsJoin.lstMember.add(iReceiverID);
				break;
			}
			case CMsgItem.MSG_TYPE_GROUP_DEL: // a member leaves or is removed; the owner leaving dissolves the group
				if (clsGroup==null || !clsGroup.lstMember.contains(iSenderID)) return;
				List<Integer> lstMember=new ArrayList<Integer>(clsGroup.lstMember);
				if (iSenderID==clsGroup.iOwnID) {
					m_mapGroup.remove(iReceiverID);
				} else {
					clsGroup.lstMember.remove((Integer)iSenderID);
				}
				mapMsg.put("iSenderType",CMsgItem.MSG_SENDER_TYPE_GROUP);
				for (int iMemberID:lstMember) Deliver(iMemberID,mapMsg);
				return;
			default:
				break;
		}
		if ((Integer)mapMsg.get("iSenderType")==2) {
			if (clsGroup==null || !clsGroup.lstMember.contains(iSenderID)) return;
			for (int iMemberID:clsGroup.lstMember) if (iMemberID!=iSenderID) Deliver(iMemberID,mapMsg);
		} else {
			Deliver(iReceiverID,mapMsg);
		}
	}

	/** To the online user, else kept as an offline message; call signalling is not kept. */
	void Deliver(int iUserID,Map<String,Object> mapMsg) {
		if (m_clsServer.Push(iUserID,mapMsg) || !m_mapUser.containsKey(iUserID)) return;
		int iMsgType=(Integer)mapMsg.get("iMsgType");
		if (iMsgType>=6 && iMsgType<=9 || iMsgType>=41 && iMsgType<=44) return;
		User(iUserID).mapOffLineMsg.put(m_iNextMsgID++,new HashMap<String,Object>(mapMsg));
	}

	// calls the operator of the stand-in makes (tests, start command) --------------------------
	/** A server system message (type 0 box, 1 URL) to a user, or to every user online when 0. */
	public void SysMsg(int iUserID,int iType,String sMsg) {
		Map<String,Object> mapMsg=Msg("iCmdID",CMsgItem.COMM_CMDID_SERVER_SYS_MSG,"ret",0,"body",Msg("iType",iType,"sMsg",sMsg));
		synchronized (m_clsServer) {
			for (CUser clsUser:m_mapUser.values()) if (iUserID==0 || clsUser.iID==iUserID) m_clsServer.Push(clsUser.iID,mapMsg);
		}
	}

	/** Files a notice for a user and tells the user's app to fetch the list (12370). */
	public void NotifyMsg(int iUserID,int iNotifyType,String sNotifyTime,String sNotifyMsg) {
		synchronized (m_clsServer) {
			int iNotifyID=m_iNextMsgID++;
			User(iUserID).mapNotifyMsg.put(iNotifyID,Msg("iNotifyID",iNotifyID,"iNotifyType",iNotifyType,"sNotifyTime",sNotifyTime,"sNotifyMsg",sNotifyMsg,"iMsgState",1));
			m_clsServer.Push(iUserID,Msg("iCmdID",CMsgItem.COMM_CMDID_CONTEST_HAS_NEW_NOTIFY,"ret",0));
		}
	}

	/** Offers a new app release (version and package) to AppGetVer / AppDown. */
	public void PublishApp(int iMajor,int iMinor,byte[] btData) {
		synchronized (m_clsServer) {
			m_iAppMajor=iMajor;
			m_iAppMinor=iMinor;
			m_btAppData=btData;
		}
	}
}
