/*
 * Takes each message item decoded from the network and files it into the local database through
 * CDBHelper, which makes this the single place where server replies become stored rows. Do first
 * checks that the database is open, then switches on iCmdID and casts objItem to the payload type
 * that command carries. Chat traffic goes on to Do_Msg, which switches on iMsgType, chooses
 * between the friend and group message tables, and can open the audio or video chat screen. Many
 * branches follow a fetch-if-missing chain: when an ID is not yet stored locally, they send a
 * CNETHelper request, and its reply comes back through Do later to be stored. The shared state is
 * CBase.m_clsIDStateList for online flags, the bRunning flags on the chat activities, and
 * CNETHelper.m_iID as the current user.
 */
package com.cj.showshow;

import android.content.Intent;

import com.cj.showshow.Chat.CActivityAudioChat;
import com.cj.showshow.Chat.CActivityVideoChat;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCareFansInfo;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CContestCommentItem;
import com.cj.showshowcommon.CContestCommentList;
import com.cj.showshowcommon.CContestOrder;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CIDStateList;
import com.cj.showshowcommon.CJobItem;
import com.cj.showshowcommon.CLiveCameraItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CMusicItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CNotifyMsg;
import com.cj.showshowcommon.COrderItem;
import com.cj.showshowcommon.CPayDetailItem;
import com.cj.showshowcommon.CPayItem;
import com.cj.showshowcommon.CPayTraceItem;
import com.cj.showshowcommon.CPointItem;
import com.cj.showshowcommon.CPointRecvItem;
import com.cj.showshowcommon.CPointsToMoneyItem;
import com.cj.showshowcommon.CPostItem;
import com.cj.showshowcommon.CProductDetailItem;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CProductTraceItem;
import com.cj.showshowcommon.CProhibitWordsItem;
import com.cj.showshowcommon.CRecvAddrItem;
import com.cj.showshowcommon.CResumeExperienceItem;
import com.cj.showshowcommon.CResumeItem;
import com.cj.showshowcommon.CResumeRecvItem;
import com.cj.showshowcommon.CResumeSendItem;
import com.cj.showshowcommon.CResumeVideoItem;
import com.cj.showshowcommon.CSpaceTraceDetailItem;
import com.cj.showshowcommon.CSpaceTraceItem;
import com.cj.showshowcommon.CUserDetailInfo;
import com.cj.showshowcommon.CWeiXinMPItem;
import com.cj.showshowcommon.CWeiXinMPMsgItem;

import java.io.FileOutputStream;

/**
 * Holds only static methods and no fields of its own, so every call depends on shared state in
 * CBase, CDBHelper and CNETHelper being set up before messages arrive.
 */
public class CRecvMsg2DB {


    /**
     * Opens the video chat screen for a friend unless one is already marked running, so a repeated
     * request for the same or another friend is ignored while a chat is open. It needs
     * CBase.m_context to be set, because that context both builds and launches the intent.
     */
    public static void StartVideoChat(int iFriendID, int iChatType) {
        if (CActivityVideoChat.bRunning) return;
        Intent intent = new Intent();
        // The friend type is fixed at 1 and the name is left empty, so the chat screen gets only
        // the numeric ID from this path.
        intent.putExtra("friend_type", 1);
        intent.putExtra("friend_id", iFriendID);
        intent.putExtra("friend_name", "");
        intent.putExtra("video_chat_type", iChatType);
        intent.setClass(CBase.m_context, CActivityVideoChat.class);
        // The flag is raised before startActivity rather than by the activity itself, so a second
        // request that arrives before the screen has started still sees it set and returns early.
        CActivityVideoChat.bRunning = true;
        CBase.m_context.startActivity(intent);
    }

    /**
     * Mirrors StartVideoChat for audio, guarded by its own flag and passing the chat type under a
     * separate extra key, so an audio chat and a video chat do not block each other.
     */
    public static void StartAudioChat(int iFriendID, int iChatType) {
        if (CActivityAudioChat.bRunning) return;
        Intent intent = new Intent();
        intent.putExtra("friend_type", 1);
        intent.putExtra("friend_id", iFriendID);
        intent.putExtra("friend_name", "");
        intent.putExtra("audio_chat_type", iChatType);
        intent.setClass(CBase.m_context, CActivityAudioChat.class);
        // The flag is set ahead of the launch for the same reason as in the video path:
        // back-to-back audio requests must not open two screens.
        CActivityAudioChat.bRunning = true;
        CBase.m_context.startActivity(intent);
    }

    /**
     * Stores one chat or notification message by type. Most branches write the new row's ID back
     * into clsMsgItem.iMsgID, so a caller holding the same object can read the stored ID after the
     * call. The sender type picks the table: friend messages go to MsgStore, and everything else
     * is treated as a group message.
     */
    public static void Do_Msg(CMsgItem clsMsgItem){
        switch (clsMsgItem.iMsgType) {
            case CMsgItem.MSG_TYPE_TEXT:
                if (clsMsgItem.iSenderType == CMsgItem.MSG_SENDER_TYPE_FRIEND) {
                    // The iMsgID returned by the insert replaces whatever ID the item carried,
                    // because the local row ID is what later lookups use.
                    clsMsgItem.iMsgID = CDBHelper.MsgStore_insert(0, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                }
                else{//Sender is Group
                    // For group messages the group is identified by iReceiverID, not by the
                    // sender, and the same value is also passed as the receiver column.
                    int iGroupID = clsMsgItem.iReceiverID;
                    clsMsgItem.iMsgID = CDBHelper.GroupMsgStore_insert(0, iGroupID, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                }
                break;
            // Media messages carry a file ID as decimal text in sMsg. The message row is written
            // first so that its new ID can serve as the key of the file row that follows.
            case CMsgItem.MSG_TYPE_PICTURE:
            case CMsgItem.MSG_TYPE_AUDIO:
            case CMsgItem.MSG_TYPE_VIDEO:
            case CMsgItem.MSG_TYPE_FILE:
                if (clsMsgItem.iSenderType == CMsgItem.MSG_SENDER_TYPE_FRIEND) {
                    clsMsgItem.iMsgID = CDBHelper.MsgStore_insert(0, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                    // Integer.valueOf throws NumberFormatException when sMsg is not a plain
                    // integer. The exception leaves Do_Msg after the message row has already been
                    // inserted, so the file row is never written. For example, sMsg "345" produces
                    // a file row that points at file 345.
                    CDBHelper.FriendFileStore_insert(clsMsgItem.iMsgID, Integer.valueOf(clsMsgItem.sMsg), "", 0, 0);
                }
                else{//Sender is Group
                    int iGroupID = clsMsgItem.iReceiverID;
                    clsMsgItem.iMsgID = CDBHelper.GroupMsgStore_insert(0, iGroupID, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                    // Same pairing for groups: the group message row ID keys the GroupFileStore
                    // row.
                    CDBHelper.GroupFileStore_insert(clsMsgItem.iMsgID, Integer.valueOf(clsMsgItem.sMsg), "", 0, 0);
                }
                break;
            // Contest works messages are stored like text, with no file row attached.
            case CMsgItem.MSG_TYPE_CONTEST_WORKS:
                if (clsMsgItem.iSenderType == CMsgItem.MSG_SENDER_TYPE_FRIEND) {
                    clsMsgItem.iMsgID = CDBHelper.MsgStore_insert(0, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                }
                else{//Sender is Group
                    int iGroupID = clsMsgItem.iReceiverID;
                    clsMsgItem.iMsgID = CDBHelper.GroupMsgStore_insert(0, iGroupID, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                }
                break;
            // Call signalling is recorded only when the sender is a known friend, or the group
            // already exists locally, so signals from strangers leave no stored trace. The
            // insert's return value is not kept in iMsgID here.
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST://视频聊天请求
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_ACCEPT:
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REJECT:
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_CLOSE:
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_REQUEST:
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_ACCEPT:
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_REJECT:
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_CLOSE:
            {
                if (clsMsgItem.iSenderType == CMsgItem.MSG_SENDER_TYPE_FRIEND) {
                    if (CDBHelper.Friends_exist(clsMsgItem.iSenderID)) {
                        CDBHelper.MsgStore_insert(0, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                    }
                }
                else{//Sender is Group
                    int iGroupID = clsMsgItem.iReceiverID;
                    if (CDBHelper.Groups_exist(iGroupID)) {
                        CDBHelper.GroupMsgStore_insert(0, iGroupID, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                    }
                }
                // Only the two request types open a screen; accept, reject and close are stored
                // and nothing more. The sender ID is always the one passed on, even on the group
                // path, and the chat type is fixed at 1.
                if (clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST){
                    StartVideoChat(clsMsgItem.iSenderID, 1);
                }
                else if (clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_REQUEST){
                    StartAudioChat(clsMsgItem.iSenderID, 1);
                }
                break;
            }
            // Streaming data, acknowledgements and these notices need no storage, so they are
            // consumed here without any effect.
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_DATA:
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_DATA:
            case CMsgItem.MSG_TYPE_MEDIACHAT_VIDEO_DATA:
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_DATA_ACK:
            case CMsgItem.MSG_TYPE_ICON:
            case CMsgItem.MSG_TYPE_NEWFRIEND_REJECT:
            case CMsgItem.MSG_TYPE_UPDATE_LOGO:
            case CMsgItem.MSG_TYPE_NEWGROUP_REJECT:
                break;
            // Marks a friend online in the shared state list, whose iIDList and btStateList are
            // parallel arrays of length iTotal. The list stays null until a
            // COMM_CMDID_GET_FRIENDS_STATE reply arrives, and any notice that comes before then is
            // dropped. Every matching entry is set, so a duplicated ID is updated in each place it
            // appears.
            case CMsgItem.MSG_TYPE_FRIEND_ONLINE://在线通知
            {
                if (CBase.m_clsIDStateList != null){
                    for(int i=0;i<CBase.m_clsIDStateList.iTotal;i++){
                        if (CBase.m_clsIDStateList.iIDList[i] == clsMsgItem.iSenderID){
                            CBase.m_clsIDStateList.btStateList[i] = 1;
                        }
                    }
                }
                break;
            }
            // Offline is the mirror case: it writes 0 into the same slot that an online notice
            // sets to 1, with the same null guard and the same full scan.
            case CMsgItem.MSG_TYPE_FRIEND_OFFLINE://离线通知
            {
                if (CBase.m_clsIDStateList != null){
                    for(int i=0;i<CBase.m_clsIDStateList.iTotal;i++){
                        if (CBase.m_clsIDStateList.iIDList[i] == clsMsgItem.iSenderID){
                            CBase.m_clsIDStateList.btStateList[i] = 0;
                        }
                    }
                }
                break;
            }
            // Incoming friend requests go to a table of their own, so they stay apart from the
            // chat history, and their received-message ID is stored as 0.
            case CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST://new friend notify msg
            {
                clsMsgItem.iMsgID = CDBHelper.NewFriendMsgStore_insert(0, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, 0, clsMsgItem.iMsgState);
                break;
            }
            // Adds the sender as a friend once they accept. It checks sources in order: an
            // existing friend means nothing to do, and a pending NewFriends entry or a shared
            // group member supplies the name and logo. It returns as soon as one source matches.
            // Only when none has the user does it ask the server, and that reply comes back as
            // COMM_CMDID_FRIEND_GET.
            case CMsgItem.MSG_TYPE_NEWFRIEND_ACCEPT://Follower
            {
                int iFriendID = clsMsgItem.iSenderID;
                CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(iFriendID);
                if (clsFriendItem != null){
                    return;
                }
                clsFriendItem = CDBHelper.NewFriends_queryByID(iFriendID);
                if (clsFriendItem != null) {
                    // Friends added on this path always get relation 0 and folder 2, whatever the
                    // stored entry held.
                    CDBHelper.Friends_insert(iFriendID, clsFriendItem.sFriendName, clsFriendItem.iLogoFileID, 0, 2);
                    return;
                }
                CGroupMemberItem clsGroupMemberItem = CDBHelper.GroupMembers_query(iFriendID);
                if (clsGroupMemberItem !=null) {
                    CDBHelper.Friends_insert(iFriendID, clsGroupMemberItem.sMemberName, clsGroupMemberItem.iLogoFileID, 0, 2);
                    return;
                }
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iFriendID);
                break;
            }
            // Group invitations go to their own pending table and are not stored in the group
            // message store.
            case CMsgItem.MSG_TYPE_NEWGROUP_REQUEST: //group notify msg
            {
                clsMsgItem.iMsgID = CDBHelper.NewGroupMsgStore_insert(0,clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, 0, clsMsgItem.iMsgState);
                break;
            }
            case CMsgItem.MSG_TYPE_NEWGROUP_ACCEPT://invite a group
            {
                // The accepted group's ID travels as text in sMsg, not in iReceiverID. A
                // non-numeric value throws NumberFormatException before anything is written.
                int iGroupID = Integer.valueOf(clsMsgItem.sMsg);
                if (CDBHelper.Groups_exist(iGroupID)) return;
                CGroupItem clsGroupItem = CDBHelper.NewGroups_queryByID(iGroupID);
                // A group that is still pending locally is promoted into Groups with relation 0.
                // Its name, logo, owner and member count are copied from the pending row.
                if (clsGroupItem != null){
                    CDBHelper.Groups_insert(iGroupID, clsGroupItem.sGroupName, clsGroupItem.iLogoFileID, 0, clsGroupItem.iOwnID, clsGroupItem.iMemberTotal);
                    return;
                }
                // With no local data at all, a request goes to the server instead, and no row is
                // written here.
                CNETHelper.GetGroupLogo1Cmd(CNETHelper.m_iID,iGroupID);
                break;
            }
            case CMsgItem.MSG_TYPE_SERVER_ACK:
                break;
            // System messages are stored in the same tables as ordinary chat, chosen by sender
            // type as for text.
            case CMsgItem.MSG_TYPE_SYSTEM_TEXT:
            case CMsgItem.MSG_TYPE_SYSTEM_PICTURE:
            case CMsgItem.MSG_TYPE_SYSTEM_WARNING:
                if (clsMsgItem.iSenderType == CMsgItem.MSG_SENDER_TYPE_FRIEND) {
                    clsMsgItem.iMsgID = CDBHelper.MsgStore_insert(0, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                }
                else{//Sender is Group
                    int iGroupID = clsMsgItem.iReceiverID;
                    clsMsgItem.iMsgID = CDBHelper.GroupMsgStore_insert(0, iGroupID, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                }
                break;
            // A points packet is stored as a plain message row. Control then runs into the default
            // label, which only breaks.
            case CMsgItem.MSG_TYPE_POINTS_PACKET_SEND:
                if (clsMsgItem.iSenderType == CMsgItem.MSG_SENDER_TYPE_FRIEND) {
                    clsMsgItem.iMsgID = CDBHelper.MsgStore_insert(0, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                }
                else{//Sender is Group
                    int iGroupID = clsMsgItem.iReceiverID;
                    clsMsgItem.iMsgID = CDBHelper.GroupMsgStore_insert(0, iGroupID, clsMsgItem.iSenderID, clsMsgItem.iSenderType, clsMsgItem.sSendTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, clsMsgItem.iReceiverID, clsMsgItem.iRecvMsgID, clsMsgItem.iMsgState);
                }
            default:
                break;
        }

    }

    /**
     * Entry point for every decoded reply. It returns at once while CDBHelper.m_db is null, so
     * messages that arrive before the database is open are dropped and not queued. Each case casts
     * objItem to the type that command carries, so an item whose payload does not match its iCmdID
     * throws ClassCastException.
     */
    public static void Do(CMsgItem clsMsgItem) {
        if (CDBHelper.m_db == null) return;
        switch (clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_MSG: {//msg
                Do_Msg(clsMsgItem);
                break;
            }
            case CMsgItem.COMM_CMDID_GET_GROUPLIST: {
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;
                if (clsIDList != null) {
                    for (int i = 0; i < clsIDList.iTotal; i++) {
                        int iGroupID = clsIDList.iIDList[i];
                        boolean bGroupExit = CDBHelper.Groups_exist(iGroupID);
                        // Only groups that are missing locally and have IDs between 1 and 9999 are
                        // requested; 0, negative numbers and 10000 or above are skipped. For
                        // example, the list [5, 0, 12000] yields a single request, for group 5, if
                        // it is not stored yet.
                        if (!bGroupExit && iGroupID > 0 && iGroupID < 10000) {
                            CNETHelper.Group_GetCmd(CNETHelper.m_iID, iGroupID);
                        }
                    }
                }
                break;
            }
            case CMsgItem.COMM_CMDID_GET_FRIENDS_STATE:{
                CIDStateList clsIDStateList = (CIDStateList)clsMsgItem.objItem;
                // The whole shared list is replaced by reference, and the online and offline cases
                // in Do_Msg then change this same object in place. A null payload puts the list
                // back to null, which turns those updates off.
                CBase.m_clsIDStateList = clsIDStateList;
                break;
            }
            case CMsgItem.COMM_CMDID_GET_USER_DETAIL_INFO: {
                CUserDetailInfo clsUserDetailInfo=(CUserDetailInfo) clsMsgItem.objItem;
                if (clsUserDetailInfo != null) {
                    CDBHelper.UserDetailInfos_insert(clsUserDetailInfo.iID, clsUserDetailInfo.sNice, clsUserDetailInfo.sSignName, clsUserDetailInfo.iSex, clsUserDetailInfo.iPoints);
                }
                break;
            }
            case CMsgItem.COMM_CMDID_GET_USER_CARE_FANS_TICKETS_INFO:{
                CCareFansInfo clsCareFansInfo=(CCareFansInfo) clsMsgItem.objItem;
                if (clsCareFansInfo != null) {
                    CDBHelper.UserCareFansInfos_insert(clsCareFansInfo.iUserID, clsCareFansInfo.iFriendTotal, clsCareFansInfo.iCareTotal, clsCareFansInfo.iFansTotal, clsCareFansInfo.iTicketsTotal);
                }
                break;
            }
            case CMsgItem.COMM_CMDID_CONTEST_GET_ORDER:{
                CContestOrder clsContestOrder=(CContestOrder) clsMsgItem.objItem;
                if (clsContestOrder != null) {
                    // A match ID of 0 or less means the current contest, whose order is stored
                    // whole. Any other value writes one history row per entry, taken from the
                    // parallel ID and ticket arrays indexed 0 to iTotal-1.
                    if (clsContestOrder.iMatchID <= 0) {
                        CDBHelper.ContestTicket_insert(clsContestOrder);
                    } else {
                        for (int i = 0; i < clsContestOrder.iTotal; i++) {
                            CDBHelper.ContestTicketHistory_insert(clsContestOrder.iMatchID, clsContestOrder.iContestIDList[i], clsContestOrder.iTicketsList[i]);
                        }
                    }
                }
                break;
            }
            case CMsgItem.COMM_CMDID_CONTEST_GET_SUPPORTER_LIST:{
                CContestWorks clsContestWorks=(CContestWorks) clsMsgItem.objItem;
                if (clsContestWorks != null) {
                    // Writes one fan row per supporter from three parallel arrays of length
                    // iSupportersTotal, always with type 1.
                    for(int i=0;i<clsContestWorks.iSupportersTotal;i++){
                        CDBHelper.ContestFans_insert(clsContestWorks.iContestID, 1, clsContestWorks.iSupporterIDList[i], clsContestWorks.iSupporterTicketsList[i], clsContestWorks.sSupporterLastTimeList[i]);
                    }
                }
                break;
            }
            case CMsgItem.COMM_CMDID_CONTEST_GET_NOTIFY_MSG:{
                CNotifyMsg clsNotifyMsg=(CNotifyMsg) clsMsgItem.objItem;
                if (clsNotifyMsg != null) {
                    CDBHelper.ContestNotifyMsg_insert(clsNotifyMsg);
                }
                break;
            }
            // Requests only the notification messages not already stored. Each reply returns as
            // COMM_CMDID_CONTEST_GET_NOTIFY_MSG and is inserted by the case above.
            case CMsgItem.COMM_CMDID_CONTEST_GET_NOTIFY_MSG_LIST: {
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;
                for (int i = 0; i < clsIDList.iTotal; i++) {
                    if (CDBHelper.ContestNotifyMsg_query(clsIDList.iIDList[i]) == null) {
                        CNETHelper.Contest_GetNotifyMsgCmd(CNETHelper.m_iID, clsIDList.iIDList[i]);
                    }
                }
                break;
            }
            // Starts the notification chain: this notice asks for the ID list, the list case asks
            // for each missing message, and the message case stores it.
            case CMsgItem.COMM_CMDID_CONTEST_HAS_NEW_NOTIFY: {
                CNETHelper.Contest_GetNotifyMsgListCmd(CNETHelper.m_iID);
                break;
            }
            case CMsgItem.COMM_CMDID_OFFLINE_MSG_GET: {
                // An offline message is acknowledged by asking the server to delete it, using the
                // ID carried in iItem rather than in objItem.
                int iMsgID = clsMsgItem.iItem;
                CNETHelper.DelOffLineMsgCmd(CNETHelper.m_iID, iMsgID);
                break;
            }
            case CMsgItem.COMM_CMDID_GET_USER_FANS_LIST: {
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;
                if (clsIDList != null) {
                    for (int i = 0; i < clsIDList.iTotal; i++) {
                        int iFansID = clsIDList.iIDList[i];
                        // Each fan is stored as a pair (fan, current user), and only pairs not
                        // already present are inserted. The fan total is then set to the size of
                        // the list, not to the number of inserts. For example, 5 IDs of which 3
                        // already exist give 2 inserts and a total of 5.
                        if (!CDBHelper.UserCareList_query(iFansID, CNETHelper.m_iID)) {
                            CDBHelper.UserCareList_insert(iFansID, CNETHelper.m_iID);
                        }
                    }
                    CDBHelper.UserCareFansInfos_updateFansTotal(CNETHelper.m_iID, clsIDList.iTotal);
                }
                break;
            }
            case CMsgItem.COMM_CMDID_GET_USER_CARES_LIST:{
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;
                if (clsIDList != null) {
                    for (int i = 0; i < clsIDList.iTotal; i++) {
                        int iCareID = clsIDList.iIDList[i];
                        // Cares are stored with the roles reversed, as (current user, cared-for
                        // user), so one UserCareList table serves both directions.
                        if (!CDBHelper.UserCareList_query(CNETHelper.m_iID, iCareID)) {
                            CDBHelper.UserCareList_insert(CNETHelper.m_iID, iCareID);
                        }
                    }
                    CDBHelper.UserCareFansInfos_updateCaresTotal(CNETHelper.m_iID, clsIDList.iTotal);
                }
                break;
            }
            case CMsgItem.COMM_CMDID_CONTEST_GET_COMMENT_ITEM: {
                CContestCommentItem clsContestCommentItem=(CContestCommentItem)clsMsgItem.objItem;
                if (clsContestCommentItem !=null) {
                    CDBHelper.ContestComment_insert(clsContestCommentItem.iID, clsContestCommentItem.iContestType, clsContestCommentItem.iContestID,clsContestCommentItem.iUserID,clsContestCommentItem.sCommentContent ,clsContestCommentItem.sCommentTime);
                }
                break;
            }
            // A comment the user has just written is stored through the same insert as a fetched
            // one, so both look the same in the table.
            case CMsgItem.COMM_CMDID_CONTEST_WRITE_COMMENT_ITEM: {
                CContestCommentItem clsContestCommentItem=(CContestCommentItem)clsMsgItem.objItem;
                if (clsContestCommentItem !=null) {
                    CDBHelper.ContestComment_insert(clsContestCommentItem.iID, clsContestCommentItem.iContestType, clsContestCommentItem.iContestID,clsContestCommentItem.iUserID,clsContestCommentItem.sCommentContent ,clsContestCommentItem.sCommentTime);
                }
                break;
            }
            case CMsgItem.COMM_CMDID_CONTEST_GET_COMMENT_LIST:{
                CContestCommentList clsContestCommentList = (CContestCommentList)clsMsgItem.objItem;
                if (clsContestCommentList !=null) {
                    // Only the comment total for the contest is stored here; the comments
                    // themselves arrive one by one through COMM_CMDID_CONTEST_GET_COMMENT_ITEM.
                    CDBHelper.ContestCommentTotal_insert(clsContestCommentList.iContestType, clsContestCommentList.iContestID, clsContestCommentList.iTotal);
                }
                break;
            }
            case CMsgItem.COMM_CMDID_PROHIBIT_WORDS_GET: {
                CProhibitWordsItem clsProhibitWordsItem = (CProhibitWordsItem)clsMsgItem.objItem;
                CDBHelper.ProhibitWords_insert(clsProhibitWordsItem.iID, clsProhibitWordsItem.sWords);
                break;
            }
            case CMsgItem.COMM_CMDID_SPACE_TRACE_GET: {
                CSpaceTraceItem clsSpaceTraceItem = (CSpaceTraceItem) clsMsgItem.objItem;
                if (clsSpaceTraceItem != null) {
                    CDBHelper.SpaceTrace_insert(clsSpaceTraceItem.iUserID, clsSpaceTraceItem.iTraceID, clsSpaceTraceItem.sSubmitTime, clsSpaceTraceItem.sTraceTitle, clsSpaceTraceItem.iShareLevel);
                }
                break;
            }
            case CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_GET:{
                CSpaceTraceDetailItem clsSpaceTraceDetailItem = (CSpaceTraceDetailItem)clsMsgItem.objItem;
                if (clsSpaceTraceDetailItem != null) {
                    CDBHelper.SpaceTraceDetail_insert(clsSpaceTraceDetailItem.iUserID, clsSpaceTraceDetailItem.iTraceID, clsSpaceTraceDetailItem.iID,clsSpaceTraceDetailItem.iType,clsSpaceTraceDetailItem.sContent ,clsSpaceTraceDetailItem.iCoverFileID);
                }
                break;
            }
            case CMsgItem.COMM_CMDID_CONTEST_USER_GET: {
                CContestWorks clsContestWorks= (CContestWorks)clsMsgItem.objItem;
                if (clsContestWorks != null) {
                    // As with ticket orders, a match ID of 0 or less goes to the current contest
                    // table and anything else goes to history. The fifth argument is fixed at 1
                    // either way.
                    if (clsContestWorks.iMatchID <=0) {
                        CDBHelper.ContestUser_insert(clsContestWorks.iContestID, clsContestWorks.iUserID, clsContestWorks.sSubmitTime, 1, clsContestWorks.iDuriation, clsContestWorks.iCoverFileID, clsContestWorks.iVideoFileID, clsContestWorks.sWorksDsp, clsContestWorks.iUseWay, clsContestWorks.iPass);
                    }
                    else{
                        CDBHelper.ContestUserHistory_insert(clsContestWorks.iMatchID,clsContestWorks.iContestID, clsContestWorks.iUserID, clsContestWorks.sSubmitTime, 1, clsContestWorks.iDuriation, clsContestWorks.iCoverFileID, clsContestWorks.iVideoFileID, clsContestWorks.sWorksDsp, clsContestWorks.iUseWay, clsContestWorks.iPass);
                    }
                    // The current user's own entry in the current contest is also copied into the
                    // works management table, with both string columns left empty.
                    if ((clsContestWorks.iUserID == CNETHelper.m_iID) && (clsContestWorks.iMatchID <=0)) {
                        CDBHelper.ContestWorksMng_insert(clsContestWorks.iContestID, clsContestWorks.sSubmitTime, 1, clsContestWorks.iDuriation, "", "", clsContestWorks.iCoverFileID, clsContestWorks.iVideoFileID, clsContestWorks.sWorksDsp);
                    }
                    // The author's profile is fetched unless they are already a friend or a
                    // pending new friend, so the list screen can show a name. The reply returns as
                    // COMM_CMDID_FRIEND_GET.
                    if (!(CDBHelper.Friends_exist(clsContestWorks.iUserID) || CDBHelper.NewFriends_exist(clsContestWorks.iUserID))) {
                        CNETHelper.Friend_GetCmd(CNETHelper.m_iID, clsContestWorks.iUserID);
                    }
                }
                break;
            }
            case CMsgItem.COMM_CMDID_FRIEND_GET: {
                CFriendItem clsFriendItem = (CFriendItem)clsMsgItem.objItem;
                if (clsFriendItem != null) {
                    // A relation of -1 marks a user who is not yet a friend, and such users go to
                    // the NewFriends table. Any other relation goes to Friends.
                    if (clsFriendItem.iRelation == -1) {
                        CDBHelper.NewFriends_insert(clsFriendItem.iFriendID, clsFriendItem.sFriendName, clsFriendItem.iLogoFileID, clsFriendItem.iRelation);
                    } else {
                        // A folder ID below 1 is replaced by 2 before storing. For example, a
                        // payload with folder 0 is filed in folder 2.
                        if (clsFriendItem.iFolderID < 1) clsFriendItem.iFolderID = 2;
                        // For an existing friend only the name and logo are refreshed, so the
                        // stored relation and folder are kept; the adjusted folder ID is used only
                        // for a new row.
                        if (CDBHelper.Friends_exist(clsFriendItem.iFriendID)) {
                            CDBHelper.Friends_updateName(clsFriendItem.iFriendID, clsFriendItem.sFriendName);
                            CDBHelper.Friends_updateLogo(clsFriendItem.iFriendID, clsFriendItem.iLogoFileID);
                        } else {
                            CDBHelper.Friends_insert(clsFriendItem.iFriendID, clsFriendItem.sFriendName, clsFriendItem.iLogoFileID, clsFriendItem.iRelation, clsFriendItem.iFolderID);
                        }
                    }
                }
                break;
            }
            case CMsgItem.COMM_CMDID_GROUP_GET: {
                CGroupItem clsGroupItem = (CGroupItem)clsMsgItem.objItem;
                // Groups split the same way as friends, with -1 meaning pending. Groups_insert is
                // called whether or not the group already exists.
                if (clsGroupItem.iRelation == -1){
                    CDBHelper.NewGroups_insert(clsGroupItem.iGroupID, clsGroupItem.sGroupName, clsGroupItem.iLogoFileID, clsGroupItem.iRelation, clsGroupItem.iOwnID, clsGroupItem.iMemberTotal);
                }
                else {
                    CDBHelper.Groups_insert(clsGroupItem.iGroupID, clsGroupItem.sGroupName, clsGroupItem.iLogoFileID, clsGroupItem.iRelation, clsGroupItem.iOwnID, clsGroupItem.iMemberTotal);
                }
                break;
            }
            case CMsgItem.COMM_CMDID_GROUP_MEMBER_GET:
            {
                CGroupMemberItem clsGroupMemberItem=(CGroupMemberItem)clsMsgItem.objItem;
                CDBHelper.GroupMembers_insert(clsGroupMemberItem.iGroupID, clsGroupMemberItem.iMemberID, clsGroupMemberItem.sMemberName, clsGroupMemberItem.iLogoFileID);
                break;
            }
            case CMsgItem.COMM_CMDID_WEIXINMP_GET_LIST: {
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;
                // Requests details only for the official accounts not already stored; each reply
                // arrives as COMM_CMDID_WEIXINMP_GET.
                for (int i = 0; i < clsIDList.iTotal; i++) {
                    CWeiXinMPItem clsWeiXinMPItem = CDBHelper.WeiXinMP_query(clsIDList.iIDList[i]);
                    if (clsWeiXinMPItem == null) {
                        CNETHelper.WeiXinMP_GetCmd(clsIDList.iIDList[i]);
                    }
                }
                break;
            }
            case CMsgItem.COMM_CMDID_WEIXINMP_GET: {
                CWeiXinMPItem clsWeiXinMPItem = (CWeiXinMPItem) clsMsgItem.objItem;
                CDBHelper.WeiXinMP_insert(clsWeiXinMPItem.iID, clsWeiXinMPItem.sName, clsWeiXinMPItem.sWeiXinMP);
                break;
            }
            case CMsgItem.COMM_CMDID_WEIXINMP_MSG: {
                CWeiXinMPMsgItem clsWeiXinMPMsgItem = (CWeiXinMPMsgItem) clsMsgItem.objItem;
                // When the message carries file bytes, they are written to the work folder and
                // sContent is swapped for the local path, so the stored content points at the
                // file.
                if (clsWeiXinMPMsgItem.iFileLen > 0) {
                    // save the attached media and keep its local path as the content
                    String sSavePath = CBase.GetWorkPath();
                    long lCurrTime = System.currentTimeMillis();
                    // The file name is the work path, then the current time in milliseconds, then
                    // the original sContent. For example, work path "w/", time 12345 and content
                    // "a.jpg" give "w/12345a.jpg". The time prefix keeps files with the same sent
                    // name apart unless two arrive in the same millisecond.
                    String sMediaFile = sSavePath + lCurrTime + clsWeiXinMPMsgItem.sContent;
                    try {
                        // The stream opens in append mode, so a name that is already taken has the
                        // new bytes added to its end instead of replacing it.
                        FileOutputStream fos = new FileOutputStream(sMediaFile, true);
                        fos.write(clsWeiXinMPMsgItem.btFileData);
                        fos.close();
                        // sContent changes only after the write succeeds. On any exception the
                        // empty catch leaves the original content, and the row is still inserted.
                        clsWeiXinMPMsgItem.sContent = sMediaFile;
                    } catch (Exception e) {}
                }
                // The new row's ID is written back to the payload's iMsgID, and the final argument
                // is always 1 on this path.
                clsWeiXinMPMsgItem.iMsgID = CDBHelper.WeiXinMPMsg_insert(clsWeiXinMPMsgItem.iWeiXinMPID, clsWeiXinMPMsgItem.sFromUser, clsWeiXinMPMsgItem.sToUser, clsWeiXinMPMsgItem.iMsgType, clsWeiXinMPMsgItem.sContent, clsWeiXinMPMsgItem.sSendTime, 1);
                break;
            }
            case CMsgItem.COMM_CMDID_COMPANY_GET: {
                CCompanyItem clsCompanyItem= (CCompanyItem)clsMsgItem.objItem;
                // Each of these rows is stamped with the local time of receipt, alongside the
                // server's iUpdateFlag.
                CDBHelper.Company_insert(clsCompanyItem.iCompanyID, clsCompanyItem.iUserID,clsCompanyItem.sName ,clsCompanyItem.sDesp, clsCompanyItem.sAddr, clsCompanyItem.sRelation, clsCompanyItem.sPicID, clsCompanyItem.iFileID, clsCompanyItem.dbLatitude, clsCompanyItem.dbLongitude, clsCompanyItem.iUpdateFlag, System.currentTimeMillis());
                break;
            }
            case CMsgItem.COMM_CMDID_JOB_GET:{
                CJobItem clsJobItem = (CJobItem)clsMsgItem.objItem;
                CDBHelper.Job_insert(clsJobItem.iJobID, clsJobItem.iCompanyID, clsJobItem.sJob, clsJobItem.sJobDesp, clsJobItem.iSalaryType, clsJobItem.iSalarySum0, clsJobItem.iSalarySum1, clsJobItem.sSalaryDesp, clsJobItem.sSubmitTime, clsJobItem.iUpdateFlag, System.currentTimeMillis());
                break;
            }
            case CMsgItem.COMM_CMDID_RESUME_GET_LIST: {
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;
                // Every resume ID in the list is requested with second argument 0, with no check
                // for existing rows. Each reply returns as COMM_CMDID_RESUME_GET.
                for (int i = 0; i < clsIDList.iTotal; i++) {
                    CNETHelper.Resume_GetCmd(clsIDList.iIDList[i], 0);
                }
                break;
            }
            case CMsgItem.COMM_CMDID_RESUME_GET:{
                CResumeItem clsResumeItem = (CResumeItem)clsMsgItem.objItem;
                CDBHelper.Resume_insert(clsResumeItem.iResumeID, clsResumeItem.sResumeName, clsResumeItem.iUserID, clsResumeItem.sRealName, clsResumeItem.sID, clsResumeItem.iGender, clsResumeItem.iEducation, clsResumeItem.iBornDate, clsResumeItem.sBornAddr, clsResumeItem.sTelephone, clsResumeItem.sEmailBox, clsResumeItem.sEvaluation, clsResumeItem.iUpdateFlag);
                break;
            }
            case CMsgItem.COMM_CMDID_RESUME_EXPERIENCE_GET:{
                CResumeExperienceItem clsResumeExperienceItem = (CResumeExperienceItem)clsMsgItem.objItem;
                CDBHelper.ResumeExperience_insert(clsResumeExperienceItem.iExperienceID, clsResumeExperienceItem.iResumeID, clsResumeExperienceItem.iBegDate, clsResumeExperienceItem.iEndDate, clsResumeExperienceItem.sCompany, clsResumeExperienceItem.sJob, clsResumeExperienceItem.sDesp, clsResumeExperienceItem.iUpdateFlag);
                break;
            }
            case CMsgItem.COMM_CMDID_RESUME_SEND_GET:{
                CResumeSendItem clsResumeSendItem = (CResumeSendItem)clsMsgItem.objItem;
                CDBHelper.ResumeSend_insert(clsResumeSendItem.iID, clsResumeSendItem.iUserID, clsResumeSendItem.iResumeID, clsResumeSendItem.iJobID, clsResumeSendItem.sSendDate, clsResumeSendItem.iUpdateFlag);
                break;
            }
            case CMsgItem.COMM_CMDID_RESUME_RECV_GET:{
                CResumeRecvItem clsResumeRecvItem = (CResumeRecvItem)clsMsgItem.objItem;
                CDBHelper.ResumeRecv_insert(clsResumeRecvItem.iID, clsResumeRecvItem.iUserID, clsResumeRecvItem.iResumeID, clsResumeRecvItem.iJobID, clsResumeRecvItem.sRecvDate, clsResumeRecvItem.iUpdateFlag);
                break;
            }
            case CMsgItem.COMM_CMDID_RESUME_VIDEO_GET:{
                CResumeVideoItem clsResumeVideoItem = (CResumeVideoItem)clsMsgItem.objItem;
                CDBHelper.ResumeVideo_insert(clsResumeVideoItem.iID, clsResumeVideoItem.iResumeID, clsResumeVideoItem.iCoverFileID, clsResumeVideoItem.iVideoFileID, clsResumeVideoItem.sVideoDesp, clsResumeVideoItem.iDuriation, clsResumeVideoItem.iUpdateFlag);
                break;
            }

            case CMsgItem.COMM_CMDID_MUSIC_GET:{
                CMusicItem clsMusicItem = (CMusicItem)clsMsgItem.objItem;
                CDBHelper.Music_insert(clsMusicItem.iID, clsMusicItem.iMusicFileID, clsMusicItem.sMusicDesp, clsMusicItem.iDuriation, clsMusicItem.iUpdateFlag);
                break;
            }
            case CMsgItem.COMM_CMDID_RECV_ADDR_GET:{
                CRecvAddrItem clsRecvAddrItem = (CRecvAddrItem)clsMsgItem.objItem;
                CDBHelper.RecvAddr_insert(clsRecvAddrItem.iRecvAddrID, clsRecvAddrItem.iUserID, clsRecvAddrItem.sAddr, clsRecvAddrItem.sName, clsRecvAddrItem.sRelation, clsRecvAddrItem.iUpdateFlag, System.currentTimeMillis());
                break;
            }
            case CMsgItem.COMM_CMDID_PRODUCT_GET:{
                CProductItem clsProductItem = (CProductItem)clsMsgItem.objItem;
                CDBHelper.Product_insert(clsProductItem.iProductID, clsProductItem.sProductName,clsProductItem.iCoverFileID, clsProductItem.fPrice, clsProductItem.fOldPrice, clsProductItem.sUnit, clsProductItem.iProductType, clsProductItem.iCompanyID, clsProductItem.iTotal, clsProductItem.sDesp, clsProductItem.iCameraID, clsProductItem.sBeginSaleTime, clsProductItem.iBuyLimit, clsProductItem.iMinBuyTotal, clsProductItem.iPostFee, clsProductItem.sPage, clsProductItem.bOnLine, clsProductItem.sSubmitTime, clsProductItem.iUpdateFlag, System.currentTimeMillis());
                break;
            }
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL_GET: {
                CProductDetailItem clsProductDetailItem = (CProductDetailItem)clsMsgItem.objItem;
                CDBHelper.ProductDetail_insert(clsProductDetailItem.iID, clsProductDetailItem.iProductID, clsProductDetailItem.iType,clsProductDetailItem.sContent ,clsProductDetailItem.iCoverFileID,clsProductDetailItem.iUpdateFlag,System.currentTimeMillis());
                break;
            }
            case CMsgItem.COMM_CMDID_LIVE_WATCH_GET_CAMERA:{
                CLiveCameraItem clsLiveCameraItem = (CLiveCameraItem) clsMsgItem.objItem;
                // A camera is stored only when iItem is 0; items with any other iItem value are
                // consumed without a write.
                if (clsMsgItem.iItem == 0) {
                    CDBHelper.LiveCamera_insert(clsLiveCameraItem.iCameraID, clsLiveCameraItem.iCompanyID, clsLiveCameraItem.sLocation, clsLiveCameraItem.iType, clsLiveCameraItem.iWidth, clsLiveCameraItem.iHeight, clsLiveCameraItem.iSampleRate, clsLiveCameraItem.iChannels, clsLiveCameraItem.iState, clsLiveCameraItem.iUpdateFlag, System.currentTimeMillis());
                }
                break;
            }
            case CMsgItem.COMM_CMDID_ORDER_GET:{
                COrderItem clsOrderItem = (COrderItem)clsMsgItem.objItem;
                CDBHelper.Order_insert(clsOrderItem.iOrderID, clsOrderItem.iConsumerID, clsOrderItem.iSellerID, clsOrderItem.iProductID, clsOrderItem.fPrice, clsOrderItem.iBuyTotal, clsOrderItem.iRecvAddrID, clsOrderItem.sOrderDate, clsOrderItem.iOrderState, clsOrderItem.iUpdateFlag, System.currentTimeMillis());
                break;
            }
            case CMsgItem.COMM_CMDID_POST_GET:{
                CPostItem clsPostItem = (CPostItem)clsMsgItem.objItem;
                // Shipment records follow the same rule and are stored only when iItem is 0.
                if (clsMsgItem.iItem == 0) {
                    CDBHelper.Post_insert(clsPostItem.iOrderID, clsPostItem.iPostCompany, clsPostItem.sPostCode, clsPostItem.sPostDate, clsPostItem.sPostState, clsPostItem.iUpdateFlag, System.currentTimeMillis());
                }
                break;
            }
            case CMsgItem.COMM_CMDID_PAY_GET:{
                CPayItem clsPayItem = (CPayItem)clsMsgItem.objItem;
                CDBHelper.Pay_insert(clsPayItem.iPayID, clsPayItem.iUserID, clsPayItem.sPrePayID, clsPayItem.sOutTradeNo, clsPayItem.iPayMode, clsPayItem.fPayMoney, clsPayItem.sPayDate, clsPayItem.iState, clsPayItem.sAddr, clsPayItem.sName, clsPayItem.sRelation, clsPayItem.iProductTotal, clsPayItem.iUpdateFlag);
                break;
            }
            // All three cancel outcomes only change the state column of an existing pay detail
            // row, keyed by its ID, and add no new row.
            case CMsgItem.COMM_CMDID_PAY_CANCEL_REQUEST:
            case CMsgItem.COMM_CMDID_PAY_CANCEL_AGREE:
            case CMsgItem.COMM_CMDID_PAY_CANCEL_DISAGREE: {
                CPayDetailItem clsPayDetailItem = (CPayDetailItem)clsMsgItem.objItem;
                CDBHelper.PayDetail_update(clsPayDetailItem.iID, clsPayDetailItem.iState);
                break;
            }
            case CMsgItem.COMM_CMDID_PAY_DETAIL_GET:
            {
                CPayDetailItem clsPayDetailItem = (CPayDetailItem)clsMsgItem.objItem;
                // Full pay detail rows come only from this fetch reply, and the cancel commands
                // above depend on such a row already being stored.
                CDBHelper.PayDetail_insert(clsPayDetailItem.iID, clsPayDetailItem.iPayID, clsPayDetailItem.iSellerID, clsPayDetailItem.iProductID, clsPayDetailItem.sProductName, clsPayDetailItem.iCoverFileID, clsPayDetailItem.fPrice, clsPayDetailItem.iTotal, clsPayDetailItem.iState, clsPayDetailItem.iUpdateFlag);
                break;
            }
            case CMsgItem.COMM_CMDID_POINTS_GET: {
                CPointItem clsPointItem = (CPointItem)clsMsgItem.objItem;
                CDBHelper.Points_insert(clsPointItem.iPointID, clsPointItem.iUserID, clsPointItem.iReason, clsPointItem.iSum, clsPointItem.sTime);
                break;
            }
            case CMsgItem.COMM_CMDID_POINTS_RECV_GET: {
                CPointRecvItem clsPointRecvItem = (CPointRecvItem)clsMsgItem.objItem;
                CDBHelper.PointsRecv_insert(clsPointRecvItem.iID, clsPointRecvItem.iPointID, clsPointRecvItem.iUserID, clsPointRecvItem.iSum, clsPointRecvItem.sTime);
                break;
            }
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_GET: {
                CPointsToMoneyItem clsPointsToMoneyItem = (CPointsToMoneyItem)clsMsgItem.objItem;
                CDBHelper.PointsToMoney_insert(clsPointsToMoneyItem.iID, clsPointsToMoneyItem.iUserID, clsPointsToMoneyItem.iPoints, clsPointsToMoneyItem.sReqTime, clsPointsToMoneyItem.fMoney, clsPointsToMoneyItem.sHandleTime,clsPointsToMoneyItem.iState, clsPointsToMoneyItem.sDesp, clsPointsToMoneyItem.sBank, clsPointsToMoneyItem.sCardID, clsPointsToMoneyItem.sName, clsPointsToMoneyItem.iUpdateFlag);
                break;
            }
            case CMsgItem.COMM_CMDID_PRODUCT_TRACE_GET:
            {
                CProductTraceItem clsProductTraceItem = (CProductTraceItem)clsMsgItem.objItem;
                // Product and pay trace entries are also stamped with the local time of receipt,
                // the same way as the other catalogue rows.
                CDBHelper.ProductTrace_insert(clsProductTraceItem.iID, clsProductTraceItem.sOutTradeNO, clsProductTraceItem.iType, clsProductTraceItem.sContent, clsProductTraceItem.iCoverFileID, clsProductTraceItem.sTime, clsProductTraceItem.iUpdateFlag, System.currentTimeMillis());
                break;
            }
            case CMsgItem.COMM_CMDID_PAY_TRACE_GET:{
                CPayTraceItem clsPayTraceItem = (CPayTraceItem)clsMsgItem.objItem;
                CDBHelper.PayTrace_insert(clsPayTraceItem.iID, clsPayTraceItem.iPayID, clsPayTraceItem.iType, clsPayTraceItem.sContent, clsPayTraceItem.iCoverFileID, clsPayTraceItem.sTime, clsPayTraceItem.iUpdateFlag, System.currentTimeMillis());
                break;
            }
            // Command IDs not listed here are ignored, and nothing is written.
            default:
                break;
        }
    }

}
