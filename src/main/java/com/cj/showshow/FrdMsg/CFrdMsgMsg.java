/*
 * Runs the message-list screen. It is a ListView of conversation rows built from the local stores
 * read through CDBHelper: friend chats, group chats, pending friend and join-group requests, and
 * the latest contest notice, with an invisible placeholder row kept last. Load does the one-time
 * setup on its first call, fills the list from the new and last messages, appends the placeholder
 * and sorts the rows newest first. Handle_Msg then pushes incoming messages to the top without a
 * full reload. getView draws each row through SetItem, which picks a renderer by row type and may
 * ask the network or CRecvFile for missing names and logos. The owner must call SetMoreResID and
 * SetNewMsgFlagView before rows are drawn, and Load before Handle_Msg, FileArrived or
 * GetNewMsgTotal.
 */
package com.cj.showshow.FrdMsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.showshow.CRecvFile;
import com.cj.showshow.Chat.CActivityFriendChat;
import com.cj.showshow.Chat.CActivityGroupChat;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CNotifyMsg;
import com.cj.showshowcommon.IConfirmPopWindow;

import java.util.ArrayList;
import java.util.List;

public class CFrdMsgMsg
{
	/**
	 * One list row. clsMsgItem is used by types 0 to 3 and is null on the placeholder, while
	 * clsNotifyItem is used only by type 4.
	 */
	private class CItem
	{
		public  int iType;//-1 trailing placeholder;0 friend msg;1 group msg;2 friend request;3 group request;4 notify msg
		public CMsgItem clsMsgItem;
		public CNotifyMsg clsNotifyItem;
		/**
		 * Bumped on every row by FileArrived. Nothing else in this class reads it.
		 */
		public int iChangingCnt;
	};

	/**
	 * Caches a row's child views, so a recycled convertView skips the findViewById lookups. It is
	 * stored as the row view's tag.
	 */
	private class ViewHolder
	{
		public View view;
		public ImageView ivFriendLogo;
		public TextView tvFriendName;
		public TextView tvMsgTime;
		public TextView tvMsgContent;
		public ImageView ivNewFlag;
		public RelativeLayout rlBtn;
		public TextView tvAccept;
		public TextView tvReject;
		public TextView tvNewRequestTip;
		public RelativeLayout llAccept;
		public RelativeLayout llReject;
	} 
	/**
	 * Serves m_lstItem directly, so any change to that list must be followed by
	 * notifyDataSetChanged for the ListView to see it.
	 */
	private class CMsgAdapter extends BaseAdapter 
	{ 
    @Override  
    public int getCount() 
    {  
        return m_lstItem.size();  
    }
    
    /**
     * Used for request rows (types 2 and 3), which can be dropped one at a time. Chat rows are
     * rebuilt instead through Load.
     */
    public void remove(int position)
    {
			m_lstItem.remove(position);
			notifyDataSetChanged();
    }  
    
    @Override  
    public CItem getItem(int position) 
    {
    	CItem clsItem=m_lstItem.get(position);  
        return clsItem;  
    }  
  
    @Override  
    public long getItemId(int position)
    {  
        return position;  
    }  
    
    /**
     * Every row uses the same layout, so there is a single view type. The renderer hides or shows
     * parts of the layout per row type.
     */
    @Override  
    public int getItemViewType(int position)
    {
    	return 0;
    }
  
    @SuppressLint("NewApi")
		@Override  
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder vh;
   		
    	if (convertView == null)
    	{  
        // The layout ID and child IDs come from the constructor and SetMoreResID. Views whose IDs
        // were never set resolve to nothing here.
        View view = LayoutInflater.from(m_Context).inflate(m_iLayoutResID,null);
        
        vh=new ViewHolder();
        vh.view=view;
        vh.ivFriendLogo=(ImageView)view.findViewById(m_iLogoResID);
        vh.tvFriendName=(TextView)view.findViewById(m_iNameResID);
        vh.tvMsgTime=(TextView)view.findViewById(m_iTimeResID);
        vh.tvMsgContent=(TextView)view.findViewById(m_iMsgResID);
        vh.rlBtn=(RelativeLayout)view.findViewById(m_iBtnLayoutResID);
        vh.tvAccept=(TextView)view.findViewById(m_iBtnAcceptResID);
        vh.tvReject=(TextView)view.findViewById(m_iBtnRejectResID);
        vh.ivNewFlag=(ImageView)view.findViewById(m_iNewFlagResID);
        vh.llAccept=(RelativeLayout)view.findViewById(m_iAcceptLayoutResID);
        vh.llReject=(RelativeLayout)view.findViewById(m_iRejectLayoutResID);
        vh.tvNewRequestTip=(TextView)view.findViewById(m_iNewRequestTipResID);
        convertView = view;            
        convertView.setTag(vh);
    	}
    	else
    	{
         vh=(ViewHolder)convertView.getTag();        
    	}
    	// Rebinds every field on every call, because a recycled view still shows whatever row it
    	// held before.
    	SetItem(vh,position);
    	
    	// The badge outside the list is recomputed on each row bind, so it follows the list's
    	// unread counts without a separate refresh call.
    	int iNewTotal=GetNewMsgTotal();
   	 if(iNewTotal>0)
		 {
   		 m_ivNewMsgFlag.setVisibility(View.VISIBLE);
		 }
		 else
		 {
			 m_ivNewMsgFlag.setVisibility(View.GONE);
		 }       
    
        return convertView;  
    }
	}
	
	/**
	 * Created in Init and shared by all rows. Each button carries its message ID in its tag, so
	 * one listener instance serves every row.
	 */
	CAcceptListenerNewFriend m_clsAcceptListenerNewFriend;
	CRejectListenerNewFriend m_clsRejectListenerNewFriend;
	CAcceptListenerNewGroup m_clsAcceptListenerNewGroup;
	CRejectListenerNewGroup m_clsRejectListenerNewGroup;
	private Context m_Context;
	private ListView m_lvMsgList;
	private int m_iLayoutResID;
	private int m_iLogoResID;
	private int m_iNameResID;
	private int m_iTimeResID;
	private int m_iMsgResID;
	private int m_iBtnLayoutResID;
	private int m_iBtnAcceptResID;
	private int m_iBtnRejectResID;
	private int m_iNewFlagResID;
	
	private int m_iAcceptLayoutResID;
	private int m_iRejectLayoutResID;
	private int m_iNewRequestTipResID;
	private ImageView m_ivNewMsgFlag;
	/**
	 * Position of the last long-pressed or clicked row. The confirm dialogs' OnOK and the popup
	 * menu read it later to know which row to act on.
	 */
	private int m_iCurSel;
	private Handler m_hRecvFile;
	private int m_iScrnWidth;
	private int m_iScrnHeight;
	
	private List<CItem> m_lstItem=null;
	private CMsgAdapter m_clsMsgAdapt=null;	
/**
 * Set to true when accepting a request adds a friend or a group member. It is never reset here, so
 * the owner reads and clears it.
 */
public boolean m_bFrdsChange=false;

	private IConfirmPopWindow m_IConfirmPopWindowDelFriendMsg=null;
	private IConfirmPopWindow m_IConfirmPopWindowDelGroupMsg=null;	
	private IConfirmPopWindow m_IConfirmPopWindowDelNewFriendMsg=null;
	private IConfirmPopWindow m_IConfirmPopWindowDelNewGroupMsg=null;	
	private AdapterView.OnItemLongClickListener m_OnItemLongClickListener=null;
	private COnMenuItemClickListenerMsgItem m_OnMenuItemClickListener=null;
	private AdapterView.OnItemClickListener m_OnItemClickListener=null;
	
/**
 * Only stores its arguments. The list, adapter and listeners are created on the first Load call.
 */
public CFrdMsgMsg(Context context,int iScrnWidth,int iScrnHeight,ListView lvFrdList,int iLayoutResID,int iLogoResID,int iNameResID,int iTimeResID,int iMsgResID,int iBtnLayoutResID,int iBtnAcceptResID,int iBtnRejectResID,Handler hRecvFile)
{
	m_Context=context;
	m_iScrnWidth=iScrnWidth;
	m_iScrnHeight=iScrnHeight;
	m_lvMsgList=lvFrdList;
	m_iLayoutResID=iLayoutResID;
	m_iLogoResID=iLogoResID;
	m_iNameResID=iNameResID;
	m_iTimeResID=iTimeResID;
	m_iMsgResID=iMsgResID;
	m_iBtnLayoutResID=iBtnLayoutResID;
	m_iBtnAcceptResID=iBtnAcceptResID;
	m_iBtnRejectResID=iBtnRejectResID;	
	m_hRecvFile=hRecvFile;
}

/**
 * Supplies the child-view IDs the constructor does not take. It must be called before the first
 * getView, or those views come back empty.
 */
public void SetMoreResID(int iNewFlagResID,int iAcceptLayoutResID,int iRejectLayoutResID,int iNewRequestTipResID)
{
	m_iNewFlagResID=iNewFlagResID;
	m_iAcceptLayoutResID=iAcceptLayoutResID;
	m_iRejectLayoutResID=iRejectLayoutResID;
	m_iNewRequestTipResID=iNewRequestTipResID;
}


/**
 * This view is updated from getView, so it must be set before any row is drawn.
 */
public void SetNewMsgFlagView(ImageView ivNewMsgFlag)
{
	m_ivNewMsgFlag=ivNewMsgFlag;
}

	/**
	 * Sums unread counts over every row except the trailing placeholder (size()-1). For the notice
	 * row it adds clsNotifyItem.iMsgState, and for the others clsMsgItem.iNewTotal. Example: a
	 * friend row with 2, a group row with 3 and a notice row with 1 give 6.
	 */
	public int GetNewMsgTotal()
	{
		int iNewTotal=0;
		
		int iCnt=m_lstItem.size()-1;
		for(int i=0;i<iCnt;i++)
		{
			CItem clsItem=m_lstItem.get(i);
			if(clsItem.iType==4)
			{
				iNewTotal=iNewTotal+clsItem.clsNotifyItem.iMsgState;
			}
			else
			{
				iNewTotal=iNewTotal+clsItem.clsMsgItem.iNewTotal;
			}
		}
		return iNewTotal;
	}
	
/**
 * Called once from Load, when the adapter is still null. The listeners must exist before
 * PopMenu_Init and before Load attaches the click handlers.
 */
private void Init()
{
	m_lstItem=new ArrayList<CItem>();
	m_clsMsgAdapt=new CMsgAdapter();
	m_lvMsgList.setAdapter(m_clsMsgAdapt);
	m_lvMsgList.setDividerHeight(0);
	
	m_clsAcceptListenerNewFriend=new CAcceptListenerNewFriend();
	m_clsRejectListenerNewFriend=new CRejectListenerNewFriend();
	m_clsAcceptListenerNewGroup=new CAcceptListenerNewGroup();
	m_clsRejectListenerNewGroup=new CRejectListenerNewGroup();
	PopMenu_Init();
}

private void RemoveAllItem()
{
	// Removes from the end so that no remaining element has to shift.
	for(int iCnt=m_lstItem.size();iCnt>0;iCnt--)
	{
		m_lstItem.remove(iCnt-1);
	}
}

/**
 * Patches the in-memory row after a request has been handled, so the buttons change without a
 * reload. The placeholder is skipped by the size()-1 bound. Every matching row is updated, not
 * just the first.
 */
private void UpdateHandleMode(int iType,int iMsgID,int iHandleMode)
{
	int iCnt=m_lstItem.size()-1;
	for(int i=0;i<iCnt;i++)
	{
		CItem clsItem=m_lstItem.get(i);
		if(clsItem.iType==iType&&clsItem.clsMsgItem.iMsgID==iMsgID)
		{
			clsItem.clsMsgItem.iHandleMode=iHandleMode;
			clsItem.clsMsgItem.iNewTotal=0;
		}
	}
	
	m_clsMsgAdapt.notifyDataSetChanged();
}

/**
 * Bubble sort that moves newer rows to the front, on rows 0 to size()-2, so the placeholder stays
 * last. Times are compared as plain strings, so their stored format must sort lexically in time
 * order.
 */
private void Sort()
{
	int iCnt=m_lstItem.size()-1;
	for(int i=0;i<iCnt-1;i++)
	{
		// Walks from the end toward i, so each pass carries the newest remaining row up to index
		// i.
		for(int j=iCnt-1;j>i;j--)
		{
			String sTime0;
			CItem clsItem0=m_lstItem.get(j);
			if(clsItem0.iType==4)
			{
				sTime0=clsItem0.clsNotifyItem.sNotifyTime;
			}
			else
			{
				sTime0=clsItem0.clsMsgItem.sSendTime;
			}
			
			String sTime1;
			CItem clsItem1=m_lstItem.get(j-1);
			if(clsItem1.iType==4)
			{
				sTime1=clsItem1.clsNotifyItem.sNotifyTime;
			}
			else
			{
				sTime1=clsItem1.clsMsgItem.sSendTime;				
			}
			int iCmp=sTime0.compareTo(sTime1);
			// The row at j is newer than the one at j-1, so the two swap contents. Example: if the
			// time at j compares greater than the time at j-1, the content at j moves up one
			// place.
			if(iCmp>0)
			{
				// Only iType and the two payload references move; the CItem objects stay in place.
				// iChangingCnt stays with its position.
				int iType=clsItem0.iType;
				CMsgItem clsMsgItem=clsItem0.clsMsgItem;
				com.cj.showshowcommon.CNotifyMsg clsNotifyItem=clsItem0.clsNotifyItem;
				
				clsItem0.iType=clsItem1.iType;
				clsItem0.clsMsgItem=clsItem1.clsMsgItem;
				clsItem0.clsNotifyItem=clsItem1.clsNotifyItem;
				
				clsItem1.iType=iType;
				clsItem1.clsMsgItem=clsMsgItem;
				clsItem1.clsNotifyItem=clsNotifyItem;
			}
		}
	}
}

/**
 * Keeps one row per friend. An existing row of the same type and sender is dropped, and its unread
 * count is added to the fresh record. The fresh record is re-read from the store by message ID
 * rather than taken from the network item.
 */
private void InsertMsg_Friend(int iType,CMsgItem clsMsgItem)
{
	CItem clsPrevItem=null;
	int iPrevPos;
	
	int iCnt=m_lstItem.size();
	for(iPrevPos=0;iPrevPos<iCnt-1;iPrevPos++)
	{
		if(m_lstItem.get(iPrevPos).iType==iType&&m_lstItem.get(iPrevPos).clsMsgItem.iSenderID==clsMsgItem.iSenderID)
		{
			clsPrevItem=m_lstItem.get(iPrevPos);
			break;
		}
	}
	
	CItem clsItem=new CItem();
	clsItem.iType=iType;
	clsItem.clsMsgItem=CDBHelper.MsgStore_queryByMsgID(clsMsgItem.iMsgID);
	if(clsPrevItem!=null)
	{
		// Example: the stored record has iNewTotal 1 and the old row had 3, so the new top row
		// shows 4.
		clsItem.clsMsgItem.iNewTotal=clsItem.clsMsgItem.iNewTotal+clsPrevItem.clsMsgItem.iNewTotal;
		// Removing before add(0) keeps iPrevPos valid. The search stopped before the placeholder,
		// so the placeholder is never removed.
		m_lstItem.remove(iPrevPos);		
	}
	m_lstItem.add(0,clsItem);
}

/**
 * Same as InsertMsg_Friend, except that group rows are matched by iReceiverID, which holds the
 * group ID for group messages.
 */
private void InsertMsg_Group(int iType,CMsgItem clsMsgItem)
{
	CItem clsPrevItem=null;
	int iPrevPos;
	
	int iCnt=m_lstItem.size();
	for(iPrevPos=0;iPrevPos<iCnt-1;iPrevPos++)
	{
		if(m_lstItem.get(iPrevPos).iType==iType&&m_lstItem.get(iPrevPos).clsMsgItem.iReceiverID==clsMsgItem.iReceiverID)
		{
			clsPrevItem=m_lstItem.get(iPrevPos);
			break;
		}
	}
	
	CItem clsItem=new CItem();
	clsItem.iType=iType;
	clsItem.clsMsgItem=CDBHelper.GroupMsgStore_queryByMsgID(clsMsgItem.iMsgID);
	if(clsPrevItem!=null)
	{
		clsItem.clsMsgItem.iNewTotal=clsItem.clsMsgItem.iNewTotal+clsPrevItem.clsMsgItem.iNewTotal;
		m_lstItem.remove(iPrevPos);		
	}
	m_lstItem.add(0,clsItem);
}


/**
 * Requests are never merged. Each one adds a new top row re-read from the new-friend store.
 */
private void InsertMsg_FriendRequest(int iType,CMsgItem clsMsgItem)
{
	CItem clsItem=new CItem();
	clsItem.iType=iType;
	clsItem.clsMsgItem=CDBHelper.NewFriendMsgStore_query(clsMsgItem.iMsgID);
	m_lstItem.add(0,clsItem);
}

private void InsertMsg_JoinGroupRequest(int iType,CMsgItem clsMsgItem)
{
	CItem clsItem=new CItem();
	clsItem.iType=iType;
	clsItem.clsMsgItem=CDBHelper.NewGroupMsgStore_query(clsMsgItem.iMsgID);
	m_lstItem.add(0,clsItem);
}

/**
 * Types 4 and -1 and any others are ignored. New rows always go to index 0, so the placeholder
 * stays last without re-sorting.
 */
private void InsertMsg(int iType,CMsgItem clsMsgItem)
{
	switch(iType)
	{
	case 0://friend msg
		InsertMsg_Friend(iType,clsMsgItem);
		m_clsMsgAdapt.notifyDataSetChanged();
		break;
	case 1://group msg
		InsertMsg_Group(iType,clsMsgItem);
		m_clsMsgAdapt.notifyDataSetChanged();
		break;
	case 2://friend request
		InsertMsg_FriendRequest(iType,clsMsgItem);
		m_clsMsgAdapt.notifyDataSetChanged();
		break;
	case 3://group request	
		InsertMsg_JoinGroupRequest(iType,clsMsgItem);
		m_clsMsgAdapt.notifyDataSetChanged();
		break;
	default:
		break;
	}
}

/**
 * Chat rows are rebuilt by a full Load instead of a local removal. The removed row's store record
 * is already gone, so Load shows whatever message for that chat remains.
 */
private void RemoveMsg_Friend(int iPosition)
{
	Load();
}

private void RemoveMsg_Group(int iPosition)
{
	Load();
}
private void RemoveMsg(int iPosition)
{
	int iType=m_lstItem.get(iPosition).iType;
	switch(iType)
	{
	case 0:
		RemoveMsg_Friend(iPosition);
		m_clsMsgAdapt.notifyDataSetChanged();
		break;
	case 1:
		RemoveMsg_Group(iPosition);
		m_clsMsgAdapt.notifyDataSetChanged();
		break;
	case 2:
	case 3:
		// Request rows are removed locally. remove already notifies, so the next call only
		// refreshes again.
		m_clsMsgAdapt.remove(iPosition);
		m_clsMsgAdapt.notifyDataSetChanged();
		break;
	default:
		break;
	}
}

public void Load() 
{
	// A null adapter marks the first call. The listeners are attached after Init because
	// PopMenu_Init creates them.
	if (m_clsMsgAdapt == null) 
	{
		Init();
		
		m_lvMsgList.setOnItemLongClickListener(m_OnItemLongClickListener);
		m_lvMsgList.setOnItemClickListener(m_OnItemClickListener);
  }
    
	RemoveAllItem();
	
	// New messages go in before last messages, so HasNewMsg can skip a chat that already has an
	// unread row.
	Load_NewMsg();
	Load_LastMsg();
	
	// Trailing placeholder with no payload. The size()-1 loops, SetItem and the click handler all
	// rely on it being last.
	CItem clsItem=new CItem();
	clsItem.iType=-1;
	clsItem.clsMsgItem=null;
	m_lstItem.add(clsItem);
	
	CBase.SetMessageBoxView(m_lvMsgList);
	
	// Sort runs after the placeholder is added because it excludes the last element.
	Sort();
	
	m_clsMsgAdapt.notifyDataSetChanged(); 
}

/**
 * Adds every unread friend and group message and every pending friend and group request, in store
 * order. These are not sorted until Load calls Sort.
 */
private void Load_NewMsg()
{
	CMsgItem [] clsMsgItemArray;
	
	clsMsgItemArray=CDBHelper.MsgStore_queryNewMsg();
	if(clsMsgItemArray!=null)
	{
		for(int i=0;i<clsMsgItemArray.length;i++)
		{
			CItem clsItem=new CItem();
			clsItem.iType=0;
			clsItem.clsMsgItem=clsMsgItemArray[i];
			
			m_lstItem.add(clsItem);
		}
	}
	
	clsMsgItemArray=CDBHelper.GroupMsgStore_queryNewMsg();
	if(clsMsgItemArray!=null)
	{
		for(int i=0;i<clsMsgItemArray.length;i++)
		{
			CItem clsItem=new CItem();
			clsItem.iType=1;
			clsItem.clsMsgItem=clsMsgItemArray[i];
			
			m_lstItem.add(clsItem);
		}
	}
	
	clsMsgItemArray=CDBHelper.NewFriendMsgStore_query();
	if(clsMsgItemArray!=null)
	{
		for(int i=0;i<clsMsgItemArray.length;i++)
		{
			CItem clsItem=new CItem();
			clsItem.iType=2;
			clsItem.clsMsgItem=clsMsgItemArray[i];
			
			m_lstItem.add(clsItem);
		}
	}
	
	clsMsgItemArray=CDBHelper.NewGroupMsgStore_query();
	if(clsMsgItemArray!=null)
	{
		for(int i=0;i<clsMsgItemArray.length;i++)
		{
			CItem clsItem=new CItem();
			clsItem.iType=3;
			clsItem.clsMsgItem=clsMsgItemArray[i];
			
			m_lstItem.add(clsItem);
		}
	}
}

/**
 * True when a last-message item should not get its own row: either it was sent by this user, or a
 * row of the same type with the same sender ID (group ID for group rows) already exists.
 */
private boolean HasNewMsg(CMsgItem clsMsgItem,int iType)
{
	// Messages this user sent never get a row of their own from the last-message query.
	boolean bRet=false;
	
	if(clsMsgItem.iSenderID==CNETHelper.m_iID)
	{
		return true;
	}
	
	for(int i=0;i<m_lstItem.size();i++)
	{
		CItem clsItem=m_lstItem.get(i);
		if(clsItem.iType==iType&&(iType==1?clsItem.clsMsgItem.iReceiverID==clsMsgItem.iReceiverID:clsItem.clsMsgItem.iSenderID==clsMsgItem.iSenderID))
		{
			bRet=true;
		}
	}
	return bRet;
}

private boolean HasNewNotifyMsg(com.cj.showshowcommon.CNotifyMsg clsNotifyMsg)
{
	boolean bRet=false;
	
	for(int i=0;i<m_lstItem.size();i++)
	{
		CItem clsItem=m_lstItem.get(i);
		if(clsItem.clsNotifyItem.iNotifyID==clsNotifyMsg.iNotifyID)
		{
			bRet=true;
		}
	}
	return bRet;
}

/**
 * Adds one row per chat whose latest message was not already added as unread and was not sent by
 * this user. It then adds a single notice row for the most recent contest notice, if any.
 */
private void Load_LastMsg()
{
	CMsgItem [] clsMsgItemArray;
	
	clsMsgItemArray=CDBHelper.MsgStore_queryLastMsg();
	if(clsMsgItemArray!=null)
	{
		for(int i=0;i<clsMsgItemArray.length;i++)
		{
			if(HasNewMsg(clsMsgItemArray[i],0)==false)
			{
				CItem clsItem=new CItem();
				clsItem.iType=0;
				clsItem.clsMsgItem=clsMsgItemArray[i];
				
				m_lstItem.add(clsItem);
			}
		}
	}
	
	clsMsgItemArray=CDBHelper.GroupMsgStore_queryLastMsg();
	if(clsMsgItemArray!=null)
	{
		for(int i=0;i<clsMsgItemArray.length;i++)
		{
			if(HasNewMsg(clsMsgItemArray[i],1)==false)
			{
				CItem clsItem=new CItem();
				clsItem.iType=1;
				clsItem.clsMsgItem=clsMsgItemArray[i];
				
				m_lstItem.add(clsItem);
			}
		}
	}
	
	com.cj.showshowcommon.CNotifyMsg clsNotifyMsg=CDBHelper.ContestNotifyMsg_queryTheLastMsg();
	if(clsNotifyMsg!=null)
	{
		CItem clsItem=new CItem();
		clsItem.iType=4;
		clsItem.clsNotifyItem=clsNotifyMsg;
		
		// The unread notice count drawn in the row title. GetNewMsgTotal uses iMsgState instead.
		clsNotifyMsg.iNewTotal=CDBHelper.ContestNotifyMsg_queryNewMsgTotal();
		m_lstItem.add(clsItem);
	}
}

/**
 * Draws a friend or group chat row. It looks up the display name and logo in the local stores,
 * requests them from the network when missing, and writes the resolved name back into the shared
 * record's sSenderName.
 */
private void SetItem_FrdsGrpsMsg(int iPosition,ViewHolder vh)
{
	CItem clsItem=m_lstItem.get(iPosition);
	ImageView ivFriendLogo=vh.ivFriendLogo;
	TextView tvFriendName=vh.tvFriendName;
	TextView tvMsgTime=vh.tvMsgTime;
	TextView tvMsgContent=vh.tvMsgContent;
	ImageView ivNewFlag=vh.ivNewFlag;
	
	CMsgItem clsMsgItem=clsItem.clsMsgItem;
	clsMsgItem.sSenderName="未知";
	String sLogoFile=null;
	
	if(clsMsgItem.iSenderType==CMsgItem.MSG_SENDER_TYPE_GROUP)//group
	{
		// For group messages iReceiverID is the group ID. An unknown group triggers a fetch, and
		// the row keeps the default name and logo until it is redrawn.
		CGroupItem clsGroupItem=CDBHelper.Groups_queryByID(clsMsgItem.iReceiverID);
		if(clsGroupItem==null)
		{
			CNETHelper.GetGroupLogo1Cmd(CNETHelper.m_iID,clsMsgItem.iReceiverID);
		}
		else
		{
			if(CBase.FileExist(clsGroupItem.iLogoFileID))
			{
				CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(clsGroupItem.iLogoFileID);
				sLogoFile=clsFileStoreItem.sFilePath;
			}
			clsMsgItem.sSenderName=clsGroupItem.sGroupName;
		}
	}
	else if(clsMsgItem.iSenderType==CMsgItem.MSG_SENDER_TYPE_FRIEND)//friend
	{
		CFriendItem clsFriendItem=CDBHelper.Friends_queryByID(clsMsgItem.iSenderID);
		if(clsFriendItem==null)
		{
			clsFriendItem=CDBHelper.NewFriends_queryByID(clsMsgItem.iSenderID);
		}
		
		// A sender ID of 0 or below is not fetched.
		if(clsFriendItem==null)
			{
			if(clsMsgItem.iSenderID>0)
			{
				CNETHelper.Friend_GetCmd(CNETHelper.m_iID,clsMsgItem.iSenderID);
			}
		}
		else
		{
			if(CBase.FileExist(clsFriendItem.iLogoFileID))
			{
				CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
				sLogoFile=clsFileStoreItem.sFilePath;
			}
			else
			{
				// Queues the missing logo for download. FileArrived later refreshes the list so
				// the picture can be drawn.
				CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID,m_hRecvFile);
			}
			clsMsgItem.sSenderName=clsFriendItem.sFriendName;
		}
	}
	// A missing or still-downloading logo falls back to the bundled placeholder image.
	if(sLogoFile==null)
	{
		CBase.LoadDrawable(ivFriendLogo, "unknown");
	}
	else
	{
		CBase.LoadPicture(ivFriendLogo, sLogoFile);
	}
	
	String sName=clsMsgItem.sSenderName;
	tvFriendName.setText(sName);  

	String sTime=CBase.TransTimeDsp(clsMsgItem.sSendTime);
	tvMsgTime.setText(sTime);

	String sMsg;
	// Non-text message types show a fixed label instead of their raw payload.
	if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_PICTURE)
	{
		sMsg="图片";
	}
	else if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_AUDIO)
	{
		sMsg="语音";
	}
	else if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST)
	{
		sMsg="视频请求";
	}
	else if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_ACCEPT)
	{
		sMsg="接受视频";
	}
	else if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REJECT)
	{
		sMsg="拒绝视频";
	}
	else if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_CONTEST_WORKS)
	{
		sMsg="邀请投票参赛作品";
	}
	else if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_POINTS_PACKET_SEND)
	{
		sMsg="发红包"; 
	}
	else if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_POINTS_PACKET_RECV)
	{
		sMsg="抢红包";
	}
	else
	{
		sMsg=clsMsgItem.sMsg;
	}
	
	if(clsMsgItem.iSenderType==CMsgItem.MSG_SENDER_TYPE_GROUP)
	{
		// Group rows prefix the text with the member's name, as "<name>: text", when the sender is
		// a known member.
		CGroupMemberItem clsMember=CDBHelper.GroupMembers_query(clsMsgItem.iSenderID);
		if(clsMember!=null)
		{
			sMsg="<"+clsMember.sMemberName+">: "+sMsg;
		}
	}
	
	// Width allowed for the preview text: (screen width - 48 - 48) / 2. Example: 1080 gives
	// (1080-96)/2 = 492.
	int iLimitWidth=(m_iScrnWidth-6*8-12*4)/2;
	
	
	tvMsgContent.setText("");
	CBase.ParseMsgText(tvMsgContent, sMsg, iLimitWidth);
	
	if(clsMsgItem.iNewTotal>0)
	{
		ivNewFlag.setVisibility(View.VISIBLE);
	}
	else
	{
		ivNewFlag.setVisibility(View.GONE);
	}
}


/**
 * Draws a friend request or join-group request row with its tip line and accept/reject buttons.
 * The requester's name comes from friends, then new friends, then group members, and a fetch is
 * sent if none of them has the requester.
 */
private void SetItem_NewFrdsGrpsMsg(int iPosition,ViewHolder vh)
{
	CItem clsItem=m_lstItem.get(iPosition);
	ImageView ivFriendLogo=vh.ivFriendLogo;
	TextView tvFriendName=vh.tvFriendName;
	TextView tvMsgTime=vh.tvMsgTime;
	TextView tvMsgContent=vh.tvMsgContent;
	ImageView ivNewFlag=vh.ivNewFlag;
	RelativeLayout rlBtn=vh.rlBtn;
	RelativeLayout rlReject=vh.llReject;
	TextView tvAccept=vh.tvAccept;
	TextView tvReject=vh.tvReject;
	TextView tvNewRequestTip=vh.tvNewRequestTip;
	
	CMsgItem clsMsgItem=clsItem.clsMsgItem;
	clsMsgItem.sSenderName="";
	CFriendItem clsFriendItem=CDBHelper.Friends_queryByID(clsMsgItem.iSenderID);
	if(clsFriendItem==null)
	{
		clsFriendItem=CDBHelper.NewFriends_queryByID(clsMsgItem.iSenderID);
	}
	if(clsFriendItem==null)
	{
		// fall back to the sender's group member record
		CGroupMemberItem clsGroupMemberItem=CDBHelper.GroupMembers_query(clsMsgItem.iSenderID);
		if(clsGroupMemberItem!=null)
		{
			// Builds a temporary friend record from the member data so the logo and name code
			// below can treat both sources the same way.
			clsFriendItem=new CFriendItem();
			clsFriendItem.iFriendID=clsMsgItem.iSenderID;
			clsFriendItem.iLogoFileID=clsGroupMemberItem.iLogoFileID;
			clsFriendItem.sFriendName=clsGroupMemberItem.sMemberName;
		}
	}
	if(clsFriendItem==null)
	{
		CNETHelper.Friend_GetCmd(CNETHelper.m_iID,clsMsgItem.iSenderID);
		CBase.LoadDrawable(ivFriendLogo, "unknown");
	}
	else
	{
		if(CBase.FileExist(clsFriendItem.iLogoFileID))
		{
			CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
			CBase.LoadPicture(ivFriendLogo,clsFileStoreItem.sFilePath);
		}
		else
		{
			// Unlike the chat renderer, no default picture is loaded here while the logo
			// downloads.
			CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID,m_hRecvFile);
		}
		clsMsgItem.sSenderName=clsFriendItem.sFriendName;
	}
	
	// For join-group requests iReceiverID is the group ID. An unknown group is fetched and shown
	// by its number until it is known.
	if(clsMsgItem.iSenderType==CMsgItem.MSG_SENDER_TYPE_GROUP)
	{
		CGroupItem clsGroupItem=CDBHelper.Groups_queryByID(clsMsgItem.iReceiverID);
		if(clsGroupItem==null)
		{
			CNETHelper.Group_GetCmd(CNETHelper.m_iID, clsMsgItem.iReceiverID);
			tvNewRequestTip.setText("申请加入群<"+clsMsgItem.iReceiverID+">");
		}
		else
		{
			tvNewRequestTip.setText("申请加入群<"+clsGroupItem.sGroupName+">");
		}
	}
	else
	{
		tvNewRequestTip.setText("申请加好友");
	}

	String sName=clsMsgItem.sSenderName;
	tvFriendName.setText(sName);  	
	
	String sTime=CBase.TransTimeDsp(clsMsgItem.sSendTime);
	tvMsgTime.setText(sTime);
	
	String sMsg;
	if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_PICTURE)
	{
		sMsg="图片";
	}
	else if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_AUDIO)
	{
		sMsg="语音";
	}
	else
	{
		sMsg=clsMsgItem.sMsg;
	}
	int iLimitWidth=(m_iScrnWidth-6*8-12*4)/2;
	CBase.ParseMsgText(tvMsgContent, sMsg, iLimitWidth);
	
	
	int iHandleMode=clsMsgItem.iHandleMode;
	// Clears the listener left by a recycled row, so a handled request's button does nothing when
	// clicked.
	tvAccept.setOnClickListener(null);
	if(iHandleMode==CMsgItem.HANDLE_MODE_ACCEPT)
	{
		tvAccept.setText("已同意");
		rlReject.setVisibility(View.GONE);
	}
	else if(iHandleMode==CMsgItem.HANDLE_MODE_REJECT)
	{
		tvAccept.setText("已拒绝");
		rlReject.setVisibility(View.GONE);
	}
	else
	{
		tvAccept.setText("接受");
		// The tag carries the message ID to the shared listener. The listeners read it back
		// through toString and Integer.valueOf.
		tvAccept.setTag(clsMsgItem.iMsgID);	
		if(clsItem.iType==2)
		{
			tvAccept.setOnClickListener(m_clsAcceptListenerNewFriend);
		}
		else if(clsItem.iType==3)
		{
			tvAccept.setOnClickListener(m_clsAcceptListenerNewGroup);
		}
		rlReject.setVisibility(View.VISIBLE);
		tvReject.setText("拒绝");
		tvReject.setTag(clsMsgItem.iMsgID);	
		if(clsItem.iType==2)
		{
			tvReject.setOnClickListener(m_clsRejectListenerNewFriend);
		}
		else if(clsItem.iType==3)
		{
			tvReject.setOnClickListener(m_clsRejectListenerNewGroup);
		}
	}
	
	if(clsMsgItem.iNewTotal>0)
	{
		ivNewFlag.setVisibility(View.VISIBLE);
	}
	else
	{
		ivNewFlag.setVisibility(View.GONE);
	}
}

/**
 * Draws the contest-notice row with a fixed icon. The title includes iNewTotal, and the
 * new-message flag follows iMsgState.
 */
private void SetItem_NotifyMsg(int iPosition,ViewHolder vh)
{
	CItem clsItem=m_lstItem.get(iPosition);
	ImageView ivFriendLogo=vh.ivFriendLogo;
	TextView tvFriendName=vh.tvFriendName;
	TextView tvMsgTime=vh.tvMsgTime;
	TextView tvMsgContent=vh.tvMsgContent;
	ImageView ivNewFlag=vh.ivNewFlag;
	
	com.cj.showshowcommon.CNotifyMsg clsNotifyMsg=clsItem.clsNotifyItem;
	CBase.LoadDrawable(ivFriendLogo, "bmpwatermelon");
	tvFriendName.setText("通知"+"("+clsNotifyMsg.iNewTotal+"条)");  	
	
	String sTime=CBase.TransTimeDsp(clsNotifyMsg.sNotifyTime);
	tvMsgTime.setText(sTime);
	
	String sMsg=clsNotifyMsg.sNotifyMsg;
	// Any notify type other than 0 gets a fixed label in place of the stored text.
	if(clsNotifyMsg.iNotifyType!=0)//not text msg
	{
		sMsg="图片"+","+"点击查看";
	}
	int iLimitWidth=(m_iScrnWidth-6*8-12*4)/2;
	CBase.ParseMsgText(tvMsgContent, sMsg, iLimitWidth);
	if(clsNotifyMsg.iMsgState>0)
	{
		ivNewFlag.setVisibility(View.VISIBLE);
	}
	else
	{
		ivNewFlag.setVisibility(View.GONE);
	}
}

private void SetItem(ViewHolder vh,int iPosition)
{
	RelativeLayout rlBtn=vh.rlBtn;
	TextView tvNewRequestTip=vh.tvNewRequestTip;
	
	// The last position is the placeholder. Its view is made invisible but still takes space, and
	// it is made visible again when the view is recycled for a real row.
	if(iPosition+1==m_lstItem.size())
	{
		vh.view.setVisibility(View.INVISIBLE);
		return;
	}
	else
	{
		vh.view.setVisibility(View.VISIBLE);
	}
	
	CItem clsItem=m_lstItem.get(iPosition);
	if(clsItem.iType==0)//friend msg
	{
		tvNewRequestTip.setVisibility(View.GONE);
		rlBtn.setVisibility(View.GONE);
		SetItem_FrdsGrpsMsg(iPosition,vh);
	}
	else if(clsItem.iType==1)//group msg
	{
		tvNewRequestTip.setVisibility(View.GONE);
		rlBtn.setVisibility(View.GONE);
		SetItem_FrdsGrpsMsg(iPosition,vh);
	}
	else if(clsItem.iType==2)//friend request
	{
		tvNewRequestTip.setVisibility(View.VISIBLE);
		rlBtn.setVisibility(View.VISIBLE);
		SetItem_NewFrdsGrpsMsg(iPosition,vh);
	}
	else if(clsItem.iType==3)//group request
	{
		tvNewRequestTip.setVisibility(View.VISIBLE);
		rlBtn.setVisibility(View.VISIBLE);
		SetItem_NewFrdsGrpsMsg(iPosition,vh);
	}
	else if(clsItem.iType==4)//notify msg
	{
		tvNewRequestTip.setVisibility(View.GONE);
		rlBtn.setVisibility(View.GONE);
		SetItem_NotifyMsg(iPosition,vh);
	}
	else if(clsItem.iType==5)
	{
		tvNewRequestTip.setVisibility(View.VISIBLE);
		rlBtn.setVisibility(View.VISIBLE);
		SetItem_NewFrdsGrpsMsg(iPosition,vh);
	}
}
/**
 * Marks the friend request as rejected (state 2) in the store, sends a reject reply to the
 * requester, and updates the row without reloading.
 */
public class CRejectListenerNewFriend implements View.OnClickListener
{
	@Override
	public void onClick(View view) 
	{
		String sMsgID=view.getTag().toString();
		int iMsgID=Integer.valueOf(sMsgID);
		
		CMsgItem clsMsgItem=CDBHelper.NewFriendMsgStore_query(iMsgID);
		int iFriendID=clsMsgItem.iSenderID;
		
		String sCurTime=CBase.GetCurrentTime();
		
		// A fresh message object carries the reply. The stored request record itself is not
		// changed, apart from its state.
		clsMsgItem= new CMsgItem();
		clsMsgItem.iSenderID=CNETHelper.m_iID;
		clsMsgItem.iSenderType=CMsgItem.MSG_SENDER_TYPE_FRIEND;//friend
		clsMsgItem.sSendTime=sCurTime;
		clsMsgItem.sMsg="reject";
		clsMsgItem.iMsgType=CMsgItem.MSG_TYPE_NEWFRIEND_REJECT;
		clsMsgItem.iReceiverID=iFriendID;
		
		CDBHelper.NewFriendMsgStore_updateState(iMsgID, 2, 0);
		CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, sCurTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, iFriendID);
		
		UpdateHandleMode(2,iMsgID,CMsgItem.HANDLE_MODE_REJECT);
	}
	
}
/**
 * Accepts a friend request. If the requester is not a friend yet, it needs their record from the
 * new-friends store and adds them as a friend. In every case except that missing record, it sends
 * an accept reply and marks the row as accepted.
 */
public class CAcceptListenerNewFriend implements View.OnClickListener
{
	@Override
	public void onClick(View view) 
	{
		String sMsgID=view.getTag().toString();
		int iMsgID=Integer.valueOf(sMsgID);
		
		CMsgItem clsMsgItem=CDBHelper.NewFriendMsgStore_query(iMsgID);
		int iFriendID=clsMsgItem.iSenderID;
		
		String sCurTime=CBase.GetCurrentTime();
		
		clsMsgItem.iSenderID=CNETHelper.m_iID;
		clsMsgItem.iSenderType=CMsgItem.MSG_SENDER_TYPE_FRIEND;//friend
		clsMsgItem.sSendTime=sCurTime;
		clsMsgItem.sMsg="accept";
		clsMsgItem.iMsgType=CMsgItem.MSG_TYPE_NEWFRIEND_ACCEPT;
		clsMsgItem.iReceiverID=iFriendID;
		
		if(CDBHelper.Friends_queryByID(iFriendID)==null)
		{
		  CFriendItem clsFriendItem=CDBHelper.NewFriends_queryByID(iFriendID);
		  if(clsFriendItem==null)
		  {
		  	// With no requester record, the method returns before the state changes, so the row
		  	// keeps its buttons.
		  	CBase.ShowMsg("错误：查找不到该用户信息");
		  	return;
		  }

		  // Store writes come before the network send. If the requester is already a friend, these
		  // writes are skipped and only the reply and the row update happen.
		  CDBHelper.NewFriendMsgStore_updateState(iMsgID, 1, 0);
		  CDBHelper.Friends_insert(iFriendID, clsFriendItem.sFriendName, clsFriendItem.iLogoFileID,0,2);
		  CDBHelper.MsgStore_insert(0, CNETHelper.m_iID, 1, sCurTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, 
				iFriendID, 0, 0);
		  
		  m_bFrdsChange=true;
		}		
		CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, sCurTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, iFriendID);
		
		UpdateHandleMode(2,iMsgID,CMsgItem.HANDLE_MODE_ACCEPT);
	}
	
}


/**
 * Rejects a join-group request. It sends the group ID as text to the requesting member and marks
 * the stored request with state 2.
 */
public class CRejectListenerNewGroup implements View.OnClickListener
{
	@Override
	public void onClick(View view) 
	{
		String sMsgID=view.getTag().toString();
		int iMsgID=Integer.valueOf(sMsgID);
		
		CMsgItem clsMsgItem=CDBHelper.NewGroupMsgStore_query(iMsgID);
		int iMemberID=clsMsgItem.iSenderID;
		int iGroupID=clsMsgItem.iReceiverID;
		
		String sCurTime=CBase.GetCurrentTime();
		
		clsMsgItem= new CMsgItem();
		clsMsgItem.iSenderID=CNETHelper.m_iID;
		clsMsgItem.iSenderType=CMsgItem.MSG_SENDER_TYPE_FRIEND;//friend
		clsMsgItem.sSendTime=sCurTime;
		clsMsgItem.sMsg=Integer.toString(iGroupID);
		clsMsgItem.iMsgType=CMsgItem.MSG_TYPE_NEWGROUP_REJECT;
		clsMsgItem.iReceiverID=iMemberID;
		
		CDBHelper.NewGroupMsgStore_updateState(iMsgID, 2, 0);
		CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, sCurTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, iMemberID);
		
		UpdateHandleMode(3,iMsgID,CMsgItem.HANDLE_MODE_REJECT);
	}
	
}
/**
 * Accepts a join-group request. If the requester is not yet a member, it looks them up in new
 * friends and then friends, raises the group's member total when the group is known, and inserts
 * the member. It then sends the accept reply with the group ID as text.
 */
public class CAcceptListenerNewGroup implements View.OnClickListener
{
	@Override
	public void onClick(View view) 
	{
		String sMsgID=view.getTag().toString();
		int iMsgID=Integer.valueOf(sMsgID);
		
		CMsgItem clsMsgItem=CDBHelper.NewGroupMsgStore_query(iMsgID);
		int iMemberID=clsMsgItem.iSenderID;
		int iGroupID=clsMsgItem.iReceiverID;
		
		String sCurTime=CBase.GetCurrentTime();
		
		if(CDBHelper.GroupMembers_query(iGroupID,iMemberID)==null)
		{
			clsMsgItem.iSenderID=CNETHelper.m_iID;
			clsMsgItem.iSenderType=CMsgItem.MSG_SENDER_TYPE_FRIEND;//friend
			clsMsgItem.sSendTime=sCurTime;
			clsMsgItem.sMsg=Integer.toString(iGroupID);
			clsMsgItem.iMsgType=CMsgItem.MSG_TYPE_NEWGROUP_ACCEPT;
			clsMsgItem.iReceiverID=iMemberID;
			
		  CFriendItem clsFriendItem=CDBHelper.NewFriends_queryByID(iMemberID);
		  if(clsFriendItem==null)
		  {
		  	clsFriendItem=CDBHelper.Friends_queryByID(iMemberID);
		  }
		  if(clsFriendItem==null)
		  {
		  	// The method returns before any store write or reply, so the row stays pending.
		  	CBase.ShowMsg("错误：查找不到该用户信息");
		  	return;
		  }		  
		  CGroupItem clsGroupItem=CDBHelper.Groups_queryByID(iGroupID);
		  
		  CDBHelper.NewGroupMsgStore_updateState(iMsgID, 1, 0);
		  if(clsGroupItem!=null)
		  {
		  	CDBHelper.Groups_updateMemberTotal(iGroupID, clsGroupItem.iMemberTotal+1);
		  }
		  CDBHelper.GroupMembers_insert(iGroupID, iMemberID, clsFriendItem.sFriendName, clsFriendItem.iLogoFileID);
		  
		  m_bFrdsChange=true;
			CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, sCurTime, clsMsgItem.iMsgType, clsMsgItem.sMsg, iMemberID);
		}
		else
		{
			CDBHelper.NewGroupMsgStore_updateState(iMsgID, 1, 0);
			CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, sCurTime, CMsgItem.MSG_TYPE_NEWGROUP_ACCEPT, Integer.toString(iGroupID), iMemberID);
		}
		
		UpdateHandleMode(3,iMsgID,CMsgItem.HANDLE_MODE_ACCEPT);
	}
	
}

/**
 * Opens the one-to-one chat screen with the friend's ID, name and type as extras. It always
 * returns 0.
 */
private int EnterFriendChatRoom(int iFriendID,String sFriendName,int iFriendType)
{
	Intent intent = new Intent();
	intent.putExtra("friend_type", iFriendType);
	intent.putExtra("friend_id", iFriendID);
	intent.putExtra("friend_name", sFriendName);  
	intent.setClass(m_Context, CActivityFriendChat.class);
	m_Context.startActivity(intent);	
	
	return 0;
}

/**
 * Opens the group chat screen with the same extra keys as the friend chat screen. The ID passed is
 * the group ID, and it always returns 0.
 */
private int EnterGroupChatRoom(int iFriendID,String sFriendName,int iFriendType)
{
	Intent intent = new Intent();
	intent.putExtra("friend_type", iFriendType);
	intent.putExtra("friend_id", iFriendID);
	intent.putExtra("friend_name", sFriendName);  
	intent.setClass(m_Context, CActivityGroupChat.class);
	m_Context.startActivity(intent);	
	
	return 0;
}

/**
 * Creates the four delete confirmations and the list's click and long-press listeners. Each
 * confirmation deletes the message ID passed through MessageBox from its own store, then removes
 * the row at m_iCurSel. That relies on m_iCurSel still pointing at the row that was long-pressed.
 */
private void PopMenu_Init()
{
	m_IConfirmPopWindowDelFriendMsg=new IConfirmPopWindow()
	{
		@Override
		public void OnOK(int iParas)
		{
			int iMsgID=iParas;
			CDBHelper.MsgStore_delByMsgID(iMsgID);
			RemoveMsg(m_iCurSel);	
		}
		
		@Override
		public void OnCancel(int iParas)
		{	
			
		}
	};
	
	m_IConfirmPopWindowDelGroupMsg=new IConfirmPopWindow()
	{
		@Override
		public void OnOK(int iParas)
		{
			int iMsgID=iParas;
			CDBHelper.GroupMsgStore_delByMsgID(iMsgID);
			RemoveMsg(m_iCurSel);	
		}
		
		@Override
		public void OnCancel(int iParas)
		{	
			
		}
	};
	
	m_IConfirmPopWindowDelNewFriendMsg=new IConfirmPopWindow()
	{
		@Override
		public void OnOK(int iParas)
		{
			int iMsgID=iParas;
			CDBHelper.NewFriendMsgStore_delByMsgID(iMsgID);
			RemoveMsg(m_iCurSel);	
		}
		
		@Override
		public void OnCancel(int iParas)
		{	
			
		}
	};
	
	m_IConfirmPopWindowDelNewGroupMsg=new IConfirmPopWindow()
	{
		@Override
		public void OnOK(int iParas)
		{
			int iMsgID=iParas;
			CDBHelper.NewGroupMsgStore_delByMsgID(iMsgID);
			RemoveMsg(m_iCurSel);	
		}
		
		@Override
		public void OnCancel(int iParas)
		{	
			
		}
	};
	m_OnMenuItemClickListener=new COnMenuItemClickListenerMsgItem();
	m_OnItemLongClickListener=new AdapterView.OnItemLongClickListener()
	{	
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// Remembered here because the menu callback and the confirm dialogs receive no
			// position.
			m_iCurSel=position;
			
			PopupMenu popupMenu = new PopupMenu(m_Context, view);
			Menu menu = popupMenu.getMenu();
			// Item IDs 1 and 2 are the values onMenuItemClick switches on.
			menu.add(0, 1, 0, "已读");
			menu.add(0, 2, 1, "删除");
			
			popupMenu.setOnMenuItemClickListener(m_OnMenuItemClickListener);
			popupMenu.show();
			
			return true;
		}
	};
	
	m_OnItemClickListener=new AdapterView.OnItemClickListener() 
	{  
		@Override  
	  public void onItemClick(AdapterView<?> parent, View view,int position, long id)
	  {  
	  	m_iCurSel=position;
	  	CItem clsItem=m_lstItem.get(position);
	  	// The placeholder row opens nothing. Request rows (types 2 and 3) also fall through
	  	// without action.
	  	if(clsItem.iType==-1)//the last one
	  	{
	    	return;	  		
	  	}
	  	else if(clsItem.iType==0)//friend
	  	{
	  		// If the friend is found in neither store, nothing opens.
	  		CFriendItem clsFriendItem=CDBHelper.Friends_queryByID(clsItem.clsMsgItem.iSenderID);
	  		if(clsFriendItem==null)
	  		{
	  			clsFriendItem=CDBHelper.NewFriends_queryByID(clsItem.clsMsgItem.iSenderID);
	  		}
	  		if(clsFriendItem!=null)
	  		{
	  		  EnterFriendChatRoom(clsFriendItem.iFriendID,clsFriendItem.sFriendName,1);
	  		}
	  	}
	  	else if(clsItem.iType==1)//group
	  	{
	  		CGroupItem clsGroupItem=CDBHelper.Groups_queryByID(clsItem.clsMsgItem.iReceiverID);
	  		if(clsGroupItem!=null)
	  		{
	  		  // Friend chats are opened with type 1 and group chats with type 2.
	  		  EnterGroupChatRoom(clsGroupItem.iGroupID,clsGroupItem.sGroupName,2);
	  		}
	  	}
			else if(clsItem.iType==4)//notify
			{
				Intent intent = new Intent();
				intent.setClass(m_Context, CActivityNotifyMsgList.class);
				m_Context.startActivity(intent);
			}
	  }  
	};
	
}

/**
 * Handles the long-press menu for the row at m_iCurSel. Item 1 clears the unread state in the
 * store and in the row. Item 2 asks for confirmation before deleting, and the deletion itself runs
 * in the confirm dialog's OnOK.
 */
public class COnMenuItemClickListenerMsgItem implements PopupMenu.OnMenuItemClickListener
{
  public COnMenuItemClickListenerMsgItem()
  {
    
  }

@Override
public boolean onMenuItemClick(MenuItem item)
{
	String sName = "";
  int iPosition=m_iCurSel;
  
  CItem clsItem=m_lstItem.get(iPosition);
  int iType=clsItem.iType;
  
  switch (item.getItemId())
  {
  case 1:
  	switch(iType)
  	{
  	case 0:
    	// Friend and friend-request rows are marked read by sender. Group and join-request rows
    	// are marked read by group ID.
    	CDBHelper.MsgStore_SetReaddoneFlagBySenderID(clsItem.clsMsgItem.iSenderID);
    	clsItem.clsMsgItem.iNewTotal=0;
    	break;
  	case 1:
    	CDBHelper.GroupMsgStore_SetReaddoneFlagByGroupID(clsItem.clsMsgItem.iReceiverID);
    	clsItem.clsMsgItem.iNewTotal=0;
    	break;
  	case 2:
    	CDBHelper.NewFriendMsgStore_SetReaddoneFlagBySenderID(clsItem.clsMsgItem.iSenderID);
    	clsItem.clsMsgItem.iNewTotal=0;
    	break;
  	case 3:
    	CDBHelper.NewGroupMsgStore_SetReaddoneFlagByGroupID(clsItem.clsMsgItem.iReceiverID);
    	clsItem.clsMsgItem.iNewTotal=0;
    	break;
  	default:
    	break;  		
  	}
  	
  	// Refreshes the row's new-message flag and, through getView, the outer badge.
  	m_clsMsgAdapt.notifyDataSetChanged();  	
  	return false;  	
  case 2:
    switch(iType)
    {
    case 0:
			CFriendItem clsFriendItem=CDBHelper.Friends_queryByID(clsItem.clsMsgItem.iSenderID);
			if(clsFriendItem!=null)
			{
				sName=clsFriendItem.sFriendName;
			}
			// Passes the message ID as the dialog parameter, which OnOK receives as iParas. The
			// name falls back to an empty string when the friend is unknown.
			CBase.MessageBox("提示", "确认要删除该条好友<"+sName+">消息吗?",   
				    clsItem.clsMsgItem.iMsgID, m_IConfirmPopWindowDelFriendMsg);
			break;
    case 1:
      CGroupItem clsGroupItem=CDBHelper.Groups_queryByID(clsItem.clsMsgItem.iReceiverID);
			if(clsGroupItem!=null)
			{
				sName=clsGroupItem.sGroupName;
			}
			CBase.MessageBox("提示", "确认要删除该条群<"+sName+">消息吗?",   
				    clsItem.clsMsgItem.iMsgID, m_IConfirmPopWindowDelGroupMsg);
      break;
    case 2:
    	clsFriendItem=CDBHelper.NewFriends_queryByID(clsItem.clsMsgItem.iSenderID);
			if(clsFriendItem!=null)
			{
				sName=clsFriendItem.sFriendName;
			}
			CBase.MessageBox("提示", "确认要删除该条好友<"+sName+">申请消息吗?",   
				    clsItem.clsMsgItem.iMsgID, m_IConfirmPopWindowDelNewFriendMsg);    	
      break;
    case 3:
		  CBase.MessageBox("提示", "确认要删除该条加入群申请消息吗?",   
			    clsItem.clsMsgItem.iMsgID, m_IConfirmPopWindowDelNewGroupMsg);
      break;
    default:
      break;
    }
    break;
  default:
      break;
  }
  
  return false;
}


}

/**
 * Entry point for incoming network messages. Only COMM_CMDID_MSG commands are handled. Text
 * messages go to the friend or group row by sender type, and friend or group requests add a new
 * request row; every other type is ignored.
 */
public void Handle_Msg(CMsgItem clsMsgItem)
{
	if(clsMsgItem.iCmdID==CMsgItem.COMM_CMDID_MSG)
	{
		switch(clsMsgItem.iMsgType)
		{
		case CMsgItem.MSG_TYPE_TEXT://text
			if(clsMsgItem.iSenderType==CMsgItem.MSG_SENDER_TYPE_FRIEND)//friends msg
			{
				InsertMsg(0,clsMsgItem);
			}
			else if(clsMsgItem.iSenderType==CMsgItem.MSG_SENDER_TYPE_GROUP)//group msg
			{
				InsertMsg(1,clsMsgItem);
			}
			break;
		case CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST://friend request
			InsertMsg(2,clsMsgItem);
			break;
		case CMsgItem.MSG_TYPE_NEWGROUP_REQUEST://group request
			InsertMsg(3,clsMsgItem);
			break;
		case CMsgItem.MSG_TYPE_SERVER_ACK:
			break;
		default:
			break;
		}
	}
}

/**
 * Called when a file such as a logo download finishes. It bumps every row's counter and refreshes
 * the list, so getView redraws the rows and picks up the newly stored pictures.
 */
public void FileArrived()
{
	for(int i=0;i<m_lstItem.size();i++)
	{
		m_lstItem.get(i).iChangingCnt++;
	}
	
	m_clsMsgAdapt.notifyDataSetChanged();
}
	
}
