package com.cj.showshowcommon;

/**
 * Java bridge to the native library ShowShowCommon. Every native method here binds by JNI name to
 * Java_com_cj_showshowcommon_CJJni_<methodName>, so renaming a method, the class or the package
 * breaks linking. The break shows up only when that method is first called, as
 * UnsatisfiedLinkError.
 */
public class CJJni {
	static {
		// Runs once, when the class is initialised, before any native method can be called. If the
		// library cannot be found or loaded, this throws UnsatisfiedLinkError. Later uses of the
		// class then fail with NoClassDefFoundError instead of retrying the load.
		System.loadLibrary("ShowShowCommon");
	}

	/**
	 * Plain Java arithmetic with no native call, so it works without touching the library's native
	 * methods. Overflow wraps silently: Inc(2147483647) returns -2147483648.
	 */
	public static int Inc(int iVal) {
		return iVal + 1;
	}
	
	/**
	 * All methods are static, so the bridge holds no per-instance state in Java. Any state between
	 * calls can live only on the native side.
	 */
	public static native int NetErrReport(int msgType, String account, String module, String path);
	
	/////////////////////////////////////////////////////////
	//网络操作
	/////////////////////////////////////////////////////////
	public static native boolean NetConnect(String serverIP, int serverPort);
	/**
	 * No Java method in this class is overloaded. That keeps each JNI symbol short, with no
	 * encoded argument signature, and it is also why a new overload would change the expected
	 * native symbol names.
	 */
	public static native boolean NetMediaServerConnect(String serverIP, int serverPort);
	/**
	 * The CMediaServerItem is passed by reference, so native code can write into its fields. The
	 * int result is returned separately from whatever the object receives.
	 */
	public static native int NetMediaServerGet(CMediaServerItem mediaServerItem);
	public static native int NetMediaServerGetCmd(int account);
	public static native int NetSendQueue();
	public static native boolean NetClose();
	public static native int NetOmitMsg();
	public static native int NetGetAllFriendsLogoCmd(int account);
	public static native int NetGetAllGroupsLogoCmd(int account);
	public static native int NetGetGroupMembersState1Cmd(int groupAccount, int pageIndex);

	public static native int NetRegisterSmsCmd(String phone, String code);

	public static native int NetPayGetListSearchDateCmd(int account, int pageIndex, String startDate,
			String endDate);

	public static native int NetPaySearchCmd(String searchCondition);

	public static native int NetPayGetListSellerOneDayCmd(int account, int pageIndex);

	public static native int NetPayGetListSellerSevenDayCmd(int account, int pageIndex);

	public static native int NetPayGetListSellerCmd(int account, int pageIndex);

	public static native int NetPayGetListCmd(int account, int pageIndex);

	public static native int NetPayGetState1Cmd(int account, int payId, String payNo);

	public static native int NetProductGetTraceCmd(int productId, int payId);

	public static native int NetPayTraceDelCmd(int payTraceId);

	public static native int NetPayTraceGetListCmd(int account);

	public static native int NetPayTraceGetCmd(int payTraceId, int account);

	public static native int NetPayTraceUpdateCmd(int payTraceID, int account, String traceCode, int status);

	public static native int NetPayTraceCmd(int payId, int account, String traceCode, int status);

	public static native int NetPaySellerSearchOneDayCmd(int account, int pageIndex);

	public static native int NetPaySellerSearchServenDayCmd(int account, int pageIndex);

	public static native int NetPaySellerSearchDateCmd(int account, int pageIndex, String startDate, String endDate);

	public static native int NetPaySellerDelCmd(int account, int payId);

	public static native int NetPayCustomerSearchOneDayCmd(int account, int pageIndex);

	public static native int NetPayCustomerSearchServenDayCmd(int account, int pageIndex);

	public static native int NetPayCustomerSearchDateCmd(int account, int pageIndex, String startDate, String endDate);

	public static native int NetPayCustomerDelCmd(int account, int payId);

	/**
	 * payeeCount travels separately from payeeAccount. Java does not check that it matches
	 * payeeAccount.length, so callers must keep the two consistent themselves. Example: an array
	 * of 3 accounts sent with payeeCount 3.
	 */
	public static native int NetPaySelfCmd(int account, int[] payeeAccount, int payeeCount, int money_total,
			float amount, String pay_title, String pay_text, String payNo, String pay_account);

	public static native int NetCompanyGetCmd(int companyId, int account, int category);

	public static native int NetProductSearchCmd(String searchCondition, int account);

	public static native int NetPostGetStateCmd(int postId, int account);

	public static native int NetPointsToMoneyHandleGetListCmd(int account);

	public static native int NetPointsToMoneyGetListCmd(int account);

	public static native int NetPointsToMoneyDelCmd(int exchangeId);

	public static native int NetPointsToMoneyRejectCmd(int exchangeId, String memo);

	public static native int NetPointsToMoneyAgreeCmd(int exchangeId, float actualAmount);

	public static native int NetPointsToMoneyGetCmd(int exchangeId, int account);

	public static native int NetPointsToMoneyCmd(int account, int points, String alipayAccount, float amount, String type, int exchangeType, String account_name, String memo, String accountTel, String problem);

	public static native int NetPostGetCmd(int account, int postId);

	/**
	 * count is independent of tagIds.length and is not checked against it on the Java side.
	 */
	public static native int NetPostCmd(int account, String content, int[] tagIds, int count, String location);

	public static native int NetPost();

	public static native int NetRecvAddrUpdateCmd(int account, String address, String name, String phone);

	public static native int NetRecvAddrGetListCmd(int accoount);

	public static native int NetRecvAddrGetCmd(int account, int addressId);

	public static native int NetRecvAddrCmd(int account, String address, String name, String phone);

	public static native int NetRecvAddrSearchCmd(String searchCondition);

	public static native int NetProductSearch(CIDList cidList);

	public static native int NetRecvAddrDelCmd(int addressId);

	public static native int NetRecvAddrGetList(CIDList cidList);

	public static native int NetRecvAddrGet(CRecvAddrItem recvAddrItem);

	public static native int NetRecvAddr();

	public static native int NetRecvAddrUpdate();

	public static native int NetPostGet(CPostItem postItem);

	public static native int NetProductTraceGetCmd(int account, int productTraceId);

	public static native int NetProductTraceUpdateCmd(int account, int productId, String traceCode, int status);

	public static native int NetProductTraceGetListCmd(String searchCondition);

	public static native int NetProductTraceDelCmd(int traceId);

	public static native int NetProductTraceSearchCmd(String searchCondition);

	public static native int NetProductTraceUpdate();

	public static native int NetProductTraceCmd(String content, int productId, String type, int account);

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

	public static native int NetSpaceTraceSetShareLevel(int account, int traceId, int shareLevel);

	public static native int NetSpaceTraceForward(int account, int traceId, int toAccount);

	public static native int NetSpaceTraceDetailGetCmd(int account, int traceId, int detailId);

	public static native int NetSpaceTraceDetailGetListCmd(int account, int traceId);

	public static native int NetSpaceTraceDetailCmd(int account, int traceId, int detailId, String content, int upId);

	public static native int NetSpaceTraceNewCmd(int account, int shareLevel, String title, String content);

	public static native int NetSpaceTraceGetList(CIDList cidList);

	public static native int NetSpaceTraceGet(CSpaceTraceItem spaceTraceItem);

	public static native int NetSpaceTraceNew();

	public static native int NetSpaceTraceDetail();

	public static native int NetSpaceTraceDetailGet(CSpaceTraceDetailItem spaceTraceDetailItem);

	public static native int NetSpaceTraceDetailGetList(CIDList cidList);

	public static native int NetPointsGetCmd(int account);

	public static native int NetPointsSendCmd(int account, int choiceAccount, int points, int sendType, int isMoneyToPoints, String message);

	public static native int NetPointsSendActivieCmd(int pointsRecvId, int account, int isMoneyToPoints, int useMoney);

	public static native int NetPointsSendGet(CPointSendItem pointSendItem);

	public static native int NetPointsRecvGet(CPointRecvItem pointRecvItem);

	public static native int NetPointsRecvGetCmd(int pointsRecvId);

	public static native int NetPointsRecvGetList(CIDList cidList);

	public static native int NetPointsRecvGetListCmd(int account);

	public static native int NetSearch(CIDList cidList);

	public static native int NetFriendSearch(CIDStateList cidsList, int account, String keyword);

	public static native int NetSearchCmd(int account, int subtype, String keyword);

	public static native int NetUserLoginByIDCmd(int account);

	public static native int NetServerSysMsg(CServerSysMsgItem serverSysMsgItem);

	public static native int NetPayDelCmd(int payId);

	public static native int NetPayUpdateCmd(int payId, int account, int state, int money_total, float amount, String pay_text);

	public static native int NetPayGetCmd(int account, int payId);

	public static native int NetPayGet(CPayItem payItem);

	public static native int NetPayGetList(CIDList cidList);

	public static native int NetPayUpdate();

	/**
	 * Same argument layout as NetPaySelfCmd: an account array plus a separate count, money_total
	 * as int and amount as float. The float holds about 7 significant decimal digits, so a value
	 * like 12345.67 is near the limit of exact representation.
	 */
	public static native int NetPayCmd(int account, int[] payeeAccount, int payeeCount, int money_total, float amount,
			String pay_title, String pay_text, String payNo, String pay_account);

	public static native int NetPayGetState(CPayItem payItem);

	public static native int NetPayGetStateCmd(int account, int payId);

	public static native int NetPay(CPayItem payItem);

	public static native int NetPayCancelRequest(CPayDetailItem payDetailItem);

	public static native int NetPayCancelRequestCmd(int payDetailId, int account, int payId, float amount);

	public static native int NetPayCancelAgree(CPayDetailItem payDetailItem);

	public static native int NetPayCancelAgreeCmd(int payDetailId, int account, int payId);

	public static native int NetPayCancelDisagree(CPayDetailItem payDetailItem);

	public static native int NetPayCancelDisagreeCmd(int payDetailId, int account, int payId);

	public static native int NetPayDetailGet(CPayDetailItem payDetailItem);

	public static native int NetPayDetailGetCmd(int payDetailId, int account);

	public static native int NetPayDetailGetList(CIDList cidList);

	public static native int NetPayDetailConsumerGetListCmd(int account);

	public static native int NetPayDetailSellerGetListCmd(int account, int pageIndex);

	public static native int NetProductDetailDelCmd(int productDetailId);

	public static native int NetProductDetailUpdateCmd(int productDetailId, int productId, String description, int account);

	public static native int NetProductDelCmd(int productId);

	/**
	 * A long positional argument list of matching types, for example several ints in a row.
	 * Swapping two neighbouring ints still compiles, so the argument order must match the native
	 * side exactly.
	 */
	public static native int NetProductUpdateCmd(int productId, String product_name, int product_type, float product_price, float product_weight,
			String sale_mode, int product_stock, int product_stores, int product_edge, String product_location, int product_testing,
			String product_barcode, int ein, int product_comment_count, int product_parameters, String product_origin, int product_state, String product_description);

	public static native int NetProductUpdate();

	/**
	 * Same layout as NetProductUpdateCmd without the leading productId. The two lists must stay in
	 * step with their native counterparts.
	 */
	public static native int NetProductCmd(String product_name, int product_type, float product_price, float product_weight, String sale_mode,
			int product_stock, int product_stores, int product_edge, String product_location, int product_testing, String product_barcode,
			int ein, int product_comment_count, int product_parameters, String product_origin, int product_state, String product_description);

	public static native int NetPayTraceUpdate();

	public static native int NetPayTrace();

	public static native int NetProductGetListCmd(int account);

	public static native int NetProductGetCmd(int account, int productId);

	public static native int NetProductGetList(CIDList cidList);

	public static native int NetProductGet(CProductItem productItem);

	public static native int NetProduct();

	public static native int NetProductDetailGetCmd(int account, int productDetailId);

	public static native int NetPayTraceGetList(CIDList cidList);

	public static native int NetPayTraceGet(CPayTraceItem payTraceItem);

	/**
	 * account_list is a String while account_count is a separate int. Nothing in Java ties the
	 * count to the contents of the string.
	 */
	public static native int NetSendMsgCmd(int account, int chatType, String account_list, int account_count, String message, int messageType);

	public static native int NetProductDetailUpdate();

	public static native int NetProductDetailCmd(int account, int productId, String content, int showText);

	public static native int NetProductDetailGetListCmd(int productId);

	public static native int NetProductDetailGetList(CIDList cidList);

	public static native int NetProductDetailGet(CProductDetailItem productDetailItem);

	public static native int NetProductDetail();

	public static native int NetProductDetailSearchCmd(String searchCondition);

	public static native int NetUserLoginCmd(String account, String password, String packageName, int subtype);

	public static native int NetSendMsg1(CMsgItem msgItem);

	public static native int NetAppDown(CAppItem appItem);

	public static native int NetAppGetVer(CAppItem appItem);

	public static native int NetAppDownCmd();

	public static native int NetUserLogin(CUserItem userItem);

	public static native int NetAppGetVerCmd(int subType, int clientType, int verCode);

	public static native int NetRecvMsg(CMsgItem msgItem);

	public static native int NetWeiXinLogin(CUserItem userItem);

	public static native int NetWeiXinLoginCmd(String code, int subType);

	public static native int NetWeiXinLoginByOpenID(String openId);

	/**
	 * Same parameter list as NetSendMsgCmd. The two differ only in the native symbol they bind to.
	 */
	public static native int NetSendMsg(int account, int chatType, String account_list, int account_count, String message, int messageType);

	public static native int NetGetFriendList(CIDList cidList);

	public static native int NetGetGroupList(CIDList cidList);

	public static native int NetGetFriendListCmd(int userId);

	public static native int NetGetGroupListCmd(int userId);

	public static native int NetGetLiveRoomListCmd(int userId);

	public static native int NetGetFriendLogo(CFriendItem friendItem, int x, int y);

	public static native int NetGroupMemberGetCmd(int account, int groupId);

	public static native int NetGetFriendState(CFriendItem friendItem);

	public static native int NetGroupGet(CGroupItem groupItem);

	public static native int NetGetGroupLogo1Cmd(int subType, int account);

	public static native int NetLoginUDP(int serverPort);

	public static native int NetContestDelCommentItemCmd(int contestId, int contestantId, int commentId, int accountImLogin);

	public static native int NetLiveRoomMsg(CLiveRoomItem1 liveRoomItem1);

	/**
	 * The message goes across as a raw byte[], not a String, so any text encoding is left to the
	 * caller and the native side.
	 */
	public static native int NetLiveRoomMsgCmd(int account, int accountImLogin, int liveRoomBusType, String account_name,
			byte[] liveRoomMessage, int liveRoomId);

	/**
	 * coverLen is passed beside the cover array and is not checked against cover.length in Java. A
	 * value larger than the array is caught only if the native side checks it.
	 */
	public static native int NetContestSetCover(int contestId, int contestantId, int account, byte[] cover, int coverLen);

	public static native int NetFileStoreDel();

	public static native int NetFileStoreGetDesp(CFileStoreItem fileStoreItem);

	public static native int NetContestCheckWorksExistCmd(int contestId, int account, int period, String accountAIM);

	public static native int NetContestDownloadWorksCmd(int contestId, int contestantId, int account);

	public static native int NetContestUserSetCoverCmd(int contestId, int account, int contestantId);

	public static native int NetLiveRoomOwnerAudio(CLiveRoomItem1 liveRoomItem1);

	/**
	 * len travels separately from data and is not tied to data.length here.
	 */
	public static native int NetLiveRoomOwnerAudioCmd(int liveRoomId, int nullFlag, byte[] data, int len, int timeStamp);

	/**
	 * size travels separately from data. The same rule applies to NetLiveCameraSendAudioData.
	 */
	public static native int NetLiveCameraSendVideoData(int userId, int cameraId, byte[] data, int size);

	public static native int NetContestVote(CVoteItem voteItem);

	public static native int NetFriendGetCmd(int friendId, int account);

	/**
	 * coverCount travels separately from coverList.length.
	 */
	public static native int NetContestGetCoversCmd(int contestId, int accountImLogin, int[] coverList, int coverCount);

	public static native int NetGetFriendLogo1Cmd(int accountType, int friendAccount, int accountImLogin);

	/**
	 * obj is typed as plain Object, so the compiler accepts any reference here. Only the native
	 * side decides which types it can handle.
	 */
	public static native int LiveCameraCreate(Object obj, int userId, int deviceId, int cameraId, int fps,
			int isCompress, int audioSampleRate, int videoWidth, int videoHeight);

	public static native int NetLiveCameraSendAudioData(int userId, int cameraId, byte[] data, int size);

	public static native int NetContestGetCommentItem(CContestCommentItem contestCommentItem);

	public static native int NetContestGetNotifyMsgList(CIDList cidList);

	public static native int NetContestGetNotifyMsgListCmd(int account);

	public static native int NetContestWriteCommentItemCmd(int contestId, int accountImLogin, int pageIndex, String comment, String nickName);

	public static native int NetContestGetCommentItemCmd(int contestId, int contestantId, int commentId, int accountImLogin);

	public static native int NetGroupGetCmd(int groupId, int account);

	public static native int NetNewCare(int account, int friendId);

	public static native int NetContestDelNotifyMsgCmd(int contestId, int notifyMsgId);

	public static native int NetContestGetNotifyMsgCmd(int contestId, int notifyMsgId);

	public static native int NetContestGetNotifyMsg(CNotifyMsg notifyMsg);

	public static native int NetUnRegister(int account);

	public static native int NetContestGetWorksListCmd(int contestId, int account);

	public static native int NetContestGetCommentListCmd(int contestId, int contestantId, int pageIndex);

	public static native int NetContestGetCommentList(CContestCommentList contestCommentList);

	public static native int NetFileStoreUploadRequestCmd(int fileType, String fileId, String endDate);

	public static native int NetFileStoreDownloadCmd(int fileId, int nNullFlag, int nIndex);
	public static native int NetLiveRoomOwnerVideo(CLiveRoomItem1 liveRoomItem1);

	public static native int NetLiveRoomOwnerStop(CLiveRoomItem1 liveRoomItem1);

	public static native int NetLiveCameraLogoutCmd(int userId);

	public static native int NetGetFansListCmd(int userId);

	public static native int NetContestCancelWorks(int contestId, int contestantId, int contestAccount);

	public static native int NetContestGetOrder(CContestOrder contestOrder);

	public static native int NetLiveWatchPTZLeftCmd(int accountImLogin, int deviveId);

	public static native int NetContestGetOrderCmd(int contestId, int account, int nIndex);

	public static native int NetLiveRoomClientEnter(CLiveRoomItem1 liveRoomItem1);

	public static native int NetContestGetCover1(CContestWorks contestWorks);

	public static native int NetContestGetCover1Cmd(int contestId, int contestantId, int coverId, int accountImLogin);

	public static native int NetContestUserGetCmd(int contestId, int myId);

	public static native int NetLiveWatchGetStatusCmd(int openCloseFlag, int accountImLogin);

	public static native int NetContestPartIn(CContestWorks contestWorks, int isPublic);

	public static native int NetContestUserCmd(int contestId, String user_name, String phone_num,
			int gender, int age, int grade, int masterId,
			int contest_id);

	public static native int NetContestUserGetList(CIDList cidList);

	public static native int NetContestUserPassCmd(int contestId, int myId);

	public static native int NetContestUserGet(CContestWorks contestWorks);

	public static native int NetFileStoreUploadCmd(int nullFlag, int index, int userId, String filePath);

	public static native int NetFileStoreUpload(CFileStoreItem fileStoreItem);

	public static native int NetFileStoreDelCmd(int index, int nullFlag);

	public static native int NetContestUserGetListCmd(int contestId);

	public static native int NetContestSetWorksDsp(int contestId, int contestantId, int myId, String memo);

	/**
	 * friendCount precedes friendList and is independent of the array's length.
	 * NetForwardWorksToGroup uses the same pattern with groupCount.
	 */
	public static native int NetForwardWorksToFriend(int contestId, int contestantId, String message, int friendCount, int[] friendList);

	public static native int NetForwardWorksToGroup(int contestId, int contestantId, String message, int groupCount, int[] groupList);

	public static native int NetForwardWorksToSpaceTrace(int contestId, int contestantId, String message);

	public static native int NetContestDownloadWorks(CContestWorks contestWorks);

	public static native int NetContestGetCover(CContestWorks contestWorks, int contestId, int contestantId,
			int myId);

	public static native int NetGroupMemberGet(CGroupMemberItem groupMemberItem);

	public static native int NetContestUserPass(CContestWorks contestWorks);

	public static native int NetLiveRoomGetState(CLiveRoomItem1 liveRoomItem1);

	public static native int NetContestCheckWorksExist();

	public static native int NetLiveWatchGetCameraListCmd(int deviveId);

	public static native int NetLiveRoomOwnerStartCmd(int deviveId, int nullFlag);

	public static native int NetLiveRoomOwnerStart(CLiveRoomItem1 liveRoomItem1);

	public static native int NetGetGroupMemberLogoCmd(int subType, int groupAccount, int accountImLogin);

	public static native int NetLiveWatchGetCamera(CLiveCameraItem liveCameraItem);

	public static native int NetLiveWatchGetStatus(CLiveStatusItem liveStatusItem);

	public static native int NetLiveWatchPTZRightCmd(int accountImLogin, int deviveId);
	public static native int NetGetGroupLogo1(CGroupItem groupItem);

	public static native int NetContestGetSupporterListCmd(int contestId, int contestantId, int pageIndex);

	public static native int NetGetFansList(CIDList cidList);

	public static native int NetLiveWatchPTZUpCmd(int accountImLogin, int deviveId);

	public static native int NetLiveCameraLogin();

	public static native int NetContestGetSupporterList(CContestWorks contestWorks);

	public static native int NetContestUser();

	public static native int NetLiveWatchPTZGetOpModeCmd(int accountImLogin, int nIndex);

	public static native int NetGetGroupMemberList(CIDList cidList, int groupAccount, int period);

	public static native int NetContestGetWorks(CContestWorks contestWorks, int contestId, int contestantId,
			int myId);

	public static native int NetLiveWatchGetCameraCmd(int accountImLogin, int nIndex);

	public static native int NetLiveWatchRequest();

	public static native int NetContestVoteCmd(int contestId, String phoneIM, int contestantId, int myId, int star, String comment);

	/**
	 * The path arrives as a byte[] rather than a String, so the caller chooses its byte encoding.
	 */
	public static native int NetLiveRoomOwnerVideoCmd(int deviveId, int nullFlag, byte[] tarPathJByteArray, int x, int y);

	public static native int NetLiveCameraLoginCmd(int deviveId);

	public static native int NetLiveWatchPTZSetOpModeCmd(int accountImLogin, int deviceCapability, int nIndex);

	public static native int NetLiveWatchGetCameraList(CIDList cidList);

	public static native int NetDelCare(int accountImLogin, int friendId);

	public static native int NetLiveWatchPTZGetOpModeACK(CPTZItem ptzItem);

	public static native int NetLiveWatchPTZSetOpModeACK(CPTZItem ptzItem);

	public static native int NetLiveCameraGetPreview(CPreviewPic previewPic);

	public static native int NetContestGetWorksList(CContestOrder contestOrderContestInfoItem);

	public static native int NetLiveCameraGetPreviewCmd(int cameraType, int heightPx, int widthPx);

	public static native int NetGetUserDetailInfo(CUserDetailInfo userDetailInfo, int accountImLogin);

	public static native int NetSetUserDetailInfo(CUserDetailInfo userDetailInfo, int accountImLogin);

	public static native int NetLiveRoomClientExit(CLiveRoomItem1 liveRoomItem1);

	public static native int NetLiveRoomClientExitCmd(int liveRoomId, int nullFlag);

	public static native int NetLiveRoomClientEnterCmd(int deviveId, int nullFlag);

	public static native int NetLiveCameraLogout();

	public static native int NetLiveWatchClose();

	public static native int NetLiveWatchRequestCmd(int liveRoomId, int nullFlag);

	public static native int NetLiveWatchRequestThumpCmd(int liveRoomId, int nullFlag);

	public static native int NetLiveRoomOwnerStopCmd(int liveRoomId, int nullFlag);

	public static native int NetLiveWatchPTZOpRequestCmd(int accountImLogin, int nIndex);

	public static native int NetLiveWatchPTZFarCmd(int accountImLogin, int deviveId);

	public static native int NetLiveWatchPTZOpRequestACK(CPTZItem ptzItem);

	public static native int NetLiveWatchPTZNearCmd(int accountImLogin, int deviveId);

	public static native int NetLiveWatchCloseCmd(int accountImLogin, int accountType);

	public static native int NetLiveWatchCloseThumpCmd(int accountImLogin, int accountType);

	public static native int NetGetUserDetailInfo1(CUserDetailInfo userDetailInfo);

	public static native int NetGetUserDetailInfo1Cmd(int imId);

	public static native int NetLiveRoomGetStateCmd(int liveRoomID);

	public static native int NetLiveWatchPTZDownCmd(int imId, int optType);

	////////////////////////////////////////////////////////
	//编辑资源操作
	/////////////////////////////////////////////////////////
	public static native int SetWorkPath(String workPath);
	
	/////////////////////////////////////////////////////////
	//窗口播放操作
	/////////////////////////////////////////////////////////
	public static native int MediaCreate(Object obj);
	/**
	 * Takes windowId and mediaId as plain ints. Java cannot check that they refer to something
	 * that is open, so any validation happens natively.
	 */
	public static native int MediaClose(int windowId, int mediaId);
	public static native int MediaAttachPlay(int windowId, int mediaId, int serverId);
	public static native int MediaDettachPlay(int windowId, int mediaId, int serverId);
	/**
	 * Mixes an int flag and a boolean bFlag. JNI passes the boolean as jboolean, which is separate
	 * from the int.
	 */
	public static native int MediaSetSwitchWindowFlag(int windowId, int flag, boolean bFlag);

	public static native int MediaPlayOnLine(int windowId, int nEPID);
	public static native int MediaPlayOffLine(int windowId, String filePath);
	/**
	 * The CMediaState object is the output holder. Its fields can be filled in place by native
	 * code.
	 */
	public static native int MediaGetState(int windowId, CMediaState mediaState);
	public static native int MediaSeek(int windowId, int pos);
	public static native int MediaPause(int windowId);
	public static native int MediaContinue(int windowId);
	public static native int MediaStop(int windowId);

	/////////////////////////////////////////////////////////
	//窗口录像操作
	/////////////////////////////////////////////////////////
	public static native int CameraThumpCreate(int clientId, int mode, Object window);
	/**
	 * The clientId and mode passed here are ints with no Java-side link to the values given to
	 * CameraThumpCreate, so callers must pass matching values.
	 */
	public static native int CameraThumpClose(int clientId, int mode);
	public static native int CameraThumpReleaseWindow(int clientId);
	/**
	 * window is typed as Object, the same as in CameraThumpCreate, so no type check happens at
	 * compile time.
	 */
	public static native int CameraThumpSwitchWindow(int clientId, Object window);
	public static native int CameraThumpSwitch(int type, int clientId, int mode);

	/////////////////////////////////////////////////////////
	//NetChat操作
	/////////////////////////////////////////////////////////
	public static native int MediaNetChatCreate(Object window, int userId, int deviceId, int cameraType, int resolution, int sampleRate, int channels, int seconds, int quality);
	/**
	 * Takes no arguments, unlike the windowed media calls. Any handle it acts on is held natively.
	 */
	public static native int MediaNetChatClose();
	public static native int MediaNetChatReleaseWindow();
	/**
	 * window is typed as Object, the same as in MediaNetChatCreate.
	 */
	public static native int MediaNetChatSwitchWindow(Object window);
	public static native int NetSendMediaChatRequest(int windowId, int subType, String account, int accountType, String src, int audioSampleRate, int videoWidth, int videoHeight);
	public static native int NetSendMediaChatClose(int windowId, int subType, String account, int accountType, String src, int compData);
	/**
	 * len and isCompressed travel separately from data. len is not checked against data.length in
	 * Java.
	 */
	public static native int NetSendMediaData(int windowId, int subType, String account, int accountType, String src, int compData, byte[] data, int len, int isCompressed);
	public static native int SaveToMP4(CSaveToMP4 saveToMP4);

	////////////////////////////////////////////////////
	///A/V合成相关操作
	////////////////////////////////////////////////////
	public static native int CombineAudioVideoToMP4(String audioPathDest, String audioPathSrc, String videoPathSrc, int nVideoMode);

	/**
	 * The CMP4Info object is passed in to receive results, and the int return is separate from
	 * what gets written into it.
	 */
	public static native int ReadMP4Info(CMP4Info mp4Info);

	/////////////////////////////////////////////////////////
	//网上信息操作
	/////////////////////////////////////////////////////////
	public static native int NetFileStoreUploadRequest();
	public static native int NetFileStoreDownload(CFileStoreItem fileStoreItem);
	/**
	 * Both this and NetFileStoreDownload take the same CFileStoreItem type as their holder.
	 */
	public static native int NetFileStoreCheckExist(CFileStoreItem fileStoreItem);
	public static native int NetFileStoreCheckExistCmd(String errMsg);
	public static native int NetFileStoreGetDespCmd(int fileID);

	/////////////////////////////////////////////////////////
	//用户操作
	/////////////////////////////////////////////////////////
	public static native int NetLogin(String xxUserName, String xxPassword, String appUpdate, CUserItem userItem, int updateTimeStamp);
	public static native int NetRegister();
	/**
	 * source3rd is an int code and account3rd a String. Neither is validated in Java before the
	 * native call.
	 */
	public static native int NetRegisterCmd(String account3rd, String name, String phoneNumber, int source3rd);
	public static native int NetLogout(int userId);
	public static native int NetGetAll(int account);

	public static native int NetGetCaresList(CIDList cidList);
	public static native int NetGetUserCareFansTicketsInfoCmd(int dataId, int accountImLogin);
	public static native int NetGetCareFansTicketsInfo(CCareFansInfo careFansInfo);
	public static native int NetGetCaresListCmd(int userId);

	/////////////////////////////////////////////////////////
	//新消息通知操作
	/////////////////////////////////////////////////////////
	public static native int NetGetOffLineMsg();
	public static native int NetGetOffLineMsgCmd(int msgType, int beginId);
	public static native int NetDelOffLineMsgCmd(int msgType, int motionId);
	public static native int NetGetOffLineMsgList(CIDList idList);
	public static native int NetGetOffLineMsgListCmd(int accountImLogin);
	public static native int NetGetPwdSms(String phone);

	/////////////////////////////////////////////////////////
	//空间操作
	/////////////////////////////////////////////////////////
	public static native int NetSetFriendFolder(int accountImLogin, int friendId, int listType);
	public static native int NetSetFriendRelation(int accountImLogin, int friendId, int actType);
	public static native int NetSetFriendName(int accountImLogin, int friendId, String nameModify);
	public static native int NetFriendGet(CFriendItem friendItem);
	public static native int NetFriendSetLogoCmd(int account, int friendId);
	public static native int NetFriendSetLogo(CFriendItem friendItem);
	public static native int NetGroupSearch(CIDStateList idList, int type, String nexPageId);
	public static native int NetSetAccount(int account, String xxIM, String xxPassword);
	public static native int NetSpaceTraceGetAll(int FatherId);
	public static native int NetSpaceTraceDel(int FatherId, int ParentMolbilId);
	public static native int NetNewGroupCmd(int FatherId, String subMolList, int ParentMolbilId);
	public static native int NetMusicGetCmd(int FatherId, int ParentMolbilId);
	public static native int NetMusicGet(CMusicItem musicItem);
	public static native int NetMusicSearch(CIDList idList);
	public static native int NetMusicSearchCmd(String searchCondition);

	public static native int NetWeiXinMPGetList(CIDList idList);
	public static native int NetWeiXinMPGetListCmd(int FatherId);
	public static native int NetWeiXinMPGet(CWeiXinMPItem weiXinMPItem);
	public static native int NetWeiXinMPGetCmd(int mpId);
	public static native int NetWeiXinMPRecvMsg(CWeiXinMPMsgItem weiXinMPMsgItem);
	public static native int NetWeiXinMPSendMsg(int account, int mpId, String toUser, String msgType, String title, String content, int contentLen, String url);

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
	public static native int NetGetGroupLogo(CGroupItem groupItem, int subType, int account);
	public static native int NetGetFriendStateCmd(int friendId, int account);
	public static native int NetGetFriendLogo1(CFriendItem friendItem);

	public static native int NetGetGroupMemberLogo(CGroupMemberItem groupMemberItem);
	public static native int NetGetGroupMembersState1(CIDStateList statusIDList);
	public static native int NetGetGroupMembersState(CIDStateList idStateList, int moblId, int flag);
	public static native int NetGetFriendsState(CIDStateList statusIDList, int account);
	public static native int NetGetFriendsState1(CIDStateList watchIDStateList);
	public static native int NetGetFriendsState1Cmd(int account);

	////////////////////////////////////////////////////
	//音频通话相关操作
	////////////////////////////////////////////////////
	public static native int NetChatAudio(CChatAudioItem chatItem);
	/**
	 * item is the holder passed alongside fileName. AACRead and AACClose take no file argument, so
	 * any open-file state exists only natively between these calls.
	 */
	public static native int AACOpen(String fileName, CAACItem item);
	public static native int AACClose();
	/**
	 * data is a caller-owned buffer the native side can write into. Its capacity is only
	 * data.length, since no length argument is passed.
	 */
	public static native int AACRead(byte[] data);
	public static native int AACDuriation(String fileName);
	public static native int AudioEchoCancelInit(int sampleRate, int frameSize, int filterLength);
	/**
	 * mic, sweep and output are separate short[] arrays with no length arguments. Their usable
	 * length is bounded only by each array's own length on the Java side.
	 */
	public static native int AudioEchoCancelDo(short[] mic, short[] sweep, short[] output);
	/**
	 * Takes no arguments, so any state set up by AudioEchoCancelInit can only be held natively.
	 */
	public static native int AudioEchoCancelClose();
	public static native int XXInit();
	/**
	 * Takes no arguments, the counterpart call to XXInit.
	 */
	public static native int XXExit();

	/////////////////////////////////////////////////////////
	//抓图操作
	/////////////////////////////////////////////////////////
	public static native boolean SnapGet(CSnapItem snapItem);
	/**
	 * Takes a Java boolean, which crosses JNI as jboolean.
	 */
	public static native int SnapSetFlag(boolean freeFlag);
	/**
	 * The CYUV2JPG object carries all inputs and outputs, so there are no separate size arguments.
	 */
	public static native int YUV2JPG(CYUV2JPG yuv2JPG);

	/////////////////////////////////////////////////////////
	//资料操作
	/////////////////////////////////////////////////////////
	public static native int NetFieldSetStatusCmd(int dataId, int noticeBarMsg, int beginId, int endId);
	public static native int NetFieldGetStatusCmd(int subMolList, int FatherId);
	public static native int NetFieldGetStatusACK(CFieldStatusItem statusNoticeBar);
	/**
	 * The audio bytes are passed as a byte[] with no separate length. The native side can only
	 * rely on the array's own length.
	 */
	public static native int NetFieldSendAudioDataCmd(int dataId, int subMolList, byte[] betRangeCmds, int beginId);
	public static native int NetFieldRecvAudioData(CFieldAudioDataItem dataNoticeBar);
	public static native int NetFieldWarning(CFieldWarningItem warningObjItem);

	/////////////////////////////////////////////////////////
	//订单操作
	/////////////////////////////////////////////////////////
	public static native int NetOrder();
	public static native int NetOrderCmd(int account, int productId, int count, float amount, int payType, int recvAddrId, String memo, int sellerAccount);
	public static native int NetOrderUpdate();
	public static native int NetOrderUpdateCmd(int orderId, int account, int productId, int count, float amount, int payType, int recvAddrId, String memo, int state);
	public static native int NetOrderDelCmd(int orderId);
	public static native int NetOrderGet(COrderItem orderItem);
	public static native int NetOrderGetCmd(int orderId, int account);
	public static native int NetOrderGetList(CIDList idList);
	public static native int NetOrderConsumerGetListCmd(int account, int pageIndex);
	public static native int NetOrderSellerGetListCmd(int account, int pageIndex);
	public static native int NetOrderSearchCmd(String searchCondition);

	public static native int NetCompanyGetList(CIDList idList);
	public static native int NetCompanyGetListCmd(int app_manager_Id);
	
	public static native int NetCompany(); 
	/**
	 * longitude and latitude are double, unlike the float amounts used in the payment calls, so
	 * they keep about 15 to 17 significant digits.
	 */
	public static native int NetCompanyCmd(int account, String name, String address, String phone, String contact, String description, int category, double longitude, double latitude);
	public static native int NetCompanyGet(CCompanyItem companyItem);
	
	public static native int NetCompanySearchCmd(String searchKeyWord);
	
	public static native int NetCompanyDelCmd(int ID);
	public static native int NetCompanyUpdate();
	/**
	 * Same field order as NetCompanyCmd with companyId added in front. Both lists must stay
	 * aligned with the native side.
	 */
	public static native int NetCompanyUpdateCmd(int companyId, int account, String name, String address, String phone, String contact, String description, int category, double longitude, double latitude);
	
	public static native int NetRegisterSms();
	
	/**
	 * dataLen travels separately from searchData and is not checked against searchData.length in
	 * Java.
	 */
	public static native int NetClickSearchCmd(int account, int pageIndex, int deviceId, int deviceType, int x, int y, byte[] searchData, int dataLen);

	/////////////////////////////////////////////////////////
	//招聘操作
	/////////////////////////////////////////////////////////
	public static native int NetJob();
	public static native int NetJobCmd(int companyId, String title, String requirement, String address, int salary, int count, int category, String description);
	public static native int NetJobUpdate();
	public static native int NetJobUpdateCmd(int jobId, int companyId, String title, String requirement, String address, int salary, int count, int category, String description);
	public static native int NetJobDelCmd(int jobId);
	public static native int NetJobGet(CJobItem jobItem);
	public static native int NetJobGetCmd(int jobId, int account);
	public static native int NetJobGetList(CIDList idList);
	public static native int NetJobGetListCmd(int companyId);
	public static native int NetJobSearch(CIDList idList);
	public static native int NetJobSearchCmd(String searchCondition);

	/////////////////////////////////////////////////////////
	//简历操作
	/////////////////////////////////////////////////////////
	public static native int NetResume();
	/**
	 * Many neighbouring String and int parameters of the same type mean a swapped argument still
	 * compiles, so the order must match the native side exactly.
	 */
	public static native int NetResumeCmd(String name, int gender, String phone, String email, int age, int education, int workYears, String school, String major, String expectJob, String description);
	public static native int NetResumeUpdate();
	/**
	 * Same order as NetResumeCmd with resumeId in front.
	 */
	public static native int NetResumeUpdateCmd(int resumeId, String name, int gender, String phone, String email, int age, int education, int workYears, String school, String major, String expectJob, String description);
	public static native int NetResumeDelCmd(int resumeId);
	public static native int NetResumeGet(CResumeItem resumeItem);
	public static native int NetResumeGetCmd(int resumeId, int account);
	public static native int NetResumeGetList(CIDList idList);
	public static native int NetResumeGetListCmd(int account);

	public static native int NetResumeExperience();
	/**
	 * startDate and endDate are ints here, while the payment search calls pass dates as Strings.
	 * Callers must use the form each method declares.
	 */
	public static native int NetResumeExperienceCmd(int resumeId, int startDate, int endDate, String company, String position, String description);
	public static native int NetResumeExperienceUpdate();
	/**
	 * Same order as NetResumeExperienceCmd with experienceId in front.
	 */
	public static native int NetResumeExperienceUpdateCmd(int experienceId, int resumeId, int startDate, int endDate, String company, String position, String description);
	public static native int NetResumeExperienceDelCmd(int experienceId);
	public static native int NetResumeExperienceGet(CResumeExperienceItem resumeExperienceItem);
	public static native int NetResumeExperienceGetCmd(int experienceId, int account);
	public static native int NetResumeExperienceGetList(CIDList idList);
	public static native int NetResumeExperienceGetListCmd(int resumeId);

	public static native int NetResumeSend();
	public static native int NetResumeSendCmd(int account, int resumeId, int jobId, String memo);
	public static native int NetResumeSendDelCmd(int resumeSendId);
	public static native int NetResumeSendGet(CResumeSendItem resumeSendItem);
	public static native int NetResumeSendGetCmd(int resumeSendId, int account);
	public static native int NetResumeSendGetList(CIDList idList);
	public static native int NetResumeSendGetListCmd(int account);

	public static native int NetResumeRecv();
	public static native int NetResumeRecvDelCmd(int resumeRecvId);
	public static native int NetResumeRecvGet(CResumeRecvItem resumeRecvItem);
	public static native int NetResumeRecvGetCmd(int resumeRecvId, int account);
	public static native int NetResumeRecvGetList(CIDList idList);
	public static native int NetResumeRecvGetListCmd(int account);

	public static native int NetResumeVideo();
	public static native int NetResumeVideoCmd(int account, int resumeId, int fileId, String title, int duration);
	public static native int NetResumeVideoDelCmd(int resumeVideoId);
	public static native int NetResumeVideoGet(CResumeVideoItem resumeVideoItem);
	public static native int NetResumeVideoGetCmd(int resumeVideoId, int account);
	public static native int NetResumeVideoGetList(CIDList idList);
	public static native int NetResumeVideoGetListCmd(int resumeId);

	/////////////////////////////////////////////////////////
	//屏蔽词操作
	/////////////////////////////////////////////////////////
	public static native int NetProhibitWords();
	public static native int NetProhibitWordsCmd(String words);
	public static native int NetProhibitWordsDel();
	public static native int NetProhibitWordsDelCmd(int wordsId);
	public static native int NetProhibitWordsGet(CProhibitWordsItem prohibitWordsItem);
	public static native int NetProhibitWordsGetCmd(int wordsId);
	public static native int NetProhibitWordsGetList(CIDList idList);
	/**
	 * Takes no arguments, so which list is requested is not chosen by any Java-side value.
	 */
	public static native int NetProhibitWordsGetListCmd();
}
