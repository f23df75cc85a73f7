/*
 * Shows a seller's received order lines in a list, lets the seller tick rows to record a shipping
 * company and tracking code, and handles refund requests with agree and disagree buttons. Rows
 * start from order details stored through CDBHelper, and onCreate then asks the server through
 * CNETHelper for the seller's id list. Replies arrive through the bound CMsgService, reach
 * Handle_Msg, and rebuild or update m_PayRecvList before PayRecvAdapter is notified. SetItem draws
 * each row lazily: a missing detail, payment record, shipping record or cover file is requested on
 * demand, repeat requests are spaced 3000 ms apart, and the data is shown once a later redraw
 * finds it stored. m_PayRecvList is shared by the adapter, the click listeners, the confirm
 * callbacks and the message handler.
 */
package com.cj.showshow.Product;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityID;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.Main.CActivityDateSel;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CPayDetailItem;
import com.cj.showshowcommon.CPayItem;
import com.cj.showshowcommon.CPostItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityRecvPayList extends AppCompatActivity 
{
	/**
	 * Kept so the inner listener and adapter classes can inflate rows and build intents.
	 */
	private Context m_Context = null;
	/**
	 * Set only once the service binding connects and stays null until then, which is why onDestroy
	 * checks it before unregistering.
	 */
	private CMsgService m_clsMsgService = null;
	private IMsgNotify  m_IMsgNotify = null;
	private boolean m_bInit = false;
	private int m_iScrnWidth;
	private int m_iScrnHeight;
	private ListView m_lvPayRecvTop;
	private PayRecvAdapter m_PayRecvAdapt;
	/**
	 * Backing list for the adapter. Each entry's iID is an order detail id, and an iID of -1 makes
	 * SetItem hide the row.
	 */
	private List<PayItem> m_PayRecvList;
	private Spinner m_spiPostCompany;
	/**
	 * Parallel lists: the name at index i pairs with the id at index i, and every id equals its
	 * index. That is why a spinner position can be sent as the company id and a stored company id
	 * can index m_lstPostCompany directly.
	 */
	private List<String> m_lstPostCompany;
	private List<Integer> m_lstPostCompanyID;
	private ArrayAdapter m_adpPostCompany;
	private EditText m_etPostCode;
	private CPaySelClickListener m_clsPaySelClickListener;
	private CProductTraceClickListener m_clsProductTraceClickListener;
	private CPayCancelAgreeClickListener m_clsPayCancelAgreeClickListener;
	private CPayCancelDisagreeClickListener m_clsPayCancelDisagreeClickListener;
	private ServiceConnection m_ServiceConn;
	private boolean m_bPayRefreshing = false;
	private long m_lPrevPayRefreshTime = 0;
	/**
	 * Confirm callback that sends shipping info for all ticked rows once the user accepts the
	 * popup.
	 */
	private IConfirmPopWindow m_IConfirmPopWindowPost = null;
	/**
	 * Confirm callback for agreeing a refund; the popup passes back the order detail id that was
	 * given to CBase.MessageBox.
	 */
	private IConfirmPopWindow m_IConfirmPopWindowPayCancelAgree=null;
	private ISendFile m_ISendFile=null;
	/**
	 * Handler given to CRecvFile for cover downloads; it redraws the rows when a file is complete.
	 */
	private Handler m_hRecvFile=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_recv_pay_list);

		// CBase.Init must run before the screen size fields are read from CBase.
		CBase.Init(this,this.getResources(),false);
		m_iScrnWidth = CBase.m_iScrnWidth;
		m_iScrnHeight = CBase.m_iScrnHeight;
		// If CBase's screen height is larger than the display height the window manager reports,
		// fullscreen is dropped and the status bar is given a fixed colour instead.
		if(CBase.m_iScrnHeight>ValidScrnHeight())
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setStatusBarColor(0xff079946);
		}

		m_Context = this;
		GetRight();
		InterfaceInit();
		
		// The list and adapter are created before anything that fills or redraws them.
		m_lvPayRecvTop = (ListView)findViewById(R.id.lvRecvPayListList);
		m_PayRecvList = new ArrayList<PayItem>();
		m_PayRecvAdapt = new PayRecvAdapter();
		m_lvPayRecvTop.setAdapter(m_PayRecvAdapt);
		m_lvPayRecvTop.setDividerHeight(CBase.dip2px(10));

		StartMsgService();
		
		m_clsPaySelClickListener=new CPaySelClickListener();
		m_clsPayCancelDisagreeClickListener=new CPayCancelDisagreeClickListener();
		m_clsPayCancelAgreeClickListener=new CPayCancelAgreeClickListener();
		
		// Rows are filled from the local database first, so the list is not empty while the server
		// request at the end of onCreate is pending. The count label shows the stored row count,
		// so three stored details give "（3）".
		CPayDetailItem[] clsPayDetailItemArray = CDBHelper.PayDetail_query(CNETHelper.m_iID, -1);
		if (clsPayDetailItemArray != null) 
		{
			Load_PayRecv();
		 	TextView tvRecvTotal = (TextView) findViewById(R.id.tvRecvPayListTotal);	
		 	tvRecvTotal.setText("（"+clsPayDetailItemArray.length+"）");
		}
		 
		m_spiPostCompany = (Spinner)findViewById(R.id.spiRecvPayListPostCompany);		
		m_lstPostCompany=new ArrayList<String>();
		m_lstPostCompanyID = new ArrayList<Integer>();
		
		// Index 0 is the custom entry, and each id added alongside a name equals that name's
		// position in the list.
		m_lstPostCompany.add("自定义");
		m_lstPostCompanyID.add(0);
		
		m_lstPostCompany.add("顺丰");
		m_lstPostCompanyID.add(1);
		
		m_lstPostCompany.add("圆通");
		m_lstPostCompanyID.add(2);
		
		m_lstPostCompany.add("申通");
		m_lstPostCompanyID.add(3);
		
		m_lstPostCompany.add("中通");
		m_lstPostCompanyID.add(4);
		
		m_lstPostCompany.add("韵达");
		m_lstPostCompanyID.add(5);
		
		m_lstPostCompany.add("EMS");
		m_lstPostCompanyID.add(6);
		
		m_lstPostCompany.add("邮政包裹");
		m_lstPostCompanyID.add(7);
		
		m_lstPostCompany.add("百世");
		m_lstPostCompanyID.add(8);	

		m_lstPostCompany.add("宅急送");
		m_lstPostCompanyID.add(9);	
		
		m_lstPostCompany.add("天天");
		m_lstPostCompanyID.add(10);	
		
		m_lstPostCompany.add("快捷");
		m_lstPostCompanyID.add(11);	        
        
		m_lstPostCompany.add("全峰");
		m_lstPostCompanyID.add(12);	      
        
        m_spiPostCompany.setSelection(0);
		m_adpPostCompany=new ArrayAdapter<String>(this,R.layout.spinner_style_recruit_view,m_lstPostCompany); 
		m_adpPostCompany.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 	
		m_spiPostCompany.setAdapter(m_adpPostCompany);
		m_etPostCode = (EditText)findViewById(R.id.etRecvPayListPostCode);
		
		m_clsProductTraceClickListener=new CProductTraceClickListener();		

		// Asks for this seller's full id list (filter -1). The reply arrives as
		// COMM_CMDID_PAY_DETAIL_SELLER_GET_LIST and replaces every row.
		CNETHelper.PayDetail_SellerGetListCmd(CNETHelper.m_iID, -1);
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		
		// Re-initialises CBase on each start and points its message boxes at this screen's root
		// layout, so CBase.MessageBox popups appear on this screen.
		CBase.Init(this,this.getResources(),false);
		RelativeLayout rlThis=(RelativeLayout)findViewById(R.id.rlRecvPayList);
		CBase.SetMessageBoxView(rlThis);
    	
		// When another screen has set the return-to-main flag, this screen closes as soon as it
		// starts.
		if(CBase.m_bReturnToMain)
		{
			onBtnReturn(null);
		}		
		
	}

	/**
	 * Removes this screen's callback from the service and then unbinds. The null check covers a
	 * binding that never connected.
	 */
	protected void onDestroy() 
	{
		if(m_clsMsgService!=null)
		{
			m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
		}
		unbindService(m_ServiceConn);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() 
	{
		onBtnReturn(null);
	}
	
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// A result code of 0 with data carries the chosen range as DateBeg and DateEnd. The range
		// is sent as a seller date search with -1, the same value the all-orders menu entry uses.
		if(requestCode==CActivityID.ACTIVITY_ID_DATESEL)
		{
			if(resultCode==0 && data!=null)
			{	
				String sDateBeg=data.getStringExtra("DateBeg");
				String sDateEnd=data.getStringExtra("DateEnd");
				CNETHelper.Pay_Seller_SearchDateCmd(CNETHelper.m_iID, -1, sDateBeg, sDateEnd);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	/**
	 * Returns the display height in pixels as the window manager reports it; onCreate compares it
	 * with CBase's screen height.
	 */
	public int ValidScrnHeight()
	{
		Display display=getWindowManager().getDefaultDisplay();
		Point size=new Point();
		display.getSize(size);
		return size.y;
	}
	
	/**
	 * Requests storage read and write permission separately, both with request code 25.
	 */
	private void GetRight() 
	{
	    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) 
	    {
	        ActivityCompat.requestPermissions(this,new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE},25);
	    }
	    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) 
	    {
	        ActivityCompat.requestPermissions(this,new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},25);
	    }
	}
	
	
	/**
	 * Sets the shared return-to-main flag, then closes this screen; every screen whose onStart
	 * checks the flag will close in turn.
	 */
	public void onBtnHome(View view) {
		CBase.m_bReturnToMain = true;
		onBtnReturn(null);
	}	
	
	/**
	 * Builds the callbacks that other components invoke later: the send-file listener, the
	 * download handler and the two confirm popups.
	 */
	private void InterfaceInit()
	{
		m_ISendFile=new ISendFile()
		{
			@Override
			public void OnEvent(CSendFileItem clsSendFileItem) 
			{
			}
		};
		
		// The Handler is created during onCreate on the main thread, so handleMessage runs there
		// and may touch the list and adapter.
		m_hRecvFile = new Handler() 
		{
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				
				CRecvFileItem clsRecvFileItem=(CRecvFileItem)msg.obj;
				if(clsRecvFileItem==null)
				{
					return;
				}
				
				// Messages for partial downloads are ignored, and only a finished file triggers a
				// redraw. For example, 4096 received bytes of a 10240-byte file return early.
				if(clsRecvFileItem.iRecvPos<clsRecvFileItem.iFileSize)
				{
					return;
				}
				
				// Every row's counter is bumped and all rows are redrawn, because the message does
				// not say which row uses the cover.
				for(int i=0;i<m_PayRecvList.size();i++)
				{	
					m_PayRecvList.get(i).iChangingID++;						
				}
				m_PayRecvAdapt.notifyDataSetChanged();				
			}

		};		
		
		m_IConfirmPopWindowPost=new IConfirmPopWindow()
		{
			@Override
			public void OnOK(int iParas) 
			{
				// Two passes are used: the first counts ticked rows to size the array and the
				// second fills it. For example, rows 0 and 2 ticked in a three-row list give an
				// array of two order detail ids.
				int iPayIDTotal=0;		
				for(int i=0;i<m_PayRecvList.size();i++)
				{					
					if(m_PayRecvList.get(i).bSelected==true)
					{
						iPayIDTotal++;
					}
				}
				int[]iPayIDArray=new int[iPayIDTotal];
				iPayIDTotal=0;
				for(int i=0;i<m_PayRecvList.size();i++)
				{					
					if(m_PayRecvList.get(i).bSelected==true)
					{
						iPayIDArray[iPayIDTotal]=m_PayRecvList.get(i).iID;
						iPayIDTotal++;
					}
				}
				
				// The spinner position serves as the company id, because the ids in
				// m_lstPostCompanyID equal their index.
				int iPostCompany = m_spiPostCompany.getSelectedItemPosition();
				String sPostCode = m_etPostCode.getText().toString();
				
				// Unlike Post_Save, this path neither clears the ticks nor writes a local Post
				// record.
				CNETHelper.Post_Cmd(iPostCompany, sPostCode, iPayIDArray, iPayIDTotal,CBase.GetCurrentTime());	
			}

			@Override
			public void OnCancel(int iParas)
			{
			}
		};

		m_IConfirmPopWindowPayCancelAgree=new IConfirmPopWindow()
		{

			@Override
			public void OnOK(int iPayDetailID) 
			{
				// The stored detail is looked up to get its parent payment id, which the agree
				// command needs along with the detail id.
				CPayDetailItem clsPayDetailItem=CDBHelper.PayDetail_queryOne(iPayDetailID);
				CNETHelper.Pay_CancelAgreeCmd(CNETHelper.m_iID,clsPayDetailItem.iPayID,iPayDetailID);
				CBase.ShowMsg("提示：退款会自动退回到客户帐号里");
			}

			@Override
			public void OnCancel(int iParas)
			{
			}
		};		
	}	
	
	private void StartMsgService()
	{
		// On connect, the service is kept and a callback is registered that hands each message to
		// Handle_Msg.
		m_ServiceConn = new ServiceConnection() 
		{
			public void onServiceDisconnected(ComponentName name) 
			{
			}
			
			public void onServiceConnected(ComponentName name, IBinder service) 
			{
				CMsgService.MsgBinder msgBinder = (CMsgService.MsgBinder) service;
				m_clsMsgService = msgBinder.getService();
				
				m_IMsgNotify=new IMsgNotify()
				{
					@Override
					public void OnMsg(CMsgItem clsMsgItem)
					{						
						Handle_Msg(clsMsgItem);
					}
				};
				m_clsMsgService.AddOnMsg(m_IMsgNotify,0);
			}
		};
		
		Intent intentMsgService = new Intent(this, CMsgService.class);
		// BIND_AUTO_CREATE starts the service if needed. If binding fails, a toast is shown and
		// m_clsMsgService stays null.
		boolean bRet = bindService(intentMsgService, m_ServiceConn, BIND_AUTO_CREATE);
		if (bRet == false)
		{
			Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	public void onBtnReturn(View view)
	{
		// Records return source 2 in CBase, then finishes.
		CBase.m_iReturnSource=2;
		finish();
	}	
	
	/**
	 * The code is checked before ticks are counted, so an empty code is reported even when nothing
	 * is ticked. The send itself happens only when the user confirms the popup.
	 */
	public void onBtnPostSave(View view)
	{
		String sPostCode = m_etPostCode.getText().toString();
		if(sPostCode.length()==0)
		{
			CBase.ShowMsg("提示：单号不能为空");
			return;
		}	
		int iTotal = 0;
		for(int i=0;i<m_PayRecvList.size();i++)
		{
			if(m_PayRecvList.get(i).bSelected==true)
			{
				iTotal++;
			}
		}
		if(iTotal>0)
		{
			CBase.MessageBox("提示", "确认要修改选中的("+iTotal+")项快递信息吗?", -1, m_IConfirmPopWindowPost);				
		}
		else
		{
			CBase.ShowMsg("提示：请勾上要修改快递信息订单");
		}	
	}

	/**
	 * Removes rows from the end backwards, which empties the list without shifting elements.
	 * Callers must notify the adapter themselves.
	 */
	private void RemoveAllItem()
	{
		for(int iCnt=m_PayRecvList.size();iCnt>0;iCnt--)
		{
			m_PayRecvList.remove(iCnt-1);
		}
	}	
	
	/**
	 * Rebuilds rows from every stored order detail of this seller and marks them loaded, so
	 * SetItem draws them without asking the server first. A null query leaves the current rows
	 * unchanged.
	 */
	public void Load_PayRecv() {
		CPayDetailItem[] clsPayDetailItemArray = CDBHelper.PayDetail_query(CNETHelper.m_iID, -1);
		if (clsPayDetailItemArray != null) {
			RemoveAllItem();
			for (int i = 0; i < clsPayDetailItemArray.length; i++) {
				PayItem cItem = new PayItem();
				cItem.iID = clsPayDetailItemArray[i].iID;
				cItem.bLoad = true;
				cItem.lPrevLoadTime = 0;
				cItem.clsPayDetailItem = clsPayDetailItemArray[i];
				m_PayRecvList.add(cItem);
			}
		}
	}
	
	/**
	 * Replaces all rows with bare ids from the server reply. Each row starts unloaded with
	 * lPrevLoadTime 0, so now minus 0 exceeds 3000 and its first draw requests the detail at once;
	 * the total label then shows iTotal.
	 */
	public void Refresh_PayRecv(CIDList clsIDList) {
		RemoveAllItem();
		for (int i = 0; i < clsIDList.iTotal; i++) {
			PayItem cItem = new PayItem();
			cItem.iID = clsIDList.iIDList[i];
			cItem.bLoad = false;
			cItem.lPrevLoadTime = 0;
			m_PayRecvList.add(cItem);
		}
		m_PayRecvAdapt.notifyDataSetChanged();
		TextView tvRecvTotal = (TextView) findViewById(R.id.tvRecvPayListTotal);	
	 	tvRecvTotal.setText("（"+clsIDList.iTotal+"）");
	}

	/**
	 * Adapter over m_PayRecvList with a single view type and the position used as the item id.
	 */
	class PayRecvAdapter extends BaseAdapter 
	{
		@Override
		public int getCount() 
		{
			return m_PayRecvList.size();
		}
		
		/**
		 * Positions after the removed row shift down; the redraw then re-tags each checkbox with
		 * its new position.
		 */
		public void remove(int position) 
		{
			m_PayRecvList.remove(position);
			this.notifyDataSetChanged();
		}

		@Override
		public PayItem getItem(int position) 
		{
			return m_PayRecvList.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		@Override
		public int getItemViewType(int position) 
		{
			return 0;
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View view=null;
			ViewHolder vh=null;
		
			// A recycled row view is reused together with its cached ViewHolder; otherwise
			// item_recvorderlist is inflated and each child is looked up once and stored in the
			// tag.
			if(convertView==null)
			{
				view = LayoutInflater.from(m_Context).inflate(R.layout.item_recvorderlist,null);
				vh = new ViewHolder();
				vh.view = view;
				vh.ckbSel = (CheckBox)view.findViewById(R.id.ckbItemRecvOrderListSel);
				vh.tvDate = (TextView)view.findViewById(R.id.tvItemRecvOrderListDate);
				vh.tvName=(TextView)view.findViewById(R.id.tvItemRecvOrderListName);
				vh.ivCover=(ImageView)view.findViewById(R.id.tvItemRecvOrderListCover);
				vh.tvPrice=(TextView)view.findViewById(R.id.tvItemRecvOrderListPrice);
				vh.tvTotal=(TextView)view.findViewById(R.id.tvItemRecvOrderListTotal);
				vh.tvSum=(TextView)view.findViewById(R.id.tvItemRecvOrderListSum);
				vh.tvRecvAddr=(TextView)view.findViewById(R.id.tvItemRecvOrderListRecvAddr);
				vh.tvState=(TextView)view.findViewById(R.id.tvItemRecvOrderListState);
				vh.rlCancelHandle=(RelativeLayout)view.findViewById(R.id.rlItemRecvOrderListCancelHandle);
				vh.btnAgree=(Button)view.findViewById(R.id.btnItemRecvOrderListCancelAgree);
				vh.btnDisagree=(Button)view.findViewById(R.id.btnItemRecvOrderListCancelDisagree);
				
				vh.tvPostCompany = (TextView)view.findViewById(R.id.tvItemRecvOrderListPostCompany);
				vh.tvPostCode = (TextView)view.findViewById(R.id.tvItemRecvOrderListPostCode);
				vh.tvPostState = (TextView)view.findViewById(R.id.tvItemRecvOrderListPostState);
				vh.btnProductTrace = (Button)view.findViewById(R.id.btnItemRecvOrderListProductTrace);				
				
				convertView=view;
			    convertView.setTag(vh);
			}
			else
			{
				view=convertView;
				vh=(ViewHolder)view.getTag();
			}
			
			SetItem(vh,position);	
			return convertView;
		}
	}
		
	/**
	 * Caches the child views of one row. view is the row root, and SetItem toggles its visibility.
	 */
	private class ViewHolder 
	{
		public View view;
		public CheckBox ckbSel;
		public TextView tvDate;
		public TextView tvName;
		public ImageView ivCover;
		public TextView tvPrice;
		public TextView tvTotal;
		public TextView tvSum;
		public TextView tvRecvAddr;
		public TextView tvState;
		public RelativeLayout rlCancelHandle;
		public TextView tvPostCompany;
		public TextView tvPostCode;
		public TextView tvPostState;
		public Button btnProductTrace;
		public Button btnAgree;
		public Button btnDisagree;
	}

	/**
	 * Fills one row from its PayItem and requests whatever is missing: the detail, the payment
	 * record, the shipping record and the cover file. Redraws triggered by Handle_Msg or
	 * m_hRecvFile call this again once the data is stored.
	 */
	private void SetItem(ViewHolder vh,int iPosition)
	{
		CheckBox ckbSel=vh.ckbSel;
		TextView tvDate=vh.tvDate;
		TextView tvName=vh.tvName;
		ImageView ivCover=vh.ivCover;
		TextView tvPrice=vh.tvPrice;
		TextView tvTotal=vh.tvTotal;
		TextView tvSum=vh.tvSum;
		TextView tvRecvAddr=vh.tvRecvAddr;
		TextView tvState=vh.tvState;
		RelativeLayout rlCancelHandle=vh.rlCancelHandle;
		Button btnDisagree=vh.btnDisagree;
		Button btnAgree=vh.btnAgree;
		TextView tvPostCompany = vh.tvPostCompany;		
		TextView tvPostCode = vh.tvPostCode;		
		TextView tvPostState = vh.tvPostState;		
		Button btnProductTrace = vh.btnProductTrace;	
		
		PayItem cItem=m_PayRecvList.get(iPosition);
		
		// An id of -1 hides the row's content but keeps its space in the list.
		if(cItem.iID==-1)
		{
			vh.view.setVisibility(View.INVISIBLE);
			return;
		}

		vh.view.setVisibility(View.VISIBLE);

		// If the row is not loaded and its detail is not stored, the server is asked at most once
		// every 3000 ms for that row. For example, a draw 2000 ms after the last request sends
		// nothing, and one 4000 ms after sends again. If the detail is stored, it is used at once
		// and the server is still asked for it with the stored iUpdateFlag.
		if(cItem.bLoad==false)
		{
			CPayDetailItem clsPayDetailItem=CDBHelper.PayDetail_queryOne(cItem.iID);
			if(clsPayDetailItem==null)
			{
				long lDiffTime=System.currentTimeMillis()-cItem.lPrevLoadTime;
				if(lDiffTime>3000)
				{
					CNETHelper.PayDetail_GetCmd(cItem.iID,-1);
					cItem.lPrevLoadTime=System.currentTimeMillis();
				}
			}
			else
			{
				CNETHelper.PayDetail_GetCmd(cItem.iID,clsPayDetailItem.iUpdateFlag);
				cItem.clsPayDetailItem=clsPayDetailItem;
				cItem.bLoad=true;
			}
		}
		
		// A row that is still unloaded stays blank, with no selection or refund buttons, until a
		// later redraw finds the detail.
		if(cItem.bLoad==false)
		{
			tvDate.setText("");
			tvName.setText("");
			tvPrice.setText("");
			tvTotal.setText("");
			tvSum.setText("");
			tvRecvAddr.setText("");
			tvState.setText("");
			ckbSel.setOnClickListener(null);
			ckbSel.setChecked(false);
			rlCancelHandle.setVisibility(View.GONE);
			return;
		}

		
		// The checkbox carries its position so CPaySelClickListener can find the row. Its check
		// state is always reset from bSelected rather than kept from the recycled view.
		ckbSel.setTag(iPosition);
		ckbSel.setOnClickListener(m_clsPaySelClickListener);
		ckbSel.setChecked(cItem.bSelected);
		
		// The parent payment record supplies the date and the address line. If that record is not
		// stored, it is requested from the server and the date is cleared, while the address text
		// is not set.
		CPayItem clsPayItem=CDBHelper.Pay_queryOne(cItem.clsPayDetailItem.iPayID);
		if(clsPayItem==null)
		{
			CNETHelper.Pay_GetCmd(cItem.clsPayDetailItem.iPayID,-1);
			tvDate.setText("");
		}
		else
		{
			tvDate.setText(clsPayItem.sPayDate);
			tvRecvAddr.setText(clsPayItem.sAddr+" "+clsPayItem.sName+" "+clsPayItem.sRelation);
		}
		tvPrice.setText(String.format("%.2f",cItem.clsPayDetailItem.fPrice));
		tvTotal.setText(String.valueOf(cItem.clsPayDetailItem.iTotal));
		// The row sum is price times quantity as a float, so 12.5 × 3 shows "37.50".
		float fSum=cItem.clsPayDetailItem.fPrice*cItem.clsPayDetailItem.iTotal;
		tvSum.setText(String.format("%.2f", fSum));
		tvName.setText(cItem.clsPayDetailItem.sProductName);
		
		// A stored cover file is shown from its path. Otherwise a placeholder is drawn and, for
		// ids above 0, the file is queued for download with m_hRecvFile, which redraws the rows
		// once the download completes.
		if(CBase.FileExist(cItem.clsPayDetailItem.iCoverFileID)==true)
		{
			CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(cItem.clsPayDetailItem.iCoverFileID);			
        	CBase.LoadPicture(ivCover,clsFileStoreItem.sFilePath);			
		}
		else
		{
			CBase.LoadDrawable(ivCover,"unknown");
			if(cItem.clsPayDetailItem.iCoverFileID>0)
			{
				CRecvFile.AddRecvFileItem(cItem.clsPayDetailItem.iCoverFileID, m_hRecvFile);
			}
		}
			
		// The accent colour is set before the switch, so every state except 0, which sets its own
		// grey, uses it.
		tvState.setTextColor(0xfff46983);
		// State codes 0 to 5 map to fixed labels, and any other value shows an unknown label. Only
		// state 2 shows the agree and disagree buttons, which are tagged with the detail id their
		// listeners look up.
		switch(cItem.clsPayDetailItem.iState)
		{
		case 0:
			rlCancelHandle.setVisibility(View.GONE);				
			tvState.setText("未付款");
			tvState.setTextColor(0xff666666);
			break;
		case 1:
			rlCancelHandle.setVisibility(View.GONE);				
			tvState.setText("已付款");
			break;
		case 2:
			rlCancelHandle.setVisibility(View.VISIBLE);				
			tvState.setText("申请退款");
			rlCancelHandle.setVisibility(View.VISIBLE);				
			btnAgree.setTag(cItem.clsPayDetailItem.iID);
			btnDisagree.setTag(cItem.clsPayDetailItem.iID);
			btnAgree.setOnClickListener(m_clsPayCancelAgreeClickListener);
			btnDisagree.setOnClickListener(m_clsPayCancelDisagreeClickListener);
			break;
		case 3:
			rlCancelHandle.setVisibility(View.GONE);				
			tvState.setText("同意退款");
			break;
		case 4:
			rlCancelHandle.setVisibility(View.GONE);				
			tvState.setText("拒绝退款");
			break;
		case 5:
			rlCancelHandle.setVisibility(View.GONE);				
			tvState.setText("退款成功");
			break;
		default:
			rlCancelHandle.setVisibility(View.GONE);				
			tvState.setText("未知状态");
			break;
		}
		
		// Shipping records are keyed by the order detail id. The first miss asks the server at
		// once, because lPrevPostLoadTime is 0; later misses ask again only after 3000 ms have
		// passed since the last request.
		CPostItem clsPostItem = CDBHelper.Post_queryOne(cItem.iID);
		if(clsPostItem==null)
		{
			if(cItem.lPrevPostLoadTime==0)
			{				
				CNETHelper.Post_GetCmd(cItem.iID, -1);	
				cItem.lPrevPostLoadTime=System.currentTimeMillis();
			}
			else
			{
				long lDiffTime=System.currentTimeMillis()-cItem.lPrevPostLoadTime;
				if(lDiffTime>3000)
				{
					CNETHelper.Post_GetCmd(cItem.iID, -1);	
					cItem.lPrevPostLoadTime=System.currentTimeMillis();					
				}
			}						
		}
		else
		{
			// The stored company id indexes the spinner names. With 13 names, an id of 13 or more
			// has no name and only shows a message.
			if(clsPostItem.iPostCompany<m_lstPostCompany.size())
			{
				tvPostCompany.setText(m_lstPostCompany.get(clsPostItem.iPostCompany));
				tvPostCode.setText(clsPostItem.sPostCode);
				tvPostState.setText(clsPostItem.sPostDate+" 发货\n"+clsPostItem.sPostState);				
			}
			else
			{
				CBase.ShowMsg("Invalid post company id="+clsPostItem.iPostCompany);
			}

		}
		
		// The trace button is tagged with the detail id for CProductTraceClickListener.
		btnProductTrace.setTag(cItem.iID);
		btnProductTrace.setOnClickListener(m_clsProductTraceClickListener);		
		
	}
	
    /**
     * Menu ids 1 to 4 re-request the id list with filters 1, 0, 2 and -1. Ids 5 and 6 request the
     * one-day and seven-day searches, and id 7 opens the date picker, whose result
     * onActivityResult handles. Returning false leaves the click unconsumed.
     */
    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener
    {
		@Override
		public boolean onMenuItemClick(MenuItem item) 
		{
			switch(item.getItemId())
			{
			case 1:
				CNETHelper.PayDetail_SellerGetListCmd(CNETHelper.m_iID, 1);
				break;
			case 2:
				CNETHelper.PayDetail_SellerGetListCmd(CNETHelper.m_iID, 0);
				break;
			case 3:
				CNETHelper.PayDetail_SellerGetListCmd(CNETHelper.m_iID, 2);
				break;
			case 4:
				CNETHelper.PayDetail_SellerGetListCmd(CNETHelper.m_iID, -1);
				break;
			case 5:
				CNETHelper.Pay_Seller_SearchOneDayCmd(CNETHelper.m_iID, -1);
				break;

			case 6:
				CNETHelper.Pay_Seller_SearchServenDayCmd(CNETHelper.m_iID, -1);
				break;
				
			case 7:
			{
				Intent intent=new Intent();
				intent.setClass(m_Context, CActivityDateSel.class);
				startActivityForResult(intent,CActivityID.ACTIVITY_ID_DATESEL);
			}
				break;
				
			default:
				break;
			}				
			return false;
		}    	
    }	
	
    /**
     * Builds the popup anew on each click; its item ids must match the cases in
     * COnMenuItemClickListenerBtnMenu.
     */
    public void OnBtnMenuClick(View view)
    {
    	PopupMenu popupMenu = new PopupMenu(this,view);
    	Menu menu = popupMenu.getMenu();
    	menu.add(0, 1, 0,"已付款定单");
    	menu.add(0, 2, 1,"未付款定单");
      	menu.add(0, 3, 2,"退款定单");   	
      	menu.add(0, 4, 3,"所有定单");
      	menu.add(0, 5, 4,"今天定单");
      	menu.add(0, 6, 5,"七天定单");
      	menu.add(0, 7, 6,"选择日期");
      	popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
    	popupMenu.show();
    }
    
    public void onBtnSearch(View view)
    {
    }

    /**
     * Unticks each ticked row and stores its shipping info locally with an empty state text, then
     * sends all the ids in one Post_Cmd. Unlike onBtnPostSave, it asks for no confirmation and
     * does not check the code.
     */
    public void Post_Save()
    {
		int iTotal = 0;
		int iPostCompany=m_spiPostCompany.getSelectedItemPosition();
		String sPostCode = m_etPostCode.getText().toString();
  	
    	for(int i=0;i<m_PayRecvList.size();i++)
		{
			if(m_PayRecvList.get(i).bSelected==true)
			{
				iTotal++;
			}
		}
		if(iTotal>0)
		{
			int[]iIDArray=new int[iTotal];
			iTotal=0;
			for(int i=0;i<m_PayRecvList.size();i++)
			{
				if(m_PayRecvList.get(i).bSelected==true)
				{
					int iID=m_PayRecvList.get(i).iID;
					m_PayRecvList.get(i).bSelected=false;	
					CDBHelper.Post_insert(iID, iPostCompany, sPostCode,CBase.GetCurrentTime(), "", 0,System.currentTimeMillis());
				
					iIDArray[iTotal]=iID;
					iTotal++;
				}
			}
			CNETHelper.Post_Cmd(iPostCompany, sPostCode, iIDArray, iTotal,CBase.GetCurrentTime());		
			m_PayRecvAdapt.notifyDataSetChanged();					
		}
		else
		{
			CBase.ShowMsg("提示：请勾上要发快递的定单！");		
		}

    }
    
    /**
     * Handles messages delivered by CMsgService. Each update changes m_PayRecvList and then
     * redraws through the adapter.
     */
    public void Handle_Msg(CMsgItem clsMsgItem)
    {
		
		switch(clsMsgItem.iCmdID)
		{	
		// id list of orders: rebuild the list
		case CMsgItem.COMM_CMDID_PAY_DETAIL_SELLER_GET_LIST:
			CIDList clsIDList=(CIDList)clsMsgItem.objItem;
			Refresh_PayRecv(clsIDList);
			break;
			
		// state change of a single order
		case CMsgItem.COMM_CMDID_PAY_CANCEL_REQUEST:
		case CMsgItem.COMM_CMDID_PAY_CANCEL_AGREE:
		case CMsgItem.COMM_CMDID_PAY_CANCEL_DISAGREE:
		{
			// For a matching row that already holds a detail, only the state is copied into it; a
			// row without a detail is just redrawn. At most the first matching row is updated.
			CPayDetailItem clsLocalPayDetailItem=(CPayDetailItem)clsMsgItem.objItem;
			for(int j=0;j<m_PayRecvList.size();j++)
			{
				if(m_PayRecvList.get(j).iID==clsLocalPayDetailItem.iID)
				{
					if(m_PayRecvList.get(j).clsPayDetailItem!=null)
		        	{
		        		m_PayRecvList.get(j).clsPayDetailItem.iState=clsLocalPayDetailItem.iState;
		        	}
		        	m_PayRecvList.get(j).iChangingID++;						
		        	break;
				}
			}
        	m_PayRecvAdapt.notifyDataSetChanged();				
		}
		break;
			
		// full order detail
		case CMsgItem.COMM_CMDID_PAY_DETAIL_GET:
      	{
      		// The received detail replaces the row's detail object. bLoad is not set here, so an
      		// unloaded row still goes through the database lookup in SetItem on its next draw.
      		CPayDetailItem clsPayDetailItem=(CPayDetailItem)clsMsgItem.objItem;
      		for(int i=0;i<m_PayRecvList.size();i++)
      		{
      			if(m_PayRecvList.get(i).iID==clsPayDetailItem.iID)
      			{
      				m_PayRecvList.get(i).clsPayDetailItem=clsPayDetailItem;
      				m_PayRecvList.get(i).iChangingID++;						
      				break;
      			}
      		}
			m_PayRecvAdapt.notifyDataSetChanged();				
      	}
      	break;	

		// shipping info changed: redraw all rows
		case CMsgItem.COMM_CMDID_PAY_GET:			
		case CMsgItem.COMM_CMDID_POST_GET:
		{
			// A payment or shipping reply does not say which row it belongs to here, so every
			// row's counter is bumped and all rows are redrawn.
			for(int i=0;i<m_PayRecvList.size();i++)
      		{
				m_PayRecvList.get(i).iChangingID++;						
      		}
			m_PayRecvAdapt.notifyDataSetChanged();		
		}
		break;
			
		case CMsgItem.COMM_CMDID_POST:
		{
			// Only shows a confirmation toast; the message's data is not read.
			CBase.ShowMsg("提示：保存成功！");
		}
		break;
		
    	default:
    		break;
      	}    	    	
    	
    }

	
	/**
	 * Holds one row's state: the detail id, whether its detail is loaded, its tick state, the
	 * times of the last detail and shipping requests, the loaded detail, and a counter bumped on
	 * each change.
	 */
	private class PayItem
	{
		public int iID;
		public boolean bLoad;
		public boolean bSelected;
		public long lPrevLoadTime;
		public long lPrevPostLoadTime;
		public CPayDetailItem clsPayDetailItem;
		public int iChangingID;
	}
	
	private class CPaySelClickListener implements OnClickListener
	{

		@Override
		public void onClick(View view) 
		{
			// The position comes from the tag set in SetItem. ^= flips bSelected, and the redraw
			// resets the checkbox from it.
			String sPosition=view.getTag().toString();			
			int iPosition=Integer.valueOf(sPosition);
			
			PayItem cItem=m_PayRecvList.get(iPosition);
			cItem.bSelected^=true;
			cItem.iChangingID++;
			
			m_PayRecvAdapt.notifyDataSetChanged();
		}
	}	

	private class CProductTraceClickListener implements OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			// Opens the trace editor with the payment's trade number joined to the detail id, so
			// trade number "A1" and id 42 give "A1-42". Nothing happens if either the detail or
			// the payment record is not stored.
			String sID=view.getTag().toString();
			int iID=Integer.valueOf(sID);
			
			CPayDetailItem clsPayDetailItem=CDBHelper.PayDetail_queryOne(iID);
			if(clsPayDetailItem==null)
			{
				return;
			}
			CPayItem clsPayItem=CDBHelper.Pay_queryOne(clsPayDetailItem.iPayID);
			if(clsPayItem==null)
			{
				return;
			}
			
			Intent intent=new Intent();
			intent.putExtra("OutTradeNO", clsPayItem.sOutTradeNo+"-"+iID);
			intent.putExtra("ProductName", "编辑追踪信息");
			intent.setClass(m_Context, CActivityProductTrace.class);
			
			startActivity(intent);			
    	}
	}
	
	private class CPayCancelAgreeClickListener implements OnClickListener
	{

		@Override
		public void onClick(View view) 
		{
			String sPayDetailID=view.getTag().toString();
			int iPayDetailID=Integer.valueOf(sPayDetailID);
			// Shows the refund amount, price times quantity, in the confirmation. The agree
			// command itself is sent by m_IConfirmPopWindowPayCancelAgree using this detail id.
			CPayDetailItem clsPayDetailItem=CDBHelper.PayDetail_queryOne(iPayDetailID);
			float fSum=clsPayDetailItem.fPrice*clsPayDetailItem.iTotal;
			CBase.MessageBox("提示", "确认同意退款("+String.format("%.2f",fSum)+")吗?", iPayDetailID,m_IConfirmPopWindowPayCancelAgree);
		}
	}
	
	private class CPayCancelDisagreeClickListener implements OnClickListener
	{

		@Override
		public void onClick(View view) 
		{
			// Disagree is sent at once, with no confirmation, using the stored detail's payment id
			// together with the detail id.
			String sPayDetailID=view.getTag().toString();
			int iPayDetailID=Integer.valueOf(sPayDetailID);
			CPayDetailItem clsPayDetailItem=CDBHelper.PayDetail_queryOne(iPayDetailID);
			CNETHelper.Pay_CancelDisagreeCmd(CNETHelper.m_iID,clsPayDetailItem.iPayID,iPayDetailID);
			CBase.ShowMsg("拒绝退款");
		}
	}
		
}
