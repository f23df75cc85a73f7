/*
 * Declares the Java side of a JNI bridge to the native library ShowShowCommon. A static
 * initializer loads that library when the class is first initialized. Every member except Inc is a
 * static native method whose body lives in the library. Callers pass ints, floats, doubles,
 * Strings, primitive arrays and references to item objects such as CIDList or CPayItem, and get
 * back an int or boolean result; no argument is checked in Java. Many operations are declared in
 * pairs: a name ending in Cmd that takes plain values, and a same-stem method that takes an item
 * object or nothing. The class enforces no order between them, and it holds no instance state.
 */
package com.cj.showshowcommon;

/**
 * No constructor is declared, so Java supplies a public no-argument one and the class can be
 * instantiated. Every member is static, though, so an instance carries nothing and callers use the
 * class name.
 */
public class CJJni {
	static {
		// This runs once, during class initialization, before any static method of the class can
		// execute, Inc included. If the library cannot be found or loaded, System.loadLibrary
		// throws UnsatisfiedLinkError. Because that is an Error, it propagates out of
		// initialization as is, and later uses of the class then fail with NoClassDefFoundError.
		System.loadLibrary("ShowShowCommon");
	}

	/**
	 * This is the one member with a Java body, so it is computed without entering native code. It
	 * still triggers the static initializer, so calling it also loads the library.
	 */
	public static int Inc(int iVal) {
		// Uses plain int addition with two's-complement wraparound. Inc(41) returns 42, while
		// Inc(2147483647), which is Integer.MAX_VALUE, wraps to -2147483648 with no exception.
		return iVal + 1;
	}
	
	/**
	 * Native bodies are linked lazily. On the first call the JVM looks for the exported symbol
	 * Java_com_cj_showshowcommon_CJJni_NetErrReport unless the library registered it with
	 * RegisterNatives. If neither exists, UnsatisfiedLinkError is thrown at that call, not when
	 * the library loads. The same rule holds for every native method below.
	 */
	public static native int NetErrReport(int iSenderID, String sSendTime, String sErrDsp, String sErrLogFile);
	
	/////////////////////////////////////////////////////////
	//网络操作
	/////////////////////////////////////////////////////////
	public static native boolean NetConnect(String serverIP, int serverPort);
	/**
	 * Returns boolean, which reaches native code as jboolean, just as NetConnect does. Most other
	 * members in the class return int, so callers must not expect a numeric status here.
	 */
	public static native boolean NetMediaServerConnect(String serverIP, int serverPort);
	/**
	 * Only a reference to the CMediaServerItem crosses into native code, which can read or set its
	 * fields through JNI. Java does not reject a null reference before the call.
	 */
	public static native int NetMediaServerGet(CMediaServerItem mediaServerItem);
	public static native int NetMediaServerGetCmd(int iMediaType);
	public static native int NetSendQueue();
	public static native boolean NetClose();
	public static native int NetOmitMsg();
	public static native int NetGetAllFriendsLogoCmd(int account);
	public static native int NetGetAllGroupsLogoCmd(int account);
	/**
	 * Both parameters are int, so swapping them still compiles. NetGetGroupMembersState1Cmd(5, 9)
	 * and (9, 5) are equally valid to the compiler. The same holds for every adjacent same-type
	 * pair in this class.
	 */
	public static native int NetGetGroupMembersState1Cmd(int iSenderID, int iGroupID);

	/**
	 * The phone and code Strings go through as jstring references, and their format is not checked
	 * in Java.
	 */
	public static native int NetRegisterSmsCmd(String phone, String code);

	/**
	 * The date range travels as two Strings with no format imposed in Java. Their order is
	 * positional: begin first, end second. NetPaySellerSearchDateCmd and
	 * NetPayCustomerSearchDateCmd take the same layout.
	 */
	public static native int NetPayGetListSearchDateCmd(int iUserID, int iState, String sBegDate,
			String endDate);

	public static native int NetPaySearchCmd(String searchCondition);

	public static native int NetPayGetListSellerOneDayCmd(int iUserID, int iState);

	public static native int NetPayGetListSellerSevenDayCmd(int iUserID, int iState);

	public static native int NetPayGetListSellerCmd(int iUserID, int iState);

	public static native int NetPayGetListCmd(int iUserID, int iState);

	/**
	 * Identifies the payment both by the int payId and by the String sPrePayID, and both reach
	 * native code exactly as given.
	 */
	public static native int NetPayGetState1Cmd(int iUserID, int payId, String sPrePayID);

	public static native int NetProductGetTraceCmd(int iPayID, int iDetailID);

	public static native int NetPayTraceDelCmd(int payTraceId);

	public static native int NetPayTraceGetListCmd(int iPayID);

	/**
	 * iUpdateFlag is an int passed by value, and the many getters below that take the same
	 * parameter forward whatever int the caller supplies.
	 */
	public static native int NetPayTraceGetCmd(int iID, int iUpdateFlag);

	/**
	 * Shares its last three parameters with NetPayTraceCmd below. Only the first argument differs,
	 * an iID here and a payId there, and both are int, so a mix-up between the two calls compiles.
	 */
	public static native int NetPayTraceUpdateCmd(int iID, int iType, String sContent, int iCoverFileID);

	public static native int NetPayTraceCmd(int payId, int iType, String sContent, int iCoverFileID);

	public static native int NetPaySellerSearchOneDayCmd(int iUserID, int iState);

	public static native int NetPaySellerSearchServenDayCmd(int iUserID, int iState);

	public static native int NetPaySellerSearchDateCmd(int iUserID, int iState, String sBegDate, String endDate);

	public static native int NetPaySellerDelCmd(int iPayID, int iDetailID);

	public static native int NetPayCustomerSearchOneDayCmd(int iUserID, int iState);

	public static native int NetPayCustomerSearchServenDayCmd(int iUserID, int iState);

	public static native int NetPayCustomerSearchDateCmd(int iUserID, int iState, String sBegDate, String endDate);

	public static native int NetPayCustomerDelCmd(int iPayID, int iDetailID);

	/**
	 * iOrderIDTotal travels separately from iOrderIDArray. Java does not check that it matches
	 * iOrderIDArray.length, so callers must keep the two consistent themselves. Example: an array
	 * of 3 orders sent with iOrderIDTotal 3.
	 */
	public static native int NetPaySelfCmd(int iUserID, int[] iOrderIDArray, int iOrderIDTotal, int iPayMode,
			float fPayMoney, String sPayDate, String sAddr, String sName, String sRelation);

	/**
	 * iOldFileLen is an int, so a length above 2147483647 cannot be expressed through this
	 * parameter.
	 */
	public static native int NetCompanyGetCmd(int companyId, int iOldFileLen, int iUpdateFlag);

	public static native int NetProductSearchCmd(String sSearchContent, int iSearchType);

	public static native int NetPostGetStateCmd(int iPayID, int iDetailID);

	public static native int NetPointsToMoneyHandleGetListCmd(int iState);

	public static native int NetPointsToMoneyGetListCmd(int account);

	public static native int NetPointsToMoneyDelCmd(int exchangeId);

	public static native int NetPointsToMoneyRejectCmd(int iID, String sDesp);

	public static native int NetPointsToMoneyAgreeCmd(int iID, float fMoney);

	public static native int NetPointsToMoneyGetCmd(int iID, int iUpdateFlag);

	/**
	 * Ten positional parameters, five of them Strings. Swapping two of them, such as sBank and
	 * sCardID, compiles without complaint. fMoney is a float, so a value like 0.1f is stored as
	 * roughly 0.100000001.
	 */
	public static native int NetPointsToMoneyCmd(int iUserID, int points, String sReqTime, float fMoney, String sHandleTime, int iState, String sDesp, String sBank, String sCardID, String sName);

	public static native int NetPostGetCmd(int iOrderID, int iUpdateFlag);

	/**
	 * iOrderIDTotal is independent of iOrderIDArray.length and is not checked against it on the Java side.
	 */
	public static native int NetPostCmd(int iPostCompany, String sPostCode, int[] iOrderIDArray, int iOrderIDTotal, String sPostDate);

	public static native int NetPost();

	public static native int NetRecvAddrUpdateCmd(int iRecvAddrID, String sAddr, String name, String sRelation);

	public static native int NetRecvAddrGetListCmd(int accoount);

	public static native int NetRecvAddrGetCmd(int iRecvAddrID, int iUpdateFlag);

	public static native int NetRecvAddrCmd(int iUserID, String sAddr, String name, String sRelation);

	public static native int NetRecvAddrSearchCmd(String searchCondition);

	/**
	 * CIDList is the shared container for the many list getters below, such as NetProductGetList
	 * and NetPayGetList. Each receives only a reference it can fill.
	 */
	public static native int NetProductSearch(CIDList cidList);

	public static native int NetRecvAddrDelCmd(int iRecvAddrID);

	public static native int NetRecvAddrGetList(CIDList cidList);

	public static native int NetRecvAddrGet(CRecvAddrItem recvAddrItem);

	public static native int NetRecvAddr();

	public static native int NetRecvAddrUpdate();

	public static native int NetPostGet(CPostItem postItem);

	public static native int NetProductTraceGetCmd(int iID, int iUpdateFlag);

	public static native int NetProductTraceUpdateCmd(int iID, int iType, String sContent, int iCoverFileID);

	/**
	 * The trace list is keyed by the String sOutTradeNO, while most lookups in the class use int
	 * ids. NetProductTraceCmd at the same stem takes the same key.
	 */
	public static native int NetProductTraceGetListCmd(String sOutTradeNO);

	public static native int NetProductTraceDelCmd(int traceId);

	public static native int NetProductTraceSearchCmd(String searchCondition);

	public static native int NetProductTraceUpdate();

	public static native int NetProductTraceCmd(String sOutTradeNO, int iType, String sContent, int iCoverFileID);

	public static native int NetProductTraceGet(CProductTraceItem productTraceItem);

	public static native int NetProductTraceGetList(CIDList cidList);

	public static native int NetProductTrace();

	public static native int NetPointsToMoneyGetList(CIDList cidList);

	public static native int NetPointsToMoneyGet(CPointsToMoneyItem pointsToMoneyItem);

	public static native int NetPointsToMoney();

	public static native int NetPointsGetList(CIDList cidList);

	public static native int NetPointsGetListCmd(int account);

	public static native int NetPointsGet(CPointItem pointItem);

	public static native int NetPointsGetSendListCmd(int account);

	public static native int NetPointsGetRecvListCmd(int account);

	public static native int NetSpaceTraceGetCmd(int userId, int traceId);

	public static native int NetSpaceTraceGetListCmd(int userId);

	/**
	 * shareLevel is a bare int, and nothing in Java restricts it to a particular range.
	 */
	public static native int NetSpaceTraceSetShareLevel(int account, int traceId, int shareLevel);

	public static native int NetSpaceTraceForward(int iSenderID, int iUserID, int iTraceID);

	public static native int NetSpaceTraceDetailGetCmd(int account, int traceId, int detailId);

	public static native int NetSpaceTraceDetailGetListCmd(int account, int traceId);

	/**
	 * Five positional arguments: user, trace, type, content and cover file. The three leading ints
	 * can be swapped without a compile error.
	 */
	public static native int NetSpaceTraceDetailCmd(int iUserID, int traceId, int iType, String content, int iCoverFileID);

	public static native int NetSpaceTraceNewCmd(int iUserID, int shareLevel, String sSubmitTime, String sTraceTitle);

	public static native int NetSpaceTraceGetList(CIDList cidList);

	public static native int NetSpaceTraceGet(CSpaceTraceItem spaceTraceItem);

	public static native int NetSpaceTraceNew();

	public static native int NetSpaceTraceDetail();

	public static native int NetSpaceTraceDetailGet(CSpaceTraceDetailItem spaceTraceDetailItem);

	public static native int NetSpaceTraceDetailGetList(CIDList cidList);

	public static native int NetPointsGetCmd(int iPointID);

	/**
	 * iSum and iTotal are separate ints, and Java does not check any relation between them before
	 * the call.
	 */
	public static native int NetPointsSendCmd(int iUserID, int iSenderType, int iReceiverID, int iSum, int iTotal, String sSendTime);

	public static native int NetPointsSendActivieCmd(int iUserID, int iPointID, int iSenderType, int iReceiverID);

	public static native int NetPointsSendGet(CPointSendItem pointSendItem);

	public static native int NetPointsRecvGet(CPointRecvItem pointRecvItem);

	public static native int NetPointsRecvGetCmd(int pointsRecvId);

	public static native int NetPointsRecvGetList(CIDList cidList);

	public static native int NetPointsRecvGetListCmd(int iPointID);

	public static native int NetSearch(CIDList cidList);

	/**
	 * Takes a CIDStateList rather than a CIDList, as do NetGroupSearch and the group and friend
	 * state calls further down.
	 */
	public static native int NetFriendSearch(CIDStateList cidsList, int account, String keyword);

	public static native int NetSearchCmd(int iUserID, int iType, String sContent);

	public static native int NetUserLoginByIDCmd(int account);

	public static native int NetServerSysMsg(CServerSysMsgItem serverSysMsgItem);

	public static native int NetPayDelCmd(int payId);

	/**
	 * Unlike NetPayCmd, this takes a single iOrderID rather than an order array plus a count.
	 */
	public static native int NetPayUpdateCmd(int payId, int iUserID, int iOrderID, int iPayMode, float fPayMoney, String sPayDate);

	public static native int NetPayGetCmd(int iPayID, int iUpdateFlag);

	public static native int NetPayGet(CPayItem payItem);

	public static native int NetPayGetList(CIDList cidList);

	public static native int NetPayUpdate();

	/**
	 * Same argument layout as NetPaySelfCmd: an order array plus a separate count, iPayMode
	 * as int and fPayMoney as float. The float holds about 7 significant decimal digits, so a value
	 * like 12345.67 is near the limit of exact representation.
	 */
	public static native int NetPayCmd(int iUserID, int[] iOrderIDArray, int iOrderIDTotal, int iPayMode, float fPayMoney,
			String sPayDate, String sAddr, String sName, String sRelation);

	public static native int NetPayGetState(CPayItem payItem);

	public static native int NetPayGetStateCmd(int account, int payId);

	public static native int NetPay(CPayItem payItem);

	public static native int NetPayCancelRequest(CPayDetailItem payDetailItem);

	/**
	 * The refund amount fMoney is a float, subject to the same single-precision rounding as the
	 * other money values.
	 */
	public static native int NetPayCancelRequestCmd(int iUserID, int iPayID, int iID, float fMoney);

	public static native int NetPayCancelAgree(CPayDetailItem payDetailItem);

	public static native int NetPayCancelAgreeCmd(int iUserID, int iPayID, int iID);

	public static native int NetPayCancelDisagree(CPayDetailItem payDetailItem);

	public static native int NetPayCancelDisagreeCmd(int iUserID, int iPayID, int iID);

	public static native int NetPayDetailGet(CPayDetailItem payDetailItem);

	public static native int NetPayDetailGetCmd(int iID, int iUpdateFlag);

	public static native int NetPayDetailGetList(CIDList cidList);

	public static native int NetPayDetailConsumerGetListCmd(int iPayID);

	public static native int NetPayDetailSellerGetListCmd(int iSellerID, int iState);

	public static native int NetProductDetailDelCmd(int productDetailId);

	public static native int NetProductDetailUpdateCmd(int iID, int iType, String sContent, int iCoverFileID);

	public static native int NetProductDelCmd(int productId);

	/**
	 * Eighteen positional parameters. bOnLine is an int rather than a boolean, and iPostFee is an
	 * int while fPrice and fOldPrice are floats. The list is NetProductCmd's own order with
	 * productId placed in front.
	 */
	public static native int NetProductUpdateCmd(int productId, String product_name, int iCoverFileID, float fPrice, float fOldPrice,
			String sUnit, int iProductType, int iCompanyID, int iTotal, String sDesp, int iCameraID,
			String sBeginSaleTime, int iBuyLimit, int iMinBuyTotal, int iPostFee, String sPage, int bOnLine, String sSubmitTime);

	public static native int NetProductUpdate();

	/**
	 * Matches NetProductUpdateCmd argument for argument except for the missing leading productId.
	 * Code that builds one call can be adapted to the other by adding or dropping that first
	 * value.
	 */
	public static native int NetProductCmd(String product_name, int iCoverFileID, float fPrice, float fOldPrice, String sUnit,
			int iProductType, int iCompanyID, int iTotal, String sDesp, int iCameraID, String sBeginSaleTime,
			int iBuyLimit, int iMinBuyTotal, int iPostFee, String sPage, int bOnLine, String sSubmitTime);

	public static native int NetPayTraceUpdate();

	public static native int NetPayTrace();

	public static native int NetProductGetListCmd(int account);

	public static native int NetProductGetCmd(int iProductID, int iUpdateFlag);

	public static native int NetProductGetList(CIDList cidList);

	public static native int NetProductGet(CProductItem productItem);

	public static native int NetProduct();

	public static native int NetProductDetailGetCmd(int iID, int iUpdateFlag);

	public static native int NetPayTraceGetList(CIDList cidList);

	public static native int NetPayTraceGet(CPayTraceItem payTraceItem);

	/**
	 * Has exactly the parameter list of NetSendMsg below: sender id, sender type, send time,
	 * message type, text and receiver id.
	 */
	public static native int NetSendMsgCmd(
int iSenderID, int iSenderType, String sSendTime, int iMsgType, String sMsg, int iReceiverID);

	public static native int NetProductDetailUpdate();

	public static native int NetProductDetailCmd(int iProductID, int iType, String content, int iCoverFileID);

	public static native int NetProductDetailGetListCmd(int productId);

	public static native int NetProductDetailGetList(CIDList cidList);

	public static native int NetProductDetailGet(CProductDetailItem productDetailItem);

	public static native int NetProductDetail();

	public static native int NetProductDetailSearchCmd(String searchCondition);

	/**
	 * Its first three Strings match NetLogin's. NetLogin also places a CUserItem before iVer.
	 */
	public static native int NetUserLoginCmd(String sUser, String sPwd, String sChk, int iVer);

	public static native int NetSendMsg1(CMsgItem msgItem);

	public static native int NetAppDown(CAppItem appItem);

	public static native int NetAppGetVer(CAppItem appItem);

	public static native int NetAppDownCmd();

	public static native int NetUserLogin(CUserItem userItem);

	/**
	 * The three version parts are independent ints, not packed into one value.
	 */
	public static native int NetAppGetVerCmd(int iMajor, int iMinor0, int iMinor1);

	public static native int NetRecvMsg(CMsgItem msgItem);

	public static native int NetWeiXinLogin(CUserItem userItem);

	/**
	 * The code String and the iVer int are the only inputs. NetWeiXinLogin then receives a
	 * CUserItem reference.
	 */
	public static native int NetWeiXinLoginCmd(String code, int iVer);

	public static native int NetWeiXinLoginByOpenID(String openId);

	public static native int NetSendMsg(int iSenderID, int iSenderType, String sSendTime, int iMsgType, String sMsg, int iReceiverID);

	public static native int NetGetFriendList(CIDList cidList);

	public static native int NetGetGroupList(CIDList cidList);

	public static native int NetGetFriendListCmd(int userId);

	public static native int NetGetGroupListCmd(int userId);

	public static native int NetGetLiveRoomListCmd(int userId);

	/**
	 * Unlike NetGetFriendLogo1, this takes the sender and friend ids alongside the CFriendItem.
	 * The item and the ids are not linked in Java.
	 */
	public static native int NetGetFriendLogo(CFriendItem friendItem, int iSenderID, int iFriendID);

	public static native int NetGroupMemberGetCmd(int iGroupID, int iMemberID);

	public static native int NetGetFriendState(CFriendItem friendItem);

	public static native int NetGroupGet(CGroupItem groupItem);

	public static native int NetGetGroupLogo1Cmd(int iSenderID, int iGroupID);

	public static native int NetLoginUDP(int iUserID);

	public static native int NetContestDelCommentItemCmd(int iSenderID, int iContestType, int iContestID, int iID);

	public static native int NetLiveRoomMsg(CLiveRoomItem1 liveRoomItem1);

	/**
	 * Uses the same byte-array-plus-length pattern as NetContestSetCover. iFileLen sits after
	 * btFileData here.
	 */
	public static native int NetLiveRoomMsgCmd(int iLiveRoomID, int iSenderID, int iMsgType, String sMsg,
			byte[] btFileData, int iFileLen);

	/**
	 * iFileLen is passed beside the btFileData array and is not checked against btFileData.length in Java. A
	 * value larger than the array is caught only if the native side checks it.
	 */
	public static native int NetContestSetCover(int iSenderID, int iContestType, int iContestID, byte[] btFileData, int iFileLen);

	public static native int NetFileStoreDel();

	public static native int NetFileStoreGetDesp(CFileStoreItem fileStoreItem);

	/**
	 * Takes an iFileLen but no byte array, so only the number and the time String reach native
	 * code.
	 */
	public static native int NetContestCheckWorksExistCmd(int iSenderID, int iContestType, int iFileLen, String sCurTime);

	public static native int NetContestDownloadWorksCmd(int iSenderID, int iContestType, int iContestID);

	public static native int NetContestUserSetCoverCmd(int iContestType, int iContestID, int iCoverFileID);

	public static native int NetLiveRoomOwnerAudio(CLiveRoomItem1 liveRoomItem1);

	/**
	 * iFileLen travels separately from btFileData and is not tied to btFileData.length here.
	 */
	public static native int NetLiveRoomOwnerAudioCmd(int liveRoomId, int iOwnerID, byte[] btFileData, int iFileLen, int iFrmID);

	/**
	 * iBytes travels separately from btVideoData. The same rule applies to NetLiveCameraSendAudioData.
	 */
	public static native int NetLiveCameraSendVideoData(int iCameraID, int iFrmID, byte[] btVideoData, int iBytes);

	public static native int NetContestVote(CVoteItem voteItem);

	public static native int NetFriendGetCmd(int iSenderID, int iFriendID);

	/**
	 * iTotal travels separately from iContestIDList.length.
	 */
	public static native int NetContestGetCoversCmd(int iSenderID, int iContestType, int[] iContestIDList, int iTotal);

	public static native int NetGetFriendLogo1Cmd(int iSenderID, int iFriendID, int iOldFileLen);

	/**
	 * obj is typed Object, so any reference compiles here and no type is enforced before native
	 * code sees it. isCompress is an int flag rather than a boolean.
	 */
	public static native int LiveCameraCreate(Object obj, int userId, int deviceId, int cameraId, int fps,
			int isCompress, int audioSampleRate, int videoWidth, int videoHeight);

	public static native int NetLiveCameraSendAudioData(int iCameraID, int iFrmID, byte[] btAudioData, int iBytes);

	public static native int NetContestGetCommentItem(CContestCommentItem contestCommentItem);

	public static native int NetContestGetNotifyMsgList(CIDList clsNotifyMsgList);

	public static native int NetContestGetNotifyMsgListCmd(int account);

	public static native int NetContestWriteCommentItemCmd(int iSenderID, int iContestType, int iContestID, String sCommentContent, String sCommentTime);

	public static native int NetContestGetCommentItemCmd(int iSenderID, int iContestType, int iContestID, int iID);

	public static native int NetGroupGetCmd(int iSenderID, int iGroupID);

	public static native int NetNewCare(int iSenderID, int iCareID);

	public static native int NetContestDelNotifyMsgCmd(int iSenderID, int iNotifyID);

	public static native int NetContestGetNotifyMsgCmd(int iSenderID, int iNotifyID);

	public static native int NetContestGetNotifyMsg(CNotifyMsg notifyMsg);

	public static native int NetUnRegister(int account);

	public static native int NetContestGetWorksListCmd(int iSenderID, int iContestType);

	public static native int NetContestGetCommentListCmd(int iSenderID, int iContestType, int iContestID);

	public static native int NetContestGetCommentList(CContestCommentList contestCommentList);

	public static native int NetFileStoreUploadRequestCmd(int iUserID, String sFile, String sFileDesp);

	/**
	 * iReadPos and iReadSize are ints. Together with fileId they select one byte range, and no
	 * position past 2147483647, about 2 GiB, can be requested. NetFileStoreUploadCmd uses the same
	 * int limits for its write range.
	 */
	public static native int NetFileStoreDownloadCmd(int fileId, int iReadPos, int iReadSize);
	public static native int NetLiveRoomOwnerVideo(CLiveRoomItem1 liveRoomItem1);

	public static native int NetLiveRoomOwnerStop(CLiveRoomItem1 liveRoomItem1);

	public static native int NetLiveCameraLogoutCmd(int iCameraID);

	public static native int NetGetFansListCmd(int userId);

	public static native int NetContestCancelWorks(int iSenderID, int iContestType, int iContestID);

	public static native int NetContestGetOrder(CContestOrder contestOrder);

	public static native int NetLiveWatchPTZLeftCmd(int iUserID, int iCameraID);

	public static native int NetContestGetOrderCmd(int iSenderID, int iMatchID, int iContestType);

	public static native int NetLiveRoomClientEnter(CLiveRoomItem1 liveRoomItem1);

	public static native int NetContestGetCover1(CContestWorks contestWorks);

	public static native int NetContestGetCover1Cmd(int iSenderID, int iMatchID, int iContestType, int iContestID);

	public static native int NetContestUserGetCmd(int iMatchID, int iContestID);

	public static native int NetLiveWatchGetStatusCmd(int iUserID, int iCameraID);

	public static native int NetContestPartIn(CContestWorks contestWorks, int iSenderID);

	/**
	 * Eight positional arguments, six of them int. iVideoFrmRate and iDuriation are adjacent ints,
	 * so swapping them compiles.
	 */
	public static native int NetContestUserCmd(int iSenderID, String sSubmitTime, String sWorksDsp,
			int iContestType, int iCoverFileID, int iVideoFileID, int iVideoFrmRate,
			int iDuriation);

	public static native int NetContestUserGetList(CIDList cidList);

	public static native int NetContestUserPassCmd(int contestId, int iPass);

	public static native int NetContestUserGet(CContestWorks contestWorks);

	public static native int NetFileStoreUploadCmd(int iFileID, int iWritePos, int iWriteSize, String sFile);

	public static native int NetFileStoreUpload(CFileStoreItem fileStoreItem);

	public static native int NetFileStoreDelCmd(int iFileID, int iUserID);

	public static native int NetContestUserGetListCmd(int iPass);

	public static native int NetContestSetWorksDsp(int iSenderID, int iContestType, int iContestID, String sWorksDsp);

	/**
	 * iFriendTotal precedes iFriendIDList and is independent of the array's length.
	 * NetForwardWorksToGroup uses the same pattern with iGroupTotal.
	 */
	public static native int NetForwardWorksToFriend(int iSenderID, int iContestID, String sSendTime, int iFriendTotal, int[] iFriendIDList);

	public static native int NetForwardWorksToGroup(int iSenderID, int iContestID, String sSendTime, int iGroupTotal, int[] iGroupIDList);

	public static native int NetForwardWorksToSpaceTrace(int iSenderID, int iContestID, String sSendTime);

	public static native int NetContestDownloadWorks(CContestWorks contestWorks);

	/**
	 * Passes a CContestWorks reference together with three ids, which are not tied to that object
	 * in Java.
	 */
	public static native int NetContestGetCover(CContestWorks contestWorks, int iSenderID, int iContestType,
			int iContestID);

	public static native int NetGroupMemberGet(CGroupMemberItem groupMemberItem);

	public static native int NetContestUserPass(CContestWorks contestWorks);

	public static native int NetLiveRoomGetState(CLiveRoomItem1 liveRoomItem1);

	public static native int NetContestCheckWorksExist();

	public static native int NetLiveWatchGetCameraListCmd(int iCompanyID);

	public static native int NetLiveRoomOwnerStartCmd(int iLiveRoomID, int iOwnerID);

	public static native int NetLiveRoomOwnerStart(CLiveRoomItem1 liveRoomItem1);

	public static native int NetGetGroupMemberLogoCmd(int iSenderID, int iGroupID, int iMemberID);

	public static native int NetLiveWatchGetCamera(CLiveCameraItem liveCameraItem);

	public static native int NetLiveWatchGetStatus(CLiveStatusItem liveStatusItem);

	public static native int NetLiveWatchPTZRightCmd(int iUserID, int iCameraID);
	public static native int NetGetGroupLogo1(CGroupItem groupItem);

	public static native int NetContestGetSupporterListCmd(int iSenderID, int iContestType, int iContestID);

	public static native int NetGetFansList(CIDList cidList);

	public static native int NetLiveWatchPTZUpCmd(int iUserID, int iCameraID);

	public static native int NetLiveCameraLogin();

	public static native int NetContestGetSupporterList(CContestWorks contestWorks);

	public static native int NetContestUser();

	public static native int NetLiveWatchPTZGetOpModeCmd(int iUserID, int iCameraID);

	public static native int NetGetGroupMemberList(CIDList clsIDList, int iSenderID, int iGroupID);

	public static native int NetContestGetWorks(CContestWorks contestWorks, int iSenderID, int iContestType,
			int iContestID);

	public static native int NetLiveWatchGetCameraCmd(int iCameraID, int iUpdateFlag);

	public static native int NetLiveWatchRequest();

	/**
	 * Combines a time String, three int ids and sMacStr, all forwarded as given.
	 */
	public static native int NetContestVoteCmd(int iSenderID, String sVoteTime, int iMatchID, int iContestType, int iContestID, String sMacStr);

	/**
	 * Parameter order mirrors NetLiveRoomOwnerAudioCmd: room, owner, data, length, then frame id.
	 */
	public static native int NetLiveRoomOwnerVideoCmd(int iLiveRoomID, int iOwnerID, byte[] btFileData, int iFileLen, int iFrmID);

	public static native int NetLiveCameraLoginCmd(int iCameraID);

	/**
	 * iOpMode is a plain int, and no set of allowed values is defined in this class.
	 */
	public static native int NetLiveWatchPTZSetOpModeCmd(int iUserID, int iCameraID, int iOpMode);

	public static native int NetLiveWatchGetCameraList(CIDList cidList);

	public static native int NetDelCare(int iSenderID, int iCareID);

	/**
	 * NetLiveWatchPTZGetOpModeACK, NetLiveWatchPTZSetOpModeACK and NetLiveWatchPTZOpRequestACK all
	 * take a CPTZItem reference.
	 */
	public static native int NetLiveWatchPTZGetOpModeACK(CPTZItem ptzItem);

	public static native int NetLiveWatchPTZSetOpModeACK(CPTZItem ptzItem);

	public static native int NetLiveCameraGetPreview(CPreviewPic previewPic);

	public static native int NetContestGetWorksList(CContestOrder clsWorksList);

	public static native int NetLiveCameraGetPreviewCmd(int iUserID, int iCompanyID, int iCameraID);

	/**
	 * This and NetSetUserDetailInfo share the signature (CUserDetailInfo, int), so calling the
	 * wrong one still compiles.
	 */
	public static native int NetGetUserDetailInfo(CUserDetailInfo userDetailInfo, int accountImLogin);

	public static native int NetSetUserDetailInfo(CUserDetailInfo userDetailInfo, int accountImLogin);

	public static native int NetLiveRoomClientExit(CLiveRoomItem1 liveRoomItem1);

	public static native int NetLiveRoomClientExitCmd(int liveRoomId, int iClientID);

	public static native int NetLiveRoomClientEnterCmd(int iLiveRoomID, int iClientID);

	public static native int NetLiveCameraLogout();

	public static native int NetLiveWatchClose();

	public static native int NetLiveWatchRequestCmd(int iUserID, int iCameraID);

	/**
	 * A variant of NetLiveWatchRequestCmd with the same two ints. NetLiveWatchCloseThumpCmd pairs
	 * with NetLiveWatchCloseCmd in the same way.
	 */
	public static native int NetLiveWatchRequestThumpCmd(int iUserID, int iCameraID);

	public static native int NetLiveRoomOwnerStopCmd(int liveRoomId, int iOwnerID);

	public static native int NetLiveWatchPTZOpRequestCmd(int iUserID, int iCameraID);

	public static native int NetLiveWatchPTZFarCmd(int iUserID, int iCameraID);

	public static native int NetLiveWatchPTZOpRequestACK(CPTZItem ptzItem);

	public static native int NetLiveWatchPTZNearCmd(int iUserID, int iCameraID);

	public static native int NetLiveWatchCloseCmd(int iUserID, int iCameraID);

	public static native int NetLiveWatchCloseThumpCmd(int iUserID, int iCameraID);

	public static native int NetGetUserDetailInfo1(CUserDetailInfo userDetailInfo);

	public static native int NetGetUserDetailInfo1Cmd(int imId);

	public static native int NetLiveRoomGetStateCmd(int liveRoomID);

	public static native int NetLiveWatchPTZDownCmd(int iUserID, int iCameraID);

	////////////////////////////////////////////////////////
	//编辑资源操作
	/////////////////////////////////////////////////////////
	public static native int SetWorkPath(String workPath);
	
	/////////////////////////////////////////////////////////
	//窗口播放操作
	/////////////////////////////////////////////////////////
	public static native int MediaCreate(Object obj);
	/**
	 * Takes iMediaID and iPlayID as plain ints. Java cannot check that they refer to something
	 * that is open, so any validation happens natively.
	 */
	public static native int MediaClose(int iMediaID, int iPlayID);
	/**
	 * Attach and detach take the same three ints in the same order, and Java does not track which
	 * ones are attached.
	 */
	public static native int MediaAttachPlay(int iMediaID, int iPlayID, int serverId);
	public static native int MediaDettachPlay(int iMediaID, int iPlayID, int serverId);
	/**
	 * Mixes an int iPlayID and a boolean bFlag. JNI passes the boolean as jboolean, which is separate
	 * from the int.
	 */
	public static native int MediaSetSwitchWindowFlag(int iMediaID, int iPlayID, boolean bFlag);

	public static native int MediaPlayOnLine(int iMediaID, int iVideoFileID);
	public static native int MediaPlayOffLine(int iMediaID, String filePath);
	/**
	 * Unlike the other play controls, this also takes a CMediaState reference alongside iPlayID.
	 */
	public static native int MediaGetState(int iPlayID, CMediaState mediaState);
	/**
	 * iSeek is an int passed as given, and no range is checked in Java.
	 */
	public static native int MediaSeek(int iPlayID, int iSeek);
	public static native int MediaPause(int iPlayID);
	public static native int MediaContinue(int iPlayID);
	public static native int MediaStop(int iPlayID);

	/////////////////////////////////////////////////////////
	//窗口录像操作
	/////////////////////////////////////////////////////////
	public static native int CameraThumpCreate(int iUserID, int iCameraID, Object window);
	/**
	 * The iUserID and iCameraID passed here are ints with no Java-side link to the values given to
	 * CameraThumpCreate, so callers must pass matching values.
	 */
	public static native int CameraThumpClose(int iUserID, int iCameraID);
	public static native int CameraThumpReleaseWindow(int iCameraID);
	/**
	 * Takes only the camera id and a new window, not the user id given to CameraThumpCreate.
	 */
	public static native int CameraThumpSwitchWindow(int iCameraID, Object window);
	/**
	 * Old and new camera ids are adjacent ints, so reversing them compiles.
	 */
	public static native int CameraThumpSwitch(int iUserID, int iOldCameraID, int iNewCameraID);

	/////////////////////////////////////////////////////////
	//NetChat操作
	/////////////////////////////////////////////////////////
	public static native int MediaNetChatCreate(Object surface, int iMediaType, int iSenderID, int iReceiverID, int iVideoWidth, int iVideoHeight, int iVideoFrmRate, int iAudioSampleRate, int iAudioChannels);
	/**
	 * Takes no identifier. MediaNetChatReleaseWindow and MediaNetChatSwitchWindow likewise name no
	 * chat, so callers cannot use them to pick one of several.
	 */
	public static native int MediaNetChatClose();
	public static native int MediaNetChatReleaseWindow();
	public static native int MediaNetChatSwitchWindow(Object window);
	/**
	 * Begins with NetSendMsg's six parameters and appends iVideoFrmRate and iAudioSampleRate.
	 */
	public static native int NetSendMediaChatRequest(int iSenderID, int iSenderType, String sSendTime, int iMsgType, String sMsg, int iReceiverID, int iVideoFrmRate, int iAudioSampleRate);
	/**
	 * Has exactly NetSendMsg's six-parameter layout.
	 */
	public static native int NetSendMediaChatClose(int iSenderID, int iSenderType, String sSendTime, int iMsgType, String sMsg, int iReceiverID);
	/**
	 * iBytes and iFrmID travel separately from btMediaData. iBytes is not checked against btMediaData.length in
	 * Java.
	 */
	public static native int NetSendMediaData(int iSenderID, int iSenderType, String sSendTime, int iMsgType, String sMsg, int iReceiverID, byte[] btMediaData, int iBytes, int iFrmID);
	/**
	 * The only input is a CSaveToMP4 reference, whose fields are not inspected in Java.
	 */
	public static native int SaveToMP4(CSaveToMP4 saveToMP4);

	////////////////////////////////////////////////////
	///A/V合成相关操作
	////////////////////////////////////////////////////
	public static native int CombineAudioVideoToMP4(String sMusicFile, String sVideoFile, String sDestFile, int iDuriation);

	/**
	 * Takes only a CMP4Info reference and returns an int.
	 */
	public static native int ReadMP4Info(CMP4Info mp4Info);

	/////////////////////////////////////////////////////////
	//网上信息操作
	/////////////////////////////////////////////////////////
	public static native int NetFileStoreUploadRequest();
	/**
	 * NetFileStoreDownload and NetFileStoreCheckExist both take a CFileStoreItem reference, the
	 * same type NetFileStoreUpload takes.
	 */
	public static native int NetFileStoreDownload(CFileStoreItem fileStoreItem);
	public static native int NetFileStoreCheckExist(CFileStoreItem fileStoreItem);
	public static native int NetFileStoreCheckExistCmd(String sFile);
	public static native int NetFileStoreGetDespCmd(int fileID);

	/////////////////////////////////////////////////////////
	//用户操作
	/////////////////////////////////////////////////////////
	public static native int NetLogin(String sUser, String sPwd, String sChk, CUserItem userItem, int iVer);
	public static native int NetRegister();
	/**
	 * iUserType is an int code and sUser a String. Neither is validated in Java before the
	 * native call.
	 */
	public static native int NetRegisterCmd(String sUser, String sPwd, String sPhone, int iUserType);
	/**
	 * Takes only the int userId and returns an int.
	 */
	public static native int NetLogout(int userId);
	public static native int NetGetAll(int account);

	public static native int NetGetCaresList(CIDList cidList);
	public static native int NetGetUserCareFansTicketsInfoCmd(int iSenderID, int iFriendID);
	public static native int NetGetCareFansTicketsInfo(CCareFansInfo careFansInfo);
	public static native int NetGetCaresListCmd(int userId);

	/////////////////////////////////////////////////////////
	//新消息通知操作
	/////////////////////////////////////////////////////////
	public static native int NetGetOffLineMsg();
	/**
	 * NetGetOffLineMsgCmd and NetDelOffLineMsgCmd share the signature (int, int), so a mix-up
	 * compiles.
	 */
	public static native int NetGetOffLineMsgCmd(int iSenderID, int iMsgID);
	public static native int NetDelOffLineMsgCmd(int iSenderID, int iMsgID);
	public static native int NetGetOffLineMsgList(CIDList idList);
	public static native int NetGetOffLineMsgListCmd(int accountImLogin);
	/**
	 * Takes just the user String.
	 */
	public static native int NetGetPwdSms(String sUser);

	/////////////////////////////////////////////////////////
	//空间操作
	/////////////////////////////////////////////////////////
	public static native int NetSetFriendFolder(int iSenderID, int friendId, int iFolderID);
	public static native int NetSetFriendRelation(int iSenderID, int friendId, int iRelation);
	public static native int NetSetFriendName(int iSenderID, int friendId, String sName);
	public static native int NetFriendGet(CFriendItem friendItem);
	public static native int NetFriendSetLogoCmd(int iFriendID, int iLogoFileID);
	public static native int NetFriendSetLogo(CFriendItem friendItem);
	public static native int NetGroupSearch(CIDStateList clsIDStateList, int iSenderID, String sSearch);
	/**
	 * Takes the new user and password as Strings next to the sender id.
	 */
	public static native int NetSetAccount(int iSenderID, String sNewUser, String sNewPwd);
	public static native int NetSpaceTraceGetAll(int iUserID);
	public static native int NetSpaceTraceDel(int iUserID, int iTraceID);
	public static native int NetNewGroupCmd(int iSenderID, String sGroupName, int iLogoFileID);
	public static native int NetMusicGetCmd(int iID, int iUpdateFlag);
	public static native int NetMusicGet(CMusicItem musicItem);
	public static native int NetMusicSearch(CIDList idList);
	public static native int NetMusicSearchCmd(String searchCondition);

	public static native int NetWeiXinMPGetList(CIDList idList);
	public static native int NetWeiXinMPGetListCmd(int iUserID);
	public static native int NetWeiXinMPGet(CWeiXinMPItem weiXinMPItem);
	public static native int NetWeiXinMPGetCmd(int mpId);
	public static native int NetWeiXinMPRecvMsg(CWeiXinMPMsgItem weiXinMPMsgItem);
	/**
	 * Eight positional parameters, six of them Strings. iMsgType sits between sFile and sSendTime.
	 */
	public static native int NetWeiXinMPSendMsg(int iSenderID, int iWeiXinMPID, String sFromUser, String sToUser, String sContent, String sFile, int iMsgType, String sSendTime);

	/////////////////////////////////////////////////////////
	//支付操作
	/////////////////////////////////////////////////////////
	public static native int NetWeiXinPayGetPrePayID(CWeiXinPayItem weiXinPayItem);
	public static native int NetWeiXinPayGetPrePayIDCmd(int account, int payId);
	public static native int NetZhiFuPayGetPrePayID(CZhiFuPayItem zhiFuPayItem);
	public static native int NetZhiFuPayGetPrePayIDCmd(int account, int payId);

	/////////////////////////////////////////////////////////
	//群操作
	/////////////////////////////////////////////////////////
	public static native int NetNewGroup();
	/**
	 * Takes a CGroupItem with separate sender and group ids that Java does not check against it.
	 */
	public static native int NetGetGroupLogo(CGroupItem groupItem, int iSenderID, int iGroupID);
	public static native int NetGetFriendStateCmd(int iSenderID, int iFriendID);
	public static native int NetGetFriendLogo1(CFriendItem friendItem);

	public static native int NetGetGroupMemberLogo(CGroupMemberItem groupMemberItem);
	/**
	 * Several group and friend state calls take a CIDStateList. The "1" variants take only the
	 * list, while the others also pass ids.
	 */
	public static native int NetGetGroupMembersState1(CIDStateList statusIDList);
	public static native int NetGetGroupMembersState(CIDStateList idStateList, int iSenderID, int iGroupID);
	public static native int NetGetFriendsState(CIDStateList statusIDList, int account);
	public static native int NetGetFriendsState1(CIDStateList watchIDStateList);
	public static native int NetGetFriendsState1Cmd(int account);

	////////////////////////////////////////////////////
	//音频通话相关操作
	////////////////////////////////////////////////////
	public static native int NetChatAudio(CChatAudioItem chatItem);
	/**
	 * The file name and a CAACItem reference are passed in, and the result comes back as an int.
	 */
	public static native int AACOpen(String fileName, CAACItem item);
	/**
	 * Takes no handle, and neither does AACRead, so the Java API has no way to name one of several
	 * opened files.
	 */
	public static native int AACClose();
	/**
	 * btAACData is a caller-owned buffer the native side can write into. Its capacity is only
	 * btAACData.length, since no length argument is passed.
	 */
	public static native int AACRead(byte[] btAACData);
	/**
	 * Takes its own file name and does not depend on AACOpen in Java.
	 */
	public static native int AACDuriation(String fileName);
	/**
	 * sampleRate, frameSize and filterLength are three independent ints passed positionally.
	 */
	public static native int AudioEchoCancelInit(int sampleRate, int frameSize, int filterLength);
	/**
	 * The three short[] arrays carry 16-bit signed samples from -32768 to 32767, and no sizes are
	 * passed. If Init got frameSize 160, Java would still not ensure that mic, sweep and output
	 * each hold 160 samples.
	 */
	public static native int AudioEchoCancelDo(short[] mic, short[] sweep, short[] output);
	/**
	 * Has no arguments, so it carries no reference to any particular init call.
	 */
	public static native int AudioEchoCancelClose();
	public static native int XXInit();
	public static native int XXExit();

	/////////////////////////////////////////////////////////
	//抓图操作
	/////////////////////////////////////////////////////////
	public static native boolean SnapGet(CSnapItem snapItem);
	/**
	 * freeFlag is a Java boolean that reaches native code as a jboolean.
	 */
	public static native int SnapSetFlag(boolean freeFlag);
	/**
	 * Takes only a CYUV2JPG reference.
	 */
	public static native int YUV2JPG(CYUV2JPG yuv2JPG);

	/////////////////////////////////////////////////////////
	//资料操作
	/////////////////////////////////////////////////////////
	public static native int NetFieldSetStatusCmd(int iUserID, int iFieldID, int iOutID, int iStatus);
	public static native int NetFieldGetStatusCmd(int iUserID, int iFieldID);
	public static native int NetFieldGetStatusACK(CFieldStatusItem clsFieldStatusItem);
	/**
	 * Uses the byte-array-plus-length pattern, with iFileLen after btAudioData.
	 */
	public static native int NetFieldSendAudioDataCmd(int iUserID, int iFieldID, byte[] btAudioData, int iFileLen);
	public static native int NetFieldRecvAudioData(CFieldAudioDataItem clsFieldAudioDataItem);
	public static native int NetFieldWarning(CFieldWarningItem warningObjItem);

	/////////////////////////////////////////////////////////
	//订单操作
	/////////////////////////////////////////////////////////
	public static native int NetOrder();
	/**
	 * fPrice is a float and iBuyTotal an int, and Java computes no total from them. The update
	 * call below takes the same list with orderId placed first.
	 */
	public static native int NetOrderCmd(int iConsumerID, int iSellerID, int iProductID, float fPrice, int iBuyTotal, int recvAddrId, String sOrderDate, int iOrderState);
	public static native int NetOrderUpdate();
	/**
	 * Argument for argument, this is NetOrderCmd with orderId prepended.
	 */
	public static native int NetOrderUpdateCmd(int orderId, int iConsumerID, int iSellerID, int iProductID, float fPrice, int iBuyTotal, int recvAddrId, String sOrderDate, int iOrderState);
	public static native int NetOrderDelCmd(int orderId);
	public static native int NetOrderGet(COrderItem orderItem);
	public static native int NetOrderGetCmd(int orderId, int iUpdateFlag);
	public static native int NetOrderGetList(CIDList idList);
	public static native int NetOrderConsumerGetListCmd(int iConsumerID, int iOrderState);
	public static native int NetOrderSellerGetListCmd(int iSellerID, int iOrderState);
	public static native int NetOrderSearchCmd(String searchCondition);

	public static native int NetCompanyGetList(CIDList idList);
	/**
	 * Takes the user id as an int. The matching getter NetCompanyGetList takes a CIDList.
	 */
	public static native int NetCompanyGetListCmd(int iUserID);
	
	public static native int NetCompany(); 
	/**
	 * dbLatitude and dbLongitude are double, unlike the float amounts used in the payment calls, so
	 * they keep about 15 to 17 significant digits.
	 */
	public static native int NetCompanyCmd(int iUserID, String name, String sDesp, String sAddr, String sRelation, String sPicID, int iFileID, double dbLatitude, double dbLongitude);
	public static native int NetCompanyGet(CCompanyItem companyItem);
	
	public static native int NetCompanySearchCmd(String searchKeyWord);
	
	public static native int NetCompanyDelCmd(int iCompanyID);
	public static native int NetCompanyUpdate();
	/**
	 * This is NetCompanyCmd's parameter list with companyId prepended, ending in the same two
	 * double coordinates.
	 */
	public static native int NetCompanyUpdateCmd(int companyId, int iUserID, String name, String sDesp, String sAddr, String sRelation, String sPicID, int iFileID, double dbLatitude, double dbLongitude);
	
	/**
	 * Takes no arguments, unlike NetRegisterSmsCmd, which takes the phone and code.
	 */
	public static native int NetRegisterSms();
	
	/**
	 * iFileLen travels separately from btFileData and is not checked against btFileData.length in
	 * Java.
	 */
	public static native int NetClickSearchCmd(int iUserID, int iCameraID, int iClickX, int iClickY, int iScrnWidth, int iScrnHeight, byte[] btFileData, int iFileLen);

	/////////////////////////////////////////////////////////
	//招聘操作
	/////////////////////////////////////////////////////////
	public static native int NetJob();
	/**
	 * iSalarySum0 and iSalarySum1 are separate ints, and Java enforces no order or relation
	 * between them.
	 */
	public static native int NetJobCmd(int companyId, String sJob, String sJobDesp, String sSubmitTime, int iSalaryType, int iSalarySum0, int iSalarySum1, String sSalaryDesp);
	public static native int NetJobUpdate();
	/**
	 * NetJobCmd's list with jobId prepended.
	 */
	public static native int NetJobUpdateCmd(int jobId, int companyId, String sJob, String sJobDesp, String sSubmitTime, int iSalaryType, int iSalarySum0, int iSalarySum1, String sSalaryDesp);
	public static native int NetJobDelCmd(int jobId);
	public static native int NetJobGet(CJobItem jobItem);
	public static native int NetJobGetCmd(int jobId, int iUpdateFlag);
	public static native int NetJobGetList(CIDList idList);
	public static native int NetJobGetListCmd(int companyId);
	public static native int NetJobSearch(CIDList idList);
	public static native int NetJobSearchCmd(String searchCondition);

	/////////////////////////////////////////////////////////
	//简历操作
	/////////////////////////////////////////////////////////
	public static native int NetResume();
	/**
	 * iGender, education and iBornDate are ints, while sID, sTelephone and sEmailBox are Strings.
	 * None is validated before the call.
	 */
	public static native int NetResumeCmd(String sResumeName, int iUserID, String sRealName, String sID, int iGender, int education, int iBornDate, String sBornAddr, String sTelephone, String sEmailBox, String sEvaluation);
	public static native int NetResumeUpdate();
	/**
	 * NetResumeCmd's list with resumeId prepended. The last parameter is named sEva here but takes
	 * the same position as sEvaluation.
	 */
	public static native int NetResumeUpdateCmd(int resumeId, String sResumeName, int iUserID, String sRealName, String sID, int iGender, int education, int iBornDate, String sBornAddr, String sTelephone, String sEmailBox, String sEva);
	public static native int NetResumeDelCmd(int resumeId);
	public static native int NetResumeGet(CResumeItem resumeItem);
	public static native int NetResumeGetCmd(int resumeId, int iUpdateFlag);
	public static native int NetResumeGetList(CIDList idList);
	public static native int NetResumeGetListCmd(int account);

	public static native int NetResumeExperience();
	/**
	 * iBegDate and endDate are ints here, while the payment search calls pass dates as Strings.
	 * Callers must use the form each method declares.
	 */
	public static native int NetResumeExperienceCmd(int resumeId, int iBegDate, int endDate, String company, String sJob, String sDesp);
	public static native int NetResumeExperienceUpdate();
	/**
	 * NetResumeExperienceCmd's list with experienceId prepended.
	 */
	public static native int NetResumeExperienceUpdateCmd(int experienceId, int resumeId, int iBegDate, int endDate, String company, String sJob, String sDesp);
	public static native int NetResumeExperienceDelCmd(int experienceId);
	public static native int NetResumeExperienceGet(CResumeExperienceItem resumeExperienceItem);
	public static native int NetResumeExperienceGetCmd(int experienceId, int iUpdateFlag);
	public static native int NetResumeExperienceGetList(CIDList idList);
	public static native int NetResumeExperienceGetListCmd(int resumeId);

	public static native int NetResumeSend();
	/**
	 * Links a user, a resume and a job by three int ids plus a date String.
	 */
	public static native int NetResumeSendCmd(int iUserID, int resumeId, int jobId, String sSendDate);
	public static native int NetResumeSendDelCmd(int resumeSendId);
	public static native int NetResumeSendGet(CResumeSendItem resumeSendItem);
	public static native int NetResumeSendGetCmd(int iID, int iUpdateFlag);
	public static native int NetResumeSendGetList(CIDList idList);
	public static native int NetResumeSendGetListCmd(int account);

	public static native int NetResumeRecv();
	public static native int NetResumeRecvDelCmd(int resumeRecvId);
	public static native int NetResumeRecvGet(CResumeRecvItem resumeRecvItem);
	public static native int NetResumeRecvGetCmd(int iID, int iUpdateFlag);
	public static native int NetResumeRecvGetList(CIDList idList);
	public static native int NetResumeRecvGetListCmd(int account);

	public static native int NetResumeVideo();
	/**
	 * iCoverFileID and iVideoFileID are adjacent ints, so swapping them compiles.
	 */
	public static native int NetResumeVideoCmd(int iResumeID, int iCoverFileID, int iVideoFileID, String sVideoDesp, int iDuriation);
	public static native int NetResumeVideoDelCmd(int resumeVideoId);
	public static native int NetResumeVideoGet(CResumeVideoItem resumeVideoItem);
	public static native int NetResumeVideoGetCmd(int iID, int iUpdateFlag);
	public static native int NetResumeVideoGetList(CIDList idList);
	public static native int NetResumeVideoGetListCmd(int resumeId);

	/////////////////////////////////////////////////////////
	//屏蔽词操作
	/////////////////////////////////////////////////////////
	public static native int NetProhibitWords();
	/**
	 * The words are passed as a single String.
	 */
	public static native int NetProhibitWordsCmd(String words);
	public static native int NetProhibitWordsDel();
	public static native int NetProhibitWordsDelCmd(int wordsId);
	public static native int NetProhibitWordsGet(CProhibitWordsItem prohibitWordsItem);
	public static native int NetProhibitWordsGetCmd(int wordsId);
	public static native int NetProhibitWordsGetList(CIDList idList);
	/**
	 * The only list Cmd in the class that takes no argument at all.
	 */
	public static native int NetProhibitWordsGetListCmd();
}
