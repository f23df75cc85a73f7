/*
 * Lets the user create a chat group from a name and a cropped logo image. Picking a logo runs two
 * activities in turn, a gallery pick and then a crop, and the crop's bitmap is kept in memory and
 * previewed. Creating writes that bitmap to a JPEG file and queues it for upload. When the upload
 * handler sees the whole file sent, it sends the new-group command with the uploaded file ID. The
 * reply comes through the bound message service, and a positive group ID is recorded in the local
 * database before the activity returns with a success result.
 */
package com.cj.showshow.FrdMsg;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.CSendFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CSendFileItem;

import java.io.FileOutputStream;

public class CActivityNewGroup extends AppCompatActivity
{
	/**
	 * Created in StartMsgService and passed to unbindService in onDestroy, so StartMsgService must
	 * have run before the activity is destroyed.
	 */
	private ServiceConnection m_ServiceConn;
	private int m_iScrnWidth;
	private int m_iScrnHeight;
	private int m_iTopBarHeightDP=48;
	private int m_iTopBarHeight=96;

	private CMsgService m_clsMsgService = null;
	private IMsgNotify m_IMsgNotify = null;

	/**
	 * Server file ID of the uploaded logo. The upload handler sets it before the new-group command
	 * goes out, and it is stored with the group row when the reply arrives.
	 */
	private int m_iLogoFileID=0;

	/**
	 * Set only after a successful new-group reply; onBtnReturn turns it into result code 0,
	 * otherwise 1.
	 */
	private boolean m_bNewGroupOK=false;

	/**
	 * Request codes for the gallery pick and the crop; onActivityResult chains the first into the
	 * second.
	 */
	public static final int GALLERY_GROUP_LOGO=0;
	public static final int CROP_GROUP_LOGO=1;

	ViewGroup.LayoutParams m_laParams;
	ViewGroup.LayoutParams m_laParamsTmp;
	ViewGroup.MarginLayoutParams m_mlpParams;
	ViewGroup.MarginLayoutParams m_mlpParamsTmp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_newgroup);

		CBase.Init(this,getResources(),false);

		m_iScrnWidth= CBase.m_iScrnWidth;
		m_iScrnHeight=CBase.m_iScrnHeight;

		// When the stored screen height is larger than the height the default display reports, the
		// window leaves full-screen mode and shows a coloured status bar instead.
		if (CBase.m_iScrnHeight>ValidScrnHeight())
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//show status bar
			getWindow().setStatusBarColor(0xFFBC1736);//显示状态栏
		}

		GetRight();

		Intent intent=getIntent();

		// Converts the 48 dp bar height to pixels, replacing the 96 px default.
		m_iTopBarHeight= CBase.dip2px(m_iTopBarHeightDP);

		m_ivLogo=(ImageView)findViewById(R.id.ivNewGroupLogo);

		InterfaceInit();

		StartMsgService();
	}//onCreate()

	@Override
	protected void onStart()
	{
		super.onStart();

		CBase.Init(this,getResources(),false);

		// onBtnHome sets this flag; while it stays set, this activity closes as soon as it starts
		// again.
		if (CBase.m_bReturnToMain)
			onBtnReturn(null);
	}

	@Override
	protected void onDestroy()
	{
		// The listener is registered only after the service connects, so it is removed only when
		// the service reference exists.
		if (m_clsMsgService!=null)
			m_clsMsgService.RemoveOnMsg(m_IMsgNotify);

		unbindService(m_ServiceConn);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// A null result, such as from a cancelled pick or crop, skips both steps and is passed to
		// the superclass.
		if(data==null)
		{
			super.onActivityResult(requestCode,resultCode,data);
			return;
		}
		//picked from gallery: crop it
		if(requestCode==GALLERY_GROUP_LOGO)
		{
			if(data!=null)
			{
				Uri uri=data.getData();
				StartCrop(uri,CROP_GROUP_LOGO);
			}
		}
		//cropped: take the bitmap
		else if(requestCode==CROP_GROUP_LOGO)
		{
			Gallery_Handle(requestCode,data);
		}
		super.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onBackPressed()
	{
		onBtnReturn(null);
	}

	/**
	 * Returns the display height in pixels from Display.getSize, which can exclude system
	 * decoration areas, so it may be below CBase.m_iScrnHeight.
	 */
	public int ValidScrnHeight()
	{
		Display disp=getWindowManager().getDefaultDisplay();

		Point outP = new Point();
		disp.getSize(outP);
		return outP.y;
	}

	private void StartMsgService()
	{
		//binder interface with MsgService
		//service connection
		m_ServiceConn=new ServiceConnection()
		{
			public void onServiceDisconnected(ComponentName name)
			{
			};

			public void onServiceConnected(ComponentName name,IBinder service)
			{
				// The listener is created only once the service object is known, and it forwards
				// each service message to Handle_Msg.
				m_clsMsgService=((CMsgService.MsgBinder)service).getService();

				m_IMsgNotify=new IMsgNotify()
				{
					public void OnMsg(CMsgItem clsMsgItem)
					{
						Handle_Msg(clsMsgItem);
					}
				};
				//add
				m_clsMsgService.AddOnMsg(m_IMsgNotify,0);
			};
		};//m_ServiceConn

		//start Service
		Intent svcIntent=new Intent(this,CMsgService.class);
		boolean bRet=bindService(svcIntent,m_ServiceConn,Context.BIND_AUTO_CREATE);
		if (!bRet)
		{
			Toast.makeText(this,"bindService fail...",Toast.LENGTH_SHORT).show();
		}
	}

	//com.cj.showshow.IMsgNotify
	public void Handle_Msg(CMsgItem clsMsgItem)
	{
		//new group reply
        if ((clsMsgItem.iCmdID== CMsgItem.COMM_CMDID_NEW_GROUP))
		{
			// The reply carries the new group ID in iItem; zero or a negative value means creation
			// failed.
			int iGroupID=clsMsgItem.iItem;
			if (iGroupID>0)
			{
				EditText etName=(EditText)findViewById(R.id.etNewGroupName);
				String sGroupName=etName.getText().toString().trim();
				// Falls back to the login user name and logo ID -1 when the current user has no
				// row in the friends table.
				CFriendItem clsFriendItem=CDBHelper.Friends_queryByID(CNETHelper.m_iID);

				CDBHelper.Groups_insert(iGroupID,sGroupName,m_iLogoFileID,0,CNETHelper.m_iID,1);
				CDBHelper.GroupMembers_insert(iGroupID,CNETHelper.m_iID,clsFriendItem==null?CNETHelper.m_sUser:clsFriendItem.sFriendName,clsFriendItem==null?-1:clsFriendItem.iLogoFileID);


				m_bNewGroupOK=true;


				CBase.ShowMsg("OK：创建群成功!");

				onBtnReturn(null);
			}
			else
				CBase.ShowMsg("OK：创建群失败!");
		}

	}//Handle_Msg()

	private void GetRight()
	{
		int iPermissionCheck= ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
		if (iPermissionCheck!= PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},25);
		iPermissionCheck=ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (iPermissionCheck!= PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},25);
	}

	public void onBtnHome(View v)
	{
		CBase.m_bReturnToMain=true;
		onBtnReturn(null);
	}

	private void InterfaceInit()
	{
		m_hSendFile=new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Every progress message carries a CSendFileItem, but only a finished upload
				// triggers the command. For example, a 20000-byte logo sends it once iSendPos
				// reaches 20000.
				CSendFileItem clsSendFileItem=(CSendFileItem)msg.obj;

				if (clsSendFileItem.iSendPos>=clsSendFileItem.iFileSize)
				{
					EditText etName=(EditText)findViewById(R.id.etNewGroupName);
					String sGroupName=etName.getText().toString().trim();

					m_iLogoFileID=clsSendFileItem.iFileID;
					CNETHelper.NewGroupCmd(CNETHelper.m_iID,sGroupName,clsSendFileItem.iFileID);
				}
			}
		};
	}

	public void Gallery_Handle(int iRequestCode,Intent data)
	{
		if(data!=null)
		{
            // With "return-data" set, the crop activity returns the bitmap itself in the "data"
            // extra rather than a file URI.
            m_bmpLogo=(Bitmap)data.getParcelableExtra("data");
            m_ivLogo.setImageBitmap(m_bmpLogo);
		}
	}

	/**
	 * Asks the system crop activity for a square 1:1 crop scaled to 250 x 250 pixels and returned
	 * inline as a bitmap. The result comes back to onActivityResult under iRequestCode.
	 */
	private void StartCrop(Uri uri,int iRequestCode)
	{
		//crop by inner photo-crop-application
		Intent intent=new Intent("com.android.camera.action.CROP");
		//指定待裁切图片uri和type
		intent.setDataAndType(uri,"image/*");  //指定待裁切图片uri和type
		//指定其他属性
		intent.putExtra("crop","true");
		intent.putExtra("aspectX",1); // 裁剪框比例
		intent.putExtra("aspectY",1);
		intent.putExtra("outputX",250); // 输出图片大小
		intent.putExtra("outputY",250);
		intent.putExtra("outputFormat","JPEG");// 返回格式
		intent.putExtra("noFaceDetection",true); // 取消人脸识别
		intent.putExtra("return-data",true);
		startActivityForResult(intent,iRequestCode);
	}

	//select group logo
	public void onBtnLogo(View v)
	{
		Intent intent=new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent,GALLERY_GROUP_LOGO);
	}

	public void onBtnNewGroup(View v)
	{
		EditText etName=(EditText)findViewById(R.id.etNewGroupName);
		String sGroupName=etName.getText().toString().trim();
		// A non-blank name and a cropped logo are both required before anything is written or
		// sent.
		if (sGroupName.length()==0)
		{
			CBase.ShowMsg("提示：请输入群名称!");
			return;
		}
		if (m_bmpLogo==null)
		{
			CBase.ShowMsg("提示：请选择群头像 !");
			return;
		}

		//save bmpLogo as file, then upload it
		FileOutputStream fos;
		String sSavePath= CBase.GetWorkPath();
		long lCurrTime=System.currentTimeMillis();
		// The file is named from the current time in milliseconds, so each press writes a new
		// file.
		sSavePath=sSavePath+lCurrTime+".jpg";

		try
		{
			fos=new FileOutputStream(sSavePath);
			// Quality 100 keeps the JPEG at full quality. The upload is queued only after the
			// stream is closed, so the queued file is complete.
			m_bmpLogo.compress(Bitmap.CompressFormat.JPEG,100,fos);
			fos.close();
			CSendFile.AddSendFileItem(sSavePath,"jpg",m_hSendFile);
		}
		catch (Exception ex)
		{
			// Any failure while writing the file stops here without queuing an upload.
			CBase.ShowMsg("错误：保存群头像失败!");
			return;
		}

	}//onBtnNewGroup()

	public void onBtnReturn(View v)
	{
		Intent intent=new Intent();

		// Result code 0 reports a created group to the caller, and 1 reports none.
		if (m_bNewGroupOK)
			this.setResult(0,intent);
		else
			this.setResult(1,intent);
		finish();
	}//onBtnReturn()

	ImageView m_ivLogo;
	Bitmap m_bmpLogo=null;
	Handler m_hSendFile=null;
	Handler m_hRecvFile=null;

}
