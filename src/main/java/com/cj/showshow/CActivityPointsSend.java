/*
 * Collects a points amount and a share count, checks them against limits, and returns them to the
 * calling activity. The share limit comes from the Total extra and the points limit from the
 * current user's stored detail record, or 0 when none exists; a fresh detail request is also sent
 * to the server. While the activity lives, the bound message service routes messages to
 * Handle_Msg. OK finishes with result code 0 and Sum and Total extras, while cancel, return and
 * back finish with result code 1 and no extras.
 */
package com.cj.showshow;

import android.Manifest;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CUserDetailInfo;
import com.cj.showshowcommon.IRecvFile;

public class CActivityPointsSend extends AppCompatActivity {

	private ServiceConnection m_ServiceConn;		//服务连接
	private CMsgService m_clsMsgService = null;	//服务组件
	private IMsgNotify m_IMsgNotify = null;	//消息接口
	private IRecvFile m_IRecvFile = null;
	/**
	 * Upper bounds read once in onCreate and used by onBtnOK; m_iMaxSum stays 0 without a user
	 * detail record, which refuses any positive amount.
	 */
	private int m_iMaxTotal;
	private int m_iMaxSum;
	private TextView m_tvMaxTotal;
	private TextView m_tvMaxSum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pointssend);

		CBase.Init(this, getResources(), false);

		// 有效高度小于屏幕高度时显示状态栏
		if (CBase.m_iScrnHeight > ValidScrnHeight()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);	// 显示状态栏
			getWindow().setStatusBarColor(0xFF079946);
		}

		// 0 when the caller passes no Total extra, which refuses any positive share count.
		m_iMaxTotal = getIntent().getIntExtra("Total",0);
		CUserDetailInfo clsUserDetailInfo = CDBHelper.UserDetailInfos_query(CNETHelper.m_iID);
		if(clsUserDetailInfo!=null){
			m_iMaxSum = clsUserDetailInfo.iPoints;
		}
		m_tvMaxSum = (TextView)findViewById(R.id.tvLabPointsSendMaxSum);
		m_tvMaxTotal = (TextView)findViewById(R.id.tvLabPointsSendMaxTotal);

		m_tvMaxTotal.setText("(最大" + String.valueOf(m_iMaxTotal) + ")");
		m_tvMaxSum.setText("(最大"+String.valueOf(m_iMaxSum)+")");

		CNETHelper.GetUserDetailInfo1Cmd(CNETHelper.m_iID);

		InterfaceInit();

		StartMsgService();
	}

	@Override
	protected void onStart() {
		super.onStart();

		CBase.Init(this, getResources(), false);

		RelativeLayout rlThis = (RelativeLayout)findViewById(R.id.rlPointsSend);

		CBase.SetMessageBoxView(rlThis);

		// Closes through onBtnReturn, so the caller receives the cancel result.
		if(CBase.m_bReturnToMain)
			onBtnReturn(null);
	}

	/**
	 * The listener is removed only if the service connected; the binding is released in every
	 * case.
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
		m_IRecvFile = new IRecvFile() {
			@Override
			public void OnEvent(CRecvFileItem clsRecvFileItem) {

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
				// Points the database helper at the current user's database before the listener is
				// registered.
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
		TextView tvTitle = (TextView)findViewById(R.id.tvPointsSendTitle);
		int iCmdID = clsMsgItem.iCmdID;
	}

	/**
	 * Return and back both act as cancel.
	 */
	public void onBtnReturn(View view){
		onBtnCancel(null);
	}

	public void onBtnOK(View view) {
		EditText etSum = (EditText)findViewById(R.id.etPointsSendSum);
		EditText etTotal = (EditText)findViewById(R.id.etPointsSendTotal);

		String sSum = etSum.getText().toString();
		String sTotal = etTotal.getText().toString();

		// Checks run in order and stop at the first failure with a message; empty fields are
		// refused before any parsing.
		if(sSum.length()==0){
			CBase.ShowMsg("提示：金额不能为零");
			return;
		}

		if(sTotal.length()==0){
			CBase.ShowMsg("提示：份数不能为零");
			return;
		}

		// Integer.valueOf throws NumberFormatException on non-numeric or out-of-range text; such
		// text is refused with a message.
		int iSum;
		int iTotal;
		try {
			iSum = Integer.valueOf(sSum);
			iTotal = Integer.valueOf(sTotal);
		} catch (NumberFormatException e) {
			CBase.ShowMsg("提示：请输入有效数字");
			return;
		}
		// The amount is capped by the user's points and the share count by the Total extra; a
		// value exactly at its limit passes.
		if(iSum>m_iMaxSum){
			CBase.ShowMsg("提示：请输入积分（小于或等于"+m_iMaxSum+")");
			return;
		}

		if(iTotal>m_iMaxTotal){
			CBase.ShowMsg("提示：请输入份数（小于或等于"+m_iMaxTotal+")");
			return;
		}

		// Each share needs at least one point: 10 points over 3 shares passes, 2 points over 3
		// shares is refused.
		if(iSum<iTotal){
			CBase.ShowMsg("提示：积分必须大于或等于份数");
			return;
		}

		Intent intent = new Intent();

		intent.putExtra("Sum",iSum);
		intent.putExtra("Total",iTotal);

		// Result code 0 with the Sum and Total extras tells the caller the values were accepted;
		// onBtnCancel uses 1.
		setResult(0, intent);
		finish();
	}

	public void onBtnCancel(View view){
		Intent intent = new Intent();

		// Result code 1 marks a cancel, and the empty Intent carries no extras.
		setResult(1, intent);
		finish();
	}
}
