/*
 * Routes CJJni's static calls over one object-stream socket in Robolectric tests. Senders pass
 * their arguments through Send, which converts app objects with ToWire and writes a name, argument
 * and sync-flag triple. A daemon reader thread started by NetConnect puts each incoming Map into
 * the sync queue when its "sync" key is true, and into the general queue otherwise. Call clears
 * the sync queue, sends with the sync flag and waits up to ten seconds for one reply. NetRecvMsg
 * waits up to 50 ms on the general queue and keeps the result as the shared current message; the
 * decoders then read that message through Fill until the next NetRecvMsg or NetOmitMsg replaces
 * it. All state is static: the resetter closes the link, empties both queues and drops the current
 * message.
 */
package com.cj.showshowcommon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the native library libShowShowCommon (host side): a Robolectric shadow of CJJni.
 * NetConnect opens one TCP socket to the server stand-in named by the setting showshow.server
 * (host:port, default 127.0.0.1:63433), whatever address the caller names. A request goes out as
 * Object[]{name, args, sync} of plain JDK values (an app object becomes a Map of its public fields);
 * replies and pushed messages come back as Maps {CMsgItem header fields, "ret", "body"} and wait in
 * a queue. NetRecvMsg takes the next one as the current message, the decoders copy its body into
 * their item by field name and return its "ret". Media, codec and device calls do no media work:
 * those without a method here return 0/false/null.
 */
@Implements(CJJni.class)
public class ShadowCJJni {
	private static Socket m_Socket=null;
	private static ObjectOutputStream m_Out=null;
	private static final LinkedBlockingQueue<Map<String,Object>> m_Queue=new LinkedBlockingQueue<Map<String,Object>>();
	private static final LinkedBlockingQueue<Map<String,Object>> m_SyncQueue=new LinkedBlockingQueue<Map<String,Object>>();
	private static Map<String,Object> m_mapCurMsg=null;
	private static String m_sWorkPath="";
	private static int m_iSendID=0;

	@Resetter
	public static void reset() {
		NetClose();
		m_Queue.clear();
		m_SyncQueue.clear();
		m_mapCurMsg=null;
	}

	/** Sends one request; 0 when it went out, -1 when there is no link. */
	static synchronized int Send(boolean bSync,String sName,Object... args) {
		if (m_Out==null) return -1;
		Object[] wire=new Object[args.length];
		for (int i=0;i<args.length;i++) wire[i]=ToWire(args[i]);
		try {
			m_Out.writeObject(new Object[]{sName,wire,bSync});
			m_Out.flush();
			m_Out.reset();
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	static int Send(String sName,Object... args) {
		return Send(false,sName,args);
	}

	/** Copies the current message's body into objItem (if any) and returns its result code. */
	static int Fill(Object objItem) {
		return Fill(m_mapCurMsg,objItem);
	}

	@SuppressWarnings("unchecked")
	static int Fill(Map<String,Object> mapMsg,Object objItem) {
		if (mapMsg==null) return -1;
		if (objItem!=null && mapMsg.get("body") instanceof Map) Copy((Map<String,Object>)mapMsg.get("body"),objItem);
		Object objRet=mapMsg.get("ret");
		return objRet==null ? 0 : (Integer)objRet;
	}

	/** A request whose answer the caller waits for (at most 10 s), filled into objItem. */
	static int Call(Object objItem,String sName,Object... args) {
		m_SyncQueue.clear();
		if (Send(true,sName,args)!=0) return -1;
		try {
			return Fill(m_SyncQueue.poll(10,TimeUnit.SECONDS),objItem);
		} catch (InterruptedException e) {
			return -1;
		}
	}

	/** Sets each public field of obj that the map names. */
	static void Copy(Map<String,Object> map,Object obj) {
		for (Field field:obj.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers()) || !map.containsKey(field.getName())) continue;
			Object objValue=map.get(field.getName());
			Class<?> type=field.getType();
			try {
				if (objValue instanceof Number && type.isPrimitive()) {
					Number num=(Number)objValue;
					if (type==int.class) field.setInt(obj,num.intValue());
					else if (type==long.class) field.setLong(obj,num.longValue());
					else if (type==float.class) field.setFloat(obj,num.floatValue());
					else if (type==double.class) field.setDouble(obj,num.doubleValue());
					else if (type==byte.class) field.setByte(obj,num.byteValue());
					else if (type==short.class) field.setShort(obj,num.shortValue());
				} else if (objValue==null || type.isInstance(objValue) || type.isPrimitive()) {
					field.set(obj,objValue);
				}
			} catch (Exception e) {
			}
		}
	}

	/** JDK values go as they are; any other object as a Map of its public JDK-typed fields. */
	static Object ToWire(Object obj) {
		if (obj==null || obj instanceof String || obj instanceof Number || obj instanceof Boolean
				|| obj instanceof Map || obj.getClass().isArray()) return obj;
		Map<String,Object> map=new HashMap<String,Object>();
		for (Field field:obj.getClass().getFields()) {
			try {
				Object objValue=field.get(obj);
				if (!Modifier.isStatic(field.getModifiers()) && objValue!=null && ToWire(objValue)==objValue) map.put(field.getName(),objValue);
			} catch (Exception e) {
			}
		}
		return map;
	}

	static byte[] ReadFile(String sFile,int iPos,int iSize) {
		try (RandomAccessFile file=new RandomAccessFile(sFile,"r")) {
			if (iSize<0) iSize=(int)file.length()-iPos;
			byte[] btData=new byte[Math.max(0,Math.min(iSize,(int)file.length()-iPos))];
			file.seek(iPos);
			file.readFully(btData);
			return btData;
		} catch (Exception e) {
			return null;
		}
	}

	static String Digest(String sFile) {
		try (FileInputStream in=new FileInputStream(sFile)) {
			MessageDigest md=MessageDigest.getInstance("MD5");
			byte[] btBuf=new byte[65536];
			for (int n;(n=in.read(btBuf))>0;) md.update(btBuf,0,n);
			StringBuilder sb=new StringBuilder();
			for (byte bt:md.digest()) sb.append(String.format("%02x",bt));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	// Link, queue and start-up ------------------------------------------------------------------
	@Implementation
	@SuppressWarnings("unchecked")
	protected static synchronized boolean NetConnect(String serverIP, int serverPort) {
		NetClose();
		String sServer=System.getProperty("showshow.server","127.0.0.1:63433");
		int iColon=sServer.lastIndexOf(':');
		try {
			final Socket socket=new Socket(sServer.substring(0,iColon),Integer.parseInt(sServer.substring(iColon+1)));
			m_Out=new ObjectOutputStream(socket.getOutputStream());
			m_Out.flush();
			m_Socket=socket;
			Thread thread=new Thread() {
				@Override
				public void run() {
					try {
						ObjectInputStream in=new ObjectInputStream(socket.getInputStream());
						while (true) {
							Map<String,Object> mapMsg=(Map<String,Object>)in.readObject();
							(Boolean.TRUE.equals(mapMsg.get("sync")) ? m_SyncQueue : m_Queue).put(mapMsg);
						}
					} catch (Exception e) {
					}
					if (socket==m_Socket) {
						// The link dropped: the service hears it as message type 10001 and reconnects.
						Map<String,Object> mapMsg=new HashMap<String,Object>();
						mapMsg.put("iCmdID",CMsgItem.COMM_CMDID_MSG);
						mapMsg.put("iMsgType",CMsgItem.MSG_TYPE_LINK_FAIL);
						m_Queue.add(mapMsg);
						NetClose();
					}
				}
			};
			thread.setDaemon(true);
			thread.start();
			return true;
		} catch (Exception e) {
			m_Out=null;
			return false;
		}
	}

	@Implementation
	protected static synchronized boolean NetClose() {
		Socket socket=m_Socket;
		m_Socket=null;
		m_Out=null;
		if (socket==null) return false;
		try {
			socket.close();
		} catch (Exception e) {
		}
		return true;
	}

	@Implementation
	protected static boolean NetMediaServerConnect(String serverIP, int serverPort) {
		return m_Out!=null;
	}

	@Implementation
	protected static int NetRecvMsg(CMsgItem msgItem) {
		try {
			m_mapCurMsg=m_Queue.poll(50,TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			m_mapCurMsg=null;
		}
		if (m_mapCurMsg==null) return -1;
		Copy(m_mapCurMsg,msgItem);
		return 0;
	}

	@Implementation
	protected static int NetOmitMsg() {
		m_mapCurMsg=null;
		return 0;
	}

	@Implementation
	protected static int NetSendQueue() {
		return m_Queue.size();
	}

	@Implementation
	protected static int XXInit() {
		m_Queue.clear();
		return 0;
	}

	@Implementation
	protected static int XXExit() {
		NetClose();
		return 0;
	}

	@Implementation
	protected static int SetWorkPath(String workPath) {
		m_sWorkPath=workPath;
		return 0;
	}

	// Senders that carry a local file's content ------------------------------------------------
	@Implementation
	protected static int NetSendMsg1(CMsgItem msgItem) {
		@SuppressWarnings("unchecked")
		Map<String,Object> mapItem=(Map<String,Object>)ToWire(msgItem);
		if (msgItem.sFilePath!=null && msgItem.btFileData==null && new File(msgItem.sFilePath).isFile()) {
			mapItem.put("btFileData",ReadFile(msgItem.sFilePath,0,-1));
		}
		return Send("NetSendMsg1",mapItem);
	}

	@Implementation
	protected static int NetFileStoreCheckExistCmd(String sFile) {
		return Send("NetFileStoreCheckExistCmd",sFile,Digest(sFile),(int)new File(sFile).length());
	}

	@Implementation
	protected static int NetFileStoreUploadRequestCmd(int iUserID, String sFile, String sFileDesp) {
		return Send("NetFileStoreUploadRequestCmd",iUserID,sFile,sFileDesp,Digest(sFile),(int)new File(sFile).length());
	}

	@Implementation
	protected static int NetFileStoreUploadCmd(int iFileID, int iWritePos, int iWriteSize, String sFile) {
		return Send("NetFileStoreUploadCmd",iFileID,iWritePos,iWriteSize,sFile,ReadFile(sFile,iWritePos,iWriteSize));
	}

	/**
	 * Enters a recorded work as the library does (iSenderID is the sender): uploads its cover and
	 * video to the file store, sets their IDs on the item, enters the work with them, and reports
	 * the send done (12292, type 10007: iSendRet is the new work's ID, or < 0).
	 */
	@Implementation
	protected static int NetContestPartIn(CContestWorks contestWorks, int iSenderID) {
		contestWorks.iCoverFileID=Upload(iSenderID,contestWorks.sCoverFile,"jpg");
		contestWorks.iVideoFileID=Upload(iSenderID,contestWorks.sContestFile,"mp4");
		int iRet=contestWorks.iVideoFileID<=0 ? -1 : Call(null,"NetContestUserCmd",iSenderID,contestWorks.sSubmitTime,contestWorks.sWorksDsp,
				contestWorks.iContestType,contestWorks.iCoverFileID,contestWorks.iVideoFileID,contestWorks.iVideoFrmRate,contestWorks.iDuriation);
		int iSize=(int)new File(contestWorks.sContestFile).length();
		Map<String,Object> mapMsg=new HashMap<String,Object>();
		mapMsg.put("iCmdID",CMsgItem.COMM_CMDID_MSG);
		mapMsg.put("iMsgType",CMsgItem.MSG_TYPE_SEND_PROGRESS);
		mapMsg.put("iSendID",++m_iSendID);
		mapMsg.put("iSendDone",iSize);
		mapMsg.put("iSendTotal",iSize);
		mapMsg.put("iSendEnd",1);
		mapMsg.put("iSendRet",iRet);
		m_Queue.add(mapMsg);
		return m_iSendID;
	}

	/** Uploads a whole file to the file store; its ID, or 0 when there is no such file. */
	static int Upload(int iUserID,String sFile,String sFileDesp) {
		int iSize=(int)new File(sFile).length();
		int iFileID=new File(sFile).isFile() ? Call(null,"NetFileStoreUploadRequestCmd",iUserID,sFile,sFileDesp,Digest(sFile),iSize) : 0;
		if (iFileID>0) Call(null,"NetFileStoreUploadCmd",iFileID,0,iSize,sFile,ReadFile(sFile,0,-1));
		return Math.max(iFileID,0);
	}

	@Implementation
	protected static int NetErrReport(int iSenderID, String sSendTime, String sErrDsp, String sErrLogFile) {
		return Send("NetErrReport",iSenderID,sSendTime,sErrDsp,sErrLogFile,ReadFile(sErrLogFile,0,-1));
	}

	// Devices: a camera's snapshot ---------------------------------------------------------------
	private static boolean m_bSnap=false;

	@Implementation
	protected static int SnapSetFlag(boolean freeFlag) {
		m_bSnap=freeFlag;
		return 0;
	}

	/** The camera stand-in has no video: a snapshot asked for comes back empty. */
	@Implementation
	protected static boolean SnapGet(CSnapItem snapItem) {
		if (!m_bSnap) return false;
		m_bSnap=false;
		snapItem.btFileData=new byte[0];
		snapItem.iFileLen=0;
		return true;
	}

	/** The codec stand-in decodes nothing: a clip opens in the format the app records (8 kHz, 2 channels) and gives no frames. */
	@Implementation
	protected static int AACOpen(String fileName, CAACItem item) {
		item.iSampleRate=8000;
		item.iChnCnt=2;
		return new File(fileName).isFile() ? 0 : -1;
	}

	/** The mixer stand-in mixes nothing: the output (third argument) is the recorded video (second) as it is. */
	@Implementation
	protected static int CombineAudioVideoToMP4(String sMusicFile, String sVideoFile, String sDestFile, int iDuriation) {
		try {
			java.nio.file.Files.copy(new File(sVideoFile).toPath(),new File(sDestFile).toPath(),java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/** The codec stand-in stamps no text: the frame's luma plane (iWidth x iHeight) comes back as a plain grey JPEG. */
	@Implementation
	protected static int YUV2JPG(CYUV2JPG yuv2JPG) {
		java.awt.image.BufferedImage image=new java.awt.image.BufferedImage(yuv2JPG.iWidth,yuv2JPG.iHeight,java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
		image.getRaster().setDataElements(0,0,yuv2JPG.iWidth,yuv2JPG.iHeight,java.util.Arrays.copyOf(yuv2JPG.btYUVBuff,yuv2JPG.iWidth*yuv2JPG.iHeight));
		java.io.ByteArrayOutputStream bos=new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image,"jpg",bos);
		} catch (Exception e) {
			return -1;
		}
		yuv2JPG.btJpgBuff=bos.toByteArray();
		yuv2JPG.iJpgSize=yuv2JPG.btJpgBuff.length;
		return 0;
	}

	// Senders and decoders, one line each -------------------------------------------------------
	@Implementation protected static int NetMediaServerGet(CMediaServerItem mediaServerItem) { return Fill(mediaServerItem); }
	@Implementation protected static int NetMediaServerGetCmd(int iMediaType) { return Send("NetMediaServerGetCmd",iMediaType); }
	@Implementation protected static int NetGetAllFriendsLogoCmd(int account) { return Send("NetGetAllFriendsLogoCmd",account); }
	@Implementation protected static int NetGetAllGroupsLogoCmd(int account) { return Send("NetGetAllGroupsLogoCmd",account); }
	@Implementation protected static int NetGetGroupMembersState1Cmd(int iSenderID, int iGroupID) { return Send("NetGetGroupMembersState1Cmd",iSenderID,iGroupID); }
	@Implementation protected static int NetRegisterSmsCmd(String phone, String code) { return Send("NetRegisterSmsCmd",phone,code); }
	@Implementation protected static int NetPayGetListSearchDateCmd(int iUserID, int iState, String sBegDate, String endDate) { return Send("NetPayGetListSearchDateCmd",iUserID,iState,sBegDate,endDate); }
	@Implementation protected static int NetPaySearchCmd(String searchCondition) { return Send("NetPaySearchCmd",searchCondition); }
	@Implementation protected static int NetPayGetListSellerOneDayCmd(int iUserID, int iState) { return Send("NetPayGetListSellerOneDayCmd",iUserID,iState); }
	@Implementation protected static int NetPayGetListSellerSevenDayCmd(int iUserID, int iState) { return Send("NetPayGetListSellerSevenDayCmd",iUserID,iState); }
	@Implementation protected static int NetPayGetListSellerCmd(int iUserID, int iState) { return Send("NetPayGetListSellerCmd",iUserID,iState); }
	@Implementation protected static int NetPayGetListCmd(int iUserID, int iState) { return Send("NetPayGetListCmd",iUserID,iState); }
	@Implementation protected static int NetPayGetState1Cmd(int iUserID, int payId, String sPrePayID) { return Send("NetPayGetState1Cmd",iUserID,payId,sPrePayID); }
	@Implementation protected static int NetProductGetTraceCmd(int iPayID, int iDetailID) { return Send("NetProductGetTraceCmd",iPayID,iDetailID); }
	@Implementation protected static int NetPayTraceDelCmd(int payTraceId) { return Send("NetPayTraceDelCmd",payTraceId); }
	@Implementation protected static int NetPayTraceGetListCmd(int iPayID) { return Send("NetPayTraceGetListCmd",iPayID); }
	@Implementation protected static int NetPayTraceGetCmd(int iID, int iUpdateFlag) { return Send("NetPayTraceGetCmd",iID,iUpdateFlag); }
	@Implementation protected static int NetPayTraceUpdateCmd(int iID, int iType, String sContent, int iCoverFileID) { return Send("NetPayTraceUpdateCmd",iID,iType,sContent,iCoverFileID); }
	@Implementation protected static int NetPayTraceCmd(int payId, int iType, String sContent, int iCoverFileID) { return Send("NetPayTraceCmd",payId,iType,sContent,iCoverFileID); }
	@Implementation protected static int NetPaySellerSearchOneDayCmd(int iUserID, int iState) { return Send("NetPaySellerSearchOneDayCmd",iUserID,iState); }
	@Implementation protected static int NetPaySellerSearchServenDayCmd(int iUserID, int iState) { return Send("NetPaySellerSearchServenDayCmd",iUserID,iState); }
	@Implementation protected static int NetPaySellerSearchDateCmd(int iUserID, int iState, String sBegDate, String endDate) { return Send("NetPaySellerSearchDateCmd",iUserID,iState,sBegDate,endDate); }
	@Implementation protected static int NetPaySellerDelCmd(int iPayID, int iDetailID) { return Send("NetPaySellerDelCmd",iPayID,iDetailID); }
	@Implementation protected static int NetPayCustomerSearchOneDayCmd(int iUserID, int iState) { return Send("NetPayCustomerSearchOneDayCmd",iUserID,iState); }
	@Implementation protected static int NetPayCustomerSearchServenDayCmd(int iUserID, int iState) { return Send("NetPayCustomerSearchServenDayCmd",iUserID,iState); }
	@Implementation protected static int NetPayCustomerSearchDateCmd(int iUserID, int iState, String sBegDate, String endDate) { return Send("NetPayCustomerSearchDateCmd",iUserID,iState,sBegDate,endDate); }
	@Implementation protected static int NetPayCustomerDelCmd(int iPayID, int iDetailID) { return Send("NetPayCustomerDelCmd",iPayID,iDetailID); }
	@Implementation protected static int NetPaySelfCmd(int iUserID, int[] iOrderIDArray, int iOrderIDTotal, int iPayMode, float fPayMoney, String sPayDate, String sAddr, String sName, String sRelation) { return Send("NetPaySelfCmd",iUserID,iOrderIDArray,iOrderIDTotal,iPayMode,fPayMoney,sPayDate,sAddr,sName,sRelation); }
	@Implementation protected static int NetCompanyGetCmd(int companyId, int iOldFileLen, int iUpdateFlag) { return Send("NetCompanyGetCmd",companyId,iOldFileLen,iUpdateFlag); }
	@Implementation protected static int NetProductSearchCmd(String sSearchContent, int iSearchType) { return Send("NetProductSearchCmd",sSearchContent,iSearchType); }
	@Implementation protected static int NetPostGetStateCmd(int iPayID, int iDetailID) { return Send("NetPostGetStateCmd",iPayID,iDetailID); }
	@Implementation protected static int NetPointsToMoneyHandleGetListCmd(int iState) { return Send("NetPointsToMoneyHandleGetListCmd",iState); }
	@Implementation protected static int NetPointsToMoneyGetListCmd(int account) { return Send("NetPointsToMoneyGetListCmd",account); }
	@Implementation protected static int NetPointsToMoneyDelCmd(int exchangeId) { return Send("NetPointsToMoneyDelCmd",exchangeId); }
	@Implementation protected static int NetPointsToMoneyRejectCmd(int iID, String sDesp) { return Send("NetPointsToMoneyRejectCmd",iID,sDesp); }
	@Implementation protected static int NetPointsToMoneyAgreeCmd(int iID, float fMoney) { return Send("NetPointsToMoneyAgreeCmd",iID,fMoney); }
	@Implementation protected static int NetPointsToMoneyGetCmd(int iID, int iUpdateFlag) { return Send("NetPointsToMoneyGetCmd",iID,iUpdateFlag); }
	@Implementation protected static int NetPointsToMoneyCmd(int iUserID, int points, String sReqTime, float fMoney, String sHandleTime, int iState, String sDesp, String sBank, String sCardID, String sName) { return Send("NetPointsToMoneyCmd",iUserID,points,sReqTime,fMoney,sHandleTime,iState,sDesp,sBank,sCardID,sName); }
	@Implementation protected static int NetPostGetCmd(int iOrderID, int iUpdateFlag) { return Send("NetPostGetCmd",iOrderID,iUpdateFlag); }
	@Implementation protected static int NetPostCmd(int iPostCompany, String sPostCode, int[] iOrderIDArray, int iOrderIDTotal, String sPostDate) { return Send("NetPostCmd",iPostCompany,sPostCode,iOrderIDArray,iOrderIDTotal,sPostDate); }
	@Implementation protected static int NetPost() { return Fill(null); }
	@Implementation protected static int NetRecvAddrUpdateCmd(int iRecvAddrID, String sAddr, String name, String sRelation) { return Send("NetRecvAddrUpdateCmd",iRecvAddrID,sAddr,name,sRelation); }
	@Implementation protected static int NetRecvAddrGetListCmd(int accoount) { return Send("NetRecvAddrGetListCmd",accoount); }
	@Implementation protected static int NetRecvAddrGetCmd(int iRecvAddrID, int iUpdateFlag) { return Send("NetRecvAddrGetCmd",iRecvAddrID,iUpdateFlag); }
	@Implementation protected static int NetRecvAddrCmd(int iUserID, String sAddr, String name, String sRelation) { return Send("NetRecvAddrCmd",iUserID,sAddr,name,sRelation); }
	@Implementation protected static int NetRecvAddrSearchCmd(String searchCondition) { return Send("NetRecvAddrSearchCmd",searchCondition); }
	@Implementation protected static int NetProductSearch(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetRecvAddrDelCmd(int iRecvAddrID) { return Send("NetRecvAddrDelCmd",iRecvAddrID); }
	@Implementation protected static int NetRecvAddrGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetRecvAddrGet(CRecvAddrItem recvAddrItem) { return Fill(recvAddrItem); }
	@Implementation protected static int NetRecvAddr() { return Fill(null); }
	@Implementation protected static int NetRecvAddrUpdate() { return Fill(null); }
	@Implementation protected static int NetPostGet(CPostItem postItem) { return Fill(postItem); }
	@Implementation protected static int NetProductTraceGetCmd(int iID, int iUpdateFlag) { return Send("NetProductTraceGetCmd",iID,iUpdateFlag); }
	@Implementation protected static int NetProductTraceUpdateCmd(int iID, int iType, String sContent, int iCoverFileID) { return Send("NetProductTraceUpdateCmd",iID,iType,sContent,iCoverFileID); }
	@Implementation protected static int NetProductTraceGetListCmd(String sOutTradeNO) { return Send("NetProductTraceGetListCmd",sOutTradeNO); }
	@Implementation protected static int NetProductTraceDelCmd(int traceId) { return Send("NetProductTraceDelCmd",traceId); }
	@Implementation protected static int NetProductTraceSearchCmd(String searchCondition) { return Send("NetProductTraceSearchCmd",searchCondition); }
	@Implementation protected static int NetProductTraceUpdate() { return Fill(null); }
	@Implementation protected static int NetProductTraceCmd(String sOutTradeNO, int iType, String sContent, int iCoverFileID) { return Send("NetProductTraceCmd",sOutTradeNO,iType,sContent,iCoverFileID); }
	@Implementation protected static int NetProductTraceGet(CProductTraceItem productTraceItem) { return Fill(productTraceItem); }
	@Implementation protected static int NetProductTraceGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetProductTrace() { return Fill(null); }
	@Implementation protected static int NetPointsToMoneyGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPointsToMoneyGet(CPointsToMoneyItem pointsToMoneyItem) { return Fill(pointsToMoneyItem); }
	@Implementation protected static int NetPointsToMoney() { return Fill(null); }
	@Implementation protected static int NetPointsGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPointsGetListCmd(int account) { return Send("NetPointsGetListCmd",account); }
	@Implementation protected static int NetPointsGet(CPointItem pointItem) { return Fill(pointItem); }
	@Implementation protected static int NetPointsGetSendListCmd(int account) { return Send("NetPointsGetSendListCmd",account); }
	@Implementation protected static int NetPointsGetRecvListCmd(int account) { return Send("NetPointsGetRecvListCmd",account); }
	@Implementation protected static int NetSpaceTraceGetCmd(int userId, int traceId) { return Send("NetSpaceTraceGetCmd",userId,traceId); }
	@Implementation protected static int NetSpaceTraceGetListCmd(int userId) { return Send("NetSpaceTraceGetListCmd",userId); }
	@Implementation protected static int NetSpaceTraceSetShareLevel(int account, int traceId, int shareLevel) { return Send("NetSpaceTraceSetShareLevel",account,traceId,shareLevel); }
	@Implementation protected static int NetSpaceTraceForward(int iSenderID, int iUserID, int iTraceID) { return Send("NetSpaceTraceForward",iSenderID,iUserID,iTraceID); }
	@Implementation protected static int NetSpaceTraceDetailGetCmd(int account, int traceId, int detailId) { return Send("NetSpaceTraceDetailGetCmd",account,traceId,detailId); }
	@Implementation protected static int NetSpaceTraceDetailGetListCmd(int account, int traceId) { return Send("NetSpaceTraceDetailGetListCmd",account,traceId); }
	@Implementation protected static int NetSpaceTraceDetailCmd(int iUserID, int traceId, int iType, String content, int iCoverFileID) { return Send("NetSpaceTraceDetailCmd",iUserID,traceId,iType,content,iCoverFileID); }
	@Implementation protected static int NetSpaceTraceNewCmd(int iUserID, int shareLevel, String sSubmitTime, String sTraceTitle) { return Send("NetSpaceTraceNewCmd",iUserID,shareLevel,sSubmitTime,sTraceTitle); }
	@Implementation protected static int NetSpaceTraceGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetSpaceTraceGet(CSpaceTraceItem spaceTraceItem) { return Fill(spaceTraceItem); }
	@Implementation protected static int NetSpaceTraceNew() { return Fill(null); }
	@Implementation protected static int NetSpaceTraceDetail() { return Fill(null); }
	@Implementation protected static int NetSpaceTraceDetailGet(CSpaceTraceDetailItem spaceTraceDetailItem) { return Fill(spaceTraceDetailItem); }
	@Implementation protected static int NetSpaceTraceDetailGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPointsGetCmd(int iPointID) { return Send("NetPointsGetCmd",iPointID); }
	@Implementation protected static int NetPointsSendCmd(int iUserID, int iSenderType, int iReceiverID, int iSum, int iTotal, String sSendTime) { return Send("NetPointsSendCmd",iUserID,iSenderType,iReceiverID,iSum,iTotal,sSendTime); }
	@Implementation protected static int NetPointsSendActivieCmd(int iUserID, int iPointID, int iSenderType, int iReceiverID) { return Send("NetPointsSendActivieCmd",iUserID,iPointID,iSenderType,iReceiverID); }
	@Implementation protected static int NetPointsSendGet(CPointSendItem pointSendItem) { return Fill(pointSendItem); }
	@Implementation protected static int NetPointsRecvGet(CPointRecvItem pointRecvItem) { return Fill(pointRecvItem); }
	@Implementation protected static int NetPointsRecvGetCmd(int pointsRecvId) { return Send("NetPointsRecvGetCmd",pointsRecvId); }
	@Implementation protected static int NetPointsRecvGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPointsRecvGetListCmd(int iPointID) { return Send("NetPointsRecvGetListCmd",iPointID); }
	@Implementation protected static int NetSearch(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetFriendSearch(CIDStateList cidsList, int account, String keyword) { return Call(cidsList,"NetFriendSearch",account,keyword); }
	@Implementation protected static int NetSearchCmd(int iUserID, int iType, String sContent) { return Send("NetSearchCmd",iUserID,iType,sContent); }
	@Implementation protected static int NetUserLoginByIDCmd(int account) { return Send("NetUserLoginByIDCmd",account); }
	@Implementation protected static int NetServerSysMsg(CServerSysMsgItem serverSysMsgItem) { return Fill(serverSysMsgItem); }
	@Implementation protected static int NetPayDelCmd(int payId) { return Send("NetPayDelCmd",payId); }
	@Implementation protected static int NetPayUpdateCmd(int payId, int iUserID, int iOrderID, int iPayMode, float fPayMoney, String sPayDate) { return Send("NetPayUpdateCmd",payId,iUserID,iOrderID,iPayMode,fPayMoney,sPayDate); }
	@Implementation protected static int NetPayGetCmd(int iPayID, int iUpdateFlag) { return Send("NetPayGetCmd",iPayID,iUpdateFlag); }
	@Implementation protected static int NetPayGet(CPayItem payItem) { return Fill(payItem); }
	@Implementation protected static int NetPayGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPayUpdate() { return Fill(null); }
	@Implementation protected static int NetPayCmd(int iUserID, int[] iOrderIDArray, int iOrderIDTotal, int iPayMode, float fPayMoney, String sPayDate, String sAddr, String sName, String sRelation) { return Send("NetPayCmd",iUserID,iOrderIDArray,iOrderIDTotal,iPayMode,fPayMoney,sPayDate,sAddr,sName,sRelation); }
	@Implementation protected static int NetPayGetState(CPayItem payItem) { return Fill(payItem); }
	@Implementation protected static int NetPayGetStateCmd(int account, int payId) { return Send("NetPayGetStateCmd",account,payId); }
	@Implementation protected static int NetPay(CPayItem payItem) { return Fill(payItem); }
	@Implementation protected static int NetPayCancelRequest(CPayDetailItem payDetailItem) { return Fill(payDetailItem); }
	@Implementation protected static int NetPayCancelRequestCmd(int iUserID, int iPayID, int iID, float fMoney) { return Send("NetPayCancelRequestCmd",iUserID,iPayID,iID,fMoney); }
	@Implementation protected static int NetPayCancelAgree(CPayDetailItem payDetailItem) { return Fill(payDetailItem); }
	@Implementation protected static int NetPayCancelAgreeCmd(int iUserID, int iPayID, int iID) { return Send("NetPayCancelAgreeCmd",iUserID,iPayID,iID); }
	@Implementation protected static int NetPayCancelDisagree(CPayDetailItem payDetailItem) { return Fill(payDetailItem); }
	@Implementation protected static int NetPayCancelDisagreeCmd(int iUserID, int iPayID, int iID) { return Send("NetPayCancelDisagreeCmd",iUserID,iPayID,iID); }
	@Implementation protected static int NetPayDetailGet(CPayDetailItem payDetailItem) { return Fill(payDetailItem); }
	@Implementation protected static int NetPayDetailGetCmd(int iID, int iUpdateFlag) { return Send("NetPayDetailGetCmd",iID,iUpdateFlag); }
	@Implementation protected static int NetPayDetailGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPayDetailConsumerGetListCmd(int iPayID) { return Send("NetPayDetailConsumerGetListCmd",iPayID); }
	@Implementation protected static int NetPayDetailSellerGetListCmd(int iSellerID, int iState) { return Send("NetPayDetailSellerGetListCmd",iSellerID,iState); }
	@Implementation protected static int NetProductDetailDelCmd(int productDetailId) { return Send("NetProductDetailDelCmd",productDetailId); }
	@Implementation protected static int NetProductDetailUpdateCmd(int iID, int iType, String sContent, int iCoverFileID) { return Send("NetProductDetailUpdateCmd",iID,iType,sContent,iCoverFileID); }
	@Implementation protected static int NetProductDelCmd(int productId) { return Send("NetProductDelCmd",productId); }
	@Implementation protected static int NetProductUpdateCmd(int productId, String product_name, int iCoverFileID, float fPrice, float fOldPrice, String sUnit, int iProductType, int iCompanyID, int iTotal, String sDesp, int iCameraID, String sBeginSaleTime, int iBuyLimit, int iMinBuyTotal, int iPostFee, String sPage, int bOnLine, String sSubmitTime) { return Send("NetProductUpdateCmd",productId,product_name,iCoverFileID,fPrice,fOldPrice,sUnit,iProductType,iCompanyID,iTotal,sDesp,iCameraID,sBeginSaleTime,iBuyLimit,iMinBuyTotal,iPostFee,sPage,bOnLine,sSubmitTime); }
	@Implementation protected static int NetProductUpdate() { return Fill(null); }
	@Implementation protected static int NetProductCmd(String product_name, int iCoverFileID, float fPrice, float fOldPrice, String sUnit, int iProductType, int iCompanyID, int iTotal, String sDesp, int iCameraID, String sBeginSaleTime, int iBuyLimit, int iMinBuyTotal, int iPostFee, String sPage, int bOnLine, String sSubmitTime) { return Send("NetProductCmd",product_name,iCoverFileID,fPrice,fOldPrice,sUnit,iProductType,iCompanyID,iTotal,sDesp,iCameraID,sBeginSaleTime,iBuyLimit,iMinBuyTotal,iPostFee,sPage,bOnLine,sSubmitTime); }
	@Implementation protected static int NetPayTraceUpdate() { return Fill(null); }
	@Implementation protected static int NetPayTrace() { return Fill(null); }
	@Implementation protected static int NetProductGetListCmd(int account) { return Send("NetProductGetListCmd",account); }
	@Implementation protected static int NetProductGetCmd(int iProductID, int iUpdateFlag) { return Send("NetProductGetCmd",iProductID,iUpdateFlag); }
	@Implementation protected static int NetProductGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetProductGet(CProductItem productItem) { return Fill(productItem); }
	@Implementation protected static int NetProduct() { return Fill(null); }
	@Implementation protected static int NetProductDetailGetCmd(int iID, int iUpdateFlag) { return Send("NetProductDetailGetCmd",iID,iUpdateFlag); }
	@Implementation protected static int NetPayTraceGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPayTraceGet(CPayTraceItem payTraceItem) { return Fill(payTraceItem); }
	@Implementation protected static int NetSendMsgCmd(int iSenderID, int iSenderType, String sSendTime, int iMsgType, String sMsg, int iReceiverID) { return Send("NetSendMsgCmd",iSenderID,iSenderType,sSendTime,iMsgType,sMsg,iReceiverID); }
	@Implementation protected static int NetProductDetailUpdate() { return Fill(null); }
	@Implementation protected static int NetProductDetailCmd(int iProductID, int iType, String content, int iCoverFileID) { return Send("NetProductDetailCmd",iProductID,iType,content,iCoverFileID); }
	@Implementation protected static int NetProductDetailGetListCmd(int productId) { return Send("NetProductDetailGetListCmd",productId); }
	@Implementation protected static int NetProductDetailGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetProductDetailGet(CProductDetailItem productDetailItem) { return Fill(productDetailItem); }
	@Implementation protected static int NetProductDetail() { return Fill(null); }
	@Implementation protected static int NetProductDetailSearchCmd(String searchCondition) { return Send("NetProductDetailSearchCmd",searchCondition); }
	@Implementation protected static int NetUserLoginCmd(String sUser, String sPwd, String sChk, int iVer) { return Send("NetUserLoginCmd",sUser,sPwd,sChk,iVer); }
	@Implementation protected static int NetAppDown(CAppItem appItem) { return Fill(appItem); }
	@Implementation protected static int NetAppGetVer(CAppItem appItem) { return Fill(appItem); }
	@Implementation protected static int NetAppDownCmd() { return Send("NetAppDownCmd"); }
	@Implementation protected static int NetUserLogin(CUserItem userItem) { return Fill(userItem); }
	@Implementation protected static int NetAppGetVerCmd(int iMajor, int iMinor0, int iMinor1) { return Send("NetAppGetVerCmd",iMajor,iMinor0,iMinor1); }
	@Implementation protected static int NetWeiXinLogin(CUserItem userItem) { return Fill(userItem); }
	@Implementation protected static int NetWeiXinLoginCmd(String code, int iVer) { return Send("NetWeiXinLoginCmd",code,iVer); }
	@Implementation protected static int NetWeiXinLoginByOpenID(String openId) { return Send("NetWeiXinLoginByOpenID",openId); }
	@Implementation protected static int NetSendMsg(int iSenderID, int iSenderType, String sSendTime, int iMsgType, String sMsg, int iReceiverID) { return Send("NetSendMsg",iSenderID,iSenderType,sSendTime,iMsgType,sMsg,iReceiverID); }
	@Implementation protected static int NetGetFriendList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetGetGroupList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetGetFriendListCmd(int userId) { return Send("NetGetFriendListCmd",userId); }
	@Implementation protected static int NetGetGroupListCmd(int userId) { return Send("NetGetGroupListCmd",userId); }
	@Implementation protected static int NetGetLiveRoomListCmd(int userId) { return Send("NetGetLiveRoomListCmd",userId); }
	@Implementation protected static int NetGetFriendLogo(CFriendItem friendItem, int iSenderID, int iFriendID) { return Call(friendItem,"NetGetFriendLogo",iSenderID,iFriendID); }
	@Implementation protected static int NetGroupMemberGetCmd(int iGroupID, int iMemberID) { return Send("NetGroupMemberGetCmd",iGroupID,iMemberID); }
	@Implementation protected static int NetGetFriendState(CFriendItem friendItem) { return Fill(friendItem); }
	@Implementation protected static int NetGroupGet(CGroupItem groupItem) { return Fill(groupItem); }
	@Implementation protected static int NetGetGroupLogo1Cmd(int iSenderID, int iGroupID) { return Send("NetGetGroupLogo1Cmd",iSenderID,iGroupID); }
	@Implementation protected static int NetLoginUDP(int iUserID) { return Send("NetLoginUDP",iUserID); }
	@Implementation protected static int NetContestDelCommentItemCmd(int iSenderID, int iContestType, int iContestID, int iID) { return Send("NetContestDelCommentItemCmd",iSenderID,iContestType,iContestID,iID); }
	@Implementation protected static int NetLiveRoomMsg(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetLiveRoomMsgCmd(int iLiveRoomID, int iSenderID, int iMsgType, String sMsg, byte[] btFileData, int iFileLen) { return Send("NetLiveRoomMsgCmd",iLiveRoomID,iSenderID,iMsgType,sMsg,btFileData,iFileLen); }
	@Implementation protected static int NetContestSetCover(int iSenderID, int iContestType, int iContestID, byte[] btFileData, int iFileLen) { return Send("NetContestSetCover",iSenderID,iContestType,iContestID,btFileData,iFileLen); }
	@Implementation protected static int NetFileStoreDel() { return Fill(null); }
	@Implementation protected static int NetFileStoreGetDesp(CFileStoreItem fileStoreItem) { return Fill(fileStoreItem); }
	@Implementation protected static int NetContestCheckWorksExistCmd(int iSenderID, int iContestType, int iFileLen, String sCurTime) { return Send("NetContestCheckWorksExistCmd",iSenderID,iContestType,iFileLen,sCurTime); }
	@Implementation protected static int NetContestDownloadWorksCmd(int iSenderID, int iContestType, int iContestID) { return Send("NetContestDownloadWorksCmd",iSenderID,iContestType,iContestID); }
	@Implementation protected static int NetContestUserSetCoverCmd(int iContestType, int iContestID, int iCoverFileID) { return Send("NetContestUserSetCoverCmd",iContestType,iContestID,iCoverFileID); }
	@Implementation protected static int NetLiveRoomOwnerAudio(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetLiveRoomOwnerAudioCmd(int liveRoomId, int iOwnerID, byte[] btFileData, int iFileLen, int iFrmID) { return Send("NetLiveRoomOwnerAudioCmd",liveRoomId,iOwnerID,btFileData,iFileLen,iFrmID); }
	@Implementation protected static int NetContestVote(CVoteItem voteItem) { return Fill(voteItem); }
	@Implementation protected static int NetFriendGetCmd(int iSenderID, int iFriendID) { return Send("NetFriendGetCmd",iSenderID,iFriendID); }
	@Implementation protected static int NetContestGetCoversCmd(int iSenderID, int iContestType, int[] iContestIDList, int iTotal) { return Send("NetContestGetCoversCmd",iSenderID,iContestType,iContestIDList,iTotal); }
	@Implementation protected static int NetGetFriendLogo1Cmd(int iSenderID, int iFriendID, int iOldFileLen) { return Send("NetGetFriendLogo1Cmd",iSenderID,iFriendID,iOldFileLen); }
	@Implementation protected static int NetContestGetCommentItem(CContestCommentItem contestCommentItem) { return Fill(contestCommentItem); }
	@Implementation protected static int NetContestGetNotifyMsgList(CIDList clsNotifyMsgList) { return Fill(clsNotifyMsgList); }
	@Implementation protected static int NetContestGetNotifyMsgListCmd(int account) { return Send("NetContestGetNotifyMsgListCmd",account); }
	@Implementation protected static int NetContestWriteCommentItemCmd(int iSenderID, int iContestType, int iContestID, String sCommentContent, String sCommentTime) { return Send("NetContestWriteCommentItemCmd",iSenderID,iContestType,iContestID,sCommentContent,sCommentTime); }
	@Implementation protected static int NetContestGetCommentItemCmd(int iSenderID, int iContestType, int iContestID, int iID) { return Send("NetContestGetCommentItemCmd",iSenderID,iContestType,iContestID,iID); }
	@Implementation protected static int NetGroupGetCmd(int iSenderID, int iGroupID) { return Send("NetGroupGetCmd",iSenderID,iGroupID); }
	@Implementation protected static int NetNewCare(int iSenderID, int iCareID) { return Send("NetNewCare",iSenderID,iCareID); }
	@Implementation protected static int NetContestDelNotifyMsgCmd(int iSenderID, int iNotifyID) { return Send("NetContestDelNotifyMsgCmd",iSenderID,iNotifyID); }
	@Implementation protected static int NetContestGetNotifyMsgCmd(int iSenderID, int iNotifyID) { return Send("NetContestGetNotifyMsgCmd",iSenderID,iNotifyID); }
	@Implementation protected static int NetContestGetNotifyMsg(CNotifyMsg notifyMsg) { return Fill(notifyMsg); }
	@Implementation protected static int NetUnRegister(int account) { return Send("NetUnRegister",account); }
	@Implementation protected static int NetContestGetWorksListCmd(int iSenderID, int iContestType) { return Send("NetContestGetWorksListCmd",iSenderID,iContestType); }
	@Implementation protected static int NetContestGetCommentListCmd(int iSenderID, int iContestType, int iContestID) { return Send("NetContestGetCommentListCmd",iSenderID,iContestType,iContestID); }
	@Implementation protected static int NetContestGetCommentList(CContestCommentList contestCommentList) { return Fill(contestCommentList); }
	@Implementation protected static int NetFileStoreDownloadCmd(int fileId, int iReadPos, int iReadSize) { return Send("NetFileStoreDownloadCmd",fileId,iReadPos,iReadSize); }
	@Implementation protected static int NetLiveRoomOwnerVideo(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetLiveRoomOwnerStop(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetLiveCameraLogoutCmd(int iCameraID) { return Send("NetLiveCameraLogoutCmd",iCameraID); }
	@Implementation protected static int NetGetFansListCmd(int userId) { return Send("NetGetFansListCmd",userId); }
	@Implementation protected static int NetContestCancelWorks(int iSenderID, int iContestType, int iContestID) { return Send("NetContestCancelWorks",iSenderID,iContestType,iContestID); }
	@Implementation protected static int NetContestGetOrder(CContestOrder contestOrder) { return Fill(contestOrder); }
	@Implementation protected static int NetLiveWatchPTZLeftCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchPTZLeftCmd",iUserID,iCameraID); }
	@Implementation protected static int NetContestGetOrderCmd(int iSenderID, int iMatchID, int iContestType) { return Send("NetContestGetOrderCmd",iSenderID,iMatchID,iContestType); }
	@Implementation protected static int NetLiveRoomClientEnter(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetContestGetCover1(CContestWorks contestWorks) { return Fill(contestWorks); }
	@Implementation protected static int NetContestGetCover1Cmd(int iSenderID, int iMatchID, int iContestType, int iContestID) { return Send("NetContestGetCover1Cmd",iSenderID,iMatchID,iContestType,iContestID); }
	@Implementation protected static int NetContestUserGetCmd(int iMatchID, int iContestID) { return Send("NetContestUserGetCmd",iMatchID,iContestID); }
	@Implementation protected static int NetLiveWatchGetStatusCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchGetStatusCmd",iUserID,iCameraID); }
	@Implementation protected static int NetContestUserCmd(int iSenderID, String sSubmitTime, String sWorksDsp, int iContestType, int iCoverFileID, int iVideoFileID, int iVideoFrmRate, int iDuriation) { return Send("NetContestUserCmd",iSenderID,sSubmitTime,sWorksDsp,iContestType,iCoverFileID,iVideoFileID,iVideoFrmRate,iDuriation); }
	@Implementation protected static int NetContestUserGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetContestUserPassCmd(int contestId, int iPass) { return Send("NetContestUserPassCmd",contestId,iPass); }
	@Implementation protected static int NetContestUserGet(CContestWorks contestWorks) { return Fill(contestWorks); }
	@Implementation protected static int NetFileStoreUpload(CFileStoreItem fileStoreItem) { return Fill(fileStoreItem); }
	@Implementation protected static int NetFileStoreDelCmd(int iFileID, int iUserID) { return Send("NetFileStoreDelCmd",iFileID,iUserID); }
	@Implementation protected static int NetContestUserGetListCmd(int iPass) { return Send("NetContestUserGetListCmd",iPass); }
	@Implementation protected static int NetContestSetWorksDsp(int iSenderID, int iContestType, int iContestID, String sWorksDsp) { return Send("NetContestSetWorksDsp",iSenderID,iContestType,iContestID,sWorksDsp); }
	@Implementation protected static int NetForwardWorksToFriend(int iSenderID, int iContestID, String sSendTime, int iFriendTotal, int[] iFriendIDList) { return Send("NetForwardWorksToFriend",iSenderID,iContestID,sSendTime,iFriendTotal,iFriendIDList); }
	@Implementation protected static int NetForwardWorksToGroup(int iSenderID, int iContestID, String sSendTime, int iGroupTotal, int[] iGroupIDList) { return Send("NetForwardWorksToGroup",iSenderID,iContestID,sSendTime,iGroupTotal,iGroupIDList); }
	@Implementation protected static int NetForwardWorksToSpaceTrace(int iSenderID, int iContestID, String sSendTime) { return Send("NetForwardWorksToSpaceTrace",iSenderID,iContestID,sSendTime); }
	@Implementation protected static int NetContestDownloadWorks(CContestWorks contestWorks) { return Fill(contestWorks); }
	@Implementation protected static int NetContestGetCover(CContestWorks contestWorks, int iSenderID, int iContestType, int iContestID) { return Call(contestWorks,"NetContestGetCover",iSenderID,iContestType,iContestID); }
	@Implementation protected static int NetGroupMemberGet(CGroupMemberItem groupMemberItem) { return Fill(groupMemberItem); }
	@Implementation protected static int NetContestUserPass(CContestWorks contestWorks) { return Fill(contestWorks); }
	@Implementation protected static int NetLiveRoomGetState(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetContestCheckWorksExist() { return Fill(null); }
	@Implementation protected static int NetLiveWatchGetCameraListCmd(int iCompanyID) { return Send("NetLiveWatchGetCameraListCmd",iCompanyID); }
	@Implementation protected static int NetLiveRoomOwnerStartCmd(int iLiveRoomID, int iOwnerID) { return Send("NetLiveRoomOwnerStartCmd",iLiveRoomID,iOwnerID); }
	@Implementation protected static int NetLiveRoomOwnerStart(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetGetGroupMemberLogoCmd(int iSenderID, int iGroupID, int iMemberID) { return Send("NetGetGroupMemberLogoCmd",iSenderID,iGroupID,iMemberID); }
	@Implementation protected static int NetLiveWatchGetCamera(CLiveCameraItem liveCameraItem) { return Fill(liveCameraItem); }
	@Implementation protected static int NetLiveWatchGetStatus(CLiveStatusItem liveStatusItem) { return Fill(liveStatusItem); }
	@Implementation protected static int NetLiveWatchPTZRightCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchPTZRightCmd",iUserID,iCameraID); }
	@Implementation protected static int NetGetGroupLogo1(CGroupItem groupItem) { return Fill(groupItem); }
	@Implementation protected static int NetContestGetSupporterListCmd(int iSenderID, int iContestType, int iContestID) { return Send("NetContestGetSupporterListCmd",iSenderID,iContestType,iContestID); }
	@Implementation protected static int NetGetFansList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetLiveWatchPTZUpCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchPTZUpCmd",iUserID,iCameraID); }
	@Implementation protected static int NetLiveCameraLogin() { return Fill(null); }
	@Implementation protected static int NetContestGetSupporterList(CContestWorks contestWorks) { return Fill(contestWorks); }
	@Implementation protected static int NetContestUser() { return Fill(null); }
	@Implementation protected static int NetLiveWatchPTZGetOpModeCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchPTZGetOpModeCmd",iUserID,iCameraID); }
	@Implementation protected static int NetGetGroupMemberList(CIDList clsIDList, int iSenderID, int iGroupID) { return Call(clsIDList,"NetGetGroupMemberList",iSenderID,iGroupID); }
	@Implementation protected static int NetContestGetWorks(CContestWorks contestWorks, int iSenderID, int iContestType, int iContestID) { return Call(contestWorks,"NetContestGetWorks",iSenderID,iContestType,iContestID); }
	@Implementation protected static int NetLiveWatchGetCameraCmd(int iCameraID, int iUpdateFlag) { return Send("NetLiveWatchGetCameraCmd",iCameraID,iUpdateFlag); }
	@Implementation protected static int NetLiveWatchRequest() { return Fill(null); }
	@Implementation protected static int NetContestVoteCmd(int iSenderID, String sVoteTime, int iMatchID, int iContestType, int iContestID, String sMacStr) { return Send("NetContestVoteCmd",iSenderID,sVoteTime,iMatchID,iContestType,iContestID,sMacStr); }
	@Implementation protected static int NetLiveRoomOwnerVideoCmd(int iLiveRoomID, int iOwnerID, byte[] btFileData, int iFileLen, int iFrmID) { return Send("NetLiveRoomOwnerVideoCmd",iLiveRoomID,iOwnerID,btFileData,iFileLen,iFrmID); }
	@Implementation protected static int NetLiveCameraLoginCmd(int iCameraID) { return Send("NetLiveCameraLoginCmd",iCameraID); }
	@Implementation protected static int NetLiveWatchPTZSetOpModeCmd(int iUserID, int iCameraID, int iOpMode) { return Send("NetLiveWatchPTZSetOpModeCmd",iUserID,iCameraID,iOpMode); }
	@Implementation protected static int NetLiveWatchGetCameraList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetDelCare(int iSenderID, int iCareID) { return Send("NetDelCare",iSenderID,iCareID); }
	@Implementation protected static int NetLiveWatchPTZGetOpModeACK(CPTZItem ptzItem) { return Fill(ptzItem); }
	@Implementation protected static int NetLiveWatchPTZSetOpModeACK(CPTZItem ptzItem) { return Fill(ptzItem); }
	@Implementation protected static int NetLiveCameraGetPreview(CPreviewPic previewPic) { return Fill(previewPic); }
	@Implementation protected static int NetContestGetWorksList(CContestOrder clsWorksList) { return Fill(clsWorksList); }
	@Implementation protected static int NetLiveCameraGetPreviewCmd(int iUserID, int iCompanyID, int iCameraID) { return Send("NetLiveCameraGetPreviewCmd",iUserID,iCompanyID,iCameraID); }
	@Implementation protected static int NetGetUserDetailInfo(CUserDetailInfo userDetailInfo, int accountImLogin) { return Call(userDetailInfo,"NetGetUserDetailInfo",accountImLogin); }
	@Implementation protected static int NetSetUserDetailInfo(CUserDetailInfo userDetailInfo, int accountImLogin) { return Call(userDetailInfo,"NetSetUserDetailInfo",userDetailInfo,accountImLogin); }
	@Implementation protected static int NetLiveRoomClientExit(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetLiveRoomClientExitCmd(int liveRoomId, int iClientID) { return Send("NetLiveRoomClientExitCmd",liveRoomId,iClientID); }
	@Implementation protected static int NetLiveRoomClientEnterCmd(int iLiveRoomID, int iClientID) { return Send("NetLiveRoomClientEnterCmd",iLiveRoomID,iClientID); }
	@Implementation protected static int NetLiveCameraLogout() { return Fill(null); }
	@Implementation protected static int NetLiveWatchClose() { return Fill(null); }
	@Implementation protected static int NetLiveWatchRequestCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchRequestCmd",iUserID,iCameraID); }
	@Implementation protected static int NetLiveWatchRequestThumpCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchRequestThumpCmd",iUserID,iCameraID); }
	@Implementation protected static int NetLiveRoomOwnerStopCmd(int liveRoomId, int iOwnerID) { return Send("NetLiveRoomOwnerStopCmd",liveRoomId,iOwnerID); }
	@Implementation protected static int NetLiveWatchPTZOpRequestCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchPTZOpRequestCmd",iUserID,iCameraID); }
	@Implementation protected static int NetLiveWatchPTZFarCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchPTZFarCmd",iUserID,iCameraID); }
	@Implementation protected static int NetLiveWatchPTZOpRequestACK(CPTZItem ptzItem) { return Fill(ptzItem); }
	@Implementation protected static int NetLiveWatchPTZNearCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchPTZNearCmd",iUserID,iCameraID); }
	@Implementation protected static int NetLiveWatchCloseCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchCloseCmd",iUserID,iCameraID); }
	@Implementation protected static int NetLiveWatchCloseThumpCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchCloseThumpCmd",iUserID,iCameraID); }
	@Implementation protected static int NetGetUserDetailInfo1(CUserDetailInfo userDetailInfo) { return Fill(userDetailInfo); }
	@Implementation protected static int NetGetUserDetailInfo1Cmd(int imId) { return Send("NetGetUserDetailInfo1Cmd",imId); }
	@Implementation protected static int NetLiveRoomGetStateCmd(int liveRoomID) { return Send("NetLiveRoomGetStateCmd",liveRoomID); }
	@Implementation protected static int NetLiveWatchPTZDownCmd(int iUserID, int iCameraID) { return Send("NetLiveWatchPTZDownCmd",iUserID,iCameraID); }
	@Implementation protected static int NetSendMediaChatRequest(int iSenderID, int iSenderType, String sSendTime, int iMsgType, String sMsg, int iReceiverID, int iVideoFrmRate, int iAudioSampleRate) { return Send("NetSendMediaChatRequest",iSenderID,iSenderType,sSendTime,iMsgType,sMsg,iReceiverID,iVideoFrmRate,iAudioSampleRate); }
	@Implementation protected static int NetSendMediaChatClose(int iSenderID, int iSenderType, String sSendTime, int iMsgType, String sMsg, int iReceiverID) { return Send("NetSendMediaChatClose",iSenderID,iSenderType,sSendTime,iMsgType,sMsg,iReceiverID); }
	@Implementation protected static int NetFileStoreUploadRequest() { return Fill(null); }
	@Implementation protected static int NetFileStoreDownload(CFileStoreItem fileStoreItem) { return Fill(fileStoreItem); }
	@Implementation protected static int NetFileStoreCheckExist(CFileStoreItem fileStoreItem) { return Fill(fileStoreItem); }
	@Implementation protected static int NetFileStoreGetDespCmd(int fileID) { return Send("NetFileStoreGetDespCmd",fileID); }
	@Implementation protected static int NetLogin(String sUser, String sPwd, String sChk, CUserItem userItem, int iVer) { return Send("NetLogin",sUser,sPwd,sChk,userItem,iVer); }
	@Implementation protected static int NetRegister() { return Fill(null); }
	@Implementation protected static int NetRegisterCmd(String sUser, String sPwd, String sPhone, int iUserType) { return Send("NetRegisterCmd",sUser,sPwd,sPhone,iUserType); }
	@Implementation protected static int NetLogout(int userId) { return Send("NetLogout",userId); }
	@Implementation protected static int NetGetAll(int account) { return Send("NetGetAll",account); }
	@Implementation protected static int NetGetCaresList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetGetUserCareFansTicketsInfoCmd(int iSenderID, int iFriendID) { return Send("NetGetUserCareFansTicketsInfoCmd",iSenderID,iFriendID); }
	@Implementation protected static int NetGetCareFansTicketsInfo(CCareFansInfo careFansInfo) { return Fill(careFansInfo); }
	@Implementation protected static int NetGetCaresListCmd(int userId) { return Send("NetGetCaresListCmd",userId); }
	@Implementation protected static int NetGetOffLineMsg() { return Fill(null); }
	@Implementation protected static int NetGetOffLineMsgCmd(int iSenderID, int iMsgID) { return Send("NetGetOffLineMsgCmd",iSenderID,iMsgID); }
	@Implementation protected static int NetDelOffLineMsgCmd(int iSenderID, int iMsgID) { return Send("NetDelOffLineMsgCmd",iSenderID,iMsgID); }
	@Implementation protected static int NetGetOffLineMsgList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetGetOffLineMsgListCmd(int accountImLogin) { return Send("NetGetOffLineMsgListCmd",accountImLogin); }
	@Implementation protected static int NetGetPwdSms(String sUser) { return Send("NetGetPwdSms",sUser); }
	@Implementation protected static int NetSetFriendFolder(int iSenderID, int friendId, int iFolderID) { return Send("NetSetFriendFolder",iSenderID,friendId,iFolderID); }
	@Implementation protected static int NetSetFriendRelation(int iSenderID, int friendId, int iRelation) { return Send("NetSetFriendRelation",iSenderID,friendId,iRelation); }
	@Implementation protected static int NetSetFriendName(int iSenderID, int friendId, String sName) { return Send("NetSetFriendName",iSenderID,friendId,sName); }
	@Implementation protected static int NetFriendGet(CFriendItem friendItem) { return Fill(friendItem); }
	@Implementation protected static int NetFriendSetLogoCmd(int iFriendID, int iLogoFileID) { return Send("NetFriendSetLogoCmd",iFriendID,iLogoFileID); }
	@Implementation protected static int NetFriendSetLogo(CFriendItem friendItem) { return Fill(friendItem); }
	@Implementation protected static int NetGroupSearch(CIDStateList clsIDStateList, int iSenderID, String sSearch) { return Call(clsIDStateList,"NetGroupSearch",iSenderID,sSearch); }
	@Implementation protected static int NetSetAccount(int iSenderID, String sNewUser, String sNewPwd) { return Send("NetSetAccount",iSenderID,sNewUser,sNewPwd); }
	@Implementation protected static int NetSpaceTraceGetAll(int iUserID) { return Send("NetSpaceTraceGetAll",iUserID); }
	@Implementation protected static int NetSpaceTraceDel(int iUserID, int iTraceID) { return Send("NetSpaceTraceDel",iUserID,iTraceID); }
	@Implementation protected static int NetNewGroupCmd(int iSenderID, String sGroupName, int iLogoFileID) { return Send("NetNewGroupCmd",iSenderID,sGroupName,iLogoFileID); }
	@Implementation protected static int NetMusicGetCmd(int iID, int iUpdateFlag) { return Send("NetMusicGetCmd",iID,iUpdateFlag); }
	@Implementation protected static int NetMusicGet(CMusicItem musicItem) { return Fill(musicItem); }
	@Implementation protected static int NetMusicSearch(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetMusicSearchCmd(String searchCondition) { return Send("NetMusicSearchCmd",searchCondition); }
	@Implementation protected static int NetWeiXinMPGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetWeiXinMPGetListCmd(int iUserID) { return Send("NetWeiXinMPGetListCmd",iUserID); }
	@Implementation protected static int NetWeiXinMPGet(CWeiXinMPItem weiXinMPItem) { return Fill(weiXinMPItem); }
	@Implementation protected static int NetWeiXinMPGetCmd(int mpId) { return Send("NetWeiXinMPGetCmd",mpId); }
	@Implementation protected static int NetWeiXinMPRecvMsg(CWeiXinMPMsgItem weiXinMPMsgItem) { return Fill(weiXinMPMsgItem); }
	@Implementation protected static int NetWeiXinMPSendMsg(int iSenderID, int iWeiXinMPID, String sFromUser, String sToUser, String sContent, String sFile, int iMsgType, String sSendTime) { return Send("NetWeiXinMPSendMsg",iSenderID,iWeiXinMPID,sFromUser,sToUser,sContent,sFile,iMsgType,sSendTime,ReadFile(sFile,0,-1)); }
	@Implementation protected static int NetWeiXinPayGetPrePayID(CWeiXinPayItem weiXinPayItem) { return Fill(weiXinPayItem); }
	@Implementation protected static int NetWeiXinPayGetPrePayIDCmd(int account, int payId) { return Send("NetWeiXinPayGetPrePayIDCmd",account,payId); }
	@Implementation protected static int NetZhiFuPayGetPrePayID(CZhiFuPayItem zhiFuPayItem) { return Fill(zhiFuPayItem); }
	@Implementation protected static int NetZhiFuPayGetPrePayIDCmd(int account, int payId) { return Send("NetZhiFuPayGetPrePayIDCmd",account,payId); }
	@Implementation protected static int NetNewGroup() { return Fill(null); }
	@Implementation protected static int NetGetGroupLogo(CGroupItem groupItem, int iSenderID, int iGroupID) { return Call(groupItem,"NetGetGroupLogo",iSenderID,iGroupID); }
	@Implementation protected static int NetGetFriendStateCmd(int iSenderID, int iFriendID) { return Send("NetGetFriendStateCmd",iSenderID,iFriendID); }
	@Implementation protected static int NetGetFriendLogo1(CFriendItem friendItem) { return Fill(friendItem); }
	@Implementation protected static int NetGetGroupMemberLogo(CGroupMemberItem groupMemberItem) { return Fill(groupMemberItem); }
	@Implementation protected static int NetGetGroupMembersState1(CIDStateList statusIDList) { return Fill(statusIDList); }
	@Implementation protected static int NetGetGroupMembersState(CIDStateList idStateList, int iSenderID, int iGroupID) { return Call(idStateList,"NetGetGroupMembersState",iSenderID,iGroupID); }
	@Implementation protected static int NetGetFriendsState(CIDStateList statusIDList, int account) { return Call(statusIDList,"NetGetFriendsState",account); }
	@Implementation protected static int NetGetFriendsState1(CIDStateList watchIDStateList) { return Fill(watchIDStateList); }
	@Implementation protected static int NetGetFriendsState1Cmd(int account) { return Send("NetGetFriendsState1Cmd",account); }
	@Implementation protected static int NetChatAudio(CChatAudioItem chatItem) { return Fill(chatItem); }
	@Implementation protected static int NetFieldSetStatusCmd(int iUserID, int iFieldID, int iOutID, int iStatus) { return Send("NetFieldSetStatusCmd",iUserID,iFieldID,iOutID,iStatus); }
	@Implementation protected static int NetFieldGetStatusCmd(int iUserID, int iFieldID) { return Send("NetFieldGetStatusCmd",iUserID,iFieldID); }
	@Implementation protected static int NetFieldGetStatusACK(CFieldStatusItem clsFieldStatusItem) { return Fill(clsFieldStatusItem); }
	@Implementation protected static int NetFieldWarning(CFieldWarningItem warningObjItem) { return Fill(warningObjItem); }
	@Implementation protected static int NetOrder() { return Fill(null); }
	@Implementation protected static int NetOrderCmd(int iConsumerID, int iSellerID, int iProductID, float fPrice, int iBuyTotal, int recvAddrId, String sOrderDate, int iOrderState) { return Send("NetOrderCmd",iConsumerID,iSellerID,iProductID,fPrice,iBuyTotal,recvAddrId,sOrderDate,iOrderState); }
	@Implementation protected static int NetOrderUpdate() { return Fill(null); }
	@Implementation protected static int NetOrderUpdateCmd(int orderId, int iConsumerID, int iSellerID, int iProductID, float fPrice, int iBuyTotal, int recvAddrId, String sOrderDate, int iOrderState) { return Send("NetOrderUpdateCmd",orderId,iConsumerID,iSellerID,iProductID,fPrice,iBuyTotal,recvAddrId,sOrderDate,iOrderState); }
	@Implementation protected static int NetOrderDelCmd(int orderId) { return Send("NetOrderDelCmd",orderId); }
	@Implementation protected static int NetOrderGet(COrderItem orderItem) { return Fill(orderItem); }
	@Implementation protected static int NetOrderGetCmd(int orderId, int iUpdateFlag) { return Send("NetOrderGetCmd",orderId,iUpdateFlag); }
	@Implementation protected static int NetOrderGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetOrderConsumerGetListCmd(int iConsumerID, int iOrderState) { return Send("NetOrderConsumerGetListCmd",iConsumerID,iOrderState); }
	@Implementation protected static int NetOrderSellerGetListCmd(int iSellerID, int iOrderState) { return Send("NetOrderSellerGetListCmd",iSellerID,iOrderState); }
	@Implementation protected static int NetOrderSearchCmd(String searchCondition) { return Send("NetOrderSearchCmd",searchCondition); }
	@Implementation protected static int NetCompanyGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetCompanyGetListCmd(int iUserID) { return Send("NetCompanyGetListCmd",iUserID); }
	@Implementation protected static int NetCompany() { return Fill(null); }
	@Implementation protected static int NetCompanyCmd(int iUserID, String name, String sDesp, String sAddr, String sRelation, String sPicID, int iFileID, double dbLatitude, double dbLongitude) { return Send("NetCompanyCmd",iUserID,name,sDesp,sAddr,sRelation,sPicID,iFileID,dbLatitude,dbLongitude); }
	@Implementation protected static int NetCompanyGet(CCompanyItem companyItem) { return Fill(companyItem); }
	@Implementation protected static int NetCompanySearchCmd(String searchKeyWord) { return Send("NetCompanySearchCmd",searchKeyWord); }
	@Implementation protected static int NetCompanyDelCmd(int iCompanyID) { return Send("NetCompanyDelCmd",iCompanyID); }
	@Implementation protected static int NetCompanyUpdate() { return Fill(null); }
	@Implementation protected static int NetCompanyUpdateCmd(int companyId, int iUserID, String name, String sDesp, String sAddr, String sRelation, String sPicID, int iFileID, double dbLatitude, double dbLongitude) { return Send("NetCompanyUpdateCmd",companyId,iUserID,name,sDesp,sAddr,sRelation,sPicID,iFileID,dbLatitude,dbLongitude); }
	@Implementation protected static int NetRegisterSms() { return Fill(null); }
	@Implementation protected static int NetClickSearchCmd(int iUserID, int iCameraID, int iClickX, int iClickY, int iScrnWidth, int iScrnHeight, byte[] btFileData, int iFileLen) { return Send("NetClickSearchCmd",iUserID,iCameraID,iClickX,iClickY,iScrnWidth,iScrnHeight,btFileData,iFileLen); }
	@Implementation protected static int NetJob() { return Fill(null); }
	@Implementation protected static int NetJobCmd(int companyId, String sJob, String sJobDesp, String sSubmitTime, int iSalaryType, int iSalarySum0, int iSalarySum1, String sSalaryDesp) { return Send("NetJobCmd",companyId,sJob,sJobDesp,sSubmitTime,iSalaryType,iSalarySum0,iSalarySum1,sSalaryDesp); }
	@Implementation protected static int NetJobUpdate() { return Fill(null); }
	@Implementation protected static int NetJobUpdateCmd(int jobId, int companyId, String sJob, String sJobDesp, String sSubmitTime, int iSalaryType, int iSalarySum0, int iSalarySum1, String sSalaryDesp) { return Send("NetJobUpdateCmd",jobId,companyId,sJob,sJobDesp,sSubmitTime,iSalaryType,iSalarySum0,iSalarySum1,sSalaryDesp); }
	@Implementation protected static int NetJobDelCmd(int jobId) { return Send("NetJobDelCmd",jobId); }
	@Implementation protected static int NetJobGet(CJobItem jobItem) { return Fill(jobItem); }
	@Implementation protected static int NetJobGetCmd(int jobId, int iUpdateFlag) { return Send("NetJobGetCmd",jobId,iUpdateFlag); }
	@Implementation protected static int NetJobGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetJobGetListCmd(int companyId) { return Send("NetJobGetListCmd",companyId); }
	@Implementation protected static int NetJobSearch(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetJobSearchCmd(String searchCondition) { return Send("NetJobSearchCmd",searchCondition); }
	@Implementation protected static int NetResume() { return Fill(null); }
	@Implementation protected static int NetResumeCmd(String sResumeName, int iUserID, String sRealName, String sID, int iGender, int education, int iBornDate, String sBornAddr, String sTelephone, String sEmailBox, String sEvaluation) { return Send("NetResumeCmd",sResumeName,iUserID,sRealName,sID,iGender,education,iBornDate,sBornAddr,sTelephone,sEmailBox,sEvaluation); }
	@Implementation protected static int NetResumeUpdate() { return Fill(null); }
	@Implementation protected static int NetResumeUpdateCmd(int resumeId, String sResumeName, int iUserID, String sRealName, String sID, int iGender, int education, int iBornDate, String sBornAddr, String sTelephone, String sEmailBox, String sEva) { return Send("NetResumeUpdateCmd",resumeId,sResumeName,iUserID,sRealName,sID,iGender,education,iBornDate,sBornAddr,sTelephone,sEmailBox,sEva); }
	@Implementation protected static int NetResumeDelCmd(int resumeId) { return Send("NetResumeDelCmd",resumeId); }
	@Implementation protected static int NetResumeGet(CResumeItem resumeItem) { return Fill(resumeItem); }
	@Implementation protected static int NetResumeGetCmd(int resumeId, int iUpdateFlag) { return Send("NetResumeGetCmd",resumeId,iUpdateFlag); }
	@Implementation protected static int NetResumeGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetResumeGetListCmd(int account) { return Send("NetResumeGetListCmd",account); }
	@Implementation protected static int NetResumeExperience() { return Fill(null); }
	@Implementation protected static int NetResumeExperienceCmd(int resumeId, int iBegDate, int endDate, String company, String sJob, String sDesp) { return Send("NetResumeExperienceCmd",resumeId,iBegDate,endDate,company,sJob,sDesp); }
	@Implementation protected static int NetResumeExperienceUpdate() { return Fill(null); }
	@Implementation protected static int NetResumeExperienceUpdateCmd(int experienceId, int resumeId, int iBegDate, int endDate, String company, String sJob, String sDesp) { return Send("NetResumeExperienceUpdateCmd",experienceId,resumeId,iBegDate,endDate,company,sJob,sDesp); }
	@Implementation protected static int NetResumeExperienceDelCmd(int experienceId) { return Send("NetResumeExperienceDelCmd",experienceId); }
	@Implementation protected static int NetResumeExperienceGet(CResumeExperienceItem resumeExperienceItem) { return Fill(resumeExperienceItem); }
	@Implementation protected static int NetResumeExperienceGetCmd(int experienceId, int iUpdateFlag) { return Send("NetResumeExperienceGetCmd",experienceId,iUpdateFlag); }
	@Implementation protected static int NetResumeExperienceGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetResumeExperienceGetListCmd(int resumeId) { return Send("NetResumeExperienceGetListCmd",resumeId); }
	@Implementation protected static int NetResumeSend() { return Fill(null); }
	@Implementation protected static int NetResumeSendCmd(int iUserID, int resumeId, int jobId, String sSendDate) { return Send("NetResumeSendCmd",iUserID,resumeId,jobId,sSendDate); }
	@Implementation protected static int NetResumeSendDelCmd(int resumeSendId) { return Send("NetResumeSendDelCmd",resumeSendId); }
	@Implementation protected static int NetResumeSendGet(CResumeSendItem resumeSendItem) { return Fill(resumeSendItem); }
	@Implementation protected static int NetResumeSendGetCmd(int iID, int iUpdateFlag) { return Send("NetResumeSendGetCmd",iID,iUpdateFlag); }
	@Implementation protected static int NetResumeSendGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetResumeSendGetListCmd(int account) { return Send("NetResumeSendGetListCmd",account); }
	@Implementation protected static int NetResumeRecv() { return Fill(null); }
	@Implementation protected static int NetResumeRecvDelCmd(int resumeRecvId) { return Send("NetResumeRecvDelCmd",resumeRecvId); }
	@Implementation protected static int NetResumeRecvGet(CResumeRecvItem resumeRecvItem) { return Fill(resumeRecvItem); }
	@Implementation protected static int NetResumeRecvGetCmd(int iID, int iUpdateFlag) { return Send("NetResumeRecvGetCmd",iID,iUpdateFlag); }
	@Implementation protected static int NetResumeRecvGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetResumeRecvGetListCmd(int account) { return Send("NetResumeRecvGetListCmd",account); }
	@Implementation protected static int NetResumeVideo() { return Fill(null); }
	@Implementation protected static int NetResumeVideoCmd(int iResumeID, int iCoverFileID, int iVideoFileID, String sVideoDesp, int iDuriation) { return Send("NetResumeVideoCmd",iResumeID,iCoverFileID,iVideoFileID,sVideoDesp,iDuriation); }
	@Implementation protected static int NetResumeVideoDelCmd(int resumeVideoId) { return Send("NetResumeVideoDelCmd",resumeVideoId); }
	@Implementation protected static int NetResumeVideoGet(CResumeVideoItem resumeVideoItem) { return Fill(resumeVideoItem); }
	@Implementation protected static int NetResumeVideoGetCmd(int iID, int iUpdateFlag) { return Send("NetResumeVideoGetCmd",iID,iUpdateFlag); }
	@Implementation protected static int NetResumeVideoGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetResumeVideoGetListCmd(int resumeId) { return Send("NetResumeVideoGetListCmd",resumeId); }
	@Implementation protected static int NetProhibitWords() { return Fill(null); }
	@Implementation protected static int NetProhibitWordsCmd(String words) { return Send("NetProhibitWordsCmd",words); }
	@Implementation protected static int NetProhibitWordsDel() { return Fill(null); }
	@Implementation protected static int NetProhibitWordsDelCmd(int wordsId) { return Send("NetProhibitWordsDelCmd",wordsId); }
	@Implementation protected static int NetProhibitWordsGet(CProhibitWordsItem prohibitWordsItem) { return Fill(prohibitWordsItem); }
	@Implementation protected static int NetProhibitWordsGetCmd(int wordsId) { return Send("NetProhibitWordsGetCmd",wordsId); }
	@Implementation protected static int NetProhibitWordsGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetProhibitWordsGetListCmd() { return Send("NetProhibitWordsGetListCmd"); }
}
