/*
 * Shows who received points from one points item, chosen by the PointID extra, under a title of
 * received sum against total. Load fills the rows from the local database. It asks the server for
 * the points record or the receipt ID list when they are missing or the sums disagree. Replies
 * come through the bound message service into Handle_Msg, which rebuilds or redraws the list. Each
 * row is filled lazily by SetItem when the adapter draws it, querying the database and requesting
 * absent receipts or logo files, whose arrival triggers a redraw.
 */
package com.cj.showshow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cj.showshowcommon.CPointItem;
import com.cj.showshowcommon.CPointRecvItem;
import com.cj.showshowcommon.CRecvFileItem;

import java.util.ArrayList;
import java.util.List;

public class CActivityPointsRecvList extends AppCompatActivity {

	private ServiceConnection m_ServiceConn;		//服务连接
	private CMsgService m_clsMsgService = null;	//服务组件
	private IMsgNotify m_IMsgNotify = null;	//消息接口
	private ListView m_lvSearchResult;
	private GeneralAdapter m_GeneralAdapt;
	/**
	 * Row models read by GeneralAdapter; every change here is followed by notifyDataSetChanged so
	 * the ListView's count matches the list.
	 */
	List<General> m_generals;

	/**
	 * Created in InterfaceInit and handed to CRecvFile by SetItem when a row's logo file is not
	 * stored yet.
	 */
	private Handler m_hRecvFile = null;
	/**
	 * Both sums appear in the title; m_iSendSum is the negated iSum of the points record, so a
	 * record with iSum -100 gives a total of 100.
	 */
	private int m_iRecvSum = 0;
	private int m_iSendSum = 0;

	/**
	 * Points item whose receipts are listed; 0 when the starting Intent carries no PointID extra.
	 */
	private int m_iPointID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pointsrecvlist);

		CBase.Init(this, getResources(), false);

		// 有效高度小于屏幕高度时显示状态栏
		if (CBase.m_iScrnHeight > ValidScrnHeight()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);	// 显示状态栏
			getWindow().setStatusBarColor(0xFF079946);
		}

		m_iPointID = getIntent().getIntExtra("PointID", 0);

		// Creates m_hRecvFile, which SetItem passes to CRecvFile once rows are drawn.
		InterfaceInit();

		m_lvSearchResult = (ListView)findViewById(R.id.lvPointsRecvListResult);

		// The list must exist before the adapter is attached, since getCount reads its size.
		m_generals = new ArrayList<General>();
		m_GeneralAdapt = new GeneralAdapter();

		m_lvSearchResult.setAdapter(m_GeneralAdapt);

		// Load only reads the database and queues network requests; their replies reach Handle_Msg
		// after StartMsgService has bound and registered the listener.
		Load();

		StartMsgService();
	}

	@Override
	protected void onStart() {
		super.onStart();

		CBase.Init(this, getResources(), false);

		LinearLayout rlThis = (LinearLayout)findViewById(R.id.llPointsList);

		CBase.SetMessageBoxView(rlThis);

		// While CBase.m_bReturnToMain is set, this activity closes as soon as it starts.
		if(CBase.m_bReturnToMain)
			onBtnReturn(null);
	}

	/**
	 * The listener is removed only if the service connected, since m_clsMsgService stays null
	 * otherwise; unbindService runs in every case.
	 */
	@Override
	protected void onDestroy() {
		// 移除Msg事件
		if (m_clsMsgService != null)
			m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
		// 解除绑定MessageService服务
		unbindService(m_ServiceConn);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		onBtnReturn(null);
	}

	// 获取有效高度,用来判断是否显示状态栏
	public int ValidScrnHeight() {
		// Returns the display height in pixels, compared in onCreate with CBase.m_iScrnHeight to
		// decide whether to show the status bar.
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);

		return point.y;
	}

	// 获取读写权限
	private void GetRight() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					25);
		}

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			ActivityCompat
					.requestPermissions(
							this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							25);
		}
	}

	// 接口初始化
	private void InterfaceInit() {
		m_hRecvFile = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Fires on CRecvFile events; only a completed file (iRecvPos reaching iFileSize)
				// triggers a redraw, so rows whose logo just arrived take the LoadPicture branch
				// in SetItem.
				CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;

				if (clsRecvFileItem != null
						&& clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize) {
					for(int i=0;i<m_generals.size();i++){
						General general = m_generals.get(i);
						general.iChangingFlag++;
					}

					m_GeneralAdapt.notifyDataSetChanged();
				}
			}
		};
	}

	// 启动消息服务
	private void StartMsgService() {
		m_ServiceConn = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Selects the per-user database by CNETHelper.m_iID before the listener can cause
				// any CDBHelper query.
				CDBHelper.SetDBName(CNETHelper.m_iID);

				m_clsMsgService = ((CMsgService.MsgBinder) service).getService();

				m_IMsgNotify = new IMsgNotify() {
					@Override
					public void OnMsg(CMsgItem clsMsgItem) {
						Handle_Msg(clsMsgItem);
					}
				};

				m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
			}
		};

		Intent intent = new Intent(this, CMsgService.class);
		boolean bRet = bindService(intent, m_ServiceConn,
				Context.BIND_AUTO_CREATE);

		if (!bRet)
			Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT)
					.show();
	}

	// 处理消息接口
	public void Handle_Msg(CMsgItem clsMsgItem) {
		TextView tvTitle = (TextView)findViewById(R.id.tvPointsRecvListTitle);
		// Each case rewrites the title from both running sums, so a reply of one kind keeps the
		// other sum's last value.
		switch (clsMsgItem.iCmdID) {
			case CMsgItem.COMM_CMDID_POINTS_GET:	// 积分信息
			{
				CPointItem clsPointItem = (CPointItem)clsMsgItem.objItem;

				// Points records for other items leave m_iSendSum unchanged, but the title is
				// still rewritten.
				if(clsPointItem.iPointID==m_iPointID)
					m_iSendSum = clsPointItem.iSum * -1;
				tvTitle.setText("抢:"+m_iRecvSum+"  总:"+m_iSendSum);
			}
				break;
			case CMsgItem.COMM_CMDID_POINTS_RECV_GET_LIST: {	// 领取列表
				// The list reply carries the received sum in iItem and the receipt IDs in objItem;
				// rows are rebuilt unloaded, so SetItem fetches each receipt when it is drawn.
				m_iRecvSum = clsMsgItem.iItem;
				tvTitle.setText("抢:"+m_iRecvSum+"  总:"+m_iSendSum);

				RemoveAllItem();

				CIDList clsIDList = (CIDList) clsMsgItem.objItem;

				for (int iIndex = 0; iIndex < clsIDList.iTotal; iIndex++) {
					General cItem = new General();
					cItem.iID = clsIDList.iIDList[iIndex];
					cItem.bLoad = false;
					m_generals.add(cItem);
				}

				m_GeneralAdapt.notifyDataSetChanged();
			}
				break;
			case CMsgItem.COMM_CMDID_POINTS_RECV_GET:	// 刷新列表
				// A single receipt arrived; all rows are marked and redrawn, and rows still
				// unloaded retry the database in SetItem.
				for(int i=0;i<m_generals.size();i++){
					General general = m_generals.get(i);
					general.iChangingFlag++;
				}

				m_GeneralAdapt.notifyDataSetChanged();

				break;
			default:
				break;
		}
	}

	private void RemoveAllItem() {
		// Removes from the tail so no element shifts; the list ends empty.
		for (int iCnt = m_generals.size(); iCnt > 0; iCnt--)
			m_generals.remove(iCnt - 1);
	}

	private void SetItem(int iPosition, ViewHolder vh) {
		General general = m_generals.get(iPosition);

		View view = vh.view;
		ImageView ivLogo = vh.ivLogo;
		TextView tvName = vh.tvName;
		TextView tvReason = vh.tvReason;
		TextView tvTime = vh.tvTime;
		TextView tvPoints = vh.tvPoints;

		// An unloaded row first tries the database; if the receipt is absent it asks the server
		// and blanks the recycled views so they don't show a previous row's data until a redraw.
		if (!general.bLoad) {
			CPointRecvItem clsPointRecvItem = CDBHelper.PointsRecv_queryOne(general.iID);

			if (clsPointRecvItem != null) {
				general.clsPointRecvItem = clsPointRecvItem;

				general.bLoad = true;
			} else {
				CNETHelper.PointsRecv_GetCmd(general.iID);

				tvTime.setText("");
				tvPoints.setText("");
				tvName.setText("");
				ivLogo.setImageDrawable(null);
			}
		}

		if (general.bLoad) {
			CPointRecvItem clsPointRecvItem = general.clsPointRecvItem;

			tvTime.setText(clsPointRecvItem.sTime);
			// Negative sums already carry their sign and others get a plus, so 5 shows as +5 and
			// -5 as -5.
			if(clsPointRecvItem.iSum<0) {
				tvPoints.setText(String.valueOf(clsPointRecvItem.iSum));
			}else{
				tvPoints.setText("+"+String.valueOf(clsPointRecvItem.iSum));
			}

			CFriendItem clsFriendItem = null;
			int iFriendID = clsPointRecvItem.iUserID;

			// Name and logo come from the first match among friends, new friends, then group
			// members, whose entry is copied into a temporary CFriendItem.
			clsFriendItem = CDBHelper.Friends_queryByID(iFriendID);
			if (clsFriendItem == null)
				clsFriendItem = CDBHelper.NewFriends_queryByID(iFriendID);

			// 测试是否是群成员
			if (clsFriendItem == null) {
				CGroupMemberItem clsMemberItem = CDBHelper.GroupMembers_query(iFriendID);

				if (clsMemberItem != null) {
					clsFriendItem = new CFriendItem();
					clsFriendItem.iFriendID = iFriendID;
					clsFriendItem.sFriendName = clsMemberItem.sMemberName;
					clsFriendItem.iLogoFileID = clsMemberItem.iLogoFileID;
				}
			}

			if (clsFriendItem != null) {
				tvName.setText(clsFriendItem.sFriendName);

				// Missing logos are queued for download with m_hRecvFile; its completion redraws
				// the list, which then reaches LoadPicture.
				if (CBase.FileExist(clsFriendItem.iLogoFileID)) {
					CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);

					CBase.LoadPicture(ivLogo,clsFileStoreItem.sFilePath);
				} else {
					CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID,m_hRecvFile);
				}
			}
		}
    }

	public void Load() {
		// Clears the rows and, when the points record is cached, refills them from stored receipts
		// already marked loaded, adding each receipt's iSum to m_iRecvSum.
		RemoveAllItem();

		CPointItem clsPointItem = CDBHelper.Points_queryOne(m_iPointID);

		// Without the points record nothing is listed yet; both the record and the receipt list
		// are requested and Handle_Msg builds the view from the replies.
		if(clsPointItem==null){
			CNETHelper.Points_GetCmd(m_iPointID);
			CNETHelper.PointsRecv_GetListCmd(m_iPointID);
			return;
		}

		m_iSendSum = clsPointItem.iSum * -1;

		CPointRecvItem[] clsPointRecvItemArray = CDBHelper.PointsRecv_query(m_iPointID);

		if(clsPointRecvItemArray!=null) {
			for (int i = 0; i < clsPointRecvItemArray.length; i++) {
				General general = new General();
				general.iID = clsPointRecvItemArray[i].iPointID;
				general.clsPointRecvItem = clsPointRecvItemArray[i];

				general.bLoad = true;

				m_generals.add(general);

				m_iRecvSum +=clsPointRecvItemArray[i].iSum;
			}
		}

		m_GeneralAdapt.notifyDataSetChanged();

		// Stored receipts count as complete only when their sum equals the total and is nonzero; a
		// total of 100 with receipts 30 and 20 gives 50, so the list is requested again.
		if(m_iSendSum!=m_iRecvSum || m_iRecvSum==0) {
			CNETHelper.PointsRecv_GetListCmd(m_iPointID);
		}

		TextView tvTitle = (TextView)findViewById(R.id.tvPointsRecvListTitle);
		tvTitle.setText("抢:"+m_iRecvSum+"  总:"+m_iSendSum);
	}

	public void onBtnSearch(View view) {

	}

	public void onBtnReturn(View view) {
		CBase.m_iReturnSource = 9;

		this.finish();
	}

	/**
	 * Row model: iID is the receipt looked up while bLoad is false, and clsPointRecvItem holds the
	 * receipt once bLoad is true.
	 */
	public class General {
		public int iID;
		public boolean bLoad;
		public CPointRecvItem clsPointRecvItem;
		public int iChangingFlag;
	}

	public class ViewHolder {

		public RelativeLayout rl;
		public ImageView ivLogo;
		public TextView tvName;
		public TextView tvReason;
		public TextView tvTime;
		public TextView tvPoints;

		public View view;
	}

	class GeneralAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_generals.size();
		}

		public void remove(int position) {
			m_generals.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public General getItem(int position) {
			return m_generals.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the ID, so IDs change whenever the list is rebuilt.
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// A single row layout, so any recycled view carries a ViewHolder tag.
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View reuseView, ViewGroup parent) {
			ViewHolder vh = null;

			// A holder is built and tagged only for new views; recycled views reuse theirs, and
			// SetItem overwrites their contents.
			if (reuseView == null) {
				View view = LayoutInflater.from(CBase.m_context)
						.inflate(R.layout.item_pointslist, null);

				vh = new ViewHolder();

				vh.view = view;
				vh.rl = (RelativeLayout) view.findViewById(R.id.rlItemPointsListFrame);
				vh.ivLogo = (ImageView) view.findViewById(R.id.ivItemPointsListLogo);
				vh.tvName = (TextView) view.findViewById(R.id.tvItemPointsListName);
				vh.tvReason = (TextView) view.findViewById(R.id.tvItemPointsListReason);
				vh.tvTime = (TextView) view.findViewById(R.id.tvItemPointsListTime);
				vh.tvPoints = (TextView) view.findViewById(R.id.tvItemPointsListPoints);

				// The reason line is hidden in every row of this list.
				vh.tvReason.setVisibility(View.GONE);

				reuseView = view;

				reuseView.setTag(vh);
			} else
				vh = (ViewHolder) reuseView.getTag();

			SetItem(position, vh);

			return reuseView;
		}

	}

}
