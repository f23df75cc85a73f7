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
	 * Enters a recorded work as the library does (isPublic is the sender): uploads its cover and
	 * video to the file store, sets their IDs on the item, enters the work with them, and reports
	 * the send done (12292, type 10007: iSendRet is the new work's ID, or < 0).
	 */
	@Implementation
	protected static int NetContestPartIn(CContestWorks contestWorks, int isPublic) {
		contestWorks.iCoverFileID=Upload(isPublic,contestWorks.sCoverFile,"jpg");
		contestWorks.iVideoFileID=Upload(isPublic,contestWorks.sContestFile,"mp4");
		int iRet=contestWorks.iVideoFileID<=0 ? -1 : Call(null,"NetContestUserCmd",isPublic,contestWorks.sSubmitTime,contestWorks.sWorksDsp,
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
	@Implementation protected static int NetMediaServerGetCmd(int account) { return Send("NetMediaServerGetCmd",account); }
	@Implementation protected static int NetGetAllFriendsLogoCmd(int account) { return Send("NetGetAllFriendsLogoCmd",account); }
	@Implementation protected static int NetGetAllGroupsLogoCmd(int account) { return Send("NetGetAllGroupsLogoCmd",account); }
	@Implementation protected static int NetGetGroupMembersState1Cmd(int groupAccount, int pageIndex) { return Send("NetGetGroupMembersState1Cmd",groupAccount,pageIndex); }
	@Implementation protected static int NetRegisterSmsCmd(String phone, String code) { return Send("NetRegisterSmsCmd",phone,code); }
	@Implementation protected static int NetPayGetListSearchDateCmd(int account, int pageIndex, String startDate, String endDate) { return Send("NetPayGetListSearchDateCmd",account,pageIndex,startDate,endDate); }
	@Implementation protected static int NetPaySearchCmd(String searchCondition) { return Send("NetPaySearchCmd",searchCondition); }
	@Implementation protected static int NetPayGetListSellerOneDayCmd(int account, int pageIndex) { return Send("NetPayGetListSellerOneDayCmd",account,pageIndex); }
	@Implementation protected static int NetPayGetListSellerSevenDayCmd(int account, int pageIndex) { return Send("NetPayGetListSellerSevenDayCmd",account,pageIndex); }
	@Implementation protected static int NetPayGetListSellerCmd(int account, int pageIndex) { return Send("NetPayGetListSellerCmd",account,pageIndex); }
	@Implementation protected static int NetPayGetListCmd(int account, int pageIndex) { return Send("NetPayGetListCmd",account,pageIndex); }
	@Implementation protected static int NetPayGetState1Cmd(int account, int payId, String payNo) { return Send("NetPayGetState1Cmd",account,payId,payNo); }
	@Implementation protected static int NetProductGetTraceCmd(int productId, int payId) { return Send("NetProductGetTraceCmd",productId,payId); }
	@Implementation protected static int NetPayTraceDelCmd(int payTraceId) { return Send("NetPayTraceDelCmd",payTraceId); }
	@Implementation protected static int NetPayTraceGetListCmd(int account) { return Send("NetPayTraceGetListCmd",account); }
	@Implementation protected static int NetPayTraceGetCmd(int payTraceId, int account) { return Send("NetPayTraceGetCmd",payTraceId,account); }
	@Implementation protected static int NetPayTraceUpdateCmd(int payTraceID, int account, String traceCode, int status) { return Send("NetPayTraceUpdateCmd",payTraceID,account,traceCode,status); }
	@Implementation protected static int NetPayTraceCmd(int payId, int account, String traceCode, int status) { return Send("NetPayTraceCmd",payId,account,traceCode,status); }
	@Implementation protected static int NetPaySellerSearchOneDayCmd(int account, int pageIndex) { return Send("NetPaySellerSearchOneDayCmd",account,pageIndex); }
	@Implementation protected static int NetPaySellerSearchServenDayCmd(int account, int pageIndex) { return Send("NetPaySellerSearchServenDayCmd",account,pageIndex); }
	@Implementation protected static int NetPaySellerSearchDateCmd(int account, int pageIndex, String startDate, String endDate) { return Send("NetPaySellerSearchDateCmd",account,pageIndex,startDate,endDate); }
	@Implementation protected static int NetPaySellerDelCmd(int account, int payId) { return Send("NetPaySellerDelCmd",account,payId); }
	@Implementation protected static int NetPayCustomerSearchOneDayCmd(int account, int pageIndex) { return Send("NetPayCustomerSearchOneDayCmd",account,pageIndex); }
	@Implementation protected static int NetPayCustomerSearchServenDayCmd(int account, int pageIndex) { return Send("NetPayCustomerSearchServenDayCmd",account,pageIndex); }
	@Implementation protected static int NetPayCustomerSearchDateCmd(int account, int pageIndex, String startDate, String endDate) { return Send("NetPayCustomerSearchDateCmd",account,pageIndex,startDate,endDate); }
	@Implementation protected static int NetPayCustomerDelCmd(int account, int payId) { return Send("NetPayCustomerDelCmd",account,payId); }
	@Implementation protected static int NetPaySelfCmd(int account, int[] payeeAccount, int payeeCount, int money_total, float amount, String pay_title, String pay_text, String payNo, String pay_account) { return Send("NetPaySelfCmd",account,payeeAccount,payeeCount,money_total,amount,pay_title,pay_text,payNo,pay_account); }
	@Implementation protected static int NetCompanyGetCmd(int companyId, int account, int category) { return Send("NetCompanyGetCmd",companyId,account,category); }
	@Implementation protected static int NetProductSearchCmd(String searchCondition, int account) { return Send("NetProductSearchCmd",searchCondition,account); }
	@Implementation protected static int NetPostGetStateCmd(int postId, int account) { return Send("NetPostGetStateCmd",postId,account); }
	@Implementation protected static int NetPointsToMoneyHandleGetListCmd(int account) { return Send("NetPointsToMoneyHandleGetListCmd",account); }
	@Implementation protected static int NetPointsToMoneyGetListCmd(int account) { return Send("NetPointsToMoneyGetListCmd",account); }
	@Implementation protected static int NetPointsToMoneyDelCmd(int exchangeId) { return Send("NetPointsToMoneyDelCmd",exchangeId); }
	@Implementation protected static int NetPointsToMoneyRejectCmd(int exchangeId, String memo) { return Send("NetPointsToMoneyRejectCmd",exchangeId,memo); }
	@Implementation protected static int NetPointsToMoneyAgreeCmd(int exchangeId, float actualAmount) { return Send("NetPointsToMoneyAgreeCmd",exchangeId,actualAmount); }
	@Implementation protected static int NetPointsToMoneyGetCmd(int exchangeId, int account) { return Send("NetPointsToMoneyGetCmd",exchangeId,account); }
	@Implementation protected static int NetPointsToMoneyCmd(int account, int points, String alipayAccount, float amount, String type, int exchangeType, String account_name, String memo, String accountTel, String problem) { return Send("NetPointsToMoneyCmd",account,points,alipayAccount,amount,type,exchangeType,account_name,memo,accountTel,problem); }
	@Implementation protected static int NetPostGetCmd(int account, int postId) { return Send("NetPostGetCmd",account,postId); }
	@Implementation protected static int NetPostCmd(int account, String content, int[] tagIds, int count, String location) { return Send("NetPostCmd",account,content,tagIds,count,location); }
	@Implementation protected static int NetPost() { return Fill(null); }
	@Implementation protected static int NetRecvAddrUpdateCmd(int account, String address, String name, String phone) { return Send("NetRecvAddrUpdateCmd",account,address,name,phone); }
	@Implementation protected static int NetRecvAddrGetListCmd(int accoount) { return Send("NetRecvAddrGetListCmd",accoount); }
	@Implementation protected static int NetRecvAddrGetCmd(int account, int addressId) { return Send("NetRecvAddrGetCmd",account,addressId); }
	@Implementation protected static int NetRecvAddrCmd(int account, String address, String name, String phone) { return Send("NetRecvAddrCmd",account,address,name,phone); }
	@Implementation protected static int NetRecvAddrSearchCmd(String searchCondition) { return Send("NetRecvAddrSearchCmd",searchCondition); }
	@Implementation protected static int NetProductSearch(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetRecvAddrDelCmd(int addressId) { return Send("NetRecvAddrDelCmd",addressId); }
	@Implementation protected static int NetRecvAddrGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetRecvAddrGet(CRecvAddrItem recvAddrItem) { return Fill(recvAddrItem); }
	@Implementation protected static int NetRecvAddr() { return Fill(null); }
	@Implementation protected static int NetRecvAddrUpdate() { return Fill(null); }
	@Implementation protected static int NetPostGet(CPostItem postItem) { return Fill(postItem); }
	@Implementation protected static int NetProductTraceGetCmd(int account, int productTraceId) { return Send("NetProductTraceGetCmd",account,productTraceId); }
	@Implementation protected static int NetProductTraceUpdateCmd(int account, int productId, String traceCode, int status) { return Send("NetProductTraceUpdateCmd",account,productId,traceCode,status); }
	@Implementation protected static int NetProductTraceGetListCmd(String searchCondition) { return Send("NetProductTraceGetListCmd",searchCondition); }
	@Implementation protected static int NetProductTraceDelCmd(int traceId) { return Send("NetProductTraceDelCmd",traceId); }
	@Implementation protected static int NetProductTraceSearchCmd(String searchCondition) { return Send("NetProductTraceSearchCmd",searchCondition); }
	@Implementation protected static int NetProductTraceUpdate() { return Fill(null); }
	@Implementation protected static int NetProductTraceCmd(String content, int productId, String type, int account) { return Send("NetProductTraceCmd",content,productId,type,account); }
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
	@Implementation protected static int NetSpaceTraceForward(int account, int traceId, int toAccount) { return Send("NetSpaceTraceForward",account,traceId,toAccount); }
	@Implementation protected static int NetSpaceTraceDetailGetCmd(int account, int traceId, int detailId) { return Send("NetSpaceTraceDetailGetCmd",account,traceId,detailId); }
	@Implementation protected static int NetSpaceTraceDetailGetListCmd(int account, int traceId) { return Send("NetSpaceTraceDetailGetListCmd",account,traceId); }
	@Implementation protected static int NetSpaceTraceDetailCmd(int account, int traceId, int detailId, String content, int upId) { return Send("NetSpaceTraceDetailCmd",account,traceId,detailId,content,upId); }
	@Implementation protected static int NetSpaceTraceNewCmd(int account, int shareLevel, String title, String content) { return Send("NetSpaceTraceNewCmd",account,shareLevel,title,content); }
	@Implementation protected static int NetSpaceTraceGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetSpaceTraceGet(CSpaceTraceItem spaceTraceItem) { return Fill(spaceTraceItem); }
	@Implementation protected static int NetSpaceTraceNew() { return Fill(null); }
	@Implementation protected static int NetSpaceTraceDetail() { return Fill(null); }
	@Implementation protected static int NetSpaceTraceDetailGet(CSpaceTraceDetailItem spaceTraceDetailItem) { return Fill(spaceTraceDetailItem); }
	@Implementation protected static int NetSpaceTraceDetailGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPointsGetCmd(int account) { return Send("NetPointsGetCmd",account); }
	@Implementation protected static int NetPointsSendCmd(int account, int choiceAccount, int points, int sendType, int isMoneyToPoints, String message) { return Send("NetPointsSendCmd",account,choiceAccount,points,sendType,isMoneyToPoints,message); }
	@Implementation protected static int NetPointsSendActivieCmd(int pointsRecvId, int account, int isMoneyToPoints, int useMoney) { return Send("NetPointsSendActivieCmd",pointsRecvId,account,isMoneyToPoints,useMoney); }
	@Implementation protected static int NetPointsSendGet(CPointSendItem pointSendItem) { return Fill(pointSendItem); }
	@Implementation protected static int NetPointsRecvGet(CPointRecvItem pointRecvItem) { return Fill(pointRecvItem); }
	@Implementation protected static int NetPointsRecvGetCmd(int pointsRecvId) { return Send("NetPointsRecvGetCmd",pointsRecvId); }
	@Implementation protected static int NetPointsRecvGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPointsRecvGetListCmd(int account) { return Send("NetPointsRecvGetListCmd",account); }
	@Implementation protected static int NetSearch(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetFriendSearch(CIDStateList cidsList, int account, String keyword) { return Call(cidsList,"NetFriendSearch",account,keyword); }
	@Implementation protected static int NetSearchCmd(int account, int subtype, String keyword) { return Send("NetSearchCmd",account,subtype,keyword); }
	@Implementation protected static int NetUserLoginByIDCmd(int account) { return Send("NetUserLoginByIDCmd",account); }
	@Implementation protected static int NetServerSysMsg(CServerSysMsgItem serverSysMsgItem) { return Fill(serverSysMsgItem); }
	@Implementation protected static int NetPayDelCmd(int payId) { return Send("NetPayDelCmd",payId); }
	@Implementation protected static int NetPayUpdateCmd(int payId, int account, int state, int money_total, float amount, String pay_text) { return Send("NetPayUpdateCmd",payId,account,state,money_total,amount,pay_text); }
	@Implementation protected static int NetPayGetCmd(int account, int payId) { return Send("NetPayGetCmd",account,payId); }
	@Implementation protected static int NetPayGet(CPayItem payItem) { return Fill(payItem); }
	@Implementation protected static int NetPayGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPayUpdate() { return Fill(null); }
	@Implementation protected static int NetPayCmd(int account, int[] payeeAccount, int payeeCount, int money_total, float amount, String pay_title, String pay_text, String payNo, String pay_account) { return Send("NetPayCmd",account,payeeAccount,payeeCount,money_total,amount,pay_title,pay_text,payNo,pay_account); }
	@Implementation protected static int NetPayGetState(CPayItem payItem) { return Fill(payItem); }
	@Implementation protected static int NetPayGetStateCmd(int account, int payId) { return Send("NetPayGetStateCmd",account,payId); }
	@Implementation protected static int NetPay(CPayItem payItem) { return Fill(payItem); }
	@Implementation protected static int NetPayCancelRequest(CPayDetailItem payDetailItem) { return Fill(payDetailItem); }
	@Implementation protected static int NetPayCancelRequestCmd(int payDetailId, int account, int payId, float amount) { return Send("NetPayCancelRequestCmd",payDetailId,account,payId,amount); }
	@Implementation protected static int NetPayCancelAgree(CPayDetailItem payDetailItem) { return Fill(payDetailItem); }
	@Implementation protected static int NetPayCancelAgreeCmd(int payDetailId, int account, int payId) { return Send("NetPayCancelAgreeCmd",payDetailId,account,payId); }
	@Implementation protected static int NetPayCancelDisagree(CPayDetailItem payDetailItem) { return Fill(payDetailItem); }
	@Implementation protected static int NetPayCancelDisagreeCmd(int payDetailId, int account, int payId) { return Send("NetPayCancelDisagreeCmd",payDetailId,account,payId); }
	@Implementation protected static int NetPayDetailGet(CPayDetailItem payDetailItem) { return Fill(payDetailItem); }
	@Implementation protected static int NetPayDetailGetCmd(int payDetailId, int account) { return Send("NetPayDetailGetCmd",payDetailId,account); }
	@Implementation protected static int NetPayDetailGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPayDetailConsumerGetListCmd(int account) { return Send("NetPayDetailConsumerGetListCmd",account); }
	@Implementation protected static int NetPayDetailSellerGetListCmd(int account, int pageIndex) { return Send("NetPayDetailSellerGetListCmd",account,pageIndex); }
	@Implementation protected static int NetProductDetailDelCmd(int productDetailId) { return Send("NetProductDetailDelCmd",productDetailId); }
	@Implementation protected static int NetProductDetailUpdateCmd(int productDetailId, int productId, String description, int account) { return Send("NetProductDetailUpdateCmd",productDetailId,productId,description,account); }
	@Implementation protected static int NetProductDelCmd(int productId) { return Send("NetProductDelCmd",productId); }
	@Implementation protected static int NetProductUpdateCmd(int productId, String product_name, int product_type, float product_price, float product_weight, String sale_mode, int product_stock, int product_stores, int product_edge, String product_location, int product_testing, String product_barcode, int ein, int product_comment_count, int product_parameters, String product_origin, int product_state, String product_description) { return Send("NetProductUpdateCmd",productId,product_name,product_type,product_price,product_weight,sale_mode,product_stock,product_stores,product_edge,product_location,product_testing,product_barcode,ein,product_comment_count,product_parameters,product_origin,product_state,product_description); }
	@Implementation protected static int NetProductUpdate() { return Fill(null); }
	@Implementation protected static int NetProductCmd(String product_name, int product_type, float product_price, float product_weight, String sale_mode, int product_stock, int product_stores, int product_edge, String product_location, int product_testing, String product_barcode, int ein, int product_comment_count, int product_parameters, String product_origin, int product_state, String product_description) { return Send("NetProductCmd",product_name,product_type,product_price,product_weight,sale_mode,product_stock,product_stores,product_edge,product_location,product_testing,product_barcode,ein,product_comment_count,product_parameters,product_origin,product_state,product_description); }
	@Implementation protected static int NetPayTraceUpdate() { return Fill(null); }
	@Implementation protected static int NetPayTrace() { return Fill(null); }
	@Implementation protected static int NetProductGetListCmd(int account) { return Send("NetProductGetListCmd",account); }
	@Implementation protected static int NetProductGetCmd(int account, int productId) { return Send("NetProductGetCmd",account,productId); }
	@Implementation protected static int NetProductGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetProductGet(CProductItem productItem) { return Fill(productItem); }
	@Implementation protected static int NetProduct() { return Fill(null); }
	@Implementation protected static int NetProductDetailGetCmd(int account, int productDetailId) { return Send("NetProductDetailGetCmd",account,productDetailId); }
	@Implementation protected static int NetPayTraceGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetPayTraceGet(CPayTraceItem payTraceItem) { return Fill(payTraceItem); }
	@Implementation protected static int NetSendMsgCmd(int account, int chatType, String account_list, int account_count, String message, int messageType) { return Send("NetSendMsgCmd",account,chatType,account_list,account_count,message,messageType); }
	@Implementation protected static int NetProductDetailUpdate() { return Fill(null); }
	@Implementation protected static int NetProductDetailCmd(int account, int productId, String content, int showText) { return Send("NetProductDetailCmd",account,productId,content,showText); }
	@Implementation protected static int NetProductDetailGetListCmd(int productId) { return Send("NetProductDetailGetListCmd",productId); }
	@Implementation protected static int NetProductDetailGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetProductDetailGet(CProductDetailItem productDetailItem) { return Fill(productDetailItem); }
	@Implementation protected static int NetProductDetail() { return Fill(null); }
	@Implementation protected static int NetProductDetailSearchCmd(String searchCondition) { return Send("NetProductDetailSearchCmd",searchCondition); }
	@Implementation protected static int NetUserLoginCmd(String account, String password, String packageName, int subtype) { return Send("NetUserLoginCmd",account,password,packageName,subtype); }
	@Implementation protected static int NetAppDown(CAppItem appItem) { return Fill(appItem); }
	@Implementation protected static int NetAppGetVer(CAppItem appItem) { return Fill(appItem); }
	@Implementation protected static int NetAppDownCmd() { return Send("NetAppDownCmd"); }
	@Implementation protected static int NetUserLogin(CUserItem userItem) { return Fill(userItem); }
	@Implementation protected static int NetAppGetVerCmd(int subType, int clientType, int verCode) { return Send("NetAppGetVerCmd",subType,clientType,verCode); }
	@Implementation protected static int NetWeiXinLogin(CUserItem userItem) { return Fill(userItem); }
	@Implementation protected static int NetWeiXinLoginCmd(String code, int subType) { return Send("NetWeiXinLoginCmd",code,subType); }
	@Implementation protected static int NetWeiXinLoginByOpenID(String openId) { return Send("NetWeiXinLoginByOpenID",openId); }
	@Implementation protected static int NetSendMsg(int account, int chatType, String account_list, int account_count, String message, int messageType) { return Send("NetSendMsg",account,chatType,account_list,account_count,message,messageType); }
	@Implementation protected static int NetGetFriendList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetGetGroupList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetGetFriendListCmd(int userId) { return Send("NetGetFriendListCmd",userId); }
	@Implementation protected static int NetGetGroupListCmd(int userId) { return Send("NetGetGroupListCmd",userId); }
	@Implementation protected static int NetGetLiveRoomListCmd(int userId) { return Send("NetGetLiveRoomListCmd",userId); }
	@Implementation protected static int NetGetFriendLogo(CFriendItem friendItem, int x, int y) { return Call(friendItem,"NetGetFriendLogo",x,y); }
	@Implementation protected static int NetGroupMemberGetCmd(int account, int groupId) { return Send("NetGroupMemberGetCmd",account,groupId); }
	@Implementation protected static int NetGetFriendState(CFriendItem friendItem) { return Fill(friendItem); }
	@Implementation protected static int NetGroupGet(CGroupItem groupItem) { return Fill(groupItem); }
	@Implementation protected static int NetGetGroupLogo1Cmd(int subType, int account) { return Send("NetGetGroupLogo1Cmd",subType,account); }
	@Implementation protected static int NetLoginUDP(int serverPort) { return Send("NetLoginUDP",serverPort); }
	@Implementation protected static int NetContestDelCommentItemCmd(int contestId, int contestantId, int commentId, int accountImLogin) { return Send("NetContestDelCommentItemCmd",contestId,contestantId,commentId,accountImLogin); }
	@Implementation protected static int NetLiveRoomMsg(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetLiveRoomMsgCmd(int account, int accountImLogin, int liveRoomBusType, String account_name, byte[] liveRoomMessage, int liveRoomId) { return Send("NetLiveRoomMsgCmd",account,accountImLogin,liveRoomBusType,account_name,liveRoomMessage,liveRoomId); }
	@Implementation protected static int NetContestSetCover(int contestId, int contestantId, int account, byte[] cover, int coverLen) { return Send("NetContestSetCover",contestId,contestantId,account,cover,coverLen); }
	@Implementation protected static int NetFileStoreDel() { return Fill(null); }
	@Implementation protected static int NetFileStoreGetDesp(CFileStoreItem fileStoreItem) { return Fill(fileStoreItem); }
	@Implementation protected static int NetContestCheckWorksExistCmd(int contestId, int account, int period, String accountAIM) { return Send("NetContestCheckWorksExistCmd",contestId,account,period,accountAIM); }
	@Implementation protected static int NetContestDownloadWorksCmd(int contestId, int contestantId, int account) { return Send("NetContestDownloadWorksCmd",contestId,contestantId,account); }
	@Implementation protected static int NetContestUserSetCoverCmd(int contestId, int account, int contestantId) { return Send("NetContestUserSetCoverCmd",contestId,account,contestantId); }
	@Implementation protected static int NetLiveRoomOwnerAudio(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetLiveRoomOwnerAudioCmd(int liveRoomId, int nullFlag, byte[] data, int len, int timeStamp) { return Send("NetLiveRoomOwnerAudioCmd",liveRoomId,nullFlag,data,len,timeStamp); }
	@Implementation protected static int NetContestVote(CVoteItem voteItem) { return Fill(voteItem); }
	@Implementation protected static int NetFriendGetCmd(int friendId, int account) { return Send("NetFriendGetCmd",friendId,account); }
	@Implementation protected static int NetContestGetCoversCmd(int contestId, int accountImLogin, int[] coverList, int coverCount) { return Send("NetContestGetCoversCmd",contestId,accountImLogin,coverList,coverCount); }
	@Implementation protected static int NetGetFriendLogo1Cmd(int accountType, int friendAccount, int accountImLogin) { return Send("NetGetFriendLogo1Cmd",accountType,friendAccount,accountImLogin); }
	@Implementation protected static int NetContestGetCommentItem(CContestCommentItem contestCommentItem) { return Fill(contestCommentItem); }
	@Implementation protected static int NetContestGetNotifyMsgList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetContestGetNotifyMsgListCmd(int account) { return Send("NetContestGetNotifyMsgListCmd",account); }
	@Implementation protected static int NetContestWriteCommentItemCmd(int contestId, int accountImLogin, int pageIndex, String comment, String nickName) { return Send("NetContestWriteCommentItemCmd",contestId,accountImLogin,pageIndex,comment,nickName); }
	@Implementation protected static int NetContestGetCommentItemCmd(int contestId, int contestantId, int commentId, int accountImLogin) { return Send("NetContestGetCommentItemCmd",contestId,contestantId,commentId,accountImLogin); }
	@Implementation protected static int NetGroupGetCmd(int groupId, int account) { return Send("NetGroupGetCmd",groupId,account); }
	@Implementation protected static int NetNewCare(int account, int friendId) { return Send("NetNewCare",account,friendId); }
	@Implementation protected static int NetContestDelNotifyMsgCmd(int contestId, int notifyMsgId) { return Send("NetContestDelNotifyMsgCmd",contestId,notifyMsgId); }
	@Implementation protected static int NetContestGetNotifyMsgCmd(int contestId, int notifyMsgId) { return Send("NetContestGetNotifyMsgCmd",contestId,notifyMsgId); }
	@Implementation protected static int NetContestGetNotifyMsg(CNotifyMsg notifyMsg) { return Fill(notifyMsg); }
	@Implementation protected static int NetUnRegister(int account) { return Send("NetUnRegister",account); }
	@Implementation protected static int NetContestGetWorksListCmd(int contestId, int account) { return Send("NetContestGetWorksListCmd",contestId,account); }
	@Implementation protected static int NetContestGetCommentListCmd(int contestId, int contestantId, int pageIndex) { return Send("NetContestGetCommentListCmd",contestId,contestantId,pageIndex); }
	@Implementation protected static int NetContestGetCommentList(CContestCommentList contestCommentList) { return Fill(contestCommentList); }
	@Implementation protected static int NetFileStoreDownloadCmd(int fileId, int nNullFlag, int nIndex) { return Send("NetFileStoreDownloadCmd",fileId,nNullFlag,nIndex); }
	@Implementation protected static int NetLiveRoomOwnerVideo(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetLiveRoomOwnerStop(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetLiveCameraLogoutCmd(int userId) { return Send("NetLiveCameraLogoutCmd",userId); }
	@Implementation protected static int NetGetFansListCmd(int userId) { return Send("NetGetFansListCmd",userId); }
	@Implementation protected static int NetContestCancelWorks(int contestId, int contestantId, int contestAccount) { return Send("NetContestCancelWorks",contestId,contestantId,contestAccount); }
	@Implementation protected static int NetContestGetOrder(CContestOrder contestOrder) { return Fill(contestOrder); }
	@Implementation protected static int NetLiveWatchPTZLeftCmd(int accountImLogin, int deviveId) { return Send("NetLiveWatchPTZLeftCmd",accountImLogin,deviveId); }
	@Implementation protected static int NetContestGetOrderCmd(int contestId, int account, int nIndex) { return Send("NetContestGetOrderCmd",contestId,account,nIndex); }
	@Implementation protected static int NetLiveRoomClientEnter(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetContestGetCover1(CContestWorks contestWorks) { return Fill(contestWorks); }
	@Implementation protected static int NetContestGetCover1Cmd(int contestId, int contestantId, int coverId, int accountImLogin) { return Send("NetContestGetCover1Cmd",contestId,contestantId,coverId,accountImLogin); }
	@Implementation protected static int NetContestUserGetCmd(int contestId, int myId) { return Send("NetContestUserGetCmd",contestId,myId); }
	@Implementation protected static int NetLiveWatchGetStatusCmd(int openCloseFlag, int accountImLogin) { return Send("NetLiveWatchGetStatusCmd",openCloseFlag,accountImLogin); }
	@Implementation protected static int NetContestUserCmd(int contestId, String user_name, String phone_num, int gender, int age, int grade, int masterId, int contest_id) { return Send("NetContestUserCmd",contestId,user_name,phone_num,gender,age,grade,masterId,contest_id); }
	@Implementation protected static int NetContestUserGetList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetContestUserPassCmd(int contestId, int myId) { return Send("NetContestUserPassCmd",contestId,myId); }
	@Implementation protected static int NetContestUserGet(CContestWorks contestWorks) { return Fill(contestWorks); }
	@Implementation protected static int NetFileStoreUpload(CFileStoreItem fileStoreItem) { return Fill(fileStoreItem); }
	@Implementation protected static int NetFileStoreDelCmd(int index, int nullFlag) { return Send("NetFileStoreDelCmd",index,nullFlag); }
	@Implementation protected static int NetContestUserGetListCmd(int contestId) { return Send("NetContestUserGetListCmd",contestId); }
	@Implementation protected static int NetContestSetWorksDsp(int contestId, int contestantId, int myId, String memo) { return Send("NetContestSetWorksDsp",contestId,contestantId,myId,memo); }
	@Implementation protected static int NetForwardWorksToFriend(int contestId, int contestantId, String message, int friendCount, int[] friendList) { return Send("NetForwardWorksToFriend",contestId,contestantId,message,friendCount,friendList); }
	@Implementation protected static int NetForwardWorksToGroup(int contestId, int contestantId, String message, int groupCount, int[] groupList) { return Send("NetForwardWorksToGroup",contestId,contestantId,message,groupCount,groupList); }
	@Implementation protected static int NetForwardWorksToSpaceTrace(int contestId, int contestantId, String message) { return Send("NetForwardWorksToSpaceTrace",contestId,contestantId,message); }
	@Implementation protected static int NetContestDownloadWorks(CContestWorks contestWorks) { return Fill(contestWorks); }
	@Implementation protected static int NetContestGetCover(CContestWorks contestWorks, int contestId, int contestantId, int myId) { return Call(contestWorks,"NetContestGetCover",contestId,contestantId,myId); }
	@Implementation protected static int NetGroupMemberGet(CGroupMemberItem groupMemberItem) { return Fill(groupMemberItem); }
	@Implementation protected static int NetContestUserPass(CContestWorks contestWorks) { return Fill(contestWorks); }
	@Implementation protected static int NetLiveRoomGetState(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetContestCheckWorksExist() { return Fill(null); }
	@Implementation protected static int NetLiveWatchGetCameraListCmd(int deviveId) { return Send("NetLiveWatchGetCameraListCmd",deviveId); }
	@Implementation protected static int NetLiveRoomOwnerStartCmd(int deviveId, int nullFlag) { return Send("NetLiveRoomOwnerStartCmd",deviveId,nullFlag); }
	@Implementation protected static int NetLiveRoomOwnerStart(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetGetGroupMemberLogoCmd(int subType, int groupAccount, int accountImLogin) { return Send("NetGetGroupMemberLogoCmd",subType,groupAccount,accountImLogin); }
	@Implementation protected static int NetLiveWatchGetCamera(CLiveCameraItem liveCameraItem) { return Fill(liveCameraItem); }
	@Implementation protected static int NetLiveWatchGetStatus(CLiveStatusItem liveStatusItem) { return Fill(liveStatusItem); }
	@Implementation protected static int NetLiveWatchPTZRightCmd(int accountImLogin, int deviveId) { return Send("NetLiveWatchPTZRightCmd",accountImLogin,deviveId); }
	@Implementation protected static int NetGetGroupLogo1(CGroupItem groupItem) { return Fill(groupItem); }
	@Implementation protected static int NetContestGetSupporterListCmd(int contestId, int contestantId, int pageIndex) { return Send("NetContestGetSupporterListCmd",contestId,contestantId,pageIndex); }
	@Implementation protected static int NetGetFansList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetLiveWatchPTZUpCmd(int accountImLogin, int deviveId) { return Send("NetLiveWatchPTZUpCmd",accountImLogin,deviveId); }
	@Implementation protected static int NetLiveCameraLogin() { return Fill(null); }
	@Implementation protected static int NetContestGetSupporterList(CContestWorks contestWorks) { return Fill(contestWorks); }
	@Implementation protected static int NetContestUser() { return Fill(null); }
	@Implementation protected static int NetLiveWatchPTZGetOpModeCmd(int accountImLogin, int nIndex) { return Send("NetLiveWatchPTZGetOpModeCmd",accountImLogin,nIndex); }
	@Implementation protected static int NetGetGroupMemberList(CIDList cidList, int groupAccount, int period) { return Call(cidList,"NetGetGroupMemberList",groupAccount,period); }
	@Implementation protected static int NetContestGetWorks(CContestWorks contestWorks, int contestId, int contestantId, int myId) { return Call(contestWorks,"NetContestGetWorks",contestId,contestantId,myId); }
	@Implementation protected static int NetLiveWatchGetCameraCmd(int accountImLogin, int nIndex) { return Send("NetLiveWatchGetCameraCmd",accountImLogin,nIndex); }
	@Implementation protected static int NetLiveWatchRequest() { return Fill(null); }
	@Implementation protected static int NetContestVoteCmd(int contestId, String phoneIM, int contestantId, int myId, int star, String comment) { return Send("NetContestVoteCmd",contestId,phoneIM,contestantId,myId,star,comment); }
	@Implementation protected static int NetLiveRoomOwnerVideoCmd(int deviveId, int nullFlag, byte[] tarPathJByteArray, int x, int y) { return Send("NetLiveRoomOwnerVideoCmd",deviveId,nullFlag,tarPathJByteArray,x,y); }
	@Implementation protected static int NetLiveCameraLoginCmd(int deviveId) { return Send("NetLiveCameraLoginCmd",deviveId); }
	@Implementation protected static int NetLiveWatchPTZSetOpModeCmd(int accountImLogin, int deviceCapability, int nIndex) { return Send("NetLiveWatchPTZSetOpModeCmd",accountImLogin,deviceCapability,nIndex); }
	@Implementation protected static int NetLiveWatchGetCameraList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetDelCare(int accountImLogin, int friendId) { return Send("NetDelCare",accountImLogin,friendId); }
	@Implementation protected static int NetLiveWatchPTZGetOpModeACK(CPTZItem ptzItem) { return Fill(ptzItem); }
	@Implementation protected static int NetLiveWatchPTZSetOpModeACK(CPTZItem ptzItem) { return Fill(ptzItem); }
	@Implementation protected static int NetLiveCameraGetPreview(CPreviewPic previewPic) { return Fill(previewPic); }
	@Implementation protected static int NetContestGetWorksList(CContestOrder contestOrderContestInfoItem) { return Fill(contestOrderContestInfoItem); }
	@Implementation protected static int NetLiveCameraGetPreviewCmd(int cameraType, int heightPx, int widthPx) { return Send("NetLiveCameraGetPreviewCmd",cameraType,heightPx,widthPx); }
	@Implementation protected static int NetGetUserDetailInfo(CUserDetailInfo userDetailInfo, int accountImLogin) { return Call(userDetailInfo,"NetGetUserDetailInfo",accountImLogin); }
	@Implementation protected static int NetSetUserDetailInfo(CUserDetailInfo userDetailInfo, int accountImLogin) { return Call(userDetailInfo,"NetSetUserDetailInfo",userDetailInfo,accountImLogin); }
	@Implementation protected static int NetLiveRoomClientExit(CLiveRoomItem1 liveRoomItem1) { return Fill(liveRoomItem1); }
	@Implementation protected static int NetLiveRoomClientExitCmd(int liveRoomId, int nullFlag) { return Send("NetLiveRoomClientExitCmd",liveRoomId,nullFlag); }
	@Implementation protected static int NetLiveRoomClientEnterCmd(int deviveId, int nullFlag) { return Send("NetLiveRoomClientEnterCmd",deviveId,nullFlag); }
	@Implementation protected static int NetLiveCameraLogout() { return Fill(null); }
	@Implementation protected static int NetLiveWatchClose() { return Fill(null); }
	@Implementation protected static int NetLiveWatchRequestCmd(int liveRoomId, int nullFlag) { return Send("NetLiveWatchRequestCmd",liveRoomId,nullFlag); }
	@Implementation protected static int NetLiveWatchRequestThumpCmd(int liveRoomId, int nullFlag) { return Send("NetLiveWatchRequestThumpCmd",liveRoomId,nullFlag); }
	@Implementation protected static int NetLiveRoomOwnerStopCmd(int liveRoomId, int nullFlag) { return Send("NetLiveRoomOwnerStopCmd",liveRoomId,nullFlag); }
	@Implementation protected static int NetLiveWatchPTZOpRequestCmd(int accountImLogin, int nIndex) { return Send("NetLiveWatchPTZOpRequestCmd",accountImLogin,nIndex); }
	@Implementation protected static int NetLiveWatchPTZFarCmd(int accountImLogin, int deviveId) { return Send("NetLiveWatchPTZFarCmd",accountImLogin,deviveId); }
	@Implementation protected static int NetLiveWatchPTZOpRequestACK(CPTZItem ptzItem) { return Fill(ptzItem); }
	@Implementation protected static int NetLiveWatchPTZNearCmd(int accountImLogin, int deviveId) { return Send("NetLiveWatchPTZNearCmd",accountImLogin,deviveId); }
	@Implementation protected static int NetLiveWatchCloseCmd(int accountImLogin, int accountType) { return Send("NetLiveWatchCloseCmd",accountImLogin,accountType); }
	@Implementation protected static int NetLiveWatchCloseThumpCmd(int accountImLogin, int accountType) { return Send("NetLiveWatchCloseThumpCmd",accountImLogin,accountType); }
	@Implementation protected static int NetGetUserDetailInfo1(CUserDetailInfo userDetailInfo) { return Fill(userDetailInfo); }
	@Implementation protected static int NetGetUserDetailInfo1Cmd(int imId) { return Send("NetGetUserDetailInfo1Cmd",imId); }
	@Implementation protected static int NetLiveRoomGetStateCmd(int liveRoomID) { return Send("NetLiveRoomGetStateCmd",liveRoomID); }
	@Implementation protected static int NetLiveWatchPTZDownCmd(int imId, int optType) { return Send("NetLiveWatchPTZDownCmd",imId,optType); }
	@Implementation protected static int NetSendMediaChatRequest(int windowId, int subType, String account, int accountType, String src, int audioSampleRate, int videoWidth, int videoHeight) { return Send("NetSendMediaChatRequest",windowId,subType,account,accountType,src,audioSampleRate,videoWidth,videoHeight); }
	@Implementation protected static int NetSendMediaChatClose(int windowId, int subType, String account, int accountType, String src, int compData) { return Send("NetSendMediaChatClose",windowId,subType,account,accountType,src,compData); }
	@Implementation protected static int NetFileStoreUploadRequest() { return Fill(null); }
	@Implementation protected static int NetFileStoreDownload(CFileStoreItem fileStoreItem) { return Fill(fileStoreItem); }
	@Implementation protected static int NetFileStoreCheckExist(CFileStoreItem fileStoreItem) { return Fill(fileStoreItem); }
	@Implementation protected static int NetFileStoreGetDespCmd(int fileID) { return Send("NetFileStoreGetDespCmd",fileID); }
	@Implementation protected static int NetLogin(String xxUserName, String xxPassword, String appUpdate, CUserItem userItem, int updateTimeStamp) { return Send("NetLogin",xxUserName,xxPassword,appUpdate,userItem,updateTimeStamp); }
	@Implementation protected static int NetRegister() { return Fill(null); }
	@Implementation protected static int NetRegisterCmd(String account3rd, String name, String phoneNumber, int source3rd) { return Send("NetRegisterCmd",account3rd,name,phoneNumber,source3rd); }
	@Implementation protected static int NetLogout(int userId) { return Send("NetLogout",userId); }
	@Implementation protected static int NetGetAll(int account) { return Send("NetGetAll",account); }
	@Implementation protected static int NetGetCaresList(CIDList cidList) { return Fill(cidList); }
	@Implementation protected static int NetGetUserCareFansTicketsInfoCmd(int dataId, int accountImLogin) { return Send("NetGetUserCareFansTicketsInfoCmd",dataId,accountImLogin); }
	@Implementation protected static int NetGetCareFansTicketsInfo(CCareFansInfo careFansInfo) { return Fill(careFansInfo); }
	@Implementation protected static int NetGetCaresListCmd(int userId) { return Send("NetGetCaresListCmd",userId); }
	@Implementation protected static int NetGetOffLineMsg() { return Fill(null); }
	@Implementation protected static int NetGetOffLineMsgCmd(int msgType, int beginId) { return Send("NetGetOffLineMsgCmd",msgType,beginId); }
	@Implementation protected static int NetDelOffLineMsgCmd(int msgType, int motionId) { return Send("NetDelOffLineMsgCmd",msgType,motionId); }
	@Implementation protected static int NetGetOffLineMsgList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetGetOffLineMsgListCmd(int accountImLogin) { return Send("NetGetOffLineMsgListCmd",accountImLogin); }
	@Implementation protected static int NetGetPwdSms(String phone) { return Send("NetGetPwdSms",phone); }
	@Implementation protected static int NetSetFriendFolder(int accountImLogin, int friendId, int listType) { return Send("NetSetFriendFolder",accountImLogin,friendId,listType); }
	@Implementation protected static int NetSetFriendRelation(int accountImLogin, int friendId, int actType) { return Send("NetSetFriendRelation",accountImLogin,friendId,actType); }
	@Implementation protected static int NetSetFriendName(int accountImLogin, int friendId, String nameModify) { return Send("NetSetFriendName",accountImLogin,friendId,nameModify); }
	@Implementation protected static int NetFriendGet(CFriendItem friendItem) { return Fill(friendItem); }
	@Implementation protected static int NetFriendSetLogoCmd(int account, int friendId) { return Send("NetFriendSetLogoCmd",account,friendId); }
	@Implementation protected static int NetFriendSetLogo(CFriendItem friendItem) { return Fill(friendItem); }
	@Implementation protected static int NetGroupSearch(CIDStateList idList, int type, String nexPageId) { return Call(idList,"NetGroupSearch",type,nexPageId); }
	@Implementation protected static int NetSetAccount(int account, String xxIM, String xxPassword) { return Send("NetSetAccount",account,xxIM,xxPassword); }
	@Implementation protected static int NetSpaceTraceGetAll(int FatherId) { return Send("NetSpaceTraceGetAll",FatherId); }
	@Implementation protected static int NetSpaceTraceDel(int FatherId, int ParentMolbilId) { return Send("NetSpaceTraceDel",FatherId,ParentMolbilId); }
	@Implementation protected static int NetNewGroupCmd(int FatherId, String subMolList, int ParentMolbilId) { return Send("NetNewGroupCmd",FatherId,subMolList,ParentMolbilId); }
	@Implementation protected static int NetMusicGetCmd(int FatherId, int ParentMolbilId) { return Send("NetMusicGetCmd",FatherId,ParentMolbilId); }
	@Implementation protected static int NetMusicGet(CMusicItem musicItem) { return Fill(musicItem); }
	@Implementation protected static int NetMusicSearch(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetMusicSearchCmd(String searchCondition) { return Send("NetMusicSearchCmd",searchCondition); }
	@Implementation protected static int NetWeiXinMPGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetWeiXinMPGetListCmd(int FatherId) { return Send("NetWeiXinMPGetListCmd",FatherId); }
	@Implementation protected static int NetWeiXinMPGet(CWeiXinMPItem weiXinMPItem) { return Fill(weiXinMPItem); }
	@Implementation protected static int NetWeiXinMPGetCmd(int mpId) { return Send("NetWeiXinMPGetCmd",mpId); }
	@Implementation protected static int NetWeiXinMPRecvMsg(CWeiXinMPMsgItem weiXinMPMsgItem) { return Fill(weiXinMPMsgItem); }
	@Implementation protected static int NetWeiXinMPSendMsg(int account, int mpId, String toUser, String msgType, String title, String content, int contentLen, String url) { return Send("NetWeiXinMPSendMsg",account,mpId,toUser,msgType,title,content,contentLen,url,ReadFile(content,0,-1)); }
	@Implementation protected static int NetWeiXinPayGetPrePayID(CWeiXinPayItem weiXinPayItem) { return Fill(weiXinPayItem); }
	@Implementation protected static int NetWeiXinPayGetPrePayIDCmd(int account, int payId) { return Send("NetWeiXinPayGetPrePayIDCmd",account,payId); }
	@Implementation protected static int NetZhiFuPayGetPrePayID(CZhiFuPayItem zhiFuPayItem) { return Fill(zhiFuPayItem); }
	@Implementation protected static int NetZhiFuPayGetPrePayIDCmd(int account, int payId) { return Send("NetZhiFuPayGetPrePayIDCmd",account,payId); }
	@Implementation protected static int NetNewGroup() { return Fill(null); }
	@Implementation protected static int NetGetGroupLogo(CGroupItem groupItem, int subType, int account) { return Call(groupItem,"NetGetGroupLogo",subType,account); }
	@Implementation protected static int NetGetFriendStateCmd(int friendId, int account) { return Send("NetGetFriendStateCmd",friendId,account); }
	@Implementation protected static int NetGetFriendLogo1(CFriendItem friendItem) { return Fill(friendItem); }
	@Implementation protected static int NetGetGroupMemberLogo(CGroupMemberItem groupMemberItem) { return Fill(groupMemberItem); }
	@Implementation protected static int NetGetGroupMembersState1(CIDStateList statusIDList) { return Fill(statusIDList); }
	@Implementation protected static int NetGetGroupMembersState(CIDStateList idStateList, int moblId, int flag) { return Call(idStateList,"NetGetGroupMembersState",moblId,flag); }
	@Implementation protected static int NetGetFriendsState(CIDStateList statusIDList, int account) { return Call(statusIDList,"NetGetFriendsState",account); }
	@Implementation protected static int NetGetFriendsState1(CIDStateList watchIDStateList) { return Fill(watchIDStateList); }
	@Implementation protected static int NetGetFriendsState1Cmd(int account) { return Send("NetGetFriendsState1Cmd",account); }
	@Implementation protected static int NetChatAudio(CChatAudioItem chatItem) { return Fill(chatItem); }
	@Implementation protected static int NetFieldSetStatusCmd(int dataId, int noticeBarMsg, int beginId, int endId) { return Send("NetFieldSetStatusCmd",dataId,noticeBarMsg,beginId,endId); }
	@Implementation protected static int NetFieldGetStatusCmd(int subMolList, int FatherId) { return Send("NetFieldGetStatusCmd",subMolList,FatherId); }
	@Implementation protected static int NetFieldGetStatusACK(CFieldStatusItem statusNoticeBar) { return Fill(statusNoticeBar); }
	@Implementation protected static int NetFieldWarning(CFieldWarningItem warningObjItem) { return Fill(warningObjItem); }
	@Implementation protected static int NetOrder() { return Fill(null); }
	@Implementation protected static int NetOrderCmd(int account, int productId, int count, float amount, int payType, int recvAddrId, String memo, int sellerAccount) { return Send("NetOrderCmd",account,productId,count,amount,payType,recvAddrId,memo,sellerAccount); }
	@Implementation protected static int NetOrderUpdate() { return Fill(null); }
	@Implementation protected static int NetOrderUpdateCmd(int orderId, int account, int productId, int count, float amount, int payType, int recvAddrId, String memo, int state) { return Send("NetOrderUpdateCmd",orderId,account,productId,count,amount,payType,recvAddrId,memo,state); }
	@Implementation protected static int NetOrderDelCmd(int orderId) { return Send("NetOrderDelCmd",orderId); }
	@Implementation protected static int NetOrderGet(COrderItem orderItem) { return Fill(orderItem); }
	@Implementation protected static int NetOrderGetCmd(int orderId, int account) { return Send("NetOrderGetCmd",orderId,account); }
	@Implementation protected static int NetOrderGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetOrderConsumerGetListCmd(int account, int pageIndex) { return Send("NetOrderConsumerGetListCmd",account,pageIndex); }
	@Implementation protected static int NetOrderSellerGetListCmd(int account, int pageIndex) { return Send("NetOrderSellerGetListCmd",account,pageIndex); }
	@Implementation protected static int NetOrderSearchCmd(String searchCondition) { return Send("NetOrderSearchCmd",searchCondition); }
	@Implementation protected static int NetCompanyGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetCompanyGetListCmd(int app_manager_Id) { return Send("NetCompanyGetListCmd",app_manager_Id); }
	@Implementation protected static int NetCompany() { return Fill(null); }
	@Implementation protected static int NetCompanyCmd(int account, String name, String address, String phone, String contact, String description, int category, double longitude, double latitude) { return Send("NetCompanyCmd",account,name,address,phone,contact,description,category,longitude,latitude); }
	@Implementation protected static int NetCompanyGet(CCompanyItem companyItem) { return Fill(companyItem); }
	@Implementation protected static int NetCompanySearchCmd(String searchKeyWord) { return Send("NetCompanySearchCmd",searchKeyWord); }
	@Implementation protected static int NetCompanyDelCmd(int ID) { return Send("NetCompanyDelCmd",ID); }
	@Implementation protected static int NetCompanyUpdate() { return Fill(null); }
	@Implementation protected static int NetCompanyUpdateCmd(int companyId, int account, String name, String address, String phone, String contact, String description, int category, double longitude, double latitude) { return Send("NetCompanyUpdateCmd",companyId,account,name,address,phone,contact,description,category,longitude,latitude); }
	@Implementation protected static int NetRegisterSms() { return Fill(null); }
	@Implementation protected static int NetClickSearchCmd(int account, int pageIndex, int deviceId, int deviceType, int x, int y, byte[] searchData, int dataLen) { return Send("NetClickSearchCmd",account,pageIndex,deviceId,deviceType,x,y,searchData,dataLen); }
	@Implementation protected static int NetJob() { return Fill(null); }
	@Implementation protected static int NetJobCmd(int companyId, String title, String requirement, String address, int salary, int count, int category, String description) { return Send("NetJobCmd",companyId,title,requirement,address,salary,count,category,description); }
	@Implementation protected static int NetJobUpdate() { return Fill(null); }
	@Implementation protected static int NetJobUpdateCmd(int jobId, int companyId, String title, String requirement, String address, int salary, int count, int category, String description) { return Send("NetJobUpdateCmd",jobId,companyId,title,requirement,address,salary,count,category,description); }
	@Implementation protected static int NetJobDelCmd(int jobId) { return Send("NetJobDelCmd",jobId); }
	@Implementation protected static int NetJobGet(CJobItem jobItem) { return Fill(jobItem); }
	@Implementation protected static int NetJobGetCmd(int jobId, int account) { return Send("NetJobGetCmd",jobId,account); }
	@Implementation protected static int NetJobGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetJobGetListCmd(int companyId) { return Send("NetJobGetListCmd",companyId); }
	@Implementation protected static int NetJobSearch(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetJobSearchCmd(String searchCondition) { return Send("NetJobSearchCmd",searchCondition); }
	@Implementation protected static int NetResume() { return Fill(null); }
	@Implementation protected static int NetResumeCmd(String name, int gender, String phone, String email, int age, int education, int workYears, String school, String major, String expectJob, String description) { return Send("NetResumeCmd",name,gender,phone,email,age,education,workYears,school,major,expectJob,description); }
	@Implementation protected static int NetResumeUpdate() { return Fill(null); }
	@Implementation protected static int NetResumeUpdateCmd(int resumeId, String name, int gender, String phone, String email, int age, int education, int workYears, String school, String major, String expectJob, String description) { return Send("NetResumeUpdateCmd",resumeId,name,gender,phone,email,age,education,workYears,school,major,expectJob,description); }
	@Implementation protected static int NetResumeDelCmd(int resumeId) { return Send("NetResumeDelCmd",resumeId); }
	@Implementation protected static int NetResumeGet(CResumeItem resumeItem) { return Fill(resumeItem); }
	@Implementation protected static int NetResumeGetCmd(int resumeId, int account) { return Send("NetResumeGetCmd",resumeId,account); }
	@Implementation protected static int NetResumeGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetResumeGetListCmd(int account) { return Send("NetResumeGetListCmd",account); }
	@Implementation protected static int NetResumeExperience() { return Fill(null); }
	@Implementation protected static int NetResumeExperienceCmd(int resumeId, int startDate, int endDate, String company, String position, String description) { return Send("NetResumeExperienceCmd",resumeId,startDate,endDate,company,position,description); }
	@Implementation protected static int NetResumeExperienceUpdate() { return Fill(null); }
	@Implementation protected static int NetResumeExperienceUpdateCmd(int experienceId, int resumeId, int startDate, int endDate, String company, String position, String description) { return Send("NetResumeExperienceUpdateCmd",experienceId,resumeId,startDate,endDate,company,position,description); }
	@Implementation protected static int NetResumeExperienceDelCmd(int experienceId) { return Send("NetResumeExperienceDelCmd",experienceId); }
	@Implementation protected static int NetResumeExperienceGet(CResumeExperienceItem resumeExperienceItem) { return Fill(resumeExperienceItem); }
	@Implementation protected static int NetResumeExperienceGetCmd(int experienceId, int account) { return Send("NetResumeExperienceGetCmd",experienceId,account); }
	@Implementation protected static int NetResumeExperienceGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetResumeExperienceGetListCmd(int resumeId) { return Send("NetResumeExperienceGetListCmd",resumeId); }
	@Implementation protected static int NetResumeSend() { return Fill(null); }
	@Implementation protected static int NetResumeSendCmd(int account, int resumeId, int jobId, String memo) { return Send("NetResumeSendCmd",account,resumeId,jobId,memo); }
	@Implementation protected static int NetResumeSendDelCmd(int resumeSendId) { return Send("NetResumeSendDelCmd",resumeSendId); }
	@Implementation protected static int NetResumeSendGet(CResumeSendItem resumeSendItem) { return Fill(resumeSendItem); }
	@Implementation protected static int NetResumeSendGetCmd(int resumeSendId, int account) { return Send("NetResumeSendGetCmd",resumeSendId,account); }
	@Implementation protected static int NetResumeSendGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetResumeSendGetListCmd(int account) { return Send("NetResumeSendGetListCmd",account); }
	@Implementation protected static int NetResumeRecv() { return Fill(null); }
	@Implementation protected static int NetResumeRecvDelCmd(int resumeRecvId) { return Send("NetResumeRecvDelCmd",resumeRecvId); }
	@Implementation protected static int NetResumeRecvGet(CResumeRecvItem resumeRecvItem) { return Fill(resumeRecvItem); }
	@Implementation protected static int NetResumeRecvGetCmd(int resumeRecvId, int account) { return Send("NetResumeRecvGetCmd",resumeRecvId,account); }
	@Implementation protected static int NetResumeRecvGetList(CIDList idList) { return Fill(idList); }
	@Implementation protected static int NetResumeRecvGetListCmd(int account) { return Send("NetResumeRecvGetListCmd",account); }
	@Implementation protected static int NetResumeVideo() { return Fill(null); }
	@Implementation protected static int NetResumeVideoCmd(int account, int resumeId, int fileId, String title, int duration) { return Send("NetResumeVideoCmd",account,resumeId,fileId,title,duration); }
	@Implementation protected static int NetResumeVideoDelCmd(int resumeVideoId) { return Send("NetResumeVideoDelCmd",resumeVideoId); }
	@Implementation protected static int NetResumeVideoGet(CResumeVideoItem resumeVideoItem) { return Fill(resumeVideoItem); }
	@Implementation protected static int NetResumeVideoGetCmd(int resumeVideoId, int account) { return Send("NetResumeVideoGetCmd",resumeVideoId,account); }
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
