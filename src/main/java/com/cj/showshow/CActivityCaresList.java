/*
 * Shows the list of user IDs the current user cares about, one row each with logo, name and a
 * cancel button. The list is first filled from the local database, then reconciled with the
 * server's list, which arrives through the bound CMsgService and is handled by Handle_Msg. Rows
 * resolve names and logos from local tables in SetItem and queue missing logos for download, with
 * m_hRecvFile refreshing the list when a download completes. Cancelling a care goes through a
 * confirmation box whose OK callback updates the database, tells the server and drops the row.
 */
package com.cj.showshow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityCaresList extends AppCompatActivity {

	private ListView m_lvSearchResult;
	/**
	 * Backs the adapter, one General per cared ID; read and changed by the adapter, Handle_Msg,
	 * the download handler and the confirm callback, all on the main thread.
	 */
	List<General> m_generals;
	private GeneralAdapter m_GeneralAdapt;

	private int m_iScrnWidth;
	private int m_iScrnHeight;
	private int m_iTopBarHeightDP = 48;
	/**
	 * The 96 is only a starting value; onCreate replaces it with the pixel size of
	 * m_iTopBarHeightDP.
	 */
	private int m_iTopBarHeight = 96;
	ViewGroup.LayoutParams m_laParams;
	ViewGroup.LayoutParams m_laParamsTmp;
	ViewGroup.MarginLayoutParams m_mlpParams;
	ViewGroup.MarginLayoutParams m_mlpParamsTmp;

	/**
	 * IDs from the local care table at creation; a null result leaves the list empty until the
	 * server reply arrives.
	 */
	int[] m_iCaresIDList = null;
	CBtnCancelCareClickListener m_clsBtnCancelCareClickListener = null;
	private ServiceConnection m_ServiceConn;
	private CMsgService m_clsMsgService = null;
	private IMsgNotify m_IMsgNotify = null;
	private IConfirmPopWindow m_IConfirmPopWindowDel = null;
	private ISendFile m_ISendFile = null;
	/**
	 * Receives CRecvFileItem progress for the logo downloads that SetItem requests.
	 */
	private Handler m_hRecvFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_careslist);

		CBase.Init(this, getResources(), false);
		m_iScrnWidth = CBase.m_iScrnWidth;
		m_iScrnHeight = CBase.m_iScrnHeight;
		// When CBase's screen height is larger than the display's usable height, fullscreen is
		// dropped and the status bar is coloured instead.
		if(CBase.m_iScrnHeight > this.ValidScrnHeight()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setStatusBarColor(0xFF079946);
		}

		// Builds m_hRecvFile, which SetItem hands to CRecvFile whenever a row's logo file is
		// missing.
		InterfaceInit ();

		m_iTopBarHeight = CBase.dip2px (m_iTopBarHeightDP);

		m_lvSearchResult = (ListView) findViewById(R.id.lvCaresListResult);
		m_generals = new ArrayList<General>();
		m_GeneralAdapt = new GeneralAdapter ();
		m_lvSearchResult.setAdapter(m_GeneralAdapt);

		m_clsBtnCancelCareClickListener = new CBtnCancelCareClickListener ();

		// The cached list is shown at once; the server list requested below later reconciles it in
		// Handle_Msg.
		m_iCaresIDList = CDBHelper.UserCareList_queryCares(CNETHelper.m_iID);
		if(m_iCaresIDList != null) {
			LoadSupporterList(m_iCaresIDList);
		}

		StartMsgService ();

		CNETHelper.GetCaresListCmd(CNETHelper.m_iID);

		m_IConfirmPopWindowDel = new IConfirmPopWindow() {
			@Override
			public void OnOK(int iParas) {
				// iParas is the row position that CBtnCancelCareClickListener passed to
				// CBase.MessageBox.
				int iPosition = iParas;

				General general = m_generals.get(iPosition);

				// Removes the care locally and decrements stored counters for both sides: the
				// first call targets the current user, the second the cared user, and they differ
				// in which of the last two arguments is 1.
				CDBHelper.UserCareList_del (CNETHelper.m_iID, general.iID);
				CDBHelper.UserCareFansInfos_dec (CNETHelper.m_iID, 0, 1, 0);
				CDBHelper.UserCareFansInfos_dec (general.iID, 0, 0, 1);

				CNETHelper.DelCare (CNETHelper.m_iID, general.iID);

				// The row is removed only after the database and server calls, so those calls
				// still read the General at that position.
				m_generals.remove(iPosition);
				m_GeneralAdapt.notifyDataSetChanged ();
			}

			@Override
			public void OnCancel(int iParas) {
			}
		};

		CBase.SetMessageBoxView (m_lvSearchResult);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// CBase is re-initialised with this activity on each start; if m_bReturnToMain has been
		// set, this screen finishes straight away.
		CBase.Init(this, getResources(), false);
		if(CBase.m_bReturnToMain) {
			onBtnReturn (null);
		}
	}

	@Override
	protected void onDestroy() {
		// m_clsMsgService stays null if the connection never completed, so the listener is removed
		// only when it was added.
		if(m_clsMsgService != null) {
			m_clsMsgService.RemoveOnMsg (m_IMsgNotify);
		}
		unbindService(m_ServiceConn);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		onBtnReturn (null);
	}

	/**
	 * Returns the height reported by the default display's getSize, which may be smaller than the
	 * physical screen height stored in CBase.
	 */
	public int ValidScrnHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		Point outPoint = new Point();
		display.getSize(outPoint);

		return outPoint.y;
	}

	/**
	 * Requests each storage permission on its own, using request code 25 for both.
	 */
	private void GetRight () {
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 25);

		if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 25);
	}

	private void InterfaceInit () {
		m_ISendFile = new ISendFile() {
			@Override
			public void OnEvent(CSendFileItem clsSendFileItem) {
			}
		};

		// Created in onCreate with the no-argument constructor, so messages are handled on the
		// main thread, where the adapter can be touched.
		m_hRecvFile = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;

				if(clsRecvFileItem == null)return;

				// A logo download finished: refresh all items
				if(clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize)
				{
					for (int i = 0; i < m_generals.size(); i ++)
						m_generals.get(i).iChangingFlag ++;
					m_GeneralAdapt.notifyDataSetChanged();
				}
			}
		};


	}

	private void StartMsgService () {
		m_ServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The database is pointed at the current user's ID before any message can arrive.
				CDBHelper.SetDBName (CNETHelper.m_iID);

				m_clsMsgService = ((CMsgService.MsgBinder)service).getService();

				m_IMsgNotify = new IMsgNotify() {
					@Override
					public void OnMsg(CMsgItem clsMsgItem) {
						Handle_Msg(clsMsgItem);
					}
				};

				m_clsMsgService.AddOnMsg (m_IMsgNotify, 0);
			}
		};

		Intent intent = new Intent(this, CMsgService.class);
		// BIND_AUTO_CREATE starts the service if it isn't running; a false result only shows a
		// toast.
		boolean bRet = bindService(intent, m_ServiceConn, Service.BIND_AUTO_CREATE);
		if(!bRet) {
			Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
		}
	}

	public void Handle_Msg(CMsgItem clsMsgItem) {
		int iCmdID = clsMsgItem.iCmdID;
		switch(iCmdID) {
			case CMsgItem.COMM_CMDID_GET_USER_CARES_LIST:
				// Sync the local cares list with the list sent by the server
				CIDList clsIDList = (CIDList) clsMsgItem.objItem;
				int i, j;
				// First pass removes local entries missing from the server list and deletes them
				// from the database. The i-- offsets the shift after remove. Example: local
				// [5,7,9] and server [5,9]: at i=1, 7 is removed, i goes back to 0, then rises to
				// 1 and checks 9.
				for(i = 0; i < m_generals.size(); i ++) {
					int iCaresID = m_generals.get(i).iID;
					for(j = 0; j < clsIDList.iTotal; j ++) {
						if(iCaresID == clsIDList.iIDList[j])
							break;
					}

					if(j >= clsIDList.iTotal) {
						m_generals.remove(i);
						CDBHelper.UserCareList_del (CNETHelper.m_iID, iCaresID);
						i --;
					}
				}

				// Second pass appends server IDs not already present. iCaresTotal is fixed before
				// the loop, so only surviving local entries are compared and a repeated server ID
				// is appended each time it appears.
				int iCaresTotal = m_generals.size();
				for(i = 0; i < clsIDList.iTotal; i ++) {
					for(j = 0; j < iCaresTotal; j ++) {
						General general = m_generals.get(j);
						if(general.iID == clsIDList.iIDList[i])
							break;
					}

					if(j >= iCaresTotal) {
						General general = new General();
						general.iID = clsIDList.iIDList[i];
						m_generals.add(general);
					}
				}
				m_GeneralAdapt.notifyDataSetChanged ();
				break;

			// A friend-info reply re-binds the rows, so SetItem can pick up details that have
			// since been stored locally.
			case CMsgItem.COMM_CMDID_FRIEND_GET:
				if(m_generals.size() > 0) {
					m_generals.get(0).iChangingFlag ++;
				}
				m_GeneralAdapt.notifyDataSetChanged ();
				break;
		}
	}

	private void RemoveAllItem() {
		// Removes from the end so the indices still to be removed don't shift.
		for(int iCnt = m_generals.size(); iCnt > 0; iCnt --) {
			m_generals.remove(iCnt - 1);
		}
	}

	/**
	 * Resolves a row's name and logo in order: friends table, new-friends table, then group
	 * members. A missing logo file is queued for download with m_hRecvFile, and the row shows the
	 * placeholder until then.
	 */
	private void SetItem(final int iPosition, ViewHolder vh) {
		General general = m_generals.get(iPosition);

		View view = vh.view;
		ImageView ivLogo = (vh.ivLogo);
		TextView tvName = (vh.tvName);
		Button btnCancel = (vh.btnCancel);

		String sName;

		String sLogoFile = null;

		sName = "";

		int iFriendID = general.iID;
		boolean bFriend = CDBHelper.Friends_exist (iFriendID);
		boolean bNewFriend = CDBHelper.NewFriends_exist (iFriendID);
		CFriendItem clsFriendItem;
		CFileStoreItem clsFileStoreItem;
		CGroupMemberItem clsMemberItem;

		if(bFriend) {
			clsFriendItem = CDBHelper.Friends_queryByID (iFriendID);

			if (CBase.FileExist(clsFriendItem.iLogoFileID)) {
				clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
				sLogoFile = clsFileStoreItem.sFilePath;
			} else
				CRecvFile.AddRecvFileItem (clsFriendItem.iLogoFileID, m_hRecvFile);
			sName = clsFriendItem.sFriendName;
		} else if (bNewFriend) {
			clsFriendItem = CDBHelper.NewFriends_queryByID (iFriendID);

			if (CBase.FileExist(clsFriendItem.iLogoFileID)) {
				clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
				sLogoFile = clsFileStoreItem.sFilePath;
			} else
				CRecvFile.AddRecvFileItem (clsFriendItem.iLogoFileID, m_hRecvFile);
			sName = clsFriendItem.sFriendName;
		} else {
			boolean bFailedCheck = true;
			boolean bExitLoop = false;
			// The loop body runs once, since both paths end in break; it serves as a block to
			// leave early.
			do {
				boolean bMember = CDBHelper.GroupMembers_exist (iFriendID);
				if(bMember) {
					clsMemberItem = CDBHelper.GroupMembers_query (iFriendID);

					if(CBase.FileExist(clsMemberItem.iLogoFileID)) {
						clsFileStoreItem = CDBHelper.FileStore_queryOne(clsMemberItem.iLogoFileID);
						sLogoFile = clsFileStoreItem.sFilePath;
					} else
						CRecvFile.AddRecvFileItem (clsMemberItem.iLogoFileID, m_hRecvFile);

					sName = clsMemberItem.sMemberName;
					bFailedCheck = false;
					break;
				}

				break;
			} while(!bExitLoop);

			// Unknown user: request its info, retrying after 6 seconds
			if(bFailedCheck) {
				if (!general.bSended) {
					CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iFriendID);
					general.bSended = true;
					general.lSendTime = System.currentTimeMillis();
				} else {
					long lTime = System.currentTimeMillis();
					if(lTime - general.lSendTime > 6000) {
						CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iFriendID);
						general.lSendTime = System.currentTimeMillis();
					}
				}
			}
		}

		// The "unknown" drawable covers both unresolved users and logos still downloading.
		if(sLogoFile == null) {
			CBase.LoadDrawable(ivLogo, "unknown");
		} else {
			CBase.LoadPicture(ivLogo, sLogoFile);
		}

		tvName.setText(sName);

		// The click listener reads this tag to find the General, so the tag is reset on every bind
		// of a recycled view.
		btnCancel.setTag(iPosition);
		btnCancel.setOnClickListener(m_clsBtnCancelCareClickListener);
	}

	public void LoadSupporterList(int[] iIDList) {
		// All existing rows are replaced, and each new entry starts with bSended false so SetItem
		// will request unknown users again.
		RemoveAllItem();

		int iTotal = iIDList.length;

		for (int i = 0; i < iTotal; i ++) {
			int iFriendID = iIDList[i];

			General general = new General();
			general.iID = iFriendID;
			general.bSended = false;
			m_generals.add(general);
		}

		m_GeneralAdapt.notifyDataSetChanged();
	}

	/**
	 * iChangingFlag is bumped to mark a row for refresh; bSended and lSendTime hold the throttle
	 * state for info requests.
	 */
	public class General {
		public int iID;
		public int iChangingFlag;
		public boolean bSended;
		public long lSendTime;
	}

	/**
	 * Caches a row's views in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public RelativeLayout rl;
		public View view;
		public ImageView ivLogo;
		public TextView tvName;
		public Button btnCancel;
	}

	/**
	 * Every row uses the same layout, so there is a single view type, and item IDs are just
	 * positions.
	 */
	class GeneralAdapter extends BaseAdapter {

		public GeneralAdapter () {
		}

		@Override
		public int getCount() {
			return m_generals.size();
		}

		public void remove (int position) {
			m_generals.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public General getItem(int position) {
			return m_generals.get(position);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder vh;
			// Inflation happens only when there is no view to recycle; either way SetItem then
			// rebinds the row for this position.
			if(convertView == null) {
				view = LayoutInflater.from(CBase.m_context).inflate(R.layout.item_careslist, null);
				vh = new ViewHolder();
				vh.view = view;
				vh.rl = (RelativeLayout) view.findViewById(R.id.rlItemCaresListFrame);
				vh.ivLogo = (ImageView) view.findViewById(R.id.ivItemCaresListLogo);
				vh.tvName = (TextView) view.findViewById(R.id.tvItemCaresListName);

				vh.btnCancel = (Button) view.findViewById(R.id.btnItemCaresListCancel);
				convertView = view;
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			SetItem(position, vh);

			return convertView;
		}
	}

	public void onBtnSearch(View v) {
	};

	/**
	 * Finds the name with the same table order as SetItem, using null checks, and leaves it empty
	 * if no table has the user. The position is passed on so the confirm callback removes the
	 * right row.
	 */
	public class CBtnCancelCareClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String sName = "";
			String sPosition = v.getTag().toString();
			final int iPosition = Integer.valueOf(sPosition);
			General general = m_generals.get(iPosition);

			CFriendItem clsFriendItem = CDBHelper.Friends_queryByID (general.iID);
			if(clsFriendItem != null) {
				sName = clsFriendItem.sFriendName;
			} else {
				clsFriendItem = CDBHelper.NewFriends_queryByID (general.iID);
				if(clsFriendItem != null) {
					sName = clsFriendItem.sFriendName;
				} else {
					CGroupMemberItem clsGroupMemberItem = CDBHelper.GroupMembers_query (general.iID);
					if(clsGroupMemberItem != null) {
						sName = clsGroupMemberItem.sMemberName;
					}
				}
			}

			CBase.MessageBox("提示", "确认要取消关注(" + sName + ")吗?", iPosition, m_IConfirmPopWindowDel);
		}
	}

	/**
	 * Both the back key and the return button end up here, recording a return source in CBase
	 * before finishing.
	 */
	public void onBtnReturn(View view) {
		CBase.m_iReturnSource = 9;
		finish();
	}
}
