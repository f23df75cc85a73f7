/*
 * Shows the points and red-packet records of the user identified by CNETHelper.m_iID as a list
 * that loads its rows lazily. On create it fills m_generals from the local database, binds to
 * CMsgService and asks the server for the record ID list. Replies reach Handle_Msg, which replaces
 * m_generals with unloaded IDs. The adapter's getView calls SetItem, which takes each record from
 * the database or requests it, then resolves the counterpart's name and logo and queues a logo
 * download if the file is absent. Detail replies and finished downloads notify the adapter so that
 * visible rows redraw.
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
import android.support.v7.widget.PopupMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.cj.showshowcommon.CRecvFileItem;

import java.util.ArrayList;
import java.util.List;

public class CActivityPointsList extends AppCompatActivity {

	private ListView m_lvSearchResult;
	private GeneralAdapter m_GeneralAdapt;
	/**
	 * Stays null until onServiceConnected runs, so onDestroy checks it before unregistering the
	 * listener.
	 */
	private CMsgService m_clsMsgService = null;
	private ServiceConnection m_ServiceConn;
	/**
	 * The listener this screen registers with the service; it forwards every message to
	 * Handle_Msg.
	 */
	private IMsgNotify m_IMsgNotify = null;
	/**
	 * Handed to CRecvFile with each queued logo download, so that completion messages redraw this
	 * list.
	 */
	private Handler m_hRecvFile = null;

	/**
	 * The adapter's backing list; each entry holds one record ID, with the record attached once
	 * bLoad is true.
	 */
	List<General> m_generals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This call must come before setContentView, because window features cannot be requested
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pointslist);
		CBase.Init(this, getResources(), false);
		// When the height stored by CBase is larger than the display height reported by
		// ValidScrnHeight, fullscreen is dropped and the status bar is shown coloured.
		if (CBase.m_iScrnHeight > ValidScrnHeight()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setStatusBarColor(0xFF079946);
		}
		// Must run before any row is bound, because SetItem passes m_hRecvFile to CRecvFile.
		InterfaceInit();

        m_lvSearchResult = (ListView)findViewById(R.id.lvPointsListResult);
        // The list and the adapter have to exist before Load, which clears m_generals and notifies
        // the adapter.
        m_generals = new ArrayList<General>();
        m_GeneralAdapt = new GeneralAdapter();
        m_lvSearchResult.setAdapter(m_GeneralAdapt);
		// Cached records show at once; the server reply to the request below later replaces them
		// with the ID list.
		Load();

		// Binding completes asynchronously; replies reach Handle_Msg only through the listener
		// registered in onServiceConnected.
		StartMsgService();
        CNETHelper.Points_GetListCmd(CNETHelper.m_iID);		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Re-initialised on every start, so CBase's context and message box view point at this
		// screen whenever it becomes visible.
		CBase.Init(this, getResources(), false);
		LinearLayout rlThis = (LinearLayout)findViewById(R.id.llPointsList);
		CBase.SetMessageBoxView(rlThis);

		// While CBase.m_bReturnToMain is set, this screen finishes as soon as it starts.
		if (CBase.m_bReturnToMain) {
	    	onBtnReturn(null);
	    }
	}

	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // A result without data only reaches the superclass. The list is requested again only when
        // the cash-exchange screen returns with data.
        if (data == null) { 
            super.onActivityResult(requestCode, resultCode, data); 
            return; 
        } 
    	if (requestCode == CActivityID.ACTIVITY_ID_POINTS_TO_MONEY) {
            CNETHelper.Points_GetListCmd(CNETHelper.m_iID);		
    	}
        super.onActivityResult(requestCode, resultCode, data); 
    } 
	
	protected void onDestroy() {
		// m_clsMsgService is still null if the service never connected, so there is nothing to
		// unregister.
		if (m_clsMsgService != null) {
			m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
		}
		unbindService(m_ServiceConn);
		super.onDestroy();
	}

	@Override
    public void onBackPressed() {
		// Back goes through onBtnReturn, so it sets CBase.m_iReturnSource exactly as the return
		// button does.
		onBtnReturn(null);
    } 

	/**
	 * Returns the default display's height in pixels from Display.getSize, for the comparison made
	 * in onCreate.
	 */
	public int ValidScrnHeight() {
		Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
		return size.y;
	}

    /**
     * Requests the storage read and write permissions separately, each only when it is not already
     * granted, both with request code 25.
     */
    private void GetRight() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { 
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        } 
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { 
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        } 
    }

    private void InterfaceInit() {
		// Created with the no-argument Handler constructor during onCreate, so handleMessage runs
		// on the main thread and may touch views.
		m_hRecvFile = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;
				if (clsRecvFileItem != null) {
					// A download counts as finished once the received position reaches the file
					// size; progress messages before that change nothing.
					if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize) {
						// 接收文件成功
						for (int i = 0; i < m_generals.size(); i++) {
							// A single finished download redraws every visible row, not only the
							// rows that use that logo.
							m_generals.get(i).iChangingFlag++;
						}
						m_GeneralAdapt.notifyDataSetChanged();
					}
				}
			}
		};
    }

    private void StartMsgService() {
    	m_ServiceConn = new ServiceConnection() { 
	    	@Override 
	    	public void onServiceDisconnected(ComponentName name) { 
	    	} 

	    	@Override 
	    	public void onServiceConnected(ComponentName name, IBinder service) { 
				// Sets the per-user database name before any database query in this screen depends
				// on it.
				CDBHelper.SetDBName(CNETHelper.m_iID);
	    		m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
	    	    m_IMsgNotify = new IMsgNotify() { 
	    	        @Override    
	    	        public void OnMsg(CMsgItem clsMsgItem){
						Handle_Msg(clsMsgItem);
	    	        } 
	    	    }; 
	    	    m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
	    	} 
	    }; 
	    Intent intent = new Intent(this, CMsgService.class); 
	    boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE); 
	    // If binding fails, only a toast is shown; m_clsMsgService stays null and the cached list
	    // remains on screen.
	    if (!bRet) {
	    	Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
	    }
    }

    /**
     * The three list replies share the same steps: set the title from the count in iItem, clear
     * the list, then add one unloaded entry per ID. For example, iItem 5 with iTotal 3 gives the
     * title "(+5)" and three blank rows that load when drawn.
     */
    public void Handle_Msg(CMsgItem clsMsgItem) {
	    TextView tvTitle = (TextView)findViewById(R.id.tvPointsListTitle);
		switch (clsMsgItem.iCmdID) {
			case CMsgItem.COMM_CMDID_POINTS_GET_LIST: {
				// Positive totals get an explicit plus sign; zero and negative totals show as they
				// are, so -20 appears as "(-20)".
				if (clsMsgItem.iItem > 0) {
					tvTitle.setText("所有红包(+" + clsMsgItem.iItem + ")");
				} else {
					tvTitle.setText("所有红包(" + clsMsgItem.iItem + ")");
				}
				RemoveAllItem();
				CIDList clsIDList = (CIDList)clsMsgItem.objItem;
				// Reads the first iTotal entries of iIDList.
				for (int iIndex = 0; iIndex < clsIDList.iTotal; iIndex++) {
					General cItem = new General();
					cItem.iID = clsIDList.iIDList[iIndex];
					cItem.bLoad = false;
					m_generals.add(cItem);
				}
				m_GeneralAdapt.notifyDataSetChanged();
				break;
			}
			case CMsgItem.COMM_CMDID_POINTS_GET_SEND_LIST: {
				tvTitle.setText("发出红包(" + clsMsgItem.iItem + ")");
				RemoveAllItem();
				CIDList clsIDList = (CIDList)clsMsgItem.objItem;
				for (int iIndex = 0; iIndex < clsIDList.iTotal; iIndex++) {
					General cItem = new General();
					cItem.iID = clsIDList.iIDList[iIndex];
					cItem.bLoad = false;
					m_generals.add(cItem);
				}
				m_GeneralAdapt.notifyDataSetChanged();
				break;
			}
			case CMsgItem.COMM_CMDID_POINTS_GET_RECV_LIST: {
				// The received total always shows a plus sign, while the sent total above never
				// does.
				tvTitle.setText("收到红包(+" + clsMsgItem.iItem + ")");
				RemoveAllItem();
				CIDList clsIDList = (CIDList)clsMsgItem.objItem;
				for (int iIndex = 0; iIndex < clsIDList.iTotal; iIndex++) {
					General cItem = new General();
					cItem.iID = clsIDList.iIDList[iIndex];
					cItem.bLoad = false;
					m_generals.add(cItem);
				}
				m_GeneralAdapt.notifyDataSetChanged();
				break;
			}
			case CMsgItem.COMM_CMDID_POINTS_GET: {
				// A single-record reply leaves the list as it is. Rows still marked unloaded retry
				// Points_queryOne when they redraw.
				for (int i = 0; i < m_generals.size(); i++) {
					m_generals.get(i).iChangingFlag++;
				}
				m_GeneralAdapt.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Removes entries from the end, one at a time, until the list is empty.
	 */
	private void RemoveAllItem() {
		int iCnt = m_generals.size();
		while (iCnt > 0) {
			m_generals.remove(iCnt - 1);
			iCnt--;
		}
	}

	private void SetItem(int iPosition, ViewHolder vh) {
		General g = m_generals.get(iPosition);

		View view = vh.view;
		ImageView ivLogo = vh.ivLogo;
		TextView tvName = vh.tvName;
		TextView tvReason = vh.tvReason;
		TextView tvTime = vh.tvTime;
		TextView tvPoints = vh.tvPoints;
		
		// A recycled view still holds another row's text, so a row whose record is missing locally
		// is blanked while Points_GetCmd asks for it. Each redraw of such a row sends the request
		// again.
		if (!g.bLoad) {
			CPointItem clsPointItem = CDBHelper.Points_queryOne(g.iID);
			if (clsPointItem != null) {
				g.clsPointItem = clsPointItem;
				g.bLoad = true;
			} else {
				CNETHelper.Points_GetCmd(g.iID);
				tvTime.setText("");
				tvPoints.setText("");
				tvReason.setText("");
				tvName.setText("");
				ivLogo.setImageDrawable(null);
			}
		}
		if (g.bLoad) {
			CPointItem clsPointItem = g.clsPointItem;
			tvTime.setText(clsPointItem.sTime);
			// Negative sums already carry a minus sign; sums of zero or more get a plus, so 0
			// shows as "+0".
			if (clsPointItem.iSum < 0) {
				tvPoints.setText(String.valueOf(clsPointItem.iSum));
			} else {
				tvPoints.setText("+" + String.valueOf(clsPointItem.iSum));
			}
			// Reason code 1 shows the app logo and returns early, so no counterpart lookup is
			// done; codes not listed get the fallback label.
			if (clsPointItem.iReason == 1) {
				tvReason.setText("登陆");
                CBase.LoadDrawable(ivLogo, "logo");
                return;
			} else if (clsPointItem.iReason == 2) {
				tvReason.setText("抢红包");
			} else if (clsPointItem.iReason == 3) {
				tvReason.setText("充值");
			} else if (clsPointItem.iReason == 4) {
				tvReason.setText("上传作品");
			} else if (clsPointItem.iReason == 5) {
				tvReason.setText("下架作品");
			} else if (clsPointItem.iReason == 6) {
				tvReason.setText("兑换现金");
			} else if (clsPointItem.iReason == 7) {
				tvReason.setText("兑换现金失败");
			} else if (clsPointItem.iReason == 8) {
				tvReason.setText("系统");
			} else if (clsPointItem.iReason == 101) {
				tvReason.setText("发红包");
			} else {
				tvReason.setText("未知");
			}

			// The counterpart is looked up in friends, then new friends, then group members; a
			// group member is copied into a temporary CFriendItem. If none matches, the name and
			// logo are not set here.
			int iFriendID = clsPointItem.iUserID;
			CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(iFriendID);
			if (clsFriendItem == null) {
				clsFriendItem = CDBHelper.NewFriends_queryByID(iFriendID);
			}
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
				// A logo already on disk loads from its stored path; otherwise it is queued for
				// download, and its completion redraws the list through m_hRecvFile.
				if (CBase.FileExist(clsFriendItem.iLogoFileID)) {
					CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                    CBase.LoadPicture(ivLogo, clsFileStoreItem.sFilePath);
				} else {
					CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID, m_hRecvFile);
				}
			}
		}
	}

	/**
	 * Replaces the list with every cached record for the user, marked loaded so that SetItem does
	 * no database or network lookups for them.
	 */
	public void Load() {
		RemoveAllItem();
		CPointItem[] clsPointItemArray = CDBHelper.Points_query(CNETHelper.m_iID);
		if (clsPointItemArray != null) {
			for (int i = 0; i < clsPointItemArray.length; i++) {
				General g = new General();
				g.iID = clsPointItemArray[i].iPointID;
				g.clsPointItem = clsPointItemArray[i];
				g.bLoad = true;
				m_generals.add(g);
			}
		}
        m_GeneralAdapt.notifyDataSetChanged();
	}

	public void onBtnSearch(View view) {
	}
	
    public void onBtnReturn(View view) {
    	CBase.m_iReturnSource = 9;
    	finish();
    }

    public void OnBtnMenu(View view) {
		// Item IDs 1 to 5 are the values matched in COnMenuItemClickListenerBtnMenu.
		PopupMenu popupMenu = new PopupMenu(CActivityPointsList.this, view);

		Menu menu = popupMenu.getMenu();
		menu.add(Menu.NONE, 1, 0, "所有红包");
		menu.add(Menu.NONE, 2, 1, "收到红包");
		menu.add(Menu.NONE, 3, 2, "发出红包");
		menu.add(Menu.NONE, 4, 3, "兑换现金");
		menu.add(Menu.NONE, 5, 4, "购买积分");

		popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
		popupMenu.show();
    }

	public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// IDs 1 to 3 request a list whose reply replaces the rows in Handle_Msg. ID 4 opens
			// the exchange screen for a result that onActivityResult handles. Returning false
			// leaves the click unconsumed.
			switch (item.getItemId()) {
				case 1: {
					CNETHelper.Points_GetListCmd(CNETHelper.m_iID);
					break;
				}
				case 2: {
					CNETHelper.Points_GetRecvListCmd(CNETHelper.m_iID);
					break;
				}
				case 3: {
					CNETHelper.Points_GetSendListCmd(CNETHelper.m_iID);
					break;
				}
				case 4: {
					Intent intent = new Intent();
					intent.setClass(CActivityPointsList.this, CActivityPointsToMoney.class);
					startActivityForResult(intent, CActivityID.ACTIVITY_ID_POINTS_TO_MONEY);
					break;
				}
			}
			return false;
		}
	}

	/**
	 * Reads m_generals directly and uses a single row layout, so any view can be recycled for any
	 * position.
	 */
	class GeneralAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return m_generals.size();
		}

		public void remove(int position) {
			m_generals.remove(position);
			this.notifyDataSetChanged();
		}

		@Override
		public General getItem(int position) {
			return m_generals.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the item ID, so IDs change whenever the list is replaced.
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Each row view is inflated once; its child views are cached in a ViewHolder stored as
			// the view's tag and reused when the view is recycled.
			if (convertView == null) {
				View view = LayoutInflater.from(CBase.m_context).inflate(R.layout.item_pointslist, null);
				vh = new ViewHolder();
				vh.view = view;
				vh.rl = (RelativeLayout)view.findViewById(R.id.rlItemPointsListFrame);
				vh.ivLogo = (ImageView)view.findViewById(R.id.ivItemPointsListLogo);
				vh.tvName = (TextView)view.findViewById(R.id.tvItemPointsListName);
				vh.tvReason = (TextView)view.findViewById(R.id.tvItemPointsListReason);
				vh.tvTime = (TextView)view.findViewById(R.id.tvItemPointsListTime);
				vh.tvPoints = (TextView)view.findViewById(R.id.tvItemPointsListPoints);
				view.setTag(vh);
				convertView = view;
			} else {
				vh = (ViewHolder)convertView.getTag();
			}
			SetItem(position, vh);
			return convertView;
		}
	}

	public class ViewHolder {
		public View view;
		public RelativeLayout rl;
		public ImageView ivLogo;
		public TextView tvName;
		public TextView tvReason;
		public TextView tvTime;
		public TextView tvPoints;
	}
	/**
	 * One list entry: iID is the record ID, clsPointItem is valid only while bLoad is true, and
	 * iChangingFlag is incremented on each update.
	 */
	public class General {
		public int iID;
		public int iChangingFlag;
		public CPointItem clsPointItem;
		public boolean bLoad;
	}
}
