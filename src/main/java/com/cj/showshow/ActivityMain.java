/*
 * Runs the app's home screen. On creation it sets up the shared CBase state, binds CMsgService and
 * sends a batch of network queries for the logged-in user's id. It then fills the profile picture,
 * name and friend, care and fan counts from the local database. Server replies arrive through an
 * IMsgNotify listener, which is registered only once the service connects, and Handle_Msg routes
 * them by command id: a version reply can start a download, download progress drives the progress
 * dialog, a finished download calls Upgrade, and info or logo replies reload the database figures.
 * Changing the logo runs gallery pick, then crop, then saving a PNG, then sending it as a message.
 */
package com.cj.showshow;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshow.Job.CActivitySeekJob;
import com.cj.showshow.My.CActivityMy;
import com.cj.showshow.ShowShow.CActivityShowShow;
import com.cj.showshowcommon.CAppItem;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCareFansInfo;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.IConfirmPopWindow;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/////////////////////////////////////////////////////////////////////
//主
/////////////////////////////////////////////////////////////////////
public class ActivityMain extends AppCompatActivity {
	/**
	 * Request codes for startActivityForResult. A gallery result starts the crop with
	 * CROP_MODEL_SETTING, so the second result reaches UpdateLogo.
	 */
	final private static int GALLERY_MODEL_SETTING    = 0;
    final private static int CROP_MODEL_SETTING       = 1;

	/**
	 * Local version, shown as "3.1". It is sent with AppGetVerCmd and compared part by part with
	 * the server's reply in Handle_Msg.
	 */
	private static int    m_iMajorVer=3,m_iMinorVer=1;
	private        TextView m_tvVersion;
	private        View     m_vMsgBox;

	private        ImageView m_ivLogo;
	private        int      m_iScrnWidth,m_iScrnHeight;
	private		   int		m_iTopBarHeightDP = 38;
	private		   int		m_iBottomBarHeightDP = 50;
	/**
	 * These pixel defaults are overwritten in onCreate from the DP values above through
	 * CBase.dip2px.
	 */
	private		   int		m_iTopBarHeight=96;
	private		   int		m_iBottomBarHeight=100;
	/////////////////////////////////////////////////////////////////////
	//Msg Service
	/////////////////////////////////////////////////////////////////////
	private        CMsgService     m_clsMsgService = null;
	/**
	 * Non-null while a binding is held. It is set to null after unbindService so the exit path and
	 * onDestroy never unbind twice.
	 */
	private        ServiceConnection m_ServiceConn;
	/**
	 * Stays null until onServiceConnected runs, so cleanup calls RemoveOnMsg only if the service
	 * actually connected.
	 */
	private        IMsgNotify      m_IMsgNotify=null;

	/**
	 * Byte-based download bar, shown and hidden by Handle_Msg_Msg.
	 */
	private        ProgressDialog  m_pd;			//下载进度框
	CSendFile      m_clsSendFile=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds the content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

		//初始化启动
        CBase.Init(this, getResources());
		// CBase.Init must run first because the screen size and dip2px come from it.
		m_iScrnWidth=CBase.m_iScrnWidth;
		m_iScrnHeight=CBase.m_iScrnHeight;
		m_iTopBarHeight=CBase.dip2px( m_iTopBarHeightDP);
		m_iBottomBarHeight=CBase.dip2px( m_iBottomBarHeightDP);

        //启动通信服务
        StartMsgService();

        //设置消息框
        m_vMsgBox=findViewById(R.id.tvMainUpgrade1);
		m_tvVersion = (TextView)findViewById(R.id.tvMainUpgradeVersion);
		m_tvVersion.setText("当前版本"+m_iMajorVer+"."+m_iMinorVer);

		//好友
		m_tvFriendsTotal = (TextView) findViewById(R.id.tvMainCareFriendTotal);
		//关注
		m_tvCareTotal = (TextView) findViewById(R.id.tvMainCareCareTotal);
		//粉丝
		m_tvFansTotal = (TextView) findViewById(R.id.tvMainCareFansTotal);
		// Kept so UpdateLogo can show a new picture without looking the view up again.
		m_ivLogo = (ImageView)findViewById(R.id.ivMainHeadLogo);

		//初始化文件接收
		CRecvFile.Init();
		//初始化文件发送
		m_clsSendFile = new CSendFile();
		// File receive and send helpers are set up before the network queries below, which may
		// produce traffic.
		m_clsSendFile.Init();

		//初始化下载
		m_pd = new ProgressDialog(this);
		m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_pd.setTitle("升级APP");
		m_pd.setMessage("正在下载");
		m_pd.setMax(100);
		m_pd.setIcon(R.drawable.logo);

		//查询好友列表
		CNETHelper.GetFriendListCmd(CNETHelper.m_iID);
		//查询好友在线状态
		CNETHelper.GetFriendsState1Cmd(CNETHelper.m_iID);
		CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID,-1,1);
		//查询离线消息
		CNETHelper.GetOffLineMsgListCmd(CNETHelper.m_iID);


		//获取比赛通知消息列表
		CNETHelper.Contest_GetNotifyMsgListCmd(CNETHelper.m_iID);

		//获取Group列表
		CNETHelper.GetGroupListCmd(CNETHelper.m_iID);

		//获取直播间列表
		CNETHelper.GetLiveRoomListCmd(CNETHelper.m_iID);

		//获取公众号列表
        CNETHelper.WeiXinMP_GetListCmd(CNETHelper.m_iID);

		// Clears the return markers so onStart begins from an unknown source.
		CBase.m_iReturnSource=CBase.RETURN_FROM_UNKNOWN;
		CBase.m_bReturnToMain=false;

		//弹出确认框
		m_IConfirmPopWindowExitApp = new IConfirmPopWindow() {
			@Override
			public void OnOK(int iTag) {
				// Order on exit: stop the service and the native layer, remove the listener before
				// unbinding, clear the login and connect flags, then end the process.
				m_clsMsgService.stop();
				CJJni.XXExit();

				//清理服务
				if (m_IMsgNotify != null) {
					m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
					m_IMsgNotify = null;
				}
				if(m_ServiceConn!=null) {
					unbindService(m_ServiceConn);
					m_ServiceConn=null;
				}

				CNETHelper.m_bLogin=false;
				CNETHelper.m_bConnect=false;

				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);

                finish();
			}

			@Override
			public void OnCancel(int iTag) {
			}
		};
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();

		// Runs every time the screen becomes visible again. It points CBase back at this activity
		// and its message box view.
		CBase.Init(this,this.getResources());
		CBase.SetMessageBoxView(m_vMsgBox);

		switch(CBase.m_iReturnSource){
			default:
				break;
		}
		// The markers are reset after each return, so a stale source is never seen twice.
		CBase.m_iReturnSource=CBase.RETURN_FROM_UNKNOWN;
		CBase.m_bReturnToMain=false;
        // Shows cached figures at once. When the reply arrives as
        // COMM_CMDID_GET_USER_CARE_FANS_TICKETS_INFO, Handle_Msg calls LoadDataFromDB again with
        // fresh data.
        CNETHelper.GetUserCareFansTicketsInfoCmd(CNETHelper.m_iID,CNETHelper.m_iID);
		LoadDataFromDB();
	}

	protected void onDestroy() {
		//清理服务
		if(m_IMsgNotify!=null) {
			// Same listener and binding cleanup as the exit popup. Null checks let it run after
			// that path has already cleared them.
			m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
			m_IMsgNotify=null;
		}
		if(m_ServiceConn!=null) {
			unbindService(m_ServiceConn);
			m_ServiceConn=null;
		}

		//结束进程
		android.os.Process.killProcess(android.os.Process.myPid());

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A cancelled pick gives null data and does nothing, and
		// UpdateLogo checks the crop result for null itself.
		if (requestCode == GALLERY_MODEL_SETTING) {
			if(data!=null) {
				StartCrop(data.getData(),CROP_MODEL_SETTING);
			}
		} else if (requestCode == CROP_MODEL_SETTING) {
			UpdateLogo(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

   	@Override
	public void onBackPressed() {
		// super is not called, so Back only shows a hint and the home screen stays open.
		CBase.ShowMsg("你可以点退出APP，退出APP");
	}

    /////////////////////////////////////////////////////////////////////
    //开启硬件访问
    /////////////////////////////////////////////////////////////////////
    private void RequestRight(){
        String[] AllPermission = new String[] {
                android.Manifest.permission.CAMERA,		//摄像头权限
                android.Manifest.permission.RECORD_AUDIO,		//录制语音权限
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE		//录制写sdcard权限
        };
        List<String> mPermissionList = new ArrayList<>();
        mPermissionList.clear();

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < AllPermission.length; i++) {
            // Collects each permission not yet granted. For example, if only CAMERA is granted,
            // the list holds RECORD_AUDIO and WRITE_EXTERNAL_STORAGE.
            if (ContextCompat.checkSelfPermission(this, AllPermission[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(AllPermission[i]);//添加还未授予的权限
            }
        }

        //收集未授予的权限
        if (mPermissionList.size() > 0) {
            String[] permissions = new String[mPermissionList.size()];
            for(int i=0;i<mPermissionList.size();i++){
                permissions[i]=mPermissionList.get(i);
            }
        }

    }
	/////////////////////////////////////////////////////////////////////
	//开启MsgService并与之绑定
	/////////////////////////////////////////////////////////////////////
	private void StartMsgService(){
		//声明服务
		m_ServiceConn = new ServiceConnection()
		{
			@Override
			public void onServiceDisconnected(ComponentName name) {}
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// The binder is cast to CMsgService.MsgBinder to reach the running service
				// instance.
				m_clsMsgService = ((CMsgService.MsgBinder) binder).getService();
				m_IMsgNotify =new IMsgNotify() {
					@Override
					public void OnMsg(CMsgItem clsMsgItem) {
						// Every message from the service is passed to Handle_Msg, which picks by
						// iCmdID.
						Handle_Msg(clsMsgItem);
					}
				};
				m_clsMsgService.AddOnMsg(m_IMsgNotify,0);
			}
		};

		//绑定服务
		Intent bindIntent = new Intent(this, CMsgService.class);
		// If the bind fails, only a toast is shown; the listener is never registered, so no
		// replies reach this screen.
		if(bindService(bindIntent, m_ServiceConn, Context.BIND_AUTO_CREATE)==false){
			Toast.makeText(this, "bindService fail...",
					Toast.LENGTH_SHORT).show();
		}
	}

	/////////////////////////////////////////////////////////////////////
   	//加载头像、好友、关注和粉丝数
	/////////////////////////////////////////////////////////////////////
	//好友
	private	TextView m_tvFriendsTotal=null;
	//关注
	private	TextView m_tvCareTotal=null;
	//粉丝
	private	TextView m_tvFansTotal=null;
	//我的Logo是否已准备好
	private boolean m_bMyLogoReady=false;

	/**
	 * Reads the user's own row by CNETHelper.m_iID. m_bMyLogoReady becomes true only when that row
	 * exists, so each COMM_CMDID_GET_FRIENDLOGO reply retries until it does.
	 */
	private void	LoadDataFromDB()
	{
		ImageView	clsImageView=(ImageView)findViewById(R.id.ivMainHeadLogo);
		TextView	clsTextView=(TextView)findViewById(R.id.tvMainHeadName);

		CFriendItem item=CDBHelper.Friends_queryByID(CNETHelper.m_iID);
		if(item!=null){
			CBase.LoadPicture(clsImageView,item.sLogoFile);
			clsTextView.setText(item.sFriendName);
			m_bMyLogoReady=true;
		}

		int   iFriendsTotal=CDBHelper.Friends_queryTotal();
		// An empty friend table is shown as "1", not "0".
		if(iFriendsTotal==0) iFriendsTotal=1;
		m_tvFriendsTotal.setText(String.valueOf(iFriendsTotal));

		CCareFansInfo cffNorm = CDBHelper.UserCareFansInfos_query(CNETHelper.m_iID);
		// With no stored row, the care and fan texts keep whatever they showed before.
		if(cffNorm!=null) {
			m_tvCareTotal.setText(String.valueOf(cffNorm.iCareTotal));
			m_tvFansTotal.setText(String.valueOf(cffNorm.iFansTotal));
		}
	}

	/////////////////////////////////////////////////////////////////////
	//消息
	/////////////////////////////////////////////////////////////////////
	public void		onBtnFrdMsg(View v){
		// Same target as onBtnFrds.
		Intent intent = new Intent();
		intent.setClass(ActivityMain.this, CActivityFrdMsg.class);
		startActivity(intent);
	}

	/////////////////////////////////////////////////////////////////////
	//Show
	/////////////////////////////////////////////////////////////////////
	public void		onBtnShowShow(View v){
		Intent intent = new Intent();
		intent.setClass(ActivityMain.this, CActivityShowShow.class);
		startActivity(intent);
	}

	/////////////////////////////////////////////////////////////////////
	//Job
	/////////////////////////////////////////////////////////////////////
	public void		onBtnJob(View v){
		Intent intent = new Intent();
		intent.setClass(ActivityMain.this, CActivitySeekJob.class);
		startActivity(intent);
	}

	/////////////////////////////////////////////////////////////////////
	//MY
	/////////////////////////////////////////////////////////////////////
	public void		onBtnMy(View v){
		Intent intent = new Intent();
		intent.setClass(ActivityMain.this, CActivityMy.class);
		startActivity(intent);
	}

	/////////////////////////////////////////////////////////////////////
	//升级
	/////////////////////////////////////////////////////////////////////
	public void		onBtnUpgrade(View v){
		//下载版本信息
		CNETHelper.AppGetVerCmd(m_iMajorVer,m_iMinorVer,0);
	}

	/////////////////////////////////////////////////////////////////////
	//退出APP
	/////////////////////////////////////////////////////////////////////
	//弹出确认框
	private IConfirmPopWindow m_IConfirmPopWindowExitApp=null;
	/**
	 * The popup calls OnOK of m_IConfirmPopWindowExitApp, built in onCreate, with tag 0.
	 */
	public void		onBtnExitApp(View v){
		CBase.MessageBox("提示","你真的要退出APP吗?",0,m_IConfirmPopWindowExitApp);
	}

	/////////////////////////////////////////////////////////////////////
	//上传Logo
	/////////////////////////////////////////////////////////////////////
	public void		onBtnUpdateLogo(View v){
		// The picked image's Uri returns in onActivityResult under GALLERY_MODEL_SETTING.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");//选择图片
		startActivityForResult(intent, GALLERY_MODEL_SETTING);
	}

	/////////////////////////////////////////////////////////////////////
	//FrdMsg
	/////////////////////////////////////////////////////////////////////
	public void		onBtnFrds(View v){
		//启动CActivityFrdMsg
		Intent intent = new Intent();
		intent.setClass(ActivityMain.this, CActivityFrdMsg.class);
		startActivity(intent);
	}

	/////////////////////////////////////////////////////////////////////
	//粉丝
	/////////////////////////////////////////////////////////////////////
	public void		onBtnFans(View v){
		Intent intent = new Intent();
		intent.setClass(ActivityMain.this, CActivityFansList.class);
		startActivity(intent);
	}

	/////////////////////////////////////////////////////////////////////
	//关注
	/////////////////////////////////////////////////////////////////////
	public void		onBtnCares(View v){
		Intent intent = new Intent();
		intent.setClass(ActivityMain.this, CActivityCaresList.class);
		startActivity(intent);
	}

    /////////////////////////////////////////////////////////////////////
    //开启截图
    /////////////////////////////////////////////////////////////////////
    private void StartCrop(Uri uri, int whichActivity) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 144);
        intent.putExtra("outputY", 144);
		intent.putExtra("outputFormat", "JPEG");

		intent.putExtra("noFaceDetection", true); // no face detection
        // return-data makes the crop app return the bitmap in the "data" extra, which UpdateLogo
        // reads.
        intent.putExtra("return-data", true);
		startActivityForResult(intent, whichActivity);
	}

    /////////////////////////////////////////////////////////////////////
    //处理Logo
    /////////////////////////////////////////////////////////////////////
    private void UpdateLogo(int requestCode, Intent data) {
		if (data != null) {
			// Reads the bitmap passed back through the "data" extra. The file name is the current
			// milliseconds, so 1234567890123 gives "<work path>1234567890123.png".
			Bitmap photo = data.getParcelableExtra("data");
			photo=CBase.getTransparentBitmap(photo, 50);
			String sPath = CBase.GetWorkPath() +System.currentTimeMillis() + ".png";
			// A null bitmap or a failed write is ignored, and the message below is still sent with
			// sPath.
			if (photo != null) {
				try {
					FileOutputStream fos = new FileOutputStream(sPath);
					photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
				} catch (Exception e) {
				}
			}

			//发送消息
			boolean bSendSucc=false;
			// Sender and receiver are both the user's own id, and the message type marks it as a
			// logo update carrying the file at sFilePath.
			CMsgItem clsMsgItem=new CMsgItem();
			clsMsgItem.iMsgID=0;
			clsMsgItem.iSenderID=CNETHelper.m_iID;
			clsMsgItem.iSenderType=CMsgItem.MSG_SENDER_TYPE_FRIEND;
			clsMsgItem.iReceiverID=CNETHelper.m_iID;
			clsMsgItem.iMsgType=CMsgItem.MSG_TYPE_UPDATE_LOGO;
			clsMsgItem.sMsg="logo";
			clsMsgItem.sSendTime= CBase.GetCurrentTime();
			clsMsgItem.sFilePath=sPath;
			// SendMsg1 returning zero or more counts as success; a negative value means failure.
			if(CNETHelper.SendMsg1(clsMsgItem) >=0){
				bSendSucc=true;
			}
			if(bSendSucc) {
				// On success it asks for the user's own friend record again and shows the local
				// file right away.
				CNETHelper.Friend_GetCmd(CNETHelper.m_iID, CNETHelper.m_iID);
				CBase.LoadPicture(m_ivLogo, sPath);
			}else{
				CBase.ShowMsg("提示：修改头像失败!");
			}
		}
	}
	/////////////////////////////////////////////////////////////////////
	//下载文件信息处理
	/////////////////////////////////////////////////////////////////////
	private void Handle_Msg_Msg(CMsgItem clsMsgItem){
		// Only download-progress messages for the app download are handled; all other message
		// types are ignored here.
		if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_RECV_PROGRESS && clsMsgItem.iRecvCmdID==CMsgItem.COMM_CMDID_APP_DOWN) {
			// Multiplies in long to avoid int overflow: 30,000,000 done × 100 = 3,000,000,000,
			// which is past Integer.MAX_VALUE, then / 60,000,000 = 50.
			final int iPos = (int) ((long) clsMsgItem.iRecvDone * 100 / clsMsgItem.iRecvTotal);
			// Replaces the max of 100 set in onCreate with total bytes, so progress is measured in
			// bytes.
			m_pd.setMax(clsMsgItem.iRecvTotal);
			m_pd.setProgress(clsMsgItem.iRecvDone);
			// iRecvEnd equal to 1 marks the last chunk and hides the dialog; any other value keeps
			// it showing.
			if(clsMsgItem.iRecvEnd==1) {
				m_pd.hide();
			}else{
				m_pd.show();
			}

		}
	}

	private void Handle_Msg(CMsgItem clsMsgItem){
		switch(clsMsgItem.iCmdID){
			//////////////////////////////////////////////////////////////////////////////////////////
			//最新版本
			//////////////////////////////////////////////////////////////////////////////////////////
			case CMsgItem.COMM_CMDID_APP_GET_VER:{
				CAppItem clsAppItem=(CAppItem)clsMsgItem.objItem;
				//判断版本
				if(clsAppItem.iMajor==m_iMajorVer && clsAppItem.iMinor==m_iMinorVer){
					CBase.ShowMsg("提示：已经是最新版本!");
				}else{
					//升级
					CNETHelper.AppDownCmd();
					CBase.ShowMsg("提示：正在后台下载最新版本_V"+clsAppItem.iMajor+"."+clsAppItem.iMinor+" .....");
				}
			}
			break;
			//////////////////////////////////////////////////////////////////////////////////////////
			//安装新版本
			//////////////////////////////////////////////////////////////////////////////////////////
			case CMsgItem.COMM_CMDID_APP_DOWN:{
				CAppItem clsAppItem=(CAppItem)clsMsgItem.objItem;
				// Upgrade runs only when the downloaded file has a positive length.
				if(clsAppItem.iFileLen>0)
					clsAppItem.Upgrade();
			}
			break;
			//////////////////////////////////////////////////////////////////////////////////////////
			//通知消息
			//////////////////////////////////////////////////////////////////////////////////////////
			case CMsgItem.COMM_CMDID_MSG:{
				Handle_Msg_Msg(clsMsgItem);
			}
			break;
			//////////////////////////////////////////////////////////////////////////////////////////
			//更新好友信息
			//////////////////////////////////////////////////////////////////////////////////////////
			case CMsgItem.COMM_CMDID_GET_USER_CARE_FANS_TICKETS_INFO:{
                LoadDataFromDB();
			}
			break;
			//////////////////////////////////////////////////////////////////////////////////////////
			//获取好友列表
			//////////////////////////////////////////////////////////////////////////////////////////
			case CMsgItem.COMM_CMDID_GET_FRIENDLOGO:{
				// Rebuilds the header only until the user's own row has been found. The friend
				// count is refreshed on every reply.
				if(m_bMyLogoReady==false){
					LoadDataFromDB();
				}
				//更新好友总数
				int   iFriendsTotal=CDBHelper.Friends_queryTotal();
                if(iFriendsTotal==0) iFriendsTotal=1;
				m_tvFriendsTotal.setText(String.valueOf(iFriendsTotal));
			}
			break;
		}
	}
}
