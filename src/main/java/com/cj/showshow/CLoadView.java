/*
 * A TextView showing red 20 sp text that also carries loading-state fields. These are step codes 0
 * to 8 for fetching friends, groups, logos, message totals, messages and group members, and a
 * current step that starts at the friend list. The rest are counters, IDs and item objects created
 * with the view. Only the constructor holds logic.
 */
package com.cj.showshow;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.TextView;

import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CMsgStore;

public class CLoadView extends TextView {
	ILoadView m_ILoadView;
	Handler m_Handler=null;
	public static final int INIT_STEP_GET_FRIENDLIST=0;
	public static final int INIT_STEP_GET_FRIENDLOGO=1;
	public static final int INIT_STEP_GET_GROUPLIST=2;
	public static final int INIT_STEP_GET_GROUPLOGO=3;
	public static final int INIT_STEP_GET_MSGTOTAL=4;
	public static final int INIT_STEP_GET_OFFLINE_MSGTOTAL=5;
	public static final int INIT_STEP_GET_MSG=6;
	public static final int INIT_STEP_GET_GROUP_MEMBERLIST=7;
	public static final int INIT_STEP_GET_GROUP_MEMBERLOGO=8;
		
	int m_iInitStep=INIT_STEP_GET_FRIENDLIST;
	int m_iGotInitTotal=0;
	int m_iInitTotal=0;
	int m_iBeginMsgID=0;
	int m_iID,m_iGroupID,m_iGroupMemberID;
	CIDList m_clsIDList=new CIDList();
	CFriendItem m_clsFriendItem=new CFriendItem();
	CGroupItem m_clsGroupItem=new CGroupItem();
	CMsgStore m_clsMsgStore=new CMsgStore();
	CMsgItem m_clsMsgItem=new CMsgItem();
	
	public CLoadView(Context context) {
		super(context);
		// 0xffff0000 is opaque red in ARGB.
		this.setTextColor(0xffff0000);
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);//设置字体大小
	}
}
