/*
 * Runs a video-recording screen around a camera preview fragment and lets the user pick a
 * background track from a music list. When recording starts, the chosen track plays if it is fully
 * on disk. When recording finishes, the track is mixed into the clip through a native call if it
 * is present locally, and the clip and its cover are moved into the work folder and inserted into
 * the works table. Track rows come from the local database and from search replies, which arrive
 * through a bound message service. Missing tracks are downloaded through CRecvFile, with progress
 * sent to m_hRecvFile. m_iCurSel indexes m_MusicList and is shared by the list, playback and the
 * recording callbacks. onBtnOK returns the saved paths and duration with result code 0, and
 * onBtnReturn finishes with result code 1.
 */
package com.cj.showshow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.MediaPlayer;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.Camera.AspectRatio;
import com.cj.showshow.Camera.CameraParam;
import com.cj.showshow.Camera.CameraPreviewFragment;
import com.cj.showshow.Camera.ICameraPreviewListener;
import com.cj.showshow.ShowShow.CActivityWorksMng;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CMusicItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IInputPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CActivityVideoRecord extends AppCompatActivity 
{
	private Context m_Context;

	private IInputPopWindow m_IInputPopWindowReadyTime = null;
	private IInputPopWindow m_IInputPopWindowLimitTime = null;
	/**
	 * Passed to the fragment through setTimeLimit only after the user edits it in the menu;
	 * StartCamera does not push this default.
	 */
	private int m_iLimitTime = 3600;
	/**
	 * Like m_iLimitTime, this reaches the fragment only through the ready-time input box.
	 */
	private int m_iInitReadyTime = 5;
	private MediaPlayer m_MediaPlayer = null;

	private CMsgService m_clsMsgService = null;
	private ServiceConnection m_ServiceConn;
	private IMsgNotify m_IMsgNotify = null;
	private ISendFile m_ISendFile = null;
	private Handler m_hRecvFile = null;

	/**
	 * Stays empty until Music_Combine saves a recording; onBtnOK and onBtnPlay treat empty as
	 * nothing recorded.
	 */
	private String m_sCoverFile = "";
	private String m_sVideoFile = "";
	private int m_iDuriation = 0;

	private boolean m_bStopRecording = false;
	private int m_iStopRecordingCount = 15;
	private CRunnable_Timer m_clsRunnableTimer = null;
	private Handler m_hHandlerTimer = null;
	/**
	 * Index into m_MusicList; 0 is the "no music" row, so every playback path checks for a value
	 * above 0.
	 */
	private int m_iCurSel = 0;
	private RadioButton m_rdoSingle;
	private RadioButton m_rdoSingleLoop;
	private RadioButton m_rdoGoDown;

	/**
	 * Kept so the completion listener can replay the same path in single-loop mode.
	 */
	private String m_sPlayingMusicFile;

	private ICameraPreviewListener m_ICameraPreviewListener ;

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_videorecord);
        
        CBase.Init(this,this.getResources(),false);
		// If the height CBase reports is larger than what Display.getSize gives, the screen leaves
		// fullscreen and shows a colored status bar instead.
		if( CBase.m_iScrnHeight>ValidScrnHeight() ) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setStatusBarColor( 0xFF079946 );
		}

		m_Context = this;
		// Permission requests are asynchronous, so the camera starts here only if both camera and
		// audio are already granted; otherwise onRequestPermissionsResult starts it.
		GetRight();
		InterfaceInit();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED  &&
            ContextCompat.checkSelfPermission(this,  Manifest.permission.RECORD_AUDIO )
				== PackageManager.PERMISSION_GRANTED ) {
			StartCamera();
		}

	    // message
    	StartMsgService();

		// Loads local tracks and sends an empty search, whose reply later replaces the list
		// through Handle_Msg.
		Music_init();
		m_pd = new ProgressDialog(this);
		m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_pd.setTitle("下载歌曲，请稍候");
		m_pd.setMessage("正在下载");
		m_pd.setMax(100);
		m_pd.setIcon(R.drawable.logo);

		m_rdoSingle = (RadioButton)findViewById( R.id.rdoVideoRecordMusicPlayModeSingle );
		m_rdoSingleLoop = (RadioButton)findViewById( R.id.rdoVideoRecordMusicPlayModeSingleLoop );
		m_rdoGoDown = (RadioButton)findViewById( R.id.rdoVideoRecordMusicPlayModeGoDown );
    }
   
    @Override
    protected void onStart() 
    {
		super.onStart();
		// Runs on every start, including after coming back from works management, so CBase is
		// again set up for this activity and its layout.
		CBase.Init(this,this.getResources(),false);

		RelativeLayout rlThis = (RelativeLayout) findViewById(R.id.rlVideoRecord);
		CBase.SetMessageBoxView(rlThis);

		// The flag is not cleared here, so each activity on the way back sees it and finishes in
		// turn.
		if (CBase.m_bReturnToMain==true) {
			onBtnReturn(null);
		}
    }
	
    @Override
    protected void onDestroy() 
    {
		// Playback is released before the service link is dropped; the listener is removed only if
		// onServiceConnected has run.
		Music_Stop();
		if( m_clsMsgService!=null ) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
		unbindService(m_ServiceConn);
		super.onDestroy();
    }
    
    @Override
	public void onBackPressed() 
	{
    	onBtnReturn(null);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Checks the current permission state, not grantResults, so the camera starts only once
		// both camera and audio are granted, whichever request answered.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED  &&
				ContextCompat.checkSelfPermission(this,  Manifest.permission.RECORD_AUDIO )
						== PackageManager.PERMISSION_GRANTED ) {
			StartCamera();
		}
	}

	/**
	 * Returns the display height in pixels from Display.getSize; onCreate compares it with
	 * CBase.m_iScrnHeight.
	 */
	public int ValidScrnHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenHeight = size.y;
		return screenHeight;
	}

	/**
	 * m_CameraPreviewFragment is assigned only here, so it stays null until camera and audio
	 * permission are both granted.
	 */
	private void StartCamera() {
		m_CameraPreviewFragment = (CameraPreviewFragment) this.getSupportFragmentManager().findFragmentById(R.id.frgVideoRecordCamera);
		m_CameraPreviewFragment.PermissionOK();

		// Configures the shared CameraParam instance for 16:9 with no face points or FPS overlay,
		// and attaches the listener last.
		CameraParam mCameraParam = CameraParam.getInstance();
		mCameraParam.setAspectRatio(AspectRatio.Ratio_16_9);
		mCameraParam.drawFacePoints = false;
		mCameraParam.showFps = false;
		m_CameraPreviewFragment.setListener(m_ICameraPreviewListener);
	}

	/**
	 * Collects only the permissions not yet granted; if all four are held, no request dialog
	 * appears.
	 */
	private void GetRight() {
		List<String> lsPerm = new ArrayList<String>();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			lsPerm.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			lsPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
				PackageManager.PERMISSION_GRANTED) {
			lsPerm.add(Manifest.permission.RECORD_AUDIO);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
				PackageManager.PERMISSION_GRANTED) {
			lsPerm.add(Manifest.permission.CAMERA);
		}

		if (lsPerm.size() > 0) {
			ActivityCompat.requestPermissions(this,
					lsPerm.toArray(new String[0]),
					25);
		}
	}

   	public void onBtnHome(View v) 
   	{
		// Raising the shared flag makes each activity on the way back finish in its onStart.
		CBase.m_bReturnToMain = true;
		onBtnReturn(null);
   	}

	private void InterfaceInit() {
		m_ISendFile = new ISendFile() {
			@Override
			public void OnEvent(CSendFileItem clsSendFileItem) {
			}
		};

		// Handles download progress for tracks queued with CRecvFile.AddRecvFileItem. The dialog
		// is shown on each update and hidden once iRecvPos reaches iFileSize.
		m_hRecvFile = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;
				if( clsRecvFileItem!=null ) {
					if( clsRecvFileItem.iFileSize!=0 ) {
						// Progress is a percentage with integer division; for example, 300 of 1200
						// bytes gives 25. The iFileSize check above keeps a zero size from
						// dividing by zero. The multiply happens in long before the divide.

						int iProgress = (int) ((long) clsRecvFileItem.iRecvPos * 100 / clsRecvFileItem.iFileSize);
						m_pd.setProgress(iProgress);
					}
					m_pd.show();
					// A finished file is played only if it belongs to the currently selected row.
					// For example, if row 2 has iMusicFileID 17 and its download completes with
					// iFileID 17, playback starts.
					if( clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize ) {
						m_pd.hide();

						if( m_iCurSel>0 && m_MusicList.get(m_iCurSel).clsMusicItem!=null ) {
							MusicItem cItem = m_MusicList.get(m_iCurSel);
							int iMusicFileID = cItem.clsMusicItem.iMusicFileID;
							if( iMusicFileID==clsRecvFileItem.iFileID ) {

								CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iMusicFileID);
								Music_Play(clsFileStoreItem.sFilePath);
							}
						}
					}
				}
			}
		};

		m_IInputPopWindowReadyTime = new IInputPopWindow() {
			@Override
			public void OnOK(int iParas, String sReadyTime) {
				// An empty entry keeps the old value. Non-numeric text also keeps the old
				// value.
				if (sReadyTime.length() == 0) {
					return;
				}
				try {
					m_iInitReadyTime = Integer.valueOf(sReadyTime);
				} catch (NumberFormatException e) {
					return;
				}
				// Only a parsed value reaches the fragment.
				m_CameraPreviewFragment.setReadyTime(m_iInitReadyTime);
			}

			@Override
			public void OnCancel(int iParas) {

			}
		};

		m_IInputPopWindowLimitTime = new IInputPopWindow() {
			@Override
			public void OnOK(int iParas, String sLimitTime) {
				// Same input rules as the ready-time box; a parsed value goes to setTimeLimit.
				if (sLimitTime.length() == 0) {
					return;
				}
				try {
					m_iLimitTime = Integer.valueOf(sLimitTime);
				} catch (NumberFormatException e) {
					return;
				}
				m_CameraPreviewFragment.setTimeLimit(m_iLimitTime);
			}

			@Override
			public void OnCancel(int iParas) {

			}
		};

		m_ICameraPreviewListener = new ICameraPreviewListener() {
			@Override
			public void onBtnShutterClick() {
			}

			@Override
			public void onRecordStarted() {
				// Music starts only for a real row (index above 0) whose metadata is loaded and
				// whose file is fully received (iRecvSize at least iFileSize); otherwise recording
				// runs without music.
				if (m_iCurSel > 0) {
					MusicItem cItem = m_MusicList.get(m_iCurSel);
					if (cItem.clsMusicItem == null) return;
					CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(cItem.clsMusicItem.iMusicFileID);
					if (clsFileStoreItem != null) {
						if (clsFileStoreItem.iRecvSize>=clsFileStoreItem.iFileSize){
							Music_Play(clsFileStoreItem.sFilePath);
						}
					}
				}
			}

			@Override
			public void onRecordProgressChanged(long duration) {

			}

			@Override
			public void onBtnStopRecording() {
			}

			@Override
			public void onRecordFinish() {
				// Playback stops before the combine step, which then saves the clip.
				Music_Stop();
				Music_Combine();
			}
		};
	}
   	
    private void StartMsgService() 
    {
    	m_ServiceConn = new ServiceConnection() 
        {  
			@Override  
            public void onServiceDisconnected(ComponentName name) 
			{  

            }  
  
            @Override  
            public void onServiceConnected(ComponentName name, IBinder service) 
            {  
            	// m_clsMsgService stays null until this callback runs. onDestroy checks it before
            	// removing the listener.
            	m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
            	m_IMsgNotify = new IMsgNotify() 
            	{
            		@Override
            		public void OnMsg( CMsgItem clsMsgItem )
            		{
            			Handle_Msg(clsMsgItem);
            		}
            	};
            	// Registration happens only after the binder is available, so Handle_Msg cannot be
            	// called before this point.
            	m_clsMsgService.AddOnMsg( m_IMsgNotify, 0 );
        	}  
        };

        Intent intent  = new Intent( this,CMsgService.class );
        // BIND_AUTO_CREATE creates the service if needed; a false return only shows a toast, and
        // onDestroy still unbinds m_ServiceConn.
        boolean bRet = bindService(intent, m_ServiceConn, BIND_AUTO_CREATE);
        if ( !bRet ) {
    		Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    	}
    }
    
    public void Handle_Msg( CMsgItem clsMsgItem ) 
    {
    	switch( clsMsgItem.iCmdID ) 
    	{
    	    case CMsgItem.COMM_CMDID_MUSIC_GET:
    			// Bumping row 0 and refreshing redraws every visible row, so SetItem re-queries
    			// the database and shows metadata that has just arrived.
    			if( m_MusicList.size()>0 ) m_MusicList.get(0).iChangingID++;
    			m_MusicAdapt.notifyDataSetChanged();
    			
    			// In go-down mode, if the arrived track is the selected row, it is marked loaded
    			// and sequential play resumes from it.
    			if( m_rdoGoDown.isChecked() ) {
    				CMusicItem clsMusicItem = (CMusicItem)clsMsgItem.objItem;
    				MusicItem cItem = m_MusicList.get(m_iCurSel);
    				if( clsMusicItem.iID==cItem.iID ) {
    					cItem.bLoad = true;
    					cItem.clsMusicItem = CDBHelper.Music_queryOne(cItem.iID);

    					MusicPlay_GoDown();
    				}
    			}
    			break;
    	    case CMsgItem.COMM_CMDID_MUSIC_SEARCH:
    	    	CIDList clsIDList = (CIDList)clsMsgItem.objItem;
    			// Search replies replace the whole list and reset the selection; the spinner shown
    			// by onBtnSearchMusic is hidden here.
    			Music_Refresh(clsIDList);

				ProgressBar pb = (ProgressBar) findViewById(R.id.pbVideoRecordMusicSearch);
				pb.setVisibility(View.GONE);
    			break;
    	}
    }

	public void onBtnMenu(View v)
	{
		PopupMenu popupMenu = new PopupMenu(this, v);
		Menu menu = popupMenu.getMenu();
		menu.add( 0, 1, 0, "设置准备时间" );
		menu.add( 0, 2, 1, "设置录制时长" );
		menu.add( 0, 3, 2, "作品管理" );
		menu.add( 0, 4, 3, "配音" );
		// Menu item IDs 1 to 4 are matched by the listener's switch.
		popupMenu.setOnMenuItemClickListener (new COnMenuItemClickListenerBtnMenu());
		popupMenu.show();
	}

	public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch( item.getItemId() )  {
				case 1:
					CBase.InputBox("设置准备时间(秒)", "准备:", -1, String.valueOf( m_iInitReadyTime ), m_IInputPopWindowReadyTime );
					break;

				case 2:
					CBase.InputBox("设置录制时间(秒)", "时长:", -1, String.valueOf( m_iLimitTime ), m_IInputPopWindowLimitTime );
					break;

				case 3:
				{
					Intent intent = new Intent();
					intent.setClass(CActivityVideoRecord.this, CActivityWorksMng.class);
					startActivity(intent);
					break;
				}

				case 4:
					// Opening the music panel matters beyond display: the completion listener and
					// MusicPlay_GoDown only continue playback while this panel is visible.
					RelativeLayout rlMusic = (RelativeLayout) findViewById(R.id.rlVideoRecordMusic);
					rlMusic.setVisibility(View.VISIBLE);
					break;
			}

			return false;
		}
	}
	
	public void onBtnReturn(View v) 
	{
		// Finishes with result code 1 and no extras, which sets it apart from onBtnOK's code 0.
		Intent intent = new Intent();  
        setResult(1, intent);   
        finish(); 
	}
	
	public void onBtnOK(View v) 
	{
		// m_sCoverFile is set only by Music_Combine, so an empty value means no clip has been
		// saved yet.
		if( m_sCoverFile.length()==0 ) {
			CBase.ShowMsg("提示：你未录像，可点击左上角返回");
			return;
		}
		Intent intent = new Intent();  
        // The caller reads these three extras under these exact keys.
        intent.putExtra("CoverFile", m_sCoverFile);
        intent.putExtra("VideoFile", m_sVideoFile);
        intent.putExtra("Duriation", m_iDuriation);
        setResult(0, intent);   
        finish(); 
	}
   
	public void onBtnPlay(View v) 
	{
		if( m_sCoverFile.length()==0 ) {
			CBase.ShowMsg("提示：你未录像，不可播放");
			return;
		}
	}

   	public void onBtnSwitch(View v) 
   	{
   		m_CameraPreviewFragment.switchCamera();
   	}
   	
   	public void onBtnCloseMusic( View v ) 
   	{
   		// Hiding the panel also stops loop and go-down continuation, since the completion listener
   		// checks its visibility.
   		Music_Stop();
   		RelativeLayout rlMusic = (RelativeLayout) findViewById(R.id.rlVideoRecordMusic);
		rlMusic.setVisibility( View.GONE );
		ProgressBar pb = (ProgressBar) findViewById(R.id.pbVideoRecordMusicSearch);
		pb.setVisibility(View.GONE);
   	}
   
	// ------------------------------ music -------------------------
	private ListView m_lvMusicTop;
	private List<MusicItem> m_MusicList;
	private MusicAdapter m_MusicAdapt;
	private ProgressDialog m_pd;

	class MusicAdapter extends BaseAdapter 
	{
		@Override
		public int getCount() {
			return m_MusicList.size(); // 返回ListView Item条目的总数
		}

		@Override
		public MusicItem getItem(int position) {
			return m_MusicList.get(position);
		}

		public void remove(int position) {
			m_MusicList.remove(position);
			notifyDataSetChanged();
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
			// Recycled views carry their ViewHolder as a tag, so lookups by id happen only when a
			// row is first inflated; SetItem does all binding.
			ViewHolder viewHolder;
			
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(m_Context).inflate( R.layout.item_contestpartin_music, null);
				viewHolder = new ViewHolder();
				viewHolder.view = convertView;

				viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlContestPartInMusicItem);
				viewHolder.ivSel = (ImageView) convertView.findViewById(R.id.ivContestPartInMusicItemSel);
				viewHolder.tvMusicDesp = (TextView) convertView.findViewById(R.id.tvContestPartInMusicItemDesp);
				viewHolder.tvDuriation = (TextView) convertView.findViewById(R.id.tvContestPartInMusicItemDuriation);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			SetItem(viewHolder, position);
			return convertView;
		}
	};

	private class ViewHolder 
	{
	    public View view;

		public RelativeLayout rlItem;
	    public ImageView ivSel;
		public TextView tvMusicDesp;
		public TextView tvDuriation;
	}
	
	private void Music_init() 
	{
		m_lvMusicTop = (ListView) findViewById(R.id.lvVideoRecordMusicList);
		// The list starts empty; Music_Load and search replies fill it.
		m_MusicList = new ArrayList<MusicItem>();
		m_MusicAdapt = new MusicAdapter();
		m_lvMusicTop.setAdapter(m_MusicAdapt);
		m_lvMusicTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 stops music. A row without metadata yet does nothing. A local file plays
				// at once; otherwise the file is queued for download and m_hRecvFile plays it on
				// completion.
				m_iCurSel = position;
				m_MusicAdapt.notifyDataSetChanged();

				if( m_iCurSel>0 ) {
					MusicItem cItem = m_MusicList.get(m_iCurSel);
					if( cItem.clsMusicItem==null ) return;
					int iMusicFileID = cItem.clsMusicItem.iMusicFileID;
					if( CBase.FileExist(iMusicFileID) ) {
						CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iMusicFileID);
						Music_Play(clsFileStoreItem.sFilePath);
					}else{
						CRecvFile.AddRecvFileItem( iMusicFileID, m_hRecvFile );
					}
				}else{
					Music_Stop();
				}
			}
		});
		// Focus selection only moves the highlight; it never starts playback.
		m_lvMusicTop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				m_iCurSel = position;
				m_MusicAdapt.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		Music_Load();
		CNETHelper.Music_SearchCmd("");
	}

	private void Music_Play( String sFilePath ) 
	{
		// The path is stored before anything else so the completion listener can replay it.
		m_sPlayingMusicFile = sFilePath;
		// Any previous player is stopped and released before a new one is made, so only one track
		// plays at a time.
		if( m_MediaPlayer!=null ) {
			m_MediaPlayer.stop();
			m_MediaPlayer.release();
			m_MediaPlayer = null;
		}
		try 
		{
			m_MediaPlayer = new MediaPlayer();
			m_MediaPlayer.setDataSource(sFilePath);
			// prepare is synchronous, so start follows at once; an IOException is swallowed and no
			// music plays.
			m_MediaPlayer.prepare();
			m_MediaPlayer.start();
			m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
			{
				@Override
				public void onCompletion(MediaPlayer mp) 
				{
					RelativeLayout rlMusic = (RelativeLayout) findViewById(R.id.rlVideoRecordMusic);
					// Acts only while the music panel is open. Go-down moves to the next row and
					// wraps; for example, with 5 rows and m_iCurSel at 4, it becomes 5, then 0.
					if( rlMusic.getVisibility()==View.VISIBLE ) {
						if (m_rdoSingleLoop.isChecked()) {
							Music_Play(m_sPlayingMusicFile);
						} else if( m_rdoGoDown.isChecked() ) {
							m_iCurSel++;
							if( m_iCurSel>=m_MusicList.size() ) m_iCurSel = 0;

							MusicPlay_GoDown();
						}
					}
					// In every mode, the end of a track also calls stop on the camera fragment.
					m_CameraPreviewFragment.stop();
				}
			});
		} catch( IOException e ) {
		}
	}
	
	private void Music_Stop() 
	{
		if( m_MediaPlayer!=null ) {
			m_MediaPlayer.stop();
			m_MediaPlayer.release();
			m_MediaPlayer = null;
		}
	}
	
	private void Music_Combine()
	{
		// Without a mixed file, the fragment's raw recording is the file that gets moved.
		String sDestVideoFile = m_CameraPreviewFragment.m_sVideoFile;
		// Recordings with a duration under 5 are not saved, so m_sCoverFile keeps its old value.
		if( m_CameraPreviewFragment.m_iDuriation<5 ) return;
		
		// A selected track already on disk is mixed by the native call into a new timestamped
		// file, and that file is moved instead of the raw one; a missing track is queued for
		// download only.
		if( m_iCurSel>0 && m_MusicList.get(m_iCurSel).clsMusicItem!=null ) {
			MusicItem cItem = m_MusicList.get(m_iCurSel);
			int iMusicFileID = cItem.clsMusicItem.iMusicFileID;
			if( CBase.FileExist(iMusicFileID) ) {
				CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iMusicFileID);
				sDestVideoFile = CBase.GetWorkPath() + System.currentTimeMillis() + ".mp4";
				CBase.ShowMsg( "提示：正在合成歌曲,请稍等...");
				CJJni.CombineAudioVideoToMP4(clsFileStoreItem.sFilePath, m_CameraPreviewFragment.m_sVideoFile, sDestVideoFile , cItem.clsMusicItem.iDuriation );
			}else{
				CRecvFile.AddRecvFileItem( iMusicFileID, m_hRecvFile );
			}
		}

		m_iDuriation = m_CameraPreviewFragment.m_iDuriation;
		// Names are built from the current milliseconds under the work path, then both files are
		// moved there and the row inserted.
		m_sVideoFile = CBase.GetWorkPath() + System.currentTimeMillis() + ".mp4";
		m_sCoverFile = CBase.GetWorkPath() + System.currentTimeMillis() + ".jpg";
		CBase.MoveFile( m_CameraPreviewFragment.m_sCoverFile, m_sCoverFile );
		CBase.MoveFile( sDestVideoFile, m_sVideoFile );
		CDBHelper.ContestWorksMng_insert( -1, CBase.GetCurrentTime(), 1, m_iDuriation, m_sCoverFile, m_sVideoFile, 0, 0, "无标题" );
		CBase.ShowMsg("OK: 刚才录像已经保存在本地，可以到作品管理查看");
	}

	private void MusicPlay_GoDown() {
		RelativeLayout rlMusic = (RelativeLayout) findViewById(R.id.rlVideoRecordMusic);
		// Does nothing unless the panel is visible and go-down mode is checked.
		if( rlMusic.getVisibility()==View.VISIBLE && m_rdoGoDown.isChecked() ) {
			MusicItem cItem = m_MusicList.get(m_iCurSel);
			if (cItem.bLoad) {
				int iMusicFileID = cItem.clsMusicItem.iMusicFileID;
				if (CBase.FileExist(iMusicFileID)) {
					CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iMusicFileID);
					Music_Play(clsFileStoreItem.sFilePath);
				} else {
					CRecvFile.AddRecvFileItem(iMusicFileID, m_hRecvFile);
				}
			}else{
				// Without metadata, the row is requested from the server; Handle_Msg calls back
				// here when the matching track arrives.
				CNETHelper.Music_GetCmd( cItem.iID, - 1);
			}
			cItem.iChangingID++;
			m_MusicAdapt.notifyDataSetChanged();
		}
	}


	public void onBtnSearchMusic(View v)
	{
		ProgressBar pb = (ProgressBar) findViewById(R.id.pbVideoRecordMusicSearch);
		// Shown until Handle_Msg receives the search reply.
		pb.setVisibility(View.VISIBLE);

		EditText etSearch = (EditText) findViewById(R.id.etVideoRecordMusicSearch);
		CNETHelper.Music_SearchCmd( etSearch.getText().toString() );
	}

	private void RemoveAllItem() {
		// Removes from the end so no elements need shifting.
		for( int iCnt=m_MusicList.size(); iCnt>0; iCnt-- ) {
			m_MusicList.remove(iCnt-1);
		}
	}
   	public void Music_Load() 
   	{ 	
   		CMusicItem[] clsMusicItemArray = CDBHelper.Music_query();
		
   		// A null query result leaves the current list and selection untouched; a non-null one
   		// rebuilds it with every database row already loaded.
   		if( clsMusicItemArray!=null ) {
   			RemoveAllItem();

   			MusicItem cMusicItem = new MusicItem();
   			cMusicItem.iID = -1; // indicate <no music>
   			m_MusicList.add(cMusicItem);

   			for( int i=0; i<clsMusicItemArray.length; i++ ) {
   				cMusicItem = new MusicItem();
   				cMusicItem.iID = clsMusicItemArray[i].iID;
   				cMusicItem.bLoad = true;
   				cMusicItem.lPrevLoadTime = 0;
   				cMusicItem.clsMusicItem = clsMusicItemArray[i];
   				m_MusicList.add(cMusicItem);
   			}

   			cMusicItem = new MusicItem();
   			cMusicItem.iID = -1; // indicate blank
   			m_MusicList.add(cMusicItem);

   			m_MusicAdapt.notifyDataSetChanged();
   		}
   	}
   	
	public void Music_Refresh( CIDList clsIDList )
	{
		RemoveAllItem();
		// Resets the selection to the "no music" row, since old indexes no longer match the new
		// rows.
		m_iCurSel = 0;

		MusicItem cMusicItem = new MusicItem();
		cMusicItem.iID = -1; // indicate <no music>
		m_MusicList.add(cMusicItem);
		
		for( int i=0; i<clsIDList.iTotal; i++ ) {
			cMusicItem = new MusicItem();
			cMusicItem.iID = clsIDList.iIDList[i];
			// Search rows hold only an ID; SetItem fetches their metadata lazily when they are
			// drawn.
			cMusicItem.bLoad = false;
			cMusicItem.lPrevLoadTime = 0;
			m_MusicList.add(cMusicItem);
		}

		// An empty result leaves just the "no music" row, which SetItem handles before the
		// last-row check.
		if( clsIDList.iTotal>0 ) {
			cMusicItem = new MusicItem();
			cMusicItem.iID = -1; // indicate blank
			m_MusicList.add(cMusicItem);
		}

		m_MusicAdapt.notifyDataSetChanged();
	}
	
	private void SetItem(ViewHolder vh, int iPosition) 
	{
		TextView tvMusicDesp = vh.tvMusicDesp;
		TextView tvDuriation = vh.tvDuriation;
		MusicItem cItem = m_MusicList.get(iPosition);
		
		// The selected row is shown in red with its marker; all other rows are white.
		if( iPosition==m_iCurSel ) {
			vh.ivSel.setVisibility( View.VISIBLE );
			tvMusicDesp.setTextColor( 0xffff0000 );
			tvDuriation.setTextColor( 0xffff0000 );
		}else{
			vh.ivSel.setVisibility( View.INVISIBLE );
			tvMusicDesp.setTextColor( 0xffffffff );
			tvDuriation.setTextColor( 0xffffffff );
		}

		if( iPosition==0 ) {
			vh.rlItem.setVisibility(View.VISIBLE);
			tvMusicDesp.setText( "无配音" );
			tvDuriation.setText("");
			return;
		}

		// The final row is a blank spacer, laid out but invisible.
		if( iPosition+1==m_MusicList.size() ) {
			vh.rlItem.setVisibility(View.INVISIBLE);
			return;
		}else{
			vh.rlItem.setVisibility(View.VISIBLE);
		}

		if( cItem.bLoad==false ) {	
			CMusicItem clsMusicItem = CDBHelper.Music_queryOne(cItem.iID);
			if( clsMusicItem==null ) {
				// Server requests are throttled to one per row every 3000 ms. For example, a
				// request at t=10000 sets lPrevLoadTime; a redraw at 11500 sends nothing, and one
				// at 13001 sends again.
				if( System.currentTimeMillis()-cItem.lPrevLoadTime>3000 ) {
					CNETHelper.Music_GetCmd( cItem.iID, -1);
					cItem.lPrevLoadTime = System.currentTimeMillis();
				}
			}else{
				cItem.clsMusicItem = clsMusicItem;
				cItem.bLoad = true;
			}
		}

		if( cItem.bLoad==true ) {
			tvMusicDesp.setText(cItem.clsMusicItem.sMusicDesp);
			// Duration is in seconds and shown as minutes:seconds; for example, 125 gives 02:05.
			int iMin = cItem.clsMusicItem.iDuriation / 60;
			int iSec = cItem.clsMusicItem.iDuriation % 60;
			String sDuriation = String.format("%02d:%02d", iMin, iSec);
			tvDuriation.setText(sDuriation);
		}
	}

	/**
	 * Row state for m_MusicList; both placeholder rows use iID -1 and never gain metadata in
	 * Music_Load or Music_Refresh.
	 */
	private class MusicItem 
	{
		public int iID;
		/**
		 * True once clsMusicItem holds the database record for iID.
		 */
		public boolean bLoad;
		public int iChangingID;
		public boolean bSelected;
		/**
		 * Time of the last server request for this row, used by SetItem's 3000 ms throttle.
		 */
		public long lPrevLoadTime;
		public CMusicItem clsMusicItem;
	}
	
	/**
	 * Each run decrements the count and posts itself again after 1000 ms while the count is still
	 * positive; starting from 15, it runs 15 times.
	 */
	public class CRunnable_Timer implements Runnable
	{   
		@Override
		public void run() {	
			m_iStopRecordingCount--;
			if( m_iStopRecordingCount>0 ) {
				m_hHandlerTimer.postDelayed( m_clsRunnableTimer, 1000 );
			}
		}    
	}

	/**
	 * Set in StartCamera.
	 */
	CameraPreviewFragment m_CameraPreviewFragment;
}
