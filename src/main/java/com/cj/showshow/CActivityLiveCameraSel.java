/*
 * Shows a company's live cameras in a two-column grid, plus a bar of four input and two output
 * buttons that is shown only when the company record's user ID equals the logged-in ID. onCreate
 * binds to CMsgService and sends requests for the camera list, the company and the field status.
 * Replies reach Handle_Msg through the service callback: it rebuilds the list, marks requests as
 * answered and recolours the buttons. A timer resends any request that has no reply, and SetItem
 * loads each camera's record lazily, from CDBHelper first and then from the network. Tapping an
 * online camera returns it as the result when the activity was started for a result; otherwise it
 * opens CActivityLive.
 */
package com.cj.showshow;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFieldStatusItem;
import com.cj.showshowcommon.CFieldWarningItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CLiveCameraItem;
import com.cj.showshowcommon.CMediaServerItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityLiveCameraSel extends AppCompatActivity
{
	private Context m_Context = null;
	private CMsgService m_clsMsgService = null;
	private ServiceConnection m_ServiceConn;
	private IMsgNotify m_IMsgNotify = null;
	private ISendFile m_ISendFile = null;
	private IRecvFile m_IRecvFile = null;
	private IConfirmPopWindow m_IConfirmPopWindowDel = null;

	CLiveCameraSelClickListener m_clsLiveCameraSelClickListener;
	private Handler m_hHandler;

	private int m_iCompanyID = 0;
	/**
	 * Both flags are set only by Handle_Msg when the matching reply arrives; until then
	 * CRunnable_Timer resends the request on every tick.
	 */
	private boolean m_bAckGetFieldStatus = false;
	private boolean m_bAckGetCameraList = false;

	private int m_iScrnWidth;
	private int m_iScrnHeight;
	private RelativeLayout m_rlWarnBar;
	private Button[] m_btnInArray;
	private Button[] m_btnOutOpenArray;
	private Button[] m_btnOutCloseArray;
	private GridView m_gvLiveCamera;
	/**
	 * Runs CRunnable_Timer; onDestroy removes its callback to stop the self-rescheduling chain.
	 */
	private Handler m_Handler;
	private CRunnable_Timer m_clsRunnableTimer;
	private LiveCameraAdapter m_LiveCameraAdapt;
	/**
	 * Holds one entry per ID from the last camera-list reply; list positions are adapter positions
	 * and the click tags set in SetItem.
	 */
	private List<LiveCameraItem> m_LiveCameraList;
	/**
	 * Pending camera-info requests, one entry per ID; entries are marked answered but never
	 * removed, so AddGetCmd will not re-arm an ID once it is present.
	 */
	private ArrayList<CGetCmdItem> m_lstGetCameraItemCmd;
	private ArrayList<CGetCmdItem> m_lstGetThumpWatchCmd;

	private class CLiveCameraSelClickListener implements Button.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			// The tag is the Integer position stored by SetItem, read back through its string
			// form.
			Object Obj = view.getTag();
			String sPosition = Obj.toString();
			int iPosition = Integer.valueOf(sPosition);
			// No record yet for this entry, so the request is sent again with update flag -1, the
			// value used elsewhere when there is no local record.
			if(m_LiveCameraList.get(iPosition).clsLiveCameraItem == null)
			{
				CBase.ShowMsg("提示：获取摄像头数据，稍后再点");
				CNETHelper.LiveWatch_GetCameraCmd(m_LiveCameraList.get(iPosition).iCameraID, -1);
				return;
			}

			// State 0 is the case SetItem labels as offline.
			if(m_LiveCameraList.get(iPosition).clsLiveCameraItem.iState == 0)
			{
				CBase.ShowMsg("提示：该摄像头不在线");
				return;
			}

			int iCameraID = m_LiveCameraList.get(iPosition).iCameraID;

			// Started for a result (CActivityLive's request 27), the tap picks the camera.
			if(getCallingActivity() != null)
			{
				// onBtnOK returns the first flagged entry, so it returns this camera and finishes.
				m_LiveCameraList.get(iPosition).bSelected = true;
				onBtnOK(null);
				return;
			}

			// Not started for a result: open the live view for this camera.
			Intent intent=new Intent();
			intent.putExtra("CameraID", iCameraID);
			intent.setClass(m_Context,CActivityLive.class);
			startActivity(intent);
		}
	}

	private class LiveCameraItem
	{
		public int iCameraID;
		public long lPrevLoadTime;						// unit: ms
		public boolean bLoad;
		public int iChangingID;
		public CLiveCameraItem clsLiveCameraItem;
		public boolean bSelected;
	}

	private class ViewHolder
	{
		public View view;
		public ImageView ivPic;
		public CCameraThumpSurfaceView svCameraThump;
		public TextView tvCameraID;
		public TextView tvLocation;
		public TextView tvState;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_livecamerasel);

		CBase.Init(this, this.getResources(), false);

		m_iScrnWidth = CBase.m_iScrnWidth;
		m_iScrnHeight = CBase.m_iScrnHeight;

		// If CBase's screen height is greater than the display size the window reports, full
		// screen is dropped and the status bar is coloured.
		if(CBase.m_iScrnHeight > ValidScrnHeight())
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setStatusBarColor(0xff079946);
		}

		m_Context = this;

		Intent intent = getIntent();
		m_iCompanyID = intent.getIntExtra("CompanyID", 0);

		InterfaceInit();

		StartMsgService();

		m_rlWarnBar = (RelativeLayout)findViewById(R.id.rlLiveCameraSelWarnBar);

		// The array lengths bound every index Handle_Msg writes: four inputs and two open/close
		// output pairs.
		m_btnInArray = new Button[4];
		m_btnInArray[0] = (Button)findViewById(R.id.btnLiveCameraSelWarnIn0);
		m_btnInArray[1] = (Button)findViewById(R.id.btnLiveCameraSelWarnIn1);
		m_btnInArray[2] = (Button)findViewById(R.id.btnLiveCameraSelWarnIn2);
		m_btnInArray[3] = (Button)findViewById(R.id.btnLiveCameraSelWarnIn3);

		m_btnOutOpenArray = new Button[2];
		m_btnOutOpenArray[0] = (Button)findViewById(R.id.btnLiveCameraSelWarnOutOpen0);
		m_btnOutOpenArray[1] = (Button)findViewById(R.id.btnLiveCameraSelWarnOutOpen1);

		m_btnOutCloseArray = new Button[2];
		m_btnOutCloseArray[0] = (Button)findViewById(R.id.btnLiveCameraSelWarnOutClose0);
		m_btnOutCloseArray[1] = (Button)findViewById(R.id.btnLiveCameraSelWarnOutClose1);

		m_gvLiveCamera = (GridView) findViewById(R.id.gvLiveCameraSel);

		m_LiveCameraList = new ArrayList<LiveCameraItem>();
		m_LiveCameraAdapt=new LiveCameraAdapter();
		m_gvLiveCamera.setAdapter(m_LiveCameraAdapt);
		m_clsLiveCameraSelClickListener = new CLiveCameraSelClickListener();

		m_gvLiveCamera.setNumColumns(2);
		m_gvLiveCamera.setHorizontalSpacing(CBase.dip2px(2));
		m_gvLiveCamera.setVerticalSpacing(CBase.dip2px(5));

		m_lstGetCameraItemCmd = new ArrayList<CGetCmdItem>();
		m_lstGetThumpWatchCmd = new ArrayList<CGetCmdItem>();

		CNETHelper.LiveWatch_GetCameraListCmd(m_iCompanyID);
		Log.e("ShowShow", "LiveWatch_GetCameraListCmd m_iCompanyID=" + m_iCompanyID);

		// The warning bar is shown only to the company's owner. The stored update flag is sent
		// when a local record exists, and -1 when it does not.
		CCompanyItem clsCompanyItem = CDBHelper.Company_queryOne(m_iCompanyID);
		if(clsCompanyItem != null)
		{
			if(clsCompanyItem.iUserID == CNETHelper.m_iID)
			{
				m_rlWarnBar.setVisibility(View.VISIBLE);
			}

			CNETHelper.Company_GetCmd(m_iCompanyID, 0, clsCompanyItem.iUpdateFlag);
		}
		else
		{
			CNETHelper.Company_GetCmd(m_iCompanyID, 0, -1);
		}

		// The first timer tick comes after 2000 ms; later ticks follow every 1000 ms.
		m_Handler = new Handler();
		m_clsRunnableTimer = new CRunnable_Timer();
		m_Handler.postDelayed(m_clsRunnableTimer, 2000);

		CNETHelper.Field_GetStatusCmd(CNETHelper.m_iID, m_iCompanyID);
	}

	@Override
	protected void onStart()
	{
        super.onStart();

        // Re-initialises CBase and registers this layout's rlShopBox with CBase as the message box
        // view every time the activity starts.
        CBase.Init(this, getResources(), false);
        RelativeLayout rlThis = (RelativeLayout)findViewById(R.id.rlShopBox);
        CBase.SetMessageBoxView(rlThis);
	}

	@Override
	protected void onDestroy()
	{
		// The timer is stopped first so it cannot fire during teardown.
		m_Handler.removeCallbacks(m_clsRunnableTimer);

		int iCnt = m_LiveCameraList.size();
		for(int i = 0; i < iCnt; i++)
		{
			// Only loaded entries have a record to check. Entries reset by a camera-info reply and
			// not yet redrawn are skipped.
			if(m_LiveCameraList.get(i).bLoad == false)
			{
				continue;
			}
			if(m_LiveCameraList.get(i).clsLiveCameraItem.iState == 1)
			{
				CJJni.CameraThumpClose(CNETHelper.m_iID, m_LiveCameraList.get(i).iCameraID);
			}
		}

		// The service is null if the binding never connected; unbinding still runs.
		if(m_clsMsgService != null)
		{
			m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
		}
		unbindService(m_ServiceConn);

		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Back goes through onBtnReturn so the close-thumbnail commands are sent before finishing.
		onBtnReturn(null);
	}

	public void onBtnHome(View v)
	{
		CBase.m_bReturnToMain = true;
		onBtnReturn(null);
	}

	/**
	 * Returns the pixel height of the default display as reported by Display.getSize, which can be
	 * smaller than the full screen.
	 */
	public int ValidScrnHeight()
	{
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.y;
	}

	private void InterfaceInit()
	{
		m_ISendFile = new ISendFile()
		{
			@Override
			public void OnEvent(CSendFileItem clsSendFileItem)
			{
				return;
			}
		};

		m_IRecvFile = new IRecvFile()
		{
			@Override
			public void OnEvent(CRecvFileItem clsRecvFileItem)
			{
				int iRecvPos = clsRecvFileItem.iRecvPos;
				int iFileSize = clsRecvFileItem.iFileSize;
				return;
			}
		};
	}

	/**
	 * On connect, the notify callback is added to the service, and every message it delivers is
	 * passed to Handle_Msg.
	 */
	private void StartMsgService()
	{
		m_ServiceConn = new ServiceConnection()
		{
			@Override
			public void onServiceDisconnected(ComponentName name) {}
			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
				m_IMsgNotify = new IMsgNotify()
				{
					@Override
					public void OnMsg(CMsgItem Obj)
					{
						Handle_Msg(Obj);
					}
				};

				m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
			}
		};

		Intent intent = new Intent(this, CMsgService.class);
		boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
		// A failed bind only shows a toast; no replies are delivered, so the grid stays empty.
		if(bRet == false)
		{
			Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends a close-thumbnail command for each loaded online camera, then finishes without setting
	 * a result.
	 */
	public void onBtnReturn(View v)
	{
		int iCnt = m_LiveCameraList.size();
		for(int i = 0; i < iCnt; i++)
		{
			if(m_LiveCameraList.get(i).bLoad == false)
			{
				continue;
			}

			if(m_LiveCameraList.get(i).clsLiveCameraItem.iState == 1)
			{
				CNETHelper.LiveWatch_CloseThumpCmd(CNETHelper.m_iID, m_LiveCameraList.get(i).iCameraID);
			}
		}

		onBtnCancel(null);
	}

	/**
	 * The first selected camera wins and is returned as "CameraID" with result 0; an ID of 0 or
	 * below counts as no selection and keeps the activity open.
	 */
	public void onBtnOK(View v)
	{
		int iCameraID = 0;
		for(int i = 0; i < m_LiveCameraList.size(); i++)
		{
			if(m_LiveCameraList.get(i).bSelected == true)
			{
				iCameraID = m_LiveCameraList.get(i).iCameraID;
				break;
			}
		}

		if(iCameraID <= 0)
		{
			CBase.ShowMsg("提示：请选择摄像头，再按确定");
			return;
		}

		setResult(0, new Intent().putExtra("CameraID", iCameraID));
		finish();
	}

	public void onBtnCancel(View v)
	{
		finish();
	}

	/**
	 * Sets output 0 to 1 (open); the close handler sends 0, and the *1 handlers do the same for
	 * output 1.
	 */
	public void onBtnWarnOutOpen0(View v)
	{
		CNETHelper.Field_SetStatusCmd(CNETHelper.m_iID, m_iCompanyID, 0, 1);
	}

	public void onBtnWarnOutClose0(View v)
	{
		CNETHelper.Field_SetStatusCmd(CNETHelper.m_iID, m_iCompanyID, 0, 0);
	}

	public void onBtnWarnOutOpen1(View v)
	{
		CNETHelper.Field_SetStatusCmd(CNETHelper.m_iID, m_iCompanyID, 1, 1);
	}

	public void onBtnWarnOutClose1(View v)
	{
		CNETHelper.Field_SetStatusCmd(CNETHelper.m_iID, m_iCompanyID, 1, 0);
	}

	/**
	 * Linear search by ID; a new entry stamped with the current time is appended only if the ID is
	 * absent. Example: [5] plus 5 stays [5], and [5] plus 7 becomes [5, 7].
	 */
	private void AddGetCmd(ArrayList<CGetCmdItem> lstArray, int iID)
	{
		int i;

		for(i = 0; i < lstArray.size(); i++)
		{
			CGetCmdItem cItem = lstArray.get(i);
			if(cItem.iID == iID)
			{
				break;
			}
		}

		// i equals the size only when the loop ended without finding the ID.
		if(i == lstArray.size())
		{
			CGetCmdItem cItem = new CGetCmdItem();
			cItem.iID = iID;
			cItem.bAck = false;
			cItem.lSendTm = System.currentTimeMillis();
			lstArray.add(cItem);
		}
	}

	/**
	 * Marks the first entry with this ID as answered; an unknown ID is ignored.
	 */
	private void AckGetCmd(ArrayList<CGetCmdItem> lstArray, int iID)
	{
		for(int i = 0; i < lstArray.size(); i++)
		{
			CGetCmdItem cItem = lstArray.get(i);
			if(cItem.iID == iID)
			{
				cItem.bAck = true;
				break;
			}
		}
	}

	/**
	 * Each tick resends any unanswered camera request whose last send was at least 3000 ms ago and
	 * restamps it. Example: sent at 0, ticks at 1000 and 2000 skip it, and the tick at 3000
	 * resends it.
	 */
	public class CRunnable_Timer implements Runnable							// Unit is 'ms'
	{
		@Override
		public void run() 
		{
			long lCurTm = System.currentTimeMillis();

			for(int i = 0; i < m_lstGetCameraItemCmd.size(); i++)
			{
				CGetCmdItem cItem = m_lstGetCameraItemCmd.get(i);
				if(cItem.bAck == true)
				{
					continue;
				}

				long lDiffTm = lCurTm - cItem.lSendTm;
				if(lDiffTm < 3000)
				{
					continue;
				}

				CNETHelper.LiveWatch_GetCameraCmd(cItem.iID, -1);
				cItem.lSendTm = lCurTm;
			}

			for(int i = 0; i < m_lstGetThumpWatchCmd.size(); i++)
			{
				CGetCmdItem cItem = m_lstGetThumpWatchCmd.get(i);
				if(cItem.bAck == true)
				{
					continue;
				}

				long lDiffTm = lCurTm - cItem.lSendTm;
				if(lDiffTm < 3000)
				{
					continue;
				}

				// Thumbnail-watch entries are retried with the same camera-info command as the
				// first list.
				CNETHelper.LiveWatch_GetCameraCmd(cItem.iID, -1);
				cItem.lSendTm = lCurTm;
			}

			if(m_bAckGetCameraList == false)
			{
				CNETHelper.LiveWatch_GetCameraListCmd(m_iCompanyID);
			}

			// The status request is retried only while the warning bar is visible, that is, for
			// the owner.
			if((m_bAckGetFieldStatus == false) && (m_rlWarnBar.getVisibility() == View.VISIBLE))
			{
				CNETHelper.Field_GetStatusCmd(CNETHelper.m_iID, m_iCompanyID);
			}

			// Reschedules itself every second until onDestroy removes it.
			m_Handler.postDelayed(this, 1000);
		}
	}

	/**
	 * Removes entries from the end so earlier indexes never shift; the list is left empty.
	 */
	private void RemoveAllItem()
	{
		for(int iCnt = m_LiveCameraList.size(); iCnt > 0; iCnt--)
		{
			m_LiveCameraList.remove(iCnt - 1);
		}
	}

	/**
	 * Replaces every entry with an unloaded one for each of the first iTotal IDs, so records and
	 * selections are dropped. A load time of 0 lets the first SetItem request the record at once.
	 */
	public void Refresh(CIDList clsIDList)
	{
		RemoveAllItem();

		for(int i = 0; i < clsIDList.iTotal; i++)
		{
			LiveCameraItem cItem = new LiveCameraItem();
			cItem.iCameraID = clsIDList.iIDList[i];
			cItem.bLoad = false;
			cItem.lPrevLoadTime = 0;
			m_LiveCameraList.add(cItem);
		}

		m_LiveCameraAdapt.notifyDataSetChanged();

		return;
	}

	/**
	 * Binds one cell. ID -1 hides the cell. An unloaded entry tries CDBHelper first, then a
	 * network request limited to one every 3000 ms and tracked for timer retries. Only loaded
	 * entries get a state label, a thumbnail ID and a click listener.
	 */
	private void SetItem(ViewHolder vh, int iPosition)
	{
		ImageView ivPic = vh.ivPic;
		CCameraThumpSurfaceView svCameraThump = vh.svCameraThump;
		TextView tvCameraID = vh.tvCameraID;
		TextView tvState = vh.tvState;
		TextView tvLocation = vh.tvLocation;

		LiveCameraItem cItem = m_LiveCameraList.get(iPosition);
		if(cItem.iCameraID == -1)
		{
			vh.view.setVisibility(View.INVISIBLE);
			return;
		}
		else
		{
			vh.view.setVisibility(View.VISIBLE);
		}

		tvCameraID.setText(String.valueOf(cItem.iCameraID));

		if(cItem.bLoad == false)
		{
			CLiveCameraItem clsLiveCameraItem = CDBHelper.LiveCamera_queryOne(cItem.iCameraID);
			if(clsLiveCameraItem == null)
			{
				// Example: with a load time of 0 the request is sent; redraws within the next 3000
				// ms do not resend it.
				if(System.currentTimeMillis() - cItem.lPrevLoadTime > 3000)
				{
					CNETHelper.LiveWatch_GetCameraCmd(cItem.iCameraID, -1);
					cItem.lPrevLoadTime = System.currentTimeMillis();
					AddGetCmd(m_lstGetCameraItemCmd, cItem.iCameraID);
				}
			}
			else
			{
				cItem.clsLiveCameraItem = clsLiveCameraItem;
				cItem.bLoad = true;
			}
		}

		if(cItem.bLoad == true)
		{
			if(cItem.clsLiveCameraItem.iState == 0)
			{
				tvState.setTextColor(0xffff0000);
				tvState.setText("离线");
				// -1 clears the thumbnail for an offline camera; an online camera gets its ID and
				// is added to the watch list.
				svCameraThump.SetCameraID(-1);
			}
			else
			{
				tvState.setTextColor(0xff00ff00);
				tvState.setText("在线");
				svCameraThump.SetCameraID(cItem.iCameraID);
				AddGetCmd(m_lstGetThumpWatchCmd, cItem.iCameraID);
			}

			// The click listener reads this position back from the tag.
			ivPic.setTag(iPosition);
			ivPic.setOnClickListener(m_clsLiveCameraSelClickListener);
		}
		else 
		{
			ivPic.setOnClickListener(null);
		}

		return;
	}

	/**
	 * Feeds m_LiveCameraList to the grid, reusing recycled cells through a ViewHolder kept in the
	 * view's tag.
	 */
	class LiveCameraAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return m_LiveCameraList.size();
		}
		
		public void remove(int position)
		{
			m_LiveCameraList.remove(position);

			notifyDataSetChanged();
		}

		@Override
		public LiveCameraItem getItem(int position)
		{
			return m_LiveCameraList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public int getItemViewType(int position)
		{
			// All cells share one layout, so a single view type is reported.
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			if(view == null)
			{
				// Inflated once per new cell; recycled views skip this and only run SetItem, which
				// rewrites every field it uses.
				view = LayoutInflater.from(m_Context).inflate(R.layout.item_livecamerasel, null);
				ViewHolder vh = new ViewHolder();
				vh.view = view;
				vh.ivPic = (ImageView)view.findViewById(R.id.ivItemLiveCameraSelPic);
				vh.svCameraThump = (CCameraThumpSurfaceView)view.findViewById(R.id.svItemLiveCameraSelPic);
				vh.tvCameraID = (TextView)view.findViewById(R.id.tvItemLiveCameraSelCameraID);
				vh.tvState = (TextView)view.findViewById(R.id.tvItemLiveCameraSelState);
				vh.tvLocation = (TextView)view.findViewById(R.id.tvItemLiveCameraSelLocation);
				view.setTag(vh);
			}

			ViewHolder vh = (ViewHolder)view.getTag();
			SetItem(vh, position);

			return view;
		}
	}

	/**
	 * Dispatches one service message by command ID; unknown IDs fall through untouched.
	 */
	public void Handle_Msg(CMsgItem clsMsgItem)
	{
		switch(clsMsgItem.iCmdID)
		{
			case CMsgItem.COMM_CMDID_LIVE_WATCH_GET_CAMERA_LIST:		// camera list
			{
				CIDList clsIDList = (CIDList)clsMsgItem.objItem;
				// Requests every listed camera, sending the local update flag when a record exists
				// and -1 otherwise, before the grid is rebuilt.
				for(int i = 0; i < clsIDList.iTotal; i++)
				{
					CLiveCameraItem clsLiveCameraItem = CDBHelper.LiveCamera_queryOne(clsIDList.iIDList[i]);
					if(clsLiveCameraItem == null)
					{
						CNETHelper.LiveWatch_GetCameraCmd(clsIDList.iIDList[i], -1);
					}
					else
					{
						CNETHelper.LiveWatch_GetCameraCmd(clsIDList.iIDList[i], clsLiveCameraItem.iUpdateFlag);
					}
				}
				Refresh(clsIDList);

				m_bAckGetCameraList = true;

				break;
			}
			case CMsgItem.COMM_CMDID_LIVE_WATCH_GET_CAMERA:		// camera info
			{
				CLiveCameraItem clsLiveCameraItem = (CLiveCameraItem)clsMsgItem.objItem;
				// A camera-info reply answers the request in both pending lists.
				AckGetCmd(m_lstGetCameraItemCmd, clsLiveCameraItem.iCameraID);
				AckGetCmd(m_lstGetThumpWatchCmd, clsLiveCameraItem.iCameraID);


				for(int iListPos = 0; iListPos < m_LiveCameraList.size(); iListPos++)
				{
					if(m_LiveCameraList.get(iListPos).iCameraID == clsLiveCameraItem.iCameraID)
					{
						// Clearing bLoad makes the next SetItem re-read the record from CDBHelper
						// instead of keeping the cached object.
						m_LiveCameraList.get(iListPos).bLoad = false;
						m_LiveCameraList.get(iListPos).iChangingID++;
						break;
					}
				}
				// Redraws the whole grid, since only one entry's position is known here.
				m_LiveCameraAdapt.notifyDataSetChanged();

				break;
			}
			case CMsgItem.COMM_CMDID_MEDIA_SERVER_GET:		// media server info
			{
				CMediaServerItem clsMediaServerItem = (CMediaServerItem) clsMsgItem.objItem;
				CNETHelper.MediaServer_Connect(clsMediaServerItem.sIP, clsMediaServerItem.iPort);
				break;
			}
			case CMsgItem.COMM_CMDID_FIELD_GET_STATUS_ACK:		// field status
			{
				CFieldStatusItem clsFieldStatusItem = (CFieldStatusItem)clsMsgItem.objItem;
				// Bounded by both the reply's count and the button count. Text is red when the
				// input is above 0, grey otherwise. Example: iInTotal 2 shows buttons 0 and 1, and
				// the next loop hides 2 and 3.
				for(int iInPos = 0; (iInPos < clsFieldStatusItem.iInTotal) && (iInPos < m_btnInArray.length); iInPos++)
				{
					m_btnInArray[iInPos].setVisibility(View.VISIBLE);
					if(clsFieldStatusItem.btInStatusArray[iInPos] > 0)
					{
						m_btnInArray[iInPos].setTextColor(0xffff0000);
					}
					else
					{
						m_btnInArray[iInPos].setTextColor(0xff888888);
					}
				}
				// Math.max treats a negative count as 0, which hides all buttons; a count of 4 or
				// more hides none.
				for(int iInPos = Math.max(clsFieldStatusItem.iInTotal, 0); iInPos < m_btnInArray.length; iInPos++)
				{
					m_btnInArray[iInPos].setVisibility(View.INVISIBLE);
				}

				// The open button is red while the output is on and the close button is red while
				// it is off, so the red one marks the current state.
				for(int iOutPos = 0; (iOutPos < clsFieldStatusItem.iOutTotal) && (iOutPos < m_btnOutOpenArray.length); iOutPos++)
				{
					m_btnOutOpenArray[iOutPos].setVisibility(View.VISIBLE);
					if(clsFieldStatusItem.btOutStatusArray[iOutPos] > 0)
					{
						m_btnOutOpenArray[iOutPos].setTextColor(0xffff0000);
						m_btnOutCloseArray[iOutPos].setTextColor(0xff000000);
					}
					else
					{
						m_btnOutOpenArray[iOutPos].setTextColor(0xff000000);
						m_btnOutCloseArray[iOutPos].setTextColor(0xffff0000);
					}
				}
				for(int iOutPos = Math.max(clsFieldStatusItem.iOutTotal, 0); iOutPos < m_btnOutOpenArray.length; iOutPos++)
				{
					m_btnOutOpenArray[iOutPos].setVisibility(View.INVISIBLE);
					m_btnOutCloseArray[iOutPos].setVisibility(View.INVISIBLE);
				}

				m_bAckGetFieldStatus = true;

				break;
			}
			case CMsgItem.COMM_CMDID_FIELD_WARNING:		// field warning
			{
				CFieldWarningItem clsFieldWarningItem = (CFieldWarningItem)clsMsgItem.objItem;

				int iInID = clsFieldWarningItem.iInID;
				// Input IDs at or beyond the four buttons are ignored.
				if(iInID >= m_btnInArray.length)
				{
					break;
				}

				// A warning sets the button background, while status replies set its text colour.
				if(clsFieldWarningItem.btStatus > 0)
				{
					m_btnInArray[iInID].setBackgroundColor(0xffff0000);
				}
				else
				{
					m_btnInArray[iInID].setBackgroundColor(0xff888888);
				}

				break;
			}
		}

		return;
	}
}
