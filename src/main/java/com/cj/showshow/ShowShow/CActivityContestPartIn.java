/*
 * Runs the contest recording screen: a camera preview fragment records video while an optional
 * background track, picked from a searchable list, plays, and when recording finishes the track is
 * merged into the video and the works manager is opened. Track metadata and files come through a
 * bound message service and network helpers. Search and metadata replies arrive in Handle_Msg, and
 * finished downloads arrive in the m_hRecvFile handler; both feed back into the list adapter and
 * Music_Play. Every path shares m_MusicList and the selection index m_iCurSel: row 0 is a "no
 * music" entry and a blank ID -1 row follows the tracks, so only indexes above 0 with loaded
 * metadata name a real track. InterfaceInit must run before StartCamera so the preview listener
 * exists when it is handed to the fragment, and m_bStopRecording blocks the menu and camera switch
 * between a stop request and onRecordFinish.
 */
package com.cj.showshow.ShowShow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.util.Log;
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

import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.Camera.AspectRatio;
import com.cj.showshow.Camera.CameraParam;
import com.cj.showshow.Camera.CameraPreviewFragment;
import com.cj.showshow.Camera.ICameraPreviewListener;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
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

public class CActivityContestPartIn extends AppCompatActivity
{
    private final static String TAG = "ShowShow";
    private ListView		m_lvMusicTop;

    /**
     * Rows shown in the music list; index 0 is the "no music" row and a trailing ID -1 row is
     * drawn invisible by SetItem, so real tracks sit between them.
     */
    private List<MusicItem> m_MusicList;
    private MusicAdapter 	m_MusicAdapt;
    private Context 		m_Context;
    CameraPreviewFragment 	m_CameraPreviewFragment;

    private List<Integer> 	m_DownloadingFileList;

    private RadioButton		m_rdoSingle;
    private RadioButton		m_rdoSingleLoop;
    private RadioButton		m_rdoGoDown;


    /**
     * Receive the text typed into the ready-time and limit-time input boxes opened from the menu.
     */
    private IInputPopWindow m_IInputPopWindowReadyTime = null;
    private IInputPopWindow m_IInputPopWindowLimitTime = null;
    private ICameraPreviewListener m_ICameraPreviewListener;

    /**
     * Seconds passed to the camera fragment as the recording limit in StartCamera, and prefilled
     * in the limit input box.
     */
    private int m_iLimitTime     = 25;
    /**
     * Ready-time seconds prefilled in its input box; the fragment receives this value only after
     * the user confirms a new one.
     */
    private int m_iInitReadyTime = 5;

    private MediaPlayer      m_MediaPlayer = null;
    /**
     * Path last given to Music_Play, replayed by the single-loop mode when playback completes.
     */
    private String           m_sPlayingMusicFile;

    /**
     * Set in onServiceConnected, so it stays null until the asynchronous binding completes.
     */
    private CMsgService m_clsMsgService = null;
    private ServiceConnection m_ServiceConn;
    private IMsgNotify m_IMsgNotify = null;

    private ISendFile	m_ISendFile = null;

    private Handler     m_hRecvFile = null;

    /**
     * True from the stop-recording callback until onRecordFinish; onBtnMenu and onBtnSwitch refuse
     * to act while it is set.
     */
    private boolean     m_bStopRecording    = false;
    /**
     * Seconds left on the post-stop countdown label, reset to 15 on each stop and lowered by
     * CRunnable_Timer.
     */
    private int         m_iStopRecordingCount = 15;

    private CRunnable_Timer m_clsRunnableTimer  = null;
    private Handler         m_hHandlerTimer     = null;

    private ProgressDialog m_pd;
    /**
     * Selected row in m_MusicList; 0 means no music, and SetItem highlights this row.
     */
    private int m_iCurSel = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title and fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                             WindowManager.LayoutParams.FLAG_FULLSCREEN); 

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		                     WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_contestpartin);

        CBase.Init(this, getResources(), false);
        // When the height stored by CBase exceeds the usable display height from ValidScrnHeight,
        // fullscreen is dropped and the status bar is shown with a fixed color.
        if (CBase.m_iScrnHeight > ValidScrnHeight())
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }
        m_Context = this;

        InterfaceInit();

        // From API 23 permissions are granted at run time: GetRight asks for missing ones, and the
        // camera starts here only if camera and microphone are already allowed, otherwise
        // onRequestPermissionsResult starts it. Earlier versions grant them at install.
        if (android.os.Build.VERSION.SDK_INT >= 23)
        {
            GetRight();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
            {
                StartCamera();
            }
        }
        else
        {
            StartCamera();
        }

        m_DownloadingFileList   = new ArrayList<Integer>();

        // Binding is asynchronous, so Handle_Msg receives nothing until onServiceConnected
        // registers the listener.
        StartMsgService();

        // Music_init fills the list from the local database and sends a search with an empty
        // string, whose COMM_CMDID_MUSIC_SEARCH reply rebuilds the list in Music_Refresh.
        Music_init();


        // Progress dialog used only by the download handler m_hRecvFile.
        m_pd = new ProgressDialog(this);//构造方法的参数不是ApplicationContext,而是Activity,
        m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置风格为长形
        m_pd.setTitle("下载歌曲，请稍候");

        m_pd.setMessage("正在下载");
        m_pd.setMax(100);
        m_pd.setIcon(R.drawable.logo);

        m_rdoSingle     = (RadioButton)findViewById(R.id.rdoContestPartInMusicPlayModeSingle    );
        m_rdoSingleLoop = (RadioButton)findViewById(R.id.rdoContestPartInMusicPlayModeSingleLoop);
        m_rdoGoDown     = (RadioButton)findViewById(R.id.rdoContestPartInMusicPlayModeGoDown    );         

        // The runnable and its handler drive the post-stop countdown label; onDestroy removes any
        // pending post.
        m_clsRunnableTimer = new CRunnable_Timer();
        m_hHandlerTimer = new Handler();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Each time the activity becomes visible, CBase is initialised again with this activity
        // and given this screen's root layout for message boxes.
        CBase.Init(this, getResources(), false);
        RelativeLayout rlThis = (RelativeLayout) findViewById(R.id.rlContestPartIn);
        CBase.SetMessageBoxView(rlThis);

        // A home request raised here or in another screen sets m_bReturnToMain, so this screen
        // finishes as soon as it comes back into view.
        if (CBase.m_bReturnToMain)
            onBtnReturn(null);
    }

    @Override
    protected void onDestroy()
    {
        // Pending countdown ticks are removed so the runnable cannot touch views after the
        // activity is gone.
        if (m_hHandlerTimer != null)
        {
            m_hHandlerTimer.removeCallbacks(m_clsRunnableTimer);
            m_hHandlerTimer = null;
        }

        // The listener exists only after onServiceConnected, so it is removed only when the
        // service was obtained.
        if (m_clsMsgService != null)
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        Music_Stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        onBtnReturn(null);
    }

    /**
     * Returns the display height in pixels from Display.getSize, which may leave out
     * always-visible system decorations such as a navigation bar; onCreate compares it with
     * CBase's stored height.
     */
    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permissions are rechecked whatever request answered, because GetRight asks for all
        // missing permissions in one request under code 25.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
        {
            StartCamera();
        }
    }

    /**
     * Asks for all missing permissions in one request. The request uses code 25 and the result
     * handler ignores the code.
     */
    private void GetRight()
    {
        List<String> lstPerm = new ArrayList<String>();
        if  (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
        {  //权限还没有授予，需要在这里写申请权限的代码
            lstPerm.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            lstPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        {
            lstPerm.add(Manifest.permission.RECORD_AUDIO);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            lstPerm.add(Manifest.permission.CAMERA);
        }

        // When all four are already granted nothing is requested, the result callback never runs,
        // and onCreate's own check starts the camera.
        if (!lstPerm.isEmpty())
            ActivityCompat.requestPermissions(this, lstPerm.toArray(new String[0]), 25);
    }

    /**
     * Hooks up the preview fragment declared in the layout: it is told permissions are in place
     * and given the recording limit and the listener built in InterfaceInit, and the shared
     * CameraParam instance is set to 16:9 without face points or frame-rate display.
     */
    private void StartCamera()
    {
        m_CameraPreviewFragment = (CameraPreviewFragment)getSupportFragmentManager().findFragmentById(R.id.frgContestPartInCamera);
        m_CameraPreviewFragment.PermissionOK();
        m_CameraPreviewFragment.setTimeLimit(m_iLimitTime);

        CameraParam mCameraParam = CameraParam.getInstance();
        mCameraParam.setAspectRatio(AspectRatio.Ratio_16_9);
        mCameraParam.drawFacePoints = false;
        mCameraParam.showFps = false;
        m_CameraPreviewFragment.setListener(m_ICameraPreviewListener);
    }

    /**
     * Sets the shared return-to-main flag before finishing, so screens that check it in onStart,
     * as this one does, close on the way back too.
     */
    public void onBtnHome(View view)
    {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    /**
     * Builds the callback objects used elsewhere: the empty send-file listener, the download
     * handler, the two input-box receivers and the camera listener.
     */
    private void InterfaceInit()
    {
        m_ISendFile = new ISendFile()
        {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem)
            {
            }
        };

        // Receives CRecvFileItem reports for downloads queued with CRecvFile.AddRecvFileItem;
        // created during onCreate, so its messages run on the main thread and may touch the dialog
        // and the player.
        m_hRecvFile = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;
                // Reports whose receive position is still below the file size end here, so the
                // rest of the handler runs only for a complete file.
                if (clsRecvFileItem == null || clsRecvFileItem.iRecvPos < clsRecvFileItem.iFileSize)
                {
                    return;
                }

                // A zero size would divide by zero; the long cast keeps iRecvPos * 100 from
                // overflowing int, e.g. 30,000,000 bytes times 100 is 3,000,000,000, above the int
                // limit of about 2.1 billion.
                if (clsRecvFileItem.iFileSize != 0)
                {
                    int iProgress = (int) ((long) clsRecvFileItem.iRecvPos * 100 / clsRecvFileItem.iFileSize);
                    m_pd.setProgress(iProgress);
                }
                m_pd.show();

                if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize)
                {
                    m_pd.hide();
                    // The file plays only if a real track is still selected and its file ID
                    // matches the one just received, so a download for a row the user has left
                    // stays silent.
                    if (m_iCurSel > 0 && m_MusicList.get(m_iCurSel).clsMusicItem != null)
                    {
                        MusicItem cItem = m_MusicList.get(m_iCurSel);
                        int iMusicFileID = cItem.clsMusicItem.iMusicFileID;
                        if (iMusicFileID != clsRecvFileItem.iFileID) //不是当前选中的歌曲
                        {
                            return;
                        }

                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iMusicFileID);
                        Music_Play(clsFileStoreItem.sFilePath);
                    }
                }
            }
        };

        m_IInputPopWindowReadyTime = new IInputPopWindow()
        {
            // Accepts only text that parses as an integer: "8" sets an 8-second ready time, while
            // empty or non-numeric input leaves m_iInitReadyTime and the fragment unchanged.
            @Override
            public void OnOK(int iParas, String sReadyTime)
            {
                if (sReadyTime.length() == 0)
                    return;

                try {
                    m_iInitReadyTime = Integer.valueOf(sReadyTime);
                } catch (NumberFormatException e) {
                    return;
                }
                m_CameraPreviewFragment.setReadyTime(m_iInitReadyTime);
            }

            @Override
            public void OnCancel(int iParas)
            {
            }
        };

        m_IInputPopWindowLimitTime = new IInputPopWindow()
        {
            // Same parsing rule as the ready time: "40" makes the fragment limit 40 seconds, while
            // "" or "abc" keeps the previous limit.
            @Override
            public void OnOK(int iParas, String sLimitTime)
            {
                if (sLimitTime.length() == 0)
                    return;

                try {
                    m_iLimitTime = Integer.valueOf(sLimitTime);
                } catch (NumberFormatException e) {
                    return;
                }
                m_CameraPreviewFragment
.setTimeLimit(m_iLimitTime);
            }

            @Override
            public void OnCancel(int iParas)
            {
            }
        };

        m_ICameraPreviewListener = new ICameraPreviewListener()
        {
            @Override
            public void onBtnShutterClick()
            {
            }

            @Override
            public void onRecordStarted()
            {
                if (m_iCurSel > 0 && m_MusicList.get(m_iCurSel).clsMusicItem != null)
                {
                    MusicItem cItem = m_MusicList.get(m_iCurSel);
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(cItem.clsMusicItem.iMusicFileID);
                    if (clsFileStoreItem != null && clsFileStoreItem.iRecvSize >= clsFileStoreItem.iFileSize)
                            Music_Play(clsFileStoreItem.sFilePath);
                }

            }

            @Override
            public void onRecordProgressChanged(long duration)
            {

            }

            @Override
            public void onBtnStopRecording()
            {
                Log.e(TAG, "contestpartin onStopRecording");

                TextView tv = (TextView)findViewById(R.id.tvContestPartInStopRecTimer);
                tv.setVisibility(View.VISIBLE);

                m_bStopRecording = true;
                m_iStopRecordingCount = 15;
                m_hHandlerTimer.postDelayed(m_clsRunnableTimer, 1000);
            }

            @Override
            public void onRecordFinish()
            {
                Music_Stop();
                Music_Combine();

                TextView tv = (TextView)findViewById(R.id.tvContestPartInStopRecTimer);
                tv.setVisibility(View.GONE);

                m_bStopRecording = false;
            }
        };

    }

    /**
     * Binds to CMsgService and, once connected, registers an IMsgNotify that forwards each message
     * to Handle_Msg.
     */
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
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify()
                {
                    public void OnMsg(CMsgItem clsMsgItem)
                    {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };

        Intent intentService = new Intent(this, CMsgService.class);
        boolean bRet = bindService(intentService, m_ServiceConn, BIND_AUTO_CREATE);  
        // bindService returns false when the service cannot be bound; the user then sees a toast
        // and no messages arrive.
        if (!bRet)
        {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show(); 
        }
    }

    /**
     * Handles the two replies this screen asks for; other command IDs are ignored.
     */
    public void Handle_Msg(CMsgItem clsMsgItem)
    {
        switch (clsMsgItem.iCmdID)
        {
            // A track's metadata arrived; bumping the first row and notifying the adapter redraws
            // the visible rows, and SetItem then looks each still-unloaded row up in CDBHelper
            // again.
            case CMsgItem.COMM_CMDID_MUSIC_GET:
            {
                if (m_MusicList.size() > 0)
                    m_MusicList.get(0).iChangingID++;
                m_MusicAdapt.notifyDataSetChanged();

                // In go-down mode a reply for the selected row is the one MusicPlay_GoDown was
                // waiting for, so the row is filled from the database and playback continues.
                if (m_rdoGoDown.isChecked())
                {
                    CMusicItem clsMusicItem = (CMusicItem)clsMsgItem.objItem;
                    MusicItem cItem = m_MusicList.get(m_iCurSel);
                    if (clsMusicItem.iID == cItem.iID)
                    {
                        cItem.bLoad = true;
                        cItem.clsMusicItem = CDBHelper.Music_queryOne(cItem.iID);
                        MusicPlay_GoDown();
                    }
                }
                break;
            }

            // A search result replaces the list, resetting the selection to 0, and hides the
            // spinner shown by onBtnSearchMusic.
            case CMsgItem.COMM_CMDID_MUSIC_SEARCH:
            {
                CIDList clsIDList = (CIDList)clsMsgItem.objItem;
                Music_Refresh(clsIDList);

                ProgressBar pb = (ProgressBar)findViewById(R.id.pbContestPartInMusicSearch);
                pb.setVisibility(View.GONE);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Menu IDs 1 to 4 are matched by COnMenuItemClickListenerBtnMenu; the menu is refused while a
     * stopped recording is still being processed.
     */
    public void onBtnMenu(View view)
    {
        if (m_bStopRecording == true)
        {
            CBase.ShowMsg("正在处理中...");
            return;
        }

        PopupMenu popupMenu = new PopupMenu(this, view);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, 1,    Menu.NONE, "设置准备时间");
        menu.add(Menu.NONE, 2,    Menu.FIRST, "设置录制时长");
        menu.add(Menu.NONE, 3,    Menu.FIRST + 1, "作品管理");
        menu.add(Menu.NONE, 4,    Menu.FIRST + 2, "配音");

        popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
        popupMenu.show();
    }

    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener
    {
        public COnMenuItemClickListenerBtnMenu()
        {

        }

        /**
         * IDs 1 and 2 open input boxes prefilled with the current values, 3 opens the works
         * manager and 4 shows the music panel; returning false reports the click as not consumed.
         */
        public boolean onMenuItemClick(MenuItem item)
        {
            switch (item.getItemId())
            {
                case 1:
                    CBase.InputBox("设置准备时间(秒)", "准备:", -1, String.valueOf(m_iInitReadyTime), m_IInputPopWindowReadyTime);
                    break;                

                case 2:
                    CBase.InputBox("设置录制时间(秒)", "时长:", -1, String.valueOf(m_iLimitTime) , m_IInputPopWindowLimitTime);
                    break;
                case 3:
                {
                    Intent intent = new Intent();
                    intent.setClass(CActivityContestPartIn.this, CActivityWorksMng.class);
                    startActivity(intent);
                    break;
                }
                case 4:
                {
                    RelativeLayout rlMusic = (RelativeLayout)findViewById(R.id.rlContestPartInMusic);
                    rlMusic.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    }

    public void onBtnReturn(View view)
    {
        CBase.m_iReturnSource  = CBase.RETURN_FROM_SHOWSHOW_PARTIN;
        finish();
    }

    public void onBtnSwitch(View view)
    {
        if (m_bStopRecording == true)
        {
            CBase.ShowMsg("正在处理中...");
            return;
        }

        m_CameraPreviewFragment.switchCamera();
    }

    /**
     * Hiding the panel also ends the single-loop and go-down chains, since the completion listener
     * and MusicPlay_GoDown act only while the panel is visible.
     */
    public void onBtnCloseMusic(View view)
    {
        Music_Stop();

        RelativeLayout rlMusic = (RelativeLayout)findViewById(R.id.rlContestPartInMusic);
        rlMusic.setVisibility(View.GONE);

        ProgressBar pb = (ProgressBar)findViewById(R.id.pbContestPartInMusicSearch);
        pb.setVisibility(View.GONE);
    }

    /**
     * Wires the list to the adapter and its click and selection listeners, then loads stored
     * tracks and sends the first search.
     */
    private void Music_init()
    {
        m_lvMusicTop  = (ListView)findViewById(R.id.lvContestPartInMusicList);

        m_MusicList = new ArrayList<MusicItem>();

        m_MusicAdapt = new MusicAdapter();
        m_lvMusicTop.setAdapter(m_MusicAdapt);
        m_lvMusicTop.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                m_iCurSel = position;
                m_MusicAdapt.notifyDataSetChanged();

                // Row 0 stops the music; a real row plays its stored file, or queues a download
                // whose handler plays it if the row is still selected. Rows without metadata,
                // including the trailing blank row, do nothing.
                if (m_iCurSel > 0)
                {
                    MusicItem cItem = m_MusicList.get(m_iCurSel);
                    if (cItem.clsMusicItem == null)
                        return;
                    int iMusicFileID = cItem.clsMusicItem.iMusicFileID;
                    if (CBase.FileExist(iMusicFileID))
                    {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iMusicFileID);
                        Music_Play(clsFileStoreItem.sFilePath);
                    }
                    else
                    {
                        CRecvFile.AddRecvFileItem(iMusicFileID, m_hRecvFile);
                    }
                }
                else
                {
                    Music_Stop();
                }
            }
        });
        // Keyboard or trackball selection only moves the highlight and plays nothing.
        m_lvMusicTop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                m_iCurSel = position;
                m_MusicAdapt.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        Music_Load();
        CNETHelper.Music_SearchCmd("");
    }

    /**
     * Replaces any current player with a new one prepared synchronously from the file path, and
     * remembers the path for looping.
     */
    private void Music_Play(String sFilePath)
    {
        this.m_sPlayingMusicFile = sFilePath;

        Log.e(TAG, "music="+sFilePath);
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
            m_MediaPlayer.prepare();
            m_MediaPlayer.start();

            // On completion, with the music panel open, single-loop replays the same file and
            // go-down moves to the next row, wrapping past the end to row 0: with 5 rows, row 4
            // becomes row 0. stop() is then called on the camera fragment whether or not the panel
            // is open.
            m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer mp)
                {
                    RelativeLayout rlMusic = (RelativeLayout)findViewById(R.id.rlContestPartInMusic);
                    if (rlMusic.getVisibility() == View.VISIBLE)
                    {
                        if (m_rdoSingleLoop.isChecked() == true)
                        {
                            Music_Play(m_sPlayingMusicFile);
                        }
                        else if (m_rdoGoDown.isChecked() == true)
                        {
                            m_iCurSel++;
                            if (m_iCurSel >= m_MusicList.size())
                                m_iCurSel = 0;
                            MusicPlay_GoDown();
                        }
                    }
                    m_CameraPreviewFragment.stop();
                }
            });
        } catch (IOException e)
        {
        }
    }

    private void Music_Stop()
    {
        if (m_MediaPlayer != null)
        {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
    }

    /**
     * Merges the selected track into the finished recording and opens the works manager with the
     * result.
     */
    private void Music_Combine()
    {
        Intent intent = new Intent();
        String sDestVideoFile = m_CameraPreviewFragment.m_sVideoFile;

        // Recordings shorter than 5 seconds are dropped with a message, and the works manager is
        // not opened.
        if (m_CameraPreviewFragment.m_iDuriation < 5)
        {
            CBase.ShowMsg("录制时间太短（小于5秒），不保存！");
            return;
        }

        // With the track file present, the merge writes a new MP4 named by the current time in
        // milliseconds under the work path, passing the track's duration; with no track, or a
        // missing file for which a download is queued, the raw recording is passed on.
        if (m_iCurSel > 0 && m_MusicList.get(m_iCurSel).clsMusicItem != null)
        {
            MusicItem cItem = m_MusicList.get(m_iCurSel);
            int iMusicFileID = cItem.clsMusicItem.iMusicFileID;
            if (CBase.FileExist(iMusicFileID))
            {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iMusicFileID);
                sDestVideoFile = CBase.GetWorkPath()+System.currentTimeMillis()+".mp4";
                CBase.ShowMsg("提示：正在合成歌曲,请稍等...");
                CJJni.CombineAudioVideoToMP4(clsFileStoreItem.sFilePath, m_CameraPreviewFragment.m_sVideoFile, sDestVideoFile, cItem.clsMusicItem.iDuriation);
            }
            else
            {
                CRecvFile.AddRecvFileItem(iMusicFileID, m_hRecvFile);
            }
        }

        // The works manager receives the cover, the video to keep and the recorded duration, with
        // bNewRecord marking a fresh recording.
        intent.putExtra("bNewRecord", true);
        intent.putExtra("CoverFile", m_CameraPreviewFragment.m_sCoverFile);
        intent.putExtra("VideoFile", sDestVideoFile);
        intent.putExtra("Duriation", m_CameraPreviewFragment.m_iDuriation);
        intent.setClass(this, CActivityWorksMng.class);
        startActivity(intent);
    }

    /**
     * Plays the row at m_iCurSel in go-down mode, only while the music panel is visible. A loaded
     * row plays its file or queues its download; an unloaded row first asks the server for
     * metadata, and the COMM_CMDID_MUSIC_GET reply comes back here through Handle_Msg.
     */
    private void MusicPlay_GoDown()
    {
        RelativeLayout rlMusic = (RelativeLayout)findViewById(R.id.rlContestPartInMusic);
        if (rlMusic.getVisibility() != View.VISIBLE)
            return;
        if (m_rdoGoDown.isChecked() == false)
            return;

        MusicItem cItem = m_MusicList.get(m_iCurSel);
        if (cItem.bLoad == true)
        {
            int iMusicFileID = cItem.clsMusicItem.iMusicFileID;
            if (CBase.FileExist(iMusicFileID))
            {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iMusicFileID);
                Music_Play(clsFileStoreItem.sFilePath);
            }
            else
            {
                CRecvFile.AddRecvFileItem(iMusicFileID, m_hRecvFile);
            }

        }
        else
        {
            CNETHelper.Music_GetCmd(cItem.iID, -1);
        }
        cItem.iChangingID++;
        m_MusicAdapt.notifyDataSetChanged();
    }

    /**
     * Shows the spinner and sends the typed text; Handle_Msg hides the spinner when the search
     * reply arrives.
     */
    public void onBtnSearchMusic(View view)
    {
        ProgressBar pb = (ProgressBar)findViewById(R.id.pbContestPartInMusicSearch);
        pb.setVisibility(View.VISIBLE);

        EditText etSearch = (EditText)findViewById(R.id.etContestPartInMusicSearch);
        String sSearch = etSearch.getText().toString();
        CNETHelper.Music_SearchCmd(sSearch);
    }

    /**
     * Empties m_MusicList from the last index down, so each removal takes the current tail.
     */
    private void RemoveAllItem()
    {
        for (int iCnt = m_MusicList.size(); iCnt > 0; iCnt--) {
            m_MusicList.remove(iCnt - 1);
        }
    }

    /**
     * Rebuilds the list from tracks stored in CDBHelper, all marked loaded, between a leading "no
     * music" row and a trailing blank row. A null query result leaves the current list untouched,
     * and m_iCurSel is not reset here.
     */
    public void Music_Load()
    {
        MusicItem cMusicItem;
        CMusicItem[] clsMusicItemArray = CDBHelper.Music_query();
        if (clsMusicItemArray == null)
            return;

        RemoveAllItem();

        cMusicItem = new MusicItem();
        cMusicItem.iID = -1;
        m_MusicList.add(cMusicItem);

        for (int i = 0; i < clsMusicItemArray.length; i++)
        {
            cMusicItem = new MusicItem();
            cMusicItem.iID           = clsMusicItemArray[i].iID;
            cMusicItem.bLoad         = true;
            cMusicItem.lPrevLoadTime = 0;
            cMusicItem.clsMusicItem  = clsMusicItemArray[i];
            m_MusicList.add(cMusicItem);
        }

        cMusicItem = new MusicItem();
        cMusicItem.iID = -1;
        m_MusicList.add(cMusicItem);

        m_MusicAdapt.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from search result IDs that have no metadata yet; SetItem fetches each
     * row's details when it is drawn. The loop reads iTotal entries from iIDList, and the trailing
     * blank row is added only when at least one ID came back, so an empty search leaves just the
     * "no music" row.
     */
    public void Music_Refresh(CIDList clsIDList)
    {
        RemoveAllItem();
        m_iCurSel = 0;
        MusicItem cMusicItem;

        cMusicItem = new MusicItem();
        cMusicItem.iID = -1;
        m_MusicList.add(cMusicItem);

        for (int i = 0; i < clsIDList.iTotal; i++)
        {
            cMusicItem = new MusicItem();
            cMusicItem.iID = clsIDList.iIDList[i];
            cMusicItem.bLoad = false;
            cMusicItem.lPrevLoadTime = 0;
            m_MusicList.add(cMusicItem);
        }

        if (clsIDList.iTotal > 0)
        {
            cMusicItem = new MusicItem();
            cMusicItem.iID = -1;
            m_MusicList.add(cMusicItem);
        }

        m_MusicAdapt.notifyDataSetChanged();
    }

    /**
     * Adapter over m_MusicList with a single view type; each row keeps a ViewHolder in its view
     * tag and SetItem does the binding.
     */
    class MusicAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return m_MusicList.size();
        }

        public void remove(int position) {
            m_MusicList.remove(position);
            this.notifyDataSetChanged();
        }

        @Override
        public MusicItem getItem(int position)
        {
            return m_MusicList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        public int getItemViewType(int position)
        {
            return 0;
        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder vh;
            // A row is inflated only when no recycled view is offered; recycled rows return their
            // ViewHolder from the tag so the view lookups are not repeated.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(m_Context).inflate(R.layout.item_contestpartin_music, null);
                vh          = new ViewHolder();

                vh.view       = convertView;
                vh.rlItem     = (RelativeLayout)convertView.findViewById(R.id.rlContestPartInMusicItem);
                vh.ivSel      = (ImageView)convertView.findViewById(R.id.ivContestPartInMusicItemSel);
                vh.tvMusicDesp= (TextView)convertView.findViewById(R.id.tvContestPartInMusicItemDesp);
                vh.tvDuriation= (TextView)convertView.findViewById(R.id.tvContestPartInMusicItemDuriation);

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

    /**
     * Binds one row: the selected row is highlighted in red, row 0 shows the "no music" label, and
     * the last row is drawn invisible.
     */
    private void SetItem(ViewHolder vh, int iPosition)
    {
        TextView tvMusicDesp = vh.tvMusicDesp;
        TextView tvDuriation = vh.tvDuriation;

        MusicItem cItem = m_MusicList.get(iPosition);
        if (iPosition == m_iCurSel)
        {
            vh.ivSel.setVisibility(View.VISIBLE);
            tvMusicDesp.setTextColor(Color.RED);
            tvDuriation.setTextColor(Color.RED);
        }
        else
        {
            vh.ivSel.setVisibility(View.INVISIBLE);
            tvMusicDesp.setTextColor(Color.WHITE);
            tvDuriation.setTextColor(Color.WHITE);
        }

        // Row 0 is tested before the last-row case, so a list holding only the "no music" row
        // still shows it.
        if (iPosition == 0)
        {
            vh.rlItem.setVisibility(View.VISIBLE);
            tvMusicDesp.setText("无配音");
            tvDuriation.setText("");
            return;
        }
        else if (iPosition + 1 == m_MusicList.size())
        {
            // INVISIBLE keeps the row's space, so the list still ends with a full-height blank
            // row.
            vh.rlItem.setVisibility(View.INVISIBLE);
            return;
        }
        vh.rlItem.setVisibility(View.VISIBLE);

        // Unloaded rows are looked up in the database on every draw; lPrevLoadTime starts at 0, so
        // the first draw of a missing row asks the server at once.
        if (cItem.bLoad == false)
        {
            CMusicItem clsMusicItem = CDBHelper.Music_queryOne(cItem.iID);
            if (clsMusicItem == null)
            {
                //三秒钟查询一次，防止不断刷新服务器
                if (System.currentTimeMillis() - cItem.lPrevLoadTime > 3000) {
                    CNETHelper.Music_GetCmd(cItem.iID, -1);
                    cItem.lPrevLoadTime = System.currentTimeMillis();
                }
            }
            else
            {
                cItem.clsMusicItem = clsMusicItem;
                cItem.bLoad = true;
            }
        }

        // The duration is split into minutes and seconds and padded to two digits, e.g. 245 gives
        // 4 and 5, shown as "04:05".
        if (cItem.bLoad)
        {
            tvMusicDesp.setText(cItem.clsMusicItem.sMusicDesp);
            int iMin = cItem.clsMusicItem.iDuriation / 60;
            int iSec = cItem.clsMusicItem.iDuriation % 60;
            String sDuriation = String.format("%02d:%02d", iMin, iSec);
            tvDuriation.setText(sDuriation);
        }

    }

    private class ViewHolder
    {
        public View view;
        public RelativeLayout rlItem;
        public ImageView ivSel;
        public TextView tvMusicDesp;
        public TextView tvDuriation;
    }

    /**
     * One list row: iID is the music ID, or -1 for the leading and trailing placeholder rows;
     * bLoad tells whether clsMusicItem holds metadata; lPrevLoadTime throttles server requests in
     * SetItem.
     */
    private class MusicItem
    {
        public int       iID;
        public int       iChangingID;
        public boolean   bLoad;
        public boolean   bSelected;
        public CMusicItem clsMusicItem;
        public long      lPrevLoadTime;
    }

    /**
     * Each run lowers the countdown by one, shows it and reposts itself after 1000 ms while the
     * count stays above 0; from 15 the label reads 14 down to 0 over 15 runs, then stops.
     */
    public class CRunnable_Timer implements Runnable
    {
        @Override
        public void run()
        {
            m_iStopRecordingCount--;

            TextView tv = (TextView)findViewById(R.id.tvContestPartInStopRecTimer);
            tv.setText("处理中（" + m_iStopRecordingCount + "）秒...");

            if (m_iStopRecordingCount > 0)
            {
                m_hHandlerTimer.postDelayed(m_clsRunnableTimer, 1000);
            }
        }    
    };
}
