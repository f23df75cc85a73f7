/*
 * Shows the trace record of one order, named by the "OutTradeNo" intent extra, as a list of text,
 * picture, audio and video entries. Cached rows are read from the local database first. A list
 * request then goes out through CNETHelper, and the bound CMsgService returns an ID list that
 * replaces the rows; each row's content is filled in when the adapter draws it, either from the
 * database or by a throttled per-row request. Files missing on the device are queued with
 * CRecvFile, whose progress messages reach a Handler that updates a progress dialog, plays a
 * finished audio download and redraws the list. Audio plays here through one MediaPlayer; video
 * opens CActivityVideoView.
 */
package com.cj.showshow.Product;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityVideoView;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CLoadingImageView;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CProductTraceItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.ISendFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CActivityProductTraceView extends AppCompatActivity
{
	private Context m_Context;
	private int m_iScrnWidth;													//屏幕宽度
	private int m_iScrnHeight;													//屏幕高度
	private ListView m_lvProductTrace;
	private ProductTraceAdapter m_ProductTraceAdapt;							//适配器
	/**
	 * Backing list for the adapter, read by position everywhere. ProductTrace_Load and
	 * ProductTrace_Refresh replace its contents as a whole.
	 */
	private List<ProductTraceItem> m_ProductTraceList;
	private ISendFile m_ISendFile = null;
	/**
	 * Passed to CRecvFile with every queued download. It is built in InterfaceInit, which runs
	 * before any row can be drawn.
	 */
	private Handler m_hRecvFile = null;
	private ProgressDialog m_pd;												//下载进度窗口
	private MediaPlayer m_MediaPlayer = null;
	private CPlayClickListener m_clsPlayClickListener;
	private String m_sPlayingMusicFile = "";
	/**
	 * Position of the audio row tapped last. A finished download starts playback only when it
	 * belongs to this row.
	 */
	private int m_iCurSel = 0;
	/**
	 * Order number from the intent. It keys the database query and the server request, and is
	 * shown as the title.
	 */
	private String m_sOutTradeNo = "";
	private int m_iProductID;

	private CProductItem m_clsProductItem;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_producttraceview);

		CBase.Init(this,getResources(),false);

		m_iScrnWidth = CBase.m_iScrnWidth;
		m_iScrnHeight = CBase.m_iScrnHeight;

		// CBase's screen height is compared with the display size the window manager reports. When
		// it is larger, fullscreen is dropped and the status bar is coloured instead.
		if (CBase.m_iScrnHeight > ValidScrnHeight())
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setStatusBarColor(0xFFBC1736);
		}

		m_Context = this;

		// Must run before rows appear, because SetItem hands m_hRecvFile to CRecvFile.
		InterfaceInit();
		m_lvProductTrace = (ListView)findViewById(R.id.lvProductTraceView);
		m_ProductTraceList = new ArrayList<ProductTraceItem>();
		m_ProductTraceAdapt = new ProductTraceAdapter();
		m_lvProductTrace.setAdapter(m_ProductTraceAdapt);

		m_sOutTradeNo = getIntent().getStringExtra("OutTradeNo");
		// Binding is asynchronous, so m_clsMsgService stays null until onServiceConnected runs.
		StartMsgService();
		TextView tvTitle = (TextView)findViewById(R.id.tvProductTraceViewTitle);
		tvTitle.setText(m_sOutTradeNo);
		// Cached rows are shown at once. The reply to the request below later replaces them in
		// Handle_Msg.
		ProductTrace_Load();
		CNETHelper.ProductTrace_GetListCmd(m_sOutTradeNo);

		m_clsPlayClickListener = new CPlayClickListener();

		// A single dialog is reused for every download. The receive handler shows it on each
		// message and hides it when the file is complete.
		m_pd = new ProgressDialog(this);
		m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_pd.setTitle("下载歌曲，请稍候");
		m_pd.setMessage("正在下载");
		m_pd.setMax(100);
		m_pd.setIcon(R.drawable.logo);

	}
	//活动启动
	protected void onStart()
	{
		super.onStart();
		CBase.Init(this,getResources(),false);
		RelativeLayout rlThis = (RelativeLayout)findViewById(R.id.rlProductTraceView);
		CBase.SetMessageBoxView(rlThis);

		// When another screen has set this flag, this screen closes at once so the stack unwinds
		// toward the main screen. onBtnHome sets the same flag.
		if(CBase.m_bReturnToMain)
		{
			onBtnReturn(null);
		}
	}

	@Override
	protected void onDestroy()
	{
		// The notify listener exists only after the service has connected. Unbinding and stopping
		// playback happen in either case.
		if (m_clsMsgService != null)
		{
			m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
		}
		unbindService(m_ServiceConn);
		Music_Stop();
		// Downloads still running report to no one, so the progress box is not shown again.
		CRecvFile.RemoveCallback(m_hRecvFile);
		m_hRecvFile.removeCallbacksAndMessages(null);
		m_pd.dismiss();
		super.onDestroy();
	}
	//捕捉back键事件

	@Override
	public void onBackPressed()
	{
		onBtnReturn(null);
	}
	//获取屏幕高度
	public int ValidScrnHeight()
	{
		// Display.getSize gives the window manager's view of the display in pixels, for the
		// comparison in onCreate.
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);

		return point.y;
	}

	private void GetRight()
	{
		// Read and write storage are checked and requested separately, both under request code 25.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]
					{ android.Manifest.permission.READ_EXTERNAL_STORAGE }, 25);
		}
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]
					{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 25);
		}
	}
	//主页按钮点击事件
	public void onBtnHome(View view)
	{
		CBase.m_bReturnToMain = true;
		onBtnReturn(null);
	}
	//OnEvent实现
	private void InterfaceInit()
	{
		m_ISendFile = new ISendFile()
		{
			public void OnEvent(CSendFileItem clsSendFileItem)
			{
			}
		};
		// Each message carries a CRecvFileItem describing one download's progress.
		m_hRecvFile = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;
				if(clsRecvFileItem==null) return;
				// A zero file size skips the percentage so nothing is divided by zero.
				if(clsRecvFileItem.iFileSize!=0)
				{
					// Progress is a percentage, 0 to 100 to match the dialog's max. Received bytes
					// are multiplied by 100 before dividing, so 512 of 2048 gives 25 rather than
					// 0. The multiplication is done in long.

					int iProgress = (int) ((long) clsRecvFileItem.iRecvPos * 100 / clsRecvFileItem.iFileSize);
					m_pd.setProgress(iProgress);
				}
				m_pd.show();
				// A download counts as finished when the received position reaches the file size.
				// A first message with size 0 and position 0 therefore hides the dialog straight
				// away.
				if(clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize)
				{
					m_pd.hide();
					// A list refreshed from the server may be shorter than the selection, or its
					// row not loaded yet; then nothing is played.
					if(m_iCurSel>=0 && m_iCurSel<m_ProductTraceList.size() && m_ProductTraceList.get(m_iCurSel).clsProductTraceItem!=null)
					{
						ProductTraceItem cItem = m_ProductTraceList.get(m_iCurSel);
						CProductTraceItem clsProductTraceItem = cItem.clsProductTraceItem;
						// For an audio row, the sound file is the one named by iCoverFileID.
						int iMusicFileID = clsProductTraceItem.iCoverFileID;
						if(iMusicFileID==clsRecvFileItem.iFileID)
						{
							if(clsProductTraceItem.iType==3)
							{
								CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iMusicFileID);
								Music_Play(clsFileStoreItem.sFilePath);
							}
						}
					}
				}
				if(clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize)
				{
					for(int i=0;i<m_ProductTraceList.size();i++)
					{
						m_ProductTraceList.get(i).iChangingID++;
					}
				}
				// Redrawing makes SetItem run again, so rows that showed the "unknown" placeholder
				// load the file that is now stored.
				m_ProductTraceAdapt.notifyDataSetChanged();
			}
		};
	}

	private CMsgService m_clsMsgService;										//消息接收服务
	private ServiceConnection m_ServiceConn;
	private IMsgNotify m_IMsgNotify = null;										//消息通知接口

	//启动服务
	private void StartMsgService()
	{
		m_ServiceConn = new ServiceConnection()
		{
			public void onServiceDisconnected(ComponentName name)
			{
			}
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				// Until this point m_clsMsgService is null, which is why onDestroy checks it.
				m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
				m_IMsgNotify = new IMsgNotify()
				{
					public void OnMsg(CMsgItem clsMsgItem)
					{
						Handle_Msg(clsMsgItem);
					}
				};
				m_clsMsgService.AddOnMsg(m_IMsgNotify,1);
			}
		};
		Intent intent = new Intent(this, CMsgService.class);
		boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
		if (!bRet)
			Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
	}
	//服务消息回调
	public void Handle_Msg(CMsgItem clsMsgItem)
	{
		switch(clsMsgItem.iCmdID)
		{
			// The list reply throws away all rows and rebuilds them as unloaded placeholders, one
			// for each returned ID.
			case CMsgItem.COMM_CMDID_PRODUCT_TRACE_GET_LIST:
				CIDList clsIDList = (CIDList)clsMsgItem.objItem;
				ProductTrace_Refresh(clsIDList);
				break;
			// A single-record reply changes no row directly. The redraw makes SetItem look every
			// still-unloaded row up in the database again.
			case CMsgItem.COMM_CMDID_PRODUCT_TRACE_GET:
				for(int i=0;i<m_ProductTraceList.size();i++)
				{
					m_ProductTraceList.get(i).iChangingID++;
				}
				m_ProductTraceAdapt.notifyDataSetChanged();
				break;
		}
	}

	//返回按钮点击事件
	public void onBtnReturn(View view)
	{
		CBase.m_iReturnSource = 20;
		finish();
	}
	//移除所有Item
	private void RemoveAllItem()
	{
		// Rows are removed from the end, so no removal shifts later elements. The result matches
		// clearing the list.
		for(int iCnt = m_ProductTraceList.size();iCnt>0;iCnt--)
		{
			m_ProductTraceList.remove(iCnt-1);
		}
	}
	//从本地数据库加载跟踪记录
	public void ProductTrace_Load()
	{
		CProductTraceItem[] clsProductTraceItemArray = CDBHelper.ProductTrace_query(m_sOutTradeNo);
		// A null result leaves the current rows untouched. Any array, even an empty one, replaces
		// them.
		if(clsProductTraceItemArray!=null)
		{
			RemoveAllItem();
			int iTotal = clsProductTraceItemArray.length;
			for(int i=0;i<iTotal;i++)
			{
				ProductTraceItem cItem = new ProductTraceItem();
				cItem.iProductTraceID = clsProductTraceItemArray[i].iID;
				cItem.clsProductTraceItem = clsProductTraceItemArray[i];
				cItem.bLoad = true;
				cItem.lPrevLoadTime = 0;

				m_ProductTraceList.add(cItem);
			}
			m_ProductTraceAdapt.notifyDataSetChanged();
		}
	}
	//按ID列表重建跟踪记录，具体内容稍后加载
	public void ProductTrace_Refresh(CIDList clsIDList)
	{
		RemoveAllItem();

		// iTotal sets the row count, so iIDList must hold at least that many IDs.
		for(int i=0;i<clsIDList.iTotal;i++)
		{
			ProductTraceItem cItem = new ProductTraceItem();
			cItem.iProductTraceID = clsIDList.iIDList[i];
			cItem.bLoad = false;
			// A zero time means the first draw requests the record at once, since the current time
			// minus 0 is far above the 3000 ms gap.
			cItem.lPrevLoadTime = 0;

			m_ProductTraceList.add(cItem);
		}
		m_ProductTraceAdapt.notifyDataSetChanged();
	}
	//MusicPlay
	private void Music_Play(String sFilePath)
	{
		m_sPlayingMusicFile = sFilePath;

		// The previous player is released first, so only one sound plays at a time.
		if (m_MediaPlayer != null)
		{
			m_MediaPlayer.stop();
			m_MediaPlayer.release();
			m_MediaPlayer = null;
		}

		try
		{
			m_MediaPlayer = new MediaPlayer();
			m_MediaPlayer.setDataSource(sFilePath);
			// prepare is synchronous and runs on the calling thread before start.
			m_MediaPlayer.prepare();
			m_MediaPlayer.start();
			m_MediaPlayer.setOnCompletionListener(new OnCompletionListener()
			{

				public void onCompletion(MediaPlayer mp)
				{
				}
			});
		}
		catch (IOException e)
		{

		}
	}
	//Music Stop
	private void Music_Stop()
	{
		if (m_MediaPlayer != null)
		{
			m_MediaPlayer.stop();
			m_MediaPlayer.release();
			m_MediaPlayer = null;
		}
	}
	//SetItem_Picture
	public void  SetItem_Picture(ViewHolder vh, int iPosition)
	{
		ImageView ivPic = vh.ivPic;

		ProductTraceItem cItem = m_ProductTraceList.get(iPosition);
		CProductTraceItem clsProductTraceItem = cItem.clsProductTraceItem;
		int iFileID = clsProductTraceItem.iCoverFileID;
		// With no cover ID, sContent is read as the picture's file ID. A non-numeric sContent
		// makes Integer.valueOf throw NumberFormatException.
		if(iFileID<=0)
		{
			iFileID = Integer.valueOf(clsProductTraceItem.sContent);
		}
		if(CBase.FileExist(iFileID))
		{
			CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
			CBase.LoadPicture(ivPic, clsFileStoreItem.sFilePath);
		}
		else
		{
			// The download reports to m_hRecvFile; its completion redraw then replaces the
			// placeholder with the picture.
			CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
			CBase.LoadDrawable(ivPic,"unknown");
		}
	}
	//SetItem_Video
	public void  SetItem_Video(ViewHolder vh, int iPosition)
	{
		ImageView ivPic = vh.ivPic;
		ImageView ivPlay = vh.ivPlay;

		ProductTraceItem cItem = m_ProductTraceList.get(iPosition);
		CProductTraceItem clsProductTraceItem = cItem.clsProductTraceItem;
		int iFileID = clsProductTraceItem.iCoverFileID;
		// The tag carries the row position to the shared click listener. It is set again on every
		// bind because list views are recycled.
		ivPlay.setTag(iPosition);
		ivPlay.setOnClickListener(m_clsPlayClickListener);
		if(CBase.FileExist(iFileID))
		{
			CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
			CBase.LoadPicture(ivPic, clsFileStoreItem.sFilePath);
		}
		else
		{
			CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
			CBase.LoadDrawable(ivPic,"unknown");
		}
	}
	//SetItem_Audio
	public void  SetItem_Audio(ViewHolder vh, int iPosition)
	{
		ImageView ivPic = vh.ivPic;
		ImageView ivPlay = vh.ivPlay;

		ProductTraceItem cItem = m_ProductTraceList.get(iPosition);
		CProductTraceItem clsProductTraceItem = cItem.clsProductTraceItem;
		int iCoverFileID = clsProductTraceItem.iCoverFileID;
		// The audio file is not fetched while the row is drawn, only when the play button is
		// tapped.
		ivPlay.setTag(iPosition);
		ivPlay.setOnClickListener(m_clsPlayClickListener);
	}
	//SetItem
	public void SetItem(ViewHolder vh, int iPosition)
	{
		TextView tvTime = vh.tvTime;
		TextView tvText = vh.tvText;
		ImageView ivPic = vh.ivPic;
		ImageView ivPlay = vh.ivPlay;
		CLoadingImageView ivLoading = vh.ivLoading;
		ProductTraceItem cItem = m_ProductTraceList.get(iPosition);
		// Content is loaded lazily. The database is checked first, and a server request is sent
		// only if the record is absent.
		if(!cItem.bLoad)
		{
			CProductTraceItem clsProductTraceItem = CDBHelper.ProductTrace_queryOne(cItem.iProductTraceID);
			if(clsProductTraceItem==null)
			{
				// Requests are throttled per row to one every 3000 ms. With lPrevLoadTime 10000, a
				// draw at 12000 gives 2000 and sends nothing; a draw at 13500 gives 3500, sends
				// the request and stores 13500.
				if(System.currentTimeMillis()-cItem.lPrevLoadTime>3000)
				{
					CNETHelper.ProductTrace_GetCmd(cItem.iProductTraceID,-1);
					cItem.lPrevLoadTime = System.currentTimeMillis();
				}
			}
			else
			{
				cItem.clsProductTraceItem = clsProductTraceItem;
				cItem.bLoad = true;
			}
		}
		if(cItem.bLoad)
		{
			tvTime.setText(cItem.clsProductTraceItem.sTime);
			// Type 1 is text, 2 a picture, 4 a video and 3 audio; each type shows a different mix
			// of the three views.
			if(cItem.clsProductTraceItem.iType==1)
			{
				tvText.setVisibility(View.VISIBLE);
				ivPic.setVisibility(View.GONE);
				ivPlay.setVisibility(View.GONE);
				tvText.setText(cItem.clsProductTraceItem.sContent);
			}
			else if(cItem.clsProductTraceItem.iType==2)
			{
				tvText.setVisibility(View.GONE);
				ivPic.setVisibility(View.VISIBLE);
				ivPlay.setVisibility(View.GONE);
				SetItem_Picture(vh,iPosition);
			}
			else if(cItem.clsProductTraceItem.iType==4)
			{
				tvText.setVisibility(View.GONE);
				ivPic.setVisibility(View.VISIBLE);
				ivPlay.setVisibility(View.VISIBLE);
				SetItem_Video(vh,iPosition);
			}
			else if(cItem.clsProductTraceItem.iType==3)
			{
				tvText.setVisibility(View.VISIBLE);
				ivPic.setVisibility(View.GONE);
				ivPlay.setVisibility(View.VISIBLE);
				tvText.setText("语音");
				// The click listener sets bPlaying, so the button shows stop while that row's
				// sound is playing.
				if(cItem.bPlaying)
				{
					CBase.LoadDrawable(ivPlay,"stop");
				}
				else
				{
					CBase.LoadDrawable(ivPlay,"play");
				}
				SetItem_Audio(vh,iPosition);
			}
		}
	}
	//ProductTraceAdapter
	class ProductTraceAdapter  extends BaseAdapter
	{

		public int getCount()
		{
			return  m_ProductTraceList.size();
		}
		public void remove(int position)
		{
			m_ProductTraceList.remove(position);
			notifyDataSetChanged();
		}
		public ProductTraceItem getItem(int position)
		{
			return m_ProductTraceList.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public int getItemViewType(int position)
		{
			// Every row uses the same layout, so there is one view type.
			return 0;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vh = null;
			View view = convertView;
			// A row layout is inflated only when none is recycled. Its child lookups are cached in
			// a ViewHolder stored as the view's tag.
			if (convertView == null)
			{
				view = LayoutInflater.from(m_Context).inflate(R.layout.item_producttraceview, null);
				vh = new ViewHolder();
				vh.view = view;
				vh.tvTime = (TextView) view.findViewById(R.id.tvItemProductTraceViewTime);
				vh.tvText = (TextView) view.findViewById(R.id.tvItemProductTraceViewText);
				vh.ivPic = (ImageView) view.findViewById(R.id.ivItemProductTraceViewPic);
				vh.ivPlay = (ImageView) view.findViewById(R.id.ivItemProductTraceViewPlay);

				convertView = view;
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}
			SetItem(vh, position);

			return convertView;
		}
	}
	//ViewHolder
	class ViewHolder
	{
		/**
		 * Child views of one row layout, kept so recycled rows skip findViewById.
		 */
		View view;
		TextView tvTime;
		TextView tvText;
		ImageView ivPic;
		ImageView ivPlay;
		CLoadingImageView ivLoading;
	}
	//ProductTraceItem
	private class ProductTraceItem
	{
		/**
		 * Always set. clsProductTraceItem stays null until bLoad becomes true.
		 */
		public int iProductTraceID;
		public CProductTraceItem clsProductTraceItem;
		public boolean bLoad;
		/**
		 * Time in milliseconds of the last fetch request for this row; 0 means none has been sent
		 * yet.
		 */
		public long lPrevLoadTime;
		public int iChangingID;
		/**
		 * True only for the audio row whose sound was started last. The click listener clears it
		 * on every other row.
		 */
		public boolean bPlaying;
	}
	//CPlayClickListener
	private class CPlayClickListener implements View.OnClickListener
	{
		public void onClick(View view)
		{
			// The tag is the Integer position set in SetItem_Video or SetItem_Audio.
			String sPosition = view.getTag().toString();
			int iPosition = Integer.valueOf(sPosition);
			ProductTraceItem cItem = m_ProductTraceList.get(iPosition);
			CProductTraceItem clsProductTraceItem = cItem.clsProductTraceItem;
			if(clsProductTraceItem.iType==3)
			{
				m_iCurSel = iPosition;
				// The tapped row toggles and every other row is cleared, so at most one row shows
				// the stop icon.
				for(int i=0;i<m_ProductTraceList.size();i++)
				{
					if(i==iPosition)
					{
						m_ProductTraceList.get(i).bPlaying = !m_ProductTraceList.get(i).bPlaying;
						if(m_ProductTraceList.get(i).bPlaying)
						{
							// A stored file plays at once. Otherwise it is queued, and the receive
							// handler plays it when complete if m_iCurSel still points at this
							// row.
							if(CBase.FileExist(clsProductTraceItem.iCoverFileID))
							{
								CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsProductTraceItem.iCoverFileID);
								Music_Play(clsFileStoreItem.sFilePath);
							}
							else
							{
								CRecvFile.AddRecvFileItem(clsProductTraceItem.iCoverFileID, m_hRecvFile);
							}
						}
						else
						{
							Music_Stop();
						}
					}
					else
					{
						m_ProductTraceList.get(i).bPlaying = false;
					}
					m_ProductTraceList.get(i).iChangingID++;
				}
				m_ProductTraceAdapt.notifyDataSetChanged();

			}
			else
			{
				// Non-audio rows open the video player. The cover ID is passed along with a video
				// file ID parsed from sContent.
				Intent intent = new Intent();
				intent.putExtra("PlayID", -1);
				intent.putExtra("CoverFileID", clsProductTraceItem.iCoverFileID);
				intent.putExtra("VideoFileID", Integer.valueOf(clsProductTraceItem.sContent));
				intent.putExtra("Duriation", -1);
				intent.putExtra("Title", "");
				intent.setClass(m_Context, CActivityVideoView.class);
				startActivity(intent);
			}
		}
	}
}
