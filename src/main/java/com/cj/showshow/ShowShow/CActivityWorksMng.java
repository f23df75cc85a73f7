/*
 * Manages the user's recorded contest works: it lists stored works, plays one, uploads a work to
 * the contest, and replaces a work's cover through a gallery pick followed by a crop. A fresh
 * recording arrives through the intent, is moved into the work folder and saved as a local row
 * before the list loads. An upload is a chain driven by m_iCurOpMode: the cover is sent, then the
 * video, then the work is registered, and the service's reply is what writes the contest records
 * locally. The send and receive handlers, the bound message service and the list callback all
 * share m_clsContestWorks, m_iWorksMngID and the single progress dialog m_pd.
 */
package com.cj.showshow.ShowShow;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cj.showshow.CMediaPlay;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.CSendFile;
import com.cj.showshow.ICallback;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CContestOrder;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IInputPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CActivityWorksMng extends AppCompatActivity
{
	/**
	 * Request codes for startActivityForResult; a finished GALLERY_PICK immediately starts a crop
	 * that returns under PICTURE_CROP.
	 */
	public static final int    GALLERY_PICK = 0;
	public static final int    PICTURE_CROP = 1;

	/**
	 * Values of m_iCurOpMode, which the send handler reads to decide what a finished transfer
	 * means.
	 */
	public static final int OP_MODE_UPLOADING_COVER = 0;
	public static final int OP_MODE_UPLOADING_VIDEO = 1;
	public static final int OP_MODE_DOWNLOADING_COVER = 2;
	public static final int OP_MODE_DOWNLOADING_VIDEO = 3;
	public static final int OP_MODE_SET_COVER = 4;
	/**
	 * Path the crop activity writes the new cover to; set in StartCrop and read when the crop
	 * result arrives.
	 */
	private String m_sSelCoverFile;

	Uri imageUri;

	private ServiceConnection m_ServiceConn;

	private int m_iScrnWidth;
	private int m_iScrnHeight;

	private CMediaPlay m_clsMediaPlay = null;

	private  CMsgService m_clsMsgService = null;
	private  IMsgNotify m_IMsgNotify = null;
	private static boolean m_bGetWorkList = false;
	/**
	 * Working copy of the work being played or uploaded. SaveToDB, PlayOfflineFile and Upload fill
	 * it, the crop result replaces it from the database, and the upload chain and the service
	 * reply read it.
	 */
	CContestWorks m_clsContestWorks = null;

	private ICallback m_ICallbackMediaPlay = null;

	private ProgressDialog m_pd;

	private IInputPopWindow m_IInputPopWindowWorksDspAndSend = null;

	private String m_sWorksDsp = "";

	private CContestWorksMng m_clsContestWorksMng = null;
	private HorizontalScrollView m_hsvWorksMng = null;

	/**
	 * Details of the work currently loaded into the player; the frame rate is always set to 8 in
	 * the shown code.
	 */
	private int m_iDuriation = 0;
	private String m_sMP4File = "";
	private String m_sCoverFile = "";
	private int m_iFrmRate = 0;

	private CFileStoreItem m_clsFileStoreItem = null;
	/**
	 * Server file IDs taken from finished sends; the cover ID is stored first, and both are passed
	 * to the registration command once the video finishes.
	 */
	private int m_iCoverFileID = 0;
	private int m_iVideoFileID = 0;
	private int m_iCurOpMode = 0;
	/**
	 * Local row ID of the work last acted on in the list. Every list callback sets it, and the
	 * send button, the crop result and the registration reply all read it.
	 */
	private int m_iWorksMngID = 0;

	private Handler m_hSendFile = null;
	private Handler m_hRecvFile = null;
	/**
	 * Taken from the intent; decides whether the player is created in onCreate and whether the
	 * send button starts visible.
	 */
	private boolean m_bNewRecord = false;
	/**
	 * Work to play once a pending video download finishes.
	 */
	private int m_iClickID = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_worksmng);

		CBase.Init(this, this.getResources(),false);

		// On recreation the full setup runs again; only moving and saving a new recording is
		// skipped, since that was already done.

		m_iScrnWidth = CBase.m_iScrnWidth;
		m_iScrnHeight = CBase.m_iScrnHeight;
		// When the height held by CBase is larger than the height the display reports, fullscreen
		// is dropped and the status bar is tinted instead.
		int iHigh = CBase.m_iScrnHeight;
		if(iHigh>ValidScrnHeight())
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setStatusBarColor(0xFF079946);
		}
		// Runtime permission requests only apply from API 23.
		if (Build.VERSION.SDK_INT >= 23) GetRight();

		// Must come before InitMiddleBar and WorksMng_init, because those pass on
		// m_ICallbackMediaPlay and m_hRecvFile, which are created here.
		InterfaceInit();

		m_hsvWorksMng = (HorizontalScrollView)findViewById(R.id.hsvWorksMngWorks);

		m_clsFileStoreItem = new CFileStoreItem();

		InitMiddleBar();

		m_clsContestWorks = new CContestWorks();

		StartMsgService();

		// The reply comes back through the message service as COMM_CMDID_CONTEST_GET_WORKS_LIST
		// and is handled in Handle_Msg.
		CNETHelper.Contest_GetWorksListCmd(CNETHelper.m_iID, 1);

		Intent intent = this.getIntent();
		m_bNewRecord = intent.getBooleanExtra("bNewRecord", false);

		if(m_bNewRecord) {
			String sCoverFile = intent.getStringExtra("CoverFile");
			String sVideoFile = intent.getStringExtra("VideoFile");
			m_iDuriation = intent.getIntExtra("Duriation", 0);
			m_iFrmRate = 8;

			// The new names are built from the current time in milliseconds, so each recording
			// gets its own .mp4 and .jpg in the work path.
			m_sMP4File = CBase.GetWorkPath() + System.currentTimeMillis() + ".mp4";
			m_sCoverFile = CBase.GetWorkPath() + System.currentTimeMillis() + ".jpg";
			if (savedInstanceState == null) {
				MoveFile(sCoverFile, m_sCoverFile);
				MoveFile(sVideoFile, m_sMP4File);

				// Must run after the moves, because the row stores the new paths held in
				// m_sMP4File and m_sCoverFile.
				SaveToDB();
			}
		}
		else{
			// Without a new recording there is nothing to send yet; the button is shown again once
			// a work is played or a user-get reply creates the player.
			Button btnSend = (Button)findViewById(R.id.btnWorksMngSend);
			btnSend.setVisibility(View.INVISIBLE);
		}

		// Creates the list and the progress dialog, so it has to precede Load and
		// SetDefaultSelect.
		WorksMng_init();
		m_clsContestWorksMng.Load();
		m_clsContestWorksMng.SetDefaultSelect();

		CBase.log("Exit oncreate worksmng");
	}
	private void MoveFile(String sSrcFile, String sDestFile){
		File fileSrc = new File(sSrcFile);
		File fileDest = new File(sDestFile);
		fileSrc.renameTo(fileDest);
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		// CBase is initialised again on every start so that its message boxes attach to this
		// activity's root layout.
		CBase.Init(this, this.getResources(),false);
		RelativeLayout rlThis=(RelativeLayout)findViewById(R.id.rlWorksMng);
		CBase.SetMessageBoxView(rlThis);

		// When another screen has asked to return to the main screen, this one closes as well.
		if (CBase.m_bReturnToMain){
			onBtnReturn(null);
		}
	}
	@Override
	protected void onDestroy()
	{
		// Removing the file callbacks and the message listener before unbinding stops late file
		// or service events from reaching this finished activity. An upload still running then
		// neither queues the video nor registers the work, whose reply no one would store.
		CRecvFile.RemoveCallback(m_hRecvFile);
		CSendFile.RemoveCallback(m_hSendFile);
		m_hSendFile.removeCallbacksAndMessages(null);
		if (m_clsMsgService != null) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
		if (m_ServiceConn != null) this.unbindService(m_ServiceConn);
		if (m_clsMediaPlay != null) m_clsMediaPlay.Release();

		super.onDestroy();

	}
	@Override
	public void onBackPressed()
	{
		// Back behaves like the return button, so the return source is still set.
		onBtnReturn(null);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A null result intent is passed to the parent and otherwise ignored; a finished crop,
		// which wrote to EXTRA_OUTPUT, may return no data and goes on.
		if (data == null && (requestCode != PICTURE_CROP || resultCode != Activity.RESULT_OK))

		{
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode== Activity.RESULT_OK)
		{
			// The picked image URI is handed straight to the crop.
			if(requestCode == GALLERY_PICK) StartCrop(data.getData(), PICTURE_CROP);
			else if(requestCode == PICTURE_CROP)
			{
				// Reloads the row whose cover button was clicked. A work not yet entered in a
				// contest (ID 0 or less) only gets a local cover change. Otherwise the cover is
				// uploaded first, and the send handler's SET_COVER branch informs the server.
				m_clsContestWorks = CDBHelper.ContestWorksMng_queryByID(m_iWorksMngID);
				if(m_clsContestWorks.iContestID<=0)
				{
					m_clsContestWorksMng.UpdateCover(m_sSelCoverFile);
				}
				else {
					m_iCurOpMode = OP_MODE_SET_COVER;
					CSendFile.AddSendFileItem(m_sSelCoverFile, "jpg", m_hSendFile);
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	/**
	 * Height in pixels of the default display as reported by Display.getSize; onCreate compares it
	 * with the height CBase holds.
	 */
	public int ValidScrnHeight()
	{
		Display disp = this.getWindowManager().getDefaultDisplay();
		Point outP = new Point();
		disp.getSize(outP);
		return outP.y;
	}
	/**
	 * All missing permissions are requested together in one call with request code 25. The results
	 * are not inspected.
	 */
	private void GetRight()
	{
		List<String> lsPerm = new ArrayList<String>();
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			lsPerm.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)
			lsPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED)
			lsPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)!=PackageManager.PERMISSION_GRANTED)
			lsPerm.add(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED)
			lsPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_NETWORK_STATE)!=PackageManager.PERMISSION_GRANTED)
			lsPerm.add(Manifest.permission.ACCESS_NETWORK_STATE);
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO)!=PackageManager.PERMISSION_GRANTED)
			lsPerm.add(Manifest.permission.RECORD_AUDIO);
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED)
			lsPerm.add(Manifest.permission.CAMERA);
		if(!lsPerm.isEmpty())
			ActivityCompat.requestPermissions(this, lsPerm.toArray(new String[0]), 25);
	}
	private void InterfaceInit() {
		// CSendFile posts the item after each chunk, carrying the cumulative position. The percent
		// is computed in long because position times 100 overflows int beyond about 21 MB.
		// Example: 250000 of 1000000 bytes gives 25.
		m_hSendFile = new Handler()
		{
			@Override public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				CSendFileItem clsSendFileItem = (CSendFileItem)msg.obj;
				if(clsSendFileItem.iFileSize>0)
				{
					int iProgress = (int) ((long) clsSendFileItem.iSendPos * 100 / clsSendFileItem.iFileSize);
					m_pd.setProgress(iProgress);
				}
				// A completed cover upload stores its file ID and queues the video on this same
				// handler; a completed video then sends the registration command, whose reply is
				// handled in Handle_Msg.
				if(m_iCurOpMode==OP_MODE_UPLOADING_COVER)
				{
					// A transfer counts as finished once the position reaches the size, so a
					// zero-length file finishes on its first message.
					if(clsSendFileItem.iSendPos<clsSendFileItem.iFileSize)
					{
						m_pd.setTitle("上传");
						m_pd.setMessage("正在上传封面...");
					}
					else{
						m_pd.setMessage("OK：上传封面成功");
						m_iCurOpMode = OP_MODE_UPLOADING_VIDEO;
						m_iCoverFileID = clsSendFileItem.iFileID;
						m_clsContestWorks.iCoverFileID = m_iCoverFileID;
						CSendFile.AddSendFileItem(m_clsContestWorks.sVideoFile, "mp4", m_hSendFile);
					}
				}
				else if(m_iCurOpMode==OP_MODE_UPLOADING_VIDEO)
				{
					if(clsSendFileItem.iSendPos<clsSendFileItem.iFileSize)
					{
						m_pd.setTitle("上传");
						m_pd.setMessage("正在上传视频...");
					}
					else{
						m_pd.setMessage("OK：正在保存....");
						// Returning to the cover mode makes the next upload start again from its
						// first step.
						m_iCurOpMode = OP_MODE_UPLOADING_COVER;
						m_iVideoFileID = clsSendFileItem.iFileID;
						m_clsContestWorks.iVideoFileID = m_iVideoFileID;
						CNETHelper.ContestUser_Cmd(CNETHelper.m_iID, m_clsContestWorks.sSubmitTime, m_clsContestWorks.sWorksDsp, m_clsContestWorks.iContestType,
								m_iCoverFileID, m_iVideoFileID, m_clsContestWorks.iVideoFrmRate, m_clsContestWorks.iDuriation);
					}
				}
				else if(m_iCurOpMode==OP_MODE_SET_COVER)
				{
					if(clsSendFileItem.iSendPos<clsSendFileItem.iFileSize)
					{
						m_pd.setTitle("上传");
						m_pd.setMessage("正在上传封面...");
					}
					else{
						m_pd.setMessage("OK：设置封面成功");
						// After a replacement cover is sent, the server and the local works row
						// both get the new file ID, and the list is redrawn.
						m_iCurOpMode = OP_MODE_UPLOADING_COVER;
						m_iCoverFileID = clsSendFileItem.iFileID;
						m_clsContestWorks.iCoverFileID = m_iCoverFileID;
						CNETHelper.ContestUser_SetCoverCmd(1, m_clsContestWorks.iContestID, m_iCoverFileID);
						CDBHelper.ContestWorksMng_updateCover(m_clsContestWorks.iID, m_iCoverFileID);
						m_clsContestWorksMng.Load_Change();
					}
				}
			}
		};
		// This handler is also handed to CContestWorksMng, so downloads started by the list report
		// here too. A finished download hides the dialog, refreshes the list and, while a video
		// download is pending, retries playing the remembered work.
		m_hRecvFile = new Handler()
		{
			@Override public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;
				if(clsRecvFileItem != null) {
					if(clsRecvFileItem.iRecvPos<clsRecvFileItem.iFileSize){
						m_pd.setTitle("下载");
						m_pd.setTitle("下载作品，请稍候");
						// The percent is computed in long like the send side, so large files do
						// not overflow.
						int iProgress = (int) ((long) clsRecvFileItem.iRecvPos * 100 / clsRecvFileItem.iFileSize);
						m_pd.setProgress(iProgress);
						m_pd.show();
					}
					else {
						m_pd.hide();
						if(m_iCurOpMode == OP_MODE_DOWNLOADING_VIDEO)
							PlayOfflineFile(m_iClickID);
						m_clsContestWorksMng.Load_Change();
					}
				}
			}
		};
		m_ICallbackMediaPlay = new ICallback() {
			@Override
			public void OnCallback(int iEventID, int iParas, Object objParas)
			{
				// 3: the player area was touched
				if(iEventID == CMediaPlay.EVENT_ID_CLICK){
					// A touch always shows the top bar and toggles the lower half between visible
					// and invisible.
					RelativeLayout rlWorksMngTopBar = (RelativeLayout)findViewById(R.id.rlWorksMngTopBar);
					rlWorksMngTopBar.setVisibility(View.VISIBLE);
					RelativeLayout rlWorksMngHalfDown = (RelativeLayout)findViewById(R.id.rlWorksMngHalfDown);
					if(rlWorksMngHalfDown.getVisibility()==View.VISIBLE)
						rlWorksMngHalfDown.setVisibility(View.INVISIBLE);
					else
						rlWorksMngHalfDown.setVisibility(View.VISIBLE);
				}
			}
		};

		// Called with the title from the input box. An empty title only shows a message. Otherwise
		// the title and submit time go into the working copy, and the chain starts with the cover.
		m_IInputPopWindowWorksDspAndSend = new IInputPopWindow() {
			@Override
			public void OnOK(int iParas, String sWorksDsp)
			{
				if(sWorksDsp.length()==0)
				{
					CBase.MessageBox("提示", "需要填写标题之后才能上传!");
					return;
				}
				m_pd.setTitle("上传");
				m_pd.setProgress(0);
				m_pd.show();

				String sSubmitTime = CBase.GetCurrentTime();
				m_sWorksDsp = sWorksDsp;

				m_clsContestWorks.sWorksDsp = sWorksDsp;
				m_clsContestWorks.sSubmitTime = sSubmitTime;

				m_iCurOpMode = OP_MODE_UPLOADING_COVER;
				CSendFile.AddSendFileItem(m_clsContestWorks.sCoverFile, "jpg", m_hSendFile);
			}
			@Override public void OnCancel(int iParas) {}
		};
	}
	/**
	 * Asks the system crop activity to write a 360x640 JPEG to a new file in the work path.
	 * Because return-data is false, the image comes back only as that file, which is why a crop
	 * result without data is still handled.
	 */
	private void StartCrop(Uri uri, int iRequestCode)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		m_sSelCoverFile = CBase.GetWorkPath()+System.currentTimeMillis() + ".jpg";
		String IMAGE_FILE_LOCATION = "file:///" + m_sSelCoverFile;
		imageUri = Uri.parse(IMAGE_FILE_LOCATION);
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 360) ;
		intent.putExtra("aspectY", 640) ;
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 640);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); //no face detection
		startActivityForResult(intent, iRequestCode);
	}
	private void InitMiddleBar()
	{
		LinearLayout llMiddleBar = (LinearLayout)findViewById(R.id.llWorksMngPlayBar);
		// For an existing work the player is created later, either in PlayOfflineFile or on a
		// user-get reply.
		if(m_bNewRecord) {
			m_clsMediaPlay = new CMediaPlay(this, m_iScrnWidth, m_iScrnHeight, true, m_ICallbackMediaPlay, false);
			llMiddleBar.addView(m_clsMediaPlay.view);
			m_clsMediaPlay.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Binds the message service. Once it connects, a listener routes every message to Handle_Msg,
	 * and onDestroy removes that listener. If binding fails, only a toast is shown.
	 */
	private void StartMsgService()
	{
		m_ServiceConn = new ServiceConnection()
		{
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
				m_IMsgNotify = new IMsgNotify()
				{	@Override public void OnMsg(CMsgItem clsMsgItem){	Handle_Msg(clsMsgItem);	}	};
				m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
			}
			public void onServiceDisconnected(ComponentName name){}
		};

		Intent intent = new Intent(this, CMsgService.class);
		boolean bRet = this.bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
		if(!bRet) Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Only handles download-progress messages for works downloads. The dialog's maximum is set to
	 * the total, so progress is shown as a raw count rather than a percent, and the dialog hides
	 * when iRecvEnd is 1.
	 */
	private void Handle_Msg_Msg(CMsgItem clsMsgItem)
	{
		if(clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_RECV_PROGRESS && clsMsgItem.iRecvCmdID==CMsgItem.COMM_CMDID_CONTEST_DOWNLOAD_WORKS)
		{
			int iProgress = (int) ((long) clsMsgItem.iRecvDone * 100 / clsMsgItem.iRecvTotal);
			m_pd.setMax(clsMsgItem.iRecvTotal);
			m_pd.setProgress(clsMsgItem.iRecvDone);
			if(clsMsgItem.iRecvEnd==1)
			{
				m_pd.hide();
			}
			else m_pd.show();
		}
	}
	/**
	 * Runs for each message the bound service delivers and dispatches on its command ID.
	 */
	public void Handle_Msg(CMsgItem clsMsgItem)
	{
		int i = 0;
		switch (clsMsgItem.iCmdID)
		{
			case CMsgItem.COMM_CMDID_MSG:
				Handle_Msg_Msg(clsMsgItem);
				break;
			case CMsgItem.COMM_CMDID_CONTEST_GET_WORKS_LIST: {
				CContestOrder clsContestWorksList = (CContestOrder) clsMsgItem.objItem;
				if (clsContestWorksList != null) {
					if(clsContestWorksList.iTotal==0){
						// An empty list is only reported when the screen did not open with a new
						// recording.
						if(!m_bNewRecord) CBase.ShowMsg("没有作品");
					}
					// For each contest ID with no local ContestUser row, details are requested;
					// each reply arrives as COMM_CMDID_CONTEST_USER_GET.
					for (i = 0; i < clsContestWorksList.iTotal; ++i) {
						int iContestID = clsContestWorksList.iContestIDList[i];
						if (CDBHelper.ContestUser_queryByContestID(iContestID) == null) {
							CNETHelper.ContestUser_GetCmd(-1, iContestID);
						}
					}
				}
				break;
			}
			case CMsgItem.COMM_CMDID_CONTEST_USER: {
				// Reply to the registration sent by the send handler; iItem carries the new
				// contest ID. The shown code writes the contest-user row, a ticket row and the
				// works row's contest ID, title and file IDs, then replays the work.
				int iContestID = clsMsgItem.iItem;
				int iUserID = CNETHelper.m_iID;
				String sSubmitTime = m_clsContestWorks.sSubmitTime;
				int iContestType = m_clsContestWorks.iContestType;
				String sWorksDsp = m_clsContestWorks.sWorksDsp;
				m_clsContestWorks.iContestID = iContestID;
				CDBHelper.ContestUser_insert(iContestID, iUserID, sSubmitTime, iContestType, m_iDuriation,
						m_clsContestWorks.iCoverFileID, m_clsContestWorks.iVideoFileID, sWorksDsp, 0, 0);
				CDBHelper.ContestTicket_insert(iContestID, 1);

				CDBHelper.ContestWorksMng_update(m_clsContestWorks.iID, iContestID);
				CDBHelper.ContestWorksMng_updateWorksDsp(m_clsContestWorks.iID, sWorksDsp);
				CDBHelper.ContestWorksMng_updateCover(m_clsContestWorks.iID, m_clsContestWorks.iCoverFileID);
				CDBHelper.ContestWorksMng_updateVideo(m_clsContestWorks.iID, m_clsContestWorks.iVideoFileID);
				m_clsContestWorksMng.UploadOK(m_clsContestWorks.iID, iContestID);
				m_pd.setMessage("OK：上传成功");

				PlayOfflineFile(m_iWorksMngID);
				break;
			}
			case CMsgItem.COMM_CMDID_CONTEST_CANCLE_WORKS:
				CBase.ShowMsg("提示：下架成功");
				break;
			case CMsgItem.COMM_CMDID_CONTEST_USER_GET: {
				// The first detail reply creates the player and shows the send button if no player
				// exists yet.
				if (m_clsMediaPlay == null) {
					LinearLayout llMiddleBar = (LinearLayout) findViewById(R.id.llWorksMngPlayBar);
					m_clsMediaPlay = new CMediaPlay(this, m_iScrnWidth, m_iScrnHeight, true, m_ICallbackMediaPlay, false);
					llMiddleBar.addView(m_clsMediaPlay.view);
					m_clsMediaPlay.setVisibility(View.VISIBLE);
					Button btnSend = (Button)findViewById(R.id.btnWorksMngSend);
					btnSend.setVisibility(View.VISIBLE);
				}

				m_clsContestWorksMng.Load_Change();
				m_clsContestWorksMng.SetDefaultSelect();
				break;
			}
		}
	}

	/**
	 * Looks up the row in m_iWorksMngID and returns when there is none. Only a work with no
	 * contest ID yet opens the title box, prefilled with the last title entered; its OK handler
	 * starts the upload.
	 */
	public void onBtnContestPartInSend(View view)
	{
		CContestWorks clsContestWorks = CDBHelper.ContestWorksMng_queryByID(m_iWorksMngID);
		if(clsContestWorks == null) return;
		if(clsContestWorks.iContestID<=0){
			CBase.InputBox("设置标题","标题:", -1, m_sWorksDsp, m_IInputPopWindowWorksDspAndSend);
		}
		else CBase.ShowMsg("提示：已经上架了！");
	}
	public void onBtnReturn(View view)
	{
		// Return code read by the screen this activity returns to.
		CBase.m_iReturnSource = 8;
		finish();
	}
	/**
	 * Resolves the files of a works row. A row with no video file ID uses its stored local paths.
	 * Otherwise the file IDs are mapped to paths through FileStore, and downloads are queued for
	 * files that are not present.
	 */
	private void PlayOfflineFile(int iID)
	{
		String sCoverFile = "";
		String sVideoFile = "";

		CContestWorks clsContestWorks = CDBHelper.ContestWorksMng_queryByID(iID);
		if(clsContestWorks == null) return;
		if(clsContestWorks.iVideoFileID<=0)
		{
			sCoverFile = clsContestWorks.sCoverFile;
			sVideoFile = clsContestWorks.sVideoFile;
		}
		else
		{
			if(CBase.FileExist(clsContestWorks.iVideoFileID)){
				CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsContestWorks.iVideoFileID);
				sVideoFile = clsFileStoreItem.sFilePath;
			}
			else{
				CRecvFile.AddRecvFileItem(clsContestWorks.iVideoFileID, m_hRecvFile);
				m_iCurOpMode = OP_MODE_DOWNLOADING_VIDEO;
			}

			if(CBase.FileExist(clsContestWorks.iCoverFileID)){
				CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsContestWorks.iCoverFileID);
				sCoverFile = clsFileStoreItem.sFilePath;
			}
			else{
				CRecvFile.AddRecvFileItem(clsContestWorks.iCoverFileID, m_hRecvFile);
			}
		}
		// A queued video leaves the path empty, which File.exists reports as absent, so the ID is
		// remembered and the dialog shown; the receive handler calls this again when the download
		// ends.
		File file = new File(sVideoFile);
		if(!file.exists()){
			m_iClickID = iID;
			m_pd.show();
			return;
		}

		// The played work becomes the working copy, so a later send uploads this work.
		m_clsContestWorks.iID = clsContestWorks.iID;
		m_clsContestWorks.iUserID = CNETHelper.m_iID;
		m_clsContestWorks.iContestType = 1;
		m_clsContestWorks.sMakeTime = clsContestWorks.sMakeTime;
		m_clsContestWorks.sWorksDsp = clsContestWorks.sWorksDsp;
		m_clsContestWorks.sVideoFile = sVideoFile;
		m_clsContestWorks.iDuriation = clsContestWorks.iDuriation;
		m_clsContestWorks.iVideoFrmRate = 8;
		m_clsContestWorks.sCoverFile = sCoverFile;

		m_sMP4File = m_clsContestWorks.sVideoFile;
		m_sCoverFile = m_clsContestWorks.sCoverFile;
		m_iDuriation = m_clsContestWorks.iDuriation;
		m_iFrmRate = 8;

		// Created on first play when the screen did not open with a new recording.
		if(m_clsMediaPlay==null)
		{
			LinearLayout llMiddleBar = (LinearLayout)findViewById(R.id.llWorksMngPlayBar);
			m_clsMediaPlay = new CMediaPlay(this, m_iScrnWidth, m_iScrnHeight, true, m_ICallbackMediaPlay, false);
			llMiddleBar.addView(m_clsMediaPlay.view);
			m_clsMediaPlay.setVisibility(View.VISIBLE);
			Button btnSend = (Button)findViewById(R.id.btnWorksMngSend);
			btnSend.setVisibility(View.VISIBLE);
		}
		m_clsMediaPlay.SetMediaFile(m_sMP4File, m_sCoverFile, m_iDuriation, clsContestWorks.sWorksDsp);

	}
	/**
	 * Copies the row into the working state and then takes the same path as the send button,
	 * including the check that the work is not already entered.
	 */
	private void Upload(CContestWorks clsContestWorks)
	{
		m_clsContestWorks.iID = clsContestWorks.iID;
		m_clsContestWorks.iUserID = CNETHelper.m_iID;
		m_clsContestWorks.iContestType = 1;
		m_clsContestWorks.sMakeTime = clsContestWorks.sMakeTime;
		m_clsContestWorks.sWorksDsp = clsContestWorks.sWorksDsp;
		m_clsContestWorks.sVideoFile = clsContestWorks.sVideoFile;
		m_clsContestWorks.iDuriation = clsContestWorks.iDuriation;
		m_clsContestWorks.iVideoFrmRate = 8;
		m_clsContestWorks.sCoverFile = clsContestWorks.sCoverFile;

		m_sMP4File = m_clsContestWorks.sVideoFile;
		m_sCoverFile = m_clsContestWorks.sCoverFile;
		m_iDuriation = m_clsContestWorks.iDuriation;

		onBtnContestPartInSend(null);
	}
	private void WorksMng_init()
	{
		ICallback Callback = new ICallback(){
			@Override
			public void OnCallback(int iEventID, int iParas, Object objParas)
			{
				// Set before the switch, so the crop result and the send button also see the work
				// that was acted on.
				m_iWorksMngID = iParas;
				// 1: play, 4: upload, 3: pick a new cover
				switch (iEventID){
					case CContestWorksMng.EVENT_ID_CLICK: {
						int iID = iParas;
						PlayOfflineFile(iID);
					}
						break;
					case CContestWorksMng.EVENT_ID_UPLOAD:{
						int iID = iParas;
						CContestWorks clsContestWorks = CDBHelper.ContestWorksMng_queryByID(iID);
						Upload(clsContestWorks);
					}
						break;
					case CContestWorksMng.EVENT_ID_SET_COVER:
					{
						// The picked image comes back under GALLERY_PICK and is then cropped.
						Intent intent = new Intent("android.intent.action.PICK", null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, GALLERY_PICK);
					}
						break;
					default:break;
				}

			}
		};
		LinearLayout llWorksList = (LinearLayout)findViewById(R.id.llWorksMngWorksList);
		m_clsContestWorksMng = new CContestWorksMng(this, llWorksList, Callback, m_hRecvFile);

		// Single dialog shared by downloads, uploads and service progress; its maximum starts at
		// 100 for percent values.
		m_pd = new ProgressDialog(this);
		m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_pd.setTitle("下载作品，请稍候");
		m_pd.setMessage("正在下载");
		m_pd.setMax(100);
		m_pd.setIcon(R.drawable.logo);
	}
	/**
	 * Fills the working copy with defaults for a fresh recording and inserts a new local works
	 * row. The returned row ID is what the later registration reply uses to update this row.
	 */
	private void SaveToDB(){
		m_clsContestWorks.iUserID = CNETHelper.m_iID;
		m_clsContestWorks.iContestType = 1;
		m_clsContestWorks.sMakeTime = CBase.GetCurrentTime();
		m_clsContestWorks.sWorksDsp = "无标题";
		m_clsContestWorks.sVideoFile = m_sMP4File;
		m_clsContestWorks.iDuriation = m_iDuriation;
		m_clsContestWorks.iVideoFrmRate = m_iFrmRate;
		m_clsContestWorks.sCoverFile = m_sCoverFile;
		int iID = CDBHelper.ContestWorksMng_insert(-1, m_clsContestWorks.sMakeTime, 1, m_iDuriation, m_sCoverFile, m_sMP4File, 0, 0,  m_clsContestWorks.sWorksDsp);
		m_clsContestWorks.iID = iID;
	}
}
