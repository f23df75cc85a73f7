/*
 * Lets the user view, add, edit and delete recipient addresses, keeping a local database copy in
 * step with a message service. On creation the activity binds to CMsgService, asks the server for
 * the ID list and shows whatever the local database already holds. Server replies arrive through
 * Handle_Msg: an ID list replaces the rows with placeholders that SetItem fills lazily from the
 * database or by asking the server for each ID, and create or update confirmations write the form
 * into the database and reload the list. m_iOpMode decides whether the save button creates or
 * updates, and each row's bSelected flag drives deletion.
 */
package com.cj.showshow.Product;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityID;
import com.cj.showshow.CMsgService;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvAddrItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityRecvAddr extends AppCompatActivity {
    private Context m_Context = null;

	private CMsgService m_clsMsgService = null;
	private IMsgNotify m_IMsgNotify = null;
	private ServiceConnection m_ServiceConn;

	private ISendFile m_ISendFile = null;
	private IRecvFile m_IRecvFile = null;

	private int m_iScrnWidth, m_iScrnHeight;

	/**
	 * 1 sends a create command on save and 2 sends an update for m_iRecvAddrID; onBtnRecvAddrNew,
	 * the modify button and the update reply switch between them.
	 */
	private int m_iOpMode = 1;
	/**
	 * Set by the modify button before an update, and overwritten by the ID carried in each create
	 * or update reply before Save stores the row under it.
	 */
	private int m_iRecvAddrID = 0;     // 这里收件人ID

	private RecvAddrAdapter m_RecvAddrAdapt;
	private List<RecvAddrItem> m_RecvAddrList;
    private ListView m_lvRecvAddr;
    private EditText m_etAddr, m_etName,m_etRelation;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_recvaddr);

		CBase.Init(this,getResources(),false);
		m_iScrnWidth = CBase.m_iScrnWidth;
		m_iScrnHeight = CBase.m_iScrnHeight;

		// ValidScrnHeight gives the usable display height; when CBase reports a taller screen, the
		// fullscreen flag is dropped and the status bar is coloured instead.
		if( CBase.m_iScrnHeight > ValidScrnHeight() ){
			// 全面屏的解决方案
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setStatusBarColor(0xFF079946);    // 状态栏背景色
		}

		m_Context = this;

		m_etAddr = (EditText)findViewById(R.id.etRecvAddrEditAddr);
		m_etName = (EditText)findViewById(R.id.etRecvAddrEditName);
		m_etRelation  = (EditText)findViewById(R.id.etRecvAddrEditRelation);

		InterfaceInit();

		m_lvRecvAddr = (ListView)findViewById(R.id.lvRecvAddrList);

		// 显示收件地址列表
		m_RecvAddrList = new ArrayList<>();
		m_RecvAddrAdapt = new RecvAddrAdapter();
		m_lvRecvAddr.setAdapter(m_RecvAddrAdapt);

		// Both listeners are shared by all rows and must exist before Load_RecvAddr fills the
		// list, since SetItem attaches them while drawing.
		m_clsBntModifyClickListener = new CBtnModifyClickListener();
		m_clsSelClickListener = new CSelClickListener();

		// Handle_Msg only receives service messages after onServiceConnected has registered the
		// hook, while the local load below gives an immediate display.
		StartMsgService();

		CNETHelper.RecvAddr_GetListCmd(CNETHelper.m_iID);    // 获取收件人地址列表
		Load_RecvAddr();
    }

	@Override
	protected void onStart() {
		super.onStart();

		// 重新调整几个页面风格
		CBase.Init(this,getResources(),false);
		RelativeLayout rlThis = (RelativeLayout)findViewById(R.id.rlRecvAddr);
		CBase.SetMessageBoxView(rlThis);

		// onBtnHome sets this flag, so while it stays set this activity closes itself as soon as
		// it is started again.
		if( CBase.m_bReturnToMain ) onBtnReturn(null);
	}

	@Override
	protected void onDestroy() {
		// m_clsMsgService stays null if the service never connected, in which case no hook was
		// registered and there is nothing to remove.
		if( m_clsMsgService!=null ) {
			m_clsMsgService.RemoveOnMsg(m_IMsgNotify);    // 删除服务消息钩子
		}
		unbindService(m_ServiceConn);                     // 卸载服务

		super.onDestroy();
	}

	@Override
	public void onBackPressed(){
		onBtnReturn(null);
	}

	public int ValidScrnHeight(){
		// 获取实际可显示区域
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		return point.y;
	}

	/**
	 * Each storage permission is requested on its own, both with request code 25.
	 */
	private void GetRight() {
		if ( ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions(CActivityRecvAddr.this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },25);
		}

		if ( ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions(CActivityRecvAddr.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },25);
		}
	}

	public void onBtnHome(View view) {
		CBase.m_bReturnToMain = true;

		onBtnReturn(null);
	}

	private void InterfaceInit(){
		m_ISendFile = new ISendFile() {
			@Override
			public void OnEvent(CSendFileItem clsSendFileItem) {
			}
		};

		m_IRecvFile = new IRecvFile() {
			@Override
			public void OnEvent(CRecvFileItem clsRecvFileItem){
				int iRecvPos = clsRecvFileItem.iRecvPos;
				int iFileSize = clsRecvFileItem.iFileSize;
			}
		};

		// Runs only after the user confirms the dialog from onBtnRecvAddrDel; each ticked row is
		// deleted on the server and in the local database, then the list is rebuilt from the
		// database so the removed rows disappear.
		m_IConfirmPopWindowDel = new IConfirmPopWindow() {
			@Override
			public void OnOK(int iParas) {
				// 删除选中的收件地址
				for( int i=0; i<m_RecvAddrList.size(); i++ ){
					RecvAddrItem cItem = m_RecvAddrList.get(i);
					if( cItem.bSelected ) {
						CNETHelper.RecvAddr_DelCmd( cItem.iRecvAddrID );
						CDBHelper.RecvAddr_del( cItem.iRecvAddrID );
					}
				}
				Load_RecvAddr();
			}

			@Override
			public void OnCancel(int iParas) {

			}
		};
	}

	private void StartMsgService(){
		// 启动通讯机制
		m_ServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The hook is created only here, so m_IMsgNotify stays null until the service
				// connects.
				m_clsMsgService =((CMsgService.MsgBinder)service).getService();

				m_IMsgNotify = new IMsgNotify() {
					@Override
					public void OnMsg(CMsgItem clsMsgItem) {
						Handle_Msg( clsMsgItem);
					}
				};
				m_clsMsgService.AddOnMsg(m_IMsgNotify,0);        // 注册服务消息钩子
			}
		};

		Intent bindIntent = new Intent(this,CMsgService.class);
		boolean bRet = bindService(bindIntent, m_ServiceConn, Context.BIND_AUTO_CREATE);
		if( !bRet ){
			Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
		}
	}

	public void onBtnReturn(View view) {
		// Records which activity the user is returning from before finishing.
		CBase.m_iReturnSource = CActivityID.ACTIVITY_ID_RECV_ADDR;

		finish();
	}

	public void onBtnRecvAddrNew(View view){
		// Clears the form and returns to create mode, so a later save no longer updates the row
		// picked with a modify button.
		m_iOpMode = 1;
		m_etAddr.setText(null);
		m_etName.setText(null);
		m_etRelation.setText(null);
	}

	private IConfirmPopWindow m_IConfirmPopWindowDel = null;
	public void onBtnRecvAddrDel(View view){
		int i;
		// Looks for any ticked row; i ends equal to the list size only when none is ticked.
		for(i=0; i<m_RecvAddrList.size(); i++ ){
			if( m_RecvAddrList.get(i).bSelected ) break;
		}
		if( i<m_RecvAddrList.size() ) {
			CBase.MessageBox("提示", "确认要删除选中的收件地址吗?", -1, m_IConfirmPopWindowDel);
		}else{
			CBase.ShowMsg("提示：请勾上要删除的收件人");
		}
	}

	public void onBtnRecvAddrSave(View view){
		String sAddr = m_etAddr.getText().toString();
		String sName = m_etName.getText().toString();
		String sRelation  = m_etRelation.getText().toString();

		// Each field must be non-empty, and the first empty one shows a hint and stops. Nothing is
		// written locally here: the database row is stored in Handle_Msg when the server confirms.
		if( sAddr.length()==0 ){
			CBase.ShowMsg("提示：地址不能为空");
			return;
		}
		if( sName.length()==0 ){
			CBase.ShowMsg("提示：姓名不能为空");
			return;
		}
		if( sRelation.length()==0 ){
			CBase.ShowMsg("提示：电话不能为空");
			return;
		}

		if( m_iOpMode==1 ){                    // 新建收件人地址
			CNETHelper.RecvAddr_Cmd( CNETHelper.m_iID, sAddr, sName, sRelation );
		}else if( m_iOpMode==2 ){     // 修改收件人地址
			CNETHelper.RecvAddr_UpdateCmd( m_iRecvAddrID, sAddr, sName, sRelation );
		}
	}

	/**
	 * Stores the current form text under m_iRecvAddrID for CNETHelper.m_iID, stamped with the
	 * current time, then empties the form; the edit boxes are read when the reply arrives, not
	 * when the command was sent.
	 */
	private void Save(){
		String sAddr = m_etAddr.getText().toString();
		String sName = m_etName.getText().toString();
		String sRelation  = m_etRelation.getText().toString();

		CDBHelper.RecvAddr_insert(m_iRecvAddrID,CNETHelper.m_iID,sAddr,sName,sRelation,0,System.currentTimeMillis());

		m_etAddr.setText(null);
		m_etName.setText(null);
		m_etRelation.setText(null);
	}

	private void RemoveAllItem(){
		// Removes from the last index down, which empties the list without shifting the remaining
		// elements.
		for( int iCnt=m_RecvAddrList.size(); iCnt>0; iCnt-- ){
			m_RecvAddrList.remove( iCnt-1 );
		}
	}
	
	public void Load_RecvAddr(){	// 本地列表
		// A null result leaves the current rows untouched and only resets to create mode;
		// otherwise the rows are replaced with fully loaded items, so SetItem never needs to query
		// them.
		CRecvAddrItem[] clsRecvAddrItemArray = CDBHelper.RecvAddr_query();
		if( clsRecvAddrItemArray!=null ){
            RemoveAllItem();
			int iTotal = clsRecvAddrItemArray.length;
			for(int i=0; i<iTotal; i++) {
				RecvAddrItem cRecvAddrItem = new RecvAddrItem();
				cRecvAddrItem.iRecvAddrID = clsRecvAddrItemArray[i].iRecvAddrID;
				cRecvAddrItem.clsRecvAddrItem = clsRecvAddrItemArray[i];
				cRecvAddrItem.bLoad = true;
				cRecvAddrItem.lPrevLoadTime = 0;
				m_RecvAddrList.add(cRecvAddrItem);
			}
			m_RecvAddrAdapt.notifyDataSetChanged();
		}else{
            m_iOpMode = 1;
        }
	}

	// 线上刷新收件地址列表
	public void Refresh_RecvAddr(CIDList clsIDList){
		// Replaces every row with an unloaded placeholder holding only its ID; three IDs, for
		// example, give three blank rows, each filled by SetItem when it is drawn.
		RemoveAllItem();
		for( int i=0; i<clsIDList.iTotal; i++ ){
			RecvAddrItem cItem = new RecvAddrItem();
			cItem.iRecvAddrID = clsIDList.iIDList[i];
			cItem.bLoad = false;
			cItem.lPrevLoadTime = 0;
			m_RecvAddrList.add(cItem);
		}
		m_RecvAddrAdapt.notifyDataSetChanged();
	}

    // listview 适配器
    class RecvAddrAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_RecvAddrList.size();
        }

        public void remove(int position){
            m_RecvAddrList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public RecvAddrItem getItem(int position) {
            return m_RecvAddrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are just positions, not address IDs.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder vh;
			// A recycled row's ViewHolder is taken from its tag; child views are looked up and
			// cached only for a newly inflated row.
			if (convertView == null) {
				view = LayoutInflater.from(m_Context).inflate(R.layout.item_recvaddr, null);
				vh = new ViewHolder();
				vh.view = view;
				vh.ckbSel = (CheckBox)view.findViewById(R.id.ckbItemRecvAddrSel);
				vh.tvAddr = (TextView)view.findViewById(R.id.tvItemRecvAddrAddr);
				vh.tvName = (TextView)view.findViewById(R.id.tvItemRecvAddrName);
				vh.tvRelation = (TextView)view.findViewById(R.id.tvItemRecvAddrRelation);
				vh.btnModify = (Button)view.findViewById(R.id.btnItemRecvAddrModify);
				convertView = view;
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder)convertView.getTag();
			}
			SetItem(vh,position);

            return convertView;
        }
    }

    private class ViewHolder {
		public View view;

		public CheckBox ckbSel;
		public TextView tvAddr, tvName, tvRelation;
		public Button btnModify;
    }

    private class RecvAddrItem {
        public int iRecvAddrID, iChangingID;
		public boolean bLoad, bSelected;
        public CRecvAddrItem clsRecvAddrItem;

        public long lPrevLoadTime;		// 上一次加载毫秒
    }

    private void SetItem(ViewHolder vh,int iPosition) {
		CheckBox ckbSel = vh.ckbSel;
        TextView tvAddr = vh.tvAddr, tvName = vh.tvName, tvRelation = vh.tvRelation;
		Button btnModify = vh.btnModify;

        RecvAddrItem cItem = m_RecvAddrList.get(iPosition);
		// Rows whose ID is -1 keep their space in the list but are not shown.
		if( cItem.iRecvAddrID==-1 ){		// 无效项隐藏
			vh.view.setVisibility( View.INVISIBLE );
		}else{
			vh.view.setVisibility( View.VISIBLE );
		}

        // An unloaded row is looked up in the local database on each draw, and on a miss the
        // server is asked at most once every 3000 ms. Since lPrevLoadTime starts at 0, the first
        // draw asks at once; a redraw 2000 ms later waits, and one at 3500 ms asks again.
        if (!cItem.bLoad){
    		CRecvAddrItem clsRecvAddrItem = CDBHelper.RecvAddr_queryOne(cItem.iRecvAddrID);
            if( clsRecvAddrItem==null ){
            	if( ( System.currentTimeMillis()-cItem.lPrevLoadTime)>3000 ){
					CNETHelper.RecvAddr_GetCmd(cItem.iRecvAddrID, -1);	// 获取收件人信息
                	cItem.lPrevLoadTime = System.currentTimeMillis();
				}
			}else{
            	cItem.clsRecvAddrItem = clsRecvAddrItem;
                cItem.bLoad = true;
            }
        }

        if( cItem.bLoad ){		// 载入项目信息
			tvAddr.setText(cItem.clsRecvAddrItem.sAddr);
			tvName.setText(cItem.clsRecvAddrItem.sName);
			tvRelation.setText(cItem.clsRecvAddrItem.sRelation);

			// The position tags let the shared listeners find this row's item in m_RecvAddrList.
			btnModify.setTag(iPosition);
			btnModify.setOnClickListener(m_clsBntModifyClickListener);

			ckbSel.setOnCheckedChangeListener(null);
			ckbSel.setChecked(cItem.bSelected);
			ckbSel.setTag(iPosition);
			ckbSel.setOnCheckedChangeListener(m_clsSelClickListener );
        }else{
			tvAddr.setText("");
			tvName.setText("");
			tvRelation.setText("");
			ckbSel.setOnCheckedChangeListener(null);
			ckbSel.setChecked(false);
        }

    }

    CBtnModifyClickListener m_clsBntModifyClickListener;
    public class CBtnModifyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The tag holds the row position set in SetItem; the row's data fills the form and the
			// activity switches to update mode for that ID.
			String sPosition = view.getTag().toString();
			int iPosition = Integer.valueOf(sPosition);
			RecvAddrItem cItem = m_RecvAddrList.get(iPosition);

			m_etAddr.setText(cItem.clsRecvAddrItem.sAddr);
			m_etName.setText(cItem.clsRecvAddrItem.sName);
			m_etRelation.setText(cItem.clsRecvAddrItem.sRelation);

			// 修改
			m_iRecvAddrID = cItem.iRecvAddrID;
			m_iOpMode = 2;
		}
	}

    CSelClickListener m_clsSelClickListener;
    private class CSelClickListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean bChecked) {
			String sPosition = arg0.getTag().toString();
			int iPosition = Integer.valueOf(sPosition);
			RecvAddrItem cItem = m_RecvAddrList.get(iPosition);
			// Copies bChecked so the flag always matches the box; SetItem detaches this listener
			// while it restores the box state of a recycled row.
			cItem.bSelected = bChecked;
			// Redraws the list so each visible row is rebound from its item's flags.
			m_RecvAddrAdapt.notifyDataSetChanged();
		}
	}

	public void Handle_Msg(CMsgItem clsMsgItem){
		switch(clsMsgItem.iCmdID){
			case CMsgItem.COMM_CMDID_RECV_ADDR : { // 新建收件人地址成功
					// iItem carries the ID of the new address; Save stores the form under it
					// before the list is reloaded from the database.
					m_iRecvAddrID = clsMsgItem.iItem;
					Save();
					Load_RecvAddr();
					CBase.ShowMsg("OK:新建收件地址成功");
				}
				break;

			case CMsgItem.COMM_CMDID_RECV_ADDR_UPDATE : { // 修改收件人地址成功
					// After the update is stored, the activity goes back to create mode.
					m_iRecvAddrID = clsMsgItem.iItem;
					Save();
					Load_RecvAddr();
					CBase.ShowMsg("OK:修改收件地址成功");

					m_iOpMode = 1;
				}
				break;

			case CMsgItem.COMM_CMDID_RECV_ADDR_GET_LIST :{		// 列表
					// objItem holds the server's ID list for this reply.
					CIDList clsIDList = (CIDList)clsMsgItem.objItem;
					Refresh_RecvAddr(clsIDList);
				}
				break;

			case CMsgItem.COMM_CMDID_RECV_ADDR_GET:
				// Bumping every item's iChangingID and redrawing makes SetItem look each unloaded
				// row up in the local database again.
				for( int i=0; i<m_RecvAddrList.size(); i++ ){
					m_RecvAddrList.get(i).iChangingID++;
				}
				m_RecvAddrAdapt.notifyDataSetChanged();
				break;
		}
	}
}
