package com.cj.showshow.server;

import com.cj.showshow.server.ShowShowServer.CSession;
import com.cj.showshowcommon.CMsgItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.cj.showshow.server.ShowShowServer.Msg;

/**
 * Server stand-in: live rooms (the list of those live, state, owner start and stop,
 * viewers entering and leaving with the online count, room chat to everyone in the room; the
 * owner's video and audio frames are passed on to the viewers as they are, a plain media relay);
 * live cameras and field boxes, which are devices: plain stand-ins that keep a company's cameras,
 * their PTZ mode and who controls it, and a field box's inputs and outputs, with no video; WeChat
 * official accounts (MP): list, get, and messages kept and pushed to the account's followers
 * (12401).
 */
public class CLive {
	public static class CLiveRoom {
		public boolean bLive=false;
		public final Set<Integer> setClient=new LinkedHashSet<Integer>();
	}

	public static class CCamera {
		public int iCameraID, iCompanyID, iState, iOpMode, iOpUserID=0;
		public String sLocation;
		public final Set<Integer> setWatcher=new LinkedHashSet<Integer>();
		/** PTZ moves made, by request name. */
		public final List<String> lstMove=new ArrayList<String>();
	}

	public static class CField {
		public final byte[] btInStatusArray=new byte[4], btOutStatusArray=new byte[2];
		public final Set<Integer> setWatcher=new LinkedHashSet<Integer>();
	}

	public static class CWeiXinMP {
		public int iID;
		public String sWeiXinMP, sName;
		public final List<Integer> lstFollower=new ArrayList<Integer>();
		public final List<Map<String,Object>> lstMsg=new ArrayList<Map<String,Object>>();
	}

	private final ShowShowServer m_clsServer;
	/** Live rooms by ID, which is the owner's user ID. */
	public final Map<Integer,CLiveRoom> m_mapLiveRoom=new LinkedHashMap<Integer,CLiveRoom>();
	public final Map<Integer,CCamera> m_mapCamera=new LinkedHashMap<Integer,CCamera>();
	/** Field boxes by ID (the company's ID). */
	public final Map<Integer,CField> m_mapField=new LinkedHashMap<Integer,CField>();
	public final Map<Integer,CWeiXinMP> m_mapWeiXinMP=new LinkedHashMap<Integer,CWeiXinMP>();
	/** Click-searches received: {user, camera, x, y, reference width, height, picture}. */
	public final List<Object[]> m_lstClickSearch=new ArrayList<Object[]>();
	private int m_iNextCameraID=1, m_iNextMPID=1, m_iNextMsgID=1;

	public CLive(ShowShowServer clsServer) {
		m_clsServer=clsServer;
		// live rooms ---------------------------------------------------------------------------
		clsServer.On("NetLiveRoomGetStateCmd",(s,a)->{
			CLiveRoom clsRoom=Room(a[0]);
			s.Reply(CMsgItem.COMM_CMDID_LIVEROOM_GET_STATE,0,Msg("iState",clsRoom.bLive ? 1 : 0,"iOnlineTotal",clsRoom.setClient.size()));
		});
		clsServer.On("NetGetLiveRoomListCmd",(s,a)->{
			List<Integer> lst=new ArrayList<Integer>();
			for (Map.Entry<Integer,CLiveRoom> entry:m_mapLiveRoom.entrySet()) if (entry.getValue().bLive) lst.add(entry.getKey());
			s.Reply(CMsgItem.COMM_CMDID_GET_LIVEROOMLIST,0,CAccounts.IDList(lst));
		});
		clsServer.On("NetLiveRoomOwnerStartCmd",(s,a)->{
			boolean bOwner=a[0].equals(a[1]) && a[1].equals(s.iUserID);
			if (bOwner) Room(a[0]).bLive=true;
			s.Reply(CMsgItem.COMM_CMDID_LIVEROOM_OWNER_START,bOwner ? 0 : -1,Msg("iSenderID",a[1],"iState",bOwner ? 1 : 0));
		});
		clsServer.On("NetLiveRoomOwnerStopCmd",(s,a)->{
			boolean bOwner=a[0].equals(a[1]) && a[1].equals(s.iUserID);
			if (bOwner) Room(a[0]).bLive=false;
			s.Reply(CMsgItem.COMM_CMDID_LIVEROOM_OWNER_STOP,bOwner ? 0 : -1,Msg("iSenderID",a[1],"iState",0));
		});
		clsServer.On("NetLiveRoomOwnerVideoCmd",(s,a)->RelayFrame(CMsgItem.COMM_CMDID_LIVEROOM_OWNER_VIDEO,a));
		clsServer.On("NetLiveRoomOwnerAudioCmd",(s,a)->RelayFrame(CMsgItem.COMM_CMDID_LIVEROOM_OWNER_AUDIO,a));
		clsServer.On("NetLiveRoomClientEnterCmd",(s,a)->{
			if (!a[1].equals(s.iUserID) || a[0].equals(a[1])) return;
			CLiveRoom clsRoom=Room(a[0]);
			clsRoom.setClient.add((Integer)a[1]);
			ToRoom((Integer)a[0],0,Msg("iCmdID",CMsgItem.COMM_CMDID_LIVEROOM_CLIENT_ENTER,"ret",0,"body",Msg("iSenderID",a[1],"iOnlineTotal",clsRoom.setClient.size())));
		});
		clsServer.On("NetLiveRoomClientExitCmd",(s,a)->{
			CLiveRoom clsRoom=Room(a[0]);
			if (!a[1].equals(s.iUserID) || !clsRoom.setClient.remove((Integer)a[1])) return;
			ToRoom((Integer)a[0],0,Msg("iCmdID",CMsgItem.COMM_CMDID_LIVEROOM_CLIENT_EXIT,"ret",0,"body",Msg("iSenderID",a[1],"iOnlineTotal",clsRoom.setClient.size())));
		});
		clsServer.On("NetLiveRoomMsgCmd",(s,a)->{
			int iRoomID=(Integer)a[0], iSenderID=(Integer)a[1];
			if (iSenderID!=s.iUserID || iSenderID!=iRoomID && !Room(iRoomID).setClient.contains(iSenderID)) return;
			ToRoom(iRoomID,iSenderID,Msg("iCmdID",CMsgItem.COMM_CMDID_LIVEROOM_MSG,"ret",0,"body",Msg("iSenderID",iSenderID,"iMsgType",a[2],"sMsg",a[3])));
		});
		// live cameras -------------------------------------------------------------------------
		clsServer.On("NetLiveWatchGetCameraListCmd",(s,a)->{
			List<Integer> lst=new ArrayList<Integer>();
			for (CCamera clsCamera:m_mapCamera.values()) if (a[0].equals(clsCamera.iCompanyID)) lst.add(clsCamera.iCameraID);
			Map<String,Object> mapBody=CAccounts.IDList(lst);
			mapBody.put("iParentID",a[0]);
			s.Reply(CMsgItem.COMM_CMDID_LIVE_WATCH_GET_CAMERA_LIST,0,mapBody);
		});
		clsServer.On("NetLiveWatchGetCameraCmd",(s,a)->{
			CCamera clsCamera=m_mapCamera.get((Integer)a[0]);
			if (clsCamera==null) {
				s.Reply(CMsgItem.COMM_CMDID_LIVE_WATCH_GET_CAMERA,-1,Msg("iCameraID",a[0]));
				return;
			}
			s.Reply(CMsgItem.COMM_CMDID_LIVE_WATCH_GET_CAMERA,0,Msg("iCameraID",clsCamera.iCameraID,"iCompanyID",clsCamera.iCompanyID,"sLocation",clsCamera.sLocation,"iType",0,
					"iWidth",1280,"iHeight",720,"iSampleRate",8000,"iChannels",2,"iState",clsCamera.iState,"iUpdateFlag",1));
		});
		clsServer.On("NetLiveWatchRequestCmd",(s,a)->{
			CCamera clsCamera=m_mapCamera.get((Integer)a[1]);
			boolean bOnline=clsCamera!=null && clsCamera.iState==1;
			if (bOnline) clsCamera.setWatcher.add((Integer)a[0]);
			s.Reply(CMsgItem.COMM_CMDID_LIVE_WATCH_REQUEST,bOnline ? 0 : -1,null);
		});
		clsServer.On("NetLiveWatchCloseCmd",(s,a)->{
			CCamera clsCamera=m_mapCamera.get((Integer)a[1]);
			if (clsCamera!=null) {
				clsCamera.setWatcher.remove((Integer)a[0]);
				if (a[0].equals(clsCamera.iOpUserID)) clsCamera.iOpUserID=0;
			}
			s.Reply(CMsgItem.COMM_CMDID_LIVE_WATCH_CLOSE,clsCamera!=null ? 0 : -1,null);
		});
		clsServer.On("NetLiveWatchPTZGetOpModeCmd",(s,a)->{
			CCamera clsCamera=m_mapCamera.get((Integer)a[1]);
			s.Reply(CMsgItem.COMM_CMDID_PTZ_GET_OP_MODE_ACK,0,Msg("iCameraID",a[1],"iOpMode",clsCamera!=null ? clsCamera.iOpMode : -1));
		});
		clsServer.On("NetLiveWatchPTZOpRequestCmd",(s,a)->{
			CCamera clsCamera=m_mapCamera.get((Integer)a[1]);
			boolean bAllow=clsCamera!=null && clsCamera.iOpMode!=-1 && clsCamera.setWatcher.contains((Integer)a[0])
					&& (clsCamera.iOpUserID==0 || a[0].equals(clsCamera.iOpUserID));
			if (bAllow) clsCamera.iOpUserID=(Integer)a[0];
			s.Reply(CMsgItem.COMM_CMDID_PTZ_OP_REQUEST_ACK,0,Msg("iCameraID",a[1],"iUserID",a[0],"iOpAllow",bAllow ? 1 : 0));
		});
		clsServer.On("NetLiveWatchPTZSetOpModeCmd",(s,a)->{
			CCamera clsCamera=m_mapCamera.get((Integer)a[1]);
			boolean bAllow=Controls(clsCamera,a[0]);
			if (bAllow) clsCamera.iOpMode=(Integer)a[2];
			s.Reply(CMsgItem.COMM_CMDID_PTZ_SET_OP_MODE_ACK,bAllow ? 0 : -1,Msg("iCameraID",a[1],"iOpMode",clsCamera!=null ? clsCamera.iOpMode : -1));
		});
		String[] sMoves={"Up","Down","Left","Right","Far","Near"};
		for (int i=0;i<sMoves.length;i++) {
			final String sMove=sMoves[i];
			final int iCmdID=CMsgItem.COMM_CMDID_PTZ_UP+i;
			clsServer.On("NetLiveWatchPTZ"+sMove+"Cmd",(s,a)->{
				CCamera clsCamera=m_mapCamera.get((Integer)a[1]);
				boolean bAllow=Controls(clsCamera,a[0]);
				if (bAllow) clsCamera.lstMove.add(sMove);
				s.Reply(iCmdID,bAllow ? 0 : -1,null);
			});
		}
		clsServer.On("NetClickSearchCmd",(s,a)->m_lstClickSearch.add(new Object[]{a[0],a[1],a[2],a[3],a[4],a[5],a[6]}));
		// field boxes --------------------------------------------------------------------------
		clsServer.On("NetFieldGetStatusCmd",(s,a)->{
			Field(a[1]).setWatcher.add((Integer)a[0]);
			s.Reply(CMsgItem.COMM_CMDID_FIELD_GET_STATUS_ACK,0,FieldStatus(Field(a[1])));
		});
		clsServer.On("NetFieldSetStatusCmd",(s,a)->{
			CField clsField=Field(a[1]);
			int iOutID=(Integer)a[2];
			if (iOutID<0 || iOutID>=clsField.btOutStatusArray.length) return;
			clsField.btOutStatusArray[iOutID]=(byte)(int)(Integer)a[3];
			s.Reply(CMsgItem.COMM_CMDID_FIELD_GET_STATUS_ACK,0,FieldStatus(clsField));
		});
		// WeChat official accounts -------------------------------------------------------------
		clsServer.On("NetWeiXinMPGetListCmd",(s,a)->{
			List<Integer> lst=new ArrayList<Integer>();
			for (CWeiXinMP clsMP:m_mapWeiXinMP.values()) if (clsMP.lstFollower.contains((Integer)a[0])) lst.add(clsMP.iID);
			s.Reply(CMsgItem.COMM_CMDID_WEIXINMP_GET_LIST,0,CAccounts.IDList(lst));
		});
		clsServer.On("NetWeiXinMPGetCmd",(s,a)->{
			CWeiXinMP clsMP=m_mapWeiXinMP.get((Integer)a[0]);
			if (clsMP!=null) s.Reply(CMsgItem.COMM_CMDID_WEIXINMP_GET,0,Msg("iID",clsMP.iID,"sWeiXinMP",clsMP.sWeiXinMP,"sName",clsMP.sName));
		});
		clsServer.On("NetWeiXinMPSendMsg",(s,a)->{
			CWeiXinMP clsMP=m_mapWeiXinMP.get((Integer)a[1]);
			if (clsMP==null || !clsMP.lstFollower.contains((Integer)a[0])) return;
			byte[] btFileData=(byte[])a[8];
			MPMsg(clsMP,(Integer)a[0],(String)a[2],(String)a[3],(Integer)a[6],(String)a[4],(String)a[7],btFileData);
		});
	}

	// helpers ----------------------------------------------------------------------------------
	CLiveRoom Room(Object objRoomID) {
		CLiveRoom clsRoom=m_mapLiveRoom.get((Integer)objRoomID);
		if (clsRoom==null) {
			clsRoom=new CLiveRoom();
			m_mapLiveRoom.put((Integer)objRoomID,clsRoom);
		}
		return clsRoom;
	}

	/** To everyone in the room (the owner and the viewers) but iSkipID. */
	void ToRoom(int iRoomID,int iSkipID,Map<String,Object> mapMsg) {
		if (iRoomID!=iSkipID) m_clsServer.Push(iRoomID,mapMsg);
		for (int iClientID:Room(iRoomID).setClient) if (iClientID!=iSkipID) m_clsServer.Push(iClientID,mapMsg);
	}

	/** The owner's frame {room, owner, data, len, frame ID} goes on to the viewers as it is. */
	void RelayFrame(int iCmdID,Object[] a) {
		if (!a[0].equals(a[1]) || !Room(a[0]).bLive) return;
		ToRoom((Integer)a[0],(Integer)a[1],Msg("iCmdID",iCmdID,"ret",0,"body",Msg("iSenderID",a[1],"btFileData",a[2],"iFileLen",a[3],"iFrmID",a[4])));
	}

	static boolean Controls(CCamera clsCamera,Object objUserID) {
		return clsCamera!=null && clsCamera.iOpMode!=-1 && objUserID.equals(clsCamera.iOpUserID);
	}

	CField Field(Object objFieldID) {
		CField clsField=m_mapField.get((Integer)objFieldID);
		if (clsField==null) {
			clsField=new CField();
			m_mapField.put((Integer)objFieldID,clsField);
		}
		return clsField;
	}

	static Map<String,Object> FieldStatus(CField clsField) {
		return Msg("iInTotal",clsField.btInStatusArray.length,"btInStatusArray",clsField.btInStatusArray.clone(),
				"iOutTotal",clsField.btOutStatusArray.length,"btOutStatusArray",clsField.btOutStatusArray.clone());
	}

	/** Keeps a message of the account and pushes it to its followers but the sender (0: none). */
	void MPMsg(CWeiXinMP clsMP,int iSenderID,String sFromUser,String sToUser,int iMsgType,String sContent,String sSendTime,byte[] btFileData) {
		Map<String,Object> mapBody=Msg("iMsgID",m_iNextMsgID++,"iWeiXinMPID",clsMP.iID,"sFromUser",sFromUser,"sToUser",sToUser,"iMsgType",iMsgType,
				"sContent",sContent,"sSendTime",sSendTime,"iFileLen",btFileData==null ? 0 : btFileData.length,"btFileData",btFileData);
		clsMP.lstMsg.add(mapBody);
		for (int iUserID:clsMP.lstFollower) if (iUserID!=iSenderID) m_clsServer.Push(iUserID,Msg("iCmdID",CMsgItem.COMM_CMDID_WEIXINMP_MSG,"ret",0,"body",mapBody));
	}

	// calls the operator of the stand-in makes (tests, start command) --------------------------
	/** A camera device of a company, online (state 1) or not, with PTZ mode 0/1 or none (-1). */
	public int AddCamera(int iCompanyID,String sLocation,int iState,int iOpMode) {
		synchronized (m_clsServer) {
			CCamera clsCamera=new CCamera();
			clsCamera.iCameraID=m_iNextCameraID++;
			clsCamera.iCompanyID=iCompanyID;
			clsCamera.sLocation=sLocation;
			clsCamera.iState=iState;
			clsCamera.iOpMode=iOpMode;
			m_mapCamera.put(clsCamera.iCameraID,clsCamera);
			return clsCamera.iCameraID;
		}
	}

	/** A field box input changes: it is kept and those who watch the box hear it (12564). */
	public void FieldInput(int iFieldID,int iInID,int iStatus) {
		synchronized (m_clsServer) {
			CField clsField=Field(iFieldID);
			clsField.btInStatusArray[iInID]=(byte)iStatus;
			for (int iUserID:clsField.setWatcher) m_clsServer.Push(iUserID,Msg("iCmdID",CMsgItem.COMM_CMDID_FIELD_WARNING,"ret",0,"body",Msg("iInID",iInID,"btStatus",(byte)iStatus)));
		}
	}

	/** An official account with the app users that follow it; returns its ID. */
	public int AddWeiXinMP(String sWeiXinMP,String sName,int... iFollowerIDs) {
		synchronized (m_clsServer) {
			CWeiXinMP clsMP=new CWeiXinMP();
			clsMP.iID=m_iNextMPID++;
			clsMP.sWeiXinMP=sWeiXinMP;
			clsMP.sName=sName;
			for (int iUserID:iFollowerIDs) clsMP.lstFollower.add(iUserID);
			m_mapWeiXinMP.put(clsMP.iID,clsMP);
			return clsMP.iID;
		}
	}

	/** A WeChat user writes to the account: kept and pushed to every follower. */
	public void WeiXinUserMsg(int iMPID,String sFromUser,String sContent,String sSendTime) {
		synchronized (m_clsServer) {
			CWeiXinMP clsMP=m_mapWeiXinMP.get(iMPID);
			MPMsg(clsMP,0,sFromUser,clsMP.sWeiXinMP,1,sContent,sSendTime,null);
		}
	}
}
