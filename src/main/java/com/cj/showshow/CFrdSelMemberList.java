/*
 * Fills a ListView with the members of one folder from the local database: friends of a user-built
 * folder (type 1) or members of a group (type 2), with a checkbox on each row. Load is the entry
 * point. Its first call builds the adapter and the click listener. After that it reloads only when
 * the folder changes or the folder's stored member total differs. Each reload empties the item
 * list, refills it through LoadData, sizes the list to its rows and asks the adapter to redraw.
 * Selection lives in two parallel caller arrays of IDs and flags, which SetItem reads when binding
 * and the checkbox listener writes back.
 */
package com.cj.showshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CNETHelper;

import java.util.ArrayList;
import java.util.List;

public class CFrdSelMemberList {
	private Context m_Context = null;
	private ListView m_lvMemberList = null;
	private List<CMemberItem> m_lstMemberItem = null;
	private CMemberAdapter m_clsMemberAdapt = null;
	private int m_iFolderID = -1;
	private int m_iFolderType = -1;
	private CGroupItem m_clsGroupItem = null;
	/**
	 * For type 1 this is the friend count last read for the folder, and for type 2 the group's
	 * member total. Load compares it with a fresh value to decide whether to reload.
	 */
	private int m_iPrevTotal = 0;
	private int m_iCurSel = 0;

	/**
	 * Caller's flags, parallel to m_iIDArray: entry i says whether the member with ID
	 * m_iIDArray[i] is checked. The checkbox listener writes into this same array object.
	 */
	private boolean[] m_bSelArray = null;
	private int[] m_iIDArray = null;
	private CMemberSelClickListener m_clsSelClickListener = null;
	private int m_iScrnWidth, m_iScrnHeight;
	private AdapterView.OnItemClickListener m_OnItemClickListener = null;
	private int m_iLayoutResourceID;
	private int m_iSelResoureID;
	private int m_iLogoResourceID;
	private int m_iNameResourceID;

	public CFrdSelMemberList(Context context, int iScrnWidth, int iScrnHeight, ListView lvMemberList,
			int iLayoutResourceID, int iSelResoureID, int iLogoResourceID, int iNameResourceID) {
		m_Context = context;
		m_iScrnWidth = iScrnWidth;
		m_iScrnHeight = iScrnHeight;
		m_lvMemberList = lvMemberList;

		m_iLayoutResourceID = iLayoutResourceID;
		m_iSelResoureID = iSelResoureID;
		m_iLogoResourceID = iLogoResourceID;
		m_iNameResourceID = iNameResourceID;
	}

	/**
	 * Load runs this on its first call only. The adapter reads m_lstMemberItem, so the list is
	 * created before setAdapter.
	 */
	private void Init() {
		m_clsSelClickListener = new CMemberSelClickListener();
		m_lstMemberItem = new ArrayList<CMemberItem>();
		m_clsMemberAdapt = new CMemberAdapter();
		m_lvMemberList.setAdapter(m_clsMemberAdapt);
		m_lvMemberList.setDividerHeight(0);
	}

	private void RemoveAllItem() {
		// Removing from the last index down means no remaining element has to shift.
		for (int iCnt = m_lstMemberItem.size(); iCnt > 0; iCnt--) {
			m_lstMemberItem.remove(iCnt - 1);
		}
	}

	/**
	 * Appends without clearing, so every caller runs RemoveAllItem first.
	 */
	private void LoadData() {
		// 自建文件夹
		if (m_iFolderType == 1) {
			m_iPrevTotal = CDBHelper.Friends_queryTotalByFolderID(m_iFolderID);
			CFriendItem[] clsFriendItemArray = CDBHelper.Friends_queryByFolderID(m_iFolderID);
			if (clsFriendItemArray != null) {
				for (int iCnt = 0; iCnt < clsFriendItemArray.length; iCnt++) {
					CMemberItem clsMember = new CMemberItem();
					clsMember.iMemberType = 1;
					clsMember.iMemberID = clsFriendItemArray[iCnt].iFriendID;
					clsMember.sMemberName = clsFriendItemArray[iCnt].sFriendName;
					clsMember.iLogoFileID = clsFriendItemArray[iCnt].iLogoFileID;
					m_lstMemberItem.add(clsMember);
				}
			}
		} else if (m_iFolderType == 2) // 群组
		{
			m_clsGroupItem = CDBHelper.Groups_queryByID(m_iFolderID);

			CGroupMemberItem[] clsGroupMemberItemArray = CDBHelper
					.GroupMembers_queryByGroupID(m_iFolderID);
			if (clsGroupMemberItemArray != null) {
				for (int iCnt = 0; iCnt < clsGroupMemberItemArray.length; iCnt++) {
					CMemberItem clsMember = new CMemberItem();
					clsMember.iMemberType = 2;
					clsMember.iMemberID = clsGroupMemberItemArray[iCnt].iMemberID;
					clsMember.sMemberName = clsGroupMemberItemArray[iCnt].sMemberName;
					clsMember.iLogoFileID = clsGroupMemberItemArray[iCnt].iLogoFileID;
					m_lstMemberItem.add(clsMember);
				}
				// If the database has more member rows than the group's recorded total, the total
				// is raised to the row count. For example, a total of 3 with 5 rows becomes 5, and
				// Load's next comparison reads the new value.
				if (m_clsGroupItem.iMemberTotal < clsGroupMemberItemArray.length) {
					CDBHelper.Groups_updateMemberTotal(m_iFolderID,
							clsGroupMemberItemArray.length);
				}
			}
			// This member-state request is sent on every group load, even when no local rows were
			// found.
			CNETHelper.GetGroupMembersState1Cmd(CNETHelper.m_iID, m_iFolderID);
		}
		// A placeholder row of type -1 keeps the list from being empty. It reads "loading" for a
		// group and "none" for other folders. Binding and click handling check type -1 to skip the
		// logo and the tap.
		if (m_lstMemberItem.size() == 0) {
			CMemberItem clsMember = new CMemberItem();
			clsMember.iMemberType = -1;
			clsMember.iMemberID = -1;
			if (m_iFolderType == 2)
				clsMember.sMemberName = "----加载中----";
			else
				clsMember.sMemberName = "----无----";
			clsMember.iLogoFileID = -1;
			m_lstMemberItem.add(clsMember);
		}
	}

	private void AdjustViewSize() {
		ViewGroup.LayoutParams vglp = m_lvMemberList.getLayoutParams();
		// Each row counts as 71 dp, so three rows give 213 dp, converted to pixels.
		vglp.height = CBase.dip2px(m_lstMemberItem.size() * 71);
		m_lvMemberList.setLayoutParams(vglp);
	}

	/**
	 * Stores the caller's arrays by reference on every call, even when nothing reloads, so later
	 * checkbox changes write into the newest arrays.
	 */
	public void Load(int[] iIDArray, boolean[] bSelArray, int iFolderID, int iFolderType) {
		m_bSelArray = bSelArray;
		m_iIDArray = iIDArray;
		if (m_clsMemberAdapt == null) {
			Init();
			PopMenu_Init();
		}
		// Same folder and type: the list reloads only if the relevant total changed.
		if (m_iFolderID == iFolderID && m_iFolderType == iFolderType) {
			if (m_iFolderType == 1) {
				int iNewTotal = CDBHelper.Friends_queryTotalByFolderID(iFolderID);
				if (m_iPrevTotal != iNewTotal) {
					m_iPrevTotal = iNewTotal;
					RemoveAllItem();
					LoadData();
					AdjustViewSize();
					m_clsMemberAdapt.notifyDataSetChanged();
				}
			} else if (m_iFolderType == 2) {
				// The old total is taken from the cached group before it is re-read. The
				// comparison therefore sees any change written to the database, including one made
				// by LoadData.
				m_iPrevTotal = m_clsGroupItem.iMemberTotal;
				m_clsGroupItem = CDBHelper.Groups_queryByID(m_iFolderID);
				if (m_clsGroupItem.iMemberTotal != m_iPrevTotal) {
					RemoveAllItem();
					LoadData();
					AdjustViewSize();
					m_clsMemberAdapt.notifyDataSetChanged();
				}
			}
		} else {
			// A different folder or type always reloads and reattaches the click listener. Since
			// m_iFolderID starts at -1, a first call with a real folder lands here.
			m_iFolderID = iFolderID;
			m_iFolderType = iFolderType;
			RemoveAllItem();
			LoadData();
			m_lvMemberList.setOnItemClickListener(m_OnItemClickListener);
			AdjustViewSize();
			m_clsMemberAdapt.notifyDataSetChanged();
		}
	}

	/**
	 * Requires an earlier Load, which creates the list and adapter this uses.
	 */
	public void ReLoad() {
		RemoveAllItem();
		LoadData();
		AdjustViewSize();
		m_clsMemberAdapt.notifyDataSetChanged();
	}

	public void setVisibility(int visibility) {
		m_lvMemberList.setVisibility(visibility);
		// Rebinding on show refreshes names, logos and check states that may have changed while
		// the list was hidden.
		if (visibility == View.VISIBLE) {
			m_clsMemberAdapt.notifyDataSetChanged();
		}
	}

	public int getVisibility() {
		return m_lvMemberList.getVisibility();
	}

	private void SetItem_Friend(ViewHolder vh, int iPosition) {
		TextView tvMemberName = vh.tvMemberName;
		ImageView ivMemberLogo = vh.ivMemberLogo;
		CMemberItem clsMember = m_lstMemberItem.get(iPosition);

		if (clsMember.iMemberType == -1) {
			ivMemberLogo.setVisibility(View.INVISIBLE);
			tvMemberName.setText(clsMember.sMemberName);
			return;
		}
		ivMemberLogo.setVisibility(View.VISIBLE);
		// The logo loads only when its stored file exists; otherwise the ImageView keeps what it
		// showed before.
		if (CBase.FileExist(clsMember.iLogoFileID)) {
			CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsMember.iLogoFileID);
			CBase.LoadPicture(ivMemberLogo, clsFileStoreItem.sFilePath);
		}
		tvMemberName.setText(clsMember.sMemberName);
	}

	private void SetItem_GroupMember(ViewHolder vh, int iPosition) {
		TextView tvMemberName = vh.tvMemberName;
		ImageView ivMemberLogo = vh.ivMemberLogo;
		CMemberItem clsMember = m_lstMemberItem.get(iPosition);

		int iMemberID = clsMember.iMemberID;
		CGroupMemberItem clsGroupMemberItem = null;
		CFriendItem clsFriendItem = null;
		String sMemberName = "";
		int iLogoFileID = -1;

		// Looks for the member in the group member table first, then the friend table, then the
		// new-friend table. A hit in either friend table is copied into the group member table, so
		// the next bind finds it directly. If all three miss, a logo request is sent and the row
		// shows an empty name.
		clsGroupMemberItem = CDBHelper.GroupMembers_query(m_iFolderID, iMemberID);
		if (clsGroupMemberItem == null) {
			clsFriendItem = CDBHelper.Friends_queryByID(iMemberID);
			if (clsFriendItem == null)
				clsFriendItem = CDBHelper.NewFriends_queryByID(iMemberID);
			if (clsFriendItem == null) {
				CNETHelper.GetGroupMemberLogoCmd(CNETHelper.m_iID, m_iFolderID, iMemberID);
			} else {
				sMemberName = clsFriendItem.sFriendName;
				iLogoFileID = clsFriendItem.iLogoFileID;
				CDBHelper.GroupMembers_insert(m_iFolderID, iMemberID, sMemberName,
						clsFriendItem.iLogoFileID);
			}
		} else {
			sMemberName = clsGroupMemberItem.sMemberName;
			iLogoFileID = clsGroupMemberItem.iLogoFileID;
		}
		// A logo ID of zero or below shows the built-in "unknown" image. A positive ID whose file
		// is absent leaves the image unchanged.
		if (iLogoFileID <= 0) {
			CBase.LoadDrawable(ivMemberLogo, "unknown");
		} else if (CBase.FileExist(iLogoFileID)) {
			CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iLogoFileID);
			CBase.LoadPicture(ivMemberLogo, clsFileStoreItem.sFilePath);
		}
		// A state of 0 appends the offline suffix as plain text; any other state appends the
		// online suffix and colours it red.
		if (clsMember.btState == 0)
			tvMemberName.setText(sMemberName + "(离线)");
		else {
			sMemberName = sMemberName + "(在线)";
			SpannableStringBuilder ssb = new SpannableStringBuilder(sMemberName);
			// The online suffix is four characters, so the span covers the last four. A
			// two-character name gives a six-character string and a span from 2 to 6.
			ssb.setSpan(new ForegroundColorSpan(Color.RED), sMemberName.length() - 4,
					sMemberName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvMemberName.setText(ssb);
		}
	}

	private void SetItem(ViewHolder vh, int iPosition) {
		TextView tvMemberName = vh.tvMemberName;
		ImageView ivMemberLogo = vh.ivMemberLogo;
		CMemberItem clsMember = m_lstMemberItem.get(iPosition);

		if (clsMember.iMemberType == -1) {
			ivMemberLogo.setVisibility(View.INVISIBLE);
			tvMemberName.setText(clsMember.sMemberName);
		} else {
			int iCnt;
			// The listener is detached first so that restoring the saved check state below is not
			// treated as a user toggle written back into the arrays.
			vh.ckbSel.setOnCheckedChangeListener(null);
			if (m_iIDArray != null && m_bSelArray != null) {
				// Every matching ID sets the box, so with duplicate IDs the last one wins. If no
				// ID matches, the box is left as it was.
				for (iCnt = 0; iCnt < m_iIDArray.length; iCnt++) {
					if (clsMember.iMemberID == m_iIDArray[iCnt]) {
						vh.ckbSel.setChecked(m_bSelArray[iCnt]);
					}
				}
			}

			ivMemberLogo.setVisibility(View.VISIBLE);
			// Folder types other than 1 and 2 get only the check state and a visible logo.
			if (m_iFolderType == 2)// 群
			{
				SetItem_GroupMember(vh, iPosition);
			} else if (m_iFolderType == 1)// 自建文件夹
			{
				SetItem_Friend(vh, iPosition);
			}
		}
		// The tag is set before the listener. The listener is detached before setChecked above,
		// so rebinding fires no listener.
		vh.ckbSel.setTag(iPosition);
		vh.ckbSel.setOnCheckedChangeListener(m_clsSelClickListener);
	}

	private void PopMenu_Init() {
		m_OnItemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the tapped position in m_iCurSel; a tap on the placeholder row returns at
				// once.
				m_iCurSel = position;
				CMemberItem clsItem = m_lstMemberItem.get(m_iCurSel);

				if (clsItem.iMemberType == -1)
					return;
				if (m_iFolderType == 1) {
					CDBHelper.Friends_queryByID(clsItem.iMemberID);
				} else if (m_iFolderType == 2) {
					CDBHelper.Groups_queryByID(m_iFolderID);
				}
			}
		};
	}

	private class CMemberAdapter extends BaseAdapter {
		public int getCount() {
			return m_lstMemberItem.size();
		}

		/**
		 * Deletes the item and redraws, but does not recompute the list height set by
		 * AdjustViewSize.
		 */
		public void remove(int position) // 为了动态删除项
		{
			m_lstMemberItem.remove(position);
			notifyDataSetChanged();
		}

		public CMemberItem getItem(int position) {
			return m_lstMemberItem.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Every row uses one layout, so there is a single view type.
			return 0;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			View view = convertView;
			if (view == null) {

				view = LayoutInflater.from(m_Context).inflate(m_iLayoutResourceID, null);
				vh = new ViewHolder();
				vh.iPosition = -1;
				vh.view = view;
				vh.ckbSel = (CheckBox) view.findViewById(m_iSelResoureID);
				vh.ivMemberLogo = (ImageView) view.findViewById(m_iLogoResourceID);
				vh.tvMemberName = (TextView) view.findViewById(m_iNameResourceID);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			SetItem(vh, position);
			vh.iPosition = position;
			return view;
		}
	}

	private class ViewHolder {
		public View view;
		public int iPosition;
		public CheckBox ckbSel;
		public ImageView ivMemberLogo;
		public TextView tvMemberName;
	}

	/**
	 * One row, where type 1 is a friend, 2 a group member and -1 the placeholder.
	 * SetItem_GroupMember reads btState to choose the online or offline suffix.
	 */
	private class CMemberItem {
		public int iMemberType;
		public int iMemberID;
		public String sMemberName;
		public int iLogoFileID;
		public byte btState;
		public boolean bSel;
	}

	private class CMemberSelClickListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean bChecked) {
			int iPosition;
			// The tag set in SetItem is the row position boxed as an Integer, so its string form
			// parses back to that position.
			String sPosition = arg0.getTag().toString();
			iPosition = Integer.valueOf(sPosition);
			CMemberItem clsMember = m_lstMemberItem.get(iPosition);
			if (m_iIDArray != null && m_bSelArray != null) {
				// Finds the first entry with this member's ID and records the new state in both
				// the item and the caller's flag array. A member with no entry changes nothing.
				for (int iCnt = 0; iCnt < m_iIDArray.length; iCnt++) {
					if (clsMember.iMemberID == m_iIDArray[iCnt]) {
						clsMember.bSel = bChecked;
						m_bSelArray[iCnt] = bChecked;
						break;
					}
				}
			}
			// Redraws every row, which rebinds each checkbox from the arrays.
			m_clsMemberAdapt.notifyDataSetChanged();
		}
	}
}
