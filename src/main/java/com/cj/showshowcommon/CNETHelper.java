/*
 * Gives the rest of the app one static entry point to a native networking library: nearly every
 * method forwards its arguments unchanged to a matching CJJni function and returns that function's
 * int or boolean result. Shared static flags gate the calls. Connect sets m_bConnect only when
 * m_bLink is already true, and the login methods set m_bLogin and the user fields. Most wrappers
 * return -1 (or false) without reaching native code while their flag is false. Many features come
 * as a ...Cmd method taking plain fields beside a method taking a holder object, and WaitACK polls
 * RecvMsg for a reply by command id.
 */
package com.cj.showshowcommon;

/**
 * All members are static, so the process has one connection state, one login state and one set of
 * stored user fields, shared by every caller.
 */
public class CNETHelper {
	/**
	 * No method in this class sets this to true; it starts false, so Connect returns false until
	 * other code sets it.
	 */
	public static boolean m_bLink = false; //是否可以连接服务器
	/**
	 * Written only by Connect, from the native result; Close and Logout leave it as it is. Most
	 * wrappers test it first and return -1 when it is false.
	 */
	public static boolean m_bConnect = false; //是否连接服务器
	/**
	 * Written only by MediaServer_Connect, which first requires m_bConnect to be true.
	 */
	public static boolean m_bConnectMedia = false; //是否连接多媒体服务器
	/**
	 * Set true by Login, User_Login, WeiXin_Login, WeiXin_LoginByOpenID and LiveCamera_LoginCmd on
	 * a 0 result; nothing in this class sets it back to false. Offline-message, resume, order,
	 * pay, points and several other groups test it instead of m_bConnect.
	 */
	public static boolean m_bLogin = false; //是否登陆到服务器
	/**
	 * Filled from sUser by Login and with a fixed literal by WeiXin_Login; User_Login and
	 * WeiXin_LoginByOpenID leave it unchanged.
	 */
	public static String m_sUser = ""; //登陆客户
	/**
	 * Written in the same two places as m_sUser, each time together with it.
	 */
	public static String m_sPwd = ""; //登陆密码
	/**
	 * Changed only by LiveCamera_LoginCmd when its native call returns 0.
	 */
	public static int m_iCameraID = 0; //客户标杆摄像头终端ID
	/**
	 * Stays -1 until Login, User_Login or WeiXin_Login succeeds and copies clsUserItem.iID here;
	 * WeiXin_LoginByOpenID does not update it.
	 */
	public static int m_iID = -1; //登陆用户或摄像头标杆的ID
	/**
	 * Copied from clsUserItem.iType in the same three login paths that set m_iID.
	 */
	public static int m_iUserType = 0; //登陆用户或摄像头标杆的类型
	/**
	 * Overwritten by every Connect call that gets past the m_bLink check, before the native
	 * connect runs, so a failed attempt still replaces the stored target.
	 */
	public static String m_sDefaultServerIP = "192.168.1.47";
	/**
	 * Replaced alongside m_sDefaultServerIP by Connect, under the same rule.
	 */
	public static int m_iDefaultPort = 3333;
	
	/**
	 * Returns false at once, with no side effects, while m_bLink is false. Otherwise it records
	 * the target as the new defaults and stores the native connect result in m_bConnect, so a
	 * failed connect sets m_bConnect to false even if an earlier connect had succeeded.
	 */
	public static boolean Connect(String sServerIP,int iPort) {
		if (!m_bLink)  return false;
        m_sDefaultServerIP = sServerIP;
        m_iDefaultPort = iPort;
        m_bConnect = CJJni.NetConnect(sServerIP,iPort);
        return m_bConnect;
	}

	public static void RemoveRef() {
	}
	
	/**
	 * Calls the native close with no flag check; m_bConnect, m_bConnectMedia and m_bLogin keep
	 * their values, so the guarded wrappers still pass their checks after this returns.
	 */
	public static void Close() {
		CJJni.NetClose();
	}
    
    /**
     * Polls RecvMsg up to 50 times for a message whose iCmdID equals the requested one, using
     * clsMsgItem as the receive buffer, and returns true if one arrived. Only a 0 from RecvMsg
     * counts as a message; any other value sleeps 100 ms, so with nothing arriving the wait is
     * about 50 × 100 ms = 5 seconds. It does not test m_bConnect, and it returns false if the loop
     * ends without a match.
     */
    public static boolean WaitACK(int iCmdID,CMsgItem clsMsgItem) {
    	boolean bAck = false;

    	// The loop always runs all 50 iterations; once bAck is true the rest skip through
    	// continue, so no further RecvMsg call overwrites the matching message left in clsMsgItem.
    	for (int i=0;i<50;i++) {
	    	if (bAck) continue;
    	    int iRet = RecvMsg(clsMsgItem);
    	    // A received message with another command id is overwritten by the next poll, which
    	    // follows at once with no sleep; the caller never sees it.
    	    if (iRet == 0) {
	    		if (clsMsgItem.iCmdID == iCmdID) {
	    			bAck = true;
	    		}
    	    } 
    	    else
    	    {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    	    }
    	}
    	return bAck;
    }
    
    /**
     * Forwards the account fields and iUserType to the native registration request and returns its
     * int unchanged, or -1 with no native call when m_bConnect is false. No field of this class
     * changes.
     */
    public static int RegisterCmd(String sUser,String sPwd,String sPhone,int iUserType) {
    	if (!m_bConnect) return -1;
    	int iID = CJJni.NetRegisterCmd(sUser,sPwd,sPhone,iUserType);
    	return iID;
    }
    
    /**
     * Takes no arguments, so its result depends only on what the native layer holds; like
     * RegisterCmd it needs m_bConnect and changes nothing here.
     */
    public static int Register() {
    	if (!m_bConnect) return -1;
    	int iID = CJJni.NetRegister();
    	return iID;
    }
    
    /**
     * Passes iUserID through; it is not compared with m_iID, and no login field is cleared.
     */
    public static int UnRegister(int iUserID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetUnRegister(iUserID);
    	return iRet;
    }
    
    /**
     * The SMS registration and password calls need only m_bConnect, not m_bLogin, so they can run
     * before any login method has returned 0.
     */
    public static int RegisterSmsCmd(String sPhone,String sCode) {
    	if (!m_bConnect) return -1;
    	int iID = CJJni.NetRegisterSmsCmd(sPhone,sCode);
    	return iID;
    }

    public static int RegisterSms() {
    	if (!m_bConnect) return -1;
    	int iID = CJJni.NetRegisterSms();
    	return iID;
    }

    public static int GetPwdSms(String sUser) {
    	if (!m_bConnect) return -1;
    	int iID = CJJni.NetGetPwdSms(sUser);
    	return iID;
    }

    /**
     * Sends the credentials, sChk and iVer to the native login along with clsUserItem. Only on a 0
     * result does it copy clsUserItem.iID and iType into m_iID and m_iUserType, keep sUser and
     * sPwd in m_sUser and m_sPwd, and set m_bLogin. Any other result leaves all of these as they
     * were, including values from an earlier login.
     */
    public static int Login(String sUser,String sPwd,String sChk,CUserItem clsUserItem,int iVer) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLogin(sUser,sPwd,sChk,clsUserItem,iVer);
		if (iRet == 0) {
			m_iID = clsUserItem.iID;
			m_iUserType = clsUserItem.iType;
			m_sUser = sUser;
			m_sPwd = sPwd;
			m_bLogin = true;
		}   	
        return iRet;	
    }
	
    /**
     * Unlike Login, this passes the credentials without a holder object and records nothing on
     * success; the static user fields are written only by the methods that receive a CUserItem.
     */
    public static int User_LoginCmd(String sUser,String sPwd,String sChk,int iVer) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetUserLoginCmd(sUser,sPwd,sChk,iVer);
        return iRet;
    }

    /**
     * Needs only m_bConnect and stores nothing; m_iID is not consulted, so the caller chooses
     * which iUserID is sent.
     */
    public static int User_LoginByIDCmd(int iUserID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetUserLoginByIDCmd(iUserID);
        return iRet;
    }
    
    /**
     * On a 0 result it sets m_iID, m_iUserType and m_bLogin from clsUserItem but, unlike Login,
     * leaves m_sUser and m_sPwd untouched because no credentials are passed in.
     */
    public static int User_Login(CUserItem clsUserItem) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetUserLogin(clsUserItem);
		if (iRet == 0) {
			m_iID = clsUserItem.iID;
			m_iUserType = clsUserItem.iType;
			m_bLogin = true;
		}   	
        return iRet;	
    }

    /**
     * Forwards sCode and iVer and returns the native int; no state in this class changes.
     */
    public static int WeiXin_LoginCmd(String sCode,int iVer) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetWeiXinLoginCmd(sCode,iVer);
        return iRet;
    }
    
    /**
     * On a 0 result it takes m_iID and m_iUserType from clsUserItem and writes the same fixed
     * literal into both m_sUser and m_sPwd, as no user name or password reaches this method.
     */
    public static int WeiXin_Login(CUserItem clsUserItem) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetWeiXinLogin(clsUserItem);
		if (iRet == 0) {
			m_iID = clsUserItem.iID;
			m_iUserType = clsUserItem.iType;
			m_sUser = "abc";
			m_sPwd = "abc";
			m_bLogin = true;
		}   	
        return iRet;	
    }

    /**
     * A 0 result sets only m_bLogin; m_iID, m_iUserType, m_sUser and m_sPwd keep whatever values
     * they had before, which are their initial values if no other login has run.
     */
    public static int WeiXin_LoginByOpenID(String sOpenID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetWeiXinLoginByOpenID(sOpenID);
		if (iRet == 0)
			m_bLogin = true;
        return iRet;	
    }
    
    /**
     * Forwards iUserID; m_bLogin, m_iID and the stored credentials are not cleared, so
     * m_bLogin-guarded wrappers keep passing their check after this returns.
     */
    public static int Logout(int iUserID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLogout(iUserID);
        return iRet;	
    }
	    
    /**
     * Gated on m_bConnect rather than m_bLogin, so it can be called before any login method has
     * succeeded.
     */
    public static int LoginUDP(int iUserID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLoginUDP(iUserID);
        return iRet;
    }
    
    /**
     * These list and logo requests take only the sender id and return the native int; they fill no
     * Java object, unlike GetFriendList, GetGroupList and the other methods that receive a
     * CIDList.
     */
    public static int GetFriendListCmd(int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetFriendListCmd(iSenderID);
		return iRet;
    }

    public static int GetGroupListCmd(int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetGroupListCmd(iSenderID);
		return iRet;
    }

    public static int GetLiveRoomListCmd(int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetLiveRoomListCmd(iSenderID);
		return iRet;
    }

    public static int GetAllFriendsLogoCmd(int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetAllFriendsLogoCmd(iSenderID);
		return iRet;
    }

    public static int GetAllGroupsLogoCmd(int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetAllGroupsLogoCmd(iSenderID);
		return iRet;
    }
    
    public static int GetUserDetailInfo1Cmd(int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetUserDetailInfo1Cmd(iSenderID);
		return iRet;
    }
    
    /**
     * Sends the message fields as six separate arguments; SendMsg further down takes the same six
     * arguments but reaches a different native function, NetSendMsg.
     */
    public static int SendMsgCmd(int iSenderID,int iSenderType,
    		String sSendTime,int iMsgType,String sMsg,int iReceiverID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSendMsgCmd(iSenderID,iSenderType,sSendTime,iMsgType,
    		sMsg,iReceiverID);
		return iRet;
    }
    
    public static int GetAll(int iSenderID) {
    	if (!m_bConnect) return -1;
		int iRet = CJJni.NetGetAll(iSenderID);
		return iRet;
    }
    
    /**
     * The caller supplies the CIDList and the native call decides what is written into it; the
     * Java side returns only the int. When the guard fails the list is not passed anywhere, so it
     * keeps its previous contents.
     */
    public static int GetFriendList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetFriendList(clsIDList);
    	return iRet;
    }

    /**
     * Takes the holder together with iSenderID, whereas GetUserDetailInfo1 takes only the holder
     * and sends no id from this side.
     */
    public static int GetUserDetailInfo(CUserDetailInfo clsUserDetailInfo,int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetUserDetailInfo(clsUserDetailInfo,iSenderID);
    	return iRet;
    }

    public static int GetUserDetailInfo1(CUserDetailInfo clsUserDetailInfo) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetUserDetailInfo1(clsUserDetailInfo);
    	return iRet;
    }

    /**
     * Hands the caller's CUserDetailInfo to native together with iSenderID; iSenderID is not
     * checked against m_iID here.
     */
    public static int SetUserDetailInfo(CUserDetailInfo clsUserDetailInfo,int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSetUserDetailInfo(clsUserDetailInfo,iSenderID);
    	return iRet;
    }

    /**
     * The Cmd form takes the two ids as ints; GetCareFansTicketsInfo takes a CCareFansInfo holder
     * and no ids.
     */
    public static int GetUserCareFansTicketsInfoCmd(int iSenderID,int iFriendID) {
		if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetUserCareFansTicketsInfoCmd(iSenderID,iFriendID);
		return iRet;
    }
    
    public static int GetCareFansTicketsInfo(CCareFansInfo clsCareFansInfo) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetCareFansTicketsInfo(clsCareFansInfo);
    	return iRet;
    }
    
    public static int GetFansListCmd(int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetFansListCmd(iSenderID);
    	return iRet;
    }

    public static int GetCaresListCmd(int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetCaresListCmd(iSenderID);
    	return iRet;
    }
    
    /**
     * GetFansList and GetCaresList each pass the caller's CIDList to their own native function and
     * return the int unchanged.
     */
    public static int GetFansList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetFansList(clsIDList);
    	return iRet;
    }

    public static int GetCaresList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetCaresList(clsIDList);
    	return iRet;
    }

    /**
     * NewCare and DelCare take the same (iSenderID, iCareID) pair and differ only in the native
     * function called; neither updates any list held in this class.
     */
    public static int NewCare(int iSenderID,int iCareID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetNewCare(iSenderID,iCareID);
    	return iRet;
    }
        
    public static int DelCare(int iSenderID,int iCareID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetDelCare(iSenderID,iCareID);
    	return iRet;
    }
        
    /**
     * Changes the account through the native layer only; m_sUser and m_sPwd keep their old values
     * after a 0 result.
     */
    public static int SetAccount(int iSenderID,String sNewUser,String sNewPwd) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSetAccount(iSenderID,sNewUser,sNewPwd);
    	return iRet;
    }
    
    /**
     * The group-creation pair follows the same split: NewGroupCmd carries the name and logo file
     * id, NewGroup takes no arguments.
     */
    public static int NewGroupCmd(int iSenderID,String sGroupName,int iLogoFileID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetNewGroupCmd(iSenderID,sGroupName,iLogoFileID);
    	return iRet;
    }

    public static int NewGroup() {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetNewGroup();
    	return iRet;
    }

    /**
     * Has no m_bConnect check, so it reaches the native layer even before Connect; the same holds
     * for GetGroupLogo1Cmd, GetFriendLogo, GetFriendLogo1, GetGroupMemberLogo, GetGroupLogo and
     * GetGroupLogo1. iOldFileLen is forwarded as given.
     */
    public static int GetFriendLogo1Cmd(int iSenderID,int iFriendID,int iOldFileLen) {
    	int iRet = CJJni.NetGetFriendLogo1Cmd(iSenderID,iFriendID,iOldFileLen);
    	return iRet;
    }

    public static int GetGroupLogo1Cmd(int iSenderID,int iGroupID) {
    	int iRet = CJJni.NetGetGroupLogo1Cmd(iSenderID,iGroupID);
    	return iRet;
    }

    public static int GetFriendsState1Cmd(int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetFriendsState1Cmd(iSenderID);
    	return iRet;
    }
    
   /**
    * Unlike the friend logo requests just above, this group member request is guarded by
    * m_bConnect.
    */
   public static int GetGroupMemberLogoCmd(int iSenderID,int iGroupID,int iMemberID) {
    	if (!m_bConnect) return -1;    	
    	int iRet = CJJni.NetGetGroupMemberLogoCmd(iSenderID,iGroupID,iMemberID);
    	return iRet;
    }
    
   public static int GetGroupMembersState1Cmd(int iSenderID,int iGroupID) {
    	if (!m_bConnect) return -1;    	
    	int iRet = CJJni.NetGetGroupMembersState1Cmd(iSenderID,iGroupID);
    	return iRet;
    }
   
    public static int GetFriendLogo(CFriendItem clsFriendItem,int iSenderID,int iFriendID) {
    	int iRet = CJJni.NetGetFriendLogo(clsFriendItem,iSenderID,iFriendID);
    	return iRet;
    }

    public static int GetFriendLogo1(CFriendItem clsFriendItem) {
    	int iRet = CJJni.NetGetFriendLogo1(clsFriendItem);
    	return iRet;
    }
    
    public static int GetGroupMemberLogo(CGroupMemberItem clsGroupMemberItem) {
    	int iRet = CJJni.NetGetGroupMemberLogo(clsGroupMemberItem);
    	return iRet;
    }
    
    /**
     * Needs m_bConnect. It fills a CIDStateList, the same type GetFriendState(int, int) scans in
     * CBase.m_clsIDStateList, but nothing here stores the result into that static list.
     */
    public static int GetFriendsState(CIDStateList clsIDStateList,int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetFriendsState(clsIDStateList,iSenderID);
    	return iRet;
    }

    public static int GetFriendsState1(CIDStateList clsIDStateList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetFriendsState1(clsIDStateList);
    	return iRet;
    }
    
    /**
     * Unguarded like the logo methods, so it returns the native value even when m_bConnect is
     * false.
     */
    public static int GetFriendStateCmd(int iSenderID,int iFriendID) {
    	return CJJni.NetGetFriendStateCmd(iSenderID,iFriendID);
    }
    
    /**
     * Shares its name with the (int, int) overload below but takes a different path: this one
     * calls the native layer, while that one only reads the list held in CBase.
     */
    public static int GetFriendState(CFriendItem clsFriendItem) {
    	return CJJni.NetGetFriendState(clsFriendItem);
    }

    /**
     * Looks up iFriendID in CBase.m_clsIDStateList with a linear scan over the first iTotal
     * entries and returns the byte at the same index of btStateList. It returns 0 when the list is
     * null or the id is absent, which reads the same as a stored state of 0. Example: iIDList {5,
     * 9}, btStateList {1, 3}, iTotal 2 and iFriendID 9 give 3. No network call is made.
     */
    public static byte GetFriendState(int iSenderID,int iFriendID){
    	byte btState = 0;

    	if (CBase.m_clsIDStateList != null) {
        	// The bound is iTotal, not the array length, so slots at index iTotal and beyond are
        	// never read.
        	for (int i=0;i< CBase.m_clsIDStateList.iTotal;i++) {
        		if (CBase.m_clsIDStateList.iIDList[i] == iFriendID) {
        			btState = CBase.m_clsIDStateList.btStateList[i];
        			// Stops at the first match, so a repeated id yields the state stored with its
        			// earliest occurrence.
        			break;
        		}
        	}
    	}
    	return btState;
    }

    /**
     * The Friend_ methods need only m_bConnect and return the native result directly.
     */
    public static int Friend_GetCmd(int iSenderID,int iFriendID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFriendGetCmd(iSenderID,iFriendID);
    }
    
    public static int Friend_Get(CFriendItem clsFriendItem) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFriendGet(clsFriendItem);
    }

    /**
     * Sends the friend id with a logo file id; Friend_SetLogo takes a CFriendItem instead and no
     * separate ids.
     */
    public static int Friend_SetLogoCmd(int iFriendID,int iLogoFileID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFriendSetLogoCmd(iFriendID,iLogoFileID);
    }
    
    public static int Friend_SetLogo(CFriendItem clsFriendItem) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFriendSetLogo(clsFriendItem);
    }

    /**
     * The name, relation and folder setters pass their value through unchanged together with both
     * ids; no friend data held in Java is updated.
     */
    public static int SetFriendName(int iSenderID,int iFriendID,String sName) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetSetFriendName(iSenderID,iFriendID,sName);
    }
    
    public static int SetFriendRelation(int iSenderID,int iFriendID,int iRelation) {
    	if (!m_bConnect) return -1;
		int iRet = CJJni.NetSetFriendRelation(iSenderID,iFriendID,iRelation);
    	return iRet;
    }
    
    public static int SetFriendFolder(int iSenderID,int iFriendID,int iFolderID) {
    	if (!m_bConnect) return -1;
		int iRet = CJJni.NetSetFriendFolder(iSenderID,iFriendID,iFolderID);
    	return iRet;    	
    }

    /**
     * Guarded by m_bConnect, unlike GetGroupLogo and GetGroupLogo1 just below, which call native
     * without any flag check.
     */
    public static int GetGroupList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetGroupList(clsIDList);
    	return iRet;
    }
    
    public static int GetGroupLogo(CGroupItem clsGroupItem,int iSenderID,int iGroupID) {
    	int iRet = CJJni.NetGetGroupLogo(clsGroupItem,iSenderID,iGroupID);
    	return iRet;
    }

    public static int GetGroupLogo1(CGroupItem clsGroupItem) {
    	int iRet = CJJni.NetGetGroupLogo1(clsGroupItem);
    	return iRet;
    }
    
    /**
     * Takes the CIDList plus both ids, while GetGroupList receives only the list.
     */
    public static int GetGroupMemberList(CIDList clsIDList,int iSenderID,int iGroupID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetGroupMemberList(clsIDList,iSenderID,iGroupID);
    	return iRet;
    }
    
    public static int GetGroupMembersState(CIDStateList clsIDStateList,int iSenderID,int iGroupID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetGroupMembersState(clsIDStateList,iSenderID,iGroupID);
    	return iRet;
    }
    
    /**
     * Takes only the holder and sends no ids from this side, while GetGroupMembersState above
     * passes iSenderID and iGroupID with its holder.
     */
    public static int GetGroupMembersState1(CIDStateList clsIDStateList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGetGroupMembersState1(clsIDStateList);
    	return iRet;
    }
    
    /**
     * The group and group-member getters need m_bConnect and come as an id-based Cmd form plus a
     * form taking the matching item object.
     */
    public static int Group_GetCmd(int iSenderID,int iGroupID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGroupGetCmd(iSenderID,iGroupID);
    	return iRet;
    }
    
    public static int Group_Get(CGroupItem clsGroupItem) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGroupGet(clsGroupItem);
    	return iRet;
    }

    public static int GroupMember_GetCmd(int iGroupID,int iMemberID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGroupMemberGetCmd(iGroupID,iMemberID);
    	return iRet;
    }
    
    public static int GroupMember_Get(CGroupMemberItem clsGroupMemberItem) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGroupMemberGet(clsGroupMemberItem);
    	return iRet;
    }
    
    /**
     * Writes into the caller's CIDStateList; sSearch is passed on exactly as received.
     */
    public static int FriendSearch(CIDStateList clsIDStateList,int iSenderID,String sSearch) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetFriendSearch(clsIDStateList,iSenderID,sSearch);
    	return iRet;
    }
    
    /**
     * Uses the same CIDStateList holder type as FriendSearch, so one list object can serve either
     * search.
     */
    public static int GroupSearch(CIDStateList clsIDStateList,int iSenderID,String sSearch) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetGroupSearch(clsIDStateList,iSenderID,sSearch);
    	return iRet;
    }

    /**
     * The live room commands pass room and owner or client ids straight through and need only
     * m_bConnect.
     */
    public static int LiveRoom_GetStateCmd(int iLiveRoomID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomGetStateCmd(iLiveRoomID);
    	return iRet;
    }

    public static int LiveRoom_OwnerStartCmd(int iLiveRoomID,int iOwnerID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomOwnerStartCmd(iLiveRoomID,iOwnerID);
    	return iRet;
    }

    public static int LiveRoom_OwnerStopCmd(int iLiveRoomID,int iOwnerID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomOwnerStopCmd(iLiveRoomID,iOwnerID);
    	return iRet;
    }
    
    /**
     * btFileData and iFileLen go to native as a pair together with the frame id iFrmID; the audio
     * command below has the same shape.
     */
    public static int LiveRoom_OwnerVideoCmd(int iLiveRoomID,int iOwnerID,byte[] btFileData,int iFileLen,int iFrmID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomOwnerVideoCmd(iLiveRoomID,iOwnerID,btFileData,iFileLen,iFrmID);
    	return iRet;
    }
    
    public static int LiveRoom_OwnerAudioCmd(int iLiveRoomID,int iOwnerID,byte[] btFileData,int iFileLen,int iFrmID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomOwnerAudioCmd(iLiveRoomID,iOwnerID,btFileData,iFileLen,iFrmID);
    	return iRet;
    }

    public static int LiveRoom_ClientEnterCmd(int iLiveRoomID,int iClientID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomClientEnterCmd(iLiveRoomID,iClientID);
    	return iRet;
    }

    public static int LiveRoom_ClientExitCmd(int iLiveRoomID,int iClientID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomClientExitCmd(iLiveRoomID,iClientID);
    	return iRet;
    }

    /**
     * Carries both the text sMsg and a byte payload with its length; iMsgType is forwarded
     * unchanged.
     */
    public static int LiveRoom_MsgCmd(int iLiveRoomID,int iSenderID,int iMsgType,
    		String sMsg,byte[] btFileData,int iFileLen) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomMsgCmd(iLiveRoomID,iSenderID,iMsgType,
    		sMsg,btFileData,iFileLen);
    	return iRet;
    }
    
    /**
     * Each holder-based live room method takes a CLiveRoomItem1 named clsLiveRoomMsg and passes it
     * to its own native function.
     */
    public static int LiveRoom_GetState(CLiveRoomItem1 clsLiveRoomMsg) {	
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomGetState(clsLiveRoomMsg);
    	return iRet;
    }
    
    public static int LiveRoom_OwnerStop(CLiveRoomItem1 clsLiveRoomMsg) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomOwnerStop(clsLiveRoomMsg);
    	return iRet;
    }

    public static int LiveRoom_OwnerVideo(CLiveRoomItem1 clsLiveRoomMsg) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomOwnerVideo(clsLiveRoomMsg);
    	return iRet;
    }
    
    public static int LiveRoom_OwnerAudio(CLiveRoomItem1 clsLiveRoomMsg) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomOwnerAudio(clsLiveRoomMsg);
    	return iRet;
    }

    public static int LiveRoom_ClientEnter(CLiveRoomItem1 clsLiveRoomMsg) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomClientEnter(clsLiveRoomMsg);
    	return iRet;
    }

    public static int LiveRoom_ClientExit(CLiveRoomItem1 clsLiveRoomMsg) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomClientExit(clsLiveRoomMsg);
    	return iRet;
    }

    public static int LiveRoom_Msg(CLiveRoomItem1 clsLiveRoomMsg) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetLiveRoomMsg(clsLiveRoomMsg);
    	return iRet;
    }

    /**
     * The offline-message calls are the first group gated on m_bLogin instead of m_bConnect, so
     * they return -1 until some login method has returned 0, even while connected.
     */
    public static int DelOffLineMsgCmd(int iSenderID,int iMsgID) {
    	if (!m_bLogin) return -1;
    	int iRet = CJJni.NetDelOffLineMsgCmd(iSenderID,iMsgID);
		return iRet;
    }
    
    public static int GetOffLineMsgCmd(int iSenderID,int iMsgID) {
    	if (!m_bLogin) return -1;
    	int iRet = CJJni.NetGetOffLineMsgCmd(iSenderID,iMsgID);
		return iRet;
    }
    
    public static int GetOffLineMsgListCmd(int iSenderID) {
    	if (!m_bLogin) return -1;
    	int iRet = CJJni.NetGetOffLineMsgListCmd(iSenderID);
		return iRet;
    }
    
    /**
     * Takes no arguments; like the rest of the offline-message group it needs m_bLogin.
     */
    public static int GetOffLineMsg() {
    	if (!m_bLogin) return -1;
    	int iRet = CJJni.NetGetOffLineMsg();
    	return iRet;
    }

    public static int GetOffLineMsgList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
    	int iRet = CJJni.NetGetOffLineMsgList(clsIDList);
    	return iRet;
    }
    
    /**
     * The contest methods from here through the voting calls need only m_bConnect, not a login.
     */
    public static int Contest_GetNotifyMsgListCmd(int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetNotifyMsgListCmd(iSenderID);
    	return iRet;	
    }
    
    public static int Contest_GetNotifyMsgCmd(int iSenderID,int iNotifyID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetNotifyMsgCmd(iSenderID,iNotifyID);
    	return iRet;	
    }
    
    public static int Contest_DelNotifyMsgCmd(int iSenderID,int iNotifyID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestDelNotifyMsgCmd(iSenderID,iNotifyID);
    	return iRet;	
    }

    public static int Contest_GetOrderCmd(int iSenderID,int iMatchID,int iContestType) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetOrderCmd(iSenderID,iMatchID,iContestType);
    	return iRet;	
    }
    
    public static int Contest_GetCover1Cmd(int iSenderID,int iMatchID,int iContestType,int iContestID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetCover1Cmd(iSenderID,iMatchID,iContestType,iContestID);
    	return iRet;	
    }
    
    /**
     * iContestIDList and iTotal are passed separately, not derived from one another, so the caller
     * keeps them consistent; three ids go with iTotal 3.
     */
    public static int Contest_GetCoversCmd(int iSenderID,int iContestType,
    		int[] iContestIDList,int iTotal) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetCoversCmd(iSenderID,iContestType,iContestIDList,iTotal);
    	return iRet;	    	
    }
    
    public static int Contest_DownloadWorksCmd(int iSenderID,int iContestType,int iContestID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestDownloadWorksCmd(iSenderID,iContestType,iContestID);
    	return iRet;	
    }
    
    public static int Contest_GetWorksListCmd(int iSenderID,int iContestType) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetWorksListCmd(iSenderID,iContestType);
    	return iRet;	
    }

    public static int Contest_GetSupporterListCmd(int iSenderID,int iContestType,int iContestID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetSupporterListCmd(iSenderID,iContestType,iContestID);
    	return iRet;	
    }

    public static int Contest_GetCommentListCmd(int iSenderID,int iContestType,int iContestID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetCommentListCmd(iSenderID,iContestType,iContestID);
    	return iRet;	
    }

    public static int Contest_GetCommentItemCmd(int iSenderID,int iContestType,int iContestID,int iID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetCommentItemCmd(iSenderID,iContestType,iContestID,iID);
    	return iRet;	
    }

    /**
     * Comment text and time are forwarded as strings; this class keeps no copy of the comment.
     */
    public static int Contest_WriteCommentItemCmd(int iSenderID,int iContestType,int iContestID,String sCommentContent,String sCommentTime) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestWriteCommentItemCmd(iSenderID,iContestType,iContestID,sCommentContent,sCommentTime);
    	return iRet;	
    }
    
    public static int Contest_DelCommentItemCmd(int iSenderID,int iContestType,int iContestID,int iID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestDelCommentItemCmd(iSenderID,iContestType,iContestID,iID);
    	return iRet;	
    }
    
    public static int Contest_GetNotifyMsgList(CIDList clsNotifyMsgList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetNotifyMsgList(clsNotifyMsgList);
    	return iRet;	
    }
    
    public static int Contest_GetNotifyMsg(CNotifyMsg clsNotifyMsg) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetNotifyMsg(clsNotifyMsg);
    	return iRet;	
    }
    
    public static int Contest_GetOrder(CContestOrder clsContestOrder) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetOrder(clsContestOrder);
    	return iRet;	
    }
    
    /**
     * Takes the works holder together with iSenderID; Contest_GetWorks and Contest_GetCover also
     * take the type and contest id alongside their holder.
     */
    public static int Contest_PartIn(CContestWorks clsContestWorks,int iSenderID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestPartIn(clsContestWorks,iSenderID);
    	return iRet;	
    }
    
    public static int Contest_GetWorks(CContestWorks clsContestWorks,int iSenderID,int iContestType,int iContestID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetWorks(clsContestWorks,iSenderID,iContestType,iContestID);
    	return iRet;	
    }

    public static int Contest_GetCover(CContestWorks clsContestWorks,int iSenderID,int iContestType,int iContestID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetCover(clsContestWorks,iSenderID,iContestType,iContestID);
    	return iRet;	
    }
    
    /**
     * The 1 variants of the cover and download calls take only the holder, with no ids from this
     * side.
     */
    public static int Contest_GetCover1(CContestWorks clsContestWorks) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetCover1(clsContestWorks);
    	return iRet;	
    }

    public static int Contest_DownloadWorks(CContestWorks clsContestWorks) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestDownloadWorks(clsContestWorks);
    	return iRet;	
    }

    /**
     * Uses the CContestOrder type, the same holder type as Contest_GetOrder, for the works list.
     */
    public static int Contest_GetWorksList(CContestOrder clsWorksList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetWorksList(clsWorksList);
    	return iRet;	
    }
    
    /**
     * Takes only ids and returns the native int; no holder is involved.
     */
    public static int ContestCancelWorks(int iSenderID,int iContestType,int iContestID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestCancelWorks(iSenderID,iContestType,iContestID);
    	return iRet;	
    }

    public static int Contest_GetSupporterList(CContestWorks clsContestWorks) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetSupporterList(clsContestWorks);
    	return iRet;	
    }
    
    public static int Contest_GetCommentList(CContestCommentList clsCommentList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetCommentList(clsCommentList);
    	return iRet;	
    }

    public static int Contest_GetCommentItem(CContestCommentItem clsCommentItem) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestGetCommentItem(clsCommentItem);
    	return iRet;	
    }

    /**
     * Forwards sVoteTime and sMacStr as given; the class keeps no record of votes, so each call
     * reaches native.
     */
    public static int Contest_VoteCmd(int iSenderID,String sVoteTime,int iMatchID,int iContestType,
    		int iContestID, String sMacStr) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestVoteCmd(iSenderID,sVoteTime,iMatchID,iContestType,
        	iContestID,sMacStr);
    	return iRet;	
    }
    
    /**
     * Takes a CVoteItem holder and no ids.
     */
    public static int Contest_Vote(CVoteItem clsVoteItem) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestVote(clsVoteItem);
    	return iRet;	
    }

///////////////////////////运营人员接口
    public static int Contest_SetCover(int iSenderID,int iContestType,int iContestID,
    		byte[] jbtFileData,int iFileLen) {
    	// The cover bytes and iFileLen are handed over with the contest type and id; the guard is
    	// m_bConnect, as for the other contest calls.
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestSetCover(iSenderID,iContestType,iContestID,jbtFileData,iFileLen);
    	return iRet;
    }

    /**
     * iPass is forwarded unchanged; this class gives it no meaning of its own.
     */
    public static int ContestUser_GetListCmd(int iPass) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestUserGetListCmd(iPass);
    	return iRet;	
    }

    public static int ContestUser_GetList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestUserGetList(clsIDList);
    	return iRet;	
    }
    
    /**
     * Sends the contest id with iPass; ContestUser_Pass takes the works holder instead.
     */
    public static int ContestUser_PassCmd(int iContestID,int iPass) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestUserPassCmd(iContestID,iPass);
    	return iRet;	
    }

    public static int ContestUser_Pass(CContestWorks clsContestWorks) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestUserPass(clsContestWorks);
    	return iRet;	
    }
///////////////////////////运营人员接口
    
///////////////////////////系统管理员接口
    public static int ProhibitWords_Cmd(String sWords) {
    	// The prohibited-word calls need only m_bConnect.
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetProhibitWordsCmd(sWords);
    	return iRet;	
    }

    public static int ProhibitWords() {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetProhibitWords();
    	return iRet;	
    }

    public static int ProhibitWords_GetListCmd() {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetProhibitWordsGetListCmd();
    	return iRet;	
    }

    /**
     * Fills the caller's CIDList; ProhibitWords_Get then works on a single CProhibitWordsItem.
     */
    public static int ProhibitWords_GetList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetProhibitWordsGetList(clsIDList);
    	return iRet;	
    }

    public static int ProhibitWords_GetCmd(int iID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetProhibitWordsGetCmd(iID);
    	return iRet;	
    }

    public static int ProhibitWords_Get(CProhibitWordsItem clsProhibitWordsItem) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetProhibitWordsGet(clsProhibitWordsItem);
    	return iRet;	
    }

    /**
     * The delete request takes an id; ProhibitWords_Del takes nothing and returns the native int.
     */
    public static int ProhibitWords_DelCmd(int iID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetProhibitWordsDelCmd(iID);
    	return iRet;	
    }

    public static int ProhibitWords_Del() {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetProhibitWordsDel();
    	return iRet;	
    }
///////////////////////////系统管理员接口
    
///////////////////////////参赛选手接口
    public static int Contest_SetWorksDsp(int iSenderID,int iContestType,int iContestID,String sWorksDsp) {
    	// The description string goes to native with the sender, type and contest id; no holder is
    	// involved.
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestSetWorksDsp(iSenderID,iContestType,iContestID,sWorksDsp);
    	return iRet;
    }

    /**
     * iFileLen and sCurTime are forwarded as given; Contest_CheckWorksExist below takes no
     * arguments.
     */
    public static int Contest_CheckWorksExistCmd(int iSenderID,int iContestType,int iFileLen,String sCurTime) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestCheckWorksExistCmd(iSenderID,iContestType,iFileLen,sCurTime);
    	return iRet;
    }

    public static int Contest_CheckWorksExist() {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestCheckWorksExist();
    	return iRet;	
    }

    /**
     * Refers to the cover and video by file ids, not bytes, and forwards the frame rate and
     * duration as ints in the declared order.
     */
    public static int ContestUser_Cmd(int iSenderID,String sSubmitTime,String sWorksDsp,int iContestType,int iCoverFileID,int iVideoFileID,int iVideoFrmRate,int iDuriation) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestUserCmd(iSenderID,sSubmitTime,sWorksDsp,iContestType,iCoverFileID,iVideoFileID,iVideoFrmRate,iDuriation);
    	return iRet;	
    }

    public static int ContestUser() {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestUser();
    	return iRet;	
    }

    public static int ContestUser_GetCmd(int iMatchID,int iContestID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestUserGetCmd(iMatchID,iContestID);
    	return iRet;	
    }

    public static int ContestUser_Get(CContestWorks clsContestWorks) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestUserGet(clsContestWorks);
    	return iRet;	
    }

    /**
     * Sets a cover by file id, whereas Contest_SetCover sends the cover bytes themselves.
     */
    public static int ContestUser_SetCoverCmd(int iContestType,int iContestID,int iCoverFileID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetContestUserSetCoverCmd(iContestType,iContestID,iCoverFileID);
    	return iRet;	
    }
///////////////////////////参赛选手接口
    
///////////////////////////空间足迹接口
    public static int SpaceTraceNew() {
    	// The space trace calls all use m_bConnect.
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceNew();
    	return iRet;	
    }

    /**
     * Forwards the share level, time and title; SpaceTraceNew above takes no arguments.
     */
    public static int SpaceTraceNewCmd(int iUserID,int iShareLevel,String sSubmitTime,String sTraceTitle) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceNewCmd(iUserID,iShareLevel,sSubmitTime,sTraceTitle);
    	return iRet;	
    }

    public static int SpaceTraceGet(CSpaceTraceItem clsSpaceTraceItem) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceGet(clsSpaceTraceItem);
    	return iRet;	
    }

    /**
     * Takes only the user id and no holder.
     */
    public static int SpaceTraceGetAll(int iUserID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceGetAll(iUserID);
    	return iRet;	
    }

    public static int SpaceTraceGetCmd(int iUserID,int iTraceID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceGetCmd(iUserID,iTraceID);
    	return iRet;	
    }

    public static int SpaceTraceGetList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceGetList(clsIDList);
    	return iRet;	
    }

    public static int SpaceTraceGetListCmd(int iUserID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceGetListCmd(iUserID);
    	return iRet;	
    }

    /**
     * Deletes by user and trace id and returns the native int; no holder is involved.
     */
    public static int SpaceTraceDel(int iUserID,int iTraceID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceDel(iUserID,iTraceID);
    	return iRet;	
    }

    /**
     * iShareLevel is forwarded as given; the class does not restrict its range.
     */
    public static int SpaceTraceSetShareLevel(int iUserID,int iTraceID,int iShareLevel) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceSetShareLevel(iUserID,iTraceID,iShareLevel);
    	return iRet;	
    }

    /**
     * Takes the sender plus the owner and trace ids.
     */
    public static int SpaceTraceForward(int iSenderID,int iUserID,int iTraceID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceForward(iSenderID,iUserID,iTraceID);
    	return iRet;	
    }

    public static int SpaceTraceDetail() {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceDetail();
    	return iRet;	
    }

    /**
     * iType, sContent and iCoverFileID go through together; SpaceTraceDetail takes no arguments.
     */
    public static int SpaceTraceDetailCmd(int iUserID,int iTraceID,int iType,String sContent,int iCoverFileID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceDetailCmd(iUserID,iTraceID,iType,sContent,iCoverFileID);
    	return iRet;	
    }

    public static int SpaceTraceDetailGet(CSpaceTraceDetailItem clsSpaceTraceDetailItem) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceDetailGet(clsSpaceTraceDetailItem);
    	return iRet;	
    }

    public static int SpaceTraceDetailGetCmd(int iUserID,int iTraceID,int iID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceDetailGetCmd(iUserID,iTraceID,iID);
    	return iRet;	
    }

    /**
     * Fills the caller's CIDList; the Cmd form just below takes the user and trace ids.
     */
    public static int SpaceTraceDetailGetList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceDetailGetList(clsIDList);
    	return iRet;	
    }

    public static int SpaceTraceDetailGetListCmd(int iUserID,int iTraceID) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSpaceTraceDetailGetListCmd(iUserID,iTraceID);
    	return iRet;	
    }
///////////////////////////空间足迹接口

    public static int AppGetVerCmd(int iMajor,int iMinor0,int iMinor1) {
    	// The three version parts are sent as separate ints; AppGetVer then takes a CAppItem
    	// holder.
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetAppGetVerCmd(iMajor,iMinor0,iMinor1);
    	return iRet;	
    }

    public static int AppGetVer(CAppItem clsApp) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetAppGetVer(clsApp);
    	return iRet;	
    }

    /**
     * AppDownCmd takes no arguments, and AppDown uses the same CAppItem type as AppGetVer.
     */
    public static int AppDownCmd() {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetAppDownCmd();
    	return iRet;	
    }

    public static int AppDown(CAppItem clsApp) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetAppDown(clsApp);
    	return iRet;	
    }

	/**
	 * Takes a CServerSysMsgItem holder and needs m_bConnect.
	 */
	public static int ServerSysMsg(CServerSysMsgItem clsServerSysMsgItem) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetServerSysMsg(clsServerSysMsgItem);
    	return iRet;
	}
	
	/**
	 * Takes the same six arguments as SendMsgCmd but reaches NetSendMsg; both need m_bConnect, not
	 * m_bLogin.
	 */
	public static int SendMsg(int iSenderID,int iSenderType,String sSendTime,
    		int iMsgType,String sMsg,int iReceiverID) {
		if (!m_bConnect) return -1;
		int iRet = CJJni.NetSendMsg(iSenderID,iSenderType,sSendTime,
    		iMsgType,sMsg,iReceiverID);
    	return iRet;
	}
	
	/**
	 * Takes the message as one CMsgItem, the type that RecvMsg and WaitACK fill, and returns the
	 * native int under the name iMsgID.
	 */
	public static int SendMsg1(CMsgItem clsMsgItem) {
    	if (!m_bConnect) return -1;
		int iMsgID = CJJni.NetSendMsg1(clsMsgItem);
		return iMsgID;
	}
    
    /**
     * Adds the video frame rate and audio sample rate to the usual message header fields.
     */
    public static int SendMediaChatRequest(int iSenderID,int iSenderType,
    		String sSendTime,int iMsgType,String sMsg,int iReceiverID,
    		int iVideoFrmRate,int iAudioSampleRate) {
    	if (!m_bConnect) return -1;
		int iRet = CJJni.NetSendMediaChatRequest(iSenderID,iSenderType,sSendTime,
    		iMsgType,sMsg,iReceiverID,iVideoFrmRate,iAudioSampleRate);
    	return iRet;
    }

    /**
     * Same header fields as SendMsg, without the media rates.
     */
    public static int SendMediaChatClose(int iSenderID,int iSenderType,
    		String sSendTime,int iMsgType,String sMsg,int iReceiverID) {
    	if (!m_bConnect) return -1;
		int iRet = CJJni.NetSendMediaChatClose(iSenderID,iSenderType,sSendTime,
    		iMsgType,sMsg,iReceiverID);
    	return iRet;
    }
    
	/**
	 * btMediaData, iBytes and iFrmID travel together with the message header fields.
	 */
	public static int SendMediaData(int iSenderID,int iSenderType,String sSendTime,
    		int iMsgType,String sMsg,int iReceiverID,
			byte[] btMediaData,int iBytes,int iFrmID) {
    	if (!m_bConnect) return -1;
		int iRet = CJJni.NetSendMediaData(iSenderID,iSenderType,sSendTime,
    		iMsgType,sMsg,iReceiverID,btMediaData,iBytes,iFrmID);
    	return iRet;
	}
	
	/**
	 * Unguarded, so it calls native even while m_bConnect is false. WaitACK depends on its return
	 * value: only a 0 result is checked for a matching iCmdID.
	 */
	public static int RecvMsg(CMsgItem clsMsgItem) {
    	int iRet = CJJni.NetRecvMsg(clsMsgItem);
    	return iRet;
	}
	
	/**
	 * Unguarded as well; it takes no arguments.
	 */
	public static int OmitMsg() {
    	int iRet = CJJni.NetOmitMsg();
    	return iRet;
	} 
	
	/**
	 * Needs m_bConnect and takes no arguments.
	 */
	public static int SendQueue() {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetSendQueue();
    	return iRet;
	}

	/**
	 * iFriendTotal is passed separately from iFriendIDList, so the caller keeps them consistent;
	 * three friends go as an array holding those three ids with iFriendTotal 3.
	 */
	public static int ForwardWorksToFriend(int iSenderID,int iContestID,String sSendTime,int iFriendTotal,
    		int[] iFriendIDList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetForwardWorksToFriend(iSenderID,iContestID,sSendTime,iFriendTotal,iFriendIDList);
    	return iRet;
	}

	/**
	 * Same shape as ForwardWorksToFriend, with group ids and iGroupTotal.
	 */
	public static int ForwardWorksToGroup(int iSenderID,int iContestID,String sSendTime,int iGroupTotal,
    		int[] jiGroupIDList) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetForwardWorksToGroup(iSenderID,iContestID,sSendTime,iGroupTotal,jiGroupIDList);
    	return iRet;
	}

	/**
	 * Needs only the sender, contest id and time; no id list.
	 */
	public static int ForwardWorksToSpaceTrace(int iSenderID,int iContestID,String sSendTime) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetForwardWorksToSpaceTrace(iSenderID,iContestID,sSendTime);
    	return iRet;
	}

	/**
	 * sErrLogFile is forwarded as a string; no file is read in this class.
	 */
	public static int ErrReport(int iSenderID,String sSendTime,String sErrDsp,String sErrLogFile) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetErrReport(iSenderID,sSendTime,sErrDsp,sErrLogFile);
    	return iRet;
	}

	/**
	 * The WeiXinMP calls are gated on m_bLogin.
	 */
	public static int WeiXinMP_GetListCmd(int iUserID) {
    	if (!m_bLogin) return -1;
    	int iRet = CJJni.NetWeiXinMPGetListCmd(iUserID);
    	return iRet;
	}

	public static int WeiXinMP_GetCmd(int iID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetWeiXinMPGetCmd(iID);
	}

	public static int WeiXinMP_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
		return CJJni.NetWeiXinMPGetList(clsIDList);
	}

	public static int WeiXinMP_Get(CWeiXinMPItem clsWeiXinMPItem) {
    	if (!m_bLogin) return -1;
		return CJJni.NetWeiXinMPGet(clsWeiXinMPItem);
	}

	/**
	 * All eight values are forwarded in the declared order, with iMsgType between the file string
	 * and the send time.
	 */
	public static int WeiXinMP_SendMsg(int iSenderID,int iWeiXinMPID,String sFromUser,String sToUser,
					String sContent,String sFile,int iMsgType,String sSendTime) {
    	if (!m_bLogin) return -1;
		int iRet = CJJni.NetWeiXinMPSendMsg(iSenderID,iWeiXinMPID,sFromUser,sToUser,sContent,sFile,iMsgType,sSendTime);
		return iRet;
	}

	/**
	 * Takes a CWeiXinMPMsgItem holder and needs m_bLogin, like the rest of this group.
	 */
	public static int WeiXinMP_RecvMsg(CWeiXinMPMsgItem clsWeiXinMPMsgItem) {
    	if (!m_bLogin) return -1;
		int iRet = CJJni.NetWeiXinMPRecvMsg(clsWeiXinMPMsgItem);
		return iRet;
	}
	
	/**
	 * Gated on m_bConnect, while every other Job method needs m_bLogin, so this one can run before
	 * a login but the rest cannot.
	 */
	public static int Job_Cmd(int iCompanyID,String sJob,String sJobDesp,String sSubmitTime,	
			int iSalaryType,int iSalarySum0,int iSalarySum1,String sSalaryDesp) {
    	if (!m_bConnect) return -1;
		return CJJni.NetJobCmd(iCompanyID,sJob,sJobDesp,sSubmitTime,
    		iSalaryType,iSalarySum0,iSalarySum1,sSalaryDesp);
	}

	public static int Job() {
    	if (!m_bLogin) return -1;
		return CJJni.NetJob();
	}

	public static int Job_GetListCmd(int iCompanyID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetJobGetListCmd(iCompanyID);
	}

	public static int Job_DelCmd(int iJobID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetJobDelCmd(iJobID);
	}

	/**
	 * Takes iJobID followed by the same fields as Job_Cmd, but, unlike Job_Cmd, requires m_bLogin.
	 */
	public static int Job_UpdateCmd(int iJobID,int iCompanyID,String sJob,String sJobDesp,String sSubmitTime,	
			int iSalaryType,int iSalarySum0,int iSalarySum1,String sSalaryDesp) {
    	if (!m_bLogin) return -1;
		return CJJni.NetJobUpdateCmd(iJobID,iCompanyID,sJob,sJobDesp,sSubmitTime,
    		iSalaryType,iSalarySum0,iSalarySum1,sSalaryDesp);
	}

	public static int Job_Update() {
    	if (!m_bLogin) return -1;
		return CJJni.NetJobUpdate();
	}

	public  static int Job_SearchCmd(String sSearch) {
    	if (!m_bLogin) return -1;
		return CJJni.NetJobSearchCmd(sSearch);
	}
	
	public static int Job_Search(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
		return CJJni.NetJobSearch(clsIDList);
	}
	
	/**
	 * iUpdateFlag is forwarded unchanged; the same flag parameter recurs in the other Get...Cmd
	 * methods below.
	 */
	public static int Job_GetCmd(int iJobID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
		return CJJni.NetJobGetCmd(iJobID,iUpdateFlag);
	}

	public static int Job_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
		return CJJni.NetJobGetList(clsIDList);
	}

	public static int Job_Get(CJobItem clsJobItem) {
    	if (!m_bLogin) return -1;
		return CJJni.NetJobGet(clsJobItem);
	}

	/**
	 * Every Company method uses m_bConnect. The coordinates go to native as doubles, while the
	 * product and order prices further down are floats.
	 */
	public static int Company_Cmd(int iUserID,String sName,String sDesp,String sAddr,	
			String sRelation,String sPicID,int iFileID,double dbLatitude,double dbLongitude) {
    	if (!m_bConnect) return -1;
		return CJJni.NetCompanyCmd(iUserID,sName,sDesp,sAddr,
			sRelation,sPicID,iFileID,dbLatitude,dbLongitude);
	}

	public static int Company() {
    	if (!m_bConnect) return -1;
		return CJJni.NetCompany();
	}

	public static int Company_GetListCmd(int iUserID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetCompanyGetListCmd(iUserID);
	}

	public static int Company_GetList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
		return CJJni.NetCompanyGetList(clsIDList);
	}

	public static int Company_DelCmd(int iCompanyID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetCompanyDelCmd(iCompanyID);
	}

	/**
	 * Takes iCompanyID followed by the same nine fields as Company_Cmd.
	 */
	public static int Company_UpdateCmd(int iCompanyID,int iUserID,String sName,String sDesp,String sAddr,	
			String sRelation,String sPicID,int iFileID,double dbLatitude,double dbLongitude) {
    	if (!m_bConnect) return -1;
		return CJJni.NetCompanyUpdateCmd(iCompanyID,iUserID,sName,sDesp,sAddr,
    		sRelation,sPicID,iFileID,dbLatitude,dbLongitude);
	}

	public static int Company_Update() {
    	if (!m_bConnect) return -1;
		return CJJni.NetCompanyUpdate();
	}

	public static int Company_SearchCmd(String sSearch) {
    	if (!m_bConnect) return -1;
		return CJJni.NetCompanySearchCmd(sSearch);
	}

	/**
	 * Forwards iOldFileLen and iUpdateFlag together with the company id.
	 */
	public static int Company_GetCmd(int iCompanyID,int iOldFileLen,int iUpdateFlag) {
    	if (!m_bConnect) return -1;
		return CJJni.NetCompanyGetCmd(iCompanyID,iOldFileLen,iUpdateFlag);
	}
	
	public static int Company_Get(CCompanyItem clsCompanyItem) {
    	if (!m_bConnect) return -1;
		return CJJni.NetCompanyGet(clsCompanyItem);
	}
	
	////////////////////////简历///////////////////////////////////////////
	public static int Resume_Cmd(String sResumeName,int iUserID,String  sRealName,String sID,int iGender,	
			int iEducation,int iBornDate,String sBornAddr,String sTelephone,String sEmailBox,String sEvaluation) {
    	// Every resume method from here on is gated on m_bLogin.
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeCmd(sResumeName,iUserID,sRealName,sID,iGender,	
			iEducation,iBornDate,sBornAddr,sTelephone,sEmailBox,sEvaluation);
	}

	public static int Resume() {
    	if (!m_bLogin) return -1;
		return CJJni.NetResume();
	}

	public static int Resume_GetListCmd(int iUserID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeGetListCmd(iUserID);
	}

	public static int Resume_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeGetList(clsIDList);
	}

	public static int Resume_GetCmd(int iResumeID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeGetCmd(iResumeID,iUpdateFlag);
	}

	public static int Resume_Get(CResumeItem clsResumeItem) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeGet(clsResumeItem);
	}

	public static int Resume_DelCmd(int iResumeID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeDelCmd(iResumeID);
	}

	/**
	 * Same fields as Resume_Cmd, preceded by iResumeID.
	 */
	public static int Resume_UpdateCmd(int iResumeID,String sResumeName,int iUserID,String  sRealName,String sID,int iGender,	
			int iEducation,int iBornDate,String sBornAddr,String sTelephone,String sEmailBox,String sEva) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeUpdateCmd(iResumeID,sResumeName,iUserID,sRealName,sID,iGender,	
    		iEducation,iBornDate,sBornAddr,sTelephone,sEmailBox,sEva);
	}


	public static int Resume_Update() {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeUpdate();
	}
	
	
	/**
	 * iBegDate and iEndDate are ints forwarded as given; no ordering check between them happens
	 * here.
	 */
	public static int ResumeExperience_Cmd(int iResumeID,int iBegDate,int iEndDate,String sCompany,String sJob,String sDesp) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeExperienceCmd(iResumeID,iBegDate,iEndDate,sCompany,sJob,sDesp);

	}

	public static int ResumeExperience() {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeExperience();
	}

	public static int ResumeExperience_GetListCmd(int iResumeID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeExperienceGetListCmd(iResumeID);
	}

	public static int ResumeExperience_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeExperienceGetList(clsIDList);
	}

	public static int ResumeExperience_GetCmd(int iExperienceID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeExperienceGetCmd(iExperienceID,iUpdateFlag);
	}

	public static int ResumeExperience_Get(CResumeExperienceItem clsResumeExperienceItem) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeExperienceGet(clsResumeExperienceItem);
	}

	public static int ResumeExperience_DelCmd(int iExperienceID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeExperienceDelCmd(iExperienceID);
	}

	/**
	 * Takes iExperienceID followed by the same fields as ResumeExperience_Cmd.
	 */
	public static int ResumeExperience_UpdateCmd(int iExperienceID,int iResumeID,int iBegDate,int iEndDate,String sCompany,String sJob,String sDesp) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeExperienceUpdateCmd(iExperienceID,iResumeID,iBegDate,iEndDate,sCompany,sJob,sDesp);

	}


	public static int ResumeExperience_Update() {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeExperienceUpdate();
	}
	
	
	/**
	 * Refers to the cover and video by file ids and forwards the description and duration.
	 */
	public static int ResumeVideo_Cmd(int iResumeID,int iCoverFileID,int iVideoFileID,String sVideoDesp,int iDuriation) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeVideoCmd(iResumeID,iCoverFileID,iVideoFileID,sVideoDesp,iDuriation);

	}

	public static int ResumeVideo() {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeVideo();
	}

	public static int ResumeVideo_GetListCmd(int iResumeID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeVideoGetListCmd(iResumeID);
	}

	public static int ResumeVideo_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeVideoGetList(clsIDList);
	}

	public static int ResumeVideo_GetCmd(int iID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeVideoGetCmd(iID,iUpdateFlag);
	}

	public static int ResumeVideo_Get(CResumeVideoItem clsResumeVideoItem) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeVideoGet(clsResumeVideoItem);
	}

	public static int ResumeVideo_DelCmd(int iID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeVideoDelCmd(iID);
	}


	
	/**
	 * Links a resume to a job for the given user; sSendDate is forwarded as a string.
	 */
	public static int ResumeSend_Cmd(int iUserID,int iResumeID,int iJobID,String sSendDate) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeSendCmd(iUserID,iResumeID,iJobID,sSendDate);
	}

	public static int ResumeSend() {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeSend();
	}

	public static int ResumeSend_GetListCmd(int iUserID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeSendGetListCmd(iUserID);
	}

	public static int ResumeSend_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeSendGetList(clsIDList);
	}

	public static int ResumeSend_GetCmd(int iID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeSendGetCmd(iID,iUpdateFlag);
	}

	public static int ResumeSend_Get(CResumeSendItem clsResumeSendItem) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeSendGet(clsResumeSendItem);
	}

	public static int ResumeSend_DelCmd(int iID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeSendDelCmd(iID);
	}

	public static int ResumeRecv_Cmd(int iID,int iUserID,int iResumeID,int iJobID,String sRecvDate) {
    	if (!m_bLogin) return -1;
		return 0;
	}

	/**
	 * ResumeRecv takes no arguments and, like the rest of this group, needs m_bLogin.
	 */
	public static int ResumeRecv() {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeRecv();
	}

	public static int ResumeRecv_GetListCmd(int iUserID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeRecvGetListCmd(iUserID);
	}

	public static int ResumeRecv_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeRecvGetList(clsIDList);
	}

	public static int ResumeRecv_GetCmd(int iID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeRecvGetCmd(iID,iUpdateFlag);
	}

	public static int ResumeRecv_Get(CResumeRecvItem clsResumeRecvItem) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeRecvGet(clsResumeRecvItem);
	}

	public static int ResumeRecv_DelCmd(int iID) {
    	if (!m_bLogin) return -1;
		return CJJni.NetResumeRecvDelCmd(iID);
	}
	
	////////////////////////音乐///////////////////////////////////////////
	public static int Music_SearchCmd(String sSearch) {
    	// The music calls are gated on m_bLogin.
    	if (!m_bLogin) return -1;
		return CJJni.NetMusicSearchCmd(sSearch);
	}

	public static int Music_Search(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
		return CJJni.NetMusicSearch(clsIDList);
	}

	public static int Music_GetCmd(int iID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
		return CJJni.NetMusicGetCmd(iID,iUpdateFlag);
	}

	public static int Music_Get(CMusicItem clsMusicItem) {
    	if (!m_bLogin) return -1;
		return CJJni.NetMusicGet(clsMusicItem);
	}
//////////////////////音乐//////////////////////////////////////////////////////
	public static int Product_Cmd(String sProductName,int iCoverFileID,float fPrice,float fOldPrice,String sUnit,int iProductType,	
			int iCompanyID,int iTotal,String sDesp,int iCameraID,String sBeginSaleTime,int iBuyLimit,int iMinBuyTotal,int iPostFee,String sPage, int bOnLine,String sSubmitTime) {
    	// Product methods use m_bConnect. fPrice and fOldPrice are floats and bOnLine is an int;
    	// all seventeen values go to native in the declared order.
    	if (!m_bConnect) return -1;
		return CJJni.NetProductCmd(sProductName,iCoverFileID,fPrice,fOldPrice,sUnit,iProductType,	
    		iCompanyID,iTotal,sDesp,iCameraID,sBeginSaleTime,iBuyLimit,iMinBuyTotal,iPostFee,sPage,bOnLine,sSubmitTime);
	}

	public static int Product() {
    	if (!m_bConnect) return -1;
		return CJJni.NetProduct();
	}

	public static int Product_GetListCmd(int iUserID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductGetListCmd(iUserID);
	}

	public static int Product_GetList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductGetList(clsIDList);
	}

	public static int Product_DelCmd(int iProductID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductDelCmd(iProductID);
	}

	/**
	 * Takes iProductID followed by the same seventeen values as Product_Cmd.
	 */
	public static int Product_UpdateCmd(int iProductID,String sProductName,int iCoverFileID,float fPrice,float fOldPrice,String sUnit,int iProductType,	
			int iCompanyID,int iTotal,String sDesp,int iCameraID,String sBeginSaleTime,int iBuyLimit,int iMinBuyTotal,int iPostFee,String sPage, int bOnLine,String sSubmitTime) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductUpdateCmd(iProductID,sProductName,iCoverFileID,fPrice,fOldPrice,sUnit,iProductType,	
    		iCompanyID,iTotal,sDesp,iCameraID,sBeginSaleTime,iBuyLimit,iMinBuyTotal,iPostFee,sPage,bOnLine,sSubmitTime);
	}

	public static int Product_Update() {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductUpdate();
	}

	/**
	 * iSearchType is forwarded with the search text; Product_Search then fills a CIDList.
	 */
	public static int Product_SearchCmd(String sSearchContent,int iSearchType) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductSearchCmd(sSearchContent,iSearchType);
	}
	
	public static int Product_Search(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductSearch(clsIDList);
	}

	public static int Product_GetCmd(int iProductID,int iUpdateFlag) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductGetCmd(iProductID,iUpdateFlag);
	}

	public static int Product_Get(CProductItem clsProductItem) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductGet(clsProductItem);
	}
	//////////////////////商品////////////////////////////////////////////////////////
	public static int ProductDetail_Cmd(int iProductID,int iType,String sContent,int iCoverFileID) {
    	// Every ProductDetail method uses m_bConnect.
    	if (!m_bConnect) return -1;
		return CJJni.NetProductDetailCmd(iProductID,iType,sContent,iCoverFileID);
	}

	public static int ProductDetail() {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductDetail();
	}

	public static int ProductDetail_GetListCmd(int iProductID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductDetailGetListCmd(iProductID);
	}

	public static int ProductDetail_GetList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductDetailGetList(clsIDList);
	}

	public static int ProductDetail_DelCmd(int iID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductDetailDelCmd(iID);
	}

	/**
	 * Takes the detail id plus the same three content fields as ProductDetail_Cmd.
	 */
	public static int ProductDetail_UpdateCmd(int iID,int iType,String sContent,int iCoverFileID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductDetailUpdateCmd(iID,iType,sContent,iCoverFileID);
	}

	public static int ProductDetail_Update() {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductDetailUpdate();
	}

	public static int ProductDetail_SearchCmd(String sSearch) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductDetailSearchCmd(sSearch);
	}
	
	public static int ProductDetail_GetCmd(int iID,int iUpdateFlag) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductDetailGetCmd(iID,iUpdateFlag);
	}

	public static int ProductDetail_Get(CProductDetailItem clsProductDetailItem) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductDetailGet(clsProductDetailItem);
	}
	////////////////////////追溯///////////////////////////////////////////
	public static int ProductTrace_Cmd(String sOutTradeNO,int iType,String sContent,int iCoverFileID) {
    	// The first six ProductTrace methods need m_bConnect; from ProductTrace_Update on they
    	// need m_bLogin.
    	if (!m_bConnect) return -1;
		return CJJni.NetProductTraceCmd(sOutTradeNO,iType,sContent,iCoverFileID);
	}

	public static int ProductTrace() {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductTrace();
	}

	/**
	 * Looks up by the sOutTradeNO string rather than by an int id.
	 */
	public static int ProductTrace_GetListCmd(String sOutTradeNO) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductTraceGetListCmd(sOutTradeNO);
	}

	public static int ProductTrace_GetList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductTraceGetList(clsIDList);
	}

	public static int ProductTrace_DelCmd(int iID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductTraceDelCmd(iID);
	}

	public static int ProductTrace_UpdateCmd(int iID,int iType,String sContent,int iCoverFileID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetProductTraceUpdateCmd(iID,iType,sContent,iCoverFileID);
	}

	/**
	 * Switches to m_bLogin: connected but not logged in, this returns -1 although
	 * ProductTrace_UpdateCmd just above would pass.
	 */
	public static int ProductTrace_Update() {
    	if (!m_bLogin) return -1;
		return CJJni.NetProductTraceUpdate();
	}

	public static int ProductTrace_SearchCmd(String sSearch) {
    	if (!m_bLogin) return -1;
		return CJJni.NetProductTraceSearchCmd(sSearch);
	}
	
	public static int ProductTrace_GetCmd(int iID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
		return CJJni.NetProductTraceGetCmd(iID,iUpdateFlag);
	}

	public static int ProductTrace_Get(CProductTraceItem clsProductTraceItem) {
    	if (!m_bLogin) return -1;
		return CJJni.NetProductTraceGet(clsProductTraceItem);
	}
	
	////////////////////////支付追溯///////////////////////////////////////////
	public static int PayTrace_Cmd(int iPayID,int iType,String sContent,int iCoverFileID) {
    	// The first six PayTrace methods need m_bConnect; PayTrace_Update and the two getters
    	// below need m_bLogin.
    	if (!m_bConnect) return -1;
		return CJJni.NetPayTraceCmd(iPayID,iType,sContent,iCoverFileID);
	}

	public static int PayTrace() {
    	if (!m_bConnect) return -1;
		return CJJni.NetPayTrace();
	}

	public static int PayTrace_GetListCmd(int iPayID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetPayTraceGetListCmd(iPayID);
	}

	public static int PayTrace_GetList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
		return CJJni.NetPayTraceGetList(clsIDList);
	}

	public static int PayTrace_DelCmd(int iID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetPayTraceDelCmd(iID);
	}

	public static int PayTrace_UpdateCmd(int iID,int iType,String sContent,int iCoverFileID) {
    	if (!m_bConnect) return -1;
		return CJJni.NetPayTraceUpdateCmd(iID,iType,sContent,iCoverFileID);
	}

	/**
	 * First PayTrace method gated on m_bLogin, so it can refuse a call that PayTrace_UpdateCmd
	 * would accept.
	 */
	public static int PayTrace_Update() {
    	if (!m_bLogin) return -1;
		return CJJni.NetPayTraceUpdate();
	}

	public static int PayTrace_GetCmd(int iID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
		return CJJni.NetPayTraceGetCmd(iID,iUpdateFlag);
	}

	public static int PayTrace_Get(CPayTraceItem clsPayTraceItem) {
    	if (!m_bLogin) return -1;
		return CJJni.NetPayTraceGet(clsPayTraceItem);
	}
	
	//////////////////////////////////////地址/////////////////////////////////////
	public static int RecvAddr_Cmd(int iUserID,String sAddr,String sName,String sRelation) {
    	// Every receive-address method is gated on m_bLogin.
    	if (!m_bLogin) return -1;
    	return CJJni.NetRecvAddrCmd(iUserID,sAddr,sName,sRelation);
	}

	public static int RecvAddr() {
    	if (!m_bLogin) return -1;
		return CJJni.NetRecvAddr();
	}
	
	public static int RecvAddr_GetListCmd(int iUserID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetRecvAddrGetListCmd(iUserID);
	}

  	public static int RecvAddr_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetRecvAddrGetList(clsIDList);
	}	
  	
  	public static int RecvAddr_DelCmd(int iRecvAddrID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetRecvAddrDelCmd(iRecvAddrID);
	}	

	/**
	 * Takes the address id followed by the same three strings as RecvAddr_Cmd.
	 */
	public static int RecvAddr_UpdateCmd(int iRecvAddrID,String sAddr,String sName,String sRelation) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetRecvAddrUpdateCmd(iRecvAddrID,sAddr,sName,sRelation);
	}

	public static int RecvAddr_Update() {
    	if (!m_bLogin) return -1;
		return CJJni.NetRecvAddrUpdate();
	}
	
	public static int RecvAddr_SearchCmd(String sSearch) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetRecvAddrSearchCmd(sSearch);
	}

  	public static int RecvAddr_GetCmd(int iRecvAddrID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetRecvAddrGetCmd(iRecvAddrID,iUpdateFlag);
	}	
  	
  	public static int RecvAddr_Get(CRecvAddrItem clsRecvAddrItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetRecvAddrGet(clsRecvAddrItem);
	}	

	public static int Order_Cmd(int iConsumerID,int iSellerID,int iProductID,float fPrice,
							int iBuyTotal,int iRecvAddrID,String sOrderDate,int iOrderState) {
    	// Order methods need m_bLogin. fPrice is a float and iBuyTotal an int; no total is
    	// computed here, and the values go to native as given.
    	if (!m_bLogin) return -1;
    	return CJJni.NetOrderCmd(iConsumerID,iSellerID,iProductID,fPrice,
			iBuyTotal,iRecvAddrID,sOrderDate,iOrderState);
	}
	
	public static int Order() {
    	if (!m_bLogin) return -1;
		return CJJni.NetOrder();
	}
	
	/**
	 * The consumer and seller list requests share the same (id, iOrderState) shape and differ only
	 * in the native function called.
	 */
	public static int Order_ConsumerGetListCmd(int iConsumerID,int iOrderState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetOrderConsumerGetListCmd(iConsumerID,iOrderState);
	}

	public static int Order_SellerGetListCmd(int iSellerID,int iOrderState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetOrderSellerGetListCmd(iSellerID,iOrderState);
	}

	public static int Order_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetOrderGetList(clsIDList);
	}

	public static int Order_DelCmd(int iOrderID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetOrderDelCmd(iOrderID);
	}
	
	/**
	 * Takes iOrderID followed by the same eight values as Order_Cmd.
	 */
	public static int Order_UpdateCmd(int iOrderID,int iConsumerID,int iSellerID,int iProductID,float fPrice,
									int iBuyTotal,int iRecvAddrID,String sOrderDate,int iOrderState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetOrderUpdateCmd(iOrderID,iConsumerID,iSellerID,iProductID,
    			fPrice,iBuyTotal,iRecvAddrID,sOrderDate,iOrderState);
	}
	
	public static int Order_Update() {
    	if (!m_bLogin) return -1;
		return CJJni.NetOrderUpdate();
	}
	
	public static int Order_SearchCmd(String sSearch) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetOrderSearchCmd(sSearch);
	}
	
	public static int Order_GetCmd(int iOrderID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetOrderGetCmd(iOrderID,iUpdateFlag);
	}
	
	public static int Order_Get(COrderItem clsOrderItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetOrderGet(clsOrderItem);
	}
	///////////////////////////////订单//////////////////////////////////////////////
	
	///////////////////////////////支付//////////////////////////////////////////////
	public static int Pay_Cmd(int iUserID,int[] iOrderIDArray,int iOrderIDTotal,int iPayMode,	
			float fPayMoney,String sPayDate,String sAddr,String sName,String sRelation) {
    	// Pay_Cmd and Pay_SelfCmd take identical parameters and differ only in the native
    	// function. iOrderIDTotal is passed separately from iOrderIDArray, so the caller keeps
    	// them consistent.
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayCmd(iUserID,iOrderIDArray,iOrderIDTotal,iPayMode,
			fPayMoney,sPayDate,sAddr,sName,sRelation);
	}
	
	public static int Pay_SelfCmd(int iUserID,int[] iOrderIDArray,int iOrderIDTotal,int iPayMode,
			float fPayMoney,String sPayDate,String sAddr,String sName,String sRelation) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPaySelfCmd(iUserID,iOrderIDArray,iOrderIDTotal,iPayMode,
			fPayMoney,sPayDate,sAddr,sName,sRelation);
	}

	/**
	 * Takes a CPayItem, the same type used by Pay_Get and Pay_GetState below.
	 */
	public static int Pay(CPayItem clsPayItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPay(clsPayItem);
	}

	public static int Pay_GetListCmd(int iUserID,int iState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayGetListCmd(iUserID,iState);
	}	

	/**
	 * These three seller list methods share (iUserID, iState) and differ in the native function
	 * they reach; the SearchDate form adds two date strings.
	 */
	public static int Pay_GetList_SellerCmd(int iUserID,int iState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayGetListSellerCmd(iUserID,iState);
	}

	public static int Pay_GetList_SellerOneDayCmd(int iUserID,int iState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayGetListSellerOneDayCmd(iUserID,iState);
	}
	
	public static int Pay_GetList_SellerSevenDayCmd(int iUserID,int iState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayGetListSellerSevenDayCmd(iUserID,iState);
	}
	
	public static int Pay_GetList_SearchDateCmd(int iUserID,int iState,String sBegDate,String sEndDate) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayGetListSearchDateCmd(iUserID,iState,sBegDate,sEndDate);
	}
	
	public static int Pay_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayGetList(clsIDList);
	}
	
	/**
	 * Deletes by pay id alone, while the seller and customer deletes below also take iDetailID.
	 */
	public static int Pay_DelCmd(int iPayID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayDelCmd(iPayID);
	}
	
	public static int Pay_Seller_DelCmd(int iPayID,int iDetailID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPaySellerDelCmd(iPayID,iDetailID);
	}
		
	public static int Pay_Customer_DelCmd(int iPayID,int iDetailID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayCustomerDelCmd(iPayID,iDetailID);
	}
	
	/**
	 * Takes a single iOrderID, unlike Pay_Cmd, which takes an array with its count.
	 */
	public static int Pay_UpdateCmd(int iPayID,int iUserID,int iOrderID,
								int iPayMode,float fPayMoney,String sPayDate) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayUpdateCmd(iPayID,iUserID,iOrderID,
    			iPayMode,fPayMoney,sPayDate);
	}
	
	public static int Pay_Update() {
    	if (!m_bLogin) return -1;
		return CJJni.NetPayUpdate();
	}

	public static int Pay_SearchCmd(String sSearch) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPaySearchCmd(sSearch);
	}
	
	public static int Pay_GetCmd(int iPayID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayGetCmd(iPayID,iUpdateFlag);
	}
	
	public static int Pay_Get(CPayItem clsPayItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayGet(clsPayItem);
	}
	
	public static int Pay_GetStateCmd(int iUserID,int iPayID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayGetStateCmd(iUserID,iPayID);
	}
	
	/**
	 * Adds sPrePayID to the ids sent by Pay_GetStateCmd.
	 */
	public static int Pay_GetState1Cmd(int iUserID,int iPayID,String sPrePayID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayGetState1Cmd(iUserID,iPayID,sPrePayID);
	}
	
	public static int Pay_GetState(CPayItem clsPayItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayGetState(clsPayItem);
	}
	
	///////////////////////////买家取消订单///////////////////////////////////////
	public static int Pay_CancelRequestCmd(int iUserID,int iPayID,int iID,float fMoney) {
    	// Request, agree and disagree each come as a Cmd taking (iUserID, iPayID, iID), with the
    	// request adding fMoney, plus a method taking a CPayDetailItem.
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayCancelRequestCmd(iUserID,iPayID,iID,fMoney);
	}

	public static int Pay_CancelRequest(CPayDetailItem clsPayDetailItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayCancelRequest(clsPayDetailItem);
	}

	public static int Pay_CancelAgreeCmd(int iUserID,int iPayID,int iID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayCancelAgreeCmd(iUserID,iPayID,iID);
	}

	public static int Pay_CancelAgree(CPayDetailItem clsPayDetailItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayCancelAgree(clsPayDetailItem);
	}

	public static int Pay_CancelDisagreeCmd(int iUserID,int iPayID,int iID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayCancelDisagreeCmd(iUserID,iPayID,iID);
	}

	/**
	 * Same guard and forwarding as the other cancel methods, with the native int held in a local
	 * before returning.
	 */
	public static int Pay_CancelDisagree(CPayDetailItem clsPayDetailItem){
		if (!m_bLogin) return -1;
		int iRet = CJJni.NetPayCancelDisagree(clsPayDetailItem);
		return iRet;
	}

	/**
	 * The seller and customer search requests take (iUserID, iState), and the date forms add begin
	 * and end strings; all need m_bLogin.
	 */
	public static int Pay_Seller_SearchOneDayCmd(int iUserID,int iState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPaySellerSearchOneDayCmd(iUserID,iState);
	}
	
	public static int Pay_Seller_SearchServenDayCmd(int iUserID,int iState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPaySellerSearchServenDayCmd(iUserID,iState);
	}
	
	public static int Pay_Seller_SearchDateCmd(int iUserID,int iState,String sBegDate,String sEndDate) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPaySellerSearchDateCmd(iUserID,iState,sBegDate,sEndDate);
	}
	
	public static int Pay_Customer_SearchOneDayCmd(int iUserID,int iState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayCustomerSearchOneDayCmd(iUserID,iState);
	}
	
	public static int Pay_Customer_SearchServenDayCmd(int iUserID,int iState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayCustomerSearchServenDayCmd(iUserID,iState);
	}
	
	public static int Pay_Customer_SearchDateCmd(int iUserID,int iState,String sBegDate,String sEndDate) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayCustomerSearchDateCmd(iUserID,iState,sBegDate,sEndDate);
	}

	/**
	 * Both this and Product_GetTraceCmd take a pay id with a detail id and need m_bLogin.
	 */
	public static int Post_GetStateCmd(int iPayID,int iDetailID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPostGetStateCmd(iPayID,iDetailID);
	}
	
	public static int Product_GetTraceCmd(int iPayID,int iDetailID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetProductGetTraceCmd(iPayID,iDetailID);
	}
	///////////////////////////交易明细////////////////////////////////////////
	public static int PayDetail_ConsumerGetListCmd(int iPayID) {
    	// The consumer list takes only iPayID, while the seller list takes a seller id and a
    	// state.
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayDetailConsumerGetListCmd(iPayID);
	}
	
	public static int PayDetail_SellerGetListCmd(int iSellerID,int iState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayDetailSellerGetListCmd(iSellerID,iState);
	}

	public static int PayDetail_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayDetailGetList(clsIDList);
	}
	
	public static int PayDetail_GetCmd(int iID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayDetailGetCmd(iID,iUpdateFlag);
	}
	
	public static int PayDetail_Get(CPayDetailItem clsPayDetailItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPayDetailGet(clsPayDetailItem);
	}
	
	///////////////////////////WeiXinPay////////////////////////////////////////
	public static int WeiXinPay_GetPrePayIDCmd(int iUserID,int iPayID) {
    	// The two prepay-id paths have the same shape, a Cmd with (iUserID, iPayID) and a getter
    	// taking the provider's own holder type, and both need m_bLogin.
    	if (!m_bLogin) return -1;
    	return CJJni.NetWeiXinPayGetPrePayIDCmd(iUserID,iPayID);
	}
	
	public static int WeiXinPay_GetPrePayID(CWeiXinPayItem clsWeiXinPayItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetWeiXinPayGetPrePayID(clsWeiXinPayItem);
	}
	
	///////////////////////////ZhiFuPay////////////////////////////////////////
	public static int ZhiFuPay_GetPrePayIDCmd(int iUserID,int iPayID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetZhiFuPayGetPrePayIDCmd(iUserID,iPayID);
	}
	
	public static int ZhiFuPay_GetPrePayID(CZhiFuPayItem clsZhiFuPayItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetZhiFuPayGetPrePayID(clsZhiFuPayItem);
	}

	///////////////////////邮寄/////////////////////////
	public static int Post_Cmd(int iPostCompany,String sPostCode,int[] iOrderIDArray,int iOrderIDTotal,String sPostDate) {
    	// iOrderIDTotal again travels apart from iOrderIDArray; the post company is an int code
    	// and sPostCode a string.
    	if (!m_bLogin) return -1;
    	return CJJni.NetPostCmd(iPostCompany,sPostCode,iOrderIDArray,iOrderIDTotal,sPostDate);
	}

	public static int Post() {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPost();
	}
	
	public static int Post_GetCmd(int iOrderID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPostGetCmd(iOrderID,iUpdateFlag);
	}
	
	public static int Post_Get(CPostItem clsPostItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPostGet(clsPostItem);
	}
	
	///////////////////////////文件/////////////////////////////////////////////////////////////////
	public static int FileStore_CheckExistCmd(String sFile) {
    	// File store methods need only m_bConnect, not a login.
    	if (!m_bConnect) return -1;
    	return CJJni.NetFileStoreCheckExistCmd(sFile);
	}
	
	public static int FileStore_CheckExist(CFileStoreItem clsFileStoreItem) {
    	if (!m_bConnect) return -1;
		return CJJni.NetFileStoreCheckExist(clsFileStoreItem);
    	
	}
	
	public static int FileStore_GetDespCmd(int iFileID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFileStoreGetDespCmd(iFileID);
	}
	
	public static int FileStore_GetDesp(CFileStoreItem clsFileStoreItem) {
    	if (!m_bConnect) return -1;
		return CJJni.NetFileStoreGetDesp(clsFileStoreItem);
    	
	}
	
	/**
	 * Forwards the user id, file name and description; FileStore_UploadRequest takes no arguments.
	 */
	public static int FileStore_UploadRequestCmd(int iUserID,String sFile,String sFileDesp) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFileStoreUploadRequestCmd(iUserID,sFile,sFileDesp);
	}

	public static int FileStore_UploadRequest() {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFileStoreUploadRequest();
	}

	/**
	 * iWritePos and iWriteSize are forwarded unchanged together with sFile; this method does no
	 * chunking of its own.
	 */
	public static int FileStore_UploadCmd(int iFileID,int iWritePos,int iWriteSize,String sFile) {
    	if (!m_bConnect) return -1;
    	int iRet = CJJni.NetFileStoreUploadCmd(iFileID,iWritePos,iWriteSize,sFile);
    	return iRet;
	}

	public static int FileStore_Upload(CFileStoreItem clsFileStoreItem) {
    	if (!m_bConnect) return -1;
		return CJJni.NetFileStoreUpload(clsFileStoreItem);
	}
	
	/**
	 * iReadPos and iReadSize go to native unchanged; FileStore_Download then takes a
	 * CFileStoreItem holder.
	 */
	public static int FileStore_DownloadCmd(int iFileID,int iReadPos,int iReadSize) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFileStoreDownloadCmd(iFileID,iReadPos,iReadSize);
	}
	
	public static int FileStore_Download(CFileStoreItem clsFileStoreItem) {
    	if (!m_bConnect) return -1;
		return CJJni.NetFileStoreDownload(clsFileStoreItem);
	}

	/**
	 * Passes both the file id and iUserID; FileStore_Del takes nothing.
	 */
	public static int FileStore_DelCmd(int iFileID,int iUserID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFileStoreDelCmd(iFileID,iUserID);
	}
	public static int FileStore_Del() {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFileStoreDel();
	}

	/**
	 * The live-watch, camera, PTZ and field methods below need only m_bConnect.
	 */
	public static int LiveWatch_GetCameraListCmd(int iCompanyID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchGetCameraListCmd(iCompanyID);
	}
	
	public static int LiveWatch_GetCameraCmd(int iCameraID,int iUpdateFlag) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchGetCameraCmd(iCameraID,iUpdateFlag);
	}
	
	public static int LiveWatch_RequestCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchRequestCmd(iUserID,iCameraID);
	}
	
	public static int LiveWatch_CloseCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchCloseCmd(iUserID,iCameraID);
	}
	
	/**
	 * Same (iUserID, iCameraID) shape as the full request and close commands above, reaching
	 * different native functions.
	 */
	public static int LiveWatch_RequestThumpCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchRequestThumpCmd(iUserID,iCameraID);
	}
	
	public static int LiveWatch_CloseThumpCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchCloseThumpCmd(iUserID,iCameraID);
	}
	
	public static int LiveWatch_GetStatusCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchGetStatusCmd(iUserID,iCameraID);
	}
	
	/**
	 * Fills the caller's CIDList with no ids from this side; LiveWatch_GetCamera takes a
	 * CLiveCameraItem.
	 */
	public static int LiveWatch_GetCameraList(CIDList clsIDList) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchGetCameraList(clsIDList);
	}
	
	public static int LiveWatch_GetCamera(CLiveCameraItem clsLiveCameraItem) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchGetCamera(clsLiveCameraItem);
	}
	/**
	 * The six PTZ move commands share (iUserID, iCameraID) and differ only in the native function
	 * called.
	 */
	public static int LiveWatch_PTZ_UpCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZUpCmd(iUserID,iCameraID);
	}

	public static int LiveWatch_PTZ_DownCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZDownCmd(iUserID,iCameraID);
	}
	
	public static int LiveWatch_PTZ_LeftCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZLeftCmd(iUserID,iCameraID);
	}
	
	public static int LiveWatch_PTZ_RightCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZRightCmd(iUserID,iCameraID);
	}
	
	public static int LiveWatch_PTZ_FarCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZFarCmd(iUserID,iCameraID);
	}
	
	public static int LiveWatch_PTZ_NearCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZNearCmd(iUserID,iCameraID);
	}
	
	public static int LiveWatch_PTZ_GetOpModeCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZGetOpModeCmd(iUserID,iCameraID);
	}
	
	/**
	 * iOpMode is forwarded as given; the class keeps no record of the current mode.
	 */
	public static int LiveWatch_PTZ_SetOpModeCmd(int iUserID,int iCameraID,int iOpMode) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZSetOpModeCmd(iUserID,iCameraID,iOpMode);
	}
	
	public static int LiveWatch_PTZ_OpRequestCmd(int iUserID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZOpRequestCmd(iUserID,iCameraID);
	}
	
	/**
	 * The three ACK methods each take a CPTZItem holder and pass it to their own native function.
	 */
	public static int LiveWatch_PTZ_GetOpModeACK(CPTZItem clsPTZItem) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZGetOpModeACK(clsPTZItem);
	}
	
	public static int LiveWatch_PTZ_SetOpModeACK(CPTZItem clsPTZItem) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZSetOpModeACK(clsPTZItem);
	}

	public static int LiveWatch_PTZ_OpRequestACK(CPTZItem clsPTZItem) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchPTZOpRequestACK(clsPTZItem);
	}

	/**
	 * Checks only m_bConnect, not m_iCameraID; the caller's iCameraID is sent as given with the
	 * frame id and byte count.
	 */
	public static int LiveCamera_SendVideoData(int iCameraID,int iFrmID,byte[] btVideoData,int iBytes) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveCameraSendVideoData(iCameraID,iFrmID,btVideoData,iBytes);
	}
	
	public static int LiveCamera_SendAudioData(int iCameraID,int iFrmID,byte[] btAudioData,int iBytes) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveCameraSendAudioData(iCameraID,iFrmID,btAudioData,iBytes);
	}
	
	/**
	 * Takes user, company and camera ids; LiveCamera_GetPreview takes a CPreviewPic holder.
	 */
	public static int LiveCamera_GetPreviewCmd(int iUserID,int iCompanyID,int iCameraID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveCameraGetPreviewCmd(iUserID,iCompanyID,iCameraID);
	}
	
	public static int LiveCamera_GetPreview(CPreviewPic clsPreviewPic) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveCameraGetPreview(clsPreviewPic);
	}

	/**
	 * Takes user and field ids; the status comes back through Field_GetStatusACK's holder.
	 */
	public static int Field_GetStatusCmd(int iUserID,int iFieldID) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFieldGetStatusCmd(iUserID,iFieldID);
	}
	
	public static int Field_GetStatusACK(CFieldStatusItem clsFieldStatusItem) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFieldGetStatusACK(clsFieldStatusItem);
	}
	
	/**
	 * iOutID and iStatus are forwarded unchanged.
	 */
	public static int Field_SetStatusCmd(int iUserID,int iFieldID,int iOutID,int iStatus) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetFieldSetStatusCmd(iUserID,iFieldID,iOutID,iStatus);
	}
	
	public static int Field_SetStatusACK(CFieldOutItem clsFieldOutItem) {
    	if (!m_bConnect) return -1;
	    return 0;
	}
	/**
	 * The audio bytes and iFileLen go to native as a pair.
	 */
	public static int Field_SendAudioDataCmd(int iUserID,int iFieldID,byte[] btAudioData,int iFileLen) {
        if (!m_bConnect) return -1;
        return CJJni.NetFieldSendAudioDataCmd(iUserID,iFieldID,btAudioData,iFileLen);
	}
	
	public static int Field_RecvAudioData(CFieldAudioDataItem clsFieldAudioDataItem) {
        if (!m_bConnect) return -1;
        return CJJni.NetFieldRecvAudioData(clsFieldAudioDataItem);
	}

	/**
	 * Takes a CFieldWarningItem holder and needs m_bConnect.
	 */
	public static int Field_Warning(CFieldWarningItem clsFieldWarningItem) {
        if (!m_bConnect) return -1;
        return CJJni.NetFieldWarning(clsFieldWarningItem);
	}
	
	/**
	 * Request and close take no arguments; LiveWatch_GetStatus takes a CLiveStatusItem.
	 */
	public static int LiveWatch_Request() {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchRequest();
	}
	
	public static int LiveWatch_Close() {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchClose();
	}

	public static int LiveWatch_GetStatus(CLiveStatusItem clsLiveStatusItem) {
    	if (!m_bConnect) return -1;
    	return CJJni.NetLiveWatchGetStatus(clsLiveStatusItem);
	}

	/**
	 * Every Points and PointsToMoney method is gated on m_bLogin.
	 */
	public static int Points_GetListCmd(int iUserID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsGetListCmd(iUserID);
	}
	
	public static int Points_GetSendListCmd(int iUserID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsGetSendListCmd(iUserID);
	}

	public static int Points_GetRecvListCmd(int iUserID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsGetRecvListCmd(iUserID);
	}
	
	public static int Points_GetCmd(int iPointID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsGetCmd(iPointID);
	}
	
	public static int Points_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsGetList(clsIDList);
	}
	
	public static int Points_Get(CPointItem clsPointItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsGet(clsPointItem);
	}

	public static int PointsRecv_GetListCmd(int iPointID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsRecvGetListCmd(iPointID);
	}
	
	public static int PointsRecv_GetCmd(int iID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsRecvGetCmd(iID);
	}
	
	public static int PointsRecv_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsRecvGetList(clsIDList);
	}
	
	public static int PointsRecv_Get(CPointRecvItem clsPointRecvItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsRecvGet(clsPointRecvItem);
	}

	/**
	 * iSum and iTotal are forwarded as separate ints with the sender type, receiver and time.
	 */
	public static int PointsSend_Cmd(int iUserID,int iSenderType,int iReceiverID,int iSum,int iTotal,String sSendTime) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsSendCmd(iUserID,iSenderType,iReceiverID,iSum,iTotal,sSendTime);
	}

	/**
	 * Takes a point id in addition to the sender, type and receiver.
	 */
	public static int PointsSend_ActivieCmd(int iUserID,int iPointID,int iSenderType,int iReceiverID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsSendActivieCmd(iUserID,iPointID,iSenderType,iReceiverID);
	}

	public static int PointsSend_Get(CPointSendItem clsPointSendItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsSendGet(clsPointSendItem);
	}

	/**
	 * iPoints and fMoney go to native side by side; no conversion between them happens in this
	 * class.
	 */
	public static int PointsToMoney_Cmd(int iUserID,int iPoints,String sReqTime,float fMoney,	
			String sHandleTime,int iState,String sDesp,String sBank,
			String sCardID,String sName) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsToMoneyCmd(iUserID,iPoints,sReqTime,fMoney,	
			sHandleTime,iState,sDesp,sBank,
			sCardID,sName);
	}
	
	public static int PointsToMoney() {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsToMoney();
	}
	
	public static int PointsToMoney_GetListCmd(int iUserID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsToMoneyGetListCmd(iUserID);
	}
	
	public static int PointsToMoney_GetList(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsToMoneyGetList(clsIDList);
	}
	
	public static int PointsToMoney_DelCmd(int iID) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsToMoneyDelCmd(iID);
	}

	public static int PointsToMoney_GetCmd(int iID,int iUpdateFlag) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsToMoneyGetCmd(iID,iUpdateFlag);
	}
	
	public static int PointsToMoney_Get(CPointsToMoneyItem clsPointsToMoneyItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsToMoneyGet(clsPointsToMoneyItem);
	}

	/**
	 * Takes only iState, with no user id.
	 */
	public static int PointsToMoney_HandleGetListCmd(int iState) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsToMoneyHandleGetListCmd(iState);
	}
	
	/**
	 * The agree command carries an amount and the reject command a description, each with the
	 * request id.
	 */
	public static int PointsToMoney_AgreeCmd(int iID,float fMoney) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsToMoneyAgreeCmd(iID,fMoney);
	}

	public static int PointsToMoney_RejectCmd(int iID,String sDesp) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetPointsToMoneyRejectCmd(iID,sDesp);
	}
	
	/**
	 * Needs m_bLogin to be true already, so some user login must have succeeded first. On a 0
	 * result it stores iCameraID in m_iCameraID and sets m_bLogin again, leaving m_iID unchanged.
	 */
	public static int LiveCamera_LoginCmd(int iCameraID) {
    	if (!m_bLogin) return -1;
    	int iRet = CJJni.NetLiveCameraLoginCmd(iCameraID);
        if (iRet == 0) {
    		m_iCameraID = iCameraID;
    		m_bLogin = true;
        }
        return iRet;
	}
	
	/**
	 * Leaves m_iCameraID and m_bLogin as they were.
	 */
	public static int LiveCamera_LogoutCmd(int iCameraID) {
    	if (!m_bLogin) return -1;
    	int iRet = CJJni.NetLiveCameraLogoutCmd(iCameraID);
    	return iRet;
	}

	/**
	 * The argument-free camera login and logout also need m_bLogin and change no field here.
	 */
	public static int LiveCamera_Login() {
    	if (!m_bLogin) return -1;
    	int iRet = CJJni.NetLiveCameraLogin();
    	return iRet;
	}
	
	public static int LiveCamera_Logout() {
    	if (!m_bLogin) return -1;
    	int iRet = CJJni.NetLiveCameraLogout();
    	return iRet;
	}

	/**
	 * Sends the click point together with the screen size it was measured on, plus image bytes; a
	 * tap at (540, 960) on a 1080 × 1920 screen goes out as those four raw ints, with no scaling
	 * done here.
	 */
	public static int Click_SearchCmd(int iUserID,int iCameraID,int iClickX,int iClickY,int iScrnWidth,
			int iScrnHeight,byte[] btFileData,int iFileLen) {
		if (!m_bConnect) return -1;
    	int iRet = CJJni.NetClickSearchCmd(iUserID,iCameraID,iClickX,iClickY,iScrnWidth,
			iScrnHeight,btFileData,iFileLen);
    	return iRet;
	}
	
	/**
	 * Gated on m_bLogin; iType and sContent are forwarded unchanged, and Search fills a CIDList.
	 */
	public static int Search_Cmd(int iUserID,int iType,String sContent) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetSearchCmd(iUserID,iType,sContent);
	}
	
	public static int Search(CIDList clsIDList) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetSearch(clsIDList);
	}
	
	/**
	 * Takes a CChatAudioItem holder and needs m_bLogin.
	 */
	public static int ChatAudio(CChatAudioItem clsChatAudioItem) {
    	if (!m_bLogin) return -1;
    	return CJJni.NetChatAudio(clsChatAudioItem);
	}
	
	/**
	 * Unguarded: calls the native chat setup whatever the flags, passing the surface object, media
	 * type, both ids and the video and audio format values in that order.
	 */
	public static int MediaNetChatCreate(Object surface,int iMediaType,
					int iSenderID,int iReceiverID,
					int iVideoWidth,int iVideoHeight,int iVideoFrmRate,
					int iAudioSampleRate,int iAudioChannels) {
		int iRet = CJJni.MediaNetChatCreate(surface,iMediaType,iSenderID,iReceiverID,iVideoWidth,iVideoHeight,
				iVideoFrmRate,iAudioSampleRate,iAudioChannels);
		return iRet;
	}

	/**
	 * Also unguarded; it takes no arguments.
	 */
	public static int MediaNetChatClose() {
		int iRet = CJJni.MediaNetChatClose();
		return iRet;
	}
	
	/**
	 * Needs m_bConnect and forwards the media id and video file id.
	 */
	public static int MediaPlayOnLine(int iMediaID,int iVideoFileID) {
    	if (!m_bConnect) return -1;
		int iRet = CJJni.MediaPlayOnLine(iMediaID,iVideoFileID);
		return iRet;
	}
	
	/**
	 * iMediaType is forwarded as given; MediaServer_Get then takes a CMediaServerItem holder.
	 */
	public static int MediaServer_GetCmd(int iMediaType) {
    	if (!m_bConnect) return -1;
		int iRet = CJJni.NetMediaServerGetCmd(iMediaType);
		return iRet;
	}
	
	public static int MediaServer_Get(CMediaServerItem clsMediaServerItem) {
    	if (!m_bConnect) return -1;
		int iRet = CJJni.NetMediaServerGet(clsMediaServerItem);
		return iRet;
	}

	/**
	 * Requires the main connection: returns false without touching m_bConnectMedia when m_bConnect
	 * is false. Otherwise it stores and returns the native result, so a failed attempt sets
	 * m_bConnectMedia to false even after an earlier success.
	 */
	public static boolean MediaServer_Connect(String sServerIP,int iPort) {
    	if (!m_bConnect) return false;
    	m_bConnectMedia = CJJni.NetMediaServerConnect(sServerIP,iPort);
		return m_bConnectMedia;
    }
}
