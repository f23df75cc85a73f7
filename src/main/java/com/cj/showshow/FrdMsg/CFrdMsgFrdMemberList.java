/*
 * Keeps a ListView in step with the members of one folder: friends in a friend folder (type 1),
 * members of a group (type 2), or a live room (type 3). Load picks the folder, fills the shared
 * m_lstMemberItem from CDBHelper queries, sets the list height, installs the long-click listener
 * for that folder type and refreshes CMemberAdapter, which draws each row through SetItem. A long
 * press stores the row in m_iCurSel and opens a PopupMenu; the menu handlers and the confirm or
 * input pop-window callbacks later act on that same stored row and send CNETHelper messages.
 * Handle_Msg and FileArrived take network results for the shown folder; for groups, a member-state
 * reply makes the shown rows match the server's ID list. Load must run before ReLoad,
 * setVisibility or the message methods, because its first call creates the list and the adapter.
 */
package com.cj.showshow.FrdMsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.CActivityFriendInfoView;
import com.cj.showshow.CActivityGroupInfoView;
import com.cj.showshow.CActivitySpaceTraceView;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.Chat.CActivityFriendChat;
import com.cj.showshow.Chat.CActivityGroupChat;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendFolderItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CIDStateList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.IInputPopWindow;

import java.util.ArrayList;
import java.util.List;

public class CFrdMsgFrdMemberList 
{
	/**
	 * Used to inflate rows, build PopupMenus and start every activity opened from this list.
	 */
	private Context m_Context=null;
	private ListView m_lvMemberList=null;
		
	/**
	 * Shared by the adapter, the listeners and the message handlers; a row's index here is its
	 * ListView position, so removing an entry shifts every later position.
	 */
	private List<CMemberItem> m_lstMemberItem=null;
	private CMemberAdapter m_clsMemberAdapt=null;
		
	/**
	 * Folder ID and type both start at -1, so the first Load with any other pair takes the rebuild
	 * branch.
	 */
	private int m_iFolderID=-1;
	private int m_iFolderType=-1; //1:好友文件夹;  2:群; 3:直播间
	/**
	 * Group record read by LoadData for type 2; it supplies the stored member total, the owner ID
	 * and the last fetch time.
	 */
	private CGroupItem m_clsGroupItem=null;
	/**
	 * Last known count that Load compares against to decide whether the same folder needs a
	 * rebuild.
	 */
	private int m_iPrevTotal=0;
	/**
	 * Position of the row last tapped or long-pressed; menu handlers and pop-window OnOK callbacks
	 * read it after the user chooses, so it must still point at that row.
	 */
	private int m_iCurSel=0;	
	/**
	 * Passed to CRecvFile.AddRecvFileItem when a logo file is not yet stored on the device.
	 */
	private Handler m_hRecvFile=null;	
	
	/**
	 * Confirm and input callbacks are built once in PopMenu_Init and handed to CBase.MessageBox or
	 * CBase.InputBox; OnOK receives the int that was passed along as iParas.
	 */
	private IConfirmPopWindow m_IConfirmPopWindowDelFriend=null;
	private IConfirmPopWindow m_IConfirmPopWindowDelGroupMember=null;
	private IConfirmPopWindow m_IConfirmPopWindowDelGroup=null;
	private IInputPopWindow m_IInputPopWindowFriendName=null;
	
	private COnMenuItemClickListenerFriendItem m_FriendOnItemClickListener=null;
	private COnMenuItemClickListenerGroupMemberItem m_GroupMemberOnItemClickListener=null;
	/**
	 * Long-click listeners for each folder type; Load installs one of them when the folder
	 * changes.
	 */
	private AdapterView.OnItemLongClickListener m_FriendOnItemLongClickListener=null;
	private AdapterView.OnItemLongClickListener m_GroupMemberOnItemLongClickListener=null;
	private IConfirmPopWindow m_IConfirmPopWindowDelLiveRoomMember=null;
	private IConfirmPopWindow m_IConfirmPopWindowDelLiveRoom=null;
	private COnMenuItemClickListenerLiveRoomMemberItem m_LiveRoomMemberOnItemClickListener=null;
	private AdapterView.OnItemLongClickListener m_LiveRoomMemberOnItemLongClickListener=null;
	private AdapterView.OnItemClickListener m_OnItemClickListener=null;

	private int m_iScrnWidth=0;
	private int m_iScrnHeight=0;
	/**
	 * Layout and view IDs that getView uses to inflate a row and find its logo and name views.
	 */
	private int m_iLayoutResourceID;
	private int m_iLogoResourceID;
	private int m_iNameResourceID;
	
	/**
	 * Only stores its arguments; the list and adapter are created by Init on the first Load.
	 */
	public CFrdMsgFrdMemberList(Context context,int iScrnWidth,int iScrnHeight,ListView lvMemberList,
								int iLayoutResourceID,int iLogoResourceID,int iNameResourceID,Handler hRecvFile) 
	{
	    m_Context = context;
	    m_iScrnWidth=iScrnWidth;
	    m_iScrnHeight=iScrnHeight;
	    m_lvMemberList=lvMemberList;
	    m_hRecvFile=hRecvFile;
    	this.m_iLayoutResourceID=iLayoutResourceID;
    	this.m_iLogoResourceID=iLogoResourceID;
    	this.m_iNameResourceID=iNameResourceID;
	}
	
	/**
	 * Runs once, from the first Load; no divider height is added between rows, so the list height
	 * matches the per-row figure in AdjustViewSize.
	 */
	private void Init()
	{
		//好友列表
		m_lstMemberItem=new ArrayList<CMemberItem>();
		
		//好友列表控件 适配器
		m_clsMemberAdapt=new CMemberAdapter();
		m_lvMemberList.setAdapter(m_clsMemberAdapt);
		m_lvMemberList.setDividerHeight(0);
	}

	private void RemoveAllItem()
	{
		int iCnt;
		
        // Removes from the tail each time, so no later elements shift; on an empty list the loop
        // does not run.
        for(iCnt=m_lstMemberItem.size();iCnt>0;iCnt--)
        {
        	m_lstMemberItem.remove(iCnt-1);
        } //end for
	}
	
	/**
	 * Appends rows and never clears, so callers run RemoveAllItem first or the rows would appear
	 * twice. Type 1 reads the folder's friends; type 2 reads the group record and its stored
	 * members; type 3 reads nothing, so it always ends with the placeholder row.
	 */
	private void LoadData()
	{
		if(m_iFolderType==1)
		{
			//m_iFolderID 值为-1时取得的是所有的好友列表数量
			m_iPrevTotal=CDBHelper.Friends_queryTotalByFolderID(m_iFolderID);
			CFriendItem[] clsFriendItemArray=CDBHelper.Friends_queryByFolderID(m_iFolderID);
			if(clsFriendItemArray!=null)
			{
				for(int iCnt=0;iCnt<clsFriendItemArray.length;iCnt++)
				{
					CMemberItem clsMember=new CMemberItem();
					clsMember.iMemberType=1;
					clsMember.iMemberID=clsFriendItemArray[iCnt].iFriendID;
					clsMember.sMemberName=clsFriendItemArray[iCnt].sFriendName;
					clsMember.iLogoFileID=clsFriendItemArray[iCnt].iLogoFileID;
					m_lstMemberItem.add(clsMember);
				}
			}
		}
		else if(m_iFolderType==2)
		{
			m_clsGroupItem=CDBHelper.Groups_queryByID(m_iFolderID);
			CGroupMemberItem[] clsGroupMemberItemArray=CDBHelper.GroupMembers_queryByGroupID(m_iFolderID);
			if(clsGroupMemberItemArray!=null)
			{
				for(int iCnt=0;iCnt<clsGroupMemberItemArray.length;iCnt++)
				{
					CMemberItem clsMember=new CMemberItem();
					clsMember.iMemberType=2;
					clsMember.iMemberID=clsGroupMemberItemArray[iCnt].iMemberID;
					clsMember.sMemberName=clsGroupMemberItemArray[iCnt].sMemberName;
					clsMember.iLogoFileID=clsGroupMemberItemArray[iCnt].iLogoFileID;
					m_lstMemberItem.add(clsMember);
				}
				// Raises the stored group total when more member rows exist locally, but never
				// lowers it; lowering happens only through the state reply in Handle_Msg_Group.
				if(m_clsGroupItem.iMemberTotal<clsGroupMemberItemArray.length)
				{
					CDBHelper.Groups_updateMemberTotal(m_iFolderID,clsGroupMemberItemArray.length);
					m_clsGroupItem.iMemberTotal=clsGroupMemberItemArray.length;
				}
			}		
			// Limits state requests: with lPrevGetTime 10000 and a current time of 12500 the gap
			// is 2500 ms, under 3000, so no request is sent.
			if(System.currentTimeMillis()-m_clsGroupItem.lPrevGetTime>=3000)
			{
				// The reply comes back later as COMM_CMDID_GET_GROUP_MEMBERS_STATE and is handled
				// by Handle_Msg_Group.
				CNETHelper.GetGroupMembersState1Cmd(CNETHelper.m_iID,m_iFolderID);
			}
		}
		
		// A placeholder with type -1 keeps the list from being empty; click and long-click
		// handlers skip such rows. It reads "loading" for groups and live rooms, where members may
		// still arrive from the server, and "none" otherwise.
		if(m_lstMemberItem.size()==0)
		{
			CMemberItem clsMember=new CMemberItem();
			
			clsMember.iMemberType=-1;
			clsMember.iMemberID=-1;
			if(m_iFolderType==2)
			{
				clsMember.sMemberName="----加载中----";
			}
			else if(m_iFolderType==3)
			{
				clsMember.sMemberName="----加载中----";				
			}
			else
			{
				clsMember.sMemberName="----无----";
			}
			clsMember.iLogoFileID=-1;
			m_lstMemberItem.add(clsMember);
		}
		
	}
	
	/**
	 * Fixes the ListView height at 71 dip per row, converted by CBase.dip2px; for example 3 rows
	 * give dip2px(213). For a group the stored total is used instead, so 20 stored members with 5
	 * rows loaded still give room for 20 rows.
	 */
	private void AdjustViewSize()
	{
		int iTotal=m_lstMemberItem.size();
		
		// m_clsGroupItem is only set once a group has been loaded. After that it is never cleared,
		// so it only overrides the count while a group folder is shown.
		if(m_iFolderType==2&&m_clsGroupItem!=null)
		{
			iTotal=m_clsGroupItem.iMemberTotal;
		}
		
		ViewGroup.LayoutParams vglp=m_lvMemberList.getLayoutParams();
		vglp.height=CBase.dip2px(iTotal*71);
		m_lvMemberList.setLayoutParams(vglp);
	}
	
	/**
	 * Rebuilds only when needed. For the same folder, type 1 compares the database count with
	 * m_iPrevTotal and type 2 compares the group total before and after a re-query; type 3 does
	 * nothing. A different folder always rebuilds and swaps the listeners.
	 */
	public void Load(int iFolderID,int iFolderType)
	{
		if(m_clsMemberAdapt==null)
		{
			Init();
			PopMenu_Init();
		}
		
		if(m_iFolderID==iFolderID&&m_iFolderType==iFolderType)
		{
			//检查是否需要刷新
			if(m_iFolderType==1)
			{
				int iNewTotal=CDBHelper.Friends_queryTotalByFolderID(iFolderID);
				if(m_iPrevTotal!=iNewTotal)
				{
					m_iPrevTotal=iNewTotal;
					
					RemoveAllItem();
					
					LoadData();
					
					AdjustViewSize();
			
					m_clsMemberAdapt.notifyDataSetChanged();
				}
			}
			else if(m_iFolderType==2)
			{
				// The old total is saved before the group row is read again, because the delete
				// callbacks and state replies may have changed the stored total in the meantime.
				m_iPrevTotal=m_clsGroupItem.iMemberTotal;
				m_clsGroupItem=CDBHelper.Groups_queryByID(m_iFolderID);
				if(m_clsGroupItem.iMemberTotal!=m_iPrevTotal)
				{
					RemoveAllItem();
					
					LoadData();
					
					AdjustViewSize();
			
					m_clsMemberAdapt.notifyDataSetChanged();
				}				
			}
		}
		else //文件夹ID和文件夹类型有变化
		{
			m_iFolderID=iFolderID;
			m_iFolderType=iFolderType;
			
			RemoveAllItem();
			
			LoadData();
			
			//更新列表控件的事件
			if(m_iFolderType==1)
			{
				// Only types 1 to 3 replace the long-click listener; for any other type the
				// previously installed one stays in place.
				m_lvMemberList.setOnItemLongClickListener(m_FriendOnItemLongClickListener);
			}
			else if(m_iFolderType==2)
			{
				m_lvMemberList.setOnItemLongClickListener(m_GroupMemberOnItemLongClickListener);
			}
			else if(m_iFolderType==3)
			{
				m_lvMemberList.setOnItemLongClickListener(m_LiveRoomMemberOnItemLongClickListener);
			}
			// The item-click listener is shared by all types and chooses its action from
			// m_iFolderType when a row is tapped.
			m_lvMemberList.setOnItemClickListener(m_OnItemClickListener);
			
			AdjustViewSize();
			
			//显示
			m_clsMemberAdapt.notifyDataSetChanged();
		}
	}
	
	/**
	 * Rebuilds the current folder unconditionally, without the count checks Load does.
	 */
	public void ReLoad()
	{
		
		RemoveAllItem();
		
		LoadData();
		
		AdjustViewSize();
		
		//显示
		m_clsMemberAdapt.notifyDataSetChanged();
	}
	
	public void setVisibility(int visibility)
	{
		m_lvMemberList.setVisibility(visibility);

		// Redraws when shown so rows reflect anything that changed while the list was hidden.
		if(visibility==View.VISIBLE)
		{
			//显示
			m_clsMemberAdapt.notifyDataSetChanged();
		}
	}

	public int getVisibility()
	{
		return m_lvMemberList.getVisibility();
	}
	
	/**
	 * Draws a friend row from the in-memory entry, so a name changed through the rename dialog
	 * appears at once. A logo that is not yet stored is queued for download; FileArrived later
	 * redraws the row once it lands.
	 */
	private void SetItem_Friend(ViewHolder vh,int iPosition)
	{
		TextView tvMemberName=vh.tvMemberName;
		ImageView ivMemberLogo=vh.ivMemberLogo;
		CMemberItem clsMember=m_lstMemberItem.get(iPosition);
		
		if(clsMember.iMemberType==-1)
		{
			ivMemberLogo.setVisibility(View.INVISIBLE);
			tvMemberName.setText(clsMember.sMemberName);
		}
		else
		{
			ivMemberLogo.setVisibility(View.VISIBLE);
			if(CBase.FileExist(clsMember.iLogoFileID))
			{
				CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(clsMember.iLogoFileID);
				CBase.LoadPicture(ivMemberLogo, clsFileStoreItem.sFilePath);
			}
			else
			{
				CRecvFile.AddRecvFileItem(clsMember.iLogoFileID,m_hRecvFile);
			}
			tvMemberName.setText(clsMember.sMemberName);
		}		
	}
	
	/**
	 * Name and logo come from the database rather than from the row, so rows that Handle_Msg_Group
	 * added with only an ID still get them. The lookup goes group member table, then friends, then
	 * new friends, and finally asks the server.
	 */
	private void SetItem_GroupMember(ViewHolder vh,int iPosition)
	{
		TextView tvMemberName=vh.tvMemberName;
		ImageView ivMemberLogo=vh.ivMemberLogo;
		CMemberItem clsMember=m_lstMemberItem.get(iPosition);
		
		int iMemberID=clsMember.iMemberID;
		String sMemberName="";
		int iLogoFileID=-1;
		
		CGroupMemberItem clsGroupMemberItem=CDBHelper.GroupMembers_query(m_iFolderID, iMemberID);
		if(clsGroupMemberItem==null)
		{
			CFriendItem clsFriendItem=CDBHelper.Friends_queryByID(iMemberID);
			if(clsFriendItem==null)
			{
				clsFriendItem=CDBHelper.NewFriends_queryByID(iMemberID);
			}
			if(clsFriendItem==null)
			{
				// Nothing is found locally, so the row keeps an empty name and the unknown logo
				// until the server's COMM_CMDID_GROUP_MEMBER_GET reply triggers a redraw.
				CNETHelper.GroupMember_GetCmd(m_iFolderID, iMemberID);
			}
			else //复制好友信息到群成员
			{
				sMemberName=clsFriendItem.sFriendName;
				iLogoFileID=clsFriendItem.iLogoFileID;
				// The copy into the group member table means the next draw finds the member on the
				// first lookup.
				CDBHelper.GroupMembers_insert(m_iFolderID, iMemberID, sMemberName, iLogoFileID);
			}
		}
		else
		{
			sMemberName=clsGroupMemberItem.sMemberName;
			iLogoFileID=clsGroupMemberItem.iLogoFileID;
		}
		
		// A logo ID of zero or below means none is set, so a built-in "unknown" drawable is shown
		// instead.
		if(iLogoFileID<=0)
		{
			CBase.LoadDrawable(ivMemberLogo, "unknown");
		}
		else if(CBase.FileExist(iLogoFileID))
		{
			CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(iLogoFileID);
			CBase.LoadPicture(ivMemberLogo, clsFileStoreItem.sFilePath);
		}
		else
		{
			CRecvFile.AddRecvFileItem(iLogoFileID,m_hRecvFile);
		}
		//判断在线状态，并着色
		if(clsMember.btState==0)
		{
			tvMemberName.setText(sMemberName+"(离线)");
		}
		else
		{
			sMemberName=sMemberName+"(在线)";
			SpannableStringBuilder ssb = new SpannableStringBuilder(sMemberName);
			ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.RED);
			// The span covers the last 4 characters, exactly the online tag: for "ab" the text is
			// "ab(在线)", 6 characters long, so the span runs from 2 to 6.
			ssb.setSpan(fcs1, sMemberName.length()-4, sMemberName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvMemberName.setText(ssb);
		}			
		
	}
	
	/**
	 * Chooses what each row shows: a placeholder hides its logo, group folders go to
	 * SetItem_GroupMember and friend folders to SetItem_Friend. Views are reused, so every call
	 * resets visibility.
	 */
	private void SetItem(ViewHolder vh,int iPosition)
	{
		TextView tvMemberName=vh.tvMemberName;
		ImageView ivMemberLogo=vh.ivMemberLogo;
		CMemberItem clsMember=m_lstMemberItem.get(iPosition);
		
		if(clsMember.iMemberType==-1)
		{
			ivMemberLogo.setVisibility(View.INVISIBLE);
			tvMemberName.setText(clsMember.sMemberName);
		}
		else
		{
			ivMemberLogo.setVisibility(View.VISIBLE);
			if(m_iFolderType==2)
			{
				SetItem_GroupMember(vh,iPosition);
			}
			else if(m_iFolderType==1)
			{
				SetItem_Friend(vh,iPosition);
			}
		}
	}
	
	private void StartFriendSearch()
	{
		Intent intent = new Intent();
		// Starts the search activity with an empty search string.
		intent.putExtra("search", "");    
	    intent.setClass(m_Context, CActivityFriendSearch.class);
	    m_Context.startActivity(intent);
	}

	/**
	 * Type 1 opens the friend profile and any other type opens the group profile; every caller in
	 * this class passes 1.
	 */
	private void StartFriendGroupInfoView(int iID,String sName,int iType)
	{
		Intent intent = new Intent(); 
		intent.putExtra("friend_type", iType);
		intent.putExtra("friend_id", iID);
		intent.putExtra("friend_name",sName);
		if(iType==1) //好友
		{
  	        intent.setClass(m_Context, CActivityFriendInfoView.class);
		}
		else //群
		{
  	        intent.setClass(m_Context, CActivityGroupInfoView.class);
		}
		m_Context.startActivity(intent);

	}
	
	/**
	 * Always returns 0.
	 */
	private int EnterFriendChatRoom(int iFriendID,String sFriendName,int iFriendType)
	{
		Intent intent = new Intent(); 
		intent.putExtra("friend_type", iFriendType);
		intent.putExtra("friend_id", iFriendID);
		intent.putExtra("friend_name",sFriendName);
	    intent.setClass(m_Context, CActivityFriendChat.class);
	    m_Context.startActivity(intent);

		return 0;
	}
	
	private int EnterGroupChatRoom(int iFriendID,String sFriendName,int iFriendType)
	{
		Intent intent = new Intent(); 
		intent.putExtra("friend_type", iFriendType);
		intent.putExtra("friend_id", iFriendID);
		intent.putExtra("friend_name",sFriendName);
	    intent.setClass(m_Context, CActivityGroupChat.class);
	    m_Context.startActivity(intent);

		return 0;
	}	
	
	/**
	 * Builds all pop-window callbacks and menu listeners once; Load calls it right after Init on
	 * the first use.
	 */
	private void PopMenu_Init()
	{
		//删除好友
		m_IConfirmPopWindowDelFriend=new IConfirmPopWindow()
		{
			@Override
			public void OnCancel(int iParas) 
			{
					
			}

			@Override
			public void OnOK(int iParas) 
			{
				
				// The member's ID comes from iParas, while the row to drop comes from m_iCurSel.
				// The user's own ID is skipped, so no local change or message happens for it.
				int iFriendID=iParas;
				if(iFriendID!=CNETHelper.m_iID)
				{
					// Stored messages are deleted before the friend record, then the deletion
					// notice goes to the server.
					CDBHelper.MsgStore_delByFriendID(iFriendID);
					CDBHelper.Friends_delByID(iFriendID);
								
					//构造消息对象 供网络发送用
					CMsgItem clsMsgItem=new CMsgItem();
					clsMsgItem.iSenderType=CMsgItem.MSG_SENDER_TYPE_FRIEND;
					clsMsgItem.sSendTime=CBase.GetCurrentTime();
					clsMsgItem.iSenderID=CNETHelper.m_iID;
					clsMsgItem.iMsgType=CMsgItem.MSG_TYPE_FRIEND_DEL; //删除好友提示
					clsMsgItem.iReceiverID=iFriendID;
					clsMsgItem.sMsg="delete friend";
					clsMsgItem.sFilePath="";
					clsMsgItem.iFileLen=0;
					//发送到服务端
					CNETHelper.SendMsg1(clsMsgItem);
						
					//刷新显示
					m_clsMemberAdapt.remove(m_iCurSel);
					m_clsMemberAdapt.notifyDataSetChanged();
				}
			}
		};
		
		//删除群成员
		m_IConfirmPopWindowDelGroupMember=new IConfirmPopWindow()
		{
			@Override
			public void OnCancel(int iParas) 
			{
					
			}

			@Override
			public void OnOK(int iParas) 
			{
				
				int iFriendID=iParas;
				if(iFriendID!=CNETHelper.m_iID)
				{
					// The group is the one now shown, because this callback runs only from the
					// group-member menu.
					int iGroupID=m_iFolderID;
				
					// The cached total and the stored total are lowered together, so the next Load
					// compare and AdjustViewSize both see the new count.
					m_clsGroupItem.iMemberTotal--;
					CDBHelper.Groups_updateMemberTotal(iGroupID, m_clsGroupItem.iMemberTotal);
					CDBHelper.GroupMembers_delByMemberID(iGroupID, iFriendID);
				
					//构造消息对象 供网络发送用
					CMsgItem clsMsgItem=new CMsgItem();
					clsMsgItem.iSenderType=CMsgItem.MSG_SENDER_TYPE_GROUP;
					clsMsgItem.sSendTime=CBase.GetCurrentTime();
					// The removed member's ID is sent as the sender and the group as the receiver
					// of the removal notice.
					clsMsgItem.iSenderID=iFriendID;
					clsMsgItem.iMsgType=CMsgItem.MSG_TYPE_GROUP_DEL; //群内提示
					clsMsgItem.iReceiverID=iGroupID; 
					clsMsgItem.sMsg="踢出群";
					clsMsgItem.sFilePath="";
					clsMsgItem.iFileLen=0;
					//发送到服务端
					CNETHelper.SendMsg1(clsMsgItem);
	
					//刷新显示
					m_clsMemberAdapt.remove(m_iCurSel);
					m_clsMemberAdapt.notifyDataSetChanged();
				}
			}
		};
		
		//自己退群
		m_IConfirmPopWindowDelGroup=new IConfirmPopWindow()
		{
			@Override
			public void OnCancel(int iParas) 
			{
					
			}

			@Override
			public void OnOK(int iParas) 
			{
				// Here iParas is the group ID, not a member ID; the group's messages, record and
				// member rows are all deleted before the leave notice is sent.
				int iGroupID=iParas;
				
				CDBHelper.GroupMsgStore_delByGroupID(iGroupID);
				CDBHelper.Groups_delByID(iGroupID);
				CDBHelper.GroupMembers_delByGroupID(iGroupID);
	
				//构造消息对象 供网络发送用
				CMsgItem clsMsgItem=new CMsgItem();
				clsMsgItem.iSenderType=CMsgItem.MSG_SENDER_TYPE_GROUP;
				clsMsgItem.sSendTime=CBase.GetCurrentTime();
				clsMsgItem.iSenderID=CNETHelper.m_iID;
				clsMsgItem.iMsgType=CMsgItem.MSG_TYPE_GROUP_DEL; //群内提示
				clsMsgItem.iReceiverID=iGroupID; 
				clsMsgItem.sMsg="退群";
				clsMsgItem.sFilePath="";
				clsMsgItem.iFileLen=0;
				//发送到服务端
				CNETHelper.SendMsg1(clsMsgItem);
	
				//刷新显示
				m_clsMemberAdapt.remove(m_iCurSel);
				m_clsMemberAdapt.notifyDataSetChanged();
			}
		};
		
		//修改好友备注
		m_IInputPopWindowFriendName=new IInputPopWindow()
		{

			@Override
			public void OnCancel(int iParas) 
			{
				
			}

			@Override
			public void OnOK(int iParas, String sNewFriendName) 
			{

				// Empty input shows a prompt and leaves the name, database and server unchanged.
				if(sNewFriendName.length()==0)
				{
					CBase.ShowMsg("提示：输入不能为空!");
					return;
				}
					
				CMemberItem clsItem=m_clsMemberAdapt.getItem(m_iCurSel);
				int iFriendID=iParas;
				// The new name goes to the database, the server and the in-memory row, so the
				// redraw shows it without a reload.
				CDBHelper.Friends_updateName(iFriendID, sNewFriendName);
				CNETHelper.SetFriendName(CNETHelper.m_iID, iFriendID, sNewFriendName);
				clsItem.sMemberName=sNewFriendName;
				m_clsMemberAdapt.notifyDataSetChanged();
			}
		};
		
		//好友列表
		m_FriendOnItemClickListener=new COnMenuItemClickListenerFriendItem();

		m_FriendOnItemLongClickListener = new AdapterView.OnItemLongClickListener() 
		{
		    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
		    {
		    	// Placeholder rows return true, which consumes the long press without showing a
		    	// menu.
		    	CMemberItem clsItem=m_lstMemberItem.get(position);
				if(clsItem.iMemberType==-1)
				{
					return true;
				}
		    	m_iCurSel=position;
		        PopupMenu popupMenu = new PopupMenu(m_Context, view);
		        Menu menu= popupMenu.getMenu();
		        menu.add(Menu.NONE, 1, 0, "查看资料");   
		        menu.add(Menu.NONE, 2, Menu.FIRST, "查看动态"); 
		        menu.add(Menu.NONE, 3, Menu.FIRST+1, "修改备注");  
		        menu.add(Menu.NONE, 4, Menu.FIRST+2, "删除好友");
		        menu.add(Menu.NONE, 5, Menu.FIRST+3, "新增好友/群");
		        // Move targets are offered only for rows that are not the user, and the folder
		        // already shown is left out.
		        if(clsItem.iMemberID!=CNETHelper.m_iID)
		        {
		        	CFriendFolderItem[] clsFriendFolderItemArray=CDBHelper.FriendFolder_query();
			        if(clsFriendFolderItemArray!=null)
			        {
			        	for(int i1=0;i1<clsFriendFolderItemArray.length;i1++)
			        	{
			        		if(clsFriendFolderItemArray[i1].iFolderID!=m_iFolderID)
			        		{
			        			//菜单顺序值减5即为目标文件夹ID
			        			menu.add(Menu.NONE, i1+6, Menu.FIRST+4+clsFriendFolderItemArray[i1].iFolderID, "移至-->"+clsFriendFolderItemArray[i1].sFolderName); 
			        		}
			        	}
			        }
		        } //end if
		        popupMenu.setOnMenuItemClickListener(m_FriendOnItemClickListener);
		        popupMenu.show();
		        
		        return true;
		    }
		};		
		
		//群成员列表
		m_GroupMemberOnItemClickListener=new COnMenuItemClickListenerGroupMemberItem();

		m_GroupMemberOnItemLongClickListener = new AdapterView.OnItemLongClickListener() 
		{
		    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
		    {
		    	CMemberItem clsItem=m_lstMemberItem.get(position);
				if(clsItem.iMemberType==-1)
				{
					return true;
				}
		    	m_iCurSel=position;
		        PopupMenu popupMenu = new PopupMenu(m_Context, view);
		        Menu menu= popupMenu.getMenu();
		        menu.add(Menu.NONE, 1, 0, "查看资料");   
		        menu.add(Menu.NONE, 2, Menu.FIRST, "查看动态"); 
		        // Item 3 has the same ID for both labels; the handler tells leaving from kicking
		        // by comparing the row's ID with the user's.
		        if(clsItem.iMemberID==CNETHelper.m_iID)
		        {
		        	menu.add(Menu.NONE, 3, Menu.FIRST+1, "退群");  
		        }
		        else
		        {
		        	menu.add(Menu.NONE, 3, Menu.FIRST+1, "踢出群");  
		        }
		        menu.add(Menu.NONE, 4, Menu.FIRST+2, "新增好友/群");
		        menu.add(Menu.NONE, 5, Menu.FIRST+3, "添加好友"); 
		        popupMenu.setOnMenuItemClickListener(m_GroupMemberOnItemClickListener);
		        popupMenu.show();
		        
		        return true;
		    }
		};
		
		//直播列表
		m_LiveRoomMemberOnItemClickListener=new COnMenuItemClickListenerLiveRoomMemberItem();

		m_LiveRoomMemberOnItemLongClickListener = new AdapterView.OnItemLongClickListener() 
		{
		    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
		    {
		    	CMemberItem clsItem=m_lstMemberItem.get(position);
				if(clsItem.iMemberType==-1)
				{
					return true;
				}
		    	m_iCurSel=position;
		        PopupMenu popupMenu = new PopupMenu(m_Context, view);
		        Menu menu= popupMenu.getMenu();
		        menu.add(Menu.NONE, 1, 0, "查看资料");   
		        menu.add(Menu.NONE, 2, Menu.FIRST, "查看动态"); 
		        // Same layout as the group menu, with live room labels.
		        if(clsItem.iMemberID==CNETHelper.m_iID)
		        {
		        	menu.add(Menu.NONE, 3, Menu.FIRST+1, "退直播间");  
		        }
		        else
		        {
		        	menu.add(Menu.NONE, 3, Menu.FIRST+1, "踢出直播间");  
		        }
		        menu.add(Menu.NONE, 4, Menu.FIRST+2, "新增好友/直播间");
		        menu.add(Menu.NONE, 5, Menu.FIRST+3, "添加好友"); 
		        popupMenu.setOnMenuItemClickListener(m_LiveRoomMemberOnItemClickListener);
		        popupMenu.show();
		        
		        return true;
		    }
		};

		//聊天列表
		m_OnItemClickListener = new AdapterView.OnItemClickListener() 
		{
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		    {
		    	CMemberItem clsItem;

		    	// The selection is recorded before the placeholder check, so a tap on the
		    	// placeholder still moves m_iCurSel.
		    	m_iCurSel=position;
				clsItem=m_lstMemberItem.get(position);
				if(clsItem.iMemberType==-1)
				{
					return;
				}
				if(m_iFolderType==1) //好友
				{
					CFriendItem clsFriendItem=CDBHelper.Friends_queryByID(clsItem.iMemberID);
					if(clsFriendItem!=null)
					{
						EnterFriendChatRoom(clsFriendItem.iFriendID,clsFriendItem.sFriendName,1);
					}
				}
				else if(m_iFolderType==2) //群
				{
					// In a group folder every row opens the same group chat, whichever member was
					// tapped.
					CGroupItem clsGroupItem=CDBHelper.Groups_queryByID(m_iFolderID);
					if(clsGroupItem!=null)
					{
						EnterGroupChatRoom(clsGroupItem.iGroupID,clsGroupItem.sGroupName,2);
					}
				}
		    }
		};		
	}
	
	/**
	 * Acts on the row saved in m_iCurSel by the long press; every menu ID above 5 moves the friend
	 * to another folder.
	 */
	public class  COnMenuItemClickListenerFriendItem implements PopupMenu.OnMenuItemClickListener
	{
    	@Override
    	public boolean onMenuItemClick(MenuItem item)
    	{
			int iFriendID;
			String sFriendName;
    		
			CMemberItem clsItem=m_lstMemberItem.get(m_iCurSel);
			iFriendID=clsItem.iMemberID;
			sFriendName=clsItem.sMemberName;
        	switch (item.getItemId()) 
        	{  
	            case 1:  
	            	StartFriendGroupInfoView(iFriendID,sFriendName,1); //查看好友信息
	                break;  
	            case 2:  
	            	Intent intent = new Intent(); 
	            	intent.putExtra("friend_type", 1);
		  	        intent.putExtra("friend_id", iFriendID);
		  	        intent.putExtra("friend_name",sFriendName);
		  	        intent.setClass(m_Context, CActivitySpaceTraceView.class);
			  	    m_Context.startActivity(intent);	            	
	                break;	            	
	            case 3:  
	            	CBase.InputBox("好友<"+sFriendName+">", "备注:", iFriendID,m_IInputPopWindowFriendName);
	                break;  
	            case 4:  
	            	CBase.MessageBox("提示", "确认要删除好友<"+sFriendName+">吗?", iFriendID, m_IConfirmPopWindowDelFriend);
	                break;  
	            case 5:  
	            	StartFriendSearch(); 
	                break;  
	            default:  
	            {
	            	// Recovers the target folder from the order value set when the menu was built.
	            	int iFolderID=item.getOrder()-5;
	            	CDBHelper.Friends_updateFolder(iFriendID, iFolderID);
	            	CNETHelper.SetFriendFolder(CNETHelper.m_iID, iFriendID,iFolderID);
	            	// Moving into folder 5 sets relation 2 (blacklist); moving out of folder 5
	            	// into another folder sets relation 0. Both the database and the server are
	            	// updated.
	            	if(iFolderID==5) //录入黑名单
	            	{
	            		CDBHelper.Friends_updateRelation(iFriendID, 2);
		            	CNETHelper.SetFriendRelation(CNETHelper.m_iID, iFriendID,2);
	            	}
	            	else if(m_iFolderID==5)
	            	{
	            		CDBHelper.Friends_updateRelation(iFriendID, 0);
		            	CNETHelper.SetFriendRelation(CNETHelper.m_iID, iFriendID,0);
	            	}
	            	// The friend no longer belongs to this folder, so its row is dropped right
	            	// away.
	            	m_clsMemberAdapt.remove(m_iCurSel);
	                break;
	            }
        	}  
        	// Always returns false.
        	return false; 
    	}//end function
	}

	public class  COnMenuItemClickListenerGroupMemberItem implements PopupMenu.OnMenuItemClickListener
	{
    	@Override
    	public boolean onMenuItemClick(MenuItem item)
    	{
			int iFriendID;
			String sFriendName;
    		
			CMemberItem clsItem=m_lstMemberItem.get(m_iCurSel);
			iFriendID=clsItem.iMemberID;
			sFriendName=clsItem.sMemberName;
	        switch (item.getItemId()) 
	        {  
	            case 1:  
	            	StartFriendGroupInfoView(iFriendID,sFriendName,1); //查看好友信息
	                break;  
	            case 2:  
	            	Intent intent = new Intent(); 
	            	intent.putExtra("friend_type", 1);
		  	        intent.putExtra("friend_id", iFriendID);
		  	        intent.putExtra("friend_name",sFriendName);
		  	        intent.setClass(m_Context, CActivitySpaceTraceView.class);
			  	    m_Context.startActivity(intent);	            	
	                break;	            	
	            case 3:  
	            	// Leaving is refused for the group owner, and kicking is allowed only for the
	            	// owner; the checks use the group record loaded for this folder.
	            	if(iFriendID==CNETHelper.m_iID) //退群
	            	{
	            		if(m_clsGroupItem.iOwnID!=CNETHelper.m_iID)
	            		{
	            			CBase.MessageBox("提示", "确认要退出群<"+m_clsGroupItem.sGroupName+">吗?", m_iFolderID, m_IConfirmPopWindowDelGroup);
	            		}
	            		else
	            		{
		            		CBase.ShowMsg("抱歉，群创始员不能退群");
	            		}
	            	}
	            	else //踢人
	            	{
	            		if(m_clsGroupItem.iOwnID==CNETHelper.m_iID)
	            		{
		            		CBase.MessageBox("提示", "确认要踢出群成员<"+sFriendName+">吗?", iFriendID, m_IConfirmPopWindowDelGroupMember);
	            		}
	            		else
	            		{
		            		CBase.ShowMsg("抱歉，你非群管理员,不能进行此项操作");
	            		}
	            	}
	                break;  
	            case 4:  
	            	StartFriendSearch(); 
	                break;
	            case 5:  
	            	String sCurTime=CBase.GetCurrentTime();
	            	// Sends a friend request with fixed greeting text; a return value of 0 counts
	            	// as success.
	            	int iRet=CNETHelper.SendMsg(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, sCurTime, CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST, "我是...", iFriendID);
	            	if(iRet==0)
	            	{
	            		CBase.ShowMsg("提示：发送好友申请成功，等待对方回应");
	            	}
	            	else
	            	{
	            		CBase.ShowMsg("错误：发送好友申请失败");
	            	}
	                break;  
	            default:  
                    break;  
	        }  
        	return false; 
    	}//end function
	}
	
	/**
	 * Same actions as the group menu except for item 3.
	 */
	public class  COnMenuItemClickListenerLiveRoomMemberItem implements PopupMenu.OnMenuItemClickListener
	{
    	@Override
    	public boolean onMenuItemClick(MenuItem item)
    	{
			int iFriendID;
			String sFriendName;
    		
			CMemberItem clsItem=m_lstMemberItem.get(m_iCurSel);
			iFriendID=clsItem.iMemberID;
			sFriendName=clsItem.sMemberName;
	        switch (item.getItemId()) 
	        {  
	            case 1:  
	            	StartFriendGroupInfoView(iFriendID,sFriendName,1); //查看好友信息
	                break;  
	            case 2:  
	            	Intent intent = new Intent(); 
	            	intent.putExtra("friend_type", 1);
		  	        intent.putExtra("friend_id", iFriendID);
		  	        intent.putExtra("friend_name",sFriendName);
		  	        intent.setClass(m_Context, CActivitySpaceTraceView.class);
			  	    m_Context.startActivity(intent);	            	
	                break;	            	
	            case 4:  
	            	StartFriendSearch(); 
	                break;
	            case 5:  
	            	String sCurTime=CBase.GetCurrentTime();
	            	int iRet=CNETHelper.SendMsg(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, sCurTime, CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST, "我是...", iFriendID);
	            	if(iRet==0)
	            	{
	            		CBase.ShowMsg("提示：发送好友申请成功，等待对方回应");
	            	}
	            	else
	            	{
	            		CBase.ShowMsg("错误：发送好友申请失败");
	            	}
	                break;  
	            default:  
                    break;  
	        }  
        	return false; 
    	}//end function
	}
	
	/**
	 * Ignores messages meant for any folder other than the one shown.
	 */
	public void Handle_Msg(int iFolderID,int iFolderType,CMsgItem clsMsgItem)
	{
		if(m_iFolderID==iFolderID&&m_iFolderType==iFolderType)
		{
			Handle_Msg(clsMsgItem);
		}
	}
	
	public void Handle_Msg(CMsgItem clsMsgItem)
	{
		// Only group folders react; friend and live room folders ignore these messages.
		if(m_iFolderType==2) //群
		{
			Handle_Msg_Group(clsMsgItem);
		}
	}
	
	private void Handle_Msg_Group(CMsgItem clsMsgItem)
	{
		switch(clsMsgItem.iCmdID)
		{
		// Member details have arrived; the flag is bumped on every row and a redraw makes
		// SetItem_GroupMember read the database again.
		case CMsgItem.COMM_CMDID_GROUP_MEMBER_GET: //文件接收到的信息
			{
				//为每个成员的信息改变做标识
				for(int iCnt=0;iCnt<m_lstMemberItem.size();iCnt++)
				{
					CMemberItem clsMemberItem=m_lstMemberItem.get(iCnt);
					clsMemberItem.iChangingFlag++;
				}
				
				m_clsMemberAdapt.notifyDataSetChanged();
			}
			break;
		case CMsgItem.COMM_CMDID_GET_GROUP_MEMBERLOGO: //群成员更新
			{
				m_clsMemberAdapt.notifyDataSetChanged();
			}
			break;			
		case CMsgItem.COMM_CMDID_GET_GROUP_MEMBERS_STATE: //群成员状态信息
			{
				CIDStateList clsIDStateList=(CIDStateList)clsMsgItem.objItem;
				// A state list for another group is ignored.
				if(clsIDStateList.iID!=m_iFolderID)
				{
					break;
				}
				
				//检查删除的成员
				for(int iCnt=0;iCnt<m_lstMemberItem.size();iCnt++)
				{
					int iMemberID=m_lstMemberItem.get(iCnt).iMemberID;
					int iIdx;
					//检查当前成员是否存在于pad中
					for(iIdx=0;iIdx<clsIDStateList.iTotal;iIdx++)
					{
						if(iMemberID==clsIDStateList.iIDList[iIdx])
						{
							break;
						}
					} //end for
					if(iIdx>=clsIDStateList.iTotal)
					{
						m_lstMemberItem.remove(iCnt);
						CDBHelper.GroupMembers_delByMemberID(m_iFolderID, iMemberID);
						iCnt--;
					}
				}
				//检查增加的成员、在线状态的更新
				int iOldTotal=m_lstMemberItem.size();
				for(int iCnt=0;iCnt<clsIDStateList.iTotal;iCnt++)
				{
					//检查当前成员是否存在于内存中
					int iIdx;
					for(iIdx=0;iIdx<iOldTotal;iIdx++)
					{
						CMemberItem clsMemberItem=m_lstMemberItem.get(iIdx);
						if(clsMemberItem.iMemberID==clsIDStateList.iIDList[iCnt])
						{
							break;
						}
					}
					if(iIdx<iOldTotal)
					{
						//更新在线状态
						CMemberItem clsMemberItem=m_lstMemberItem.get(iIdx);
						clsMemberItem.btState=clsIDStateList.btStateList[iCnt];
					}
					else
					{
						CMemberItem clsMemberItem=new CMemberItem();
						clsMemberItem.iMemberID=clsIDStateList.iIDList[iCnt];
						m_lstMemberItem.add(clsMemberItem);
					}
				}
				m_clsMemberAdapt.notifyDataSetChanged();
				//存入数据库
				if(m_clsGroupItem!=null)
				{
					// The stored total drives AdjustViewSize while m_clsGroupItem is set. The view
					// is resized after m_clsGroupItem.iMemberTotal is assigned, so AdjustViewSize
					// sees the new total here.
					if(m_clsGroupItem.iMemberTotal!=clsIDStateList.iTotal)
					{
						CDBHelper.Groups_updateMemberTotal(m_iFolderID, clsIDStateList.iTotal);
						m_clsGroupItem.iMemberTotal=clsIDStateList.iTotal;
						AdjustViewSize();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same redraw as the member-details reply, but for any folder type, when a queued logo file
	 * has been received.
	 */
	public void FileArrived(int iFolderID,int iFolderType)
	{
		if(m_iFolderID==iFolderID&&m_iFolderType==iFolderType)
		{
			//为每个成员的信息改变做标识
			for(int iCnt=0;iCnt<m_lstMemberItem.size();iCnt++)
			{
				CMemberItem clsMemberItem=m_lstMemberItem.get(iCnt);
				clsMemberItem.iChangingFlag++;
			}
			m_clsMemberAdapt.notifyDataSetChanged();
		}
	}	
	
	/**
	 * Reads the shared list directly, so any change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private class CMemberAdapter extends BaseAdapter 
	{
		@Override
		public int getCount() 
		{
		    return m_lstMemberItem.size();
		}
		
		/**
		 * Removes by position and refreshes at once; callers pass m_iCurSel.
		 */
		public void remove(int position)
		{
			m_lstMemberItem.remove(position);
			this.notifyDataSetChanged();
		}

		@Override
		public CMemberItem getItem(int position) 
		{
		    return m_lstMemberItem.get(position);
		}
		
		@Override
		public long getItemId(int position) {
		    return position;
		}

		@Override
		public int getItemViewType(int position) {
		return 0;
		}

		@SuppressLint("NewApi") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder vh=null;
			
			if (convertView == null) 
			{  //convertView为null的时候初始化convertView。
				View view = LayoutInflater.from(m_Context).inflate(m_iLayoutResourceID, null);

			    vh=new ViewHolder();
			    vh.iPosition=-1;
			    vh.view=view;
			    vh.ivMemberLogo=(ImageView)view.findViewById(m_iLogoResourceID);
			    vh.tvMemberName=(TextView)view.findViewById(m_iNameResourceID);
 
			    convertView=view;
			    convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}
				
			SetItem(vh,position);
			vh.iPosition=position;
			
			return convertView;
		}
		
	}//end class
	
	/**
	 * Caches a row's views so getView does not search the layout again; iPosition is the row last
	 * drawn into it.
	 */
	private class ViewHolder 
	{
		public int iPosition;
		public View view;
		public TextView tvMemberName;
		public ImageView ivMemberLogo;
	}
	
	/**
	 * One list row; entries created in Handle_Msg_Group leave every field but the ID at its
	 * default value.
	 */
	private class CMemberItem 
	{
		public int iMemberType; //-1:占位项，此项无意义  1:好友  2:群成员
		public int iMemberID;  
		public String sMemberName; //成员名称
		public int iLogoFileID; //头像文件ID
		public int iChangingFlag; //信息改变标识
		/**
		 * Online state from the server's state list: 0 is shown as offline, any other value as
		 * online.
		 */
		public byte btState;
	}
}
