/*
 * Shows Android notifications for incoming messages and merges them by command ID. The first
 * message of a command gets a new notification ID and a slot in parallel arrays; later messages
 * reuse that slot's Notification and ID and increase its count. Init must run first to supply the
 * NotificationManager and allocate the 100-slot arrays. Title and text come from the command and
 * message type, and the sender label from the friend or group tables.
 */
package com.cj.showshow;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CWeiXinMPMsgItem;

public class CPushMsg {
	/**
	 * Parallel arrays indexed by slot: notification ID, command ID, message count and sender ID.
	 */
	private static int []m_iIDArray;
	public static int []m_iCmdIDArray;
	public static int []m_iTotalArray;
	public static int []m_iSenderIDArray;
	
	private static NotificationManager m_manager = null;
	private static int m_iItemTotal = 0;
	private static Notification []m_NotificationArray = null;
	private static int m_iLastNotificationID = 1; 
	
	public static void Init(NotificationManager manager){
		m_manager = manager;
		
		m_iIDArray = new int[100];
		m_iCmdIDArray = new int[100];
		m_iSenderIDArray = new int[100];
		m_iTotalArray = new int[100];
		m_NotificationArray = new Notification[100];
		
		m_iItemTotal = 0;
	}
	
    /**
     * Auto-cancelling notification with default sound, vibration and lights; a tap opens
     * CActivityFrdMsg with MsgClick set to 1.
     */
    private static Notification NewNotification(String sTitle, String sMsg) {
        Notification.Builder builder1 = new Notification.Builder(CBase.m_context);
        builder1.setSmallIcon(R.drawable.logo);

        builder1.setContentTitle(sTitle);
        builder1.setContentText(sMsg);
        builder1.setWhen(System.currentTimeMillis());
        builder1.setDefaults(Notification.DEFAULT_ALL);
        builder1.setAutoCancel(true);

        Intent intent = new Intent(CBase.m_context, CActivityFrdMsg.class);
        intent.putExtra("MsgClick",1);

        // Request code 0 means every notification resolves to the same PendingIntent for this
        // activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(CBase.m_context,0, intent, PendingIntent.FLAG_IMMUTABLE);

        builder1.setContentIntent(pendingIntent);

        return builder1.build();

	}
	
	public static void PushMsg(CMsgItem clsMsgItem) {
		String sTitle = "信息";
		String sMsg = "";
		
		// Server acks never produce a notification.
		if (clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_SERVER_ACK) return;
		
		switch (clsMsgItem.iCmdID) {
			case CMsgItem.COMM_CMDID_MSG:
			
				sMsg = clsMsgItem.sMsg;
				
				switch (clsMsgItem.iMsgType) {
				case CMsgItem.MSG_TYPE_FRIEND_ONLINE:
					sMsg = "上线";
					break;
				case CMsgItem.MSG_TYPE_FRIEND_OFFLINE:
					sMsg = "下线";
					break;
				case CMsgItem.MSG_TYPE_PICTURE:
				case CMsgItem.MSG_TYPE_AUDIO:
					//只在文件开始接收和接收完毕时提示
					if ( clsMsgItem.iFileSize > 0 ){
						if ( clsMsgItem.iFilePos == 0 ){
							sMsg = "正在接收文件" + sMsg;
						}else{
							if ( clsMsgItem.iFileRecvSize >= clsMsgItem.iFileSize ){
								sMsg = "接收完毕文件" + sMsg;
							}else{
								return;
							}
						}
					}else{
						return;
					}
					break;
				case CMsgItem.MSG_TYPE_POINTS_PACKET_SEND:
				case CMsgItem.MSG_TYPE_POINTS_PACKET_RECV:
					sMsg = "红包";
					break;
				}
				break;
			case CMsgItem.COMM_CMDID_CONTEST_GET_NOTIFY_MSG:
			case CMsgItem.COMM_CMDID_CONTEST_HAS_NEW_NOTIFY:
				sTitle = "通知";
				sMsg = "新通知";
				break;	
			case CMsgItem.COMM_CMDID_WEIXINMP_MSG:
				CWeiXinMPMsgItem clsWeiXinMPMsgItem = (CWeiXinMPMsgItem) clsMsgItem.objItem;
				sTitle = "消息";
				sMsg = clsWeiXinMPMsgItem.sContent;
				break;
		}
		
		int iSenderID = 0;
		String sFriendName = " ";
		
		if (clsMsgItem.iSenderType == CMsgItem.MSG_SENDER_TYPE_FRIEND) {
			iSenderID = clsMsgItem.iSenderID;
			CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(iSenderID);
			if (clsFriendItem != null) {
				sFriendName = clsFriendItem.sFriendName;
			}
		} else {
			// For non-friend messages the label comes from the group found by receiver ID, so
			// iSenderID holds that group's ID.
			iSenderID = clsMsgItem.iReceiverID;
			CGroupItem clsGroupItem = CDBHelper.Groups_queryByID(iSenderID);
			
			if (clsGroupItem != null) {
				sFriendName = clsGroupItem.sGroupName;
			}
		}
		
		int i = 0;
		int iNotificationID = 0;
		Notification notification;
		
		//同一命令的消息合并到同一条通知
		for ( i = 0; i < m_iItemTotal; i++ ){
			if ( m_iCmdIDArray[i] != clsMsgItem.iCmdID ) continue;
			break;			
		}
		if ( i >= m_iItemTotal ){
			// Pre-increment from 1 makes the first ID 2.
			m_iLastNotificationID ++;
			iNotificationID = m_iLastNotificationID;
			
			notification = NewNotification(sTitle,sMsg);
			
			m_iCmdIDArray[i] = clsMsgItem.iCmdID;
			m_iIDArray[i] = iNotificationID;
			m_NotificationArray[i] = notification;
			m_iTotalArray[i] = 1;
			m_iItemTotal ++;
		}else{
			iNotificationID = m_iIDArray[i];
			notification = m_NotificationArray[i];
			
			m_iTotalArray[i] ++;
			// A reused notification keeps its first title and text; only its count and ticker
			// change.
			notification.number = m_iTotalArray[i];
		}
		
		
		// For example, the third message from a friend named A gives "(A)" plus the text plus
		// "(3)".
		notification.tickerText = "(" + sFriendName + ")" + sMsg + "(" + m_iTotalArray[i]+ ")";
		
		// Notifying with an existing ID replaces the notification already shown.
		m_manager.notify(iNotificationID, notification);
	}
}
